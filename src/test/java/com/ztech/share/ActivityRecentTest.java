/*
 * Writes files under the Share folder of the storage root and opens the recent-files screen from
 * the main screen. It then checks pages of its ViewPager2: images are listed newest first, and a
 * tapped image opens a view intent through the app's file provider. Pages with nothing show their
 * empty view, and an unknown file type gets the generic icon and opens nothing. A second case
 * chooses the second storage volume in the main storage dialog and expects the image page to read
 * from that card.
 */
package com.ztech.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

import app.transfer.RecentFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityRecentTest {

    private ActivityRecent recent;

    /**
     * Switches the pager without animation, idles, and finds the page fragment by ViewPager2's "f"
     * plus position tag. It then waits until the page has either an adapter or a visible empty
     * view, because the list fills in after the switch returns.
     */
    private RecentFragment page(int position) throws InterruptedException {
        ((ViewPager2) recent.findViewById(R.id.recent_viewPager)).setCurrentItem(position, false);
        Phone.idle();
        RecentFragment page = (RecentFragment) recent.getSupportFragmentManager().findFragmentByTag("f" + position);
        Phone.waitFor(() -> page.adapter != null || page.emptyView.getVisibility() == View.VISIBLE);
        return page;
    }

    /**
     * Works only for rows that are laid out; findViewHolderForAdapterPosition returns null for
     * others, and this would then throw.
     */
    private static View row(RecentFragment page, int position) {
        return page.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void receivedFiles() throws Exception {
        String share = Phone.mountStorage() + "Share/";
        // Modification times are milliseconds; new.png gets the later one, so it must be the first
        // row on the image page.
        ActivitySelectTest.write(new File(share + "Image/old.jpg"), 3, 1000000000000L);
        ActivitySelectTest.write(new File(share + "Image/new.png"), 3, 2000000000000L);
        ActivitySelectTest.write(new File(share + "File/data.xyz"), 3, 1000000000000L);
        new File(share + "Music").mkdirs();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_recent).performClick();
        recent = Robolectric.buildActivity(ActivityRecent.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Seven pages are expected even though only Image, File and an empty Music folder exist on
        // disk.
        assertEquals(7, ((ViewPager2) recent.findViewById(R.id.recent_viewPager)).getAdapter().getItemCount());

        RecentFragment images = page(0);
        assertEquals("Image", images.currentPath);
        assertEquals("new.png", ((TextView) row(images, 0).findViewById(R.id.item_recent_textView01)).getText().toString());
        assertEquals("old.jpg", ((TextView) row(images, 1).findViewById(R.id.item_recent_textView01)).getText().toString());
        row(images, 0).performClick();
        Intent opened = shadowOf(recent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("image/png", opened.getType());
        // The data URI's authority is the app's file provider, and its path ends with the file's
        // full path on storage.
        assertEquals("com.ztech.share.fileProvider", opened.getData().getAuthority());
        assertTrue(opened.getData().getPath().endsWith(share + "Image/new.png"));

        // Nothing was written for pages 1 and 2, so each must show its empty view.
        assertEquals(View.VISIBLE, page(1).emptyView.getVisibility());
        assertEquals(View.VISIBLE, page(2).emptyView.getVisibility());

        // The first row on page 5 is expected to be data.xyz, whose unrecognised extension gets
        // the ic_file drawable.
        RecentFragment others = page(5);
        ImageView icon = row(others, 0).findViewById(R.id.item_recent_imageView01);
        assertEquals(R.drawable.ic_file, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // Clearing the intents started earlier makes the null check below mean that this tap
        // started nothing.
        shadowOf(recent).clearNextStartedActivities();
        row(others, 0).performClick();
        assertNull(shadowOf(recent).getNextStartedActivity());
    }

    /**
     * Phone.TwoVolumes supplies two storage roots. The image is written on the second root, which
     * is chosen in the dialog by checking radio id 1. The recent screen opened afterwards must
     * list only that card's file.
     */
    @Test
    @Config(shadows = Phone.TwoVolumes.class)
    public void filesSavedOnTheChosenCardAreListed() throws Exception {
        Phone.mountStorage();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        String card = ActivityMain.getStorageRoots(main)[1];
        ActivitySelectTest.write(new File(card + "Share/Image/card.jpg"), 3, 1000000000000L);
        main.findViewById(R.id.main_storage_button).performClick();
        Phone.find(main.dialog.getWindow().getDecorView(), RadioGroup.class).check(1);
        main.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        main.findViewById(R.id.main_recent).performClick();
        recent = Robolectric.buildActivity(ActivityRecent.class, shadowOf(main).getNextStartedActivity()).setup().get();

        RecentFragment images = page(0);
        assertEquals(1, images.adapter.getItemCount());
        assertEquals("card.jpg", ((TextView) row(images, 0).findViewById(R.id.item_recent_textView01)).getText().toString());
    }
}
