/*
 * Robolectric tests for the sender screen: each test goes from the main screen through the
 * selection screen to ActivitySender, then fakes Wi-Fi Direct broadcasts and checks what the
 * activity and its search or transfer fragment show. The WifiDirect shadow stands in for the
 * platform manager, and the assertions read its static fields (discoveries, cancels, deviceName,
 * connectedTo, peers). Because those fields are static, start calls WifiDirect.clear() before each
 * test. The helpers wifiState, thisDevice and groupFormed each send one broadcast and then idle
 * the main looper, so the receivers have run before the next assertion.
 */
package com.ztech.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.net.InetAddress;

import app.transfer.PeerListFragment;
import app.transfer.SearchFragment;
import app.transfer.TransferFragment;

/**
 * Registering WifiDirect as a shadow routes the activity's WifiP2pManager calls to it; groupFormed
 * reaches the same shadow through Shadow.extract on the activity's manager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirect.class)
public class ActivitySenderTest {

    /**
     * First storage root from Phone.mountStorage; tests form paths by appending file names
     * directly to it, and the transfer's item path is checked against the same string.
     */
    private String root;

    @Before
    public void start() {
        // Storage is mounted before any activity is built, because the selection screen's Files
        // tab starts at this root.
        root = Phone.mountStorage();
        WifiDirect.clear();
        // A fixed maker and model make the advertised name predictable: with model "Maker X1" the
        // sender announces "Sender Maker X1".
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("Maker X1");
        // Discovery depends on this permission; the banner test revokes it partway through to
        // reach the blocked state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The transfer that starts once a group forms is the transfer tests' part.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
    }

    /**
     * Home, Send, a file checked in the Files tab, Send again: the sender's screen.
     */
    private ActivityController<ActivitySender> openSender() throws Exception {
        // The file must exist on disk before the selection screen lists the root, so that addFile
        // picks a real path.
        ActivitySelectTest.write(new File(root + "photo.jpg"), 4, 1000L);
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_send).performClick();
        // The selection screen is built from the intent that the Send click started, so it
        // receives whatever extras the main screen put in it.
        ActivitySelect select = Robolectric.buildActivity(ActivitySelect.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Idling lets the Files tab finish loading before a file is added.
        Phone.idle();
        select.addFile(root + "photo.jpg");
        Phone.idle();
        select.sendButton.performClick();
        // The sender is built from the intent the selection screen started; that intent carries
        // the chosen path, which the transfer fragment later lists as its only item.
        ActivityController<ActivitySender> sender =
                Robolectric.buildActivity(ActivitySender.class, shadowOf(select).getNextStartedActivity()).setup();
        Phone.idle();
        return sender;
    }

    /**
     * Sends a P2P state broadcast and idles the main looper, so every receiver has run before the
     * caller asserts.
     */
    static void wifiState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, state));
        Phone.idle();
    }

    /**
     * Reports the local device's P2P name in the same broadcast the platform sends; the screen
     * reacts by redrawing its avatar and name.
     */
    static void thisDevice(String name) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_THIS_DEVICE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_DEVICE, device));
        Phone.idle();
    }

    /**
     * The connection broadcast carries no extras, so the info reaches the activity only by asking
     * the manager, and the shadow answers with what setConnectionInfo stored for that channel. The
     * loopback owner address is what the transfer later uses as its host.
     */
    static void groupFormed(ActivityReceiver activity, boolean owner) throws Exception {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        ((WifiDirect) Shadow.extract(activity.wifiP2pManager)).setConnectionInfo(activity.channel, info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION));
        Phone.idle();
    }

    /**
     * The avatar letter, its colour and the animation's colour, and the name, as shown.
     */
    static void assertShows(PeerListFragment screen, String name) {
        // getAvatarColor returns a colour string; Color.parseColor turns it into the int that
        // every colour check below compares against.
        int colour = Color.parseColor(screen.getAvatarColor(name));
        assertEquals(name.substring(0, 1), screen.avatarLetterView.getText().toString());
        assertEquals(new PorterDuffColorFilter(colour, PorterDuff.Mode.SRC_ATOP), screen.avatarView.getColorFilter());
        assertTrue(screen.animationView.running);
        // ORing in 0xFF000000 forces full alpha on the paint colour, so a paint at partial alpha,
        // e.g. 0x80FF0000, still matches the opaque 0xFFFF0000.
        assertEquals(colour, screen.animationView.paint.getColor() | 0xFF000000);
        assertEquals(name, screen.deviceNameView.getText().toString());
        assertEquals(View.VISIBLE, screen.deviceNameView.getVisibility());
    }

    @Test
    public void findAReceiverAndConnect() throws Exception {
        ActivityController<ActivitySender> controller = openSender();
        ActivitySender sender = controller.get();
        SearchFragment search = (SearchFragment) sender.getSupportFragmentManager().findFragmentByTag("tag_search");
        // Enabling Wi-Fi Direct starts one discovery and advertises "Sender Maker X1", while the
        // screen shows the name without its "Sender " prefix.
        wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertTrue(sender.discovering);
        assertEquals(1, WifiDirect.discoveries);
        assertEquals("Sender Maker X1", WifiDirect.deviceName);
        assertShows(search, "Maker X1");
        assertEquals(View.VISIBLE, search.searchingView.getVisibility());

        // One peer named "Receiver Phone B" is published; its row shows "Phone B" and the letter
        // "P", so the prefix is stripped from peers as well.
        WifiP2pDeviceList peers = new WifiP2pDeviceList();
        WifiP2pDevice phone = new WifiP2pDevice();
        phone.deviceName = "Receiver Phone B";
        phone.deviceAddress = "02:00:00:00:00:0b";
        peers.update(phone);
        WifiDirect.peers = peers;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
        Phone.idle();
        RecyclerView list = search.recyclerView;
        View row = list.getChildAt(0);
        assertEquals("Phone B", ((TextView) row.findViewById(R.id.device_textView01)).getText().toString());
        assertEquals("P", ((TextView) row.findViewById(R.id.device_textView02)).getText().toString());
        assertEquals(search.getAvatarColor("Phone B"), search.devices[0].color);

        // Tapping the row asks the shadow to connect to the peer's address and opens the
        // connecting dialog.
        row.performClick();
        assertTrue(sender.connecting && sender.connectingDialog.isShowing());
        assertSame(sender.connectingDialog, ShadowDialog.getLatestDialog());
        assertEquals("02:00:00:00:00:0b", WifiDirect.connectedTo);
        // Cancelling the dialog cancels the pending connect once, starts a second discovery and
        // empties the peer list.
        sender.connectingDialog.cancel();
        Phone.idle();
        assertFalse(sender.connecting);
        assertEquals(1, WifiDirect.cancels);
        assertEquals(2, WifiDirect.discoveries);
        assertEquals(0, list.getAdapter().getItemCount());

        // A group forms with this phone as client: the search fragment is removed, and the
        // transfer fragment sends actively to the owner's address with the one selected file.
        groupFormed(sender, false);
        TransferFragment transfer = (TransferFragment) sender.getSupportFragmentManager().findFragmentByTag("tag_transfer");
        assertNull(sender.getSupportFragmentManager().findFragmentByTag("tag_search"));
        assertTrue(transfer.sending);
        assertFalse(transfer.isPassive);
        assertEquals("127.0.0.1", transfer.host);
        assertEquals(1, transfer.items.length);
        assertEquals(root + "photo.jpg", transfer.items[0].path);
        controller.destroy();
    }

    @Test
    public void wifiOffOrDiscoveryNotAllowedShowsTheBannersAndStopsTheAnimation() throws Exception {
        ActivitySender sender = openSender().get();
        SearchFragment search = (SearchFragment) sender.getSupportFragmentManager().findFragmentByTag("tag_search");
        // Enabled then disabled: discovery and the animation stop, the Wi-Fi banner shows and the
        // avatar is hidden.
        wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        wifiState(WifiP2pManager.WIFI_P2P_STATE_DISABLED);
        assertFalse(sender.discovering || search.animationView.running);
        assertEquals(View.VISIBLE, search.wifiDisabledView.getVisibility());
        assertEquals(View.GONE, search.discoveryBlockedView.getVisibility());
        assertEquals(View.GONE, search.avatarView.getVisibility());

        // With location denied, a second enable shows the discovery-blocked banner instead and
        // starts no discovery, so the count stays at the 1 from the first enable.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertFalse(sender.discovering);
        assertEquals(View.GONE, search.wifiDisabledView.getVisibility());
        assertEquals(View.VISIBLE, search.discoveryBlockedView.getVisibility());
        assertEquals(1, WifiDirect.discoveries);
    }

    @Test
    public void theNameDropsARepeatedMakerIsCutTo20AndLosesItsPrefix() throws Exception {
        // With model "X1" the maker is put in front, giving the same "Sender Maker X1" that model
        // "Maker X1" gave, so the maker is not repeated.
        ShadowBuild.setModel("X1");
        ActivitySender sender = openSender().get();
        SearchFragment search = (SearchFragment) sender.getSupportFragmentManager().findFragmentByTag("tag_search");
        wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertEquals("Sender Maker X1", WifiDirect.deviceName);

        // A saved name of 26 characters takes the model's place and is cut to its first 20, "A
        // name of twenty-six"; adding "Sender " gives 27 characters, inside the 32 checked below.
        sender.getSharedPreferences("shared_preference_android_share", Context.MODE_PRIVATE).edit()
                .putString("device_name", "A name of twenty-six chars").commit();
        wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertEquals("Sender A name of twenty-six", WifiDirect.deviceName);
        assertTrue(WifiDirect.deviceName.length() <= 32);
        assertShows(search, "A name of twenty-six");

        // A device name reported by the platform replaces the shown one: "Sender Phone A" loses
        // its prefix, and "Phone C", which has none, shows unchanged.
        thisDevice("Sender Phone A");
        assertShows(search, "Phone A");
        thisDevice("Phone C");
        assertShows(search, "Phone C");
    }
}
