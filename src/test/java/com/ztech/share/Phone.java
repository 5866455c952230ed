package com.ztech.share;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * What the tests need of the phone: mounted storage, a settled main thread, views in a tree.
 */
public final class Phone {

    /**
     * Mounts the app's volumes and returns the first root, where the Files tab starts.
     */
    public static String mountStorage() {
        for (File dir : RuntimeEnvironment.getApplication().getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        return ActivityMain.getStorageRoots(RuntimeEnvironment.getApplication())[0];
    }

    /**
     * A phone with internal storage and an SD card, each with the app's files folder.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class TwoVolumes extends ShadowContextImpl {
        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File storage = RuntimeEnvironment.getTempDirectory().createIfNotExists("storage").toFile();
            String files = "/Android/data/com.ztech.share/files";
            return new File[]{new File(storage, "emulated/0" + files), new File(storage, "1A2B-3C4D" + files)};
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main thread until the condition holds, for work on other threads.
     */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) return;
            Thread.sleep(10);
            idle();
        }
        throw new AssertionError("timed out");
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
