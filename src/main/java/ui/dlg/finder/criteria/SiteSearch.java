package ui.dlg.finder.criteria;

/**
 * Search criteria for sites.
 */
public class SiteSearch {
}
