/*
 * On the first resume, starts a background AudioLoadTask behind a loading dialog that cannot be
 * dismissed. On each later resume, it copies each item's selected flag from the activity. The
 * shared callback writes every checkbox change into the item and also into the activity through
 * addFile or removeFile. That keeps the activity as the record that updateSelection restores the
 * flags from. onCreate has to run first, because it sets the activity and the default sort order
 * that the load task reads.
 */
package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySelect;
import com.ztech.share.R;

/**
 * Lists audio files with checkboxes. Selection is kept in the activity, keyed by item path.
 */
public class AudioFragment extends Fragment {

    public AlertDialog dialog;
    public SortOrder sortOrder;
    public ActivitySelect activity;
    public RecyclerView recyclerView;
    public BoolPathItem[] items;
    public AudioAdapter adapter;
    /**
     * position indexes items, the same array the adapter was built from, so setting the flag here
     * also changes what the adapter binds.
     */
    public final AudioAdapter.AudioSelectionCallback callback =
            new AudioAdapter.AudioSelectionCallback() {
                @Override
                public void onItemChecked(int position, boolean checked) {
                    items[position].selected = checked;
                    if (checked) {
                        activity.addFile(items[position].path);
                    } else {
                        activity.removeFile(items[position].path);
                    }
                }
            };

    /**
     * Runs a first load while items, list or adapter is still null; otherwise it re-syncs the
     * flags. A load is only started when no loading dialog is showing.
     */
    public void updateSelection() {
        if (items == null || recyclerView == null || adapter == null) {
            // A load still running behind its dialog finishes on its own.
            if (dialog == null || !dialog.isShowing()) {
                showLoadingDialog();
                new Thread(new AudioLoadTask(this)).start();
            }
        } else {
            // Each non-null item's flag becomes whether the activity currently holds its path,
            // which also clears flags for paths removed elsewhere.
            for (BoolPathItem item: items)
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

        // Calling this on every resume starts the first load and then keeps the checkboxes
        // matching the activity's selection.
        updateSelection();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The newest modified files come first by default; AudioLoadTask turns this value into its
        // query's sort clause.
        sortOrder = SortOrder.MODIFIED_DESCENDING;

        // The cast throws ClassCastException unless the host activity is an ActivitySelect.
        activity = (ActivitySelect) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_audio, container, false);

        recyclerView = (RecyclerView) view.findViewById(R.id.audio_recyclerView);

        recyclerView.setHasFixedSize(true);

        recyclerView.setItemViewCacheSize(50);

        // No adapter is attached here; AudioLoadTask sets one on the UI thread once the data is
        // loaded.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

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
        // Because the dialog cannot be cancelled by the user, it stays showing until the task
        // cancels it, which is what updateSelection checks to detect a running load.
        dialog.setCancelable(false);
        dialog.show();
    }

}
