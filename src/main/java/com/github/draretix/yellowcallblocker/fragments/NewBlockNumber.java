/*
 * Form for entering a number to block, with a name. It either creates a BlockedNumber or updates
 * the one stored under the same number. The Done item runs Saripaar validation, and on success
 * create() writes through the Realm held open from onStart to onStop, then pops the back stack.
 * The import item starts a contact picker, and onActivityResult copies the picked number and name
 * into the form. While the number is typed, a watcher tints the name field's left icon whenever
 * that number is already stored.
 */
package com.github.draretix.yellowcallblocker.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.Constants;
import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.Utils;
import com.github.draretix.yellowcallblocker.activities.HomeActivity;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import io.realm.Realm;

import java.util.List;
import java.util.UUID;

/**
 * fragment to add or update the blocked numbers
 */
public class NewBlockNumber extends Fragment implements Validator.ValidationListener {

    /**
     * This is the host activity, set in onAttach and cleared in onDetach. onResume calls it to set
     * the title, hide the floating button and show a close icon.
     */
    private OnFragmentInteractionListener mOnFragmentInteractionListener;
    /**
     * The Validator checks the Saripaar-annotated fields, which here is only mPhoneNumber, and
     * reports back to this fragment as its listener.
     */
    private Validator mValidator;
    /**
     * create() uses this Realm, so saving works only between onStart, which opens it, and onStop,
     * which closes it.
     */
    private Realm mRealm;

    /**
     * The trimmed text must not be empty and must be at least 5 characters long. For example, "+1
     * 2" has 4 characters and fails with the invalid_phone_number message.
     */
    @Length(min = 5, messageResId = R.string.invalid_phone_number)
    @NotEmpty(trim = true)
    @Bind(R.id.phone_number)
    EditText mPhoneNumber;
    @Bind(R.id.name)
    EditText mName;
    @Bind(R.id.allow_call)
    CheckBox mAllowCall;
    @Bind(R.id.receive_notifications)
    CheckBox mReceiveNotifications;

    public NewBlockNumber() {
    }

    /**
     * The arguments bundle is empty, and nothing in this fragment reads it.
     */
    public static NewBlockNumber newInstance() {
        NewBlockNumber fragment = new NewBlockNumber();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onValidationSucceeded() {
        create();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error is shown inline on its field. Views that are not EditTexts get no message.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    private void create() {
        // This looks for the trimmed text exactly as typed. When no record matches, a new one is
        // created; when one or more match, the first match is updated. For example, if "555 1234"
        // is already stored, typing "555 1234" again takes the update branch.
        if(mRealm.where(BlockedNumber.class).equalTo("phoneNumber", mPhoneNumber.getText().toString().trim()).count() < 1){
            //create
            final String id = UUID.randomUUID().toString();
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    BlockedNumber obj = realm.createObject(BlockedNumber.class);
                    obj.setAllowCall(mAllowCall.isChecked());
                    obj.setId(id);
                    obj.setName(mName.getText().toString().trim());
                    // The number is saved in the form Utils.formatNumber returns, not the raw
                    // text.
                    String phone = Utils.formatNumber(mPhoneNumber.getText().toString().trim());
                    obj.setPhoneNumber(phone);
                    // The time is stored in milliseconds since the epoch. The blocked-numbers list
                    // sorts on this value.
                    obj.setTime(System.currentTimeMillis());
                    obj.setReceiveNotifications(true);
                    realm.copyToRealm(obj);
                }
            }, new Realm.Transaction.Callback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Once the write has succeeded, the form closes and the previous screen
                    // returns.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        } else {
            // update
            mRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // The record is found with the same query as the check in create(). Only its
                    // name and time change; id, number and flags keep their stored values.
                    BlockedNumber blockedNumber = realm.where(BlockedNumber.class).equalTo("phoneNumber", mPhoneNumber.getText().toString().trim()).findFirst();
                    blockedNumber.setName(mName.getText().toString().trim());
                    blockedNumber.setTime(System.currentTimeMillis());
                    realm.copyToRealmOrUpdate(blockedNumber);
                }
            }, new Realm.Transaction.Callback() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
        }
    }

    /**
     * callback for pick contact intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // The contact pick started from action_import.
            case Constants.PICK_CONTACT:
                if (resultCode == Activity.RESULT_OK) {
                    // The picked contact's URI is queried for all columns, and only the first row
                    // is read.
                    Cursor c = getContext().getContentResolver().query(data.getData(), null, null, null, null);
                    if (c != null && c.moveToFirst()) {
                        int hasPhone = c.getInt(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

                        // The form is filled only when the contact's HAS_PHONE_NUMBER value is 1.
                        // Otherwise the fields keep what the user had typed.
                        if (hasPhone == 1) {
                            String cNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            mPhoneNumber.setText(cNumber);
                            String name = c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            mName.setText(name);
                        }
                        c.close();
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, at attach time, rather than
        // later in onResume.
        if (context instanceof OnFragmentInteractionListener) {
            mOnFragmentInteractionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called, and the Done and import items
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blocked_number, container, false);
        ButterKnife.bind(this, view);
        mValidator = new Validator(this); // initialize
        mValidator.setValidationListener(this);

        // hide receive notifications and allow call for now..
        mAllowCall.setVisibility(View.GONE);
        mReceiveNotifications.setVisibility(View.GONE);

        // fill the phone number with country code
        mPhoneNumber.setText(Utils.getCountryCodeFromSimCard(getContext().getApplicationContext()));

        // add phone number formatter
        mPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        // add a edit text watcher to give visual feedback to the user if number already exists
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // check if the number already exists..
                Realm realm = Realm.getDefaultInstance();
                // This uses its own Realm, opened and closed on every text change, so it does not
                // depend on mRealm being open.
                BlockedNumber blockedNumber = realm.where(BlockedNumber.class).equalTo("phoneNumber", mPhoneNumber.getText().toString().trim()).findFirst();
                if (blockedNumber != null) {
                    // give feedback using a compound drawable..
                    Drawable drawable = mName.getCompoundDrawables()[0];
                    drawable.mutate().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);
                    mName.setCompoundDrawables(drawable, null, null, null);
                } else {
                    Drawable drawable = mName.getCompoundDrawables()[0];
                    // When no record matches, the tint is removed, so the icon goes back to its
                    // normal color as soon as the number differs.
                    drawable.clearColorFilter();
                    mName.setCompoundDrawables(drawable, null, null, null);
                }
                realm.close();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // for user to easily type in the name
        mName.requestFocus();
        return view;
    }

    @Override
    public void onStart() {
        // The Realm is opened before super.onStart, so it is ready before any started-state
        // callbacks run.
        mRealm = Realm.getDefaultInstance();
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mOnFragmentInteractionListener.onTitleChanged(R.string.new_blocked_number);
        mOnFragmentInteractionListener.onShowFloatingActionButton(false);
        mOnFragmentInteractionListener.onShowHomeAsUpEnabled(true, R.drawable.ic_action_close);
    }

    @Override
    public void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the form stops, for example when it is popped after
        // saving.
        Utils.closeSoftKeyboard(getContext().getApplicationContext(), getView());
        mRealm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the four view fields to null, so nothing may touch them after the view is
        // destroyed.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnFragmentInteractionListener = null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_new_blocked_number, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The close icon set in onResume arrives as the home item, and it leaves the form
            // without saving.
            case android.R.id.home:
                ((HomeActivity) getContext()).getSupportFragmentManager().popBackStack();
                break;
            case R.id.action_done:
                // validate() calls onValidationSucceeded, which saves, or onValidationFailed,
                // which shows the errors.
                mValidator.validate();
                break;
            case R.id.action_import:
                Intent intent = Utils.pickContact();
                // The result comes back through onActivityResult as PICK_CONTACT.
                startActivityForResult(intent, Constants.PICK_CONTACT);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The host activity implements this interface, so the fragment can change the shared toolbar
     * and floating button without knowing the activity's type.
     */
    public interface OnFragmentInteractionListener {
        void onShowHomeAsUpEnabled(boolean enable, @DrawableRes int icon);

        void onShowFloatingActionButton(boolean show);

        void onTitleChanged(@StringRes int title);
    }
}
