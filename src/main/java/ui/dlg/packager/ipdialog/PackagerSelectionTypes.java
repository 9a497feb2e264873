package ui.dlg.packager.ipdialog;

/**
 * Object types that the packager selects.
 */
public final class PackagerSelectionTypes {

  private PackagerSelectionTypes() {
  }
}
