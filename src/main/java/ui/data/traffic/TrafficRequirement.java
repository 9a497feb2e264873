package ui.data.traffic;

/**
 * The quality of service a connection asks for: its traffic class and bandwidth in MB/s.
 */
public class TrafficRequirement
{
  private final String trafficClass;
  private final long requiredBandwidth;

  public TrafficRequirement(String trafficClass, long requiredBandwidth)
  {
    this.trafficClass = trafficClass;
    this.requiredBandwidth = requiredBandwidth;
  }

  public String getTrafficClass()
  {
    return trafficClass;
  }

  public long getRequiredBandwidth()
  {
    return requiredBandwidth;
  }
}
