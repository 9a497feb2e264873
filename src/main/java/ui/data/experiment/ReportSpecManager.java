package ui.data.experiment;

/**
 * TODO
 */
public class ReportSpecManager
{
  private static final ReportSpecManager INSTANCE = new ReportSpecManager();

  public static ReportSpecManager getInstance()
  {
    return INSTANCE;
  }
}
