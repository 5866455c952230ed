package app.transfer;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ztech.share.R;

/**
 * Four help pages, each given the same pager and activity. getItemCount must match the cases in
 * createFragment.
 */
public class FtpHelpPagerAdapter extends FragmentStateAdapter {

    public AlertDialog activity;
    public ViewPager2 pager;

    public FtpHelpPagerAdapter(FragmentActivity fragmentActivity, ViewPager2 pager, AlertDialog activity) {
        super(fragmentActivity);
        this.pager = pager;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new HelpPageFragment(R.layout.fragment_ftp_help01, pager, activity);
            case 1:
                return new HelpPageFragment(R.layout.fragment_ftp_help02, pager, activity);
            case 2:
                return new HelpPageFragment(R.layout.fragment_ftp_help03, pager, activity);
            case 3:
                return new HelpPageFragment(R.layout.fragment_ftp_help04, pager, activity);
            // Any position outside 0 to 3 shows the first help page again.
            default:
                return new HelpPageFragment(R.layout.fragment_ftp_help01, pager, activity);
        }
    }
}
