package ui.dlg.clockdomain;

/**
 * Table model of the debug nets.
 */
public class ColorTree {
}
