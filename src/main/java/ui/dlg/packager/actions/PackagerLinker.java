package ui.dlg.packager.actions;

import ui.data.coregen.AbstractionDefinition;
import ui.dlg.packager.hacgp.AbstractionDefinitionCommands;

/**
 * Links packager objects to their definitions.
 */
public final class PackagerLinker {

  private PackagerLinker() {
  }

  /** Links the abstraction definition to the bus definition with the given VLNV key. */
  public static void linkBusDefinition(AbstractionDefinition definition, String busDefinitionVlnv) {
    AbstractionDefinitionCommands.setBusType(definition, busDefinitionVlnv);
  }
}
