package app.transfer;

import com.ztech.share.ActivityMain;

/**
 * Callback whose single method ignores the response it receives.
 */
public class MainAdListener implements c.c.b.a.a.x.c_2 {

    public final ActivityMain activity;

    public MainAdListener(ActivityMain activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.c.b.a.a.x.b_2 adsResponse) {
    }

}
