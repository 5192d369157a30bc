package registration

import android.util.Log
import com.umeng.message.IUmengRegisterCallback

/** The answer to the push registration at start: only logged, nothing depends on the token. */
class PushCallback : IUmengRegisterCallback {
    override fun onSuccess(deviceToken: String) {
        Log.i(TAG, "register success, deviceToken: $deviceToken")
    }

    override fun onFailure(errCode: String, errDesc: String) {
        Log.e(TAG, "register failed: $errCode $errDesc")
    }

    companion object {
        private const val TAG = "PushCallback"
    }
}
