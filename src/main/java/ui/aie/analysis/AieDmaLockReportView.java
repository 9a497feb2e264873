package ui.aie.analysis;

import ui.waveform.report.ReportBase;
import ui.core.analysis.common.view.ReportWindow;

/**
 * A read-only window for the DMA lock report that hides all panels on construction and has no text
 * panel or editing.
 */
public class AieDmaLockReportView extends ReportWindow {

    public AieDmaLockReportView(ReportBase reportBase) {
        super(reportBase);
        hideAllPanels();
    }

    @Override
    protected boolean isTextPanel() {
        return false;
    }

    @Override
    public boolean allowsEditing() {
        return false;
    }
}
