/*
 * Lists Medicine objects. Each row shows the name, the manufacturer, the quantity with its form,
 * and a price equal to unit price times quantity, plus a type icon. Rows whose type is "Custom"
 * hide the manufacturer and the price. getItem and getMedicine return the Medicine at a position
 * directly from the list passed in.
 */
package com.ixtenix.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Medicine;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

/**
 * Lists medicines with their name, manufacturer, count, total price and type icon.
 */
@SuppressLint({ "InflateParams", "SimpleDateFormat" })
public class MedicineListAdapter extends BaseAdapter  {
	private Context context;
	private LayoutInflater inflater;
	private List<Medicine> medicines;
	
	public MedicineListAdapter(Context context, List<Medicine> medicines) {
		this.context = context;
		// Unlike the other adapters here, the inflater is fetched once in the constructor.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.medicines = medicines;
	}

	@Override
	public int getCount() {
		return medicines.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the real Medicine, although getItemId is always 0.
		return getMedicine(position);
	}
	
	private void showTypeIcon(MedicineViewHolder holder, Medicine medicine) {
		holder.typeIcon.setVisibility(View.VISIBLE);
		// The type must be non-null. Both this lowercase call and the "Custom" check in getView
		// dereference it.
		String medType = medicine.getMedType().toLowerCase();
		holder.typeIcon.setImageResource(IxteNixUtils.getMedicineIconRes(medType));
	}

	// An out-of-range position throws from the list's get.
	public Medicine getMedicine(int position) {
		return medicines.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Medicine medicine = getMedicine(position);
		// A recycled row is reused as is; only a null convertView causes a fresh inflate.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.med_view_list_item, null);
		}
		// A new holder is built on every call and is never stored on the view, so all five lookups
		// run for each row.
		MedicineViewHolder holder = new MedicineViewHolder(this);
		holder.nameView = (TextView) convertView.findViewById(R.id.medname);
		holder.manufacturerView = (TextView) convertView.findViewById(R.id.manufact);
		holder.countView = (TextView) convertView.findViewById(R.id.medcount_tv);
		holder.typeIcon = (ImageView) convertView.findViewById(R.id.medtypeicon);
		holder.priceView = (TextView) convertView.findViewById(R.id.price_tv);
		holder.nameView.setText(medicine.getName());
		holder.manufacturerView.setText(medicine.getManufacturer());
		// The count text is the quantity, a space, then the form passed through
		// IxteNixUtils.capitalizeWords.
		holder.countView.setText(String.valueOf(medicine.getQuantity()) + " " + IxteNixUtils.capitalizeWords(medicine.getForm()));
		// "Custom" types have no price, so the price and manufacturer views are hidden instead.
		if(medicine.getMedType().equals("Custom")) {
			holder.manufacturerView.setVisibility(View.GONE);
			holder.priceView.setVisibility(View.GONE);
		} else {
			// The total is unit price times quantity, shown after the rupee string with one
			// decimal. For example, 12.5 x 3 gives "37.5".
			float finalPrice =  medicine.getPrice() * medicine.getQuantity();
			holder.priceView.setText(context.getString(R.string.rupee) +
					String.format("%.1f", finalPrice));
		}
		// The icon is set last, after the row text. It depends on a non-null type, which the
		// "Custom" check above has already relied on.
		showTypeIcon(holder, medicine);
		return convertView;
	}
}
