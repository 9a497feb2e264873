package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A group of parameters of the memory wizard, by name in the order they were added; clock
 * widgets (the periods and the dividers) are kept apart from the others.
 */
public class ParamGroup {

  private final String name;
  private final Map<String, ParamWidget> widgets = new LinkedHashMap<>();
  private final List<ParamWidget> clockWidgets = new ArrayList<>();
  private final List<ParamWidget> clockDividers = new ArrayList<>();
  private String additionalClocksInfo = "";
  private final int type;

  /**
   * @param type the kind of the group, one of the kinds a controller's bank selection names
   *          ({@link BankSelectionModel#getClockType()} and the others)
   */
  public ParamGroup(String name, int type) {
    this.name = name;
    this.type = type;
  }

  public String getName() {
    return name;
  }

  public void addWidget(ParamWidget widget) {
    widgets.put(widget.getName(), widget);
  }

  public void addClockWidget(ParamWidget widget, boolean divider) {
    (divider ? clockDividers : clockWidgets).add(widget);
  }

  public ParamWidget getWidget(String widgetName) {
    return widgets.get(widgetName);
  }

  public List<String> getWidgetNames() {
    return new ArrayList<>(widgets.keySet());
  }

  public List<ParamWidget> getWidgets() {
    return new ArrayList<>(widgets.values());
  }

  public List<ParamWidget> getClockWidgets() {
    return clockWidgets;
  }

  /** The current values of the clock dividers, in the order they were added. */
  public List<String> getClockDividers() {
    List<String> values = new ArrayList<>();
    for (ParamWidget divider : clockDividers) {
      values.add(divider.getValue());
    }
    return values;
  }

  public String getAdditionalClocksInfo() {
    return additionalClocksInfo;
  }

  public void setAdditionalClocksInfo(String info) {
    this.additionalClocksInfo = info == null ? "" : info;
  }

  /** The values of the group by parameter name. */
  public Map<String, String> getRawData() {
    Map<String, String> data = new LinkedHashMap<>();
    for (ParamWidget widget : widgets.values()) {
      data.put(widget.getName(), widget.getValue());
    }
    return data;
  }

  /** The kind of the group. */
  public int getType() {
    return type;
  }

  /** Sets the value of the named parameter; a name the group lacks is added as a text value. */
  public void setValue(Object widgetName, String value) {
    String key = String.valueOf(widgetName);
    ParamWidget widget = widgets.get(key);
    if (widget == null) {
      widget = new ParamWidget(key, "text", "string");
      widgets.put(key, widget);
    }
    widget.setValue(value);
  }

  public void setWidgetValue(Object widgetName, String value) {
    setValue(widgetName, value);
  }

  public void assignValue(Object widgetName, String value) {
    setValue(widgetName, value);
  }
}
