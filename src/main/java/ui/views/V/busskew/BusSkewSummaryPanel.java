/*
 * Builds the Summary section of the bus-skew report. With at least one entry it shows a
 * ConstraintTableView over the entries, passing along the parent BusSkewView. With none it shows
 * an overlay message saying the design has no set_bus_skew constraints.
 */
package ui.views.V.busskew;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.util.List;

import ui.data.timing.BusSkewEntry;
import ui.data.timing.TimingReport2;
import ui.resources.PaResource;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.navigation.SectionPanel;
import ui.views.FloorplanView;

public class BusSkewSummaryPanel extends SectionPanel {

	private List<BusSkewEntry>	constraints;
	private FloorplanView		view;
	private TimingReport2		timingData;
	private BusSkewView			parentView;

	public BusSkewSummaryPanel(FloorplanView view, BusSkewView parentView, TimingReport2 timingData, String caption,
			List<BusSkewEntry> constraints) {
		super(view, caption, true);
		this.view = view;
		this.parentView = parentView;
		this.timingData = timingData;
		this.constraints = constraints;

		rebuildView();
	}

	@Override
	protected Component createContent() {
		String caption;
		// An empty entry list gives the message overlay instead of the table. The panel is still
		// created and registered by BusSkewView in that case.
		if (constraints.size() > 0) {
			caption = "Table";
			return new ConstraintTableView(view, parentView, timingData, constraints,
					PaResource.BusSkewSummaryPanel_TABLE);
		} else {
			TextPanel panel = new TextPanel(new GridBagLayout());
			OverlayPanel overlay = new OverlayPanel(panel, true);
			overlay.showMessage("There are no set_bus_skew constraints in this design. \n");
			overlay.setOverlayVisible(true);
			return overlay;
		}
	}

}
