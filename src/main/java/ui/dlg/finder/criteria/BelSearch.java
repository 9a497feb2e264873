package ui.dlg.finder.criteria;

/**
 * Search criteria for BELs.
 */
public class BelSearch {
}
