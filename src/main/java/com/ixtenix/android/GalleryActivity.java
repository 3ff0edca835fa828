/*
 * Lets the user pick one or several images from the device's MediaStore and returns their file
 * paths to the caller. onCreate reads the pick mode from the intent action and the image type and
 * current image count from extras, then configures the shared Universal Image Loader and builds
 * the grid. setupGrid chooses the multi- or single-pick click listener and starts
 * GalleryLoadThread with this activity. The continue button enforces a limit of five images in
 * total before returning the chosen paths as "SELECTED_IMAGE_PATH".
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ixtenix.android.constant.SelectableItem;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class GalleryActivity extends Activity implements View.OnClickListener {

	/**
	 * Created in setupGrid on the thread running onCreate, so work posted to it runs on the UI
	 * thread.
	 */
	Handler handler;
	private String action, imageType;
	/**
	 * Images the caller already holds, from "ADDED_IMAGE_COUNT" (0 if absent), counted against the
	 * limit of five.
	 */
	private int addedImageCount;
	private GridView galleryGridView;
	com.ixtenix.android.adapter.GalleryAdapter imageAdapter;
	private ImageView noMediaImage;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;
	private AdapterView.OnItemClickListener multiPickListener = new MultiPickClickListener(
			this);
	private AdapterView.OnItemClickListener singlePickListener = new SinglePickClickListener(
			this);

	/**
	 * Creates the cache folder on external storage, then configures the process-wide ImageLoader
	 * singleton with an unlimited disk cache, a weak-reference memory cache and RGB_565 bitmaps
	 * scaled exactly to the target size. On any exception it only logs, leaving imageLoader null
	 * for setupGrid.
	 */
	private void initImageLoader() {
		try {
			String CACHE_DIR = Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.temp_tmp";
			new File(CACHE_DIR).mkdirs();
			File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getOwnCacheDirectory(getBaseContext(), CACHE_DIR);

			DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
					.cacheOnDisk(true)
					.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
					getBaseContext())
					.defaultDisplayImageOptions(defaultOptions)
					.diskCache(new UnlimitedDiskCache(cacheDir))
					.memoryCache(new com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache())
					.build();

			imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
			imageLoader.init(config);
		} catch (Exception exception) {
			Log.e("COG", "Exception in initImageLoader function in " +
					"GalleryActivity at:" + exception.getMessage());
		}
	}

	private void setupGrid() {
		handler = new Handler();

		galleryGridView = (GridView) findViewById(R.id.gallery_grid_view);
		galleryGridView.setFastScrollEnabled(true);
		imageAdapter = new com.ixtenix.android.adapter.GalleryAdapter(
				getApplicationContext(), imageLoader);
		// Pauses image loading while the grid scrolls or flings and resumes when it settles.
		com.nostra13.universalimageloader.core.listener.PauseOnScrollListener listener = new com.nostra13.universalimageloader.core.listener.PauseOnScrollListener(
                imageLoader, true, true);
		galleryGridView.setOnScrollListener(listener);

		// Case-insensitive match on the intent action; any other action gets no item listener and
		// leaves the continue button as the layout defines it.
		if (action.equalsIgnoreCase("ACTION_MULTIPLE_PICK")) {
			findViewById(R.id.continue_btn).setVisibility(View.VISIBLE);
			galleryGridView.setOnItemClickListener(multiPickListener);
			imageAdapter.setSelectionMode(true);
		} else if (action.equalsIgnoreCase("ACTION_SINGLE_PICK")) {
			findViewById(R.id.continue_btn).setVisibility(View.GONE);
			galleryGridView.setOnItemClickListener(singlePickListener);
			imageAdapter.setSelectionMode(false);
		}
		
		galleryGridView.setAdapter(imageAdapter);

		noMediaImage = (ImageView) findViewById(R.id.imgNoMedia);

		Button continueBtn = (Button) findViewById(R.id.continue_btn);
		continueBtn.setOnClickListener(this);

		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"fonts/opensans_regular.ttf");
		continueBtn.setTypeface(typeface);

		Thread thread = new GalleryLoadThread(this);
		thread.start();
	}

	final void updateEmptyView() {
		if (imageAdapter.isEmpty()) {
			noMediaImage.setVisibility(View.VISIBLE);
		} else {
			noMediaImage.setVisibility(View.GONE);
		}
	}

	final ArrayList fetchGalleryImages() {
		final ArrayList selectableItems = new ArrayList();

		try {
			String[] projection = new String[] {
					MediaStore.Images.ImageColumns.DATA,
					MediaStore.Images.Media._ID };
			// managedQuery ties the cursor to this activity's lifecycle, so it is not closed here;
			// rows arrive in ascending _ID order.
			Cursor media = managedQuery(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
					null, null, MediaStore.Images.Media._ID);

			if (media != null && media.getCount() > 0) {
				while (media.moveToNext()) {
					SelectableItem item = new SelectableItem();

					// Only the DATA column, the file path, is kept; _ID serves just for the sort
					// order.
					item.name = media.getString(media
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
					selectableItems.add(item);
				}
			}
		} catch (Exception exception) {
			// On failure the items already read are still reversed and returned.
			Log.e("COG", "Exception during fecth all " +
					"images from gallery in GalleryActivity at:" + exception.getMessage());
		}
		
		//Reversing order to keep latest first
		Collections.reverse(selectableItems);

		return selectableItems;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.continue_btn) {
			ArrayList<SelectableItem> items = imageAdapter.getSelectedItems();

			// Example: with 3 images already added, selecting 3 gives 6 and is refused, while
			// selecting 2 gives exactly 5 and is accepted; for an image type other than the two
			// below, a refusal shows no message.
			if ((addedImageCount + items.size()) > 5) {
				if (imageType.equals("PRESCRIPTION")) {
					IxteNixUtils.showMessage(this,
							R.string.msg_limit_pres);
				} else if (imageType.equals("DOCUMENT")) {
					IxteNixUtils.showMessage(this,
							R.string.msg_limit_docs);
				}
			} else {
                String[] file_path = new String[items.size()];

                for (int i = 0; i < file_path.length; i++) {
                    file_path[i] = items.get(i).name;
                }

                // An empty selection still returns RESULT_OK with a zero-length array.
                setResult(RESULT_OK, new Intent().putExtra("SELECTED_IMAGE_PATH", file_path));
                finish();
            }
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gallery);

		Intent intent = getIntent();
		action = intent.getAction();
		imageType = intent.getStringExtra("IMAGE_TYPE");

		// Without an action or IMAGE_TYPE the screen closes at once, before the image loader or
		// the grid is set up.
		if (action == null || imageType == null) {
			finish();
			return;
		}

		addedImageCount = intent.getIntExtra("ADDED_IMAGE_COUNT", 0);

		initImageLoader();
		setupGrid();
	}
}
