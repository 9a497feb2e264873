package ui.dlg.clock;

/**
 * The dialog holding a constraint panel.
 */
public interface DelayItem {
}
