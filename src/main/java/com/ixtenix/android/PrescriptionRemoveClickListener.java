/*
 * Confirms removal of one prescription image: it deletes the entry at the stored position from the
 * shared Splash.items list and clears the gallery. It then either rebuilds the thumbnails with an
 * updated count or hides the prescription section and clears Splash.message once no image remains.
 */
package com.ixtenix.android;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixtenix.android.utilities.IxteNixUtils;

class PrescriptionRemoveClickListener implements DialogInterface.OnClickListener
{
	final BuyMedicineCartSummary summary;
	final int position;
	
	PrescriptionRemoveClickListener(BuyMedicineCartSummary summary, int position)
	{
		this.summary = summary;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// remove the image from list and update gallery
		Splash.items.remove(this.position);
		summary.prescriptionGallery.removeAllViews(); 
		
		// hide the prescription section if there is no other images to show
		if (Splash.items.size() > 0)
		{
			// E.g. after removing one of three images, the count label shows the formatted count
			// of 2 in parentheses.
			String imageCount = IxteNixUtils.formatItemCount(this.summary, Splash.items.size());
			summary.prescriptionCountText.setText("(" + imageCount + ")");
			summary.showPrescriptionThumbnails();
		}
		else
		{
			RelativeLayout pres_rl = (RelativeLayout) summary.findViewById(R.id.pres_list_rl);
			pres_rl.setVisibility(View.GONE);
			Splash.message = "";
		}
	}
}
