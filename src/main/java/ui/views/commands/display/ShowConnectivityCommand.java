/*
 * Lets a user select, in the Tcl layer, the nets tied to the current selection. Selection decides
 * availability and the project decides visibility.
 */
package ui.views.commands.display;

import ui.TclCommandManager;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Selects the nets connected to the selected objects, with the select_objects Tcl command.
 */
public class ShowConnectivityCommand extends ProjectCommand {

  public ShowConnectivityCommand(FloorplanView view) {
    super(view);
  }

  @Override
  public boolean isAvailable() {
    return !getSelectedObjects().isEmpty();
  }

  @Override
  public boolean isVisibleDefault() {
    return !projectView.getProjectBase().isEmpty();
  }

  @Override
  public void run() {
    // The inner get_selected_objects is evaluated by Tcl when the command runs, so the current
    // selection at that moment is used, and the result is printed.
    TclCommandManager.getInstance().evalAndPrint("select_objects [get_nets -of_objects [get_selected_objects]]");
  }

  @Override
  public String getHandlerName() {
    return "ShowConnectivity";
  }
}
