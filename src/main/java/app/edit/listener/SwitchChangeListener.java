package app.edit.listener;

import android.view.View;

import com.suke.widget.SwitchButton;

import app.api.SettingsStore;

/**
 * Mode 0 stores the switch under "swFrameInpolation" and shows both interpolation containers when
 * it is on, and hides them when it is off. Other modes pass the state to the owner.
 */
public final class SwitchChangeListener implements SwitchButton.OnCheckedChangeListener {
    public final int mode;
    public final StickerViewController owner;

    public SwitchChangeListener(StickerViewController stickerViewController, int i) {
        this.mode = i;
        this.owner = stickerViewController;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean isChecked) {
        switch (this.mode) {
            case 0:
                SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", isChecked);
                this.owner.getBinding().interpolationContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                this.owner.getBinding().interpolationOptions.container.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                break;
            default:
                this.owner.setSwitchChecked(isChecked);
                this.owner.lockSticker(isChecked);
                break;
        }
    }
}
