// Backend stand-in for the app's tests and runs (not part of the app): account endpoints — SMS
// cookie and codes, slider captcha, SMS/password/WeChat login, register, passwords, logout, session
// refresh, WeChat bind/unbind, profile and avatar, red dots, bank cards, file uploads.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.*;

final class AccountApi {
    private AccountApi() { }

    static final long SMS_TTL = 5 * 60_000L, SLIDER_TTL = 2 * 60_000L;
    static final int SLIDER_TOLERANCE = 8;
    static final String WX = "weixinNativeLoginPlugin";

    static void register(BackendServer s) {
        // Cookie pair the app keeps (default prefs cookieKey/cookieValue) and sends back as "Cookie: key=value"
        // with /app/sms/send. Recorded, not enforced: the app keeps the pair across stand-in restarts.
        s.route("/zalsalix/capi/member/tk", r -> {
            String key = "SMS_TK", value = r.store.newToken();
            r.store.tkCookies.put(value, key);
            return obj("key", key, "value", value);
        });
        s.route("/app/sms/send", AccountApi::sendSms);
        s.route("/zalsalix/capi/member/slibing/img", AccountApi::sliderImage);
        s.route("/app/login/index", AccountApi::smsLogin);
        s.route("/app/login/pwdLogin", AccountApi::pwdLogin);
        s.route("/app/login/flush", AccountApi::flush);
        s.route("/app/login/getPwdBack", AccountApi::forgotPassword);
        s.route("/app/login/changePwd", AccountApi::changePassword);
        s.route("/app/login/completeMobile", AccountApi::completeMobile);
        s.route("/app/login/completePwd", AccountApi::completePassword);
        s.route("/app/login/logout", r -> { String t = r.session(); if (t != null) r.store.sessions.remove(t.trim()); return null; });
        s.route("/social_user_login/thirdAppLogin", AccountApi::thirdLogin);
        s.routePrefix("/social_user_login/thirdAppLogin/", AccountApi::thirdLogin);
        s.route("/app/member/bindThirdApp", AccountApi::bindThird);
        s.route("/member/social_user/bindList", r -> {
            Store.User u = r.me();
            JSONArray list = new JSONArray();
            for (String plugin : u.social.keySet()) list.add(obj("loginPluginId", plugin, "uniqueId", u.social.get(plugin)));
            return list;
        });
        s.route("/member/social_user/unbind", r -> {
            Store.User u = r.me();
            String plugin = blank(r.str("loginPluginId")) ? WX : r.str("loginPluginId");
            check(u.social.remove(plugin) != null, "未绑定该第三方账号");
            return null;
        });
        s.route("/app/member/profile", r -> {
            Store.User u = r.me();
            return obj("mobile", u.mobile, "username", u.username, "nickname", u.nickname, "signature", u.signature,
                    "gender", u.gender, "birth", u.birth, "avatar", u.avatar, "point", u.points);
        });
        s.route("/app/member/nickname", r -> {
            String v = r.str("nickname");
            check(!blank(v), "昵称不能为空");
            check(v.trim().length() <= 20, "昵称最多20个字");
            r.me().nickname = v.trim();
            return null;
        });
        s.route("/app/member/signature", r -> {
            String v = r.str("signature") == null ? "" : r.str("signature");
            check(v.length() <= 30, "个性签名字数最多不能超多30个字哦");
            r.me().signature = v;
            return null;
        });
        s.route("/app/member/gender", r -> {
            String v = r.str("gender");
            check("1".equals(v) || "0".equals(v), "性别参数错误");
            r.me().gender = "1".equals(v) ? "MALE" : "FEMALE";
            return null;
        });
        s.route("/app/member/birth", r -> {
            String v = r.str("birth");
            check(!blank(v) && v.length() <= 20, "生日格式错误");
            r.me().birth = v.trim();
            return null;
        });
        s.route("/app/member/avatar_upload", r -> {
            Store.User u = r.me();
            List<Part> parts = multipart(r);
            check(!parts.isEmpty(), "请选择要上传的图片");
            return obj("url", r.url(saveFile(r.store, "avatar", u, parts.get(0))));
        });
        s.route("/app/member/avatar", r -> {
            String v = r.str("avatar");
            check(!blank(v), "头像地址不能为空");
            r.me().avatar = v.trim();
            return null;
        });
        // Red dots: order {flag,message=count} or false; review, repayment, message booleans.
        s.route("/zalsalix/auth/api/shopMessage/notify/monitor", r -> {
            Store.User u = r.me();
            boolean unread = false;
            for (Store.Message m : u.messages) unread |= !m.read;
            return obj("order", u.orderDot > 0 ? obj("flag", true, "message", String.valueOf(u.orderDot)) : false,
                    "review", u.reviewDot, "repayment", u.repaymentDot, "message", unread);
        });
        // Clears one dot: "2" messages (all marked read), "4" orders, "8" reviews, "16" repayments; answers the type.
        s.route("/zalsalix/auth/api/shopMessage/notify/process", r -> {
            Store.User u = r.me();
            String t = r.dataStr();
            switch (t == null ? "" : t) {
                case "2": for (Store.Message m : u.messages) m.read = true; break;
                case "4": u.orderDot = 0; break;
                case "8": u.reviewDot = false; break;
                case "16": u.repaymentDot = false; break;
                default: throw fail("未知的提醒类型");
            }
            return t;
        });
        // Bank cards: the session comes in "Cookie: JSESSIONID=<session>" (postCookie), else the JSESSIONID header.
        s.route("/zalsalix/auth/api/member/get/bankcardlist", r -> {
            JSONArray list = new JSONArray();
            for (Store.BankCard c : r.meByCookie().cards) list.add(card(c));
            return list;
        });
        s.route("/zalsalix/auth/api/member/add/bankcard", r -> {
            Store.User u = r.meByCookie();
            check(u.cards.size() < 5, "最多绑定5张银行卡");
            Store.BankCard c = new Store.BankCard();
            fillCard(c, r.dataObj());
            c.id = r.store.newId();
            u.cards.add(c);
            return card(c);
        });
        s.route("/zalsalix/auth/api/member/edit/bankcard", r -> {
            Store.BankCard c = findCard(r.meByCookie(), r.dataObj().getString("id"));
            Store.BankCard copy = new Store.BankCard();
            fillCard(copy, r.dataObj());   // validate everything before changing the card
            c.userName = copy.userName; c.cardNo = copy.cardNo; c.openBank = copy.openBank; c.openBankAddress = copy.openBankAddress;
            return card(c);
        });
        s.route("/zalsalix/auth/api/member/del/bankcard", r -> {
            Store.User u = r.meByCookie();
            u.cards.remove(findCard(u, r.dataStr()));
            return null;
        });
        // Uploads of the (unused) file-upload screens: parts "files"; the list of saved records by source/referId.
        s.route("/app/oraflfile/upload", r -> {
            Store.User u = r.me();
            JSONArray out = new JSONArray();
            for (Part p : multipart(r)) out.add(obj("fileAddress", r.url(saveFile(r.store, "upload", u, p)), "fileName", p.filename));
            check(!out.isEmpty(), "请选择要上传的文件");
            return out;
        });
        s.route("/app/list/upload/file/infomation", r -> {
            Store.User u = r.me();
            JSONObject d = r.body().containsKey("data") ? r.dataObj() : r.body();
            check(!d.isEmpty(), "缺少文件信息");
            u.uploads.add(d);
            return null;
        });
        s.route("/app/listquery/list", r -> {
            Store.User u = r.me();
            JSONObject q = r.dataObj();
            JSONArray out = new JSONArray();
            for (JSONObject d : u.uploads) {
                boolean match = true;
                for (String k : new String[]{"source", "referId"}) if (q.get(k) != null && !String.valueOf(q.get(k)).equals(String.valueOf(d.get(k)))) match = false;
                if (match) out.add(d);
            }
            return out;
        });
    }

    // ---- SMS and slider ----
    /*
     * /app/sms/send — slider rule (a stand-in rule; the README states it):
     *  - body {"mobile", "smsType" (0 login when absent, 1 forgot password, 2 register), "xAxis"}; the
     *    Cookie pair from /zalsalix/capi/member/tk rides along but is not checked.
     *  - xAxis missing or negative (the app sends -1 on the first try)            -> status 7003 (show slider)
     *  - no slider image made for this number, image older than 2 minutes, or
     *    already used                                                             -> 7003 (a fresh image is loaded)
     *  - |xAxis - gap x| > 8 px                                                   -> 7004, and the image is used up
     *  - otherwise the image is used up and a 6-digit code is "sent": one live code per number and type,
     *    valid 5 minutes, consumed by a successful check; logged as "SMS to <mobile> type <t>: <code>".
     * So every send needs one slider pass; after a 7004 the next try on the same image answers 7003.
     */
    private static Object sendSms(Req r) {
        String mobile = r.str("mobile");
        check(isMobile(mobile), "请输入正确的手机号");
        int type = r.body().getIntValue("smsType");
        check(type >= 0 && type <= 2, "短信类型错误");
        Integer x = r.body().getInteger("xAxis");
        Store.Slider sl = r.store.sliders.get(mobile);
        if (x == null || x < 0) throw new Fail(7003, "请完成滑动验证");
        if (sl == null || sl.used || r.store.now() - sl.createdAt > SLIDER_TTL) throw new Fail(7003, "验证图片已失效，请重新验证");
        sl.used = true;
        if (Math.abs(x - sl.gapX) > SLIDER_TOLERANCE) throw new Fail(7004, "滑动验证失败，请重试");
        Store.User u = r.store.user(mobile);
        if (type == 1) check(u != null, "该手机号未注册");
        Store.Sms code = new Store.Sms();
        code.code = String.format("%06d", r.store.randomInt(1_000_000));
        code.sentAt = r.store.now();
        r.store.sms.put(mobile + "#" + type, code);
        r.store.lastSms.put(mobile + "#" + type, code.code);
        System.out.println("SMS to " + mobile + " type " + type + ": " + code.code);
        return null;
    }

    /** Makes a new slider image for the number (replacing the last one) and remembers its gap. */
    private static Object sliderImage(Req r) {
        String mobile = r.dataObj().getString("mobile");
        check(isMobile(mobile), "请输入正确的手机号");
        Store.Slider sl = new Store.Slider();
        sl.gapX = 70 + r.store.randomInt(Media.BIG_W - Media.PIECE - 80);
        sl.gapY = 10 + r.store.randomInt(Media.BIG_H - Media.PIECE - 20);
        sl.createdAt = r.store.now();
        r.store.sliders.put(mobile, sl);
        byte[][] img = Media.slider(sl.gapX, sl.gapY, r.store.now());
        return obj("bigImage", Media.base64(img[0]), "smallImage", Media.base64(img[1]),
                "xWidth", Media.PIECE, "yHeight", sl.gapY, "bigImageWidth", Media.BIG_W, "bigImageHeight", Media.BIG_H,
                "smallImageWidth", Media.PIECE, "smallImageHeight", Media.PIECE);
    }

    /** Checks and consumes the live code of that number and type. */
    static void useCode(Store st, String mobile, int type, String code) {
        check(!blank(code), "请输入验证码");
        Store.Sms s = st.sms.get(mobile + "#" + type);
        if (s == null || s.used || st.now() - s.sentAt > SMS_TTL) throw fail("验证码已失效，请重新获取");
        check(s.code.equals(code.trim()), "验证码错误");
        s.used = true;
    }

    // ---- logins ----
    /** The fields every login answer carries (all present; unset texts are ""). */
    static JSONObject userJson(Store.User u, String session) {
        return obj("session", session, "hasPwd", u.password != null, "mobile", u.mobile, "username", u.username,
                "nickname", u.nickname, "signature", u.signature, "avatar", u.avatar, "birth", u.birth, "gender", u.gender);
    }

    /** Daily login reward: the first login of the day gives 5 points and a points entry. */
    static boolean firstLoginToday(Store st, Store.User u) {
        String today = st.today();
        if (today.equals(u.lastLoginDay)) return false;
        u.lastLoginDay = today;
        st.addPoints(u, 5, "每日登录奖励");
        return true;
    }

    static Store.User createUser(Store st, String mobile) {
        Store.User u = new Store.User();
        u.id = st.newId(); u.mobile = mobile; u.username = "zs" + mobile;
        st.users.add(u);
        return u;
    }

    private static Object smsLogin(Req r) {
        String mobile = r.str("mobile");
        check(isMobile(mobile), "请输入正确的手机号");
        useCode(r.store, mobile, 0, r.str("smsVerificationCode"));
        Store.User u = r.store.user(mobile);
        if (u == null) u = createUser(r.store, mobile);
        JSONObject out = userJson(u, r.store.newSession(u));
        out.put("todayFirstLogin", firstLoginToday(r.store, u));
        return out;
    }

    private static Object pwdLogin(Req r) {
        String mobile = r.str("mobile"), pwd = r.str("password");
        check(isMobile(mobile), "请输入正确的手机号");
        check(!blank(pwd), "请输入密码");
        Store.User u = r.store.user(mobile);
        check(u != null, "该手机号未注册，请使用验证码登录");
        check(u.password != null, "该账号未设置密码，请使用验证码登录");
        check(u.password.equals(pwd), "手机号或密码错误");
        JSONObject out = userJson(u, r.store.newSession(u));
        out.put("todayFirstLogin", firstLoginToday(r.store, u));
        return out;
    }

    /** Refresh at app start: {mobile, username} must name a user; the current session is kept if it is this user's. */
    private static Object flush(Req r) {
        Store.User u = r.store.user(r.str("mobile") == null ? "" : r.str("mobile"));
        if (u == null || !u.username.equals(r.str("username"))) throw new Fail(NOT_LOGGED_IN, "登录已失效，请重新登录");
        String t = r.session() == null ? null : r.session().trim();
        String session = t != null && u.id.equals(r.store.sessions.get(t)) ? t : r.store.newSession(u);
        JSONObject out = userJson(u, session);
        out.put("todayFirstLogin", firstLoginToday(r.store, u));
        return out;
    }

    static void checkPassword(String p) { check(p != null && p.matches("[A-Za-z0-9]{6,18}"), "请输入6-18位的字母和数字"); }

    private static Object forgotPassword(Req r) {
        String mobile = r.str("mobile");
        check(isMobile(mobile), "请输入正确的手机号");
        Store.User u = r.store.user(mobile);
        check(u != null, "该手机号未注册");
        checkPassword(r.str("newPwd"));
        useCode(r.store, mobile, 1, r.str("verificationCode"));
        u.password = r.str("newPwd");
        return null;
    }

    /** Needs the session; mobile must be the session user's; all the user's sessions end on success. */
    private static Object changePassword(Req r) {
        Store.User u = r.me();
        check(u.mobile.equals(r.str("mobile")), "手机号与当前账号不一致");
        check(u.password != null, "尚未设置密码");
        check(u.password.equals(r.str("oldPwd")), "原密码错误");
        checkPassword(r.str("newPwd"));
        u.password = r.str("newPwd");
        r.store.dropSessions(u);
        return null;
    }

    /** Sets the password of the session user; gives the new-user coupon once and answers its code id. */
    private static Object completePassword(Req r) {
        Store.User u = r.me();
        checkPassword(r.str("password"));
        u.password = r.str("password");
        if (u.newPersonCodeId == null) {
            for (Store.Coupon c : r.store.coupons) if (c.newUser) { u.newPersonCodeId = r.store.giveCoupon(u, c).id; break; }
        }
        JSONObject out = userJson(u, r.session().trim());
        out.put("newPersonCouponId", u.newPersonCodeId == null ? "" : u.newPersonCodeId);
        return out;
    }

    /** WeChat login: bound -> the user's login; not bound -> hasMobile false and a session good only for binding. */
    private static Object thirdLogin(Req r) {
        String uid = r.str("uniqueId");
        check(!blank(uid), "缺少第三方账号信息");
        String plugin = blank(r.str("loginPluginId")) ? WX : r.str("loginPluginId");
        Store.User u = null;
        for (Store.User x : r.store.users) if (uid.equals(x.social.get(plugin))) u = x;
        if (u == null) {
            String t = r.store.newToken();
            r.store.socialSessions.put(t, r.body());
            String nick = r.str("nickname") == null ? "" : r.str("nickname");
            return obj("hasMobile", false, "hasPwd", false, "session", t, "nickname", nick, "mobile", "");
        }
        JSONObject out = userJson(u, r.store.newSession(u));
        out.put("hasMobile", true);
        out.put("todayFirstLogin", u.password != null && firstLoginToday(r.store, u));
        return out;
    }

    /** Binds a phone (SMS code of type 2) to a WeChat account, creating the user when the number is new. */
    private static Object completeMobile(Req r) {
        String mobile = r.str("mobile"), uid = r.str("uniqueId");
        String plugin = blank(r.str("loginPluginId")) ? WX : r.str("loginPluginId");
        check(isMobile(mobile), "请输入正确的手机号");
        Store.User owner = null;
        if (!blank(uid)) for (Store.User x : r.store.users) if (uid.equals(x.social.get(plugin))) owner = x;
        Store.User u = r.store.user(mobile);
        check(owner == null || owner == u, "该微信已绑定其他手机号");
        check(u == null || blank(uid) || u.social.get(plugin) == null || u.social.get(plugin).equals(uid), "该手机号已绑定其他微信");
        useCode(r.store, mobile, 2, r.str("verificationCode"));
        if (u == null) {
            u = createUser(r.store, mobile);
            JSONObject wx = null;
            for (JSONObject info : r.store.socialSessions.values()) if (uid != null && uid.equals(info.getString("uniqueId"))) wx = info;
            if (wx != null) {
                u.nickname = wx.getString("nickname") == null ? "" : wx.getString("nickname");
                u.avatar = wx.getString("headimgurl") == null ? "" : wx.getString("headimgurl");
            }
        }
        if (!blank(uid)) u.social.put(plugin, uid);
        return obj("mobile", u.mobile, "username", u.username, "session", r.store.newSession(u), "hasPwd", u.password != null);
    }

    /** Binds WeChat to the logged-in user. */
    private static Object bindThird(Req r) {
        Store.User u = r.me();
        String uid = r.str("uniqueId");
        String plugin = blank(r.str("loginPluginId")) ? WX : r.str("loginPluginId");
        check(!blank(uid), "缺少第三方账号信息");
        for (Store.User x : r.store.users) check(x == u || !uid.equals(x.social.get(plugin)), "该微信已绑定其他账号");
        check(u.social.get(plugin) == null || u.social.get(plugin).equals(uid), "当前账号已绑定其他微信");
        u.social.put(plugin, uid);
        return null;
    }

    // ---- bank cards ----
    private static JSONObject card(Store.BankCard c) {
        return obj("id", c.id, "userName", c.userName, "cardNo", c.cardNo, "openBank", c.openBank, "openBankAddress", c.openBankAddress);
    }
    private static void fillCard(Store.BankCard c, JSONObject d) {
        check(!blank(d.getString("userName")), "请填写持卡人姓名");
        String no = d.getString("cardNo") == null ? "" : d.getString("cardNo").replace(" ", "");
        check(no.matches("\\d{16,19}"), "银行卡号长度需要为16-19位");
        check(!blank(d.getString("openBank")), "请填写开户银行");
        check(!blank(d.getString("openBankAddress")), "请填写开户行地址");
        c.userName = d.getString("userName").trim(); c.cardNo = no;
        c.openBank = d.getString("openBank").trim(); c.openBankAddress = d.getString("openBankAddress").trim();
    }
    private static Store.BankCard findCard(Store.User u, String id) {
        for (Store.BankCard c : u.cards) if (c.id.equals(id)) return c;
        throw new Fail(NOT_FOUND, "银行卡不存在");
    }

    // ---- multipart ----
    static final class Part { String name, filename, type; byte[] bytes; }

    static List<Part> multipart(Req r) {
        String ct = r.header("Content-Type");
        List<Part> parts = new ArrayList<>();
        if (ct == null || !ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) return parts;
        String boundary = null;
        for (String p : ct.split(";")) if (p.trim().startsWith("boundary=")) boundary = p.trim().substring(9).replace("\"", "");
        if (boundary == null) return parts;
        byte[] b = r.bytes, delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(b, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break;
            int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(b, delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : head.split("\r\n")) {
                String l = line.toLowerCase(Locale.ROOT);
                if (l.startsWith("content-type:")) part.type = line.substring(13).trim();
                if (l.startsWith("content-disposition:")) { part.name = attr(line, "name"); part.filename = attr(line, "filename"); }
            }
            int end = next - 2;   // CRLF before the delimiter
            part.bytes = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
            if (part.filename != null && part.bytes.length > 0) parts.add(part);
            pos = next;
        }
        return parts;
    }
    private static String attr(String line, String key) {
        for (String p : line.split(";")) {
            String t = p.trim();
            if (t.startsWith(key + "=")) return t.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }
    private static int indexOf(byte[] b, byte[] pat, int from) {
        outer:
        for (int i = Math.max(0, from); i <= b.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) if (b[i + j] != pat[j]) continue outer;
            return i;
        }
        return -1;
    }
    /** Keeps an uploaded file; answers the path it is served at. */
    private static String saveFile(Store st, String kind, Store.User u, Part p) {
        String name = p.filename == null ? "" : p.filename.toLowerCase(Locale.ROOT);
        String ext = name.endsWith(".png") ? ".png" : name.endsWith(".pdf") ? ".pdf" : ".jpg";
        String path = "/files/" + kind + "/" + u.id + "-" + st.newId() + ext;
        st.files.put(path, p.bytes);
        return path;
    }
}
