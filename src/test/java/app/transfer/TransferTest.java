/*
 * Tests whole transfers in Robolectric. It opens real ActivityReceiver and ActivitySender screens,
 * or drives a TransferFragment directly, and joins the two sides through a socket on 127.0.0.1.
 * The tests check the saved files and the screen state after a full transfer, naming of files
 * whose names are taken or hold dot segments, a storage check that fails, an unparsable item list,
 * and a connection that is retried. A last test leaves the screen halfway through a file. The
 * setup mounts storage, sets its free space, and runs AsyncTasks on a thread pool so both sides'
 * blocking tasks can run at once. The teardown destroys every opened screen and waits for its task
 * to end.
 */
package app.transfer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pInfo;
import android.os.AsyncTask;
import android.view.View;

import com.ztech.share.ActivityMain;
import com.ztech.share.ActivityReceiver;
import com.ztech.share.ActivitySender;
import com.ztech.share.Phone;
import com.ztech.share.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;

/**
 * A sending and a receiving TransferFragment, each in its own activity, over a socket on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    private String root;
    /**
     * Every screen opened through open() is recorded, so leave() can destroy it even when an
     * assertion fails.
     */
    private final List<ActivityController<? extends ActivityReceiver>> screens = new ArrayList<>();

    @Before
    public void start() {
        root = Phone.mountStorage();
        // Reports 100000 total, free and available blocks for root, so the transfer's storage
        // check passes unless a test sets stats of its own.
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        // Both sides' tasks block on the socket; a serial executor would run one side only and
        // never finish.
        ShadowPausedAsyncTask.overrideExecutor(Executors.newCachedThreadPool());
    }

    /**
     * Leaves every screen and waits until its task has ended.
     */
    @After
    public void leave() throws InterruptedException {
        for (ActivityController<? extends ActivityReceiver> screen : screens) {
            // The fragment is read before destroy, because afterwards the activity can no longer
            // be asked for it.
            TransferFragment transfer = transfer(screen.get());
            screen.destroy();
            if (transfer != null && transfer.task != null) {
                // Waiting for the task keeps it from running on into the next test while it still
                // writes files or holds the port.
                Phone.waitFor(() -> transfer.task.getStatus() == AsyncTask.Status.FINISHED);
            }
        }
        screens.clear();
    }

    private static File write(String path, int size) throws IOException {
        byte[] data = new byte[size];
        // Seeding with the size makes the contents repeatable, so files of the same size get the
        // same bytes.
        new Random(size).nextBytes(data);
        File file = new File(path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
        return file;
    }

    private <T extends ActivityReceiver> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so onResume has already
        // registered the P2P receiver.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static TransferFragment transfer(ActivityReceiver screen) {
        return (TransferFragment) screen.getSupportFragmentManager().findFragmentByTag("tag_transfer");
    }

    private static Intent selection(String[] appNames, String[] appPaths, String[] folders, String[] files) {
        // The same four keys that ActivitySelect writes and ActivitySender.buildItems reads.
        return new Intent().putExtra("app_names", appNames).putExtra("app_paths", appPaths)
                .putExtra("folders", folders).putExtra("files", files);
    }

    /**
     * Hosts a transfer the way the activities do once a group forms.
     */
    private TransferFragment begin(ActivityReceiver screen, TransferFragment transfer) {
        // commitNow attaches the fragment before returning, unlike the activities' commit(), so
        // its fields can be read right away.
        screen.getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_container, transfer, "tag_transfer").commitNow();
        return transfer;
    }

    private static WifiP2pInfo group(boolean owner) throws IOException {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        // The loopback address lets both sides, in this one process, meet on the same host.
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        return info;
    }

    private static void waitUntilDone(TransferFragment... transfers) throws InterruptedException {
        Phone.waitFor(() -> {
            for (TransferFragment transfer : transfers) {
                // items is null until the receiver has the list. A side counts as done once
                // itemIndex reaches the number of items.
                if (transfer.items == null || transfer.itemIndex < transfer.items.length) return false;
            }
            return true;
        });
    }

    private static void assertSame(File sent, String received) throws IOException {
        // The received path is the failure message, so a mismatch names the file.
        assertArrayEquals(received, Files.readAllBytes(sent.toPath()), Files.readAllBytes(new File(received).toPath()));
    }

    @Test
    public void aWholeTransfer() throws Exception {
        File apk = write(root + "src/notes-base.apk", 100);
        File jpeg = write(root + "src/Album/a.jpg", 2000);
        File text = write(root + "src/Album/sub/b.txt", 50000);
        File photo = write(root + "src/photo.jpg", 70000);
        File notes = write(root + "src/notes.txt", 10);
        File data = write(root + "src/data.bin", 300);
        File log = write(root + "src/log.txt", 20);
        File readme = write(root + "src/readme.txt", 30);
        // The receiver saves here because the preference below sets this as the storage location.
        String saved = root + "card/";
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preference_android_share", Context.MODE_PRIVATE).edit()
                .putString("app_storage_location", saved).commit();
        ActivityReceiver receiverScreen = open(ActivityReceiver.class, new Intent());
        // Selects one app, the Album folder with two files in two levels, and five loose files.
        ActivitySender senderScreen = open(ActivitySender.class, selection(new String[]{"Notes"},
                new String[]{apk.getPath()}, new String[]{root + "src/Album"},
                new String[]{photo.getPath(), notes.getPath(), data.getPath(), log.getPath(), readme.getPath()}));
        // The receiver owns the group and listens; the sender connects to it.
        receiverScreen.connectionInfoListener.onConnectionInfoAvailable(group(true));
        // The sender is not the owner, so it dials the owner's address.
        senderScreen.connectionInfoListener.onConnectionInfoAvailable(group(false));
        // The listeners use commit(), which only posts the transactions; they have to run before
        // the fragments can be looked up.
        Phone.idle();
        TransferFragment receiver = transfer(receiverScreen);
        TransferFragment sender = transfer(senderScreen);
        waitUntilDone(sender, receiver);

        String share = saved + "Share/";
        // Each kind of item goes to its own folder under the save path: App, Folder, Image,
        // Document or File.
        assertSame(apk, share + "App/Notes.apk");
        assertSame(jpeg, share + "Folder/Album/a.jpg");
        assertSame(text, share + "Folder/Album/sub/b.txt");
        assertSame(photo, share + "Image/photo.jpg");
        assertSame(notes, share + "Document/notes.txt");
        assertSame(data, share + "File/data.bin");
        assertSame(readme, share + "Document/readme.txt");
        String[] names = new String[receiver.items.length];
        for (int i = 0; i < names.length; i++) names[i] = receiver.items[i].name;
        // The receiver lists the items in the sender's order: apps, then folders, then files.
        assertArrayEquals(new String[]{"Notes.apk", "Album", "photo.jpg", "notes.txt", "data.bin", "log.txt", "readme.txt"}, names);
        for (TransferFragment transfer : new TransferFragment[]{sender, receiver}) {
            for (TransferItem item : transfer.items) assertEquals(item.name, 100, item.progress);
            assertEquals("100", transfer.percentText.getText().toString());
            assertEquals(100, transfer.progressBar.getProgress());
            assertTrue(transfer.dataText.getText().toString().startsWith("Data "));
            assertTrue(transfer.timeText.getText().toString().startsWith("Time "));
            assertTrue(transfer.finishDialog.isShowing());
        }

        // Row 0 is the APK; only on the receiving side does it show the install button.
        View row = receiver.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        View install = row.findViewById(R.id.item_transfer_button01);
        assertEquals(View.VISIBLE, install.getVisibility());
        install.performClick();
        Intent opened = shadowOf(receiverScreen).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", opened.getType());
        // The install intent reaches the file through the app's file provider, not through a file
        // path.
        assertEquals("com.ztech.share.fileProvider", opened.getData().getAuthority());
        assertTrue(opened.getData().getPath().endsWith(share + "App/Notes.apk"));
        assertEquals(View.GONE, sender.recyclerView.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.item_transfer_button01).getVisibility());
        // Scrolling down the list hands the APK row's holder on to another row.
        do {
            // Each step scrolls 50 pixels and lets layout run. On every shown row the button must
            // be visible only at position 0, even after the APK row's holder has been reused.
            receiver.recyclerView.scrollBy(0, 50);
            Phone.idle();
            for (int i = 0; i < receiver.recyclerView.getChildCount(); i++) {
                View shown = receiver.recyclerView.getChildAt(i);
                int position = receiver.recyclerView.getChildAdapterPosition(shown);
                assertEquals(names[position], position == 0 ? View.VISIBLE : View.GONE,
                        shown.findViewById(R.id.item_transfer_button01).getVisibility());
            }
        } while (receiver.recyclerView.canScrollVertically(1));
        // Neither side keeps a sent or received file open.
        String folder = new File(root).getCanonicalPath() + "/";
        // On Linux each entry of /proc/self/fd is a link to a file this process has open.
        try (DirectoryStream<Path> descriptors = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
            for (Path descriptor : descriptors) {
                try {
                    String open = Files.readSymbolicLink(descriptor).toString();
                    assertFalse(open, open.startsWith(folder));
                } catch (NoSuchFileException closed) {
                    // Closed while the list was read.
                }
            }
        }

        // The receiver's positive button leads back to ActivityMain.
        receiver.finishDialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertEquals(ActivityMain.class.getName(), shadowOf(receiverScreen).getNextStartedActivity().getComponent().getClassName());
        // The sender's negative button only closes the dialog.
        sender.finishDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        assertFalse(sender.finishDialog.isShowing());
    }

    @Test
    public void takenNamesGetAUniqueVariantAndDotSegmentsStayInTheSaveFolder() throws Exception {
        File taken = write(root + "src/photo.jpg", 500);
        File inner = write(root + "src/Album/c.txt", 700);
        // These existing files take the names that incoming items want, and must stay as they are
        // at one byte each.
        File image = write(root + "Share/Image/photo.jpg", 1);
        File folder = write(root + "Share/Folder/Album/old.txt", 1);
        // The third item's name climbs two levels, and the fourth is a folder named ".." whose
        // file path climbs out of it.
        TransferItem[] items = {
                new TransferItem("photo.jpg", taken.getPath(), false, null, 500),
                new TransferItem("Album", root + "src/Album", true, new String[]{inner.getPath()}, 700),
                new TransferItem("../../evil.jpg", taken.getPath(), false, null, 500),
                new TransferItem("..", root + "src/Album", true,
                        new String[]{root + "src/Album/../../escape.txt"}, 700)};
        // A file outside the save folder that the fourth item's path points at; it must keep its
        // 700 bytes.
        write(root + "escape.txt", 700);
        TransferFragment receiver = begin(open(ActivityReceiver.class, new Intent()),
                new TransferFragment(null, "127.0.0.1", true, false));
        TransferFragment sender = begin(open(ActivitySender.class, new Intent()),
                new TransferFragment(items, "127.0.0.1", false, true));
        waitUntilDone(sender, receiver);

        assertEquals(1, image.length());
        assertEquals(1, folder.length());
        // A taken name gets " (1)" before the extension, and the receiver's item records that
        // saved name.
        assertSame(taken, root + "Share/Image/photo (1).jpg");
        assertSame(inner, root + "Share/Folder/Album (1)/c.txt");
        // Only the last segment of "../../evil.jpg" is kept, so the file lands in Image.
        assertSame(taken, root + "Share/Image/evil.jpg");
        // The folder named ".." is saved as " (1)", and its file is saved under its last segment
        // only.
        assertSame(inner, root + "Share/Folder/ (1)/escape.txt");
        assertEquals("photo (1).jpg", receiver.items[0].savedName);
        assertEquals(700, new File(root + "escape.txt").length());
    }

    @Test
    @Config(shadows = Phone.TwoVolumes.class)
    public void notEnoughStorageOnTheChosenCardStopsBeforeTheFirstFile() throws Exception {
        // With the Phone.TwoVolumes shadow, index 1 is the second volume root, which is then
        // chosen as the storage location.
        String card = ActivityMain.getStorageRoots(RuntimeEnvironment.getApplication())[1];
        // The card reports a single available block, which this test expects to be too little for
        // the 5000-byte file.
        ShadowStatFs.registerStats(card, 100, 1, 1);
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preference_android_share", Context.MODE_PRIVATE).edit()
                .putString("app_storage_location", card).commit();
        File big = write(root + "src/big.bin", 5000);
        ActivityReceiver receiverScreen = open(ActivityReceiver.class, new Intent());
        TransferFragment receiver = begin(receiverScreen, new TransferFragment(null, "127.0.0.1", true, false));
        begin(open(ActivitySender.class, new Intent()), new TransferFragment(
                new TransferItem[]{new TransferItem("big.bin", big.getPath(), false, null, 5000)}, "127.0.0.1", false, true));
        Phone.waitFor(() -> "Not Enough Storage".equals(ShadowToast.getTextOfLatestToast()));
        // The receiver stops with itemIndex still 0, and no file is created on the card.
        assertEquals(0, receiver.itemIndex);
        assertFalse(new File(card + "Share/File/big.bin").exists());
        assertEquals(AsyncTask.Status.FINISHED, receiver.task.getStatus());
    }

    /**
     * Plays the sending phone: connects once the transfer listens.
     */
    private static Socket connect() throws InterruptedException {
        // A one-element array lets the lambda hand the socket out.
        Socket[] socket = new Socket[1];
        Phone.waitFor(() -> {
            try {
                socket[0] = new Socket("127.0.0.1", TransferFragment.PORT);
                return true;
            } catch (IOException refused) {
                return false;
            }
        });
        return socket[0];
    }

    @Test
    public void anItemListThatCannotBeParsedEndsTheScreen() throws Exception {
        ActivityReceiver second = open(ActivityReceiver.class, new Intent());
        begin(second, new TransferFragment(null, "127.0.0.1", true, false));
        try (Socket socket = connect(); OutputStream out = socket.getOutputStream()) {
            // A valid first line asks for more room than the phone has; the second one is not a line.
            out.write("0\t999999999999\tbig.bin\tbig.bin\nnot an item list".getBytes());
        }
        // On the parse error the receiving activity finishes, and the test waits for that.
        Phone.waitFor(second::isFinishing);
        assertEquals("Error While Parsing Data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedConnectionIsRetriedAndLeavingStopsTheFileMidway() throws Exception {
        File file = write(root + "src/late.txt", 40);
        // The receiver connects before anyone listens: its attempts fail until the sender starts.
        TransferFragment receiver = begin(open(ActivityReceiver.class, new Intent()),
                new TransferFragment(null, "127.0.0.1", false, false));
        // Gives the receiver time to fail a few attempts; a still-running task shows that it keeps
        // retrying.
        Thread.sleep(300);
        Phone.idle();
        assertEquals(AsyncTask.Status.RUNNING, receiver.task.getStatus());
        // The sender is passive here and listens, which is the reverse of aWholeTransfer.
        TransferFragment sender = begin(open(ActivitySender.class, new Intent()), new TransferFragment(
                new TransferItem[]{new TransferItem("late.txt", file.getPath(), false, null, 40)}, "127.0.0.1", true, true));
        waitUntilDone(sender, receiver);
        assertSame(file, root + "Share/Document/late.txt");

        // Leaving mid-file: the item list, then 64 KB of a 1 MB clip arrive before Back.
        TransferFragment leaving = begin(screens.get(0).get(), new TransferFragment(null, "127.0.0.1", true, false));
        // The task that reads the item list; once the list is parsed, leaving.task is replaced by
        // the task that receives the files.
        FileTransferTask list = leaving.task;
        try (Socket socket = connect()) {
            // Two items: a 1048576-byte clip and a 5-byte text file that must never be started.
            socket.getOutputStream().write("0\t1048576\tclip.mp4\tclip.mp4\n0\t5\tafter.txt\tafter.txt\n".getBytes());
        }
        Phone.waitFor(() -> leaving.task != list);
        FileTransferTask task = leaving.task;
        File clip = new File(root + "Share/Video/clip.mp4");
        // The file data comes over a second connection to the same port.
        try (Socket socket = connect(); OutputStream out = socket.getOutputStream()) {
            out.write(new byte[65536]);
            Phone.waitFor(() -> clip.length() == 65536);
            // Removing the screen from the list means leave() will not destroy it a second time.
            screens.remove(0).destroy();
            try {
                // These writes may fail once the receiver has closed its side.
                out.write(new byte[1048576 - 65536]);
                socket.shutdownOutput();
            } catch (IOException reset) {
                // The receiver closed the connection.
            }
            Phone.waitFor(() -> task.getStatus() == AsyncTask.Status.FINISHED);
        }
        // The clip is left short, the task is cancelled, and the fragment reports that it should
        // stop.
        assertTrue(clip.length() < 1048576 && task.isCancelled() && leaving.shouldStop());
        assertFalse(new File(root + "Share/Document/after.txt").exists());
        // A late onPostExecute of the cancelled task must not start another task, so leaving.task
        // stays the same.
        task.onPostExecute(TransferStatus.DATA_SEND_SUCCESSFUL);
        assertEquals(task, leaving.task);
    }
}
