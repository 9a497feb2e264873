package ui.data.ssn;

import java.util.ArrayList;
import java.util.List;

/**
 * A column heading of the noise results table. Headings form a tree: a group heading spans the
 * headings of its children.
 */
public class CountNode
{
  private final String text;
  private final boolean visible;
  private final CountNode parent;
  private final List<CountNode> children = new ArrayList<CountNode>();

  public CountNode(CountNode parent, String text, boolean visible)
  {
    this.parent = parent;
    this.text = text;
    this.visible = visible;
    if (parent != null) {
      parent.children.add(this);
    }
  }

  public String getText()
  {
    return text;
  }

  public boolean isVisible()
  {
    return visible;
  }

  public CountNode getParent()
  {
    return parent;
  }

  public int getChildCount()
  {
    return children.size();
  }

  public CountNode getChild(int index)
  {
    return children.get(index);
  }

  public boolean isLeaf()
  {
    return children.isEmpty();
  }

  @Override
  public String toString()
  {
    return text;
  }
}
