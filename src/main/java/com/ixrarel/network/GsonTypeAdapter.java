package com.ixrarel.network;

import com.google.gson.TypeAdapter;

import java.util.Arrays;
import java.util.List;

/**
 * Wrapper around Gson's TypeAdapter to add functionality. GsonTypeAdapter classes can be registered
 * to manually control native JSON serialization/deserialization for specific objects.
 *
 * @param <Type>    Object type that the adapter is capable of handling.
 */
public abstract class GsonTypeAdapter<Type> extends TypeAdapter<Type> {

    private final Class<Type>[] typeClasses;

    public GsonTypeAdapter(Class<Type>... types) {
        // At least one class is required, because the factory indexes adapters by these classes.
        if(types == null || types.length <= 0) {
            throw new IllegalArgumentException("Type adapter must specify at least one type that the adapter is capable of creating.");
        }

        typeClasses = types;
    }

    public List<Class<Type>> getTypeClasses() {
        return Arrays.asList(typeClasses);
    }
}
