package com.ixtenix.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixtenix.android.R;
import com.ixtenix.android.constant.SelectableItem;

import java.util.ArrayList;

/**
 * Adapter class for Gallery display.
 */
public class GalleryAdapter extends BaseAdapter {

	
	/** Inflater to inflate the custom view. */
	private LayoutInflater inflater;

	/** ArrayList of selectable items. */
	private ArrayList items = new ArrayList();

	
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	
	/** Are we in selection mode. */
	private boolean selectionMode;
	
	/**
	 * Constructor.
	 * 
	 */
	public GalleryAdapter(Context CategoryIconListAdapter, com.nostra13.universalimageloader.core.ImageLoader imgLoader) {
		inflater = (LayoutInflater) CategoryIconListAdapter
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.imageLoader = imgLoader;
	}

	/**
	 * Returns the particular Album Item.
	 * 
	 * @param id : index of the item.
	 * @return Album Item.
	 */
	public SelectableItem getGalleryItem(int id) {
		// The cast assumes every element is a SelectableItem. An id outside 0..getCount()-1 throws
		// IndexOutOfBoundsException.
		return (SelectableItem) items.get(id);
	}

	/**
	 * Get the seleected items.
	 * 
	 * @return ArrayList of selected albums.
	 */
	public ArrayList getSelectedItems() {
		// Returns a new list in item order. It is empty when nothing is selected.
		ArrayList list = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			if (((SelectableItem) items.get(i)).selected) {
				list.add(items.get(i));
			}
		}
		return list;
	}

	/**
	 * Toggle the selection of the selectable item.
	 * 
	 * @param toastView : item view to be checked for selection.
	 * @param index : the index of the item in backed records list.
	 */
	public void toggleSelection(View toastView, int index) {
		// Flips the model flag, then mirrors it on the given row's checkbox. That view must carry
		// the GalleryViewHolder tag set in getView.
		if (((SelectableItem) items.get(index)).selected) {
			((SelectableItem) items.get(index)).selected = false;
		} else {
			((SelectableItem) items.get(index)).selected = true;
		}
		GalleryViewHolder viewHolder = (GalleryViewHolder) toastView.getTag();
		viewHolder.checkBox.setSelected(((SelectableItem) items.get(index)).selected);
	}

	/**
	 * Set the items.
	 * 
	 * @param collect : album items.
	 */
	public void setItems(ArrayList collect) {
		// A failure is only logged. The list may then stay empty after clear(), and
		// notifyDataSetChanged still runs.
		try{
			items.clear();
			items.addAll(collect);
		}catch (Exception e) {
			Log.e("COG",
					"Exception during add all images in galleryImgList in GalleryAdapter at:"
							+ e.getMessage());
		}
		notifyDataSetChanged();
	}

	/**
	 * Set if the gallery is in selection mode.
	 * 
	 * @param val : value for selection mode.
	 */
	public void setSelectionMode(boolean val) {
		// Only rows inflated after this call get the matching checkbox visibility, because a
		// reused view keeps the visibility set when it was inflated.
		this.selectionMode = val;
	}
	
	/**
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return items.size();
	}

	/**
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		return getGalleryItem(position);
	}

	/**
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change whenever setItems replaces the list.
		return position;
	}

	/**
	 * @see android.widget.Adapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		GalleryViewHolder toastViewHolder = null;
		// The holder is made once per inflated view and kept as its tag, so reused views skip
		// findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gallery_item, null);
			toastViewHolder = new GalleryViewHolder(this);
			toastViewHolder.image = (ImageView)convertView.findViewById(R.id.item_iv);
			toastViewHolder.checkBox = (ImageView)convertView.findViewById(R.id.check_box_iv);
			if (this.selectionMode) {
				toastViewHolder.checkBox.setVisibility(ImageView.VISIBLE);
			} else {
				toastViewHolder.checkBox.setVisibility(ImageView.GONE);
			}

			convertView.setTag(toastViewHolder);
		} else {
			toastViewHolder = (GalleryViewHolder) convertView.getTag();
		}
		toastViewHolder.image.setTag(position);
		try{
			// Any exception while loading or marking the row is logged, and the row view is still
			// returned.
			imageLoader.displayImage("file://"+ ((SelectableItem)items.get(position)).name,toastViewHolder.image,new GalleryImageListener(this,toastViewHolder));
			if (this.selectionMode)
				toastViewHolder.checkBox.setSelected(((SelectableItem)items.get(position)).selected);
		}catch(Exception e) {
			Log.e("COG",
					"Exception during load image GalleryAdapter at:"
							+ e.getMessage());
		}
		return convertView;
	}

}
