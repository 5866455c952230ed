/*
 * Clears every entry in the host fragment's list by removing each path from the activity's
 * selection and unmarking it. It then, on the UI thread, closes any open dialog and redraws the
 * list.
 */
package app.transfer;

public class DeselectAllTask implements Runnable
{
    public final VideoFragment host;

    @Override
    public void run() {
        for (FileEntry item: host.items)
        {
            host.activity.removeFile(item.path);
            item.selected=false;
        }

        host.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (host.dialog != null)
                    host.dialog.cancel();

                if (!host.recyclerView.isComputingLayout())
                host.adapter.notifyDataSetChanged();

            }
        });
    }

    public DeselectAllTask(VideoFragment host)
    {
        this.host = host;
    }
}
