/*
 * Exposes one native CoreDefinition to Java, with each method forwarding to the matching
 * coregenCommon function. It passes this object's address and, where a block, list or IP list is
 * taken, that argument's address, which is 0 for null. A definition is built either from an
 * address with a chosen ownership, or from an IpCore, which allocates a new native object owned by
 * the wrapper. The IpCore superclass holds the upcast address while this class keeps its own.
 * Object results come back as non-owning wrappers, or null for address 0.
 */
package ui.data.coregen;

import ui.data.common.filter.StringList;

/**
 * Wraps a native CoreDefinition.
 */
public class CoreDefinition extends IpCore {
  /**
   * The CoreDefinition-typed address that every native call in this class uses. The IpCore part
   * receives the address from CoreDefinition_SWIGUpcast instead, and the two are kept apart so
   * each level calls native code with its own type.
   */
  private transient long swigCPtr;

  public CoreDefinition(long cPtr, boolean cMemoryOwn) {
    // cMemoryOwn goes to the superclass, which holds the inherited swigCMemOwn flag that delete
    // here reads and clears.
    super(coregenCommon.CoreDefinition_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(CoreDefinition obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(CoreDefinition obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native delete, and the address is zeroed after it, so a
        // repeated call (serialized by synchronized) does not reach the native delete again.
        swigCMemOwn = false;
        coregenCommon.delete_CoreDefinition(swigCPtr);
      }
      swigCPtr = 0;
    }
    // Runs even when this address was already 0, so the IpCore level gets its own delete call
    // every time.
    super.delete();
  }

  /**
   * Builds a new native definition from the core's address (0 when core is null) and owns it, so
   * this wrapper must be deleted to free it. of() keeps null cores from reaching this constructor.
   */
  public CoreDefinition(IpCore core) {
    this(coregenCommon.new_CoreDefinition(IpCore.getCPtr(core)), true);
  }

  /**
   * Returns the native result string as is, with no empty or null check on the Java side.
   */
  public String checkLicense() {
    return coregenCommon.CoreDefinition_checkLicense(swigCPtr);
  }

  /**
   * type is passed unchanged as an int, with no range check made here.
   */
  public boolean supportsType(int type) {
    return coregenCommon.CoreDefinition_supportsType(swigCPtr, type);
  }

  /**
   * Only the address of ipList is passed, 0 for null, and this wrapper keeps no reference to it.
   */
  public void collectDuplicates(IpList ipList) {
    coregenCommon.CoreDefinition_collectDuplicates(swigCPtr, IpList.getCPtr(ipList));
  }

  /**
   * This and the next three methods share one shape: the caller's StringList is passed by address,
   * and this wrapper keeps no reference to it afterwards.
   */
  public void collectFamilies(StringList list) {
    coregenCommon.CoreDefinition_collectFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public void collectSimulators(StringList list) {
    coregenCommon.CoreDefinition_collectSimulators(swigCPtr, StringList.getCPtr(list));
  }

  public void fetchFamilies(StringList list) {
    coregenCommon.CoreDefinition_fetchFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public void fillFamilies(StringList list) {
    coregenCommon.CoreDefinition_fillFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public String getBaseName() {
    return coregenCommon.CoreDefinition_getBaseName(swigCPtr);
  }

  public String getChangeLogPath() {
    return coregenCommon.CoreDefinition_getChangeLogPath(swigCPtr);
  }

  public String getCoreFile() {
    return coregenCommon.CoreDefinition_getCoreFile(swigCPtr);
  }

  public String getCoreName() {
    return coregenCommon.CoreDefinition_getCoreName(swigCPtr);
  }

  public String getDataSheetFile() {
    return coregenCommon.CoreDefinition_getDataSheetFile(swigCPtr);
  }

  public String getDataSheetPath() {
    return coregenCommon.CoreDefinition_getDataSheetPath(swigCPtr);
  }

  public String getDefinitionName() {
    return coregenCommon.CoreDefinition_getDefinitionName(swigCPtr);
  }

  public String getDescription() {
    return coregenCommon.CoreDefinition_getDescription(swigCPtr);
  }

  public String getDisplayName() {
    return coregenCommon.CoreDefinition_getDisplayName(swigCPtr);
  }

  public String getFullName() {
    return coregenCommon.CoreDefinition_getFullName(swigCPtr);
  }

  /**
   * The returned StringList does not own its native list, so deleting it leaves the list in place.
   * A 0 address yields null, not an empty list.
   */
  public StringList getInterfaces() {
    long cPtr = coregenCommon.CoreDefinition_getInterfaces(swigCPtr);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public String getInterfacesText() {
    return coregenCommon.CoreDefinition_getInterfacesText(swigCPtr);
  }

  public String getIpName() {
    return coregenCommon.CoreDefinition_getIpName(swigCPtr);
  }

  public String getIpXmlPath() {
    return coregenCommon.CoreDefinition_getIpXmlPath(swigCPtr);
  }

  public String getLibrary() {
    return coregenCommon.CoreDefinition_getLibrary(swigCPtr);
  }

  public String getLibraryName() {
    return coregenCommon.CoreDefinition_getLibraryName(swigCPtr);
  }

  public String getLicense() {
    return coregenCommon.CoreDefinition_getLicense(swigCPtr);
  }

  public String getLicenseType() {
    return coregenCommon.CoreDefinition_getLicenseType(swigCPtr);
  }

  public String getName() {
    return coregenCommon.CoreDefinition_getName(swigCPtr);
  }

  public String getProductGuidePath() {
    return coregenCommon.CoreDefinition_getProductGuidePath(swigCPtr);
  }

  public String getPurchaseUrl() {
    return coregenCommon.CoreDefinition_getPurchaseUrl(swigCPtr);
  }

  /**
   * flag is handed through unchanged together with the block's address, which is 0 for a null
   * block.
   */
  public String getReason(CoregenBlock coregenBlock, boolean flag) {
    return coregenCommon.CoreDefinition_getReason(swigCPtr, CoregenBlock.getCPtr(coregenBlock), flag);
  }

  public String getRepository() {
    return coregenCommon.CoreDefinition_getRepository(swigCPtr);
  }

  public String getRepositoryPath() {
    return coregenCommon.CoreDefinition_getRepositoryPath(swigCPtr);
  }

  /**
   * Returns the native int without any conversion or range check.
   */
  public int getRevision() {
    return coregenCommon.CoreDefinition_getRevision(swigCPtr);
  }

  public String getShortName() {
    return coregenCommon.CoreDefinition_getShortName(swigCPtr);
  }

  /**
   * Calls a different native function from getStatusText, even though both take the same block
   * argument.
   */
  public String getStatus(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_getStatus(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public String getStatusText(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_getStatusText(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  /**
   * Returns a non-owning Vlnv wrapper, or null for address 0. By contrast, getVlnv and getVlnvText
   * each return a string from their own native function.
   */
  public Vlnv getVLNV() {
    long cPtr = coregenCommon.CoreDefinition_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVendor() {
    return coregenCommon.CoreDefinition_getVendor(swigCPtr);
  }

  public String getVersion() {
    return coregenCommon.CoreDefinition_getVersion(swigCPtr);
  }

  public String getVlnv() {
    return coregenCommon.CoreDefinition_getVlnv(swigCPtr);
  }

  public String getVlnvText() {
    return coregenCommon.CoreDefinition_getVlnvText(swigCPtr);
  }

  public boolean hasAnswerRecord() {
    return coregenCommon.CoreDefinition_hasAnswerRecord(swigCPtr);
  }

  public boolean hasChangeLog() {
    return coregenCommon.CoreDefinition_hasChangeLog(swigCPtr);
  }

  public boolean hasCoreFile() {
    return coregenCommon.CoreDefinition_hasCoreFile(swigCPtr);
  }

  public boolean hasCustomizer() {
    return coregenCommon.CoreDefinition_hasCustomizer(swigCPtr);
  }

  public boolean hasDataSheet() {
    return coregenCommon.CoreDefinition_hasDataSheet(swigCPtr);
  }

  public boolean hasDependentParams() {
    return coregenCommon.CoreDefinition_hasDependentParams(swigCPtr);
  }

  public boolean hasDuplicates() {
    return coregenCommon.CoreDefinition_hasDuplicates(swigCPtr);
  }

  public boolean hasProductGuide() {
    return coregenCommon.CoreDefinition_hasProductGuide(swigCPtr);
  }

  /**
   * hasProductWebPage and hasProductWebpage call two distinct native functions, and this wrapper
   * does not relate their results.
   */
  public boolean hasProductWebPage() {
    return coregenCommon.CoreDefinition_hasProductWebPage(swigCPtr);
  }

  public boolean hasProductWebpage() {
    return coregenCommon.CoreDefinition_hasProductWebpage(swigCPtr);
  }

  public boolean hasReadMe() {
    return coregenCommon.CoreDefinition_hasReadMe(swigCPtr);
  }

  public boolean hasVersionInfo() {
    return coregenCommon.CoreDefinition_hasVersionInfo(swigCPtr);
  }

  public boolean isActive() {
    return coregenCommon.CoreDefinition_isActive(swigCPtr);
  }

  public boolean isAlliancePartner() {
    return coregenCommon.CoreDefinition_isAlliancePartner(swigCPtr);
  }

  public boolean isAlwaysShown() {
    return coregenCommon.CoreDefinition_isAlwaysShown(swigCPtr);
  }

  /**
   * Uses the same block-and-flag pattern as getReason: the block is passed by address and flag
   * unchanged.
   */
  public boolean isAvailableIn(CoregenBlock coregenBlock, boolean flag) {
    return coregenCommon.CoreDefinition_isAvailableIn(swigCPtr, CoregenBlock.getCPtr(coregenBlock), flag);
  }

  public boolean isBeta() {
    return coregenCommon.CoreDefinition_isBeta(swigCPtr);
  }

  /**
   * isCompatible and isCompatibleWith reach separate native functions for the same block.
   */
  public boolean isCompatible(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isCompatible(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isCompatibleWith(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isCompatibleWith(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isConfigurable() {
    return coregenCommon.CoreDefinition_isConfigurable(swigCPtr);
  }

  public boolean isDeprecated() {
    return coregenCommon.CoreDefinition_isDeprecated(swigCPtr);
  }

  public boolean isDeprecatedLater() {
    return coregenCommon.CoreDefinition_isDeprecatedLater(swigCPtr);
  }

  public boolean isDisabled() {
    return coregenCommon.CoreDefinition_isDisabled(swigCPtr);
  }

  public boolean isDuplicate() {
    return coregenCommon.CoreDefinition_isDuplicate(swigCPtr);
  }

  public boolean isEditable() {
    return coregenCommon.CoreDefinition_isEditable(swigCPtr);
  }

  public boolean isExcluded(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isExcluded(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isForPurchase() {
    return coregenCommon.CoreDefinition_isForPurchase(swigCPtr);
  }

  public boolean isFromIpUpgrade() {
    return coregenCommon.CoreDefinition_isFromIpUpgrade(swigCPtr);
  }

  public boolean isHidden() {
    return coregenCommon.CoreDefinition_isHidden(swigCPtr);
  }

  /**
   * isIpiOnly and isIpiOnlyFlag reach separate native functions, and neither is derived from the
   * other here.
   */
  public boolean isIpiOnly() {
    return coregenCommon.CoreDefinition_isIpiOnly(swigCPtr);
  }

  public boolean isIpiOnlyFlag() {
    return coregenCommon.CoreDefinition_isIpiOnlyFlag(swigCPtr);
  }

  public boolean isLicensed() {
    return coregenCommon.CoreDefinition_isLicensed(swigCPtr);
  }

  public boolean isLocalIp() {
    return coregenCommon.CoreDefinition_isLocalIp(swigCPtr);
  }

  public boolean isLocked() {
    return coregenCommon.CoreDefinition_isLocked(swigCPtr);
  }

  public boolean isLockedBy(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isLockedBy(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isNotSupportedInIpi() {
    return coregenCommon.CoreDefinition_isNotSupportedInIpi(swigCPtr);
  }

  public boolean isPreview() {
    return coregenCommon.CoreDefinition_isPreview(swigCPtr);
  }

  public boolean isPrivate() {
    return coregenCommon.CoreDefinition_isPrivate(swigCPtr);
  }

  public boolean isRegenerable() {
    return coregenCommon.CoreDefinition_isRegenerable(swigCPtr);
  }

  public boolean isRestricted() {
    return coregenCommon.CoreDefinition_isRestricted(swigCPtr);
  }

  public boolean isSimpleEntry() {
    return coregenCommon.CoreDefinition_isSimpleEntry(swigCPtr);
  }

  public boolean isSupported() {
    return coregenCommon.CoreDefinition_isSupported(swigCPtr);
  }

  public boolean isSupportedBy(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isSupportedBy(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isUnsupported(CoregenBlock coregenBlock) {
    return coregenCommon.CoreDefinition_isUnsupported(swigCPtr, CoregenBlock.getCPtr(coregenBlock));
  }

  public boolean isUpgradable() {
    return coregenCommon.CoreDefinition_isUpgradable(swigCPtr);
  }

  public boolean isUserIp() {
    return coregenCommon.CoreDefinition_isUserIp(swigCPtr);
  }

  public boolean isValidCore() {
    return coregenCommon.CoreDefinition_isValidCore(swigCPtr);
  }

  public boolean isVersionHidden() {
    return coregenCommon.CoreDefinition_isVersionHidden(swigCPtr);
  }

  public boolean isVisibleEntry() {
    return coregenCommon.CoreDefinition_isVisibleEntry(swigCPtr);
  }

  public boolean needsCustomization() {
    return coregenCommon.CoreDefinition_needsCustomization(swigCPtr);
  }

  public boolean needsMigration() {
    return coregenCommon.CoreDefinition_needsMigration(swigCPtr);
  }

  public boolean requiresLicense() {
    return coregenCommon.CoreDefinition_requiresLicense(swigCPtr);
  }

  /**
   * Returns the visibility as a string from native code; no mapping to the boolean visibility
   * checks is made here.
   */
  public String getVisibility() {
    return coregenCommon.CoreDefinition_getVisibility(swigCPtr);
  }

  /**
   * The definition of a core; null for a null core.
   */
  public static CoreDefinition of(IpCore core) {
    // Each non-null call allocates a fresh owning native object, so two calls with the same core
    // give two independent definitions.
    return (core == null) ? null : new CoreDefinition(core);
  }

  /**
   * Same as {@link #of(IpCore)}.
   */
  public static CoreDefinition create(IpCore core) {
    // Delegates to of, so every non-null core yields a new owned definition.
    return of(core);
  }

  /**
   * Same as {@link #of(IpCore)}.
   */
  public static CoreDefinition forDefinition(IpCore core) {
    // Also delegates to of, with the same null result for a null core.
    return of(core);
  }

  /**
   * Same as {@link #of(IpCore)}.
   */
  public static CoreDefinition fromKey(IpCore core) {
    // Delegates to of as well, so it takes an IpCore, not a key object.
    return of(core);
  }
}
