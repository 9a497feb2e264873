/*
 * Wraps a native record of a cell's place in a table: the values row1, row2, col1, col2, their new
 * counterparts, and a GraphNode reference. Every accessor passes the native pointer and this
 * wrapper to a static XPG_JModelJNI call, so reads and writes go straight to native memory and
 * nothing is cached in Java. Instances come from CellsInTableIterator.nextCell or from a raw
 * pointer, since no constructor here allocates a record.
 */
package ui.xpeguajni;

/**
 * 记录 cell 在 Table 中的位置
 */
public class CellsInTable {
  /**
   * Address of the native record; set to 0 once delete() zeroes it.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  /**
   * Does not copy: the wrapper refers to the record at cPtr, and cMemoryOwn records whether this
   * wrapper is responsible for it.
   */
  public CellsInTable(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(CellsInTable obj) {
    // A null wrapper maps to pointer 0, which is what CellsInTableVector.add sends for a null
    // item.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public synchronized void delete() {
    // A non-owning wrapper only has its pointer zeroed. An owning wrapper, such as those nextCell
    // returns, has its flag cleared and then gets UnsupportedOperationException with the pointer
    // left set; with no finalize() here, this runs only on an explicit call.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        throw new UnsupportedOperationException("C++ destructor does not have public access");
      }
      swigCPtr = 0;
    }
  }

  public void set_row1(int value) {
    XPG_JModelJNI.set_CellsinTable__row1(swigCPtr, this, value);
  }

  public int get_row1() {
    return XPG_JModelJNI.get_CellsinTable__row1(swigCPtr, this);
  }

  public void set_row2(int value) {
    XPG_JModelJNI.set_CellsinTable__row2(swigCPtr, this, value);
  }

  public int get_row2() {
    return XPG_JModelJNI.get_CellsinTable__row2(swigCPtr, this);
  }

  public void set_col1(int value) {
    XPG_JModelJNI.set_CellsinTable__col1(swigCPtr, this, value);
  }

  public int get_col1() {
    return XPG_JModelJNI.get_CellsinTable__col1(swigCPtr, this);
  }

  public void set_col2(int value) {
    XPG_JModelJNI.set_CellsinTable__col2(swigCPtr, this, value);
  }

  public int get_col2() {
    return XPG_JModelJNI.get_CellsinTable__col2(swigCPtr, this);
  }

  public void set_newrow1(int value) {
    XPG_JModelJNI.set_CellsinTable__newrow1(swigCPtr, this, value);
  }

  public int get_newrow1() {
    return XPG_JModelJNI.get_CellsinTable__newrow1(swigCPtr, this);
  }

  public void set_newrow2(int value) {
    XPG_JModelJNI.set_CellsinTable__newrow2(swigCPtr, this, value);
  }

  public int get_newrow2() {
    return XPG_JModelJNI.get_CellsinTable__newrow2(swigCPtr, this);
  }

  public void set_newcol1(int value) {
    XPG_JModelJNI.set_CellsinTable__newcol1(swigCPtr, this, value);
  }

  public int get_newcol1() {
    return XPG_JModelJNI.get_CellsinTable__newcol1(swigCPtr, this);
  }

  public void set_newcol2(int value) {
    XPG_JModelJNI.set_CellsinTable__newcol2(swigCPtr, this, value);
  }

  public int get_newcol2() {
    return XPG_JModelJNI.get_CellsinTable__newcol2(swigCPtr, this);
  }

  public void setGuiObj(GraphNode gobj) {
    // Stores gobj's native pointer, with the Java object passed alongside it.
    XPG_JModelJNI.set_CellsinTable__guiObj(swigCPtr, this, GraphNode.getCPtr(gobj), gobj);
  }

  public GraphNode getGuiObj() {
    long cPtr = XPG_JModelJNI.get_CellsinTable__guiObj(swigCPtr, this);
    // Each call builds a new non-owning GraphNode over the stored pointer, or returns null when
    // that pointer is 0.
    return (cPtr == 0) ? null : new GraphNode(cPtr, false);
  }

}
