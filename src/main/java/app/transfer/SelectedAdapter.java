/*
 * Lists selected entries, each with a name, an icon and a remove button. onBindViewHolder first
 * shows the entry's own icon, then replaces it with a Glide thumbnail or a type drawable when the
 * MIME type guessed from the path's extension is image, video, audio, text, PDF, archive or APK,
 * tested in that order. A remove tap reaches the owning ActivitySelect through the listener,
 * removes the entry by its type, refreshes the selection and sets a new SelectedAdapter on the
 * RecyclerView, restoring the earlier scroll position when still in range.
 */
package app.transfer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ztech.share.ActivitySelect;
import com.ztech.share.R;

import java.net.URLConnection;

public class SelectedAdapter extends RecyclerView.Adapter {

    /**
     * Rows bind by index here, but the remove click reads ActivitySelect.selectedEntries, so both
     * must hold the same entries in the same order, as they do when the adapter is built from that
     * array.
     */
    public SelectedEntry[] items;

    public SelectionListener listener;

    public Context context;

    /**
     * Taken once from context in the constructor, so context must not be null; used to parse APK
     * files for their icons.
     */
    public PackageManager packageManager;

    /**
     * Declares nothing; the remove click casts the listener to
     * ActivitySelect.SelectedItemListener, so listeners must be of that type.
     */
    public interface SelectionListener {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected, parent, false);
        return new SelectedViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SelectedViewHolder viewHolder = (SelectedViewHolder) holder;

        if (items != null && items[position] != null) {
            // The entry's own icon is set first and stays for any path matching none of the types
            // below, or an APK that cannot be parsed.
            viewHolder.icon.setImageDrawable(items[position].icon);
            viewHolder.title.setText(items[position].name);

            String path = items[position].path;
            boolean image;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                // A null MIME type, from an unknown or missing extension, makes every test false
                // and keeps that icon.
                image = mimeType != null && mimeType.startsWith("image");
            } catch (Exception e) {
                image = false;
            }
            if (image) {
                // Glide loads a 250 by 250 center-cropped thumbnail from the path, with a type
                // drawable as placeholder; video paths use a frame of the video.
                Glide.with(context).load(path).placeholder(context.getDrawable(R.drawable.ic_image))
                        .override(250, 250).centerCrop().into(viewHolder.icon);
                return;
            }

            boolean video;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                video = mimeType != null && mimeType.startsWith("video");
            } catch (Exception e) {
                video = false;
            }
            if (video) {
                Glide.with(context).load(path).placeholder(context.getDrawable(R.drawable.ic_video))
                        .override(250, 250).centerCrop().into(viewHolder.icon);
                return;
            }

            boolean audio;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                audio = mimeType != null && mimeType.startsWith("audio");
            } catch (Exception e) {
                audio = false;
            }
            if (audio) {
                // Audio, text, PDF and archive rows swap in a fixed drawable.
                viewHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_music));
                return;
            }

            boolean text;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                text = mimeType != null && mimeType.startsWith("text");
            } catch (Exception e) {
                text = false;
            }
            if (text) {
                viewHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_text));
                return;
            }

            boolean pdf;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                pdf = mimeType != null && mimeType.startsWith("application/pdf");
            } catch (Exception e) {
                pdf = false;
            }
            if (pdf) {
                viewHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_pdf));
                return;
            }

            boolean archive;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                // application/octet-stream is grouped with the zip types, so any name guessed as
                // that generic type gets the zip icon.
                archive = mimeType != null && (
                        mimeType.startsWith("application/zip") ||
                                mimeType.startsWith("application/octet-stream") ||
                                mimeType.startsWith("application/x-zip-compressed") ||
                                mimeType.startsWith("multipart/x-zip")
                );
            } catch (Exception e) {
                archive = false;
            }
            if (archive) {
                viewHolder.icon.setImageDrawable(context.getDrawable(R.drawable.ic_zip));
                return;
            }

            boolean apk;
            try {
                String mimeType = URLConnection.guessContentTypeFromName(path);
                apk = mimeType != null && mimeType.startsWith("application/vnd.android.package-archive");
            } catch (Exception e) {
                apk = false;
            }
            if (apk) {
                // Uses the PackageManager cached at construction; a null result means the archive
                // could not be parsed, and the entry's own icon stays.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
                if (packageInfo == null) {
                    return;
                }
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Pointing both source dirs at the archive lets loadIcon read the icon from that
                // file instead of an installed package.
                applicationInfo.sourceDir = path;
                applicationInfo.publicSourceDir = path;
                viewHolder.icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
            }
        }
    }

    public static class SelectedViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final ImageView icon;
        public final Button action;

        public SelectedViewHolder(View itemView, final SelectionListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.item_selected_textView01);
            icon = itemView.findViewById(R.id.item_selected_imageView01);
            action = itemView.findViewById(R.id.item_selected_button01);
            action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is -1 when the row has no current position; the bounds
                    // check below then makes the tap do nothing.
                    int position = getAdapterPosition();
                    // The owning activity is read from the listener's this$0 field.
                    ActivitySelect select = ((ActivitySelect.SelectedItemListener) listener).this$0;
                    SelectedEntry[] entries = select.selectedEntries;
                    if (entries != null && position >= 0 && entries.length > position && entries[position] != null) {
                        SelectedEntry.ItemType type = entries[position].type;
                        // remember the scroll position so the rebuilt list keeps its place
                        select.scrollPosition = 0;
                        // Without a layout manager the saved position stays 0; the cast requires a
                        // LinearLayoutManager.
                        if (select.selectedRecyclerView.getLayoutManager() != null) {
                            select.scrollPosition =
                                    ((LinearLayoutManager) select.selectedRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                        }
                        // FOLDER goes through removeDirectory, while FILE and EXTRA both go
                        // through removeFile by path; any other type removes nothing, yet the
                        // steps after still run.
                        if (type == SelectedEntry.ItemType.APP) {
                            // Only an app is removed by name as well as by path.
                            select.removeApp(select.selectedEntries[position].name,
                                    select.selectedEntries[position].path);
                        } else if (type == SelectedEntry.ItemType.FOLDER) {
                            select.removeDirectory(select.selectedEntries[position].path);
                        } else if (type == SelectedEntry.ItemType.FILE) {
                            select.removeFile(select.selectedEntries[position].path);
                        } else if (type == SelectedEntry.ItemType.EXTRA) {
                            select.removeFile(select.selectedEntries[position].path);
                        }
                        // These run before the rebuild, and the new adapter is built from whatever
                        // selectedEntries holds after them.
                        select.updateTabs();
                        select.refreshSelection();
                        RecyclerView recyclerView = select.selectedRecyclerView;
                        // The rebuild and scroll happen only when the RecyclerView exists and is
                        // not computing a layout; otherwise the removal stands but this tap does
                        // not rebuild the list.
                        if (recyclerView != null && !recyclerView.isComputingLayout()) {
                            // The new adapter reuses the activity's listener and context, so later
                            // taps reach the same activity.
                            select.selectedAdapter = new SelectedAdapter(select.selectedEntries,
                                    select.selectionListener, select.context);
                            select.selectedRecyclerView.setAdapter(select.selectedAdapter);
                            select.selectedAdapter.notifyDataSetChanged();
                            SelectedEntry[] updatedEntries = select.selectedEntries;
                            if (updatedEntries != null) {
                                int scrollPosition = select.scrollPosition;
                                // Example: if the first visible row was 7 and only 5 entries
                                // remain, 7 < 5 fails and no scroll is requested.
                                if (scrollPosition < updatedEntries.length) {
                                    select.selectedRecyclerView.scrollToPosition(scrollPosition);
                                }
                            }
                            ActivitySelect.updateSelectionViews(select);
                        }
                    }
                }
            });
        }
    }

    public SelectedAdapter(SelectedEntry[] items, SelectionListener listener, Context context) {
        this.items = items;
        this.listener = listener;
        this.context = context;
        this.packageManager = context.getPackageManager();
    }

    @Override
    public int getItemCount() {
        // A null items array gives an empty list.
        return ((items != null) ? items.length : 0);
    }
}
