/*
 * Walks a native collection of Tcl values through its handle and wraps each element handle in a
 * TclObjectResolver; releaseNative deletes the native iterator and remove leaves it unchanged.
 */
package ui.frmwork;

import java.util.Iterator;
import ui.data.common.NativeIterator;
import ui.data.common.OwnedWrapper;

public class TclAnyIterator extends NativeIterator implements Iterator {

  TclAnyIterator(long handle, OwnedWrapper owner) {
    super(handle, owner);
  }

  @Override
  public void releaseNative() {
    tcltasksi.delete_HTclAnyIter(handle);
  }

  public boolean hasNext() {
    return tcltasksi.HTclAnyIter_hasNext(handle);
  }

  public TclObjectResolver nextAny() {
    long next = tcltasksi.HTclAnyIter_next(handle);

    return new TclObjectResolver(next);
  }

  public void remove() {
    // do nothing
  }

  /**
   * Returns the same resolver as nextAny, typed as Object for the raw Iterator interface.
   */
  public Object next() {
    return nextAny();
  }
}
