package ui.data.coregen;

import ui.data.common.NativeWrapper;

/**
 * Wraps a native CoregenBlock.
 */
public class CoregenBlock extends CoregenObject {
  private transient long swigCPtr;

  public CoregenBlock(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.CoregenBlock_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoregenBlock obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoregenBlock obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_CoregenBlock(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public CoregenBlock(String part) {
    this(coregenCommon.new_CoregenBlock(part), true);
  }

  public String getDeviceName() {
    return coregenCommon.CoregenBlock_getDeviceName(swigCPtr);
  }

  public String getSiliconRevision() {
    return coregenCommon.CoregenBlock_getSiliconRevision(swigCPtr);
  }

  /**
   * The directory the block's relative file names are resolved against.
   */
  public String getBasePath() {
    return coregenCommon.CoregenBlock_getBasePath(swigCPtr);
  }

  /**
   * The block of a part, design or other native context object; a null context passes 0.
   */
  public CoregenBlock(NativeWrapper context) {
    this(coregenCommon.new_CoregenBlock__SWIG_1(context == null ? 0 : context.getHandle()), true);
  }
}
