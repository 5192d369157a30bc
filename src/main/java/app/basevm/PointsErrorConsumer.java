/*
 * Handles a failed points request by toasting a localized message with the absolute point amount,
 * choosing the gain or cost wording by the flag fixed at construction.
 */
package app.basevm;

import cn.bririlia.animmaker.App;
import cn.bririlia.animmaker.R;

import util.ToastUtil;

import io.reactivex.rxjava3.functions.Consumer;

public final class PointsErrorConsumer implements Consumer {
    public final boolean isGain;
    public final int points;

    public PointsErrorConsumer(boolean isGain, int points) {
        this.isGain = isGain;
        this.points = points;
    }

    @Override // Consumer
    public final void accept(Object obj) {
        boolean gain = this.isGain;
        int amount = this.points;
        Throwable it = (Throwable) obj;
        if (gain) {
            // Math.abs makes an amount of -5 and 5 both read as 5.
            ToastUtil.show(App.Companion.getChannelName().getString(R.string.reportGainException, Integer.valueOf(Math.abs(amount))));
            return;
        }
        ToastUtil.show(App.Companion.getChannelName().getString(R.string.reportCostException, Integer.valueOf(Math.abs(amount))));
    }
}
