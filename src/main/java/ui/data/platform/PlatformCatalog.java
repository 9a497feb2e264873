package ui.data.platform;

/**
 * Resolves platform names to platform files, through the platform repositories the native side
 * knows.
 */
public class PlatformCatalog
{
  public PlatformCatalog()
  {
  }

  /** The file of the named platform, or "" when no repository has it. */
  public String resolve(String name)
  {
    String file = platformi.PlatformCatalog_resolve(name, "");
    return file == null ? "" : file;
  }

  /** Like resolve, also looking in the given path. */
  public String resolveWith(String name, String fallbackPath)
  {
    String file = platformi.PlatformCatalog_resolve(name, fallbackPath == null ? "" : fallbackPath);
    return file == null ? "" : file;
  }
}
