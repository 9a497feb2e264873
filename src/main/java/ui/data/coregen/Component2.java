/*
 * Extends the component wrapper with the wider native component API: lookups by name for
 * parameters, ports, bus interfaces, file groups, memory maps and license features; many path and
 * identity strings; state flags; and collectors that fill a StringList supplied by the caller.
 * Every call passes this wrapper's own address to packagerEngine, and object results come back as
 * wrappers without ownership, or as null for address 0. getFileGroups and getPorts copy a native
 * handle vector into a new ArrayList, so which entries a list holds is fixed when it is built.
 * Several getters replace those of Component with Component2-specific native calls.
 */
package ui.data.coregen;

import java.util.ArrayList;
import java.util.List;
import ui.data.common.filter.StringList;
import ui.frmwork.metadata.MessageSourceHandle;

/**
 * Wraps a native Component2.
 */
public class Component2 extends Component {
  /**
   * This is the Component2-level address. Component and the classes above it each hold their own
   * upcast form.
   */
  private transient long swigCPtr;

  public Component2(long cPtr, boolean cMemoryOwn) {
    // Component2_SWIGUpcast runs before Component's constructor, which upcasts again for its own
    // base, so each level keeps the address that its native calls expect.
    super(packagerEngine.Component2_SWIGUpcast(cPtr), cMemoryOwn);
    swigCPtr = cPtr;
  }

  public static long getCPtr(Component2 obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * The native address, as the command classes pass it on; 0 for null.
   */
  public static long getHandle(Component2 obj) {
    return getCPtr(obj);
  }

  /**
   * Frees the native object when this wrapper owns it; later calls pass address 0.
   */
  @Override
  public synchronized void delete() {
    if (swigCPtr != 0) {
      // swigCMemOwn is a single inherited field shared by every level. Clearing it here means
      // Component.delete, reached through super.delete, skips delete_Component and only zeroes its
      // own address, so delete_Component2 is the one that frees the object.
      if (swigCMemOwn) {
        swigCMemOwn = false;
        packagerEngine.delete_Component2(swigCPtr);
      }
      swigCPtr = 0;
    }
    super.delete();
  }

  public boolean isInProject() {
    return packagerEngine.Component2_isInProject(swigCPtr);
  }

  public HdlParameter findHdlParameter(String name) {
    long cPtr = packagerEngine.Component2_findHdlParameter(swigCPtr, name);
    return (cPtr == 0) ? null : new HdlParameter(cPtr, false);
  }

  public MemoryMap findMemoryMap(String name) {
    long cPtr = packagerEngine.Component2_findMemoryMap(swigCPtr, name);
    return (cPtr == 0) ? null : new MemoryMap(cPtr, false);
  }

  public FileGroup getFileGroup(String name) {
    long cPtr = packagerEngine.Component2_getFileGroup(swigCPtr, name);
    return (cPtr == 0) ? null : new FileGroup(cPtr, false);
  }

  public String getValueFor(String key) {
    return packagerEngine.Component2_getValueFor(swigCPtr, key);
  }

  public void close() {
    packagerEngine.Component2_close(swigCPtr);
  }

  public void collectFamilies(StringList list) {
    // The collect methods fill the list the caller passes in, by its address. A null list becomes
    // address 0.
    packagerEngine.Component2_collectFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public void collectIpiFamilies(StringList list) {
    packagerEngine.Component2_collectIpiFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public void getSupportedSimulators(StringList list) {
    packagerEngine.Component2_getSupportedSimulators(swigCPtr, StringList.getCPtr(list));
  }

  public void getTags(StringList list) {
    packagerEngine.Component2_getTags(swigCPtr, StringList.getCPtr(list));
  }

  public void collectVitisFamilies(StringList list) {
    packagerEngine.Component2_collectVitisFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public String getControlProtocol() {
    return packagerEngine.Component2_getControlProtocol(swigCPtr);
  }

  /**
   * The control protocols the component may use, in a new list.
   */
  public StringList getControlProtocols() {
    // Unlike the collect methods, this builds the StringList itself, so every call returns a new
    // list.
    StringList list = new StringList();
    // The native call fills the list through its address. Once it returns, the Java list holds the
    // results.
    packagerEngine.Component2_collectControlProtocols(swigCPtr, StringList.getCPtr(list));
    return list;
  }

  /** The vendor extensions of the component; null when it has none. */
  public VendorExtension getExtensions() {
    long cPtr = packagerEngine.Component2_getExtensions(swigCPtr);
    return (cPtr == 0) ? null : new VendorExtension(cPtr, false);
  }

  public boolean isIgnoreFreqHz() {
    return packagerEngine.Component2_isIgnoreFreqHz(swigCPtr);
  }

  public void collectInto(StringList list) {
    packagerEngine.Component2_collectInto(swigCPtr, StringList.getCPtr(list));
  }

  public void collectParameters(StringList list) {
    packagerEngine.Component2_collectParameters(swigCPtr, StringList.getCPtr(list));
  }

  public void collectSupportedFamilies(StringList list) {
    packagerEngine.Component2_collectSupportedFamilies(swigCPtr, StringList.getCPtr(list));
  }

  public void collectUserParameters(StringList list) {
    packagerEngine.Component2_collectUserParameters(swigCPtr, StringList.getCPtr(list));
  }

  public void fillReport(Connection connection) {
    packagerEngine.Component2_fillReport(swigCPtr, Connection.getCPtr(connection));
  }

  public BusInterface findBusInterface(String value) {
    long cPtr = packagerEngine.Component2_findBusInterface(swigCPtr, value);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public File2 findFile(Documentation type) {
    // The Documentation argument is reduced to its address and passed as the lookup key. A match
    // comes back as a File2 without ownership.
    long cPtr = packagerEngine.Component2_findFile(swigCPtr, Documentation.getCPtr(type));
    return (cPtr == 0) ? null : new File2(cPtr, false);
  }

  public FileGroup findFileGroup(String value) {
    long cPtr = packagerEngine.Component2_findFileGroup(swigCPtr, value);
    return (cPtr == 0) ? null : new FileGroup(cPtr, false);
  }

  public UserParameter findUserParameter(String value) {
    long cPtr = packagerEngine.Component2_findUserParameter(swigCPtr, value);
    return (cPtr == 0) ? null : new UserParameter(cPtr, false);
  }

  public AddressSpaceList getAddressSpaces() {
    // getAddressSpaces, getMemoryMaps, getLicenseFeatures, getOutputFiles and getParameters each
    // wrap one native list object without ownership. They do not copy it the way getFileGroups and
    // getPorts do.
    long cPtr = packagerEngine.Component2_getAddressSpaces(swigCPtr);
    return (cPtr == 0) ? null : new AddressSpaceList(cPtr, false);
  }

  public BusInterface getBusInterface(String value) {
    long cPtr = packagerEngine.Component2_getBusInterface(swigCPtr, value);
    return (cPtr == 0) ? null : new BusInterface(cPtr, false);
  }

  public AxiInterfaceVector getBusInterfaces() {
    long cPtr = packagerEngine.Component2_getBusInterfaces(swigCPtr);
    return (cPtr == 0) ? null : new AxiInterfaceVector(cPtr, false);
  }

  public String getCustomizationMode() {
    return packagerEngine.Component2_getCustomizationMode(swigCPtr);
  }

  public String getDescription() {
    return packagerEngine.Component2_getDescription(swigCPtr);
  }

  public String getDirectory() {
    return packagerEngine.Component2_getDirectory(swigCPtr);
  }

  public String getDirectoryPath() {
    return packagerEngine.Component2_getDirectoryPath(swigCPtr);
  }

  public String getDisplayName() {
    return packagerEngine.Component2_getDisplayName(swigCPtr);
  }

  public String getFamilySupportLevel() {
    return packagerEngine.Component2_getFamilySupportLevel(swigCPtr);
  }

  public FileGroupList getFileGroupList() {
    long cPtr = packagerEngine.Component2_getFileGroupList(swigCPtr);
    return (cPtr == 0) ? null : new FileGroupList(cPtr, false);
  }

  public List<FileGroup> getFileGroups() {
    // vec is a native handle vector. Its size is read once into n, so the loop covers the elements
    // present when it starts.
    long vec = packagerEngine.Component2_getFileGroups(swigCPtr);
    List<FileGroup> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      // Each element gets its own wrapper without ownership, so list entries never free the file
      // groups they point at.
      result.add(new FileGroup(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public String getFileName() {
    return packagerEngine.Component2_getFileName(swigCPtr);
  }

  public String getIdentifier() {
    return packagerEngine.Component2_getIdentifier(swigCPtr);
  }

  public String getIpKey() {
    return packagerEngine.Component2_getIpKey(swigCPtr);
  }

  public String getIpName() {
    return packagerEngine.Component2_getIpName(swigCPtr);
  }

  public String getLibrary() {
    return packagerEngine.Component2_getLibrary(swigCPtr);
  }

  public LicenseFeature getLicenseFeature(String value) {
    long cPtr = packagerEngine.Component2_getLicenseFeature(swigCPtr, value);
    return (cPtr == 0) ? null : new LicenseFeature(cPtr, false);
  }

  public LicenseFeatureList getLicenseFeatures() {
    long cPtr = packagerEngine.Component2_getLicenseFeatures(swigCPtr);
    return (cPtr == 0) ? null : new LicenseFeatureList(cPtr, false);
  }

  public String getLocation() {
    return packagerEngine.Component2_getLocation(swigCPtr);
  }

  public MemoryMapList getMemoryMaps() {
    long cPtr = packagerEngine.Component2_getMemoryMaps(swigCPtr);
    return (cPtr == 0) ? null : new MemoryMapList(cPtr, false);
  }

  public MessageSourceHandle getMessageHandle(int index) {
    // The index goes to the native call as given. Address 0 for that index yields null.
    long cPtr = packagerEngine.Component2_getMessageHandle(swigCPtr, index);
    return (cPtr == 0) ? null : new MessageSourceHandle(cPtr, false);
  }

  public MessageSourceHandle getMessageSource(int index) {
    long cPtr = packagerEngine.Component2_getMessageSource(swigCPtr, index);
    return (cPtr == 0) ? null : new MessageSourceHandle(cPtr, false);
  }

  public MessageSourceHandle getMessageSourceHandle(int index) {
    long cPtr = packagerEngine.Component2_getMessageSourceHandle(swigCPtr, index);
    return (cPtr == 0) ? null : new MessageSourceHandle(cPtr, false);
  }

  public String getModuleName() {
    return packagerEngine.Component2_getModuleName(swigCPtr);
  }

  public String getName() {
    // getName, getDescription, getDisplayName and getVersion override Component's versions. The
    // setters inherited from Component still go through the Component_set* calls with Component's
    // upcast address.
    return packagerEngine.Component2_getName(swigCPtr);
  }

  public FileSetList getOutputFiles() {
    long cPtr = packagerEngine.Component2_getOutputFiles(swigCPtr);
    return (cPtr == 0) ? null : new FileSetList(cPtr, false);
  }

  public int getPackageCount() {
    return packagerEngine.Component2_getPackageCount(swigCPtr);
  }

  public UserParameter getParameter(String value) {
    long cPtr = packagerEngine.Component2_getParameter(swigCPtr, value);
    return (cPtr == 0) ? null : new UserParameter(cPtr, false);
  }

  public ModelParameterList getParameters() {
    long cPtr = packagerEngine.Component2_getParameters(swigCPtr);
    return (cPtr == 0) ? null : new ModelParameterList(cPtr, false);
  }

  /** The same as {@link #getParameters()}: the HDL model parameters of the component. */
  public ModelParameterList getModelParameters() {
    // Delegating keeps both names on the same native call, Component2_getParameters.
    return getParameters();
  }

  public String getPath() {
    return packagerEngine.Component2_getPath(swigCPtr);
  }

  public Port getPort(String value) {
    long cPtr = packagerEngine.Component2_getPort(swigCPtr, value);
    return (cPtr == 0) ? null : new Port(cPtr, false);
  }

  public BusDefinition2 getPortList() {
    // The result is wrapped as a BusDefinition2, not as Port objects. getPorts below gives
    // individual Port wrappers.
    long cPtr = packagerEngine.Component2_getPortList(swigCPtr);
    return (cPtr == 0) ? null : new BusDefinition2(cPtr, false);
  }

  public List<Port> getPorts() {
    // This copies the same way getFileGroups does: n is fixed at the start, and each Port is a
    // wrapper without ownership.
    long vec = packagerEngine.Component2_getPorts(swigCPtr);
    List<Port> result = new ArrayList<>();
    for (int i = 0, n = packagerEngine.HandleVector_size(vec); i < n; i++) {
      result.add(new Port(packagerEngine.HandleVector_get(vec, i), false));
    }
    return result;
  }

  public String getProjectDirectory() {
    return packagerEngine.Component2_getProjectDirectory(swigCPtr);
  }

  public String getRootDir() {
    return packagerEngine.Component2_getRootDir(swigCPtr);
  }

  public String getRootDirectory() {
    return packagerEngine.Component2_getRootDirectory(swigCPtr);
  }

  public String getSelectedRepository() {
    return packagerEngine.Component2_getSelectedRepository(swigCPtr);
  }

  public String getSourcePath() {
    return packagerEngine.Component2_getSourcePath(swigCPtr);
  }

  public String getSourceProjectName() {
    return packagerEngine.Component2_getSourceProjectName(swigCPtr);
  }

  public MessageSourceHandle getStepMessages(int index) {
    long cPtr = packagerEngine.Component2_getStepMessages(swigCPtr, index);
    return (cPtr == 0) ? null : new MessageSourceHandle(cPtr, false);
  }

  public UserParameter getUserParameter(String value) {
    long cPtr = packagerEngine.Component2_getUserParameter(swigCPtr, value);
    return (cPtr == 0) ? null : new UserParameter(cPtr, false);
  }

  /**
   * getVLNV wraps a Vlnv object, while getVlnv below returns a string from a separate native call.
   */
  public Vlnv getVLNV() {
    long cPtr = packagerEngine.Component2_getVLNV(swigCPtr);
    return (cPtr == 0) ? null : new Vlnv(cPtr, false);
  }

  public String getVendor() {
    return packagerEngine.Component2_getVendor(swigCPtr);
  }

  public String getVersion() {
    return packagerEngine.Component2_getVersion(swigCPtr);
  }

  public String getVlnv() {
    return packagerEngine.Component2_getVlnv(swigCPtr);
  }

  public String getXmlPath() {
    return packagerEngine.Component2_getXmlPath(swigCPtr);
  }

  public boolean isBusy() {
    return packagerEngine.Component2_isBusy(swigCPtr);
  }

  public boolean isCustomizationEnabled() {
    return packagerEngine.Component2_isCustomizationEnabled(swigCPtr);
  }

  public boolean isDefaultUserParameterAdded() {
    return packagerEngine.Component2_isDefaultUserParameterAdded(swigCPtr);
  }

  /**
   * isDirty and isModified are separate native queries. Only isModified has the setModified and
   * resetModified calls below beside it.
   */
  public boolean isDirty() {
    return packagerEngine.Component2_isDirty(swigCPtr);
  }

  public boolean isFilesOnly() {
    return packagerEngine.Component2_isFilesOnly(swigCPtr);
  }

  public boolean isIncludeSources() {
    return packagerEngine.Component2_isIncludeSources(swigCPtr);
  }

  public boolean isLoaded() {
    return packagerEngine.Component2_isLoaded(swigCPtr);
  }

  public boolean isLocked() {
    return packagerEngine.Component2_isLocked(swigCPtr);
  }

  public boolean isModified() {
    return packagerEngine.Component2_isModified(swigCPtr);
  }

  public boolean isPackageable() {
    return packagerEngine.Component2_isPackageable(swigCPtr);
  }

  public boolean isReadOnly() {
    return packagerEngine.Component2_isReadOnly(swigCPtr);
  }

  public boolean isReviewOnly() {
    return packagerEngine.Component2_isReviewOnly(swigCPtr);
  }

  public boolean isSecured() {
    return packagerEngine.Component2_isSecured(swigCPtr);
  }

  public boolean requiresXgui() {
    return packagerEngine.Component2_requiresXgui(swigCPtr);
  }

  public void resetModified() {
    packagerEngine.Component2_resetModified(swigCPtr);
  }

  public void setFamilySupportLevel(String value) {
    packagerEngine.Component2_setFamilySupportLevel(swigCPtr, value);
  }

  public void setModified(boolean flag) {
    // The flag is passed through unchanged. resetModified takes no flag and makes its own native
    // call.
    packagerEngine.Component2_setModified(swigCPtr, flag);
  }

  public boolean usesBoardPresets() {
    return packagerEngine.Component2_usesBoardPresets(swigCPtr);
  }

  public boolean usesBoardSupport() {
    return packagerEngine.Component2_usesBoardSupport(swigCPtr);
  }

  public boolean usesSelectedRepository() {
    // This is a boolean query, separate from getSelectedRepository, which returns the repository
    // as a string.
    return packagerEngine.Component2_usesSelectedRepository(swigCPtr);
  }
}
