/*
 * Editor view that pairs an XclbinSummaryReport with a new XclbinSummaryPanel built from it.
 */
package ui.xclbin.summary;

import ui.c.j.g.base.ReportEditor;

public class XclbinSummaryView extends ReportEditor {

    public XclbinSummaryView(XclbinSummaryReport b) {
        super(b, new XclbinSummaryPanel(b));
    }
}
