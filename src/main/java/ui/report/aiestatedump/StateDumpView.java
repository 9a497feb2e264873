/*
 * Shows a state dump report in a read-only report window with all panels hidden, and reports that
 * its content is not a text file.
 */
package ui.report.aiestatedump;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

public class StateDumpView extends ReportWindow {
    
    public StateDumpView(ReportBase owner) {
        super(owner);
        hideAllPanels();
    }
    
    @Override
    protected boolean isTextFile() {
        return false;
    }

    @Override
    public boolean allowsEditing() {
        return false;
    }
    
}
