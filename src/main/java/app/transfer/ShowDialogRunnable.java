/*
 * Runnable that shows the dialog reached through the host listener's activity when it runs.
 */
package app.transfer;

public class ShowDialogRunnable implements Runnable {
    public final MenuItemListener host;

    public ShowDialogRunnable(MenuItemListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.activity.dialog.show();
    }
}
