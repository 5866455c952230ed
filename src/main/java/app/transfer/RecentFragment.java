package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivityRecent;

import java.io.File;

/**
 * Lists files in the folder named after the app under shared storage, or in its subfolder
 * currentPath.
 */
public class RecentFragment extends Fragment {

    public String currentPath;

    public ActivityRecent activity;

    public RecyclerView recyclerView;

    public StringPair[] files;

    public RecentFilesAdapter adapter;

    public TextView emptyView;

    /**
     * An empty path lists the app folder itself.
     */
    public RecentFragment(){
        currentPath="";
    }

    public RecentFragment(String curPath){
        currentPath=curPath;
    }

    public RecentFilesAdapter.RecentListener adapterListener = new CategoryFragmentListener(this);

    /**
     * Hands the adapter's row taps back to this fragment.
     */
    public static class CategoryFragmentListener implements RecentFilesAdapter.RecentListener {
        public final RecentFragment this$0;

        public CategoryFragmentListener(RecentFragment fragment) {
            this$0 = fragment;
        }
    }


    /**
     * Finds the storage root by dropping the last four segments of the app's external files dir.
     * Example: /storage/emulated/0/Android/data/pkg/files splits into 8 parts. Keeping the first 4
     * gives /storage/emulated/0/, and the app name plus a slash are appended.
     */
    public static String getBasePath(RecentFragment fragment){
        // Used when no external files dir is available.
        String basePath = "/storage/emulated/0/";
        File extStoreRoot = fragment.activity.getExternalFilesDir(null);
        if (extStoreRoot != null) {
            String mExtStoreRoot = extStoreRoot.getPath();
            String[] paths = mExtStoreRoot.split("/");

            StringBuilder base = new StringBuilder();
            for (int i = 0; i < (paths.length - 4); i++) {
                base.append(paths[i]).append("/");
            }
            basePath = base.toString();
        }

        basePath += (fragment.activity.getString(com.ztech.share.R.string.app_name)) + "/";

        return basePath;
    }

    /**
     * Each call starts a fresh list load on a background thread.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Load the file list in a separate thread
        new Thread(new FileListLoader(this)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //Get this Fragments client Activity
        activity = (ActivityRecent) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //Create the ListView user interface
        View fragView = inflater.inflate(com.ztech.share.R.layout.fragment_recent, container, false);

        //Get references to the user interface components
        recyclerView = (RecyclerView) fragView.findViewById(com.ztech.share.R.id.recent_recyclerView01);
        emptyView=(TextView)fragView.findViewById(com.ztech.share.R.id.recent_textView);

        //Create a layout manager to position the views in the list
        LinearLayoutManager linearManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearManager);

        return fragView;
    }


}
