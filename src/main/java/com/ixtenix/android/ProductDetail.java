/*
 * Shows one product with its variants, images, price, description, key points and highlights, and
 * lets the user change how many of the selected variant are in the cart. onCreate binds the
 * toolbar and cart views and starts ProductDetailLoader with the product id and type. bindViews
 * binds the remaining views and calls bindProduct, which picks the selected variant and fills the
 * screen. The cart lives in static Splash fields: resultMap holds products keyed by type plus id,
 * retryCount holds the item total and orderTotal the amount, and plus, minus and onResume keep
 * these in step with the on-screen count.
 */
package com.ixtenix.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixtenix.android.adapter.MedSaltAdapter;
import com.ixtenix.android.adapter.ProductGroupAdapter;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.IxteNixUtils;
import com.ixtenix.android.utilities.SlideDescriptionHider;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.squareup.picasso.Picasso;

public class ProductDetail extends Activity implements View.OnClickListener {
    ScrollView pageScroll;
    private GridView productGrid;
    private SliderLayout imageSlider;
    private ImageView cartIcon;
    private TextView titleTv,
            nameTv,
            packSizeTv,
            priceTv,
            discPriceTv,
            addedItemCountTv,
            countTv,
            bottomCartCountTv,
            cartAmtTv;
    private RelativeLayout bottomCartBar;
    /**
     * Count of selectedProduct in the cart. The plus and minus buttons keep it between 0 and 10,
     * and bindProduct and onResume reload it from Splash.resultMap.
     */
    private int quantity = 0;
    private ImageView mainImage;
    /**
     * Variant whose quantity and price the screen shows. It is product itself when there are no
     * linked products, and otherwise the linked product whose id matches getSelectedId.
     */
    private Product selectedProduct;
    TextView descriptionTv, keyPointTv, highlightsTv, keyPointLabelTv, descriptionLblTv;
    ListView highlightsList;
    private LinearLayout detailLayout, descriptionLayout, keyPointLayout;
    Drawable upArrow, downArrow;
    /**
     * Product parcelled in the PRODUCT extra; bindProduct reads its linked products and selected
     * id.
     */
    Product product;
    /**
     * The three flags start false, matching the one-line description and key points and the hidden
     * highlights list that bindProduct sets up.
     */
    boolean descriptionOpen = false, keyPointsOpen = false, highlightsOpen = false;

    /**
     * Binds the views that bindProduct uses, so it must run after setContentView and after product
     * is set in onCreate. It ends by calling bindProduct itself.
     */
    final void bindViews() {
        pageScroll = (ScrollView) findViewById(R.id.page_sv);
        imageSlider = (SliderLayout) findViewById(R.id.img_slider);
        mainImage = (ImageView) findViewById(R.id.main_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        packSizeTv = (TextView) findViewById(R.id.pack_size_tv);
        priceTv = (TextView) findViewById(R.id.price_tv);
        discPriceTv = (TextView) findViewById(R.id.disc_price_tv);
        productGrid = (GridView) findViewById(R.id.product_item_grid_view);
        detailLayout = (LinearLayout) findViewById(R.id.product_detail_ll);
        descriptionLayout = (LinearLayout) findViewById(R.id.description_ll);
        keyPointLayout = (LinearLayout) findViewById(R.id.key_point_ll);
        descriptionLblTv = (TextView) findViewById(R.id.description_lbl_tv);
        descriptionTv = (TextView) findViewById(R.id.description_tv);
        keyPointLabelTv = (TextView) findViewById(R.id.key_point_lbl_tv);
        keyPointTv = (TextView) findViewById(R.id.key_point_tv);
        highlightsTv = (TextView) findViewById(R.id.highlights_tv);
        highlightsList = (ListView) findViewById(R.id.highlights_lv);

        ((ImageView) findViewById(R.id.plus_iv)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.minus_iv)).setOnClickListener(this);
        pageScroll.setVisibility(View.VISIBLE);
        upArrow = this.getResources().getDrawable(R.drawable.up);
        downArrow = this.getResources().getDrawable(R.drawable.down);

        if (!product.getLinkedProducts().isEmpty()) {
            // Three variants per row, 33dp per row
            int productGridHeight = ((int) Math.ceil((double) product.getLinkedProducts().size() / 3)) * 33;
            RelativeLayout.LayoutParams gridParams = (RelativeLayout.LayoutParams) productGrid.getLayoutParams();
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float logicalDensity = metrics.density;
            // Converts dp to pixels with the display density, rounding up: 99 dp at density 2.0 is
            // 198 pixels.
            productGridHeight = (int) Math.ceil(productGridHeight * logicalDensity);
            gridParams.height = productGridHeight;
        } else {
            productGrid.setVisibility(View.GONE);
            // With no variants the grid is hidden and cleared, and bindProduct then uses product
            // as the selected one.
            productGrid.setAdapter(null);
        }

        bindProduct();
    }

    /**
     * Applies a quantity change that onClick has already made: currentQnt is the count before the
     * change and quantity the count after. Example: going from 3 to 4 subtracts 3 and adds 4, so
     * retryCount rises by 1. The product is removed from resultMap at 0 and stored otherwise, and
     * the bottom bar is hidden once retryCount reaches 0.
     */
    private void updateCart(int currentQnt) {
        Splash.retryCount -= currentQnt;
        Splash.retryCount += quantity;
        // resultMap may be null; in that case only the counters and labels change.
        if (Splash.resultMap != null) {
            if (quantity == 0)
                Splash.resultMap.remove(selectedProduct.getProductType() + selectedProduct.getId());
            else
                Splash.resultMap.put(selectedProduct.getProductType() + selectedProduct.getId(), selectedProduct);
        }
        if (Splash.retryCount == 0) {
            bottomCartBar.setVisibility(View.GONE);
        } else {
            bottomCartBar.setVisibility(View.VISIBLE);
            bottomCartCountTv.setText(String.valueOf(Splash.retryCount));
            // Example: an orderTotal of 249.5 shows as the rupee string followed by "249.5",
            // always with one decimal place.
            cartAmtTv.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
        }
        cartIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_in_image));
        cartIcon.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoom_out_image));
        addedItemCountTv.setText(String.valueOf(Splash.retryCount));
    }

    /**
     * Example: a price of 120 with a discounted price of 100 shows "120.0" struck through in gray,
     * with "100.0" beside it. Equal prices hide the discount label and show the price in the
     * darker color.
     */
    private void setPriceLabels(TextView priceLabelTv, TextView discPriceLabelTv, Product product) {
        priceLabelTv.setText(getString(R.string.rupee) + String.format("%.1f", product.getPrice()));
        // The discount is shown only when strictly lower than the price.
        if (product.getDiscountedPrice() < product.getPrice()) {
            discPriceLabelTv.setText(getString(R.string.rupee) + String.format("%.1f", product.getDiscountedPrice()));
            discPriceLabelTv.setVisibility(View.VISIBLE);
            priceLabelTv.setTextColor(getResources().getColor(R.color.gray_text));
            // OR adds the strike-through while keeping the label's other paint flags. The else
            // branch clears only that bit with AND NOT, so a label reused for another product
            // loses a strike set earlier.
            priceLabelTv.setPaintFlags(priceLabelTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            discPriceLabelTv.setVisibility(View.GONE);
            priceLabelTv.setTextColor(getResources().getColor(R.color.gray_dark_text));
            priceLabelTv.setPaintFlags(priceLabelTv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    /**
     * Fills the screen for the selected variant and needs the views bound by onCreate and
     * bindViews. When no linked product matches getSelectedId, selectedProduct keeps its previous
     * value, which is product itself after onCreate.
     */
    final void bindProduct() {
        boolean attrVisibility = false;
        if (!product.getLinkedProducts().isEmpty()) {
            ProductGroupAdapter groupAdapter = new ProductGroupAdapter(this, product.getLinkedProducts(), product, new ProductDetailCallback(this));
            productGrid.setAdapter(groupAdapter);
            for (Object item : product.getLinkedProducts()) {
                Product groupProduct = (Product) item;
                // getSelectedId is read from product and compared with each variant id in turn;
                // the first match wins.
                if (product.getSelectedId().equals(groupProduct.getId())) {
                    selectedProduct = groupProduct;
                    break;
                }
            }
        } else
            selectedProduct = product;
        // The key is product type (imageUrl) + id, the same form used in updateCart, onResume and
        // the product list. All must match or the quantity is lost.
        if (Splash.resultMap != null && Splash.resultMap.containsKey(selectedProduct.getProductType() + selectedProduct.getId()))
            quantity = ((Product) Splash.resultMap.get(selectedProduct.getProductType() + selectedProduct.getId())).getQuantity();
        else
            quantity = 0;
        // A product not in the map is reset to 0.
        selectedProduct.setQuantity(quantity);
        countTv.setText(String.valueOf(quantity));
        titleTv.setText(selectedProduct.getName());
        nameTv.setText(selectedProduct.getName());
        packSizeTv.setText(selectedProduct.getPackSize());
        setPriceLabels(priceTv, discPriceTv, selectedProduct);
        // Exactly one image goes into the plain ImageView through Picasso. Any other count,
        // including none, uses the slider.
        if (selectedProduct.getImages().length == 1) {
            mainImage.setVisibility(View.VISIBLE);
            imageSlider.setVisibility(View.GONE);
            imageSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            Picasso.with(this).load(selectedProduct.getImages()[0]).into(mainImage);
        } else {
            mainImage.setVisibility(View.GONE);
            imageSlider.setVisibility(View.VISIBLE);
            // Clears earlier slides so binding again does not add duplicates.
            imageSlider.removeAllSliders();
            for (String imgUrl : selectedProduct.getImages()) {
                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(imgUrl).setScaleType(BaseSliderView.ScaleType.FitCenterCrop);
                imageSlider.addSlider(textSliderView);

            }
            imageSlider.setPresetTransformer(SliderLayout.Transformer.Default);
            imageSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            imageSlider.setCustomAnimation(new SlideDescriptionHider());
            imageSlider.setCustomIndicator((PagerIndicator) findViewById(R.id.custom_indicator));
            imageSlider.setCurrentPosition(0);
        }
        // An empty description hides its section. A non-empty one is rendered as HTML and starts
        // collapsed to one line, with taps on its layout going to
        // ProductDescriptionToggleListener.
        if (selectedProduct.getDescription().length() > 0) {
            attrVisibility = true;
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionTv.setText(Html.fromHtml(selectedProduct.getDescription()));
            descriptionTv.setMaxLines(1);
            descriptionLayout.setOnClickListener(new ProductDescriptionToggleListener(this));
        } else
            descriptionLayout.setVisibility(View.GONE);

        if (selectedProduct.getKeyPoints().length > 0) {
            int iter = 0;
            attrVisibility = true;
            keyPointLayout.setVisibility(View.VISIBLE);
            StringBuilder strBuilder = new StringBuilder();
            for (String keyPoint : selectedProduct.getKeyPoints()) {
                // The separator goes before every point except the first. For example, ["A","B"]
                // gives "&#8226; A<br><br>&#8226; B".
                if (iter != 0)
                    strBuilder.append("<br><br>");
                // iter advances in step with the for-each loop, so getKeyPoints()[iter] is the
                // same string as keyPoint.
                strBuilder.append("&#8226; " + selectedProduct.getKeyPoints()[iter++]);
            }
            keyPointTv.setText(Html.fromHtml(strBuilder.toString()));
            keyPointTv.setMaxLines(1);
            // The key point text starts at one line, and taps on its layout go to
            // ProductSecondToggleListener.
            keyPointLayout.setOnClickListener(new ProductSecondToggleListener(this));
        } else
            keyPointLayout.setVisibility(View.GONE);

        if (!selectedProduct.getHighlights().isEmpty()) {
            attrVisibility = true;
            highlightsTv.setVisibility(View.VISIBLE);
            MedSaltAdapter saltAdapter = new MedSaltAdapter(this, selectedProduct.getHighlights());
            highlightsList.setAdapter(saltAdapter);
            // Size the list to fit all rows so it does not scroll inside the page
            int totalHeight = 0;
            for (int i = 0; i < saltAdapter.getCount(); i++) {
                // Each row is built fresh and measured with both specs set to 0, which is
                // MeasureSpec.UNSPECIFIED, so it reports its natural height. Example: 3 rows of 48
                // pixels with 1-pixel dividers give 147.
                View listItem = saltAdapter.getView(i, null, highlightsList);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight() + highlightsList.getDividerHeight();
            }
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) highlightsList.getLayoutParams();
            layoutParams.height = totalHeight;
            // The sized list starts hidden; taps on the heading go to
            // ProductSectionToggleListener.
            highlightsList.setVisibility(View.GONE);
            highlightsTv.setOnClickListener(new ProductSectionToggleListener(this));
        } else {
            highlightsTv.setVisibility(View.GONE);
            highlightsList.setVisibility(View.GONE);
        }
        // The detail block appears when at least one of description, key points or highlights has
        // content.
        if (attrVisibility)
            detailLayout.setVisibility(View.VISIBLE);
        else
            detailLayout.setVisibility(View.GONE);
    }

    private void closeScreen() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // The default onBackPressed finishes the activity; closeScreen then also removes the exit
        // animation.
        super.onBackPressed();
        closeScreen();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back_iv) {
            closeScreen();
        } else if ((v.getId() == R.id.cart_iv) || (v.getId() == R.id.btm_bar_cart_rl)) {
            // When Splash.items is empty and retryCount is 0 or below, EmptyCart opens. Otherwise
            // the cart summary opens with Source set to FROM_SEARCH.
            if (Splash.items.size() <= 0 && Splash.retryCount <= 0) {
                Intent empty_cart_intent = new Intent(this, EmptyCart.class);
                empty_cart_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                startActivity(empty_cart_intent);
            } else {
                Intent buyMed_cartSummaryIntent = new Intent(this, BuyMedicineCartSummary.class);
                buyMed_cartSummaryIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                buyMed_cartSummaryIntent.putExtra("Source", "FROM_SEARCH");
                startActivity(buyMed_cartSummaryIntent);
            }
        } else if (v.getId() == R.id.plus_iv) {
            // A non-empty alert message blocks adding and is shown to the user instead; it never
            // blocks removing.
            if (selectedProduct.getAlertMessage().length() == 0) {
                if (quantity < 10) {
                    // The post-increment leaves the old count in currentQnt for updateCart.
                    // Because of the cap, 10 is the highest count reached, and pressing plus at 10
                    // shows a toast.
                    int currentQnt = quantity++;
                    selectedProduct.setQuantity(quantity);
                    countTv.setText(String.valueOf(quantity));
                    // orderTotal moves by the discounted price, not the list price, once per unit.
                    Splash.orderTotal = Splash.orderTotal + selectedProduct.getDiscountedPrice();
                    updateCart(currentQnt);
                } else {
                    Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
                }
            } else {
                String message = selectedProduct.getAlertMessage();
                IxteNixUtils.showMessage(this, message);
            }
        } else if (v.getId() == R.id.minus_iv) {
            // At 0, minus only shows the toast, so this button never takes the count or the totals
            // below zero.
            if (quantity > 0) {
                int currentQnt = quantity--;
                selectedProduct.setQuantity(quantity);
                countTv.setText(String.valueOf(quantity));
                Splash.orderTotal = Splash.orderTotal - selectedProduct.getDiscountedPrice();
                updateCart(currentQnt);
            } else {
                Toast.makeText(this, getString(R.string.error_msg_on_med_count), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_detail);
        cartIcon = (ImageView) findViewById(R.id.cart_iv);
        addedItemCountTv = (TextView) findViewById(R.id.added_item_count_tv);
        countTv = (TextView) findViewById(R.id.count_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        bottomCartCountTv = (TextView) findViewById(R.id.btm_cart_count_tv);
        cartAmtTv = (TextView) findViewById(R.id.cart_amt_tv);
        bottomCartBar = (RelativeLayout) findViewById(R.id.btm_bar_cart_rl);

        ((ImageView) findViewById(R.id.back_iv)).setOnClickListener(this);
        cartIcon.setOnClickListener(this);
        bottomCartBar.setOnClickListener(this);

        // The PRODUCT extra must be present, since product.getId is called right below.
        product = getIntent().getParcelableExtra("PRODUCT");
        // Set here so that onResume, which runs after onCreate, has a product to build its
        // resultMap key from.
        selectedProduct = product;
        new ProductDetailLoader(this).execute(product.getId(), product.getProductType());

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The count is read again because the shared cart may have changed while this screen was
        // paused. Unlike bindProduct, this updates only the label and leaves selectedProduct's own
        // quantity as it was.
        if (Splash.resultMap != null && Splash.resultMap.containsKey(selectedProduct.getProductType() + selectedProduct.getId()))
            quantity = ((Product) Splash.resultMap.get(selectedProduct.getProductType() + selectedProduct.getId())).getQuantity();
        else
            quantity = 0;

        // Same bar logic as updateCart, without the cart icon animation.
        if (Splash.retryCount == 0) {
            bottomCartBar.setVisibility(View.GONE);
        } else {
            bottomCartBar.setVisibility(View.VISIBLE);
            bottomCartCountTv.setText(String.valueOf(Splash.retryCount));
            cartAmtTv.setText(getString(R.string.rupee) + String.format("%.1f", Splash.orderTotal));
        }
        addedItemCountTv.setText(String.valueOf(Splash.retryCount));
        countTv.setText(String.valueOf(quantity));
    }
}
