/*
 * Wraps a native preset object reached through a stored address and forwards every getter to
 * HACGCJModelJNI, passing that address together with the wrapper itself. The descriptive
 * constructor creates a new native preset and takes ownership of it, while the (long, boolean)
 * constructor adopts an existing address with whatever ownership the caller states. delete frees
 * the native object only when it is owned and then zeroes the address; finalize calls delete.
 * Preset types cross the native boundary as ints and are translated by the nested enum.
 */
package ui.customizerjni;

import ui.data.coregen.DesignFile;

public class HACGCPreset {
  /**
   * Native address of the preset, or 0 once released; every forwarding call relies on it being
   * valid.
   */
  private transient long swigCPtr;
  /**
   * Whether delete must free the native object; false for presets borrowed from elsewhere.
   */
  protected transient boolean swigCMemOwn;

  public HACGCPreset(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static long getCPtr(HACGCPreset obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so an explicit delete and the finalizer cannot free the same object twice;
   * clearing the flag before the native delete also makes repeated calls only zero the address.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        HACGCJModelJNI.delete_HACGCPreset(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public HACGCPreset(DesignFile file, String name, String displayName, String presetVer, String infoMsg, HACGCPresetType presetType, boolean editablePreset) {
    // Passes true, so this wrapper owns the new native preset; the enum is sent as its int value.
    this(HACGCJModelJNI.new_HACGCPreset(DesignFile.getCPtr(file), file, name, displayName, presetVer, infoMsg, presetType.swigValue(), editablePreset), true);
  }

  public java.lang.String getName() {
    return HACGCJModelJNI.HACGCPreset_getName(swigCPtr, this);
  }

  public java.lang.String getDisplayName() {
    return HACGCJModelJNI.HACGCPreset_getDisplayName(swigCPtr, this);
  }

  public DesignFile getFile() {
    // The returned DesignFile is built with ownership false.
    return new DesignFile(HACGCJModelJNI.HACGCPreset_getFile(swigCPtr, this), false);
  }

  public HACGCPresetType getPresetType() {
    return HACGCPresetType.swigToEnum(HACGCJModelJNI.HACGCPreset_getPresetType(swigCPtr, this));
  }

  public boolean isValid() {
    return HACGCJModelJNI.HACGCPreset_isValid(swigCPtr, this);
  }

  public boolean isSubPreset() {
    return HACGCJModelJNI.HACGCPreset_isSubPreset(swigCPtr, this);
  }

  public java.lang.String getInfoMsg() {
    return HACGCJModelJNI.HACGCPreset_getInfoMsg(swigCPtr, this);
  }

  public enum HACGCPresetType {
    /**
     * Explicit 0 sets the shared counter to 1, so the later constants get 1, 2 and 3 in
     * declaration order.
     */
    HACGC_IP_PRESET(0),
    HACGC_BOARD_PRESET,
    HACGC_USER_PRESET,
    HACGC_SUB_PRESET;

    public final int swigValue() {
      return swigValue;
    }

    public static HACGCPresetType swigToEnum(int swigValue) {
      HACGCPresetType[] swigValues = HACGCPresetType.class.getEnumConstants();
      // Fast path when values match positions; otherwise a linear scan, and an unknown int throws.
      if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
        return swigValues[swigValue];
      for (HACGCPresetType swigEnum : swigValues)
        if (swigEnum.swigValue == swigValue)
          return swigEnum;
      throw new IllegalArgumentException("No enum " + HACGCPresetType.class + " with value " + swigValue);
    }

    private HACGCPresetType() {
      this.swigValue = SwigNext.next++;
    }

    private HACGCPresetType(int swigValue) {
      this.swigValue = swigValue;
      SwigNext.next = swigValue+1;
    }

    private HACGCPresetType(HACGCPresetType swigEnum) {
      this.swigValue = swigEnum.swigValue;
      SwigNext.next = this.swigValue+1;
    }

    private final int swigValue;

    // Enum constructors cannot touch the enum's own static fields, so the counter lives here.
    private static class SwigNext {
      private static int next = 0;
    }
  }

}
