/*
 * Deselects every loaded app, removing each from the activity's selection and clearing its flag,
 * then closes any progress dialog and refreshes the grid on the UI thread.
 */
package app.transfer;

public class AppDeselectAllTask implements Runnable {

    public final AppListFragment fragment;

    public AppDeselectAllTask(AppListFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        // Needs fragment.apps loaded first; a null array throws here.
        for (FileItem app : fragment.apps) {
            fragment.activity.removeApp(app.name, app.path);
            app.selected = false;
        }

        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (fragment.progressDialog != null) fragment.progressDialog.cancel();
                if (!fragment.recyclerView.isComputingLayout()) fragment.adapter.notifyDataSetChanged();
            }
        });
    }
}
