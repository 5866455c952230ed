/*
 * On cancellation of a dialog, and only while a connection attempt is running, this cancels the
 * attempt and restarts Wi-Fi P2P peer discovery with no result listener. It then closes the
 * connecting dialog and passes null to the search fragment's updatePeerList. When no connection is
 * in progress, cancelling does nothing.
 */
package app.transfer;

import android.content.DialogInterface;

import com.ztech.share.ActivitySender;

import androidx.fragment.app.Fragment;

public class SenderCancelListener implements DialogInterface.OnCancelListener {

    public final ActivitySender sender;

    @Override
    public void onCancel(DialogInterface dialogInterface) {

        if (sender.connecting) {

            sender.cancelConnection();

            sender.wifiP2pManager.discoverPeers(sender.channel,
                    null);

            if (sender.connectingDialog != null)
                sender.connectingDialog.cancel();

            Fragment f =
                    sender.getSupportFragmentManager().findFragmentByTag("tag_search");
            // instanceof is also false when no fragment has the tag "tag_search", so a missing
            // search screen is skipped.
            if (f instanceof SearchFragment)
                ((SearchFragment)f).updatePeerList(null);

            // The flag is cleared last, after the cleanup steps above have run.
            sender.connecting = false;
        }

    }

    public SenderCancelListener(ActivitySender sender) {
        this.sender = sender;
    }

}
