/*
 * Holds a long handle to a vector of string pairs. The wrapper frees nothing, and getCPtr returns
 * the handle, or 0 for null.
 */
package ui.customizerjni;

public class SWIGTYPE_p_std__vectorT_std__pairT_std__string_std__string_t_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_std__vectorT_std__pairT_std__string_std__string_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__vectorT_std__pairT_std__string_std__string_t_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__vectorT_std__pairT_std__string_std__string_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
