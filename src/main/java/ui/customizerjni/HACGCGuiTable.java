/*
 * Wraps a native GUI table element, held by pointer, and routes every call through static
 * HACGCJModelJNI functions. A table is created with row and column counts. storeElement places a
 * child element, and modifyElement takes row, column and optional span and header integers. Row
 * and column visibility is set with IndexSet values and read back as IndexSet values or per-index
 * booleans. Each method has a fixed ownership rule: IndexSet and iterator results are owned by
 * their new wrappers, while getCellElements returns a vector wrapper that does not own its native
 * data.
 */
package ui.customizerjni;

import ui.data.common.filter.IndexSet;

public class HACGCGuiTable extends HACGCGuiCommon {
  /**
   * Address of the native table for this class's calls; it is 0 after delete.
   */
  private transient long swigCPtr;

  public HACGCGuiTable(long cPtr, boolean cMemoryOwn) {
    // The superclass gets the address from HACGCGuiTable_SWIGUpcast rather than cPtr itself, so
    // both levels point into the same native object.
    super(HACGCJModelJNI.HACGCGuiTable_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiTable obj) {
    // A null table maps to pointer 0.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  @Override
  public synchronized void delete() {
    // As in the other wrappers, synchronization plus this check ensures the native table is freed
    // at most once, even if finalize and an explicit delete race.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native call, so the inherited field is already false when
        // super.delete runs.
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiTable(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public HACGCGuiTable(HACGCGuiData parent, HACGCGuiCommon parent_group, String label, int in_rows, int in_cols, boolean in_table_header, boolean in_grid_display) {
    // The three constructors take the header flag and then the grid flag as optional trailing
    // arguments, each through its own native entry point. All three own the new native table.
    this(HACGCJModelJNI.new_HACGCGuiTable__SWIG_0(HACGCGuiData.getCPtr(parent), parent, HACGCGuiCommon.getCPtr(parent_group), parent_group, label, in_rows, in_cols, in_table_header, in_grid_display), true);
  }

  public HACGCGuiTable(HACGCGuiData parent, HACGCGuiCommon parent_group, String label, int in_rows, int in_cols, boolean in_table_header) {
    this(HACGCJModelJNI.new_HACGCGuiTable__SWIG_1(HACGCGuiData.getCPtr(parent), parent, HACGCGuiCommon.getCPtr(parent_group), parent_group, label, in_rows, in_cols, in_table_header), true);
  }

  public HACGCGuiTable(HACGCGuiData parent, HACGCGuiCommon parent_group, String label, int in_rows, int in_cols) {
    this(HACGCJModelJNI.new_HACGCGuiTable__SWIG_2(HACGCGuiData.getCPtr(parent), parent, HACGCGuiCommon.getCPtr(parent_group), parent_group, label, in_rows, in_cols), true);
  }

  @Override
  public HACGC_GuiElemType getType() {
    // Both type getters receive an int from native code and map it with swigToEnum, but to
    // different enums: HACGC_GuiElemType here, and the nested HACGCGuiBase.HACGCGuiElemType in
    // getElementType.
    return HACGC_GuiElemType.swigToEnum(HACGCJModelJNI.HACGCGuiTable_getType(swigCPtr, this));
  }

  @Override
  public HACGCGuiBase.HACGCGuiElemType getElementType() {
    return HACGCGuiBase.HACGCGuiElemType.swigToEnum(HACGCJModelJNI.HACGCGuiTable_getElementType(swigCPtr, this));
  }

  public int getMaxRows() {
    return HACGCJModelJNI.HACGCGuiTable_getMaxRows(swigCPtr, this);
  }

  public int getMaxColumns() {
    return HACGCJModelJNI.HACGCGuiTable_getMaxColumns(swigCPtr, this);
  }

  public void modifyElement(int in_rows, int in_cols, int in_rowspan, int in_colspan, int in_table_header) {
    // The header argument is an int here, while the constructors and setTableHeader take a
    // boolean. The shorter overloads drop the column span and then the header, each through a
    // separate entry point.
    HACGCJModelJNI.HACGCGuiTable_modifyElement__SWIG_0(swigCPtr, this, in_rows, in_cols, in_rowspan, in_colspan, in_table_header);
  }

  public void modifyElement(int in_rows, int in_cols, int in_rowspan, int in_colspan) {
    HACGCJModelJNI.HACGCGuiTable_modifyElement__SWIG_1(swigCPtr, this, in_rows, in_cols, in_rowspan, in_colspan);
  }

  public void modifyElement(int in_rows, int in_cols, int in_rowspan) {
    HACGCJModelJNI.HACGCGuiTable_modifyElement__SWIG_2(swigCPtr, this, in_rows, in_cols, in_rowspan);
  }

  public boolean storeElement(HACGCGuiCommon element, int in_rows, int in_cols, int in_rowspan, int in_colspan) {
    // The element is passed both as its raw address and as the wrapper; a null element passes
    // address 0. The boolean result comes directly from native code.
    return HACGCJModelJNI.HACGCGuiTable_storeElement__SWIG_0(swigCPtr, this, HACGCGuiCommon.getCPtr(element), element, in_rows, in_cols, in_rowspan, in_colspan);
  }

  public boolean storeElement(HACGCGuiCommon element, int in_rows, int in_cols, int in_rowspan) {
    return HACGCJModelJNI.HACGCGuiTable_storeElement__SWIG_1(swigCPtr, this, HACGCGuiCommon.getCPtr(element), element, in_rows, in_cols, in_rowspan);
  }

  public boolean storeElement(HACGCGuiCommon element, int in_rows, int in_cols) {
    return HACGCJModelJNI.HACGCGuiTable_storeElement__SWIG_2(swigCPtr, this, HACGCGuiCommon.getCPtr(element), element, in_rows, in_cols);
  }

  public boolean isGridDisplayed() {
    return HACGCJModelJNI.HACGCGuiTable_isGridDisplayed(swigCPtr, this);
  }

  public void setGridDisplay(boolean disp) {
    HACGCJModelJNI.HACGCGuiTable_setGridDisplay(swigCPtr, this, disp);
  }

  public int getMaxCellElements() {
    return HACGCJModelJNI.HACGCGuiTable_getMaxCellElements(swigCPtr, this);
  }

  public void computeCellLocations() {
    HACGCJModelJNI.HACGCGuiTable_computeCellLocations(swigCPtr, this);
  }

  public void getNewCoordinates(int row_index, int column_index, SWIGTYPE_p_int row_New, SWIGTYPE_p_int column_New) {
    // The method is void, and row_New and column_New are passed as raw native int addresses, so
    // they must wrap live native ints for any result to come back.
    HACGCJModelJNI.HACGCGuiTable_getNewCoordinates(swigCPtr, this, row_index, column_index, SWIGTYPE_p_int.getCPtr(row_New), SWIGTYPE_p_int.getCPtr(column_New));
  }

  public SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator getCellElemStartIter() {
    // Each call creates a new iterator wrapper that owns its native iterator, so start and end
    // iterators come from separate calls and are each freed when their wrapper is deleted or
    // finalized.
    return new SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator(HACGCJModelJNI.HACGCGuiTable_getCellElemStartIter(swigCPtr, this), true);
  }

  public SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator getCellElemEndIter() {
    return new SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator(HACGCJModelJNI.HACGCGuiTable_getCellElemEndIter(swigCPtr, this), true);
  }

  public boolean setRowsHide(IndexSet rows) {
    // The IndexSet is passed by native address, so a null set becomes 0; the success flag comes
    // from native code.
    return HACGCJModelJNI.HACGCGuiTable_setRowsHide(swigCPtr, this, IndexSet.getCPtr(rows), rows);
  }

  public boolean isRowVisible(int row) {
    return HACGCJModelJNI.HACGCGuiTable_isRowVisible(swigCPtr, this, row);
  }

  public boolean isColumnVisible(int column) {
    return HACGCJModelJNI.HACGCGuiTable_isColumnVisible(swigCPtr, this, column);
  }

  public IndexSet getVisibleRows() {
    // The returned IndexSet is owned by its wrapper, so a fresh native set is freed when that
    // wrapper is deleted or finalized; getVisibleColumns follows the same rule.
    return new IndexSet(HACGCJModelJNI.HACGCGuiTable_getVisibleRows(swigCPtr, this), true);
  }

  public boolean setColumnsHide(IndexSet columns) {
    return HACGCJModelJNI.HACGCGuiTable_setColumnsHide(swigCPtr, this, IndexSet.getCPtr(columns), columns);
  }

  public IndexSet getVisibleColumns() {
    return new IndexSet(HACGCJModelJNI.HACGCGuiTable_getVisibleColumns(swigCPtr, this), true);
  }

  public int getRowsVisibleCount() {
    return HACGCJModelJNI.HACGCGuiTable_getRowsVisibleCount(swigCPtr, this);
  }

  public int getColumnsVisibleCount() {
    return HACGCJModelJNI.HACGCGuiTable_getColumnsVisibleCount(swigCPtr, this);
  }

  public HSTVectorHACGCCellsinTable getCellElements() {
    // Unlike the visibility getters, this wrapper is non-owning, so its native vector is never
    // freed through it.
    return new HSTVectorHACGCCellsinTable(HACGCJModelJNI.HACGCGuiTable_getCellElements(swigCPtr, this), false);
  }

  public boolean isTableModified() {
    return HACGCJModelJNI.HACGCGuiTable_isTableModified(swigCPtr, this);
  }

  @Override
  public void dump(SWIGTYPE_p_std__ostream os) {
    // The output stream travels as a raw native address; the no-argument overload below calls a
    // separate entry point.
    HACGCJModelJNI.HACGCGuiTable_dump__SWIG_0(swigCPtr, this, SWIGTYPE_p_std__ostream.getCPtr(os));
  }

  @Override
  public void dump() {
    HACGCJModelJNI.HACGCGuiTable_dump__SWIG_1(swigCPtr, this);
  }

  public void setTableHeader(boolean in_table_header) {
    // Takes a boolean, while modifyElement passes the header as an int.
    HACGCJModelJNI.HACGCGuiTable_setTableHeader(swigCPtr, this, in_table_header);
  }

  public boolean hasTableHeader() {
    return HACGCJModelJNI.HACGCGuiTable_hasTableHeader(swigCPtr, this);
  }

}
