// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: the store of avatar frames and comment frames (upload,
// review by a super admin, lists, purchase with coins, delete).
package stubserver;

import stubserver.StubServer.Handler;
import stubserver.StubServer.Req;
import stubserver.Store.Frame;
import stubserver.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class Frames {
    private Frames() {}

    static void register(Map<String, Handler> routes) {
        // Avatar frames live under "store/" and "headframe/", comment frames under "commentframe/";
        // the id field is headFrameId or commentFrameId.
        for (boolean comment : new boolean[]{false, true}) {
            String idField = comment ? "commentFrameId" : "headFrameId";
            routes.put(comment ? "commentframe/upload_comment_frame" : "store/upload_avatar_frame", r -> {
                User me = r.user();
                if (r.str("url").isEmpty() || r.str("title").isBlank()) throw Json.refused("title and url are needed");
                if (r.num("price", -1) < 0) throw Json.refused("bad price");
                Frame f = new Frame();
                f.id = r.s.nextId();
                f.created = Store.now();
                f.comment = comment;
                f.author = me.openid;
                f.name = r.str("title");
                f.url = r.str("url");
                f.price = r.num("price", 0);
                r.s.frames.put(f.id, f);
                return Json.ok(r.s.frame(f, r.base));
            });
            // tab: "new" (newest), "hot" (most bought), "admin" (waiting for review)
            routes.put(comment ? "commentframe/lists" : "store/avatar_frame_lists", r -> {
                String tab = r.str("tab");
                Comparator<Frame> order = tab.equals("hot")
                        ? Comparator.comparingInt((Frame f) -> f.users).reversed().thenComparing(Comparator.comparingLong((Frame f) -> f.id).reversed())
                        : Comparator.comparingLong((Frame f) -> f.id).reversed();
                boolean admin = tab.equals("admin");
                return list(r, comment, f -> f.passed != admin, order);
            });
            // A user's own designs (including those still in review), newest first.
            routes.put(comment ? "user/comment_frame_lists" : "user/avatar_frame_lists",
                    r -> list(r, comment, f -> f.author.equals(r.str("openId")), Comparator.comparingLong((Frame f) -> f.id).reversed()));
            routes.put(comment ? "store/buy_comment_frame" : "store/buy_head_frame", r -> buy(r, comment, idField));
            routes.put(comment ? "commentframe/adminPassCommentFrame" : "headframe/adminPassHeadFrame", r -> {
                Frame f = frame(r, comment, idField);
                superAdmin(r);
                if (!f.passed) r.s.notify(f.author, null, 106, "你的" + kind(comment) + "「" + f.name + "」已通过审核", 0);
                f.passed = true;
                return Json.ok();
            });
            routes.put(comment ? "commentframe/delete" : "headframe/delete", r -> {
                User me = r.user();
                Frame f = frame(r, comment, idField);
                if (!f.author.equals(me.openid) && !me.superAdmin) throw Json.refused("not your frame");
                delete(r, f);
                return Json.ok();
            });
            routes.put(comment ? "commentframe/adminDeleteCommentFrame" : "headframe/adminDeleteHeadFrame", r -> {
                Frame f = frame(r, comment, idField);
                superAdmin(r);
                r.s.notify(f.author, null, 106, "你的" + kind(comment) + "「" + f.name + "」已被删除", 0);
                delete(r, f);
                return Json.ok();
            });
        }
        routes.put("headframe/searchHeadFrameByUrl", r -> {
            String url = r.str("url"), key = r.s.keyOf(url);
            for (Frame f : r.s.frames.values())
                if (!f.comment && (f.url.equals(url) || (key != null && key.equals(r.s.keyOf(f.url)))))
                    return Json.ok(r.s.frame(f, r.base));
            throw Json.refused("no such frame");
        });
    }

    private static String kind(boolean comment) {
        return comment ? "评论框" : "头像框";
    }

    private static Frame frame(Req r, boolean comment, String idField) {
        Frame f = r.s.frames.get(r.lng(idField));
        if (f == null || f.comment != comment) throw Json.refused("no such frame");
        return f;
    }

    private static void superAdmin(Req r) {
        if (!r.user().superAdmin) throw Json.refused("not allowed");
    }

    private static Object list(Req r, boolean comment, Predicate<Frame> which, Comparator<Frame> order) {
        List<Frame> fs = new ArrayList<>();
        for (Frame f : r.s.frames.values()) if (f.comment == comment && which.test(f)) fs.add(f);
        fs.sort(order);
        List<Object> out = new ArrayList<>();
        for (Frame f : fs) out.add(r.s.frame(f, r.base));
        return Json.ok(Json.page(out, r.pageIndex(), r.pageSize()));
    }

    /**
     * Each purchase puts the frame on the buyer for 30 days (avatar frames; comment frames have no
     * timer) and pays the price to the author. The buyer is charged the app's shown price: price ×
     * 1.5, truncated, and the author of the frame only that markup over the price (price 10: others
     * 15, the author 5). userCounts counts distinct buyers. Answers UserInfoResponse {me: buyer is
     * the author, balance: buyer's coins}.
     */
    private static Object buy(Req r, boolean comment, String idField) {
        User me = r.user();
        Frame f = frame(r, comment, idField);
        boolean mine = f.author.equals(me.openid);
        if (!f.passed && !mine) throw Json.refused("frame is not on sale");
        Accounts.pay(me, (int) (f.price * 1.5) - (mine ? f.price : 0));
        if (!mine) {
            r.s.users.get(f.author).points += f.price;
            if (me.ownedFrames.add(f.id)) f.users++;
            r.s.notify(f.author, me.openid, 105, me.name + "购买了你的" + kind(comment) + "「" + f.name + "」", 0);
        }
        if (comment) {
            me.commentFrame = f.url;
        } else {
            me.headFrame = f.url;
            Store.extend(me, "shoubi_hf");
        }
        return Json.ok(Json.obj("me", mine, "balance", me.points));
    }

    private static void delete(Req r, Frame f) {
        r.s.frames.remove(f.id);
        for (User u : r.s.users.values()) {
            if (f.url.equals(u.headFrame)) u.headFrame = "";
            if (f.url.equals(u.commentFrame)) u.commentFrame = "";
        }
        r.s.dropFileOf(f.url);
    }
}
