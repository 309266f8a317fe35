// A plain stand-in for the app's service (not the real service): a small HTTP server on the JDK's
// own com.sun.net.httpserver. It answers every path the app sends through Network.URL (the api/...
// paths, the FAQ page) and the address search of SIM registration. Each reply is computed from the
// request and a small in-memory state seeded from stubs/data/service.json; calls that change
// something change that state. Replies carry the ControlCode / ControlStatus / ControlMessage
// envelope that pp.library.Networks.JsonCallback reads, with the keys of the app's Data classes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Cipher;

public class StandInServer {
    /** ControlCodes: 0 is success; the others are the error codes the app's code checks for. */
    static final int OK = 0, TOKEN = 1000, REFUSED = 1001, CREDIT = 1002, MOBILE_TAKEN = 1004, SELF = 1005,
            BAD_OTP = 1008, NUMBER = 1011, PIN = 1021, SIM = 1047, LIMIT = 1049, DUPLICATE = 203;
    static final long CHALLENGE_MS = 5 * 60 * 1000L, DAY_MS = 24 * 3600 * 1000L;
    static final int PAGE = 20;

    interface Route {
        JsonObject run(Call c) throws Exception;
    }

    /** A refusal: its code and message become the reply envelope. */
    static class Fail extends Exception {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One request: its JSON body, the signed-in user, the decrypted challenge fields. */
    static class Call {
        JsonObject body, user;
        String[] secret;
        String base;

        String s(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        double d(String key) {
            String v = s(key);
            return v == null ? 0 : Double.parseDouble(v);
        }

        int i(String key) {
            return (int) d(key);
        }

        boolean b(String key) {
            return "true".equalsIgnoreCase(s(key));
        }

        String secret(int i) {
            return secret != null && i < secret.length ? secret[i] : null;
        }
    }

    private static final Map<String, Route> routes = new HashMap<>();
    private static final Set<String> openPaths = new HashSet<>(); // paths answered without a token
    private static HttpServer http;
    private static JsonObject db; // the state, seeded from service.json and changed in place
    private static final Map<String, String> tokens = new HashMap<>(); // TokenID -> LoginID
    private static final Map<String, Object[]> challenges = new HashMap<>(); // ID -> {PrivateKey, expiry}
    private static final Map<String, JsonObject> pending = new HashMap<>(); // verified transfers and orders
    private static final Map<String, String> texts = new HashMap<>(); // digits of a mobile -> last SMS
    private static final Map<String, byte[]> pictures = new HashMap<>(); // file name -> uploaded image
    private static final Map<String, Integer> hits = new HashMap<>();
    private static final Random random = new SecureRandom();
    private static int seq;

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in service on http://127.0.0.1:" + port + "/");
    }

    /**
     * Seeds a fresh state and serves it on the loopback address; port 0 takes a free port. Returns
     * the port. The data file is stubs/data/service.json under the working directory, or the
     * system property "standin.data".
     */
    public static int start(int port) throws IOException {
        stop();
        synchronized (StandInServer.class) {
            return serveFresh(port);
        }
    }

    private static int serveFresh(int port) throws IOException {
        String file = System.getProperty("standin.data", "stubs/data/service.json");
        db = new JsonParser().parse(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).getAsJsonObject();
        tokens.clear();
        challenges.clear();
        pending.clear();
        texts.clear();
        pictures.clear();
        hits.clear();
        seq = 1000;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", StandInServer::serve);
        http.start();
        return http.getAddress().getPort();
    }

    /**
     * Stops serving. The state's lock is not held meanwhile: stopping waits for a request in
     * progress, which may be waiting for that lock.
     */
    public static void stop() {
        HttpServer old;
        synchronized (StandInServer.class) {
            old = http;
            http = null;
        }
        if (old != null) old.stop(0);
    }

    /** The last SMS the stand-in "sent" to a mobile number (OTPs, reset PINs), or null. */
    public static synchronized String lastSms(String mobileNo) {
        for (Map.Entry<String, String> e : texts.entrySet()) if (sameNumber(e.getKey(), mobileNo)) return e.getValue();
        return null;
    }

    private static void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        byte[] out;
        int status = 200;
        synchronized (StandInServer.class) {
            if (path.equals("VivoPay_FAQ.html")) {
                type = "text/html; charset=utf-8";
                out = faq().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("commonapi/search")) {
                out = search(ex.getRequestURI().getRawQuery()).toString().getBytes(StandardCharsets.UTF_8);
            } else if (pictures.containsKey(path)) {
                type = "image/jpeg";
                out = pictures.get(path);
            } else if (routes.containsKey(path)) {
                out = api(routes.get(path), !openPaths.contains(path), ex).toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                out = envelope(404, "Failed", "Not found: " + path).toString().getBytes(StandardCharsets.UTF_8);
            }
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static JsonObject api(Route route, boolean needsToken, HttpExchange ex) {
        Call c = new Call();
        try {
            String text = new String(read(ex.getRequestBody()), StandardCharsets.UTF_8).trim();
            c.body = text.isEmpty() ? new JsonObject() : new JsonParser().parse(text).getAsJsonObject();
            c.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            if (needsToken) {
                c.user = user(tokens.get(c.s("TokenID")));
                if (c.user == null) throw new Fail(TOKEN, "Your session has ended. Please log in again.");
            }
            c.secret = decrypt(c.s("ChallengeId"), c.s("Data"));
            return route.run(c);
        } catch (Fail f) {
            return envelope(f.code, "Failed", f.getMessage());
        } catch (Exception e) {
            return envelope(REFUSED, "Failed", "Invalid request: " + e);
        }
    }

    // ---------------------------------------------------------------- the security challenge

    private static JsonObject challenge() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RSAPublicKey key = (RSAPublicKey) pair.getPublic();
        final long now = now();
        challenges.values().removeIf(v -> (Long) v[1] < now);
        String id = UUID.randomUUID().toString().replace("-", "");
        challenges.put(id, new Object[]{pair.getPrivate(), now + CHALLENGE_MS});
        Base64.Encoder b64 = Base64.getEncoder();
        return ok("ID", id, "CreatedDate", date(now), "UpdatedDate", date(now), "ExpiryDate", date(now + CHALLENGE_MS),
                "RSAParameters", obj("Modulus", b64.encodeToString(key.getModulus().toByteArray()),
                        "Exponent", b64.encodeToString(key.getPublicExponent().toByteArray())));
    }

    /**
     * Data is the hex of RSA/ECB/PKCS1Padding blocks, each as long as the key. The plain text is
     * the challenge ID, then each field in Base64, then the client's address in Base64, joined by
     * backslashes (ChallengeHelper.getEncryptedData). Returns the fields; null without a challenge.
     * A challenge is used once.
     */
    private static String[] decrypt(String id, String data) throws Exception {
        if (id == null || data == null) return null;
        Object[] challenge = challenges.remove(id);
        if (challenge == null || (Long) challenge[1] < now())
            throw new Fail(REFUSED, "The security challenge is unknown or has expired.");
        PrivateKey key = (PrivateKey) challenge[0];
        int size = (((RSAPrivateKey) key).getModulus().bitLength() + 7) / 8;
        byte[] in = new byte[data.length() / 2];
        for (int i = 0; i < in.length; i++) in[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i += size) plain.write(cipher.doFinal(in, i, Math.min(size, in.length - i)));
        String[] parts = new String(plain.toByteArray(), StandardCharsets.UTF_8).split("\\\\", -1);
        if (parts.length < 2 || !parts[0].equals(id)) throw new Fail(REFUSED, "The security data does not match the challenge.");
        String[] fields = new String[parts.length - 2];
        for (int i = 0; i < fields.length; i++)
            fields[i] = new String(Base64.getMimeDecoder().decode(parts[i + 1]), StandardCharsets.UTF_8);
        return fields;
    }

    // ---------------------------------------------------------------- routes

    private static void on(String path, Route route) {
        routes.put(path, route);
    }

    private static void open(String path, Route route) {
        routes.put(path, route);
        openPaths.add(path);
    }

    static {
        String A = "api/VivoPayUserAuthentication/", T = "api/VivoPayTransfer/", X = "api/VivoPayTransaction/",
                O = "api/VivoPayOrder/", P = "api/Partner/", M = "api/MVNO/", R = "api/VivoPaySimRegistration/",
                D = "api/VivoPayOverseasDataBundles/", U = "api/VivoPayOverseasTopup/", H = "api/VivoPayOverseasHomeBills/";

        // ---- sign-in and account
        open(A + "GetChallenge", c -> challenge());
        open(A + "Login", c -> {
            JsonObject u = user(c.secret(0));
            if (u == null || !same(str(u, "Password"), c.secret(1))) {
                if (u != null) u.addProperty("LoginAttemps", (int) num(u, "LoginAttemps") + 1);
                throw new Fail(REFUSED, "Invalid login ID or password.");
            }
            return session(u);
        });
        open(A + "FirstTimeLogin", c -> {
            JsonObject u = user(c.s("LoginID"));
            if (u == null) throw new Fail(REFUSED, "This login ID is not registered.");
            if (str(u, "Password") != null) throw new Fail(REFUSED, "This login ID is already active. Please log in with the password.");
            return sendOtp(u, str(u, "MobileNo"));
        });
        open(A + "VerifyOTP", c -> {
            checkOtp(user(c.s("LoginID")), c.s("OTPCode"));
            return ok();
        });
        open(A + "ForgotPassword", c -> {
            JsonObject u = user(c.s("LoginID"));
            if (u == null || !sameNumber(str(u, "MobileNo"), c.s("MobileNO")))
                throw new Fail(NUMBER, "The login ID and the mobile number do not match.");
            return sendOtp(u, str(u, "MobileNo"));
        });
        open(A + "ResetPassword", c -> {
            JsonObject u = verified(user(c.secret(0)), c.secret(2));
            u.addProperty("Password", need(c.secret(1)));
            u.remove("OTP");
            u.remove("OTPVerified");
            return ok();
        });
        open(A + "ConfirmFirstTimeLogin", c -> {
            JsonObject u = verified(user(c.secret(0)), null);
            u.addProperty("Password", need(c.secret(1)));
            u.addProperty("PIN", need(c.secret(2)));
            return session(u);
        });
        on(A + "ChangePassword", c -> {
            if (!same(str(c.user, "Password"), c.secret(0))) throw new Fail(REFUSED, "The current password is incorrect.");
            c.user.addProperty("Password", need(c.secret(1)));
            return ok();
        });
        on(A + "ChangeSecurityPin", c -> {
            checkPin(c.user, c.secret(0));
            c.user.addProperty("PIN", need(c.secret(1)));
            return ok();
        });
        on(A + "VerifySecurityPin", c -> {
            checkPin(c.user, c.secret(0));
            return ok();
        });
        on(A + "ResetSecurityPin", c -> {
            String pin = String.format("%06d", random.nextInt(1000000));
            c.user.addProperty("PIN", pin);
            sms(str(c.user, "MobileNo"), "Your new security PIN is " + pin + ".");
            return ok("MobileNO", str(c.user, "MobileNo"), "WaitingPeriod", 0);
        });
        on(A + "UpdateEmailAddress", c -> {
            checkPin(c.user, c.secret(0));
            c.user.addProperty("Email", need(c.s("Email")));
            return ok();
        });
        on(A + "UpdateMobileNo", c -> {
            JsonObject other = byMobile(need(c.s("MobileNo")));
            if (other != null) throw new Fail(MOBILE_TAKEN, "This mobile number is already registered.");
            c.user.addProperty("PendingMobileNo", c.s("MobileNo"));
            return sendOtp(c.user, c.s("MobileNo"));
        });
        on(A + "ConfirmUpdateMobileNo", c -> {
            if (!sameNumber(str(c.user, "PendingMobileNo"), c.s("MobileNo"))) throw new Fail(REFUSED, "Please request a code for this number first.");
            checkOtp(c.user, c.s("OTPCode"));
            c.user.addProperty("MobileNo", str(c.user, "PendingMobileNo"));
            c.user.remove("PendingMobileNo");
            c.user.remove("OTP");
            return ok();
        });
        on(A + "Logout", c -> {
            tokens.remove(c.s("TokenID"));
            return ok();
        });
        on(A + "UploadProfilePicture", c -> {
            String file = "ProfilePicture/" + login(c.user) + "-" + (++seq) + ".jpg";
            pictures.put(file, Base64.getMimeDecoder().decode(need(c.s("ProfilePicture"))));
            c.user.addProperty("ProfilePicture", c.base + file);
            return ok("ProfilePicture", c.base + file);
        });
        on(A + "ViewAccountSetting", c -> ok("LoginID", login(c.user), "Name", str(c.user, "Name"),
                "MobileNo", str(c.user, "MobileNo"), "Credit", num(c.user, "Credits"), "ReferralCode", login(c.user).toUpperCase(),
                "ProfilePicture", str(c.user, "ProfilePicture"), "Email", str(c.user, "Email")));

        // ---- balance, app version, hit counts
        on("api/Service/GetVivoPayCreditBalance", c -> ok("Credits", num(c.user, "Credits"), "CurrencySymbol", currency()));
        open("api/Service/GetVPAPPVersion", c -> {
            JsonObject app = db.getAsJsonObject("App");
            if (!same(str(app, "AppName"), c.s("AppName"))) throw new Fail(REFUSED, "Unknown app.");
            return ok("AppName", str(app, "AppName"), "VersionCode", str(app, "VersionCode"),
                    "VersionName", str(app, "VersionName"), "Description", str(app, "Description"));
        });
        on("api/Service/GetVPHitCount", c -> {
            String key = login(c.user) + "/" + c.s("Action");
            hits.put(key, hits.containsKey(key) ? hits.get(key) + 1 : 1);
            return ok("Action", c.i("Action"), "Count", hits.get(key));
        });

        // ---- credit transfer
        on(T + "GetTransferDenomination", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : db.getAsJsonArray("TransferDenominations"))
                list.add(obj("Amount", e.getAsDouble(), "CurrencySymbol", currency()));
            return ok("DataList", list);
        });
        on(T + "VerifyUser", c -> {
            boolean vp = byMobile(c.s("ToMobileNo")) != null, vb = line(c.s("ToMobileNo")) != null;
            if (!vp && !vb) throw new Fail(NUMBER, "This mobile number is not registered.");
            return ok("Type", vp && vb ? "both" : vp ? "VP" : "VB");
        });
        on(T + "VerifyVPTransferCredits", c -> {
            String type = "VB".equalsIgnoreCase(c.s("Type")) ? "VB" : "VP";
            JsonObject to = type.equals("VP") ? byMobile(c.s("MobileNo")) : line(c.s("MobileNo"));
            double amount = c.d("Credits");
            if (to == null) throw new Fail(NUMBER, "This mobile number is not registered.");
            if (to == c.user) throw new Fail(SELF, "You cannot transfer credits to your own account.");
            if (amount <= 0) throw new Fail(REFUSED, "Invalid amount.");
            if (amount > num(c.user, "Credits")) throw new Fail(CREDIT, "Insufficient credit.");
            boolean withPin = amount >= num(db, "TransferPinAmount");
            String id = "TR" + (++seq);
            pending.put(id, obj("LoginID", login(c.user), "To", str(to, "MobileNo"), "Type", type, "Amount", amount, "WithPin", withPin));
            return ok("TransferID", id, "TransferTo", str(to, "MobileNo"), "TransferCredits", amount, "WithPin", String.valueOf(withPin));
        });
        on(T + "TransferCredits", c -> {
            JsonObject t = pending(c, c.s("TransferID"));
            if (bool(t, "WithPin")) checkPin(c.user, c.secret(0));
            boolean vp = str(t, "Type").equals("VP");
            JsonObject to = vp ? byMobile(str(t, "To")) : line(str(t, "To"));
            double amount = num(t, "Amount");
            debit(c.user, amount);
            to.addProperty(vp ? "Credits" : "Credit", money(num(to, vp ? "Credits" : "Credit") + amount));
            t.addProperty("Done", true);
            JsonObject tx = txn(c.user, "Credit Transfer", amount, str(to, "MobileNo"), str(t, "Type"), str(to, "Name"));
            if (vp) txn(to, "Credit Received", amount, str(c.user, "MobileNo"), "VP", str(c.user, "Name"));
            return ok("TransactionID", str(tx, "TransactionID"), "CurrencySymbol", currency(), "TransferAmount", amount,
                    "TransferFrom", str(c.user, "MobileNo"), "TransferTo", str(to, "MobileNo"), "Status", "M00001",
                    "CreditBalance", num(c.user, "Credits"), "TransactionDate", str(tx, "TransactionDate"));
        });

        // ---- transactions
        on(X + "GetTransactionList", c -> {
            List<JsonObject> found = new ArrayList<>();
            String search = c.s("SearchBar") == null ? "" : c.s("SearchBar").toLowerCase();
            for (JsonObject t : each(db, "Transactions")) {
                String date = str(t, "TransactionDate");
                double amount = num(t, "Amount");
                if (!login(c.user).equals(str(t, "LoginID"))
                        || c.s("Type") != null && !c.s("Type").equalsIgnoreCase(str(t, "TransactionType"))
                        || !(str(t, "MobileNO") + " " + str(t, "Name") + " " + str(t, "TransactionType") + " "
                                + str(t, "TransactionID")).toLowerCase().contains(search)
                        || c.s("FromDate") != null && date.compareTo(c.s("FromDate")) < 0
                        || c.s("ToDate") != null && date.compareTo(c.s("ToDate")) > 0
                        || c.body.has("MaxAmount") && (amount < c.d("MinAmount") || c.d("MaxAmount") <= 1000000 && amount > c.d("MaxAmount"))
                        || c.i("LastIndexID") > 0 && num(t, "IndexID") >= c.i("LastIndexID")) continue;
                found.add(0, t); // newest first
            }
            JsonArray list = new JsonArray();
            for (JsonObject t : found.subList(0, Math.min(PAGE, found.size()))) list.add(t);
            return ok("DataList", list);
        });
        on(X + "GetTransactionDetail", c -> {
            JsonObject t = mine(c, "Transactions", "IndexID", c.s("IndexID"));
            return ok("TransactionDate", str(t, "TransactionDate"), "TransactionID", str(t, "TransactionID"), "Value", str(t, "Value"),
                    "MobileNo", str(t, "MobileNO"), "Name", str(t, "Name"), "Type", str(t, "Type"), "TransactionType", str(t, "TransactionType"));
        });
        on(X + "GenerateTransactionReport", c -> {
            if (c.secret != null) checkPin(c.user, c.secret(0));
            int count = 0;
            for (JsonObject t : each(db, "Transactions")) if (login(c.user).equals(str(t, "LoginID"))) count++;
            // No mail leaves the machine: the matching transactions are only counted, and one line
            // is printed to standard output.
            System.out.println("[stand-in] report of " + count + " transactions mailed to " + need(c.s("Email")));
            return ok("Count", count);
        });

        // ---- notifications and orders
        on(O + "GetNotificationList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : each(db, "Notifications")) if (login(c.user).equals(str(n, "LoginID"))) list.add(n);
            JsonArray newest = new JsonArray();
            for (int i = list.size() - 1; i >= 0; i--) newest.add(list.get(i));
            return ok("DataList", newest);
        });
        on(O + "GetNotificationDetails", c -> {
            JsonObject n = mine(c, "Notifications", "ID", c.s("ID"));
            n.addProperty("Status", "Read");
            return ok("MessageTitle", str(n, "MessageTitle"), "MessageBody", str(n, "MessageBody"));
        });
        on(O + "DeleteNotification", c -> {
            db.getAsJsonArray("Notifications").remove(mine(c, "Notifications", "ID", c.s("ID")));
            return ok();
        });
        on(O + "GetOrderForm", c -> ok("DataList", db.getAsJsonArray("OrderForm")));
        on(O + "VerifySubmitOrders", c -> {
            double total = 0;
            StringBuilder html = new StringBuilder();
            for (JsonElement e : c.body.getAsJsonArray("Orders")) {
                JsonObject line = e.getAsJsonObject(), sku = null;
                for (JsonObject form : each(db, "OrderForm"))
                    for (JsonObject s : each(form, "SKU")) if (same(str(s, "SKUID"), str(line, "SKUID"))) sku = s;
                if (sku == null) throw new Fail(REFUSED, "Unknown item " + str(line, "SKUID") + ".");
                double quantity = num(line, "Quantity");
                if (quantity <= 0) continue;
                total = money(total + quantity * num(sku, "Price"));
                html.append(str(sku, "SKUName")).append(": ").append(quantity).append("<br>");
            }
            if (total <= 0) throw new Fail(REFUSED, "Please enter the quantities to order.");
            html.append("<b>Total: ").append(currency()).append(String.format(Locale.US, "%.2f", total)).append("</b>");
            String id = "OD" + (++seq);
            pending.put(id, obj("LoginID", login(c.user), "Amount", total, "Html", html.toString()));
            return ok("OrderID", id, "OrderInHTML", html.toString());
        });
        on(O + "SubmitOrders", c -> {
            // An order asks the upline for credit and stock (the way out of too little credit), so it costs nothing here.
            JsonObject order = pending(c, c.s("OrderID"));
            order.addProperty("Done", true);
            JsonObject upline = user(str(c.user, "Upline"));
            String uplineNo = upline != null ? str(upline, "MobileNo") : str(db, "SupportMobileNo");
            int id = ++seq;
            db.getAsJsonArray("Notifications").add(obj("ID", id, "LoginID", login(c.user), "MessageTitle", "Order " + c.s("OrderID"),
                    "MessageBody", "Your order " + c.s("OrderID") + " was sent to " + uplineNo + ".<br>" + str(order, "Html"),
                    "Status", "New", "Type", "Order", "TransactionDate", date(now())));
            return ok("ID", id, "UplineMobileNo", uplineNo);
        });

        // ---- partners and resellers
        on(P + "PartnerList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.user.getAsJsonArray("Partners")) list.add(lite(user(e.getAsString())));
            return ok("DataList", list);
        });
        on(P + "RegisterPartner", c -> {
            if (user(need(c.s("LoginID"))) != null) throw new Fail(REFUSED, "This login ID is already taken.");
            if (byMobile(need(c.s("MobileNo"))) != null) throw new Fail(MOBILE_TAKEN, "This mobile number is already registered.");
            db.getAsJsonArray("Users").add(obj("LoginID", c.s("LoginID"), "MobileNo", c.s("MobileNo"), "Name", need(c.s("Name")),
                    "Level", c.s("Level") != null ? c.s("Level") : "1", "Credits", 0.0, "Country", str(c.user, "Country"),
                    "Email", "", "CompanyName", c.s("CompanyName"), "Upline", login(c.user), "Partners", new JsonArray(),
                    "RegisterDate", date(now())));
            c.user.getAsJsonArray("Partners").add(c.s("LoginID"));
            return ok();
        });
        on(P + "ViewPartnerDetails", c -> partner(c.user, byMobile(c.s("PartnerMobileNo"))));
        on(P + "EditPartnerDetails", c -> {
            JsonObject p = byMobile(c.s("PartnerMobileNo"));
            if (p == null || !c.user.getAsJsonArray("Partners").contains(new JsonPrimitive(login(p))))
                throw new Fail(NUMBER, "This mobile number is not one of your partners.");
            if (!c.user.has("PartnerNotes")) c.user.add("PartnerNotes", new JsonObject());
            c.user.getAsJsonObject("PartnerNotes").add(login(p), obj("Name", c.s("Name"), "Remark", c.s("Remark")));
            return partner(c.user, p);
        });
        on(P + "SIMReferralPartnerList", c -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : c.user.getAsJsonArray("Partners"))
                if (!user(e.getAsString()).has("ReferredBy")) list.add(lite(user(e.getAsString())));
            return ok("DataList", list);
        });
        on(P + "ReferSIMReseller", c -> {
            JsonObject p = byMobile(c.s("MobileNo"));
            if (p == null) throw new Fail(NUMBER, "This mobile number is not registered.");
            if (p.has("ReferredBy")) throw new Fail(REFUSED, "This partner has already been referred.");
            p.addProperty("ReferredBy", login(c.user));
            p.addProperty("ReferralRemark", c.s("remark"));
            return ok();
        });
        on(P + "CheckSIMResellerApplicationStatus", c -> ok("IsApplied", c.user.has("ResellerApplied"),
                "SubmittedDate", str(c.user, "ResellerApplied")));
        on(P + "SIMResellerApplication", c -> {
            c.user.addProperty("ResellerApplied", date(now()));
            c.user.addProperty("ResellerRemark", c.s("Remark"));
            return ok();
        });

        // ---- plans, add-ons and combos of a subscriber line
        on(M + "GetSIMPlans", c -> {
            // WorkPermitSerialNo holds a work pass (SIM registration) or a line's number (Buy a plan): the member's pass.
            JsonObject sent = line(c.s("WorkPermitSerialNo"));
            String pass = sent != null ? str(sent, "WorkPermitSerialNo") : c.s("WorkPermitSerialNo");
            JsonArray list = new JsonArray();
            for (JsonObject p : each(db, "Plans")) {
                JsonObject plan = p.deepCopy();
                plan.addProperty("MobileNo", c.s("WorkPermitSerialNo"));
                boolean held = false; // a Bee Unlimited plan that a line of the member already holds
                for (JsonObject l : each(db, "Lines"))
                    held |= bool(p, "BeeUnlimited") && num(l, "PlanID") == num(p, "PlanID") && str(l, "WorkPermitSerialNo").equalsIgnoreCase(pass);
                plan.addProperty("IsBeeUnlimitedPlanExists", held);
                list.add(plan);
            }
            return ok("DataList", list);
        });
        on(M + "GetAdminFee", c -> with(ok("ID", c.i("PlanId"), "PlanID", c.i("PlanId")), plan(c.i("PlanId")).getAsJsonObject("AdminFee")));
        on(M + "GetSimDetails", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject l : each(db, "Lines")) {
                boolean byPass = c.s("MobileNo") != null && c.s("MobileNo").equalsIgnoreCase(str(l, "WorkPermitSerialNo"));
                if (!byPass && !sameNumber(str(l, "MobileNo"), c.s("MobileNo"))) continue;
                list.add(obj("MobileNo", str(l, "MobileNo"), "SimSerialNo", str(l, "SimSerialNo"), "IsExpired", expired(l),
                        "SIMPlanID", l.get("PlanID"), "PlanName", str(plan((int) num(l, "PlanID")), "PlanName"),
                        "ExpiryDate", str(l, "ExpiryDate"), "IsWorkPermit", byPass, "IsVivoBeeUser", true));
            }
            if (list.size() == 0) throw new Fail(NUMBER, "This mobile number is not registered.");
            return ok("DataList", list);
        });
        on(M + "ValidateMVNOMobilenNo", c -> {
            needLine(c.s("MobileNumber"));
            return ok();
        });
        on(M + "GetMVNOMemberinfo", c -> {
            JsonObject l = needLine(c.s("MobileNo")), p = plan((int) num(l, "PlanID"));
            return ok("SIMPlanID", p.get("PlanID"), "SIMPlanName", str(p, "PlanName"), "BillingStartDate", str(l, "StartDate"),
                    "BillingEndDate", str(l, "ExpiryDate"), "AutoRenewDate", str(l, "ExpiryDate"), "IsAutoRenew", false,
                    "IsParentalControl", bool(l, "IsParentalControl"), "SIMPlanValidity", p.get("MonthValidity"),
                    "SIMPlanExpiryDate", str(l, "ExpiryDate"), "IsExpired", expired(l), "SIMPlanPrice", num(p, "Price"));
        });
        on(M + "GetVASTypes", c -> ok("DataList", db.getAsJsonArray("VASTypes")));
        on(M + "GetVASPlans", c -> {
            needLine(c.s("MobileNumber"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject v : each(db, "VASPlans"))
                if (num(v, "VASTypeID") == c.i("VASTypeID") && num(v, "SequenceID") > c.i("LastSequenceID")) found.add(v);
            found.sort((a, b) -> Double.compare(num(a, "SequenceID"), num(b, "SequenceID")));
            JsonArray list = new JsonArray();
            for (JsonObject v : found.subList(0, Math.min(PAGE, found.size()))) list.add(v);
            return ok("DataList", list);
        });
        on(M + "VerifyVASPlan", c -> validity(needLine(c.s("MobileNumber")), num(vas(c.i("ADDOnPlanID")), "ValidityDays"), "VASPlan"));
        on(M + "VerifyVPBeeComboPlan", c -> validity(needLine(c.s("MobileNumber")), num(combo(c.i("BeeComboID")), "ExpiryDays"), "BeeComboPlan"));
        on(M + "BuyVASPlan", c -> {
            JsonObject l = needLine(c.s("MobileNumber")), v = vas(c.i("ADDOnPlanID"));
            debit(c.user, num(v, "Price"));
            subscribe(l, v);
            return summary(c, l, "Purchase VAS", num(v, "Price"), v, null);
        });
        on(M + "BuySIMPlan", c -> {
            JsonObject l = needLine(c.s("MobileNumber")), p = plan(c.i("PlanID"));
            JsonObject v = c.body.has("ADDOnPlanID") ? vas(c.i("ADDOnPlanID")) : null;
            JsonObject fee = plan((int) num(l, "PlanID")).getAsJsonObject("AdminFee");
            boolean expired = expired(l);
            double total = money(num(p, "Price") + (v != null ? num(v, "Price") : num(fee, expired ? "ReactivatePlanUsualPrice" : "ChangePlanUsualPrice")));
            debit(c.user, total);
            boolean extend = !expired && num(l, "PlanID") == num(p, "PlanID");
            long from = extend ? parse(str(l, "ExpiryDate")) : now();
            l.add("PlanID", p.get("PlanID"));
            if (!extend) l.addProperty("StartDate", date(from));
            l.addProperty("ExpiryDate", date(plusMonths(from, (int) num(p, "MonthValidity"))));
            if (v != null) subscribe(l, v);
            return summary(c, l, "Renew SIM", total, v, null);
        });
        on(M + "GetComboList", c -> ok("DataList", db.getAsJsonArray("Combos")));
        on(M + "GetBeeComboTitle", c -> ok("Title", str(db, "ComboTitle")));
        on(M + "BuyVPComboPlan", c -> {
            JsonObject l = needLine(c.s("MobileNumber")), b = combo(c.i("BeeComboID"));
            debit(c.user, num(b, "Amount"));
            subscribe(l, obj("VASPlan", str(b, "Title"), "UsageType", "Bee Combo", "GroupName", "Other", "Amount", 1, "ValidityDays", num(b, "ExpiryDays")));
            return summary(c, l, "Bee Combo", num(b, "Amount"), null, b);
        });
        on(M + "GetSubscribedUsages", c -> {
            JsonObject l = needLine(c.s("MobileNo"));
            Map<String, Map<String, JsonArray>> groups = new LinkedHashMap<>(); // group -> usage type -> usage infos
            if (!expired(l))
                for (JsonObject u : each(plan((int) num(l, "PlanID")), "Usages")) usage(groups, "Basic", str(u, "UsageType"), "BasicPlan", num(u, "Amount"));
            for (JsonObject s : each(l, "Subscriptions"))
                if (parse(str(s, "EndDate")) > now()) usage(groups, str(s, "GroupName"), str(s, "UsageType"), "AddOn", num(s, "Amount"));
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> g : groups.entrySet()) {
                JsonArray usages = new JsonArray();
                for (Map.Entry<String, JsonArray> u : g.getValue().entrySet()) usages.add(obj("UsageType", u.getKey(), "UsageInfos", u.getValue()));
                list.add(obj("GroupName", g.getKey(), "Usages", usages));
            }
            return ok("DataList", list);
        });
        on(M + "UpdateSimSerialNumber", c -> {
            JsonObject l = needLine(c.s("MobileNo"));
            if (!same(str(l, "SimSerialNo"), c.s("ExistingSerialNo"))) throw new Fail(REFUSED, "The current SIM serial number does not match.");
            String serial = freeSim(c.s("NewSerialNo"));
            double fee = num(plan((int) num(l, "PlanID")).getAsJsonObject("AdminFee"), "ChangeSIMUsualPrice");
            debit(c.user, fee);
            db.getAsJsonArray("SIMSerials").remove(new JsonPrimitive(serial));
            l.addProperty("SimSerialNo", serial);
            JsonObject tx = txn(c.user, "Update Sim Serial Number", fee, str(l, "MobileNo"), "VB", "");
            return ok("TransactionID", str(tx, "TransactionID"), "TransactionDate", str(tx, "TransactionDate"), "MobileNumber", str(l, "MobileNo"),
                    "SIMCardNumber", serial, "TotalAmount", fee, "Action", "SIM Replacement", "From", c.s("ExistingSerialNo"), "To", serial,
                    "Status", "Successful", "CreditBalance", num(c.user, "Credits"));
        });
        on(M + "GetSimRegistrationIdTypes", c -> ok("DataList", db.getAsJsonArray("IDTypes")));

        // ---- SIM registration
        on(R + "MOMVerification", c -> {
            JsonObject doc = document(c.s("WorkPermitSerialNo"));
            return ok("ExpiredDate", str(doc, "ExpiredDate"));
        });
        on(R + "GetDormAddresses", c -> ok("DataList", db.getAsJsonArray("Dormitories")));
        on(R + "GetNumberList", c -> {
            plan(c.i("PlanID"));
            JsonArray list = new JsonArray();
            for (JsonObject n : each(db, "Numbers"))
                if (num(n, "Type") == c.i("type") && (!n.has("ReservedBy") || login(c.user).equals(str(n, "ReservedBy"))))
                    list.add(obj("ID", n.get("ID"), "MobileNumber", str(n, "MobileNumber"), "Price", str(n, "Price")));
            return ok("DataList", list);
        });
        on(R + "ReserveMobileNumber", c -> {
            JsonObject n = number(c.s("MobileNumber"));
            if (n.has("ReservedBy") && !login(c.user).equals(str(n, "ReservedBy"))) throw new Fail(REFUSED, "This number is reserved by someone else.");
            n.addProperty("ReservedBy", login(c.user));
            return ok();
        });
        on(R + "ReleaseMobileNumber", c -> {
            JsonObject n = number(c.s("MobileNumber"));
            if (login(c.user).equals(str(n, "ReservedBy"))) n.remove("ReservedBy");
            return ok();
        });
        on(R + "CheckSIM", c -> {
            freeSim(c.s("SIMCardNumber"));
            return ok("ParentalControlFees", num(db, "ParentalControlFees"));
        });
        on(R + "SIMRegistration", c -> {
            String serial = freeSim(c.s("SIMCardNumber"));
            JsonObject n = number(c.s("MobileNumber")), p = plan(c.i("PlanID"));
            if (!login(c.user).equals(str(n, "ReservedBy"))) throw new Fail(REFUSED, "Please reserve the mobile number first.");
            document(c.s("WorkPermitSerialNo"));
            double total = money(num(p, "Price") + num(n, "Price") + (c.b("IsParentalControl") ? num(db, "ParentalControlFees") : 0));
            debit(c.user, total);
            db.getAsJsonArray("Numbers").remove(n);
            db.getAsJsonArray("SIMSerials").remove(new JsonPrimitive(serial));
            long now = now();
            db.getAsJsonArray("Lines").add(obj("MobileNo", str(n, "MobileNumber"), "SimSerialNo", serial, "PlanID", p.get("PlanID"),
                    "StartDate", date(now), "ExpiryDate", date(plusMonths(now, (int) num(p, "MonthValidity"))),
                    "WorkPermitSerialNo", c.s("WorkPermitSerialNo"), "IsParentalControl", c.b("IsParentalControl"),
                    "Address", c.s("Address"), "FIN", c.s("FIN"), "Credit", 0, "Subscriptions", new JsonArray()));
            JsonObject tx = txn(c.user, "SIM Card Activation", total, str(n, "MobileNumber"), "VB", "");
            return ok("TransactionID", str(tx, "TransactionID"), "TransactionDate", str(tx, "TransactionDate"), "Plan", str(p, "PlanName"),
                    "MobileNumber", str(n, "MobileNumber"), "SIMCardNumber", serial, "TotalAmount", total, "Status", "Successful",
                    "CreditBalance", num(c.user, "Credits"));
        });

        // ---- overseas services
        on(D + "AppServicesTypeInfo", c -> ok("DataList", db.getAsJsonArray("AppServices")));
        on(U + "GetCountryList", c -> countries("Topups"));
        on(D + "GetCountryList", c -> countries("DataBundles"));
        on("api/OverseasHomeBills/GetCountryList", c -> countries("BillOperators"));
        on(U + "GetTopupList", c -> ok("DataList", operator(c.s("MobileNo"), "Topups")[1].getAsJsonArray("Topups")));
        on(U + "Topup", c -> {
            JsonObject[] co = operator(c.s("MobileNo"), "Topups");
            JsonObject item = find(co[1].getAsJsonArray("Topups"), "ID", c.s("ID"));
            debit(c.user, num(item, "Value"));
            JsonObject tx = txn(c.user, "Overseas Top-up", num(item, "Value"), c.s("MobileNo"), "", str(co[1], "OperatorName"));
            return ok("TransactionID", str(tx, "TransactionID"), "CreatedDate", str(tx, "TransactionDate"), "TopupFrom", str(c.user, "MobileNo"),
                    "TopupTo", c.s("MobileNo"), "Status", "M00002", "TopupAmount", str(item, "TopupValueDisplay"),
                    "CreditBalance", num(c.user, "Credits"), "RewardBalance", 0, "ProductCountry", str(co[0], "Country"),
                    "VoucherUsed", 0, "PaidAmount", num(item, "Value"), "CurrencySymbol", currency(), "Service", str(co[1], "OperatorName"));
        });
        on(D + "GetDataBundleList", c -> {
            JsonObject op = operator(c.s("MobileNo"), "DataBundles")[1];
            return ok("OperatorID", op.get("OperatorID"), "OperatorName", str(op, "OperatorName"), "DataBundleList", op.getAsJsonArray("DataBundles"));
        });
        on(D + "PayDataBundle", c -> {
            JsonObject[] co = operator(c.s("MobileNo"), "DataBundles");
            JsonObject item = find(co[1].getAsJsonArray("DataBundles"), "ID", c.s("ID"));
            debit(c.user, num(item, "Value"));
            JsonObject tx = txn(c.user, "Overseas Data Bundle", num(item, "Value"), c.s("MobileNo"), "", str(co[1], "OperatorName"));
            return ok("TransactionID", str(tx, "TransactionID"), "TransactionDate", str(tx, "TransactionDate"), "Country", str(co[0], "Country"),
                    "ReceiverMobileNo", c.s("MobileNo"), "Telco", str(co[1], "OperatorName"), "Package", str(item, "DataBundleDisplay"),
                    "CurrencySymbol", currency(), "Price", num(item, "Value"), "Status", "Successful", "CreditBalance", num(c.user, "Credits"),
                    "RewardBalance", 0, "VoucherUsed", 0, "PaidAmount", num(item, "Value"));
        });
        on(H + "GetPostpaidAmount", c -> {
            JsonObject op = billOperator(c.i("OperatorID"))[1], bill = bill(op, c.s("AccountNumber"));
            return ok("Amount", num(bill, "Amount"), "DisplayAmount", display(op, num(bill, "Amount")), "ProductID", bill.get("ProductID"),
                    "PaymentMethod", str(bill, "PaymentMethod"), "PaymentMethodID", bill.get("PaymentMethodID"), "ProductCurrency", str(op, "ProductCurrency"));
        });
        on(H + "GetPrepaidPlanList", c -> ok("DataList", billOperator(c.i("OperatorID"))[1].getAsJsonArray("PrepaidPlans")));
        on(H + "PayByPostpaid", c -> {
            JsonObject[] co = billOperator(c.i("OperatorID"));
            JsonObject bill = bill(co[1], c.s("AccountNumber"));
            double amount = c.d("PayAmount");
            if (amount <= 0) throw new Fail(REFUSED, "Invalid amount.");
            // A "Recharges" account is paid any amount typed in the product currency; a bill in credits.
            boolean recharge = "Recharges".equalsIgnoreCase(str(bill, "PaymentMethod"));
            String shown = recharge ? str(co[1], "ProductCurrency") + " " + String.format(Locale.US, "%,.0f", amount) : display(co[1], amount);
            if (recharge) amount = money(amount / num(co[1], "Rate"));
            debit(c.user, amount);
            if (!recharge) bill.addProperty("Amount", money(Math.max(0, num(bill, "Amount") - amount)));
            return billPaid(c, co, amount, shown);
        });
        on(H + "PayByPrepaid", c -> {
            JsonObject[] co = billOperator(c.i("OperatorID"));
            JsonObject product = find(co[1].getAsJsonArray("PrepaidPlans"), "ProductID", c.s("ProductID"));
            debit(c.user, num(product, "Amount"));
            return billPaid(c, co, num(product, "Amount"), str(product, "DisplayAmount"));
        });
    }

    // ---------------------------------------------------------------- state helpers

    private static JsonObject user(String loginId) {
        if (loginId == null) return null;
        for (JsonObject u : each(db, "Users")) if (loginId.equalsIgnoreCase(str(u, "LoginID"))) return u;
        return null;
    }

    private static String login(JsonObject user) {
        return str(user, "LoginID");
    }

    private static JsonObject byMobile(String mobile) {
        for (JsonObject u : each(db, "Users")) if (sameNumber(str(u, "MobileNo"), mobile)) return u;
        return null;
    }

    private static JsonObject line(String mobile) {
        for (JsonObject l : each(db, "Lines")) if (sameNumber(str(l, "MobileNo"), mobile)) return l;
        return null;
    }

    private static JsonObject needLine(String mobile) throws Fail {
        JsonObject l = line(mobile);
        if (l == null) throw new Fail(NUMBER, "This mobile number is not registered.");
        return l;
    }

    private static JsonObject number(String mobile) throws Fail {
        for (JsonObject n : each(db, "Numbers")) if (sameNumber(str(n, "MobileNumber"), mobile)) return n;
        throw new Fail(NUMBER, "This mobile number is not available.");
    }

    private static JsonObject plan(int id) throws Fail {
        return find(db.getAsJsonArray("Plans"), "PlanID", String.valueOf(id));
    }

    private static JsonObject vas(int id) throws Fail {
        return find(db.getAsJsonArray("VASPlans"), "ID", String.valueOf(id));
    }

    private static JsonObject combo(int id) throws Fail {
        for (JsonObject country : each(db, "Combos"))
            for (JsonObject b : each(country, "ComboDetails")) if (num(b, "ID") == id) return b;
        throw new Fail(REFUSED, "Unknown combo " + id + ".");
    }

    /** An unused SIM card serial, or 1047. */
    private static String freeSim(String serial) throws Fail {
        if (serial == null || !db.getAsJsonArray("SIMSerials").contains(new JsonPrimitive(serial)))
            throw new Fail(SIM, "This SIM card is not valid.");
        return serial;
    }

    /** A valid ID document that may still register a line, or 1049 when it has its maximum. */
    private static JsonObject document(String serialNo) throws Fail {
        JsonObject doc = null;
        for (JsonObject d : each(db, "IDDocuments")) if (str(d, "SerialNo").equalsIgnoreCase(serialNo)) doc = d;
        if (doc == null || parse(str(doc, "ExpiredDate")) < now()) throw new Fail(REFUSED, "This ID document is not valid.");
        int lines = 0;
        for (JsonObject l : each(db, "Lines")) if (str(doc, "SerialNo").equalsIgnoreCase(str(l, "WorkPermitSerialNo"))) lines++;
        if (lines >= num(db, "MaxLinesPerDocument")) throw new Fail(LIMIT, "This ID already has the maximum number of lines.");
        return doc;
    }

    /** {country, operator} serving a mobile number (by its dialling prefix) with the given list. */
    private static JsonObject[] operator(String mobile, String list) throws Fail {
        for (JsonObject country : each(db, "Countries"))
            for (JsonObject op : each(country, "Operators"))
                for (JsonElement prefix : op.getAsJsonArray("Prefixes"))
                    if (op.has(list) && digits(mobile).startsWith(prefix.getAsString())) return new JsonObject[]{country, op};
        throw new Fail(NUMBER, "No operator serves this mobile number.");
    }

    private static JsonObject[] billOperator(int id) throws Fail {
        for (JsonObject country : each(db, "Countries"))
            for (JsonObject op : each(country, "BillOperators")) if (num(op, "OperatorID") == id) return new JsonObject[]{country, op};
        throw new Fail(REFUSED, "Unknown operator " + id + ".");
    }

    private static JsonObject bill(JsonObject op, String account) throws Fail {
        for (JsonObject b : each(op, "Bills")) if (same(str(b, "AccountNumber"), account)) return b;
        throw new Fail(REFUSED, "No bill for account " + account + ".");
    }

    private static String display(JsonObject op, double amount) {
        return str(op, "ProductCurrency") + " " + String.format(Locale.US, "%,.0f", amount * num(op, "Rate"));
    }

    private static JsonObject countries(String service) {
        JsonArray list = new JsonArray();
        for (JsonObject country : each(db, "Countries")) {
            boolean has = country.has(service);
            for (JsonObject op : each(country, "Operators")) has |= op.has(service);
            if (has) list.add(obj("CountryID", country.get("CountryID"), "Country", str(country, "Country")));
        }
        return ok("DataList", list);
    }

    private static JsonObject partner(JsonObject me, JsonObject p) throws Fail {
        if (p == null) throw new Fail(NUMBER, "This mobile number is not registered.");
        JsonObject notes = me.has("PartnerNotes") && me.getAsJsonObject("PartnerNotes").has(login(p))
                ? me.getAsJsonObject("PartnerNotes").getAsJsonObject(login(p)) : new JsonObject();
        return ok("Name", notes.has("Name") ? str(notes, "Name") : str(p, "Name"), "CompanyName", str(p, "CompanyName"),
                "MobileNo", str(p, "MobileNo"), "LoginID", login(p), "RegisterDate", str(p, "RegisterDate"),
                "Status", str(p, "Password") != null ? "Active" : "Pending", "Remark", str(notes, "Remark"),
                "ProfilePicture", str(p, "ProfilePicture"));
    }

    private static JsonObject lite(JsonObject p) {
        return obj("Name", str(p, "Name"), "MobileNo", str(p, "MobileNo"), "Company", str(p, "CompanyName"),
                "ProfilePicture", str(p, "ProfilePicture"), "ReferralCode", login(p).toUpperCase(), "LoginID", login(p), "Type", "VP");
    }

    /** A transfer or order verified earlier by this user, not yet done (203 when it was). */
    private static JsonObject pending(Call c, String id) throws Fail {
        JsonObject p = pending.get(id);
        if (p == null || !login(c.user).equals(str(p, "LoginID"))) throw new Fail(REFUSED, "Unknown request " + id + ".");
        if (bool(p, "Done")) throw new Fail(DUPLICATE, "This request has already been carried out.");
        return p;
    }

    /** An entry of the user's own list (notifications, transactions), found by its id. */
    private static JsonObject mine(Call c, String list, String key, String id) throws Fail {
        JsonObject o = find(db.getAsJsonArray(list), key, id);
        if (!login(c.user).equals(str(o, "LoginID"))) throw new Fail(REFUSED, "Not found: " + id + ".");
        return o;
    }

    private static JsonObject session(JsonObject u) {
        String token = UUID.randomUUID().toString();
        long now = now();
        tokens.put(token, login(u));
        u.remove("OTP");
        u.remove("OTPVerified");
        JsonObject reply = ok("Name", str(u, "Name"), "Credits", num(u, "Credits"), "CurrencySymbol", currency(),
                "ProfilePicture", str(u, "ProfilePicture"), "Country", str(u, "Country"), "TokenExpiredTime", date(now + DAY_MS),
                "LoginAttemps", (int) num(u, "LoginAttemps"), "Level", str(u, "Level"),
                "Token", obj("LoginID", login(u), "TokenID", token, "CreatedDate", date(now), "UpdatedDate", date(now)));
        u.addProperty("LoginAttemps", 0);
        return reply;
    }

    private static JsonObject sendOtp(JsonObject u, String mobile) {
        String otp = String.format("%06d", random.nextInt(1000000));
        u.addProperty("OTP", otp);
        u.addProperty("OTPVerified", false);
        sms(mobile, "Your one-time password is " + otp + ".");
        return ok("MobileNO", mobile, "WaitingPeriod", 0);
    }

    private static void checkOtp(JsonObject u, String code) throws Fail {
        if (u == null || !same(str(u, "OTP"), code)) throw new Fail(BAD_OTP, "The one-time password is incorrect.");
        u.addProperty("OTPVerified", true);
    }

    /** The user whose OTP was verified (and equals code when one is given). */
    private static JsonObject verified(JsonObject u, String code) throws Fail {
        if (u == null || !bool(u, "OTPVerified") || code != null && !same(str(u, "OTP"), code))
            throw new Fail(BAD_OTP, "Please verify the one-time password first.");
        return u;
    }

    private static void checkPin(JsonObject u, String pin) throws Fail {
        if (!same(str(u, "PIN"), pin)) throw new Fail(PIN, "The security PIN is incorrect.");
    }

    /**
     * No text message is sent. The text is kept under the number's digits, replacing any earlier
     * one, so that lastSms can return it, and it is printed to standard output.
     */
    private static void sms(String mobile, String text) {
        texts.put(digits(mobile), text);
        System.out.println("[stand-in] SMS to " + mobile + ": " + text);
    }

    private static void debit(JsonObject u, double amount) throws Fail {
        if (amount > num(u, "Credits")) throw new Fail(CREDIT, "Insufficient credit.");
        u.addProperty("Credits", money(num(u, "Credits") - amount));
    }

    /** Adds a transaction to the user's history; Value is "<symbol> <amount with 4 decimals>". */
    private static JsonObject txn(JsonObject u, String type, double amount, String mobile, String numberType, String name) {
        int index = ++seq;
        JsonObject t = obj("IndexID", index, "LoginID", login(u), "TransactionID", "TX" + index, "TransactionDate", date(now()),
                "TransactionType", type, "MobileNO", mobile, "Value", currency() + " " + String.format(Locale.US, "%.4f", amount),
                "Type", numberType, "Name", name, "Amount", amount);
        db.getAsJsonArray("Transactions").add(t);
        return t;
    }

    /** The reply of a plan, add-on or combo purchase (VasAndPlanSummaryInfo), after its transaction. */
    private static JsonObject summary(Call c, JsonObject l, String type, double total, JsonObject vas, JsonObject combo) throws Fail {
        JsonObject tx = txn(c.user, type, total, str(l, "MobileNo"), "VB", "");
        String vasType = null;
        if (vas != null) for (JsonObject t : each(db, "VASTypes")) if (num(t, "ID") == num(vas, "VASTypeID")) vasType = str(t, "VASType");
        return ok("TransactionID", str(tx, "TransactionID"), "TransactionDate", str(tx, "TransactionDate"),
                "Plan", type.equals("Renew SIM") ? str(plan((int) num(l, "PlanID")), "PlanName") : null, // a plan purchase only
                "MobileNumber", str(l, "MobileNo"), "VAS", vas != null ? str(vas, "VASPlan") : null, "VASType", vasType,
                "TotalAmount", total, "status", "Successful", "CreditBalance", num(c.user, "Credits"),
                "BeeComboName", combo != null ? str(combo, "Title") : null);
    }

    private static JsonObject billPaid(Call c, JsonObject[] co, double amount, String display) {
        JsonObject tx = txn(c.user, "Bill Payment", amount, c.s("MobileNo"), "", str(co[1], "OperatorName"));
        return ok("TransactionID", str(tx, "TransactionID"), "TransactionDate", str(tx, "TransactionDate"), "Country", str(co[0], "Country"),
                "OperatorName", str(co[1], "OperatorName"), "ReceiverMobileNo", c.s("MobileNo"), "AccountNumber", c.s("AccountNumber"),
                "DisplayAmount", display, "VoucherUsed", 0, "PayAmount", amount, "CurrencySymbol", currency(), "Status", "Successful",
                "CreditBalance", num(c.user, "Credits"), "RewardBalance", 0, "PaidAmount", amount);
    }

    private static void subscribe(JsonObject l, JsonObject v) {
        String group = "Other";
        for (JsonObject t : each(db, "VASTypes")) if (v.has("VASTypeID") && num(t, "ID") == num(v, "VASTypeID")) group = str(t, "GroupName");
        if (v.has("GroupName")) group = str(v, "GroupName");
        long now = now();
        l.getAsJsonArray("Subscriptions").add(obj("Name", str(v, "VASPlan"), "UsageType", str(v, "UsageType"), "GroupName", group,
                "Amount", num(v, "Amount"), "StartDate", date(now), "EndDate", date(now + (long) num(v, "ValidityDays") * DAY_MS)));
    }

    private static void usage(Map<String, Map<String, JsonArray>> groups, String group, String type, String category, double amount) {
        if (!groups.containsKey(group)) groups.put(group, new LinkedHashMap<String, JsonArray>());
        if (!groups.get(group).containsKey(type)) groups.get(group).put(type, new JsonArray());
        JsonArray details = new JsonArray();
        details.add(obj("InitialUsage", amount, "BalanceUsage", amount));
        groups.get(group).get(type).add(obj("UsageCategory", category, "UsageDetails", details));
    }

    /** VerifyVASPlan / VerifyVPBeeComboPlan: a package of the given days, starting now, against the line's plan. */
    private static JsonObject validity(JsonObject l, double days, String prefix) {
        long now = now(), end = now + (long) days * DAY_MS, expiry = parse(str(l, "ExpiryDate"));
        return ok("isSIMPlanValidityLower", expiry < end, "SIMPlanLeftOverDays", Math.max(0, (expiry - now) / DAY_MS),
                prefix + "StartDate", date(now), prefix + "EndDate", date(end), "SIMPlanLastActiveDate", str(l, "ExpiryDate"));
    }

    private static boolean expired(JsonObject line) {
        return parse(str(line, "ExpiryDate")) < now();
    }

    // ---------------------------------------------------------------- FAQ page and address search

    private static String faq() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>FAQ</title></head><body><h2>Frequently asked questions</h2>");
        for (JsonObject q : each(db, "FAQ")) html.append("<h4>").append(str(q, "Q")).append("</h4><p>").append(str(q, "A")).append("</p>");
        return html.append("</body></html>").toString();
    }

    /** The public geocoding search: the seeded addresses whose text contains searchVal. */
    private static JsonObject search(String query) throws IOException {
        String text = "";
        for (String pair : query == null ? new String[0] : query.split("&"))
            if (pair.startsWith("searchVal=")) text = URLDecoder.decode(pair.substring(10), "UTF-8").trim().toUpperCase();
        JsonArray results = new JsonArray();
        for (JsonObject a : each(db, "Addresses"))
            if (!text.isEmpty() && (str(a, "ADDRESS") + " " + str(a, "SEARCHVAL")).toUpperCase().contains(text)) results.add(a);
        return obj("found", results.size(), "totalNumPages", 1, "pageNum", 1, "results", results);
    }

    // ---------------------------------------------------------------- JSON and value helpers

    private static JsonObject envelope(int code, String status, String message) {
        return obj("ControlCode", code, "ControlStatus", status, "ControlMessage", message);
    }

    /** The success envelope plus the given key/value pairs. */
    private static JsonObject ok(Object... pairs) {
        return with(envelope(OK, "Success", "Success"), obj(pairs));
    }

    /** o with the members of more added. */
    private static JsonObject with(JsonObject o, JsonObject more) {
        for (Map.Entry<String, JsonElement> e : more.entrySet()) o.add(e.getKey(), e.getValue());
        return o;
    }

    /** An object of key/value pairs; null values are left out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            String k = (String) pairs[i];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else if (v != null) o.addProperty(k, v.toString());
        }
        return o;
    }

    private static List<JsonObject> each(JsonObject o, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) list.add(e.getAsJsonObject());
        return list;
    }

    private static JsonObject find(JsonArray array, String key, String value) throws Fail {
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value != null && o.has(key) && (value.equals(str(o, key)) || num(o, key) == parseOr(value))) return o;
        }
        throw new Fail(REFUSED, "Not found: " + key + " " + value + ".");
    }

    private static double parseOr(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static double num(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : parseOr(e.getAsString());
    }

    private static boolean bool(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    private static String currency() {
        return str(db, "CurrencySymbol");
    }

    private static String need(String value) throws Fail {
        if (value == null || value.trim().isEmpty()) throw new Fail(REFUSED, "A required field is empty.");
        return value;
    }

    private static boolean same(String a, String b) {
        return a != null && a.equals(b);
    }

    private static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** Numbers match when their digits match, with or without the country code. */
    private static boolean sameNumber(String a, String b) {
        String x = digits(a), y = digits(b);
        return !x.isEmpty() && (x.equals(y) || Math.min(x.length(), y.length()) >= 8 && (x.endsWith(y) || y.endsWith(x)));
    }

    private static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** The real clock (new Date(), read in the JDK, outside any clock that Robolectric may shadow). */
    private static long now() {
        return new Date().getTime();
    }

    /** The app's server date format (pp.library.DateTime.serverDateTimeFormat), with a 24-hour clock. */
    private static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(new Date(millis));
    }

    private static long parse(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    private static long plusMonths(long millis, int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.add(Calendar.MONTH, months);
        return calendar.getTimeInMillis();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
