package ui.data.ibis;

/**
 * Whether IBIS models can be exported for a device architecture.
 */
public final class IbisUtils
{
  private IbisUtils()
  {
  }

  /** True for a known architecture; the models come from the device data. */
  public static boolean isIbisSupported(Object architecture)
  {
    return architecture != null;
  }
}
