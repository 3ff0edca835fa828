package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.find;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend server stand-in, area D: the health products store (sub-categories, paged product lists,
 * details with variants), diet bookings (trainers, free slots, health-pack orders, their payment) and
 * the blog's JSON feeds, computed from seed-product.json, the diet plan of seed-shell.json and the
 * orders held in memory (list "orders", records {type:"Diet", customerRef, status, transactionRef,
 * details} in the shape the order history lists; each transaction also in the list "transactions" as
 * {TxnId, customerRef, status}, which the PayU stand-in reads: an amount paid through PayU counts
 * only once a test's own call has set that status to "successful").
 */
class ProductActions {

    static void register(final BackendServer server) throws JSONException {
        final JSONObject seed = new JSONObject(BackendServer.seed("seed-product.json").toString().replace("{server}", server.url()));
        final JSONArray products = seed.getJSONArray("products");
        final JSONArray dietPlan = BackendServer.seed("seed-shell.json").getJSONArray("dietPlan");

        // {productType} -> [{subCategory}], each once, in catalogue order.
        server.on("GetProductSubCategories", (request, caller) -> {
            JSONArray reply = new JSONArray();
            Set<String> seen = new HashSet<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("productType").equals(request.optString("productType")) && seen.add(p.getString("subCategory")))
                    reply.put(new JSONObject().put("subCategory", p.getString("subCategory")));
            }
            return ok(reply);
        });

        // {str, city, productType, subCategory, page} -> [{pagesLeft, Products}]: one row per variant
        // group (its first product, the group as LinkedObjs), names containing str, pageSize a page.
        server.on("GetProductsBySubCategory", (request, caller) -> {
            int page = request.optInt("page"), size = seed.getInt("pageSize");
            if (page < 1)
                return fail("E101");
            String str = request.optString("str").toLowerCase();
            List<JSONObject> rows = new ArrayList<>();
            Set<String> groups = new HashSet<>();
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("productType").equals(request.optString("productType"))
                        && p.getString("subCategory").equals(request.optString("subCategory"))
                        && p.getString("name").toLowerCase().contains(str)
                        && (!p.has("group") || groups.add(p.getString("group"))))
                    rows.add(product(products, p, true, server.url()));
            }
            int pages = (rows.size() + size - 1) / size;
            JSONArray list = new JSONArray(rows.subList(Math.min((page - 1) * size, rows.size()), Math.min(page * size, rows.size())));
            return ok(new JSONArray().put(new JSONObject().put("pagesLeft", Math.max(0, pages - page)).put("Products", list)));
        });

        // {productId, productType, city} -> the product with its images, description, key points,
        // highlights and variants.
        server.on("GetProductDetails", (request, caller) -> {
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("id").equals(request.optString("productId")) && p.getString("productType").equals(request.optString("productType")))
                    return ok(product(products, p, true, server.url()));
            }
            return fail("E101");
        });

        // {packageId, city} -> [{name, experience, specialities, pic}] of that package.
        server.on("GetTrainers", (request, caller) -> {
            JSONArray reply = new JSONArray(), trainers = seed.getJSONArray("trainers");
            for (int i = 0; i < trainers.length(); i++) {
                JSONObject t = trainers.getJSONObject(i);
                if (t.getString("packageId").equals(request.optString("packageId")))
                    reply.put(new JSONObject().put("name", t.getString("name")).put("experience", t.getString("experience"))
                            .put("specialities", t.getString("specialities")).put("pic", t.getString("pic")));
            }
            return ok(reply);
        });

        // {packageId, date (ms), city} -> the free slots of that day and the six after it.
        server.on("GetHealthSlots", (request, caller) -> ok(slots(server, seed, request.optString("packageId"), request.getLong("date"))));

        // {packageId, subPackageId, city, goals (JSON text), freeDietUsed, sessionId, mobile, datetime}
        // -> {transactionRef, myCredits}; a taken slot -> false|E140|<free slots>. A free diet books
        // only when the user holds one; otherwise its transactionRef is "0".
        server.on("PushHealthPackOrder", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            String packageId = request.optString("packageId");
            JSONObject pack = find(dietPlan, "id", packageId), sub = pack == null ? null : find(pack.getJSONArray("subPackages"), "id", request.optString("subPackageId"));
            JSONObject duration = null, session = null;
            JSONArray durations = sub == null ? new JSONArray() : sub.getJSONArray("durations");
            for (int i = 0; i < durations.length() && session == null; i++) {
                duration = durations.getJSONObject(i);
                session = find(duration.getJSONArray("sessions"), "id", request.optString("sessionId"));
            }
            if (session == null || request.optString("mobile").length() != 10)
                return fail("E101");
            long start = request.getLong("datetime");
            JSONArray free = slots(server, seed, packageId, start);
            if (!free.toString().contains("\"" + start + "\""))
                return fail("E140") + "|" + free;
            boolean freeDiet = request.optBoolean("freeDietUsed");
            String credits = String.valueOf(caller.user.optInt("credits"));
            if (freeDiet && !caller.user.optBoolean("freeDiet"))
                return ok(new JSONObject().put("transactionRef", "0").put("myCredits", credits));
            String price = freeDiet ? "0" : session.getString("price");
            JSONObject details = new JSONObject().put("orderId", String.valueOf(server.nextId()))
                    .put("createdAt", System.currentTimeMillis()).put("goals", new JSONArray(request.optString("goals", "[]")))
                    .put("duration", new JSONObject().put("Duration", duration.getString("type")).put("Session", session.getString("type")).put("Price", price))
                    .put("packageId", packageId).put("packageName", pack.getString("name")).put("subPackageName", sub.getString("name"))
                    .put("startAt", String.valueOf(start)).put("totalAmount", price).put("outstanding", price)
                    .put("sessionCount", session.getString("count"));
            String txn = "T" + server.nextId();
            if (freeDiet)
                caller.user.put("freeDiet", false);
            else
                newTransaction(server, caller.user, txn);
            server.list("orders").put(new JSONObject().put("type", "Diet").put("customerRef", caller.user.getString("customerRef"))
                    .put("status", freeDiet ? "SUCCESS" : "PENDING").put("transactionRef", txn).put("details", details));
            return ok(new JSONObject().put("transactionRef", txn).put("myCredits", credits));
        });

        // {txnid, amount, credits}: both 0 = the payment failed; otherwise the amount paid plus the
        // credits spent come off the outstanding amount and the order succeeds.
        server.on("SubmitPaymentTransaction", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject order = dietOrder(server, caller.user, "transactionRef", request.optString("txnid"));
            if (order == null)
                return fail("E101");
            double amount = request.optDouble("amount", 0), credits = request.optDouble("credits", 0);
            if (amount < 0 || credits < 0 || credits > caller.user.optInt("credits"))
                return fail("E141");
            JSONObject txn = find(server.list("transactions"), "TxnId", order.getString("transactionRef"));
            if (amount > 0 && (txn == null || !"successful".equals(txn.optString("status"))))
                return fail("E111");
            JSONObject details = order.getJSONObject("details");
            if (amount + credits == 0) {
                if (!"SUCCESS".equals(order.getString("status")))
                    order.put("status", "FAILED");
            } else {
                caller.user.put("credits", caller.user.optInt("credits") - (int) credits);
                long left = Math.max(0, Math.round(Double.parseDouble(details.getString("outstanding")) - amount - credits));
                details.put("outstanding", String.valueOf(left));
                order.put("status", "SUCCESS");
            }
            return ok(new JSONObject().put("transactionRef", order.getString("transactionRef")).put("outstanding", details.getString("outstanding")));
        });

        // {orderRef, packageId, amount} -> a new {transactionRef, myCredits} for a booked diet order's
        // outstanding amount.
        server.on("FetchTransaction", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject order = dietOrder(server, caller.user, "orderId", request.optString("orderRef"));
            if (order == null || !"SUCCESS".equals(order.getString("status"))
                    || Double.parseDouble(order.getJSONObject("details").getString("outstanding")) <= 0)
                return fail("E101");
            String txn = "T" + server.nextId();
            order.put("transactionRef", txn);
            newTransaction(server, caller.user, txn);
            return ok(new JSONObject().put("transactionRef", txn).put("myCredits", String.valueOf(caller.user.optInt("credits"))));
        });

        // Blog feeds (GET), in the WordPress JSON API shape the blog screens parse.
        final JSONArray categories = seed.getJSONArray("blogCategories"), posts = seed.getJSONArray("posts");
        server.onGet("/riseup/api/core/get_category_index/", (request, caller) -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < categories.length(); i++) {
                JSONObject c = categories.getJSONObject(i);
                list.put(new JSONObject(c.toString()).put("description", "").put("parent", 0).put("post_count", postsOf(posts, c.getInt("id")).size()));
            }
            return new JSONObject().put("status", "ok").put("count", list.length()).put("categories", list).toString();
        });
        server.onGet("/riseup/api/get_recent_posts/", (request, caller) ->
                postPage(server, seed, postsOf(posts, 0), categories, request.optInt("page", 1)).toString());
        server.onGet("/riseup/api/core/get_category_posts/", (request, caller) -> {
            if (find(categories, "id", request.optString("category_id")) == null)
                return new JSONObject().put("status", "error").put("error", "Not found.").toString();
            return postPage(server, seed, postsOf(posts, request.optInt("category_id")), categories, request.optInt("page", 1)).toString();
        });
    }

    /** A catalogue entry with the fields a list row or an order item reads. */
    static JSONObject item(JSONObject p, String base) throws JSONException {
        return new JSONObject().put("id", p.getString("id")).put("name", p.getString("name"))
                .put("brand", p.optString("brand", p.getString("manufacturer"))).put("manufacturer", p.getString("manufacturer"))
                .put("mainCategory", p.optString("mainCategory", p.getString("productType"))).put("subCategory", p.getString("subCategory"))
                .put("subSubCategory", p.optString("subSubCategory")).put("productType", p.getString("productType"))
                .put("packSize", p.getString("packSize")).put("thumbImageUrl", p.optString("thumbImageUrl", base + "/images/" + p.getString("id") + ".png"))
                .put("price", p.getDouble("price")).put("discountedPrice", p.getDouble("discountedPrice"))
                .put("Banned", p.optString("Banned"));
    }

    /** A catalogue entry with every field the app reads; with linked, its variant group as LinkedObjs. */
    private static JSONObject product(JSONArray products, JSONObject p, boolean linked, String base) throws JSONException {
        JSONObject reply = item(p, base);
        reply.put("imagesArray", p.has("imagesArray") ? p.getJSONArray("imagesArray") : new JSONArray().put(reply.getString("thumbImageUrl")))
                .put("description", p.optString("description")).put("keyPoints", p.has("keyPoints") ? p.getJSONArray("keyPoints") : new JSONArray())
                .put("highlights", p.has("highlights") ? p.getJSONArray("highlights") : new JSONArray());
        JSONArray variants = new JSONArray();
        for (int i = 0; linked && p.has("group") && i < products.length(); i++)
            if (p.getString("group").equals(products.getJSONObject(i).optString("group")))
                variants.put(product(products, products.getJSONObject(i), false, base));
        return reply.put("LinkedObjs", variants);
    }

    private static void newTransaction(BackendServer server, JSONObject user, String txn) throws JSONException {
        server.list("transactions").put(new JSONObject().put("TxnId", txn).put("customerRef", user.getString("customerRef")).put("status", "created"));
    }

    /** The user's diet order whose key (a record or details field) equals value, or null. */
    private static JSONObject dietOrder(BackendServer server, JSONObject user, String key, String value) throws JSONException {
        JSONArray orders = server.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if ("Diet".equals(o.optString("type")) && user.getString("customerRef").equals(o.optString("customerRef"))
                    && value.equals(o.has(key) ? o.getString(key) : o.getJSONObject("details").optString(key)))
                return o;
        }
        return null;
    }

    /**
     * [{date: day start ms, slots: [start ms]}] for the day of from and the six after it, Sundays left
     * out: half-hour slots between the seed's slotHours, less those booked for the package.
     */
    private static JSONArray slots(BackendServer server, JSONObject seed, String packageId, long from) throws JSONException {
        Set<String> booked = new HashSet<>();
        JSONArray orders = server.list("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject o = orders.getJSONObject(i);
            if ("Diet".equals(o.optString("type")) && !"FAILED".equals(o.optString("status"))
                    && packageId.equals(o.getJSONObject("details").getString("packageId")))
                booked.add(o.getJSONObject("details").getString("startAt"));
        }
        JSONArray hours = seed.getJSONArray("slotHours"), reply = new JSONArray();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(from);
        day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        day.set(Calendar.MILLISECOND, 0);
        for (int d = 0; d < 7; d++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            if (day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                continue;
            JSONArray free = new JSONArray();
            for (int m = hours.getInt(0) * 60; m < hours.getInt(1) * 60; m += 30) {
                String start = String.valueOf(day.getTimeInMillis() + m * 60000L);
                if (!booked.contains(start))
                    free.put(start);
            }
            reply.put(new JSONObject().put("date", String.valueOf(day.getTimeInMillis())).put("slots", free));
        }
        return reply;
    }

    /** The seed posts of a category (0: all), newest first. */
    private static List<JSONObject> postsOf(JSONArray posts, int category) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++)
            if (category == 0 || posts.getJSONObject(i).getInt("category") == category)
                list.add(posts.getJSONObject(i));
        list.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        return list;
    }

    /** One page of posts: {status, count, count_total, pages, posts}. */
    private static JSONObject postPage(BackendServer server, JSONObject seed, List<JSONObject> list, JSONArray categories, int page) throws JSONException {
        int size = seed.getInt("blogPageSize");
        JSONArray reply = new JSONArray();
        for (int i = Math.max(0, (page - 1) * size); i < Math.min(page * size, list.size()); i++) {
            JSONObject p = list.get(i);
            String id = String.valueOf(p.getInt("id"));
            reply.put(new JSONObject().put("id", p.getInt("id")).put("url", server.url() + "/blog/" + id)
                    .put("title", p.getString("title")).put("content", p.getString("content")).put("date", p.getString("date"))
                    .put("author", new JSONObject().put("nickname", p.getString("author")))
                    .put("categories", new JSONArray().put(find(categories, "id", String.valueOf(p.getInt("category")))))
                    .put("thumbnail_images", new JSONObject().put("thumbnail", new JSONObject().put("url", server.url() + "/images/post" + id + ".png")))
                    .put("custom_fields", new JSONObject().put("post_views_count", new JSONArray().put(p.getString("views")))));
        }
        return new JSONObject().put("status", "ok").put("count", reply.length()).put("count_total", list.size())
                .put("pages", (list.size() + size - 1) / size).put("posts", reply);
    }
}
