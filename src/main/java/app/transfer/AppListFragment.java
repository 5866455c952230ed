package app.transfer;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySelect;

import java.util.Arrays;
import java.util.List;

/**
 * Grid of user-installed apps whose selected flags follow the chosen apps held by the
 * ActivitySelect.
 */
public class AppListFragment extends Fragment {

    public ActivitySelect activity;

    public RecyclerView recyclerView;

    public FileItem[] apps;

    public SortOrder sortOrder;

    public AppListAdapter adapter;
    public AlertDialog progressDialog;
    public final AppListAdapter.AppSelectionCallback adapterListener = new AppListAdapter.AppSelectionCallback() {
        @Override
        public void onItemChecked(int position, boolean selected) {
            apps[position].selected = selected;
            if (selected) {
                activity.addApp(apps[position].name, apps[position].path);
            } else {
                activity.removeApp(apps[position].name, apps[position].path);
            }
        }
    };
    @Override
    public void onResume() {
        super.onResume();
        updateSelection();
    }

    /**
     * Re-syncs each app's selected flag with the activity, matching by name. If the app list, view
     * or adapter is not ready yet, it loads the apps instead, unless a load still runs.
     */
    public void updateSelection(){
        if (apps != null && recyclerView != null && adapter != null) {
            for (FileItem app : apps) {
                if (app != null && activity.containsAppName(app.name)) {
                    app.selected = true;
                } else if(app != null) {
                    app.selected = false;
                }
            }

            if (!recyclerView.isComputingLayout()) adapter.notifyDataSetChanged();
        }else if (progressDialog == null || !progressDialog.isShowing()) {
            // A load still running behind its dialog finishes on its own.
            loadApps();
        }
    }

    /**
     * Shows a progress dialog, then queries installed apps on a background thread. The dialog is
     * cancelled and the adapter set back on the UI thread.
     */
    public final void loadApps(){
        //This may take some time and we don't want the main GUI thread to freeze
        //so we offload this work to a separate thread
        View dialogView = LayoutInflater.from(activity).inflate(com.ztech.share.R.layout.dialog_refreshing, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        progressDialog = builder.create();
        // The user cannot dismiss it while the list is loading; the cancel call below closes it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        new Thread(new Runnable() { //Query the installed apps in another thread

            @Override
            public void run() {

                PackageManager pm = activity.getPackageManager();
                List<ApplicationInfo> appInfoList = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                //Count user apps
                int user = 0;

                // The first pass counts non-system apps so the array is sized exactly. The second
                // pass fills it with the same test, so the two counts always agree.
                for (ApplicationInfo app : appInfoList) {
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) user++;
                }

                apps = new FileItem[user];


                int currentApp = 0;

                for (ApplicationInfo app : appInfoList) { //Collect user apps
                    if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        apps[currentApp] = new FileItem(pm.getApplicationLabel(app).toString(), app.sourceDir, app.loadIcon(pm));

                        // Here selection matches by source path, while updateSelection matches by
                        // name.
                        if(activity.containsAppPath(apps[currentApp].path)){
                            apps[currentApp].selected=true;
                        }

                        currentApp++;
                    }
                }

                // Any order not listed, including NAME_ASCENDING, falls through to the name sort.
                switch (sortOrder) {

                    case MODIFIED_ASCENDING:
                        Arrays.sort(apps, new FileTimeComparator(AppListFragment.this));
                        break;

                    case SIZE_ASCENDING:
                        Arrays.sort(apps, new FileSizeComparator(AppListFragment.this));
                        break;

                    case NAME_DESCENDING:
                        Arrays.sort(apps, new ReverseNameComparator(AppListFragment.this));
                        break;

                    case MODIFIED_DESCENDING:
                        Arrays.sort(apps, new FileTimeReverseComparator(AppListFragment.this));
                        break;

                    case SIZE_DESCENDING:
                        Arrays.sort(apps, new FileSizeReverseComparator(AppListFragment.this));
                        break;

                    default:
                        Arrays.sort(apps, new NameComparator(AppListFragment.this));
                        break;
                }

                //Run back on UI thread
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (progressDialog != null) {
                            progressDialog.cancel();
                        }

                        //Setup the app files adapter
                        adapter = new AppListAdapter(apps, AppListFragment.this.adapterListener);
                        recyclerView.setAdapter(AppListFragment.this.adapter);

                    }
                });
            }

        }).start();

    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Default order, which loadApps handles through its default branch.
        sortOrder = SortOrder.NAME_ASCENDING;

        //Get this Fragments client Activity
        activity = (ActivitySelect) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Create the fragments user interface
        View fragView = inflater.inflate(com.ztech.share.R.layout.fragment_app, container, false);

        //Get references to the user interface components
        recyclerView = fragView.findViewById(com.ztech.share.R.id.app_recyclerView);
        // Item changes must not alter the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views, so scrolling back to them needs no rebind.
        recyclerView.setItemViewCacheSize(50);
        //Create a layout manager to position the views in the row
        GridLayoutManager appGridLayoutManager = new GridLayoutManager(getContext(), 5);
        recyclerView.setLayoutManager(appGridLayoutManager);

        return fragView;
    }


}
