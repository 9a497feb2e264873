package ui.data.linefile;

import ui.data.common.NativeWrapper;

/**
 * Finds the sources of netlist objects.
 */
public final class LineFileUtils
{
  private LineFileUtils()
  {
  }

  /** The source location of the object in the netlist, or null when it has none. */
  public static LineFileRef findSource(Object project, NativeWrapper netlist, Object item)
  {
    return LineFileRef.resolve(project, netlist, item);
  }
}
