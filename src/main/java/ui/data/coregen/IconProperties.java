/*
 * Exposes native icon, tab, node and file-group descriptors, mostly through static accessors that
 * need no instance. Each static accessor that returns an object wraps the native address with the
 * ownership flag false and turns address 0 into null. The three instance methods getId,
 * getNetlistKey and isLibrarySupported instead read the object at this wrapper's own address, such
 * as one returned by getInstance. Indexed lookups take a plain int and leave range handling to
 * native code.
 */
package ui.data.coregen;

/**
 * Wraps a native IconProperties.
 */
public class IconProperties extends CoregenObject {
  /**
   * Own-type address, kept apart from the upcast address the base class receives.
   */
  private transient long swigCPtr;

  public IconProperties(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IconProperties_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IconProperties obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IconProperties obj) {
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
        coregenCommon.delete_IconProperties(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs after this class has cleared the ownership flag and its own address, so the base delete
    // sees the flag already false.
    super.delete();
  }

  /**
   * Takes no instance; the descriptor comes from a static native call.
   */
  public static Documentation catalogIcon() {
    long cPtr = coregenCommon.IconProperties_catalogIcon();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation commonOnlyItem() {
    long cPtr = coregenCommon.IconProperties_commonOnlyItem();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Returns an int from its own native function, whereas getCount returns a long from another; the
   * code here ties neither to the range of get, getNode or getFileGroup.
   */
  public static int count() {
    return coregenCommon.IconProperties_count();
  }

  public static Documentation customizationIcon() {
    long cPtr = coregenCommon.IconProperties_customizationIcon();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation customizationTab() {
    long cPtr = coregenCommon.IconProperties_customizationTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation disabledIcon() {
    long cPtr = coregenCommon.IconProperties_disabledIcon();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Returns the descriptor wrapped as Documentation; getXguiFileGroupType instead returns a plain
   * string.
   */
  public static Documentation excludedFileGroupType() {
    long cPtr = coregenCommon.IconProperties_excludedFileGroupType();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation exportLanguageTab() {
    long cPtr = coregenCommon.IconProperties_exportLanguageTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * No bounds check is made here. Whatever native code returns for the index is wrapped, and
   * address 0 becomes null.
   */
  public static Documentation get(int index) {
    long cPtr = coregenCommon.IconProperties_get(index);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Long-valued count, read from a native function separate from count().
   */
  public static long getCount() {
    return coregenCommon.IconProperties_getCount();
  }

  /**
   * getDefaultFileGroup and getDefaultNode take no index, unlike getFileGroup and getNode.
   */
  public static Documentation getDefaultFileGroup() {
    long cPtr = coregenCommon.IconProperties_getDefaultFileGroup();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation getDefaultNode() {
    long cPtr = coregenCommon.IconProperties_getDefaultNode();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * The one accessor here that wraps its result as a FileNode, whose getKey gives the node's key
   * string.
   */
  public static FileNode getDeliveryNetlistNode() {
    long cPtr = coregenCommon.IconProperties_getDeliveryNetlistNode();
    return (cPtr == 0) ? null : new FileNode(cPtr, false);
  }

  /**
   * Index-based like get and getNode; the same null-on-0 rule applies.
   */
  public static Documentation getFileGroup(int index) {
    long cPtr = coregenCommon.IconProperties_getFileGroup(index);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Builds a new wrapper with the ownership flag false on each call. Calling delete() on it skips
   * the native free in this class and only zeroes that wrapper's address.
   */
  public static IconProperties getInstance() {
    long cPtr = coregenCommon.IconProperties_getInstance();
    return (cPtr == 0) ? null : new IconProperties(cPtr, false);
  }

  public static Documentation getLargeIcon() {
    long cPtr = coregenCommon.IconProperties_getLargeIcon();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation getNode(int index) {
    long cPtr = coregenCommon.IconProperties_getNode(index);
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * getPrimaryNode, getSecondaryNode and getTertiaryNode are three separate native calls rather
   * than indexes into getNode.
   */
  public static Documentation getPrimaryNode() {
    long cPtr = coregenCommon.IconProperties_getPrimaryNode();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation getSecondaryNode() {
    long cPtr = coregenCommon.IconProperties_getSecondaryNode();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation getSmallIcon() {
    long cPtr = coregenCommon.IconProperties_getSmallIcon();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation getTertiaryNode() {
    long cPtr = coregenCommon.IconProperties_getTertiaryNode();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Returns the native string directly, with no wrapper involved.
   */
  public static String getXguiFileGroupType() {
    return coregenCommon.IconProperties_getXguiFileGroupType();
  }

  public static Documentation implementationParametersTab() {
    long cPtr = coregenCommon.IconProperties_implementationParametersTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation ipChecksTab() {
    long cPtr = coregenCommon.IconProperties_ipChecksTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation ipPreviewTab() {
    long cPtr = coregenCommon.IconProperties_ipPreviewTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation ipSystemSettings() {
    long cPtr = coregenCommon.IconProperties_ipSystemSettings();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation moduleParametersTab() {
    long cPtr = coregenCommon.IconProperties_moduleParametersTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation productSpecificationTab() {
    long cPtr = coregenCommon.IconProperties_productSpecificationTab();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * systemSetItem1 through systemSetItem12 each call their own native function; the number in the
   * name picks the function, not an index passed in.
   */
  public static Documentation systemSetItem1() {
    long cPtr = coregenCommon.IconProperties_systemSetItem1();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem10() {
    long cPtr = coregenCommon.IconProperties_systemSetItem10();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem11() {
    long cPtr = coregenCommon.IconProperties_systemSetItem11();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem12() {
    long cPtr = coregenCommon.IconProperties_systemSetItem12();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem2() {
    long cPtr = coregenCommon.IconProperties_systemSetItem2();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem3() {
    long cPtr = coregenCommon.IconProperties_systemSetItem3();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem4() {
    long cPtr = coregenCommon.IconProperties_systemSetItem4();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem5() {
    long cPtr = coregenCommon.IconProperties_systemSetItem5();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem6() {
    long cPtr = coregenCommon.IconProperties_systemSetItem6();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem7() {
    long cPtr = coregenCommon.IconProperties_systemSetItem7();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem8() {
    long cPtr = coregenCommon.IconProperties_systemSetItem8();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  public static Documentation systemSetItem9() {
    long cPtr = coregenCommon.IconProperties_systemSetItem9();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Like the tab accessors, returns a Documentation wrapper or null.
   */
  public static Documentation xguiFile() {
    long cPtr = coregenCommon.IconProperties_xguiFile();
    return (cPtr == 0) ? null : new Documentation(cPtr, false);
  }

  /**
   * Instance method that reads through this wrapper's address, which is 0 after delete().
   */
  public String getId() {
    return coregenCommon.IconProperties_getId(swigCPtr);
  }

  /**
   * Same address rule as getId.
   */
  public String getNetlistKey() {
    return coregenCommon.IconProperties_getNetlistKey(swigCPtr);
  }

  /**
   * Answered by native code for the object at this wrapper's address.
   */
  public boolean isLibrarySupported() {
    return coregenCommon.IconProperties_isLibrarySupported(swigCPtr);
  }
}
