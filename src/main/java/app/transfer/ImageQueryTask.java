/*
 * Queries the device's external image store for each image's ID and file path, ordered by the
 * owner's sort setting, and fills owner.files with one SizedItem per row, marking those the
 * activity already has selected. Unless a column is missing, it then posts to the UI thread to
 * close the loading dialog and set a new ImageAdapter on the owner's list.
 */
package app.transfer;

import android.database.Cursor;
import android.provider.MediaStore;

public class ImageQueryTask implements Runnable {

    public final ImageFragment owner;

    public ImageQueryTask(ImageFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        // The strings are ORDER BY clauses over MediaStore column names; NAME_ASCENDING falls to
        // the default.
        String sortFilter = "";
        switch(owner.sortOrder){

            case MODIFIED_ASCENDING:
                sortFilter="date_modified ASC";
                break;

            case SIZE_ASCENDING:
                sortFilter="_size ASC";
                break;

            case NAME_DESCENDING:
                sortFilter="_display_name DESC";
                break;

            case MODIFIED_DESCENDING:
                sortFilter="date_modified DESC";
                break;

            case SIZE_DESCENDING:
                sortFilter="_size DESC";
                break;

            default:
                sortFilter="_display_name ASC";
                break;
        }


        String[] proj = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};

        Cursor imageCursor = null;
        // If the sorted query throws, it is retried with no sort order, so images still load
        // unordered.
        try {
            imageCursor = owner.activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, sortFilter);
        }
        catch(Exception exception) {
            imageCursor = owner.activity.getApplicationContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        }

        if (imageCursor != null) {

            // When the cursor is null, files keeps its earlier value, and that is what the adapter
            // receives.
            owner.files = new SizedItem[imageCursor.getCount()]; //We know the file count, so we can size the array correctly
            int count = 0;

            while (imageCursor.moveToNext()) //Loop through the cursor, retrieve and store image file information in array
            {
                int id = imageCursor.getColumnIndex(MediaStore.Images.Media._ID);
                int f = imageCursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing column makes run() return here, skipping the UI-thread step below.
                if ((id == -1) || (f == -1))
                    return;

                owner.files[count] = new SizedItem(imageCursor.getString(f), false, imageCursor.getLong(id));

                // The selected flag is set true for images the activity already contains.
                if (owner.activity.isSelected(imageCursor.getString(f)))
                    owner.files[count].selected = true;

                count++;
            }

            imageCursor.close();
        }

        owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (owner.loadingDialog != null)  owner.loadingDialog.cancel();

                owner.adapter = new ImageAdapter(owner.files, owner.selectListener, owner.getContext());
                owner.recyclerView.setAdapter(owner.adapter);
            }
        });
    }
}
