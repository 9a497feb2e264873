package ui.utils.collection.couples;

/**
 * A boolean that may also be unknown.
 */
public enum TriState {
    True,
    False,
    Unknown
}
