/*
 * List adapter showing payment gateways as rows with an icon and a name. It also carries the order
 * details and an OnFinishListener. PaymentGatewayClickListener reads those package-visible fields
 * when a gateway row is tapped, so whatever is passed to the constructor is exactly what the
 * chosen payment screen receives.
 */
package com.ixtenix.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.callback.OnFinishListener;
import com.ixtenix.android.constant.PaymentGateway;

import java.util.ArrayList;

public class PaymentGatewayAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList gateways;
	Activity activity;
    /**
     * Read by PaymentGatewayClickListener to build the payment screen's extras; never changed
     * after construction.
     */
    String txnId, addressId, pharmacyId, promoCode;
    float amount;
    boolean urgentDeliveryUsed;

    OnFinishListener host;

	public PaymentGatewayAdapter(Activity activity, ArrayList gateways, String txnId,
                                 float amount, String addressId, String pharmacyId,
                                 String promoCode, boolean urgentDeliveryUsed, OnFinishListener host) {
		this.activity = activity;
		this.gateways = gateways;
        this.txnId = txnId;
        this.amount = amount;
        this.addressId = addressId;
        this.pharmacyId = pharmacyId;
        this.promoCode = promoCode;
        this.urgentDeliveryUsed = urgentDeliveryUsed;
        this.host = host;
	}
	
	public PaymentGateway getGateway(int position) {
		return (PaymentGateway) gateways.get(position);
	}

	@Override
	public int getCount() {
		return gateways.size();
	}

	@Override
	public Object getItem(int position) {
		return getGateway(position);
	}

	@Override
	public long getItemId(int position) {
		// Unlike the other adapters, ids here are the positions.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view == null) {
            // Inflated against the parent without attaching, so the list supplies the layout
            // params.
            view = inflater.inflate(R.layout.payment_list_item, parent, false);
        }
        final PaymentGateway gateway = getGateway(position);
        ImageView iconIV = (ImageView) view.findViewById(R.id.icon_iv);
        TextView nameTV = (TextView) view.findViewById(R.id.name_tv);
        // COD is matched against a string resource, PayU exactly and PayTM ignoring case; a name
        // matching none keeps whatever icon the layout or recycled row already has.
        if (gateway.getName().equals(activity.getString(R.string.payment_gateway_cod))) {
            iconIV.setImageResource(R.drawable.pay_cod);
        } else if (gateway.getName().equals("PayU")) {
            iconIV.setImageResource(R.drawable.payu);
        }else if (gateway.getName().equalsIgnoreCase("PayTM")) {
            iconIV.setImageResource(R.drawable.pay_paytm);
        }
        nameTV.setText(gateway.getName());
        view.setOnClickListener(new PaymentGatewayClickListener(this, gateway));
        return view;
	}
}
