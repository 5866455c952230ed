package app.transfer;

/**
 * Shows the host activity's dialog whenever this is run or posted.
 */
public class ShowDialogRunnable implements Runnable {
    public final DialogHost host;

    public ShowDialogRunnable(DialogHost host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.dialog.show();
    }
}
