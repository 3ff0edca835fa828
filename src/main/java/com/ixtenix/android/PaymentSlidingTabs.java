/*
 * Shows a payment screen for a subscription pack. It reads the pack name, duration, session count,
 * amount and credit balance from the launching intent, fills the summary views, and builds one or
 * two payment tabs in a ViewPager bound to a SlidingTabLayout. Both the back key and the back icon
 * lead to a confirmation dialog rather than closing the screen.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.adapter.CreditPagerAdapter;
import com.ixtenix.android.utilities.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

public class PaymentSlidingTabs extends Activity  implements View.OnClickListener{
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    final void closeScreen(){
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed(){
        showCancelDialog();
    }

    /**
     * The positive button hands the confirmation to ConfirmFailedPaymentClickListener. The
     * negative button has no listener, so it only dismisses the dialog and the screen stays open.
     */
    private void showCancelDialog(){
        new AlertDialog.Builder(this)
                .setTitle(R.string.cancel_order)
                .setMessage(R.string.cancel_order_msg)
                .setPositiveButton(R.string.ok, new ConfirmFailedPaymentClickListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.back_iv:
                showCancelDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_tabs);

        int amount = getIntent().getIntExtra("AMOUNT", 0);
        int creditBalance = getIntent().getIntExtra("MYCREDITS", 0);

        String subPackName = getIntent().getStringExtra("SUBPACK_NAME");
        String duration = getIntent().getStringExtra("DURATION");
        int sessionCount = getIntent().getIntExtra("SESSION_COUNT", 0);
        // Example: "3 Months" with 12 sessions becomes "3 Months - 12 " followed by the sessions
        // string. A count of 0, which is also the default when the extra is absent, leaves the
        // duration unchanged.
        if(sessionCount != 0)
            duration = duration + " - " + sessionCount +" "+getString(R.string.sessions);

        ((ImageView)findViewById(R.id.back_iv)).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_tv)).setText(R.string.make_payment);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        ((TextView)findViewById(R.id.text_view_1)).setText(subPackName);
        ((TextView)findViewById(R.id.text_view_2)).setText(duration);
        ((TextView)findViewById(R.id.amount_tv)).setText(getString(R.string.rupee)+amount);

        // The wallet tab is offered only when the credits cover the amount
        List<String> pages = new ArrayList<String>();
        // Besides the balance check, the amount must not exceed 500. Example: an amount of 400
        // with 450 credits gives two tabs, wallet first, while an amount of 600 gives only the
        // payu_money tab.
        if(amount <= creditBalance && amount <= 500)
            pages.add(getString(R.string.care_wallet));
        pages.add(getString(R.string.payu_money));

        DisplayMetrics d = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(d);
        // The tabs share the screen width equally. The pages list always holds one or two entries,
        // so the division never sees zero. Example: 1080 pixels and two tabs give 540 each.
        int textWidth = d.widthPixels/pages.size();

        tabLayout.setTextWidth(textWidth);
        tabLayout.setTextColor(getResources().getColor(R.color.gray_text));
        tabLayout.setTabPadding(5, 16, 5, 16);
        tabLayout.setCustomTabColorizer(new PaymentTabColorProvider(this));

        viewPager.setAdapter(new CreditPagerAdapter(this, pages));
        tabLayout.setViewPager(viewPager);
    }
}
