// Stand-in for DataFixerUpper's DynamicOps: reading a string and a map entry out of a serialized value.
package com.mojang.serialization;

public interface DynamicOps<T> {
    DataResult<String> getStringValue(T input);

    DataResult<T> get(T input, String key);
}
