/*
 * Reacts to Wi-Fi P2P broadcasts for whichever of the two transfer activities holds this receiver.
 * A state change starts or stops discovery. When P2P is enabled and the activity allows discovery,
 * it renames this device with a "Sender " or "Receiver " prefix through a hidden method, starts
 * peer discovery and shows the local name and avatar in the matching fragment. Otherwise it hides
 * them and shows the disabled or blocked notices. Peer and connection changes become requests to
 * the listeners given to the constructor, and any broadcast with a device extra then updates the
 * shown name, with the prefix stripped, while the activity's discovering flag is set.
 */
package app.transfer;

import static android.content.Context.MODE_PRIVATE;
import static android.net.wifi.p2p.WifiP2pManager.EXTRA_WIFI_STATE;
import static android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION;
import static android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION;
import static android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION;
import static android.net.wifi.p2p.WifiP2pManager.WIFI_P2P_STATE_ENABLED;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Build;
import android.view.View;

import java.lang.reflect.Method;

import androidx.fragment.app.Fragment;

import com.ztech.share.ActivityReceiver;
import com.ztech.share.ActivitySender;

public class WifiP2pReceiver extends BroadcastReceiver {
    /**
     * Used only for the peer and connection requests; the state branch uses the activity's own
     * manager and channel instead.
     */
    public final WifiP2pManager wifiP2pManager;
    public final WifiP2pManager.Channel channel;
    public final Activity activity;

    /**
     * Either listener may be null; the matching request below is then skipped.
     */
    public final WifiP2pManager.ConnectionInfoListener connectionInfoListener;
    public final WifiP2pManager.PeerListListener peerListListener;

    public WifiP2pReceiver(WifiP2pManager wifiP2pManager, WifiP2pManager.Channel channel, Activity activity, WifiP2pManager.ConnectionInfoListener connectionInfoListener, WifiP2pManager.PeerListListener peerListListener) {
        this.wifiP2pManager = wifiP2pManager;
        this.channel = channel;
        this.activity = activity;

        this.connectionInfoListener = connectionInfoListener;
        this.peerListListener = peerListListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if (WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // A missing extra reads as -1, which is not WIFI_P2P_STATE_ENABLED, so isActive stays
            // false.
            int state = intent.getIntExtra(EXTRA_WIFI_STATE, -1);
            boolean isActive = false;
            if (state == WIFI_P2P_STATE_ENABLED) {
                // Wi-Fi P2P is enabled
                isActive = true;
            }

            // Only a sender activity whose "tag_search" fragment is a SearchFragment is updated;
            // with any other fragment the state change does nothing here.
            if (activity instanceof ActivitySender) {
                ActivitySender a = (ActivitySender) activity;
                Fragment f = a.getSupportFragmentManager().findFragmentByTag("tag_search");
                if (f instanceof SearchFragment) {
                    // Both P2P being enabled and the activity's own canDiscover check are
                    // required; the discovering flag set here gates the name update at the end of
                    // onReceive.
                    if (isActive && a.canDiscover()) {
                        a.discovering = true;
                        a.prepareDiscovery();

                        String deviceSender = "";
                        SharedPreferences s = a.getSharedPreferences("shared_preference_android_share", MODE_PRIVATE);
                        String manufacturer = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        // Builds a default name without repeating the maker: maker "M" with model
                        // "M 5" gives "M 5", and with model "5" gives "M 5"; the match is
                        // case-sensitive.
                        if (model.startsWith(manufacturer)) {
                            deviceSender = model;
                        } else {
                            deviceSender = manufacturer + " " + model;
                        }
                        // A stored device_name preference replaces the built default, and either
                        // one is then cut to 20 characters.
                        deviceSender = s.getString("device_name", deviceSender);
                        if (deviceSender.length() > 20) {
                            deviceSender = deviceSender.substring(0, 20);
                        }

                        // setDeviceName is hidden, so it is called through reflection
                        try {
                            Method m = a.wifiP2pManager.getClass().getMethod("setDeviceName",
                                    new Class[]{WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class});
                            // The end of onReceive splits names on this same prefix to recover the
                            // bare name; the prefixed name is capped at 32 characters.
                            String tempSender = "Sender " + deviceSender;
                            if (tempSender.length() > 32) {
                                tempSender = tempSender.substring(0, 32);
                            }
                            // Drops the 7-character "Sender " prefix, so "Sender Phone" gives
                            // "Phone". If reflection fails before this line, deviceSender keeps
                            // the 20-character name, the exception is swallowed and discovery
                            // still starts.
                            deviceSender = tempSender.substring(7);
                            m.invoke(a.wifiP2pManager, a.channel, tempSender, null);
                        } catch (Exception ex) {

                        }

                        // A null listener means no success or failure callback; peers found are
                        // announced by the peers-changed broadcast handled below.
                        WifiP2pManager.ActionListener actionListener = null;
                        a.wifiP2pManager.discoverPeers(a.channel, actionListener);

                        SearchFragment f2 = ((SearchFragment) f);
                        f2.searchingView.setVisibility(View.VISIBLE);
                        f2.wifiDisabledView.setVisibility(View.GONE);
                        f2.discoveryBlockedView.setVisibility(View.GONE);

                        f2.avatarView.setVisibility(View.VISIBLE);
                        f2.avatarLetterView.setVisibility(View.VISIBLE);

                        // The letter and colour both come from the name after the prefix is
                        // removed; getAvatarColor is called with that name for the filter and
                        // again for the animation.
                        String letter = deviceSender.substring(0, 1);
                        f2.avatarLetterView.setText(letter);
                        f2.avatarView.setColorFilter(Color.parseColor(f2.getAvatarColor(deviceSender)), PorterDuff.Mode.SRC_ATOP);

                        f2.animationView.start(f2.getAvatarColor(deviceSender));

                        f2.deviceNameView.setText(deviceSender);
                        f2.deviceNameView.setVisibility(View.VISIBLE);
                    } else {
                        // Clearing the flag keeps the name update at the end of onReceive from
                        // touching this fragment.
                        a.discovering = false;

                        SearchFragment f2 = ((SearchFragment) f);
                        f2.searchingView.setVisibility(View.INVISIBLE);

                        f2.avatarView.setVisibility(View.GONE);
                        f2.avatarLetterView.setVisibility(View.GONE);
                        f2.deviceNameView.setVisibility(View.GONE);

                        f2.animationView.stop();

                        // The two notices are set independently, so both show when P2P is off and
                        // discovery is also blocked.
                        if (!isActive) {
                            f2.wifiDisabledView.setVisibility(View.VISIBLE);
                        } else {
                            f2.wifiDisabledView.setVisibility(View.GONE);
                        }

                        if (!a.canDiscover()) {
                            f2.discoveryBlockedView.setVisibility(View.VISIBLE);
                        } else {
                            f2.discoveryBlockedView.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (activity instanceof ActivityReceiver) {
                // Mirrors the sender branch, but with the "tag_discover" PeerListFragment, the
                // "Receiver " prefix, and showDeviceName instead of setting each view here.
                ActivityReceiver a = (ActivityReceiver) activity;
                Fragment f = a.getSupportFragmentManager().findFragmentByTag("tag_discover");
                if (f instanceof PeerListFragment) {
                    if (isActive && a.canDiscover()) {
                        a.discovering = true;

                        a.prepareDiscovery();

                        String deviceReceiver = "";
                        SharedPreferences s = a.getSharedPreferences("shared_preference_android_share", MODE_PRIVATE);
                        String manufacturer = Build.MANUFACTURER;
                        String model = Build.MODEL;
                        if (model.startsWith(manufacturer)) {
                            deviceReceiver = model;
                        } else {
                            deviceReceiver = manufacturer + " " + model;
                        }
                        deviceReceiver = s.getString("device_name", deviceReceiver);
                        if (deviceReceiver.length() > 20) {
                            deviceReceiver = deviceReceiver.substring(0, 20);
                        }

                        // setDeviceName is hidden, so it is called through reflection
                        try {
                            Method m = a.wifiP2pManager.getClass().getMethod("setDeviceName",
                                    new Class[]{WifiP2pManager.Channel.class, String.class, WifiP2pManager.ActionListener.class});
                            String tempReceiver = "Receiver " + deviceReceiver;
                            if (tempReceiver.length() > 32) {
                                tempReceiver = tempReceiver.substring(0, 32);
                            }
                            // Drops the 9-character "Receiver " prefix, so "Receiver Tab" gives
                            // "Tab".
                            deviceReceiver = tempReceiver.substring(9);
                            m.invoke(a.wifiP2pManager, a.channel, tempReceiver, null);
                        } catch (Exception ex) {

                        }

                        WifiP2pManager.ActionListener actionListener = null;
                        a.wifiP2pManager.discoverPeers(a.channel, actionListener);

                        PeerListFragment f2 = ((PeerListFragment) f);
                        f2.showDeviceName(deviceReceiver);

                    } else {
                        // Unlike the sender branch, this branch leaves the searching view as it
                        // is.
                        a.discovering = false;

                        PeerListFragment f2 = ((PeerListFragment) f);

                        f2.animationView.stop();

                        f2.avatarView.setVisibility(View.GONE);
                        f2.avatarLetterView.setVisibility(View.GONE);
                        f2.deviceNameView.setVisibility(View.GONE);

                        if (!isActive) {
                            f2.wifiDisabledView.setVisibility(View.VISIBLE);
                        } else {
                            f2.wifiDisabledView.setVisibility(View.GONE);
                        }

                        if (!a.canDiscover()) {
                            f2.discoveryBlockedView.setVisibility(View.VISIBLE);
                        } else {
                            f2.discoveryBlockedView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        } else if (WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // The peer list arrives later through peerListListener; nothing is requested if the
            // manager or the listener is null.
            if (wifiP2pManager != null && peerListListener != null) {
                wifiP2pManager.requestPeers(channel, peerListListener);
            }
        } else if (WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            // Connection details arrive later through connectionInfoListener, under the same null
            // checks.
            if (wifiP2pManager != null && connectionInfoListener != null) {
                wifiP2pManager.requestConnectionInfo(channel, connectionInfoListener);
            }
        }

        // Runs after each action above, and for any other action, whenever the intent carries a
        // device extra; without one the method ends here.
        WifiP2pDevice device = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE);
        if (device == null) return;

        if (activity instanceof ActivitySender) {
            ActivitySender a = (ActivitySender) activity;
            String deviceName = device.deviceName;

            // Applies only while discovering, a flag that the state branch sets and clears.
            if (a.discovering) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag("tag_search");
                if (f instanceof PeerListFragment) {
                    // split takes a regular expression, but "Sender " has no special characters.
                    // "Sender Phone" splits into "" and "Phone", so array[1] is the name; a name
                    // without the prefix gives one element and is kept whole.
                    String[] array = deviceName.split("Sender ");
                    if (array.length > 1) {
                        deviceName = array[1];
                    }

                    PeerListFragment f2 = ((PeerListFragment) f);
                    f2.showDeviceName(deviceName);
                }
            }
        } else if (activity instanceof ActivityReceiver) {
            ActivityReceiver a = (ActivityReceiver) activity;
            String deviceName = device.deviceName;

            if (a.discovering) {
                Fragment f = a.getSupportFragmentManager().findFragmentByTag("tag_discover");
                if (f instanceof PeerListFragment) {
                    // Same prefix removal as the sender case, using the "Receiver " prefix that
                    // this activity sets.
                    String[] array = deviceName.split("Receiver ");
                    if (array.length > 1) {
                        deviceName = array[1];
                    }

                    PeerListFragment f2 = ((PeerListFragment) f);
                    f2.showDeviceName(deviceName);
                }
            }

        }
    }
}
