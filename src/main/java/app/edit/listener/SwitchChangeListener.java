package app.edit.listener;

import com.suke.widget.SwitchButton;

import app.api.SettingsStore;

/**
 * Mode 0 stores the switch under "swFrameInpolation" and shows both interpolation containers when
 * it is on (8 hides them). Other modes pass the state to the owner.
 */
public final class SwitchChangeListener implements SwitchButton.OnCheckedChangeListener {
    public final int mode;
    public final StickerViewController owner;

    public SwitchChangeListener(StickerViewController stickerViewController, int i) {
        this.mode = i;
        this.owner = stickerViewController;
    }

    @Override
    public final void onCheckedChanged(SwitchButton view, boolean z) {
        switch (this.mode) {
            case 0:
                SettingsStore.Companion.getInstance().mmkv.putBoolean("swFrameInpolation", z);
                this.owner.getBinding().interpolationContainer.setVisibility(z ? 0 : 8);
                this.owner.getBinding().interpolationOptions.container.setVisibility(!z ? 8 : 0);
                break;
            default:
                this.owner.setSwitchChecked(z);
                this.owner.lockSticker(z);
                break;
        }
    }
}
