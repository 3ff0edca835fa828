/*
 * Lists past medicine orders, with each row showing date, order number, item count and total
 * amount. Tapping a row opens the order in RefillOrder through RefillOrderClickListener.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.MedicineOrder;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class RefillOrderAdapter extends ArrayAdapter  {

    Activity activity;
    private LayoutInflater inflater;

    /**
     * The context must be an Activity because it is cast for starting activities and reading
     * strings. objects must hold MedicineOrder items, since getView casts each one.
     */
    public RefillOrderAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
        this.activity = (Activity) context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MedicineOrder order = (MedicineOrder) getItem(position);

        // Rows are inflated with a null parent and reused whenever a recycled view is passed back.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.buy_med_refill_item, null);

        TextView orderDate=(TextView)convertView.findViewById(R.id.date_tv);
        TextView orderID=(TextView)convertView.findViewById(R.id.orderno_tv);
        TextView itemCount=(TextView)convertView.findViewById(R.id.item_tv);
        TextView amount=(TextView)convertView.findViewById(R.id.amount_tv);

        orderDate.setText(order.getOrderDate());
        // Labels are prefix strings joined directly: an order id of 42 shows as the order_no
        // string followed by 42. The amount shows as the rupee string followed by the total.
        orderID.setText(activity.getString(R.string.order_no)+order.getOrderId());
        // The item count wording comes from IxteNixUtils.formatItemCount using the activity.
        itemCount.setText(IxteNixUtils.formatItemCount(activity,order.getItemCount()));
        amount.setText(activity.getString(R.string.rupee) + order.getTotalAmount());

        convertView.setOnClickListener(new RefillOrderClickListener(this,order));

        return convertView;
    }

}
