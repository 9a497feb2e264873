package ui.frmwork.xhub;

/**
 * The state of an app of a catalog.
 */
public enum AppStatus
{
  INSTALLED(xhubi.get_AppStatus_INSTALLED()),
  NOT_INSTALLED(xhubi.get_AppStatus_NOT_INSTALLED()),
  UPDATABLE(xhubi.get_AppStatus_UPDATABLE()),
  UNAVAILABLE(xhubi.get_AppStatus_UNAVAILABLE());

  private final int value;

  private AppStatus(int value)
  {
    this.value = value;
  }

  /**
   * @return the state of a native value, or UNAVAILABLE
   */
  public static AppStatus fromValue(int value)
  {
    for (AppStatus status : values()) {
      if (status.value == value)
        return status;
    }
    return UNAVAILABLE;
  }
}
