package sdkapi

/**
 * An SDK entry point bound to one activity.
 */
interface SdkApi
