/*
 * Builds list rows for BoolPathItem entries, each with a fixed music icon, a title cut from the
 * item's path and a checkbox. Holders get the AudioSelectionCallback when they are created.
 * Tapping a row toggles its checkbox, and each checkbox change reports the holder's current
 * adapter position and new state. The stored Context is only used to load the icon during binding,
 * so it must be set before any row is bound.
 */
package app.transfer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.R;

/**
 * Lists audio files, with the checkbox bound to each item's selected flag.
 */
public class AudioAdapter extends RecyclerView.Adapter {

    public BoolPathItem[] items;
    public AudioSelectionCallback listener;
    public Context context;

    public AudioAdapter(BoolPathItem[] items, AudioSelectionCallback callback, Context context) {
        this.items = items;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_audio_list, parent, false);
        return new AudioAdapter.AudioViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                  int position) {
        AudioAdapter.AudioViewHolder holder = (AudioAdapter.AudioViewHolder) viewHolder;
        if (items != null && items[position] != null) {
            // Every row gets the same icon; nothing here depends on the file.
            holder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_music));
            // The listener is already attached, so this fires the callback when a reused row's
            // state differs from the item's flag.
            holder.checkBox.setChecked(items[position].selected);
            String name = "";
            // The title is the text after the last slash: "/sdcard/Music/a.mp3" splits into "",
            // "sdcard", "Music", "a.mp3", giving "a.mp3".
            String[] arr = items[position].path.split("/");
            // A path without a slash splits into one element, so its title stays empty.
            if(arr.length > 1){
                name = arr[arr.length - 1];
            }
            holder.titleView.setText(name);
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows zero rows.
        return items != null ? items.length : 0;
    }

    public static class AudioViewHolder extends RecyclerView.ViewHolder {

        public final ImageView iconView;
        public final CheckBox checkBox;
        public final TextView titleView;

        public AudioViewHolder(View itemView,
                               final AudioSelectionCallback callback) {
            super(itemView);

            iconView = itemView.findViewById(R.id.item_audio_imageView);
            checkBox = itemView.findViewById(R.id.item_audio_checkBox);
            titleView = itemView.findViewById(R.id.item_audio_textView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggling sends the change through the checkbox listener, so whole-row taps
                    // and checkbox taps are reported the same way.
                    checkBox.toggle();
                }
            });

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The position is read when the change happens, since a recycled holder may
                    // now show a different item.
                    callback.onItemChecked(getAdapterPosition(), checked);
                }
            });
        }

    }

    public interface AudioSelectionCallback {

        void onItemChecked(int position, boolean checked);

    }

}
