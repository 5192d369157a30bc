package app.message2

/** A phone number was bound. */
data class BindPhoneNumberSuccessMessage(val phoneNumber: String)
