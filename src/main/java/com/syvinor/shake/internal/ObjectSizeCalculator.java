/*
 * Measures an object by Java-serializing it into memory and counting the bytes; null measures 0.
 */
package com.syvinor.shake.internal;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;

public final class ObjectSizeCalculator {

    /**
     * A single shared instance exists, though serializedSize is static and needs none.
     */
    public static final ObjectSizeCalculator INSTANCE = new ObjectSizeCalculator();

    private ObjectSizeCalculator() {
    }

    public static final int serializedSize(Object obj) {
        if (obj == null) {
            return 0;
        }

        int size = 0;

        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(obj);
            objectOutputStream.flush();
            objectOutputStream.close();
            size = outputStream.toByteArray().length;
        } catch (Exception ignored) {
        }

        return size;
    }
}
