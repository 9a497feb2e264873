package ui.data.reports;

/**
 * Helpers for report files.
 */
public class ReportUtils
{
  /** The encoded message the report file carries, or an empty text when it carries none. */
  public static String readEncodedReport(String fileName)
  {
    return reporti.ReportText_getText(fileName);
  }
}
