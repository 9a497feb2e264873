package ui.data.reports;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.data.FloorplanSession;
import ui.data.common.filter.StringList;
import ui.data.reports.protobuf.RQS;

/**
 * Reads the results of QoR suggestion reports of a design, adds suggestions to them and writes
 * chosen suggestions to a suggestion file.
 */
public class RqsReportWriter
{
  static final String KIND = "RQS";

  private final FloorplanSession session;
  private String reportName;

  public RqsReportWriter(FloorplanSession session)
  {
    this.session = session;
  }

  /** The report whose suggestions are added to and exported. */
  public void setReportName(String name)
  {
    reportName = name;
  }

  /** The results of the name, or null when the design has none or they cannot be read. */
  public RQS.PB_RQSResultsObj loadReport(FloorplanSession design, String name)
  {
    byte[] data = ResultsData.read(design != null ? design : session, KIND, name);
    try {
      return data != null ? RQS.PB_RQSResultsObj.parseFrom(data) : null;
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  /**
   * Adds a suggestion to the records of a report: its record fields, where it applies, its name,
   * description, details and type.
   */
  public void addSuggestionRecord(StringList record, String coordinates, String name, String description, String detail,
      String report, RQS.RQSSuggType type)
  {
    reporti.RQS_addSuggestion(ResultsData.handleOf(session), report != null ? report : reportName,
        record != null ? record.getPointer() : 0L, coordinates, name, description, detail, type.getNumber());
  }

  /** Writes the suggestions of the records to the file in the directory, replacing it when told. */
  public void exportSuggestions(StringList records, String directory, String fileName, boolean overwrite)
  {
    reporti.RQS_exportSuggestions(ResultsData.handleOf(session), records != null ? records.getPointer() : 0L,
        directory, fileName, overwrite);
  }
}
