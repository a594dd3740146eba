/*
 * get makes a new cache over the folder on every call. put writes a value into a file named by the
 * key using Java serialization, and getAsObject reads it back. Instances share nothing but the
 * folder, so two caches over the same folder see the same files.
 */
package com.velrono.android.basicarc.manager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept as files under a folder, one file per key.
 */
public class FileCache {

    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    public static FileCache get(File dir) {
        return new FileCache(dir);
    }

    public void put(String key, Serializable value) {
        // The result of mkdirs is not checked; a folder that still doesn't exist shows up as an
        // IOException when the stream opens, which is handled below.
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (IOException e) {
            // After a failed write the file is deleted, so no half-written object is left; any
            // earlier value for that key is gone too.
            new File(dir, key).delete();
        }
    }

    /** The stored object, or null when none is stored or it can't be read. */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            // A file that can't be read, or a class that no longer exists, gives null, the same as
            // a missing key.
            return null;
        }
    }
}
