/*
 * Wraps a native list whose entries are LibraryMap groups. The no-argument constructor creates and
 * owns a new native list. add and addGroup pass each group's pointer along with the group object.
 * Its three iterator methods each return a non-owning ParamGroupIterator, or null for a zero
 * pointer, so freeing an iterator from Java leaves the native one alone.
 */
package ui.xpeguajni;

/**
 * A list of parameter groups, each a LibraryMap.
 */
public class ParamGroupList {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamGroupList(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParamGroupList obj) {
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
        XPG_JModelJNI.delete_XPG_ParamGroupList(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Owning, so delete or finalize frees the native list.
   */
  public ParamGroupList() {
    this(XPG_JModelJNI.new_XPG_ParamGroupList(), true);
  }

  public void add(LibraryMap group) {
    // A null group reaches native code as pointer 0.
    XPG_JModelJNI.XPG_ParamGroupList_add(swigCPtr, this, LibraryMap.getCPtr(group), group);
  }

  public void addGroup(LibraryMap group) {
    XPG_JModelJNI.XPG_ParamGroupList_addGroup(swigCPtr, this, LibraryMap.getCPtr(group), group);
  }

  /**
   * Reports the group count held natively.
   */
  public int size() {
    return XPG_JModelJNI.XPG_ParamGroupList_size(swigCPtr, this);
  }

  public ParamGroupIterator getIterator() {
    // Non-owning result, null when the native call returns zero.
    long cPtr = XPG_JModelJNI.XPG_ParamGroupList_getIterator(swigCPtr, this);
    return (cPtr == 0) ? null : new ParamGroupIterator(cPtr, false);
  }

  public ParamGroupIterator groupIterator() {
    long cPtr = XPG_JModelJNI.XPG_ParamGroupList_groupIterator(swigCPtr, this);
    return (cPtr == 0) ? null : new ParamGroupIterator(cPtr, false);
  }

  public ParamGroupIterator iterator() {
    long cPtr = XPG_JModelJNI.XPG_ParamGroupList_iterator(swigCPtr, this);
    return (cPtr == 0) ? null : new ParamGroupIterator(cPtr, false);
  }

}
