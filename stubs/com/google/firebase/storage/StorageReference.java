// Local stand-in for Firebase Storage (com.google.firebase.storage): see FirebaseStorage.
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.standin.LocalStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * One object path, the file storage/&lt;path&gt;. Each call reads or writes the file at once; the
 * returned task is already complete, and its listeners run on the main looper.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** The reference at a path below this one ("a" or "a/b.js"). */
    public StorageReference child(String pathString) {
        StringBuilder joined = new StringBuilder(path);
        for (String segment : pathString.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            if (joined.length() > 0) {
                joined.append('/');
            }
            joined.append(segment);
        }
        return new StorageReference(joined.toString());
    }

    private File file() {
        return new File(new File(LocalStore.dir(), "storage"), path);
    }

    /** Stores the bytes as this object, replacing what was there. */
    public UploadTask putBytes(byte[] bytes) {
        try {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Can't upload to the root of the bucket");
            }
            synchronized (LocalStore.LOCK) {
                LocalStore.writeBytes(file(), bytes);
            }
            return new UploadTask(Tasks.forResult(new UploadTask.TaskSnapshot()));
        } catch (IOException | RuntimeException e) {
            return new UploadTask(Tasks.forException(e));
        }
    }

    /** The object's bytes; fails when it doesn't exist or is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        try {
            synchronized (LocalStore.LOCK) {
                File file = file();
                if (!file.isFile()) {
                    throw new FileNotFoundException("Object does not exist at location: " + path);
                }
                if (file.length() > maxDownloadSizeBytes) {
                    throw new IOException("Object " + path + " is larger than " + maxDownloadSizeBytes + " bytes");
                }
                return Tasks.forResult(LocalStore.readBytes(file));
            }
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    /** Removes the object; fails when it doesn't exist. */
    public Task<Void> delete() {
        synchronized (LocalStore.LOCK) {
            File file = file();
            if (!file.isFile()) {
                return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
            }
            if (!file.delete()) {
                return Tasks.forException(new IOException("Cannot delete " + path));
            }
            return Tasks.forResult(null);
        }
    }
}
