package ui.frmwork;

import ui.data.common.OwnedWrapper;

/**
 * Wraps the native list of Tcl objects that a search found, such as the nets of a net search.
 * The wrapper does not own the list.
 */
public class TclSummary extends OwnedWrapper {

  public TclSummary(long handle) {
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
}
