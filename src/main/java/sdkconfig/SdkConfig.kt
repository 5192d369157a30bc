package sdkconfig

/**
 * Shared SDK configuration; value is handed to each activity binding.
 */
class SdkConfig(val value: Any?)
