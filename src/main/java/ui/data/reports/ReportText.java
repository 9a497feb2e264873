package ui.data.reports;

/**
 * Reads the encoded message a report file carries next to its text.
 */
public class ReportText
{
  /** The encoded message of the report file, or an empty text when it carries none. */
  public static String getText(String path)
  {
    return reporti.ReportText_getText(path);
  }
}
