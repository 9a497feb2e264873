/*
 * Report tree node that adds a failed flag; ProfileReportTab sets it for sections with an AIE
 * warning and their parents, and its tree renderer shows the error icon for failed nodes.
 */
package ui.profile.summary;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

public class SectionNode extends ReportSectionNode {

  public SectionNode(ReportSectionInfo info, boolean allowsChildren) {
    this(info, allowsChildren, false);
  }

  public SectionNode(ReportSectionInfo info, boolean allowsChildren, boolean failed) {
    super(info, allowsChildren);
    setFailed(failed);
  }
  public void setFailed(boolean failed) {
    this.failed = failed;
  }
  public boolean getFailed() {
    return failed;
  }
  private boolean failed;
}
