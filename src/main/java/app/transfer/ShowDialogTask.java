/*
 * Runnable that shows the dialog held by the owner's activity.
 */
package app.transfer;

public class ShowDialogTask implements Runnable {

    public final MenuItemListener owner;

    public ShowDialogTask(MenuItemListener owner) { this.owner = owner; }

    @Override
    public void run() { owner.activity.dialog.show(); }

}
