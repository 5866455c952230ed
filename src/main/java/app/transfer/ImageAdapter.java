/*
 * Binds an array of SizedItem entries to grid rows. Each thumbnail is loaded through Glide from
 * the MediaStore images content URI built from the item's id, and each checkbox is set from the
 * item's selected flag. Each view holder turns a row tap into a checkbox toggle. The checkbox
 * listener writes the new state into the fragment's files array and adds or removes that entry's
 * path in the activity's selection.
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

/**
 * Image grid adapter. Each SizedItem's id is its MediaStore row id.
 */
public class ImageAdapter extends RecyclerView.Adapter {

    /**
     * May be null, and getItemCount then reports zero; a null entry is skipped during binding, so
     * a recycled row keeps its earlier thumbnail and checkbox state.
     */
    public SizedItem[] items;
    public ImageSelectListener listener;
    public Context context;

    public ImageAdapter(SizedItem[] items,ImageSelectListener listener, Context context){
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image_list,parent,false);
        return new ImageViewHolder(view, this.listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ImageViewHolder holder = (ImageViewHolder) viewHolder;
        if(this.items!=null){
            if(this.items[position]!=null) {
                // For example, 42 gives the external
                // images URI followed by /42.
                Uri imageUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        this.items[position].id);
                RequestManager requests = Glide.with(this.context);
                RequestBuilder<Drawable> builder = requests.load(imageUri);
                // Each row shows the ic_image drawable until Glide delivers the image scaled and
                // centre-cropped to 250 by 250 pixels.
                builder
                        .placeholder(this.context.getDrawable(R.drawable.ic_image))
                        .override(250,250).centerCrop().into(holder.thumbnail);
                // setChecked notifies the checked-change listener only when the box's state
                // actually changes. Binding a recycled row can therefore run that listener and
                // call addFile or removeFile.
                holder.checkBox.setChecked(this.items[position].selected);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty grid rather than an exception.
        if(this.items!=null) return this.items.length;
        else return 0;
    }
    public static class ImageViewHolder extends RecyclerView.ViewHolder{

        public final ImageView thumbnail;
        public final CheckBox checkBox;

        public ImageViewHolder(View view, final ImageSelectListener listener){
            super(view);
            this.thumbnail = view.findViewById(R.id.item_image_imageView);
            this.checkBox = view.findViewById(R.id.item_image_checkBox);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping anywhere on the row goes through the checkbox, so row taps and box
                    // taps both end in the same checked-change listener.
                    checkBox.toggle();
                }
            });

            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    // The adapter position indexes the fragment's files array rather than items,
                    // so this listener relies on both arrays having the same order.
                    int position = getAdapterPosition();
                    // The listener given to the holder must be an ImageFragment.SelectListener;
                    // the fragment is read from its this$0 field, and any other
                    // ImageSelectListener makes this cast throw ClassCastException.
                    ImageFragment fragment = ((ImageFragment.SelectListener) listener).this$0;
                    SizedItem[] fragmentItems = fragment.files;
                    fragmentItems[position].selected = checked;
                    if (checked) {
                        fragment.activity.addFile(fragmentItems[position].path);
                    } else {
                        fragment.activity.removeFile(fragmentItems[position].path);
                    }
                }
            });
        }
    }

    /**
     * Empty marker type: it carries no callbacks, so all work happens through the cast in
     * ImageViewHolder.
     */
    public interface ImageSelectListener{

    }
}
