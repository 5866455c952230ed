/*
 * Dialog button handler that starts ActivityMain from the transfer session's activity; the button
 * index is ignored, so every button wired to it acts the same.
 */
package app.transfer;

import android.content.DialogInterface;
import android.content.Intent;

import com.ztech.share.ActivityMain;

public class OpenMainClickListener implements DialogInterface.OnClickListener {

    public final TransferFragment session;

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        Intent intent = new Intent(session.activity,
                ActivityMain.class);

        session.activity.startActivity(intent);

    }

    public OpenMainClickListener(TransferFragment session) { this.session = session; }

}
