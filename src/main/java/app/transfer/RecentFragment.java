package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivityMain;
import com.ztech.share.ActivityRecent;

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
     * The folder that transfers save into: the chosen storage location, then the app name plus
     * a slash.
     */
    public static String getBasePath(RecentFragment fragment){
        return ActivityMain.getSavePath(fragment.activity);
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
