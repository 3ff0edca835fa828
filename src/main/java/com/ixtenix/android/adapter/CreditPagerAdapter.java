/*
 * Pager adapter for a payment screen whose pages come from the given titles, with the transaction
 * id, amount, credits and mobile read once from the launching intent. In the credit page the visit
 * button starts a PaymentTask for the full amount. In the PayU page a row toggles applying
 * credits, and the pay button either starts a PaymentTask when credits cover everything or hands
 * the rest to the PayU gateway screen. payable and creditUsed are shared state changed by each
 * toggle, and the checkbox and pay button fields are only set once the PayU page has been
 * instantiated, so those clicks rely on that page existing.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.PayUGateway;
import com.ixtenix.android.R;

import java.util.ArrayList;
import java.util.List;

public class CreditPagerAdapter extends android.support.v4.view.PagerAdapter implements View.OnClickListener {

    Activity activity;
    /**
     * Fixed at construction from the titles list; instantiateItem uses it to decide what position
     * 0 shows.
     */
    private int pageCount;
    private List pageTitles = new ArrayList();
    private TextView creditView;
    private CheckBox creditCheckBox;
    private Button payButton;

    String txnId;
    private String mobile;
    /**
     * payable starts at amount and drops by creditUsed while the box is ticked, so payable +
     * creditUsed stays equal to amount across toggles.
     */
    private int amount, myCredits, creditUsed, payable;
    private String creditText;
    private Typeface typeface;

    public CreditPagerAdapter(Activity activity, List pageTitles) {
        this.activity = activity;
        this.pageTitles = pageTitles;
        this.pageCount = pageTitles.size();
        typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");

        this.txnId = activity.getIntent().getStringExtra("TXN_ID");
        this.amount = activity.getIntent().getIntExtra("AMOUNT", 0);
        this.myCredits = activity.getIntent().getIntExtra("MYCREDITS", 0);
        this.mobile = activity.getIntent().getStringExtra("MOBILE");

        this.payable = amount;
        // Shows min(amount, 500, myCredits): for example amount 300 and 800 credits gives 300.
        this.creditText = activity.getString(R.string.credit_use_1) + Math.min(amount, Math.min(500, myCredits)) + activity.getString(R.string.credit_use_2);
    }

    private View createCreditPage(ViewGroup parent) {
        View page = activity.getLayoutInflater().inflate(R.layout.care_credit_payment, parent, false);
        ((TextView) page.findViewById(R.id.text_view_1)).setText(activity.getString(R.string.rupee) + myCredits);
        Button button = (Button) page.findViewById(R.id.visit_btn);
        button.setOnClickListener(this);
        button.setTypeface(typeface);
        return page;
    }

    /**
     * The pending transition is overridden after finish so the screen closes with no exit
     * animation.
     */
    final void close() {
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    private View createPayuPage(ViewGroup parent) {
        View payuPage = activity.getLayoutInflater().inflate(R.layout.payu_money_payment, parent, false);
        RelativeLayout creditRL = (RelativeLayout) payuPage.findViewById(R.id.credit_rl);
        creditView = (TextView) payuPage.findViewById(R.id.credit_tv);
        creditCheckBox = (CheckBox) payuPage.findViewById(R.id.credit_cb);
        payButton = (Button) payuPage.findViewById(R.id.payment_btn);
        creditRL.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // The note stays only when min(myCredits, amount) exceeds 500, that is when the 500 cap
        // cuts what could apply; 800 credits on a 1000 order shows it, 400 credits hides it.
        if ((Math.min(myCredits, amount)) <= 500) {
            payuPage.findViewById(R.id.credit_note_tv).setVisibility(View.GONE);
        }
        creditView.setText(creditText);
        payButton.setText(activity.getString(R.string.pay_rs) + payable);
        payButton.setTypeface(typeface);
        return payuPage;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return this.pageCount;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) pageTitles.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = null;
        // With two pages, position 0 is the credit page and 1 is PayU; with any other count
        // position 0 is also a PayU page and position 2 is the shmart layout.
        if (position == 0) {
            if (pageCount == 2) {
                page = createCreditPage(container);
            } else {
                page = createPayuPage(container);
            }
        } else if (position == 1) {
            page = createPayuPage(container);
        } else if (position == 2) {
            page = activity.getLayoutInflater().inflate(R.layout.shmart_payment, container, false);
        }
        // The same view is returned as the page key, which isViewFromObject compares by identity.
        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return object == view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            close();
        } else if (view.getId() == R.id.visit_btn) {
            // The visit button charges the whole amount, passed as a string.
            new PaymentTask(this).execute("" + amount);
        } else if (view.getId() == R.id.credit_rl) {
            // Unticking restores the applied credits to payable before clearing them, so repeated
            // toggles never drift.
            if (creditCheckBox.isChecked()) {
                creditCheckBox.setChecked(false);
                payable += creditUsed;
                creditUsed = 0;
            } else {
                creditCheckBox.setChecked(true);
                // At most 500 credits apply, and never more than the amount still payable
                if (myCredits > 500) {
                    creditUsed = 500;
                } else {
                    creditUsed = myCredits;
                }
                // Example: 800 credits and payable 300 give creditUsed 500, clamped to 300,
                // leaving payable 0.
                if (creditUsed > payable) {
                    creditUsed = payable;
                }
                payable -= creditUsed;
            }
            payButton.setText(activity.getString(R.string.pay_rs) + payable);
        } else if (view.getId() == R.id.payment_btn) {
            // Zero payable means credits cover the order, so no gateway is opened and only the
            // credit amount is sent.
            if (payable == 0) {
                new PaymentTask(this).execute("" + creditUsed);
            } else {
                final Intent intent = new Intent(activity, PayUGateway.class);
                intent.putExtra("TXN_ID", txnId);
                // Amounts go to the gateway screen as strings, not ints.
                intent.putExtra("AMOUNT", "" + payable);
                intent.putExtra("CREDIT_USED", "" + creditUsed);
                intent.putExtra("MOBILE", mobile);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                activity.startActivity(intent);
            }
        }
    }
}
