/*
 * Builds a send selection out of three stores. These are selected file paths, folders, and apps
 * held as two lists that share indexes. Each add or remove goes through onSelectionChanged, which
 * rebuilds the entries on the UI thread and updates the list, the count and the Send button. The
 * options menu runs a tab's select-all or deselect-all task on a new thread behind a progress
 * dialog, or sets that tab's sort order and reloads it. The stores are CopyOnWriteArrayLists
 * because those tasks change them from worker threads while the UI thread reads them.
 */
package com.ztech.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.transfer.AppDeselectAllTask;
import app.transfer.AppListFragment;
import app.transfer.AppSelectAllTask;
import app.transfer.AudioFragment;
import app.transfer.AudioLoadTask;
import app.transfer.CheckAllRunnable;
import app.transfer.DeselectAllAudioTask;
import app.transfer.DeselectAllTask;
import app.transfer.DeselectAllFilesTask;
import app.transfer.DirectoryHolder;
import app.transfer.SelectedEntry;
import app.transfer.ImageFragment;
import app.transfer.ImageQueryTask;
import app.transfer.MainPagerAdapter;
import app.transfer.SelectAllAudioTask;
import app.transfer.SelectAllTask;
import app.transfer.SelectAllFilesTask;
import app.transfer.SelectedAdapter;
import app.transfer.SortOrder;
import app.transfer.UncheckAllRunnable;
import app.transfer.VideoFragment;
import app.transfer.VideoLoadTask;

/**
 * Chooses what to send: five tabs (files, apps, images, videos, audio) fill one selection, which
 * the list below them shows and the Send button hands to ActivitySender. The tabs' tasks change
 * the selection from worker threads.
 */
public class ActivitySelect extends AppCompatActivity {

    /**
     * The sort items of the options menu, in the order of SortOrder.
     */
    public static final int[] SORT_ITEMS = {R.id.menu_sort_name_asc, R.id.menu_sort_date_asc,
            R.id.menu_sort_size_asc, R.id.menu_sort_name_desc, R.id.menu_sort_date_desc,
            R.id.menu_sort_size_desc};

    public ActivitySelect context;
    public ViewPager2 viewPager;
    public MainPagerAdapter pagerAdapter;
    public final List<String> selectedPaths = new CopyOnWriteArrayList<>();
    public final List<String> directories = new CopyOnWriteArrayList<>();
    /**
     * appNames and appPaths are parallel lists: index i of each describes the same app. addApp and
     * removeApp always change both together.
     */
    public final List<String> appNames = new CopyOnWriteArrayList<>();
    public final List<String> appPaths = new CopyOnWriteArrayList<>();
    /**
     * Rebuilt in full by refreshSelection on every change; it is null until the first refresh
     * runs.
     */
    public SelectedEntry[] selectedEntries;
    public RecyclerView selectedRecyclerView;
    public SelectedAdapter selectedAdapter;
    public final SelectedAdapter.SelectionListener selectionListener = new SelectedItemListener(this);
    public int scrollPosition;
    public TextView countText;
    public Button sendButton;

    /**
     * Hands the selected list's remove buttons back to this activity.
     */
    public static class SelectedItemListener implements SelectedAdapter.SelectionListener {
        /**
         * The activity this listener was built for.
         */
        public final ActivitySelect this$0;

        public SelectedItemListener(ActivitySelect activity) {
            this$0 = activity;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select);
        context = this;
        viewPager = findViewById(R.id.select_viewPager);
        pagerAdapter = new MainPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        selectedRecyclerView = findViewById(R.id.select_recyclerView);
        selectedRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts with no items; the onSelectionChanged call at the end of onCreate gives
        // it its first entries.
        selectedAdapter = new SelectedAdapter(null, selectionListener, this);
        selectedRecyclerView.setAdapter(selectedAdapter);
        countText = findViewById(R.id.select_count);
        sendButton = findViewById(R.id.select_send);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivitySelect.this, ActivitySender.class);
                // These four extra keys are the ones ActivitySender.buildItems reads. Each array
                // is copied from its list at click time.
                intent.putExtra("files", selectedPaths.toArray(new String[0]));
                intent.putExtra("folders", directories.toArray(new String[0]));
                intent.putExtra("app_names", appNames.toArray(new String[0]));
                intent.putExtra("app_paths", appPaths.toArray(new String[0]));
                startActivity(intent);
            }
        });
        // Run once at start so the count reads "0 selected" and Send is disabled before anything
        // is chosen.
        onSelectionChanged();
    }

    public void addFile(String path) {
        // A path already in the list is not added again, but listeners are still notified.
        if (!isSelected(path)) selectedPaths.add(path);
        onSelectionChanged();
    }

    public void removeFile(String path) {
        // Removes the first equal path; a path that is not present leaves the list unchanged.
        selectedPaths.remove(path);
        onSelectionChanged();
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    public void addDirectory(String path) {
        if (!directories.contains(path)) directories.add(path);
        onSelectionChanged();
    }

    public void removeDirectory(String path) {
        directories.remove(path);
        onSelectionChanged();
    }

    /**
     * An app is identified by its path, so the same path under another name is not added a second
     * time.
     */
    public void addApp(String name, String path) {
        if (!containsAppPath(path)) {
            appNames.add(name);
            appPaths.add(path);
        }
        onSelectionChanged();
    }

    public void removeApp(String name, String path) {
        // The entry is found by path alone. The name and the path are then removed at that same
        // index, which keeps the two lists parallel.
        int index = appPaths.indexOf(path);
        if (index >= 0) {
            appNames.remove(index);
            appPaths.remove(index);
        }
        onSelectionChanged();
    }

    public boolean containsAppName(String name) {
        return appNames.contains(name);
    }

    public boolean containsAppPath(String path) {
        return appPaths.contains(path);
    }

    /**
     * Shows the selection again; the views change on the UI thread.
     */
    public void onSelectionChanged() {
        // The callers include worker-thread tasks, and views may only be touched on the UI thread.
        // Called on the UI thread, the runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The entries must be rebuilt before they are handed to the adapter and counted
                // below.
                refreshSelection();
                selectedAdapter.items = selectedEntries;
                selectedAdapter.notifyDataSetChanged();
                updateSelectionViews(ActivitySelect.this);
            }
        });
    }

    /**
     * Builds selectedEntries: the apps, then the folders, then the files.
     */
    public void refreshSelection() {
        List<SelectedEntry> entries = new ArrayList<>();
        for (int i = 0; i < appPaths.size(); i++) {
            // Every app row gets the platform's default activity icon, not the app's own icon.
            entries.add(new SelectedEntry(getPackageManager().getDefaultActivityIcon(), appNames.get(i),
                    appPaths.get(i), SelectedEntry.ItemType.APP));
        }
        for (String path : directories) {
            // A row is labelled with the last path segment; for example "/x/Album" shows "Album".
            entries.add(new SelectedEntry(getDrawable(R.drawable.ic_folder_24dp), new File(path).getName(), path,
                    SelectedEntry.ItemType.FOLDER));
        }
        for (String path : selectedPaths) {
            entries.add(new SelectedEntry(getDrawable(R.drawable.ic_file), new File(path).getName(), path,
                    SelectedEntry.ItemType.FILE));
        }
        selectedEntries = entries.toArray(new SelectedEntry[0]);
    }

    /**
     * Brings the check flags of each tab created so far, and its rows, in line with the selection.
     */
    public void updateTabs() {
        // The pager creates tabs lazily, so any tab reference may still be null and is skipped.
        // Only the first tab also needs its adapter notified here.
        if (pagerAdapter.firstTab != null) {
            pagerAdapter.firstTab.updateCheckStates();
            pagerAdapter.firstTab.adapter.notifyDataSetChanged();
        }
        if (pagerAdapter.secondTab != null) pagerAdapter.secondTab.updateSelection();
        if (pagerAdapter.thirdTab != null) pagerAdapter.thirdTab.updateCheckStates();
        if (pagerAdapter.fourthTab != null) pagerAdapter.fourthTab.updateSelection();
        if (pagerAdapter.fifthTab != null) pagerAdapter.fifthTab.updateSelection();
    }

    public static void updateSelectionViews(ActivitySelect select) {
        // Counts rows of every kind; for example one app, one folder and three files read "5
        // selected".
        select.countText.setText(select.selectedEntries.length + " selected");
        select.sendButton.setEnabled(select.selectedEntries.length > 0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        return true;
    }

    /**
     * Select all and Deselect all run the current tab's task behind its progress dialog; a sort
     * item sets the tab's order and lists it again.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Page index 0 to 4 maps to files, apps, images, videos and audio, matching the five tab
        // fields read below.
        int tab = viewPager.getCurrentItem();
        DirectoryHolder files = pagerAdapter.firstTab;
        AppListFragment apps = pagerAdapter.secondTab;
        ImageFragment images = pagerAdapter.thirdTab;
        VideoFragment videos = pagerAdapter.fourthTab;
        AudioFragment audio = pagerAdapter.fifthTab;
        if (item.getItemId() == R.id.menu_select_all || item.getItemId() == R.id.menu_deselect_all) {
            // Both menu items share this branch and differ only in which task is chosen.
            boolean all = item.getItemId() == R.id.menu_select_all;
            Runnable task;
            if (tab == 0) {
                // The files and apps tabs hold their dialog in a field; the other three tabs show
                // their own dialog.
                files.dialog = showProgressDialog();
                task = all ? new SelectAllFilesTask(files) : new DeselectAllFilesTask(files);
            } else if (tab == 1) {
                apps.progressDialog = showProgressDialog();
                task = all ? new AppSelectAllTask(apps) : new AppDeselectAllTask(apps);
            } else if (tab == 2) {
                images.showProgressDialog();
                task = all ? new CheckAllRunnable(images) : new UncheckAllRunnable(images);
            } else if (tab == 3) {
                videos.showLoadingDialog();
                task = all ? new SelectAllTask(videos) : new DeselectAllTask(videos);
            } else {
                audio.showLoadingDialog();
                task = all ? new SelectAllAudioTask(audio) : new DeselectAllAudioTask(audio);
            }
            // The task runs on a plain new thread and is not awaited; selection changes come back
            // through onSelectionChanged.
            new Thread(task).start();
            return true;
        }
        // The position in SORT_ITEMS picks the SortOrder constant at that same position. For
        // example, menu_sort_size_desc is index 5, so it chooses the sixth constant. Reordering
        // either one changes the mapping.
        for (int i = 0; i < SORT_ITEMS.length; i++) {
            if (item.getItemId() != SORT_ITEMS[i]) continue;
            SortOrder order = SortOrder.values()[i];
            if (tab == 0) {
                files.sortOrder = order;
                // The files and apps tabs reload on the calling thread. Images, videos and audio
                // show a dialog and query on a new thread.
                files.showDirectory();
            } else if (tab == 1) {
                apps.sortOrder = order;
                apps.loadApps();
            } else if (tab == 2) {
                images.sortOrder = order;
                images.showProgressDialog();
                new Thread(new ImageQueryTask(images)).start();
            } else if (tab == 3) {
                videos.sortOrder = order;
                videos.showLoadingDialog();
                new Thread(new VideoLoadTask(videos)).start();
            } else {
                audio.sortOrder = order;
                audio.showLoadingDialog();
                new Thread(new AudioLoadTask(audio)).start();
            }
            return true;
        }
        // Any item that is neither select or deselect nor a sort item goes to the superclass.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The dialog cannot be cancelled and is already showing when returned, so the task it was
     * shown for must dismiss it.
     */
    public AlertDialog showProgressDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(LayoutInflater.from(this).inflate(R.layout.dialog_refreshing, null))
                .setCancelable(false)
                .create();
        dialog.show();
        return dialog;
    }
}
