package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.PortCommands;
import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.views.FloorplanView;

/**
 * Fixes the placement of the selected placed ports, or unfixes it.
 */
public class FixPortsCommand extends ProjectCommand {

  /**
   * true fixes the ports, false unfixes them.
   */
  private boolean fix;

  public FixPortsCommand(FloorplanView view, boolean fix) {
    super(view);
    this.fix = fix;
  }

  /**
   * @return the selected placed ports whose fixed state differs from the one this command sets
   */
  private ArrayList<Signal2> getPorts() {
    ArrayList<Signal2> ports = new ArrayList<Signal2>();
    for (SelectableObject object : getSelectedObjects()) {
      if (object instanceof Signal2) {
        Signal2 port = (Signal2) object;
        if (port.getSite() != null && port.isFixed() != fix) {
          ports.add(port);
        }
      }
    }
    return ports;
  }

  @Override
  protected boolean isAvailable() {
    return !getPorts().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return fix ? "FixPorts" : "UnfixPorts";
  }

  @Override
  protected void run() {
    PortCommands.fixPorts(getDesignData(), getPorts(), fix);
  }
}
