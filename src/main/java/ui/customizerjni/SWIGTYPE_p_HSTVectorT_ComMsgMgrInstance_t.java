package ui.customizerjni;

/**
 * Opaque holder for a native pointer. It owns nothing, and futureUse is ignored.
 */
public class SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_HSTVectorT_ComMsgMgrInstance_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
