/*
 * Worker-thread task that removes every loaded audio path from the activity's selection and clears
 * each item's flag. It then closes the loading dialog on the UI thread and refreshes the list. It
 * relies on fragment.items, adapter and recyclerView being set by a finished AudioLoadTask.
 */
package app.transfer;

public class DeselectAllAudioTask implements Runnable {

    public final AudioFragment fragment;

    public DeselectAllAudioTask(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        for (BoolPathItem item : fragment.items) {
            fragment.activity.removeFile(item.path);
            item.selected = false;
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
