/*
 * Shows name and path pairs as rows with a title and a type-dependent icon, and opens a tapped
 * file in another app. onBindViewHolder guesses a MIME type from the path's extension and tests
 * image, video, audio, text, PDF, archive and APK in that order, stopping at the first match;
 * images and video get Glide thumbnails, APKs their app icon, anything else a folder or file icon.
 * The click handler reads paths from the owning RecentFragment, reached through the listener, not
 * from items.
 */
package app.transfer;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ztech.share.R;

import java.io.File;
import java.net.URLConnection;

public class RecentFilesAdapter extends RecyclerView.Adapter {

    /**
     * Each entry's first is the shown title and second the path used for the icon; a null array or
     * null entry is skipped when binding.
     */
    public StringPair[] items;

    public Context context;

    public RecentListener listener;

    /**
     * The interface declares nothing; the click handler casts the listener to
     * RecentFragment.CategoryFragmentListener, so any listener passed in must be of that type.
     */
    public interface RecentListener {
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_list, parent, false);
        return new RecentViewHolder(itemView, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        RecentViewHolder viewHolder = (RecentViewHolder) holder;

        if (items != null && items[position] != null) {
            viewHolder.title.setText(items[position].first);

            String path = items[position].second;

            boolean image;
            try {
                // guessContentTypeFromName decides from the name's extension alone without reading
                // the file; a null result makes every type test false and leads to the folder or
                // file icon at the end.
                String mimeType = URLConnection.guessContentTypeFromName(path);
                image = mimeType != null && mimeType.startsWith("image");
            } catch (Exception e) {
                image = false;
            }
            if (image) {
                // Glide decodes the path into a 250 by 250 center-cropped thumbnail, showing the
                // image drawable until it loads.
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
                // Glide takes a frame from a local video path the same way, with the video
                // drawable as placeholder.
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
                // Audio, text, PDF and archive rows get a fixed drawable only.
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
                // application/octet-stream counts as an archive here, so any name guessed as that
                // generic type shows the zip icon.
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
                PackageManager packageManager = context.getPackageManager();
                // getPackageArchiveInfo parses the APK at path; when it returns null the method
                // returns and the icon is left as it was.
                PackageInfo packageInfo = packageManager.getPackageArchiveInfo(path, 0);
                if (packageInfo == null) {
                    return;
                }
                ApplicationInfo applicationInfo = packageInfo.applicationInfo;
                // Pointing sourceDir and publicSourceDir at the archive lets loadIcon read the
                // icon from that file rather than from an installed package.
                applicationInfo.sourceDir = path;
                applicationInfo.publicSourceDir = path;
                viewHolder.icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
                return;
            }

            // Reached only when no type matched; a directory gets the folder icon and anything
            // else, even a missing path, the file icon.
            viewHolder.icon.setImageDrawable((new File(path).isDirectory()) ?
                    context.getDrawable(R.drawable.ic_folder_24dp) : context.getDrawable(R.drawable.ic_file));
        }
    }

    public static class RecentViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView icon;

        public RecentViewHolder(View itemView, final RecentListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.item_recent_textView01);
            icon = itemView.findViewById(R.id.item_recent_imageView01);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is -1 while the row has no position; the index error that
                    // follows is caught below, so the tap does nothing.
                    int position = getAdapterPosition();
                    // The owning RecentFragment comes from the listener's this$0 field; its files
                    // array gives the path and its activity the FileProvider context.
                    RecentFragment fragment = ((RecentFragment.CategoryFragmentListener) listener).this$0;
                    try {
                        // The path comes from the fragment's files, not from this adapter's
                        // items, so both arrays must keep the same order.
                        File file = new File(fragment.files[position].second);
                        if (file.exists()) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            String mimeType = URLConnection.guessContentTypeFromName(fragment.files[position].second);
                            if (mimeType != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    intent.setDataAndType(FileProvider.getUriForFile(fragment.activity,
                                            "com.ztech.share.fileProvider", file), mimeType);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                } else {
                                    // Older versions take a plain file URI, which needs no
                                    // permission grant.
                                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                }
                                // Names with no guessable MIME type never get here; if no app
                                // handles the type, startActivity throws and the catch absorbs it.
                                fragment.startActivity(intent);
                            }
                        }
                    } catch (Exception ignored) {
                        // files that cannot be opened are ignored
                    }
                }
            });
        }
    }

    /**
     * Keeps the array and listener by reference; the fragment's files array must match items entry
     * for entry.
     */
    public RecentFilesAdapter(StringPair[] items, Context context, RecentListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null items array gives an empty list rather than failing.
        return ((items != null) ? items.length : 0);
    }
}
