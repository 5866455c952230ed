/*
 * Inflates one page of a help pager and wires its button. On the first three layouts the button
 * smoothly scrolls the pager to the next page, and on the last it cancels the dialog that hosts
 * the pager.
 */
package app.transfer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

/**
 * One help page. layoutId is the layout inflated, and it also decides what the button does.
 */
public class HelpPageFragment extends Fragment
{
    public int layoutId;
    public Button actionButton;
    public ViewPager2 pager;
    public AlertDialog dialog;

    @Override
    public void onResume()
    {
        super.onResume();
        // Attached in onResume, so it is set again each time the page resumes and replaces the
        // earlier listener. actionButton must already exist from onCreateView.
        actionButton.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View p1)
            {
                // The target indexes assume help01 to help04 sit at pager positions 0 to 3. For
                // example, on help02 the button moves to item 2, the third page. Any other layout
                // id does nothing.
                switch (layoutId)
                {
                    case com.ztech.share.R.layout.fragment_ftp_help01:
                        pager.setCurrentItem(1, true);
                        break;
                    case com.ztech.share.R.layout.fragment_ftp_help02:
                        pager.setCurrentItem(2, true);
                        break;
                    case com.ztech.share.R.layout.fragment_ftp_help03:
                        pager.setCurrentItem(3, true);
                        break;
                    case com.ztech.share.R.layout.fragment_ftp_help04:
                        dialog.cancel();
                        break;
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle s)
    {
        View v;
        v = inflater.inflate(layoutId, c, false);

        // Every layout passed in needs this button ID, because onResume attaches the listener
        // without a null check.
        actionButton = v.findViewById(com.ztech.share.R.id.fragment_ftp_help_button);

        return v;
    }

    public HelpPageFragment(int layoutId, ViewPager2 pager, AlertDialog dialog)
    {
        this.layoutId = layoutId;
        this.pager = pager;
        this.dialog = dialog;
    }
}
