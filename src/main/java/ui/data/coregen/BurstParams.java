package ui.data.coregen;

import java.util.HashMap;
import java.util.Map;

/**
 * The bandwidth and routing settings of one NoC connection, as its connection string gives them.
 * A setting the string leaves out reads as "".
 */
public class BurstParams {
  private final Map<String, String> values = new HashMap<>();

  void set(String key, String value) {
    values.put(key, value);
  }

  private String get(String key) {
    String value = values.get(key);
    return (value == null) ? "" : value;
  }

  public String getReadBw() {
    return get("read_bw");
  }

  public String getWriteBw() {
    return get("write_bw");
  }

  public String getWoc() {
    return get("woc");
  }

  public String getReadAvgBurst() {
    return get("read_avg_burst");
  }

  public String getWriteAvgBurst() {
    return get("write_avg_burst");
  }

  public String getExclGroup() {
    return get("excl_group");
  }

  public String getSeparateGroup() {
    return get("sep_rt_group");
  }

  public String getHighPriorityRouting() {
    return get("high_priority_routing");
  }
}
