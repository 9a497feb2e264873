package ui.data.extra;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Extra settings of a run that the run's settings read into, by name.
 */
public class ExtraData
{
  private final Map<String, String> values = new LinkedHashMap<String, String>();

  public ExtraData()
  {
  }

  public String get(String name)
  {
    return values.get(name);
  }

  public void put(String name, String value)
  {
    values.put(name, value);
  }
}
