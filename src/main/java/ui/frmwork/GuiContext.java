/*
 * Wraps a native object by its pointer and forwards each getter to a static cedcmdi function,
 * passing that pointer, so each value is read from the native side when called rather than kept in
 * Java fields. The int constants are fetched from native code once, when the class is initialized.
 * The three object getters wrap a nonzero pointer in a new wrapper and return null for a zero
 * pointer.
 */
package ui.frmwork;

/**
	Generated swig file for the class GuiContext.
*/
public class GuiContext
{
  /**
   * The native address that every getter passes on; only the constructor sets it, and nothing here
   * checks it for zero.
   */
  private transient long swigCPtr;
  /**
   * Holds the ownership flag given to the constructor; no code shown in this class reads it.
   */
  protected transient boolean swigCMemOwn;

  public GuiContext(long cPtr, boolean cMemoryOwn)
  {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a null GuiContext reaches native calls as a zero pointer.
   */
  public static long getCPtr(GuiContext object)
  {return (object == null) ? 0 : object.swigCPtr;}

  /**
   * Each constant calls into cedcmdi during class initialization, so a failure there fails the
   * loading of this class.
   */
  public final static int KIND_LIST = cedcmdi.get_GuiContext_KIND_LIST();
  public final static int KIND_NONE = cedcmdi.get_GuiContext_KIND_NONE();
  public final static int RANGE_KIND = cedcmdi.get_GuiContext_RANGE_KIND();
  public final static int RESOURCE_CACHE = cedcmdi.get_GuiContext_RESOURCE_CACHE();
  public final static int RESOURCE_LIVE = cedcmdi.get_GuiContext_RESOURCE_LIVE();
  public final static int SOURCE_LIST = cedcmdi.get_GuiContext_SOURCE_LIST();
  public final static int SOURCE_NONE = cedcmdi.get_GuiContext_SOURCE_NONE();
  public final static int TYPE_BIT_STRING = cedcmdi.get_GuiContext_TYPE_BIT_STRING();
  public final static int VALUE_DOUBLE = cedcmdi.get_GuiContext_VALUE_DOUBLE();

  public String getName()
  {return cedcmdi.GuiContext_getName(swigCPtr);}

  public String getKey()
  {return cedcmdi.GuiContext_getKey(swigCPtr);}

  /** @return the name of the parameter in the data model behind the widget */
  public String getModelName()
  {return cedcmdi.GuiContext_getModelName(swigCPtr);}

  public String getPath()
  {return cedcmdi.GuiContext_getPath(swigCPtr);}

  public String getValue()
  {return cedcmdi.GuiContext_getValue(swigCPtr);}

  public String getMinValue()
  {return cedcmdi.GuiContext_getMinValue(swigCPtr);}

  public String getMaxValue()
  {return cedcmdi.GuiContext_getMaxValue(swigCPtr);}

  public String getRangeStart()
  {return cedcmdi.GuiContext_getRangeStart(swigCPtr);}

  public String getRangeEnd()
  {return cedcmdi.GuiContext_getRangeEnd(swigCPtr);}

  public String getErrorMessage()
  {return cedcmdi.GuiContext_getErrorMessage(swigCPtr);}

  public String getInvalidMessage()
  {return cedcmdi.GuiContext_getInvalidMessage(swigCPtr);}

  public boolean getEnabled()
  {return cedcmdi.GuiContext_getEnabled(swigCPtr);}

  public boolean isValid()
  {return cedcmdi.GuiContext_isValid(swigCPtr);}

  public int getKind()
  {return cedcmdi.GuiContext_getKind(swigCPtr);}

  public int getType()
  {return cedcmdi.GuiContext_getType(swigCPtr);}

  public int getDisplayKind()
  {return cedcmdi.GuiContext_getDisplayKind(swigCPtr);}

  public int getSourceKind()
  {return cedcmdi.GuiContext_getSourceKind(swigCPtr);}

  public int getValueType()
  {return cedcmdi.GuiContext_getValueType(swigCPtr);}

  public int getResourceType()
  {return cedcmdi.GuiContext_getResourceType(swigCPtr);}

  /**
   * Each call builds a new OptionList on the returned pointer with false as its ownership flag, so
   * two calls give two distinct wrappers of one native object.
   */
  public OptionList getOptions()
  {
    long cPtr = cedcmdi.GuiContext_getOptions(swigCPtr);
    return (cPtr == 0) ? null : new OptionList(cPtr, false);
  }

  public LayoutUtils getItemSource()
  {
    long cPtr = cedcmdi.GuiContext_getItemSource(swigCPtr);
    return (cPtr == 0) ? null : new LayoutUtils(cPtr, false);
  }

  public CacheResource getCacheResource()
  {
    long cPtr = cedcmdi.GuiContext_getCacheResource(swigCPtr);
    return (cPtr == 0) ? null : new CacheResource(cPtr, false);
  }
}
