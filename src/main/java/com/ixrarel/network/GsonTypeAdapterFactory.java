/*
 * Maps each class declared by the given GsonTypeAdapters to its adapter and hands that adapter to
 * Gson when a requested raw type matches exactly. For override adapters it first wires in the
 * delegate and JsonElement adapters that their read and write need.
 */
package com.ixrarel.network;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * Factory for creating TypeAdapter instances for objects.
 */
public class GsonTypeAdapterFactory implements TypeAdapterFactory {

    private HashMap<Class<?>, GsonTypeAdapter<?>> adaptersByType = new HashMap<>();

    /**
     * Creates an instance of GsonTypeAdapterFactory.
     * @param adapters  Collection of GsonTypeAdapters.
     */
    public GsonTypeAdapterFactory(List<GsonTypeAdapter<?>> adapters) {
        for(GsonTypeAdapter<?> adapter : adapters) {
            for(Class<?> clazz : adapter.getTypeClasses()) {
                // If two adapters declare the same class, the later one in the list wins.
                adaptersByType.put(clazz, adapter);
            }
        }
    }

    @Override
    public <Type> TypeAdapter<Type> create(Gson gson, TypeToken<Type> typeToken) {
        // Exact raw-type lookup: subclasses are not matched, and a miss returns null so Gson tries
        // its other factories.
        GsonTypeAdapter<Type> adapter = (GsonTypeAdapter<Type>) adaptersByType.get(typeToken.getRawType());

        if(adapter != null && GsonOverrideTypeAdapter.class.isAssignableFrom(adapter.getClass())) {
            GsonOverrideTypeAdapter<Type> overrideAdapter = (GsonOverrideTypeAdapter<Type>) adapter;

            // getDelegateAdapter skips this factory, so the delegate is the next adapter Gson
            // would choose and does not call back into this override adapter.
            TypeAdapter<Type> delegate = gson.getDelegateAdapter(this, typeToken);
            TypeAdapter<JsonElement> element = gson.getAdapter(JsonElement.class);

            // Runs on every create, so a shared adapter keeps the delegates from the most recent
            // Gson.
            overrideAdapter.setAdapters(delegate, element);
        }

        return adapter;
    }
}
