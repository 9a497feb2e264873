/*
 * Wraps a native vector of CellsInTable behind a long handle, forwards add, size and clear to
 * cedcmdi, and lets for-each loops walk it through createIterator.
 */
package ui.frmwork;

public class CellVector implements java.lang.Iterable<CellsInTable> {
    protected transient boolean swigCMemOwn;
    private transient long swigCPtr;

    public CellVector(long cPtr, boolean cMemoryOwn) {
        swigCMemOwn = cMemoryOwn;
        swigCPtr = cPtr;
    }

    public static long getCPtr(CellVector obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Ownership decides whether the native vector is deleted; the no-argument constructor owns
     * what it creates, so that vector is freed here or on finalization.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                cedcmdi.delete_HSTVectorHCEDCellsinTable(swigCPtr);
            }
            swigCPtr = 0;
        }
    }

    public java.util.Iterator<CellsInTable> iterator() {
        return createIterator();
    }

    public CellVector() {
        this(cedcmdi.new_HSTVectorHCEDCellsinTable(), true);
    }

    public void add(CellsInTable x) {
        cedcmdi.HSTVectorHCEDCellsinTable_push_back(swigCPtr, CellsInTable.getCPtr(x));
    }

    public int size() {
        return cedcmdi.HSTVectorHCEDCellsinTable_size(swigCPtr);
    }

    public void clear() {
        cedcmdi.HSTVectorHCEDCellsinTable_clear(swigCPtr);
    }

    public CellIterator createIterator() {
        // A 0 handle yields null, which iterator() passes on unchanged; otherwise the iterator
        // does not own its handle and keeps a reference to this vector, so the vector stays
        // reachable and unfinalized while the iterator is in use.
        long cPtr = cedcmdi.HSTVectorHCEDCellsinTable_createIter(swigCPtr);
        CellIterator iter = null;
        if (cPtr != 0) {
            iter = new CellIterator(cPtr, false);
            iter.addReference(this);
        }
        return iter;
    }

}
