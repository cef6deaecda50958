/*
 * Stand-in for the app's own server (its freeSMSApp/ and RechargeApp/ endpoints), which cannot be
 * had here. It keeps its state in memory and prints to its log what the real one would send out:
 * the OTP SMS, the free SMS and the recharge order.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppServer {

    /** What a friend's join pays into the inviting user's wallet. */
    public static final int INVITE_REWARD = 10;

    /** Every line the server has printed, oldest first. */
    public final List<String> log = new ArrayList<>();

    private final HttpServer http;
    private final Random random = new Random();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<String, String> inviteIds = new HashMap<>();
    /** Per user number: transactions as {title, date, amount, "YES" for a credit or "NO"}. */
    private final Map<String, List<String[]>> wallets = new HashMap<>();
    /** Per user number: friends who joined with the user's code, as {number, date}. */
    private final Map<String, List<String[]>> invites = new HashMap<>();

    public AppServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static void main(String[] args) throws IOException {
        AppServer server = new AppServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.log("listening on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer = answer(exchange.getRequestURI().getPath(),
                parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        byte[] body = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** The answer to one form post, or null for a path the server does not have. */
    public synchronized String answer(String path, Map<String, String> form) {
        String number = form.get("number");
        switch (path) {
            case "/freeSMSApp/SMSverification.php": {
                String otp = String.format("%06d", random.nextInt(1000000));
                otps.put(number, otp);
                log("OTP SMS to " + number + ": " + otp);
                return "SUCCESS";
            }
            case "/freeSMSApp/PINverification.php": {
                String otp = otps.get(number);
                if (otp == null || !otp.equals(form.get("pin"))) {
                    return "wrong";
                }
                otps.remove(number);
                if (!inviteIds.containsKey(number)) {
                    inviteIds.put(number, String.format("FS%06d", random.nextInt(1000000)));
                }
                return "SUCCESS," + inviteIds.get(number);
            }
            case "/freeSMSApp/sendSMS.php":
                log("SMS to " + number + ": " + form.get("message"));
                return "Message sent to " + number;
            case "/RechargeApp/referral.php":
                return join(form.get("invite"), number);
            case "/RechargeApp/getWallet.php":
                return walletJson(number);
            case "/RechargeApp/getInvites.php":
                return invitesJson(number);
            case "/RechargeApp/rechargeMobile.php":
                return recharge(number, form.get("amount"), form.get("rnumber"));
            default:
                return null;
        }
    }

    /** A friend joins with an invite code: the code's owner is credited. Stands in for the store's referral. */
    private String join(String inviteId, String friend) {
        for (Map.Entry<String, String> user : inviteIds.entrySet()) {
            if (user.getValue().equals(inviteId)) {
                String date = now();
                invites.computeIfAbsent(user.getKey(), k -> new ArrayList<>()).add(new String[] {friend, date});
                transactions(user.getKey()).add(new String[] {"Invite reward: " + friend, date,
                        String.valueOf(INVITE_REWARD), "YES"});
                return "SUCCESS";
            }
        }
        return "ERROR";
    }

    private String recharge(String number, String amountText, String rechargeNumber) {
        int amount;
        try {
            amount = Integer.parseInt(amountText);
        } catch (NumberFormatException e) {
            return "ERROR";
        }
        if (amount <= 0 || amount > balance(number)) {
            return "ERROR";
        }
        transactions(number).add(new String[] {"Recharge of " + rechargeNumber, now(), String.valueOf(amount), "NO"});
        log("Recharge order: " + amount + " to " + rechargeNumber);
        return "Recharge of " + amount + " done for " + rechargeNumber;
    }

    private int balance(String number) {
        int total = 0;
        for (String[] t : transactions(number)) {
            total += t[3].equals("YES") ? Integer.parseInt(t[2]) : -Integer.parseInt(t[2]);
        }
        return total;
    }

    private List<String[]> transactions(String number) {
        return wallets.computeIfAbsent(number, k -> new ArrayList<>());
    }

    /** [[{title, date, amount, credit}, ...]] */
    private String walletJson(String number) {
        List<String> rows = new ArrayList<>();
        for (String[] t : transactions(number)) {
            rows.add(object("title", t[0], "date", t[1], "amount", t[2], "credit", t[3]));
        }
        return "[[" + String.join(",", rows) + "]]";
    }

    /** [[{from, why, time, price}, ..., {why: "total"}]]; empty when nobody has joined. */
    private String invitesJson(String number) {
        List<String> rows = new ArrayList<>();
        List<String[]> friends = invites.getOrDefault(number, new ArrayList<>());
        for (String[] friend : friends) {
            rows.add(object("from", friend[0], "why", "joined", "time", friend[1], "price", String.valueOf(INVITE_REWARD)));
        }
        if (!friends.isEmpty()) {
            rows.add(object("from", number, "why", "total", "time", "", "price",
                    String.valueOf(friends.size() * INVITE_REWARD)));
        }
        return "[[" + String.join(",", rows) + "]]";
    }

    private static String object(String... keysAndValues) {
        List<String> fields = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            fields.add(quote(keysAndValues[i]) + ":" + quote(keysAndValues[i + 1]));
        }
        return "{" + String.join(",", fields) + "}";
    }

    private static String quote(String text) {
        return "\"" + String.valueOf(text).replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static String now() {
        return new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date());
    }

    private synchronized void log(String line) {
        log.add(line);
        System.out.println("[server] " + line);
    }
}
