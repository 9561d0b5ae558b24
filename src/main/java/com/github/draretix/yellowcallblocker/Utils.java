/*
 * Static helpers used across the app: logging, hiding the soft keyboard, formatting phone numbers,
 * checking whether a timestamp falls on the current day, building a contact-picker intent, and
 * mapping the SIM's country to a dialling prefix. That last lookup chains three methods:
 * getCountryCodeFromSimCard asks getCountries for the entries, and getCountries reads the whole
 * asset through readFileContentFromAssets and splits it on "/". None of the helpers keeps state
 * between calls.
 */
package com.github.draretix.yellowcallblocker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class Utils {

    private static final String TAG = "YellowCallBlocker";

    public static void log(Throwable throwable) {
        // String.valueOf turns a null message into the text "null", so exceptions without a
        // message still produce a log line.
        Log.d(TAG, String.valueOf(throwable.getMessage()));
    }

    public static void closeSoftKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static String formatNumber(String number) {
        // From Lollipop on, the region for formatting comes from the default locale's country;
        // older releases fall back to the single-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return PhoneNumberUtils.formatNumber(number, Locale.getDefault().getCountry());
        }
        return PhoneNumberUtils.formatNumber(number);
    }

    public static boolean isToday(long time) {
        Calendar now = Calendar.getInstance();
        Calendar lc = Calendar.getInstance();
        lc.setTimeInMillis(time);
        // Both calendars use the default time zone, and matching year plus day-of-year means a new
        // day starts at midnight, so a time of 23:59 yesterday is not today.
        return lc.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && lc.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public static String getCountryCodeFromSimCard(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Returns null when the SIM reports no country or when no entry in the list matches it.
        if (!TextUtils.isEmpty(manager.getSimCountryIso())) {
            String[] data;
            for (String country : getCountries(context)) {
                data = country.split(",");
                // Each entry has the form "dialCode,iso", and the ISO part is compared
                // case-insensitively, so an entry "44,gb" with SIM country "GB" yields "+44".
                if (data[1].toLowerCase().equals(manager.getSimCountryIso().toLowerCase())) {
                    return "+" + data[0];
                }
            }
        }
        return null;
    }

    private static List<String> getCountries(Context context) {
        List<String> countries = new ArrayList<>();
        String countriesWithCodes = null;
        try {
            countriesWithCodes = readFileContentFromAssets(context, "countries.txt");
        } catch (IOException e) {
            e.printStackTrace();
        }
        assert countriesWithCodes != null;
        String[] countriesWithCode = countriesWithCodes.split("/");
        countries.addAll(Arrays.asList(countriesWithCode));
        return countries;
    }

    private static String readFileContentFromAssets(Context context, String fileName) throws IOException {
        StringBuffer buffer = new StringBuffer();
        InputStream stream = context.getAssets().open(fileName);
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String data;
        // readLine drops the line breaks, so text on separate lines is joined directly and only
        // "/" separates the entries.
        while ((data = reader.readLine()) != null) {
            buffer.append(data);
        }
        stream.close();
        return new String(buffer);
    }

    public static Intent pickContact() {
        // Setting the phone content type makes the picker list phone numbers rather than whole
        // contacts.
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        return intent;
    }
}
