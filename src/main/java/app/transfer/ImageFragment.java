package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySelect;

public class ImageFragment extends b.n.d.m {
    public b.b.k.g dialog;
    public ImageAdapter adapter;
    public ActivitySelect activity;
    public RecyclerView recyclerView;
    public SortOrder sortOrder;
    public SizedItem[] files;

    public final ImageAdapter.ImageSelectListener selectListener = new ImageAdapter.ImageSelectListener() {
    };

    /**
     * With no data or views yet, a fresh query runs on its own thread; otherwise each item's flag
     * is re-read from the activity's selection.
     */
    public void updateCheckStates() {
        if (files == null || recyclerView == null || adapter == null) {
            showProgressDialog();
            new Thread(new ImageQueryTask(this)).start();
        } else {
            for (SizedItem sizedItem : files) {
                if (sizedItem != null && activity.isSelected(sizedItem.name)) {
                    // The directory flag carries the selection state here; null entries are
                    // skipped.
                    sizedItem.directory = true;
                } else if (sizedItem != null) {
                    sizedItem.directory = false;
                }
            }
            if (!recyclerView.P()) {
                adapter.a.b();
            }
        }
    }

    @Override
    public void d0() {
        F = true;
        updateCheckStates();
    }

    @Override
    public void O(Bundle savedInstanceState) {
        super.O(savedInstanceState);
        sortOrder = SortOrder.MODIFIED_DESCENDING;
        // The cast throws unless k() returns an ActivitySelect.
        activity = (ActivitySelect) k();
    }

    @Override
    public View R(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.ztech.share.R.layout.fragment_image, container, false);
        recyclerView = inflate.findViewById(com.ztech.share.R.id.image_recyclerView);
        // Fixed size means adapter changes never resize the list itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(50);
        // Four columns per row.
        recyclerView.setLayoutManager(new GridLayoutManager(n(), 4));
        return inflate;
    }

    public final void showProgressDialog() {
        View inflate = LayoutInflater.from(activity).inflate(com.ztech.share.R.layout.dialog_refreshing, null);
        b.b.k.g.a_2 builder = new b.b.k.g.a_2(activity);
        builder.b(inflate);
        dialog = builder.a();
        // The back button cannot dismiss the dialog while the query runs.
        dialog.setCancelable(false);
        dialog.show();
    }
}
