package ui.views.pbf;

import ui.views.FloorplanView;
import ui.views.report.NetlistView;

/**
 * The PBF partitions window of a design: the tabbed report of the partitions, their cells and
 * the nets crossing them.
 */
@SuppressWarnings("serial")
public class PbfView extends NetlistView {

	public PbfView(FloorplanView frame) {
		super(frame);
	}
}
