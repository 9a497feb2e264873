/*
 * Shows a report view with no table: an empty TextPanel is wrapped in an OverlayPanel whose
 * visible message is the subtitle.
 */
package ui.views.analysis;

import java.awt.Component;
import java.awt.GridBagLayout;

import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.views.FloorplanView;

// Empty report panel
class EmptyReportPanel extends BaseReportView {

  private OverlayPanel op;

  public EmptyReportPanel(FloorplanView view, String  windowID, String description, RdaReportModel model, String message) {
    super(view, windowID, description, model, message);
  }

  // overrides

  @Override
  protected Component createContent() {
    TextPanel emptyPanel = new TextPanel(new java.awt.GridBagLayout());
    op = new OverlayPanel(emptyPanel, true);

    // Assigning the field means later reads of subtitle also see "No content.".
    if ((subtitle == null) || (subtitle.isEmpty())) {
      subtitle = "No content.";
    }

    op.showMessage(subtitle);
    op.setOverlayVisible(true);

    return op;
  }

  @Override
  public void cleanup() {
    super.cleanup();
  }
}
