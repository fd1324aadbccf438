// Stand-in for Minecraft's Text (class_2561).
package net.minecraft;

import com.mojang.brigadier.Message;

public interface class_2561 extends Message, class_5348 {
    static class_5250 method_43470(String string) {
        return new class_5250(string, null);
    }

    static class_5250 method_43473() {
        return new class_5250("", null);
    }

    /** translatableWithFallback: the stand-in has no translation table, so the fallback is used. */
    static class_5250 method_48322(String key, String fallback, Object... args) {
        String format = fallback != null ? fallback : key;
        return new class_5250(args.length == 0 ? format : String.format(format, args), null);
    }

    @Override
    String getString();
}
