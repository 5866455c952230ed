/*
 * Dialog button handler that just cancels the dialog whose button was pressed, leaving the
 * activity open.
 */
package app.transfer;

import android.content.DialogInterface;

import com.ztech.share.ActivityFTP;

public class FtpCancelListener implements DialogInterface.OnClickListener{
    public final ActivityFTP activity;

    public FtpCancelListener(ActivityFTP activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
