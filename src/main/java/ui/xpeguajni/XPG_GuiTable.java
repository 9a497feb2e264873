/*
 * Java handle on a native layout table. Its size limits, visible counts and display flags come
 * from native calls on the held pointer. computeCellLocations asks the native table to work out
 * cell positions, and getCellsInTable hands back the native cell list without taking ownership of
 * it.
 */
package ui.xpeguajni;

/**
 * A table of the layout: the elements it holds in its cells.
 */
public class XPG_GuiTable extends GraphNode {
  private transient long swigCPtr;

  public XPG_GuiTable(long cPtr, boolean cMemoryOwn) {
    super(XPG_JModelJNI.XPG_GuiTable_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(XPG_GuiTable obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // Zero means the handle is already deleted. An owned table is freed once, and its flag is
    // cleared before the base's delete() runs.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        XPG_JModelJNI.delete_XPG_GuiTable(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public int getMaxRows() {
    return XPG_JModelJNI.XPG_GuiTable_getMaxRows(swigCPtr, this);
  }

  public int getMaxColumns() {
    return XPG_JModelJNI.XPG_GuiTable_getMaxColumns(swigCPtr, this);
  }

  public int getRowsVisibleCount() {
    return XPG_JModelJNI.XPG_GuiTable_getRowsVisibleCount(swigCPtr, this);
  }

  public int getColumnsVisibleCount() {
    return XPG_JModelJNI.XPG_GuiTable_getColumnsVisibleCount(swigCPtr, this);
  }

  public boolean hasTableHeader() {
    return XPG_JModelJNI.XPG_GuiTable_hasTableHeader(swigCPtr, this);
  }

  public boolean isGridDisplayed() {
    return XPG_JModelJNI.XPG_GuiTable_isGridDisplayed(swigCPtr, this);
  }

  public boolean isTableModified() {
    return XPG_JModelJNI.XPG_GuiTable_isTableModified(swigCPtr, this);
  }

  public void computeCellLocations() {
    // A void native call, so its whole effect stays on the native side.
    XPG_JModelJNI.XPG_GuiTable_computeCellLocations(swigCPtr, this);
  }

  public CellsInTableVector getCellsInTable() {
    long cPtr = XPG_JModelJNI.XPG_GuiTable_getCellsInTable(swigCPtr, this);
    // The vector wrapper is non-owning, so deleting it leaves the native cell list alone; a zero
    // pointer becomes null.
    return (cPtr == 0) ? null : new CellsInTableVector(cPtr, false);
  }

}
