// Stand-in for the game's RegistryEntry (class_6880) and RegistryEntry.Reference (class_6883).
package net.minecraft;

import java.util.Optional;

public interface class_6880<T> {
    Optional<class_5321<T>> method_40230();

    /** Stand-in for RegistryEntry.Reference: an entry that knows its key. */
    class class_6883<T> implements class_6880<T> {
        private final class_5321<T> key;
        private final T value;

        public class_6883(class_5321<T> key, T value) { this.key = key; this.value = value; }

        @Override public Optional<class_5321<T>> method_40230() { return Optional.of(key); }

        /** Stand-in helper: the registered value. */
        public T value() { return value; }
    }
}
