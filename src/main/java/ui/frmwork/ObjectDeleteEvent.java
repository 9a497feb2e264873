package ui.frmwork;

import java.util.Set;

import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.OwnedWrapper;
import ui.project.Design;

/**
 * Wraps a native list of Tcl objects: the list an event carries, such as the objects a delete
 * removed (not owned), or a new list that collects objects to pass to a Tcl command (owned).
 */
public class ObjectDeleteEvent extends OwnedWrapper {

  public ObjectDeleteEvent(long handle) {
    super(handle, false);
  }

  /**
   * Makes a new, empty native list, owned by this wrapper.
   */
  public ObjectDeleteEvent() {
    super(tcltasksi.new_HTclAnyList(), true);
  }

  @Override
  public void releaseNative() {
    // A list carried by an event or command belongs to it; only a list made here is deleted.
    if (owned && handle != 0) {
      tcltasksi.delete_HTclAnyList(handle);
    }
  }

  /**
   * Adds the native object behind a design object to the list, once. Objects already in
   * {@code added} are skipped, and each object added is recorded there, so one set shared by
   * several calls keeps the list free of repeats. Objects without a native counterpart are
   * skipped.
   *
   * @param object the object to add
   * @param design the design the object belongs to; the native object already knows it
   * @param added the objects already added
   * @return true if the object was added
   */
  @SuppressWarnings({ "unchecked", "rawtypes" })
  public boolean addObject(SelectableObject object, Design design, Set added) {
    if (object == null || (added != null && added.contains(object))) {
      return false;
    }
    if (!(object instanceof NativeWrapper)) {
      return false;
    }
    long pointer = ((NativeWrapper) object).getPointer();
    if (pointer == 0) {
      return false;
    }
    tcltasksi.HTclAnyList_add(handle, pointer);
    if (added != null) {
      added.add(object);
    }
    return true;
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
