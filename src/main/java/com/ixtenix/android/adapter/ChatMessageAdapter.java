/*
 * Shows ChatMessage objects as chat bubbles. getView picks the right-side layout for messages
 * marked as self and the left-side one for all others, then fills in sender, text and a formatted
 * time.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.ChatMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ChatMessageAdapter extends BaseAdapter {

    private Context context;
    private List messages;

    public ChatMessageAdapter(Context context, List messages) {
        this.context = context;
        this.messages = messages;
    }

    public int getCount() {
        return this.messages.size();
    }

    public Object getItem(int position) {
        return this.messages.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        ChatMessage chatMessage = (ChatMessage) this.messages.get(position);

        if (chatMessage.isSelf()) {

            // convertView is always replaced with a fresh inflation, so a recycled bubble from the
            // other side is never reused.
            convertView = mInflater.inflate(R.layout.chat_right_item, null);

        } else {

            convertView = mInflater.inflate(R.layout.chat_left_item, null);

        }

        TextView msgFrom = (TextView) convertView.findViewById(R.id.lblMsgFrom);
        TextView txtMsg = (TextView) convertView.findViewById(R.id.txtMsg);
        TextView txtTimeStamp = (TextView) convertView.findViewById(R.id.timeStamp);

        // The pattern gives a 12-hour time with an AM/PM marker, then day, short month and
        // four-digit year, using US names for month and marker.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mmaa, dd MMM yyyy", Locale.US);
        // Falls back to the current time when the message has no timestamp
        Long tms = chatMessage.getTimestamp() != 0 ? chatMessage.getTimestamp() : Calendar.getInstance().getTimeInMillis();
        String timeStamp = sdf.format(tms);

        txtTimeStamp.setText("" + timeStamp);

        txtMsg.setText(chatMessage.getMessage());
        msgFrom.setText(chatMessage.getSender());

        return convertView;
    }

}
