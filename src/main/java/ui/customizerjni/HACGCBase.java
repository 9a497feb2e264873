/*
 * Wraps a native object by address and exposes its name, object type and a dump, each through a
 * HACGCJModelJNI call that takes the address and this object. The nested enum maps the native type
 * code, an int, to a Java constant. delete releases the native object once, only when owned, and
 * afterwards the address is 0.
 */
package ui.customizerjni;

/**
 * Base of the customizer's native objects that carry a name and an object type.
 */
public class HACGCBase {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  public HACGCBase(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCBase obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCBase(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String getName() {
    return HACGCJModelJNI.HACGCBase_getName(swigCPtr, this);
  }

  public HACGCBase.HACGCObjType getObjectType() {
    return HACGCBase.HACGCObjType.swigToEnum(HACGCJModelJNI.HACGCBase_getObjectType(swigCPtr, this));
  }

  public void dump(SWIGTYPE_p_std__ostream print) {
    HACGCJModelJNI.HACGCBase_dump__SWIG_0(swigCPtr, this, SWIGTYPE_p_std__ostream.getCPtr(print));
  }

  public void dump() {
    HACGCJModelJNI.HACGCBase_dump__SWIG_1(swigCPtr, this);
  }

  public enum HACGCObjType {
    HACGC_OBJ_PARAMETER,
    HACGC_OBJ_USER_PARAMETER,
    HACGC_OBJ_COMPONENT;

    public final int swigValue() {
      return swigValue;
    }

    public static HACGCObjType swigToEnum(int swigValue) {
      HACGCObjType[] swigValues = HACGCObjType.class.getEnumConstants();
      // Fast path: the constants get codes 0, 1 and 2 in declaration order, so code 1 indexes
      // HACGC_OBJ_USER_PARAMETER directly. The loop serves only codes that do not match their
      // index, and an unknown code such as 5 throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCObjType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCObjType.class + " with value " + swigValue);
    }

    private HACGCObjType() {
      this.swigValue = SwigNext.next++;
    }

    private HACGCObjType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private final int swigValue;

    /**
     * Keeps the counter outside the enum because an enum constructor may not read or write the
     * enum's own non-constant static fields.
     */
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
