/*
 * Queries MediaStore for the id and file path of each external video and builds one FileEntry per
 * row in the fragment's items array. Entries whose path the activity already holds are flagged as
 * selected. Then, on the UI thread, it cancels any loading dialog and installs a new VideoAdapter
 * over those items. The sort column comes from the fragment's sortOrder.
 */
package app.transfer;

import android.database.Cursor;
import android.provider.MediaStore;

public class VideoLoadTask implements Runnable{

    public final VideoFragment fragment;


    public VideoLoadTask(VideoFragment video){
        this.fragment = video;
    }
    @Override
    public void run() {

        // Next free slot in items, advanced only after an entry is stored.
        int index = 0;

        Cursor cursor;


        String order="";
        // Each sortOrder value picks one column plus a direction; for example, SIZE_DESCENDING
        // gives the video size column followed by DESC.
        switch (this.fragment.sortOrder){
            case NAME_ASCENDING:
                order = MediaStore.Images.Media.DISPLAY_NAME + " ASC";
                break;
            case NAME_DESCENDING:
                order = MediaStore.Images.Media.DISPLAY_NAME + " DESC";
                break;
            case MODIFIED_ASCENDING:
                order = MediaStore.Images.Media.DATE_MODIFIED + " ASC";
                break;
            case MODIFIED_DESCENDING:
                order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                break;
            case SIZE_ASCENDING:
                order = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case SIZE_DESCENDING:
                order = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }

        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        try {
            cursor = this.fragment.activity.getApplicationContext()
                    .getContentResolver()
                    .query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            order);

        }
        catch (Exception e){
            // retry without a sort order
            cursor = this.fragment.activity.getApplicationContext()
                    .getContentResolver()
                    .query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            null);
        }

        if (cursor != null) {
            // The array is sized to the row count, so each row has its own slot.
            this.fragment.items = new FileEntry[cursor.getCount()];
            while (cursor.moveToNext()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                // Column indexes are the same for every row; if either is -1 the task returns at
                // once, before the UI step, so the dialog stays up and no adapter is set.
                if (idColumn != -1 && dataColumn != -1) {
                    // Entries start unselected and are flagged when the activity already holds the
                    // path, so a reload keeps earlier choices checked.
                    this.fragment.items[index] = new FileEntry(cursor.getString(dataColumn), false, cursor.getLong(idColumn));
                    if(this.fragment.activity.isSelected(cursor.getString(dataColumn)))
                        this.fragment.items[index].selected=true;
                    index++;
                }
                else return;
            }
            cursor.close();
        }

        // A null cursor skips the loop but still reaches this step, so the adapter wraps whatever
        // items held before.
        this.fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(fragment.dialog!=null) fragment.dialog.cancel();
                // A fresh adapter is built on each load instead of notifying the old one, so it
                // always wraps the newly filled items array.
                fragment.adapter = new VideoAdapter(fragment.items, fragment.callback, fragment.getContext());
                fragment.recyclerView.setAdapter(fragment.adapter);
            }
        });
    }
}
