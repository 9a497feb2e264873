package ui.data.status;

/**
 * Why a run is out of date, as a staleness check fills it in.
 */
public class StaleStatus
{
  private String reason = "";

  public StaleStatus()
  {
  }

  public String getReason()
  {
    return reason;
  }

  public void setReason(String reason)
  {
    this.reason = reason == null ? "" : reason;
  }
}
