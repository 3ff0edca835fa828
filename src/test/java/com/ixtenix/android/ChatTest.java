package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.ApiConstants;
import com.ixtenix.android.constant.ChatMessage;
import com.ixtenix.stub.server.ChatServer;
import com.ixtenix.stub.server.ServerRule;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Chat: the groups from the constants, the agent list, and the TCP and WebSocket chats against the chat stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule public ServerRule backend = new ServerRule();
    private ChatServer chat;

    @Before
    public void setUp() throws Exception {
        fresh();
        chat = ChatServer.start();
        prefs().edit().putString("NAME", "Asha Rao").commit();
        Splash.name = null;
    }

    @After
    public void tearDown() throws Exception {
        chat.stop();
    }

    private static ListView messages(Activity activity) {
        return (ListView) activity.findViewById(R.id.list_view_messages);
    }

    private static ChatMessage message(Activity activity, int position) {
        return (ChatMessage) messages(activity).getAdapter().getItem(position);
    }

    private void send(Activity activity, String text) {
        text(activity, R.id.inputMsg, text);
        activity.findViewById(R.id.send_tv).performClick();
    }

    @Test
    public void contactUsShowsTheChatGroupsOfTheConstantsAndLeadsToAnAgentsChat() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        shadowOf(splash.getApplication()).grantPermissions(asked.requestedPermissions);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        until(() -> prefs().getString("CHATJSON", "").contains("Pharmacist"));

        ContactUs contactUs = Robolectric.buildActivity(ContactUs.class).setup().get();
        ViewPager pager = (ViewPager) contactUs.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Support", pager.getAdapter().getPageTitle(1));
        pager.getChildAt(0).performClick();
        Intent agents = nextStarted(contactUs);
        assertEquals("Pharmacist", agents.getStringExtra("TITLE"));

        ChatAgentList list = Robolectric.buildActivity(ChatAgentList.class, agents).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.list_lv);
        assertEquals(2, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(1, null, rows);
        assertEquals("Ravi (Pharmacist)", ((TextView) row.findViewById(R.id.item_tv)).getText().toString());
        row.performClick();
        assertEquals(ChatUsingWebSocketToCommWithJava.class.getName(), nextStarted(list).getComponent().getClassName());

        contactUs.findViewById(R.id.chat_tv).performClick();
        assertEquals(ChatUsingTCPSocket.class.getName(), nextStarted(contactUs).getComponent().getClassName());
    }

    @Test
    public void tcpChatSendsToTheServerAndShowsRelayedMessages() throws Exception {
        ActivityController<ChatUsingTCPSocket> controller = Robolectric.buildActivity(ChatUsingTCPSocket.class).setup();
        final ChatUsingTCPSocket screen = controller.get();
        send(screen, "Is this medicine safe?");
        JSONObject sent = new JSONObject(chat.received.poll(5, TimeUnit.SECONDS));
        assertEquals("self", sent.getString("flag"));
        assertEquals("Asha Rao", sent.getString("fromName"));
        assertEquals("Is this medicine safe?", sent.getString("message"));
        until(() -> messages(screen).getCount() == 1);
        assertTrue(message(screen, 0).isSelf());

        chat.say("Ravi", "Yes, with food.");
        until(() -> messages(screen).getCount() == 2);
        assertEquals("Ravi", message(screen, 1).getSender());
        assertEquals("Yes, with food.", message(screen, 1).getMessage());
        assertTrue(!message(screen, 1).isSelf());
        controller.pause().stop().destroy();
    }

    @Test
    public void tcpChatKeepsListeningAfterAConnectionClosesWithoutAMessage() throws Exception {
        ActivityController<ChatUsingTCPSocket> controller = Robolectric.buildActivity(ChatUsingTCPSocket.class).setup();
        new Socket(InetAddress.getLoopbackAddress(), ChatServer.APP_PORT).close();
        // on its own thread: a screen that stopped listening would never answer it
        new Thread(() -> {
            try {
                chat.say("Ravi", "Are you there?");
            } catch (Exception e) {
            }
        }).start();
        until(() -> messages(controller.get()).getCount() == 1);
        assertEquals("Are you there?", message(controller.get(), 0).getMessage());
        controller.pause().stop().destroy();
    }

    @Test
    public void tcpChatShowsOnlyWhatTheChatServerSends() throws Exception {
        ActivityController<ChatUsingTCPSocket> controller = Robolectric.buildActivity(ChatUsingTCPSocket.class).setup();
        // another device on the network (127.0.0.2 here) is not the chat server
        try (Socket other = new Socket(InetAddress.getLoopbackAddress(), ChatServer.APP_PORT, InetAddress.getByName("127.0.0.2"), 0)) {
            new DataOutputStream(other.getOutputStream()).writeUTF(new JSONObject().put("flag", "message").put("fromName", "Ravi").put("message", "Hello").toString());
        }
        chat.say("Ravi", "Yes, with food.");
        until(() -> messages(controller.get()).getCount() == 1);
        assertEquals("Yes, with food.", message(controller.get(), 0).getMessage());
        controller.pause().stop().destroy();
    }

    @Test
    public void tcpChatShowsNothingWhenTheServerCannotBeReachedAndFreesItsPortWhenClosed() throws Exception {
        chat.stop();
        ActivityController<ChatUsingTCPSocket> first = Robolectric.buildActivity(ChatUsingTCPSocket.class).setup();
        send(first.get(), "Hello");
        Thread.sleep(500);
        until(() -> true);
        assertEquals(0, messages(first.get()).getCount());
        first.pause().stop().destroy();

        chat = ChatServer.start();
        ActivityController<ChatUsingTCPSocket> second = Robolectric.buildActivity(ChatUsingTCPSocket.class).setup();
        chat.say("Ravi", "Back again");
        until(() -> messages(second.get()).getCount() == 1);
        second.pause().stop().destroy();
    }

    @Test
    public void javaWebSocketChatSendsReceivesAndShowsTheClose() throws Exception {
        final ChatUsingWebSocketToCommWithJava screen = Robolectric.buildActivity(ChatUsingWebSocketToCommWithJava.class).setup().get();
        until(() -> chat.connections() == 1);
        send(screen, "Do you deliver today?");
        assertEquals("Do you deliver today?", new JSONObject(chat.received.poll(5, TimeUnit.SECONDS)).getString("message"));
        until(() -> messages(screen).getCount() == 1);
        assertTrue(message(screen, 0).isSelf());

        chat.say("Meera", "Yes, by 6 pm.");
        until(() -> messages(screen).getCount() == 2);
        assertEquals("Yes, by 6 pm.", message(screen, 1).getMessage());

        chat.closeAll(1000, "Agent left");
        until(() -> "Disconnected! Code: 1000 Reason: Agent left".equals(toast()));
    }

    @Test
    public void phpWebSocketChatOpensFromTheChatTabsRelaysBetweenTwoScreensAndShowsAConnectionError() throws Exception {
        ContactUs contactUs = Robolectric.buildActivity(ContactUs.class).setup().get();
        contactUs.findViewById(R.id.chat_room_tv).performClick();
        final ChatUsingWebSocketToCommWithPhp one = Robolectric.buildActivity(ChatUsingWebSocketToCommWithPhp.class, nextStarted(contactUs)).setup().get();
        final ChatUsingWebSocketToCommWithPhp two = Robolectric.buildActivity(ChatUsingWebSocketToCommWithPhp.class).setup().get();
        until(() -> chat.connections() == 2);
        send(one, "Hello from one");
        until(() -> messages(one).getCount() == 1 && messages(two).getCount() == 1);
        assertTrue(message(one, 0).isSelf());
        assertTrue(!message(two, 0).isSelf());
        assertEquals("Hello from one", message(two, 0).getMessage());

        ApiConstants.chatSocketUrl = "ws://127.0.0.1:1/";
        String refused = null;
        try {
            new Socket("127.0.0.1", 1).close();
        } catch (IOException e) {
            refused = "Error! : " + e;
        }
        final String expected = refused;
        Robolectric.buildActivity(ChatUsingWebSocketToCommWithPhp.class).setup();
        until(() -> ShadowToast.showedToast(expected));
    }
}
