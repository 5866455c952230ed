/*
 * Runs the home screen. onCreate reads the saved device name, shows the storage location, sets up
 * the drawer and ads, points four buttons at the other screens and asks for storage permission.
 * The two settings dialogs share the dialog field and the menuListener. The static helpers turn
 * the volumes returned by getExternalFilesDirs into storage roots. They pick the saved root or the
 * first mounted one, and add the app's folder to form the save path. Other screens and the
 * transfer code call these helpers with any Context, and they read the same preferences file that
 * the dialogs' listeners are handed.
 */
package com.ztech.share;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.transfer.CancelClickListener;
import app.transfer.DeviceNameListener;
import app.transfer.MainAdListener;
import app.transfer.MainCancelListener;
import app.transfer.MenuItemListener;
import app.transfer.ShowDialogTask;
import app.transfer.StorageLocationListener;

/**
 * The home screen: the device name and the storage location, each with its dialog, the buttons to
 * send, receive, the received files and FTP, and a drawer.
 */
public class ActivityMain extends AppCompatActivity {

    public ActivityMain context;
    public TextView deviceNameText;
    public TextView storageText;
    /**
     * The same field holds whichever of the two dialogs was built last. The device name and
     * storage dialogs each overwrite it before running ShadowDialogTask.
     */
    public AlertDialog dialog;
    /**
     * One listener serves two roles: it handles drawer item selection, and it is the object that
     * ShowDialogTask is built with.
     */
    public MenuItemListener menuListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        context = this;
        deviceNameText = findViewById(R.id.main_device_name);
        storageText = findViewById(R.id.main_storage);
        menuListener = new MenuItemListener(this);
        ((NavigationView) findViewById(R.id.main_navigation)).setNavigationItemSelectedListener(menuListener);
        MobileAds.initialize(this, new MainAdListener(this));

        // When "device_name" has never been saved, the name comes from getDefaultDeviceName, so a
        // fresh install shows the maker and model.
        deviceNameText.setText(getSharedPreferences("shared_preference_android_share", MODE_PRIVATE)
                .getString("device_name", getDefaultDeviceName()));
        // Must come after storageText is found at the start of onCreate, because it writes into
        // that view.
        onStorageLocationChanged(this);

        // Each call binds one button to starting one screen, with no extras in the intent.
        open(R.id.main_send, ActivitySelect.class);
        open(R.id.main_receive, ActivityReceiver.class);
        open(R.id.main_recent, ActivityRecent.class);
        open(R.id.main_ftp, ActivityFTP.class);
        findViewById(R.id.main_rename).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDeviceNameDialog();
            }
        });
        findViewById(R.id.main_storage_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStorageDialog();
            }
        });

        // Only the write permission is checked, but both read and write are requested under
        // request code 0. This class does not override onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
        }
    }

    /**
     * The screen class is captured in the anonymous listener, so each button keeps its own target.
     */
    private void open(int button, final Class<?> screen) {
        findViewById(button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ActivityMain.this, screen));
            }
        });
    }

    public void showDeviceNameDialog() {
        EditText input = new EditText(this);
        // The edit box starts with the name currently shown, not the stored preference, so the two
        // agree only after onCreate has set the text.
        input.setText(deviceNameText.getText());
        // The dialog is only created here, and this method never calls show(). Both buttons get
        // this activity, and OK also gets the edit box to read from.
        dialog = new AlertDialog.Builder(this)
                .setTitle("Device Name")
                .setView(input)
                .setPositiveButton("OK", new DeviceNameListener(this, input))
                .setNegativeButton("Cancel", new CancelClickListener(this))
                .create();
        new ShowDialogTask(menuListener).run();
    }

    /**
     * One radio button per mounted volume root, its id the root's index.
     */
    public void showStorageDialog() {
        String[] roots = getStorageRoots(this);
        RadioGroup group = new RadioGroup(this);
        for (int i = 0; i < roots.length; i++) {
            RadioButton button = new RadioButton(this);
            // A button's id equals its index in roots. StorageLocationListener receives both the
            // roots array and the group.
            button.setId(i);
            button.setText(roots[i]);
            group.addView(button);
        }
        // indexOf returns -1 when the saved location is not one of the current roots, for example
        // a card that has since been removed. Math.max turns that into 0, so the first root is
        // checked instead.
        group.check(Math.max(0, Arrays.asList(roots).indexOf(getStorageLocation(this))));
        dialog = new AlertDialog.Builder(this)
                .setTitle("Storage Location")
                .setView(group)
                .setPositiveButton("OK", new StorageLocationListener(this, roots, group))
                .setNegativeButton("Cancel", new MainCancelListener(this))
                .create();
        new ShowDialogTask(menuListener).run();
    }

    /**
     * This is static and takes the activity, so a listener holding only an ActivityMain reference
     * can refresh the label after saving a new location.
     */
    public static void onStorageLocationChanged(ActivityMain activity) {
        activity.storageText.setText(getStorageLocation(activity));
    }

    /**
     * The maker and model, without the maker twice when the model already starts with it.
     */
    public static String getDefaultDeviceName() {
        // The check is case-sensitive. Example: manufacturer "Foo" with model "Foo 5" gives "Foo
        // 5", and with model "Bar" it gives "Foo Bar".
        return Build.MODEL.startsWith(Build.MANUFACTURER) ? Build.MODEL : Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The saved "app_storage_location", else the first mounted root.
     */
    public static String getStorageLocation(Context context) {
        String location = context.getSharedPreferences("shared_preference_android_share", MODE_PRIVATE)
                .getString("app_storage_location", null);
        // A saved value is returned as stored, without checking that the volume is still mounted.
        return location != null ? location : getStorageRoots(context)[0];
    }

    /**
     * The app's folder in the chosen storage location, where transfers save and Received files
     * reads.
     */
    public static String getSavePath(Context context) {
        // The roots end with "/", so the result is the root, then the app_name string, then "/",
        // with no separator to add.
        return getStorageLocation(context) + context.getString(R.string.app_name) + "/";
    }

    /**
     * Roots of the mounted volumes, four levels above each app files directory, each ending
     * with "/". Example: /storage/emulated/0/Android/data/pkg/files splits into eight elements,
     * the first of them empty; keeping the first four gives /storage/emulated/0/.
     */
    public static String[] getStorageRoots(Context context) {
        List<String> roots = new ArrayList<>();
        // With a null type, getExternalFilesDirs returns one files directory per shared volume,
        // primary storage first. An entry is null when that volume is unavailable.
        for (File dir : context.getExternalFilesDirs(null)) {
            // Unavailable or unmounted volumes are skipped, so an index in the result need not
            // match the same index in getExternalFilesDirs.
            if (dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir))) {
                String[] parts = dir.getPath().split("/");
                StringBuilder root = new StringBuilder();
                for (int i = 0; i < parts.length - 4; i++) {
                    root.append(parts[i]).append("/");
                }
                roots.add(root.toString());
            }
        }
        // The order of getExternalFilesDirs is kept, so index 0 is primary storage whenever it is
        // mounted.
        return roots.toArray(new String[0]);
    }
}
