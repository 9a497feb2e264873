package ui.data.common;

import java.util.ArrayList;
import java.util.Collections;

import ui.frmwork.Named;
import ui.utils.natural.NaturalOrderComparator;

/**
 * Utility to sort a list of named objects by name.
 */
public class NameSortedList<T extends Named>
{
  /**
   * Reads the name once at construction, so sorting does not call nameOf again. toString returns
   * that cached name.
   */
  private class NamedEntry
  {
    public NamedEntry(T t)
    {
      m_name = nameOf(t);
      item = t;
    }
    @Override public String toString() { return m_name; }

    private String m_name;
    private T item;
  }

  /**
   * Subclasses can override this to sort by some key other than getName.
   */
  protected String nameOf(T t)
  {
    return t.getName();
  }

  /** @return a copy of list sorted by name. */
  public ArrayList<T> sortedByName(ArrayList<T> list)
  {
    ArrayList<NamedEntry> entries = new ArrayList<NamedEntry>(list.size());
    for (T t : list)
      entries.add(new NamedEntry(t));
    Collections.sort(entries, new NaturalOrderComparator());
    ArrayList<T> result = new ArrayList<T>(list.size());
    for (NamedEntry e : entries)
      result.add(e.item);
    return result;
  }

}
