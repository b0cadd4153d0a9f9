/*
 * Java serialization writes the object graph to an in-memory byte array, which is then
 * Base64-encoded on one line; fromString undoes both steps. Every object reached must be
 * Serializable, and reading back needs compatible classes.
 */
package com.bellelor.pizzahut.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Turns a Serializable object into a Base64 string (to keep it in prefs) and back.
 */
public class Base64Stringer {
    public static String toString(Serializable object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the stream before toByteArray flushes the data ObjectOutputStream still buffers.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(object);
        }
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static Object fromString(String string) throws IOException, ClassNotFoundException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(string, Base64.NO_WRAP)))) {
            return in.readObject();
        }
    }
}
