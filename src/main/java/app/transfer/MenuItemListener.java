/*
 * Navigation-drawer selection callback bound to the main activity; returning false tells
 * NavigationView not to show the tapped item as selected.
 */
package app.transfer;

import android.view.MenuItem;

import com.google.android.material.navigation.NavigationView;
import com.ztech.share.ActivityMain;

public class MenuItemListener implements NavigationView.OnNavigationItemSelectedListener
{
    public final ActivityMain activity;

    public MenuItemListener(ActivityMain activity)
    {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        return false;
    }
}
