package com.ixrarel.network;

import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * TypeAdapter that supports overriding the default Gson serialization/deserialization functionality.
 *
 * @param <Type>    Object type that the adapter is capable of handling.
 */
public abstract class GsonOverrideTypeAdapter<Type> extends GsonTypeAdapter<Type> {

    /**
     * Both stay null until the factory calls setAdapters, so read and write only work on an
     * instance obtained through GsonTypeAdapterFactory.
     */
    private TypeAdapter<Type> delegateAdapter;
    private TypeAdapter<JsonElement> elementAdapter;

    public GsonOverrideTypeAdapter(Class<Type>... typeClasses) {
        super(typeClasses);
    }

    // Package-private.  Called by GsonTypeAdapterFactory to set the delegateAdapter and elementAdapter.
    final void setAdapters(TypeAdapter<Type> delegate, TypeAdapter<JsonElement> element) {
        delegateAdapter = delegate;
        elementAdapter = element;
    }

    /**
     * Called prior to delegating deserialization of the JSON object.
     *
     * @param jsonElement   wrapper around the JSON object parsed by Gson
     * @return              the JSON object to hand to the delegate adapter
     */
    public abstract JsonElement onRead(JsonElement jsonElement);

    /**
     * Called after the delegate adapter has converted the Java object and before the JSON is written.
     *
     * @param jsonElement   JSON tree produced by the delegate adapter
     * @param object        Object being serialized
     * @return              the JSON object to write
     */
    public abstract JsonElement onWrite(JsonElement jsonElement, Type object);

    @Override
    public final Type read(JsonReader in) throws IOException {
        // The raw JSON is parsed into a tree first so onRead can edit it before the delegate binds
        // it to the Java type.
        JsonElement element = elementAdapter.read(in);

        JsonElement newElement = onRead(element);

        // The delegate comes from getDelegateAdapter, so it skips this factory; without that, Gson
        // would return this adapter again and recurse.
        return delegateAdapter.fromJsonTree(newElement);
    }

    @Override
    public final void write(JsonWriter out, Type value) throws IOException {
        // Serialization runs in reverse order: the delegate builds the tree, onWrite edits it, and
        // the element adapter writes it out.
        JsonElement element = delegateAdapter.toJsonTree(value);

        JsonElement newElement = onWrite(element, value);

        elementAdapter.write(out, newElement);
    }
}
