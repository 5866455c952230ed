/*
 * Click handler that returns the DirectoryHolder's browser to its starting state. It empties all
 * five navigation stacks, clears the browse state and reloads the current directory. It then puts
 * a new FileListAdapter on the list and refreshes the browser views. The directory has to be
 * loaded before the adapter is built, since the adapter takes holder.items and holder.currentPath
 * as they are at that moment.
 */
package app.transfer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Stack;

public class ResetSelectionListener implements View.OnClickListener {

    public final DirectoryHolder holder;

    @Override
    public void onClick(View view) {

        RecyclerView list = holder.recyclerView;
        // Does nothing without a list or while list.isComputingLayout() is true.
        if (list != null
                &&
                !list.isComputingLayout()) {

            // New empty stacks discard every level saved while browsing, so nothing remains to
            // return to.
            holder.pathStack = new Stack<>();
            holder.positionStack = new Stack<>();
            holder.offsetStack = new Stack<>();
            holder.nameStack = new Stack<>();
            holder.parentStack = new Stack<>();
            holder.clearBrowseState();
            holder.loadCurrentDirectory();
            holder.adapter = new FileListAdapter(holder.listener,
                    holder.items, holder.activity,
                    holder.currentPath);
            holder.recyclerView.setAdapter(holder.adapter);
            holder.adapter.notifyDataSetChanged();
            // Runs last so the views reflect the cleared stacks and the new adapter.
            DirectoryHolder.refreshBrowserViews(holder);

        }
    }

    public ResetSelectionListener(DirectoryHolder holder) {
        this.holder = holder;
    }

}
