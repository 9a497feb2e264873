package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The notes on the memory type of a controller, read from the values of its memory type group.
 */
public class MemTypeInfo {

  private final Map<String, String> data;

  public MemTypeInfo(Map<String, String> data) {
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

  /** The value of "MEM_TYPE_MESSAGE", empty when not given. */
  public String getMessage() {
    return text("MEM_TYPE_MESSAGE");
  }

  /** The comma-separated list of "MEM_TYPE_WARNING_LIST". */
  public List<String> getWarningParts() {
    return list("MEM_TYPE_WARNING_LIST");
  }
}
