/*
 * Stores a native pointer value and returns it through getCPtr, which gives 0 when passed a null
 * reference.
 */
package ui.project;

@SuppressWarnings("unused")
public class NativeRef {
	private transient long swigCPtr;

	public NativeRef(long cptr, boolean memoryOwn) {
		swigCPtr = cptr;
	}

	public NativeRef() {
		swigCPtr = 0;
	}

	public static long getCPtr(NativeRef obj) {
		return (obj == null) ? 0 : obj.swigCPtr;
	}
}
