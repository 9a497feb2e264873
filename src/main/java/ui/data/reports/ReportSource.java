package ui.data.reports;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.data.FloorplanSession;
import ui.data.reports.protobuf.RQA;

/**
 * Loads the results of QoR assessment reports of a design, and remembers the name last shown.
 */
public class ReportSource
{
  static final String KIND = "RQA";

  private final FloorplanSession session;

  public ReportSource(FloorplanSession session)
  {
    this.session = session;
  }

  /** Tells the design which results are being shown. */
  public void recordName(String name)
  {
    reporti.Results_setShown(ResultsData.handleOf(session), KIND, name);
  }

  /** The results of the name, or null when the design has none or they cannot be read. */
  public RQA.PB_RQAResultsObj load(FloorplanSession design, String name)
  {
    byte[] data = ResultsData.read(design != null ? design : session, KIND, name);
    try {
      return data != null ? RQA.PB_RQAResultsObj.parseFrom(data) : null;
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }
}
