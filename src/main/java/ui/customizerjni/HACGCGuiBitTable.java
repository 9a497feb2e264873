/*
 * Java handle over a native bit table, a kind of HACGCGuiTable, whose row and column labels come
 * back as string lists.
 */
package ui.customizerjni;

import ui.data.common.filter.StringList;

/**
 * A table whose rows and columns are the bits of parameters.
 */
public class HACGCGuiBitTable extends HACGCGuiTable {
  private transient long swigCPtr;

  public HACGCGuiBitTable(long cPtr, boolean cMemoryOwn) {
    super(HACGCJModelJNI.HACGCGuiBitTable_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiBitTable obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees through the bit table's own native delete while it owns the object, clearing the
   * inherited flag first so super.delete only zeroes addresses.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiBitTable(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  /**
   * The result is built with true as its second argument and with no zero-address check.
   */
  public StringList getRows() {
    return new StringList(HACGCJModelJNI.HACGCGuiBitTable_getRows(swigCPtr, this), true);
  }

  public StringList getColumns() {
    return new StringList(HACGCJModelJNI.HACGCGuiBitTable_getColumns(swigCPtr, this), true);
  }

}
