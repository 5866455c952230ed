/*
 * Dialog button handler that cancels the dialog whose button was pressed, and holds a reference to
 * the main activity it was built with.
 */
package app.transfer;

import android.content.DialogInterface;

import com.ztech.share.ActivityMain;

public class CancelClickListener implements DialogInterface.OnClickListener
{
    public final ActivityMain activity;

    public CancelClickListener(ActivityMain activity)
    {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which)
    {
        dialog.cancel();
    }
}
