package ui.dlg.packager.ipdialog.selection;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.filter.StringList;

/**
 * Converts between Java lists of strings and the engine's string lists.
 */
public final class ListConverter {

  private ListConverter() {
  }

  /** An engine string list holding the given strings, in order. */
  public static StringList fromList(List<String> strings) {
    StringList list = new StringList();
    for (String s : strings) {
      list.addString(s);
    }
    return list;
  }

  /** The strings of the engine list, in order; empty for a null list. */
  public static ArrayList<String> toList(StringList stringList) {
    return stringList != null ? stringList.toArrayList() : new ArrayList<String>();
  }
}
