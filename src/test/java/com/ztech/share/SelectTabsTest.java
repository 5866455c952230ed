/*
 * Robolectric tests for the selection screen's tabs, by pager index: Files 0, apps 1, images 2,
 * video 3 and audio 4. Media is a content provider registered under the "media" authority, and it
 * serves three fixed rows per media type from static state that start resets. open builds a fresh
 * main screen, follows its Send click into ActivitySelect and switches to a tab. The tabs load off
 * the main thread, so tests poll with Phone.waitFor until an adapter field is set or a progress
 * dialog closes before asserting. mediaTab is the shared routine for the three media tabs; each of
 * those tests passes suppliers that name the fields of its own fragment.
 */
package com.ztech.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.app.Dialog;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.transfer.AppListFragment;
import app.transfer.AudioFragment;
import app.transfer.DirectoryHolder;
import app.transfer.FileSizeReverseComparator;
import app.transfer.FileSizeComparator;
import app.transfer.FileItem;
import app.transfer.FileTimeComparator;
import app.transfer.FileTimeReverseComparator;
import app.transfer.ImageFragment;
import app.transfer.NameComparator;
import app.transfer.ReverseNameComparator;
import app.transfer.VideoFragment;

@RunWith(RobolectricTestRunner.class)
public class SelectTabsTest {

    /**
     * The phone's media store: rows of _id, _data, _display_name, date_modified and _size for
     * images, video and audio, sorted as asked; a sort column named in rejected is refused.
     */
    public static class Media extends ContentProvider {
        /**
         * The order of COLUMNS is the index space for both the sort lookup and the projection
         * lookup in query.
         */
        static final String[] COLUMNS = {"_id", "_data", "_display_name", "date_modified", "_size"};
        /**
         * Keyed by media type. The map is static and shared by every test, so start clears and
         * refills it.
         */
        static final Map<String, List<Object[]>> rows = new HashMap<>();
        /**
         * Null lets every column in COLUMNS be sorted on; a name here makes sorting by that column
         * fail as an unknown column would.
         */
        static String rejected;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The second path segment picks the table, so a URI whose second segment is not
            // images, video or audio gets no rows. The rows are copied, so sorting never reorders
            // the stored lists between queries.
            List<Object[]> found = new ArrayList<>(rows.getOrDefault(uri.getPathSegments().get(1), new ArrayList<>()));
            if (sortOrder != null && !sortOrder.isEmpty()) {
                // The sort order is expected as a column and a direction: "date_modified DESC"
                // splits to ["date_modified", "DESC"], and any direction other than DESC sorts
                // ascending.
                String[] order = sortOrder.split(" ");
                int column = Arrays.asList(COLUMNS).indexOf(order[0]);
                // Throwing here is what sends the app to its unsorted retry, as
                // aRejectedSortColumnIsRetriedUnsortedForEveryMediaTab checks.
                if (column < 0 || order[0].equals(rejected)) throw new IllegalArgumentException("no such column: " + order[0]);
                // Values compare as they are stored: Long for ids, dates and sizes, String for
                // paths and names.
                Comparator<Object[]> by = Comparator.comparing(row -> (Comparable) row[column]);
                found.sort(order[1].equals("DESC") ? by.reversed() : by);
            }
            // The cursor uses the caller's projection, so its columns come back in the order asked
            // for.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : found) {
                Object[] values = new Object[projection.length];
                // Each projected name is looked up in COLUMNS; a name outside it gives index -1,
                // which throws on the array access.
                for (int i = 0; i < projection.length; i++) values[i] = row[Arrays.asList(COLUMNS).indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private String root;
    private ActivitySelect select;
    private ActivityController<ActivitySelect> screen;

    @Before
    public void start() {
        // Storage is mounted first, since the rows' paths and the Files tab both hang off this
        // root.
        root = Phone.mountStorage();
        Media.rows.clear();
        Media.rejected = null;
        for (String type : new String[]{"images", "video", "audio"}) {
            // Rows as (id, date, size): b (1, 300, 10), a (2, 100, 30), c (3, 200, 20). By date
            // descending that is b, c, a; by name a, b, c; unsorted b, a, c.
            Media.rows.put(type, Arrays.asList(
                    new Object[]{1L, root + "b-" + type, "b-" + type, 300L, 10L},
                    new Object[]{2L, root + "a-" + type, "a-" + type, 100L, 30L},
                    new Object[]{3L, root + "c-" + type, "c-" + type, 200L, 20L}));
        }
        // Registering under "media" makes queries on that authority reach this provider instead of
        // the platform's media store.
        Robolectric.setupContentProvider(Media.class, "media");
    }

    /**
     * Each call builds new activities and replaces select and screen, so a test can open several
     * times and always sees the latest screen.
     */
    private void open(int tab) {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_send).performClick();
        screen = Robolectric.buildActivity(ActivitySelect.class, shadowOf(main).getNextStartedActivity()).setup();
        select = screen.get();
        // Switching without smooth scrolling, then idling, makes the tab current before the caller
        // looks at it.
        select.viewPager.setCurrentItem(tab, false);
        Phone.idle();
    }

    /**
     * A RecyclerView has holders only for laid-out rows, so the row is scrolled into view and the
     * looper idled before its holder is looked up.
     */
    private static CheckBox checkBox(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        Phone.idle();
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * A media tab: its list, adapter, paths and checks in list order, and progress dialog.
     */
    private void mediaTab(int tab, String type, int checkBoxId, Supplier<RecyclerView> list, Supplier<Object> adapter,
                          Supplier<String[]> paths, Supplier<boolean[]> checks, Supplier<Dialog> dialog) throws Exception {
        // The tab loads off the main thread, so nothing is asserted until its adapter exists.
        open(tab);
        Phone.waitFor(() -> adapter.get() != null);
        String a = root + "a-" + type, b = root + "b-" + type, c = root + "c-" + type;
        // The default order is newest first: dates 300, 200, 100 give b, c, a.
        assertArrayEquals(new String[]{b, c, a}, paths.get());
        // Two clicks on row 0 select and then deselect b; the click on row 1 leaves c checked for
        // the sort step.
        checkBox(list.get(), 0, checkBoxId).performClick();
        assertTrue(select.isSelected(b));
        checkBox(list.get(), 0, checkBoxId).performClick();
        assertFalse(select.isSelected(b));
        checkBox(list.get(), 1, checkBoxId).performClick();

        // Sorting replaces the adapter, so the wait is on a new adapter instance rather than a
        // non-null one.
        Object before = adapter.get();
        shadowOf(select).clickMenuItem(R.id.menu_sort_name_asc);
        Phone.waitFor(() -> adapter.get() != before);
        assertArrayEquals(new String[]{a, b, c}, paths.get());
        // The check follows the item and not the position: c moves from index 1 to index 2 after
        // sorting by name.
        assertArrayEquals(new boolean[]{false, false, true}, checks.get());

        // Select all runs behind a progress dialog; once it closes, selectedPaths is c, which was
        // already selected, and then a and b in list order.
        shadowOf(select).clickMenuItem(R.id.menu_select_all);
        Phone.waitFor(() -> !dialog.get().isShowing());
        assertEquals(Arrays.asList(c, a, b), select.selectedPaths);
        assertArrayEquals(new boolean[]{true, true, true}, checks.get());
        shadowOf(select).clickMenuItem(R.id.menu_deselect_all);
        Phone.waitFor(() -> !dialog.get().isShowing());
        assertTrue(select.selectedPaths.isEmpty());
        assertArrayEquals(new boolean[]{false, false, false}, checks.get());
    }

    @Test
    public void imagesTab() throws Exception {
        // The images fragment keeps its items in files and its dialog in loadingDialog, while
        // video and audio use items and dialog; the suppliers re-read these fields on each call
        // because sorting replaces them.
        Supplier<ImageFragment> images = () -> select.pagerAdapter.thirdTab;
        mediaTab(2, "images", R.id.item_image_checkBox, () -> images.get().recyclerView, () -> images.get().adapter,
                () -> Arrays.stream(images.get().files).map(item -> item.path).toArray(String[]::new),
                () -> checks(images.get().files.length, i -> images.get().files[i].selected),
                () -> images.get().loadingDialog);
    }

    @Test
    public void videosTab() throws Exception {
        Supplier<VideoFragment> videos = () -> select.pagerAdapter.fourthTab;
        mediaTab(3, "video", R.id.item_video_checkBox, () -> videos.get().recyclerView, () -> videos.get().adapter,
                () -> Arrays.stream(videos.get().items).map(item -> item.path).toArray(String[]::new),
                () -> checks(videos.get().items.length, i -> videos.get().items[i].selected),
                () -> videos.get().dialog);
    }

    @Test
    public void audioTab() throws Exception {
        Supplier<AudioFragment> audio = () -> select.pagerAdapter.fifthTab;
        mediaTab(4, "audio", R.id.item_audio_checkBox, () -> audio.get().recyclerView, () -> audio.get().adapter,
                () -> Arrays.stream(audio.get().items).map(item -> item.path).toArray(String[]::new),
                () -> checks(audio.get().items.length, i -> audio.get().items[i].selected),
                () -> audio.get().dialog);
    }

    /**
     * Builds the list's selected flags in list order for comparison with expected arrays.
     */
    private static boolean[] checks(int count, java.util.function.IntPredicate checked) {
        boolean[] checks = new boolean[count];
        for (int i = 0; i < count; i++) checks[i] = checked.test(i);
        return checks;
    }

    @Test
    public void comingBackWhileATabStillLoadsLeavesNoDialogOpen() throws Exception {
        List<Supplier<Object>> adapters = Arrays.asList(() -> select.pagerAdapter.secondTab.adapter,
                () -> select.pagerAdapter.thirdTab.adapter, () -> select.pagerAdapter.fourthTab.adapter,
                () -> select.pagerAdapter.fifthTab.adapter);
        // Each pass starts on the Files tab and moves to tab 1 to 4 while the screen is paused, so
        // that tab begins loading as the screen resumes. The quick pause and resume then leaves it
        // mid-load. Index tab - 1 picks that tab's adapter in adapters.
        for (int tab = 1; tab <= 4; tab++) {
            open(0);
            screen.pause();
            select.viewPager.setCurrentItem(tab, false);
            Phone.idle();
            // The tab starts loading as the screen comes back; the user leaves and returns before it ends.
            screen.resume().postResume().pause().resume().postResume();
            Phone.waitFor(() -> adapters.get(select.viewPager.getCurrentItem() - 1).get() != null);
            // getShownDialogs includes dialogs from earlier passes, so every dialog shown so far
            // must be closed.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aRejectedSortColumnIsRetriedUnsortedForEveryMediaTab() throws Exception {
        // With date sorting refused, each media tab falls back to the provider's stored order b,
        // a, c, which puts a at index 1.
        Media.rejected = "date_modified";
        open(2);
        Phone.waitFor(() -> select.pagerAdapter.thirdTab.adapter != null);
        assertEquals(root + "a-images", select.pagerAdapter.thirdTab.files[1].path);
        open(3);
        Phone.waitFor(() -> select.pagerAdapter.fourthTab.adapter != null);
        assertEquals(root + "a-video", select.pagerAdapter.fourthTab.items[1].path);
        open(4);
        Phone.waitFor(() -> select.pagerAdapter.fifthTab.adapter != null);
        assertEquals(root + "a-audio", select.pagerAdapter.fifthTab.items[1].path);
    }

    @Test
    public void appsTabListsUserAppsAndSelectsThem() throws Exception {
        // The APK files exist, so the apps tab can read their sizes; zebra.apk gets 10 and
        // apple.apk 20, which is why sorting by size ascending puts Zebra first.
        String zebraApk = ActivitySelectTest.write(new File(root + "zebra.apk"), 10, 1000L).getPath();
        String appleApk = ActivitySelectTest.write(new File(root + "apple.apk"), 20, 1000L).getPath();
        install("org.example.zebra", "Zebra", 0, zebraApk);
        install("org.example.apple", "Apple", 0, appleApk);
        // FLAG_SYSTEM marks this package, and the test expects it to be left out of the list.
        install("org.example.system", "System", ApplicationInfo.FLAG_SYSTEM, root + "system.apk");
        open(1);
        AppListFragment apps = select.pagerAdapter.secondTab;
        Phone.waitFor(() -> apps.adapter != null);
        List<String> names = new ArrayList<>();
        for (FileItem app : apps.apps) names.add(app.name);
        assertTrue(names.indexOf("Apple") >= 0 && names.indexOf("Apple") < names.indexOf("Zebra"));
        assertFalse(names.contains("System"));

        int zebra = names.indexOf("Zebra");
        // Checking an app records both its name and its APK path; the second click removes it
        // again.
        checkBox(apps.recyclerView, zebra, R.id.item_app_checkbox).performClick();
        assertTrue(select.containsAppName("Zebra") && select.containsAppPath(zebraApk));
        checkBox(apps.recyclerView, zebra, R.id.item_app_checkbox).performClick();
        assertFalse(select.containsAppName("Zebra"));

        shadowOf(select).clickMenuItem(R.id.menu_select_all);
        Phone.waitFor(() -> !apps.progressDialog.isShowing());
        // After select all, every listed app's path is selected, and the user-installed apps are
        // all that was listed.
        assertEquals(apps.apps.length, select.appPaths.size());
        shadowOf(select).clickMenuItem(R.id.menu_deselect_all);
        Phone.waitFor(() -> !apps.progressDialog.isShowing());
        assertTrue(select.appPaths.isEmpty());

        shadowOf(select).clickMenuItem(R.id.menu_sort_name_desc);
        Phone.waitFor(() -> !apps.progressDialog.isShowing());
        names.clear();
        for (FileItem app : apps.apps) names.add(app.name);
        assertTrue(names.indexOf("Zebra") < names.indexOf("Apple"));
        shadowOf(select).clickMenuItem(R.id.menu_sort_size_asc);
        Phone.waitFor(() -> !apps.progressDialog.isShowing());
        assertEquals(Arrays.asList(zebraApk, appleApk), Arrays.asList(apps.apps[0].path, apps.apps[1].path));
    }

    @Test
    public void theFileItemComparatorsOrderByNameTimeAndSizeAndFallBackToNames() throws IOException {
        // big: "beta", 20, newest; small: "Alpha", 10, middle; directory: "gamma", a folder and
        // oldest. A folder sorts as the smallest in size, and as the oldest by its modified time.
        FileItem big = new FileItem("beta", ActivitySelectTest.write(new File(root + "apps/big"), 20, 3000000000000L).getPath(), null);
        FileItem small = new FileItem("Alpha", ActivitySelectTest.write(new File(root + "apps/small"), 10, 2000000000000L).getPath(), null);
        File folder = new File(root + "apps/folder");
        folder.mkdirs();
        folder.setLastModified(1000000000000L);
        FileItem directory = new FileItem("gamma", folder.getPath(), null);
        FileItem[] items = {big, small, directory};
        assertOrder(new NameComparator(null), items, small, big, directory);
        assertOrder(new ReverseNameComparator(null), items, directory, big, small);
        assertOrder(new FileTimeComparator(null), items, directory, small, big);
        assertOrder(new FileTimeReverseComparator(null), items, big, small, directory);
        assertOrder(new FileSizeReverseComparator(null), items, big, small, directory);
        assertOrder(new FileSizeComparator(null), items, directory, small, big);

        // This path is never created; every file-based comparator puts the missing file after an
        // existing one, whichever way it is asked.
        FileItem gone = new FileItem("delta", root + "apps/gone", null);
        Comparator[] byFile = {new FileTimeComparator(null), new FileTimeReverseComparator(null),
                new FileSizeReverseComparator(null), new FileSizeComparator(null)};
        for (Comparator comparator : byFile) {
            assertTrue(comparator.compare(gone, big) > 0);
            assertTrue(comparator.compare(big, gone) < 0);
        }
    }

    @SuppressWarnings("unchecked")
    private static void assertOrder(Comparator comparator, FileItem[] items, FileItem... expected) {
        // The array is cloned, so each assertOrder call sorts the same starting order.
        FileItem[] sorted = items.clone();
        Arrays.sort(sorted, comparator);
        assertArrayEquals(expected, sorted);
    }

    @Test
    public void removingFromTheSelectedListUnchecksTheRowInItsTab() throws Exception {
        String report = ActivitySelectTest.write(new File(root + "report.pdf"), 10, 1000L).getPath();
        install("org.example.maps", "Maps", 0, ActivitySelectTest.write(new File(root + "maps.apk"), 10, 1000L).getPath());
        open(0);
        DirectoryHolder files = select.pagerAdapter.firstTab;
        int file = 0;
        while (!files.items[file].name.equals("report.pdf")) file++;
        // report.pdf is found by name, since its row index in the Files tab depends on what else
        // the root holds.
        checkBox(files.recyclerView, file, R.id.item_file_checkbox01).performClick();
        select.viewPager.setCurrentItem(1, false);
        Phone.idle();
        AppListFragment apps = select.pagerAdapter.secondTab;
        Phone.waitFor(() -> apps.adapter != null);
        int app = 0;
        while (!apps.apps[app].name.equals("Maps")) app++;
        checkBox(apps.recyclerView, app, R.id.item_app_checkbox).performClick();
        assertEquals("2 selected", select.countText.getText().toString());

        RecyclerView[] lists = {files.recyclerView, apps.recyclerView};
        int[] rows = {file, app};
        int[] checkBoxes = {R.id.item_file_checkbox01, R.id.item_app_checkbox};
        // The loop goes apps tab first, then Files; each pass removes the first row of the
        // selected list and expects that tab's own row to be unchecked.
        for (int tab = 1; tab >= 0; tab--) {
            select.viewPager.setCurrentItem(tab, false);
            Phone.idle();
            select.selectedRecyclerView.findViewHolderForAdapterPosition(0).itemView
                    .findViewById(R.id.item_selected_button01).performClick();
            Phone.idle();
            assertFalse(checkBox(lists[tab], rows[tab], checkBoxes[tab]).isChecked());
            // New rows are bound from the tab's flags.
            RecyclerView.Adapter adapter = lists[tab].getAdapter();
            lists[tab].setAdapter(null);
            lists[tab].setAdapter(adapter);
            Phone.idle();
        }
        assertFalse(select.containsAppName("Maps") || select.isSelected(report));
        assertEquals("0 selected", select.countText.getText().toString());
    }

    /**
     * The label goes in nonLocalizedLabel, so the app's name needs no resources, and sourceDir
     * points at the written APK that becomes the item's path.
     */
    private void install(String packageName, String label, int flags, String apk) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = apk;
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }
}
