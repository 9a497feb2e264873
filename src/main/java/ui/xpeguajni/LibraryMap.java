/*
 * Wraps a native map of string pairs. The no-argument constructor creates a new native map and
 * owns it, while the pointer constructor can adopt one without owning it. Pairs go in through add
 * or addPair, which pass both the pair's pointer and the pair object to native code. The three
 * iterator methods each return a non-owning LibraryIterator, or null on a zero pointer.
 */
package ui.xpeguajni;

/**
 * A map of names to values (string pairs), such as the parameters of one group.
 */
public class LibraryMap {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public LibraryMap(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(LibraryMap obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_LibraryMap(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Owning, so delete or finalize frees the new native map.
   */
  public LibraryMap() {
    this(XPG_JModelJNI.new_XPG_LibraryMap(), true);
  }

  public void add(PairStringString pair) {
    // A null pair is passed as pointer 0.
    XPG_JModelJNI.XPG_LibraryMap_add(swigCPtr, this, PairStringString.getCPtr(pair), pair);
  }

  public void addPair(PairStringString pair) {
    XPG_JModelJNI.XPG_LibraryMap_addPair(swigCPtr, this, PairStringString.getCPtr(pair), pair);
  }

  public void clear() {
    XPG_JModelJNI.XPG_LibraryMap_clear(swigCPtr, this);
  }

  /**
   * Counts entries as the native map reports them.
   */
  public int size() {
    return XPG_JModelJNI.XPG_LibraryMap_size(swigCPtr, this);
  }

  public LibraryIterator getIterator() {
    // The iterator is non-owning, so deleting it from Java does not free the native iterator.
    long cPtr = XPG_JModelJNI.XPG_LibraryMap_getIterator(swigCPtr, this);
    return (cPtr == 0) ? null : new LibraryIterator(cPtr, false);
  }

  public LibraryIterator iterator() {
    long cPtr = XPG_JModelJNI.XPG_LibraryMap_iterator(swigCPtr, this);
    return (cPtr == 0) ? null : new LibraryIterator(cPtr, false);
  }

  public LibraryIterator pairIterator() {
    long cPtr = XPG_JModelJNI.XPG_LibraryMap_pairIterator(swigCPtr, this);
    return (cPtr == 0) ? null : new LibraryIterator(cPtr, false);
  }

  /**
   * Same as getCPtr, including 0 for null.
   */
  public static long toNative(LibraryMap map) {
    return getCPtr(map);
  }

}
