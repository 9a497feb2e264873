/*
 * Shows one report section by handing its model to SectionPanel, which builds it as a
 * report-section panel.
 */
package ui.report.layout;

import ui.pdm.gui.PdmConstants.PanelKind;
import ui.pdm.report.model.ReportSection;
import ui.views.PlanaheadTab;

/**
 * A panel for report sections.
 *
 */
public class ReportSectionPanel extends SectionPanel {

  public ReportSectionPanel(PlanaheadTab owner, ReportSection section) {
    // No host panel is passed, so getHost returns null for these sections.
    super(owner, null, section.getModel(), PanelKind.REPORT_SECTION_PANEL);
  }
}
