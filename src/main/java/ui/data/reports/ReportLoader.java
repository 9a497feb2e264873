package ui.data.reports;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.data.FloorplanSession;
import ui.data.reports.protobuf.RIR;

/**
 * Loads the results of incremental reuse reports of a design.
 */
public class ReportLoader
{
  static final String KIND = "RIR";

  private final FloorplanSession session;

  public ReportLoader(FloorplanSession session)
  {
    this.session = session;
  }

  /** The results of the name, or null when the design has none or they cannot be read. */
  public RIR.PB_RIRResultsObj loadReport(FloorplanSession design, String name)
  {
    byte[] data = ResultsData.read(design != null ? design : session, KIND, name);
    try {
      return data != null ? RIR.PB_RIRResultsObj.parseFrom(data) : null;
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  public void removeReport(String name)
  {
    ResultsData.release(session, KIND, name);
  }
}
