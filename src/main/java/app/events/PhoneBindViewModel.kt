package app.events

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.api.response.VerifyResponse
import app.basevm.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import java.util.regex.Matcher
import java.util.regex.Pattern

class PhoneBindViewModel : BaseViewModel() {

    private var syncJob: Job? = null

    val progress = MutableLiveData<Long>()

    val sendCodeDone = MutableLiveData<Unit>()

    val bindDone = MutableLiveData<Unit>()

    @JvmField var phone: String = ""

    /** The captcha the server issued for this binding (its hash key and picture). */
    @JvmField var verifyResult: VerifyResponse.Verify? = null

    /** Set when a new captcha was fetched and stored in [verifyResult]. */
    @JvmField val verifiedEvent = MutableLiveData<Unit>()

    override fun onCleared() {
        syncJob?.cancel()
    }

    /**
     * Accepts exactly 11 digits: a leading 1, then 3 to 9, then nine more. "13812345678" matches;
     * "12812345678" and "1381234567" do not.
     */
    fun isValidPhone(phone: String): Boolean {
        //定义正则表达式
        val regex = "^[1]([3-9])[0-9]{9}$"
        //定义一个Pattern模式实例
        val p: Pattern = Pattern.compile(regex)
        //开始匹配
        val m: Matcher = p.matcher(phone)

        return m.matches()
    }

    fun startCountdown(duration: Long) {
        // Cancelling first keeps only one countdown running when the code is resent.
        syncJob?.cancel()
        syncJob = flow {
            // emits the remaining seconds, one per second
            for (second in duration.toInt() downTo 0) {
                // Counts down to 0 inclusive, so a duration of 60 emits 61 values over about 61
                // seconds.
                emit(second)
                delay(1000)
            }
        }
            .flowOn(Dispatchers.Default)
            .onCompletion {
                // onCompletion also runs when the flow is cancelled, including by a restart or
                // onCleared.
                // Run out (not cancelled): -1 re-enables the send button with its label.
                if (it == null) progress.setValue(-1L)
            }
            .onEach { seconds ->
                progress.setValue(seconds.toLong())
            }
            .flowOn(Dispatchers.Main)
            .launchIn(viewModelScope)
    }
}
