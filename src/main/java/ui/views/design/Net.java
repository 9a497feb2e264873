package ui.views.design;

/**
 * The designs a report can be opened in: the synthesized netlist, for planning, or the implemented
 * design, for analysing its results.
 */
public enum Net {
    NETLIST_PLANNING,
    RESULTS_ANALYSIS
}
