/*
 * Shows this device's avatar, name and ripple while it can be discovered. The views are looked up
 * in onCreateView from whichever layout the layout field names, so subclasses set that field
 * beforehand. showDeviceName needs those views to exist and a name of at least one character; it
 * reveals the avatar and name and hides both banners.
 */
package app.transfer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ztech.share.R;

/**
 * The receiver's discovery screen: this device's avatar, name and animation, or the banners that
 * say why it can't be found. WifiP2pReceiver sets them.
 */
public class PeerListFragment extends Fragment {

    public static final String[] AVATAR_COLORS = {"#E53935", "#D81B60", "#8E24AA", "#3949AB",
            "#1E88E5", "#00897B", "#43A047", "#F4511E"};

    /**
     * Read in onCreateView; a subclass constructor can swap in its own layout that holds the same
     * view IDs.
     */
    public int layout = R.layout.fragment_peer_list;
    public RippleView animationView;
    public ImageView avatarView;
    public TextView avatarLetterView;
    public TextView deviceNameView;
    public TextView wifiDisabledView;
    public TextView discoveryBlockedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layout, container, false);
        animationView = view.findViewById(R.id.peer_animation);
        avatarView = view.findViewById(R.id.peer_avatar);
        avatarLetterView = view.findViewById(R.id.peer_avatar_letter);
        deviceNameView = view.findViewById(R.id.peer_device_name);
        wifiDisabledView = view.findViewById(R.id.peer_wifi_disabled);
        discoveryBlockedView = view.findViewById(R.id.peer_discovery_blocked);
        return view;
    }

    public void showDeviceName(String name) {
        String colour = getAvatarColor(name);
        avatarLetterView.setText(name.substring(0, 1));
        // SRC_ATOP tints only the avatar's own pixels, so its shape is kept.
        avatarView.setColorFilter(Color.parseColor(colour), PorterDuff.Mode.SRC_ATOP);
        animationView.start(colour);
        deviceNameView.setText(name);
        avatarView.setVisibility(View.VISIBLE);
        avatarLetterView.setVisibility(View.VISIBLE);
        deviceNameView.setVisibility(View.VISIBLE);
        wifiDisabledView.setVisibility(View.GONE);
        discoveryBlockedView.setVisibility(View.GONE);
    }

    /**
     * A colour picked by the name, so that a device keeps its colour.
     */
    public String getAvatarColor(String name) {
        // floorMod keeps the index within 0 to 7 even for a negative hash: a hashCode of -1 gives
        // 7, the last colour.
        return AVATAR_COLORS[Math.floorMod(name.hashCode(), AVATAR_COLORS.length)];
    }
}
