package ui.data.license;

/**
 * The licence key of an embedded third-party component, such as the schematic viewer. The product
 * carries no such key: the component runs only as far as it does without one.
 */
public class LicenseKey
{
  public LicenseKey()
  {
  }

  /** The key for the component's given feature; always empty, as no key ships. */
  public String getKey(String feature)
  {
    return "";
  }
}
