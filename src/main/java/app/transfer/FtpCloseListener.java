/*
 * Dialog button handler that calls finish() on the activity reached through the ActivityFTP's
 * activity field, rather than only dismissing the dialog.
 */
package app.transfer;

import android.content.DialogInterface;

import com.ztech.share.ActivityFTP;

public class FtpCloseListener implements DialogInterface.OnClickListener {

    public final ActivityFTP activity;

    public FtpCloseListener(ActivityFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.activity.finish();
    }
}
