/*
 * Opens a settings user interface and is always available. With merged settings it uses the
 * command found for StandardCommand.SETTINGS: outside batch-or-GUI mode it executes that command,
 * otherwise it shows that command's settings dialog non-modally. In both cases, if a settings
 * dialog is then visible, it selects the Fonts and Colors page. Without merged settings it opens
 * an OptionsDialog on its window-behavior page.
 */
package ui.views.commands;

import ui.dlg.strategy.OptionsDialog;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.fonts.FontsAndColorsPage;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

public class OpenSettingsCommand extends ProjectAwareCommand {

  public OpenSettingsCommand(ProjectDesignWindow window) {
    super(window);
  }
  
  @Override
  public String getHandlerName() {
    // The handler name is the class's fully qualified name.
    return getClass().getName();
  }
  
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected void run() {
    if (AppEnvironment.isMergeSettings()) {
      // A null result skips everything, as does a command that is not executable.
      VivadoSettingsCommand vivadoSettingsCmd = (VivadoSettingsCommand) getTopView().findCommand(StandardCommand.SETTINGS);
      if (vivadoSettingsCmd != null && vivadoSettingsCmd.isExecutable()) {
        if (!AppEnvironment.isBatchOrGui()) {
          vivadoSettingsCmd.execute();
        } else {
          SettingsDialog dialog = vivadoSettingsCmd.getSettingsDialog(true);
          // Made non-modal so that the page selection below runs while the dialog is open.
          dialog.setModal(false);
          dialog.showCentered();
        }
        // Fetched again after either branch so the page is selected on whichever dialog is now
        // visible; a null or hidden dialog skips the selection.
        SettingsDialog dialog = vivadoSettingsCmd.getSettingsDialog(false);
        if(dialog != null && dialog.isVisible()) {
          FontsAndColorsPage fontsColorPage = (FontsAndColorsPage) dialog.findPageByKey(FontsAndColorsPage.getTreePath());
          dialog.selectPage(fontsColorPage);
        }
      }
    } else {
      OptionsDialog optionsDialog = new OptionsDialog(this.getProjectView().getWindow());
      optionsDialog.showWindowBehaviorPage();
      optionsDialog.showCentered();
    }
  }


}
