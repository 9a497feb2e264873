package ui.views.commands.eco;

import java.util.ArrayList;

import ui.bdcmd.DebugCoreManager;
import ui.data.SelectableObject;
import ui.data.chipscope.DebugPort;
import ui.views.FloorplanView;
import ui.views.commands.ProjectCommand;

/**
 * Connects the selected nets and pins to the selected debug port, widening the port when it has
 * too few free bits.
 */
public class EcoConnectProbesAction extends ProjectCommand {

  public EcoConnectProbesAction( final FloorplanView view ) {
    super( view );
  }

  /**
   * @return the one selected debug port, or null when none or several are selected
   */
  private DebugPort getSelectedPort() {
    DebugPort port = null;
    for ( SelectableObject object : getSelectedObjects() ) {
      if ( object instanceof DebugPort ) {
        if ( port != null ) {
          return null;
        }
        port = (DebugPort)object;
      }
    }
    return port;
  }

  /**
   * @return the selected objects other than debug ports
   */
  private ArrayList<SelectableObject> getTargets() {
    ArrayList<SelectableObject> targets = new ArrayList<SelectableObject>();
    for ( SelectableObject object : getSelectedObjects() ) {
      if ( !( object instanceof DebugPort ) ) {
        targets.add( object );
      }
    }
    return targets;
  }

  @Override
  protected boolean isAvailable() {
    return getSelectedPort() != null && !getTargets().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return "ECOConnectProbes";
  }

  @Override
  protected void run() {
    DebugPort port = getSelectedPort();
    if ( port != null ) {
      new DebugCoreManager().connectDebugPort( project, projectView.getProjectBase(), port, getTargets() );
    }
  }

}
