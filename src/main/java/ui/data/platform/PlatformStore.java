package ui.data.platform;

import java.util.Collection;

/**
 * Reads the list of platforms of the platform repositories, as JSON.
 */
public class PlatformStore
{
  public PlatformStore()
  {
  }

  /**
   * The platform list of the repositories as JSON; repositories may be a collection of paths or
   * one path string. "" when nothing could be read.
   */
  public String load(Object repositories, boolean refresh, boolean verbose)
  {
    String paths;
    if (repositories instanceof Collection) {
      StringBuilder sb = new StringBuilder();
      for (Object p : (Collection<?>) repositories) {
        if (sb.length() > 0) {
          sb.append(java.io.File.pathSeparatorChar);
        }
        sb.append(p);
      }
      paths = sb.toString();
    } else {
      paths = repositories == null ? "" : repositories.toString();
    }
    String json = platformi.PlatformStore_load(paths, refresh, verbose);
    return json == null ? "" : json;
  }
}
