/*
 * Confirms a device-name dialog. It reads the text field, cuts the text to at most 20 characters,
 * saves it in private shared preferences under "device_name", shows it in the activity's label and
 * confirms with a toast. Empty input only gets an error toast, and nothing is stored.
 */
package app.transfer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import com.ztech.share.ActivityMain;

public class DeviceNameListener implements DialogInterface.OnClickListener
{
    public final ActivityMain activity;
    public final EditText input;

    public DeviceNameListener(ActivityMain activity, EditText input)
    {
        this.activity = activity;
        this.input = input;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        String name = input.getText().toString();
        // Both checks reject only the empty string, so a name made only of spaces passes.
        if (name.compareTo("") != 0 && name.length() > 0)
        {
            // A 25-character entry keeps its first 20 characters.
            if (name.length() > 20)
            {
                name = name.substring(0, 20);
            }

            SharedPreferences.Editor editor = this.activity.getSharedPreferences("shared_preference_android_share", Context.MODE_PRIVATE).edit();
            editor.putString("device_name", name);
            editor.apply();
            activity.deviceNameText.setText(name);
            Toast.makeText(activity.context, "Device Name Updated", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Toast.makeText(activity.context, "Name Cannot Be Blank", Toast.LENGTH_SHORT).show();
        }
    }
}
