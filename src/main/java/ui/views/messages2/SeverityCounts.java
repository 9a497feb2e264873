/*
 * Holds fixed counts for the six severities, set once by the constructor, and answers a count per
 * severity through countFor, with all giving their sum.
 */
package ui.views.messages2;

public class SeverityCounts {
  private int errorCount;
  private int criticalWarningCount;
  private int warningCount;
  private int advisoryCount;
  private int infoCount;
  private int statusCount;
  
  
  /**
   * Arguments follow the order error, critical warning, warning, advisory, info, status.
   */
  public SeverityCounts(int errorCount, int criticalWarningCount, int warningCount,
                        int advisoryCount, int infoCount, int statusCount) {
    this.errorCount = errorCount;
    this.criticalWarningCount = criticalWarningCount;
    this.warningCount = warningCount;
    this.advisoryCount = advisoryCount;
    this.infoCount = infoCount;
    this.statusCount = statusCount;
  }
  
  
  public int countFor(MessageSeverity severity) {
    if (severity == MessageSeverity.error) {
      return errorCount;
    } else if (severity == MessageSeverity.critical_warning) {
      return criticalWarningCount;
    } else if (severity == MessageSeverity.warning) {
      return warningCount;
    } else if (severity == MessageSeverity.advisory) {
      return advisoryCount;
    } else if (severity == MessageSeverity.info) {
      return infoCount;
    } else if (severity == MessageSeverity.status) {
      return statusCount;
    } else if (severity == MessageSeverity.all) {
      // Example: counts 2, 0, 1, 0, 3, 0 give 6 for all.
      return errorCount + criticalWarningCount + warningCount + advisoryCount + infoCount + statusCount;
    }
    // Any other severity, such as unknown, gets 0.
    return 0;
  }
  
  
  @Override
  public String toString() {
      // Writes every count with its label on one line.
      return "error = " + errorCount + " critical warning = " + criticalWarningCount + " warning = " + warningCount 
             + " advisory = " + advisoryCount + " info = " + infoCount + " status = " + statusCount;
  }
}
