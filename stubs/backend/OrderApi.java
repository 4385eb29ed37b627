// Backend stand-in for the app's tests and runs (not part of the app): leasing orders and their
// details (store, customer, contract and delivery-slip PDFs), repayments and repayment plans, and
// the message list with deletion.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static backend.BackendServer.*;

final class OrderApi {
    private OrderApi() { }

    static void register(BackendServer s) {
        s.route("/zalsalix/auth/api/bsw/shop/trade/list", r -> {
            JSONArray out = new JSONArray();
            for (Store.LeaseOrder o : r.me().orders) out.add(orderJson(r, o));
            return out;
        });
        s.route("/zalsalix/auth/api/bsw/shop/trade/detail/channel", r -> {
            Store.Channel c = r.store.channel(myOrder(r, r.dataStr()).channelId);
            return obj("id", c.id, "name", c.name, "address", c.address, "lat", c.lat, "lng", c.lng, "bdLat", c.bdLat, "bdLng", c.bdLng);
        });
        s.route("/zalsalix/auth/api/bsw/shop/trade/detail/customer", r -> {
            Store.LeaseOrder o = myOrder(r, r.dataStr());
            return obj("name", o.customerName, "phone", r.me().mobile);
        });
        // Contract PDF always when the order has one; supplyCode/supplyAddress (delivery slip) only when it has a slip.
        s.route("/zalsalix/auth/api/bsw/shop/trade/detail/car", r -> {
            Store.LeaseOrder o = myOrder(r, r.dataStr());
            JSONObject j = orderJson(r, o);
            j.put("createTime", Store.time(o.createTime));
            j.put("paymentTime", o.paymentTime == 0 ? "" : Store.time(o.paymentTime));
            j.put("contractTemplateAddress", o.contract ? r.url("/files/pdf/contract-" + o.id + ".pdf") : "");
            if (o.supplyCode != null) {
                j.put("supplyCode", o.supplyCode);
                j.put("supplyAddress", r.url("/files/pdf/supply-" + o.id + ".pdf"));
            }
            return j;
        });
        s.route("/zalsalix/auth/api/bsw/repay/list", r -> {
            JSONArray out = new JSONArray();
            for (Store.LeaseOrder o : r.me().orders) if (!o.plan.isEmpty()) {
                JSONObject j = orderJson(r, o);
                Store.Term cur = current(o);
                j.put("currentTerm", String.valueOf(cur.term));
                j.put("currentAmount", cur.amount);
                j.put("currentDate", cur.date);
                j.put("currentState", "1".equals(cur.state) ? "1" : "0");
                BigDecimal overdue = BigDecimal.ZERO;
                JSONArray list = new JSONArray();
                for (Store.Term t : o.plan) if ("2".equals(t.state)) {
                    overdue = overdue.add(new BigDecimal(t.amount));
                    list.add(obj("term", String.valueOf(t.term), "amount", t.amount));
                }
                j.put("overdueAmount", overdue.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                j.put("overdueList", list);
                out.add(j);
            }
            return out;
        });
        // Terms from..end (clamped to the plan) with the plan's totalTerms and currentTerm.
        s.route("/zalsalix/auth/api/ba/shop/repay/detail/info", r -> {
            JSONObject d = r.dataObj();
            Store.LeaseOrder o = myOrder(r, d.getString("id"));
            check(!o.plan.isEmpty(), "该订单暂无还款计划");
            int from = Math.max(1, d.getIntValue("from")), end = d.containsKey("end") ? d.getIntValue("end") : o.plan.size();
            JSONArray list = new JSONArray();
            for (Store.Term t : o.plan) if (t.term >= from && t.term <= end) {
                list.add(obj("term", String.valueOf(t.term), "date", t.date, "amount", t.amount, "state", t.state));
            }
            return obj("totalTerms", String.valueOf(o.plan.size()), "currentTerm", String.valueOf(current(o).term), "repayList", list);
        });
        // What is left to pay (unpaid and overdue terms), as a 2-decimal text.
        s.route("/zalsalix/auth/api/ba/shop/repay/detail/left", r -> {
            BigDecimal left = BigDecimal.ZERO;
            for (Store.Term t : myOrder(r, r.dataStr()).plan) if (!"1".equals(t.state)) left = left.add(new BigDecimal(t.amount));
            return left.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        });
        // Messages newest first: body {page, limit} at top level.
        s.route("/zalsalix/auth/api/shopMessage/notify/message", r -> {
            List<Store.Message> mine = new ArrayList<>(r.me().messages);
            mine.sort((a, b) -> Long.compare(b.createTime, a.createTime));
            List<Object> rows = new ArrayList<>();
            for (Store.Message m : mine) rows.add(obj("id", m.id, "messageType", m.messageType, "createTime", String.valueOf(m.createTime),
                    "messageInfo", m.messageInfo, "read", m.read));
            JSONObject b = r.body();
            return page(rows, b.containsKey("page") ? b.getIntValue("page") : 1, b.containsKey("limit") ? b.getIntValue("limit") : 20);
        });
        // Deletes the user's messages with the given ids ({"data":["id",...]}); fails when none of them is the user's.
        s.route("/zalsalix/auth/api/shopMessage/del/message", r -> {
            Store.User u = r.me();
            Object d = r.data();
            List<String> ids = new ArrayList<>();
            if (d instanceof JSONArray) for (Object o : (JSONArray) d) ids.add(String.valueOf(o));
            else if (d != null) ids.addAll(Arrays.asList(String.valueOf(d).split(",")));
            check(!ids.isEmpty(), "请选择要删除的消息");
            int before = u.messages.size();
            u.messages.removeIf(m -> ids.contains(m.id));
            if (u.messages.size() == before) throw new Fail(NOT_FOUND, "消息不存在");
            return null;
        });
    }

    static Store.LeaseOrder myOrder(Req r, String id) {
        for (Store.LeaseOrder o : r.me().orders) if (o.id.equals(id)) return o;
        throw new Fail(NOT_FOUND, "订单不存在");
    }

    /** The first term not paid nor overdue (the one to pay next); the last term when all are settled. */
    static Store.Term current(Store.LeaseOrder o) {
        for (Store.Term t : o.plan) if ("0".equals(t.state)) return t;
        return o.plan.get(o.plan.size() - 1);
    }

    static JSONObject orderJson(Req r, Store.LeaseOrder o) {
        return obj("id", o.id, "status", o.status, "carShowName", o.carShowName, "carImage", r.url(o.carImage),
                "firstTotal", o.firstTotal, "marginTotal", o.marginTotal, "serviceTotal", o.serviceTotal,
                "planAmount", o.planAmount, "schemaLimit", o.schemaLimit, "lastPayment", o.lastPayment,
                "tradeCode", o.tradeCode, "tbContractNo", o.tbContractNo, "tbTradeInfoId", o.id);
    }

    /** /files/pdf/contract-ID.pdf and /files/pdf/supply-ID.pdf, made from the order; null when there is none. */
    static byte[] pdf(Store st, String name) {
        boolean contract = name.startsWith("contract-");
        if (!contract && !name.startsWith("supply-")) return null;
        String id = name.substring(name.indexOf('-') + 1);
        for (Store.User u : st.users) for (Store.LeaseOrder o : u.orders) {
            if (!o.id.equals(id) || (contract ? !o.contract : o.supplyCode == null)) continue;
            List<String> lines = new ArrayList<>(Arrays.asList(
                    "Contract No: " + o.tbContractNo, "Trade code: " + o.tradeCode, "Customer mobile: " + u.mobile,
                    "Car id: " + o.carId, "Created: " + Store.time(o.createTime)));
            if (contract) {
                lines.add("First payment: " + o.firstTotal + "  Deposit: " + o.marginTotal + "  Service fee: " + o.serviceTotal);
                lines.add("Monthly rent: " + o.planAmount + " x " + o.schemaLimit + " terms  Final payment: " + o.lastPayment);
                return Media.pdf("Car Leasing Contract", lines);
            }
            lines.add("Delivery slip: " + o.supplyCode + "  Store: " + o.channelId);
            return Media.pdf("Vehicle Delivery Slip", lines);
        }
        return null;
    }
}
