/*
 * Marks every entry of the owner's list as selected. Plain files go straight into the activity's
 * selectedPaths and the activity is told of the change, while directories go through addDirectory.
 * Each entry's checked flag is then set, and on the UI thread any dialog is cancelled and the list
 * redrawn.
 */
package app.transfer;

import java.io.File;

public class SelectAllFilesTask implements Runnable {

    public final DirectoryHolder owner;

    public SelectAllFilesTask(DirectoryHolder owner){
        this.owner = owner;
    }

    @Override
    public void run() {
       for(ListItem item : this.owner.items){
           if(!new File(this.owner.currentPath+item.name+"/").isDirectory()) {
               String path = this.owner.currentPath+item.name;
               // The isSelected check keeps selectedPaths free of duplicates.
               if(!this.owner.activity.isSelected(path))
                   this.owner.activity.selectedPaths.add(path);
               // The change notice runs once per file, even when the path was already selected.
               this.owner.activity.onSelectionChanged();
           }
           else {
               this.owner.activity.addDirectory(this.owner.currentPath+item.name);
           }
           item.checked = true;
       }
        this.owner.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(owner.dialog!=null) owner.dialog.cancel();
                if(!owner.recyclerView.isComputingLayout()) {
                    owner.adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
