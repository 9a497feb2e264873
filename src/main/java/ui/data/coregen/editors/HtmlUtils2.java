package ui.data.coregen.editors;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.utils.check.ExtensionFileFilter;

/**
 * Tooltip text, file choices and state borders of the customizer widgets that a HAC model drives.
 */
public class HtmlUtils2 {
  private HtmlUtils2() {
  }

  /**
   * Rewraps text as HTML lines of limited width, measured in the component's font; null gives "".
   */
  public static String wrapHtml(Component component, String text) {
    return DialogUtils.wrapText(component, text);
  }

  /**
   * Same as {@link #wrapHtml(Component, String)}.
   */
  public static String formatToolTip(Component component, String text) {
    return wrapHtml(component, text);
  }

  /**
   * The file choice of one extension, such as "tcl".
   */
  public static Collection<ExtensionFileFilter> createParamItems(String extension, String description) {
    Collection<ExtensionFileFilter> filters = new ArrayList<>();
    filters.add(new ExtensionFileFilter(extension, description));
    return filters;
  }

  /**
   * A parameter is fixed when the block design sets its value and does not let the dialog
   * override it.
   */
  public static boolean isFixedParam(HACGCJModel model, HACGCGuiParam guiParam) {
    if (guiParam == null) {
      return false;
    }
    String propagate = guiParam.getBDPropagate();
    return propagate != null && !propagate.isEmpty() && !guiParam.canOverrideByBDOrXgui();
  }

  /**
   * A red border while the parameter holds an invalid value, else the widget's own border.
   */
  public static void applyBorder(JComponent component, HACGCGuiParam guiParam, Border defaultBorder) {
    boolean valid = guiParam == null || guiParam.getXMLParam() == null || guiParam.getXMLParam().isValidState();
    DialogUtils.setValidBorder(component, valid, defaultBorder);
  }
}
