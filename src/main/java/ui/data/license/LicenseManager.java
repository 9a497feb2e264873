package ui.data.license;

/**
 * The state of the product licence, as the native licence manager reports it.
 */
public final class LicenseManager
{
  private static final LicenseManager INSTANCE = new LicenseManager();

  private LicenseManager()
  {
  }

  public static LicenseManager getInstance()
  {
    return INSTANCE;
  }

  /** Asks the native licence manager to check out the licence again. */
  public void refresh()
  {
    license.LicenseMgr_refresh();
  }

  /** Whether the native licence manager holds a licence. */
  public boolean isAcquired()
  {
    return license.LicenseMgr_isAcquired();
  }
}
