/*
 * Follows the receive flow with the WifiDirect shadow in place of the Wi-Fi P2P framework. State
 * changes are pushed through helpers from ActivitySenderTest. Discovery starts only after Wi-Fi
 * P2P is reported enabled and location permission is granted, and the screen shows the advertised
 * name. When Wi-Fi is disabled, the screen hides its name and avatar and stops the animation. When
 * a group forms, the discovery fragment gives way to a passive transfer fragment. WifiDirect's
 * counters and name are read as static fields, so clear() runs before anything else.
 */
package com.ztech.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import app.transfer.PeerListFragment;
import app.transfer.TransferFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiDirect.class)
public class ActivityReceiverTest {

    @Test
    public void beFoundAndAcceptAConnection() throws Exception {
        Phone.mountStorage();
        WifiDirect.clear();
        ShadowBuild.setManufacturer("Maker");
        ShadowBuild.setModel("Maker X1");
        // An executor that does nothing means no AsyncTask work ever runs during this test.
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_receive).performClick();
        ActivityController<ActivityReceiver> controller =
                Robolectric.buildActivity(ActivityReceiver.class, shadowOf(main).getNextStartedActivity()).setup();
        ActivityReceiver receiver = controller.get();
        PeerListFragment screen = (PeerListFragment) receiver.getSupportFragmentManager().findFragmentByTag("tag_discover");

        // Without location permission, an enabled state still leaves discovery off and shows the
        // blocked view.
        ActivitySenderTest.wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertFalse(receiver.discovering);
        assertEquals(View.VISIBLE, screen.discoveryBlockedView.getVisibility());
        assertEquals(View.GONE, screen.wifiDisabledView.getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The same state sent again after the grant must now start exactly one discovery and
        // advertise the model with a "Receiver " prefix.
        ActivitySenderTest.wifiState(WifiP2pManager.WIFI_P2P_STATE_ENABLED);
        assertTrue(receiver.discovering);
        assertEquals(1, WifiDirect.discoveries);
        assertEquals("Receiver Maker X1", WifiDirect.deviceName);
        ActivitySenderTest.assertShows(screen, "Maker X1");
        assertEquals(View.GONE, screen.discoveryBlockedView.getVisibility());

        // A changed name for this device is shown with the "Receiver " prefix removed, so
        // "Receiver Phone R" appears as "Phone R".
        ActivitySenderTest.thisDevice("Receiver Phone R");
        ActivitySenderTest.assertShows(screen, "Phone R");

        ActivitySenderTest.wifiState(WifiP2pManager.WIFI_P2P_STATE_DISABLED);
        // Disabling Wi-Fi must stop both discovery and the screen's animation.
        assertFalse(receiver.discovering || screen.animationView.running);
        assertEquals(View.VISIBLE, screen.wifiDisabledView.getVisibility());
        assertEquals(View.GONE, screen.avatarView.getVisibility());
        assertEquals(View.GONE, screen.avatarLetterView.getVisibility());
        assertEquals(View.GONE, screen.deviceNameView.getVisibility());

        // Forming a group removes the fragment tagged tag_discover and adds one tagged
        // tag_transfer that is not sending and is passive.
        ActivitySenderTest.groupFormed(receiver, true);
        TransferFragment transfer = (TransferFragment) receiver.getSupportFragmentManager().findFragmentByTag("tag_transfer");
        assertNull(receiver.getSupportFragmentManager().findFragmentByTag("tag_discover"));
        assertFalse(transfer.sending);
        assertTrue(transfer.isPassive);
        // Destroying through the controller runs the activity's teardown while the shadow is still
        // in place.
        controller.destroy();
    }
}
