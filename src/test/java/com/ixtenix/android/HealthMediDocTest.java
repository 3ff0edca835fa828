package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenix.stub.server.ServerRule;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Medical documents: the home's sign-in gate, add, categories, the category list, view, edit, delete. */
@RunWith(RobolectricTestRunner.class)
public class HealthMediDocTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
        MediDocsTypeList.needsRefresh = false;
    }

    private void signIn() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C7").put("name", "Asha Rao").put("mobile", "9876543210"));
    }

    /** A picked gallery image (a small PNG file). */
    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    private static void clickPositive() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Fills the create form with a gallery image and saves it. */
    private MediDocCreate add(String category, String patient, String document) throws Exception {
        MediDocCreate create = Robolectric.buildActivity(MediDocCreate.class, new Intent().putExtra("CATEGORY", category)).setup().get();
        // the add dialog opens with the screen; its gallery button starts the picker
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        IntentForResult pick = nextForResult(create);
        assertEquals("DOCUMENT", pick.intent.getStringExtra("IMAGE_TYPE"));
        shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_IMAGE_PATH", new String[]{image(document + ".png")}));
        text(create, R.id.patient_et, patient);
        text(create, R.id.doc_name_et, document);
        create.findViewById(R.id.save_btn).performClick();
        return create;
    }

    @Test
    public void signedOutTheHomeAsksToSignInFirstThenOpensTheRecords() throws Exception {
        MediDocsHome home = Robolectric.buildActivity(MediDocsHome.class).setup().get();
        home.findViewById(R.id.records_btn).performClick();
        assertEquals(string(R.string.signin_confirm), dialogMessage());
        clickPositive();
        IntentForResult signIn = nextForResult(home);
        assertEquals(SignIn.class.getName(), signIn.intent.getComponent().getClassName());
        assertEquals(4, signIn.requestCode);
        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent());
        assertEquals(MediDocsTypeList.class.getName(), nextStarted(home).getComponent().getClassName());

        signIn();
        home.findViewById(R.id.add_iv).performClick();
        assertEquals(MediDocCreate.class.getName(), nextStarted(home).getComponent().getClassName());

        // Signed in, Home's explore page of records opens this home.
        Home hub = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(hub).clearNextStartedActivities();
        ((ViewPager) hub.findViewById(R.id.explore_view_pager)).getChildAt(1).findViewById(R.id.view_btn).performClick();
        assertEquals(MediDocsHome.class.getName(), nextStarted(hub).getComponent().getClassName());
    }

    @Test
    public void anAddedDocumentIsCountedListedFilteredViewedEditedAndDeleted() throws Exception {
        signIn();
        final MediDocCreate create = add("Report", "Asha Rao", "Blood test");
        until(create::isFinishing);
        assertTrue(ShadowToast.showedToast(string(R.string.success_doc_upload)));
        assertTrue(MediDocsTypeList.needsRefresh);
        until(add("Report", "Ravi Rao", "X-ray chest")::isFinishing);

        // Categories: Report holds 2 and opens its list; an empty one opens the create screen.
        MediDocsTypeList types = Robolectric.buildActivity(MediDocsTypeList.class).setup().get();
        final LinearLayout rows = types.findViewById(R.id.type_list_ll);
        until(() -> rows.getChildCount() == 5);
        View report = rows.getChildAt(0);
        assertEquals("Report", ((TextView) report.findViewById(R.id.type_name_tv)).getText().toString());
        assertEquals("(2 " + string(R.string.records) + ")", ((TextView) report.findViewById(R.id.date_tv)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(MediDocCreate.class.getName(), nextStarted(types).getComponent().getClassName());
        report.performClick();
        Intent listIntent = nextStarted(types);
        assertEquals("Report", listIntent.getStringExtra("CATEGORY"));

        MediDocsReportList list = Robolectric.buildActivity(MediDocsReportList.class, listIntent).setup().get();
        final LinearLayout docs = list.findViewById(R.id.type_list_ll);
        until(() -> docs.getChildCount() == 2);
        text(list, R.id.search_et, "x-RAY");
        assertEquals(1, docs.getChildCount());
        assertEquals("X-ray chest", ((TextView) docs.getChildAt(0).findViewById(R.id.type_name_tv)).getText().toString());
        text(list, R.id.search_et, "");
        docs.getChildAt(0).performClick();
        IntentForResult open = nextForResult(list);
        assertEquals(12, open.requestCode);

        MediDocView view = Robolectric.buildActivity(MediDocView.class, open.intent).setup().get();
        assertEquals("Asha Rao", shown(view, R.id.patient_tv));
        assertEquals("Blood test", shown(view, R.id.doc_name_tv));
        // the uploaded image loads from the address the server handed out (Picasso hands its results
        // to the screen in batches, 200 ms apart)
        final View tile = ((ViewGroup) view.findViewById(R.id.image_gallery_ll)).getChildAt(0);
        until(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return tile.findViewById(R.id.progress_bar).getVisibility() == View.GONE;
        });
        assertTrue(((android.widget.ImageView) tile.findViewById(R.id.grid_image)).getDrawable() != null);
        tile.findViewById(R.id.grid_image).performClick();
        Intent shownImage = nextStarted(view);
        assertEquals(ViewPrescription.class.getName(), shownImage.getComponent().getClassName());
        assertTrue(shownImage.getStringExtra("IMAGE").endsWith("Blood%20test.png"));

        view.findViewById(R.id.home_iv).performClick();
        IntentForResult edit = nextForResult(view);
        final MediDocUpdate update = Robolectric.buildActivity(MediDocUpdate.class, edit.intent).setup().get();
        text(update, R.id.doc_name_et, "Blood sugar");
        update.findViewById(R.id.save_btn).performClick();
        until(update::isFinishing);
        shadowOf(view).receiveResult(edit.intent, shadowOf(update).getResultCode(), null);
        assertTrue(view.isFinishing());
        shadowOf(list).receiveResult(open.intent, shadowOf(view).getResultCode(), null);
        until(() -> docs.getChildCount() == 2 && "Blood sugar".equals(((TextView) docs.getChildAt(0).findViewById(R.id.type_name_tv)).getText().toString()));

        // Deleting both documents empties the list.
        for (int i = 0; i < 2; i++) {
            docs.getChildAt(0).performClick();
            MediDocView shown = Robolectric.buildActivity(MediDocView.class, nextForResult(list).intent).setup().get();
            shown.findViewById(R.id.home_iv).performClick();
            final MediDocUpdate delete = Robolectric.buildActivity(MediDocUpdate.class, nextForResult(shown).intent).setup().get();
            delete.findViewById(R.id.delete_btn).performClick();
            clickPositive();
            until(delete::isFinishing);
            assertTrue(ShadowToast.showedToast(string(R.string.success_doc_deleted)));
            shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, null);
            final int left = 1 - i;
            until(() -> docs.getChildCount() == left);
        }
        assertEquals(View.VISIBLE, list.findViewById(R.id.no_item_tv).getVisibility());
    }

    @Test
    public void theFormNeedsAnImageAndBothNamesAndSavesUnderTheFirstCategoryWhenNoneIsGiven() throws Exception {
        MediDocCreate create = Robolectric.buildActivity(MediDocCreate.class).setup().get();
        create.findViewById(R.id.save_btn).performClick();
        assertEquals(string(R.string.error_doc_img_list_empty), dialogMessage());
        add("Bill", "Asha Rao", "");
        assertEquals(string(R.string.error_doc_name_empty), dialogMessage());
        add("Bill", "Asha Rao", "Pharmacy bill");
        until(() -> ShadowToast.showedToast(string(R.string.E103)));

        signIn();
        final MediDocCreate fromHome = add(null, "Asha Rao", "Pharmacy bill");
        until(fromHome::isFinishing);
        assertEquals("Prescription", backend.server.list("medidocs").getJSONObject(0).getString("Category"));
    }
}
