/*
 * Wraps a native vector of ContextEntry items and exposes it as an Iterable. The no-argument
 * constructor allocates an owned native vector freed by finalize() or delete(); add appends an
 * item's pointer, size and clear forward to native calls, and createIterator supplies the iterator
 * that iteration uses.
 */
package ui.xpeguajni;

import java.util.Iterator;

/**
 * This class represents a collection where you can
 * 1. Retrive an iterator so you may traverse the vector.
 * 2. Append items.
 */
public class GTConnectionVector implements Iterable<ContextEntry> {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public GTConnectionVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(GTConnectionVector obj) {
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
        XPG_JModelJNI.delete_HSTVectorXPG_GTConnection(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  @Override
  public Iterator<ContextEntry> iterator() {
	  return createIterator();
  }
  
  public GTConnectionVector() {
    this(XPG_JModelJNI.new_HSTVectorXPG_GTConnection(), true);
  }

  public void add(ContextEntry Item) {
    // A null item is sent as pointer 0, and the Java object is passed too.
    XPG_JModelJNI.HSTVectorXPG_GTConnection_push_back(swigCPtr, this, ContextEntry.getCPtr(Item), Item);
  }

  public int size() {
    return XPG_JModelJNI.HSTVectorXPG_GTConnection_size(swigCPtr, this);
  }

  public void clear() {
    XPG_JModelJNI.HSTVectorXPG_GTConnection_clear(swigCPtr, this);
  }

  public GTConnectionIterator createIterator() {
    long cPtr = XPG_JModelJNI.HSTVectorXPG_GTConnection_createIter(swigCPtr, this);
    // Wraps a nonzero pointer in a non-owning GTConnectionIterator and gives it this vector as a
    // reference, so the vector is not collected mid-iteration; a 0 pointer yields null, which
    // iterator() passes on.
    GTConnectionIterator ret = (cPtr == 0) ? null : new GTConnectionIterator(cPtr, false);
    if (ret != null) ret.addReference(this);
    return ret;
  }

}
