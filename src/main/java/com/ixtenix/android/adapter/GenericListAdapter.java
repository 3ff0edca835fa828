package com.ixtenix.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.Generic;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

/**
 * Adapter for showing a generic list.
 */
public class GenericListAdapter extends BaseAdapter {
	
	/** Inflater for inflating view. */
	private LayoutInflater inflater;
	
	/** Context for inflating the view. */
	private Context context;
	
	/** Holder for medicine items. */
	private List items;

	
	/**
	 * Gets the medicine.
	 *
	 * @param pos the pos
	 * @return the medicine
	 */
	public Generic getGeneric(int pos) {
		// The cast assumes every element is a Generic. A position out of range throws.
		return (Generic) items.get(pos);
	}
	
	/**
	 * Instantiates a new medicine list adapter.
	 *
	 * @param Context the context
	 * @param medicines the medicines
	 */
	public GenericListAdapter(Context Context, List medicines) {
		this.context = Context;
		inflater = (LayoutInflater) Context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, so the caller's later changes appear after
		// notifyDataSetChanged.
		items = medicines;
	}

	/**
	 * Sets the medicine image.
	 *
	 * @param image the image
	 * @param generic the medicine
	 */
	private void setMedicineImage(ImageView image, Generic generic) {
		image.setVisibility(ImageView.VISIBLE);
		// getDrugForm() must be non-null, because toLowerCase is called on it before the icon
		// lookup.
		int id = IxteNixUtils.getMedicineIconRes(generic.getDrugForm().toLowerCase());
		image.setImageResource(id);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getGeneric(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.generic_list_item, null);
		}
		// A new holder is made on every bind and never tagged, so each lookup runs again.
		GenericViewHolder2 viewHolder = new GenericViewHolder2();
		viewHolder.image = (ImageView) convertView.findViewById(R.id.med_iv);
		viewHolder.name = (TextView) convertView.findViewById(R.id.name_tv);
		viewHolder.manufacturer = (TextView) convertView
				.findViewById(R.id.manufacturer_tv);
		viewHolder.packForm = (TextView) convertView
				.findViewById(R.id.pack_form_tv);
		viewHolder.price = (TextView) convertView.findViewById(R.id.price_tv);
		Generic genericItem = getGeneric(position);
		viewHolder.name.setText(genericItem.getName());
		viewHolder.manufacturer.setText(genericItem.getManufacturer());
		viewHolder.packForm.setText(genericItem.getCount() + " "
				+ IxteNixUtils.capitalizeWords(genericItem.getPackForm()));
		setMedicineImage(viewHolder.image, genericItem);

		// Unit price times count, to one decimal after the rupee sign. For example, 12.5 × 3 gives
		// "37.5". String.format uses the default locale, so the decimal mark can differ.
		viewHolder.price
				.setText(context.getString(R.string.rupee)
						+ String.format(
								"%.1f",
								(genericItem
										.getPrice() * genericItem
										.getCount())));

		return convertView;
	}

}
