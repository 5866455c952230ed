/*
 * Builds the pages of a help ViewPager2, one HelpPageFragment per layout, and hands every page the
 * pager and dialog given to the constructor.
 */
package app.transfer;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.ztech.share.R;

/**
 * Four help pages, each given the same pager and dialog. getItemCount must match the cases in
 * createFragment.
 */
public class FtpHelpPagerAdapter extends FragmentStateAdapter {

    /**
     * These fields are public and not final; a new value reaches only pages created after the
     * change.
     */
    public AlertDialog dialog;
    public ViewPager2 pager;

    public FtpHelpPagerAdapter(FragmentActivity fragmentActivity, ViewPager2 pager, AlertDialog dialog) {
        super(fragmentActivity);
        this.pager = pager;
        this.dialog = dialog;
    }

    @Override
    public int getItemCount() {
        return 4;
    }

    @Override
    public Fragment createFragment(int position) {
        // Positions 0 to 3 map to help layouts 01 to 04.
        switch (position) {
            case 0:
                return new HelpPageFragment(R.layout.fragment_ftp_help01, pager, dialog);
            case 1:
                return new HelpPageFragment(R.layout.fragment_ftp_help02, pager, dialog);
            case 2:
                return new HelpPageFragment(R.layout.fragment_ftp_help03, pager, dialog);
            case 3:
                return new HelpPageFragment(R.layout.fragment_ftp_help04, pager, dialog);
            default:
                // An out-of-range position shows the first help page again.
                return new HelpPageFragment(R.layout.fragment_ftp_help01, pager, dialog);
        }
    }
}
