/*
 * Opens the FTP screen through the main screen's FTP button and walks its help dialog, pressing
 * each of the four pages' action buttons until the dialog closes. It then uses the back key twice:
 * first the leave prompt's negative button keeps the screen, then its positive button finishes it.
 */
package com.ztech.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.transfer.HelpPageFragment;

@RunWith(RobolectricTestRunner.class)
public class ActivityFTPTest {

    @Test
    public void helpPagesAndLeaving() {
        Phone.mountStorage();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        main.findViewById(R.id.main_ftp).performClick();
        // The FTP activity is built from the intent the main activity actually started, so it
        // receives whatever that click put into it.
        ActivityFTP ftp = Robolectric.buildActivity(ActivityFTP.class, shadowOf(main).getNextStartedActivity()).setup().get();

        ftp.findViewById(R.id.ftp_help_button).performClick();
        Phone.idle();
        assertTrue(ftp.helpDialog.isShowing());
        ViewPager2 pager = ftp.helpDialog.findViewById(R.id.layout_ftp_help_viewPager2);
        assertEquals(4, pager.getAdapter().getItemCount());
        for (int page = 0; page < 4; page++) {
            assertEquals(page, pager.getCurrentItem());
            // ViewPager2's fragment adapter tags its page fragments "f" plus the item id, which is
            // how the fragment of the current page is found.
            HelpPageFragment shown = (HelpPageFragment) ftp.getSupportFragmentManager().findFragmentByTag("f" + page);
            shown.actionButton.performClick();
            // Idling for a second lets the page change settle before the next pass checks the
            // current item; after the fourth tap the dialog is expected to be closed.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertFalse(ftp.helpDialog.isShowing());

        ftp.onBackPressed();
        Dialog leave = ShadowDialog.getLatestDialog();
        ((AlertDialog) leave).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.idle();
        // Both must be false: the negative choice closes the prompt and leaves the activity
        // running.
        assertFalse(leave.isShowing() || ftp.isFinishing());
        ftp.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.idle();
        assertTrue(ftp.isFinishing());
    }
}
