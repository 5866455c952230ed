package app.transfer;

import android.database.Cursor;
import android.provider.MediaStore;

/**
 * Loads the device's videos from MediaStore into the fragment's items array, then builds and
 * attaches a new adapter on the UI thread.
 */
public class VideoLoadTask implements Runnable{

    public final VideoFragment activity;


    public VideoLoadTask(VideoFragment video){
        this.activity = video;
    }
    @Override
    public void run() {

        int index = 0;

        Cursor cursor;


        String order="";
        // Ordinals 0 to 2 sort ascending by name, date modified and size. Ordinals 3 to 5 sort
        // descending by the same keys. Any other ordinal leaves order empty.
        switch (this.activity.sortOrder.ordinal()){
            case 0:
                order = MediaStore.Images.Media.DISPLAY_NAME + " ASC";
                break;
            case 3:
                order = MediaStore.Images.Media.DISPLAY_NAME + " DESC";
                break;
            case 1:
                order = MediaStore.Images.Media.DATE_MODIFIED + " ASC";
                break;
            case 4:
                order = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
                break;
            case 2:
                order = MediaStore.Video.Media.SIZE + " ASC";
                break;
            case 5:
                order = MediaStore.Video.Media.SIZE + " DESC";
                break;
        }

        // Only the row id and the file path are read for each video.
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        try {
            cursor = this.activity.activity.getApplicationContext()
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
            cursor = this.activity.activity.getApplicationContext()
                    .getContentResolver()
                    .query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                            projection,
                            null,
                            null,
                            null);
        }

        if (cursor != null) {
            // The array is sized from the row count and filled in cursor order, so its order
            // follows the sort clause.
            this.activity.items = new FileEntry[cursor.getCount()];
            while (cursor.moveToNext()) {
                int idColumn = cursor.getColumnIndex(MediaStore.Video.Media._ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (idColumn != -1 && dataColumn != -1) {
                    this.activity.items[index] = new FileEntry(cursor.getString(dataColumn), false, cursor.getLong(idColumn));
                    // Paths already in the activity's selection come back marked selected, so
                    // earlier choices survive a reload.
                    if(this.activity.activity.isSelected(cursor.getString(dataColumn)))
                        this.activity.items[index].selected=true;
                    index++;
                }
                else return;
            }
            cursor.close();
        }

        // RecyclerView must be touched on the UI thread, so the progress dialog is cancelled and
        // the adapter swapped there.
        this.activity.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(activity.dialog!=null) activity.dialog.cancel();
                activity.adapter = new VideoAdapter(activity.items, activity.callback, activity.getContext());
                activity.recyclerView.setAdapter(activity.adapter);
            }
        });
    }
}
