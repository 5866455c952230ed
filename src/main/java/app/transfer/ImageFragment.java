/*
 * Shows images in a four-column grid and keeps each item's selected flag in step with the host
 * ActivitySelect. On every resume, updateCheckStates does one of two things. It starts an
 * ImageQueryTask on a new thread behind a non-cancelable loading dialog, or, once files,
 * recyclerView and adapter are all set, it copies the activity's selection into the items and
 * refreshes the grid. onCreate must run first, since it sets the activity used as the dialog's
 * context.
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

public class ImageFragment extends Fragment {
    public AlertDialog loadingDialog;
    public ImageAdapter adapter;
    public ActivitySelect activity;
    public RecyclerView recyclerView;
    public SortOrder sortOrder;
    public SizedItem[] files;

    /**
     * Built with the fragment itself, so the adapter can reach this fragment through this$0.
     */
    public final ImageAdapter.ImageSelectListener selectListener = new SelectListener(this);

    /**
     * Hands the adapter's checkbox changes back to this fragment.
     */
    public static class SelectListener implements ImageAdapter.ImageSelectListener {
        public final ImageFragment this$0;

        public SelectListener(ImageFragment fragment) {
            this$0 = fragment;
        }
    }

    /**
     * With no data or views yet, a fresh query runs on its own thread unless one still runs;
     * otherwise each item's flag is re-read from the activity's selection.
     */
    public void updateCheckStates() {
        if (files == null || recyclerView == null || adapter == null) {
            // A query still running behind its dialog finishes on its own.
            if (loadingDialog == null || !loadingDialog.isShowing()) {
                showProgressDialog();
                new Thread(new ImageQueryTask(this)).start();
            }
        } else {
            for (SizedItem sizedItem : files) {
                if (sizedItem != null && activity.isSelected(sizedItem.path)) {
                    // Null entries are skipped.
                    sizedItem.selected = true;
                } else if (sizedItem != null) {
                    sizedItem.selected = false;
                }
            }
            // RecyclerView throws IllegalStateException if notified while it computes layout. In
            // that case the flags are still updated and appear on the next bind.
            if (!recyclerView.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reading the selection on every resume shows changes made elsewhere in the activity.
        updateCheckStates();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortOrder = SortOrder.MODIFIED_DESCENDING;
        // The cast throws unless getActivity() returns an ActivitySelect.
        activity = (ActivitySelect) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.ztech.share.R.layout.fragment_image, container, false);
        recyclerView = inflate.findViewById(com.ztech.share.R.id.image_recyclerView);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        return inflate;
    }

    public final void showProgressDialog() {
        // A null parent is passed because the dialog supplies the container.
        View inflate = LayoutInflater.from(activity).inflate(com.ztech.share.R.layout.dialog_refreshing, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(inflate);
        loadingDialog = builder.create();
        // Back presses and taps outside the dialog do not dismiss it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }
}
