// Backend stand-in for the app's tests and runs (not part of the app): start-up and catalogue
// endpoints (app version, cities, dictionary, banners, monthly picks, brands, cars, city exchange),
// coupons, consultation and share rewards, and the small H5 stand-in pages served on GET.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

final class CatalogApi {
    private CatalogApi() { }

    static final int CONSULT_POINTS = 100, SHARE_POINTS = 100;

    static void register(BackendServer s) {
        // Update info only when the request's "version" header (app version code) is older than the seed's.
        s.route("/zalsalix/capi/dc/query/app/version", r -> {
            JSONObject v = r.store.appVersion;
            int mine;
            try { mine = Integer.parseInt(r.header("version").trim()); } catch (Exception e) { mine = 0; }
            if (mine >= v.getIntValue("versionCode")) return null;
            return obj("appVersion", v.getString("appVersion"), "appVersionCode", v.getIntValue("versionCode"),
                    "appDesc", v.getString("appDesc"), "dowunLink", r.url("/files/app/" + v.getString("file")), "isForce", v.getIntValue("isForce"));
        });
        // City tree: null when the requested version is the current one, else {list, version}.
        s.route("/zalsalix/capi/dc/app/cities", r -> {
            Object d = r.body().get("data");
            int asked = d instanceof Number ? ((Number) d).intValue() : d instanceof JSONObject ? ((JSONObject) d).getIntValue("version") : parseInt(d);
            return asked == r.store.citiesVersion ? null : obj("list", r.store.cities, "version", r.store.citiesVersion);
        });
        Api dict = r -> {
            JSONObject d = r.dataObj();
            return d.getIntValue("version") == r.store.dictionary.getIntValue("version") ? null : r.store.dictionary;
        };
        s.route("/app/dc/query/cache/data", dict);
        s.route("/zalsalix/capi/dc/query/cache/data", dict);
        s.route("/zalsalix/capi/commodityQuery/car/banner/list", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store.banners) out.add(obj("path", r.url(((JSONObject) o).getString("path")), "url", ((JSONObject) o).getString("url")));
            return out;
        });
        s.route("/zalsalix/capi/commodityQuery/car/selectcar/banners", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store.selectBanners) out.add(obj("imgUrl", r.url(((JSONObject) o).getString("imgUrl")), "linkUrl", ((JSONObject) o).getString("linkUrl")));
            return out;
        });
        s.route("/zalsalix/capi/commodityQuery/product/brand/list", r -> {
            JSONArray out = new JSONArray();
            for (Object o : r.store.brands) {
                JSONObject b = (JSONObject) o;
                out.add(obj("id", b.getString("id"), "name", b.getString("name"), "logo", r.url(b.getString("logo"))));
            }
            return out;
        });
        s.route("/zalsalix/capi/commodityQuery/car/month/suggest", r -> {
            JSONObject m = r.store.monthSuggest.clone();
            m.put("newYearImage", r.url(m.getString("newYearImage")));
            m.put("everyMonthSuggestImage", r.url(m.getString("everyMonthSuggestImage")));
            return m;
        });
        // Cars of a city, paged; cityId "", "0" or absent = nationwide.
        s.route("/zalsalix/capi/commodityQuery/car/page/list", r -> {
            JSONObject d = r.dataObj();
            String city = d.getString("cityId");
            List<Object> list = new ArrayList<>();
            for (Store.Car c : r.store.cars) if (blank(city) || "0".equals(city) || c.cityIds.contains(city)) list.add(carJson(r, c));
            return page(list, d.getIntValue("pageNum"), d.getIntValue("pageSize"));
        });
        // AMap city (name, code) -> our city: by name (with or without 市) or by its amapCode.
        s.route("/zalsalix/capi/commodityQuery/car/position/exchange", r -> {
            JSONObject d = r.dataObj();
            String name = d.getString("cityName") == null ? "" : d.getString("cityName").trim(), code = d.getString("cityCode");
            for (Object p : r.store.cities) for (Object c : Store.kids((JSONObject) p)) {
                JSONObject city = (JSONObject) c;
                String n = city.getString("name");
                if (n.equals(name) || n.equals(name + "市") || (n + "市").equals(name) || (code != null && code.equals(city.getString("amapCode")))) {
                    boolean haveCar = false;
                    for (Store.Car car : r.store.cars) haveCar |= car.cityIds.contains(city.getString("id"));
                    return obj("haveCar", haveCar, "cityName", n, "cityCode", city.getString("id"));
                }
            }
            return obj("haveCar", false, "cityName", name, "cityCode", null);
        });

        // ---- coupons ----
        s.route("/couponQuery/getMycouponCode", r -> {
            Store.User u = r.me();
            JSONArray states = r.body().getJSONArray("states");
            boolean invalid = states != null && (states.contains(1) || states.contains("1")),
                    usable = states == null || states.isEmpty() || states.contains(0) || states.contains("0");
            JSONArray out = new JSONArray();
            for (Store.CouponCode cc : r.store.couponCodesOf(u)) {
                Store.Coupon c = r.store.coupon(cc.couponId);
                boolean expired = c.end < r.store.now();
                if (!cc.used && !expired) { if (usable) out.add(codeJson(c, cc, null)); }
                else if (invalid) out.add(codeJson(c, cc, cc.used ? "已使用" : "已过期"));
            }
            return out;
        });
        // A city's coupons; status "0" = the user may still receive it, "1" = received up to the limit (with its code).
        s.route("/couponQuery/getAvailableCoupons", r -> {
            Store.User u = r.meOrNull();
            String city = r.str("cityCode");
            JSONArray out = new JSONArray();
            for (Store.Coupon c : r.store.coupons) {
                if (c.newUser || c.end < r.store.now() || !(c.cityCodes.isEmpty() || c.cityCodes.contains(city))) continue;
                Store.CouponCode mine = null; int count = 0;
                if (u != null) for (Store.CouponCode cc : r.store.couponCodesOf(u)) if (cc.couponId.equals(c.id)) { count++; mine = cc; }
                JSONObject j = codeJson(c, count >= c.perUser ? mine : null, null);
                j.put("id", c.id);
                j.put("status", count >= c.perUser ? "1" : "0");
                out.add(j);
            }
            return out;
        });
        s.route("/coupon/receiveCoupon", r -> {
            Store.User u = r.me();
            Store.Coupon c = r.store.coupon(r.str("couponId"));
            if (c == null) throw new Fail(NOT_FOUND, "优惠券不存在");
            check(!c.newUser, "该优惠券仅限新用户领取");
            check(c.end >= r.store.now(), "优惠券已过期");
            int count = 0;
            for (Store.CouponCode cc : r.store.couponCodesOf(u)) if (cc.couponId.equals(c.id)) count++;
            check(count < c.perUser, "您已领取过该优惠券");
            check(r.store.issued(c) < c.total, "优惠券已领完");
            Store.CouponCode cc = r.store.giveCoupon(u, c);
            boolean more = count + 1 < c.perUser && r.store.issued(c) < c.total;
            return obj("canReceive", more, "couponCodeId", cc.id, "couponCode", cc.code);
        });
        // Cars of a coupon (coupon id, or the id of a coupon code); listImage stays relative (the app prefixes BASE_URL).
        s.route("/couponQuery/getCarByCouponId", r -> {
            Store.Coupon c = couponOf(r.store, r.str("couponId"));
            if (c == null) throw new Fail(NOT_FOUND, "优惠券不存在");
            JSONArray out = new JSONArray();
            for (Store.Car car : r.store.cars) if (c.carIds.isEmpty() || c.carIds.contains(car.id)) {
                out.add(obj("id", car.id, "name", car.name, "listImage", car.listImage, "commodityPrice", car.commodityPrice,
                        "zeroFirstPayment", car.zeroFirstPayment, "sellings", car.sellings));
            }
            return out;
        });
        // One coupon code of the user (e.g. newPersonCouponId); a coupon id answers the coupon without a code.
        s.route("/couponQuery/getByCouponCodeId", r -> {
            Store.User u = r.me();
            String id = r.str("couponCodeId");
            Store.CouponCode cc = r.store.couponCode(id);
            if (cc != null && cc.userId.equals(u.id)) return codeJson(r.store.coupon(cc.couponId), cc, null);
            Store.Coupon c = r.store.coupon(id);
            if (c == null) throw new Fail(NOT_FOUND, "优惠券不存在");
            return codeJson(c, null, null);
        });

        // ---- consultation and share ----
        // Answers WITHOUT status: {message, havaPoint}. The first consultation of a logged-in user gives 100 points.
        s.route("/consultation/channel", r -> {
            String channel = r.query.get("channelId"), carId = r.query.get("carInformationId"), mobile = r.query.get("mobile"), name = r.query.get("name");
            if (blank(channel) || r.store.channel(channel) == null) return consult("请选择咨询的门店", false);
            if (blank(carId) || r.store.car(carId) == null) return consult("车辆信息不存在", false);
            if (!isMobile(mobile)) return consult("请输入正确的电话号", false);
            if (blank(name) || name.trim().length() > 30) return consult("请输入姓名（最多30位）", false);
            Store.User u = r.meOrNull();
            r.store.consultations.add(obj("channelId", channel, "carInformationId", carId, "mobile", mobile, "name", name.trim(),
                    "userId", u == null ? null : u.id, "time", r.store.now()));
            if (u != null && !u.consulted) {
                u.consulted = true;
                r.store.addPoints(u, CONSULT_POINTS, "首次咨询奖励");
                return consult("咨询成功，完成首次咨询任务，获得" + CONSULT_POINTS + "积分", true);
            }
            return consult("咨询成功，顾问将尽快与您联系", false);
        });
        // The first share of the day gives 100 points (havaPoint true); later shares that day give none.
        s.route("/callback/share_car", r -> {
            Store.User u = r.me();
            boolean first = !r.store.today().equals(u.lastShareDay);
            if (first) { u.lastShareDay = r.store.today(); r.store.addPoints(u, SHARE_POINTS, "分享车辆奖励"); }
            return obj("havaPoint", first, "point", u.points);
        });
    }

    private static Raw consult(String message, boolean points) { return new Raw(obj("message", message, "havaPoint", points)); }

    private static int parseInt(Object o) { try { return Integer.parseInt(String.valueOf(o).trim()); } catch (Exception e) { return 0; } }

    static JSONObject carJson(Req r, Store.Car c) {
        JSONObject j = obj("id", c.id, "name", c.name, "listImage", r.url(c.listImage), "commodityPrice", c.commodityPrice,
                "brandId", c.brandId, "sellings", c.sellings);
        if (c.financial != null) j.put("defaultFinancialCaseDto", c.financial);
        return j;
    }

    static Store.Coupon couponOf(Store st, String id) {
        Store.CouponCode cc = st.couponCode(id);
        return cc != null ? st.coupon(cc.couponId) : st.coupon(id);
    }

    /** A coupon row: id = code id when there is a code; times are epoch-ms texts. */
    static JSONObject codeJson(Store.Coupon c, Store.CouponCode cc, String invalidReason) {
        JSONObject j = obj("id", cc == null ? c.id : cc.id, "couponId", c.id, "couponAmount", c.amount, "couponShowName", c.showName,
                "introduction", c.introduction, "useBeginTime", String.valueOf(c.begin), "useEndTime", String.valueOf(c.end),
                "couponCode", cc == null ? "" : cc.code);
        if (invalidReason != null) j.put("invalidReason", invalidReason);
        return j;
    }

    // ---- H5 stand-in pages (any GET that is not a file) ----
    static String webPage(Req r) {
        Store st = r.store;
        StringBuilder b = new StringBuilder();
        String title = "页面";
        synchronized (st) {
            if (r.path.startsWith("/car_information/detail/")) {
                Store.Car c = st.car(r.path.substring("/car_information/detail/".length()));
                title = c == null ? "车辆不存在" : c.name;
                if (c != null) b.append("<img src='").append(r.url(c.listImage)).append("' width='100%'><p>指导价 ").append(c.commodityPrice)
                        .append(" 元</p><button onclick='android.resquestAppDeliteConsult(").append(esc(JSON.toJSONString(obj("id", c.id))))
                        .append(")'>立即咨询</button>");
            } else if (r.path.equals("/booking/channel")) {
                title = "选择门店";
                String city = r.query.get("cityId");
                for (Store.Channel ch : st.channels) if (blank(city) || "0".equals(city) || ch.cityId.equals(city)) {
                    b.append("<p><button onclick='android.resquestAppConsult(")
                            .append(esc(JSON.toJSONString(obj("storeId", ch.id, "storeName", ch.name, "address", ch.address))))
                            .append(")'>").append(ch.name).append("</button> ").append(ch.address).append("</p>");
                }
            } else if (r.path.equals("/city/list")) {
                title = "城市列表";
                for (Object p : st.cities) for (Object c : Store.kids((JSONObject) p)) {
                    JSONObject city = (JSONObject) c;
                    b.append("<p><button onclick='android.resquestAppSelectCity(")
                            .append(esc(JSON.toJSONString(obj("cityName", city.getString("name"), "cityCode", city.getString("id")))))
                            .append(")'>").append(city.getString("name")).append("</button></p>");
                }
            } else {
                b.append("<p>").append(r.path).append("</p>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset='utf-8'><meta name='viewport' content='width=device-width'><title>" + title
                + "</title></head><body><h3>" + title + "</h3>" + b + "<p style='color:#999'>H5 页面（测试替身）</p></body></html>";
    }

    /** A JSON text as a JS string literal inside a single-quoted HTML attribute. */
    private static String esc(String json) { return JSON.toJSONString(json).replace("'", "&#39;"); }
}
