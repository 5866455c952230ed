/*
 * Shows a list of file entries, each row with a name, an info line, a checkbox and an icon chosen
 * from the MIME type guessed from the file's name. Binding first sets the entry's own icon, then
 * tests the type in a fixed order. Images and videos get a 250x250 center-cropped thumbnail loaded
 * by Glide. Audio, text, PDF and zip-like types get a fixed drawable, and an APK shows the app
 * icon read from the archive. Any other type keeps the entry's icon, and checkbox changes and row
 * taps are passed to the FileListener with the row's adapter position.
 */
package app.transfer;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.ztech.share.R;

import java.net.URLConnection;

public class FileListAdapter extends RecyclerView.Adapter
{
    /**
     * p is the value of getAdapterPosition for the row whose checkbox or body was touched.
     */
    public interface FileListener
    {
        void onItemChecked(int p, boolean isChecked);
        void onItemClicked(int p);
    }
    public static class FileViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameText;
        public final TextView infoText;
        public final CheckBox checkBox;
        public final ImageView iconView;

        public FileViewHolder(View v, final FileListener listener)
        {
            super(v);
            nameText = v.findViewById(R.id.item_file_textView01);
            infoText = v.findViewById(R.id.item_file_textView02);
            iconView = v.findViewById(R.id.item_file_image_view01);
            checkBox = v.findViewById(R.id.item_file_checkbox01);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked)
                {
                    // This also fires when binding calls setChecked with a value that differs from
                    // the recycled checkbox's current state, not only on user taps.
                    listener.onItemChecked(getAdapterPosition(), isChecked);
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    listener.onItemClicked(getAdapterPosition());
                }
            });
        }
    }
    public FileListener listener;
    public ListItem[] files;
    /**
     * Used for Glide requests, drawables and the package manager. Glide.with throws if this is an
     * activity that has already been destroyed.
     */
    public Context context;

    /**
     * Joined to each name with no separator, so it must end with one. For example,
     * "/sdcard/Movies/" plus "a.mp4" gives "/sdcard/Movies/a.mp4".
     */
    public String basePath;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new FileViewHolder(app.common.view.util.InflateHelper.inflate(parent, R.layout.item_file_list, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        final FileListAdapter.FileViewHolder viewHolder = (FileListAdapter.FileViewHolder) holder;

        // A null array or a null entry leaves the holder unbound, so a recycled row keeps its
        // previous contents.
        if (files != null && files[position] != null)
        {
            // Set first as the fallback. Unknown types and an APK that can't be parsed leave this
            // icon in place.
            viewHolder.iconView.setImageDrawable(files[position].icon);

            //Cargar imagen de vista previa si es necesario
            String path = basePath+files[position].name;
            // Each test below repeats the same guess on the same path. Only the first type that
            // matches is applied, in the order image, video, audio, text, PDF, zip, APK.
            boolean isImage = false;


            try
            {
                // The guess comes from the file extension alone and is null for an unknown one,
                // which fails every test. For example, "a/photo.jpg" gives "image/jpeg" and takes
                // the thumbnail route.
                String mimeType = URLConnection.guessContentTypeFromName(path);
                if (mimeType != null)
                {
                    isImage = mimeType.startsWith("image");
                }
            }
            catch (Exception e)
            {
            }

            if (isImage)
            {
                // override decodes the image at 250x250 pixels and centerCrop fills that box,
                // cutting off any overflow. The placeholder shows until loading ends. into()
                // replaces any earlier Glide load on this ImageView, which matters for recycled
                // rows.
                RequestBuilder<Drawable> thumb = Glide.with(context).load(path).placeholder(context.getDrawable(R.drawable.ic_image)).override(250, 250).centerCrop();

                thumb.into(viewHolder.iconView);
            }
            else
            {
                boolean isVideo = false;

                try
                {
                    String mimeType = URLConnection.guessContentTypeFromName(path);
                    if (mimeType != null)
                    {
                        isVideo = mimeType.startsWith("video");
                    }
                }
                catch (Exception e)
                {
                }

                if (isVideo)
                {
                    // Glide decodes a still frame from a local video path, so videos get a
                    // thumbnail in the same way images do.
                    RequestBuilder<Drawable> thumb = Glide.with(context).load(path).placeholder(context.getDrawable(R.drawable.ic_video)).override(250, 250).centerCrop();

                    thumb.into(viewHolder.iconView);
                }
                else
                {
                    boolean isMusic = false;

                    try
                    {
                        String mimeType = URLConnection.guessContentTypeFromName(path);
                        if (mimeType != null)
                        {
                            isMusic = mimeType.startsWith("audio");
                        }
                    }
                    catch (Exception e)
                    {
                    }

                    if (isMusic)
                    {
                        viewHolder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_music));
                    }
                    else
                    {
                        boolean isText = false;

                        try
                        {
                            String mimeType = URLConnection.guessContentTypeFromName(path);
                            if (mimeType != null)
                            {
                                isText = mimeType.startsWith("text");
                            }
                        }
                        catch (Exception e)
                        {
                        }

                        if (isText)
                        {
                            viewHolder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_text));
                        }
                        else
                        {
                            boolean isPdf = false;

                            try
                            {
                                String mimeType = URLConnection.guessContentTypeFromName(path);
                                if (mimeType != null)
                                {
                                    isPdf = mimeType.startsWith("application/pdf");
                                }
                            }
                            catch (Exception e)
                            {
                            }

                            if (isPdf)
                            {
                                viewHolder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_pdf));
                            }
                            else
                            {
                                boolean isZip = false;

                                try
                                {
                                    String mimeType = URLConnection.guessContentTypeFromName(path);
                                    if (mimeType != null)
                                    {
                                        // application/octet-stream is a generic type, so any
                                        // extension mapped to it also gets the zip icon.
                                        isZip = mimeType.startsWith("application/zip") || mimeType.startsWith("application/octet-stream") || mimeType.startsWith("application/x-zip-compressed") || mimeType.startsWith("multipart/x-zip");
                                    }
                                }
                                catch (Exception e)
                                {
                                }

                                if (isZip)
                                {
                                    viewHolder.iconView.setImageDrawable(context.getDrawable(R.drawable.ic_zip));
                                }
                                else
                                {
                                    boolean isAPK = false;

                                    try
                                    {
                                        String mimeType = URLConnection.guessContentTypeFromName(path);
                                        if (mimeType != null)
                                        {
                                            isAPK = mimeType.startsWith("application/vnd.android.package-archive");
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                    }

                                    if (isAPK)
                                    {
                                        // Show the icon of the APK file itself
                                        PackageManager pm = context.getPackageManager();
                                        // Flags 0 asks for basic package data only. A file that
                                        // can't be parsed returns null, and the default icon set
                                        // above stays.
                                        PackageInfo info = pm.getPackageArchiveInfo(path, 0);

                                        if (info != null)
                                        {
                                            // loadIcon resolves the icon through these paths.
                                            // Pointing them at the archive lets it read resources
                                            // from a file that isn't installed.
                                            info.applicationInfo.sourceDir = path;
                                            info.applicationInfo.publicSourceDir = path;

                                            Drawable ico = info.applicationInfo.loadIcon(pm);

                                            viewHolder.iconView.setImageDrawable(ico);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Runs after the icon logic and triggers onItemChecked whenever the value changes, as
            // described in the holder.
            viewHolder.checkBox.setChecked(files[position].checked);
            // A disabled checkbox can't be toggled by the user, but a tap on the row still reaches
            // onItemClicked.
            viewHolder.checkBox.setEnabled(files[position].enabled);
            viewHolder.infoText.setText(files[position].info);
            viewHolder.nameText.setText(files[position].name);
        }
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 when files is null, which matches the guard in binding.
        return files != null ? files.length : 0;
    }

    /**
     * files is held by reference, so edits to the caller's array appear after a notify call.
     * basePath is stored as given.
     */
    public FileListAdapter(FileListener listener, ListItem[] files, Context context, String basePath)
    {
        this.listener = listener;
        this.files = files;
        this.context = context;

        this.basePath = basePath;
    }
}
