package com.ztech.share;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/**
 * Starts the app as Robolectric hosts it and prints what the main screen shows. Run it with
 * mvn -q test -Dtest=MainScreen (the README's start command); the test suite leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreen {

    @Test
    public void start() {
        for (File dir : RuntimeEnvironment.getApplication().getExternalFilesDirs(null)) {
            ShadowEnvironment.setExternalStorageState(dir, Environment.MEDIA_MOUNTED);
        }
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        System.out.println("== " + main.getTitle() + " ==");
        print(main.findViewById(R.id.main_drawer));
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) System.out.println("[" + ((TextView) view).getText() + "]");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
