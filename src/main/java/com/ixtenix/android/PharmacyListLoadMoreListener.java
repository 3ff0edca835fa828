/*
 * Loads the next page of nearest vendors when the pharmacy list asks for more. The list's
 * requested flag blocks a second request while one is pending, and PharmacyResponseHandler clears
 * it at the end of onResult. The page number is incremented before being written into the shared
 * request JSON, so a list on page 1 asks for page 2.
 */
package com.ixtenix.android;

import android.util.Log;

import com.ixtenix.android.async.ProgressRequestTask;
import com.ixtenix.android.callback.OnRetryListener;

class PharmacyListLoadMoreListener implements OnRetryListener {
	final PharmacyList list;

	PharmacyListLoadMoreListener(PharmacyList list)
	{
		this.list = list;
	}
	
	@Override
	public void onRetry() {
		try
		{
			if (!this.list.requested)
			{
				this.list.requested = true;
				this.list.requestJson.put("page", ++this.list.pageNumber);
				// get more items from the server
				new ProgressRequestTask(this.list, this.list.progressBar, "GetNearestVendor", this.list.requestJson.toString(), this.list.pageNumber, this.list.vendorListener).execute(new Void[0]);
			}
		}
		catch (Exception ex)
		{
			Log.e("COG", "Exception during create json in PharmacyList at: " + ex.getMessage());
		}
	}	
}
