package ui.customizerjni;

/**
 * Opaque holder for a native pointer. It owns nothing, and futureUse is ignored.
 */
public class SWIGTYPE_p_HBOBoard {
  private transient long swigCPtr;

  public SWIGTYPE_p_HBOBoard(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_HBOBoard() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_HBOBoard obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
