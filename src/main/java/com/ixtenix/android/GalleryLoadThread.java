package com.ixtenix.android;

import android.os.Looper;

class GalleryLoadThread extends Thread {
	final GalleryActivity activity;

	GalleryLoadThread(GalleryActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void run() {
		Looper.prepare();
		// The loader is posted to the activity's handler, so it runs on that handler's thread
		// rather than this one.
		activity.handler.post(new GalleryLoaderRunnable(this));
		// Nothing is posted to this thread's own looper, so it is quit first: loop() then
		// returns and the thread ends instead of holding the activity.
		Looper.myLooper().quitSafely();
		Looper.loop();
	}
}
