/*
 * Shows videos with a Glide thumbnail and a checkbox per row, and mirrors checkbox changes into
 * the selection. Tapping a row toggles its checkbox. The checkbox listener then writes the
 * selected flag into the VideoFragment's items and calls addFile or removeFile on its activity
 * with that item's path. The listener passed in must be a VideoFragment.SelectionHandler, because
 * each holder casts it whenever a box changes.
 */
package app.transfer;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.ztech.share.R;

public class VideoAdapter extends RecyclerView.Adapter {

    public FileEntry[] files;

    public CheckListener listener;

    public Context context;

    public VideoAdapter(FileEntry[] videoFiles, CheckListener videoListener, Context context) {
        files = videoFiles;
        listener = videoListener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_list, parent, false);

        return new VideoAdapter.VideoHolder(inflate, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoAdapter.VideoHolder holder = (VideoAdapter.VideoHolder) viewHolder;
        if (files != null && files[position] != null) {
            // Thumbnail is loaded from the video's media store entry
            Uri imageUri = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    files[position].id);

            RequestManager requestManager = Glide.with(context);
            RequestBuilder<Drawable> requestBuilder = requestManager.load(imageUri);
            // Glide decodes the thumbnail at 250 by 250 pixels and crops it to fill, showing the
            // video icon until the image arrives.
            requestBuilder.override(250, 250)
                    .placeholder(context.getDrawable(R.drawable.ic_video))
                    .centerCrop()
                    .into(holder.thumbnail);

            // The change listener stays attached during binding. If a recycled box held the other
            // state, this call fires it, which rewrites the item's own flag and repeats its
            // addFile or removeFile call.
            holder.checkBox.setChecked(files[position].selected);
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list.
        return files != null ? files.length : 0;
    }

    public static class VideoHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbnail;

        public final CheckBox checkBox;

        public VideoHolder(View itemView, CheckListener listener) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.item_video_imageView);
            checkBox = itemView.findViewById(R.id.item_video_checkBox);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggle goes through setChecked, so row taps and box taps both end in the
                    // listener below.
                    VideoHolder.this.checkBox.toggle();
                }
            });
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // The position indexes the fragment's items rather than this adapter's files,
                    // so both arrays must keep the same order.
                    int position = VideoHolder.this.getAdapterPosition();
                    VideoFragment fragment = ((VideoFragment.SelectionHandler) listener).this$0;
                    FileEntry[] videoFiles = fragment.items;
                    videoFiles[position].selected = isChecked;
                    if (isChecked) {
                        fragment.activity.addFile(videoFiles[position].path);
                    } else {
                        fragment.activity.removeFile(videoFiles[position].path);
                    }
                }
            });
        }
    }

    public interface CheckListener {
    }
}
