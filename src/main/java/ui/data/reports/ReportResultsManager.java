package ui.data.reports;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.data.FloorplanSession;
import ui.data.reports.protobuf.RCU;

/**
 * Loads and releases the results of clock utilization reports of a design.
 */
public class ReportResultsManager
{
  static final String KIND = "RCU";

  private final FloorplanSession session;

  public ReportResultsManager(FloorplanSession session)
  {
    this.session = session;
  }

  /** The results of the command name, or null when the design has none or they cannot be read. */
  public RCU.PB_RCUResultsObj loadResults(FloorplanSession design, String name)
  {
    byte[] data = ResultsData.read(design != null ? design : session, KIND, name);
    try {
      return data != null ? RCU.PB_RCUResultsObj.parseFrom(data) : null;
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  public void releaseReport(String name)
  {
    ResultsData.release(session, KIND, name);
  }
}
