package listener

/** Callbacks of the SMS-code dialog flow. */
interface DialogListener {
    interface Click {
        /** The code was sent: start the resend cooldown. */
        fun startSmsCountdown()
    }
}
