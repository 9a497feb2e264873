package ui.dlg.packager.commands;

/**
 * Commands on IP components.
 */
public final class PackagerCommands {

  private PackagerCommands() {
  }
}
