package ui.views.commands.eco;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import ui.bdcmd.TclCommands;
import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.HOptionPane;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Disconnects the selected nets, pins and cells from each other. Subclasses decide how an empty
 * selection is reported.
 */
public class DisconnectNetsAction extends ProjectCommand {

  private static final String TITLE = "Disconnect Net";

  public DisconnectNetsAction(FloorplanView view) {
    super(view);
  }

  @Override
  protected boolean isAvailable() {
    return !getSelectedObjects().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "DisconnectNets";
  }

  /**
   * Tells the user why nothing was disconnected.
   *
   * @param msg the reason
   * @param tip the resource of the message, or null
   */
  protected void reportDisconnect(final String msg, final Resource2 tip) {
    HOptionPane.showTranslated(projectView.getWindow(), msg, TITLE, JOptionPane.WARNING_MESSAGE);
  }

  @Override
  protected void run() {
    ArrayList<SelectableObject> selection = getSelectedObjects();
    if (selection.isEmpty()) {
      reportDisconnect("Select the nets, pins or cells to disconnect", null);
      return;
    }
    TclCommands.disconnectNets(designView.getDesignData(), selection);
  }
}
