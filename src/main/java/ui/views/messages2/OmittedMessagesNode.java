/*
 * Stands in for messages left out of the tree. Its text comes from a category and an omitted
 * count, its severity is unknown, and it reports the count only for unknown, which lets a parent
 * program node show how many were omitted.
 */
package ui.views.messages2;

import ui.frmwork.metadata.MetaMap;

/**
 * A node indicating that some messages have been omitted.
 */
public class OmittedMessagesNode extends BaseNode {
  private static final String LIMITED_MESSAGES_LABEL = "Show Limited Messages";
  private final String category;
  private int omittedCount;
  
  
  public OmittedMessagesNode(String category, int omittedCount) {
    super(formatOmittedText(category, omittedCount));
    this.category = category;
    this.omittedCount = omittedCount;
  }
  
  
  private static String formatOmittedText(String category, int omittedCount) {
    // Example: category warning with 12 gives 12 additional 'warning' messages have been omitted.
    // Show Limited Messages, and only status is left unquoted.
    return omittedCount + " additional " +
             (category.equals("status") ? category : "'" + category + "'") +
           " messages have been omitted. " + LIMITED_MESSAGES_LABEL;
  }
  
  
  @Override
  public String getText() {
    // Built from the current count, so setOmittedCount changes the text.
    return formatOmittedText(category, omittedCount);
  }


  /**
   * Set how many messages are omitted
   */
  public void setOmittedCount(int omittedCount) {
    this.omittedCount = omittedCount;
  }
  
  
  @Override
  public MessageSeverity getSeverity() {
    return MessageSeverity.unknown;
  }
  
  
  @Override
  public int countBySeverity(MessageSeverity severity) {
      return MessageSeverity.unknown == severity ? omittedCount : 0;
  }


  @Override
  public String getHtmlLabel(boolean selected, boolean usePlainText) {
    // The plain trailing label is swapped for the output of CrossProbeUtils.formatValue for the
    // show-all entry.
    return wrapLabel(selected, (getText().replace(LIMITED_MESSAGES_LABEL, "") + CrossProbeUtils.formatValue(LIMITED_MESSAGES_LABEL, MetaMap.showAllEntry())).trim());
  }
}
