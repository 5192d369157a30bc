/*
 * States a focus node can be in; FocusOwnerImpl counts Active, ActiveParent and Captured as
 * focused.
 */
package focus

enum class FocusState {
    Active,
    ActiveParent,
    Captured,
    Disabled,
    Inactive,
}
