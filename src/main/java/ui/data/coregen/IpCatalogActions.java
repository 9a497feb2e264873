/*
 * Java front for the native IP catalog: lookups by name, key, path or source file; creation, copy,
 * reload and removal of IP instances; upgrade and validation checks; and document actions on core
 * definitions. Every method forwards this wrapper's address and its arguments' addresses to
 * coregenCommon. A null wrapper argument goes as 0, either through a class's getCPtr or through an
 * explicit null test before getHandle. Returned objects wrap native pointers without ownership, a
 * 0 pointer becomes null, and vectors are copied into new Java lists. Static methods take a
 * project manager and task status instead of a catalog address.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.SrcFile;
import ui.project.ProjectManager;

/**
 * Wraps a native IpCatalogActions.
 */
public class IpCatalogActions extends CoregenObject {
  /**
   * Subclass-typed native address; delete sets it to 0, after which every instance method sends 0
   * to native code.
   */
  private transient long swigCPtr;

  /**
   * The superclass gets the upcast address and this class the original; both refer to the same
   * native object.
   */
  public IpCatalogActions(long cPtr, boolean cMemoryOwn) {
    super(coregenCommon.IpCatalogActions_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(IpCatalogActions obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(IpCatalogActions obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    // Once zero, a repeated delete skips the native free and only runs the superclass step.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is dropped before the free, so the native delete runs at most once per
        // wrapper.
        swigCMemOwn = false;
        coregenCommon.delete_IpCatalogActions(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public IpInstance findByName(String name) {
    long cPtr = coregenCommon.IpCatalogActions_findByName(swigCPtr, name);
    // Unowned wrapper: deleting it does not free the native instance.
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public InterfaceRecord findDefinition(String key) {
    long cPtr = coregenCommon.IpCatalogActions_findDefinition(swigCPtr, key);
    return (cPtr == 0) ? null : new InterfaceRecord(cPtr, false);
  }

  public InterfaceRecord findInterfaceRecord(String key) {
    long cPtr = coregenCommon.IpCatalogActions_findInterfaceRecord(swigCPtr, key);
    return (cPtr == 0) ? null : new InterfaceRecord(cPtr, false);
  }

  public IpInstance findIp(String key) {
    long cPtr = coregenCommon.IpCatalogActions_findIp(swigCPtr, key);
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public Repository findRepository(String path) {
    long cPtr = coregenCommon.IpCatalogActions_findRepository(swigCPtr, path);
    return (cPtr == 0) ? null : new Repository(cPtr, false);
  }

  /**
   * Returns the native success flag unchanged; errors is passed by address, so a null list reaches
   * native code as 0.
   */
  public boolean copyIpInstance(String source, String target, StringList errors) {
    return coregenCommon.IpCatalogActions_copyIpInstance(swigCPtr, source, target, StringList.getCPtr(errors));
  }

  public boolean fetchDataSheet(CoreDefinition core, StringList errors, TaskStatus status) {
    // A null status is sent as 0 rather than dereferenced; the same test guards every TaskStatus,
    // SrcFile, FileSet and ProjectManager argument in this class.
    return coregenCommon.IpCatalogActions_fetchDataSheet(swigCPtr, CoreDefinition.getCPtr(core), StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public boolean showAnswerRecord(CoreDefinition core, StringList errors, TaskStatus status) {
    return coregenCommon.IpCatalogActions_showAnswerRecord(swigCPtr, CoreDefinition.getCPtr(core), StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public boolean showProductGuide(CoreDefinition core, boolean local, StringList errors, TaskStatus status) {
    // local is passed unchanged to native code, between the core and the error list.
    return coregenCommon.IpCatalogActions_showProductGuide(swigCPtr, CoreDefinition.getCPtr(core), local, StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public boolean showProductWebPage(CoreDefinition core, StringList errors, TaskStatus status) {
    return coregenCommon.IpCatalogActions_showProductWebPage(swigCPtr, CoreDefinition.getCPtr(core), StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public boolean showReadMe(CoreDefinition core, StringList errors, TaskStatus status) {
    return coregenCommon.IpCatalogActions_showReadMe(swigCPtr, CoreDefinition.getCPtr(core), StringList.getCPtr(errors), (status == null ? 0 : status.getHandle()));
  }

  public boolean validateIpNameFor(String name, StringList errors, StringList existingPaths) {
    // Both lists go by address, and a null for either reaches native code as 0.
    return coregenCommon.IpCatalogActions_validateIpNameFor(swigCPtr, name, StringList.getCPtr(errors), StringList.getCPtr(existingPaths));
  }

  public IpList getIps(boolean includeSubCores) {
    // The flag is passed straight through; collectIps calls this method and copies its result.
    long cPtr = coregenCommon.IpCatalogActions_getIps(swigCPtr, includeSubCores);
    return (cPtr == 0) ? null : new IpList(cPtr, false);
  }

  public IpList getDependents(IpInstance instance) {
    long cPtr = coregenCommon.IpCatalogActions_getDependents(swigCPtr, IpInstance.getCPtr(instance));
    return (cPtr == 0) ? null : new IpList(cPtr, false);
  }

  public void addToProject(Component2 component2) {
    // The two addToProject overloads reach separate native entry points, chosen at compile time by
    // the argument's static type; a bare null literal would be ambiguous and needs a cast to pick
    // one.
    coregenCommon.IpCatalogActions_addToProject__SWIG_0(swigCPtr, Component2.getCPtr(component2));
  }

  public void addToProject(IpComponent ipComponent) {
    coregenCommon.IpCatalogActions_addToProject__SWIG_1(swigCPtr, IpComponent.getCPtr(ipComponent));
  }

  public boolean canUpgrade() {
    // The three canUpgrade overloads go to three native entry points; this one sends only the
    // catalog address.
    return coregenCommon.IpCatalogActions_canUpgrade__SWIG_0(swigCPtr);
  }

  public boolean canUpgrade(IpInstance ipInstance, boolean flag) {
    return coregenCommon.IpCatalogActions_canUpgrade__SWIG_1(swigCPtr, IpInstance.getCPtr(ipInstance), flag);
  }

  public boolean canUpgrade(SrcFile srcFile, boolean flag) {
    // SrcFile is passed through getHandle rather than a static getCPtr, so the null test sits here
    // in the call.
    return coregenCommon.IpCatalogActions_canUpgrade__SWIG_2(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()), flag);
  }

  public IpInstance copyInstance(IpInstance ipInstance, StringList list, TaskStatus taskStatus) {
    // The copy comes back unowned; a 0 pointer yields null, so callers must test before using the
    // result.
    long cPtr = coregenCommon.IpCatalogActions_copyInstance(swigCPtr, IpInstance.getCPtr(ipInstance), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance createInstance(String value, CoreDefinition coreDefinition, IpCreateRequest ipCreateRequest, StringList list, TaskStatus taskStatus) {
    // Overload resolution picks between a CoreDefinition source here and an IpCore source below,
    // and each calls its own native entry point.
    long cPtr = coregenCommon.IpCatalogActions_createInstance__SWIG_0(swigCPtr, value, CoreDefinition.getCPtr(coreDefinition), IpCreateRequest.getCPtr(ipCreateRequest), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance createInstance(String value, IpCore ipCore, IpCreateRequest ipCreateRequest, StringList list, TaskStatus taskStatus) {
    long cPtr = coregenCommon.IpCatalogActions_createInstance__SWIG_1(swigCPtr, value, IpCore.getCPtr(ipCore), IpCreateRequest.getCPtr(ipCreateRequest), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance createIp(String value, CoreDefinition coreDefinition, IpCreateRequest ipCreateRequest, StringList list, TaskStatus taskStatus) {
    long cPtr = coregenCommon.IpCatalogActions_createIp(swigCPtr, value, CoreDefinition.getCPtr(coreDefinition), IpCreateRequest.getCPtr(ipCreateRequest), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance createIpInstance(Component2 component2, StringList list) {
    long cPtr = coregenCommon.IpCatalogActions_createIpInstance(swigCPtr, Component2.getCPtr(component2), StringList.getCPtr(list));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance createTempInstance(String value, CoreDefinition coreDefinition, IpCreateRequest ipCreateRequest, StringList list, TaskStatus taskStatus) {
    // Takes the same arguments as createIp and the first createInstance but calls a separate
    // native function; the result is again unowned.
    long cPtr = coregenCommon.IpCatalogActions_createTempInstance(swigCPtr, value, CoreDefinition.getCPtr(coreDefinition), IpCreateRequest.getCPtr(ipCreateRequest), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public void discardIp(IpInstance ipInstance) {
    // Only the instance address is forwarded; the Java wrapper passed in keeps its own address and
    // is not reset.
    coregenCommon.IpCatalogActions_discardIp(swigCPtr, IpInstance.getCPtr(ipInstance));
  }

  public IpInstance findByInstanceName(String value) {
    long cPtr = coregenCommon.IpCatalogActions_findByInstanceName(swigCPtr, value);
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpCore findCore(String value) {
    long cPtr = coregenCommon.IpCatalogActions_findCore(swigCPtr, value);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public CoreDefinition findCoreDefinition(SrcFile srcFile) {
    // findCoreDefinition, findCoreFor and findCoreForFile each call a distinct native function;
    // the first two return a CoreDefinition, the third an IpCore.
    long cPtr = coregenCommon.IpCatalogActions_findCoreDefinition(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new CoreDefinition(cPtr, false);
  }

  public CoreDefinition findCoreFor(SrcFile file) {
    long cPtr = coregenCommon.IpCatalogActions_findCoreFor(swigCPtr, (file == null ? 0 : file.getHandle()));
    return (cPtr == 0) ? null : new CoreDefinition(cPtr, false);
  }

  public IpCore findCoreForFile(SrcFile srcFile) {
    long cPtr = coregenCommon.IpCatalogActions_findCoreForFile(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public CatalogEntry findEntry(String value) {
    long cPtr = coregenCommon.IpCatalogActions_findEntry(swigCPtr, value);
    return (cPtr == 0) ? null : new CatalogEntry(cPtr, false);
  }

  public IpInstance findInstance(String value) {
    // Two overloads, by string here and by source file below, each with its own native entry
    // point.
    long cPtr = coregenCommon.IpCatalogActions_findInstance__SWIG_0(swigCPtr, value);
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance findInstance(SrcFile srcFile) {
    long cPtr = coregenCommon.IpCatalogActions_findInstance__SWIG_1(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance findIpByName(String name) {
    long cPtr = coregenCommon.IpCatalogActions_findIpByName(swigCPtr, name);
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public IpInstance findIpInstance(SrcFile srcFile) {
    long cPtr = coregenCommon.IpCatalogActions_findIpInstance(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public boolean findStaleModules(StringList list) {
    // Returns the native flag as is; list is passed by address, 0 when null.
    return coregenCommon.IpCatalogActions_findStaleModules(swigCPtr, StringList.getCPtr(list));
  }

  public IpCatalogActions getCatalog() {
    long cPtr = coregenCommon.IpCatalogActions_getCatalog(swigCPtr);
    // Each call builds a new unowned wrapper, so two calls give two distinct Java objects; compare
    // them with getCPtr rather than ==.
    return (cPtr == 0) ? null : new IpCatalogActions(cPtr, false);
  }

  public CoreIterator getCoreIterator() {
    long cPtr = coregenCommon.IpCatalogActions_getCoreIterator(swigCPtr);
    // getCoreIterator and getCores call different native functions, but both wrap the result as a
    // CoreIterator.
    return (cPtr == 0) ? null : new CoreIterator(cPtr, false);
  }

  public CoreIterator getCores() {
    long cPtr = coregenCommon.IpCatalogActions_getCores(swigCPtr);
    return (cPtr == 0) ? null : new CoreIterator(cPtr, false);
  }

  public CounterUtils getCounterUtils() {
    long cPtr = coregenCommon.IpCatalogActions_getCounterUtils(swigCPtr);
    return (cPtr == 0) ? null : new CounterUtils(cPtr, false);
  }

  public CounterUtils getCounters() {
    long cPtr = coregenCommon.IpCatalogActions_getCounters(swigCPtr);
    return (cPtr == 0) ? null : new CounterUtils(cPtr, false);
  }

  public IpCore getIpCore(String value) {
    long cPtr = coregenCommon.IpCatalogActions_getIpCore(swigCPtr, value);
    return (cPtr == 0) ? null : new IpCore(cPtr, false);
  }

  public int getIpCount() {
    return coregenCommon.IpCatalogActions_getIpCount(swigCPtr);
  }

  public IpInstance getIpInstance(SrcFile srcFile) {
    long cPtr = coregenCommon.IpCatalogActions_getIpInstance(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public List<String> getIpRepoPaths(boolean flag) {
    // The size is read once and every string is copied into a new list, so later native changes do
    // not show in it.
    long vec = coregenCommon.IpCatalogActions_getIpRepoPaths(swigCPtr, flag);
    List<String> result = new ArrayList<>();
    for (int i = 0, n = coregenCommon.StringVector_size(vec); i < n; i++) {
      result.add(coregenCommon.StringVector_get(vec, i));
    }
    return result;
  }

  public List<ParameterDefinitionItem> getParameterDefinitions() {
    long vec = coregenCommon.IpCatalogActions_getParameterDefinitions(swigCPtr);
    List<ParameterDefinitionItem> result = new ArrayList<>();
    // Elements come from a handle vector, and each handle is wrapped as an unowned
    // ParameterDefinitionItem.
    for (int i = 0, n = coregenCommon.HandleVector_size(vec); i < n; i++) {
      result.add(new ParameterDefinitionItem(coregenCommon.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public StringList getUpgradeVersions(SrcFile srcFile) {
    long cPtr = coregenCommon.IpCatalogActions_getUpgradeVersions(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
    return (cPtr == 0) ? null : new StringList(cPtr, false);
  }

  public boolean hasIpFiles() {
    return coregenCommon.IpCatalogActions_hasIpFiles(swigCPtr);
  }

  public boolean hasNewerVersion(SrcFile file, boolean anyVersion) {
    // anyVersion is passed unchanged; a null file goes as 0.
    return coregenCommon.IpCatalogActions_hasNewerVersion(swigCPtr, (file == null ? 0 : file.getHandle()), anyVersion);
  }

  public boolean hasOutOfDateIps() {
    return coregenCommon.IpCatalogActions_hasOutOfDateIps(swigCPtr);
  }

  public boolean isCatalogDisabled() {
    return coregenCommon.IpCatalogActions_isCatalogDisabled(swigCPtr);
  }

  public boolean isGenerated(SrcFile srcFile) {
    return coregenCommon.IpCatalogActions_isGenerated(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()));
  }

  public boolean isInRepo(SrcFile file) {
    return coregenCommon.IpCatalogActions_isInRepo(swigCPtr, (file == null ? 0 : file.getHandle()));
  }

  public boolean isInitialized() {
    return coregenCommon.IpCatalogActions_isInitialized(swigCPtr);
  }

  public boolean isIpCacheRepository(String value) {
    return coregenCommon.IpCatalogActions_isIpCacheRepository(swigCPtr, value);
  }

  public boolean isLocked() {
    return coregenCommon.IpCatalogActions_isLocked(swigCPtr);
  }

  public boolean isNameAvailable(String value) {
    return coregenCommon.IpCatalogActions_isNameAvailable(swigCPtr, value);
  }

  public void release(IpInstance ipInstance) {
    // release and releaseIpInstance reach separate native functions, and only the second takes a
    // flag.
    coregenCommon.IpCatalogActions_release(swigCPtr, IpInstance.getCPtr(ipInstance));
  }

  public void releaseIpInstance(IpInstance ipInstance, boolean flag) {
    coregenCommon.IpCatalogActions_releaseIpInstance(swigCPtr, IpInstance.getCPtr(ipInstance), flag);
  }

  public IpInstance reloadInstance(IpInstance ipInstance, StringList list, TaskStatus taskStatus) {
    // The result is unowned and is null on a 0 pointer; the argument wrapper is left unchanged.
    long cPtr = coregenCommon.IpCatalogActions_reloadInstance(swigCPtr, IpInstance.getCPtr(ipInstance), StringList.getCPtr(list), (taskStatus == null ? 0 : taskStatus.getHandle()));
    return (cPtr == 0) ? null : new IpInstance(cPtr, false);
  }

  public void removeInstance(IpInstance ipInstance) {
    coregenCommon.IpCatalogActions_removeInstance(swigCPtr, IpInstance.getCPtr(ipInstance));
  }

  public void removeIp(IpInstance ipInstance) {
    coregenCommon.IpCatalogActions_removeIp(swigCPtr, IpInstance.getCPtr(ipInstance));
  }

  public void setBusy(boolean flag) {
    // setBusy, setLocked and unlock only forward the call; the Java object keeps no lock state of
    // its own, so isLocked always asks native code.
    coregenCommon.IpCatalogActions_setBusy(swigCPtr, flag);
  }

  public void setLocked(boolean flag) {
    coregenCommon.IpCatalogActions_setLocked(swigCPtr, flag);
  }

  public void unlock() {
    coregenCommon.IpCatalogActions_unlock(swigCPtr);
  }

  public boolean validate(Component2 component2, boolean flag, boolean flag2) {
    // Both flags are passed in the order given, and the native result is returned as is.
    return coregenCommon.IpCatalogActions_validate(swigCPtr, Component2.getCPtr(component2), flag, flag2);
  }

  public boolean validateExample(SrcFile srcFile, StringList list) {
    return coregenCommon.IpCatalogActions_validateExample(swigCPtr, (srcFile == null ? 0 : srcFile.getHandle()), StringList.getCPtr(list));
  }

  public boolean validateIpName(String value, StringList list) {
    return coregenCommon.IpCatalogActions_validateIpName(swigCPtr, value, StringList.getCPtr(list));
  }

  public static void openIpCatalog(ProjectManager projectManager, TaskStatus taskStatus, boolean flag) {
    // Static, so no catalog object is needed; either argument may be null and then goes as 0.
    coregenCommon.IpCatalogActions_openIpCatalog((projectManager == null ? 0 : projectManager.getHandle()), (taskStatus == null ? 0 : taskStatus.getHandle()), flag);
  }

  public static void register(ProjectManager projectManager, TaskStatus taskStatus, boolean flag) {
    coregenCommon.IpCatalogActions_register((projectManager == null ? 0 : projectManager.getHandle()), (taskStatus == null ? 0 : taskStatus.getHandle()), flag);
  }

  public static void updateCatalogStatus(ProjectManager projectManager, TaskStatus taskStatus, boolean flag) {
    coregenCommon.IpCatalogActions_updateCatalogStatus((projectManager == null ? 0 : projectManager.getHandle()), (taskStatus == null ? 0 : taskStatus.getHandle()), flag);
  }

  public boolean isCompatible(String key, boolean exact, boolean quiet) {
    // key, exact and quiet are passed through unchanged.
    return coregenCommon.IpCatalogActions_isCompatible(swigCPtr, key, exact, quiet);
  }

  /**
   * Wraps the catalog actions at this native address, without owning them.
   */
  public IpCatalogActions(long cPtr) {
    // Delegates with ownership false, so delete on this wrapper never frees the native catalog.
    this(cPtr, false);
  }

  /**
   * Customizes the instance in the design file set; 0 when it succeeds.
   */
  public int customize(IpInstance ip, ui.data.design.FileSet fileSet, StringList messages, TaskStatus status) {
    // Four addresses go in: catalog, instance, file set and status; messages is passed by address,
    // 0 for null.
    return coregenCommon.IpCatalogActions_customize(swigCPtr, IpInstance.getCPtr(ip), (fileSet == null ? 0 : fileSet.getHandle()), StringList.getCPtr(messages), (status == null ? 0 : status.getHandle()));
  }

  /**
   * A new instance name for the definition, unused in the design file set.
   */
  public String generateInstanceName(CoreDefinition definition, ui.data.design.FileSet fileSet) {
    // The file set is sent by its handle, 0 when null; the name comes straight from native code.
    return coregenCommon.IpCatalogActions_generateInstanceName(swigCPtr, CoreDefinition.getCPtr(definition), (fileSet == null ? 0 : fileSet.getHandle()));
  }

  /**
   * Same as {@link #generateInstanceName(CoreDefinition, ui.data.design.FileSet)}.
   */
  public String getInstanceName(CoreDefinition definition, ui.data.design.FileSet fileSet) {
    // Delegates, so any change to generateInstanceName applies here as well.
    return generateInstanceName(definition, fileSet);
  }

  /**
   * The IPs of the catalog; with sub-cores set, the sub-cores too.
   */
  public java.util.ArrayList collectIps(boolean includeSubCores) {
    // Each element of getIps is copied in order into a new list owned by the caller; the raw
    // ArrayList return type hands callers untyped elements, and changing the list does not reach
    // native code.
    java.util.ArrayList<IpCore> cores = new java.util.ArrayList<>();
    for (IpCore core : getIps(includeSubCores)) {
      cores.add(core);
    }
    return cores;
  }

  /**
   * The instances that depend on the given one; the project is the one the catalog serves.
   */
  public java.util.ArrayList findDependents(IpInstance instance, ui.project.ProjectManager project) {
    java.util.ArrayList<IpCore> dependents = new java.util.ArrayList<>();
    // Copies the elements in the order getDependents yields them into a new list the caller owns.
    for (IpCore core : getDependents(instance)) {
      dependents.add(core);
    }
    return dependents;
  }

  /**
   * The names of versions as a plain list, in their order.
   */
  public java.util.ArrayList<String> getVersionNames(StringList versions) {
    // Null versions yield an empty list rather than null, so callers can iterate without a check.
    return (versions == null) ? new java.util.ArrayList<String>() : versions.toArrayList();
  }

  /**
   * The characteristics of the core as the design file set would build it.
   */
  public String buildIpChars(CoreDefinition core, ui.data.design.FileSet designFile) {
    // The file set is sent by its handle, 0 when null; the string is returned exactly as native
    // code gives it.
    return coregenCommon.IpCatalogActions_buildIpChars(swigCPtr, CoreDefinition.getCPtr(core), (designFile == null ? 0 : designFile.getHandle()));
  }


  /** The entries of the catalog: its bus and abstraction definitions. */
  public List<CatalogEntry> getEntries() {
    // Handles come from a native vector whose size is read once; each is wrapped unowned, so
    // deleting an entry does not free it.
    long vec = coregenCommon.IpCatalogActions_getEntries(swigCPtr);
    List<CatalogEntry> result = new ArrayList<>();
    for (int i = 0, n = coregenCommon.HandleVector_size(vec); i < n; i++) {
      result.add(new CatalogEntry(coregenCommon.HandleVector_get(vec, i), false));
    }
    return result;
  }

  /** Loads the catalog of the project's repositories; with refresh, reads them again. */
  public static void loadCatalog(ProjectManager projectManager, TaskStatus taskStatus, boolean refresh) {
    // Static like openIpCatalog; a null manager or status goes as 0, and refresh is passed through
    // unchanged.
    coregenCommon.IpCatalogActions_loadCatalog((projectManager == null ? 0 : projectManager.getHandle()), (taskStatus == null ? 0 : taskStatus.getHandle()), refresh);
  }
}
