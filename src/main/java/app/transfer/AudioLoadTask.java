/*
 * Runs on a worker thread and queries MediaStore for external audio files, sorted by the
 * fragment's sortOrder. It fills fragment.items with one BoolPathItem per row, pre-marked as
 * selected when the activity already holds that path. It then posts to the UI thread to close the
 * loading dialog and attach a new AudioAdapter using the fragment's callback. If the sorted query
 * throws, it is retried with no sort order.
 */
package app.transfer;

import android.database.Cursor;
import android.provider.MediaStore;

public class AudioLoadTask implements Runnable {

    public final AudioFragment fragment;

    public AudioLoadTask(AudioFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        String orderBy = "";
        // Each SortOrder value maps to a column and a direction; for example, MODIFIED_DESCENDING
        // gives "date_modified DESC" built from the MediaStore constant.
        switch (fragment.sortOrder){
            case NAME_ASCENDING:
                orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " ASC";
                break;
            case MODIFIED_ASCENDING:
                orderBy = MediaStore.Audio.Media.DATE_MODIFIED  + " ASC";
                break;
            case SIZE_ASCENDING:
                orderBy = MediaStore.Audio.Media.SIZE  + " ASC";
                break;
            case NAME_DESCENDING:
                orderBy = MediaStore.Audio.Media.DISPLAY_NAME + " DESC";
                break;
            case MODIFIED_DESCENDING:
                orderBy = MediaStore.Audio.Media.DATE_MODIFIED + " DESC";
                break;
            case SIZE_DESCENDING:
                orderBy = MediaStore.Audio.Media.SIZE  + " DESC";
                break;
        }

        Cursor cursor = null;
        // Only the row ID and the DATA column are requested; DATA supplies the file path used as
        // the item's path.
        String[] cols = new String[]{
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
        };
        try {
            cursor = fragment.activity.getApplicationContext().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cols, null, null,
                            orderBy);
        } catch (Exception e ) {
            // A null sort order leaves the ordering to the provider.
            cursor = fragment.activity.getApplicationContext().getContentResolver()
                    .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            cols, null, null,
                            null);
        }
        if(cursor!=null) {
            // The array is sized to the cursor's row count, so each row read below has a slot at
            // index count.
            fragment.items = new BoolPathItem[cursor.getCount()];

            int count = 0;
            while (cursor.moveToNext()) {
                int idCol = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
                int pathCol = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);

                if (idCol == -1 || pathCol == -1){
                    return;
                }

                // The path is also the selection key.
                fragment.items[count] = new BoolPathItem(
                        cursor.getString(pathCol), false, cursor.getLong(idCol));

                // Pre-marking restores checkboxes that were already selected before this load, for
                // example after a reload.
                if (fragment.activity.isSelected(cursor.getString(pathCol))) {
                    fragment.items[count].selected = true;
                }

                count += 1;
            }
            cursor.close();
        }
        // This is posted even when the cursor is null; the adapter then gets whatever items holds,
        // and a null array shows as an empty list.
        fragment.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fragment.dialog != null) {
                    fragment.dialog.cancel();
                }
                // Each load builds a new adapter that replaces any earlier one on the list.
                fragment.adapter = new AudioAdapter(fragment.items, fragment.callback,
                        fragment.getContext());
                fragment.recyclerView.setAdapter(fragment.adapter);
            }
        });
    }

}
