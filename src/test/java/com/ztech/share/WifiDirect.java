package com.ztech.share;

import android.net.wifi.p2p.WifiP2pConfig;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiP2pManager;

/**
 * The phone's Wi-Fi Direct, beyond what Robolectric's shadow does: it counts discoveries and
 * cancelled connections, keeps the device name and the address asked for, and answers peer
 * requests with the peers a test sets.
 */
@Implements(WifiP2pManager.class)
public class WifiDirect extends ShadowWifiP2pManager {

    static int discoveries;
    static int cancels;
    static String deviceName;
    static String connectedTo;
    static WifiP2pDeviceList peers;

    static void clear() {
        discoveries = 0;
        cancels = 0;
        deviceName = null;
        connectedTo = null;
        peers = null;
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        discoveries++;
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, WifiP2pManager.PeerListListener listener) {
        listener.onPeersAvailable(peers);
    }

    @Implementation
    protected void connect(WifiP2pManager.Channel channel, WifiP2pConfig config, WifiP2pManager.ActionListener listener) {
        connectedTo = config.deviceAddress;
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel channel, WifiP2pManager.ActionListener listener) {
        cancels++;
    }

    @Implementation
    protected void setDeviceName(WifiP2pManager.Channel channel, String name, WifiP2pManager.ActionListener listener) {
        deviceName = name;
    }
}
