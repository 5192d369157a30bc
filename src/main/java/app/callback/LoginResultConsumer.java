package app.callback;

import cn.bririlia.animmaker.App;

import app.api.LoginManager;
import app.api.response.BaseResponse;
import app.api.response.UnReadMsgResp;
import app.api.response.UserInfoResponse2;
import app.brush10.AppSettings;
import io.reactivex.rxjava3.functions.Consumer;
import push.PushHandlers;

public final class LoginResultConsumer implements Consumer {

    public final int kind;
    public final UserViewModel owner;

    public LoginResultConsumer(UserViewModel obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void accept(Object obj) {
        boolean forbidden = false;
        switch (this.kind) {

            case 0: {
                UserViewModel viewModel = this.owner;
                UserInfoResponse2 userInfoResponse2 = (UserInfoResponse2) obj;
                if (userInfoResponse2.isSuccess()) {
                    LoginManager loginManager = LoginManager.INSTANCE;
                    UserInfoResponse2.UserInfo adminInfo = userInfoResponse2.getResult();
                    loginManager.setAdmin(adminInfo == null ? false : adminInfo.isAdmin());
                    UserInfoResponse2.UserInfo forbiddenInfo = userInfoResponse2.getResult();
                    if (forbiddenInfo != null) {
                        Boolean isForbidden = forbiddenInfo.isForbidden();
                        if (isForbidden != null) {
                            forbidden = isForbidden;
                        }
                    }
                    App.Companion app = App.Companion;
                    AppSettings.getInstance(app.getApp());
                    AppSettings.putBoolean("isForbidden", forbidden);
                    UserInfoResponse2.UserInfo adminActionInfo = userInfoResponse2.getResult();
                    loginManager.saveSettings(adminActionInfo == null ? null : adminActionInfo.getAdminAction());
                    UserInfoResponse2.UserInfo openIdInfo = userInfoResponse2.getResult();
                    String openId;
                    if (openIdInfo == null || (openId = openIdInfo.getOpenid()) == null) {
                        openId = "";
                    }
                    loginManager.saveOpenId(openId);
                    UserInfoResponse2.UserInfo phoneInfo = userInfoResponse2.getResult();
                    loginManager.savePhoneNumber(phoneInfo != null ? phoneInfo.getPhoneNumber() : null);
                    UserInfoResponse2.UserInfo avatarInfo = userInfoResponse2.getResult();
                    String avatar;
                    if (avatarInfo == null || (avatar = avatarInfo.getAvatar()) == null) {
                        avatar = "";
                    }
                    loginManager.saveAvatar(avatar);
                    UserInfoResponse2.UserInfo colorInfo = userInfoResponse2.getResult();
                    String nickNameColor;
                    if (colorInfo == null || (nickNameColor = colorInfo.getNickNameNewColor()) == null) {
                        nickNameColor = "";
                    }
                    AppSettings.getInstance(app.getApp());
                    AppSettings.putString("newNickNameColor", nickNameColor);
                    UserInfoResponse2.UserInfo headFrameInfo = userInfoResponse2.getResult();
                    String headFrame;
                    if (headFrameInfo == null || (headFrame = headFrameInfo.getHeadFrame()) == null) {
                        headFrame = "";
                    }
                    AppSettings.getInstance(app.getApp());
                    AppSettings.putString("headFrame", headFrame);
                    PushHandlers pushHandlers = PushHandlers.INSTANCE;
                    String alias = "";
                    UserInfoResponse2.UserInfo aliasInfo = userInfoResponse2.getResult();
                    if (aliasInfo != null) {
                        String aliasOpenId = aliasInfo.getOpenid();
                        if (aliasOpenId != null) {
                            alias = aliasOpenId;
                        }
                    }
                    pushHandlers.bindAlias(alias);
                    viewModel.loggedIn.postValue(Boolean.TRUE);
                } else if (userInfoResponse2.isBanned()) {
                    viewModel.loggedIn.postValue(Boolean.FALSE);
                    LoginManager.INSTANCE.logout();
                }
                return;
            }

            default: {
                UserViewModel viewModel = this.owner;
                BaseResponse baseResponse = (BaseResponse) obj;
                if (baseResponse.isSuccess()) {
                    viewModel.fetchUnreadCounts(true);
                } else {
                    viewModel.unreadCounts.postValue(new UnReadMsgResp.UnReadMsg(0, 0));
                }
                return;
            }
        }
    }
}
