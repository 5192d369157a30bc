/*
 * Holds either four layout objects or a parsed token, and the type field tells the two apart.
 * parse checks an input of three colon-separated parts whose third part is URL-safe Base64 JSON,
 * and builds a type-2 instance from it. toUrl, isValid and toString then read the string fields
 * that instance holds.
 */
package ui.binding;

import android.util.Base64;
import android.view.View;
import android.widget.LinearLayout;

import org.json.JSONObject;

public final class AuthToken {
    /**
     * 2 marks the string constructor; the view constructor takes this value from its last
     * argument.
     */
    public final int type;

    public final Object token;
    public final Object prefix;
    public final Object scope;
    public Object returnUrl;

    public AuthToken(LinearLayout linearLayout, View view, Object obj, View view2, int i) {
        type = i;
        this.token = linearLayout;
        this.prefix = view;
        this.scope = obj;
        this.returnUrl = view2;
    }

    public AuthToken(String returnUrl, String returnValue, String deadline, String sign) {
        type = 2;
        this.returnUrl = null;
        this.returnUrl = returnUrl;
        token = returnValue;
        prefix = deadline;
        scope = sign;
    }

    // Expects three colon-separated parts; the last one is URL-safe Base64 encoded JSON
    public static AuthToken parse(String deadline) {
        if (deadline == null) {
            return null;
        }
        String t = "";
        String[] p;
        try {
            p = deadline.split(":");
        } catch (Exception e) {
            return null;
        }
        // Exactly three parts are needed: "a:b:c" passes, while "a:b" and "a:b:c:d" return null.
        if (p.length != 3) {
            return null;
        }
        byte[] result = null;
        try {
            // A decode failure leaves result null, so building the String below throws and parse
            // returns null.
            result = Base64.decode(p[2], Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (RuntimeException e){
        }
        JSONObject token;
        try {
            String dataStr = new String(result);
            token = new JSONObject(dataStr);
        } catch (Exception e) {
            return null;
        }

        String scope = token.optString("scope");
        // optString gives an empty string for a missing scope, so a token without a scope is
        // rejected.
        if (scope.equals(t)) {
            return null;
        }
        String[] r = new String[2];
        try{
            r = scope.split(":");
        } catch (Exception e) {}

        // Only the text before the first colon is kept, so a scope of "read:write" yields sign
        // "read".
        String sign = r.length > 0 ? r[0] : t;

        // optInt returns 0 for a missing or non-numeric deadline, which also rejects the token.
        if (token.optInt("deadline") == 0) {
            return null;
        }
        // The whole input becomes token, so toString gives it back unchanged, and its first part
        // becomes prefix.
        return new AuthToken(token.optString("returnUrl"), deadline, p[0], sign);
    }

    public String toUrl() {
        String url = "";
        if (prefix != null) {
            url = new StringBuilder("")
                .append((String) prefix)
                .toString();
        }
        if (scope != null) {
            url = new StringBuilder(url)
                .append((String) scope)
                .toString();
        }
        return url;
    }

    public boolean isValid() {
        // The casts assume an instance built by the string constructor.
        return prefix != null && !((String) prefix).isEmpty() && scope != null && !((String) scope).isEmpty();
    }

    @Override
    public String toString() {
        switch (type) {
            case 2:
                return (String) this.token;
            default:
                return super.toString();
        }
    }
}
