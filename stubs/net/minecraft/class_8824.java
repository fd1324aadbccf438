// Stand-in for Minecraft's TextCodecs (class_8824): the text codec reads {"text", "font"}.
package net.minecraft;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import java.util.Optional;

public class class_8824 {
    public static final Codec<class_2561> field_46597 = new Codec<>() {
        @Override
        public <T> DataResult<class_2561> parse(DynamicOps<T> ops, T input) {
            // A bare string input is an error here, while the game's codec reads it as literal
            // text.
            Optional<String> text = ops.get(input, "text").result().flatMap(t -> ops.getStringValue(t).result());
            if (text.isEmpty()) return DataResult.error(() -> "No text in " + input);
            Optional<String> font = ops.get(input, "font").result().flatMap(f -> ops.getStringValue(f).result());
            class_2960 fontId = font.map(class_2960::method_12829).orElse(null);
            if (font.isPresent() && fontId == null) return DataResult.error(() -> "Bad font id " + font.get());
            return DataResult.success(new class_5250(text.get(), fontId));
        }
    };
}
