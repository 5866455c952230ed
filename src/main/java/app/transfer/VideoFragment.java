/*
 * Shows video files in a four-column grid. The first resume starts a VideoLoadTask on a new thread
 * behind a loading dialog that cannot be dismissed. Later resumes copy each FileEntry's selected
 * flag from the activity, which holds the selection by path. onCreate sets the activity and the
 * default newest-first sort order before any load can start.
 */
package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySelect;
import com.ztech.share.R;

/**
 * Shows video files in a four-column grid with checkboxes. Selection is kept in the activity,
 * keyed by item path.
 */
public class VideoFragment extends Fragment {

    public AlertDialog dialog;
    public SortOrder sortOrder;
    public ActivitySelect activity;
    public RecyclerView recyclerView;
    public FileEntry[] items;
    public VideoAdapter adapter;
    public final VideoAdapter.CheckListener callback =
            new SelectionHandler(this);

    /**
     * Hands the adapter's checkbox changes back to this fragment.
     */
    public static class SelectionHandler implements VideoAdapter.CheckListener {
        public final VideoFragment this$0;

        public SelectionHandler(VideoFragment fragment) {
            this$0 = fragment;
        }
    }

    /**
     * Starts a load while items, list or adapter is missing and no loading dialog is showing;
     * otherwise it re-syncs the selected flags.
     */
    public void updateSelection() {
        if (items == null || recyclerView == null || adapter == null) {
            // A load still running behind its dialog finishes on its own.
            if (dialog == null || !dialog.isShowing()) {
                showLoadingDialog();
                new Thread(new VideoLoadTask(this)).start();
            }
        } else {
            // Null entries are skipped; every other entry's flag is set to whether the activity
            // holds its path.
            for (FileEntry item: items)
                if (item != null &&
                        activity.isSelected(item.path)) {
                    item.selected = true;
                }
                else if (item != null){
                    item.selected = false;
                }
            // The refresh is skipped while recyclerView.isComputingLayout() is true.
            if (!recyclerView.isComputingLayout())
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        // marks the lifecycle call as handled
        super.onResume();

        // Each resume either starts the first load or brings the checkboxes back in line with the
        // activity's selection.
        updateSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default order is newest modified first.
        sortOrder = SortOrder.MODIFIED_DESCENDING;

        // The cast throws ClassCastException when the host is not an ActivitySelect.
        activity = (ActivitySelect) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.video_recyclerView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(50);

        // Four spans lay the items out four per row; no adapter is set here.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

        return view;
    }

    public final void showLoadingDialog() {
        LayoutInflater inflater =
                LayoutInflater.from(activity);
        View view =
                inflater.inflate(
                        R.layout.dialog_refreshing, null);
        AlertDialog.Builder builder =
                new AlertDialog.Builder(
                        activity);
        builder.setView(view);
        dialog = builder.create();
        // Only code that calls cancel can close this dialog, so updateSelection can treat a
        // showing dialog as a load still running.
        dialog.setCancelable(false);
        dialog.show();
    }

}
