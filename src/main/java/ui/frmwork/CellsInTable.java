/*
 * Java view of a native record describing a range of table cells. It holds a raw pointer and
 * forwards each field read and write to the cedcmdi native accessors. The fields are four bounds
 * (row1, row2, col1, col2), four new bounds, and a GUI object reference. swigCMemOwn records
 * whether this wrapper owns the native memory.
 */
package ui.frmwork;

/**
	Generated swig file for the class CellsInTable.
*/
public class CellsInTable 
{
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public CellsInTable(long ptr, boolean c_own) 
	{
		swigCMemOwn = c_own;
		swigCPtr = ptr;
	}

	/**
	 * Returns 0 for a null wrapper, so native calls receive a null pointer instead of the Java
	 * side throwing.
	 */
	public static long getCPtr(CellsInTable object)
	{return (object == null) ? 0 : object.swigCPtr;}

	public synchronized void delete() 
	{
	   if (swigCPtr != 0) 
		{
	      // When the wrapper owns the memory, the flag is cleared before the throw. The pointer
	      // stays set, so a second call skips this branch and just zeroes the pointer.
	      if (swigCMemOwn) 
			{
	        swigCMemOwn = false;
		
	        throw new UnsupportedOperationException("C++ destructor does not have public access");
	      }
	      swigCPtr = 0;
	   }
	}

	public void set_row1(int value) 
	{cedcmdi.set_Cells_in_Table__row1(swigCPtr, value);}
	public int get_row1() 
	{return cedcmdi.get_Cells_in_Table__row1(swigCPtr);}
	public void set_row2(int value) 
	{cedcmdi.set_Cells_in_Table__row2(swigCPtr, value);}
	public int get_row2() 
	{return cedcmdi.get_Cells_in_Table__row2(swigCPtr);}
	public void set_col1(int value) 
	{cedcmdi.set_Cells_in_Table__col1(swigCPtr, value);}
	public int get_col1() 
	{return cedcmdi.get_Cells_in_Table__col1(swigCPtr);}
	public void set_col2(int value) 
	{cedcmdi.set_Cells_in_Table__col2(swigCPtr, value);}
	public int get_col2() 
	{return cedcmdi.get_Cells_in_Table__col2(swigCPtr);}
	public void set_newrow1(int value) 
	{cedcmdi.set_Cells_in_Table__newrow1(swigCPtr, value);}
	public int get_newrow1() 
	{return cedcmdi.get_Cells_in_Table__newrow1(swigCPtr);}
	public void set_newrow2(int value) 
	{cedcmdi.set_Cells_in_Table__newrow2(swigCPtr, value);}
	public int get_newrow2() 
	{return cedcmdi.get_Cells_in_Table__newrow2(swigCPtr);}
	public void set_newcol1(int value) 
	{cedcmdi.set_Cells_in_Table__newcol1(swigCPtr, value);}
	public int get_newcol1() 
	{return cedcmdi.get_Cells_in_Table__newcol1(swigCPtr);}
	public void set_newcol2(int value) 
	{cedcmdi.set_Cells_in_Table__newcol2(swigCPtr, value);}
	public int get_newcol2() 
	{return cedcmdi.get_Cells_in_Table__newcol2(swigCPtr);}
	/**
	 * A null value is passed to the native side as pointer 0 through getCPtr.
	 */
	public void setGuiObj(GuiObject value) 
	{cedcmdi.set_Cells_in_Table__guiObj(swigCPtr, GuiObject.getCPtr(value));}
	public GuiObject getGuiObj() {
	  // A zero native pointer maps to null. Otherwise the GuiObject wrapper is created with its
	  // ownership flag set to false.
	  long cPtr = cedcmdi.get_Cells_in_Table__guiObj(swigCPtr);
	  return (cPtr == 0) ? null : new GuiObject(cPtr, false);
	}
}
