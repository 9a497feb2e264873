package ui.views.analysis;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;

/**
 * A report section node that carries a flag value.
 */
class FlaggedRow extends ReportSectionNode {
  /**
   * Set once in the constructor and never changed.
   */
  private boolean m_fFlag;

  /**
   *
   * @param node
   * @param fFlag
   */
  public FlaggedRow(ReportSectionInfo node, boolean fFlag) {
    super(node, true);
    m_fFlag = fFlag;
  }

  /**
   * The node is displayed by its display name.
   */
  @Override
  public String toString() {
    String name = getDisplayName();
      return name;
  }

  public boolean isFlagged() {
    return(m_fFlag);
  }
}
