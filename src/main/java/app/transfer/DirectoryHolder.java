/*
 * Browses the device's storage so files and folders can be checked into the activity's selection.
 * openFolder saves the scroll place and rows of the folder being left on the three folder stacks,
 * pushes the new folder onto pathStack and nameStack, and relists. onPathClick pops those stacks
 * back to a breadcrumb and reuses the saved rows without relisting. The listener mirrors each
 * checkbox into the activity's file or directory selection, and updateCheckStates reads that
 * selection back into the rows. currentPath must end with "/" because every child path is built by
 * plain concatenation.
 */
package app.transfer;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivityMain;
import com.ztech.share.ActivitySelect;
import com.ztech.share.R;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Stack;

/**
 * The Files tab: lists a folder of the first mounted root, opens folders, and checks files and
 * folders into the activity's selection. The breadcrumb leads back to each folder above.
 */
public class DirectoryHolder extends Fragment implements PathAdapter.PathSelectListener {

    public ActivitySelect activity;
    /**
     * A row per entry of currentPath.
     */
    public ListItem[] items;
    /**
     * The folder shown, ending with "/".
     */
    public String currentPath;
    public RecyclerView recyclerView;
    public RecyclerView pathRecyclerView;
    public FileListAdapter adapter;
    public AlertDialog dialog;
    public SortOrder sortOrder;
    /**
     * For each breadcrumb: its folder and its label.
     */
    public Stack<String> pathStack = new Stack<>();
    /**
     * pathStack and nameStack also hold the start folder, so they have one entry more than the
     * three stacks below.
     */
    public Stack<String> nameStack = new Stack<>();
    /**
     * For each folder above this one: its first visible row, that row's offset, and its rows.
     */
    public Stack<Integer> positionStack = new Stack<>();
    public Stack<Integer> offsetStack = new Stack<>();
    public Stack<ListItem[]> parentStack = new Stack<>();

    /**
     * Rows call back with their position in items, so items must still be the array the current
     * adapter was built from.
     */
    public final FileListAdapter.FileListener listener = new FileListAdapter.FileListener() {
        @Override
        public void onItemChecked(int p, boolean isChecked) {
            items[p].checked = isChecked;
            String path = currentPath + items[p].name;
            // The path decides between the directory selection and the file selection, so a folder
            // is tracked as a single directory entry.
            if (new File(path).isDirectory()) {
                if (isChecked) activity.addDirectory(path);
                else activity.removeDirectory(path);
            } else if (isChecked) {
                activity.addFile(path);
            } else {
                activity.removeFile(path);
            }
        }

        @Override
        public void onItemClicked(int p) {
            // Tapping a file row does nothing; only folders open.
            if (new File(currentPath + items[p].name).isDirectory()) openFolder(items[p].name);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sortOrder = SortOrder.NAME_ASCENDING;
        activity = (ActivitySelect) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_files, container, false);
        recyclerView = view.findViewById(R.id.files_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        pathRecyclerView = view.findViewById(R.id.files_path_recyclerView);
        pathRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        View home = view.findViewById(R.id.files_home);
        home.setOnClickListener(new ResetSelectionListener(this));
        // Runs the home button's listener once while the view is being built, before it is
        // returned.
        home.performClick();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the checks from the activity's selection, so selection changes made while this
        // tab was in the background appear here.
        updateCheckStates();
        // RecyclerView throws if it is told to refresh while it is computing a layout, so the
        // refresh is skipped then.
        if (!recyclerView.isComputingLayout()) adapter.notifyDataSetChanged();
    }

    /**
     * Back to the start folder, the first mounted root.
     */
    public void clearBrowseState() {
        currentPath = ActivityMain.getStorageRoots(activity)[0];
        pathStack.push(currentPath);
        // The start folder's breadcrumb label is its full path.
        nameStack.push(currentPath);
    }

    /**
     * Lists currentPath into items, in sortOrder.
     */
    public void loadCurrentDirectory() {
        String[] names = new File(currentPath).list();
        // File.list gives null when the folder can't be listed, so such a folder shows no rows.
        if (names == null) names = new String[0];
        Comparator comparator;
        // The default branch covers NAME_ASCENDING. Each comparator gets this holder so it can
        // resolve names against currentPath.
        switch (sortOrder) {
            case NAME_DESCENDING:
                comparator = new NameDescComparator(this);
                break;
            case MODIFIED_ASCENDING:
                comparator = new DateAscComparator(this);
                break;
            case MODIFIED_DESCENDING:
                comparator = new DateDescComparator(this);
                break;
            case SIZE_ASCENDING:
                comparator = new SizeComparator(this);
                break;
            case SIZE_DESCENDING:
                comparator = new SizeDescComparator(this);
                break;
            default:
                comparator = new NameAscComparator(this);
                break;
        }
        Arrays.sort(names, comparator);
        items = new ListItem[names.length];
        for (int i = 0; i < names.length; i++) {
            File file = new File(currentPath + names[i]);
            String[] children = file.list();
            items[i] = new ListItem();
            items[i].name = names[i];
            // A folder shows its child count, and 0 if its children can't be listed; a file shows
            // its formatted length.
            items[i].info = file.isDirectory() ? (children == null ? 0 : children.length) + " items"
                    : Formatter.formatFileSize(activity, file.length());
            items[i].icon = activity.getDrawable(file.isDirectory() ? R.drawable.ic_folder_24dp : R.drawable.ic_file);
            // An unreadable entry still gets a row, but marked as disabled.
            items[i].enabled = file.canRead();
        }
        updateCheckStates();
    }

    /**
     * Checks the rows that are in the activity's selection.
     */
    public void updateCheckStates() {
        for (ListItem item : items) {
            String path = currentPath + item.name;
            // A row is checked either as a selected file or as a path in the activity's
            // directories.
            item.checked = activity.isSelected(path) || activity.directories.contains(path);
        }
    }

    public void showDirectory() {
        loadCurrentDirectory();
        showItems();
    }

    public void showItems() {
        // Each listing gets a new adapter rather than a refresh, and the breadcrumb is rebuilt
        // with it.
        adapter = new FileListAdapter(listener, items, activity, currentPath);
        recyclerView.setAdapter(adapter);
        refreshBrowserViews(this);
    }

    public void openFolder(String name) {
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // This is -1 when no row is visible; findViewByPosition then finds nothing and the offset
        // falls back to 0.
        int position = manager.findFirstVisibleItemPosition();
        View first = manager.findViewByPosition(position);
        positionStack.push(position);
        // The top edge of the first visible row lets scrollToPositionWithOffset restore the exact
        // pixel position later.
        offsetStack.push(first == null ? 0 : first.getTop());
        parentStack.push(items);
        currentPath = currentPath + name + "/";
        pathStack.push(currentPath);
        nameStack.push(name);
        showDirectory();
    }

    /**
     * Goes back to the folder of that breadcrumb, with its rows and scroll place as they were.
     */
    @Override
    public void onPathClick(int position) {
        // The last breadcrumb is the current folder, so clicking it returns here and nothing
        // changes.
        if (position < 0 || position >= nameStack.size() - 1) return;
        int row = 0;
        int offset = 0;
        // Example: breadcrumbs root, A, B and a click on 0 pop twice; the last pop leaves row,
        // offset and items as they were for the root.
        while (nameStack.size() > position + 1) {
            nameStack.pop();
            pathStack.pop();
            row = positionStack.pop();
            offset = offsetStack.pop();
            items = parentStack.pop();
        }
        currentPath = pathStack.peek();
        updateCheckStates();
        showItems();
        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(row, offset);
    }

    public static void refreshBrowserViews(DirectoryHolder holder) {
        holder.pathRecyclerView.setAdapter(new PathAdapter(holder.nameStack, holder));
        // Keeps the newest breadcrumb, the current folder, in view.
        holder.pathRecyclerView.scrollToPosition(holder.nameStack.size() - 1);
    }
}
