/*
 * Exercises the send screen's file picker on a small tree written in the storage root. It covers
 * browsing folders and the path bar, checking files and folders into the selection, the send
 * intent's extras, the menu actions, removal from the selected list, configuration changes, and
 * the name, date and size comparators. Each test starts from start(), which opens the picker
 * through the main screen's send button and keeps the first tab's DirectoryHolder in files. The
 * helpers row, holder, tap and check all read files.items and files.recyclerView, so they act on
 * whatever folder is open at the time of the call.
 */
package com.ztech.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import app.transfer.DateAscComparator;
import app.transfer.DateDescComparator;
import app.transfer.DirectoryHolder;
import app.transfer.FileSizeReverseComparator;
import app.transfer.FileSizeComparator;
import app.transfer.SizeDescComparator;
import app.transfer.FileItem;
import app.transfer.FileTimeComparator;
import app.transfer.FileTimeReverseComparator;
import app.transfer.NameAscComparator;
import app.transfer.NameDescComparator;
import app.transfer.RecentFragment;
import app.transfer.SizeComparator;

@RunWith(RobolectricTestRunner.class)
public class ActivitySelectTest {

    private String root;
    private ActivityController<ActivitySelect> screen;
    private ActivitySelect select;
    private DirectoryHolder files;

    /**
     * Creates parent folders, writes size zero bytes and then sets the modification time. Setting
     * the time last means the write does not overwrite it. The file is returned so callers can
     * chain on it, for example to reach its parent folder.
     */
    static File write(File file, int size, long modified) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        file.setLastModified(modified);
        return file;
    }

    @Before
    public void start() throws IOException {
        root = Phone.mountStorage();
        // Docs ends up holding one file and one folder, which is why its row reports "2 items".
        write(new File(root + "Docs/a.txt"), 3, 1000000000000L);
        write(new File(root + "Docs/Deep/b.txt"), 5, 1000000000000L);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_send).performClick();
        screen = Robolectric.buildActivity(ActivitySelect.class, shadowOf(main).getNextStartedActivity()).setup();
        select = screen.get();
        Phone.idle();
        files = select.pagerAdapter.firstTab;
    }

    /**
     * Returns the index of a name in the open folder's items, and fails the test with that name
     * when it is not listed.
     */
    private int row(String name) {
        for (int i = 0; i < files.items.length; i++) {
            if (files.items[i].name.equals(name)) return i;
        }
        throw new AssertionError(name);
    }

    /**
     * Scrolls first so the row is laid out; without that, findViewHolderForAdapterPosition returns
     * null for a row off screen.
     */
    private RecyclerView.ViewHolder holder(RecyclerView list, int position) {
        list.scrollToPosition(position);
        Phone.idle();
        return list.findViewHolderForAdapterPosition(position);
    }

    private void tap(String name) {
        holder(files.recyclerView, row(name)).itemView.performClick();
        Phone.idle();
    }

    /**
     * Toggles the row's checkbox to select it, whereas tap clicks the whole row, which opens a
     * folder.
     */
    private void check(String name) {
        ((CheckBox) holder(files.recyclerView, row(name)).itemView.findViewById(R.id.item_file_checkbox01)).toggle();
        Phone.idle();
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < files.items.length; i++) names.add(files.items[i].name);
        return names;
    }

    @Test
    public void browsingAndChoosing() {
        assertEquals(root, files.currentPath);
        TextView info = holder(files.recyclerView, row("Docs")).itemView.findViewById(R.id.item_file_textView02);
        assertEquals("2 items", info.getText().toString());
        tap("Docs");
        assertEquals(root + "Docs/", files.currentPath);
        assertEquals(Arrays.asList("a.txt", "Deep"), names());
        // One step down gives the path bar two entries, the root and Docs.
        assertEquals(2, files.pathRecyclerView.getAdapter().getItemCount());

        check("a.txt");
        check("Deep");
        assertTrue(select.isSelected(root + "Docs/a.txt"));
        // A checked folder goes into directories rather than the file selection, and both kinds
        // together make the "2 selected" count.
        assertEquals(Arrays.asList(root + "Docs/Deep"), select.directories);
        assertEquals(2, select.selectedRecyclerView.getAdapter().getItemCount());
        assertEquals("2 selected", select.countText.getText().toString());

        // The first path-bar entry returns to the root. Coming back into Docs must then restore
        // both check marks from the selection.
        holder(files.pathRecyclerView, 0).itemView.performClick();
        Phone.idle();
        assertEquals(root, files.currentPath);
        tap("Docs");
        assertTrue(files.items[row("a.txt")].checked);
        assertTrue(files.items[row("Deep")].checked);
        check("a.txt");
        assertFalse(select.isSelected(root + "Docs/a.txt"));

        // Entering Deep and pressing home must bring the path bar back to a single entry.
        tap("Deep");
        select.findViewById(R.id.files_home).performClick();
        Phone.idle();
        assertEquals(root, files.currentPath);
        assertEquals(1, files.pathRecyclerView.getAdapter().getItemCount());

        // The send selection is now Deep and Docs as folders, a.txt added directly, and one app.
        check("Docs");
        select.addApp("Notes", "/data/app/notes.apk");
        select.addFile(root + "Docs/a.txt");
        Phone.idle();
        select.sendButton.performClick();
        Intent sent = shadowOf(select).getNextStartedActivity();
        assertEquals(ActivitySender.class.getName(), sent.getComponent().getClassName());
        // The extras split the selection into files, folders, app names and app paths. Folders
        // keep the order they were chosen, so Deep comes before Docs.
        assertArrayEquals(new String[]{root + "Docs/a.txt"}, sent.getStringArrayExtra("files"));
        assertArrayEquals(new String[]{root + "Docs/Deep", root + "Docs"}, sent.getStringArrayExtra("folders"));
        assertArrayEquals(new String[]{"Notes"}, sent.getStringArrayExtra("app_names"));
        assertArrayEquals(new String[]{"/data/app/notes.apk"}, sent.getStringArrayExtra("app_paths"));
    }

    /**
     * Copies the current configuration, flips its orientation, swaps width and height, and applies
     * it as a configuration change. Callers read screen.get() again afterwards rather than keeping
     * the old instance.
     */
    private static void turn(ActivityController<?> screen) {
        Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
        turned.orientation = turned.orientation == Configuration.ORIENTATION_PORTRAIT
                ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        turned.screenWidthDp = turned.screenHeightDp;
        // The old width is read again from the live configuration, because the copy's
        // screenWidthDp was already overwritten by the line above.
        turned.screenHeightDp = screen.get().getResources().getConfiguration().screenWidthDp;
        screen.configurationChange(turned);
        Phone.idle();
    }

    @Test
    public void turningThePhoneKeepsTheSelectionAndTheFtpHelp() throws Exception {
        check("Docs");
        turn(screen);
        // After the change, the count still reports the one folder checked before it.
        assertEquals("1 selected", screen.get().countText.getText().toString());
        tap("Docs");
        shadowOf(screen.get()).clickMenuItem(R.id.menu_select_all);
        // Select-all completes after the click returns, so the test polls until a.txt appears in
        // selectedPaths.
        Phone.waitFor(() -> screen.get().selectedPaths.contains(root + "Docs/a.txt"));

        // The FTP help dialog must still be showing after the same kind of turn.
        ActivityController<ActivityFTP> ftp = Robolectric.buildActivity(ActivityFTP.class).setup();
        ftp.get().findViewById(R.id.ftp_help_button).performClick();
        Phone.idle();
        turn(ftp);
        assertTrue(ftp.get().helpDialog.isShowing());
    }

    @Test
    public void theMenuSelectsAllDeselectsAllAndSorts() throws Exception {
        tap("Docs");
        shadowOf(select).clickMenuItem(R.id.menu_select_all);
        // The closing of files.dialog is what the test waits on before reading the selection.
        Phone.waitFor(() -> !files.dialog.isShowing());
        assertEquals(Arrays.asList(root + "Docs/a.txt"), select.selectedPaths);
        assertEquals(Arrays.asList(root + "Docs/Deep"), select.directories);
        assertTrue(files.items[0].checked && files.items[1].checked);

        shadowOf(select).clickMenuItem(R.id.menu_deselect_all);
        Phone.waitFor(() -> !files.dialog.isShowing());
        assertTrue(select.selectedPaths.isEmpty() && select.directories.isEmpty());

        // Name descending puts Deep before a.txt, and size ascending puts a.txt back in front.
        shadowOf(select).clickMenuItem(R.id.menu_sort_name_desc);
        assertEquals(Arrays.asList("Deep", "a.txt"), names());
        shadowOf(select).clickMenuItem(R.id.menu_sort_size_asc);
        assertEquals(Arrays.asList("a.txt", "Deep"), names());
    }

    @Test
    public void theRemoveButtonTakesOutAppsFoldersAndFilesKeepingTheScrollPlace() {
        select.addApp("Notes", "/data/app/notes.apk");
        select.addDirectory(root + "Docs");
        for (int i = 0; i < 30; i++) select.addFile(root + "f" + i);
        Phone.idle();
        RecyclerView list = select.selectedRecyclerView;

        holder(list, 0).itemView.findViewById(R.id.item_selected_button01).performClick();
        assertFalse(select.containsAppPath("/data/app/notes.apk") || select.containsAppName("Notes"));
        holder(list, 0).itemView.findViewById(R.id.item_selected_button01).performClick();
        assertTrue(select.directories.isEmpty());

        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(20, 0);
        Phone.idle();
        list.findViewHolderForAdapterPosition(21).itemView.findViewById(R.id.item_selected_button01).performClick();
        Phone.idle();
        assertFalse(select.isSelected(root + "f21"));
        assertEquals(29, select.selectedEntries.length);
        assertEquals(20, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void theComparatorsOrderFilesAndFoldersAndFallBackToNamesForMissingFiles() throws IOException {
        // The comparators are given bare names and look each one up under files.currentPath, so it
        // is pointed at a fresh folder before the files are written.
        files.currentPath = root + "sort/";
        write(new File(files.currentPath + "big.bin"), 20, 3000000000000L);
        write(new File(files.currentPath + "Small.bin"), 10, 2000000000000L);
        // The folder's time is set after its child is written, because creating x inside it
        // changes the folder's own modification time.
        write(new File(files.currentPath + "old/x"), 1, 1000000000000L).getParentFile().setLastModified(1000000000000L);
        write(new File(files.currentPath + "Zed/x"), 1, 1000000000000L).getParentFile().setLastModified(4000000000000L);
        // Name order ignores case: big.bin, old, Small.bin, Zed. Times are old 1e12, Small.bin
        // 2e12, big.bin 3e12 and Zed 4e12 ms, which gives the two date orders. In size ascending,
        // Small.bin at 10 bytes comes before big.bin at 20 and both files precede the folders.
        // Size descending reverses that but still lists the folders as old, then Zed.
        String[] names = {"Small.bin", "Zed", "big.bin", "old"};
        assertOrder(new NameAscComparator(files), names, "big.bin", "old", "Small.bin", "Zed");
        assertOrder(new NameDescComparator(files), names, "Zed", "Small.bin", "old", "big.bin");
        assertOrder(new DateAscComparator(files), names, "old", "Small.bin", "big.bin", "Zed");
        assertOrder(new DateDescComparator(files), names, "Zed", "big.bin", "Small.bin", "old");
        assertOrder(new SizeComparator(files), names, "Small.bin", "big.bin", "old", "Zed");
        assertOrder(new SizeDescComparator(files), names, "old", "Zed", "big.bin", "Small.bin");

        // A name with no file behind it sorts after an existing file in both date and both size
        // orders. So compare is positive when the missing name comes first and negative when it
        // comes second.
        Comparator[] byFile = {new DateAscComparator(files), new DateDescComparator(files),
                new SizeComparator(files), new SizeDescComparator(files)};
        for (Comparator comparator : byFile) {
            assertTrue(comparator.compare("gone", "big.bin") > 0);
            assertTrue(comparator.compare("big.bin", "gone") < 0);
        }
    }

    /**
     * Forty equal files make every pair a tie. Forty is above the length where Java's object sort
     * stops using plain insertion and starts merging runs, and that merging can throw on a
     * comparator that breaks its contract. Each comparator must also return exactly 0 for two
     * equal entries.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void theDateAndSizeComparatorsGiveZeroForEqualKeysSoManyTiesSort() throws Exception {
        files.currentPath = root + "ties/";
        String[] names = new String[40];
        FileItem[] apps = new FileItem[40];
        for (int i = 0; i < 40; i++) {
            names[i] = "f" + i;
            apps[i] = new FileItem(names[i], write(new File(files.currentPath + names[i]), 7, 1000000000000L).getPath(), null);
        }
        for (Comparator comparator : new Comparator[]{new DateAscComparator(files), new DateDescComparator(files),
                new SizeComparator(files), new SizeDescComparator(files)}) {
            Arrays.sort(names.clone(), comparator);
            assertEquals(0, comparator.compare("f0", "f1"));
        }
        for (Comparator comparator : new Comparator[]{new FileTimeComparator(null), new FileTimeReverseComparator(null),
                new FileSizeReverseComparator(null), new FileSizeComparator(null)}) {
            Arrays.sort(apps.clone(), comparator);
            assertEquals(0, comparator.compare(apps[0], apps[1]));
        }

        // Received files, newest first: 200 files over three dates.
        Random dates = new Random(1);
        for (int i = 0; i < 200; i++) {
            // 1 + nextInt(3) gives 1e12, 2e12 or 3e12 ms, so the 200 files share only three times.
            // The fixed seed makes the same mix on every run.
            write(new File(root + "Share/Document/" + i + ".txt"), 1, 1000000000000L * (1 + dates.nextInt(3)));
        }
        ActivityRecent recent = Robolectric.buildActivity(ActivityRecent.class).setup().get();
        ((ViewPager2) recent.findViewById(R.id.recent_viewPager)).setCurrentItem(3, false);
        Phone.idle();
        RecentFragment documents = (RecentFragment) recent.getSupportFragmentManager().findFragmentByTag("f3");
        Phone.waitFor(() -> documents.adapter != null);
        for (int i = 1; i < 200; i++) {
            // Each entry's second field is a path, and each file's time must be no later than the
            // one before it.
            assertTrue(new File(documents.files[i - 1].second).lastModified() >= new File(documents.files[i].second).lastModified());
        }
    }

    /**
     * Sorts a copy, so the caller's names array keeps its input order for the next comparator.
     */
    @SuppressWarnings("unchecked")
    private static void assertOrder(Comparator comparator, String[] names, String... expected) {
        String[] sorted = names.clone();
        Arrays.sort(sorted, comparator);
        assertArrayEquals(expected, sorted);
    }
}
