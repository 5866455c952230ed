/*
 * Callback for the Google Mobile Ads SDK's initialization; onInitializationComplete receives the
 * status and takes no action.
 */
package app.transfer;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ztech.share.ActivityMain;

public class MainAdListener implements OnInitializationCompleteListener {

    public final ActivityMain activity;

    public MainAdListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus adsResponse) {
    }

}
