package ui.views.commands;

import ui.dlg.qor.QorSuggestionsDialog;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the report QoR suggestions dialog of the design.
 */
public class ReportQorSuggestionsCommand extends ProjectAwareCommand {

  public ReportQorSuggestionsCommand(ProjectDesignWindow window) {
    super(window);
  }

  /**
   * Needs a loaded design in a floorplan window.
   */
  @Override
  protected boolean isAvailable() {
    return designView != null && !designView.getProjectBase().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ReportQorSuggestions";
  }

  @Override
  protected void run() {
    new QorSuggestionsDialog(designView).showCentered();
  }
}
