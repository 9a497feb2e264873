package ui.customizerjni;

/**
 * Opaque holder for a native pointer. It owns nothing, and futureUse is ignored.
 */
public class SWIGTYPE_p_HACGIPDesignContext {
  private transient long swigCPtr;

  public SWIGTYPE_p_HACGIPDesignContext(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_HACGIPDesignContext() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_HACGIPDesignContext obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
