/*
 * Holds the settings for a hardware platform export as a plain mutable model and reports edits to
 * registered java.beans PropertyChangeListener objects. Nested enums give the allowed platform
 * types, flash interfaces, export flows, platform states and output types, and each has a lookup
 * helper that turns a string back into a constant. Most setters store the new value first and then
 * pass the old and new values to firePropertyChange. That method drops unchanged non-null values
 * and otherwise sends one PropertyChangeEvent to each listener in registration order. Two lists of
 * ConstraintFile entries are kept privately and handed out only as copies; their change events
 * carry no values, so listeners must read the lists again.
 */
package ui.dlg.project.platformexport;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;

/**
 * There is no validation across fields: every setter changes only its own field, so rules that
 * link fields, such as platform type against platform state, are left to callers.
 */
public class ExportHwPlatformModel {

  /**
   * A LinkedHashSet ignores a listener that is added twice and keeps registration order, which is
   * the order in which firePropertyChange notifies listeners.
   */
  private Collection<PropertyChangeListener> listeners = new LinkedHashSet<PropertyChangeListener>();

  /**
   * The platform type stored in platformType and tested by isFixedPlatform and
   * isExpandablePlatform.
   */
  public static enum PlatformType {
    FIXED, EXPANDABLE;
    /**
     * Enum.valueOf needs the exact constant name: "FIXED" gives FIXED, while "fixed" or an unknown
     * name throws IllegalArgumentException, and null throws NullPointerException.
     */
    public static PlatformType fromName(String value) {
      return valueOf(PlatformType.class, value);
    }
  }
  /**
   * Each constant's interface name is its constant name, so these strings are the values that
   * flashInterfaceType is meant to hold.
   */
  public static enum FlashType {
    SMAPx8, SMAPx16, SMAPx32, SERIALx1, SPIx1, SPIx2, SPIx4, SPIx8, BPIx8, BPIx16;
    /**
     * Exact and case-sensitive, like PlatformType.fromName; an unknown name throws instead of
     * falling back.
     */
    public static FlashType fromExactName(String value) {
      return valueOf(FlashType.class, value);
    }
    /**
     * A linear, case-insensitive search over the constants: "spix4" gives SPIx4, and any unmatched
     * string gives SMAPx8, the same value flashInterfaceType starts with. A null value throws
     * NullPointerException at equalsIgnoreCase.
     */
    public static FlashType fromNameIgnoreCase(String value) {
      for(FlashType t : FlashType.values()) {
        if(value.equalsIgnoreCase(t.name())) {
          return t;
        }
      }
      return SMAPx8;
    }
    /**
     * Package-private; it returns a new list of interface names in declaration order, starting
     * "SMAPx8", "SMAPx16", and holding ten entries in all.
     */
    static List<String> listInterfaceNames() {
      List<String> list = new ArrayList<>();
      for(FlashType t : FlashType.values()) {
        list.add(t.getInterfaceName());
      }
      return list;
    }
    /**
     * It returns name() unchanged, so fromExactName(getInterfaceName()) always gives back the same
     * constant.
     */
    public String getInterfaceName() {
      return this.name();
    }
  }
  public static enum ExportFlow {
    HARDWARE, EMULATION, HARDWARE_AND_EMULATION;
    /**
     * Case-sensitive valueOf lookup; "HARDWARE_AND_EMULATION" is matched, while "hardware" throws
     * IllegalArgumentException.
     */
    public static ExportFlow fromExactName(String value) {
      return valueOf(ExportFlow.class, value);
    }
  }
  /**
   * Each constant carries two spellings: the Java constant name and a separate tcl string that is
   * read through getTclName.
   */
  public static enum PlatformState {
    PRE_SYNTH("pre_synth"), POST_SYNTH("post_synth"), POST_IMPL("impl");
    private final String tcl;
    /**
     * This matches the constant name, such as "POST_IMPL", and not the tcl string "impl". Unknown
     * names throw.
     */
    public static PlatformState fromExactName(String value) {
      return valueOf(PlatformState.class, value);
    }
    PlatformState(String tcl) {
      this.tcl = tcl;
    }
    /**
     * This matches the tcl string, not the constant name. For example, "IMPL" gives POST_IMPL, but
     * "POST_IMPL" matches no tcl string and so falls back to PRE_SYNTH. A null name throws
     * NullPointerException.
     */
    public static PlatformState fromNameIgnoreCase(String name) {
      for(PlatformState s : PlatformState.values()) {
        if(name.equalsIgnoreCase(s.getTclName())) {
          return s;
        }
      }
      return PRE_SYNTH;
    }
    public String getTclName() {
      return this.tcl;
    }
  }
  /**
   * The outputType field starts at SD_CARD, even though fromNameIgnoreCase falls back to XCLBIN.
   */
  public static enum OutputType {
    SD_CARD, XCLBIN, QSPI;
    public static OutputType fromExactName(String value) {
      return valueOf(OutputType.class, value);
    }
    /**
     * Case-insensitive search over the constant names: "qspi" gives QSPI, and anything unmatched
     * gives XCLBIN. A null value throws NullPointerException.
     */
    public static OutputType fromNameIgnoreCase(String value) {
      for(OutputType t : OutputType.values()) {
        if(value.equalsIgnoreCase(t.name())) {
          return t;
        }
      }
      return XCLBIN;
    }
    /**
     * The constant name in lower case, for example SD_CARD gives "sd_card"; fromNameIgnoreCase
     * accepts this form again.
     */
    public String getLowerName() {
      return this.name().toLowerCase();
    }
  }

  /**
   * A mutable holder with no listener support. Instances are stored by reference in the model's
   * lists, so changing one through its setters updates the model without firing any event.
   */
  static class ConstraintFile {
    private String path;
    private boolean earlyProcessing;
    private boolean usedInSynth;
    private boolean usedInImpl;

    /**
     * Stores the arguments as given. The path is not checked, and the three flags are independent
     * of each other and of the list the entry is put in.
     */
    public ConstraintFile(String path, boolean earlyProcessing, boolean usedInSynth, boolean usedInImpl) {
      this.path = path;
      this.earlyProcessing = earlyProcessing;
      this.usedInSynth = usedInSynth;
      this.usedInImpl = usedInImpl;
    }

    public String getPath() {
      return this.path;
    }
    public void setPath(String path) {
      this.path = path;
    }

    public boolean isEarlyProcessing() {
      return this.earlyProcessing;
    }
    public void setEarlyProcessing(boolean earlyProcessing) {
      this.earlyProcessing = earlyProcessing;
    }

    public boolean isUsedInSynth() {
      return this.usedInSynth;
    }
    public void setUsedInSynth(boolean usedInSynth) {
      this.usedInSynth = usedInSynth;
    }

    public boolean isUsedInImpl() {
      return this.usedInImpl;
    }
    public void setUsedInImpl(boolean usedInImpl) {
      this.usedInImpl = usedInImpl;
    }
  }

  /**
   * These three flags are reported to listeners by their setters; they start false.
   */
  private boolean platformUsesDeviceImage        = false;
  private boolean projectHasBitstream            = false;
  private boolean staleBitstream                 = false;
  /**
   * Unlike almost every other field, these two flags have setters that fire no event, so listeners
   * never learn when they change.
   */
  private boolean currentDesignSynthesized       = false;
  private boolean currentDesignImplemented       = false;
  /**
   * Starting values: EMULATION flow, FIXED type and PRE_SYNTH state. Listeners registered later
   * receive no event for these, only for later changes.
   */
  private ExportFlow exportFlow                  = ExportFlow.EMULATION;
  private PlatformType platformType              = PlatformType.FIXED;
  private PlatformState platformState            = PlatformState.PRE_SYNTH;
  private boolean includeBitstream               = false;
  private String xsaFilename                     = "";
  private String exportPath                      = "";
  /**
   * These four flags start with only embedded set. Each setter changes just its own flag, so the
   * model itself does not keep them mutually exclusive.
   */
  private boolean embedded                       = true;
  private boolean datacenter                     = false;
  private boolean externalHost                   = false;
  private boolean serverManaged                  = false;
  private OutputType outputType                  = OutputType.SD_CARD;
  private boolean dfx                            = false;
  private String dynamicRegionPath               = "";
  private String name                            = "";
  private String vendor                          = "";
  private String board                           = "";
  private String version                         = "";
  private String description                     = "";
  private String hardwareXsaPath                 = "";
  private String emulationXsaPath                = "";
  /**
   * The only owned collections. They are replaced or extended through the methods below and
   * exposed only as shallow copies.
   */
  private List<ConstraintFile> synthConstraintFiles = new ArrayList<>();
  private List<ConstraintFile> implConstraintFiles = new ArrayList<>();

  /**
   * Stored as a free-form string whose first value is "SMAPx8"; it is not tied to the FlashType
   * enum after construction.
   */
  private String flashInterfaceType              = FlashType.SMAPx8.getInterfaceName();
  private String flashOffsetAddress              = "";
  private String flashSize                       = "";
  private String tclInitPreHook                  = "";
  private String tclInitPostHook                 = "";
  private String tclOptPreHook                   = "";
  private String tclOptPostHook                  = "";
  private String tclPowerOptPreHook              = "";
  /**
   * Unlike the other hook strings, this one has no initializer and starts as null, so its first
   * non-null set fires with a null old value.
   */
  private String tclPowerOptPostHook;
  private String tclPlacePreHook                 = "";
  private String tclPlacePostHook                = "";
  private String tclPostPlacePowerOptPreHook     = "";
  private String tclPostPlacePowerOptPostHook    = "";
  private String tclPhysOptPreHook               = "";
  private String tclPhysOptPostHook              = "";
  private String tclRoutePreHook                 = "";
  private String tclRoutePostHook                = "";
  private String tclPostRoutePhysOptPreHook      = "";
  private String tclPostRoutePhysOptPostHook     = "";
  private String tclSysLinkPreHook               = "";
  private String tclSysLinkPostHook              = "";
  /**
   * The rom fields have no initializers: the strings start as null and the booleans as false, so
   * the getters return null until a setter runs.
   */
  private String romCdmaBaseAddress0;
  private String romCdmaBaseAddress1;
  private String romCdmaBaseAddress2;
  private String romCdmaBaseAddress3;
  private boolean romAuroraLink;
  private boolean romBoardMgmt;
  private boolean romScheduler;
  private boolean romClockThrottling;
  private String romDebugType;
  private boolean romPassthruTrans;
  private boolean romPeerToPeer;
  private String romPromType;
  private String romMaxPowerLimit;
  private String romMaxTempLimit;

  public void setPlatformUsesDeviceImage(boolean platformUsesDeviceImage) {
    // The old value is boxed so that firePropertyChange can compare it with Objects.equals.
    // Setting true when the field is already true fires nothing.
    Boolean oldValue = this.platformUsesDeviceImage;
    this.platformUsesDeviceImage = platformUsesDeviceImage;
    firePropertyChange("platformUsesDeviceImage", oldValue, platformUsesDeviceImage);
  }

  public boolean getPlatformUsesDeviceImage() {
    return this.platformUsesDeviceImage;
  }

  public void setProjectHasBitstream(boolean projectHasBitstream) {
    Boolean oldValue = this.projectHasBitstream;
    this.projectHasBitstream = projectHasBitstream;
    firePropertyChange("projectHasBitstream", oldValue, projectHasBitstream);
  }

  public boolean getProjectHasBitstream() {
    return this.projectHasBitstream;
  }

  public void setStaleBitstream(boolean staleBitstream) {
    Boolean oldValue = this.staleBitstream;
    this.staleBitstream = staleBitstream;
    firePropertyChange("staleBitstream", oldValue, staleBitstream);
  }

  public boolean getStaleBitstream() {
    return this.staleBitstream;
  }

  /**
   * It reflects only the value last passed to setCurrentDesignSynthesized; the model never works
   * this out itself.
   */
  public boolean isCurrentDesignSynthesized() {
    return this.currentDesignSynthesized;
  }
  /**
   * No firePropertyChange call, so components that depend on this flag must read it again instead
   * of waiting for an event.
   */
  public void setCurrentDesignSynthesized(boolean synth) {
    this.currentDesignSynthesized = synth;
  }

  public boolean isCurrentDesignImplemented() {
    return this.currentDesignImplemented;
  }
  public void setCurrentDesignImplemented(boolean impl) {
    this.currentDesignImplemented = impl;
  }

  public PlatformType getPlatformType() {
    return this.platformType;
  }
  /**
   * Passing null stores null and always fires; after that, isFixedPlatform and
   * isExpandablePlatform both return false.
   */
  public void setPlatformType(PlatformType platformType) {
    PlatformType oldPlatformType = this.platformType;
    this.platformType = platformType;
    firePropertyChange("platformType", oldPlatformType, platformType);
  }
  /**
   * Identity comparison on the enum; it is false when platformType is null.
   */
  public boolean isFixedPlatform() {
    return this.platformType == PlatformType.FIXED;
  }
  public boolean isExpandablePlatform() {
    return this.platformType == PlatformType.EXPANDABLE;
  }

  public PlatformState getPlatformState() {
    return this.platformState;
  }
  public void setPlatformState(PlatformState platformState) {
    PlatformState oldPlatformState = this.platformState;
    this.platformState = platformState;
    firePropertyChange("platformState", oldPlatformState, platformState);
  }
  /**
   * At most one of these three predicates is true, and none is true when platformState is null.
   */
  public boolean isPostImpl() {
    return this.platformState == PlatformState.POST_IMPL;
  }
  public boolean isPostSynth() {
    return this.platformState == PlatformState.POST_SYNTH;
  }
  public boolean isPreSynth() {
    return this.platformState == PlatformState.PRE_SYNTH;
  }

  public boolean getIncludeBitstream() {
    return this.includeBitstream;
  }
  /**
   * Fires only when the flag actually flips, for example from false to true; it is not checked
   * against projectHasBitstream or staleBitstream.
   */
  public void setIncludeBitstream(boolean includeBitstream) {
    Boolean oldValue = this.includeBitstream;
    this.includeBitstream = includeBitstream;
    firePropertyChange("includeBitstream", oldValue, includeBitstream);
  }

  public String getXsaFilename() {
    return this.xsaFilename;
  }
  /**
   * A null filename is stored and always fires, but getExportFilePath would then build the name
   * "null.xsa".
   */
  public void setXsaFilename(String xsaFilename) {
    String oldXsaFilename = this.xsaFilename;
    this.xsaFilename = xsaFilename;
    firePropertyChange("xsaFilename", oldXsaFilename, xsaFilename);
  }
  public String getExportPath() {
    return this.exportPath;
  }
  public void setExportPath(String exportPath) {
    String oldExportPath = this.exportPath;
    this.exportPath = exportPath;
    firePropertyChange("exportPath", oldExportPath, exportPath);
  }
  /**
   * Built on each call from the current fields, with ".xsa" always appended. For example,
   * exportPath "/tmp/out" with xsaFilename "base" gives /tmp/out/base.xsa, so the filename is
   * expected without the extension.
   */
  public File getExportFilePath() {
    return new File(exportPath, xsaFilename + ".xsa");
  }

  public ExportFlow getExportFlow() {
    return this.exportFlow;
  }
  /**
   * Identity comparison, so isExportFlow(null) is true only when the field itself has been set to
   * null.
   */
  public boolean isExportFlow(ExportFlow exportFlow) {
    return this.exportFlow == exportFlow;
  }
  public void setExportFlow(ExportFlow exportFlow) {
    ExportFlow oldExportFlow = this.exportFlow;
    this.exportFlow = exportFlow;
    firePropertyChange("exportFlow", oldExportFlow, exportFlow);
  }

  public String getHardwareXsaPath() {
    return this.hardwareXsaPath;
  }
  /**
   * Stores the path string as given, with no check against the file system or against exportFlow.
   */
  public void setHardwareXsaPath(String hardwarePath) {
    String oldHardwareXsaPath = this.hardwareXsaPath;
    this.hardwareXsaPath = hardwarePath;
    firePropertyChange("hardwareXsaPath", oldHardwareXsaPath, hardwarePath);
  }

  public String getEmulationXsaPath() {
    return this.emulationXsaPath;
  }
  /**
   * Held separately from hardwareXsaPath, so both paths keep their values when exportFlow changes.
   */
  public void setEmulationXsaPath(String emulationPath) {
    String oldEmulationXsaPath = this.emulationXsaPath;
    this.emulationXsaPath = emulationPath;
    firePropertyChange("emulationXsaPath", oldEmulationXsaPath, emulationPath);
  }

  public boolean isEmbedded() {
    return embedded;
  }

  /**
   * This uses a primitive old value that autoboxes when passed, so the equality check behaves the
   * same as in the Boolean-based setters.
   */
  public void setEmbedded(boolean embedded) {
    boolean oldEmbedded = this.embedded;
    this.embedded = embedded;
    firePropertyChange("embedded", oldEmbedded, embedded);
  }

  public boolean isDatacenter() {
    return datacenter;
  }

  public void setDatacenter(boolean datacenter) {
    boolean oldDatacenter = this.datacenter;
    this.datacenter = datacenter;
    firePropertyChange("datacenter", oldDatacenter, datacenter);
  }

  public boolean isExternalHost() {
    return externalHost;
  }

  public void setExternalHost(boolean externalHost) {
    boolean oldExternalHost = this.externalHost;
    this.externalHost = externalHost;
    firePropertyChange("externalHost", oldExternalHost, externalHost);
  }

  public boolean isServerManaged() {
    return serverManaged;
  }

  public void setServerManaged(boolean serverManaged) {
    boolean oldServerManaged = this.serverManaged;
    this.serverManaged = serverManaged;
    firePropertyChange("serverManaged", oldServerManaged, serverManaged);
  }

  public OutputType getOutputType() {
    return outputType;
  }

  /**
   * A null output type always fires, because firePropertyChange skips the equality check when the
   * new value is null.
   */
  public void setOutputType(OutputType outputType) {
    OutputType oldOutputType = this.outputType;
    this.outputType = outputType;
    firePropertyChange("outputType", oldOutputType, outputType);
  }

  public boolean isDfx() {
    return this.dfx;
  }
  /**
   * Independent of dynamicRegionPath: turning the flag off leaves the stored path unchanged.
   */
  public void setDfx(boolean dfx) {
    Boolean oldValue = this.dfx;
    this.dfx = dfx;
    firePropertyChange("dfx", oldValue, dfx);
  }
  public String getDynamicRegionPath() {
    return this.dynamicRegionPath;
  }
  /**
   * For this and the descriptive string setters below, setting identical text fires nothing, while
   * setting null always fires.
   */
  public void setDynamicRegionPath(String dynamicRegionPath) {
    String oldDynamicRegionPath = this.dynamicRegionPath;
    this.dynamicRegionPath = dynamicRegionPath;
    firePropertyChange("dynamicRegionPath", oldDynamicRegionPath, dynamicRegionPath);
  }
  public String getName() {
    return this.name;
  }
  public void setName(String name) {
    String oldName = this.name;
    this.name = name;
    firePropertyChange("name", oldName, name);
  }
  public String getVendor() {
    return this.vendor;
  }
  public void setVendor(String vendor) {
    String oldVendor = this.vendor;
    this.vendor = vendor;
    firePropertyChange("vendor", oldVendor, vendor);
  }
  public String getBoard() {
    return this.board;
  }
  public void setBoard(String board) {
    String oldBoard = this.board;
    this.board = board;
    firePropertyChange("board", oldBoard, board);
  }
  public String getVersion() {
    return this.version;
  }
  public void setVersion(String version) {
    String oldVersion = this.version;
    this.version = version;
    firePropertyChange("version", oldVersion, version);
  }
  public String getDescription() {
    return this.description;
  }
  public void setDescription(String description) {
    String oldDescription = this.description;
    this.description = description;
    firePropertyChange("description", oldDescription, description);
  }
  /**
   * The current entries are cleared before the new ones are copied in, so the new list replaces
   * the old one. Passing a list from getSynthConstraintFiles works because it is a copy and not
   * the list being cleared.
   */
  public void setSynthConstraintFiles(List<ConstraintFile> list) {
    synthConstraintFiles.clear();
    synthConstraintFiles.addAll(list);
    // Null old and new values skip the equality check, so every replacement fires even if the
    // contents are unchanged; listeners must call the getter to see the entries.
    firePropertyChange("synthConstraintFiles", null, null);
  }
  /**
   * Appends without checking for duplicates, so adding the same path twice gives two entries. The
   * usedInSynth and usedInImpl flags are stored as given, whichever list the entry goes to.
   */
  public void addSynthConstraintFile(String path, boolean earlyProcessing, boolean usedInSynth, boolean usedInImpl) {
    ConstraintFile file = new ConstraintFile(path, earlyProcessing, usedInSynth, usedInImpl);
    synthConstraintFiles.add(file);
    firePropertyChange("synthConstraintFiles", null, null);
  }
  /**
   * A new ArrayList each call: adding to or removing from it does not affect the model, but its
   * ConstraintFile elements are shared with the model.
   */
  public List<ConstraintFile> getSynthConstraintFiles() {
    return new ArrayList<>(synthConstraintFiles);
  }
  /**
   * Same replace-then-notify steps as setSynthConstraintFiles, acting on the implementation list,
   * which is kept apart from the synthesis list.
   */
  public void setImplConstraintFiles(List<ConstraintFile> list) {
    implConstraintFiles.clear();
    implConstraintFiles.addAll(list);
    firePropertyChange("implConstraintFiles", null, null);
  }
  /**
   * Fires on every call, because list events always carry null values.
   */
  public void addImplConstraintFile(String path, boolean earlyProcessing, boolean usedInSynth, boolean usedInImpl) {
    ConstraintFile file = new ConstraintFile(path, earlyProcessing, usedInSynth, usedInImpl);
    implConstraintFiles.add(file);
    firePropertyChange("implConstraintFiles", null, null);
  }
  /**
   * A shallow copy, so entries changed through ConstraintFile setters still change the model's
   * list.
   */
  public List<ConstraintFile> getImplConstraintFiles() {
    return new ArrayList<>(implConstraintFiles);
  }
  public String getFlashInterfaceType() {
    return this.flashInterfaceType;
  }
  /**
   * Any string is accepted; FlashType.fromNameIgnoreCase can turn a stored value back into a
   * constant, falling back to SMAPx8.
   */
  public void setFlashInterfaceType(String flashInterfaceType) {
    String oldFlashInterfaceType = this.flashInterfaceType;
    this.flashInterfaceType = flashInterfaceType;
    firePropertyChange("flashInterfaceType", oldFlashInterfaceType, flashInterfaceType);
  }
  public String getFlashOffsetAddress() {
    return this.flashOffsetAddress;
  }
  /**
   * Kept as raw text; no parsing or range check happens here, so malformed numbers stay as they
   * are until some consumer reads them.
   */
  public void setFlashOffsetAddress(String flashOffsetAddress) {
    String oldFlashOffsetAddress = this.flashOffsetAddress;
    this.flashOffsetAddress = flashOffsetAddress;
    firePropertyChange("flashOffsetAddress", oldFlashOffsetAddress, flashOffsetAddress);
  }
  public String getFlashSize() {
    return this.flashSize;
  }
  public void setFlashSize(String flashSize) {
    String oldFlashSize = this.flashSize;
    this.flashSize = flashSize;
    firePropertyChange("flashSize", oldFlashSize, flashSize);
  }
  public String getTclInitPreHook() {
    return this.tclInitPreHook;
  }
  /**
   * Each tcl hook pair below follows the same pattern: the text is stored as given, and a change
   * event fires unless the new text equals the old.
   */
  public void setTclInitPreHook(String tclInitPreHook) {
    String oldTclInitPreHook = this.tclInitPreHook;
    this.tclInitPreHook = tclInitPreHook;
    firePropertyChange("tclInitPreHook", oldTclInitPreHook, tclInitPreHook);
  }
  public String getTclInitPostHook() {
    return this.tclInitPostHook;
  }
  public void setTclInitPostHook(String tclInitPostHook) {
    String oldTclInitPostHook = this.tclInitPostHook;
    this.tclInitPostHook = tclInitPostHook;
    firePropertyChange("tclInitPostHook", oldTclInitPostHook, tclInitPostHook);
  }
  public String getTclOptPreHook() {
    return this.tclOptPreHook;
  }
  public void setTclOptPreHook(String tclOptPreHook) {
    String oldTclOptPreHook = this.tclOptPreHook;
    this.tclOptPreHook = tclOptPreHook;
    firePropertyChange("tclOptPreHook", oldTclOptPreHook, tclOptPreHook);
  }
  public String getTclOptPostHook() {
    return this.tclOptPostHook;
  }
  public void setTclOptPostHook(String tclOptPostHook) {
    String oldTclOptPostHook = this.tclOptPostHook;
    this.tclOptPostHook = tclOptPostHook;
    firePropertyChange("tclOptPostHook", oldTclOptPostHook, tclOptPostHook);
  }
  public String getTclPlacePreHook() {
    return this.tclPlacePreHook;
  }
  public void setTclPlacePreHook(String tclPlacePreHook) {
    String oldTclPlacePreHook = this.tclPlacePreHook;
    this.tclPlacePreHook = tclPlacePreHook;
    firePropertyChange("tclPlacePreHook", oldTclPlacePreHook, tclPlacePreHook);
  }
  public String getTclPlacePostHook() {
    return this.tclPlacePostHook;
  }
  public void setTclPlacePostHook(String tclPlacePostHook) {
    String oldTclPlacePostHook = this.tclPlacePostHook;
    this.tclPlacePostHook = tclPlacePostHook;
    firePropertyChange("tclPlacePostHook", oldTclPlacePostHook, tclPlacePostHook);
  }
  public String getTclRoutePreHook() {
    return this.tclRoutePreHook;
  }
  public void setTclRoutePreHook(String tclRoutePreHook) {
    String oldTclRoutePreHook = this.tclRoutePreHook;
    this.tclRoutePreHook = tclRoutePreHook;
    firePropertyChange("tclRoutePreHook", oldTclRoutePreHook, tclRoutePreHook);
  }
  public String getTclRoutePostHook() {
    return this.tclRoutePostHook;
  }
  public void setTclRoutePostHook(String tclRoutePostHook) {
    String oldTclRoutePostHook = this.tclRoutePostHook;
    this.tclRoutePostHook = tclRoutePostHook;
    firePropertyChange("tclRoutePostHook", oldTclRoutePostHook, tclRoutePostHook);
  }
  /**
   * Its companion post hook starts as null rather than empty, so code that reads both hooks must
   * handle null for that one.
   */
  public void setTclPowerOptPreHook(String tclPowerOptPreHook) {
    String oldTclPowerOptPreHook = this.tclPowerOptPreHook;
    this.tclPowerOptPreHook = tclPowerOptPreHook;
    firePropertyChange("tclPowerOptPreHook", oldTclPowerOptPreHook, tclPowerOptPreHook);
  }
  public String getTclPowerOptPreHook() {
    return this.tclPowerOptPreHook;
  }
  public void setTclPowerOptPostHook(String tclPowerOptPostHook) {
    String oldTclPowerOptPostHook = this.tclPowerOptPostHook;
    this.tclPowerOptPostHook = tclPowerOptPostHook;
    firePropertyChange("tclPowerOptPostHook", oldTclPowerOptPostHook, tclPowerOptPostHook);
  }
  public String getTclPowerOptPostHook() {
    return this.tclPowerOptPostHook;
  }
  public void setTclPostPlacePowerOptPreHook(String tclPostPlacePowerOptPreHook) {
    String oldTclPostPlacePowerOptPreHook = this.tclPostPlacePowerOptPreHook;
    this.tclPostPlacePowerOptPreHook = tclPostPlacePowerOptPreHook;
    firePropertyChange("tclPostPlacePowerOptPreHook", oldTclPostPlacePowerOptPreHook, tclPostPlacePowerOptPreHook);
  }
  public String getTclPostPlacePowerOptPreHook() {
    return this.tclPostPlacePowerOptPreHook;
  }
  public void setTclPostPlacePowerOptPostHook(String tclPostPlacePowerOptPostHook) {
    String oldTclPostPlacePowerOptPostHook = this.tclPostPlacePowerOptPostHook;
    this.tclPostPlacePowerOptPostHook = tclPostPlacePowerOptPostHook;
    firePropertyChange("tclPostPlacePowerOptPostHook", oldTclPostPlacePowerOptPostHook, tclPostPlacePowerOptPostHook);
  }
  public String getTclPostPlacePowerOptPostHook() {
    return this.tclPostPlacePowerOptPostHook;
  }
  public void setTclPhysOptPreHook(String tclPhysOptPreHook) {
    String oldTclPhysOptPreHook = this.tclPhysOptPreHook;
    this.tclPhysOptPreHook = tclPhysOptPreHook;
    firePropertyChange("tclPhysOptPreHook", oldTclPhysOptPreHook, tclPhysOptPreHook);
  }
  public String getTclPhysOptPreHook() {
    return this.tclPhysOptPreHook;
  }
  public void setTclPhysOptPostHook(String tclPhysOptPostHook) {
    String oldTclPhysOptPostHook = this.tclPhysOptPostHook;
    this.tclPhysOptPostHook = tclPhysOptPostHook;
    firePropertyChange("tclPhysOptPostHook", oldTclPhysOptPostHook, tclPhysOptPostHook);
  }
  public String getTclPhysOptPostHook() {
    return this.tclPhysOptPostHook;
  }
  public void setTclPostRoutePhysOptPreHook(String tclPostRoutePhysOptPreHook) {
    String oldTclPostRoutePhysOptPreHook = this.tclPostRoutePhysOptPreHook;
    this.tclPostRoutePhysOptPreHook = tclPostRoutePhysOptPreHook;
    firePropertyChange("tclPostRoutePhysOptPreHook", oldTclPostRoutePhysOptPreHook, tclPostRoutePhysOptPreHook);
  }
  public String getTclPostRoutePhysOptPreHook() {
    return this.tclPostRoutePhysOptPreHook;
  }
  public void setTclPostRoutePhysOptPostHook(String tclPostRoutePhysOptPostHook) {
    String oldTclPostRoutePhysOptPostHook = this.tclPostRoutePhysOptPostHook;
    this.tclPostRoutePhysOptPostHook = tclPostRoutePhysOptPostHook;
    firePropertyChange("tclPostRoutePhysOptPostHook", oldTclPostRoutePhysOptPostHook, tclPostRoutePhysOptPostHook);
  }
  public String getTclPostRoutePhysOptPostHook() {
    return this.tclPostRoutePhysOptPostHook;
  }
  public void setTclSysLinkPreHook(String tclSysLinkPreHook) {
    String oldTclSysLinkPreHook = this.tclSysLinkPreHook;
    this.tclSysLinkPreHook = tclSysLinkPreHook;
    firePropertyChange("tclSysLinkPreHook", oldTclSysLinkPreHook, tclSysLinkPreHook);
  }
  public String getTclSysLinkPreHook() {
    return this.tclSysLinkPreHook;
  }
  public void setTclSysLinkPostHook(String tclSysLinkPostHook) {
    String oldTclSysLinkPostHook = this.tclSysLinkPostHook;
    this.tclSysLinkPostHook = tclSysLinkPostHook;
    firePropertyChange("tclSysLinkPostHook", oldTclSysLinkPostHook, tclSysLinkPostHook);
  }
  public String getTclSysLinkPostHook() {
    return this.tclSysLinkPostHook;
  }
  /**
   * The four base-address strings are independent slots, numbered 0 to 3, and all start as null.
   */
  public String getRomCdmaBaseAddress0() {
    return this.romCdmaBaseAddress0;
  }
  public void setRomCdmaBaseAddress0(String romCdmaBaseAddress0) {
    String oldValue = this.romCdmaBaseAddress0;
    this.romCdmaBaseAddress0 = romCdmaBaseAddress0;
    firePropertyChange("romCdmaBaseAddress0", oldValue, romCdmaBaseAddress0);
  }
  public String getRomCdmaBaseAddress1() {
    return this.romCdmaBaseAddress1;
  }
  public void setRomCdmaBaseAddress1(String romCdmaBaseAddress1) {
    String oldValue = this.romCdmaBaseAddress1;
    this.romCdmaBaseAddress1 = romCdmaBaseAddress1;
    firePropertyChange("romCdmaBaseAddress1", oldValue, romCdmaBaseAddress1);
  }
  public String getRomCdmaBaseAddress2() {
    return this.romCdmaBaseAddress2;
  }
  public void setRomCdmaBaseAddress2(String romCdmaBaseAddress2) {
    String oldValue = this.romCdmaBaseAddress2;
    this.romCdmaBaseAddress2 = romCdmaBaseAddress2;
    firePropertyChange("romCdmaBaseAddress2", oldValue, romCdmaBaseAddress2);
  }
  public String getRomCdmaBaseAddress3() {
    return this.romCdmaBaseAddress3;
  }
  public void setRomCdmaBaseAddress3(String romCdmaBaseAddress3) {
    String oldValue = this.romCdmaBaseAddress3;
    this.romCdmaBaseAddress3 = romCdmaBaseAddress3;
    firePropertyChange("romCdmaBaseAddress3", oldValue, romCdmaBaseAddress3);
  }
  /**
   * The rom boolean flags start false; a first set to false fires nothing because the values are
   * equal.
   */
  public boolean isRomAuroraLink() {
    return this.romAuroraLink;
  }
  public void setRomAuroraLink(boolean romAuroraLink) {
    boolean oldValue = this.romAuroraLink;
    this.romAuroraLink = romAuroraLink;
    firePropertyChange("romAuroraLink", oldValue, romAuroraLink);
  }
  public boolean isRomBoardMgmt() {
    return this.romBoardMgmt;
  }
  public void setRomBoardMgmt(boolean romBoardMgmt) {
    boolean oldValue = this.romBoardMgmt;
    this.romBoardMgmt = romBoardMgmt;
    firePropertyChange("romBoardMgmt", oldValue, romBoardMgmt);
  }
  public boolean isRomScheduler() {
    return this.romScheduler;
  }
  public void setRomScheduler(boolean romScheduler) {
    boolean oldValue = this.romScheduler;
    this.romScheduler = romScheduler;
    firePropertyChange("romScheduler", oldValue, romScheduler);
  }
  public boolean isRomClockThrottling() {
    return this.romClockThrottling;
  }
  public void setRomClockThrottling(boolean romClockThrottling) {
    boolean oldValue = this.romClockThrottling;
    this.romClockThrottling = romClockThrottling;
    firePropertyChange("romClockThrottling", oldValue, romClockThrottling);
  }
  public String getRomDebugType() {
    return this.romDebugType;
  }
  /**
   * The rom string fields share the null-start rule: setting null when the field already holds
   * null still fires, because null new values skip the check.
   */
  public void setRomDebugType(String romDebugType) {
    String oldValue = this.romDebugType;
    this.romDebugType = romDebugType;
    firePropertyChange("romDebugType", oldValue, romDebugType);
  }
  public boolean isRomPassthruTrans() {
    return this.romPassthruTrans;
  }
  public void setRomPassthruTrans(boolean romPassthruTrans) {
    boolean oldValue = this.romPassthruTrans;
    this.romPassthruTrans = romPassthruTrans;
    firePropertyChange("romPassthruTrans", oldValue, romPassthruTrans);
  }
  public boolean isRomPeerToPeer() {
    return this.romPeerToPeer;
  }
  public void setRomPeerToPeer(boolean romPeerToPeer) {
    boolean oldValue = this.romPeerToPeer;
    this.romPeerToPeer = romPeerToPeer;
    firePropertyChange("romPeerToPeer", oldValue, romPeerToPeer);
  }
  public String getRomPromType() {
    return this.romPromType;
  }
  public void setRomPromType(String romPromType) {
    String oldValue = this.romPromType;
    this.romPromType = romPromType;
    firePropertyChange("romPromType", oldValue, romPromType);
  }
  public String getRomMaxPowerLimit() {
    return this.romMaxPowerLimit;
  }
  public void setRomMaxPowerLimit(String romMaxPowerLimit) {
    String oldValue = this.romMaxPowerLimit;
    this.romMaxPowerLimit = romMaxPowerLimit;
    firePropertyChange("romMaxPowerLimit", oldValue, romMaxPowerLimit);
  }
  public String getRomMaxTempLimit() {
    return this.romMaxTempLimit;
  }
  public void setRomMaxTempLimit(String romMaxTempLimit) {
    String oldValue = this.romMaxTempLimit;
    this.romMaxTempLimit = romMaxTempLimit;
    firePropertyChange("romMaxTempLimit", oldValue, romMaxTempLimit);
  }

  /**
   * Null listeners are ignored here. Because a set is used, adding a listener that is already
   * registered changes nothing, and it is still notified only once.
   */
  public void addChangeListener(PropertyChangeListener listener) {
    if(listener != null) {
      listeners.add(listener);
    }
  }
  /**
   * Removing a listener that was never added, or null, leaves the set unchanged.
   */
  public void removeChangeListener(PropertyChangeListener listener) {
    listeners.remove(listener);
  }

  // A null new value always fires; otherwise only actual changes are reported.
  private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    // Objects.equals treats a null old value as different from any non-null new value, so the
    // first set of a null-start field, such as romPromType, always fires.
    if(newValue != null) {
      if(Objects.equals(oldValue, newValue)) {
        return;
      }
    }
    // The event is built after the caller has already assigned the field, so a listener that reads
    // the model's getters sees the new value.
    PropertyChangeEvent event = new PropertyChangeEvent(this, propertyName, oldValue, newValue);
    // Listeners run in registration order on the calling thread. An exception from one stops the
    // rest, and a listener that adds or removes listeners during this loop makes the iteration
    // throw ConcurrentModificationException.
    for(PropertyChangeListener listener : listeners) {
      listener.propertyChange(event);
    }
  }
}
