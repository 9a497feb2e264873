package ui.dlg.busycursor.ipdialog;

import java.util.ArrayList;

import ui.data.common.filter.StringList;
import ui.utils.collections.tuples.Pair2;

/**
 * List conversions of the packager dialogs: engine string lists to Java lists.
 */
public final class AppContext3 {

  private AppContext3() {
  }

  /**
   * The strings of a list, in order; an empty list for null.
   */
  public static ArrayList<String> toList(StringList stringList) {
    ArrayList<String> result = new ArrayList<String>();
    if (stringList != null) {
      for (String s : stringList) {
        result.add(s);
      }
    }
    return result;
  }

  /**
   * The strings of a list as choice pairs, each name standing for itself as value and label.
   */
  public static ArrayList<Pair2<String, String>> toPairs(StringList stringList) {
    ArrayList<Pair2<String, String>> result = new ArrayList<Pair2<String, String>>();
    for (String name : toList(stringList)) {
      result.add(new Pair2<String, String>(name, name));
    }
    return result;
  }
}
