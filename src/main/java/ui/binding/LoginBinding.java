/*
 * Inflates the login layout and looks up its back button, four sign-in buttons, the agreement
 * checkbox and the two link texts. inflate() is the only way to build one, since the constructor
 * is private; every lookup runs once, in the constructor, right after inflation.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.bririlia.animmaker.R;

/** Views of activity_login: back, one button per sign-in service, the agreement box and its two links. */
public final class LoginBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageView backButton;

    @NonNull
    public final Button wechatLogin;

    @NonNull
    public final Button qqLogin;

    @NonNull
    public final Button kuaishouLogin;

    @NonNull
    public final Button douyinLogin;

    @NonNull
    public final CheckBox agreementCheck;

    @NonNull
    public final TextView agreementText;

    @NonNull
    public final TextView privacyText;

    /**
     * Lookups use plain findViewById on root, with none of the missing-ID check that bind() does
     * in other bindings here.
     */
    private LoginBinding(@NonNull LinearLayout root) {
        this.root = root;
        this.backButton = root.findViewById(R.id.loginBackButton);
        this.wechatLogin = root.findViewById(R.id.wechatLogin);
        this.qqLogin = root.findViewById(R.id.qqLogin);
        this.kuaishouLogin = root.findViewById(R.id.kuaishouLogin);
        this.douyinLogin = root.findViewById(R.id.douyinLogin);
        this.agreementCheck = root.findViewById(R.id.agreementCheck);
        this.agreementText = root.findViewById(R.id.agreementText);
        this.privacyText = root.findViewById(R.id.privacyText);
    }

    @NonNull
    public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the inflated tree is not attached; the caller must attach root itself,
        // and the cast requires a LinearLayout at the top.
        return new LoginBinding((LinearLayout) inflater.inflate(R.layout.activity_login, null, false));
    }
}
