package ui.data.coregen;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the destinations of a parsed connection string in their order in the string.
 */
public class ConnIterator {
  private final Iterator<ConnEntry> entries;

  ConnIterator(List<ConnEntry> entries) {
    this.entries = entries.iterator();
  }

  public boolean hasNext() {
    return entries.hasNext();
  }

  public ConnEntry nextEntry() {
    return entries.next();
  }
}
