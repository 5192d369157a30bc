package app.basevm

/**
 * 界面状态
 *
 */
class UiState<T>(@JvmField val state: Int, @JvmField val value: T?)
