/*
 * Supplies the main ViewPager2's five tabs and keeps each fragment it creates in a field, so other
 * code can reach the current directory, app, image, video and audio tabs.
 */
package app.transfer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class MainPagerAdapter extends FragmentStateAdapter {
    public MainPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    /**
     * Each field is null until that page is first created and is replaced each time the pager
     * builds the page again.
     */
    public DirectoryHolder firstTab;

    public AppListFragment secondTab;

    public ImageFragment thirdTab;

    public VideoFragment fourthTab;

    public AudioFragment fifthTab;

    @Override
    public int getItemCount() {
        return 5;
    }

    @Override
    public Fragment createFragment(int position) {
        if (position == 0) {
            firstTab = new DirectoryHolder();
            return firstTab;
        } else if (position == 1) {
            secondTab = new AppListFragment();
            return secondTab;
        } else if (position == 2) {
            thirdTab = new ImageFragment();
            return thirdTab;
        } else if (position == 3) {
            fourthTab = new VideoFragment();
            return fourthTab;
        } else {
            fifthTab = new AudioFragment();
            return fifthTab;
        }
    }
}
