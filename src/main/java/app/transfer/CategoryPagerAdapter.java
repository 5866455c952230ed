/*
 * Supplies the seven pages of a ViewPager2, each a RecentFragment built with one category label,
 * in the order Image, Video, Music, Document, App, File, Folder. The count from getItemCount must
 * stay equal to the cases in createFragment. A new fragment is built each time the pager asks for
 * a page.
 */
package app.transfer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class CategoryPagerAdapter extends FragmentStateAdapter {

    public CategoryPagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public int getItemCount() {
        return 7;
    }

    @Override
    public Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new RecentFragment("Image");
            case 1:
                return new RecentFragment("Video");
            case 2:
                return new RecentFragment("Music");
            case 3:
                return new RecentFragment("Document");
            case 4:
                return new RecentFragment("App");
            case 5:
                return new RecentFragment("File");
            case 6:
                return new RecentFragment("Folder");
            default:
                // Any position outside 0 to 6 falls back to the Folder page.
                return new RecentFragment("Folder");
        }
    }
}
