package ui.data.ssn;

/**
 * Whether noise (SSN) analysis is available for a device, and the analysis results of a design.
 */
public final class SsnSupport
{
  private static final SsnSupport INSTANCE = new SsnSupport();

  private SsnSupport()
  {
  }

  public static SsnSupport getInstance()
  {
    return INSTANCE;
  }

  /** Whether the analysis supports the device, part or family; false for null. */
  public boolean isSupported(Object device)
  {
    return device != null && ssni.SsnMgr_isSupported(String.valueOf(device));
  }

  /** Parts for which the analysis must not be offered; false for null. */
  public static boolean isRestrictedPart(Object part)
  {
    return part != null && ssni.SsnMgr_isRestrictedPart(String.valueOf(part));
  }

  /** A name for new results of the design that no results have yet. */
  public String getDefaultResultsName(Object design)
  {
    for (int i = 1;; i++) {
      String name = "ssn_" + i;
      if (findResults(design, name) == null) {
        return name;
      }
    }
  }

  /** The results of that name of the design, or null. */
  public SsnEntry findResults(Object design, String name)
  {
    long h = ssni.SsnMgr_findResults(name);
    return h == 0 ? null : new SsnV7Entry(h);
  }
}
