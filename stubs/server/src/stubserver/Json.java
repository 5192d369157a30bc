// Stand-in for the app's backend (the server behind app/api/AnimApi.kt), used by the tests and by
// the README start command. This file: the tiny JSON helper and the response envelope.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Envelope used by every API answer, read by app.api.response.BaseResponse and its subclasses:
 * {"code":200,"msg":"ok","result":...}. BaseResponse only declares "code" (200 = success,
 * 10001 = token expired, 988 = banned); "msg" is extra text that some callers print. Refusals of a
 * business rule (not found, not yours, balance short, wrong SMS code) use code -1, which several
 * callers branch on.
 */
final class Json {
    static final int OK = 200, TOKEN_EXPIRED = 10001, BANNED = 988, REFUSED = -1;

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {}

    /** Thrown by handlers to answer with an error envelope. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static Fail refused(String msg) {
        return new Fail(REFUSED, msg);
    }

    /** An ordered JSON object from alternating keys and values. */
    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object result) {
        return result == null ? obj("code", OK, "msg", "ok") : obj("code", OK, "msg", "ok", "result", result);
    }

    static Map<String, Object> ok() {
        return ok(null);
    }

    static Map<String, Object> error(int code, String msg) {
        return obj("code", code, "msg", msg);
    }

    /**
     * One page of a list, as the app's *Page/*Result classes read it: {"total","lists","next"}.
     * page_index is 1-based (the view models start at page 1).
     */
    static Map<String, Object> page(List<?> all, int pageIndex, int pageSize) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 20;
        int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(all.size(), from + pageSize);
        return obj("total", all.size(), "lists", new ArrayList<>(all.subList(from, to)), "next", to < all.size());
    }

    static String write(Object o) {
        return GSON.toJson(o);
    }

    static JsonElement parse(String s) {
        return JsonParser.parseString(s);
    }
}
