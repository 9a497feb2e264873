/*
 * Walks a record's argument list one ArgumentRecord at a time through a wrapped iterator.
 */
package ui.frmwork.cmd.custom;

import java.util.Iterator;
import java.util.List;

/**
 * Walks the arguments of a command record.
 */
public class CommandArgIterator {

  private final Iterator<ArgumentRecord> it;

  CommandArgIterator(List<ArgumentRecord> arguments) {
    this.it = arguments.iterator();
  }

  public boolean hasNext() {
    return it.hasNext();
  }

  /**
   * Past the end this throws, as Iterator.next does, so call hasNext first.
   */
  public ArgumentRecord nextArgument() {
    return it.next();
  }
}
