/*
 * When the dialog is confirmed, this stores the option for the checked radio button under
 * "app_storage_location" in the app's private preferences, then calls
 * ActivityMain.onStorageLocationChanged. The radio button IDs have to be indexes into options.
 */
package app.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.RadioGroup;

import com.ztech.share.ActivityMain;

public class StorageLocationListener implements DialogInterface.OnClickListener {

    public final ActivityMain activity;
    public final String[] options;
    public final RadioGroup radioGroup;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        SharedPreferences sharedPreferences =
                activity.getSharedPreferences("shared_preference_android_share",
                        Context.MODE_PRIVATE);

        // The checked button's ID is used directly as the index, so ID 1 selects options[1].
        String choice = options[radioGroup.getCheckedRadioButtonId()];

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("app_storage_location", choice);
        // apply updates the in-memory preferences at once and writes to disk later, so code
        // running right after sees the new value.
        editor.apply();
        ActivityMain.onStorageLocationChanged(activity);
    }

    public StorageLocationListener(ActivityMain activity, String[] options,
                                   RadioGroup radioGroup) {
        this.activity = activity;
        this.options = options;
        this.radioGroup = radioGroup;
    }

}
