package ui.frmwork;

/**
	Generated swig file for the class ParamKey.
*/
public class ParamKey
{
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public ParamKey(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(ParamKey object)
  {return (object == null) ? 0 : object.swigCPtr;}

  public String getDisplayName()
  {return xguifrmwrki.ParamKey_getDisplayName(swigCPtr);}

  public int getKind()
  {return xguifrmwrki.ParamKey_getKind(swigCPtr);}

  public boolean isVisible()
  {return xguifrmwrki.ParamKey_isVisible(swigCPtr);}

  /**
   * @return the native parent page, group or panel of an element
   */
  public static long getCommonParent(ParamKey key)
  {return xguifrmwrki.ParamKey_getCommonParent(getCPtr(key));}
}
