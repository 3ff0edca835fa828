package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.ixtenix.android.constant.Address;
import com.ixtenix.stub.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The locality picker: typed search (Places autocomplete, place details), the current place, IfLocSupported. */
@RunWith(RobolectricTestRunner.class)
public class ShellLocalityTest {
    @Rule public ServerRule backend = new ServerRule();
    private SearchLocality locality;

    @Before
    public void setUp() {
        fresh();
        // as DeliveryAddress starts it, with the address's city
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchLocality.class).putExtra("CITY", "Delhi");
        locality = Robolectric.buildActivity(SearchLocality.class, intent).setup().get();
    }

    private Address chosen() throws Exception {
        until(locality::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(locality).getResultCode());
        return (Address) shadowOf(locality).getResultIntent().getParcelableExtra("ADDRESS");
    }

    @Test
    public void aTypedLocalityIsLookedUpAndReturnedWithItsCoordinates() throws Exception {
        final ListAdapter adapter = ((AutoCompleteTextView) locality.findViewById(R.id.loc_tv)).getAdapter();
        ((android.widget.Filterable) adapter).getFilter().filter("Saket");
        until(() -> adapter.getCount() > 0);
        adapter.getView(0, null, null).performClick();
        Address address = chosen();
        assertEquals("28.5245", address.getLat());
        assertEquals(true, address.getLocality().startsWith("Saket"));
    }

    @Test
    public void theCurrentPlaceIsCheckedAndOutsideTheCityItIsRefused() throws Exception {
        LocationManager manager = (LocationManager) locality.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        locality.findViewById(R.id.my_cur_loc_tv).performClick();
        until(() -> string(R.string.error_location_unsupported).equals(shown(locality, R.id.error_tv)));

        here.setLatitude(28.6315);
        here.setLongitude(77.2167);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        locality.findViewById(R.id.my_cur_loc_tv).performClick();
        assertEquals("28.6315", chosen().getLat());
    }

    @Test
    public void withLocationOffItOffersTheSettings() throws Exception {
        LocationManager manager = (LocationManager) locality.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        locality.findViewById(R.id.my_cur_loc_tv).performClick();
        assertEquals(string(R.string.error_gps_disabled), dialogMessage());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, nextStarted(locality).getAction());
    }
}
