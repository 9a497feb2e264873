package ui.data.coregen.editors;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCParameter;
import ui.frmwork.ParamValue;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;
import ui.xpeguajni.XPG_Range;
import ui.xpeguajni.XpgParameterValue;

/**
 * Helpers that the customizer widgets share: tooltip text, range labels, the border that marks an
 * invalid value, and the refresh of a widget inside its dialog after the model changed it.
 */
public class DialogUtils {
  private DialogUtils() {
  }

  /**
   * Rewraps text as HTML lines of limited width, measured in the parent's font; null gives "".
   */
  public static String wrapText(Component parent, String text) {
    return (text == null) ? "" : ui.dlg.combo.DialogUtils.wrapText(parent, text);
  }

  /**
   * Same as {@link #wrapText(Component, String)}.
   */
  public static String wrapHtml(Component parent, String text) {
    return wrapText(parent, text);
  }

  /**
   * Same as {@link #wrapText(Component, String)}.
   */
  public static String formatTooltip(Component parent, String text) {
    return wrapText(parent, text);
  }

  /**
   * Same as {@link #wrapText(Component, String)}.
   */
  public static String wrapTooltip(Component parent, String text) {
    return wrapText(parent, text);
  }

  /**
   * Same as {@link #wrapText(Component, String)}.
   */
  public static String wrapToolTip(Component parent, String text) {
    return wrapText(parent, text);
  }

  /**
   * The file choices of a coefficient file.
   */
  public static Collection<ExtensionFileFilter> getCoeFilters() {
    Collection<ExtensionFileFilter> filters = new ArrayList<>();
    filters.add(new ExtensionFileFilter("coe", "Coefficient Files (*.coe)"));
    return filters;
  }

  /**
   * A gray label showing the range of a parameter.
   */
  public static RecordableLabel createRangeLabel(HACGCParameter param, HACGCGuiParam guiParam) {
    return grayLabel(rangeText(param));
  }

  /**
   * A gray label showing the range of a parameter value.
   */
  public static RecordableLabel createRangeLabel(XpgParameterValue value, XPG_Range range) {
    return grayLabel(rangeText(value));
  }

  /**
   * Shows the current range of the parameter in the label.
   */
  public static void updateRangeLabel(HACGCParameter param, RecordableLabel label) {
    if (label != null) {
      label.setText(rangeText(param));
    }
  }

  /**
   * Shows the current range of the parameter value in the label.
   */
  public static void updateRangeLabel(XpgParameterValue value, XPG_Range range, RecordableLabel label) {
    if (label != null) {
      label.setText(rangeText(value));
    }
  }

  /**
   * Shows the current range in the label and hides the label while the parameter is invisible.
   */
  public static void applyParamState(HACGCParameter param, RecordableLabel label) {
    if (label != null && param != null) {
      label.setText(rangeText(param));
      label.setVisible(param.isVisible());
    }
  }

  /**
   * A tab tooltip with the message added on a new line. The old text may be empty or wrapped in
   * html tags; the result is not wrapped, so the caller wraps it once.
   */
  public static String appendMessage(String text, String message) {
    String base = (text == null) ? "" : text.trim();
    if (base.startsWith("<html>")) {
      base = base.substring("<html>".length());
    }
    if (base.endsWith("</html>")) {
      base = base.substring(0, base.length() - "</html>".length());
    }
    base = base.trim();
    if (message == null || message.isEmpty()) {
      return base;
    }
    return base.isEmpty() ? message : base + "<br>" + message;
  }

  /**
   * Same as {@link #appendMessage(String, String)}, for an error message.
   */
  public static String appendErrorMessage(String text, String message) {
    return appendMessage(text, message);
  }

  private static RecordableLabel grayLabel(String text) {
    RecordableLabel label = new RecordableLabel(text, null, SwingConstants.LEADING);
    label.setForeground(Color.gray);
    return label;
  }

  private static String rangeText(HACGCParameter param) {
    String text = (param == null) ? null : param.getStringRangeLabel();
    return (text == null) ? "" : text;
  }

  private static String rangeText(XpgParameterValue value) {
    String text = (value == null) ? null : value.getStringRangeLabel();
    return (text == null) ? "" : text;
  }

  /**
   * A propagated value is set from outside the dialog and is not edited in it.
   */
  public static boolean isReadOnly(XPG_JModel model, XPG_GuiParam param) {
    return param != null && param.getValue() != null && param.getValue().isPropagated();
  }

  /**
   * Same as {@link #isReadOnly(XPG_JModel, XPG_GuiParam)}.
   */
  public static boolean isParamLocked(XPG_JModel model, XPG_GuiParam param) {
    return isReadOnly(model, param);
  }

  /**
   * Same as {@link #isReadOnly(XPG_JModel, XPG_GuiParam)}.
   */
  public static boolean isParamDisabled(XPG_JModel model, XPG_GuiParam param) {
    return isReadOnly(model, param);
  }

  /**
   * A red border while the value is invalid, else the widget's own border.
   */
  public static void updateBorder(JComponent component, XpgParameterValue value, Border defaultBorder) {
    setValidBorder(component, value == null || value.isValidState(), defaultBorder);
  }

  /**
   * Same as {@link #updateBorder(JComponent, XpgParameterValue, Border)}.
   */
  public static void configureComponent(JComponent component, XpgParameterValue value, Border defaultBorder) {
    updateBorder(component, value, defaultBorder);
  }

  /**
   * Same as {@link #updateBorder(JComponent, XpgParameterValue, Border)}.
   */
  public static void applyBorderState(JComponent component, XpgParameterValue value, Border defaultBorder) {
    updateBorder(component, value, defaultBorder);
  }

  /**
   * Same as {@link #updateBorder(JComponent, XpgParameterValue, Border)}.
   */
  public static void applyValidationBorder(JComponent component, XpgParameterValue value, Border defaultBorder) {
    updateBorder(component, value, defaultBorder);
  }

  /**
   * Same as {@link #updateBorder(JComponent, XpgParameterValue, Border)}.
   */
  public static void applyValueBorder(JComponent component, XpgParameterValue value, Border defaultBorder) {
    updateBorder(component, value, defaultBorder);
  }

  /**
   * Same as {@link #updateBorder(JComponent, XpgParameterValue, Border)}.
   */
  public static void applyStyle(JComponent component, XpgParameterValue value, Border defaultBorder) {
    updateBorder(component, value, defaultBorder);
  }

  /**
   * A red border while the value is invalid, else the widget's own border.
   */
  public static void applyState(JComponent component, XpgParameterValue value, Border defaultBorder) {
    setValidBorder(component, value == null || value.isValidState(), defaultBorder);
  }

  static void setValidBorder(JComponent component, boolean valid, Border defaultBorder) {
    if (component != null) {
      component.setBorder(valid ? defaultBorder : ComponentUtils.createLineBorderColor(Color.RED));
    }
  }

  /**
   * Lays the widget out again and repaints it, once the model has changed its state. Nothing
   * happens without a dialog.
   */
  public static void refreshComponent(JDialog dialog, JComponent component) {
    if (dialog != null && component != null) {
      component.revalidate();
      component.repaint();
    }
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void registerComponent(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void registerWidget(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void attachTo(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void attachToDialog(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void attachToParentDialog(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void applyToDialog(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void applyDialogSettings(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void applyDialogState(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void refreshDialogState(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void refreshLayout(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }

  /**
   * Same as {@link #refreshComponent(JDialog, JComponent)}.
   */
  public static void adjustToParent(JDialog dialog, JComponent component) {
    refreshComponent(dialog, component);
  }
}
