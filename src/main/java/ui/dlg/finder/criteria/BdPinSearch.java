package ui.dlg.finder.criteria;

/**
 * Search criteria for block design pins.
 */
public class BdPinSearch {
}
