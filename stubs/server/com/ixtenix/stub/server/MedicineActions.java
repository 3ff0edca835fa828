package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.find;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Backend server stand-in, area C1 (medicines, cart, address, pharmacy): search and details over the
 * catalogue in seed-medicine.json (generics only in the cities seed-shell.json marks "generics";
 * substitutes are the other medicines and generics with the same salts), master search also over the
 * products of seed-product.json; the signed-in user's addresses in server.list("addresses"); promo
 * codes; the pharmacies nearest the address (by the localities they deliver to), a page at a time.
 * E101 answers a request it can't serve (unknown id, missing field), E103 one that needs a session and
 * has none.
 */
class MedicineActions {

    static void register(final BackendServer server) throws Exception {
        final JSONObject seed = BackendServer.seed("seed-medicine.json");
        final JSONArray medicines = seed.optJSONArray("medicines"), generics = seed.optJSONArray("generics");
        final Set<String> genericCities = new HashSet<>();
        JSONArray cities = BackendServer.seed("seed-shell.json").optJSONArray("cities");
        for (int i = 0; i < cities.length(); i++)
            if (cities.optJSONObject(i).optBoolean("generics"))
                genericCities.add(cities.optJSONObject(i).optString("name"));

        // {str, city} -> [{id, name, productType, subCategory}]: medicines, generics and products whose name holds str.
        server.on("MasterSearchProducts", (request, caller) -> {
            String str = request.optString("str").toLowerCase();
            JSONArray found = new JSONArray();
            for (int i = 0; i < medicines.length(); i++) {
                JSONObject m = medicines.getJSONObject(i);
                if (m.getString("name").toLowerCase().contains(str))
                    found.put(item(m, "Medicine", m.getString("medType")));
            }
            if (genericCities.contains(request.optString("city")))
                for (int i = 0; i < generics.length(); i++) {
                    JSONObject g = generics.getJSONObject(i);
                    if (g.getString("name").toLowerCase().contains(str))
                        found.put(item(g, "Generic", g.getString("drugForm")));
                }
            JSONArray products = BackendServer.seed("seed-product.json").getJSONArray("products");
            for (int i = 0; i < products.length(); i++) {
                JSONObject p = products.getJSONObject(i);
                if (p.getString("name").toLowerCase().contains(str))
                    found.put(item(p, p.getString("productType"), p.getString("subCategory")));
            }
            return ok(found);
        });

        // {brand, city} -> the medicines whose name holds brand, without their salts.
        server.on("GetThisBrand", (request, caller) -> {
            String brand = request.optString("brand").toLowerCase();
            JSONArray found = new JSONArray();
            for (int i = 0; i < medicines.length(); i++)
                if (medicines.getJSONObject(i).getString("name").toLowerCase().contains(brand))
                    found.put(fields(medicines.getJSONObject(i)));
            return ok(found);
        });

        // {str, city} -> the generics whose name holds str, where the city has generics.
        server.on("SearchGenerics", (request, caller) -> {
            String str = request.optString("str").toLowerCase();
            JSONArray found = new JSONArray();
            if (genericCities.contains(request.optString("city")))
                for (int i = 0; i < generics.length(); i++)
                    if (generics.getJSONObject(i).getString("name").toLowerCase().contains(str))
                        found.put(fields(generics.getJSONObject(i)));
            return ok(found);
        });

        // {medId, city} -> the medicine (or generic) with salts:[{name, faqs, details}] and
        // substitutes:[{productType, ...fields}].
        Action details = (request, caller) -> {
            boolean withGenerics = genericCities.contains(request.optString("city"));
            JSONObject item = find(medicines, "id", request.optString("medId"));
            if (item == null && withGenerics)
                item = find(generics, "id", request.optString("medId"));
            if (item == null)
                return fail("E101");
            JSONObject reply = fields(item);
            JSONArray salts = new JSONArray(), substitutes = new JSONArray();
            JSONArray names = item.getJSONArray("salts");
            for (int i = 0; i < names.length(); i++) {
                JSONObject salt = seed.getJSONObject("salts").getJSONObject(names.getString(i));
                salts.put(new JSONObject().put("name", names.getString(i)).put("faqs", salt.getString("faqs"))
                        .put("details", salt.getJSONArray("details")));
            }
            substitutes(item, medicines, "Medicine", substitutes);
            if (withGenerics)
                substitutes(item, generics, "Generic", substitutes);
            return ok(reply.put("salts", salts).put("substitutes", substitutes));
        };
        server.on("GetMedicineDetails", details);
        server.on("GetGenericMedicineDetails", details);

        // {city} -> the signed-in user's addresses in that city.
        server.on("GetMyAddresses", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            return ok(addresses(server, caller, request.optString("city")));
        });

        // {label, id, name, mobile, houseno, street, locality, city, lat, long, pin} -> the user's
        // addresses in the address's city, the new or changed one among them.
        server.on("AddMyAddress", (request, caller) -> save(server, request, caller, true));
        server.on("EditMyAddress", (request, caller) -> save(server, request, caller, false));

        // {city, code} -> {status, message} for an unknown or expired code, else {status:true,
        // vendor:null|pharmacy, discountRate, productDiscountRate, products:"csv", note1?, note2?}.
        server.on("GetPromoDiscount2", (request, caller) -> {
            JSONArray promos = seed.getJSONArray("promos");
            for (int i = 0; i < promos.length(); i++) {
                JSONObject promo = promos.getJSONObject(i);
                if (!promo.getString("code").equalsIgnoreCase(request.optString("code").trim()))
                    continue;
                if (promo.has("message"))
                    return ok(new JSONObject().put("status", false).put("message", promo.getString("message")));
                if (!set(promo.getJSONArray("cities")).contains(request.optString("city")))
                    return ok(new JSONObject().put("status", false).put("message", "This promo code is not valid in " + request.optString("city") + "."));
                JSONObject reply = new JSONObject(promo.toString()).put("status", true).put("message", "");
                reply.remove("code");
                reply.remove("cities");
                reply.put("vendor", promo.isNull("vendor") ? JSONObject.NULL : pharmacy(find(seed.getJSONArray("pharmacies"), "pharmacy_id", promo.getString("vendor"))));
                return ok(reply);
            }
            return ok(new JSONObject().put("status", false).put("message", "Invalid promo code."));
        });

        // {addressRef, page} -> one page of the pharmacies near the address's Lat/Lng, nearest first: a
        // pharmacy is as far as the nearest locality it delivers to, and near within ShellActions.SERVED_KM.
        final JSONArray localities = new JSONObject(BackendServer.read("stubs/localities.json")).getJSONArray("localities");
        server.on("GetNearestVendor", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject address = find(server.list("addresses"), "id", request.optString("addressRef"));
            if (address == null || !address.getString("customerRef").equals(caller.user.getString("customerRef")))
                return fail("E101");
            JSONArray pharmacies = seed.getJSONArray("pharmacies");
            double lat = address.optDouble("Lat"), lng = address.optDouble("Lng");
            List<double[]> near = new ArrayList<>(); // {km, index}
            for (int i = 0; i < pharmacies.length(); i++) {
                double km = Double.MAX_VALUE;
                JSONArray delivers = pharmacies.getJSONObject(i).getJSONArray("delivers");
                for (int j = 0; j < delivers.length(); j++)
                    km = Math.min(km, ShellActions.km(find(localities, "name", delivers.getString(j)), lat, lng));
                if (km <= ShellActions.SERVED_KM)
                    near.add(new double[] {km, i});
            }
            near.sort((a, b) -> Double.compare(a[0], b[0]));
            int size = seed.getInt("pharmacyPageSize"), from = (request.optInt("page", 1) - 1) * size;
            JSONArray page = new JSONArray();
            for (int i = Math.max(from, 0); i < Math.min(from + size, near.size()); i++)
                page.put(pharmacy(pharmacies.getJSONObject((int) near.get(i)[1])));
            return ok(page);
        });
    }

    /** Adds (add) or edits (the id's) address of the signed-in user; answers their addresses in its city. */
    private static String save(BackendServer server, JSONObject request, BackendServer.Caller caller, boolean add) throws Exception {
        if (caller.user == null)
            return fail("E103");
        for (String key : new String[] {"name", "mobile", "houseno", "locality", "city"})
            if (request.optString(key).trim().isEmpty())
                return fail("E101");
        JSONObject address;
        if (add) {
            address = new JSONObject().put("id", "A" + server.nextId()).put("customerRef", caller.user.getString("customerRef"));
            server.list("addresses").put(address);
        } else {
            address = find(server.list("addresses"), "id", request.optString("id"));
            if (address == null || !address.getString("customerRef").equals(caller.user.getString("customerRef")))
                return fail("E101");
        }
        address.put("Label", request.optString("label")).put("Name", request.getString("name"))
                .put("Mobile", request.getString("mobile")).put("HouseNo", request.getString("houseno"))
                .put("Street", request.optString("street")).put("Locality", request.getString("locality"))
                .put("City", request.getString("city")).put("Lat", request.optString("lat"))
                .put("Lng", request.optString("long"));
        // The subscription screens also send the subscriber's gender and birth date (area F).
        if (request.has("gender"))
            address.put("Gender", request.getString("gender")).put("DOB", request.optString("dob"));
        return ok(addresses(server, caller, request.getString("city")));
    }

    private static JSONObject item(JSONObject record, String type, String subCategory) throws Exception {
        return new JSONObject().put("id", record.getString("id")).put("name", record.getString("name"))
                .put("productType", type).put("subCategory", subCategory);
    }

    /** The record's fields as the app reads them, without the salt names. */
    private static JSONObject fields(JSONObject record) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        copy.remove("salts");
        return copy;
    }

    private static void substitutes(JSONObject item, JSONArray catalogue, String type, JSONArray out) throws Exception {
        Set<String> salts = set(item.getJSONArray("salts"));
        for (int i = 0; i < catalogue.length(); i++) {
            JSONObject other = catalogue.getJSONObject(i);
            if (!salts.isEmpty() && !other.getString("id").equals(item.getString("id"))
                    && salts.equals(set(other.getJSONArray("salts"))))
                out.put(fields(other).put("productType", type));
        }
    }

    private static JSONArray addresses(BackendServer server, BackendServer.Caller caller, String city) throws Exception {
        JSONArray mine = new JSONArray(), all = server.list("addresses");
        for (int i = 0; i < all.length(); i++) {
            JSONObject address = all.getJSONObject(i);
            if (address.getString("customerRef").equals(caller.user.getString("customerRef")) && address.getString("City").equals(city)) {
                JSONObject copy = new JSONObject(address.toString());
                copy.remove("customerRef");
                mine.put(copy);
            }
        }
        return mine;
    }

    private static JSONObject pharmacy(JSONObject record) throws Exception {
        JSONObject copy = new JSONObject(record.toString());
        copy.remove("delivers");
        return copy;
    }

    private static Set<String> set(JSONArray array) throws Exception {
        Set<String> set = new HashSet<>();
        for (int i = 0; i < array.length(); i++)
            set.add(array.getString(i));
        return set;
    }
}
