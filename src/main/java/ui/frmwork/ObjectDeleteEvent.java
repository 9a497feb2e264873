package ui.frmwork;

import ui.data.common.OwnedWrapper;

/**
 * Wraps the native list of Tcl objects that an event carries, such as the objects a delete removed.
 * The wrapper does not own the list.
 */
public class ObjectDeleteEvent extends OwnedWrapper {

  public ObjectDeleteEvent(long handle) {
    super(handle, false);
  }

  @Override
  public void releaseNative() {
    // The list belongs to the event or command that carries it.
  }

  public int size() {
    return tcltasksi.HTclAnyList_size(handle);
  }

  /**
   * @return an iterator over the objects of the list
   */
  public TclAnyIterator iterator() {
    return new TclAnyIterator(tcltasksi.HTclAnyList_createIterator(handle), this);
  }

  /** Same as {@link #iterator()}. */
  public TclAnyIterator getIterator() {
    return iterator();
  }

  /** Same as {@link #iterator()}. */
  public TclAnyIterator getObjectIterator() {
    return iterator();
  }

  /** Same as {@link #iterator()}. */
  public TclAnyIterator createIterator() {
    return iterator();
  }

  /** Same as {@link #iterator()}. */
  public TclAnyIterator getAnyIterator() {
    return iterator();
  }

  /**
   * Empties the list.
   */
  public void clear() {
    tcltasksi.HTclAnyList_clear(handle);
  }

  /** Same as {@link #getHandle()}. */
  public long getPtr() {
    return handle;
  }
}
