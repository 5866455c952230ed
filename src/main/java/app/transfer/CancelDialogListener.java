/*
 * Dialog button handler whose only effect is cancelling the dialog it belongs to; the session
 * argument is not kept.
 */
package app.transfer;

import android.content.DialogInterface;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public CancelDialogListener(TransferFragment session) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        dialogInterface.cancel();

    }

}
