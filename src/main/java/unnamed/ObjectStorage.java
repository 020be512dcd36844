/*
 * Writes objects with Java serialization to files named by key in the app's files directory, and
 * reads them back. Any failure is logged and swallowed, so callers only ever see a missing result.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/** Keeps Serializable objects in the app's files, one file per key. */
public class ObjectStorage {

    public static void saveObject(Object object, String key, Context context) {
        // An existing file under the same key is overwritten.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(context.getFilesDir(), key)))) {
            out.writeObject(object);
        } catch (Exception e) {
            DebugLog.log(e);
        }
    }

    /** null when nothing is stored under key or it cannot be read. */
    public static Object readObject(String key, Context context) {
        File file = new File(context.getFilesDir(), key);
        // A missing file returns null at once, without logging.
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            DebugLog.log(e);
            return null;
        }
    }

    /**
     * True once any object is stored under the address key.
     */
    public static boolean isLockScreenAvailable() {
        return readObject("KEY_OBJECT_ADDRESS", AppContextHolder.get()) != null;
    }
}
