package ui.dlg.packager.ipdialog.selection;

/**
 * Converts between lists and their string form.
 */
public final class ListConverter {

  private ListConverter() {
  }

  public static Object fromList(java.util.ArrayList arrayList) {
    return null;
  }
  public static Object toList(ui.data.common.filter.StringList stringList) {
    return null;
  }
}
