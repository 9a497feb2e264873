/*
 * Holds one parameter's state: its value as text, its labels and help, a list of choices and an
 * int range, with enabled and visible flags. The widget kind and value kind are free text that the
 * is...Type and is...Widget tests match without regard to case, so callers pick how to edit and
 * parse the value from those tests rather than from the raw strings.
 */
package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A parameter of the memory wizard and the widget it is edited with: its name, label and help,
 * the kind of widget ("text", "combo", "check", "spinner"), the kind of value ("string", "int",
 * "integer", "float", "bool", "list"), the choices of a list and the range of a number.
 */
public class ParamWidget {

  private final String name;
  private String label;
  private String displayName;
  private String description = "";
  private String helpText = "";
  private String detailedNotes = "";
  private String widgetType;
  private String valueType;
  /**
   * Starts empty, and setValue turns null into empty, so getValue never returns null.
   */
  private String value = "";
  private final List<String> choices = new ArrayList<>();
  /**
   * With no setRange call the range runs from 0 up to Integer.MAX_VALUE.
   */
  private int minimum;
  private int maximum = Integer.MAX_VALUE;
  private boolean enabled = true;
  private boolean visible = true;

  /**
   * Label and display name start as the name itself; a null widget kind becomes "text" and a null
   * value kind "string", so getWidgetType never returns null.
   */
  public ParamWidget(String name, String widgetType, String valueType) {
    this.name = name;
    this.label = name;
    this.displayName = name;
    this.widgetType = widgetType == null ? "text" : widgetType;
    this.valueType = valueType == null ? "string" : valueType;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return label;
  }

  public void setLabel(String label) {
    this.label = label;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public String getHelpText() {
    return helpText;
  }

  public void setHelpText(String helpText) {
    this.helpText = helpText;
  }

  public String getDetailedNotes() {
    return detailedNotes;
  }

  public void setDetailedNotes(String detailedNotes) {
    this.detailedNotes = detailedNotes;
  }

  public String getWidgetType() {
    return widgetType;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value == null ? "" : value;
  }

  /**
   * Returns the live list, not a copy: changes made through it change this parameter, including
   * what hasChoices and isListType report.
   */
  public List<String> getChoices() {
    return choices;
  }

  /** The same as {@link #getChoices()}. */
  public List<String> getItems() {
    return choices;
  }

  /**
   * Replaces the contents in place, so lists got earlier from getChoices or getItems show the new
   * choices.
   */
  public void setChoices(List<String> values) {
    choices.clear();
    choices.addAll(values);
  }

  public boolean hasChoices() {
    return !choices.isEmpty();
  }

  public int getMinimum() {
    return minimum;
  }

  public int getMaximum() {
    return maximum;
  }

  public void setRange(int minimum, int maximum) {
    this.minimum = minimum;
    this.maximum = maximum;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public boolean isVisible() {
    return visible;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  public boolean isBooleanType() {
    return "bool".equalsIgnoreCase(valueType) || "boolean".equalsIgnoreCase(valueType);
  }

  public boolean isIntType() {
    return "int".equalsIgnoreCase(valueType) || "long".equalsIgnoreCase(valueType);
  }

  /**
   * True for "int", "long" and "integer", so an "int" or "long" parameter counts as both int and
   * integer.
   */
  public boolean isIntegerType() {
    return isIntType() || "integer".equalsIgnoreCase(valueType);
  }

  public boolean isFloatType() {
    return "float".equalsIgnoreCase(valueType) || "double".equalsIgnoreCase(valueType);
  }

  public boolean isStringType() {
    return "string".equalsIgnoreCase(valueType);
  }

  /**
   * Any choices make a parameter a list, whatever its value kind; for example a "string" parameter
   * with choices [a, b] is true here and also from isStringType.
   */
  public boolean isListType() {
    return "list".equalsIgnoreCase(valueType) || hasChoices();
  }

  public boolean isBooleanWidget() {
    return "check".equalsIgnoreCase(widgetType) || "checkbox".equalsIgnoreCase(widgetType);
  }

  public boolean isIntWidget() {
    return "spinner".equalsIgnoreCase(widgetType);
  }

  public boolean isTextWidget() {
    return "text".equalsIgnoreCase(widgetType);
  }
}
