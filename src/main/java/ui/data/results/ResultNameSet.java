package ui.data.results;

import java.util.ArrayList;
import java.util.HashMap;

import ui.data.FloorplanSession;
import ui.utils.collections.tuples.Pair2;

// Tracks the set of result names for an output type on a floorplan.
public class ResultNameSet
{

  /**
   * Holds one set per (session, output type) pair, created on first request and kept until release
   * removes it.
   */
  private static HashMap<Pair2<FloorplanSession,String>,ResultNameSet>
      instances = new HashMap<>();

  private ArrayList<String> names = new ArrayList<>();
  private Pair2<FloorplanSession,String> key;
  private String prefix = "result_";

  private ResultNameSet(Pair2<FloorplanSession,String> key)
  {
    this.key = key;
  }

  /**
    Gets the instance for the given floorplan and output type.
    */
  public static ResultNameSet getInstance(FloorplanSession session,
      String outputType)
  {
    Pair2<FloorplanSession,String> key = new Pair2<>(session, outputType);
    ResultNameSet instance = instances.get(key);
    if (instance == null)
    {
      instance = new ResultNameSet(key);
      instances.put(key, instance);
    }
    return instance;
  }

  /**
    Gets the names in this set.
    */
  public ArrayList<String> getNames()
  {
    // Returns the live list, so edits made through it skip the duplicate check in addName.
    return names;
  }

  /**
    Adds a result name to the set.
    */
  public void addName(String name)
  {
    // Make sure it is unique.
    if (!containsName(name))
    {
      names.add(name);
    }
  }

  /**
    Removes the given name from the set.  Returns whether the given name was
    actually in the set.
    */
  public boolean removeName(String name)
  {
    return names.remove(name);
  }

  /**
    Clears the names and removes the name set from the list of instances.
    */
  public void release()
  {
    names.clear();
    // After release, getInstance for the same pair builds a fresh empty set, and this object is no
    // longer shared.
    instances.remove(key);
  }

  /**
    Returns the result name if it is in this set, else null.
    */
  public String findName(String name)
  {
    // name must not be null.
    for (String s : names)
    {
      if (name.equals(s))
      {
        return s;
      }
    }
    return null;
  }

  /**
    Return true if the set contains the given name, otherwise false.
    */
  public boolean containsName(String name)
  {
    return findName(name) != null;
  }

  /**
    Sets the prefix to use when creating new names.
    */
  public void setPrefix(String prefix)
  {
    this.prefix = prefix;
  }

  /**
    Creates a name that is not in the set.
    */
  public String nextUniqueName()
  {
    // Counts up from 1 and returns the first unused name. With result_1 and result_2 taken it
    // gives result_3. The name is not added to the set.
    int i = 1;
    while (true)
    {
      String candidate = prefix + i;
      if (!containsName(candidate))
      {
        return candidate;
      }
      ++i;
    }
  }

}
