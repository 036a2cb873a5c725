/*
 * Converts objects to and from Java serialization bytes held in memory. Failures only print a
 * stack trace and give a null result. Serializing writes one object through an ObjectOutputStream
 * into a byte buffer, and deserializing reads back the first object from the buffer's contents.
 */
package com.prilalor.lib.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ObjectSerializableUtil {

    /**
     * Returns null if writing fails, for example when the object graph holds a class that is not
     * Serializable, because that shows up as an IOException.
     */
    public static byte[] serializableObj(Object object) {
        ObjectOutputStream oos = null;
        ByteArrayOutputStream os = null;
        byte[] bytes = null;
        try {
            os = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(os);
            oos.writeObject(object);
            bytes = os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (oos != null) {
                    oos.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * Copies the bytes into a buffer and hands it to the overload below, so both entry points
     * share its null-on-failure result.
     */
    public static Object deserializationObj(byte[] bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            baos.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return deserializationObj(baos);
    }

    /**
     * A null buffer, bytes that are not a serialization stream, or a class missing at runtime all
     * give null; only the first object in the stream is read.
     */
    public static Object deserializationObj(ByteArrayOutputStream baos) {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        Object object = null;
        try {
            if (baos != null) {
                bais = new ByteArrayInputStream(baos.toByteArray());
                ois = new ObjectInputStream(bais);
                if (ois != null) {
                    object = ois.readObject();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                if (bais != null) {
                    bais.close();
                }
                if (ois != null) {
                    ois.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

}
