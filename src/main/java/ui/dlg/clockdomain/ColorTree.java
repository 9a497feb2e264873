package ui.dlg.clockdomain;

/**
 * Table model of the debug nets.
 */
public class ColorTree {

  public ColorTree(java.util.ArrayList arrayList) {
  }
}
