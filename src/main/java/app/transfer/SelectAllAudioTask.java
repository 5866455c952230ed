/*
 * Worker-thread task that adds every loaded audio path to the activity's selection and sets each
 * item's flag. It then closes the loading dialog on the UI thread and redraws the list. It needs
 * the items, adapter and recyclerView left in place by a finished AudioLoadTask.
 */
package app.transfer;

public class SelectAllAudioTask implements Runnable {

    public final AudioFragment fragment;

    public SelectAllAudioTask(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (BoolPathItem item : fragment.items) {
            fragment.activity.addFile(item.path);
            item.selected = true;
        }
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.dialog != null) {
                    fragment.dialog.cancel();
                }
                if (!fragment.recyclerView.isComputingLayout())
                    fragment.adapter.notifyDataSetChanged();
            }
        });
    }

}
