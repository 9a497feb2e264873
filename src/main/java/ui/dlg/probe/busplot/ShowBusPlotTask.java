package ui.dlg.probe.busplot;

/**
 * Task that shows a bus plot.
 */
public class ShowBusPlotTask {
}
