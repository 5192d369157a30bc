/*
 * Binds the SDK entry point to one activity and its config value.
 */
package sdkimpl

import android.app.Activity
import sdkapi.SdkApi

class ActivitySdkApi(val activity: Activity, val config: Any?) : SdkApi
