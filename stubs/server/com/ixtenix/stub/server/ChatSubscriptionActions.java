package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Backend server stand-in, area F (medicine subscriptions): AddSubscription, UpdateSubscription,
 * DeleteSubscription and GetSubscriptions, kept per signed-in user in the list "subscriptions". Each
 * stored record has the shape GetSubscriptions replies with (dates as epoch-ms strings); the next
 * delivery is the start date plus the frequency's days, the end date the start plus the upto months
 * (both from seed-chat.json). Prescriptions are the uploaded files, named by a URL on this server.
 */
class ChatSubscriptionActions {

    static void register(final BackendServer server) {
        final JSONObject seed = BackendServer.seed("seed-chat.json");

        // {AddressRef, Type, QuestionAnswers, PrescriptionRemark, Frequency, StartDate, Upto, Comment}
        // + files -> the new subscription's id.
        server.on("AddSubscription", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject subscription = new JSONObject()
                    .put("subscriptionId", String.valueOf(server.nextId()))
                    .put("customerRef", caller.user.getString("customerRef"))
                    .put("createdAt", String.valueOf(System.currentTimeMillis()))
                    .put("prevOrder", "0")
                    .put("Prescriptions", new JSONArray());
            String error = fill(server, seed, subscription, request, caller);
            if (error != null)
                return fail(error);
            server.list("subscriptions").put(subscription);
            return ok(subscription.getString("subscriptionId"));
        });

        // {SubscriptionId, OldPrescriptions:[code], AddressRef, Type, ...} + new files -> the id.
        server.on("UpdateSubscription", (request, caller) -> {
            JSONObject subscription = find(server, request.optString("SubscriptionId"), caller);
            if (subscription == null)
                return fail(caller.user == null ? "E103" : "E101");
            subscription.put("Prescriptions", request.optJSONArray("OldPrescriptions") != null
                    ? request.getJSONArray("OldPrescriptions") : new JSONArray());
            String error = fill(server, seed, subscription, request, caller);
            return error != null ? fail(error) : ok(subscription.getString("subscriptionId"));
        });

        // {subscriptionId} -> the id removed.
        server.on("DeleteSubscription", (request, caller) -> {
            JSONObject subscription = find(server, request.optString("subscriptionId"), caller);
            if (subscription == null)
                return fail(caller.user == null ? "E103" : "E101");
            JSONArray all = server.list("subscriptions");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i) == subscription)
                    all.remove(i);
            return ok(subscription.getString("subscriptionId"));
        });

        // {} -> the user's subscriptions, oldest first.
        server.on("GetSubscriptions", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray mine = new JSONArray();
            JSONArray all = server.list("subscriptions");
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("customerRef").equals(caller.user.getString("customerRef")))
                    mine.put(all.getJSONObject(i));
            return ok(mine);
        });
    }

    /** The subscription with this id of the signed-in user, or null. */
    private static JSONObject find(BackendServer server, String id, BackendServer.Caller caller) throws Exception {
        if (caller.user == null)
            return null;
        JSONArray all = server.list("subscriptions");
        for (int i = 0; i < all.length(); i++) {
            JSONObject subscription = all.getJSONObject(i);
            if (subscription.getString("subscriptionId").equals(id)
                    && subscription.getString("customerRef").equals(caller.user.getString("customerRef")))
                return subscription;
        }
        return null;
    }

    /**
     * Sets the request's fields, the address, the dates and the uploaded prescriptions on the
     * subscription; returns an error code when the address or a choice is unknown.
     */
    private static String fill(BackendServer server, JSONObject seed, JSONObject subscription, JSONObject request,
            BackendServer.Caller caller) throws Exception {
        JSONObject address = BackendServer.find(server.list("addresses"), "id", request.optString("AddressRef"));
        String frequency = request.optString("Frequency"), upto = request.optString("Upto");
        if (address == null || !seed.getJSONObject("frequencyDays").has(frequency)
                || !seed.getJSONObject("uptoMonths").has(upto))
            return "E101";
        long start = request.getLong("StartDate");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        calendar.add(Calendar.MONTH, seed.getJSONObject("uptoMonths").getInt(upto));
        long next = start + seed.getJSONObject("frequencyDays").getInt(frequency) * 86400000L;
        subscription.put("type", request.optString("Type"))
                .put("questionAnswers", request.optString("QuestionAnswers"))
                .put("PrescriptionRemark", request.optString("PrescriptionRemark"))
                .put("frequency", frequency)
                .put("upto", upto)
                .put("Comment", request.optString("Comment"))
                .put("startDate", String.valueOf(start))
                .put("endDate", String.valueOf(calendar.getTimeInMillis()))
                .put("nextOrder", String.valueOf(next))
                .put("address", new JSONObject()
                        .put("id", address.optString("id")).put("CustomerRef", caller.user.getString("customerRef"))
                        .put("Name", address.optString("Name")).put("Gender", address.optString("Gender"))
                        .put("DOB", address.optString("DOB")).put("Mobile", address.optString("Mobile"))
                        .put("HouseNo", address.optString("HouseNo")).put("Street", address.optString("Street"))
                        .put("Locality", address.optString("Locality")).put("City", address.optString("City"))
                        .put("Lat", address.optString("Lat")).put("Lng", address.optString("Lng"))
                        .put("Label", address.optString("Label")));
        for (BackendServer.Upload file : caller.files)
            subscription.getJSONArray("Prescriptions").put(server.keep("/prescriptions/" + server.nextId() + "-" + file.fileName, file.data));
        return null;
    }
}
