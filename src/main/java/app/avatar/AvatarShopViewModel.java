package app.avatar;

import app.basevm.BaseViewModel;

/**
 * The avatar shop's view model: its finishLiveData ends the loading shown while a purchase runs.
 */
public class AvatarShopViewModel extends BaseViewModel {
}
