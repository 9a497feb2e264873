/*
 * Wraps a native documentation entry as a FileNode. Getters forward swigCPtr to coregenCommon.
 * Four of them, getIncrementalPanels, getLanguage, getSettings and getTarget, wrap a returned
 * native object without ownership and give null when the address is 0. The boolean queries return
 * the native answer unchanged.
 */
package ui.data.coregen;

/**
 * Wraps a native Documentation.
 */
public class Documentation extends FileNode {
  /**
   * Address as Documentation; FileNode receives the upcast form and keeps it separately.
   */
  private transient long swigCPtr;

  public Documentation(long cPtr, boolean cMemoryOwn) {
    // The upcast has to run inside the super call; swigCPtr is set only afterwards.
    super(coregenCommon.Documentation_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Documentation obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Documentation obj) {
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
        coregenCommon.delete_Documentation(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this level's address is zeroed, so FileNode handles its own copy.
    super.delete();
  }

  public String getDescription() {
    return coregenCommon.Documentation_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return coregenCommon.Documentation_getDisplayName(swigCPtr);
  }

  public String getId() {
    return coregenCommon.Documentation_getId(swigCPtr);
  }

  public IncrementalPanelList getIncrementalPanels() {
    // A fresh wrapper is made on every call, so two calls give distinct Java objects even for the
    // same native list; compare them by address, not with ==.
    long cPtr = coregenCommon.Documentation_getIncrementalPanels(swigCPtr);
    return (cPtr == 0) ? null : new IncrementalPanelList(cPtr, false);
  }

  public String getKey() {
    return coregenCommon.Documentation_getKey(swigCPtr);
  }

  /**
   * Not owned, so the language object stays alive after this wrapper is dropped.
   */
  public OutputLanguage getLanguage() {
    long cPtr = coregenCommon.Documentation_getLanguage(swigCPtr);
    return (cPtr == 0) ? null : new OutputLanguage(cPtr, false);
  }

  public String getName() {
    return coregenCommon.Documentation_getName(swigCPtr);
  }

  public IconProperties getSettings() {
    long cPtr = coregenCommon.Documentation_getSettings(swigCPtr);
    return (cPtr == 0) ? null : new IconProperties(cPtr, false);
  }

  public OutputCategory getTarget() {
    long cPtr = coregenCommon.Documentation_getTarget(swigCPtr);
    return (cPtr == 0) ? null : new OutputCategory(cPtr, false);
  }

  /**
   * The type name comes from the native object, not from a Java ObjectType.
   */
  public String getTypeName() {
    return coregenCommon.Documentation_getTypeName(swigCPtr);
  }

  public boolean isAvailable() {
    return coregenCommon.Documentation_isAvailable(swigCPtr);
  }

  public boolean isDocumentation() {
    return coregenCommon.Documentation_isDocumentation(swigCPtr);
  }

  public boolean isEnabled() {
    return coregenCommon.Documentation_isEnabled(swigCPtr);
  }

  public boolean isInternal() {
    return coregenCommon.Documentation_isInternal(swigCPtr);
  }

  public boolean isLibraryAssignable() {
    return coregenCommon.Documentation_isLibraryAssignable(swigCPtr);
  }

  /**
   * The other object's address comes from CoregenObject.getCPtr, so a null argument is passed as
   * 0.
   */
  public boolean isSameAs(CoregenObject coregenObject) {
    return coregenCommon.Documentation_isSameAs(swigCPtr, CoregenObject.getCPtr(coregenObject));
  }

  public boolean isStandard() {
    return coregenCommon.Documentation_isStandard(swigCPtr);
  }

  public boolean isUsable() {
    return coregenCommon.Documentation_isUsable(swigCPtr);
  }
}
