package ui.data.reports;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.data.FloorplanSession;
import ui.data.reports.protobuf.RDA;

/**
 * Loads and closes the results of design analysis reports of a design.
 */
public class ReportStore
{
  static final String KIND = "RDA";

  private final FloorplanSession design;

  public ReportStore(FloorplanSession design)
  {
    this.design = design;
  }

  /** The results of the name, or null when the design has none or they cannot be read. */
  public RDA.PB_RDAResultsObj loadReport(FloorplanSession session, String name)
  {
    byte[] data = ResultsData.read(session != null ? session : design, KIND, name);
    try {
      return data != null ? RDA.PB_RDAResultsObj.parseFrom(data) : null;
    } catch (InvalidProtocolBufferException e) {
      return null;
    }
  }

  public void closeReport(String name)
  {
    ResultsData.release(design, KIND, name);
  }
}
