// Backend stand-in for the app's tests and runs (not part of the app): the in-memory state of the
// stand-in server (users, sessions, SMS codes, slider images, points, addresses, shop orders,
// coupons, bank cards, messages, red dots, leasing orders and repayment plans) and its loading
// from stubs/backend/seed.json. Tests read it through BackendServer.store(); all fields are plain.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class Store {
    public static class User {
        public String id, mobile, password, username, nickname = "", signature = "", avatar = "", birth = "", gender = "";
        public int points;
        public String lastLoginDay, lastShareDay;   // yyyy-MM-dd of the last daily-login / share reward
        public boolean consulted;                   // first-consultation reward already given
        public int orderDot;                        // red dots: order count, review, repayment
        public boolean reviewDot, repaymentDot;
        public String newPersonCodeId;              // coupon code given by completePwd
        public final Map<String, String> social = new LinkedHashMap<>(); // loginPluginId -> uniqueId
        public final List<PointsEntry> pointsEntries = new ArrayList<>();
        public final List<Address> addresses = new ArrayList<>();
        public final List<BankCard> cards = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<ShopOrder> shopOrders = new ArrayList<>();
        public final List<LeaseOrder> orders = new ArrayList<>();
        public final List<JSONObject> uploads = new ArrayList<>();
    }
    public static class PointsEntry { public String memo; public int amount; public long time; }
    public static class Address { public String id, consignee, mobile, provinceId, provinceName, cityId, cityName, countyId, countyName, address; }
    public static class BankCard { public String id, userName, cardNo, openBank, openBankAddress; }
    public static class Message { public String id, messageType, messageInfo; public long createTime; public boolean read; }
    public static class ShopOrder {
        public String id, orderCode, status, goodsId, goodsName, goodsImage, describe, consignee, mobile,
                provinceName, cityName, countyName, address, shippingMethodName, shippingMethodCode;
        public int points; public long createTime;
    }
    public static class LeaseOrder {
        public String id, status, carId, carShowName, carImage, firstTotal, marginTotal, serviceTotal, planAmount,
                schemaLimit, lastPayment, tradeCode, tbContractNo, supplyCode, channelId, customerName;
        public boolean contract;
        public long createTime, paymentTime;   // paymentTime 0 = not paid yet
        public final List<Term> plan = new ArrayList<>();
    }
    /** One repayment term: state "0" unpaid, "1" paid, "2" overdue; date yyyy-MM-dd. */
    public static class Term { public int term; public String date, amount, state; }
    public static class Goods { public String id, name, describe, image; public int integralValue, stock; }
    public static class Car {
        public String id, brandId, name, listImage, commodityPrice, zeroFirstPayment;
        public List<String> sellings = new ArrayList<>(), cityIds = new ArrayList<>();
        public JSONObject financial;   // null = no financing case
    }
    public static class Coupon {
        public String id, showName, amount, introduction;
        public long begin, end;
        public List<String> cityCodes = new ArrayList<>(), carIds = new ArrayList<>(); // empty = all
        public int total, perUser; public boolean newUser;
    }
    public static class CouponCode { public String id, couponId, code, userId; public boolean used; public long receivedAt; }
    public static class Channel { public String id, name, address, cityId, lat, lng, bdLat, bdLng; }
    public static class Sms { public String code; public long sentAt; public boolean used; }
    public static class Slider { public int gapX, gapY; public long createdAt; public boolean used; }

    // ---- state ----
    public final List<User> users = new ArrayList<>();
    public final List<Goods> goods = new ArrayList<>();
    public final List<Car> cars = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<CouponCode> couponCodes = new ArrayList<>();
    public final List<Channel> channels = new ArrayList<>();
    public final List<JSONObject> consultations = new ArrayList<>();
    public final Map<String, String> sessions = new HashMap<>();          // token -> user id
    public final Map<String, JSONObject> socialSessions = new HashMap<>(); // token -> WeChat info not bound yet
    public final Map<String, Sms> sms = new HashMap<>();                   // mobile#type -> live code
    public final Map<String, String> lastSms = new HashMap<>();            // mobile#type -> last code sent
    public final Map<String, Slider> sliders = new HashMap<>();            // mobile -> last slider image
    public final Map<String, String> tkCookies = new HashMap<>();          // cookie key -> value (/member/tk)
    public final Map<String, byte[]> files = new HashMap<>();              // uploaded files by URL path
    public JSONArray cities; public int citiesVersion;
    public JSONObject dictionary, appVersion, monthSuggest;
    public JSONArray banners, selectBanners, brands;
    /** Added to the wall clock: tests may move time forward (e.g. a day) to test daily rewards. */
    public long clockOffsetMillis;

    private final Random random = new SecureRandom();
    private int idSeq;
    private String seedText;

    public Store() { reset(); }

    // ---- helpers tests may use ----
    public User user(String mobile) { for (User u : users) if (u.mobile.equals(mobile)) return u; return null; }
    public User userById(String id) { for (User u : users) if (u.id.equals(id)) return u; return null; }
    public Goods goods(String id) { for (Goods g : goods) if (g.id.equals(id)) return g; return null; }
    public Car car(String id) { for (Car c : cars) if (c.id.equals(id)) return c; return null; }
    public Coupon coupon(String id) { for (Coupon c : coupons) if (c.id.equals(id)) return c; return null; }
    public CouponCode couponCode(String id) { for (CouponCode c : couponCodes) if (c.id.equals(id)) return c; return null; }
    public Channel channel(String id) { for (Channel c : channels) if (c.id.equals(id)) return c; return null; }
    public List<CouponCode> couponCodesOf(User u) {
        List<CouponCode> out = new ArrayList<>();
        for (CouponCode c : couponCodes) if (c.userId.equals(u.id)) out.add(c);
        return out;
    }
    public User userBySession(String token) {
        String id = token == null ? null : sessions.get(token.trim());
        return id == null ? null : userById(id);
    }

    public long now() { return System.currentTimeMillis() + clockOffsetMillis; }
    public String today() { return LocalDate.ofInstant(Instant.ofEpochMilli(now()), ZoneId.systemDefault()).toString(); }
    public static String time(long ms) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(ms), ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
    public String newId() { return String.valueOf(++idSeq); }
    public String newToken() { return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong()); }
    public int randomInt(int bound) { return random.nextInt(bound); }
    public String randomCode(int len, String alphabet) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    public String newSession(User u) { String t = newToken(); sessions.put(t, u.id); return t; }
    public void dropSessions(User u) { sessions.values().removeIf(id -> id.equals(u.id)); }

    /** Changes a user's points and records a points entry (amount may be negative). */
    public void addPoints(User u, int amount, String memo) {
        u.points += amount;
        PointsEntry e = new PointsEntry(); e.memo = memo; e.amount = amount; e.time = now();
        u.pointsEntries.add(e);
    }

    public CouponCode giveCoupon(User u, Coupon c) {
        CouponCode cc = new CouponCode();
        cc.id = newId(); cc.couponId = c.id; cc.userId = u.id; cc.receivedAt = now();
        cc.code = randomCode(16, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789");
        couponCodes.add(cc);
        return cc;
    }
    public int issued(Coupon c) { int n = 0; for (CouponCode cc : couponCodes) if (cc.couponId.equals(c.id)) n++; return n; }

    /** Finds a province, city or county node of the city tree by id: [province, city, county] (trailing nulls). */
    public JSONObject[] cityPath(String provinceId, String cityId, String countyId) {
        for (Object p : cities) {
            JSONObject prov = (JSONObject) p;
            if (!prov.getString("id").equals(provinceId)) continue;
            for (Object c : kids(prov)) {
                JSONObject city = (JSONObject) c;
                if (!city.getString("id").equals(cityId)) continue;
                for (Object k : kids(city)) {
                    JSONObject county = (JSONObject) k;
                    if (county.getString("id").equals(countyId)) return new JSONObject[]{prov, city, county};
                }
                return new JSONObject[]{prov, city, null};
            }
            return new JSONObject[]{prov, null, null};
        }
        return new JSONObject[]{null, null, null};
    }
    public static JSONArray kids(JSONObject node) { JSONArray a = node.getJSONArray("children"); return a == null ? new JSONArray() : a; }

    public Address newAddress(String provinceId, String cityId, String countyId) {
        JSONObject[] p = cityPath(provinceId, cityId, countyId);
        if (p[2] == null) return null;
        Address a = new Address();
        a.provinceId = provinceId; a.provinceName = p[0].getString("name");
        a.cityId = cityId; a.cityName = p[1].getString("name");
        a.countyId = countyId; a.countyName = p[2].getString("name");
        return a;
    }

    // ---- seed ----
    /** Restores the seed state: everything made since (users, sessions, codes, files...) is dropped. */
    public synchronized void reset() {
        if (seedText == null) seedText = readSeed();
        users.clear(); goods.clear(); cars.clear(); coupons.clear(); couponCodes.clear(); channels.clear();
        consultations.clear(); sessions.clear(); socialSessions.clear(); sms.clear(); lastSms.clear();
        sliders.clear(); tkCookies.clear(); files.clear();
        clockOffsetMillis = 0; idSeq = 90000;
        JSONObject s = JSON.parseObject(seedText, Feature.OrderedField);
        long now = now();
        appVersion = s.getJSONObject("appVersion");
        dictionary = s.getJSONObject("dictionary");
        cities = s.getJSONArray("cities");
        citiesVersion = s.getIntValue("citiesVersion");
        brands = s.getJSONArray("brands");
        banners = s.getJSONArray("banners");
        selectBanners = s.getJSONArray("selectBanners");
        monthSuggest = s.getJSONObject("monthSuggest");
        for (Object o : s.getJSONArray("cars")) {
            JSONObject j = (JSONObject) o; Car c = new Car();
            c.id = j.getString("id"); c.brandId = j.getString("brandId"); c.name = j.getString("name");
            c.listImage = j.getString("listImage"); c.commodityPrice = j.getString("commodityPrice");
            c.zeroFirstPayment = j.getString("zeroFirstPayment");
            c.sellings = j.getJSONArray("sellings").toJavaList(String.class);
            c.cityIds = j.getJSONArray("cityIds").toJavaList(String.class);
            c.financial = j.getJSONObject("financial");
            cars.add(c);
        }
        for (Object o : s.getJSONArray("channels")) channels.add(((JSONObject) o).toJavaObject(Channel.class));
        for (Object o : s.getJSONArray("goods")) {
            JSONObject j = (JSONObject) o; Goods g = new Goods();
            g.id = j.getString("id"); g.name = j.getString("name"); g.describe = j.getString("describe");
            g.image = j.getString("image"); g.integralValue = j.getIntValue("integralValue"); g.stock = j.getIntValue("stock");
            goods.add(g);
        }
        for (Object o : s.getJSONArray("coupons")) {
            JSONObject j = (JSONObject) o; Coupon c = new Coupon();
            c.id = j.getString("id"); c.showName = j.getString("showName"); c.amount = j.getString("amount");
            c.introduction = j.getString("introduction");
            c.begin = now + days(j.getIntValue("beginDays")); c.end = now + days(j.getIntValue("endDays"));
            c.cityCodes = j.getJSONArray("cityCodes").toJavaList(String.class);
            c.carIds = j.getJSONArray("carIds").toJavaList(String.class);
            c.total = j.getIntValue("total"); c.perUser = j.getIntValue("perUser"); c.newUser = j.getBooleanValue("newUser");
            coupons.add(c);
        }
        for (Object o : s.getJSONArray("users")) loadUser((JSONObject) o, now);
    }

    private static long days(double d) { return (long) (d * 86_400_000L); }

    private void loadUser(JSONObject j, long now) {
        User u = new User();
        u.id = j.getString("id"); u.mobile = j.getString("mobile"); u.password = j.getString("password");
        u.username = j.getString("username"); u.nickname = j.getString("nickname"); u.signature = j.getString("signature");
        u.gender = j.getString("gender"); u.birth = j.getString("birth"); u.avatar = j.getString("avatar");
        u.points = j.getIntValue("points"); u.orderDot = j.getIntValue("orderDot");
        u.reviewDot = j.getBooleanValue("reviewDot"); u.repaymentDot = j.getBooleanValue("repaymentDot");
        JSONObject social = j.getJSONObject("social");
        if (social != null) for (String k : social.keySet()) u.social.put(k, social.getString(k));
        for (Object o : j.getJSONArray("pointsEntries")) {
            JSONObject e = (JSONObject) o; PointsEntry p = new PointsEntry();
            p.memo = e.getString("memo"); p.amount = e.getIntValue("amount"); p.time = now + days(e.getDoubleValue("days"));
            u.pointsEntries.add(p);
        }
        for (Object o : j.getJSONArray("addresses")) {
            JSONObject e = (JSONObject) o;
            Address a = newAddress(e.getString("provinceId"), e.getString("cityId"), e.getString("countyId"));
            a.id = e.getString("id"); a.consignee = e.getString("consignee"); a.mobile = e.getString("mobile"); a.address = e.getString("address");
            u.addresses.add(a);
        }
        for (Object o : j.getJSONArray("cards")) u.cards.add(((JSONObject) o).toJavaObject(BankCard.class));
        for (Object o : j.getJSONArray("couponCodes")) {
            JSONObject e = (JSONObject) o; CouponCode c = new CouponCode();
            c.id = e.getString("id"); c.couponId = e.getString("couponId"); c.code = e.getString("code"); c.userId = u.id;
            c.used = e.getBooleanValue("used"); c.receivedAt = now + days(e.getDoubleValue("days"));
            couponCodes.add(c);
        }
        for (Object o : j.getJSONArray("messages")) {
            JSONObject e = (JSONObject) o; Message m = new Message();
            m.id = e.getString("id"); m.messageType = e.getString("messageType"); m.messageInfo = e.getString("messageInfo");
            m.createTime = now + days(e.getDoubleValue("days")); m.read = e.getBooleanValue("read");
            u.messages.add(m);
        }
        for (Object o : j.getJSONArray("shopOrders")) {
            JSONObject e = (JSONObject) o; ShopOrder so = new ShopOrder();
            Goods g = goods(e.getString("goodsId"));
            Address a = null; for (Address x : u.addresses) if (x.id.equals(e.getString("addressId"))) a = x;
            so.id = e.getString("id"); so.orderCode = e.getString("orderCode"); so.status = e.getString("status");
            so.goodsId = g.id; so.goodsName = g.name; so.goodsImage = g.image; so.describe = g.describe; so.points = g.integralValue;
            so.consignee = a.consignee; so.mobile = a.mobile; so.provinceName = a.provinceName; so.cityName = a.cityName;
            so.countyName = a.countyName; so.address = a.address;
            so.shippingMethodName = e.getString("shippingMethodName"); so.shippingMethodCode = e.getString("shippingMethodCode");
            so.createTime = now + days(e.getDoubleValue("days"));
            u.shopOrders.add(so);
        }
        for (Object o : j.getJSONArray("orders")) u.orders.add(loadOrder((JSONObject) o, now));
        users.add(u);
    }

    private LeaseOrder loadOrder(JSONObject e, long now) {
        LeaseOrder o = new LeaseOrder();
        for (String k : new String[]{"id", "status", "carId", "firstTotal", "marginTotal", "serviceTotal", "planAmount", "schemaLimit",
                "lastPayment", "tradeCode", "tbContractNo", "supplyCode", "channelId", "customerName"}) {
            try { LeaseOrder.class.getField(k).set(o, e.getString(k)); } catch (ReflectiveOperationException x) { throw new IllegalStateException(x); }
        }
        Car car = car(o.carId);
        o.carShowName = car.name; o.carImage = car.listImage; o.contract = e.getBooleanValue("contract");
        o.createTime = now + days(e.getDoubleValue("createdDays"));
        o.paymentTime = e.get("paidDays") == null ? 0 : now + days(e.getDoubleValue("paidDays"));
        JSONObject p = e.getJSONObject("plan");
        if (p != null) {
            int terms = p.getIntValue("terms"), paid = p.getIntValue("paid");
            List<Integer> overdue = p.getJSONArray("overdue").toJavaList(Integer.class);
            // Term dates are monthly on "day"; by default the first term not paid nor overdue falls in this month.
            int offset = p.containsKey("startOffsetMonths") ? p.getIntValue("startOffsetMonths") : -(paid + overdue.size());
            LocalDate today = LocalDate.parse(today());
            LocalDate first = today.withDayOfMonth(Math.min(p.getIntValue("day"), 28)).plusMonths(offset);
            for (int i = 1; i <= terms; i++) {
                Term t = new Term();
                t.term = i; t.amount = p.getString("amount"); t.date = first.plusMonths(i - 1).toString();
                t.state = overdue.contains(i) ? "2" : i <= paid ? "1" : "0";
                o.plan.add(t);
            }
        }
        return o;
    }

    private static String readSeed() {
        try {
            String prop = System.getProperty("backend.seed");
            if (prop != null) return Files.readString(new File(prop).toPath(), StandardCharsets.UTF_8);
            List<File> tries = new ArrayList<>();
            for (File d = new File("").getAbsoluteFile(); d != null; d = d.getParentFile()) tries.add(new File(d, "stubs/backend/seed.json"));
            try {   // target/test-classes -> project root
                File classes = new File(Store.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                for (File d = classes; d != null; d = d.getParentFile()) tries.add(new File(d, "stubs/backend/seed.json"));
            } catch (Exception ignored) { }
            for (File f : tries) if (f.isFile()) return Files.readString(f.toPath(), StandardCharsets.UTF_8);
            try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("backend stand-in: cannot read seed.json", e);
        }
        throw new IllegalStateException("backend stand-in: seed.json not found (set -Dbackend.seed=path or run from the project root)");
    }
}
