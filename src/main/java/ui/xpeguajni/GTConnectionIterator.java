/*
 * Adapts a native connection iterator to java.util.Iterator: hasNext and next each call into
 * native code, and next wraps each element as a ContextEntry. delete frees the native iterator
 * only when owned, then zeroes the address.
 */
package ui.xpeguajni;

import java.util.Iterator;

/**
 * An iterator over the connections of a GTConnectionVector.
 */
public class GTConnectionIterator implements Iterator<ContextEntry> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GTConnectionIterator(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GTConnectionIterator obj) {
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
        XPG_JModelJNI.delete_HSTVectorXPG_GTConnectionItr(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public boolean hasNext() {
    return XPG_JModelJNI.HSTVectorXPG_GTConnectionItr_hasNext(swigCPtr, this);
  }

  @Override
  public ContextEntry next() {
    long cPtr = XPG_JModelJNI.HSTVectorXPG_GTConnectionItr_next(swigCPtr, this);
    // Yields null for a zero address rather than throwing; the entry is created without ownership,
    // so deleting it never frees the native connection.
    return (cPtr == 0) ? null : new ContextEntry(cPtr, false);
  }

  /**
   * Keeps the vector reachable for as long as this iterator exists.
   */
  protected void addReference(GTConnectionVector vector) {
    // Overwrites any vector stored earlier.
    m_container = vector;
  }

  private GTConnectionVector m_container;

}
