/*
 * Displays stored notifications in a RecyclerView, one row per entry of a private copy of the list
 * passed to the constructor. Each row gets a message chosen by the notification's mode, a
 * background that marks it read or unread, and a time whose pattern depends on whether the
 * notification is from today. clear empties the copy one item at a time, so each removal is
 * announced to the RecyclerView.
 */
package com.github.draretix.yellowcallblocker.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.draretix.yellowcallblocker.R;
import com.github.draretix.yellowcallblocker.Utils;
import com.github.draretix.yellowcallblocker.models.Notification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationsListAdapter extends RecyclerView.Adapter<NotificationsListAdapter.ViewHolder> {

    /**
     * A copy-on-write list lets clear remove items while it loops, because the loop walks a
     * snapshot taken when it began.
     */
    private final CopyOnWriteArrayList<Notification> mDataSet;
    private final Context mContext;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.time)
        TextView mTime;
        @Bind(R.id.text)
        TextView mText;
        @Bind(R.id.container)
        LinearLayout mContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public void clear() {
        for (Notification notification : mDataSet) {
            // The snapshot keeps every item while earlier removals shift the live list, so the
            // current index is looked up each time; removing front to back, it is 0 on every pass.
            int index = mDataSet.indexOf(notification);
            mDataSet.remove(index);
            notifyItemRemoved(index);
        }
    }

    public NotificationsListAdapter(Context context, List<Notification> notifications) {
        mContext = context;
        // Copied from the caller's list, so later changes to that list do not reach the adapter.
        mDataSet = new CopyOnWriteArrayList<>(notifications);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Notification notification = mDataSet.get(position);
        // Only mode 0 sets the text, filling someone_called_you with the blocked number's name, or
        // with its phone number when the name is empty.
        switch (notification.getMode()) {
            case 0:
                holder.mText.setText(String.format(mContext.getString(R.string.someone_called_you),
                        !TextUtils.isEmpty(notification.getBlockedNumber().getName()) ? notification.getBlockedNumber().getName() : notification.getBlockedNumber().getPhoneNumber()));
                break;
        }
        if (notification.isRead()) {
            holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorMaterialDark));
        } else {
            holder.mContainer.setBackgroundColor(mContext.getResources().getColor(R.color.colorAlphaAccent));
        }
        // Notifications from today use notification_time_format and older ones use
        // notification_datetime_format; the locale is fixed to US, so formatting does not follow
        // the device's language.
        holder.mTime.setText(new SimpleDateFormat(Utils.isToday(notification.getTime()) ? mContext.getString(R.string.notification_time_format)
                : mContext.getString(R.string.notification_datetime_format), Locale.US).format(new Date(notification.getTime())));
    }

    @Override
    public int getItemCount() {
        return mDataSet.size();
    }
}
