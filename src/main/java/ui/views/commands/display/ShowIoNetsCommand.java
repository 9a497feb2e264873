/*
 * Flips one color scheme flag, redraws the frame, then brings the settings dialog in use up to
 * date with the new state.
 */
package ui.views.commands.display;

import ui.dlg.settings.SettingsDialog;
import ui.dlg.strategy.OptionsDialog;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Shows or hides the I/O nets in the device view; each run flips the setting of the color scheme.
 */
public class ShowIoNetsCommand extends ProjectCommand {

  public ShowIoNetsCommand(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public void run() {
    ColorScheme cs = ColorScheme.getInstance();
    // Reads the IO_NET flag and stores its negation, so running the command twice returns to the
    // starting state.
    cs.setEnabled(ColorScheme.ColorKey.IO_NET, !cs.isEnabled(ColorScheme.ColorKey.IO_NET), true);
    frame.refreshView();

    // Only one of the two dialogs is refreshed, chosen by whether the environment merges settings.
    if (AppEnvironment.isMergeSettings()) {
      SettingsDialog.refreshCommonPages();
    } else {
      OptionsDialog.refreshThemes();
    }
  }

  @Override
  public String getHandlerName() {
    return "ShowIoNets";
  }
}
