/*
 * Click handler that opens the chat screen from the activity held by a ChatAgentAdapter, starting
 * it with no transition animation and no extras, so nothing about the tapped row is passed on.
 */
package com.ixtenix.android.adapter;

import android.content.Intent;
import android.view.View;

import com.ixtenix.android.ChatUsingWebSocketToCommWithJava;

class ChatClickListener implements View.OnClickListener{

    final ChatAgentAdapter host;

    ChatClickListener(ChatAgentAdapter host){
        this.host = host;
    }

    @Override
    public void onClick(View view){
        Intent intent = new Intent(host.activity, ChatUsingWebSocketToCommWithJava.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        host.activity.startActivity(intent);
    }
}
