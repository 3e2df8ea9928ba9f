package com.brarano.server;

import static com.brarano.server.LocalServer.reply;
import static com.brarano.server.ServerData.str;

import com.brarano.app.common.ApiUrls;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Random;

/**
 * Part of the stand-in for the app's server (see LocalServer).
 * Sign-up and password reset by phone number. SMS delivery is a stand-in: an applied code is only
 * kept in the "pincodes" table (countryCode, phone, type, pincode, verified), where a test reads
 * it. Sign-up adds a "users" row (phone, countryCode, password, birthday yyyyMMdd); a reset
 * changes that row's password. Both need the number's code, checked first by pincode/auth.
 */
class SignUpEndpoints {

    private static final Random random = new Random();

    static void register(LocalServer s) {
        s.route(ApiUrls.phoneCheckRegisterUrl, call -> {
            JsonObject out = reply();
            out.addProperty("registered", call.data().find("users", "phone", call.field("phone")) != null);
            return out;
        });
        s.route(ApiUrls.pincodeApplyUrl, call -> {
            String phone = call.field("phone");
            if (phone == null || !phone.matches("[0-9]{7,20}"))
                throw new LocalServer.Fail(2, "invalid phone number");
            call.data().remove("pincodes", p -> phone.equals(str(p, "phone")));
            JsonObject pincode = new JsonObject();
            pincode.addProperty("countryCode", call.field("countryCode"));
            pincode.addProperty("phone", phone);
            pincode.addProperty("type", call.field("type"));
            pincode.addProperty("pincode", String.format("%06d", random.nextInt(1000000)));
            pincode.addProperty("verified", false);
            call.data().add("pincodes", pincode);
            return reply();
        });
        s.route(ApiUrls.pincodeAuthUrl, call -> {
            JsonObject pincode = findPincode(call);
            pincode.addProperty("verified", true);
            return reply();
        });
        s.route(ApiUrls.signupUrl, call -> {
            JsonObject pincode = findVerifiedPincode(call);
            if (call.data().find("users", "phone", call.field("phone")) != null)
                throw new LocalServer.Fail(4, "phone number already registered");
            checkPassword(call.field("password"));
            LocalDate birthday;
            try {
                birthday = LocalDate.parse(call.field("birthday"), DateTimeFormatter.BASIC_ISO_DATE);
            } catch (Exception e) {
                throw new LocalServer.Fail(5, "invalid birthday");
            }
            if (Period.between(birthday, LocalDate.now()).getYears() < 18)
                throw new LocalServer.Fail(5, "under 18");
            JsonObject user = new JsonObject();
            String uid = call.data().newId();
            user.addProperty("uid", uid);
            user.addProperty("nickname", "");
            user.addProperty("avatar", "");
            user.addProperty("countryCode", str(pincode, "countryCode"));
            user.addProperty("phone", call.field("phone"));
            user.addProperty("password", call.field("password"));
            user.addProperty("birthday", call.field("birthday"));
            call.data().add("users", user);
            call.data().rows("pincodes").remove(pincode);
            JsonObject out = reply();
            out.addProperty("uid", uid);
            return out;
        });
        s.route(ApiUrls.retrievePassUrl, call -> {
            JsonObject pincode = findVerifiedPincode(call);
            JsonObject user = call.data().find("users", "phone", call.field("phone"));
            if (user == null)
                throw new LocalServer.Fail(4, "phone number not registered");
            checkPassword(call.field("password"));
            user.addProperty("password", call.field("password"));
            call.data().rows("pincodes").remove(pincode);
            return reply();
        });
    }

    /** The code applied for the call's phone number, if it is the one the call gives. */
    private static JsonObject findPincode(LocalServer.Call call) {
        JsonObject pincode = call.data().find("pincodes", "phone", call.field("phone"));
        if (pincode == null || !str(pincode, "pincode").equals(call.field("pincode")))
            throw new LocalServer.Fail(3, "wrong verification code");
        return pincode;
    }

    private static JsonObject findVerifiedPincode(LocalServer.Call call) {
        JsonObject pincode = findPincode(call);
        if (!pincode.get("verified").getAsBoolean())
            throw new LocalServer.Fail(3, "verification code not checked");
        return pincode;
    }

    private static void checkPassword(String password) {
        if (password == null || password.length() < 6)
            throw new LocalServer.Fail(6, "password too short");
    }
}
