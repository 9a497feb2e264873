/*
 * Root Java handle of the native GUI element tree. It keeps the upcast native address and the
 * ownership flag that subclass handles share through inheritance. It also carries the element
 * kinds as an enum used to translate native integers.
 */
package ui.customizerjni;

/**
 * Base of the native GUI elements, with the element type enumeration.
 */
public class HACGCGuiBase {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCGuiBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCGuiBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * After a subclass delete has freed the object, the shared ownership flag is already false, so
   * the native free here is skipped and only the address is zeroed.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCGuiBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public enum HACGCGuiElemType {
    HACGCGUI_PAGE,
    HACGCGUI_GROUP,
    HACGCGUI_PARAM,
    HACGCGUI_TEXT,
    HACGCGUI_TABLE;

    public final int swigValue() {
      return swigValue;
    }

    /**
     * Tries the constant whose ordinal equals the value first, then scans every constant, and
     * throws IllegalArgumentException when none matches; values equal ordinals here, so
     * HACGCGUI_TABLE is 4 and is found at once.
     */
    public static HACGCGuiElemType swigToEnum(int swigValue) {
      HACGCGuiElemType[] swigValues = HACGCGuiElemType.class.getEnumConstants();
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCGuiElemType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCGuiElemType.class + " with value " + swigValue);
    }

    /**
     * Constants without an explicit value take the running counter, so they number 0, 1, 2 and on
     * in declaration order.
     */
    private HACGCGuiElemType() {
      this.swigValue = SwigNext.next++;
    }

    private HACGCGuiElemType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * The counter lives in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
