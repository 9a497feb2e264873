package ui.data.naming;

/**
 * Converts hierarchical object names between the form the netlist stores and the form views show:
 * shown names drop the escapes that stored names put before special characters.
 */
public final class LicenseKey
{
  private LicenseKey()
  {
  }

  /** The shown form of a stored name; the scope and name context give no further rules. */
  public static String toDisplayName(String name, Object scope, Object nameContext)
  {
    if (name == null || name.isEmpty()) {
      return name;
    }
    StringBuilder sb = new StringBuilder(name.length());
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (c == '\\' && i + 1 < name.length()) {
        c = name.charAt(++i);
      }
      sb.append(c);
    }
    return sb.toString();
  }

  /** The stored form of a shown name: brackets and backslashes are escaped again. */
  public static String fromDisplayName(String name, Object scope, Object nameContext)
  {
    if (name == null || name.isEmpty()) {
      return name;
    }
    StringBuilder sb = new StringBuilder(name.length() + 4);
    for (char c : name.toCharArray()) {
      if (c == '\\' || c == '{' || c == '}') {
        sb.append('\\');
      }
      sb.append(c);
    }
    return sb.toString();
  }
}
