/*
 * Wraps one Message2 as a leaf tree node. It takes the text, short text, severity and metadata
 * flag from the message when built, counts itself once for its own severity, and answers the
 * MessageInfo queries from the message. getHtmlLabel caches the built HTML label and wraps it for
 * the selection state on every call.
 */
package ui.views.messages2;

import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.MetaData;
import ui.views.designs.MainViewManager;
import ui.utils.text.TextFormatter;

public class MessageNode extends BaseNode implements MessageInfo {
  private Message2 item;
  private MessageSeverity severity;
  private String shortName;
  private MainViewManager context;
  private boolean cachedPlainText;
  
  
  public MessageNode(MainViewManager context, Message2 item) {
    super(item.getText());
    this.context = context;
    this.item= item;
    this.shortName = item.getShortText();
    // The severity is matched by name once, here, and held in the field from then on.
    this.severity = MessageSeverity.fromName(this.item.getSeverity().getName());
    this.hasMetaData = this.item.hasMetaData();
  }
  
  
  @Override
  public MessageSeverity getSeverity() {
    return severity;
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
    // Example: a warning node returns 1 for warning and 0 for every other severity, which is how
    // folders tally their leaves.
    return this.severity == severity ? 1 : 0;
  }
  
  
  @Override
  public String getHtmlLabel(boolean selected, boolean usePlainText) {
    // Same rebuild rule as the program node, so a change of usePlainText also rebuilds.
    if (cachedLabel == null || cachedPlainText != usePlainText || isLabelStale() || isHiddenByFilter() || CrossProbeUtils.isSelectionPending()) {
      String label = null;
      
      // Labels with metadata are built by CrossProbeUtils, told whether the parent is a project
      // node; messages without metadata use the short text under a project node and the full text
      // elsewhere.
      if (hasMetaData()) {
        MetaData metaData = item.getMetaData();
        label = CrossProbeUtils.buildMessage(metaData.getMap(),
                                             metaData.getEntries(),
                                             getParent() instanceof ProjectNode,
                                             usePlainText,
                                             context);
      } else {
          String itemLabel = getParent() instanceof ProjectNode ? shortName : getName();
          // Plain text folds line breaks into spaces; in both modes the text is then cut to
          // maxMessageLength characters with a truncation notice appended, the inline one for
          // plain text, before conversion to HTML.
          if (usePlainText)
              itemLabel = itemLabel.replaceAll("\n", " ").trim();
          itemLabel = itemLabel.trim();
          if (itemLabel.length() > CrossProbeUtils.maxMessageLength) {
            itemLabel = itemLabel.substring(0, CrossProbeUtils.maxMessageLength);
            itemLabel += usePlainText ? CrossProbeUtils.truncatedNoticeInline : CrossProbeUtils.truncatedNotice;
          }
          label = TextFormatter.toHtml(itemLabel);
      }
      
      cachedLabel = label.trim();
      // Remembering the mode lets the next call see whether it must rebuild.
      cachedPlainText = usePlainText;
    }
    
    return wrapLabel(selected, cachedLabel);
  }
  
  
  private boolean isLabelStale() {
      return false;
  }
  
  
  /**
   * While a refresh runs, a message whose metadata map has file entries is rebuilt on every call
   * instead of using the cache.
   */
  private boolean isHiddenByFilter() {
    return CrossProbeUtils.isRefreshing() && item.getMetaData().getMap().hasFileEntries();
  }
}
