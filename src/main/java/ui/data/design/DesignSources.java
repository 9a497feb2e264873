package ui.data.design;

import java.io.File;

/**
 * Where design sources are kept by default.
 */
public final class DesignSources
{
  private DesignSources()
  {
  }

  /** The directory that new sources are created in by default. */
  public static File getSourceRoot()
  {
    return new File(dai.HDDAUtils_getDefaultSourceRoot());
  }
}
