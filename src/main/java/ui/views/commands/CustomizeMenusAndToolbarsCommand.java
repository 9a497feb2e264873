package ui.views.commands;

import ui.CustomCommandManager;
import ui.PlanAheadTab;
import ui.dlg.cmdargs.CustomCommandsDialog;
import ui.frmwork.cmd.custom.CommandEntry;
import ui.frmwork.cmd.custom.CommandGroup;

/**
 * Opens the dialog that customizes the commands of the menus and toolbars. The commands the user
 * keeps show in the window's toolbar and replace the custom commands, which are saved.
 */
public class CustomizeMenusAndToolbarsCommand extends ViewCommand {

  /**
   * A Tcl proc offered as a new command when the dialog opens; null for none.
   */
  private String procName;

  public CustomizeMenusAndToolbarsCommand(PlanAheadTab tab) {
    this(tab, null);
  }

  /**
   * @param tab the tab the dialog opens for
   * @param procName a Tcl proc to add as a command, or null
   */
  public CustomizeMenusAndToolbarsCommand(PlanAheadTab tab, String procName) {
    super(tab);
    this.procName = procName;
  }

  @Override
  protected boolean isAvailable() {
    return true;
  }

  @Override
  public boolean isAllowed() {
    return false;
  }

  @Override
  public String getHandlerName() {
    return "CustomizeMenusAndToolbars";
  }

  @Override
  protected void run() {
    CustomCommandManager manager = CustomCommandManager.getInstance();
    // The dialog works on a copy, so the custom commands change only when it is confirmed.
    CommandGroup commands = new CommandGroup();
    for (CommandEntry entry : manager.getRegistry().getEntries()) {
      commands.addEntry(entry);
    }
    if (procName != null && commands.findEntry(procName, false) == null) {
      CommandEntry entry = new CommandEntry(procName);
      entry.setDisplayName(procName);
      entry.setRunCommand(procName);
      commands.addEntry(entry);
    }

    CustomCommandsDialog dialog = new CustomCommandsDialog(frame, commands);
    dialog.showCentered();
    if (dialog.isFinished() && dialog.getResultCommands() != null) {
      // The window's toolbar shows the commands kept, which then replace the saved ones.
      frame.getToolbarManager().setCommandGroup(dialog.getResultCommands());
    }
  }
}
