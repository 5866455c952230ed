/*
 * Walks every entry of the owner's list and removes each one's full path from the activity's
 * selection, using the file or the directory call as fits. It then clears each entry's checked
 * flag. Last, it posts to the UI thread to cancel any open dialog and redraw the list.
 */
package app.transfer;

import java.io.File;

/**
 * Clears the selection for every entry of the owner's list and sets each entry's checked flag back
 * to false.
 */
public class DeselectAllFilesTask implements Runnable{

    public final DirectoryHolder owner;

    public DeselectAllFilesTask(DirectoryHolder owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        for(ListItem item : this.owner.items){
            // The trailing slash only feeds the isDirectory test, while the path handed to the
            // removal calls has no slash.
            if(!new File(this.owner.currentPath+item.name+"/").isDirectory()) {
                this.owner.activity.removeFile(this.owner.currentPath+item.name);
            }
            else {
                this.owner.activity.removeDirectory(this.owner.currentPath+item.name);
            }
            item.checked = false;
        }
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(owner.dialog!=null) owner.dialog.cancel();
                // A RecyclerView throws if notified while it is computing a layout, so the refresh
                // is skipped in that case.
                if(!owner.recyclerView.isComputingLayout()) {
                    owner.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
