/*
 * Chart widget built from a chart source's model and drawn with the shared panel border.
 */
package ui.pdm.views.chart;

import ui.pdm.proto.messages.ChartSource;
import ui.chart.dashboard.ChartWidget;
import ui.utils.swing.border.BorderFactory2;

@SuppressWarnings("serial")
public class BorderedPanel extends ChartWidget {

	public BorderedPanel(ChartSource src) {
		super(src.getModel());
		setBorder(BorderFactory2.createPanelBorder());
	}

}
