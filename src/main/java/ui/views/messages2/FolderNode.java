/*
 * Groups child nodes and derives its counts and severity from them. countBySeverity recurses into
 * folder, message and omitted-message children, so nested folders and program nodes are summed
 * through, and getSeverity turns those counts into one severity.
 */
package ui.views.messages2;

// Groups child nodes; its counts are taken from the children.
public class FolderNode extends BaseNode {
  protected FolderNode(String name) {
    super(name);
  }
  
  
  @Override
  public int countBySeverity(MessageSeverity severity) {
    int totalChildren = 0;
    // Any other kind of child adds its child count, whatever severity was asked for.
    for (BaseNode child : getChildren())
      totalChildren += (child instanceof FolderNode || child instanceof MessageNode || child instanceof OmittedMessagesNode) ? 
                         child.countBySeverity(severity) : child.getChildCount();
    return totalChildren;
  }
  
  
  @Override
  public MessageSeverity getSeverity() {
    // The first level with a nonzero count wins, from error down to info, else status, so an empty
    // folder reports status. Example: one warning and two info children give warning. Each test
    // recounts the whole subtree.
    MessageSeverity errorSeverity    = countBySeverity(MessageSeverity.error) > 0 ? MessageSeverity.error : 
                                       countBySeverity(MessageSeverity.critical_warning) > 0 ? 
                                         MessageSeverity.critical_warning :
                                         countBySeverity(MessageSeverity.warning) > 0 ?
                                           MessageSeverity.warning :
                                           countBySeverity(MessageSeverity.advisory) > 0 ?
                                             MessageSeverity.advisory :
                                             countBySeverity(MessageSeverity.info) > 0 ? 
                                               MessageSeverity.info : MessageSeverity.status;
    return errorSeverity;
  }
}
