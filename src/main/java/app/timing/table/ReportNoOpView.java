/*
 * Report window that hides all of its panels at construction, reports no filter section and is
 * never editable, giving a read-only view of the report.
 */
package app.timing.table;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

/**
 * Report view with no filter bar section
 */
@SuppressWarnings("serial")
public class ReportNoOpView extends ReportWindow {

    public ReportNoOpView( ReportBase report ) {

        super( report );

        hideAllPanels();
    }
    
    @Override
    protected boolean hasFilterSection() {
        return false;
    }

    @Override
    public boolean isEditable() {
        
        return false;
    }
    
    
}
