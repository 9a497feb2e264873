package ui.data.coregen;

/**
 * One destination of a NoC connection string with its settings.
 */
public class ConnEntry {
  private final String destination;
  private final BurstParams burstParams;

  ConnEntry(String destination, BurstParams burstParams) {
    this.destination = destination;
    this.burstParams = burstParams;
  }

  /**
   * The destination name.
   */
  public String getFirst() {
    return destination;
  }

  public BurstParams getBurstParams() {
    return burstParams;
  }
}
