/*
 * Keeps one fragment at a time in R.id.container and keeps the toolbar title, up icon and floating
 * button in step with it. onCreate puts the list in first without a back-stack entry. The floating
 * button and the notifications menu item then push the add screen or the notifications over it,
 * with a fade and a back-stack entry. Pushed screens adjust the toolbar and button through the
 * listener callbacks at the end, and onBackStackChanged restores the home state once the stack is
 * empty again. The callbacks use mFab, so they need onCreate to have run.
 */
package com.github.draretix.yellowcallblocker.activities;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.fragments.BlockedNumbersListFragment;
import com.github.draretix.yellowcallblocker.fragments.NewBlockNumber;
import com.github.draretix.yellowcallblocker.fragments.NotificationsListFragment;

/**
 * Shows the blocked numbers; the floating button adds one, the toolbar opens the notifications.
 */
public class HomeActivity extends AppCompatActivity implements NewBlockNumber.OnFragmentInteractionListener,
        FragmentManager.OnBackStackChangedListener {

    /**
     * Set once in onCreate; onShowFloatingActionButton and onBackStackChanged both go through it.
     */
    private FloatingActionButton mFab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        mFab = (FloatingActionButton) findViewById(R.id.fab);
        mFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(NewBlockNumber.newInstance(), true, true);
            }
        });
        // Fires after each push or pop. The first list below is not on the back stack, so adding
        // it does not trigger this.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Runs only on a fresh start. After a recreation the fragment manager restores its own
        // fragments and back stack, and replacing here would drop whatever screen was showing.
        if (savedInstanceState == null) {
            // The base list goes in with no back-stack entry and no fade, so pressing back on it
            // leaves the activity.
            replaceFragment(BlockedNumbersListFragment.newInstance(), false, false);
        }
    }

    /**
     * Swaps whatever is in R.id.container for fragment in one committed transaction. With
     * addToBackStack, back undoes the swap and onBackStackChanged fires; with animate, the swap
     * and its reverse both fade.
     */
    public void replaceFragment(Fragment fragment, boolean addToBackStack, boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            // The four animations are enter, exit, pop-enter and pop-exit, so going back fades as
            // well.
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(R.id.container, fragment);
        if (addToBackStack) {
            // The entry is unnamed; back pops entries in order.
            transaction.addToBackStack(null);
        }
        // commit() schedules the swap for a later main-thread pass rather than running it at once.
        // It throws IllegalStateException if called after the activity's state has been saved.
        transaction.commit();
    }

    /**
     * Back on the list, the home title and button come back and the up icon goes.
     */
    @Override
    public void onBackStackChanged() {
        // Counts above 0 are left alone; a pushed screen sets its own title, button and icon
        // through the callbacks below.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            onTitleChanged(R.string.app_name);
            onShowFloatingActionButton(true);
            // The icon argument is ignored when enable is false, so 0 is never applied.
            onShowHomeAsUpEnabled(false, 0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_notifications) {
            // Returning true keeps the item from reaching the fragments' own
            // onOptionsItemSelected.
            replaceFragment(NotificationsListFragment.newInstance(), true, true);
            return true;
        }
        // Other ids, such as the fragments' done, import and clear items, fall through here, and
        // the fragments then get their turn.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShowHomeAsUpEnabled(boolean enable, @DrawableRes int icon) {
        // The action bar is non-null only because onCreate set the toolbar as the support action
        // bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
        if (enable) {
            // The indicator is set only when enabling; disabling just hides the up icon.
            getSupportActionBar().setHomeAsUpIndicator(icon);
        }
    }

    @Override
    public void onShowFloatingActionButton(boolean show) {
        if (show) {
            // show() and hide() animate the button rather than switching it at once.
            mFab.show();
        } else {
            mFab.hide();
        }
    }

    @Override
    public void onTitleChanged(@StringRes int title) {
        // Takes a string resource id, not text, which is why onBackStackChanged passes
        // R.string.app_name.
        getSupportActionBar().setTitle(title);
    }
}
