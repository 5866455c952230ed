/*
 * Builds and shows the FTP help dialog. It inflates the help layout into an AlertDialog, which is
 * stored in activity.helpDialog and shown. It then gives the layout's ViewPager2 an
 * FtpHelpPagerAdapter, passing that dialog so the pager can reach it.
 */
package app.transfer;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.ztech.share.ActivityFTP;
import com.ztech.share.R;

public class FtpHelpRunnable implements Runnable {
    public final ActivityFTP activity;
    public FtpHelpRunnable(final ActivityFTP activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        View ftpHelpView = LayoutInflater
                .from(activity.context)
                .inflate(R.layout.layout_ftp_help, null);
        ViewPager2 helpViewPager = ftpHelpView.findViewById(R.id.layout_ftp_help_viewPager2);

        builder.setView(ftpHelpView);
        // The new dialog replaces whatever activity.helpDialog held before.
        activity.helpDialog = builder.create();
        activity.helpDialog.show();
        // The adapter is set after show() because it takes the dialog, which exists only once
        // builder.create() has run.
        helpViewPager.setAdapter(new FtpHelpPagerAdapter(activity.context, helpViewPager, activity.helpDialog));
    }
}
