package app.transfer;

import android.app.Dialog;

public class CheckAllRunnable implements Runnable {
    public final ImageFragment owner;
    public CheckAllRunnable(final ImageFragment owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        // Marks each file both in the activity and on its item, keeping the two in step.
        for (SizedItem x : owner.files) {
            owner.activity.addFile(x.path);
            x.selected = true;
        }
        // The dialog and adapter are touched on the UI thread. The adapter is not notified while
        // owner.recyclerView.isComputingLayout() is true.
        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dialog dialog = owner.loadingDialog;
                if (dialog != null)
                    dialog.cancel();
                if (!owner.recyclerView.isComputingLayout())
                    owner.adapter.notifyDataSetChanged();
            }
        });
    }
}
