/*
 * Wraps a native vector of CellsInTable records and exposes it as a Java Iterable. The no-argument
 * constructor allocates an owned native vector that finalize() or delete() frees; add, size and
 * clear forward to native calls, and iteration goes through a native iterator from createIterator.
 */
package ui.xpeguajni;

import java.util.Iterator;

/**
 * This class represents a collection where you can
 * 1. Retrive an iterator so you may traverse the vector.
 * 2. Append items.
 */
public class CellsInTableVector implements Iterable<CellsInTable> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public CellsInTableVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CellsInTableVector obj) {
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
        XPG_JModelJNI.delete_HSTVectorCellsinTable(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public Iterator<CellsInTable> iterator() {
	  // May return null when the native side yields no iterator, in which case a for-each loop
	  // over this vector throws NullPointerException.
	  return createIterator();
  }
  
  public CellsInTableVector() {
    this(XPG_JModelJNI.new_HSTVectorCellsinTable(), true);
  }

  public void add(CellsInTable Item) {
    XPG_JModelJNI.HSTVectorCellsinTable_push_back(swigCPtr, this, CellsInTable.getCPtr(Item), Item);
  }

  public int size() {
    return XPG_JModelJNI.HSTVectorCellsinTable_size(swigCPtr, this);
  }

  public void clear() {
    XPG_JModelJNI.HSTVectorCellsinTable_clear(swigCPtr, this);
  }

  public CellsInTableIterator createIterator() {
    long cPtr = XPG_JModelJNI.HSTVectorCellsinTable_createIter(swigCPtr, this);
    // The iterator is non-owning, and addReference links it back here so this vector stays alive
    // while it is iterated.
    CellsInTableIterator ret = (cPtr == 0) ? null : new CellsInTableIterator(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

}
