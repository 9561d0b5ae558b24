/*
 * The base of the end-to-end tests. Before each test it empties the shared Realm store and starts
 * HomeActivity through Robolectric; helpers then drive the UI and send phone-state broadcasts.
 * Each helper that posts work ends with idle(), because fragment commits and broadcasts run on
 * later passes of the main looper. rows() reads R.id.list back as text, so tests can compare whole
 * rows.
 */
package com.github.draretix.yellowcallblocker;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.draretix.yellowcallblocker.activities.HomeActivity;
import com.github.draretix.yellowcallblocker.host.HostRunner;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;
import io.realm.RealmObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app from its launcher activity, as a user would, on an empty store.
 */
@RunWith(HostRunner.class)
public abstract class AppTest {

    /**
     * Kept so that tests can drive later lifecycle steps, such as pause, stop and restart.
     */
    protected ActivityController<HomeActivity> controller;
    protected HomeActivity activity;

    @Before
    public void startOnEmptyStore() {
        Realm realm = Realm.getDefaultInstance();
        // The store is cleared before the activity is built, so the first list is always empty.
        realm.executeTransaction(r -> {
            removeAll(r.where(Notification.class).findAll());
            removeAll(r.where(BlockedNumber.class).findAll());
        });
        realm.close();
        // setup() takes the activity through create, start and resume until it is visible.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
    }

    private static void removeAll(List<? extends RealmObject> objects) {
        // Walks backward so that removing an entry does not shift the ones still to visit.
        for (int i = objects.size() - 1; i >= 0; i--) {
            objects.get(i).removeFromRealm();
        }
    }

    protected static void idle() {
        // Advances the paused main looper's clock by one second and runs everything due. That
        // covers posted fragment commits, broadcasts and the fade animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Fires a toolbar item by id as a tap would, so the activity and then the fragments handle it.
     */
    protected void menu(int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        idle();
    }

    protected TextView field(int id) {
        return (TextView) activity.findViewById(id);
    }

    /**
     * Opens the add screen with the floating button, fills both fields and presses done. When the
     * number is rejected, the add screen stays open.
     */
    protected void add(String number, String name) {
        activity.findViewById(R.id.fab).performClick();
        idle();
        field(R.id.phone_number).setText(number);
        field(R.id.name).setText(name);
        menu(R.id.action_done);
    }

    protected static void ring(String number) {
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, number);
    }

    protected static void phoneState(String state, String number) {
        // The number extra is sent even for states other than ringing, so the receiver's own state
        // filter is what the tests check.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        idle();
    }

    protected View row(int position) {
        // A child index, which equals the adapter position only while every row fits on screen.
        return ((ViewGroup) activity.findViewById(R.id.list)).getChildAt(position);
    }

    /**
     * Each row's shown texts, joined by "|".
     */
    protected List<String> rows() {
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) activity.findViewById(R.id.list);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            List<String> texts = new ArrayList<>();
            for (int j = 0; j < row.getChildCount(); j++) {
                // Hidden views are skipped, so an entry with an empty name gives just its number,
                // e.g. "+44 20 7946 0001". Every visible child must be a TextView.
                if (row.getChildAt(j).getVisibility() == View.VISIBLE) {
                    texts.add(((TextView) row.getChildAt(j)).getText().toString());
                }
            }
            // For example, a named entry gives "Ann|+44 20 7946 0000".
            rows.add(String.join("|", texts));
        }
        return rows;
    }
}
