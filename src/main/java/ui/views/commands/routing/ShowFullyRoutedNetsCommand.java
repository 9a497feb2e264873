/*
 * Toggles the color-scheme highlight for fully routed nets. It reads whether the highlight is on,
 * sets the opposite, repaints the frame and then refreshes the settings pages so they show the new
 * state. The command is visible only when the project base is not empty.
 */
package ui.views.commands.routing;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class ShowFullyRoutedNetsCommand extends ProjectCommand {

  public ShowFullyRoutedNetsCommand(FloorplanView pFloorplan2) {
    super(pFloorplan2);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return (!projectView.getProjectBase().isEmpty());
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public void run() {
    ColorScheme cs = ColorScheme.getInstance();
    boolean enabled = FedUtils.fullyRoutedNetEnabled();
    // Inverting the current value makes each run a toggle, e.g. enabled true becomes false.
    cs.setEnabled(ColorScheme.ColorKey.FULLY_ROUTED_NET, !enabled,true);
    frame.refreshView();

    // isMergeSettings decides which settings UI is refreshed, either the common settings pages or
    // the theme options.
    if (AppEnvironment.isMergeSettings()) {
      SettingsDialog.refreshCommonPages();
    } else {
      OptionsDialog.refreshThemes();
    }
  }

  @Override
  public String getHandlerName() {
    return "ShowFullyRoutedNets";
  }
}
