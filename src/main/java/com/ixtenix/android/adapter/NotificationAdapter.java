/*
 * List adapter binding notification records to rows that show a title, a message, an icon picked
 * from the notification type and an optional code box with a copy button. Each bind attaches a
 * CopyCodeClickListener and a NotificationClickListener. Those listeners use the package-visible
 * activity field and openSignIn.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.SignIn;
import com.ixtenix.android.constant.Notification;

import java.util.List;

public class NotificationAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List notifications;
    Activity activity;
    private Typeface typeface;

    public NotificationAdapter(Activity activity, List notifications, Typeface typeface) {
        this.activity = activity;
        this.notifications = notifications;
        this.typeface = typeface;
    }

    /**
     * Called by NotificationClickListener when a target that needs a session is tapped without
     * one.
     */
    final void openSignIn(){
        Intent intent = new Intent(activity, SignIn.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    public Notification getNotification(int position) {
        return (Notification) notifications.get(position);
    }

    @Override
    public int getCount() {
        return notifications.size();
    }

    @Override
    public Object getItem(int position) {
        return getNotification(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // The inflater is fetched lazily on the first row bound.
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Recycled rows are reused, so each branch below resets the icon and code box rather than
        // relying on the inflated defaults.
        if (view == null) {
            view = inflater.inflate(R.layout.notification_item, null);
        }
        final Notification notification = getNotification(position);
        ((TextView) view.findViewById(R.id.title_tv)).setText(notification.getTitle());
        ((TextView) view.findViewById(R.id.message_tv)).setText(notification.getMessage());
        // The lowercased type is looked up as a drawable name in the app package; for example
        // "GCM101" looks for "gcm101". getIdentifier returns 0 when no such drawable exists, which
        // selects the fallback icon.
        int resID = activity.getResources().getIdentifier(notification.getType().toLowerCase(), "drawable", activity.getPackageName());
        if(resID != 0){
            ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(resID);
        }else {
            ((ImageView) view.findViewById(R.id.icon_iv)).setImageResource(R.drawable.notification_hover);
        }
        // An empty code hides the whole code box.
        if (notification.getCode().length() > 0) {
            ((RelativeLayout) view.findViewById(R.id.code_rl)).setVisibility(View.VISIBLE);
            ((TextView) view.findViewById(R.id.code_tv)).setText(activity.getString(R.string.code) + notification.getCode());
            final Button copyButton = (Button) view.findViewById(R.id.copy_btn);
            copyButton.setTypeface(typeface);

            // New listeners are set on every bind, replacing those left on a recycled row.
            copyButton.setOnClickListener(new CopyCodeClickListener(this, notification));
        } else {
            ((RelativeLayout) view.findViewById(R.id.code_rl)).setVisibility(View.GONE);
        }
        view.setOnClickListener(new NotificationClickListener(this, notification));
        return view;
    }
}
