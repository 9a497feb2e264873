package ui.dlg.finder.criteria;

/**
 * Search criteria for BEL pins.
 */
public class BelPinSearch {
}
