/*
 * Walks a native cell vector through a long handle, handing each element out as a new
 * CellsInTable; the handle is given to cedcmdi for deletion at most once and reads 0 afterwards.
 */
package ui.frmwork;

public class CellIterator implements java.util.Iterator {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;
    private Object m_container;

    public CellIterator(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(CellIterator obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Only an owning iterator passes its handle to the delete call, and either way the handle
     * becomes 0, so calling delete, remove or finalize again does nothing.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                cedcmdi.delete_HSTVectorHCEDCellsinTableItr(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    protected void addReference(Object reference) {
        m_container = reference;
    }

    public void remove() {
        delete();
    }

    public CellsInTable nextCell() {
        return new CellsInTable(cedcmdi.HSTVectorHCEDCellsinTableItr_next(swigCPtr), true);
    }

    public boolean hasNext() {
        return cedcmdi.HSTVectorHCEDCellsinTableItr_hasNext(swigCPtr);
    }

    public Object next() {
        return nextCell();
    }

}
