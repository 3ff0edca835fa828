package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Backend server stand-in, area E (vaccination, medicine reminders, medical documents). Vaccination
 * profiles are kept in server.list("vacProfiles") and medical documents in server.list("medidocs"),
 * each record with the customerRef of its user; uploaded files are kept by their codes (addresses
 * on this server, as the other areas' uploads). A profile's due vaccinations are computed from the
 * child's date of birth and the schedule in seed-health.json, less the vaccines already booked. SearchMedicine answers names from the medicine catalogue
 * (seed-medicine.json). Errors: E103 no session, E101 a missing field or an unknown record.
 */
class HealthActions {

    static final long DAY = 86400000L;

    static void register(final BackendServer server) {
        final JSONObject health = BackendServer.seed("seed-health.json");
        final JSONArray profiles = server.list("vacProfiles"), docs = server.list("medidocs");

        // {medicine} -> ["name", ...]: catalogue medicines whose name contains the text.
        server.on("SearchMedicine", (request, caller) -> {
            String text = request.optString("medicine").trim().toLowerCase();
            JSONArray medicines = BackendServer.seed("seed-medicine.json").getJSONArray("medicines"), names = new JSONArray();
            for (int i = 0; i < medicines.length() && !text.isEmpty(); i++)
                if (medicines.getJSONObject(i).getString("name").toLowerCase().contains(text))
                    names.put(medicines.getJSONObject(i).getString("name"));
            return ok(names);
        });

        // {} -> [profile]: the user's vaccination profiles.
        server.on("GetVaccinationProfiles", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray reply = new JSONArray();
            for (int i = 0; i < profiles.length(); i++)
                if (mine(profiles.getJSONObject(i), caller))
                    reply.put(profileReply(profiles.getJSONObject(i), health));
            return ok(reply);
        });

        // {profileType, name, gender, dob, bloodGroup} -> the new profile.
        server.on("AddVaccinationProfile", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            if (request.optString("name").trim().isEmpty() || !request.has("dob"))
                return fail("E101");
            JSONObject profile = new JSONObject().put("id", "VP" + server.nextId())
                    .put("customerRef", caller.user.optString("customerRef")).put("profileImage", "")
                    .put("prescriptions", new JSONArray()).put("booked", new JSONArray());
            copy(request, profile, "profileType", "name", "gender", "dob", "bloodGroup");
            profiles.put(profile);
            return ok(profileReply(profile, health));
        });

        // {id, [profileType, name, gender, dob, bloodGroup], [oldPrescriptions:[code]]} + files (new
        // "prescriptions", a new profile "image") -> the profile. oldPrescriptions lists the kept ones.
        server.on("UpdateVaccinationProfile", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject profile = find(profiles, request.optString("id"), caller);
            if (profile == null)
                return fail("E101");
            copy(request, profile, "profileType", "name", "gender", "dob", "bloodGroup");
            JSONArray prescriptions = profile.getJSONArray("prescriptions");
            if (request.has("oldPrescriptions")) {
                JSONArray kept = new JSONArray(), old = request.getJSONArray("oldPrescriptions");
                for (int i = 0; i < old.length(); i++)
                    if (ShellActions.contains(prescriptions, old.getString(i)))
                        kept.put(old.getString(i));
                prescriptions = kept;
            }
            for (BackendServer.Upload file : caller.files) {
                if (file.field.equals("image"))
                    profile.put("profileImage", server.keep("/profiles/IMG" + server.nextId() + "-" + file.fileName, file.data));
                else
                    prescriptions.put(server.keep("/prescriptions/VAC" + server.nextId() + "-" + file.fileName, file.data));
            }
            profile.put("prescriptions", prescriptions);
            return ok(profileReply(profile, health));
        });

        // {id, vaccinations:[{name, price, dueDate}], contactNo, addressRef, date, time} + prescription
        // files -> {dueVaccinations, booked}: the vaccines move from due to a new booking.
        server.on("BookVaccinations", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject profile = find(profiles, request.optString("id"), caller);
            JSONArray picked = request.optJSONArray("vaccinations");
            if (profile == null || picked == null || picked.length() == 0 || request.optString("contactNo").length() < 10
                    || request.optString("addressRef").isEmpty() || !request.has("date") || request.optString("time").isEmpty())
                return fail("E101");
            JSONArray due = due(profile, health), vaccinations = new JSONArray();
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < picked.length(); i++) {
                JSONObject vaccine = BackendServer.find(due, "name", picked.getJSONObject(i).optString("name"));
                if (vaccine == null)
                    return fail("E101");
                vaccinations.put(vaccine);
                names.append(names.length() > 0 ? ", " : "").append(vaccine.getString("name"));
            }
            JSONArray files = new JSONArray();
            for (BackendServer.Upload file : caller.files)
                files.put(server.keep("/prescriptions/VAC" + server.nextId() + "-" + file.fileName, file.data));
            profile.getJSONArray("booked").put(new JSONObject().put("bookingId", "VB" + server.nextId())
                    .put("name", names.toString()).put("bookedDate", System.currentTimeMillis())
                    .put("scheduledDate", request.getLong("date")).put("scheduledTime", request.getString("time"))
                    .put("vaccinations", vaccinations).put("contactNo", request.getString("contactNo"))
                    .put("addressRef", request.getString("addressRef")).put("prescriptions", files));
            return ok(new JSONObject().put("dueVaccinations", due(profile, health)).put("booked", profile.getJSONArray("booked")));
        });

        // {id: bookingId, reason} -> {dueVaccinations, booked} of its profile: the booking's vaccines are
        // due again; the cancelled booking is kept with its reason in server.list("vacCancellations").
        server.on("CancelVaccinationBooking", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            if (request.optString("reason").isEmpty())
                return fail("E101");
            for (int i = 0; i < profiles.length(); i++) {
                JSONObject profile = profiles.getJSONObject(i);
                JSONArray booked = profile.getJSONArray("booked");
                for (int j = 0; j < booked.length() && mine(profile, caller); j++)
                    if (booked.getJSONObject(j).getString("bookingId").equals(request.optString("id"))) {
                        server.list("vacCancellations").put(((JSONObject) booked.remove(j)).put("reason", request.getString("reason")));
                        return ok(new JSONObject().put("dueVaccinations", due(profile, health)).put("booked", booked));
                    }
            }
            return fail("E101");
        });

        // {} -> [{Category, Count}]: the user's categories that hold documents.
        server.on("GetMedidocsCount", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject counts = new JSONObject();
            for (int i = 0; i < docs.length(); i++)
                if (mine(docs.getJSONObject(i), caller)) {
                    String category = docs.getJSONObject(i).getString("Category");
                    counts.put(category, counts.optInt(category) + 1);
                }
            JSONArray reply = new JSONArray(), types = health.getJSONArray("mediDocTypes");
            for (int i = 0; i < types.length(); i++)
                if (counts.has(types.getString(i)))
                    reply.put(new JSONObject().put("Category", types.getString(i)).put("Count", String.valueOf(counts.getInt(types.getString(i)))));
            return ok(reply);
        });

        // {category} -> [{id, Patient_name, Document_name, Description, Document_date, Category, Files}].
        server.on("GetMedidocs", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONArray reply = new JSONArray();
            for (int i = 0; i < docs.length(); i++) {
                JSONObject doc = docs.getJSONObject(i);
                if (mine(doc, caller) && doc.getString("Category").equals(request.optString("category")))
                    reply.put(new JSONObject(doc.toString()).put("customerRef", (Object) null));
            }
            return ok(reply);
        });

        // {category, patientName, documentName, description, documentDate} + files -> the new document.
        server.on("SaveMedidocs", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject doc = new JSONObject().put("id", "MD" + server.nextId()).put("customerRef", caller.user.optString("customerRef"))
                    .put("Files", new JSONArray());
            return saveDoc(server, health, request, caller, doc, docs);
        });

        // {id, category, patientName, documentName, description, documentDate, oldMedidocs:[code]} + new
        // files -> the document, keeping only the listed old files.
        server.on("UpdateMedidocs", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            JSONObject doc = find(docs, request.optString("id"), caller);
            if (doc == null)
                return fail("E101");
            JSONArray kept = new JSONArray(), old = request.optJSONArray("oldMedidocs");
            for (int i = 0; old != null && i < old.length(); i++)
                if (ShellActions.contains(doc.getJSONArray("Files"), old.getString(i)))
                    kept.put(old.getString(i));
            return saveDoc(server, health, request, caller, new JSONObject(doc.toString()).put("Files", kept), null);
        });

        // {id} -> {id}: the document and its files removed.
        server.on("DeleteMedidocs", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            for (int i = 0; i < docs.length(); i++)
                if (docs.getJSONObject(i).getString("id").equals(request.optString("id")) && mine(docs.getJSONObject(i), caller)) {
                    docs.remove(i);
                    return ok(new JSONObject().put("id", request.getString("id")));
                }
            return fail("E101");
        });
    }

    /** Checks and fills a document from the form and the new files; a new one (into != null) is added. */
    static String saveDoc(BackendServer server, JSONObject health, JSONObject request, BackendServer.Caller caller,
                          JSONObject doc, JSONArray into) throws Exception {
        for (BackendServer.Upload file : caller.files)
            doc.getJSONArray("Files").put(server.keep("/medidocs/DOC" + server.nextId() + "-" + file.fileName, file.data));
        if (doc.getJSONArray("Files").length() == 0 || request.optString("patientName").trim().isEmpty()
                || request.optString("documentName").trim().isEmpty()
                || !ShellActions.contains(health.getJSONArray("mediDocTypes"), request.optString("category")))
            return fail("E101");
        doc.put("Patient_name", request.getString("patientName")).put("Document_name", request.getString("documentName"))
                .put("Description", request.optString("description")).put("Category", request.getString("category"))
                .put("Document_date", String.valueOf(request.optLong("documentDate", System.currentTimeMillis())));
        if (into != null) {
            into.put(doc);
        } else {
            JSONArray docs = server.list("medidocs");
            for (int i = 0; i < docs.length(); i++)
                if (docs.getJSONObject(i).getString("id").equals(doc.getString("id")))
                    docs.put(i, doc);
        }
        return ok(doc);
    }

    /** The profile as the app reads it, with its due vaccinations. */
    static JSONObject profileReply(JSONObject profile, JSONObject health) throws Exception {
        return new JSONObject(profile.toString()).put("customerRef", (Object) null).put("dueVaccinations", due(profile, health));
    }

    /** The schedule's vaccines not booked yet, each due at the date of birth plus its age in days. */
    static JSONArray due(JSONObject profile, JSONObject health) throws Exception {
        JSONArray schedule = health.getJSONArray("vaccineSchedule"), booked = profile.getJSONArray("booked"), due = new JSONArray();
        for (int i = 0; i < schedule.length(); i++) {
            JSONObject vaccine = schedule.getJSONObject(i);
            boolean isBooked = false;
            for (int j = 0; j < booked.length(); j++)
                isBooked |= BackendServer.find(booked.getJSONObject(j).getJSONArray("vaccinations"), "name", vaccine.getString("name")) != null;
            if (!isBooked)
                due.put(new JSONObject().put("name", vaccine.getString("name")).put("price", vaccine.getDouble("price"))
                        .put("dueDate", profile.getLong("dob") + vaccine.getLong("ageDays") * DAY));
        }
        return due;
    }

    static JSONObject find(JSONArray records, String id, BackendServer.Caller caller) throws Exception {
        for (int i = 0; i < records.length(); i++)
            if (records.getJSONObject(i).getString("id").equals(id) && mine(records.getJSONObject(i), caller))
                return records.getJSONObject(i);
        return null;
    }

    static boolean mine(JSONObject record, BackendServer.Caller caller) {
        return record.optString("customerRef").equals(caller.user.optString("customerRef"));
    }

    static void copy(JSONObject from, JSONObject to, String... keys) throws Exception {
        for (String key : keys)
            if (from.has(key))
                to.put(key, from.get(key));
    }
}
