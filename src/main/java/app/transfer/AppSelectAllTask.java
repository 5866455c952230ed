/*
 * Selects every loaded app, adding each to the activity's selection and setting its flag, then
 * closes any progress dialog and refreshes the grid on the UI thread.
 */
package app.transfer;

public class AppSelectAllTask implements Runnable {

    public final AppListFragment fragment;

    public AppSelectAllTask(AppListFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        for (FileItem app : fragment.apps) {
            fragment.activity.addApp(app.name, app.path);
            app.selected = true;
        }

        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (fragment.progressDialog != null) fragment.progressDialog.cancel();
                // Skipped during a layout pass, when RecyclerView would reject the change notice.
                if (!fragment.recyclerView.isComputingLayout()) fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
