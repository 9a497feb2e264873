package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The notes on the data width of a controller, read from the values of its data width group.
 */
public class DataWidthInfo {

  private final Map<String, String> data;

  public DataWidthInfo(Map<String, String> data) {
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

  /** The value of "DATA_WIDTH_MESSAGE", empty when not given. */
  public String getMessage() {
    return text("DATA_WIDTH_MESSAGE");
  }

  /** The value of "DATA_WIDTH_DETAIL", empty when not given. */
  public String getSecondaryMessage() {
    return text("DATA_WIDTH_DETAIL");
  }

  /** The comma-separated list of "DATA_WIDTH_WARNING_LIST". */
  public List<String> getWarningWidths() {
    return list("DATA_WIDTH_WARNING_LIST");
  }
}
