/*
 * Walks a native CellsInTableVector through Java's Iterator interface: hasNext and next forward to
 * native calls on the iterator pointer, and next wraps each element as a CellsInTable that owns
 * its pointer. CellsInTableVector.createIterator builds it non-owning and stores the vector in it.
 */
package ui.xpeguajni;

import java.util.Iterator;

/**
 * An iterator for traversing CellsInTableVector
 */
public class CellsInTableIterator implements Iterator {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  /**
   * Holds the vector that made this iterator, keeping it reachable, and so not finalized, while
   * the iterator is in use.
   */
  private Object m_container;

  public CellsInTableIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CellsInTableIterator obj) {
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
        XPG_JModelJNI.delete_HSTVectorCellsinTableItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void addReference(Object reference) {
    m_container = reference;
  }

  @Override
  public void remove() {
	  // After this the pointer is 0.
	  delete();
  }
  
  public CellsInTable nextCell() {
    return new CellsInTable(XPG_JModelJNI.HSTVectorCellsinTableItr_next(swigCPtr, this), true);
  }

  @Override
  public boolean hasNext() {
    return XPG_JModelJNI.HSTVectorCellsinTableItr_hasNext(swigCPtr, this);
  }

  @Override
  public Object next() {
	  return nextCell();
  }
  
}
