package ui.dlg.packager.ipdialog;

/**
 * Object types that the packager selects.
 */
public final class PackagerSelectionTypes {

  private PackagerSelectionTypes() {
  }

  public static final Object SELECTION_TYPES = null;
}
