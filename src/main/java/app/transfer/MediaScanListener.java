/*
 * Media-scan completion callback that takes no action when a scanned path and its URI are
 * reported.
 */
package app.transfer;

import android.media.MediaScannerConnection;
import android.net.Uri;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    public MediaScanListener(TransferFragment activity) {}

    public void onScanCompleted(String str, Uri uri) {}
}
