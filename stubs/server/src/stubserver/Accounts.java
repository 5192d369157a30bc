// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: sign-in, users and profiles, follows, coins (shoubi/points),
// paid settings, phone binding with SMS codes, messages, user search.
package stubserver;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.Store.User;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final int AVATAR_PRICE = 6;

    private Accounts() {}

    static void register(Map<String, Handler> routes) {
        // ---- sign-in: the auth code from a sign-in stand-in becomes a user (same code -> same user) ----
        routes.put("login/wechat", r -> loginInfo(r, "wechat", r.str("code")));
        routes.put("login/kuaishou", r -> loginInfo(r, "kuaishou", r.str("authorcode")));
        routes.put("login/douyin", r -> loginInfo(r, "douyin", r.str("authorcode")));
        routes.put("login/", r -> { // QQ: the SDK's openid is the code; nickname/avatar seed a new user
            String token = signIn(r.s, r.str("type").isEmpty() ? "qq" : r.str("type"), r.str("openid"),
                    r.str("nickname"), r.str("avatar"));
            User u = r.s.users.get(r.s.tokens.get(token));
            if (u.forbidden) throw new Json.Fail(Json.BANNED, "account banned");
            return Json.ok(Json.obj("token", token, "isAdmin", u.isAdmin(), "adminAction", r.s.adminAction(u)));
        });
        routes.put("login/userinfo", r -> Json.ok(r.s.userInfo(r.user(), r.str("token"), r.base)));

        // ---- profile ----
        routes.put("user/profile", r -> {
            User u = r.user();
            // A blank field leaves that field unchanged (the editor sends only the one it edits).
            if (!r.str("nickName").isBlank()) u.name = r.str("nickName");
            if (!r.str("avatar").isEmpty()) u.avatar = r.str("avatar");
            if (!r.str("profile").isEmpty()) u.profile = r.str("profile");
            return Json.obj("code", Json.OK, "msg", "ok", "token", r.str("token")); // TokenResp: token at top level
        });
        routes.put("user/homeInfo", r -> {
            User viewer = r.viewer();
            User u = target(r, "userid");
            int works = 0, likes = 0;
            for (Store.Work w : r.s.works.values())
                if (w.owner.equals(u.openid)) {
                    likes += w.likes.size();
                    if (Works.visible(w, viewer)) works++;
                }
            return Json.ok(Json.obj("name", u.name, "avatar", r.s.pub(u.avatar, r.base), "fansCount", u.fans.size(),
                    "followCount", u.follows.size(), "isFollow", viewer != null && viewer.follows.contains(u.openid),
                    "profile", u.profile, "worksCount", works, "likesTotal", likes,
                    "nickNameNewColor", Store.active(u, "shoubi_nk_color", u.nickColor), "points", u.points,
                    "headFrame", r.s.pub(Store.active(u, "shoubi_hf", u.headFrame), r.base)));
        });

        // ---- follows ----
        routes.put("user/followuser", r -> {
            User me = r.user(), u = target(r, "follow");
            if (me == u) throw Json.refused("cannot follow yourself");
            if (me.follows.add(u.openid)) {
                u.fans.add(me.openid);
                r.s.notify(u.openid, me.openid, 2, "", 0);
            }
            return Json.ok();
        });
        routes.put("user/unfollowuser", r -> {
            User me = r.user(), u = target(r, "follow");
            me.follows.remove(u.openid);
            u.fans.remove(me.openid);
            return Json.ok();
        });
        routes.put("user/myfollow", r -> Json.ok(Json.page(briefs(r, target(r, "openid").follows), r.pageIndex(), r.pageSize())));
        routes.put("user/myfans", r -> Json.ok(Json.page(briefs(r, target(r, "openid").fans), r.pageIndex(), r.pageSize())));
        routes.put("brivovan/searchusers", r -> {
            String q = r.str("data").toLowerCase();
            List<Object> found = new ArrayList<>();
            for (User u : r.s.users.values())
                if (!q.isEmpty() && (u.name.toLowerCase().contains(q) || u.openid.equals(r.str("data"))))
                    found.add(r.s.userBrief(u, r.base));
            return Json.ok(Json.page(found, r.pageIndex(), r.pageSize()));
        });

        // ---- coins: one balance per user, reported as "points" and "balance" ----
        // The app earns with a positive amount and books what a paid setting cost with a negative
        // one (ProfileState.completeTask after setAvatar, the colours and a profile edit).
        routes.put("points/addpoints", r -> {
            User u = r.user();
            int n = r.num("points", 0);
            if (n == 0) throw Json.refused("points must not be zero");
            if (n < 0) pay(u, -n);
            else u.points += n;
            return Json.ok(Json.obj("points", u.points));
        });
        routes.put("shoubi/giving", r -> {
            User me = r.user(), to = target(r, "toUserId");
            int n = r.num("givingCount", 0);
            if (me == to) throw Json.refused("cannot give to yourself");
            if (n <= 0) throw Json.refused("count must be positive");
            pay(me, n);
            to.points += n;
            String note = r.str("message");
            r.s.notify(to.openid, me.openid, 4, note.isEmpty() ? "送给你" + n + "手币" : note, 0);
            return Json.ok(Json.obj("me", false, "balance", me.points));
        });
        routes.put("shoubi/setAvatar", r -> {
            User u = r.user();
            if (r.str("avatar").isEmpty()) throw Json.refused("avatar is empty");
            covers(u, AVATAR_PRICE);
            u.avatar = r.str("avatar");
            Store.extend(u, "shoubi_avatar");
            return Json.ok();
        });
        routes.put("shoubi/setNicknameColor", r -> {
            User u = r.user();
            u.nickColor = paidColour(u, r.str("color"), "shoubi_nk_color");
            return Json.ok();
        });
        routes.put("shoubi/setCommentColor", r -> {
            User u = r.user();
            u.commentColor = paidColour(u, r.str("color"), "shoubi_comment_color");
            return Json.ok();
        });
        routes.put("user/custom_setting", r -> {
            User u = r.user();
            return Json.ok(Json.obj("nickColor", Store.active(u, "shoubi_nk_color", u.nickColor),
                    "commentColor", Store.active(u, "shoubi_comment_color", u.commentColor)));
        });
        routes.put("user/settingsExpiry", r -> {
            List<Object> out = new ArrayList<>();
            r.user().expiry.forEach((type, until) -> out.add(Json.obj("type", type, "expiry", until)));
            return Json.ok(out); // SettingsExpiryListResp: result is the array itself
        });

        // ---- phone binding: captcha (optional) -> SMS code kept by the server -> bind ----
        routes.put("login/refresh_captcha", r -> {
            String hash = UUID.randomUUID().toString().replace("-", "");
            r.s.captchas.put(hash, String.format("%04d", RANDOM.nextInt(10000)));
            return Json.ok(Json.obj("hashkey", hash, "image_url", r.base + "captcha/" + hash + ".png"));
        });
        routes.put("login/sendsms", r -> {
            String phone = r.str("phonenumber");
            if (!phone.matches("\\+?\\d{5,15}")) throw Json.refused("bad phone number");
            // The captcha is checked only when the caller sends its hash (no present caller does).
            if (!r.str("hash").isEmpty() && !r.str("code").equals(r.s.captchas.remove(r.str("hash"))))
                throw Json.refused("wrong captcha");
            r.s.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
            return Json.ok();
        });
        routes.put("login/bind_phone", r -> {
            User u = r.user();
            String phone = r.str("phonenumber");
            String code = r.s.smsCodes.get(phone);
            if (code == null || !code.equals(r.str("smsCode"))) throw Json.refused("wrong sms code");
            for (User o : r.s.users.values())
                if (o != u && phone.equals(o.phone)) throw Json.refused("phone bound to another account");
            r.s.smsCodes.remove(phone);
            u.phone = phone;
            return Json.ok();
        });

        // ---- messages: listing a page marks it read; "clear" deletes that category ----
        routes.put("msg/unread", r -> {
            User u = r.user();
            int hd = 0, sys = 0;
            for (Store.Msg m : r.s.messages)
                if (m.to.equals(u.openid) && !m.read) {
                    if (m.system()) sys++;
                    else hd++;
                }
            return Json.ok(Json.obj("hd", hd, "system", sys));
        });
        routes.put("msg/myHudongMsg", r -> messages(r, false));
        routes.put("msg/mySystemMsg", r -> messages(r, true));
        routes.put("msg/clearHdMsg", r -> {
            String me = r.user().openid;
            r.s.messages.removeIf(m -> m.to.equals(me) && !m.system());
            return Json.ok();
        });
        routes.put("msg/clearSysMsg", r -> {
            String me = r.user().openid;
            r.s.messages.removeIf(m -> m.to.equals(me) && m.system());
            return Json.ok();
        });
    }

    /** Finds or creates the user for (type, code) and issues a new token for it. */
    static String signIn(Store s, String type, String code, String nickname, String avatar) {
        if (code == null || code.isEmpty()) throw Json.refused("auth code is empty");
        String openid = s.logins.get(type + ":" + code);
        if (openid == null) {
            User u = new User();
            long id = s.nextId();
            u.openid = "oid" + id;
            u.name = nickname == null || nickname.isEmpty() ? "user" + id : nickname;
            u.avatar = avatar == null ? "" : avatar;
            u.type = type;
            s.users.put(u.openid, u);
            s.logins.put(type + ":" + code, u.openid);
            openid = u.openid;
        }
        String token = "tk-" + UUID.randomUUID();
        s.tokens.put(token, openid);
        return token;
    }

    private static Object loginInfo(Req r, String type, String code) {
        String token = signIn(r.s, type, code, null, null);
        User u = r.s.users.get(r.s.tokens.get(token));
        if (u.forbidden) throw new Json.Fail(Json.BANNED, "account banned");
        return Json.ok(r.s.userInfo(u, token, r.base));
    }

    static User target(Req r, String field) {
        User u = r.s.users.get(r.str(field));
        if (u == null) throw Json.refused("no such user");
        return u;
    }

    static void pay(User u, int amount) {
        covers(u, amount);
        u.points -= amount;
    }

    /** A paid setting is refused when the balance is short; the app then books the cost itself (addpoints). */
    static void covers(User u, int amount) {
        if (u.points < amount) throw Json.refused("balance too low");
    }

    /**
     * Colours cost 2 coins for one colour and 4 for a gradient ("a|b|…"), as ProductViewModel's
     * cost display reads; each purchase runs 30 days. An empty colour resets it for free.
     */
    private static String paidColour(User u, String color, String type) {
        if (color.isEmpty()) return "";
        covers(u, color.split("\\|").length >= 2 ? 4 : 2);
        Store.extend(u, type);
        return color;
    }

    private static List<Object> briefs(Req r, Iterable<String> openids) {
        List<Object> out = new ArrayList<>();
        for (String id : openids) out.add(r.s.userBrief(r.s.users.get(id), r.base));
        Collections.reverse(out); // newest first
        return out;
    }

    private static Object messages(Req r, boolean system) {
        User u = r.user();
        List<Store.Msg> mine = new ArrayList<>();
        for (Store.Msg m : r.s.messages) if (m.to.equals(u.openid) && m.system() == system) mine.add(m);
        Collections.reverse(mine);
        Map<String, Object> page = Json.page(mine, r.pageIndex(), r.pageSize());
        List<Object> shown = new ArrayList<>();
        for (Object o : (List<?>) page.get("lists")) {
            Store.Msg m = (Store.Msg) o;
            shown.add(r.s.message(m, r.base));
            m.read = true;
        }
        page.put("lists", shown);
        return Json.ok(page);
    }

    // ---- captcha image: digits drawn from a 3x5 bitmap font (no system fonts needed) ----
    private static final int[] DIGITS = {075557, 022222, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    static byte[] captchaPng(String answer) {
        int scale = 6, w = (answer.length() * 4 + 1) * scale, h = 7 * scale;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, 0xF4F4F4);
        for (int i = 0; i < answer.length(); i++) {
            int bits = DIGITS[answer.charAt(i) - '0'];
            for (int row = 0; row < 5; row++)
                for (int col = 0; col < 3; col++)
                    if ((bits >> ((4 - row) * 3 + (2 - col)) & 1) != 0)
                        for (int dy = 0; dy < scale; dy++)
                            for (int dx = 0; dx < scale; dx++)
                                img.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x303060);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
