/*
 * Reuses PeerListFragment with the search layout, so the parent's onCreateView also finds the
 * avatar, name and banner views in it. It adds the list of receivers found. Each call to
 * updatePeerList rebuilds the ShareTarget array and the adapter from the peers it is given. Each
 * target gets its colour from its shortened name.
 */
package app.transfer;

import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySender;
import com.ztech.share.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The sender's discovery screen: this device as on PeerListFragment, and the receivers found.
 */
public class SearchFragment extends PeerListFragment {

    public TextView searchingView;
    public RecyclerView recyclerView;
    public ActivitySender sender;
    public ShareTarget[] devices;
    public DeviceAdapter adapter;

    /**
     * Hands the device list's taps back to this fragment.
     */
    public static class DeviceClickListener implements DeviceAdapter.DeviceListener {
        /**
         * The fragment whose list the taps came from.
         */
        public final SearchFragment fragment;

        public DeviceClickListener(SearchFragment fragment) {
            this.fragment = fragment;
        }
    }

    public SearchFragment() {
        // Set before onCreateView, where the parent reads it.
        layout = R.layout.fragment_search;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The host must be an ActivitySender, or this cast throws.
        sender = (ActivitySender) getActivity();
        searchingView = view.findViewById(R.id.search_searching);
        recyclerView = view.findViewById(R.id.search_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(sender));
        return view;
    }

    /**
     * Lists the peers by name without the "Receiver " prefix; null clears the list.
     */
    public void updatePeerList(WifiP2pDeviceList peers) {
        List<ShareTarget> targets = new ArrayList<>();
        if (peers != null) {
            for (WifiP2pDevice device : peers.getDeviceList()) {
                // "Receiver Pixel" splits into "" and "Pixel", so Pixel is shown; a name without
                // the prefix gives one part and is kept as it is.
                String[] parts = device.deviceName.split("Receiver ");
                String name = parts.length > 1 ? parts[1] : device.deviceName;
                targets.add(new ShareTarget(name, device.deviceAddress, getAvatarColor(name)));
            }
        }
        devices = targets.toArray(new ShareTarget[0]);
        // Each list gets a new adapter, so devices and adapter always describe the same peers.
        adapter = new DeviceAdapter(devices, new DeviceClickListener(this));
        recyclerView.setAdapter(adapter);
    }
}
