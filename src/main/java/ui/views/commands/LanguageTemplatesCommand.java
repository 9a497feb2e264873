package ui.views.commands;

import ui.dlg.templates.LanguageTemplatesDialog;
import ui.frmwork.CommandId;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Opens the language templates dialog over the window: from the Tools menu, the flow navigator
 * and the templates button of the code editor, which all hand the command to the window.
 */
public class LanguageTemplatesCommand extends ProjectAwareCommand {

  public LanguageTemplatesCommand(ProjectDesignWindow window) {
    super(window);
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  protected void run() {
    new LanguageTemplatesDialog(getTopView(), projectView.getWindow(), CommandId.LANGUAGE_TEMPLATES.getLabel()).showCentered();
  }

  @Override
  public String getHandlerName() {
    return "LanguageTemplates";
  }
}
