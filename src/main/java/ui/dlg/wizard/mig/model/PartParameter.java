package ui.dlg.wizard.mig.model;

/**
 * A timing parameter of a memory part: its value, its range, its unit and what it is.
 */
public class PartParameter {

  private String value;
  private final String min;
  private final String max;
  private final String unit;
  private final String description;

  public PartParameter(String value, String min, String max, String unit, String description) {
    this.value = value;
    this.min = min;
    this.max = max;
    this.unit = unit;
    this.description = description;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getMin() {
    return min;
  }

  public String getMax() {
    return max;
  }

  public String getUnit() {
    return unit;
  }

  public String getDescription() {
    return description;
  }
}
