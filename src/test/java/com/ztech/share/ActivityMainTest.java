/*
 * Checks the main screen with a mounted storage root and a faked maker and model. Before any
 * rename, the shown device name is the model. Renaming stores the name in shared preferences, the
 * storage dialog saves the chosen root, the drawer carries its menu and listener, and the four
 * buttons each start their own screen. The rename helper and the dialog steps read main.dialog, so
 * each one depends on that field holding the dialog just opened by the preceding click.
 */
package com.ztech.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {

    private String root;
    private ActivityMain main;
    private SharedPreferences preferences;

    @Before
    public void start() {
        // The returned root is what the storage dialog is expected to save when its first choice
        // is confirmed.
        root = Phone.mountStorage();
        // The faked model "Maker X1" is the name the home screen shows until a rename is stored.
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("Maker X1");
        main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        preferences = main.getSharedPreferences("shared_preference_android_share", Context.MODE_PRIVATE);
    }

    /**
     * Opens the rename dialog, types into the EditText that Phone.find locates in it, and
     * confirms. It then idles so the preference write and label update finish before the caller
     * asserts.
     */
    private void rename(String name) {
        main.findViewById(R.id.main_rename).performClick();
        Phone.find(main.dialog.getWindow().getDecorView(), EditText.class).setText(name);
        main.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
    }

    @Test
    public void homeScreen() {
        assertEquals("Maker X1", main.deviceNameText.getText().toString());
        rename("Kitchen tablet");
        assertEquals("Kitchen tablet", preferences.getString("device_name", null));
        assertEquals("Kitchen tablet", main.deviceNameText.getText().toString());
        // Cancelling a second rename must simply close the dialog.
        main.findViewById(R.id.main_rename).performClick();
        main.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertFalse(main.dialog.isShowing());

        main.findViewById(R.id.main_storage_button).performClick();
        RadioGroup group = Phone.find(main.dialog.getWindow().getDecorView(), RadioGroup.class);
        // There is one radio button per storage root. The first button has id 0 and starts
        // checked, so confirming without a change stores that root in preferences and in the
        // label.
        assertEquals(ActivityMain.getStorageRoots(main).length, group.getChildCount());
        assertEquals(0, group.getChildAt(0).getId());
        assertEquals(0, group.getCheckedRadioButtonId());
        main.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(root, preferences.getString("app_storage_location", null));
        assertEquals(root, main.storageText.getText().toString());
        main.findViewById(R.id.main_storage_button).performClick();
        main.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertFalse(main.dialog.isShowing());

        NavigationView navigation = main.findViewById(R.id.main_navigation);
        DrawerLayout drawer = main.findViewById(R.id.main_drawer);
        drawer.openDrawer(GravityCompat.START, false);
        Phone.idle();
        assertTrue(drawer.isDrawerOpen(navigation));
        assertEquals(1, navigation.getMenu().size());
        // The NavigationView's private listener field is read by reflection to show that the
        // activity's own menuListener is the one installed.
        assertSame(main.menuListener, ReflectionHelpers.getField(navigation, "listener"));

        // The two arrays pair by index: clicking each button must start the screen class at the
        // same position.
        int[] buttons = {R.id.main_send, R.id.main_receive, R.id.main_recent, R.id.main_ftp};
        Class<?>[] screens = {ActivitySelect.class, ActivityReceiver.class, ActivityRecent.class, ActivityFTP.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void aBlankNameIsRefusedAndALongOneIsCutTo20Characters() {
        rename("");
        assertEquals("Name Cannot Be Blank", ShadowToast.getTextOfLatestToast());
        assertFalse(preferences.contains("device_name"));
        assertEquals("Maker X1", main.deviceNameText.getText().toString());

        rename("A name of twenty-six chars");
        assertEquals("A name of twenty-six", preferences.getString("device_name", null));
        assertEquals("A name of twenty-six", main.deviceNameText.getText().toString());
    }
}
