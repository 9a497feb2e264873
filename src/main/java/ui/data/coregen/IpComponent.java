/*
 * Exposes one native IP status entry to Java through an address wrapper. The constructor hands the
 * upcast address to CoregenObject and keeps the derived address for its own calls. Almost every
 * method forwards swigCPtr to a same-named coregenCommon function and returns the result
 * unchanged. The int state code from the native side becomes the nested IpCoreState enum by
 * position, and an upgrade-information string becomes the same enum by name through the static
 * getUpgradeState. After delete, swigCPtr is 0 and every later instance query passes 0 to the
 * native side.
 */
package ui.data.coregen;

/**
 * Wraps a native entry of the IP status report: one IP of the design with its lock and upgrade
 * state.
 */
public class IpComponent extends CoregenObject {
  /**
   * Derived-class native address, kept apart from the base address CoregenObject holds; every
   * instance call in this class uses this one.
   */
  private transient long swigCPtr;

  public IpComponent(long cPtr, boolean cMemoryOwn) {
    // The upcast address goes to the superclass, so CoregenObject works on the base part of the
    // same native object.
    super(coregenCommon.IpComponent_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpComponent obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpComponent obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is the field inherited from CoregenObject; clearing it before
      // delete_IpComponent means super.delete below already finds it false.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        coregenCommon.delete_IpComponent(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Called on every delete, including when swigCPtr was already 0.
    super.delete();
  }

  public boolean canOpenBlockDesign() {
    return coregenCommon.IpComponent_canOpenBlockDesign(swigCPtr);
  }

  public String getBlockDesignFile() {
    return coregenCommon.IpComponent_getBlockDesignFile(swigCPtr);
  }

  public String getChangeLogFile() {
    return coregenCommon.IpComponent_getChangeLogFile(swigCPtr);
  }

  public String getChangeLogText() {
    return coregenCommon.IpComponent_getChangeLogText(swigCPtr);
  }

  public String getComponentName() {
    return coregenCommon.IpComponent_getComponentName(swigCPtr);
  }

  public String getContainerName() {
    return coregenCommon.IpComponent_getContainerName(swigCPtr);
  }

  public String getContainerParentName() {
    return coregenCommon.IpComponent_getContainerParentName(swigCPtr);
  }

  public String getCurrentPart() {
    return coregenCommon.IpComponent_getCurrentPart(swigCPtr);
  }

  public String getCurrentVersion() {
    return coregenCommon.IpComponent_getCurrentVersion(swigCPtr);
  }

  public String getFilePath() {
    return coregenCommon.IpComponent_getFilePath(swigCPtr);
  }

  public String getFullName() {
    return coregenCommon.IpComponent_getFullName(swigCPtr);
  }

  public String getIPComponentName() {
    return coregenCommon.IpComponent_getIPComponentName(swigCPtr);
  }

  public String getInstanceName() {
    return coregenCommon.IpComponent_getInstanceName(swigCPtr);
  }

  public String getParentName() {
    return coregenCommon.IpComponent_getParentName(swigCPtr);
  }

  /**
   * detailed is passed through unchanged; the text comes entirely from the native side.
   */
  public String getRecommendation(boolean detailed) {
    return coregenCommon.IpComponent_getRecommendation(swigCPtr, detailed);
  }

  public String getStatus(boolean detailed) {
    return coregenCommon.IpComponent_getStatus(swigCPtr, detailed);
  }

  public String getTargetLicense() {
    return coregenCommon.IpComponent_getTargetLicense(swigCPtr);
  }

  public String getTargetVersion() {
    return coregenCommon.IpComponent_getTargetVersion(swigCPtr);
  }

  public String getUpgradeLogFile() {
    return coregenCommon.IpComponent_getUpgradeLogFile(swigCPtr);
  }

  public boolean hasChangeLog() {
    return coregenCommon.IpComponent_hasChangeLog(swigCPtr);
  }

  public boolean hasProductGuide() {
    return coregenCommon.IpComponent_hasProductGuide(swigCPtr);
  }

  public boolean hasUpgradeLog() {
    return coregenCommon.IpComponent_hasUpgradeLog(swigCPtr);
  }

  public boolean isAvailable() {
    return coregenCommon.IpComponent_isAvailable(swigCPtr);
  }

  public boolean isBlockDesignCell() {
    return coregenCommon.IpComponent_isBlockDesignCell(swigCPtr);
  }

  public boolean isDependent() {
    return coregenCommon.IpComponent_isDependent(swigCPtr);
  }

  public boolean isExcluded() {
    return coregenCommon.IpComponent_isExcluded(swigCPtr);
  }

  public boolean isFullyGenerated() {
    return coregenCommon.IpComponent_isFullyGenerated(swigCPtr);
  }

  public boolean isHierarchical() {
    return coregenCommon.IpComponent_isHierarchical(swigCPtr);
  }

  public boolean isInContainer() {
    return coregenCommon.IpComponent_isInContainer(swigCPtr);
  }

  public boolean isInProject() {
    return coregenCommon.IpComponent_isInProject(swigCPtr);
  }

  public boolean isInstance() {
    return coregenCommon.IpComponent_isInstance(swigCPtr);
  }

  public boolean isLockedHardIp() {
    return coregenCommon.IpComponent_isLockedHardIp(swigCPtr);
  }

  public boolean isMarkedForUpgrade() {
    return coregenCommon.IpComponent_isMarkedForUpgrade(swigCPtr);
  }

  public boolean isRoot() {
    return coregenCommon.IpComponent_isRoot(swigCPtr);
  }

  public boolean isSubCore() {
    return coregenCommon.IpComponent_isSubCore(swigCPtr);
  }

  public boolean isUnlocked() {
    return coregenCommon.IpComponent_isUnlocked(swigCPtr);
  }

  public boolean isUnlockedHardIp() {
    return coregenCommon.IpComponent_isUnlockedHardIp(swigCPtr);
  }

  /**
   * Calls a different native entry from isUpgradeable below; neither method forwards to the other
   * here.
   */
  public boolean isUpgradable() {
    return coregenCommon.IpComponent_isUpgradable(swigCPtr);
  }

  public boolean isUpgradeEnabled() {
    return coregenCommon.IpComponent_isUpgradeEnabled(swigCPtr);
  }

  public boolean isUpgradeMandatory() {
    return coregenCommon.IpComponent_isUpgradeMandatory(swigCPtr);
  }

  public boolean isUpgradeRecommended() {
    return coregenCommon.IpComponent_isUpgradeRecommended(swigCPtr);
  }

  public boolean isUpgradeSupported() {
    return coregenCommon.IpComponent_isUpgradeSupported(swigCPtr);
  }

  public boolean isUpgradeable() {
    return coregenCommon.IpComponent_isUpgradeable(swigCPtr);
  }

  public boolean isUpgraded() {
    return coregenCommon.IpComponent_isUpgraded(swigCPtr);
  }

  public boolean shouldExpand() {
    return coregenCommon.IpComponent_shouldExpand(swigCPtr);
  }

  public void showProductGuide() {
    coregenCommon.IpComponent_showProductGuide(swigCPtr);
  }

  /**
   * Raw native state number; getCoreState maps it onto IpCoreState by position.
   */
  public int getStateCode() {
    return coregenCommon.IpComponent_getStateCode(swigCPtr);
  }

  /**
   * Static, so it needs no instance: the native side derives a state name from upgradeInfo, and
   * getUpgradeState then matches that name.
   */
  public static String getUpgradeInfoState(String upgradeInfo) {
    return coregenCommon.IpComponent_getUpgradeInfoState(upgradeInfo);
  }

  /**
   * The state of this IP as the native side reports it.
   */
  public IpCoreState getCoreState() {
    // Example: code 4 gives MAJOR_VERS_CHANGE, the fifth constant; a code of 10 or -1 gives
    // UNKNOWN.
    return IpCoreState.fromCode(getStateCode());
  }

  /**
   * Same as {@link #getCoreState()}.
   */
  public IpCoreState getState() {
    return getCoreState();
  }

  /**
   * The state named by an instance's upgrade information; UNKNOWN for a name the native side does
   * not report.
   */
  public static IpCoreState getUpgradeState(String upgradeInfo) {
    // Example: a native answer of "rev_change" matches REV_CHANGE despite the case; an unmatched
    // answer gives UNKNOWN rather than an exception.
    return IpCoreState.fromName(getUpgradeInfoState(upgradeInfo));
  }

  /**
   * Lock and upgrade states of an IP, in the order of their native codes.
   */
  public enum IpCoreState {
    /**
     * Keep this constant first: fromCode falls back to it, and code 0 maps to it. Adding, removing
     * or reordering constants changes which native code maps to which state.
     */
    UNKNOWN,
    UP_TO_DATE,
    IP_READONLY,
    IPDEF_NOT_FOUND,
    MAJOR_VERS_CHANGE,
    MINOR_VERS_CHANGE,
    REV_CHANGE,
    PART_CHANGE,
    UNLOCKED_NEWER_AVAIL,
    UNLOCKED_MISSING_SUBCORE_IPDEF;

    /**
     * UNKNOWN for a code outside the range.
     */
    public static IpCoreState fromCode(int code) {
      IpCoreState[] states = values();
      // The bounds check keeps an out-of-range code from throwing ArrayIndexOutOfBoundsException.
      return (code >= 0 && code < states.length) ? states[code] : UNKNOWN;
    }

    /**
     * Matches the constant name, ignoring case; UNKNOWN for null or an unknown name.
     */
    public static IpCoreState fromName(String name) {
      for (IpCoreState state : values()) {
        // The comparison is called on the constant, so a null argument just fails it instead of
        // throwing. The constant names differ even when case is ignored, so the first match is the
        // only one.
        if (state.name().equalsIgnoreCase(name)) {
          return state;
        }
      }
      return UNKNOWN;
    }
  }
}
