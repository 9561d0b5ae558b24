/*
 * Shows the blocked numbers in a RecyclerView and turns taps into edits. onCreateViewHolder
 * registers the adapter itself as the click and long-click listener on every row, and
 * onBindViewHolder fills each row and stores its BlockedNumber in the container's tag. A tap opens
 * the edit screen through HomeActivity. A long press builds a dialog whose three buttons carry the
 * number's id as their tag and send clicks back into onClick. There, a Realm transaction applies
 * the chosen action, and its success callback dismisses the dialog, notifies the list and closes
 * the Realm. mDialog is shared state: onLongClick sets it and those callbacks read it, so the
 * dialog buttons only work after a long press has built the dialog.
 */
package com.github.draretix.yellowcallblocker.adapters;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.activities.HomeActivity;
import com.github.draretix.yellowcallblocker.fragments.EditBlockedNumber;
import com.github.draretix.yellowcallblocker.models.BlockedNumber;
import com.github.draretix.yellowcallblocker.models.Notification;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class BlockedNumbersListAdapter extends RecyclerView.Adapter<BlockedNumbersListAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Also used to resolve strings and resources and, for row taps, cast to HomeActivity, so it
     * must be that activity.
     */
    private final Context mContext;
    /**
     * Held by reference, so getItemPosition and getItemCount follow whatever the caller's list
     * holds at the moment they run.
     */
    private List<BlockedNumber> mDataSet = new ArrayList<>();
    /**
     * The last dialog built by onLongClick; each transaction callback dismisses it if it is still
     * showing.
     */
    private AlertDialog mDialog;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name)
        TextView mName;
        @Bind(R.id.phone_number)
        TextView mPhoneNumber;
        @Bind(R.id.container)
        LinearLayout mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public BlockedNumbersListAdapter(Context context, List<BlockedNumber> dataSet) {
        mContext = context;
        mDataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_blocked_number, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // Every row shares this adapter as its listener, and onClick tells row taps apart from
        // dialog buttons by the clicked view's id.
        holder.mContainer.setOnClickListener(this);
        holder.mContainer.setOnLongClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BlockedNumber blockedNumber = mDataSet.get(position);
        // When the name is null or empty, the phone number is shown as the title and the second
        // line is hidden.
        if (!TextUtils.isEmpty(blockedNumber.getName())) {
            // there is a name
            holder.mPhoneNumber.setVisibility(View.VISIBLE);
            holder.mName.setText(blockedNumber.getName());
            holder.mPhoneNumber.setText(blockedNumber.getPhoneNumber());
        } else {
            // there is not any saved name so show the phone number directly in the name field
            holder.mPhoneNumber.setVisibility(View.GONE);
            holder.mName.setText(blockedNumber.getPhoneNumber());
        }
        // check for is allow call
        // if so, set the icon and margin otherwise hide the icon
        if (blockedNumber.isAllowCall()) {
            // The allowed-call icon is drawn at its intrinsic size to the left of the number, with
            // padding taken from the dimension resource.
            holder.mPhoneNumber.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.ic_call_allowed), null, null, null);
            holder.mPhoneNumber.setCompoundDrawablePadding(mContext.getApplicationContext().getResources().getDimensionPixelSize(R.dimen.phone_number_compound_drawable_padding));
        } else {
            // Clearing the drawable and padding matters because a recycled holder may still show
            // the icon from an allowed number.
            holder.mPhoneNumber.setCompoundDrawables(null, null, null, null);
            holder.mPhoneNumber.setCompoundDrawablePadding(0);
        }
        // The container's tag is the whole BlockedNumber, while the dialog buttons carry only the
        // id String, and onClick casts each tag to match.
        holder.mContainer.setTag(blockedNumber);
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }

    @Override
    public void onClick(final View v) {
        // A Realm instance is opened for every click; a row tap closes it right away, and the
        // other branches close it in the transaction's success callback.
        Realm realm = Realm.getDefaultInstance();
        switch (v.getId()) {
            case R.id.delete:
                // The position is looked up before the transaction runs, while the item's id can
                // still be matched in the data set.
                final int itemPos = getItemPosition(v.getTag());
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        BlockedNumber blockedNumber = realm.where(BlockedNumber.class)
                                .equalTo("id", (String) v.getTag())
                                .findFirst();
                        // Notifications are found through their blockedNumber link and deleted
                        // first, so none is left pointing at a removed number.
                        RealmResults<Notification> realmResults = realm.where(Notification.class)
                                .equalTo("blockedNumber.id", blockedNumber.getId())
                                .findAll();
                        // remove all notifications related to this blocked number
                        for (int i = realmResults.size() - 1; i >= 0; i--) {
                            Notification notification = realmResults.get(i);
                            notification.removeFromRealm();
                        }
                        blockedNumber.removeFromRealm();
                    }
                }, new Realm.Transaction.Callback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        notifyItemRemoved(itemPos);
                        realm.close();
                    }
                });
                break;
            case R.id.allow_call:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        BlockedNumber blockedNumber = realm.where(BlockedNumber.class)
                                .equalTo("id", (String) v.getTag())
                                .findFirst();
                        // check the title to know what is ordered ...
                        blockedNumber.setAllowCall(((Button) v).getText().equals(mContext.getString(R.string.allow_call)));
                        realm.copyToRealmOrUpdate(blockedNumber);
                    }
                }, new Realm.Transaction.Callback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        // The position is recomputed from the id, so the redrawn row is the one
                        // holding that number in the current list.
                        notifyItemChanged(getItemPosition(v.getTag()));
                        realm.close();
                    }
                });
                break;
            case R.id.receive_notifications:
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        BlockedNumber blockedNumber = realm.where(BlockedNumber.class)
                                .equalTo("id", (String) v.getTag())
                                .findFirst();
                        // check the title to know what is ordered ...
                        blockedNumber.setReceiveNotifications(((Button) v).getText().equals(mContext.getString(R.string.receive_notifications)));
                        realm.copyToRealmOrUpdate(blockedNumber);
                    }
                }, new Realm.Transaction.Callback() {
                    @Override
                    public void onSuccess() {
                        super.onSuccess();
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                        notifyItemChanged(getItemPosition(v.getTag()));
                        realm.close();
                    }
                });
                break;
            case R.id.container:
                HomeActivity activity = (HomeActivity) mContext;
                // The row's tag is the BlockedNumber itself, so its id goes to the edit fragment;
                // the two true flags are passed as they are to HomeActivity.replaceFragment.
                activity.replaceFragment(EditBlockedNumber.newInstance(((BlockedNumber) v.getTag()).getId()), true, true);
                realm.close();
                break;
        }
    }

    /**
     * A linear scan that compares each item's id with the given tag and returns -1 when no item
     * matches.
     */
    private int getItemPosition(Object modelId) {
        // here we get the position in order to update the layout essentially
        // we do not use the click position from OnClickListener
        for (int i = 0; i < mDataSet.size(); i++) {
            BlockedNumber blockedNumber = mDataSet.get(i);
            if (blockedNumber.getId().equals(modelId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds the action dialog for the pressed row. Returning true consumes the long press, so
     * releasing it does not also click the row.
     */
    @Override
    public boolean onLongClick(View v) {
        BlockedNumber blockedNumber = (BlockedNumber) v.getTag();
        View view = LayoutInflater.from(mContext.getApplicationContext()).inflate(R.layout.dialog_blocked_number_long_click, null, false);
        Button allowCall = (Button) view.findViewById(R.id.allow_call);
        Button receiveNotifications = (Button) view.findViewById(R.id.receive_notifications);
        Button delete = (Button) view.findViewById(R.id.delete);
        // The labels show the action opposite to the current state, and onClick reads the label
        // back to decide the new value.
        if (blockedNumber.isAllowCall()) {
            allowCall.setText(R.string.deny_call);
        }
        if (blockedNumber.isReceiveNotifications()) {
            receiveNotifications.setText(R.string.remove_notifications);
        }
        allowCall.setTag(blockedNumber.getId());
        receiveNotifications.setTag(blockedNumber.getId());
        delete.setTag(blockedNumber.getId());
        allowCall.setOnClickListener(this);
        receiveNotifications.setOnClickListener(this);
        delete.setOnClickListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(true);
        builder.setView(view);
        // builder.show returns the displayed dialog, which is kept so the transaction callbacks
        // can dismiss it.
        mDialog = builder.show();
        return true;
    }
}
