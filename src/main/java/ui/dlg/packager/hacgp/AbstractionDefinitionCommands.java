package ui.dlg.packager.hacgp;

/**
 * Commands on abstraction definitions.
 */
public final class AbstractionDefinitionCommands {

  private AbstractionDefinitionCommands() {
  }
}
