/*
 * Lists the files in the fragment's current folder under the save path, sorts them newest first
 * and stores them on the fragment as name and full-path pairs. Every view change is posted to the
 * UI thread: the empty notice is shown when the folder is missing or empty, otherwise it is hidden
 * and a new adapter is set on the list. The fragment's activity, emptyView and recyclerView must
 * already be set before run() is called.
 */
package app.transfer;

import android.view.View;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

public class FileListLoader implements Runnable {

    public final RecentFragment fragment;

    public FileListLoader(RecentFragment recentFragment) { fragment = recentFragment; }

    @Override
    public void run() {

        File dir=new File (RecentFragment.getBasePath(fragment)+fragment.currentPath+"/");
        if(dir.exists()) {

            String files[]=dir.list();
            // dir.list() gives null when the path cannot be listed as a folder; that and an empty
            // folder both show the empty notice.
            if(files==null || files.length==0)  {
                fragment.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.emptyView.setVisibility(View.VISIBLE);
                    }
                });
                return;

            }

            //Newest first
            Arrays.sort(files, new Comparator<String>() {
                @Override
                public int compare(String s, String t1) {
                    File f=new File((RecentFragment.getBasePath(fragment)+fragment.currentPath+"/")+s);
                    File f2=new File((RecentFragment.getBasePath(fragment)+fragment.currentPath+"/")+t1);
                    // Compares f2 against f1 so the later modified time sorts first, e.g. times
                    // 200 and 100 put the 200 file ahead; if either file no longer exists, names
                    // are compared ignoring case.
                    if(f.exists() && f2.exists()){
                        return Long.compare(f2.lastModified(), f.lastModified());
                    }else{
                        return s.compareToIgnoreCase(t1);
                    }

                }
            });

            fragment.files = new StringPair[files.length];

            for (int i = 0; i < files.length; i++) {
                fragment.files[i] = new StringPair(files[i], RecentFragment.getBasePath(fragment) + fragment.currentPath + "/" + files[i]);

            }

            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    fragment.emptyView.setVisibility(View.GONE);
                    //Setup the file location adapter
                    fragment.adapter = new RecentFilesAdapter(fragment.files, fragment.activity, fragment.adapterListener);
                    fragment.recyclerView.setAdapter(fragment.adapter);

                    if (!fragment.recyclerView.isComputingLayout()) fragment.adapter.notifyDataSetChanged();
                }
            });

        }else{
            fragment.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.emptyView.setVisibility(View.VISIBLE);
                }
            });

            return;
        }
    }
}
