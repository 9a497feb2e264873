/*
 * Shows a deadlock report in a read-only report window with all panels hidden, and reports that
 * its content is not a text file.
 */
package ui.report.aiedeadlock;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

public class DeadlockView extends ReportWindow {
    
    public DeadlockView(ReportBase owner) {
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
