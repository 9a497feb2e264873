package ui.dlg.finder.criteria;

/**
 * Search criteria for clocks.
 */
public class ClockSearch {
}
