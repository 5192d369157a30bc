/*
 * Focus targets per direction, each starting as Cancel so an unset direction makes moveFocus fail;
 * left and right also have fallbacks used when the primary stays Cancel.
 */
package focus

class FocusProperties {
    var next: FocusRequester = FocusRequester.Cancel
    var previous: FocusRequester = FocusRequester.Cancel
    var up: FocusRequester = FocusRequester.Cancel
    var down: FocusRequester = FocusRequester.Cancel
    var leftFallback: FocusRequester = FocusRequester.Cancel
    var rightFallback: FocusRequester = FocusRequester.Cancel
    var left: FocusRequester = FocusRequester.Cancel
    var right: FocusRequester = FocusRequester.Cancel
}
