package app.transfer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySelect;

import java.util.Stack;

/**
 * Clears the browse history and shows the starting directory again.
 */
public class ResetSelectionListener implements View.OnClickListener {

    public final ActivitySelect activity;

    @Override
    public void onClick(View view) {

        RecyclerView list = activity.fileRecyclerView;
        // Does nothing without a list or while list.P() is true.
        if (list != null
                &&
                !list.P()) {

            // New stacks drop all navigation history, so going back cannot reach old folders.
            activity.pathStack = new Stack<>();
            activity.positionStack = new Stack<>();
            activity.offsetStack = new Stack<>();
            activity.nameStack = new Stack<>();
            activity.parentStack = new Stack<>();
            activity.clearBrowseState();
            activity.loadCurrentDirectory();
            // Created after loadCurrentDirectory so it wraps the lists as that call leaves them.
            activity.fileAdapter = new SelectedAdapter(activity.browserItems,
                    activity.browserPaths,
                    activity.browserCallback);
            activity.fileRecyclerView.setAdapter(activity.fileAdapter);
            activity.fileAdapter.a.b();
            ActivitySelect.refreshBrowserViews(activity);

        }
    }

    public ResetSelectionListener(ActivitySelect activity) {
        this.activity = activity;
    }

}
