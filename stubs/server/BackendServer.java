// Stand-in for the app's own server (http://203.0.113.10:5901, :5909 and the :8086 pages), the OCR service (aip.baidubce.com) and the photo storage (Qiniu), which can't be had: an in-memory backend seeded from seed.json, reached as the JVM's HTTP and HTTPS proxy.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Every request reaches it as a proxy request, so it routes on the URL's path alone, whatever
 * host and port the app named; an https CONNECT is tunnelled to its HTTPS listener, whose
 * certificate (backend.p12, password "changeit") the JVM trusts through javax.net.ssl.trustStore.
 * API calls are answered with {code, message, data}: 0 success, 500 an error message,
 * 501 not signed in, 502 no data. The "token" header names the driver.
 */
public class BackendServer {

    private static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    private static final String VIN_CHARS = "0123456789ABCDEFGHJKLMNPRSTUVWXYZ";
    private static final String VIN_VALUES = "012345678912345678123457923456789";

    private static final Set<String> SIGNED_IN = Set.of("gsDriver/detail", "gsDriver/updateDeviceId",
            "gsRepairshopAuth/near", "gsRepairshopAuth/search", "gsRescue/add", "gsRescue/my_rescue_list",
            "gsRescue/cancel_rescue", "gsRescue/wx_pay", "web/gsMoment/list", "web/gsMoment/add", "web/gsLike/add",
            "web/gsLike/delete", "web/gsComment/add", "gsFreight/list", "gsRecruitmentPosition/list", "gsGarage/getQiNiuYunToken");

    private static final String PHOTO_HOST = "static.photos.example", UPLOAD_HOST = "upload.qiniup.com";
    private static final char[] KEYSTORE_PASSWORD = "changeit".toCharArray();

    private final ServerSocket proxy;
    private final HttpServer http;
    private final HttpsServer https;
    private final JsonObject seed;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, byte[]> photos = new HashMap<>();
    private final List<JsonObject> drivers, shops, orders, freights, positions, moments, likes, comments;
    private final byte[] apk;
    private int nextId = 1000;

    private BackendServer(int port) throws IOException {
        seed = JsonParser.parseString(new String(read("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        drivers = list("drivers");
        shops = list("shops");
        orders = list("orders");
        freights = list("freights");
        positions = list("positions");
        moments = list("moments");
        likes = list("likes");
        comments = list("comments");
        for (JsonObject d : drivers) {
            if (d.has("token")) tokens.put(s(d, "token"), s(d, "mobile"));
            d.remove("token");
        }
        for (JsonObject o : orders) {
            JsonArray rows = o.remove("malfunctions").getAsJsonArray();
            BigDecimal total = BigDecimal.ZERO;
            for (JsonElement r : rows) total = total.add(new BigDecimal(s(r.getAsJsonObject(), "price")));
            o.addProperty("malfunctionCategory", rows.toString());
            o.addProperty("price", total.stripTrailingZeros().toPlainString());
            putGarage(o, s(o, "garageId"));
        }
        apk = new byte[seed.getAsJsonObject("build").get("size").getAsInt()];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 7 + (i >> 8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        https.createContext("/", this::handle);
        https.start();
        proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::accept, "backend-proxy");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts a server on port (0 = any free port). */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    public int port() {
        return proxy.getLocalPort();
    }

    public void stop() {
        try {
            proxy.close();
        } catch (IOException e) {
            // Already closed.
        }
        http.stop(0);
        https.stop(0);
    }

    /** The last code sent to mobile by gsSms/send (this server's log is the SMS gateway). */
    public synchronized String lastSmsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("[backend] listening on 127.0.0.1:" + server.port());
    }

    private static byte[] read(String name) throws IOException {
        try (InputStream in = BackendServer.class.getResourceAsStream(name)) {
            if (in != null) return in.readAllBytes();
        }
        return Files.readAllBytes(Paths.get("stubs/server", name));
    }

    private static SSLContext sslContext() throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(new ByteArrayInputStream(read("backend.p12")), KEYSTORE_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(keys, KEYSTORE_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            return context;
        } catch (java.security.GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private void accept() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                Thread relay = new Thread(() -> relay(client), "backend-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** A CONNECT is answered and its tunnel joined to the HTTPS listener; any other request goes to the HTTP listener as it came. */
    private void relay(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            in.mark(8192);
            StringBuilder head = new StringBuilder();
            while (!head.toString().endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b == -1) return;
                head.append((char) b);
            }
            boolean connect = head.toString().startsWith("CONNECT ");
            if (!connect) in.reset();
            try (Socket inner = new Socket("127.0.0.1", (connect ? https : http).getAddress().getPort())) {
                if (connect) c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                Thread up = new Thread(() -> {
                    try {
                        in.transferTo(inner.getOutputStream());
                        inner.shutdownOutput();
                    } catch (IOException e) {
                        // The other side has gone.
                    }
                }, "backend-relay-up");
                up.setDaemon(true);
                up.start();
                inner.getInputStream().transferTo(c.getOutputStream());
            }
        } catch (IOException e) {
            // The client or the listener has gone.
        }
    }

    private List<JsonObject> list(String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        JsonObject page = seed.getAsJsonObject("pages").getAsJsonObject(path);
        if (PHOTO_HOST.equals(ex.getRequestURI().getHost())) {
            byte[] photo = photos.get(path.substring(1));
            if (photo == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else send(ex, 200, "image/jpeg", photo);
        } else if (path.equals("/oauth/2.0/token")) {
            // The token is issued without reading the request, whereas Baidu's token endpoint
            // checks the client_id and client_secret and answers wrong ones with an error instead
            // of an access_token.
            JsonObject r = new JsonObject();
            r.addProperty("access_token", hex(16));
            r.addProperty("expires_in", 2592000);
            sendJson(ex, 200, r);
        } else if (path.equals("/rest/2.0/ocr/v1/vin_code")) {
            // No access_token is checked here, whereas Baidu's OCR endpoints refuse a request
            // whose access_token is missing or not valid.
            sendJson(ex, 200, ocrVin(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        } else if (path.equals("/v2/query")) {
            // Every query gets the same answer, whatever access key and bucket it names, whereas
            // Qiniu answers with the upload domains of the bucket's own region.
            sendJson(ex, 200, uploadZone());
        } else if (UPLOAD_HOST.equals(ex.getRequestURI().getHost())) {
            upload(ex);
        } else if (path.equals(URI.create(s(seed.getAsJsonObject("build"), "url")).getPath())) {
            send(ex, 200, "application/vnd.android.package-archive", apk);
        } else if (page != null) {
            String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + s(page, "title")
                    + "</title></head><body><h1>" + s(page, "title") + "</h1><p>" + s(page, "body") + "</p></body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        } else {
            String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
            JsonObject body = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
            JsonObject reply;
            try {
                reply = answer(path.substring(1), body, driverOf(ex.getRequestHeaders().getFirst("token")));
            } catch (RuntimeException e) {
                reply = reply(500, e.toString(), null);
            }
            if (reply == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            else sendJson(ex, 200, reply);
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject answer(String path, JsonObject b, JsonObject d) {
        switch (path) {
            case "gsSms/send": {
                String mobile = s(b, "mobile");
                if (!mobile.matches("\\d{11}")) return fail("请输入正确的手机号");
                String code = String.format("%06d", random.nextInt(1_000_000));
                smsCodes.put(mobile, code);
                System.out.println("[SMS] " + mobile + " 验证码: " + code);
                return ok(null);
            }
            case "gsDriver/login": {
                String mobile = s(b, "mobile");
                if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(s(b, "smsCode"))) return fail("验证码错误");
                JsonObject driver = byMobile(mobile);
                if (driver == null) return reply(502, "该手机号未注册", null);
                smsCodes.remove(mobile);
                return ok(session(driver));
            }
            case "gsDriver/register": {
                String mobile = s(b, "mobile");
                if (mobile.isEmpty() || s(b, "realName").isEmpty() || s(b, "carNo").isEmpty()) return fail("请填写完整的注册信息");
                if (byMobile(mobile) != null) return fail("该手机号已注册");
                JsonObject driver = new JsonObject();
                driver.addProperty("driverId", id());
                for (String k : new String[]{"mobile", "realName", "carNo", "carType", "vinCode", "deviceId", "userFrom", "referrerGarageNo"})
                    driver.addProperty(k, s(b, k));
                driver.addProperty("headImage", "");
                drivers.add(driver);
                return ok(session(driver));
            }
            case "gsDriverVersion/getVersionInfo": {
                JsonObject r = new JsonObject();
                r.add("version", seed.getAsJsonObject("build").get("version"));
                r.add("url", seed.getAsJsonObject("build").get("url"));
                return ok(r);
            }
            case "web/gsRescue/vinCode":
                return vin(s(b, "vinCode").trim().toUpperCase());
        }
        if (d == null) return SIGNED_IN.contains(path) ? reply(501, "请先登录", null) : null;
        String mobile = s(d, "mobile");
        switch (path) {
            case "gsDriver/detail":
                return ok(driverView(d));
            case "gsDriver/updateDeviceId":
                d.addProperty("deviceId", s(b, "registrationId"));
                return ok(null);
            case "gsRepairshopAuth/near":
                return ok(toArray(withDistance(b, shops), x -> x));
            case "gsRepairshopAuth/search": {
                String name = s(b, "garageName");
                List<JsonObject> found = shops.stream().filter(x -> s(x, "repairShopName").contains(name)).collect(Collectors.toList());
                return ok(toArray(withDistance(b, found), x -> {
                    JsonObject r = x.deepCopy();
                    r.add("garageName", r.remove("repairShopName"));
                    return r;
                }));
            }
            case "gsRescue/add": {
                JsonObject o = new JsonObject();
                String id = id();
                o.addProperty("rescueId", id);
                o.addProperty("code", "JY" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
                o.addProperty("mobile", mobile);
                o.addProperty("status", "1");
                for (String k : new String[]{"address", "cityCode", "latitude", "longitude", "rescueReason", "garageId"})
                    o.addProperty(k, s(b, k));
                putGarage(o, s(b, "garageId"));
                o.addProperty("price", "");
                o.addProperty("malfunctionCategory", "");
                o.addProperty("createTime", now());
                orders.add(o);
                return ok(orderView(o));
            }
            case "gsRescue/my_rescue_list": {
                String status = s(b, "statusCode");
                List<JsonObject> mine = orders.stream()
                        .filter(o -> s(o, "mobile").equals(mobile) && (status.isEmpty() || s(o, "status").equals(status)))
                        .sorted(Comparator.comparing((JsonObject o) -> s(o, "createTime")).reversed())
                        .collect(Collectors.toList());
                return ok(toArray(page(mine, b), this::orderView));
            }
            case "gsRescue/cancel_rescue": {
                JsonObject o = find(orders, x -> s(x, "rescueId").equals(s(b, "rescueId")) && s(x, "mobile").equals(mobile));
                if (o == null) return fail("订单不存在");
                if (!s(o, "status").equals("1")) return fail("订单已受理，无法取消");
                o.addProperty("status", "6");
                o.addProperty("cancelReason", s(b, "cancelReason"));
                return ok(orderView(o));
            }
            case "gsRescue/wx_pay": {
                JsonObject o = find(orders, x -> s(x, "code").equals(s(b, "code")) && s(x, "mobile").equals(mobile));
                if (o == null) return fail("订单不存在");
                if (!s(o, "status").equals("4")) return fail("该订单当前无需支付");
                return ok(payRequest());
            }
            case "web/gsMoment/list": {
                String viewer = s(b, "userId").isEmpty() ? mobile : s(b, "userId");
                List<JsonObject> all = moments.stream()
                        .sorted(Comparator.comparing((JsonObject m) -> s(m, "createTime")).thenComparing(m -> Integer.parseInt(s(m, "momentId"))).reversed())
                        .collect(Collectors.toList());
                return ok(toArray(page(all, b), m -> momentView(m, viewer)));
            }
            case "web/gsMoment/add": {
                JsonArray images = b.has("list") ? b.getAsJsonArray("list") : new JsonArray();
                if (s(b, "content").isEmpty() && images.size() == 0) return fail("内容不能为空");
                JsonObject m = b.deepCopy();
                m.addProperty("momentId", id());
                m.addProperty("userId", s(b, "userId").isEmpty() ? mobile : s(b, "userId"));
                m.addProperty("createTime", now());
                m.add("list", images);
                moments.add(m);
                return ok(momentView(m, s(m, "userId")));
            }
            case "web/gsLike/add": {
                String momentId = s(b, "momentId");
                String user = s(b, "userId").isEmpty() ? mobile : s(b, "userId");
                if (find(moments, m -> s(m, "momentId").equals(momentId)) == null) return fail("动态不存在");
                JsonObject like = find(likes, l -> s(l, "momentId").equals(momentId) && s(l, "userId").equals(user));
                if (like == null) {
                    like = new JsonObject();
                    like.addProperty("likeId", id());
                    like.addProperty("momentId", momentId);
                    like.addProperty("userId", user);
                    likes.add(like);
                }
                return ok(likeResult("1", s(like, "likeId"), momentId));
            }
            case "web/gsLike/delete": {
                JsonObject like = find(likes, l -> s(l, "likeId").equals(s(b, "likeId")));
                if (like == null) return fail("未找到该点赞");
                likes.remove(like);
                return ok(likeResult("0", "", s(like, "momentId")));
            }
            case "web/gsComment/add": {
                if (find(moments, m -> s(m, "momentId").equals(s(b, "momentId"))) == null) return fail("动态不存在");
                if (s(b, "content").isEmpty()) return fail("评论内容不能为空");
                JsonObject c = new JsonObject();
                c.addProperty("commentId", id());
                for (String k : new String[]{"momentId", "firstUserId", "secondUserId", "content"}) c.addProperty(k, s(b, k));
                if (s(c, "firstUserId").isEmpty()) c.addProperty("firstUserId", mobile);
                c.addProperty("createTime", now());
                comments.add(c);
                JsonObject r = new JsonObject();
                r.add("commentDto", commentView(c));
                return ok(r);
            }
            case "gsFreight/list":
                return ok(toArray(page(freights, b), x -> x));
            case "gsRecruitmentPosition/list":
                return ok(toArray(page(positions, b), x -> x));
            case "gsGarage/getQiNiuYunToken":
                return ok(new JsonPrimitive(uploadToken()));
        }
        return null;
    }

    // ---- answers ----

    private JsonObject session(JsonObject driver) {
        String token = hex(16);
        tokens.put(token, s(driver, "mobile"));
        JsonObject r = driverView(driver);
        r.addProperty("token", token);
        return r;
    }

    private JsonObject driverView(JsonObject d) {
        JsonObject r = d.deepCopy();
        r.addProperty("userName", s(d, "mobile"));
        return r;
    }

    /** Maker from the VIN's first three characters, model year from the tenth; 502 unless it is a valid 17-character VIN. */
    private JsonObject vin(String v) {
        int yearIndex = v.length() == 17 ? YEAR_CODES.indexOf(v.charAt(9)) : -1;
        if (!v.matches("[A-HJ-NPR-Z0-9]{17}") || yearIndex < 0 || checkDigit(v) != v.charAt(8))
            return reply(502, "未查询到该VIN的车辆信息", null);
        int year = 1980 + yearIndex;
        int latest = Integer.parseInt(new SimpleDateFormat("yyyy").format(new Date())) + 1;
        while (year + 30 <= latest) year += 30;
        JsonElement maker = seed.getAsJsonObject("wmi").get(v.substring(0, 3));
        JsonElement country = seed.getAsJsonObject("regions").get(v.substring(0, 1));
        JsonObject r = new JsonObject();
        r.addProperty("vin", v);
        r.addProperty("maker", maker != null ? maker.getAsString() : "未知厂商(" + v.substring(0, 3) + ")");
        r.addProperty("country", country != null ? country.getAsString() : "未知");
        r.addProperty("modelYear", String.valueOf(year));
        return ok(r);
    }

    private static char checkDigit(String v) {
        int[] weights = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (VIN_VALUES.charAt(VIN_CHARS.indexOf(v.charAt(i))) - '0') * weights[i];
        return sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
    }

    /** Shops with their distance in metres from the body's latitude/longitude, nearest first. */
    private List<JsonObject> withDistance(JsonObject b, List<JsonObject> list) {
        double lat, lon;
        try {
            lat = Double.parseDouble(s(b, "latitude"));
            lon = Double.parseDouble(s(b, "longitude"));
        } catch (NumberFormatException e) {
            return list;
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject shop : list) {
            JsonObject r = shop.deepCopy();
            r.addProperty("distance", String.valueOf(Math.round(haversine(lat, lon,
                    Double.parseDouble(s(shop, "latitude")), Double.parseDouble(s(shop, "longitude"))))));
            out.add(r);
        }
        out.sort(Comparator.comparingLong(r -> Long.parseLong(s(r, "distance"))));
        return out;
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private void putGarage(JsonObject order, String garageId) {
        JsonObject shop = find(shops, x -> s(x, "authId").equals(garageId));
        order.addProperty("garageName", shop == null ? "" : s(shop, "repairShopName"));
        order.addProperty("garageContacts", shop == null ? "" : s(shop, "contactPeople") + " " + s(shop, "contactTel"));
    }

    private JsonObject orderView(JsonObject o) {
        JsonObject r = o.deepCopy();
        JsonElement name = seed.getAsJsonObject("statusNames").get(s(o, "status"));
        r.addProperty("statusName", name == null ? s(o, "status") : name.getAsString());
        return r;
    }

    private JsonObject momentView(JsonObject m, String viewer) {
        String momentId = s(m, "momentId");
        JsonObject author = byMobile(s(m, "userId"));
        JsonObject mine = find(likes, l -> s(l, "momentId").equals(momentId) && s(l, "userId").equals(viewer));
        JsonArray commentList = toArray(comments.stream().filter(c -> s(c, "momentId").equals(momentId))
                .sorted(Comparator.comparing(c -> s(c, "createTime"))).collect(Collectors.toList()), this::commentView);
        JsonObject r = m.deepCopy();
        r.addProperty("realName", name(s(m, "userId")));
        r.addProperty("headImage", author == null ? "" : s(author, "headImage"));
        r.addProperty("likeFlag", mine == null ? "0" : "1");
        r.addProperty("likeId", mine == null ? "" : s(mine, "likeId"));
        r.addProperty("likeCount", String.valueOf(likes.stream().filter(l -> s(l, "momentId").equals(momentId)).count()));
        r.addProperty("commentCount", String.valueOf(commentList.size()));
        if (!r.has("list")) r.add("list", new JsonArray());
        r.add("commentList", commentList);
        return r;
    }

    private JsonObject commentView(JsonObject c) {
        JsonObject r = c.deepCopy();
        r.addProperty("firstUserName", name(s(c, "firstUserId")));
        r.addProperty("secondUserName", s(c, "secondUserId").isEmpty() ? "" : name(s(c, "secondUserId")));
        return r;
    }

    private JsonObject likeResult(String flag, String likeId, String momentId) {
        JsonObject r = new JsonObject();
        r.addProperty("likeFlag", flag);
        r.addProperty("likeId", likeId);
        r.addProperty("likeCount", String.valueOf(likes.stream().filter(l -> s(l, "momentId").equals(momentId)).count()));
        return r;
    }

    /** The WeChat app-pay request: the fields PayReq takes, signed with MD5 over the sorted fields and the pay key. */
    private JsonObject payRequest() {
        JsonObject pay = seed.getAsJsonObject("wxpay");
        Map<String, String> p = new TreeMap<>();
        p.put("appid", s(pay, "appid"));
        p.put("partnerid", s(pay, "partnerid"));
        // The prepay id is made up here, whereas with WeChat Pay it is issued by the unified order
        // API. WeChat is never contacted, so WeChat has no record of this id.
        p.put("prepayid", "wx" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + hex(8));
        p.put("package", "Sign=WXPay");
        p.put("noncestr", hex(16));
        p.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = p.entrySet().stream().map(e -> e.getKey() + "=" + e.getValue()).collect(Collectors.joining("&"));
        JsonObject r = new JsonObject();
        p.forEach(r::addProperty);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((signed + "&key=" + s(pay, "key")).getBytes(StandardCharsets.UTF_8));
            r.addProperty("sign", hexOf(md5).toUpperCase());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return r;
    }

    /** A Qiniu upload token: accessKey:urlsafe(HMAC-SHA1(secretKey, policy)):urlsafe(policy), valid one hour. */
    private String uploadToken() {
        JsonObject q = seed.getAsJsonObject("qiniu");
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", s(q, "bucket"));
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        return s(q, "accessKey") + ":" + sign(encoded) + ":" + encoded;
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(s(seed.getAsJsonObject("qiniu"), "secretKey").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The storage's zone query: every kind of upload domain is the one upload host. */
    private static JsonObject uploadZone() {
        JsonObject domains = new JsonObject();
        JsonArray main = new JsonArray();
        main.add(UPLOAD_HOST);
        domains.add("main", main);
        domains.add("backup", new JsonArray());
        JsonObject up = new JsonObject();
        for (String kind : new String[]{"acc", "src", "old_acc", "old_src"}) up.add(kind, domains);
        JsonObject r = new JsonObject();
        r.addProperty("ttl", 86400);
        r.add("up", up);
        return r;
    }

    /** A form upload (multipart: token, key, file): stored under its key when the token is one this server signed and still valid. */
    private void upload(HttpExchange ex) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
        Map<String, byte[]> form = new HashMap<>();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? body.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
            if (name.find()) form.put(name.group(1), part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
        String[] token = new String(form.getOrDefault("token", new byte[0]), StandardCharsets.UTF_8).split(":");
        JsonObject policy = token.length == 3 && token[1].equals(sign(token[2]))
                ? JsonParser.parseString(new String(Base64.getUrlDecoder().decode(token[2]), StandardCharsets.UTF_8)).getAsJsonObject() : null;
        JsonObject r = new JsonObject();
        if (policy == null || policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000
                || !s(policy, "scope").split(":")[0].equals(s(seed.getAsJsonObject("qiniu"), "bucket")) || !form.containsKey("file")) {
            r.addProperty("error", "bad token");
            sendJson(ex, 401, r);
            return;
        }
        // A missing key field stores the file under the empty key, whereas Qiniu names a file
        // uploaded without a key after its hash.
        String key = new String(form.getOrDefault("key", new byte[0]), StandardCharsets.UTF_8);
        // An existing key is simply overwritten. Under a token whose scope is the bucket alone,
        // Qiniu refuses to replace a key with different content and answers code 614.
        photos.put(key, form.get("file"));
        r.addProperty("key", key);
        // The single-block form is used for files of every size, whereas Qiniu hashes a file over
        // 4 MB block by block and marks it with 0x96 instead.
        r.addProperty("hash", etag(form.get("file")));
        sendJson(ex, 200, r);
    }

    /** The storage's hash of a file under 4 MB: urlsafe base64 of 0x16 and its SHA-1. */
    private static String etag(byte[] file) {
        try {
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(file);
            byte[] tagged = new byte[sha1.length + 1];
            tagged[0] = 0x16;
            System.arraycopy(sha1, 0, tagged, 1, sha1.length);
            return Base64.getUrlEncoder().encodeToString(tagged);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The OCR service's VIN answer to the form (image=URL-encoded Base64): the VIN that the photo's barcode holds, or no words. */
    private static JsonObject ocrVin(String form) {
        String vin = "";
        for (String field : form.split("&")) {
            // The VIN is taken from a barcode in the photo, whereas Baidu's VIN recognition reads
            // the printed characters. A photo of a VIN plate with no barcode therefore gives no
            // words here.
            if (field.startsWith("image=")) vin = readBarcode(Base64.getMimeDecoder().decode(URLDecoder.decode(field.substring(6), StandardCharsets.UTF_8)));
        }
        JsonArray words = new JsonArray();
        if (vin.matches("[A-HJ-NPR-Z0-9]{17}")) {
            JsonObject w = new JsonObject();
            w.addProperty("words", vin);
            words.add(w);
        }
        // Baidu's OCR answers also carry a log_id, which this answer leaves out.
        JsonObject r = new JsonObject();
        r.add("words_result", words);
        r.addProperty("words_result_num", words.size());
        return r;
    }

    /** The text of the barcode in the picture, or "" when it holds none that reads. */
    private static String readBarcode(byte[] picture) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(picture));
            if (image == null) return "";
            int w = image.getWidth(), h = image.getHeight();
            RGBLuminanceSource source = new RGBLuminanceSource(w, h, image.getRGB(0, 0, w, h, null, 0, w));
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source)), Map.of(DecodeHintType.TRY_HARDER, true)).getText();
        } catch (IOException | NotFoundException e) {
            return "";
        }
    }

    // ---- helpers ----

    private JsonObject driverOf(String token) {
        String mobile = token == null ? null : tokens.get(token);
        return mobile == null ? null : byMobile(mobile);
    }

    private JsonObject byMobile(String mobile) {
        return find(drivers, d -> s(d, "mobile").equals(mobile));
    }

    private String name(String mobile) {
        JsonObject d = byMobile(mobile);
        return d == null ? mobile : s(d, "realName");
    }

    private static JsonObject find(List<JsonObject> list, Predicate<JsonObject> test) {
        return list.stream().filter(test).findFirst().orElse(null);
    }

    /** pageNo from 1 (0 counts as 1); pageSize missing or 0 gives everything. */
    private static List<JsonObject> page(List<JsonObject> list, JsonObject b) {
        int no = s(b, "pageNo").isEmpty() ? 1 : Math.max(Integer.parseInt(s(b, "pageNo")), 1);
        int size = s(b, "pageSize").isEmpty() ? 0 : Integer.parseInt(s(b, "pageSize"));
        if (size <= 0) return list;
        int from = Math.min((no - 1) * size, list.size());
        return list.subList(from, Math.min(from + size, list.size()));
    }

    private static JsonArray toArray(List<JsonObject> list, java.util.function.Function<JsonObject, JsonObject> view) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(view.apply(o));
        return a;
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String id() {
        return String.valueOf(nextId++);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hexOf(b);
    }

    private static String hexOf(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte x : bytes) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static JsonObject ok(JsonElement data) {
        return reply(0, "success", data);
    }

    private static JsonObject fail(String message) {
        return reply(500, message, null);
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("message", message);
        r.add("data", data == null ? JsonNull.INSTANCE : data);
        return r;
    }
}
