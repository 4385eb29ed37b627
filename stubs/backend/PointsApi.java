// Backend stand-in for the app's tests and runs (not part of the app): the points shop — goods,
// the user's points and points entries, shipping addresses, exchange orders and their history.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static backend.BackendServer.*;

final class PointsApi {
    private PointsApi() { }

    static final int MAX_ADDRESSES = 20;

    static void register(BackendServer s) {
        s.route("/zalsalix/capi/shoporder/integral/goods/list", r -> {
            JSONArray out = new JSONArray();
            for (Store.Goods g : r.store.goods) out.add(obj("id", g.id, "name", g.name, "describe", g.describe, "image", r.url(g.image),
                    "integralValue", g.integralValue, "remainingNumber", g.stock));
            return out;
        });
        s.route("/zalsalix/capi/shoporder/integral/userpoint", r -> obj("point", r.me().points));
        s.route("/zalsalix/capi/shoporder/integral/user/address/list", r -> {
            JSONArray out = new JSONArray();
            for (Store.Address a : r.me().addresses) out.add(addressJson(a));
            return out;
        });
        // Add/update take ids only; the names come from the city tree. Update keeps the id.
        s.route("/zalsalix/capi/shoporderw/integral/add/address", r -> {
            Store.User u = r.me();
            check(u.addresses.size() < MAX_ADDRESSES, "收货地址最多" + MAX_ADDRESSES + "个");
            Store.Address a = address(r.store, r.dataObj());
            a.id = r.store.newId();
            u.addresses.add(a);
            return addressJson(a);
        });
        s.route("/zalsalix/capi/shoporderw/integral/update/address", r -> {
            Store.User u = r.me();
            JSONObject d = r.dataObj();
            int i = indexOf(u, d.getString("id"));
            Store.Address a = address(r.store, d);
            a.id = u.addresses.get(i).id;
            u.addresses.set(i, a);
            return addressJson(a);
        });
        s.route("/zalsalix/capi/shoporderw/integral/del/address", r -> {
            Store.User u = r.me();
            u.addresses.remove(indexOf(u, r.dataStr()));
            return null;
        });
        // Exchange: refuses when an item is out of stock or points fall short; else takes the points and one
        // of each item from stock, records a points entry and a shop order with status "200" (待发货).
        s.route("/zalsalix/capi/shoporderw/credit/order/add", r -> {
            Store.User u = r.me();
            JSONObject d = r.dataObj();
            Store.Address a = u.addresses.get(indexOf(u, d.getString("addressInfoId")));
            JSONArray ids = d.getJSONArray("goodsIds");
            check(ids != null && !ids.isEmpty(), "请选择要兑换的商品");
            List<Store.Goods> items = new ArrayList<>();
            int total = 0;
            for (Object id : ids) {
                Store.Goods g = r.store.goods(String.valueOf(id));
                if (g == null) throw new Fail(NOT_FOUND, "商品不存在");
                check(g.stock > 0, "库存不足，请选择其他商品");
                items.add(g);
                total += g.integralValue;
            }
            check(u.points >= total, "积分不足,请继续积累积分");
            JSONArray codes = new JSONArray();
            for (Store.Goods g : items) {
                g.stock--;
                r.store.addPoints(u, -g.integralValue, "兑换" + g.name);
                Store.ShopOrder o = new Store.ShopOrder();
                o.id = r.store.newId();
                o.orderCode = "JF" + Store.time(r.store.now()).replaceAll("\\D", "").substring(0, 8) + o.id;
                o.status = "200";
                o.goodsId = g.id; o.goodsName = g.name; o.goodsImage = g.image; o.describe = g.describe; o.points = g.integralValue;
                o.consignee = a.consignee; o.mobile = a.mobile; o.provinceName = a.provinceName; o.cityName = a.cityName;
                o.countyName = a.countyName; o.address = a.address; o.createTime = r.store.now();
                u.shopOrders.add(o);
                codes.add(o.orderCode);
            }
            return obj("orderCodes", codes, "point", u.points);
        });
        // Exchange history, newest first; shipped ones (status above "200") carry the shipping method and number.
        s.route("/zalsalix/capi/shoporder/integral/order/list", r -> {
            List<Object> rows = new ArrayList<>();
            List<Store.ShopOrder> mine = r.me().shopOrders;
            for (int i = mine.size() - 1; i >= 0; i--) {
                Store.ShopOrder o = mine.get(i);
                JSONObject j = obj("orderCode", o.orderCode, "orderStatus", o.status, "goodsImage", r.url(o.goodsImage), "goodsName", o.goodsName,
                        "describe", o.describe, "integralValue", o.points, "consignee", o.consignee, "mobile", o.mobile,
                        "provinceName", o.provinceName, "cityName", o.cityName, "countyName", o.countyName, "address", o.address,
                        "createTime", Store.time(o.createTime));
                if (o.shippingMethodCode != null) { j.put("shippingMethodName", o.shippingMethodName); j.put("shippingMethodCode", o.shippingMethodCode); }
                rows.add(j);
            }
            return page(rows, r.dataObj().getIntValue("pageNum"), r.dataObj().getIntValue("pageSize"));
        });
        // Points entries, newest first: memo, createTime (yyyy-MM-dd HH:mm:ss), amount with its sign ("+5", "-150").
        s.route("/zalsalix/capi/shoporder/integral/page/list", r -> {
            List<Store.PointsEntry> mine = new ArrayList<>(r.me().pointsEntries);
            mine.sort((a, b) -> Long.compare(b.time, a.time));
            List<Object> rows = new ArrayList<>();
            for (Store.PointsEntry e : mine) rows.add(obj("memo", e.memo, "createTime", Store.time(e.time), "amount", (e.amount >= 0 ? "+" : "") + e.amount));
            return page(rows, r.dataObj().getIntValue("pageNum"), r.dataObj().getIntValue("pageSize"));
        });
    }

    static JSONObject addressJson(Store.Address a) {
        return obj("id", a.id, "consignee", a.consignee, "mobile", a.mobile, "provinceId", a.provinceId, "provinceName", a.provinceName,
                "cityId", a.cityId, "cityName", a.cityName, "countyId", a.countyId, "countyName", a.countyName, "address", a.address);
    }

    private static int indexOf(Store.User u, String id) {
        for (int i = 0; i < u.addresses.size(); i++) if (u.addresses.get(i).id.equals(id)) return i;
        throw new Fail(NOT_FOUND, "收货地址不存在");
    }

    private static Store.Address address(Store st, JSONObject d) {
        String name = d.getString("consignee"), mobile = d.getString("mobile"), addr = d.getString("address");
        check(!blank(name), "请填写收货人姓名");
        check(name.trim().length() <= 30, "收货人姓名不能超多30位哦");
        check(isMobile(mobile == null ? null : mobile.trim()), "请填写正确的手机号");
        check(!blank(addr), "请填写详细地址");
        check(addr.trim().length() <= 100, "收货地址不能超多100位哦");
        Store.Address a = st.newAddress(d.getString("provinceId"), d.getString("cityId"), d.getString("countyId"));
        check(a != null, "请填写省市区县");
        a.consignee = name.trim(); a.mobile = mobile.trim(); a.address = addr.trim();
        return a;
    }
}
