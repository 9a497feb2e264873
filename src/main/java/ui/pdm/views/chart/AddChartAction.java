/*
 * Dashboard panel bound to one tab and one chart id. Incoming events become gadgets, and the
 * add-chart hook hands the request to a GenericButtonHandler named after the id.
 */
package ui.pdm.views.chart;

import ui.pdm.handlers.GenericButtonHandler;
import ui.chart.dashboard.DashboardPanel;
import ui.chart.data.model.DashboardModel;
import ui.chart.model.dashboard.DashboardEvent;
import ui.views.PlanaheadTab;

@SuppressWarnings("serial")
public class AddChartAction extends DashboardPanel {

	private PlanaheadTab window;

	private long chartId;

	public AddChartAction(DashboardModel model, PlanaheadTab window, long chartId) {
		super(model);
		this.window = window;
		this.chartId = chartId;
	}

	/** Shows the chart the engine sent as a new gadget of the dashboard. */
	public void handleEvent(DashboardEvent event) {
		addGadget(event);
	}

	@Override
	protected void onAddChart() {
		// For chartId 7 the handler name is ADD_CHART_7, so each chart id gives its own name.
		String name = "ADD_CHART_" + chartId;

		new GenericButtonHandler(window, "Add Chart", chartId, name).execute();
	}

}
