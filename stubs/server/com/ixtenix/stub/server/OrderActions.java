package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.find;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Backend server stand-in, area C2 (orders and payments): review notes, transaction ids with the
 * payment gateways' settings, placing and paying orders, and the customer's orders, kept in the
 * shared list "orders" as {customerRef, type ("Medicine" or "Diet"), status, details} (details as the
 * app reads them; a medicine order's items as a JSON text in "medicines"). Transactions are kept in
 * the list "transactions" as {TxnId, customerRef, status}. Seeded from seed-order.json (review notes
 * per city, gateway settings, past orders of customer C1001); the items are those of the medicine
 * and product catalogues (seed-medicine.json, seed-product.json).
 * Also the PayU web form (billing): POST {BASE_URL}/_payment answers with a page that sends the
 * browser to the failure URL; it sends it to the success URL only when a test's own call has set
 * the transaction's status to "successful".
 */
class OrderActions {

    static void register(final BackendServer server) throws Exception {
        final JSONObject seed = new JSONObject(BackendServer.seed("seed-order.json").toString().replace("{server}", server.url()));
        final JSONArray orders = server.list("orders"), transactions = server.list("transactions");
        final JSONArray catalogue = catalogue(server.url());
        final JSONObject shell = BackendServer.seed("seed-shell.json"), medicine = BackendServer.seed("seed-medicine.json");
        final JSONArray pharmacies = medicine.getJSONArray("pharmacies"), promos = medicine.getJSONArray("promos");
        JSONArray seedOrders = seed.getJSONArray("orders");
        for (int i = 0; i < seedOrders.length(); i++) {
            JSONObject o = seedOrders.getJSONObject(i);
            JSONObject details = o.optJSONObject("details");
            String orderId = "OD" + server.nextId();
            if (details == null) {
                JSONArray items = new JSONArray();
                for (int j = 0; j < o.getJSONArray("items").length(); j++) {
                    JSONObject item = o.getJSONArray("items").getJSONObject(j);
                    items.put(new JSONObject(item(catalogue, item.getString("productType"), item.getString("id")).toString())
                            .put("medQty", item.getInt("medQty")));
                }
                details = medicineDetails(orderId, o.getLong("createdAt"), items, find(pharmacies, "pharmacy_id", o.getString("pharmacy_id")), null,
                        !"COD".equals(o.optString("gateway", "COD")), o.optString("customerRemark"), o.optJSONArray("prescriptionLinks"), false, shell);
                details.put("isCancellable", isPending(o.getString("status")));
            } else {
                details.put("orderId", orderId).put("createdAt", o.getLong("createdAt"));
            }
            orders.put(new JSONObject().put("customerRef", o.getString("customerRef")).put("type", o.getString("type"))
                    .put("status", o.getString("status")).put("details", details));
        }

        // {city} -> {delEndTime (hour of the day), delNote, urgentDelivery{UrgentDelAvailable, UrgentDelTitle,
        // UrgentDelNote, UrgentDelHint}} for that city, or the default ones.
        server.on("GetReviewNotes2", (request, caller) -> {
            JSONObject notes = seed.getJSONObject("reviewNotes");
            return ok(notes.has(request.optString("city")) ? notes.getJSONObject(request.getString("city")) : notes.getJSONObject("default"));
        });

        // {} -> {TxnId, GateWays: [PayU web form settings, Paytm settings]}; the transaction starts unpaid.
        server.on("GetTransactionId", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            String txnId = "TXN" + server.nextId();
            transactions.put(new JSONObject().put("TxnId", txnId).put("customerRef", ref(caller)).put("status", "created"));
            JSONObject payU = seed.getJSONObject("payU"), paytm = new JSONObject(seed.getJSONObject("paytm").toString());
            JSONArray gateways = new JSONArray()
                    .put(new JSONObject().put("NAME", "PayU").put("BASE_URL", server.url() + "/api/PayU")
                            .put("MERCHANT_KEY", payU.getString("key")).put("SALT", payU.getString("salt"))
                            .put("SUCCESSLINK", server.url() + "/payu/success").put("FAILURELINK", server.url() + "/payu/failure"))
                    .put(paytm.put("NAME", "Paytm").put("ORDER_ID", txnId)
                            .put("GENERATE_CHECKSUM_URL", server.url() + "/paytm/generateChecksum")
                            .put("VERIFY_CHECKSUM_URL", server.url() + "/paytm/verifyChecksum"));
            return ok(new JSONObject().put("TxnId", txnId).put("GateWays", gateways));
        });

        // The PayU web form: {key, txnid, amount, surl, furl, ...} -> a page sending the browser on to
        // furl, or to surl when the transaction is "successful".
        server.on("PayU/_payment", (request, caller) -> {
            JSONObject txn = find(transactions, "TxnId", request.optString("txnid"));
            boolean paid = txn != null && "successful".equals(txn.optString("status"));
            String next = paid ? request.getString("surl") : request.getString("furl");
            return "<html><head><meta http-equiv=\"refresh\" content=\"0; url=" + next + "\"></head></html>";
        });

        // {TxnId, Packet, Status ("successful" or "failure"), Amount} -> {TxnId, Status}
        server.on("UpdatePayTmTransaction", (request, caller) -> {
            JSONObject txn = transaction(transactions, request.optString("TxnId"), caller);
            if (txn == null)
                return fail(caller.user == null ? "E103" : "E101");
            txn.put("status", request.getString("Status")).put("packet", request.optString("Packet"))
                    .put("amount", request.optString("Amount")).put("gateway", "Paytm");
            return ok(new JSONObject().put("TxnId", txn.getString("TxnId")).put("Status", txn.getString("status")));
        });

        // The order of buildOrderJson, with the new prescription images as files -> {OrderRef}; its
        // amounts are computed (medicineDetails), whatever Amount it sends. A paid order (GateWay other
        // than COD) needs its transaction paid and not used before.
        server.on("PushOrder2", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray wanted = request.optJSONArray("medicines");
            JSONArray old = request.optJSONArray("oldPrescriptions");
            if (request.optString("addressRef").isEmpty() || ((wanted == null || wanted.length() == 0)
                    && caller.files.isEmpty() && (old == null || old.length() == 0)))
                return fail("E101");
            String gateway = request.optString("GateWay", null);
            JSONObject txn = null;
            if (gateway != null && !"COD".equals(gateway)) {
                txn = transaction(transactions, request.optString("TxnId"), caller);
                if (txn == null || !"successful".equals(txn.optString("status")) || txn.has("orderRef"))
                    return fail("E101");
            }
            JSONArray items = new JSONArray();
            for (int i = 0; wanted != null && i < wanted.length(); i++) {
                JSONObject want = wanted.getJSONObject(i);
                JSONObject known = item(catalogue, want.getString("productType"), want.getString("id"));
                if (known == null && !"Medicine".equals(want.getString("productType")))
                    return fail("E101");
                JSONObject item = known != null ? new JSONObject(known.toString()) : new JSONObject(want.toString())
                        .put("discountedPrice", want.optDouble("price")).put("form", "").put("size", "").put("description", "")
                        .put("ifDetails", false).put("thumbImageUrl", server.url() + "/images/" + want.getString("id") + ".png")
                        .put("Banned", "");
                items.put(item.put("medQty", want.getInt("medQty")));
            }
            String orderId = "OD" + server.nextId();
            JSONArray links = old == null ? new JSONArray() : new JSONArray(old.toString());
            for (int i = 0; i < caller.files.size(); i++)
                links.put(server.keep("/prescriptions/" + orderId + "_" + (i + 1) + ".jpg", caller.files.get(i).data));
            JSONObject details = medicineDetails(orderId, System.currentTimeMillis(), items,
                    find(pharmacies, "pharmacy_id", request.optString("pharmacy_id")), find(promos, "code", request.optString("promoCode").trim().toUpperCase()),
                    txn != null, request.optString("comment"), links, request.optBoolean("oddTimeChecked"), shell);
            orders.put(new JSONObject().put("customerRef", ref(caller)).put("type", "Medicine").put("status", "S01")
                    .put("gateway", gateway == null ? "" : gateway).put("details", details));
            if (txn != null)
                txn.put("orderRef", orderId);
            return ok(new JSONObject().put("OrderRef", orderId));
        });

        // {orderRef, Amount, TxnId, GateWay}: pays a placed order with a paid transaction -> {orderRef}
        server.on("UpdatePayment", (request, caller) -> {
            JSONObject order = order(orders, request.optString("orderRef"), caller);
            JSONObject txn = transaction(transactions, request.optString("TxnId"), caller);
            if (order == null || txn == null || !"successful".equals(txn.optString("status")) || txn.has("orderRef"))
                return fail(caller.user == null ? "E103" : "E101");
            txn.put("orderRef", request.getString("orderRef"));
            order.put("gateway", request.optString("GateWay"));
            order.getJSONObject("details").put("paid", true);
            return ok(new JSONObject().put("orderRef", request.getString("orderRef")));
        });

        // {} -> [{type, status, details}], newest first
        server.on("GetAllOrders", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray reply = new JSONArray();
            for (JSONObject order : ordersOf(orders, ref(caller), null))
                reply.put(new JSONObject().put("type", order.getString("type")).put("status", order.getString("status"))
                        .put("details", order.getJSONObject("details")));
            return ok(reply);
        });

        // {orderRef} -> the order's details with its status
        server.on("GetOrderDetails", (request, caller) -> {
            JSONObject order = order(orders, request.optString("orderRef"), caller);
            if (order == null)
                return fail(caller.user == null ? "E103" : "E101");
            return ok(new JSONObject(order.getJSONObject("details").toString()).put("status", order.getString("status")));
        });

        // {orderRef}: cancels an order that is still cancellable -> {orderRef, status}
        server.on("CancelOrder", (request, caller) -> {
            JSONObject order = order(orders, request.optString("orderRef"), caller);
            if (order == null || !order.getJSONObject("details").optBoolean("isCancellable"))
                return fail(caller.user == null ? "E103" : "E101");
            order.put("status", "S15").getJSONObject("details").put("isCancellable", false);
            return ok(new JSONObject().put("orderRef", request.getString("orderRef")).put("status", "S15"));
        });

        // {orderRef, imageCount, oldPrescriptions[]} with the new images as files: the order's
        // prescriptions become the kept old ones plus the new ones -> {prescriptionLinks}
        server.on("UpdatePrescriptions", (request, caller) -> {
            JSONObject order = order(orders, request.optString("orderRef"), caller);
            if (order == null || !isPending(order.getString("status")))
                return fail(caller.user == null ? "E103" : "E101");
            JSONArray old = request.optJSONArray("oldPrescriptions");
            JSONArray links = old == null ? new JSONArray() : new JSONArray(old.toString());
            String orderId = request.getString("orderRef");
            for (int i = 0; i < caller.files.size(); i++)
                links.put(server.keep("/prescriptions/" + orderId + "_" + server.nextId() + ".jpg", caller.files.get(i).data));
            order.getJSONObject("details").put("prescriptionLinks", links);
            return ok(new JSONObject().put("prescriptionLinks", links));
        });

        // {page} -> {oldOrders: JSON text of the items of the customer's medicine orders, newest first,
        // each item once}; ten items a page.
        server.on("RecentOrders", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray items = new JSONArray();
            List<String> seen = new ArrayList<>();
            for (JSONObject order : ordersOf(orders, ref(caller), "Medicine")) {
                JSONArray ordered = new JSONArray(order.getJSONObject("details").getString("medicines"));
                for (int i = 0; i < ordered.length(); i++) {
                    JSONObject item = ordered.getJSONObject(i);
                    if (!seen.contains(item.getString("productType") + item.getString("id"))) {
                        seen.add(item.getString("productType") + item.getString("id"));
                        items.put(item);
                    }
                }
            }
            int page = Math.max(1, request.optInt("page", 1));
            JSONArray reply = new JSONArray();
            for (int i = (page - 1) * 10; i < Math.min(items.length(), page * 10); i++)
                reply.put(items.get(i));
            return ok(new JSONObject().put("oldOrders", reply.toString()));
        });

        // {} -> [{orderId, itemCount, totalAmount, payableAmount, paid, timestamp, customerRemark,
        // prescriptionLinks, medicines}] of the customer's medicine orders that were not cancelled
        server.on("OrderHistory", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray reply = new JSONArray();
            for (JSONObject order : ordersOf(orders, ref(caller), "Medicine")) {
                if ("S15".equals(order.getString("status")))
                    continue;
                JSONObject d = order.getJSONObject("details");
                reply.put(new JSONObject().put("orderId", d.getString("orderId")).put("itemCount", d.getInt("itemCount"))
                        .put("totalAmount", d.getString("totalAmount")).put("payableAmount", d.getString("payableAmount"))
                        .put("paid", d.getBoolean("paid")).put("timestamp", d.getLong("createdAt"))
                        .put("customerRemark", d.getString("customerRemark")).put("prescriptionLinks", d.getJSONArray("prescriptionLinks"))
                        .put("medicines", d.getString("medicines")));
            }
            return ok(reply);
        });
    }

    /** The medicines, generics and products as order items, with the fields the order screens read. */
    static JSONArray catalogue(String base) throws Exception {
        JSONObject medicine = BackendServer.seed("seed-medicine.json");
        JSONArray products = BackendServer.seed("seed-product.json").getJSONArray("products"), catalogue = new JSONArray();
        for (String type : new String[] {"Medicine", "Generic"}) {
            JSONArray items = medicine.getJSONArray(type.equals("Medicine") ? "medicines" : "generics");
            for (int i = 0; i < items.length(); i++)
                catalogue.put(new JSONObject(items.getJSONObject(i).toString()).put("productType", type)
                        .put("thumbImageUrl", base + "/images/" + items.getJSONObject(i).getString("id") + ".png"));
        }
        for (int i = 0; i < products.length(); i++)
            catalogue.put(ProductActions.item(products.getJSONObject(i), base));
        return catalogue;
    }

    /**
     * The details of a new medicine order, its amounts as ReviewOrder computes them: an item costs its
     * discounted price, but with no promo a medicine costs its price less the pharmacy's discount, and a
     * promo (of seed-medicine.json) takes its rate off the price of the kinds it names (discountRate:
     * "Medicines", "Generics"; productDiscountRate: product types); delivery is charged below the
     * free-delivery amount.
     */
    static JSONObject medicineDetails(String orderId, long createdAt, JSONArray items, JSONObject pharmacy, JSONObject promo,
            boolean paid, String remark, JSONArray links, boolean urgent, JSONObject shell) throws Exception {
        double total = 0, net = 0;
        List<String> kinds = Arrays.asList(promo == null ? new String[0] : promo.optString("products").split(","));
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            String type = item.getString("productType"), key = type.matches("Medicine|Generic") ? "discountRate" : "productDiscountRate";
            double price = item.getDouble("price") * item.getInt("medQty"), rate = -1; // -1: the discounted price
            if (promo == null && pharmacy != null && type.equals("Medicine"))
                rate = pharmacy.getDouble("discount");
            else if (promo != null && kinds.contains(key.equals("discountRate") ? type + "s" : type) && promo.optDouble(key, 0) > 0)
                rate = promo.getDouble(key);
            total += price;
            net += rate < 0 ? item.getDouble("discountedPrice") * item.getInt("medQty") : price * (100 - rate) / 100;
        }
        double delivery = items.length() > 0 && net < shell.getDouble("minDeliveryAmount") ? shell.getDouble("deliveryCharges") : 0;
        return new JSONObject().put("orderId", orderId).put("itemCount", items.length())
                .put("totalAmount", money(total)).put("discount", money(total - net)).put("deliveryCharges", money(delivery))
                .put("payableAmount", money(net + delivery))
                .put("paid", paid).put("createdAt", createdAt).put("deliveryTimeStamp", createdAt + (urgent ? 2 : 24) * 3600000L)
                .put("isCancellable", true).put("promoApplied", promo == null ? "" : promo.getString("code")).put("creditUsed", "").put("customerRemark", remark)
                .put("prescriptionLinks", links == null ? new JSONArray() : links).put("medicines", items.toString());
    }

    static String money(double value) {
        return String.valueOf(Math.round(value * 100) / 100.0);
    }

    /** S01 to S06: placed, not yet on its way. */
    static boolean isPending(String status) {
        return status.matches("S0[1-6]");
    }

    static String ref(BackendServer.Caller caller) throws Exception {
        return caller.user.getString("customerRef");
    }

    /** The catalogue item of this productType and id, or null. */
    static JSONObject item(JSONArray catalogue, String productType, String id) throws Exception {
        for (int i = 0; i < catalogue.length(); i++)
            if (productType.equals(catalogue.getJSONObject(i).getString("productType")) && id.equals(catalogue.getJSONObject(i).getString("id")))
                return catalogue.getJSONObject(i);
        return null;
    }

    static JSONObject transaction(JSONArray transactions, String txnId, BackendServer.Caller caller) throws Exception {
        JSONObject txn = find(transactions, "TxnId", txnId);
        return txn != null && caller.user != null && ref(caller).equals(txn.getString("customerRef")) ? txn : null;
    }

    static JSONObject order(JSONArray orders, String orderId, BackendServer.Caller caller) throws Exception {
        if (caller.user == null)
            return null;
        for (JSONObject order : ordersOf(orders, ref(caller), null))
            if (orderId.equals(order.getJSONObject("details").getString("orderId")))
                return order;
        return null;
    }

    /** The customer's orders (of one type, or all when type is null), newest first. */
    static List<JSONObject> ordersOf(JSONArray orders, String customerRef, String type) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (customerRef.equals(order.getString("customerRef")) && (type == null || type.equals(order.getString("type"))))
                mine.add(order);
        }
        Collections.sort(mine, (a, b) -> Long.compare(b.optJSONObject("details").optLong("createdAt"),
                a.optJSONObject("details").optLong("createdAt")));
        return mine;
    }
}
