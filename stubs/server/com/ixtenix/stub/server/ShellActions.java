package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend server stand-in, area A (start and shell): GetConstants from seed-shell.json, and the Google
 * place-details web call answered from the locality list in stubs/localities.json; offers, FAQs,
 * notifications and the referral bonus from the seed; the profile, help mails, push tokens and the
 * rating of the signed-in user's orders, read from the shared list "orders" (OrderActions: {customerRef,
 * type, status, details{orderId}}): a medicine order is rateable once delivered (S08), a diet order
 * once paid (SUCCESS); a rating is kept in the record's "rating".
 */
class ShellActions {

    /** A known locality serves the places this near it. */
    static final double SERVED_KM = 15;

    static void register(final BackendServer server) throws Exception {
        final JSONObject shell = BackendServer.seed("seed-shell.json");
        final JSONArray localities = new JSONObject(BackendServer.read("stubs/localities.json")).getJSONArray("localities");

        // {constVer} -> the constants, or only {constVer} when the app already holds this version.
        server.on("GetConstants", (request, caller) -> {
            int version = shell.getInt("constVer");
            JSONObject reply = new JSONObject().put("constVer", version);
            if (request.optInt("constVer") >= version)
                return ok(reply);
            JSONArray cities = new JSONArray(), genericCities = new JSONArray();
            JSONArray seedCities = shell.getJSONArray("cities");
            for (int i = 0; i < seedCities.length(); i++) {
                JSONObject city = seedCities.getJSONObject(i);
                cities.put(city.getString("name"));
                if (city.optBoolean("generics"))
                    genericCities.put(city.getString("name"));
            }
            reply.put("dietPlan", shell.getJSONArray("dietPlan"))
                    .put("cityList", cities)
                    .put("GenericCityList", genericCities)
                    .put("MedicineHomeNote", shell.getString("medicineHomeNote"))
                    .put("MedicineHomeNoteImage", shell.getString("medicineHomeNoteImage"))
                    .put("GenericHomeNote", "Currently available in " + genericCities.join(", ").replace("\"", ""))
                    .put("GenericHomeNoteImage", shell.getString("genericHomeNoteImage"))
                    .put("MinDeliveryAmount", shell.getDouble("minDeliveryAmount"))
                    .put("DeliveryCharges", shell.getDouble("deliveryCharges"));
            // The chat groups (area F's seed-chat.json).
            JSONObject chat = BackendServer.seed("seed-chat.json");
            reply.put("chatVer", chat.getInt("chatVer")).put("chatList", chat.getJSONArray("chatGroups"));
            return ok(reply.toString().replace("{server}", server.url()));
        });

        // Google place details: ?placeid=...&key=... -> {status, result:{place_id, name,
        // formatted_address, geometry:{location:{lat, lng}}}}.
        server.onGet("/maps/api/place/details/json", (request, caller) -> {
            String placeId = request.optString("placeid");
            if (placeId.isEmpty())
                return new JSONObject().put("status", "INVALID_REQUEST").toString();
            JSONObject place = BackendServer.find(localities, "placeId", placeId);
            if (place == null)
                return new JSONObject().put("status", "NOT_FOUND").toString();
            JSONObject location = new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng"));
            JSONObject result = new JSONObject().put("place_id", placeId).put("name", place.getString("name"))
                    .put("formatted_address", place.getString("name") + ", " + place.getString("city"))
                    .put("geometry", new JSONObject().put("location", location));
            return new JSONObject().put("status", "OK").put("result", result).toString();
        });

        // {city} -> [{url, productType, subCategory}]: the offers of every city and those of this one.
        server.on("GetLatestOffers", (request, caller) -> {
            JSONArray offers = shell.getJSONArray("offers"), reply = new JSONArray();
            for (int i = 0; i < offers.length(); i++) {
                JSONObject offer = offers.getJSONObject(i);
                JSONArray cities = offer.optJSONArray("cities");
                if (cities == null || contains(cities, request.optString("city")))
                    reply.put(new JSONObject().put("url", offer.getString("url").replace("{server}", server.url()))
                            .put("productType", offer.getString("productType")).put("subCategory", offer.getString("subCategory")));
            }
            return ok(reply);
        });

        // {city, lat, long} -> {status}: true within SERVED_KM of a known locality of that city.
        server.on("IfLocSupported", (request, caller) -> {
            double lat = Double.parseDouble(request.optString("lat", "0")), lng = Double.parseDouble(request.optString("long", "0"));
            boolean supported = false;
            for (int i = 0; i < localities.length(); i++) {
                JSONObject place = localities.getJSONObject(i);
                if (place.getString("city").equals(request.optString("city")) && km(place, lat, lng) <= SERVED_KM)
                    supported = true;
            }
            return ok(new JSONObject().put("status", supported));
        });

        // {type} -> [{Question, Answer}] of that FAQ tab.
        server.on("GetFaqs", (request, caller) -> {
            JSONArray faqs = shell.getJSONObject("faqs").optJSONArray(request.optString("type"));
            return ok(faqs == null ? new JSONArray() : faqs);
        });

        // {name} / {email} -> the signed-in user's profile changed.
        server.on("ChangeName", (request, caller) -> update(caller, "name", request.optString("name")));
        server.on("ChangeEmail", (request, caller) -> update(caller, "email", request.optString("email")));

        // {} -> {str1..str4}: the referral offer texts; str4 is the text the user shares.
        server.on("InviteAndEarn2", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            int bonus = shell.getInt("referralBonus");
            String code = caller.user.optString("referralCode");
            return ok(new JSONObject().put("str1", "Invite your friends to IxteNix")
                    .put("str2", "You earn Rs. " + bonus + " for every friend who signs up with your code " + code)
                    .put("str3", "Your friend gets Rs. " + bonus + " on the first order")
                    .put("str4", "Sign up on IxteNix with my referral code " + code + " and get Rs. " + bonus + " off your first order."));
        });

        // {} -> [{Notification:{title, message:{type, message, code}}}]: the seed's and the user's own.
        server.on("GetNotifications", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray reply = new JSONArray(), seed = shell.getJSONArray("notifications"), own = server.list("notifications");
            for (JSONArray from : new JSONArray[]{seed, own})
                for (int i = 0; i < from.length(); i++) {
                    JSONObject n = from.getJSONObject(i);
                    if (from == seed || caller.user.optString("customerRef").equals(n.optString("customerRef")))
                        reply.put(new JSONObject().put("Notification", new JSONObject().put("title", n.getString("title"))
                                .put("message", new JSONObject().put("type", n.getString("type")).put("message", n.getString("message"))
                                        .put("code", n.optString("code")))));
                }
            return ok(reply);
        });

        // {email, message, helpType, orderRef} -> the mail kept for the help desk.
        server.on("GetHelpMail", (request, caller) -> {
            if (request.optString("message").isEmpty())
                return fail("E101");
            server.list("helpMails").put(request.put("customerRef", caller.user == null ? "" : caller.user.optString("customerRef")));
            return ok(new JSONObject());
        });

        // {IMEI, GCMID} -> the device's push token kept.
        server.on("StoreGCMIMEI", (request, caller) -> {
            if (request.optString("GCMID").isEmpty())
                return fail("E101");
            server.list("devices").put(request);
            return ok(new JSONObject());
        });

        // {} -> {medOrders:[orderRef], dOrders:[orderRef]}: the user's delivered orders not yet rated.
        server.on("FetchUnRated", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            return ok(new JSONObject().put("medOrders", unrated(server.list("orders"), caller.user, "Medicine", "S08"))
                    .put("dOrders", unrated(server.list("orders"), caller.user, "Diet", "SUCCESS")));
        });

        // {orderRef:[...], rating} -> those orders of the user rated.
        server.on("RateOrder", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray refs = request.getJSONArray("orderRef"), orders = server.list("orders");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.getJSONObject(i);
                if (mine(order, caller.user) && contains(refs, order.getJSONObject("details").optString("orderId")))
                    order.put("rating", request.getDouble("rating"));
            }
            return ok(new JSONObject());
        });
    }

    /** The distance in km from a locality of stubs/localities.json to lat, lng. */
    static double km(JSONObject place, double lat, double lng) throws Exception {
        double dLat = Math.toRadians(place.getDouble("lat") - lat), dLng = Math.toRadians(place.getDouble("lng") - lng);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(place.getDouble("lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    static String update(BackendServer.Caller caller, String field, String value) throws Exception {
        if (caller.user == null)
            return fail("E103");
        caller.user.put(field, value);
        return ok(new JSONObject());
    }

    static boolean mine(JSONObject order, JSONObject user) {
        return user.optString("customerRef").equals(order.optString("customerRef"));
    }

    static JSONArray unrated(JSONArray orders, JSONObject user, String type, String done) throws Exception {
        JSONArray refs = new JSONArray();
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (mine(order, user) && !order.has("rating") && type.equals(order.optString("type")) && done.equals(order.optString("status")))
                refs.put(order.getJSONObject("details").optString("orderId"));
        }
        return refs;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++)
            if (value.equals(array.optString(i)))
                return true;
        return false;
    }
}
