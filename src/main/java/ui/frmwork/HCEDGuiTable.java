/*
 * Wraps a child-holding GUI table: one call asks the native side to compute cell locations, and
 * the others read the cells, row and column counts and display flags through the cedcmdi bridge.
 */
package ui.frmwork;

/**
	Generated swig file for the class HCEDGuiTable.
*/
public class HCEDGuiTable extends HCEDGuiCommonParent
{
  private transient long swigCPtr;

  public HCEDGuiTable(long cPtr, boolean cMemoryOwn)
  {
    super(cedcmdi.HCEDGuiTable_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(HCEDGuiTable object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * Returns nothing, so its effect shows only on the native table.
   */
  public void computeCellLocations()
  {cedcmdi.HCEDGuiTable_computeCellLocations(swigCPtr);}

  public CellVector getCells()
  {
    long cPtr = cedcmdi.HCEDGuiTable_getCells(swigCPtr);
    // A zero pointer gives null; otherwise the result is a CellVector that does not own the native
    // cells.
    return (cPtr == 0) ? null : new CellVector(cPtr, false);
  }

  public int getMaxRows()
  {return cedcmdi.HCEDGuiTable_getMaxRows(swigCPtr);}

  public int getMaxColumns()
  {return cedcmdi.HCEDGuiTable_getMaxColumns(swigCPtr);}

  /**
   * The visible counts come from their own bridge calls; this wrapper does not relate them to
   * getMaxRows or getMaxColumns.
   */
  public int getRowsVisibleCount()
  {return cedcmdi.HCEDGuiTable_getRowsVisibleCount(swigCPtr);}

  public int getColumnsVisibleCount()
  {return cedcmdi.HCEDGuiTable_getColumnsVisibleCount(swigCPtr);}

  public boolean hasTableHeader()
  {return cedcmdi.HCEDGuiTable_hasTableHeader(swigCPtr);}

  public boolean isGridDisplayed()
  {return cedcmdi.HCEDGuiTable_isGridDisplayed(swigCPtr);}

  public boolean isTableModified()
  {return cedcmdi.HCEDGuiTable_isTableModified(swigCPtr);}
}
