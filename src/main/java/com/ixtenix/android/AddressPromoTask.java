/*
 * Runs one of two background POST requests for the cart summary screen: it fetches saved delivery
 * addresses or applies a promo code, then writes the results straight into the
 * BuyMedicineCartSummary's fields and views. onPreExecute shows a blocking spinner dialog.
 * doInBackground builds the JSON body and posts it under the request type passed as the first
 * execute argument. onPostExecute hands the raw reply to handleResponse on the UI thread, which
 * uses the request type kept in a field to decide how to parse it. Replies are read as a status
 * word, a '|' and a payload.
 */
package com.ixtenix.android;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.ixtenix.android.constant.Address;
import com.ixtenix.android.constant.Pharmacy;
import com.ixtenix.android.constant.Product;
import com.ixtenix.android.utilities.ApiClient;
import com.ixtenix.android.utilities.IxteNixUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class AddressPromoTask extends AsyncTask {
    private ProgressDialog progressDialog;
    /**
     * Set by sendRequest from the first argument and read back by handleResponse; it stays null if
     * sendRequest fails before assigning it.
     */
    private String requestType;
    final BuyMedicineCartSummary summary;

    AddressPromoTask(BuyMedicineCartSummary buyMedicineCartSummary) {
        summary = buyMedicineCartSummary;
    }

    /**
     * Expects params[0] to be the request type and, for GetPromoDiscount2, params[1] to be the
     * promo code; any other type is posted with an empty JSON object. Any exception, including a
     * missing second argument, is logged and becomes null, which handleResponse reports as a
     * connection problem.
     */
    protected String sendRequest(String... params) {
        try {
            this.requestType = params[0];
            JSONObject requestBody = new JSONObject();
            switch (this.requestType) {
                case "GetMyAddresses":
                    requestBody.put("city", IxteNixUtils.getSelectedCity(this.summary));
                    break;
                case "GetPromoDiscount2":
                    requestBody.put("city", IxteNixUtils.getSelectedCity(this.summary));
                    requestBody.put("code", params[1]);
                    break;
                default:
                    break;
            }
            return ApiClient.postRequest(this.requestType, requestBody.toString(), this.summary);
        } catch (Exception e) {
            Log.e("COG", "Exception during create json to get del address list or apply promo code at: " + e.getMessage());
            return null;
        }
    }

    /**
     * Closes the dialog from onPreExecute first, so it goes away on every outcome. A reply
     * starting with "true" is parsed by request type. Any other reply passes its second
     * '|'-separated field to the shared error handler, and a null reply shows the no-internet
     * toast. Parse errors are logged and otherwise ignored.
     */
    protected void handleResponse(String response) {
        if (this.progressDialog.isShowing()) {
            IxteNixUtils.dismissDialog(this.progressDialog);
        }
        if (response != null) {
            try {
                if (response.startsWith("true")) {
                    switch (this.requestType) {
                        case "GetMyAddresses": {
                            // The split limit of 2 keeps any '|' inside the JSON payload intact.
                            JSONArray addresses = new JSONArray(response.split("\\|", 2)[1]);
                            // An empty array leaves the current list and delivery address
                            // unchanged.
                            if (addresses.length() > 0) {
                                // Cleared first, so a second run (after sign-in) replaces the list.
                                this.summary.addressList.clear();
                                // Every field is read with getString, so an entry missing any key
                                // throws mid-loop and leaves the list holding only the entries
                                // before it.
                                for (int i = 0; i < addresses.length(); i++) {
                                    JSONObject addressObject = addresses.getJSONObject(i);
                                    this.summary.addressList.add(new Address(addressObject.getString("id"), addressObject.getString("Label"), addressObject.getString("Name"), addressObject.getString("Mobile"), addressObject.getString("HouseNo"), addressObject.getString("Street"), addressObject.getString("Locality"), addressObject.getString("City"), addressObject.getString("Lat"), addressObject.getString("Lng")));
                                }
                                // The first address becomes the delivery address, shown as house
                                // number, street, locality and city joined by ", ".
                                this.summary.deliveryAddress = (Address) this.summary.addressList.get(0);
                                this.summary.deliveryAddressText.setText(this.summary.deliveryAddress.getHouseNo() + ", " + this.summary.deliveryAddress.getStreet() + ", " + this.summary.deliveryAddress.getLocality() + ", " + this.summary.deliveryAddress.getCity());
                                this.summary.deliveryAddressIcon.setImageDrawable(this.summary.getResources().getDrawable(R.drawable.edit));
                            }
                            break;
                        }
                        case "GetPromoDiscount2": {
                            JSONObject promoObject = new JSONObject(response.split("\\|", 2)[1]);
                            // A false status skips all price work and shows the server's message
                            // at the end of this case.
                            if (promoObject.getBoolean("status")) {
                                // The vendor block is optional; when present it replaces the
                                // pharmacy already selected in the summary.
                                if (!promoObject.isNull("vendor")) {
                                    JSONObject vendorObject = promoObject.getJSONObject("vendor");
                                    this.summary.selectedPharmacy = new Pharmacy(vendorObject.getString("pharmacy_id"), vendorObject.getString("locality"), (float) vendorObject.getDouble("discount"), vendorObject.getString("rating"), vendorObject.getString("delivery_time"));
                                }
                                float discountRate = (float) promoObject.getDouble("discountRate");
                                float productDiscountRate = (float) promoObject.getDouble("productDiscountRate");
                                // Categories are split on bare commas and compared exactly, so
                                // spaces around a name stop it from matching.
                                String[] promoCategories = promoObject.getString("products").split(",");
                                boolean discountApplied = false;
                                // discountRate works on whole category totals, and a category
                                // counts only when the cart holds items of it. For example, with
                                // mrpMedicineAmount 500 and a rate of 20,
                                // preDiscountMedicineAmount becomes 500 * 80 / 100 = 400.
                                if (discountRate > 0.0f) {
                                    for (String category : promoCategories) {
                                        if (category.equals("Medicines")) {
                                            if (this.summary.medicines.size() > 0) {
                                                this.summary.preDiscountMedicineAmount = this.summary.mrpMedicineAmount * ((100.0f - discountRate) / 100.0f);
                                                discountApplied = true;
                                            }
                                        } else if (category.equals("Generics") && this.summary.generics.size() > 0) {
                                            this.summary.preDiscountGenericAmount = this.summary.mrpGenericAmount * ((100.0f - discountRate) / 100.0f);
                                            discountApplied = true;
                                        }
                                    }
                                }
                                // productDiscountRate works item by item. A product whose type is
                                // in the promo list pays the stated percentage of its list price;
                                // any other product keeps its discounted selling price. For
                                // example, rate 10 with one matched product at price 200, quantity
                                // 2, and one unmatched product at discounted price 90, quantity 1,
                                // gives 200 * 2 * 0.9 + 90 = 450.
                                if (productDiscountRate > 0.0f && this.summary.products.size() > 0) {
                                    float productTotal = 0.0f;
                                    float payablePercent = 100.0f - productDiscountRate;
                                    for (Product product : (List<Product>) this.summary.products) {
                                        boolean matched = false;
                                        for (String category : promoCategories) {
                                            if (product.getProductType().equals(category)) {
                                                productTotal += product.getPrice() * product.getQuantity() * (payablePercent / 100.0f);
                                                discountApplied = true;
                                                matched = true;
                                                break;
                                            }
                                        }
                                        if (!matched) {
                                            float sellingPrice = product.getDiscountedPrice();
                                            productTotal = product.getQuantity() * sellingPrice + productTotal;
                                        }
                                    }
                                    this.summary.preDiscountProductAmount = productTotal;
                                }
                                // A promo whose totals exceed the plain selling-price totals is not
                                // applied; the selling-price totals stay in effect.
                                if (discountApplied && this.summary.preDiscountMedicineAmount + this.summary.preDiscountGenericAmount + this.summary.preDiscountProductAmount > this.summary.sellingMedicineAmount + this.summary.sellingGenericAmount + this.summary.sellingProductAmount) {
                                    this.summary.preDiscountMedicineAmount = this.summary.sellingMedicineAmount;
                                    this.summary.preDiscountGenericAmount = this.summary.sellingGenericAmount;
                                    this.summary.preDiscountProductAmount = this.summary.sellingProductAmount;
                                    IxteNixUtils.showMessage(this.summary, R.string.msg_payable_amt);
                                    break;
                                }
                                if (discountApplied) {
                                    Splash.isReady = true;
                                    // The stored promo code is read from the input field when the
                                    // reply arrives, not taken from the argument sent with the
                                    // request.
                                    this.summary.promoCode = this.summary.promoCodeField.getText().toString();
                                    // The success layout replaces the entry layout, and the
                                    // free-delivery text is hidden.
                                    this.summary.promoSuccessLayout.setVisibility(View.VISIBLE);
                                    this.summary.promoLayout.setVisibility(View.GONE);
                                    this.summary.freeDeliveryText.setVisibility(View.GONE);
                                    String firstNote = "";
                                    String secondNote = "";
                                    // Each note is shown only when present and non-empty, and
                                    // either one makes the notes container visible.
                                    if (promoObject.has("note1") && promoObject.getString("note1").length() > 0) {
                                        firstNote = promoObject.getString("note1");
                                        this.summary.noteText1.setText(firstNote);
                                        this.summary.notesLayout.setVisibility(View.VISIBLE);
                                        this.summary.noteLayout1.setVisibility(View.VISIBLE);
                                    }
                                    if (promoObject.has("note2") && promoObject.getString("note2").length() > 0) {
                                        secondNote = promoObject.getString("note2");
                                        this.summary.noteText2.setText(secondNote);
                                        this.summary.notesLayout.setVisibility(View.VISIBLE);
                                        this.summary.noteLayout2.setVisibility(View.VISIBLE);
                                    }
                                    // The dialog opens once, and only when at least one note is
                                    // non-empty.
                                    if (firstNote.length() > 0 || secondNote.length() > 0) {
                                        this.summary.showNotesDialog(firstNote, secondNote, "");
                                    }
                                    // Redraws the totals with the discounted amounts computed
                                    // above.
                                    this.summary.updateTotalsDisplay(this.summary.preDiscountMedicineAmount, this.summary.preDiscountGenericAmount, this.summary.preDiscountProductAmount);
                                    break;
                                }
                                // Reached when the status is true but neither rate touched
                                // anything in the cart, for example when both rates are 0 or the
                                // listed categories have no items.
                                IxteNixUtils.showMessage(this.summary, R.string.msg_promo_failed);
                                break;
                            }
                            Toast.makeText(this.summary, promoObject.getString("message"), Toast.LENGTH_LONG).show();
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // A reply without a '|' throws here and is only logged.
                    IxteNixUtils.handleErrorCode(this.summary, response.split("\\|")[1]);
                }
            } catch (Exception e) {
                Log.e("COG", "Exception during get del address list or applying promo code at: " + e.getMessage());
            }
        } else {
            Toast.makeText(this.summary, this.summary.getString(R.string.missing_internet), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // AsyncTask is used raw, so the Object[] arguments are copied into a String[]. Passing a
        // non-String argument to execute throws ArrayStoreException here.
        return sendRequest(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResponse((String) result);
    }

    @Override
    protected void onPreExecute() {
        // handleResponse reads this dialog, so it assumes onPreExecute has run. The dialog is not
        // cancellable, so the user cannot dismiss it while the request is in flight.
        this.progressDialog = new ProgressDialog(this.summary);
        this.progressDialog.setMessage(this.summary.getString(R.string.loading));
        this.progressDialog.setProgressStyle(0);
        this.progressDialog.setCancelable(false);
        this.progressDialog.setIndeterminate(true);
        this.progressDialog.show();
    }
}
