package com.ixtenix.android;

import static com.ixtenix.android.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.stub.server.ServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Health products: category home, product list with paging, cart and variants, product detail. */
@RunWith(RobolectricTestRunner.class)
public class ProductStoreTest {
    @Rule public ServerRule backend = new ServerRule();

    @Before
    public void setUp() {
        fresh();
        IxteNixUtils.clearOrderState();
        Splash.resultMap.clear();
        prefs().edit().putString("SELECTED_CITY", "Delhi").putString("CITY_LIST", "[\"Delhi\"]").commit();
    }

    /** Opens a category as Home's tiles and offers do. */
    static ProductHome category(String type, String subCategory) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductHome.class)
                .putExtra("PRODUCT_TYPE", type).putExtra("SUB_CATEGORY", subCategory);
        return Robolectric.buildActivity(ProductHome.class, intent).setup().get();
    }

    /** The list fragment of the selected tab, once its rows are bound. */
    static ProductListFragment shownList(ProductHome home, int rows) throws Exception {
        until(() -> home.viewPager.getAdapter() != null);
        ProductListFragment list = (ProductListFragment) ((ProductHomePagerAdapter) home.viewPager.getAdapter()).getItem(home.viewPager.getCurrentItem());
        until(() -> list.cartAdapter != null && list.cartAdapter.getItemCount() == rows);
        return list;
    }

    static View row(RecyclerView list, int position) throws Exception {
        until(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void everyCategoryOfHomeOpensWithItsSubCategoryTabsAndTheRequestedOneSelected() throws Exception {
        for (String type : new String[]{"BabyCareProducts", "WomenCareProducts", "SexualProducts", "AyurvedProducts", "OtcProducts",
                "PetCareProducts", "MedicalDevices", "HairCareProducts", "SkinCareProducts", "NutritionalSupplements"}) {
            ProductHome home = category(type, "");
            until(() -> home.viewPager.getAdapter() != null);
            assertTrue(type, home.viewPager.getAdapter().getCount() > 0);
        }
        ProductHome home = category("BabyCareProducts", "Baby Skin");
        until(() -> home.viewPager.getAdapter() != null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabs);
        assertEquals("Diapers", tabs.getTabAt(0).getText().toString());
        assertEquals(1, home.viewPager.getCurrentItem());

        home.findViewById(R.id.cart_iv).performClick();
        assertEquals(EmptyCart.class.getName(), nextStarted(home).getComponent().getClassName());
        home.findViewById(R.id.search_rl).performClick();
        assertEquals(SearchList.class.getName(), nextStarted(home).getComponent().getClassName());
        prefs().edit().remove("SELECTED_CITY").commit();
        Splash.pendingQuery = null;
        home.findViewById(R.id.search_rl).performClick();
        assertEquals(string(R.string.alert_choose_city), dialogMessage());
    }

    @Test
    public void theListLoadsItsPagesAddsToTheCartAndSwitchesVariants() throws Exception {
        ProductHome home = category("BabyCareProducts", "Diapers");
        // 5 rows: page 1 (4 rows, the two diaper sizes as one row) then page 2, the last.
        ProductListFragment list = shownList(home, 5);
        assertEquals(2, list.pageNumber);
        assertEquals("Soft Diapers Small", text(row(list.recyclerView, 0), R.id.name_tv));
        assertEquals(string(R.string.rupee) + "299.0", text(row(list.recyclerView, 0), R.id.price_tv));
        assertEquals(string(R.string.rupee) + "269.0", text(row(list.recyclerView, 0), R.id.disc_price_tv));

        row(list.recyclerView, 0).findViewById(R.id.plus_iv).performClick();
        row(list.recyclerView, 0).findViewById(R.id.plus_iv).performClick();
        assertEquals(2, Splash.retryCount);
        assertEquals(2, ((Product) Splash.resultMap.get("BabyCareProductsP101")).getQuantity());
        assertEquals(string(R.string.rupee) + "538.0", shown(home, R.id.cart_amt_tv));
        assertEquals("2", shown(home, R.id.cart_count_tv));

        GridView variants = (GridView) row(list.recyclerView, 0).findViewById(R.id.product_item_grid_view);
        variants.getAdapter().getView(1, null, variants).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("40 pieces", text(row(list.recyclerView, 0), R.id.pack_size_tv));
        assertEquals("0", text(row(list.recyclerView, 0), R.id.count_tv));

        row(list.recyclerView, 0).findViewById(R.id.details_rl).performClick();
        Intent detail = nextStarted(home);
        assertEquals("P102", ((Product) detail.getParcelableExtra("PRODUCT")).getId());
        home.findViewById(R.id.btm_bar_cart_rl).performClick();
        assertEquals(BuyMedicineCartSummary.class.getName(), nextStarted(home).getComponent().getClassName());
    }

    @Test
    public void aFailedFirstPageOffersARetry() throws Exception {
        // No city chosen and none stored: the page request can't be built and gets no reply.
        prefs().edit().remove("SELECTED_CITY").putString("CITY_LIST", "[]").commit();
        Splash.pendingQuery = null;
        ProductHome home = category("OtcProducts", "");
        until(() -> home.viewPager.getAdapter() != null);
        ProductListFragment list = (ProductListFragment) ((ProductHomePagerAdapter) home.viewPager.getAdapter()).getItem(0);
        until(() -> list.getView() != null && list.getView().findViewById(R.id.retry_tv).getVisibility() == View.VISIBLE);
        prefs().edit().putString("SELECTED_CITY", "Delhi").commit();
        list.getView().findViewById(R.id.retry_tv).performClick();
        until(() -> list.cartAdapter.getItemCount() == 1 && list.recyclerView.getChildCount() == 1);
        assertEquals("Pain Relief Spray", text(row(list.recyclerView, 0), R.id.name_tv));
        assertEquals(View.GONE, list.getView().findViewById(R.id.retry_tv).getVisibility());
    }

    @Test
    public void theDetailShowsImagesAndSectionsAndSharesTheListsCartEntry() throws Exception {
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, new Intent()
                .putExtra("PRODUCT", new Product("P101", "BabyCareProducts"))).setup().get();
        until(() -> detail.findViewById(R.id.page_sv).getVisibility() == View.VISIBLE);
        assertEquals("Soft Diapers Small", shown(detail, R.id.title_tv));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.img_slider).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.main_iv).getVisibility());
        TextView description = (TextView) detail.findViewById(R.id.description_tv);
        assertEquals("Soft diapers for newborns.", description.getText().toString().trim());
        assertEquals(1, description.getMaxLines());
        detail.findViewById(R.id.description_ll).performClick();
        assertEquals(Integer.MAX_VALUE, description.getMaxLines());
        detail.findViewById(R.id.key_point_ll).performClick();
        assertTrue(shown(detail, R.id.key_point_tv).contains("Wetness indicator"));
        detail.findViewById(R.id.highlights_tv).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.highlights_lv).getVisibility());
        assertEquals(1, ((ListView) detail.findViewById(R.id.highlights_lv)).getAdapter().getCount());

        for (int i = 0; i < 11; i++)
            detail.findViewById(R.id.plus_iv).performClick();
        assertEquals("10", shown(detail, R.id.count_tv));
        assertTrue(ShadowToast.showedToast(string(R.string.error_msg_on_med_count)));
        assertEquals(10, ((Product) Splash.resultMap.get("BabyCareProductsP101")).getQuantity());
        detail.findViewById(R.id.minus_iv).performClick();
        assertEquals(9, Splash.retryCount);

        GridView variants = (GridView) detail.findViewById(R.id.product_item_grid_view);
        variants.getAdapter().getView(1, null, variants).performClick();
        assertEquals("40 pieces", shown(detail, R.id.pack_size_tv));
        assertEquals("0", shown(detail, R.id.count_tv));
        assertEquals(View.GONE, detail.findViewById(R.id.disc_price_tv).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.main_iv).getVisibility());
    }

    @Test
    public void aBannedProductCantBeAddedAndAnUnknownOneShowsTheServersError() throws Exception {
        ProductDetail detail = Robolectric.buildActivity(ProductDetail.class, new Intent()
                .putExtra("PRODUCT", new Product("P301", "SexualProducts"))).setup().get();
        until(() -> detail.findViewById(R.id.page_sv).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.plus_iv).performClick();
        assertEquals("This product can be ordered by adults only on the phone.", dialogMessage());
        assertEquals(0, Splash.retryCount);

        Robolectric.buildActivity(ProductDetail.class, new Intent().putExtra("PRODUCT", new Product("P999", "OtcProducts"))).setup();
        until(() -> ShadowToast.showedToast(string(R.string.E101)));
    }
}
