package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixtenix.android.constant.VacProfile;
import com.ixtenix.stub.server.ServerRule;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Vaccination: type, child profiles (create, edit, photo, prescriptions), booking and cancelling. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HealthVaccinationTest.FileImages.class)
public class HealthVaccinationTest {
    @Rule public ServerRule backend = new ServerRule();

    /** Robolectric can't decode an image file for ImageView.setImageURI: a plain drawable stands in. */
    @Implements(ImageDecoder.class)
    public static class FileImages extends org.robolectric.shadows.ShadowImageDecoder {
        @Implementation
        protected static Drawable decodeDrawable(ImageDecoder.Source source, ImageDecoder.OnHeaderDecodedListener listener) {
            return new ColorDrawable(0xff888888);
        }
    }

    private static final long DAY = 86400000L;
    private final long dob = System.currentTimeMillis() - 60 * DAY;

    @Before
    public void setUp() {
        fresh();
    }

    private void signIn() throws Exception {
        backend.signIn(new JSONObject().put("customerRef", "C9").put("name", "Asha Rao").put("mobile", "9876543210"));
    }

    private static String image(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }

    /** Fills the child profile dialog shown last and saves it. */
    private static void saveProfile(String name, String dob) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name_et)).setText(name);
        dialog.findViewById(R.id.gender_girl_tv).performClick();
        ((TextView) dialog.findViewById(R.id.dob_tv)).setText(dob);
        dialog.findViewById(R.id.done_btn).performClick();
    }

    /** A new child profile, created on the child screen as the profile list's add button opens it. */
    private VaccinationChild newChild(String name) throws Exception {
        final VaccinationChild child = Robolectric.buildActivity(VaccinationChild.class, new Intent()).setup().get();
        saveProfile(name, new SimpleDateFormat("dd MMM yyyy").format(dob));
        until(() -> name.equals(shown(child, R.id.name_tv)));
        return child;
    }

    private static ListView pageList(Activity activity, int pager, int page) {
        return ((ViewPager) activity.findViewById(pager)).getChildAt(page).findViewById(R.id.item_lv);
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theBannerAsksForSignUpThenTheChildTabCreatesAProfileThatListsAndShowsOnHome() throws Exception {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        shadowOf(home).clearNextStartedActivities();
        home.findViewById(R.id.vac_banner_iv).performClick();
        assertEquals(SignUp.class.getName(), nextStarted(home).getComponent().getClassName());

        signIn();
        home.findViewById(R.id.vac_banner_iv).performClick();
        VaccinationType type = Robolectric.buildActivity(VaccinationType.class, nextStarted(home)).setup().get();
        type.findViewById(R.id.child_tab).performClick();
        IntentForResult childIntent = nextForResult(type);
        assertEquals(33, childIntent.requestCode);

        final VaccinationChild child = Robolectric.buildActivity(VaccinationChild.class, childIntent.intent).setup().get();
        saveProfile("Anya", new SimpleDateFormat("dd MMM yyyy").format(dob));
        until(() -> "Anya".equals(shown(child, R.id.name_tv)));
        assertEquals("Girl", shown(child, R.id.gender_tv));
        assertEquals(8, pageList(child, R.id.vac_view_pager, 0).getAdapter().getCount());
        child.findViewById(R.id.back_iv).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());

        shadowOf(type).receiveResult(childIntent.intent, Activity.RESULT_OK, null);
        assertTrue(type.isFinishing());
        VaccinationProfileList list = Robolectric.buildActivity(VaccinationProfileList.class, nextStarted(type)).setup().get();
        final ListView profiles = list.findViewById(R.id.item_lv);
        until(() -> profiles.getAdapter().getCount() == 1);
        View first = row(profiles, 0);
        assertEquals("Anya", ((TextView) first.findViewById(R.id.name_tv)).getText().toString());
        first.performClick();
        IntentForResult open = nextForResult(list);
        assertEquals(32, open.requestCode);
        assertEquals("Anya", ((VacProfile) open.intent.getParcelableExtra("VAC_PROFILE")).getName());

        final Home signedIn = Robolectric.buildActivity(Home.class).setup().get();
        until(() -> "Anya".equals(shown(signedIn, R.id.vac_name_tv)));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.my_vac_rl).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.vac_banner_iv).getVisibility());
        // the card counts the 8 due vaccines: all due by MMR (450 days), the nearest at birth
        long born = ((VacProfile) open.intent.getParcelableExtra("VAC_PROFILE")).getDob();
        assertEquals("8 due by " + new SimpleDateFormat("MMMM, yyyy").format(born + 450 * DAY), shown(signedIn, R.id.vac_due_date_tv));
        assertEquals("Next Vaccination date: " + new SimpleDateFormat("MMMM d, yyyy").format(born), shown(signedIn, R.id.vac_next_date_tv));
    }

    @Test
    public void anEditedProfileUploadsItsPhotoAndPrescriptions() throws Exception {
        signIn();
        final VaccinationChild child = newChild("Anya");
        child.findViewById(R.id.edit_iv).performClick();
        assertEquals("Anya", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.name_et)).getText().toString());
        saveProfile("Anya Rao", new SimpleDateFormat("dd MMM yyyy").format(dob));
        until(() -> "Anya Rao".equals(shown(child, R.id.name_tv)));

        child.findViewById(R.id.profile_iv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        IntentForResult photo = nextForResult(child);
        assertEquals("ACTION_SINGLE_PICK", photo.intent.getAction());
        shadowOf(child).receiveResult(photo.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_IMAGE_PATH", image("face.png")));

        ViewGroup gallery = child.findViewById(R.id.image_gallery_ll);
        gallery.getChildAt(0).findViewById(R.id.grid_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.gallery_btn).performClick();
        IntentForResult pick = nextForResult(child);
        assertEquals(16, pick.requestCode);
        shadowOf(child).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("SELECTED_IMAGE_PATH", new String[]{image("rx.png")}));
        assertEquals(2, gallery.getChildCount());
        assertEquals(View.VISIBLE, child.findViewById(R.id.upload_btn).getVisibility());

        child.findViewById(R.id.upload_btn).performClick();
        until(() -> child.findViewById(R.id.upload_btn).getVisibility() == View.GONE);
        assertEquals(1, child.profile.getPrescriptions().size());
        assertTrue(child.profile.getPrescriptions().get(0).isUploaded());
        assertTrue(child.profile.getImagePath().endsWith("face.png"));
    }

    @Test
    public void pickedVaccinesAreBookedForAnAddressAndTheBookingCanBeCancelled() throws Exception {
        signIn();
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        backend.server.list("addresses").put(new JSONObject().put("id", "A1").put("customerRef", "C9").put("Label", "Home")
                .put("Name", "Asha Rao").put("Mobile", "9876543210").put("HouseNo", "12").put("Street", "Park Street")
                .put("Locality", "Saket").put("City", "Delhi").put("Lat", "28.52").put("Lng", "77.21"));
        VaccinationChild child = newChild("Anya");

        ((ViewPager) child.findViewById(R.id.vac_view_pager)).getChildAt(0).findViewById(R.id.open_btn).performClick();
        IntentForResult dueIntent = nextForResult(child);
        assertEquals(35, dueIntent.requestCode);
        VaccineDueList due = Robolectric.buildActivity(VaccineDueList.class, dueIntent.intent).setup().get();
        due.findViewById(R.id.book_btn).performClick();
        assertEquals(string(R.string.alert_book_vac), dialogMessage());
        ListView dueList = due.findViewById(R.id.item_lv);
        row(dueList, 0).performClick();
        row(dueList, 1).performClick();
        due.findViewById(R.id.book_btn).performClick();
        IntentForResult bookIntent = nextForResult(due);
        assertEquals(2, bookIntent.intent.getParcelableArrayListExtra("VACCINE_LIST").size());

        final VaccinationBooking booking = Robolectric.buildActivity(VaccinationBooking.class, bookIntent.intent).setup().get();
        until(() -> shown(booking, R.id.address_tv).startsWith("12, Park Street"));
        text(booking, R.id.contact_no_et, "98765");
        booking.findViewById(R.id.book_btn).performClick();
        assertEquals(string(R.string.error_contact_empty), dialogMessage());
        text(booking, R.id.contact_no_et, "9876543210");
        text(booking, R.id.date_tv, "20 Jan 2030");
        text(booking, R.id.time_tv, "10:30 AM");
        booking.findViewById(R.id.book_btn).performClick();
        until(booking::isFinishing);
        Intent success = nextStarted(booking);
        VaccinationSuccess done = Robolectric.buildActivity(VaccinationSuccess.class, success).setup().get();
        assertTrue(shown(done, R.id.msg_tv).contains("20 Jan 2030"));

        shadowOf(due).receiveResult(bookIntent.intent, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
        assertEquals(6, dueList.getAdapter().getCount());
        due.findViewById(R.id.back_iv).performClick();
        shadowOf(child).receiveResult(dueIntent.intent, shadowOf(due).getResultCode(), shadowOf(due).getResultIntent());
        assertEquals(1, pageList(child, R.id.vac_view_pager, 1).getAdapter().getCount());

        ((ViewPager) child.findViewById(R.id.vac_view_pager)).getChildAt(1).findViewById(R.id.open_btn).performClick();
        IntentForResult bookedIntent = nextForResult(child);
        VaccineBookedList booked = Robolectric.buildActivity(VaccineBookedList.class, bookedIntent.intent).setup().get();
        final ListView bookings = booked.findViewById(R.id.item_lv);
        row(bookings, 0).findViewById(R.id.remove_iv).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        ((RadioButton) cancel.findViewById(R.id.vac_rb_2)).setChecked(true);
        cancel.findViewById(R.id.cancel_order_btn).performClick();
        until(() -> bookings.getAdapter().getCount() == 0);
        booked.findViewById(R.id.back_iv).performClick();
        VacProfile returned = shadowOf(booked).getResultIntent().getParcelableExtra("VAC_PROFILE");
        assertEquals(8, returned.getVaccines().size());
        assertEquals(0, returned.getBookings().size());
    }

    @Test
    public void theProfileNeedsANameAndTheListReportsErrorsAndNoNetwork() throws Exception {
        VaccinationChild child = Robolectric.buildActivity(VaccinationChild.class, new Intent()).setup().get();
        saveProfile("", "01 Jan 2025");
        assertEquals(string(R.string.error_child_name_empty), dialogMessage());

        Robolectric.buildActivity(VaccinationProfileList.class).setup();
        until(() -> ShadowToast.showedToast(string(R.string.E103)));

        signIn();
        backend.server.stop();
        Robolectric.buildActivity(VaccinationProfileList.class).setup();
        until(() -> ShadowToast.showedToast(string(R.string.missing_internet)));
    }
}
