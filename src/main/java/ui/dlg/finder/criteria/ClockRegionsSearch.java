package ui.dlg.finder.criteria;

/**
 * Search criteria for clock regions.
 */
public class ClockRegionsSearch {
}
