package com.ixtenix.android;

import static com.ixtenix.android.MedicineSearchTest.*;
import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.ixtenix.android.constant.Prescription;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Attaching prescriptions (camera, gallery with its limit of five, instructions) and viewing one. */
@RunWith(RobolectricTestRunner.class)
public class MedicinePrescriptionTest {
    @Rule public ServerRule backend = new ServerRule();

    /** The device's media store: the pictures on it, newest last. */
    public static class Pictures extends ContentProvider {
        static String[] paths = new String[0];

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.Media._ID});
            for (int i = 0; i < paths.length; i++)
                cursor.addRow(new Object[] {paths[i], i});
            return cursor;
        }
        /** Scanning a new file (as a camera intent's file:// output asks) gives it a content address. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/9"));
            return out;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Before
    public void setUp() throws Exception {
        fresh();
        IxteNixUtils.clearOrderState();
        Pictures.paths = new String[] {picture("a.png"), picture("b.png")};
        Robolectric.setupContentProvider(Pictures.class, "media");
    }

    /** A small picture file, as a camera or the gallery would hold. */
    static String picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        write(file);
        return file.getAbsolutePath();
    }

    static void write(File file) throws Exception {
        FileOutputStream out = new FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** Taps the add tile of the prescription strip and the given button of the dialog it opens. */
    static void addFrom(MyPrescription screen, int button) {
        LinearLayout strip = (LinearLayout) screen.findViewById(R.id.image_gallery_ll);
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.grid_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
    }

    static GridView gallery(Intent pick) throws Exception {
        assertEquals(GalleryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(pick, 0).activityInfo.name);
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, new Intent(pick)).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid_view);
        until(() -> grid.getAdapter().getCount() == Pictures.paths.length);
        // the loading thread ends once it has handed the load on
        until(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof GalleryLoadThread));
        return grid;
    }

    static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void picturesPickedInTheGalleryAreAttachedAndGoToTheCartWithTheInstructions() throws Exception {
        MedicineHome home = open(MedicineHome.class, new Intent());
        home.findViewById(R.id.upload_tab).performClick();
        MyPrescription screen = open(MyPrescription.class, nextStarted(home));
        addFrom(screen, R.id.gallery_btn);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = nextForResult(screen);
        assertEquals(16, pick.requestCode);

        GridView grid = gallery(pick.intent);
        tap(grid, 0);
        Activity gallery = (Activity) grid.getContext();
        gallery.findViewById(R.id.continue_btn).performClick();
        assertTrue(gallery.isFinishing());
        Intent picked = shadowOf(gallery).getResultIntent();
        assertEquals(Pictures.paths[1], picked.getStringArrayExtra("SELECTED_IMAGE_PATH")[0]);

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(1, Splash.items.size());
        assertFalse(((Prescription) Splash.items.get(0)).isUploaded());

        screen.findViewById(R.id.order_btn).performClick();
        assertEquals(string(R.string.msg_no_instruction), dialogMessage());
        text(screen, R.id.comment_et, "Only the antibiotics");
        screen.findViewById(R.id.order_btn).performClick();
        assertEquals(".BuyMedicineCartSummary", started(screen));
        assertEquals("Only the antibiotics", Splash.message);
    }

    @Test
    public void theGalleryKeepsToFiveImagesAndASinglePickReturnsOnePath() throws Exception {
        Intent multiple = new Intent("ACTION_MULTIPLE_PICK").putExtra("IMAGE_TYPE", "PRESCRIPTION").putExtra("ADDED_IMAGE_COUNT", 4);
        GridView grid = gallery(multiple);
        tap(grid, 0);
        tap(grid, 1);
        Activity gallery = (Activity) grid.getContext();
        gallery.findViewById(R.id.continue_btn).performClick();
        assertEquals(string(R.string.msg_limit_pres), dialogMessage());
        assertFalse(gallery.isFinishing());

        grid = gallery(new Intent("ACTION_SINGLE_PICK").putExtra("IMAGE_TYPE", "PRESCRIPTION"));
        tap(grid, 1);
        assertEquals(Pictures.paths[0], shadowOf((Activity) grid.getContext()).getResultIntent().getStringExtra("SELECTED_IMAGE_PATH"));
    }

    @Test
    public void aPhotoFromTheCameraIsAttached() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MyPrescription screen = open(MyPrescription.class, new Intent());
        addFrom(screen, R.id.photo_btn);
        org.robolectric.shadows.ShadowActivity.IntentForResult camera = nextForResult(screen);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        write(screen.capturedFile);
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertEquals(1, Splash.items.size());
    }

    @Test
    public void aPrescriptionIsShownAndDownloaded() throws Exception {
        backend.server.onGet("/prescriptions/P9.png", (request, caller) -> "image bytes");
        String url = backend.server.url() + "/prescriptions/P9.png";
        ViewPrescription view = open(ViewPrescription.class, new Intent().putExtra("IMAGE", url).putExtra("TITLE", "Prescription"));
        assertEquals(url, shadowOf((WebView) view.findViewById(R.id.image_web_view)).getLastLoadedUrl());
        assertEquals("Prescription", shown(view, R.id.title_tv));
        view.findViewById(R.id.download_btn).performClick();
        until(() -> toast() != null);
        assertEquals(string(R.string.download_successed) + " '" + string(R.string.app_name) + "'.", toast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), string(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(view.findViewById(R.id.download_btn).isEnabled());
    }
}
