/*
 * Dialog button handler for the main screen that only cancels the dialog whose button was pressed.
 */
package app.transfer;

import android.content.DialogInterface;

import com.ztech.share.ActivityMain;

public class MainCancelListener implements DialogInterface.OnClickListener {
    public final ActivityMain activity;

    public MainCancelListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
