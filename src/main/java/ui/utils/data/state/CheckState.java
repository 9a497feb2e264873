package ui.utils.data.state;

/**
 * The state of a check box that may stand for several items: all checked, none checked, or some
 * of them checked.
 */
public enum CheckState {
    True,
    False,
    Partial
}
