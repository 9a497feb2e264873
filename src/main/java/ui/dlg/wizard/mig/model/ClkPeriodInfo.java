package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The notes on the clock period of a controller, read from the values of its clock group.
 */
public class ClkPeriodInfo {

  private final Map<String, String> data;

  public ClkPeriodInfo(Map<String, String> data) {
    this.data = data;
  }

  private String text(String key) {
    String value = data == null ? null : data.get(key);
    return value == null ? "" : value;
  }

  private List<String> list(String key) {
    List<String> values = new ArrayList<>();
    for (String value : text(key).split(",")) {
      if (!value.trim().isEmpty()) {
        values.add(value.trim());
      }
    }
    return values;
  }

  /** The value of "CLK_PERIOD_MESSAGE", empty when not given. */
  public String getMessage() {
    return text("CLK_PERIOD_MESSAGE");
  }

  /** The value of "CLK_PERIOD_DETAIL", empty when not given. */
  public String getDetailMessage() {
    return text("CLK_PERIOD_DETAIL");
  }
}
