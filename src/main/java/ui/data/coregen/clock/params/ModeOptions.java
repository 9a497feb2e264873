package ui.data.coregen.clock.params;

/**
 * The display options of a diagram panel's current mode.
 */
public class ModeOptions {
}
