package com.ixtenix.stub.server;

import static com.ixtenix.stub.server.BackendServer.fail;
import static com.ixtenix.stub.server.BackendServer.ok;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backend server stand-in, area B (account): accounts live in server.users (by customerRef) with
 * their password; sign-up waits in pending registrations until its OTP (server.newOtp, read by tests
 * with lastOtp as an SMS would bring it) is verified. Error codes are the ones the app has strings
 * for: E102 wrong mobile or password, E103 no session, E104 mobile taken, E106 wrong OTP, E107 mobile
 * not registered, E109 unknown referral code, E110 wrong current password, E112 Facebook account not
 * registered. No account gets a free diet here (freeDiet stays false).
 */
class AccountActions {

    static void register(final BackendServer server) {
        final Map<String, JSONObject> pending = new ConcurrentHashMap<>();

        // {name, mobile, password, referralCode} -> OTP sent to the mobile.
        server.on("Register", (request, caller) -> {
            String mobile = request.optString("mobile");
            if (byField(server, "mobile", mobile) != null)
                return fail("E104");
            if (!referralKnown(server, request.optString("referralCode")))
                return fail("E109");
            pending.put(mobile, request);
            server.newOtp(mobile);
            return ok(new JSONObject().put("mobile", mobile));
        });

        // {otp, mobile, email, imei} -> the new account's profile, signed in.
        server.on("OTPVerify", (request, caller) -> {
            String mobile = request.optString("mobile");
            JSONObject registration = pending.get(mobile);
            if (registration == null)
                return fail("E107");
            if (!server.checkOtp(mobile, request.optString("otp")))
                return fail("E106");
            pending.remove(mobile);
            JSONObject user = newUser(server, registration.optString("name"), mobile, request.optString("email"));
            user.put("password", registration.optString("password"));
            return ok(profile(server, user));
        });

        // {mobile} -> a new OTP for that mobile, read out by a call.
        server.on("VoiceOtpCreation", (request, caller) -> {
            server.newOtp(request.optString("mobile"));
            return ok(new JSONObject());
        });

        // {mobile, password, imei} -> profile.
        server.on("Login", (request, caller) -> {
            JSONObject user = byField(server, "mobile", request.optString("mobile"));
            if (user == null || !user.optString("password").equals(request.optString("password")))
                return fail("E102");
            return ok(profile(server, user));
        });

        // {facebookID, imei} -> profile of the account signed up with that Facebook id.
        server.on("LoginViaFacebook", (request, caller) -> {
            JSONObject user = byField(server, "facebookID", request.optString("facebookID"));
            return user == null ? fail("E112") : ok(profile(server, user));
        });

        // {facebookID, name, mobile, email, gender, referralCode, imei} -> the new account's profile.
        server.on("RegisterViaFacebook", (request, caller) -> {
            if (byField(server, "mobile", request.optString("mobile")) != null)
                return fail("E104");
            if (!referralKnown(server, request.optString("referralCode")))
                return fail("E109");
            JSONObject user = newUser(server, request.optString("name"), request.optString("mobile"), request.optString("email"));
            user.put("facebookID", request.optString("facebookID")).put("gender", request.optString("gender"));
            return ok(profile(server, user));
        });

        // {mobile} -> OTP sent for a password reset.
        server.on("RequestOtpPassword", (request, caller) -> {
            String mobile = request.optString("mobile");
            if (byField(server, "mobile", mobile) == null)
                return fail("E107");
            server.newOtp(mobile);
            return ok(new JSONObject());
        });

        // {otp, mobile, newPass} -> password replaced.
        server.on("ChangePasswordOTP", (request, caller) -> {
            String mobile = request.optString("mobile");
            JSONObject user = byField(server, "mobile", mobile);
            if (user == null)
                return fail("E107");
            if (!server.checkOtp(mobile, request.optString("otp")))
                return fail("E106");
            user.put("password", request.optString("newPass"));
            return ok(new JSONObject());
        });

        // {oldPass, newPass} -> the signed-in account's password replaced.
        server.on("ChangePassword", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            if (!caller.user.optString("password").equals(request.optString("oldPass")))
                return fail("E110");
            caller.user.put("password", request.optString("newPass"));
            return ok(new JSONObject());
        });

        // {newMobile} -> OTP sent to the new mobile of the signed-in account.
        server.on("RequestOtpUsername", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            String mobile = request.optString("newMobile");
            if (byField(server, "mobile", mobile) != null)
                return fail("E104");
            server.newOtp(mobile);
            return ok(new JSONObject());
        });

        // {otp, newMobile} -> the signed-in account's mobile replaced.
        server.on("ChangeUsernameWithOtp", (request, caller) -> {
            if (caller.user == null)
                return fail("E103");
            String mobile = request.optString("newMobile");
            if (!server.checkOtp(mobile, request.optString("otp")))
                return fail("E106");
            caller.user.put("mobile", mobile);
            return ok(new JSONObject());
        });

        // {} -> the session ends.
        server.on("Logout", (request, caller) -> {
            server.endSession(caller.token);
            return ok(new JSONObject());
        });
    }

    static JSONObject byField(BackendServer server, String field, String value) {
        for (JSONObject user : server.users.values())
            if (value.length() > 0 && value.equals(user.optString(field)))
                return user;
        return null;
    }

    static boolean referralKnown(BackendServer server, String code) {
        return code.length() == 0 || byField(server, "referralCode", code) != null;
    }

    static JSONObject newUser(BackendServer server, String name, String mobile, String email) throws Exception {
        long id = server.nextId();
        JSONObject user = new JSONObject().put("customerRef", "C" + id).put("name", name).put("mobile", mobile)
                .put("email", email).put("referralCode", String.format("IX%04d", id % 10000)).put("freeDiet", false);
        server.users.put(user.getString("customerRef"), user);
        return user;
    }

    /** The reply of every sign-in: a new session token and the account's details. */
    static JSONObject profile(BackendServer server, JSONObject user) throws Exception {
        return new JSONObject().put("authToken", server.issueToken(user.getString("customerRef")))
                .put("customerRef", user.getString("customerRef")).put("name", user.optString("name"))
                .put("mobile", user.optString("mobile")).put("email", user.optString("email"))
                .put("referralCode", user.optString("referralCode")).put("freeDiet", user.optBoolean("freeDiet"));
    }
}
