package ui.dlg.finder.criteria;

/**
 * Search criteria for site pins.
 */
public class SitePinSearch {
}
