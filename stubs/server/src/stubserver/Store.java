// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: the in-memory records and how they are shown as JSON.
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Everything the server knows. All access happens under the server's single lock. */
final class Store {
    /** Public file host the app builds URLs on (`"http://download.example/" + key`). */
    static final String APP_FILE_HOST = "http://download.example/", APP_CDN_HOST = "https://cdn.example/";

    static final long DAY_MS = 24L * 3600 * 1000;
    /** Paid settings (colours, avatar, head frame) run for 30 days: the app shows a countdown. */
    static final long SETTING_MS = 30 * DAY_MS;

    static final class User {
        String openid, name, avatar = "", profile = "", type = "", phone = "";
        String nickColor = "", commentColor = "", headFrame = "", commentFrame = "";
        int points;
        boolean forbidden, del, holdActivity, recommend, superAdmin;
        final Set<String> follows = new LinkedHashSet<>(), fans = new LinkedHashSet<>();
        /** setting type (shoubi_hf, shoubi_nk_color, shoubi_avatar, shoubi_comment_color) -> expiry ms */
        final Map<String, Long> expiry = new LinkedHashMap<>();
        final Set<Long> ownedFrames = new HashSet<>();

        boolean isAdmin() {
            return del || holdActivity || recommend || superAdmin;
        }
    }

    static final class Work {
        long id, created;
        String owner, title = "", url = "", preview = "", audio = "", extra = "";
        boolean allowDownload = true, choiceness;
        int level, violation, permission;
        List<Long> activityIds = new ArrayList<>(), topicIds = new ArrayList<>();
        /** liker openid -> time (ms), in like order */
        final LinkedHashMap<String, Long> likes = new LinkedHashMap<>();
    }

    static final class Comment {
        long id, work, created;
        String author, content = "", reply = "", replyName = "";
        int level;
        final Set<String> likers = new HashSet<>();
        int likes;
    }

    static final class Frame {
        long id, created;
        boolean comment, passed;
        String author, name = "", url = "";
        int price, users;
    }

    static final class Coll {
        long id, created;
        String owner, name = "", introduce = "", banner = "";
        final List<Long> works = new ArrayList<>();
    }

    static final class Activity {
        long id, created, start, end;
        String publisher, name = "", introduce = "", banner = "";
    }

    static final class Msg {
        long id, work, time;
        String to, from = "", content = "";
        int action;
        boolean read;

        /** Actions 100 and up are system notices (MessageAdapter); the rest are interactions. */
        boolean system() {
            return action >= 100;
        }
    }

    static final class StoredFile {
        final byte[] data;
        final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    long seq = 1;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();      // token -> openid
    final Map<String, String> logins = new HashMap<>();      // "type:code" -> openid
    final Map<Long, Work> works = new LinkedHashMap<>();
    final Map<Long, Comment> comments = new LinkedHashMap<>();
    final Map<Long, Frame> frames = new LinkedHashMap<>();
    final Map<Long, Coll> colls = new LinkedHashMap<>();
    final Map<Long, Activity> activities = new LinkedHashMap<>();
    final List<Msg> messages = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, String> uploadTokens = new HashMap<>(); // upload token -> key
    final Map<String, String> smsCodes = new HashMap<>();     // phone -> code
    final Map<String, String> captchas = new HashMap<>();     // hashkey -> answer
    JsonObject common = new JsonObject();
    JsonObject upgrade = new JsonObject();

    long nextId() {
        return seq++;
    }

    static long now() {
        return System.currentTimeMillis();
    }

    // ---- files and URLs ----

    /** The stored file key a URL points at (app CDN form or this server's /files/ form), or null. */
    String keyOf(String url) {
        if (url == null || url.isEmpty()) return null;
        String key = null;
        if (url.startsWith(APP_FILE_HOST)) key = url.substring(APP_FILE_HOST.length());
        else if (url.startsWith(APP_CDN_HOST)) key = url.substring(APP_CDN_HOST.length());
        else if (url.contains("/files/")) key = url.substring(url.indexOf("/files/") + 7);
        else if (files.containsKey(url)) key = url;
        if (key == null) return null;
        int q = key.indexOf('?');
        if (q >= 0) key = key.substring(0, q);
        return files.containsKey(key) ? key : null;
    }

    /** Drops a stored file once no work, frame, user, collection or activity points at it. */
    void dropFileOf(String url) {
        String key = keyOf(url);
        if (key == null) return;
        List<String> used = new ArrayList<>();
        for (Work w : works.values()) used.addAll(List.of(w.url, w.preview, w.audio));
        for (Frame f : frames.values()) used.add(f.url);
        for (User u : users.values()) used.addAll(List.of(u.avatar, u.headFrame, u.commentFrame));
        for (Coll c : colls.values()) used.add(c.banner);
        for (Activity a : activities.values()) used.add(a.banner);
        for (String u : used) if (key.equals(keyOf(u))) return;
        files.remove(key);
    }

    /** A URL as answered: files stored here are served from this server's base. */
    String pub(String raw, String base) {
        if (raw == null) return "";
        String key = keyOf(raw);
        return key == null ? raw : base + "files/" + key;
    }

    // ---- settings ----

    /** A paid setting's value while it runs, else "" (no expiry recorded means it was free). */
    static String active(User u, String type, String value) {
        Long until = u.expiry.get(type);
        return until != null && until <= now() ? "" : value;
    }

    static void extend(User u, String type) {
        long from = Math.max(now(), u.expiry.getOrDefault(type, 0L));
        u.expiry.put(type, from + SETTING_MS);
    }

    // ---- views (field names as the app's response classes declare them) ----

    Map<String, Object> userBrief(User u, String base) {
        // SearchInfoResp.User; "type" is the login platform.
        return Json.obj("name", u.name, "avatar", pub(u.avatar, base), "openid", u.openid,
                "fansCount", u.fans.size(), "type", u.type);
    }

    Map<String, Object> simpleUser(User u, String base) {
        return Json.obj("openid", u.openid, "name", u.name, "avatar", pub(u.avatar, base));
    }

    Map<String, Object> adminAction(User u) {
        return Json.obj("del", u.del, "hold_activity", u.holdActivity, "recommend", u.recommend, "super", u.superAdmin);
    }

    /** UserInfoResponse2.UserInfo */
    Map<String, Object> userInfo(User u, String token, String base) {
        return Json.obj("name", u.name, "avatar", pub(u.avatar, base), "openid", u.openid, "points", u.points,
                "token", token, "isAdmin", u.isAdmin(), "phoneNumber", u.phone,
                "headFrame", pub(active(u, "shoubi_hf", u.headFrame), base),
                "nickNameNewColor", active(u, "shoubi_nk_color", u.nickColor), "isForbidden", u.forbidden,
                "adminAction", adminAction(u));
    }

    List<Map<String, Object>> topicsOf(List<Long> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!common.has("topic") || !common.get("topic").isJsonArray()) return out;
        for (var e : common.getAsJsonArray("topic")) {
            JsonObject t = e.getAsJsonObject();
            if (t.has("id") && ids.contains(t.get("id").getAsLong())) {
                out.add(Json.obj("id", t.get("id").getAsLong(), "name", t.has("name") ? t.get("name").getAsString() : "",
                        "update", t.has("update") ? t.get("update").getAsLong() : 0L,
                        "tType", t.has("tType") ? t.get("tType").getAsInt() : 0));
            }
        }
        return out;
    }

    Map<String, Object> activityBrief(Activity a, String base) {
        User p = users.get(a.publisher);
        return Json.obj("id", a.id, "name", a.name, "banner", pub(a.banner, base), "publisherName", p.name,
                "publisherAvatar", pub(p.avatar, base), "publisherOpenid", p.openid, "level", 0);
    }

    int commentCount(Work w) {
        int n = 0;
        for (Comment c : comments.values()) if (c.work == w.id) n++;
        return n;
    }

    /** BrivovanListsResp.Brivovan, or BrivovanDetail when detail is set. */
    Map<String, Object> work(Work w, User viewer, String base, boolean detail) {
        User a = users.get(w.owner);
        List<Map<String, Object>> acts = new ArrayList<>();
        for (long id : w.activityIds) if (activities.containsKey(id)) acts.add(activityBrief(activities.get(id), base));
        List<Map<String, Object>> colls = new ArrayList<>();
        for (Coll c : this.colls.values())
            if (c.works.contains(w.id)) colls.add(Json.obj("id", c.id, "name", c.name, "update", c.created / 1000, "tType", 0));
        Map<String, Object> m = Json.obj("id", w.id, "like", w.likes.size(), "score", w.likes.size(),
                "comment", commentCount(w), "update", w.created / 1000,
                "isFollow", viewer != null && viewer.follows.contains(w.owner),
                "hasAudio", !w.audio.isEmpty(), "violation", w.violation, "choiceness", w.choiceness,
                "level", w.level, "author", a.name, "audio", pub(w.audio, base), "avatar", pub(a.avatar, base),
                "title", w.title, "url", pub(w.url, base), "preurl", pub(w.preview, base), "userid", a.openid,
                "allowDownload", w.allowDownload, "permission", w.permission, "activities", acts, "topics", topicsOf(w.topicIds),
                "nickNameColor", active(a, "shoubi_nk_color", a.nickColor),
                "headFrame", pub(active(a, "shoubi_hf", a.headFrame), base));
        if (detail) {
            m.put("collectionList", colls);
            m.put("extra", w.extra);
        } else {
            m.put("collections", colls);
        }
        return m;
    }

    /** CommentResponse.Comment; the author's colours and frames are looked up live. */
    Map<String, Object> comment(Comment c, String base) {
        User a = users.get(c.author);
        return Json.obj("id", c.id, "comment", c.content, "author", a.name, "openid", a.openid,
                "avatar", pub(a.avatar, base), "update", c.created / 1000, "level", c.level,
                "nickNameColor", active(a, "shoubi_nk_color", a.nickColor),
                "commentColor", active(a, "shoubi_comment_color", a.commentColor), "like", c.likes,
                "headFrame", pub(active(a, "shoubi_hf", a.headFrame), base),
                "commentFrame", pub(a.commentFrame, base),
                // not read by CommentResponse.Comment; kept so a reply can be shown
                "reply", c.reply, "replyName", c.replyName);
    }

    /** cn.bririlia.animmaker.bean.HeadFrame (also used for comment frames); update is in seconds (Int). */
    Map<String, Object> frame(Frame f, String base) {
        User a = users.get(f.author);
        return Json.obj("id", f.id, "author", a.name, "authorId", a.openid, "avatar", pub(a.avatar, base),
                "name", f.name, "sourceUrl", pub(f.url, base), "previewUrl", pub(f.url, base), "price", f.price,
                "userCounts", f.users, "update", (int) (f.created / 1000),
                "passed", f.passed); // "passed" is not read by HeadFrame; it tells the admin tab apart
    }

    /** cn.bririlia.animmaker.bean.MessageBean; "times" is in seconds like every other update time. */
    Map<String, Object> message(Msg m, String base) {
        User f = users.get(m.from);
        Work w = works.get(m.work);
        return Json.obj("from_user_name", f == null ? "" : f.name, "from_user_avatar", f == null ? "" : pub(f.avatar, base),
                "from_user_openId", f == null ? "" : f.openid, "action", m.action, "content", m.content,
                "isRead", m.read, "brivovanId", m.work, "brivovanCover", w == null ? "" : pub(w.preview.isEmpty() ? w.url : w.preview, base),
                "times", m.time / 1000);
    }

    void notify(String to, String from, int action, String content, long work) {
        if (to == null || to.equals(from)) return;
        Msg m = new Msg();
        m.id = nextId();
        m.to = to;
        m.from = from == null ? "" : from;
        m.action = action;
        m.content = content == null ? "" : content;
        m.work = work;
        m.time = now();
        messages.add(m);
    }
}
