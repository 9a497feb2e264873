/*
 * Abstract tree node for selectable items: subclasses supply the children and the count, and this
 * class keeps a display name, an optional object type, an icon slot and selection and highlight
 * flags. toString joins getName with getCountSuffix, and getName falls back to the object type's
 * name when no name was set.
 */
package ui.data.common;

import java.util.Collection;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.e.icon.Icons;

/**
 * Base class for named nodes that have children and a count.
 */
public abstract class DataNode implements SelectableObject
{
  protected ObjectType2 objectType;
  protected String m_name;
  private Icons extraInfo = null;
  private boolean selectable = true;
  private boolean highlighted = false;

  public abstract Collection<? extends SelectableObject> getChildren();

  public abstract int getCount();

  /**
   * A negative count hides the suffix, and zero or more shows it: a count of 3 gives " (3)" and -1
   * gives "". getCount is called twice, so it should return the same value both times.
   */
  public String getCountSuffix()
  {
    String suffix = "";
    if (getCount() >= 0)
    {
      suffix = " (" + getCount() + ")";
    }
    return suffix;
  }

  public boolean isSelectable()
  {
    return selectable;
  }

  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }

  public boolean isHighlighted()
  {
    return highlighted;
  }

  public void setHighlighted(boolean highlighted)
  {
    this.highlighted = highlighted;
  }

  public Icons getExtra()
  {
    return extraInfo;
  }

  public void setExtra(Icons extraInfo)
  {
    this.extraInfo = extraInfo;
  }

  public void setName(String aName)
  {
    m_name = aName;
  }

  @Override
  public String toString()
  {
    return getName() + getCountSuffix();
  }

  @Override
  public String getName()
  {
    // A name set through setName wins. Otherwise the type's name is used, and the result is null
    // when neither exists.
    String name = m_name;
    if (name == null)
    {
      name = getObjectType() != null ? getObjectType().getName() : null;
    }
    return name;
  }

  @Override
  public String getSelectableName(Object event)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return objectType;
  }

  public void setObjectType(ObjectType2 aObjectType)
  {
    objectType = aObjectType;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType() != null ? getObjectType().getName() : null;
  }

  @Override
  public String getInfo(boolean shortInfo)
  {
    return getName();
  }

}
