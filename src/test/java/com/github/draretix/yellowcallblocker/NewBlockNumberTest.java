/*
 * Exercises the add screen: the prefilled country code, validation of the number, a known number
 * turning the save into an update, leaving through the close icon, and filling the fields from a
 * picked contact. Each test starts on the empty list from AppTest and opens the screen with the
 * floating button.
 */
package com.github.draretix.yellowcallblocker;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;

import com.github.draretix.yellowcallblocker.host.ContactsApp;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;

import io.realm.Realm;

import org.junit.Test;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewBlockNumberTest extends AppTest {

    @Test
    public void addsANumberStartingFromTheSimCountryCode() {
        // A SIM country of "gb" makes the field start at "+44".
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("gb");
        activity.findViewById(R.id.fab).performClick();
        idle();
        assertEquals("+44", field(R.id.phone_number).getText().toString());
        // Appending keeps the prefix; the saved "+442079460000" is listed formatted as "+44 20
        // 7946 0000".
        field(R.id.phone_number).append("2079460000");
        field(R.id.name).setText("Ann");
        menu(R.id.action_done);
        assertEquals(asList("Ann|+44 20 7946 0000"), rows());
        // Back on the list, onBackStackChanged shows the button again.
        assertTrue(activity.findViewById(R.id.fab).isShown());
    }

    @Test
    public void rejectsEmptyAndShortNumbers() {
        // An empty number sets an error on the field and saves nothing.
        add("", "Ann");
        assertNotNull(field(R.id.phone_number).getError());
        // "123" is too short and gets the invalid_phone_number error.
        field(R.id.phone_number).setText("123");
        menu(R.id.action_done);
        assertEquals(activity.getString(R.string.invalid_phone_number), field(R.id.phone_number).getError().toString());
        assertEquals(0, Realm.getDefaultInstance().where(BlockedNumber.class).count());
    }

    @Test
    public void theSameNumberUpdatesItsEntry() {
        add("+44 20 7946 0000", "Ann");
        activity.findViewById(R.id.fab).performClick();
        idle();
        // The name field's left icon has no tint while the number is new.
        assertNull(field(R.id.name).getCompoundDrawables()[0].getColorFilter());
        field(R.id.phone_number).setText("+44 20 7946 0000");
        // Typing a stored number tints the icon, marking the existing entry.
        assertNotNull(field(R.id.name).getCompoundDrawables()[0].getColorFilter());
        field(R.id.name).setText("Bob");
        menu(R.id.action_done);
        // Still one row: the save renamed the existing entry.
        assertEquals(asList("Bob|+44 20 7946 0000"), rows());
    }

    @Test
    public void theCloseIconGoesBackWithoutSaving() {
        activity.findViewById(R.id.fab).performClick();
        idle();
        field(R.id.phone_number).setText("+44 20 7946 0000");
        // The close icon is found as the first ImageButton among the toolbar's touchables.
        activity.findViewById(R.id.toolbar).getTouchables().stream()
                .filter(view -> view instanceof ImageButton).findFirst().get().performClick();
        idle();
        // Leaving this way stores nothing.
        assertEquals(asList(), rows());
        assertEquals(0, Realm.getDefaultInstance().where(BlockedNumber.class).count());
    }

    @Test
    public void importFillsTheFieldsFromAContactWithANumber() {
        ContactsApp contacts = ContactsApp.install();
        Uri ann = contacts.add("Ann", "+44 20 7946 0000");
        // A contact that has no number.
        Uri noNumber = contacts.add("Bob", null);
        activity.findViewById(R.id.fab).performClick();
        idle();
        menu(R.id.action_import);
        ContactsApp.pick(activity, ann);
        assertEquals("+44 20 7946 0000", field(R.id.phone_number).getText().toString());
        assertEquals("Ann", field(R.id.name).getText().toString());
        menu(R.id.action_import);
        ContactsApp.pick(activity, noNumber);
        // Picking the contact that has no number leaves both fields as the previous pick set them.
        assertEquals("+44 20 7946 0000", field(R.id.phone_number).getText().toString());
        assertEquals("Ann", field(R.id.name).getText().toString());
    }
}
