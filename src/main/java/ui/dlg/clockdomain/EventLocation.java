package ui.dlg.clockdomain;

/**
 * A row of the debug core tree.
 */
public class EventLocation {
}
