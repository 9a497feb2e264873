package ui.dlg.packager.ipdialog.selection;

/**
 * Converts between lists and their string form.
 */
public final class ListConverter {

  private ListConverter() {
  }
}
