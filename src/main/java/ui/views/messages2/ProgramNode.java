/*
 * Represents one message that also heads a group of similar messages: a folder whose children are
 * further message nodes and omitted-message nodes. Its counts include itself plus matching
 * children, and its label is the message text followed by a count suffix. getSeverity comes from
 * FolderNode and so works on these counts; because the node counts itself, it reports its own
 * severity or a more severe one among its children when its own severity is one of the six levels
 * checked there.
 */
package ui.views.messages2;

import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MetaData;
import ui.views.designs.MainViewManager;
import ui.utils.text.TextFormatter;

public class ProgramNode extends FolderNode implements MessageInfo {
  private final MessageSeverity severity;
  private Message2 item;
  private MainViewManager context;
  private boolean cachedPlainText;
  
  
  public ProgramNode(MainViewManager context, Message2 item) {
    super(item.getText());
    this.context = context;
    this.item= item;
    this.severity = MessageSeverity.fromName(this.item.getSeverity().getName());
    this.hasMetaData = this.item.hasMetaData();
  }
  
  
  @Override
  public String getID() {
    return item.getId();
  }
  
  
  @Override
  public Message2 getItem() {
      return item;
  }
  
  
  @Override
  public boolean isHidden() {
      return item.isHidden();
  }
  
  
  @Override
  public boolean isModified() {
      return item.isModified();
  }
  
  
  @Override
  public int countBySeverity(MessageSeverity severity) {
      // Children count only when their severity equals the requested one. Message and omitted
      // nodes then add their own count and any other kind adds its child count; since omitted
      // nodes report unknown, they add only to the unknown count. Example: a warning node with
      // three warning messages and an omitted node of 5 counts 4 for warning and 5 for unknown.
      int count = this.severity == severity ? 1 : 0;
    for (BaseNode child : getChildren())
      count += child.getSeverity() == severity ? 
                   (child instanceof MessageNode || child instanceof OmittedMessagesNode) ?
                     child.countBySeverity(severity) : child.getChildCount() : 0;
    return count;
  }
  
  
  @Override
  public String getHtmlLabel(boolean selected, boolean usePlainText) {
    // The label is rebuilt only with no cache, when the cached form differs from usePlainText,
    // during a refresh of a message with file entries, or while a selection is pending.
    if (cachedLabel == null || cachedPlainText != usePlainText || isLabelStale() || isHiddenByFilter() || CrossProbeUtils.isSelectionPending()) {
      String label = null;
      
      if (hasMetaData()) {
        MetaData metaData = item.getMetaData();
        label = CrossProbeUtils.buildMessage(metaData.getMap(),
                                             metaData.getEntries(),
                                             getParent() instanceof ProjectNode,
                                             usePlainText,
                                             context);
      } else {
          // Unlike MessageNode, the full text is used even under a project node.
          String itemLabel = getName();
          if (usePlainText)
              itemLabel = itemLabel.replaceAll("\n", " ").trim();
          itemLabel = itemLabel.trim();
          if (itemLabel.length() > CrossProbeUtils.maxMessageLength) {
            itemLabel = itemLabel.substring(0, CrossProbeUtils.maxMessageLength);
            itemLabel += usePlainText ? CrossProbeUtils.truncatedNoticeInline : CrossProbeUtils.truncatedNotice;
          }
          label = TextFormatter.toHtml(itemLabel);
      }
      
      // drop a trailing <br> tag
        cachedLabel = (label.endsWith("<br>") ? label.substring(0, label.length() - 4) : label).trim();
        cachedPlainText = usePlainText;
    }
    
    // The count suffix is built on every call, outside the cache, so count changes show without
    // rebuilding the label; unselected rows show it in gray.
    StringBuilder countLabel = new StringBuilder();
    countLabel.append(cachedLabel);
    countLabel.append(selected ? "" : "<span style=\"color:gray\">").append(" (").append(getCountSuffix()).append(")");
    countLabel.append(selected ? "" : "</span>");
    return wrapLabel(selected, countLabel.toString());
  }
  
  
  @Override
  protected String getCountSuffix() {
    int numErrors = countBySeverity(MessageSeverity.error);
    int numWarnings = countBySeverity(MessageSeverity.warning);
    int numAdvisories = countBySeverity(MessageSeverity.advisory);
    int numCriticalWarnings = countBySeverity(MessageSeverity.critical_warning);
    int numInfos = countBySeverity(MessageSeverity.info);
    int numStatus = countBySeverity(MessageSeverity.status);
    // Unknown is kept apart from the total since only omitted nodes report it.
    int numUnknowns = countBySeverity(MessageSeverity.unknown);
    
    // subtract the message itself that's being displayed
    int totalCount = numErrors + numWarnings + numCriticalWarnings + numAdvisories + numInfos + numStatus - 1;
    StringBuilder countDisplay = new StringBuilder();
    // Example: the warning node with three warning children gives 4 - 1 = 3, so the suffix reads 3
    // more like this, and an omitted node of 5 adds , 5 omitted messages.
    if (totalCount > 0) {
      countDisplay.append(totalCount);
      countDisplay.append(" more like this");
    }
    if (numUnknowns > 0) {
      countDisplay.append(", ");
      countDisplay.append(numUnknowns);
      countDisplay.append(" omitted message" + (numUnknowns == 1 ? "" : "s"));
    }
    
    return countDisplay.toString();
  }
  
  
  private boolean isLabelStale() {
      return false;
  }
  
  
  private boolean isHiddenByFilter() {
    return CrossProbeUtils.isRefreshing() && item.getMetaData().getMap().hasFileEntries();
  }
}
