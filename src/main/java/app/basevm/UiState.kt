package app.basevm

/**
 * 界面状态
 *
 */
class UiState<T>(val state: Int, val value: T?)
