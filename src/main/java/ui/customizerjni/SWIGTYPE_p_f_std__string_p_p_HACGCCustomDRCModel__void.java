/*
 * Holds an opaque long handle for a function-pointer type. getCPtr returns it, or 0 for null, and
 * this class never frees it.
 */
package ui.customizerjni;

public class SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void {
  private transient long swigCPtr;

  public SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_f_std__string_p_p_HACGCCustomDRCModel__void obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
