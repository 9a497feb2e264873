package ui.dlg.packager.actions;

/**
 * Links packager objects to their definitions.
 */
public final class PackagerLinker {

  private PackagerLinker() {
  }
}
