/*
 * Command that is always available and registered under its handler name, but whose run does
 * nothing.
 */
package ui.views.commands;

import ui.views.ProjectDesignWindow;

public class EditCodeViewProxyCommand extends ui.frmwork.cmd.CommandHandler {

  public EditCodeViewProxyCommand(ProjectDesignWindow v) {
    super(v);
  }
  
  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public String getHandlerName() {
    return "EditCodeViewProxyHandler";
  }

  @Override
  protected void run() {
  }
}
