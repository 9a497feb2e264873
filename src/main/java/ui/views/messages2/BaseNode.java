package ui.views.messages2;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * A message, or a folder that groups messages, in the message view tree. It knows its severity
 * and how many messages of each severity it holds, and keeps the label built for it.
 */
public abstract class BaseNode extends DisplayNode {

  /** The label built last; subclasses rebuild it when it is null or stale. */
  protected String cachedLabel;
  /** True when the message carries meta data that links it to design objects. */
  protected boolean hasMetaData;

  protected BaseNode(String name) {
    super(name);
  }

  /** @return the severity of the node */
  public abstract MessageSeverity getSeverity();

  @Override
  public MessageSeverity getIconSeverity() {
    return getSeverity();
  }

  /** @return true when the message carries meta data */
  public boolean hasMetaData() {
    return hasMetaData;
  }

  /** @return the message and folder nodes below this node */
  @Override
  public List<BaseNode> getChildren() {
    List<BaseNode> list = new ArrayList<BaseNode>(getChildCount());
    for (Enumeration<?> e = children(); e.hasMoreElements();) {
      Object child = e.nextElement();
      if (child instanceof BaseNode) {
        list.add((BaseNode) child);
      }
    }
    return list;
  }

  /**
   * @return the id and the name of a message, or the name of a folder
   */
  @Override
  public String getKey() {
    return this instanceof MessageInfo ? ((MessageInfo) this).getID() + " " + getName() : getName();
  }
}
