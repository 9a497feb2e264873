package ui.dlg.packager.commands;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.StringList;
import ui.data.coregen.Component2;
import ui.dlg.hacgp.ComponentProperties;
import ui.dlg.packager.ipdialog.selection.ListConverter;
import ui.views.simulation.mapping.SimulatorUtils.SimulatorNames;

/**
 * Commands on IP components.
 */
public final class PackagerCommands {

  private PackagerCommands() {
  }

  /**
   * Sets the simulators an IP supports, given by their registry keys: every known simulator not
   * in the list is marked unsupported.
   */
  public static void setSimulators(Component2 ip, StringList supported) {
    List<String> keep = ListConverter.toList(supported);
    ArrayList<String> unsupported = new ArrayList<>();
    for (String key : SimulatorNames.getSimulatorNames().keySet()) {
      if (!keep.contains(key)) {
        unsupported.add(key);
      }
    }
    ComponentProperties.setUnsupportedSimulators(ip, ListConverter.fromList(unsupported));
  }
}
