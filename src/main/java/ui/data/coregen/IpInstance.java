/*
 * Gives Java code access to one native IP instance. Most methods pass the instance's own address,
 * swigCPtr, with their arguments to a matching coregenCommon function and return its result.
 * Getters of native objects turn a 0 address into null and otherwise wrap the address in a new
 * non-owning wrapper; getLockState alone builds an owning wrapper, and it does no null check. The
 * collect and fill methods write into lists or vectors the caller creates and passes in. The
 * static address helpers near the end all return getCPtr's value, and self turns the instance into
 * a Tcl value.
 */
package ui.data.coregen;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCSimpleCustomizer;
import ui.data.common.Self;
import ui.data.common.TaskStatus;
import ui.data.common.TclAny;
import ui.data.common.filter.StringList;
import ui.data.design.SrcFile;
import ui.xpeguajni.XpgData;

/**
 * Wraps a native IpInstance.
 */
public class IpInstance extends CoregenObject implements Self {
  /**
   * Address typed as IpInstance, used for the IpInstance_* calls. It is kept apart from the upcast
   * address handed to CoregenObject, because those functions take this one.
   */
  private transient long swigCPtr;

  public IpInstance(long cPtr, boolean cMemoryOwn) {
    // The native upcast runs before this class stores cPtr, so CoregenObject receives the
    // base-class address. Both levels use the one inherited ownership flag, swigCMemOwn.
    super(coregenCommon.IpInstance_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpInstance obj) {
    // Null maps to 0, which lets callers pass an absent instance to native calls.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpInstance obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // A zero address means this level was already freed or never set, so a repeated delete skips
    // the native destructor.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Clearing the shared flag before the native free means the IpInstance destructor runs at
        // most once. It also means the flag is already false by the time super.delete is called.
        swigCMemOwn = false;
        coregenCommon.delete_IpInstance(swigCPtr);
      }
      // The address is zeroed even when it was not owned, so later method calls pass 0 to the
      // engine.
      swigCPtr = 0;
    }
    // Called in every case, including a repeated delete, so the superclass handles its own upcast
    // address too.
    super.delete();
  }

  public LicenseStatus getStatus() {
    // A 0 from the engine gives null. Otherwise the new LicenseStatus is built with ownership
    // false, and each call makes a fresh wrapper.
    long cPtr = coregenCommon.IpInstance_getStatus(swigCPtr);
    return (cPtr == 0) ? null : new LicenseStatus(cPtr, false);
  }

  /**
   * Both XPG getters wrap with ownership false and return null for a 0 address.
   */
  public XpgData getXpgConfig() {
    long cPtr = coregenCommon.IpInstance_getXpgConfig(swigCPtr);
    return (cPtr == 0) ? null : new XpgData(cPtr, false);
  }

  public XpgData getXpgObject() {
    long cPtr = coregenCommon.IpInstance_getXpgObject(swigCPtr);
    return (cPtr == 0) ? null : new XpgData(cPtr, false);
  }

  public void setCatalog(IpCatalogActions catalog) {
    // A null catalog reaches the engine as address 0 through getCPtr.
    coregenCommon.IpInstance_setCatalog(swigCPtr, IpCatalogActions.getCPtr(catalog));
  }

  public void setMigInputs(String ipDir, String inputFile, String targetFile) {
    // The three strings go to the engine as they are, with no null or empty check here.
    coregenCommon.IpInstance_setMigInputs(swigCPtr, ipDir, inputFile, targetFile);
  }

  public boolean copyConfigurationFrom(String sourceDir, String ipFile, String options) {
    return coregenCommon.IpInstance_copyConfigurationFrom(swigCPtr, sourceDir, ipFile, options);
  }

  public boolean checkCounters(CounterUtils counterUtils) {
    return coregenCommon.IpInstance_checkCounters(swigCPtr, CounterUtils.getCPtr(counterUtils));
  }

  public void collectBusInterfaces(AxiInterfaceVector axiInterfaceVector) {
    // Output goes into the caller's vector and nothing is returned, so the caller creates the
    // vector and decides its lifetime.
    coregenCommon.IpInstance_collectBusInterfaces(swigCPtr, AxiInterfaceVector.getCPtr(axiInterfaceVector));
  }

  public void collectComponents(StringList list) {
    // Like collectParamNames and fillParamPairs, this appends through the list's address, and a
    // null list is passed as 0.
    coregenCommon.IpInstance_collectComponents(swigCPtr, StringList.getCPtr(list));
  }

  public void collectParamNames(StringList list) {
    coregenCommon.IpInstance_collectParamNames(swigCPtr, StringList.getCPtr(list));
  }

  public void fillCopyInterfaces(InterfaceCopies interfaceCopies) {
    coregenCommon.IpInstance_fillCopyInterfaces(swigCPtr, InterfaceCopies.getCPtr(interfaceCopies));
  }

  public void fillInterfaces(AxiInterfaceVector axiInterfaceVector) {
    coregenCommon.IpInstance_fillInterfaces(swigCPtr, AxiInterfaceVector.getCPtr(axiInterfaceVector));
  }

  public void fillParamPairs(StringList list) {
    coregenCommon.IpInstance_fillParamPairs(swigCPtr, StringList.getCPtr(list));
  }

  public CatalogGroup getCategory() {
    long cPtr = coregenCommon.IpInstance_getCategory(swigCPtr);
    return (cPtr == 0) ? null : new CatalogGroup(cPtr, false);
  }

  /**
   * This and each IpCore getter below build a new wrapper per call, so results of two calls never
   * compare equal under == even for one native core.
   */
  public IpCore getComponent() {
    long cPtr = coregenCommon.IpInstance_getComponent(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getComponentInfo() {
    long cPtr = coregenCommon.IpInstance_getComponentInfo(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public String getComponentName() {
    return coregenCommon.IpInstance_getComponentName(swigCPtr);
  }

  public IpCore getCore() {
    long cPtr = coregenCommon.IpInstance_getCore(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getCoreComponent() {
    long cPtr = coregenCommon.IpInstance_getCoreComponent(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getCoreDefinition() {
    long cPtr = coregenCommon.IpInstance_getCoreDefinition(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getCoreInfo() {
    long cPtr = coregenCommon.IpInstance_getCoreInfo(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getCoreModel() {
    long cPtr = coregenCommon.IpInstance_getCoreModel(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public String getCoreName() {
    return coregenCommon.IpInstance_getCoreName(swigCPtr);
  }

  public IpCore getCoreNode() {
    long cPtr = coregenCommon.IpInstance_getCoreNode(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getCoreSpec() {
    long cPtr = coregenCommon.IpInstance_getCoreSpec(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public HACGCCustomizer getCustomizer() {
    long cPtr = coregenCommon.IpInstance_getCustomizer(swigCPtr);
    return (cPtr == 0) ? null : new HACGCCustomizer(cPtr, false);
  }

  public IpCore getDefinition() {
    long cPtr = coregenCommon.IpInstance_getDefinition(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getDefinitionData() {
    long cPtr = coregenCommon.IpInstance_getDefinitionData(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getDefinitionKey() {
    long cPtr = coregenCommon.IpInstance_getDefinitionKey(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public StringList getExistingPaths() {
    // The list is wrapped with ownership false, unlike the lists callers create and pass to the
    // collect methods.
    long cPtr = coregenCommon.IpInstance_getExistingPaths(swigCPtr);
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public String getFilePath() {
    return coregenCommon.IpInstance_getFilePath(swigCPtr);
  }

  public IpFileRef getFileRef() {
    long cPtr = coregenCommon.IpInstance_getFileRef(swigCPtr);
    return (cPtr == 0) ? null : new IpFileRef(cPtr, false);
  }

  public String getIPMessagingName() {
    return coregenCommon.IpInstance_getIPMessagingName(swigCPtr);
  }

  public String getInputFile(boolean flag) {
    return coregenCommon.IpInstance_getInputFile(swigCPtr, flag);
  }

  public String getInstanceName() {
    return coregenCommon.IpInstance_getInstanceName(swigCPtr);
  }

  public String getInstancePath(boolean absolute) {
    return coregenCommon.IpInstance_getInstancePath(swigCPtr, absolute);
  }

  public IpCore getIpCore() {
    long cPtr = coregenCommon.IpInstance_getIpCore(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getIpDefinition() {
    long cPtr = coregenCommon.IpInstance_getIpDefinition(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public String getIpDir() {
    return coregenCommon.IpInstance_getIpDir(swigCPtr);
  }

  public String getIpFile(boolean flag) {
    return coregenCommon.IpInstance_getIpFile(swigCPtr, flag);
  }

  public String getIpInstanceName() {
    return coregenCommon.IpInstance_getIpInstanceName(swigCPtr);
  }

  public IpCore getIpRef() {
    long cPtr = coregenCommon.IpInstance_getIpRef(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public IpCore getKernelDefinition() {
    long cPtr = coregenCommon.IpInstance_getKernelDefinition(swigCPtr);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public String getKey() {
    return coregenCommon.IpInstance_getKey(swigCPtr);
  }

  public String getLocation() {
    return coregenCommon.IpInstance_getLocation(swigCPtr);
  }

  public String getLockReason() {
    return coregenCommon.IpInstance_getLockReason(swigCPtr);
  }

  public IpLockState getLockState() {
    // Unlike the getters around it, this wraps the result with ownership true and no check for 0.
    // The caller owns the lock state, and its delete frees the native object. A 0 address still
    // yields a non-null wrapper, whose delete does nothing.
    return new IpLockState(coregenCommon.IpInstance_getLockState(swigCPtr), true);
  }

  public String getLogoFileName() {
    return coregenCommon.IpInstance_getLogoFileName(swigCPtr);
  }

  public String getName() {
    return coregenCommon.IpInstance_getName(swigCPtr);
  }

  public SrcFile getOwnerFile() {
    long cPtr = coregenCommon.IpInstance_getOwnerFile(swigCPtr);
    return (cPtr == 0) ? null : new SrcFile(cPtr, false);
  }

  public UserParameterList getParams() {
    long cPtr = coregenCommon.IpInstance_getParams(swigCPtr);
    return (cPtr == 0) ? null : new UserParameterList(cPtr, false);
  }

  public String getParentFile() {
    return coregenCommon.IpInstance_getParentFile(swigCPtr);
  }

  public HACGCCustomizer getPropertySet() {
    long cPtr = coregenCommon.IpInstance_getPropertySet(swigCPtr);
    return (cPtr == 0) ? null : new HACGCCustomizer(cPtr, false);
  }

  public SrcFile getRun() {
    long cPtr = coregenCommon.IpInstance_getRun(swigCPtr);
    return (cPtr == 0) ? null : new SrcFile(cPtr, false);
  }

  public String getRunDirectory() {
    return coregenCommon.IpInstance_getRunDirectory(swigCPtr);
  }

  public HACGCSimpleCustomizer getSimpleCustomizer() {
    long cPtr = coregenCommon.IpInstance_getSimpleCustomizer(swigCPtr);
    return (cPtr == 0) ? null : new HACGCSimpleCustomizer(cPtr, false);
  }

  public String getSourceDirectory() {
    return coregenCommon.IpInstance_getSourceDirectory(swigCPtr);
  }

  public SrcFile getSourceFile() {
    long cPtr = coregenCommon.IpInstance_getSourceFile(swigCPtr);
    return (cPtr == 0) ? null : new SrcFile(cPtr, false);
  }

  public CounterUtils getTimer() {
    long cPtr = coregenCommon.IpInstance_getTimer(swigCPtr);
    return (cPtr == 0) ? null : new CounterUtils(cPtr, false);
  }

  public String getUpgradeInfo() {
    return coregenCommon.IpInstance_getUpgradeInfo(swigCPtr);
  }

  public CoreDefinition getUsage() {
    long cPtr = coregenCommon.IpInstance_getUsage(swigCPtr);
    return (cPtr == 0) ? null : new CoreDefinition(cPtr, false);
  }

  public Vlnv getVlnv() {
    long cPtr = coregenCommon.IpInstance_getVlnv(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public boolean hasInterfaceParameters() {
    return coregenCommon.IpInstance_hasInterfaceParameters(swigCPtr);
  }

  public boolean isBlockCell() {
    return coregenCommon.IpInstance_isBlockCell(swigCPtr);
  }

  public boolean isGenerated() {
    return coregenCommon.IpInstance_isGenerated(swigCPtr);
  }

  public boolean isInBlockDesign() {
    return coregenCommon.IpInstance_isInBlockDesign(swigCPtr);
  }

  public boolean isLocked() {
    return coregenCommon.IpInstance_isLocked(swigCPtr);
  }

  public boolean isLockedParameter(String value) {
    return coregenCommon.IpInstance_isLockedParameter(swigCPtr, value);
  }

  public boolean isModuleRef() {
    return coregenCommon.IpInstance_isModuleRef(swigCPtr);
  }

  public boolean isOutOfDate() {
    return coregenCommon.IpInstance_isOutOfDate(swigCPtr);
  }

  public boolean isProjectIp() {
    return coregenCommon.IpInstance_isProjectIp(swigCPtr);
  }

  public boolean isReadOnly() {
    return coregenCommon.IpInstance_isReadOnly(swigCPtr);
  }

  public boolean isRemoved() {
    return coregenCommon.IpInstance_isRemoved(swigCPtr);
  }

  public boolean isSubCore() {
    return coregenCommon.IpInstance_isSubCore(swigCPtr);
  }

  public boolean isUnresolved() {
    return coregenCommon.IpInstance_isUnresolved(swigCPtr);
  }

  public boolean isUpgradeAllowed() {
    return coregenCommon.IpInstance_isUpgradeAllowed(swigCPtr);
  }

  public boolean isUpgradeRequired() {
    return coregenCommon.IpInstance_isUpgradeRequired(swigCPtr);
  }

  public boolean isUsableWith(CounterUtils counterUtils) {
    // A null counterUtils is passed to the engine as address 0.
    return coregenCommon.IpInstance_isUsableWith(swigCPtr, CounterUtils.getCPtr(counterUtils));
  }

  public void refreshBoundary() {
    coregenCommon.IpInstance_refreshBoundary(swigCPtr);
  }

  public void reinitialize(StringList errors, TaskStatus status) {
    // status needs the explicit null check because getHandle is an instance method that cannot be
    // called on null. errors goes through the static getCPtr, which already maps null to 0.
    coregenCommon.IpInstance_reinitialize(swigCPtr, StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public void reloadCustomizer(StringList list, TaskStatus taskStatus) {
    // Uses the same null handling as reinitialize: getCPtr for the list and an explicit check for
    // the task status.
    coregenCommon.IpInstance_reloadCustomizer(swigCPtr, StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
  }

  public void updateBoundary() {
    coregenCommon.IpInstance_updateBoundary(swigCPtr);
  }

  /**
   * The native address of the instance, which the customizer models take as their context.
   */
  public static long getModelContext(IpInstance instance) {
    // No native call is made. The result is getCPtr's value, so null yields 0.
    return getCPtr(instance);
  }

  /**
   * Same as {@link #getModelContext(IpInstance)}.
   */
  public static long getModelPath(IpInstance instance) {
    // Returns the address as a long, not a path string.
    return getCPtr(instance);
  }

  /**
   * Same as {@link #getModelContext(IpInstance)}.
   */
  public static long isCustomizerOwned(IpInstance instance) {
    // Despite the name, the result is a long address rather than a boolean. A nonzero value only
    // shows that the instance was non-null and had not been deleted.
    return getCPtr(instance);
  }

  /**
   * Same as {@link #getModelContext(IpInstance)}.
   */
  public static long ownsCustomizer(IpInstance instance) {
    // Returns the same long as isCustomizerOwned.
    return getCPtr(instance);
  }

  /**
   * Same as {@link #getModelContext(IpInstance)}.
   */
  public static long unwrap(IpInstance instance) {
    // Gives the raw address with no ownership change; the wrapper keeps its flag.
    return getCPtr(instance);
  }

  /**
   * The design file set that holds this instance; null when it has none.
   */
  public ui.data.design.FileSet getFileSet() {
    // The name is fully qualified because FileSet is not imported here. The result is a non-owning
    // wrapper, created anew on each call.
    long cPtr = coregenCommon.IpInstance_getFileSet(swigCPtr);
    return (cPtr == 0) ? null : new ui.data.design.FileSet(cPtr, false);
  }

  /** The IP instance as a Tcl object. */
  @Override
  public TclAny self() {
    // Each call makes a new, empty TclAny.
    TclAny ta = new TclAny();
    // The native function writes into the TclAny through the address from getPointer, so the value
    // is filled before it is returned.
    coregenCommon.getTclAnyForIpInstance(swigCPtr, ta.getPointer());
    return ta;
  }
}
