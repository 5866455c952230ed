package app.transfer;

import android.content.Context;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivityMain;
import com.ztech.share.R;

import java.io.File;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.Locale;

/**
 * Sends or receives the items of one transfer, one FileTransferTask at a time: first the item
 * list as data, then each file. The group owner listens for every connection (isPassive), the
 * other side connects to it.
 */
public class TransferFragment extends Fragment implements Selectable {

    /**
     * The port of every connection.
     */
    public static final int PORT = 8988;

    public final String host;
    public final boolean isPassive;
    public final boolean sending;
    public FragmentActivity activity;
    public Context context;
    public TransferItem[] items;
    public long totalSize;
    public boolean skipStorageCheck;
    public int itemIndex;
    public int fileIndex;
    public String folderName;
    /**
     * Bytes of the current file, bytes of the item's earlier files, and the file index they were
     * last counted for.
     */
    public long currentBytes;
    public long previousBytes;
    public int lastSegmentCount;
    public long startTime;
    public long lastSpeedTime;
    public long lastSpeedBytes;
    public TextView dataText;
    public TextView timeText;
    public TextView speedText;
    public TextView percentText;
    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public ApkAdapter itemAdapter;
    public FileTransferTask task;
    public boolean stopped;
    public AlertDialog finishDialog;

    /**
     * Hands the rows' install buttons back to this fragment.
     */
    public static class InstallHandler implements ApkAdapter.ApkListener {
        public final TransferFragment this$0;

        public InstallHandler(TransferFragment fragment) {
            this$0 = fragment;
        }
    }

    /**
     * items is what the sender sends; the receiver's come with the data.
     */
    public TransferFragment(TransferItem[] items, String host, boolean isPassive, boolean sending) {
        this.items = items;
        this.host = host;
        this.isPassive = isPassive;
        this.sending = sending;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transfer, container, false);
        activity = getActivity();
        context = getContext();
        dataText = view.findViewById(R.id.transfer_data);
        timeText = view.findViewById(R.id.transfer_time);
        speedText = view.findViewById(R.id.transfer_speed);
        percentText = view.findViewById(R.id.transfer_percent);
        progressBar = view.findViewById(R.id.transfer_progressBar);
        recyclerView = view.findViewById(R.id.transfer_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        startTime = System.currentTimeMillis();
        lastSpeedTime = startTime;
        if (sending) {
            for (TransferItem item : items) totalSize += item.size;
            showItems();
            start(true, true, buildData());
        } else {
            start(false, true, "");
        }
        return view;
    }

    public void showItems() {
        itemAdapter = new ApkAdapter(items, new InstallHandler(this), !sending, true);
        recyclerView.setAdapter(itemAdapter);
    }

    /**
     * One line per item: "1" for a folder or "0" for a file, the size, the name, the path and a
     * folder's files, separated by tabs.
     */
    public String buildData() {
        StringBuilder data = new StringBuilder();
        for (TransferItem item : items) {
            data.append(item.isFolder ? "1" : "0").append('\t').append(item.size).append('\t')
                    .append(item.name).append('\t').append(item.path);
            if (item.isFolder) {
                for (String file : item.filePaths) data.append('\t').append(file);
            }
            data.append('\n');
        }
        return data.toString();
    }

    /**
     * Reads the sender's item list, as buildData writes it; a line it can't read throws.
     */
    public void parseData(String data) {
        String[] lines = data.split("\n");
        items = new TransferItem[lines.length];
        for (int i = 0; i < lines.length; i++) {
            String[] fields = lines[i].split("\t");
            boolean folder = fields[0].equals("1");
            items[i] = new TransferItem(fields[2], fields[3], folder,
                    folder ? Arrays.copyOfRange(fields, 4, fields.length) : null, Long.parseLong(fields[1]));
            totalSize += items[i].size;
        }
        showItems();
    }

    public void start(boolean send, boolean data, String param) {
        // A new item counts its bytes from 0.
        if (!data && fileIndex == 0) {
            currentBytes = 0;
            lastSegmentCount = 0;
        }
        task = new FileTransferTask(isPassive, send, data, host, PORT, this, this);
        task.execute(new String[]{param});
    }

    public void sendFile(String path) {
        start(true, false, path);
    }

    public void receiveFile(String path) {
        new File(path).getParentFile().mkdirs();
        start(false, false, path);
    }

    public boolean shouldStop() {
        return stopped || activity.isFinishing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopped = true;
        if (task != null) {
            task.cancel(true);
            // The running connection stops at its next chunk.
            if (task.ftpClient != null) task.ftpClient.cancelled = true;
        }
    }

    public void onTransferFinished() {
        finishDialog = new AlertDialog.Builder(activity)
                .setMessage("Transfer Complete")
                .setPositiveButton("Home", new OpenMainClickListener(this))
                .setNegativeButton("Close", new CancelDialogListener(this))
                .show();
    }

    /**
     * The app's folder in the chosen storage location.
     */
    public String getSavePath() {
        return ActivityMain.getSavePath(activity);
    }

    /**
     * The folder for a received file, by the type its name gives.
     */
    public String getTypeFolder(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        if (name.toLowerCase(Locale.ROOT).endsWith(".apk")) return "App/";
        if (type == null) return "File/";
        if (type.startsWith("image")) return "Image/";
        if (type.startsWith("video")) return "Video/";
        if (type.startsWith("audio")) return "Music/";
        if (type.startsWith("text") || type.equals("application/pdf") || type.contains("msword")
                || type.contains("officedocument")) return "Document/";
        return "File/";
    }

    public boolean fileExists(String name) {
        return new File(getSavePath() + getTypeFolder(name) + name).exists();
    }

    /**
     * The name with the first free number before its extension, as "a (1).txt".
     */
    public String getUniqueFileName(String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String extension = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; ; i++) {
            String candidate = base + " (" + i + ")" + extension;
            if (!fileExists(candidate)) return candidate;
        }
    }

    public boolean folderExists(String name) {
        return new File(getSavePath() + "Folder/" + name).exists();
    }

    public String getUniqueFolderName(String name) {
        for (int i = 1; ; i++) {
            String candidate = name + " (" + i + ")";
            if (!folderExists(candidate)) return candidate;
        }
    }

    /**
     * Makes the folder, given as "/name/sub/", under the received folders.
     */
    public void createFolder(String path) {
        new File(getSavePath() + "Folder" + path).mkdirs();
    }

    public String formatSize(long size) {
        return Formatter.formatFileSize(context, size);
    }

    public static int computePercent(TransferFragment session, long done, long size) {
        return size > 0 ? (int) (done * 100 / size) : 100;
    }
}
