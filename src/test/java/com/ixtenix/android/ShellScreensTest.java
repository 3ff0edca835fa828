package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.ListView;
import android.widget.TextView;
import android.webkit.WebView;

import com.ixtenix.stub.server.ServerRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Terms and privacy, Help & FAQs (GetFaqs), Invite & earn, notifications, Tell us more (GetHelpMail). */
@RunWith(RobolectricTestRunner.class)
public class ShellScreensTest {
    @Rule public ServerRule backend = new ServerRule();
    private JSONObject user;

    @Before
    public void setUp() throws Exception {
        fresh();
        user = account(backend, "C1001", "9876543210", "secret1");
        backend.signIn(user);
    }

    private static Terms termsFrom(android.app.Activity screen, int textId, int span) throws Exception {
        Spanned text = (Spanned) ((TextView) screen.findViewById(textId)).getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[span].onClick(null);
        return Robolectric.buildActivity(Terms.class, nextStarted(screen)).setup().get();
    }

    @Test
    public void termsAndPrivacyOpenFromTheSignInAndSignUpLinks() throws Exception {
        Terms terms = termsFrom(Robolectric.buildActivity(SignIn.class).setup().get(), R.id.signin_terms_policy_tv, 0);
        assertEquals(string(R.string.terms_n_conditions), shown(terms, R.id.title_tv));
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("termsofuse.html"));
        Terms privacy = termsFrom(Robolectric.buildActivity(SignUp.class).setup().get(), R.id.signup_terms_policy_tv, 1);
        assertEquals(string(R.string.privacy_policy), shown(privacy, R.id.title_tv));
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("privacypolicy.html"));
    }

    @Test
    public void helpShowsTheFaqsOfEachOfItsFourTabs() throws Exception {
        HelpFAQs help = Robolectric.buildActivity(HelpFAQs.class).setup().get();
        final ViewPager pager = (ViewPager) help.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(string(R.string.other_products), pager.getAdapter().getPageTitle(1));
        until(() -> {
            for (int i = 0; i < pager.getChildCount(); i++)
                if (((ListView) pager.getChildAt(i).findViewById(R.id.list_view)).getAdapter() == null)
                    return false;
            return pager.getChildCount() == 4;
        });
        ListView medicines = (ListView) pager.getChildAt(0).findViewById(R.id.list_view);
        assertEquals(2, medicines.getAdapter().getCount());
        TextView question = (TextView) medicines.getAdapter().getView(0, null, medicines).findViewById(R.id.salt_name_tv);
        assertEquals("How do I order medicines?", question.getText().toString());
    }

    @Test
    public void inviteAndEarnSharesTheReferralText() throws Exception {
        final InviteAndEarn invite = Robolectric.buildActivity(InviteAndEarn.class).setup().get();
        until(() -> invite.inviteText.length() > 0);
        assertTrue(shown(invite, R.id.you_earn_tv).contains("IX0001"));
        invite.findViewById(R.id.invite_btn).performClick();
        Intent chooser = nextStarted(invite);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("IX0001"));
    }

    @Test
    public void notificationsListTheirCodesAndOpenTheScreenOfTheirType() throws Exception {
        final NotificationList list = Robolectric.buildActivity(NotificationList.class).setup().get();
        final ListView items = (ListView) list.findViewById(R.id.item_lv);
        until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        android.view.View offer = items.getAdapter().getView(1, null, items);
        assertEquals("Flat 10% off", ((TextView) offer.findViewById(R.id.title_tv)).getText().toString());
        offer.findViewById(R.id.copy_btn).performClick();
        ClipboardManager clipboard = (ClipboardManager) list.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SAVE10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        offer.performClick();
        assertEquals(SearchList.class.getName(), nextStarted(list).getComponent().getClassName());
    }

    @Test
    public void tellUsMoreMailsTheHelpDeskAndOffersTheHelpLine() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TellUsMoreActivity.class)
                .putExtra("topic", "Missing items").putExtra("ORDER_NO", "OD77");
        final TellUsMoreActivity tell = Robolectric.buildActivity(TellUsMoreActivity.class, intent).setup().get();
        assertEquals("asha@example.com", shown(tell, R.id.editEmail));
        tell.findViewById(R.id.btnSubmit).performClick();
        assertEquals(string(R.string.message_error), ((TextInputLayout) tell.findViewById(R.id.input_layout_message)).getError());

        text(tell, R.id.editMessage, "Two strips were missing");
        tell.findViewById(R.id.btnSubmit).performClick();
        until(tell::isFinishing);
        assertEquals(string(R.string.success_need_message), toast());
        JSONObject mail = backend.server.list("helpMails").getJSONObject(0);
        assertEquals("Missing items OD77 C1001", mail.getString("helpType") + " " + mail.getString("orderRef") + " " + mail.getString("customerRef"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        TellUsMoreActivity again = Robolectric.buildActivity(TellUsMoreActivity.class, intent).setup().get();
        again.findViewById(R.id.sill_need_help_tv).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Intent.ACTION_CALL, nextStarted(again).getAction());
    }
}
