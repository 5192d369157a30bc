// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: works (publish, lists, detail, delete, admin marks), likes,
// comments, rankings, work search, collections and activities.
package stubserver;

import com.google.gson.JsonElement;
import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.Store.Activity;
import stubserver.Store.Coll;
import stubserver.Store.Comment;
import stubserver.Store.User;
import stubserver.Store.Work;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Works {
    private Works() {}

    /** Newest first. */
    static final Comparator<Work> NEW = Comparator.comparingLong((Work w) -> w.created).thenComparingLong(w -> w.id).reversed();
    /** Most liked first, then newest. */
    static final Comparator<Work> HOT = Comparator.comparingInt((Work w) -> w.likes.size()).reversed().thenComparing(NEW);
    /** Pinned (set_work_top) first, then newest: a user's own page. */
    static final Comparator<Work> PINNED = Comparator.comparingInt((Work w) -> w.level).reversed().thenComparing(NEW);

    static void register(Map<String, Handler> routes) {
        // ---- publish: JSON body UploadBrivovanReq (fileUrl, preview, audio, title, activity_ids, token, allowDownload, topic_ids, extra) ----
        routes.put("upload/v2/brivovan", r -> {
            User u = r.user();
            if (r.str("fileUrl").isEmpty()) throw Json.refused("fileUrl is empty");
            Work w = new Work();
            w.id = r.s.nextId();
            w.created = Store.now();
            w.owner = u.openid;
            w.url = r.str("fileUrl");
            w.preview = r.str("preview");
            w.audio = r.str("audio");
            w.title = r.str("title");
            w.extra = r.str("extra");
            w.allowDownload = !r.str("allowDownload").equals("false");
            w.activityIds = ids(r, "activity_ids");
            w.topicIds = ids(r, "topic_ids");
            for (long a : w.activityIds) if (!r.s.activities.containsKey(a)) throw Json.refused("no such activity " + a);
            r.s.works.put(w.id, w);
            return Json.ok(Json.obj("id", w.id));
        });

        // ---- lists ----
        // categroy_id: "new" (default), "recommended" (choiceness), "hot" (likes), "follow" (needs token).
        routes.put("huba/lists", r -> {
            User viewer = r.viewer();
            String cat = r.str("categroy_id");
            if (cat.equals("follow")) return list(r, viewer, w -> viewer != null && viewer.follows.contains(w.owner), NEW);
            if (cat.equals("recommended")) return list(r, viewer, w -> w.choiceness, NEW);
            return list(r, viewer, w -> true, cat.equals("hot") ? HOT : NEW);
        });
        routes.put("brivovan/follow", r -> {
            User me = r.user();
            return list(r, me, w -> me.follows.contains(w.owner), NEW);
        });
        routes.put("huba/myhuaba", r -> {
            User me = r.user();
            return list(r, me, w -> w.owner.equals(me.openid), PINNED);
        });
        routes.put("huba/userworks", r -> list(r, null, w -> w.owner.equals(r.str("openid")), PINNED));
        routes.put("brivovan/my_likes", r -> {
            User me = r.user();
            List<Work> liked = new ArrayList<>();
            for (Work w : r.s.works.values()) if (w.likes.containsKey(me.openid) && visible(w, me)) liked.add(w);
            liked.sort(Comparator.comparingLong((Work w) -> w.likes.get(me.openid)).reversed());
            return Json.ok(Json.page(views(r, liked, me, false), r.pageIndex(), r.pageSize()));
        });
        routes.put("brivovan/searchworks", r -> {
            String q = r.str("data").toLowerCase();
            return list(r, null, w -> !q.isEmpty() && (w.title.toLowerCase().contains(q)
                    || r.s.users.get(w.owner).name.toLowerCase().contains(q)), NEW);
        });

        // ---- rankings by likes (one page, top 100) ----
        routes.put("brivovan/dayBest", r -> {
            LocalDate day;
            try {
                day = LocalDate.of(r.num("year", 0), r.num("month", 0), r.num("day", 0));
            } catch (RuntimeException e) {
                throw Json.refused("bad date");
            }
            return ranking(r, w -> day.equals(Instant.ofEpochMilli(w.created).atZone(ZoneId.systemDefault()).toLocalDate()));
        });
        routes.put("brivovan/weekbest", r -> ranking(r, w -> w.created >= Store.now() - 7 * Store.DAY_MS));
        routes.put("brivovan/monthbest", r -> ranking(r, w -> w.created >= Store.now() - 30 * Store.DAY_MS));

        // ---- one work ----
        routes.put("brivovan/huabadetail", r -> {
            User viewer = r.viewer();
            Work w = work(r, "brivovanId");
            if (!visible(w, viewer) && (viewer == null || !viewer.isAdmin())) throw Json.refused("work is private");
            return Json.ok(r.s.work(w, viewer, r.base, true));
        });
        routes.put("huba/del", r -> { // owner deletes; answers the owner's remaining works (page 1)
            User me = r.user();
            Work w = work(r, "brivovan_id");
            if (!w.owner.equals(me.openid)) throw Json.refused("not your work");
            delete(r.s, w);
            return list(r, me, x -> x.owner.equals(me.openid), PINNED);
        });
        routes.put("brivovan/set_work_top", r -> { ownerOrAdmin(r).level = 1; return Json.ok(); });
        routes.put("brivovan/unset_work_top", r -> { ownerOrAdmin(r).level = 0; return Json.ok(); });
        // Path guessed from the caller's method name setBrivovanPermission(id, permission, token):
        // 0 = public, anything else = only the owner sees it.
        routes.put("brivovan/setBrivovanPermission", r -> {
            User me = r.user();
            Work w = work(r, "brivovan_id");
            if (!w.owner.equals(me.openid)) throw Json.refused("not your work");
            w.permission = r.num("permission", 0);
            return Json.ok();
        });
        routes.put("brivovan/setRecommend", r -> {
            Work w = adminWork(r, r.user().recommend);
            if (!w.choiceness) r.s.notify(w.owner, null, 100, "", w.id);
            w.choiceness = true;
            return Json.ok();
        });
        routes.put("brivovan/unSetRecommend", r -> { adminWork(r, r.user().recommend).choiceness = false; return Json.ok(); });
        routes.put("brivovan/adminDeleteBrivovan", r -> {
            Work w = adminWork(r, r.user().del);
            r.s.notify(w.owner, null, 101, w.title, w.id);
            delete(r.s, w);
            return Json.ok();
        });
        routes.put("brivovan/adminSetViolation", r -> {
            Work w = adminWork(r, r.user().del);
            w.violation = r.num("violation", 0);
            r.s.notify(w.owner, null, w.violation != 0 ? 102 : 103, w.title, w.id);
            return Json.ok();
        });

        // ---- likes ----
        routes.put("upload/is_like", r -> Json.ok(Json.obj("like", work(r, "brivovan_id").likes.containsKey(r.user().openid))));
        routes.put("upload/add_like", r -> {
            User me = r.user();
            Work w = work(r, "brivovan_id");
            if (!visible(w, me)) throw Json.refused("work is private");
            if (w.likes.putIfAbsent(me.openid, Store.now()) == null) r.s.notify(w.owner, me.openid, 0, "", w.id);
            return Json.ok();
        });
        routes.put("upload/remove_like", r -> {
            work(r, "brivovan_id").likes.remove(r.user().openid);
            return Json.ok();
        });
        routes.put("brivovan/work_likes2", r -> {
            List<Object> likers = new ArrayList<>();
            for (String id : work(r, "brivovan_id").likes.keySet()) likers.add(r.s.simpleUser(r.s.users.get(id), r.base));
            Collections.reverse(likers);
            return Json.ok(Json.page(likers, r.pageIndex(), r.pageSize()));
        });

        // ---- comments: pinned first, then newest ----
        routes.put("brivovan/comments", r -> {
            long work = work(r, "brivovan_id").id;
            List<Comment> cs = new ArrayList<>();
            for (Comment c : r.s.comments.values()) if (c.work == work) cs.add(c);
            cs.sort(Comparator.comparingInt((Comment c) -> c.level).reversed()
                    .thenComparing(Comparator.comparingLong((Comment c) -> c.id).reversed()));
            List<Object> out = new ArrayList<>();
            for (Comment c : cs) out.add(r.s.comment(c, r.base));
            return Json.ok(Json.page(out, r.pageIndex(), r.pageSize()));
        });
        routes.put("brivovan/add_comment_v2", r -> {
            User me = r.user();
            Work w = work(r, "brivovan_id");
            if (!visible(w, me)) throw Json.refused("work is private");
            if (r.str("content").isBlank()) throw Json.refused("comment is empty");
            Comment c = new Comment();
            c.id = r.s.nextId();
            c.work = w.id;
            c.author = me.openid;
            c.content = r.str("content");
            c.reply = r.str("reply");          // openid of the user answered, or ""
            c.replyName = r.str("replyName");
            c.created = Store.now();
            r.s.comments.put(c.id, c);
            if (r.s.users.containsKey(c.reply)) r.s.notify(c.reply, me.openid, 1, c.content, w.id);
            if (!w.owner.equals(c.reply)) r.s.notify(w.owner, me.openid, 3, c.content, w.id);
            return Json.ok(r.s.comment(c, r.base));
        });
        routes.put("brivovan/setTopComment", r -> pin(r, 1));
        routes.put("brivovan/unSetTopComment", r -> pin(r, 0));
        routes.put("brivovan/deleteComment", r -> {
            User me = r.user();
            Comment c = comment(r);
            if (!c.author.equals(me.openid) && !r.s.works.get(c.work).owner.equals(me.openid))
                throw Json.refused("not your comment");
            r.s.comments.remove(c.id);
            return Json.ok();
        });
        routes.put("brivovan/adminDeleteComment", r -> {
            User me = r.user();
            if (!me.del && !me.superAdmin) throw Json.refused("not allowed");
            r.s.comments.remove(comment(r).id);
            return Json.ok();
        });
        // Path guessed from the caller's likeComment(comment.id), which sends no token: a known
        // token likes once per user, an anonymous call adds one like.
        routes.put("brivovan/likeComment", r -> {
            Comment c = comment(r);
            User me = r.viewer();
            if (me == null || c.likers.add(me.openid)) c.likes++;
            return Json.ok(Json.obj("like", c.likes));
        });

        // ---- collections (CollectionBean: id, name, introduce, banner, level) ----
        routes.put("collection/create", r -> {
            User me = r.user();
            if (r.str("name").isBlank()) throw Json.refused("name is empty");
            Coll c = new Coll();
            c.id = r.s.nextId();
            c.created = Store.now();
            c.owner = me.openid;
            c.name = r.str("name");
            c.introduce = r.str("introduce");
            c.banner = r.str("banner");
            r.s.colls.put(c.id, c);
            return Json.ok(collView(r, c));
        });
        routes.put("collection/lists", r -> {
            List<Object> out = new ArrayList<>();
            for (Coll c : r.s.colls.values()) if (c.owner.equals(r.str("user_id"))) out.add(collView(r, c));
            Collections.reverse(out);
            return Json.ok(Json.page(out, r.pageIndex(), r.pageSize()));
        });
        routes.put("collection/addWorksToCollection", r -> {
            Coll c = myColl(r);
            Work w = work(r, "brivovanId");
            if (!c.works.contains(w.id)) c.works.add(w.id);
            return Json.ok();
        });
        routes.put("collection/deleteWorksFromCollection", r -> {
            myColl(r).works.remove(r.lng("brivovanId"));
            return Json.ok();
        });
        routes.put("collection/delete", r -> {
            r.s.colls.remove(myColl(r).id);
            return Json.ok();
        });
        routes.put("collection/getCollectionWorks", r -> {
            Coll c = r.s.colls.get(r.lng("collection_id"));
            if (c == null) throw Json.refused("no such collection");
            List<Work> ws = new ArrayList<>();
            for (long id : c.works) if (r.s.works.containsKey(id) && visible(r.s.works.get(id), null)) ws.add(r.s.works.get(id));
            Collections.reverse(ws); // latest added first
            return Json.ok(Json.page(views(r, ws, null, false), r.pageIndex(), r.pageSize()));
        });

        // ---- activities ----
        routes.put("topic/createActivity", r -> {
            User me = r.user();
            if (!me.holdActivity && !me.superAdmin) throw Json.refused("not allowed");
            if (r.str("name").isBlank()) throw Json.refused("name is empty");
            long start = r.lng("startTime"), end = r.lng("endTime");
            if (end >= 0 && end < start) throw Json.refused("end is before start"); // -1: open-ended
            Activity a = new Activity();
            a.id = r.s.nextId();
            a.created = Store.now();
            a.publisher = me.openid;
            a.name = r.str("name");
            a.introduce = r.str("introduce");
            a.banner = r.str("banner");
            a.start = start;
            a.end = end;
            r.s.activities.put(a.id, a);
            // the rules page ActivityDetailActivity opens in its web view: the introduction as HTML
            r.s.files.put("rules/" + a.id + ".html", new Store.StoredFile(("<html><body><p>" + a.introduce.replace("&", "&amp;")
                    .replace("<", "&lt;") + "</p></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8), "text/html; charset=utf-8"));
            return Json.ok(r.s.activityBrief(a, r.base));
        });
        routes.put("topic/activity_lists", r -> activities(r, a -> true));
        routes.put("topic/search_activity_lists", r -> {
            String q = r.str("search").toLowerCase();
            return activities(r, a -> a.name.toLowerCase().contains(q) || a.introduce.toLowerCase().contains(q));
        });
        routes.put("topic/activity_detail", r -> {
            Activity a = r.s.activities.get(r.lng("activity_id"));
            if (a == null) throw Json.refused("no such activity");
            User p = r.s.users.get(a.publisher);
            long now = Store.now();
            // "rules" is the URL of the rules page (a tap opens it in WebviewActivity)
            return Json.ok(Json.obj("name", a.name, "introduce", a.introduce, "banner", r.s.pub(a.banner, r.base),
                    "publisherName", p.name, "publisherAvatar", r.s.pub(p.avatar, r.base), "publisherOpenid", p.openid,
                    "startTime", a.start, "endTime", a.end, "show", a.start <= now && (a.end <= 0 || now <= a.end),
                    "rules", r.s.pub("rules/" + a.id + ".html", r.base)));
        });
        // type 2 = hot (by likes), 1 = new (ActivityDetailPagerAdapter)
        routes.put("topic/activity_works", r -> list(r, null, w -> w.activityIds.contains(r.lng("activity_id")),
                r.num("type", 1) == 2 ? HOT : NEW));
    }

    // ---- helpers ----

    /** Public unless marked a violation or made private; the owner always sees it. */
    static boolean visible(Work w, User viewer) {
        return (viewer != null && viewer.openid.equals(w.owner)) || (w.violation == 0 && w.permission == 0);
    }

    private static List<Long> ids(Req r, String field) {
        List<Long> out = new ArrayList<>();
        if (r.body != null && r.body.has(field) && r.body.get(field).isJsonArray())
            for (JsonElement e : r.body.getAsJsonArray(field)) out.add(e.getAsLong());
        return out;
    }

    private static List<Object> views(Req r, List<Work> ws, User viewer, boolean detail) {
        List<Object> out = new ArrayList<>();
        for (Work w : ws) out.add(r.s.work(w, viewer, r.base, detail));
        return out;
    }

    private static Object list(Req r, User viewer, Predicate<Work> which, Comparator<Work> order) {
        List<Work> ws = new ArrayList<>();
        for (Work w : r.s.works.values()) if (which.test(w) && visible(w, viewer)) ws.add(w);
        ws.sort(order);
        return Json.ok(Json.page(views(r, ws, viewer, false), r.pageIndex(), r.pageSize()));
    }

    private static Object ranking(Req r, Predicate<Work> when) {
        List<Work> ws = new ArrayList<>();
        for (Work w : r.s.works.values()) if (when.test(w) && visible(w, null)) ws.add(w);
        ws.sort(HOT);
        return Json.ok(Json.page(views(r, ws, null, false), 1, 100));
    }

    static Work work(Req r, String field) {
        Work w = r.s.works.get(r.lng(field));
        if (w == null) throw Json.refused("no such work");
        return w;
    }

    private static Work ownerOrAdmin(Req r) {
        User me = r.user();
        Work w = work(r, "brivovan_id");
        if (!w.owner.equals(me.openid) && !me.isAdmin()) throw Json.refused("not allowed");
        return w;
    }

    private static Work adminWork(Req r, boolean flag) {
        if (!flag && !r.user().superAdmin) throw Json.refused("not allowed");
        return work(r, "brivovan_id");
    }

    private static Comment comment(Req r) {
        Comment c = r.s.comments.get(r.lng("comment_id"));
        if (c == null) throw Json.refused("no such comment");
        return c;
    }

    /** The work's owner (or an admin) pins one comment at a time. */
    private static Object pin(Req r, int level) {
        User me = r.user();
        Work w = work(r, "brivovan_id");
        Comment c = comment(r);
        if (c.work != w.id) throw Json.refused("comment is not on this work");
        if (!w.owner.equals(me.openid) && !me.isAdmin()) throw Json.refused("not allowed");
        if (level > 0) for (Comment o : r.s.comments.values()) if (o.work == w.id) o.level = 0;
        c.level = level;
        return Json.ok();
    }

    private static Coll myColl(Req r) {
        User me = r.user();
        Coll c = r.s.colls.get(r.lng("collectionId"));
        if (c == null) throw Json.refused("no such collection");
        if (!c.owner.equals(me.openid)) throw Json.refused("not your collection");
        return c;
    }

    private static Object collView(Req r, Coll c) {
        return Json.obj("id", c.id, "name", c.name, "introduce", c.introduce, "banner", r.s.pub(c.banner, r.base),
                "level", 0, "count", c.works.size()); // "count" is extra: not read by CollectionBean
    }

    private static Object activities(Req r, Predicate<Activity> which) {
        List<Object> out = new ArrayList<>();
        for (Activity a : r.s.activities.values()) if (which.test(a)) out.add(r.s.activityBrief(a, r.base));
        Collections.reverse(out);
        return Json.ok(Json.page(out, r.pageIndex(), r.pageSize()));
    }

    /** Removes a work with its comments, likes and collection entries, and its files no one else uses. */
    static void delete(Store s, Work w) {
        s.works.remove(w.id);
        s.comments.values().removeIf(c -> c.work == w.id);
        for (Coll c : s.colls.values()) c.works.remove(w.id);
        for (String url : List.of(w.url, w.preview, w.audio)) s.dropFileOf(url);
    }
}
