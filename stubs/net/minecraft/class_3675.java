// Stand-in for Minecraft's InputUtil (class_3675) and its Key (class_306).
package net.minecraft;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class class_3675 {
    private static final Map<Integer, class_306> KEYS = new ConcurrentHashMap<>();

    private class_3675() {
    }

    /** Whether the key is held in the window (the stand-in client's pressed-key set). */
    public static boolean method_15987(class_1041 window, int code) {
        return window.pressedKeys.contains(code);
    }

    /** The keyboard key with this GLFW code. */
    static class_306 key(int code) {
        // Only keyboard codes are kept here; Minecraft's keys also carry a type, so scancodes and
        // mouse buttons are separate keys.
        return KEYS.computeIfAbsent(code, class_306::new);
    }

    /** A readable key name for a GLFW key code. */
    static String name(int code) {
        if (code >= 65 && code <= 90 || code >= 48 && code <= 57) return String.valueOf((char) code);
        if (code >= 290 && code <= 314) return "F" + (code - 289);
        if (code >= 320 && code <= 329) return "Keypad " + (code - 320);
        return switch (code) {
            case -1 -> "Not Bound";
            case 32 -> "Space";
            case 39 -> "'";
            case 44 -> ",";
            case 45 -> "-";
            case 46 -> ".";
            case 47 -> "/";
            case 59 -> ";";
            case 61 -> "=";
            case 91 -> "[";
            case 92 -> "\\";
            case 93 -> "]";
            case 96 -> "`";
            case 256 -> "Escape";
            case 257 -> "Enter";
            case 258 -> "Tab";
            case 259 -> "Backspace";
            case 260 -> "Insert";
            case 261 -> "Delete";
            case 262 -> "Right Arrow";
            case 263 -> "Left Arrow";
            case 264 -> "Down Arrow";
            case 265 -> "Up Arrow";
            case 266 -> "Page Up";
            case 267 -> "Page Down";
            case 268 -> "Home";
            case 269 -> "End";
            case 280 -> "Caps Lock";
            case 335 -> "Keypad Enter";
            case 340 -> "Left Shift";
            case 341 -> "Left Control";
            case 342 -> "Left Alt";
            case 343 -> "Left Win";
            case 344 -> "Right Shift";
            case 345 -> "Right Control";
            case 346 -> "Right Alt";
            case 347 -> "Right Win";
            default -> "Key " + code;
        };
    }

    public static final class class_306 {
        private final int code;

        private class_306(int code) {
            this.code = code;
        }

        public int method_1444() {
            return code;
        }

        @Override
        public String toString() {
            // Minecraft's key gives its translation key here; this stub gives the readable name
            // from name instead.
            return name(code);
        }
    }
}
