/*
 * Gives Java access to one native table cell held as a raw address. Each getter hands that
 * address, plus this object, to HACGCJModelJNI and returns the answer; finalize and delete free
 * the native cell at most once, and only when the constructor was told this wrapper owns it.
 */
package ui.customizerjni;

/**
 * A cell of a layout table: the element it holds and the rows and columns it spans.
 */
public class Cells_in_Table {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public Cells_in_Table(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(Cells_in_Table obj) {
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
        HACGCJModelJNI.delete_Cells_in_Table(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCGuiCommon get_guiObj() {
    long cPtr = HACGCJModelJNI.Cells_in_Table_get_guiObj(swigCPtr, this);
    // The element is wrapped without ownership, so deleting that wrapper never frees the native
    // element; address 0 gives null.
    return (cPtr == 0) ? null : new HACGCGuiCommon(cPtr, false);
  }

  public int get_newrow1() {
    return HACGCJModelJNI.Cells_in_Table_get_newrow1(swigCPtr, this);
  }

  public int get_newrow2() {
    return HACGCJModelJNI.Cells_in_Table_get_newrow2(swigCPtr, this);
  }

  public int get_newcol1() {
    return HACGCJModelJNI.Cells_in_Table_get_newcol1(swigCPtr, this);
  }

  public int get_newcol2() {
    return HACGCJModelJNI.Cells_in_Table_get_newcol2(swigCPtr, this);
  }

}
