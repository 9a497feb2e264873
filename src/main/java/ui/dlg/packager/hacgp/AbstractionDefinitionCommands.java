package ui.dlg.packager.hacgp;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.packagerProperties;
import ui.dlg.hacgp.ObjectHandles;

/**
 * Commands on abstraction definitions.
 */
public final class AbstractionDefinitionCommands {

  private AbstractionDefinitionCommands() {
  }

  /** Sets the file the definition is written to. */
  public static void setXmlFileName(AbstractionDefinition definition, String fileName) {
    packagerProperties.HACGPAbstractionDefinitionCommands_setXmlFileName(ObjectHandles.getHandle(definition), fileName);
  }

  /** Sets the bus definition the abstraction belongs to, by the bus definition's VLNV key. */
  public static void setBusType(AbstractionDefinition definition, String busTypeVlnv) {
    packagerProperties.HACGPAbstractionDefinitionCommands_setBusTypeVlnv(ObjectHandles.getHandle(definition), busTypeVlnv);
  }
}
