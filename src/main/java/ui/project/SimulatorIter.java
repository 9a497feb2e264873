/*
 * Wraps a native simulator iterator pointer, and next and hasNext forward to the native iterator.
 * delete frees the native object only when this wrapper owns it. It then zeroes the pointer, so
 * later calls to delete do nothing. finalize calls delete when the object is collected.
 */
package ui.project;

@SuppressWarnings("unused")
public class SimulatorIter {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public SimulatorIter(long idx, boolean aMemoryOwn) {
		swigCMemOwn = aMemoryOwn;
		swigCPtr    = idx;
	}

	public static long getCPtr(SimulatorIter iterator) {
		return (iterator == null) ? 0 : iterator.swigCPtr;
	}

	@Override
	protected void finalize() {
		delete();
	}

	public synchronized void delete() {
		if (swigCPtr != 0) {
			if (swigCMemOwn) {
				swigCMemOwn = false;
				unifiedsimi.delete_SimulatorIter(swigCPtr);
			}
			swigCPtr = 0;
		}
	}

	public Simulator next() {
		long cPtr = unifiedsimi.SimulatorIter_next(swigCPtr);
		// A native 0 becomes null. Any other pointer is wrapped with the ownership flag false.
		return (cPtr == 0) ? null : new Simulator(cPtr, false);
	}

	public boolean hasNext() {
		return unifiedsimi.SimulatorIter_hasNext(swigCPtr);
	}

	/**
	 * The same as next: the next simulator, or null for a native 0.
	 */
	public Simulator nextSimulator() {
		return next();
	}
}
