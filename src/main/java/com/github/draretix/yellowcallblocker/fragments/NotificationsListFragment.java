/*
 * Lists every stored Notification and marks the listed ones read when the screen stops, so they
 * look read the next time the screen opens. The results are copied out of Realm into mShown when
 * the view is built. onStop then writes read=true on exactly those objects, so a notification
 * stored after that stays unread. The clear item deletes all notifications in one transaction and
 * then empties the adapter. The screen adds its own menu items to the activity's, enabled in
 * onCreate.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.adapters.NotificationsListAdapter;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * The blocked calls; the ones shown are marked read when the screen stops.
 */
public class NotificationsListFragment extends Fragment {

    /**
     * Snapshot taken in onCreateView and shared by the adapter and onStop; it does not grow when
     * new calls are stored.
     */
    private List<Notification> mShown;
    private NotificationsListAdapter mAdapter;

    public static NotificationsListFragment newInstance() {
        return new NotificationsListFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu below is never called and the clear item does not
        // appear.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself; the tests find it as R.id.list.
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_tabs, container, false);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        Realm realm = Realm.getDefaultInstance();
        // Copied into an ArrayList in findAll's order, so the oldest stored notification is row 0
        // and the rows stay fixed while the screen is open.
        mShown = new ArrayList<>(realm.where(Notification.class).findAll());
        realm.close();
        mAdapter = new NotificationsListAdapter(getContext(), mShown);
        list.setAdapter(mAdapter);
        return list;
    }

    @Override
    public void onStop() {
        super.onStop();
        Realm realm = Realm.getDefaultInstance();
        // The read flags are written inside a transaction, as Realm requires for any change to
        // stored objects.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (Notification notification : mShown) {
                    notification.setRead(true);
                }
            }
        });
        realm.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // These items are added next to the activity's menu_home items, not in place of them.
        inflater.inflate(R.menu.menu_notifications, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_clear) {
            Realm realm = Realm.getDefaultInstance();
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    RealmResults<Notification> notifications = realm.where(Notification.class).findAll();
                    // Walks backward because each removal shifts the entries after it. With 3
                    // results it removes indexes 2, 1, then 0, and no index goes stale.
                    for (int i = notifications.size() - 1; i >= 0; i--) {
                        notifications.get(i).removeFromRealm();
                    }
                }
            });
            realm.close();
            // Empties the rows straight away, without rebuilding the list from the store.
            mAdapter.clear();
            return true;
        }
        // Leaves any other item to the base class.
        return super.onOptionsItemSelected(item);
    }
}
