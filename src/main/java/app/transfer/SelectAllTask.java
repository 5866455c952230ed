/*
 * Marks every entry in the host fragment's list as chosen and adds each path to the activity's
 * selection. It then, on the UI thread, closes any open dialog and redraws the list unless the
 * RecyclerView is mid-layout.
 */
package app.transfer;

public class SelectAllTask implements Runnable
{
    public final VideoFragment host;

    @Override
    public void run() {
        for (FileEntry item: host.items)
        {
            host.activity.addFile(item.path);
            item.selected=true;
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

    public SelectAllTask(VideoFragment host)
    {
        this.host = host;
    }
}
