/*
 * Lists transfer items with their name, status text and progress, and offers an install button on
 * finished APK rows. The adapter's own items drive binding. The button's click handler instead
 * reaches the TransferFragment through the listener and opens the saved file using that fragment's
 * items and save path. The listener given to the constructor must be a
 * TransferFragment.InstallHandler, because each holder casts it on click. The receiving and
 * canInstall flags are read on every bind, so changes to them take effect once rows are rebound.
 */
package app.transfer;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.ztech.share.R;

import java.io.File;

public class ApkAdapter extends RecyclerView.Adapter {

    public TransferItem[] items;

    public ApkListener listener;

    public boolean receiving;

    public boolean canInstall;

    public ApkAdapter(TransferItem[] apkItems, ApkListener apkListener, boolean receiving, boolean canInstall) {
        items = apkItems;
        listener = apkListener;
        this.receiving = receiving;
        this.canInstall = canInstall;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transfer, parent, false);

        return new ApkAdapter.ApkHolder(inflate, listener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ApkAdapter.ApkHolder holder = (ApkAdapter.ApkHolder) viewHolder;
        if (items != null && items[position] != null) {
            holder.nameText.setText(items[position].name);
            holder.statusText.setText(items[position].status);
            holder.progressBar.setProgress(items[position].progress);
            // A recycled holder may come from an APK row, so only this row's item shows the button.
            holder.installButton.setVisibility(View.GONE);

            String inputString = items[position].name;
            int stringLength = inputString.length();
            // Names of four characters or fewer never match, so a bare ".apk" gets no button. For
            // "game.APK" (8 characters) the last four are ".APK", which matches when case is
            // ignored.
            if (stringLength > 4) {
                String substring = inputString.substring(stringLength - 4);
                if (substring.compareToIgnoreCase(".apk") == 0) {
                    // A fully transferred APK can be installed from the list
                    if (items[position].progress == 100 && receiving && canInstall && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        holder.installButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null array shows an empty list instead of throwing.
        return items != null ? items.length : 0;
    }

    public static class ApkHolder extends RecyclerView.ViewHolder {

        public final TextView nameText;

        public final TextView statusText;

        public final ProgressBar progressBar;

        public final Button installButton;

        /**
         * Views are looked up once per holder and the click listener is attached here, so the
         * click reads the row position when tapped rather than when bound.
         */
        public ApkHolder(View view, ApkAdapter.ApkListener apkListener) {
            super(view);
            nameText = view.findViewById(R.id.item_transfer_textView01);
            statusText = view.findViewById(R.id.item_transfer_textView02);
            progressBar = view.findViewById(R.id.item_transfer_progressBar01);
            installButton = view.findViewById(R.id.item_transfer_button01);
            installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ApkHolder.this.getAdapterPosition();
                    TransferFragment fragment = ((TransferFragment.InstallHandler) apkListener).this$0;
                    // The adapter position indexes fragment.items, not this adapter's items, so
                    // both arrays must keep the same order.
                    File file = new File(fragment.getSavePath() + fragment.getTypeFolder(fragment.items[position].name)
                            + fragment.items[position].savedName);
                    // The path above is joined by plain concatenation, so any separators must come
                    // from getSavePath and getTypeFolder. If no file exists at that path, the tap
                    // does nothing.
                    if (file.exists()) {
                        // Hand the received APK to the package installer
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            intent.setDataAndType(FileProvider.getUriForFile(fragment.context, "com.ztech.share.fileProvider", file),
                                    "application/vnd.android.package-archive");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        } else {
                            // Before N a plain file URI works; setFlags here replaces any existing
                            // flags rather than adding to them.
                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        fragment.startActivity(intent);
                    }
                }
            });
        }
    }

    public interface ApkListener {
    }
}
