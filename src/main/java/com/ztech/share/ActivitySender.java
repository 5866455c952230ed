/*
 * Keeps the receiving screen's flow, overriding its hooks. The discovery fragment is a
 * SearchFragment under "tag_search", and peer lists go to it. The TransferFragment is sending and
 * carries items built from the starting intent. buildItems reads the four arrays that
 * ActivitySelect put in the intent, in the order apps, folders, files. It expands each folder into
 * its files and total size by walking it with listFiles.
 */
package com.ztech.share;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.transfer.SearchFragment;
import app.transfer.TransferFragment;
import app.transfer.TransferItem;

/**
 * Finds receivers over Wi-Fi Direct, connects to the chosen one and sends the selection of
 * ActivitySelect. Discovery and the start of the transfer work as in ActivityReceiver.
 */
public class ActivitySender extends ActivityReceiver {

    /**
     * Cleared when a transfer starts; it is not set in this class.
     */
    public boolean connecting;
    public AlertDialog connectingDialog;

    @Override
    public Fragment newDiscoveryFragment() {
        return new SearchFragment();
    }

    @Override
    public String getDiscoveryTag() {
        return "tag_search";
    }

    @Override
    public WifiP2pManager.PeerListListener getPeerListListener() {
        return new WifiP2pManager.PeerListListener() {
            @Override
            public void onPeersAvailable(WifiP2pDeviceList peers) {
                // Peer lists are passed on only while the search fragment is attached under its
                // tag, so updates arriving after the transfer has replaced it are dropped.
                Fragment f = getSupportFragmentManager().findFragmentByTag("tag_search");
                if (f instanceof SearchFragment) ((SearchFragment) f).updatePeerList(peers);
            }
        };
    }

    @Override
    public TransferFragment newTransfer(String host, boolean isPassive) {
        // The transfer starting ends the connecting state, so any pending connecting dialog is
        // closed first.
        connecting = false;
        if (connectingDialog != null) connectingDialog.dismiss();
        // Items are built from the intent that started this screen, and the final true marks the
        // sending side.
        return new TransferFragment(buildItems(getIntent()), host, isPassive, true);
    }

    public void cancelConnection() {
        wifiP2pManager.cancelConnect(channel, null);
    }

    /**
     * The apps, folders and files that ActivitySelect put in the intent; a folder with no files
     * is left out.
     */
    public static TransferItem[] buildItems(Intent intent) {
        List<TransferItem> items = new ArrayList<>();
        String[] names = intent.getStringArrayExtra("app_names");
        String[] paths = intent.getStringArrayExtra("app_paths");
        // The loop runs over paths, so names must be at least as long as paths.
        for (int i = 0; i < paths.length; i++) {
            // An app is sent under its name plus ".apk", with the size of the file at its path.
            items.add(new TransferItem(names[i] + ".apk", paths[i], false, null, new File(paths[i]).length()));
        }
        for (String folder : intent.getStringArrayExtra("folders")) {
            List<String> files = new ArrayList<>();
            // Example: an Album folder holding a.jpg of 2000 bytes and sub/b.txt of 50000 bytes
            // yields both paths and a size of 52000.
            long size = listFiles(new File(folder), files);
            if (!files.isEmpty()) {
                items.add(new TransferItem(new File(folder).getName(), folder, true,
                        files.toArray(new String[0]), size));
            }
        }
        for (String file : intent.getStringArrayExtra("files")) {
            // Files keep their own name, and a path that does not exist gives a length of 0.
            items.add(new TransferItem(new File(file).getName(), file, false, null, new File(file).length()));
        }
        return items.toArray(new TransferItem[0]);
    }

    /**
     * Adds the paths of all files under the folder and returns their total size.
     */
    private static long listFiles(File folder, List<String> files) {
        long size = 0;
        // The order of listFiles is not defined, so neither is the order of a folder's file paths.
        File[] children = folder.listFiles();
        // listFiles returns null for a path that is not a readable directory, and such a folder
        // then counts as empty.
        if (children == null) return 0;
        for (File child : children) {
            if (child.isDirectory()) {
                size += listFiles(child, files);
            } else {
                files.add(child.getPath());
                size += child.length();
            }
        }
        return size;
    }
}
