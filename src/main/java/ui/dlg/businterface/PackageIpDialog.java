package ui.dlg.businterface;

import java.awt.Component;

import ui.resources.PAResource3;
import ui.views.designs.MainViewManager;
import ui.views.messages.CmdMessageDialog;
import ui.views.messages.MessageCollector;

/**
 * Handles notifications to the GUI and user about package IP progress.
 */
public class PackageIpDialog extends CmdMessageDialog  {
  public PackageIpDialog(final Component c, final MainViewManager m, final String msg, final MessageCollector collector) {
    super(c, "Package IP", m, msg, collector,
        PAResource3.PackagerReviewErrorDialog_PACKAGE_IP);
    // Called from the constructor so the cancel button is hidden as soon as the dialog is built.
    addExtraButtons();
  }

  /**
   * Sets the result text from the collected messages.
   */
  @Override
  protected void initCore() {
    // The title is "Packaging Failed." when at least one error was collected, otherwise "Finished
    // Packaging.". In both cases the summary is appended.
    title = ((messages.getErrors().size() > 0) ? "Packaging Failed." : "Finished Packaging.") + buildSummary(true, true);
  }

  /**
   * Hides the cancel button.
   */
  @Override
  protected void addExtraButtons() {
    cancelButton.setVisible(false);
  }
}
