package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Address;

import java.util.ArrayList;

/**
 * Lists the saved addresses (ADDRESS_LIST). A tap returns that address as ADDRESS with the list;
 * the add button and a row's edit icon open DeliveryAddress, whose new list replaces this one.
 */
public class DeliveryAddressList extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

	ArrayList<Address> addressList;
	private BaseAdapter adapter;

	private void closeScreen() {
		finish();
		overridePendingTransition(0, 0);
	}

	private void returnResult(Address address) {
		Intent result = new Intent();
		result.putParcelableArrayListExtra("ADDRESS_LIST", addressList);
		if (address != null) {
			result.putExtra("ADDRESS", (Parcelable) address);
		}
		setResult(RESULT_OK, result);
	}

	@Override
	public void onBackPressed() {
		closeScreen();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back_iv) {
			closeScreen();
		} else if (view.getId() == R.id.add_btn) {
			startActivityForResult(new Intent(this, DeliveryAddress.class), 20);
		} else if (view.getId() == R.id.edit_iv) {
			Intent editIntent = new Intent(this, DeliveryAddress.class);
			editIntent.putExtra("ADDRESS", (Parcelable) addressList.get((Integer) view.getTag()));
			startActivityForResult(editIntent, 20);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		returnResult(addressList.get(position));
		closeScreen();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 20 && resultCode == RESULT_OK) {
			addressList = data.getParcelableArrayListExtra("ADDRESS_LIST");
			Address address = (Address) data.getParcelableExtra("ADDRESS");
			returnResult(address);
			// A newly added address is the one chosen; after an edit the list stays open.
			if (address != null) {
				closeScreen();
			} else {
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delivery_address_list);

		addressList = getIntent().getParcelableArrayListExtra("ADDRESS_LIST");
		findViewById(R.id.back_iv).setOnClickListener(this);
		findViewById(R.id.add_btn).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText(R.string.choose_address);

		ListView listView = (ListView) findViewById(R.id.address_lv);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return addressList.size();
			}

			@Override
			public Object getItem(int position) {
				return addressList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.delivery_address_item, parent, false);
				}
				Address address = addressList.get(position);
				((TextView) convertView.findViewById(R.id.label_tv)).setText(address.getLabel());
				((TextView) convertView.findViewById(R.id.address_tv)).setText(address.getAddressLine1() + ", "
						+ address.getAddressLine2() + ", " + address.getAddressLine3() + ", " + address.getAddressLine4());
				View editIcon = convertView.findViewById(R.id.edit_iv);
				editIcon.setTag(position);
				editIcon.setOnClickListener(DeliveryAddressList.this);
				return convertView;
			}
		};
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
}
