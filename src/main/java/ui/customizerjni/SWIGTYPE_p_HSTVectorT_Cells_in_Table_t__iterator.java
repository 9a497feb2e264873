package ui.customizerjni;

/**
 * Opaque holder for a native pointer. It owns nothing, and futureUse is ignored.
 */
public class SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator {
  private transient long swigCPtr;

  public SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_HSTVectorT_Cells_in_Table_t__iterator obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
