/*
 * Binds a list of Medicine objects to list rows and keeps the shared cart state in Splash in step
 * with quantity changes. getView reuses or inflates a row, fills a fresh CartItemViewHolder, and
 * attaches Increment and Decrement listeners that call back into showPrice, updateCart and
 * removeFromCart. The mode decides what a row shows: 16777218 prices by quantity and drops the
 * details link, 16777217 reloads quantities from Splash.cacheMap, and 16777221 hides the action
 * controls. The count, badge and total views come from the hosting screen.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.CoordinateListener;
import com.ixtenix.android.R;
import com.ixtenix.android.Splash;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

@SuppressLint("InflateParams")
public class CartMedicineAdapter extends BaseAdapter {

    Activity activity;
    private RelativeLayout cartLayout;
    private TextView cartCountView;
    private TextView cartBadgeView;
    TextView totalView;
    CoordinateListener cartSummary;
    /**
     * Compared against 16777217, 16777218 and 16777221 here and in the plus and minus listeners.
     */
    int mode;
    /**
     * The same list object the caller passed in, so removeFromCart also removes the item from the
     * caller's list.
     */
    private List medicines;
    private LayoutInflater inflater;
    /**
     * Loaded once from assets in the constructor and applied to every quantity field.
     */
    private Typeface typeface;

    public CartMedicineAdapter(Activity activity, List medicines, int mode,
                               RelativeLayout cartLayout,
                               TextView cartNumberCount, TextView cartIcon, TextView totalView,
                               CoordinateListener cc) {

        this.activity = activity;
        this.mode = mode;
        this.medicines = medicines;
        this.cartLayout = cartLayout;
        this.cartCountView = cartNumberCount;
        this.cartBadgeView = cartIcon;
        this.totalView = totalView;
        this.cartSummary = cc;
        this.typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/opensans_regular.ttf");


    }

    /**
     * Writes the line price as price times quantity with one decimal; for example, price 12.5 and
     * quantity 3 give the rupee sign plus 37.5. When the discounted price is lower, the discounted
     * total shows too, and the full price is greyed and struck through. Otherwise the discount
     * view hides and the strike flag is cleared, which matters because reused row views keep their
     * earlier paint flags.
     */
    final void showPrice(TextView priceTv, TextView discountTv, Medicine selected, int quantity) {

        priceTv.setText(activity.getString(R.string.rupee) + String.format("%.1f", selected.getPrice()*quantity));
        if (selected.getDiscountedPrice() < selected.getPrice()) {
            discountTv.setText(activity.getString(R.string.rupee) + String.format("%.1f", selected.getDiscountedPrice()*quantity));
            discountTv.setVisibility(View.VISIBLE);
            priceTv.setTextColor(activity.getResources().getColor(R.color.gray_text));
            priceTv.setPaintFlags(priceTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discountTv.setVisibility(View.GONE);
            priceTv.setTextColor(activity.getResources().getColor(R.color.gray_dark_text));
            priceTv.setPaintFlags(priceTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

    }

    /**
     * Applies a quantity change to the shared cart: Splash.retryCount loses the old quantity and
     * gains the new one, so 5 with old 2 and new 3 becomes 6. At zero, Splash.cacheMap drops the
     * medicine; otherwise it stores it by id. The cart icon animates, both counters show the new
     * value, and the cart bar hides at zero. Any exception is logged and the remaining steps are
     * skipped.
     */
    void updateCart(Medicine m, int oldQuantity) {

        try {

            Splash.retryCount = Splash.retryCount - oldQuantity;
            Splash.retryCount = Splash.retryCount + m.getQuantity();

            if (Splash.cacheMap != null) {

                if (m.getQuantity() == 0) {
                    Splash.cacheMap.remove(m.getId());
                } else {
                    Splash.cacheMap.put(m.getId(), m);
                }

            }

            ImageView imageView = (ImageView) activity.findViewById(R.id.cart_iv);

            if (imageView != null) {
                imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_in_image));
                imageView.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.zoom_out_image));
            }

            cartCountView.setText(String.valueOf(Splash.retryCount));
            cartBadgeView.setText(String.valueOf(Splash.retryCount));

            if (Splash.retryCount == 0)

                cartLayout.setVisibility(View.GONE);

            else

                cartLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            Log.e("Error", "Error appending items in the Cart." + e.toString());
        }

    }

    /**
     * Shows the prescription icon only when the medicine needs one, and picks the type icon from
     * the lowercased medicine type.
     */
    private void bindMedicineIcons(CartItemViewHolder holder, Medicine medicine) {

        holder.prescIcon.setVisibility(View.VISIBLE);

        if (medicine.isPrescriptionRequired())
            holder.prescIcon.setImageResource(R.drawable.presc);
        else
            holder.prescIcon.setVisibility(View.INVISIBLE);


        holder.typeIcon.setVisibility(View.VISIBLE);
        // getMedType() must be non-null here and in getView, or the bind throws.
        holder.typeIcon.setImageResource(IxteNixUtils.getMedicineIconRes(medicine.getMedType().toLowerCase()));


    }

    /**
     * Removes the medicine from Splash.cacheMap and from this adapter's list, then refreshes the
     * list; nothing happens when the map is null or lacks the id. Splash.retryCount is left alone,
     * so DecrementClickListener lowers it before calling here.
     */
    final void removeFromCart(Medicine m) {

        try {

            if (Splash.cacheMap != null) {
                if (Splash.cacheMap.containsKey(m.getId())) {
                    Splash.cacheMap.remove(m.getId());
                    medicines.remove(m);
                    notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            Log.e("Error", "Error removing selected item from list and then change the counter and subsequently cart item number also - " + e.toString());
        }
    }

    @Override
    public int getCount() {
        return this.medicines.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so row data is reached only
     * through the medicines list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The holder is not cached on the view: each call looks up every view again and attaches new
     * listeners. Row state therefore lives in the Medicine objects and Splash, not in the row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // The inflater is fetched on the first bind and kept afterwards.
        if (this.inflater == null)
            this.inflater = (LayoutInflater) this.activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null)
            convertView = this.inflater.inflate(
                    R.layout.buy_med_search_sub_item, parent, false);

        final Medicine medicine;

        CartItemViewHolder holder = new CartItemViewHolder(this);

        holder.plusButton = (ImageView) convertView
                .findViewById(R.id.plusbtn);

        holder.minusButton = (ImageView) convertView
                .findViewById(R.id.minusbtn);

        holder.nameView = (TextView) convertView
                .findViewById(R.id.medname);

        holder.typeView = (TextView) convertView
                .findViewById(R.id.medtype);

        holder.quantityEdit = (EditText) convertView
                .findViewById(R.id.medcount);

        holder.manufacturerView = (TextView) convertView
                .findViewById(R.id.manufact);

        holder.typeIcon = (ImageView) convertView.findViewById(R.id.medtypeicon);
        holder.prescIcon = (ImageView) convertView.findViewById(R.id.prescicon);

        // for shopping cart price details
        holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
        holder.discountPriceView = (TextView) convertView.findViewById(R.id.disc_price_tv);


        medicine = (Medicine) this.medicines
                .get(position);

        holder.nameView.setText(medicine.getName());
        holder.typeView.setText(IxteNixUtils.capitalizeWords(medicine.getForm()));
        holder.manufacturerView.setText(medicine.getManufacturer());

        // For the "Custom" type, the price, discount and manufacturer views are all hidden.
        if (medicine.getMedType().equals("Custom")) {

            holder.priceView.setVisibility(View.GONE);
            holder.discountPriceView.setVisibility(View.GONE);
            holder.manufacturerView.setVisibility(View.GONE);
        } else {
            // Visibility is restored here because a reused row may have been hidden by a Custom
            // item.
            holder.priceView.setVisibility(View.VISIBLE);
            holder.discountPriceView.setVisibility(View.VISIBLE);
            holder.manufacturerView.setVisibility(View.VISIBLE);
            // Mode 16777218 shows the total for the chosen quantity; every other mode shows the
            // unit price.
            if (mode == 16777218) {
                showPrice(holder.priceView, holder.discountPriceView, medicine, medicine.getQuantity());
            } else {
                showPrice(holder.priceView, holder.discountPriceView, medicine, 1);
            }

        }

        holder.quantityEdit.setTypeface(this.typeface);

        bindMedicineIcons(holder, medicine);

        // Opens the medicine detail screen
        if (mode != 16777218) {
            // This is the only place detailsLayout is assigned, so it stays null in mode 16777218.
            holder.detailsLayout = (RelativeLayout) convertView
                    .findViewById(R.id.meddetailsnames_rl);
            holder.detailsLayout
                    .setOnClickListener(new CartItemClickListener2(this,
                            medicine));

        }

        // Mode 16777217 overwrites each quantity from Splash.cacheMap, using 0 when the id is
        // absent or the map is null, so rows reflect the cart rather than the list item.
        if (mode == 16777217) {

            if (Splash.cacheMap != null) {

                if (Splash.cacheMap.containsKey(medicine.getId())) {
                    medicine.setQuantity(((Medicine) Splash.cacheMap.get(medicine.getId())).getQuantity());
                } else
                    medicine.setQuantity(0);

            } else {
                medicine.setQuantity(0);
            }

        } else if (mode == 16777221) {

            // Mode 16777221 hides the whole action strip, and the block below then sets no
            // quantity text or listeners.
            RelativeLayout actionsLayout = (RelativeLayout) convertView.findViewById(R.id.med_actions_rl);
            actionsLayout.setVisibility(View.GONE);

        }


        if (mode != 16777221) {
            // Both listeners share this holder, so they rewrite the same quantity and price views.
            holder.quantityEdit.setText(String.valueOf(medicine.getQuantity()));
            holder.plusButton
                    .setOnClickListener(new IncrementClickListener(
                            this, medicine, holder));

            holder.minusButton
                    .setOnClickListener(new DecrementClickListener(
                            this, medicine, holder));

        }

        return convertView;
    }
}
