/*
 * Toggles the color-scheme highlight for partially routed nets. It reads whether the highlight is
 * on, sets the opposite, repaints the frame and refreshes the settings pages to match. The command
 * is visible only for a non-empty project base.
 */
package ui.views.commands.routing;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;
import ui.views.fed.utils.FedUtils;

public class ShowPartiallyRoutedNetsCommand extends ProjectCommand {

  public ShowPartiallyRoutedNetsCommand(FloorplanView pFloorplan2) {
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
  public void run() {
    ColorScheme cs = ColorScheme.getInstance();
    boolean enabled = FedUtils.partiallyRoutedNetEnabled();
    // Inverting the current value makes each run a toggle, e.g. enabled false becomes true.
    cs.setEnabled(ColorScheme.ColorKey.PARTIALLY_ROUTED_NET, !enabled, true);
    frame.refreshView();

    // isMergeSettings picks whether the common settings pages or the theme options are refreshed.
    if (AppEnvironment.isMergeSettings()) {
      SettingsDialog.refreshCommonPages();
    } else {
      OptionsDialog.refreshThemes();
    }
  }

  @Override
  public String getHandlerName() {
    return "ShowPartiallyRoutedNets";
  }
}
