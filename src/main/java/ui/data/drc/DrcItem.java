package ui.data.drc;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.filter.NameIterator;

/**
 * The rule under which the tree of violations groups a report's violations, with the number of
 * violations found under it.
 */
public class DrcItem extends NativeWrapper implements SelectableObject
{
  private int violationCount = -1;
  private boolean waivedVisible = true;

  public DrcItem(long handle)
  {
    super(handle);
  }

  @Override
  public String getName()
  {
    return drcdbi.DrcItem_getName(handle);
  }

  /** The row label: the rule's key and title, with the count of violations once it is known. */
  public String getKey()
  {
    String key = getName();
    String title = drcdbi.DrcItem_getTitle(handle);
    if (title != null && !title.isEmpty()) {
      key += " - " + title;
    }
    if (violationCount >= 0) {
      key += " (" + violationCount + ")";
    }
    return key;
  }

  public void setViolationCount(int count)
  {
    violationCount = count;
  }

  public int getViolationCount()
  {
    return violationCount;
  }

  /** Whether waived violations are shown under this item. */
  public void setWaivedVisible(boolean visible)
  {
    waivedVisible = visible;
  }

  public boolean isWaivedVisible()
  {
    return waivedVisible;
  }

  /** The categories the item is filed under, outermost first. */
  public NameIterator getCategoryNames()
  {
    return new NameIterator(drcdbi.DrcItem_getCategoryNames(handle));
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.VIOSPEC;
  }

  @Override
  public String getTypeName()
  {
    return ObjectType.VIOSPEC.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getKey() : getName();
  }

  @Override
  public String toString()
  {
    return getKey();
  }
}
