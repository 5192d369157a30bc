package app.ui.runtime

/**
 * The slot table state an anchor reads: whether a writer is open.
 */
class HeaderHolder {
    var writerActive: Boolean = false
}
