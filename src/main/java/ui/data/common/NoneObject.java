/*
 * Group nodes keep their members in one list that the getObjects, getMembers, getChildren and
 * getItems methods all return, so a caller that edits that list changes what every alias sees. The
 * shown count is separate state: it stays at -1 until set, and until then getCount reports the
 * number of members. toString puts this count after the name, and setHeader also switches bold
 * text on or off.
 */
package ui.data.common;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.e.icon.Icons;

/**
 * A selectable object that stands for no design object: a labelled group or folder in trees and
 * tables. It has a type, a name, optional member objects and a count shown beside the name.
 */
public class NoneObject implements SelectableObject
{
  private ObjectType2 type;
  protected String m_name;
  private final List<SelectableObject> members = new ArrayList<SelectableObject>();
  /**
   * -1 means no count has been set, so getCount falls back to members.size(); any negative value
   * given to setCount acts the same, since getCount only accepts counts of 0 or more.
   */
  private int count = -1;
  private boolean showCount = true;
  private boolean header = false;
  private boolean selectable = true;
  private boolean bold = false;
  /**
   * Final and true, so isIconVisible returns true for every group.
   */
  private final boolean iconVisible = true;
  private Icons iconKey = null;

  public NoneObject(ObjectType2 type)
  {
    // An empty name means toString gives "" or, with a count, " (3)".
    this(type, "");
  }

  public NoneObject(ObjectType2 type, String name)
  {
    this.type = type;
    this.m_name = name;
  }

  // ---------------------------------------------------------------- SelectableObject

  @Override
  public String getName()
  {
    return m_name;
  }

  public void setName(String name)
  {
    this.m_name = name;
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return type;
  }

  public void setType(ObjectType2 type)
  {
    this.type = type;
  }

  @Override
  public String getTypeName()
  {
    // A group without a type reports an empty type name rather than failing.
    return type == null ? "" : type.getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return getName();
  }

  // ---------------------------------------------------------------- members

  public void add(SelectableObject member)
  {
    members.add(member);
  }

  public void addMember(SelectableObject member)
  {
    add(member);
  }

  public void addItems(Iterator<? extends SelectableObject> items)
  {
    while (items.hasNext()) {
      add(items.next());
    }
  }

  /** Replaces the members with the given objects. */
  public void setIterator(Iterator<?> items)
  {
    // Old members are dropped first, and items that are not SelectableObject are skipped without
    // error.
    members.clear();
    while (items.hasNext()) {
      Object item = items.next();
      if (item instanceof SelectableObject) {
        members.add((SelectableObject) item);
      }
    }
  }

  public List<SelectableObject> getObjects()
  {
    // This is the live list rather than a copy, so members added through it also change getCount
    // while no count has been set.
    return members;
  }

  public List<SelectableObject> getMembers()
  {
    return members;
  }

  public List<SelectableObject> getChildren()
  {
    return members;
  }

  public List<SelectableObject> getItems()
  {
    return members;
  }

  // ---------------------------------------------------------------- count

  /** The count shown beside the name; the number of members when none was set. */
  public int getCount()
  {
    // With 3 members and count -1 this gives 3; after setCount(0) it gives 0, even with 3 members.
    return count >= 0 ? count : members.size();
  }

  public void setCount(int count)
  {
    this.count = count;
  }

  public void setChildCount(int count)
  {
    setCount(count);
  }

  public void setViolationCount(int count)
  {
    setCount(count);
  }

  public void incrementCount()
  {
    // Starting from unset with 2 members, count becomes 3 and is now fixed, so members added later
    // no longer change getCount.
    count = getCount() + 1;
  }

  public void increment()
  {
    incrementCount();
  }

  public void setShowCount(boolean show)
  {
    this.showCount = show;
  }

  public boolean isShowCount()
  {
    return showCount;
  }

  // ---------------------------------------------------------------- display

  public void setHeader(boolean header)
  {
    this.header = header;
    // Bold follows header both ways, and no other setter changes bold.
    this.bold = header;
  }

  public boolean isHeader()
  {
    return header;
  }

  public void setSelectable(boolean selectable)
  {
    this.selectable = selectable;
  }

  public boolean isSelectable()
  {
    return selectable;
  }

  public boolean isBold()
  {
    return bold;
  }

  public boolean isIconVisible()
  {
    return iconVisible;
  }

  /** The icon of the group, or null for the default folder icon. */
  public Icons getIconKey()
  {
    return iconKey;
  }

  public Icons getIconType()
  {
    return iconKey;
  }

  public void setIcon(Icons icon)
  {
    this.iconKey = icon;
  }

  @Override
  public String toString()
  {
    // For name "Nets": with count unset and no members this gives "Nets"; with 4 members it gives
    // "Nets (4)"; after setCount(0) with no members it gives "Nets (0)".
    if (showCount && (count >= 0 || !members.isEmpty())) {
      return m_name + " (" + getCount() + ")";
    }
    return m_name;
  }
}
