package ui.dlg.wizard.mig.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The notes on the memory parts of a controller, read from the values of its memory part group: parts to warn about or to inform on, and the messages.
 */
public class MemoryPartInfo {

  private final Map<String, String> data;

  public MemoryPartInfo(Map<String, String> data) {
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

  /** The value of "MEM_PART_MESSAGE", empty when not given. */
  public String getMessage() {
    return text("MEM_PART_MESSAGE");
  }

  /** The value of "MEM_PART_INFO", empty when not given. */
  public String getInfoMessage() {
    return text("MEM_PART_INFO");
  }

  /** The comma-separated list of "MEM_PART_WARNING_LIST". */
  public List<String> getWarningParts() {
    return list("MEM_PART_WARNING_LIST");
  }

  /** The comma-separated list of "MEM_PART_INFO_LIST". */
  public List<String> getInfoParts() {
    return list("MEM_PART_INFO_LIST");
  }
}
