/*
 * Keeps only a long handle to a nested map. The second constructor argument is ignored, the empty
 * constructor stores 0, and getCPtr gives 0 for null.
 */
package ui.customizerjni;

public class SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t {
  private transient long swigCPtr;

  public SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t(long cPtr, boolean futureUse) {
    swigCPtr = cPtr;
  }

  public SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t() {
    swigCPtr = 0;
  }

  public static long getCPtr(SWIGTYPE_p_std__mapT_std__string_std__mapT_HACGCCustomDRCModel__XGUI_PROP_std__string_t_t obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
}
