package ui.data.common.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import ui.data.common.OwnedWrapper;
import ui.data.common.utils;

/**
 * Wrapper of a native list of strings. Commands fill it with names, values or messages; the Java
 * side reads it back as a list, as text or through a NameIterator.
 */
public class StringList extends OwnedWrapper implements Iterable<String>
{
  /** A new, empty native list owned by this wrapper. */
  public StringList()
  {
    super(utils.new_StringList(), true);
  }

  /** Wraps a native list handed back by a command; this wrapper owns it. */
  public StringList(long h)
  {
    super(h, true);
  }

  public StringList(long h, boolean own)
  {
    super(h, own);
  }

  /** A new native list holding the given strings, in order. */
  public StringList(Collection<String> strings)
  {
    this();
    for (String s : strings) {
      add(s);
    }
  }

  public StringList(String[] strings)
  {
    this();
    for (String s : strings) {
      add(s);
    }
  }

  /** A new native list holding the names the iterator walks, in order. */
  public StringList(NameIterator names)
  {
    this();
    while (names.hasNext()) {
      add(names.nextName());
    }
  }

  public static long getCPtr(StringList list)
  {
    return list == null ? 0 : list.handle;
  }

  @Override
  public void releaseNative()
  {
    utils.delete_StringList(handle);
  }

  // ---------------------------------------------------------------- native pointer

  public long getNative()
  {
    return handle;
  }

  public long getNativeHandle()
  {
    return handle;
  }

  public long getNativePointer()
  {
    return handle;
  }

  public long getNativePtr()
  {
    return handle;
  }

  /** The native list, for commands that take the list itself. */
  public long toNativeList()
  {
    return handle;
  }

  // ---------------------------------------------------------------- adding

  public void add(String s)
  {
    utils.StringList_add(handle, s);
  }

  public void addEntry(String s)
  {
    add(s);
  }

  public void addError(String s)
  {
    add(s);
  }

  public void addItem(String s)
  {
    add(s);
  }

  public void addMessage(String s)
  {
    add(s);
  }

  public void addName(String s)
  {
    add(s);
  }

  public void addString(String s)
  {
    add(s);
  }

  public void append(String s)
  {
    add(s);
  }

  public void hA(String s)
  {
    add(s);
  }

  public void warn(String s)
  {
    add(s);
  }

  /** Replaces the contents with the one given string. */
  public void setResult(String s)
  {
    clear();
    add(s);
  }

  public void setValue(String s)
  {
    add(s);
  }

  /** Replaces the contents with the given strings. */
  public void setItems(ArrayList<String> items)
  {
    clear();
    for (String s : items) {
      add(s);
    }
  }

  public void clear()
  {
    utils.StringList_clear(handle);
  }

  // ---------------------------------------------------------------- reading

  public int size()
  {
    return utils.StringList_size(handle);
  }

  public boolean isEmpty()
  {
    return size() == 0;
  }

  public String get(int i)
  {
    return utils.StringList_get(handle, i);
  }

  /** The first string, or null for an empty list. */
  public String getFirst()
  {
    return isEmpty() ? null : get(0);
  }

  public String first()
  {
    return getFirst();
  }

  public String getFirstEntry()
  {
    return getFirst();
  }

  public String getFirstItem()
  {
    return getFirst();
  }

  public String getFirstValue()
  {
    return getFirst();
  }

  public String getString()
  {
    return getFirst();
  }

  public String getName()
  {
    return getFirst();
  }

  /** A list holding only the first message. */
  public StringList getFirstMessage()
  {
    StringList first = new StringList();
    if (!isEmpty()) {
      first.add(get(0));
    }
    return first;
  }

  public ArrayList<String> toArrayList()
  {
    int n = size();
    ArrayList<String> result = new ArrayList<String>(n);
    for (int i = 0; i < n; i++) {
      result.add(get(i));
    }
    return result;
  }

  public ArrayList<String> toList()
  {
    return toArrayList();
  }

  public List<String> asList()
  {
    return toArrayList();
  }

  public ArrayList<String> getItems()
  {
    return toArrayList();
  }

  public ArrayList<String> getItemList()
  {
    return toArrayList();
  }

  public List<String> getStrings()
  {
    return toArrayList();
  }

  public List<String> getValues()
  {
    return toArrayList();
  }

  public ArrayList<String> getPairs()
  {
    return toArrayList();
  }

  public String[] toArray()
  {
    return toArrayList().toArray(new String[0]);
  }

  public void copyTo(Collection<String> target)
  {
    target.addAll(toArrayList());
  }

  public void copyInto(HashSet<String> target)
  {
    copyTo(target);
  }

  // ---------------------------------------------------------------- iterating

  @Override
  public NameIterator iterator()
  {
    return new NameIterator(utils.StringList_createIter(handle), this);
  }

  public NameIterator nameIterator()
  {
    return iterator();
  }

  public NameIterator stringIterator()
  {
    return iterator();
  }

  public NameIterator createIterator()
  {
    return iterator();
  }

  public NameIterator getIterator()
  {
    return iterator();
  }

  public NameIterator getNames()
  {
    return iterator();
  }

  public NameIterator getMessages()
  {
    return iterator();
  }

  // ---------------------------------------------------------------- text

  /** The strings, one a line. */
  public String getText()
  {
    return String.join("\n", toArrayList());
  }

  public String toText()
  {
    return getText();
  }

  public String asText()
  {
    return getText();
  }

  public String getFormattedText()
  {
    return getText();
  }

  public String getMessageText()
  {
    return getText();
  }

  public String getMessage()
  {
    return getText();
  }

  public String getError()
  {
    return getText();
  }

  public String join()
  {
    return getText();
  }

  public StringList getSummary()
  {
    return this;
  }

  public StringList getSource()
  {
    return this;
  }

  /** Appends the strings to buf, one a line. */
  public void appendTo(StringBuilder buf)
  {
    for (String s : toArrayList()) {
      buf.append(s).append('\n');
    }
  }

  /** The strings as a phrase: "a", "a and b", "a, b and c". */
  public String toSentence()
  {
    List<String> items = toArrayList();
    int n = items.size();
    if (n == 0) {
      return "";
    }
    if (n == 1) {
      return items.get(0);
    }
    return String.join(", ", items.subList(0, n - 1)) + " and " + items.get(n - 1);
  }

  /** The strings as a Tcl list, each braced. */
  public String toTclArray()
  {
    StringBuilder sb = new StringBuilder();
    for (String s : toArrayList()) {
      if (sb.length() > 0) {
        sb.append(' ');
      }
      sb.append('{').append(s).append('}');
    }
    return sb.toString();
  }

  @Override
  public String toString()
  {
    return toArrayList().toString();
  }
}
