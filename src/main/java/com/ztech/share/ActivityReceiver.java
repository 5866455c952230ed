/*
 * Hosts a Wi-Fi Direct screen in activity_container. A discovery fragment is shown first, while a
 * WifiP2pReceiver registered between onResume and onPause passes P2P broadcasts to the
 * connection-info and peer-list listeners. When a group forms, connectionInfoListener swaps in a
 * TransferFragment under the tag "tag_transfer". newDiscoveryFragment, getDiscoveryTag,
 * getPeerListListener and newTransfer are hooks: ActivitySender overrides them to change the
 * fragment, the peer handling and the items sent.
 */
package com.ztech.share;

import android.Manifest;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.transfer.PeerListFragment;
import app.transfer.TransferFragment;
import app.transfer.WifiP2pReceiver;

/**
 * Makes this device findable over Wi-Fi Direct and, once a group forms, receives. ActivitySender
 * does the same for the sending side.
 */
public class ActivityReceiver extends AppCompatActivity {

    public WifiP2pManager wifiP2pManager;
    public WifiP2pManager.Channel channel;
    /**
     * Set to false when the transfer takes over; it is not set here.
     */
    public boolean discovering;
    public WifiP2pReceiver receiver;

    /**
     * Once a group forms, the transfer replaces the discovery screen. The group owner listens,
     * the other side connects to the owner's address.
     */
    public final WifiP2pManager.ConnectionInfoListener connectionInfoListener =
            new WifiP2pManager.ConnectionInfoListener() {
                @Override
                public void onConnectionInfoAvailable(WifiP2pInfo info) {
                    // The tag check keeps a repeated connection callback from replacing a running
                    // transfer with a second one.
                    if (info.groupFormed && info.groupOwnerAddress != null
                            && getSupportFragmentManager().findFragmentByTag("tag_transfer") == null) {
                        discovering = false;
                        // isGroupOwner is passed as isPassive, so the group owner waits for the
                        // connection and the other device dials the owner's host address.
                        getSupportFragmentManager().beginTransaction().replace(R.id.activity_container,
                                newTransfer(info.groupOwnerAddress.getHostAddress(), info.isGroupOwner),
                                "tag_transfer").commit();
                    }
                }
            };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        wifiP2pManager = (WifiP2pManager) getSystemService(WIFI_P2P_SERVICE);
        // No channel listener is passed, so a lost framework channel is not reported to this
        // activity.
        channel = wifiP2pManager.initialize(this, getMainLooper(), null);
        // The peer-list hook is called while the object is still being built, so an override must
        // not depend on state that onCreate sets later.
        receiver = new WifiP2pReceiver(wifiP2pManager, channel, this, connectionInfoListener,
                getPeerListListener());
        // On re-creation the fragment manager restores the fragments it had, so the discovery
        // fragment is added only on the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.activity_container,
                    newDiscoveryFragment(), getDiscoveryTag()).commit();
        }
        if (!canDiscover()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
        }
    }

    public Fragment newDiscoveryFragment() {
        return new PeerListFragment();
    }

    public String getDiscoveryTag() {
        return "tag_discover";
    }

    public WifiP2pManager.PeerListListener getPeerListListener() {
        // The receiving side does not use peer lists.
        return null;
    }

    public TransferFragment newTransfer(String host, boolean isPassive) {
        // There are no items because they arrive over the connection. The final false marks the
        // receiving side, and ActivitySender passes true.
        return new TransferFragment(null, host, isPassive, false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION);
        filter.addAction(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION);
        // Registered here and unregistered in onPause, so broadcasts are handled only while the
        // screen is in the foreground. Each register is paired with exactly one unregister.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    /**
     * Peer discovery needs the location permission.
     */
    public boolean canDiscover() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Leaves any group of an earlier transfer, so that a new one can form.
     */
    public void prepareDiscovery() {
        // A null listener means the result of removeGroup is not reported.
        wifiP2pManager.removeGroup(channel, null);
    }
}
