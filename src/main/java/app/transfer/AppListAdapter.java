/*
 * Shows an array of FileItem entries as a RecyclerView list, one row per entry with an icon, a
 * name and a checkbox. onCreateViewHolder inflates a row and gives the shared AppSelectionCallback
 * to its AppViewHolder. onBindViewHolder copies the entry's icon, name and selected flag into the
 * row. A tap anywhere on a row toggles its checkbox, and each checkbox change reaches the callback
 * with the row's adapter position and new state.
 */
package app.transfer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.R;

public class AppListAdapter extends RecyclerView.Adapter {

    public FileItem[] apps;
    public AppSelectionCallback listener;

    public AppListAdapter(FileItem[] apps,
                          AppSelectionCallback listener) {
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_app_list, parent,
                false);

        return new AppViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AppViewHolder holder = (AppViewHolder) viewHolder;
        // A null array or a null entry leaves a recycled row showing whatever it displayed last.
        if (apps != null && apps[position] != null) {
            holder.iconView.setImageDrawable(apps[position].icon);
            holder.nameView.setText(apps[position].name);
            // The change listener is attached before binding, so this call also fires
            // onItemChecked whenever the reused row's state differs from the entry's flag.
            holder.checkBox.setChecked(apps[position].selected);
        }
    }

    @Override
    public int getItemCount() {
        // A null array makes the list empty instead of failing.
        return apps != null ? apps.length : 0;
    }

    public static class AppViewHolder extends RecyclerView.ViewHolder {

        public final TextView nameView;
        public final ImageView iconView;
        public final CheckBox checkBox;

        public AppViewHolder(View itemView,
                             final AppSelectionCallback callback) {
            super(itemView);

            nameView = itemView.findViewById(R.id.item_app_textView);
            iconView = itemView.findViewById(R.id.item_app_imageView);
            checkBox = itemView.findViewById(R.id.item_app_checkbox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling goes through the checkbox listener below, so row taps and direct
                    // checkbox taps reach the callback the same way.
                    checkBox.toggle();
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The position is read at the time of the change rather than stored at
                    // creation, because one holder is rebound to different rows.
                    callback.onItemChecked(getAdapterPosition(), checked);
                }
            });
        }

    }

    public interface AppSelectionCallback {

        /**
         * position indexes the adapter's array, and selected is the checkbox's new state.
         */
        void onItemChecked(int position, boolean selected);

    }

}
