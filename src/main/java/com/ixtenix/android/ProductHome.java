/*
 * Shows one product category as a collapsing app bar over tabbed product lists. onCreate reads
 * PRODUCT_TYPE, sets the category icon, sends an analytics screen view and starts
 * SubCategoryLoader. setupPages makes one ProductListFragment per entry of subCategories. The app
 * bar's offset switches the icon between its colored and gray drawables, and the toolbar buttons
 * lead back, to search or to the cart, whose count is refreshed from Splash.retryCount on each
 * resume.
 */
package com.ixtenix.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.ArrayList;

public class ProductHome extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, View.OnClickListener {
    TabLayout tabLayout;
    private TextView cartCountTv;
    private Context activityContext;
    private ImageView categoryIcon;
    AppBarLayout appBarLayout;
    private CollapsingToolbarLayout collapsingToolbar;
    /**
     * Sub-category names, one tab per entry. The list is raw, so setupPages casts each entry to
     * String.
     */
    ArrayList subCategories = new ArrayList();
    ViewPager viewPager;
    /**
     * Category key from the PRODUCT_TYPE extra. It selects the icons and the analytics screen
     * name, and must not be null because every selector calls equals on it.
     */
    String productType;
    String subCategory;

    /**
     * Needs viewPager, which onCreate assigns before starting SubCategoryLoader, and reads
     * subCategories as it stands at call time. Each fragment gets its own Bundle with PRODUCT_TYPE
     * and its SUB_CATEGORY, and the same name becomes the tab title. Example: ["Diapers", "Wipes"]
     * gives two pages in that order.
     */
    final void setupPages() {
        ProductHomePagerAdapter adapter = new ProductHomePagerAdapter(getSupportFragmentManager());
        for (int i = 0; i < subCategories.size(); i++) {
            Bundle _pageBundle = new Bundle();
            ProductListFragment prodFrag = new ProductListFragment();
            _pageBundle.putString("PRODUCT_TYPE", productType);
            _pageBundle.putString("SUB_CATEGORY", (String) subCategories.get(i));
            prodFrag.setArguments(_pageBundle);
            adapter.addPage(prodFrag, (String) subCategories.get(i));
        }

        viewPager.setAdapter(adapter);
        // Page changes are reported to ProductHomePageListener, which is built with this activity.
        viewPager.addOnPageChangeListener(new ProductHomePageListener(this));
    }

    /**
     * Maps each of the ten known category keys to its colored drawable; an unknown key leaves the
     * current image unchanged.
     */
    private void setCategoryIcon() {
        if(productType.equals("BabyCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_baby_care);
        else if(productType.equals("WomenCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_women_care);
        else if(productType.equals("SexualProducts"))
            categoryIcon.setImageResource(R.drawable.home_sexual_wellness);
        else if(productType.equals("AyurvedProducts"))
            categoryIcon.setImageResource(R.drawable.home_ayurved);
        else if(productType.equals("OtcProducts"))
            categoryIcon.setImageResource(R.drawable.home_otc_care);
        else if(productType.equals("PetCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_pet_care);
        else if(productType.equals("MedicalDevices"))
            categoryIcon.setImageResource(R.drawable.home_health_devices);
        else if(productType.equals("HairCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_hair_care);
        else if(productType.equals("SkinCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_skin_care);
        else if(productType.equals("NutritionalSupplements"))
            categoryIcon.setImageResource(R.drawable.home_supplement);
    }

    /**
     * Uses the same keys as setCategoryIcon, each mapped to its gray drawable. The two chains must
     * list the same keys, or an icon will not switch when the bar collapses.
     */
    private void setCategoryIconGray() {
        if(productType.equals("BabyCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_baby_care_gray);
        else if(productType.equals("WomenCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_women_care_gray);
        else if(productType.equals("SexualProducts"))
            categoryIcon.setImageResource(R.drawable.home_sexual_wellness_gray);
        else if(productType.equals("AyurvedProducts"))
            categoryIcon.setImageResource(R.drawable.home_ayurved_gray);
        else if(productType.equals("OtcProducts"))
            categoryIcon.setImageResource(R.drawable.home_otc_care_gray);
        else if(productType.equals("PetCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_pet_care_gray);
        else if(productType.equals("MedicalDevices"))
            categoryIcon.setImageResource(R.drawable.home_health_devices_gray);
        else if(productType.equals("HairCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_hair_care_gray);
        else if(productType.equals("SkinCareProducts"))
            categoryIcon.setImageResource(R.drawable.home_skin_care_gray);
        else if(productType.equals("NutritionalSupplements"))
            categoryIcon.setImageResource(R.drawable.home_supplement_gray);
    }

    /**
     * Names the analytics screen after the category and sends one screen view hit. An unknown key
     * leaves the tracker's current screen name as it was but still sends the hit.
     */
    private void trackScreen(){
        // The application object must be MyApp, or this cast fails.
        com.google.android.gms.analytics.Tracker g_TrackerName = ((MyApp) getApplication()).getTracker();

        if(productType.equals("BabyCareProducts"))
            g_TrackerName.setScreenName("Baby Care");
        else if(productType.equals("WomenCareProducts"))
            g_TrackerName.setScreenName("Women Care");
        else if(productType.equals("SexualProducts"))
            g_TrackerName.setScreenName("Sexual Wellness");
        else if(productType.equals("AyurvedProducts"))
            g_TrackerName.setScreenName("Ayurved");
        else if(productType.equals("OtcProducts"))
            g_TrackerName.setScreenName("OTC Care");
        else if(productType.equals("PetCareProducts"))
            g_TrackerName.setScreenName("Pet Care");
        else if(productType.equals("MedicalDevices"))
            g_TrackerName.setScreenName("Accessories");
        else if(productType.equals("HairCareProducts"))
            g_TrackerName.setScreenName("Hair Care");
        else if(productType.equals("SkinCareProducts"))
            g_TrackerName.setScreenName("Skin Care");
        else if(productType.equals("NutritionalSupplements"))
            g_TrackerName.setScreenName("Supplement");

        g_TrackerName.send(new com.google.android.gms.analytics.HitBuilders.ScreenViewBuilder().build());
    }

    private void closeScreen(){
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset is 0 when the bar is fully expanded and grows negative as it collapses.
        // Example: with a scroll range of 300, an offset of -300 shows the gray icon, while 0 or
        // -150 show the colored one.
        if (verticalOffset == 0){
            setCategoryIcon();
        }
        else if(Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()){
            // Fully collapsed: show the gray icon. The bar is not collapsed again here: every
            // layout of the bar reports its offset, so that would lay it out again without end.
            setCategoryIconGray();
            appBarLayout.setActivated(false);
        }
        else{
            setCategoryIcon();
        }
    }

    @Override
    public void onAttachedToWindow(){
        super.onAttachedToWindow();
    }

    @Override
    public void onBackPressed(){
        // The default onBackPressed finishes the activity; closeScreen then also removes the exit
        // animation.
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public void onClick(View v){
        if(v.getId() == R.id.back_iv){
            closeScreen();
        }
        else if(v.getId() == R.id.search_rl){
            // Search needs a selected city. Without one, an alert appears whose OK button goes to
            // CityListRedirectListener, and no search opens.
            if(IxteNixUtils.getSelectedCity(this)!=null){
                Intent intent = new Intent(this, SearchList.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(intent);
            }
            else{
                new AlertDialog.Builder(this)
                        .setMessage(R.string.alert_choose_city)
                        .setPositiveButton(R.string.ok, new CityListRedirectListener(this))
                        .show();
            }
        }
        else if (v.getId() == R.id.cart_iv){
            // This is the product detail screen's test in reverse: items in Splash.items or a
            // positive retryCount open the cart summary, here without a Source extra. Otherwise
            // EmptyCart opens.
            if(Splash.items.size() > 0 || Splash.retryCount > 0){
                Intent buyMed_cartSummaryIntent = new Intent(this, BuyMedicineCartSummary.class);
                buyMed_cartSummaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(buyMed_cartSummaryIntent);
            }
            else{
                Intent empty_cart_intent = new Intent(this, EmptyCart.class);
                empty_cart_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(empty_cart_intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.product_home_collapse);

        activityContext = this;

        Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Removes the toolbar's content insets so the custom toolbar layout reaches the edges.
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // The collapsed toolbar's scrim takes the trans color resource.
        collapsingToolbar.setContentScrimColor(getResources().getColor(R.color.trans));
        appBarLayout = (AppBarLayout) findViewById(R.id.appBarLayout);
        // From this call on, onOffsetChanged runs whenever the bar's offset changes.
        appBarLayout.addOnOffsetChangedListener(this);

        ((ImageView)toolbar.findViewById(R.id.back_iv)).setOnClickListener(this);
        ((RelativeLayout)toolbar.findViewById(R.id.search_rl)).setOnClickListener(this);
        ((ImageView)toolbar.findViewById(R.id.cart_iv)).setOnClickListener(this);
        cartCountTv = (TextView)toolbar.findViewById(R.id.cart_count_tv);

        // The category icon is looked up inside the collapsing toolbar, not the toolbar.
        categoryIcon = (ImageView)collapsingToolbar.findViewById(R.id.main_iv);

        productType = getIntent().getStringExtra("PRODUCT_TYPE");
        subCategory = getIntent().getStringExtra("SUB_CATEGORY");

        // Must come after productType is read, since both calls branch on it.
        setCategoryIcon();
        trackScreen();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // viewPager is assigned before the loader starts, because setupPages needs it.
        new SubCategoryLoader(this).execute();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Refreshed on every resume, so cart changes made on other screens show on return.
        cartCountTv.setText(String.valueOf(Splash.retryCount));
    }
}
