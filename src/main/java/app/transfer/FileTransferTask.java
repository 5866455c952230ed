/*
 * Runs one socket exchange per task off the UI thread and chains tasks into a whole transfer.
 * doInBackground opens a SocketConnection, either by listening or by connecting, then sends or
 * receives a text payload or a file, retrying on a new connection until it succeeds or the task is
 * cancelled. onPostExecute, on the UI thread, reads the status and moves the cursor kept in
 * fragment.itemIndex and fragment.fileIndex. It then hands the next file to fragment.receiveFile
 * or fragment.sendFile, so files go one at a time in item order. A receive first gets the item
 * list as data, which is parsed and checked against free storage before any file is asked for.
 */
package app.transfer;

import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.StatFs;
import android.widget.Toast;

import com.ztech.share.ActivityMain;

import java.io.File;
import java.io.IOException;

public class FileTransferTask extends AsyncTask {

    public final String host;
    public final int port;
    public final Selectable credentials;
    public final boolean isSend;
    public final boolean isData, isPassive;
    /**
     * Replaced by a new connection on every attempt of doInBackground; it holds the latest one.
     */
    public SocketConnection ftpClient;
    /**
     * Holds the received text after a data receive, or the saved file path after a file receive;
     * onPostExecute reads it. It starts empty.
     */
    public String payload = "";
    /**
     * Status of the last attempt, returned once the loop ends with done set.
     */
    public TransferStatus result;
    public final Selectable listener;

    public FileTransferTask(final boolean isPassive, final boolean isSend, final boolean isData,
                            final String host, final int port,
                            final Selectable listener,
                            Selectable credentials) {
        super();
        this.isPassive = isPassive;
        this.isSend = isSend;
        this.isData = isData;
        this.host = host;
        this.port = port;
        this.listener = listener;
        this.credentials = credentials;
    }

    @Override
    public Object doInBackground(Object[] objects) {
        // params[0] is the text to send for a data send, and the local file path for a file send
        // or receive; a data receive does not read params.
        final String[] params = (String[]) objects;
        boolean done = false;
        // Failed attempts are retried with a new connection until one succeeds or the task is cancelled.
        while (!done) {
            // Cancellation is checked here. Leaving the screen also sets the running
            // connection's cancelled flag, so a transfer stops at its next chunk; a wait in
            // accept() or connect() ends at its timeout.
            if (isCancelled()) {
                if (ftpClient != null) {
                    ftpClient.cancelled = true;
                    ftpClient.close();
                }
                return TransferStatus.CANCELLED;
            }
            // A fresh connection for each attempt. The finally block below closes it on success,
            // after a failed check (continue still runs finally) and after an IOException.
            ftpClient = new SocketConnection(host, port, credentials);
            try {
                // With isPassive this side waits for the peer through listen(); otherwise it
                // connects to host and port.
                if (isPassive) {
                    ftpClient.listen();
                } else {
                    ftpClient.connect();
                }
                if (isSend) {
                    if (isData) {
                        if (!ftpClient.sendData(params[0])) {
                            result = TransferStatus.DATA_SEND_FAILED;
                            continue;
                        }
                        result = TransferStatus.DATA_SEND_SUCCESSFUL;
                        done = true;
                        break;
                    } else {
                        // A file send counts only when sendFile succeeds and the peer then replies
                        // with a non-empty string; if either fails, the whole exchange is retried
                        // on a new connection.
                        if (!(ftpClient.sendFile(params[0])
                                && ((ftpClient.receiveData()).compareTo("") != 0))) {
                            result = TransferStatus.FILE_SEND_FAILED;
                            continue;
                        }
                        result = TransferStatus.FILE_SEND_SUCCESSFUL;
                        done = true;
                        break;
                    }
                } else {

                    if (isData) {
                        payload = ftpClient.receiveData();
                        // A null or empty reply counts as a failed receive and is retried.
                        if (payload == null || payload.compareTo("") == 0) {
                            result = TransferStatus.DATA_RECEIVED_FAILED;
                            continue;
                        }
                        result = TransferStatus.DATA_RECEIVED_SUCCESSFUL;
                        done = true;
                        break;
                    } else {
                        // The receiver answers each file with "File Received", which the sender's
                        // non-empty receiveData check waits for.
                        if (!(
                                ftpClient.receiveFile(params[0])
                                        && ftpClient.sendData("File Received")
                        )) {
                            result = TransferStatus.FILE_RECEIVED_FAILED;
                            continue;
                        }
                        result = TransferStatus.FILE_RECEIVED_SUCCESSFUL;
                        // payload becomes the saved path so that onPostExecute can pass it to the
                        // media scanner.
                        payload = params[0];
                        done = true;
                        break;
                    }
                }

            } catch (IOException e) {
                // The connection failed; the loop tries again.
            } finally {
                if (ftpClient != null) {
                    ftpClient.close();
                }
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Object o) {
        // Only the four success statuses lead anywhere below; any other status starts nothing
        // further, which ends the chain.
        final TransferStatus status = (TransferStatus) o;
        super.onPostExecute(status);
        final String payload = this.payload;
        final TransferFragment fragment = (TransferFragment) listener;
        if (status == TransferStatus.DATA_RECEIVED_SUCCESSFUL) {
            try {
                // If the item list cannot be parsed, the activity is closed and no file is asked
                // for.
                fragment.parseData(payload);
            } catch (Exception e) {
                fragment.activity.finish();
                Toast.makeText(fragment.activity, "Error While Parsing Data", Toast.LENGTH_SHORT).show();
                return;
            }
            // Free space is checked on the volume of the chosen storage location.
            StatFs statFs = new StatFs(ActivityMain.getStorageLocation(fragment.activity));
            long availableBlocks = statFs.getAvailableBlocksLong();
            long availableBytes = statFs.getBlockSizeLong() * availableBlocks;
            long totalSize = fragment.totalSize;
            // The check is skipped for a total of 0 or less and when skipStorageCheck is set. For
            // example, 1000 free blocks of 4096 bytes give 4,096,000 bytes, so a total of
            // 5,000,000 bytes stops here with a toast and nothing is received; an equal total
            // stops it too.
            if (totalSize > 0L && totalSize >= availableBytes && !fragment.skipStorageCheck) {
                Toast.makeText(fragment.activity, "Not Enough Storage", Toast.LENGTH_LONG).show();
                return;
            }
            // Receiving starts from the first file of the first item.
            fragment.fileIndex = 0;
            fragment.itemIndex = 0;
            receiveNext(fragment);
        } else if (status == TransferStatus.FILE_RECEIVED_SUCCESSFUL) {
            try {
                // The scan adds the saved file in payload to the media index; MediaScanListener
                // gets the result for the fragment.
                MediaScannerConnection.scanFile(fragment.getContext(), new String[]{payload}, null,
                        new MediaScanListener(fragment));
            } catch (Exception e) {
                // The received file is kept even when it cannot be scanned.
            }
            // The cursor moves before the next receive so that receiveNext picks the following
            // file.
            nextFile(fragment);
            receiveNext(fragment);
        } else if (status == TransferStatus.DATA_SEND_SUCCESSFUL) {
            sendNext(fragment);
        } else if (status == TransferStatus.FILE_SEND_SUCCESSFUL) {
            nextFile(fragment);
            sendNext(fragment);
        }
    }

    // The next file of the current item, or the first file of the next item once every file of
    // this one is done: one for a file, all of filePaths for a folder.
    private static void nextFile(TransferFragment fragment) {
        fragment.fileIndex++;
        TransferItem item = fragment.items[fragment.itemIndex];
        // For a folder with 3 filePaths, fileIndex going from 2 to 3 meets the limit, so itemIndex
        // moves on and fileIndex goes back to 0; a single file moves on after one step.
        if (fragment.fileIndex >= (item.isFolder ? item.filePaths.length : 1)) {
            fragment.itemIndex++;
            fragment.fileIndex = 0;
        }
    }

    // Starts receiving the current item, or finishes once every item is done.
    private static void receiveNext(TransferFragment fragment) {
        // Nothing more is started when fragment.shouldStop() returns true, and the cursor stays
        // where it is.
        if (fragment.shouldStop()) {
            return;
        }
        int itemIndex = fragment.itemIndex;
        TransferItem[] items = fragment.items;
        if (itemIndex < items.length) {
            String target;
            if (items[itemIndex].isFolder) {
                String name = baseName(items[itemIndex].name);
                // The destination folder name is chosen once, at the first file of each folder
                // item, and reused for the rest of its files; a name that already exists is
                // swapped for fragment.getUniqueFolderName.
                if (fragment.fileIndex == 0) {
                    fragment.folderName = fragment.folderExists(name)
                            ? fragment.getUniqueFolderName(name)
                            : name;
                }
                // The item's path length cuts the sender's folder prefix off each file path. For
                // item path "/sdcard/Pics" (length 12) and file "/sdcard/Pics/sub/x.jpg", end is
                // 17, so subFolder is "/sub/". The folder "/" + folderName + "/sub/" is created,
                // and the target ends in "Folder/" + folderName + "/sub/x.jpg".
                int length = fragment.items[fragment.itemIndex].path.length();
                int end = fragment.items[fragment.itemIndex].filePaths[fragment.fileIndex].lastIndexOf('/') + 1;
                // Dot elements are removed so that the sender's relative path cannot lead above
                // the chosen folder.
                String subFolder = withoutDotSegments(
                        fragment.items[fragment.itemIndex].filePaths[fragment.fileIndex].substring(length, end));
                fragment.createFolder("/" + fragment.folderName + subFolder);
                target = fragment.getSavePath() + "Folder/" + fragment.folderName
                        + withoutDotSegments(
                        fragment.items[fragment.itemIndex].filePaths[fragment.fileIndex].substring(length));
            } else {
                // The existence check and the type folder both use the sender's base name, while
                // the file is saved under name, which is also recorded in savedName.
                String original = baseName(items[itemIndex].name);
                String name = original;
                if (fragment.fileExists(original)) {
                    name = fragment.getUniqueFileName(original);
                }
                fragment.items[fragment.itemIndex].savedName = name;
                target = fragment.getSavePath()
                        + fragment.getTypeFolder(original) + name;
            }
            fragment.receiveFile(target);
            return;
        }
        fragment.onTransferFinished();
    }

    // Last path element of a name, without "." or ".." elements.
    private static String baseName(String name) {
        // For "../x/../y.txt" the dot elements are dropped, giving "x/y.txt", and getName returns
        // "y.txt".
        return new File(withoutDotSegments(name)).getName();
    }

    // The path with its "." and ".." elements left out, keeping leading and trailing slashes.
    private static String withoutDotSegments(String path) {
        StringBuilder out = new StringBuilder();
        boolean first = true;
        // The limit -1 keeps empty leading and trailing parts, so "/a/../b/" splits into "", "a",
        // "..", "b", "" and is rebuilt as "/a/b/". A ".." is dropped, not resolved against "a".
        for (String part : path.split("/", -1)) {
            if (part.equals(".") || part.equals("..")) {
                continue;
            }
            if (!first) {
                out.append('/');
            }
            out.append(part);
            first = false;
        }
        return out.toString();
    }

    // Starts sending the current item, or finishes once every item is done.
    private static void sendNext(TransferFragment fragment) {
        if (fragment.shouldStop()) {
            return;
        }
        int itemIndex = fragment.itemIndex;
        TransferItem[] items = fragment.items;
        if (itemIndex < items.length) {
            String source;
            if (items[itemIndex].isFolder) {
                if (itemIndex >= items.length) {
                    return;
                }
                // A folder item sends its files one at a time, taking filePaths at fileIndex; a
                // single file sends its own path.
                source = items[itemIndex].filePaths[fragment.fileIndex];
            } else {
                source = items[itemIndex].path;
            }
            fragment.sendFile(source);
            return;
        }
        fragment.onTransferFinished();
    }
}
