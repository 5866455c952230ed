/*
 * Binds an array of share targets to RecyclerView rows and turns a tap on a row into a Wi-Fi
 * Direct connection request. Each holder receives the listener when it is created. On a click it
 * reaches the search fragment through that listener, raises the sender's connecting flag, shows a
 * modal dialog and asks WifiP2pManager to connect to the tapped device's address. The row position
 * indexes the fragment's devices array, so that array and this adapter's devices must hold the
 * same targets in the same order.
 */
package app.transfer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.wifi.p2p.WifiP2pConfig;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.ActivitySender;
import com.ztech.share.R;

/**
 * Lists share targets. Each row shows the label, its first letter, and an icon tinted with the
 * target's colour.
 */
public class DeviceAdapter extends RecyclerView.Adapter
{
    /**
     * Has no methods: holders only store it, and the click handler needs the concrete listener
     * type to reach the fragment.
     */
    public interface DeviceListener
    {
    }

    public static class DeviceViewHolder extends RecyclerView.ViewHolder
    {
        public final TextView nameText;
        public final TextView initialText;
        public final ImageView iconView;

        public DeviceViewHolder(View v, final DeviceListener listener)
        {
            super(v);
            nameText = v.findViewById(R.id.device_textView01);
            initialText = v.findViewById(R.id.device_textView02);
            iconView = v.findViewById(R.id.device_imageView);
            v.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View p1)
                {
                    int position = getAdapterPosition();
                    // Casts the listener to SearchFragment.DeviceClickListener. Any other
                    // DeviceListener implementation throws ClassCastException here.
                    SearchFragment fragment = ((SearchFragment.DeviceClickListener) listener).fragment;
                    ActivitySender sender = fragment.sender;
                    String address = fragment.devices[position].address;
                    sender.connecting = true;

                    // Show the "connecting" dialog before starting the Wi-Fi Direct connection
                    AlertDialog.Builder builder = new AlertDialog.Builder(sender);
                    builder.setView(LayoutInflater.from(sender).inflate(R.layout.dialog_connecting, null));
                    builder.setOnCancelListener(new SenderCancelListener(sender));
                    sender.connectingDialog = builder.create();
                    // Outside taps no longer dismiss the dialog, but the back button still cancels
                    // it, which runs SenderCancelListener.
                    sender.connectingDialog.setCanceledOnTouchOutside(false);
                    sender.connectingDialog.show();

                    WifiP2pConfig config = new WifiP2pConfig();
                    config.deviceAddress = address;
                    // Because the ActionListener is null, nothing here learns whether the request
                    // was accepted. The dialog stays up until something cancels or dismisses it.
                    sender.wifiP2pManager.connect(sender.channel, config, null);
                }
            });
        }
    }
    /**
     * This is the same array that the row count and binding read. A null array shows an empty
     * list.
     */
    public ShareTarget[] devices;
    public DeviceListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewtype)
    {
        return new DeviceViewHolder(app.common.view.util.InflateHelper.inflate(parent, R.layout.item_device, parent, false), listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
    {
        DeviceViewHolder holder = (DeviceViewHolder) viewHolder;
        // A null array or a null entry skips binding, so a recycled holder keeps its previous text
        // and tint on screen.
        if (devices != null && devices[position] != null)
        {
            holder.nameText.setText(devices[position].label);
            // label must not be empty, because substring(0, 1) throws on an empty string. For the
            // label "kitchen" the initial shown is "K".
            holder.initialText.setText(devices[position].label.substring(0, 1).toUpperCase());
            // color must be a colour string that Color.parseColor accepts, such as "#FF5722".
            // Otherwise it throws IllegalArgumentException.
            holder.iconView.setColorFilter(Color.parseColor(devices[position].color), PorterDuff.Mode.SRC_ATOP);
		}
    }

    @Override
    public int getItemCount()
    {
        // Returns 0 when devices is null, which matches the guard in onBindViewHolder.
        return devices != null ? devices.length : 0;
    }

    public DeviceAdapter(ShareTarget[] devices, DeviceListener listener)
    {
        this.devices = devices;
        this.listener = listener;
    }
}
