/*
 * Bridges the simulation views to a native simulation executive. Each instance wraps a native
 * object created in the constructor and forwards most calls to static functions on simulationi,
 * passing the inherited handle first. Queries return either plain values or encoded strings, which
 * are parsed into protobuf messages for menus, trees, call stacks, force settings and preferences.
 * Commands that change the running simulation first make the owning project current, and each
 * ...ByName method resolves a name to an object handle with getSimulationObject and checks the
 * matching can... method before acting. Java-side state is small: titles, focus position, the last
 * raw data per tree kind and a map of local column values, which cleanup drops along with the
 * parent view.
 */
package ui.views.simulation2;

import com.google.protobuf.Message;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.ProjectCommands;
import ui.data.common.OwnedWrapper;
import ui.data.common.filter.IndexSet;
import ui.data.common.lists.IdList;
import ui.data.common.filter.StringList;
import ui.data.common.codec.MessageCodec;
import ui.data.simulation.executive.protobuf.RSDDialogs;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.data.simulation.executive.protobuf.RSDPrefs;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.utils.check.FileUtils3;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.mapping.SimTypeMapping;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveformmenu.WaveformMenuBuilder;
import ui.views.simulator.executive.simulationi;
import ui.views.waveform.config.WaveformUtils;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.views.waveform.executive.protobuf.WVTree;
import ui.views.editor.CodeView;
import ui.e.icon.Icons;

/**
 * Java wrapper around the native SimulationExecutive.
 */
public final class SimulationExecutive extends OwnedWrapper {
  /**
   * Held only on the Java side through setWindowTitle and getWindowTitle; it is never sent to the
   * native executive.
   */
  private String windowTitle = "";
  /**
   * Tree window model stored as given by setTreeWindowModel and returned unchanged by
   * getTreeWindowModel.
   */
  private Icons treeWindowModel;
  /**
   * Index stored by setTreeWindowIndex; it is -1 until a caller sets one.
   */
  private int treeWindowIndex = -1;
  /**
   * File and line of the current focus, always set together by setFocusFile; the empty name and
   * line -1 mean no focus has been set yet.
   */
  private String focusFileName = "";
  private int focusLine = -1;
  /**
   * Set to true by closeSimulation and by cleanup; the row and tree height setters return early
   * once it is true.
   */
  public boolean disposed;
  /**
   * Last raw tree-window strings per tree kind, written by setTreeData after a
   * getTreeWindowMessage call that passed its size check, and read back by getTreeData.
   */
  private String objectTreeData;
  private String protoInstTreeData;
  /**
   * Raw scope tree string kept by the last getScopeTreeMessage call that got non-null data.
   */
  private String scopeTreeMessageData;
  private String scopeTreeData;
  /**
   * Column values per object, keyed by object handle plus shift value. The map is emptied on
   * relaunch and set to null by cleanup, after which lookups return null and puts are dropped.
   */
  private Map<Long, Collection<String>> localValues = new HashMap<>();

  /**
   * Menu builder bound to this executive; it is created in the constructor and cleared by cleanup.
   */
  public WaveformMenuBuilder viewHandler;
  private SimulationTab parentView;

  /**
   * The raw value passed to the constructor, kept apart from the inherited handle of the native
   * executive that is built from it.
   */
  public long simulationHandle;

  /**
   * The native executive is created from cValue in the super call, before anything else runs. This
   * order is needed because setProjectDirectory below already calls the native side through the
   * inherited handle. parentView must also be assigned before the project check reads it.
   */
  public SimulationExecutive(long cValue, SimulationTab simTab) {
    super(simulationi.new_SimulationExecutive(cValue), true, false);
    parentView = simTab;

    // choose the directory the simulation uses as its project directory
    if (parentView.getProject().isNonProjectMode()) {
      // In non-project mode the working directory from FileUtils3 is used in place of the
      // project's own directory.
      setProjectDirectory(FileUtils3.getWorkingDirectory(true));
    } else {
      setProjectDirectory(parentView.getProject().getProjectDirectory());
    }

    simulationHandle = cValue;
    // The menu builder receives this instance, so it is created only after the native object and
    // the parent view are in place.
    initViewHandler();
    SimulatorUtils.logSimulationDebug("SimulationExecutive instantiated");
  }

  private void initViewHandler() {
    viewHandler = new WaveformMenuBuilder(this);
  }

  /**
   * Static queries over all native simulations, so they need no instance. getNumberOfSims and
   * getSimHandle, together with getNumberOfWcfgs and getWcfgHandle for a given simulation handle,
   * let callers enumerate simulations and their waveform configurations by index.
   */
  public static int getNumberOfSims() {
    return simulationi.SimulationExecutive_getNumberOfSims();
  }

  public static int getNumberOfWcfgs(long sim) {
    return simulationi.SimulationExecutive_getNumberOfWcfgs(sim);
  }

  public static long getSimHandle(int i) {
    return simulationi.SimulationExecutive_getSim(i);
  }

  public static long getWcfgHandle(long sim, int i) {
    return simulationi.SimulationExecutive_getWcfg(sim, i);
  }

  /**
   * Force kinds whose codes are read from the native side when the enum class initialises, so the
   * code values are not Java compile-time constants. fromName uses Enum.valueOf, which throws
   * IllegalArgumentException for a name that matches no constant.
   */
  public enum ForceType {
    forceClock(simulationi.get_RSDCommonDefs_ForceClock()),
    forceConstant(simulationi.get_RSDCommonDefs_ForceConstant());
    public int code;

    ForceType(int code) {
      this.code = code;
    }

    public static ForceType fromName(String iface) {
      return Enum.valueOf(ForceType.class, iface);
    }
  };

  /**
   * Columns a tree can be sorted by, each carrying a native code that sortTree passes on. fromName
   * needs the exact constant name, including the lower-case objectData, objectName and
   * objectValue.
   */
  public enum SortColumn {
    BlockType(simulationi.get_SimulationExecutive_BlockType()),
    DesignUnit(simulationi.get_SimulationExecutive_DesignUnit()),
    InstanceName(simulationi.get_SimulationExecutive_InstanceName()),
    objectData(simulationi.get_SimulationExecutive_DataType()),
    objectName(simulationi.get_SimulationExecutive_objectName()),
    objectValue(simulationi.get_SimulationExecutive_ObjectValue());
    public int code;

    SortColumn(int code) {
      this.code = code;
    }

    public static SortColumn fromName(String iface) {
      return Enum.valueOf(SortColumn.class, iface);
    }
  };

  /**
   * Scope filter kinds, mapped to native codes in the same way. NumScopeFilters is also a constant
   * here, so fromName accepts it like any other name.
   */
  public enum ScopeFilterType {
    NumScopeFilters(simulationi.get_SimulationExecutive_NumScopeFilters()),
    VERILOGBlock(simulationi.get_SimulationExecutive_VERILOGBlock()),
    VERILOGModule(simulationi.get_SimulationExecutive_VERILOGModule()),
    VERILOGProcess(simulationi.get_SimulationExecutive_VERILOGProcess()),
    VERILOGTask(simulationi.get_SimulationExecutive_VERILOGTask()),
    VHDLBlock(simulationi.get_SimulationExecutive_VHDLBlock()),
    VHDLEntity(simulationi.get_SimulationExecutive_VHDLEntity()),
    VHDLPackage(simulationi.get_SimulationExecutive_VHDLPackage()),
    VHDLProcedure(simulationi.get_SimulationExecutive_VHDLProcedure()),
    VHDLProcess(simulationi.get_SimulationExecutive_VHDLProcess());

    public int code;

    ScopeFilterType(int code) {
      this.code = code;
    }

    public static ScopeFilterType fromName(String iface) {
      return Enum.valueOf(ScopeFilterType.class, iface);
    }
  }

  /**
   * Opens a simulation by path through the simulator commands and returns the native result
   * unchanged; it needs no instance.
   */
  public static int openSim(String path) {
    return simulationi.SimulatorCommands_openSim(path);
  }

  /**
   * Adds a waveform object
   *
   * @param obj address of the object to add
   */
  public void addWaveformObject(long obj) {
    ProjectCommands.makeCurrentProject(parentView.getProject());

    simulationi.SimulationExecutive_addWaveformObject(handle, obj);
  }

  /**
   * Resolves the name to a handle, then adds it only when canAddWaveformObject accepts that
   * handle. Otherwise nothing happens, and the caller gets no result telling which case occurred.
   */
  public void addWaveformObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);

    if (canAddWaveformObject(obj)) {
      addWaveformObject(obj);
    }
  }

  public boolean canAddWaveformObject(long obj) {
    return simulationi.SimulationExecutive_canAddWaveformObject(handle, obj);
  }

  public boolean canDeleteAllBreakpoints() {
    return simulationi.SimulationExecutive_canDeleteAllBreakpoints(handle);
  }

  /**
   * A handle of 0 is treated as no object and gives false without asking the native side. The
   * other can...ByName methods follow this same resolve, check-for-0, then ask pattern.
   */
  public boolean canAddWaveformObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);
    if (obj == 0) {
      return false;
    } else {
      return canAddWaveformObject(obj);
    }
  }

  public boolean canClockObject(long obj) {
    return simulationi.SimulationExecutive_canClockObject(handle, obj);
  }

  /**
   * Same resolve-and-check pattern as canAddWaveformObjectByName, applied to clocking.
   */
  public boolean canClockObjectByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);
    if (obj == 0) {
      return false;
    } else {
      return canClockObject(obj);
    }
  }

  public boolean canForceObject(long obj) {
    return simulationi.SimulationExecutive_canForceObject(handle, obj);
  }

  public boolean canForceObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);
    if (obj == 0) {
      return false;
    } else {
      return canForceObject(obj);
    }
  }

  public boolean canHaveBreakpoints(String fileName) {
    return simulationi.SimulationExecutive_canHaveBreakpoints(handle, fileName);
  }

  public boolean canReleaseForceObject(long obj) {
    return simulationi.SimulationExecutive_canReleaseForceObject(handle, obj);
  }

  /**
   * Same pattern again, checking whether a force on the named object can be released.
   */
  public boolean canReleaseForceObjectByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);
    if (obj == 0) {
      return false;
    } else {
      return canReleaseForceObject(obj);
    }
  }

  public boolean canReportDriver(long obj) {
    return simulationi.SimulationExecutive_canReportDriver(handle, obj);
  }

  public boolean canReportDriverByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);
    if (obj == 0) {
      return false;
    } else {
      return canReportDriver(obj);
    }
  }

  public boolean canSelectWaveformObject(long obj) {
    return simulationi.SimulationExecutive_canSelectWaveformObject(handle, obj);
  }

  public boolean canSelectWaveformObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);
    if (obj == 0) {
      return false;
    } else {
      return canSelectWaveformObject(obj);
    }
  }

  public boolean canShowInObjectWindow(long obj) {
    return simulationi.SimulationExecutive_canShowInObjectWindow(handle, obj);
  }

  public boolean canShowInObjectWindowByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);
    if (obj == 0) {
      return false;
    } else {
      return canShowInObjectWindow(obj);
    }
  }

  public boolean canSimulationBreak() {
    return simulationi.SimulationExecutive_canSimulationBreak(handle);
  }

  public boolean canSimulationRelaunch() {
    return simulationi.SimulationExecutive_canSimulationRelaunch(handle);
  }

  public boolean canSimulationRestart() {
    return simulationi.SimulationExecutive_canSimulationRestart(handle);
  }

  public boolean canSimulationRun() {
    return simulationi.SimulationExecutive_canSimulationRun(handle);
  }

  public boolean canSimulationRunAll() {
    return simulationi.SimulationExecutive_canSimulationRunAll(handle);
  }

  public boolean canSimulationStep() {
    return simulationi.SimulationExecutive_canSimulationStep(handle);
  }

  /**
   * Drops Java-side state and the parent view; freeing the native object is left to releaseNative.
   * After this call, methods that dereference parentView, or that use localValues without a null
   * check, must not be called.
   */
  public void cleanup() {
    disposed = true;
    parentView = null;
    viewHandler = null;
    scopeTreeMessageData = null;
    objectTreeData = null;
    scopeTreeData = null;
    protoInstTreeData = null;
    localValues.clear();
    localValues = null;
    SimulatorUtils.logSimulationDebug("SimulationExecutive Disposed");
  }

  /**
   * Clears the execution marker in each code view of the design panel: the icon is removed, the
   * line is set to -1, and a refresh makes the change visible.
   */
  public void resetTreeWindows() {
    for (CodeView view : parentView.getDesignPanel().getCodeViews()) {
      view.setExecutionIcon(null);
      view.setExecutionLine(-1);
      view.refresh();
    }
  }

  public void clearObjectSelection() {
    simulationi.SimulationExecutive_clearObjectSelection(handle);
  }

  public void clearTreeWindowSelection(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_clearTreeWindowSelection(handle, tree.code);
  }

  public void closeSimulation(final boolean leaveRunning) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    SimulatorUtils.logSimulationDebug("SimulationExecutive.closingSimulation: " + this);
    // Disposed is set before the native close starts, so the height setters stop forwarding right
    // away.
    disposed = true;

    // On the event dispatch thread with no other task running, the native close runs as a
    // ProgressDialog task. On any other thread, or while a task is running, it is called directly
    // on the current thread.
    if ((SwingUtilities.isEventDispatchThread()) && (!AppEnvironment.isTaskRunning())) {
      Task simulationTask =
          new Task() {

            @Override
            public boolean isCancelable() {

              return false;
            }

            @Override
            public void setProgress(final int percent) {
            }

            @Override
            public String getTitle() {

              return "Closing Simulation";
            }

            @Override
            public String getActionName() {

              return "Close";
            }

            @Override
            public boolean showsProgress() {

              return false;
            }

            @Override
            public void execute() {
              // The outer instance's handle is named explicitly because this code runs inside the
              // anonymous Task.
              simulationi.SimulationExecutive_closeSimulation(SimulationExecutive.this.handle, leaveRunning);
            }

            @Override
            public boolean closeWhenDone() {

              return true;
            }
          };

      new ProgressDialog(parentView.getHost2(), simulationTask, true, false).start();
    } else {
      // The direct path calls the same native close with the same leaveRunning flag, with no
      // dialog.
      simulationi.SimulationExecutive_closeSimulation(handle, leaveRunning);
    }
  }

  public void collapseAllTreeWindow(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_collapseAllTreeWindow(handle, tree.code);
  }

  public void collapseTreeWindow(SimTypeMapping.TreeKind tree, long obj) {
    simulationi.SimulationExecutive_collapseTreeWindow(handle, tree.code, obj);
  }

  public void deleteAllBreakpoints() {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_deleteAllBreakpoints(handle);
  }

  /**
   * Delete all of the breakpoints in the current sim for a single file
   */
  public void deleteAllBreakpointsByFile(String fileName) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_deleteAllBreakpointsByFile(handle, fileName);
  }

  /**
   * Frees the native executive created in the constructor. The Java-side fields are handled
   * separately by cleanup.
   */
  @Override
  public final void releaseNative() {
    SimulatorUtils.logSimulationDebug("SimulationExecutive disposed");
    simulationi.delete_SimulationExecutive(handle);
  }

  /**
   * Breakpoints are addressed by index here, whereas toggleBreakpoint uses a file name and line.
   */
  public void disableBreakpoint(int index) {
    simulationi.SimulationExecutive_disableBreakpoint(handle, index);
  }

  public void enableBreakpoint(int index) {
    simulationi.SimulationExecutive_enableBreakpoint(handle, index);
  }

  /**
   * Wraps the object ids in an IdList so the native side receives them through a pointer, together
   * with the menu id and argument string.
   */
  public void executeMenuItem(int menuId, Collection<Long> objectList, String arg) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    IdList objectVec = new IdList(objectList);
    simulationi.SimulationExecutive_executeMenuItem(handle, menuId, objectVec.getPointer(), arg);
  }

  public void expandAllTreeWindow(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_expandAllTreeWindow(handle, tree.code);
  }

  public void expandTreeWindow(SimTypeMapping.TreeKind tree, long obj) {
    simulationi.SimulationExecutive_expandTreeWindow(handle, tree.code, obj);
  }

  public void clockObject(long obj) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_clockObject(handle, obj);
  }

  /**
   * Resolves the name, then clocks the object only when canClockObject accepts the handle.
   */
  public void clockObjectByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);

    if (canClockObject(obj)) {
      clockObject(obj);
    }
  }

  public void forceObject(long obj) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_forceObject(handle, obj);
  }

  /**
   * Resolves the name, then forces the object only when canForceObject accepts the handle; there
   * is no separate check for 0.
   */
  public void forceObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);
    if (canForceObject(obj)) {
      forceObject(obj);
    }
  }

  public String getWindowTitle() {
    return windowTitle;
  }

  public Icons getTreeWindowModel() {
    return this.treeWindowModel;
  }

  public int getTreeWindowIndex() {
    return this.treeWindowIndex;
  }

  /**
   * Builds a new flavor on each call. The MIME type names java.util.ArrayList as the class
   * parameter, so data transferred under this flavor is an ArrayList.
   */
  public static DataFlavor getSimulationDataFlavor() {
    return new DataFlavor("application/x-java-serialized-object-simulation-ids; class=java.util.ArrayList", "Acme SimulationObject");
  }

  public long getActiveScope() {
    return simulationi.SimulationExecutive_getActiveScope(handle);
  }

  /**
   * Native code fills a StringList through its pointer, which is then copied into a Java list.
   * getBreakableLines and getBreakpointsOfFile use the same pattern with IndexSet.
   */
  public ArrayList<String> getAllSimulationSourceFileNames() {
    StringList simulationSourceFilenames = new StringList();
    simulationi.SimulationExecutive_getAllSimulationSourceFileNames(handle, simulationSourceFilenames.getPointer());
    return simulationSourceFilenames.toArrayList();
  }

  public ArrayList<Integer> getBreakableLines(String filename) {
    IndexSet breakableLines = new IndexSet();
    simulationi.SimulationExecutive_getBreakableLines(handle, filename, breakableLines.getPointer());
    return breakableLines.toArrayList();
  }

  public ArrayList<Integer> getBreakpointsOfFile(String fileName) {
    IndexSet ids = new IndexSet();
    simulationi.SimulationExecutive_getBreakpointsOfFile(handle, fileName, ids.getPointer());
    return ids.toArrayList();
  }

  public String getFocusFileName() {
    return focusFileName;
  }

  public int getFocusLine() {
    return focusLine;
  }

  /**
   * Returns null when the native side gives no data, otherwise the parsed call stack message. The
   * other message and menu getters below follow this null-then-parse pattern, each with its own
   * parser.
   */
  public RSDHierarchy.RSDCallStackMessage getCallStacksMessage() {
    String callStacks = simulationi.SimulationExecutive_getCallStacksData(handle, "");

    if (callStacks == null) {
      return null;
    }

    return SimulatorUtils.parseCallStack(callStacks);
  }

  public String getCodeTooltipValue(String objectName, int direction, boolean flag) {
    return simulationi.SimulationExecutive_getCodeTooltipValue(handle, objectName, direction, flag);
  }

  public CodeView findViewByName(String key) {
    return parentView.findEditor(key);
  }

  public int getCurrentStackFrame() {
    return simulationi.SimulationExecutive_getCurrentStackFrame(handle);
  }

  public long getCurrentScope() {
    return simulationi.SimulationExecutive_getCurrentScope(handle);
  }

  public long getCurrentCallStack() {
    return simulationi.SimulationExecutive_getCurrentCallStack(handle);
  }

  public String getDefaultWcfgPath() {
    return simulationi.SimulationExecutive_getDefaultWcfgPath(handle);
  }

  public String getDragObjectMimeType() {
    return simulationi.SimulationExecutive_getDragObjectMimeType(handle);
  }

  public long getFocusObject() {
    return simulationi.SimulationExecutive_getFocusObject(handle);
  }

  /**
   * type.code selects clock or constant settings for the one object given.
   */
  public RSDDialogs.RSDForceSettings getForceSettings(long obj, ForceType type) {
    String forceMessage = simulationi.SimulationExecutive_getForceMessage(handle, "", type.code, obj);

    if (forceMessage == null) {
      return null;
    }

    return SimulatorUtils.parseForceSettings(forceMessage);
  }

  /**
   * Returns the cached string for the three known tree kinds. It returns null for any other kind,
   * and before the first successful getTreeWindowMessage for that kind.
   */
  protected String getTreeData(SimTypeMapping.TreeKind tree) {
    String data = null;
    switch (tree) {
      case ScopeTree:
        data = scopeTreeData;
        break;
      case ObjectTree:
        data = objectTreeData;
        break;
      case ProtoInstTree:
        data = protoInstTreeData;
        break;
      default:
        break;
    }
    return data;
  }

  public String getLatestTime() {
    return simulationi.SimulationExecutive_getLatestTime(handle);
  }

  public String getLocalFileName(long obj) {
    return simulationi.SimulationExecutive_getLocalFileName(handle, obj);
  }

  public String getLocalFullName(long obj) {
    return simulationi.SimulationExecutive_getLocalFullName(handle, obj);
  }

  public int getLocalLineNumber(long obj) {
    return simulationi.SimulationExecutive_getLocalLineNumber(handle, obj);
  }

  // column values stored by putLocalValues, keyed by object plus shift value
  public Collection<String> getLocalValues(long obj, int shiftValue) {
    // Example: obj 100 with shiftValue 3 gives key 103. putLocalValues builds the same key, so
    // reads and writes must use the same shiftValue.
    long hash = obj + shiftValue;
    // localValues is null after cleanup, so this returns null instead of throwing.
    if (localValues != null) {
      return localValues.get(hash);
    } else {
      return null;
    }
  }

  /**
   * The selected locals are passed to the native side as an IdList pointer, and the answer is read
   * as a menu message.
   */
  public WVMenu.WVMenuMessage getLocalsMenu(List<Long> objList) {
    IdList objectVec = new IdList(objList);
    String localsMenuMessage = simulationi.SimulationExecutive_getLocalsMenuData(handle, objectVec.getPointer(), "");

    if (localsMenuMessage == null) {
      return null;
    }

    return WaveformUtils.readMenuMessage(localsMenuMessage);
  }

  public WVMenu.WVMenuMessage getLocalsToolbarMenu() {
    String localsToolbarMessage = simulationi.SimulationExecutive_getLocalsToolbarData(handle, "");

    if (localsToolbarMessage == null) {
      return null;
    }

    return SimulatorUtils.parseWaveMenuOther(localsToolbarMessage);
  }

  public RSDHierarchy.RSDObjectTreeMessage getLocalsTree() {
    String localsData = simulationi.SimulationExecutive_getLocalsData(handle, "");

    // Unlike the other getters here, an empty string also counts as no data.
    if (localsData == null || localsData.isEmpty()) {
      return null;
    }

    return SimulatorUtils.parseObjectTree(localsData);
  }

  public int getNumberOfTreeObjects(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_getNumberOfTreeObject(handle, tree.code);
  }

  public String getObjectFileName(long obj) {
    return simulationi.SimulationExecutive_getObjectFileName(handle, obj);
  }

  public String getObjectFullName(long obj) {
    return simulationi.SimulationExecutive_getObjectFullName(handle, obj);
  }

  public int getObjectLineNumber(long obj) {
    return simulationi.SimulationExecutive_getObjectLineNumber(handle, obj);
  }

  public RSDPrefs.RSDPrefsMessage getPrefs() {
    String prefs = simulationi.SimulationExecutive_getPrefs(handle, "");

    // An empty native string means there are no preferences and gives null. Otherwise the string
    // is decoded by MessageCodec into bytes and parsed into an RSDPrefsMessage.
    if (prefs.length() == 0) {
      return null;
    }

    Message.Builder builder = RSDPrefs.RSDPrefsMessage.newBuilder();
    byte[] decodedPrefs = MessageCodec.decode(prefs);
    try {
      return (RSDPrefs.RSDPrefsMessage) builder.mergeFrom(decodedPrefs, 0, decodedPrefs.length - 1).build();
    } catch (IOException e) {
      // A parse failure is logged and falls through to return null, the same result as having no
      // preferences.
      AppEnvironment.logException(e);
    }
    return null;
  }

  /**
   * Returns the tab as a ProjectDesignWindow; this is null after cleanup.
   */
  public ProjectDesignWindow getParentView() {
    return parentView;
  }

  public WVMenu.WVMenuMessage getScopeControlToolbarMenu() {
    String scopeControlMessage = simulationi.SimulationExecutive_getScopeControlToolbarData(handle, "");

    if (scopeControlMessage == null) {
      return null;
    }

    return SimulatorUtils.parseWaveMenuAlt(scopeControlMessage);
  }

  public String getScopeFileName(long obj) {
    return simulationi.SimulationExecutive_getScopeFileName(handle, obj);
  }

  public WVMenu.WVMenuMessage getScopeFilterToolbarMenu() {
    String scopeFilterMessage = simulationi.SimulationExecutive_getScopeFilterToolbarData(handle, "");

    if (scopeFilterMessage == null) {
      return null;
    }

    return SimulatorUtils.parseWaveMenu(scopeFilterMessage);
  }

  public String getScopeFullName(long obj) {
    return simulationi.SimulationExecutive_getScopeFullName(handle, obj);
  }

  public int getScopeLineNumber(long obj) {
    return simulationi.SimulationExecutive_getScopeLineNumber(handle, obj);
  }

  public WVMenu.WVMenuMessage getScopeMenu(long scope) {
    String scopeMenuData = simulationi.SimulationExecutive_getScopeMenuData(handle, scope, "");

    if (scopeMenuData == null) {
      return null;
    }

    return WaveformUtils.readMenuMessage(scopeMenuData);
  }

  public String getScopeTitle() {
    return simulationi.SimulationExecutive_getScopeTitle(handle);
  }

  public RSDHierarchy.RSDScopeTreeMessage getScopeTreeMessage() {
    String scopeTree = simulationi.SimulationExecutive_getScopeTreeData(handle, "");

    if (scopeTree == null) {
      return null;
    }
    // The raw string is kept before parsing, even if parsing later fails.
    scopeTreeMessageData = scopeTree;
    return SimulatorUtils.parseScopeTree(scopeTree);
  }

  public Long getSelectedTreeObject(SimTypeMapping.TreeKind tree) {
    ArrayList<Long> selectedTreeObjects = getTreeWindowSelection(tree);

    // Returns the first selected object, or -1 when the tree has no selection.
    return (selectedTreeObjects.isEmpty()) ? -1 : selectedTreeObjects.get(0);
  }

  public ArrayList<Long> getTreeWindowSelection(SimTypeMapping.TreeKind tree) {
    IdList selection = new IdList();
    simulationi.SimulationExecutive_getTreeWindowSelection(handle, tree.code, selection.getPointer());
    return selection.toArrayList();
  }

  /**
   * Resolves an id string to a native object handle. The ByName methods treat a result of 0 as no
   * object.
   */
  public long getSimulationObject(String id, int idType, boolean flag) {
    return simulationi.SimulationExecutive_getSimulationObject(handle, id, idType, flag);
  }

  public String getSimulationObjectKey() {
    return simulationi.SimulationExecutive_getSimulationObjectKey(handle);
  }

  public String getSimulationKey() {
    // Alias that returns the same key as getSimulationObjectKey.
    return getSimulationObjectKey();
  }

  public RSDHierarchy.RSDStackFrameMessage getStackFramesMessage() {
    String stackFrames = simulationi.SimulationExecutive_getStackFramesData(handle, "");

    if (stackFrames == null) {
      return null;
    }

    return SimulatorUtils.parseStackFrame(stackFrames);
  }

  public WVMenu.WVMenuMessage getCallStackMenu(long obj) {
    String callStackMenuMessage = simulationi.SimulationExecutive_getCallStackMenuData(handle, obj, "");

    if (callStackMenuMessage == null) {
      return null;
    }

    return WaveformUtils.readMenuMessage(callStackMenuMessage);
  }

  public String getTitle() {
    return simulationi.SimulationExecutive_getName(handle);
  }

  public long getTreeWindowFocus(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_getTreeWindowFocus(handle, tree.code);
  }

  public WVMenu.WVMenuMessage getTreeWindowMenu(SimTypeMapping.TreeKind tree, List<Long> objectList) {
    IdList objectVec = new IdList(objectList);
    String treeWindowMenuMessage =
        simulationi.SimulationExecutive_getTreeWindowMenuData(handle, tree.code, objectVec.getPointer(), "");

    if (treeWindowMenuMessage == null) {
      return null;
    }

    return WaveformUtils.readMenuMessage(treeWindowMenuMessage);
  }

  public WVTree.WVTreeMessage getTreeWindowMessage(SimTypeMapping.TreeKind tree, boolean changedIcon) {
    String array = getTreeData(tree);
    // Fresh data is fetched from the native side on every call. A null result returns null and
    // leaves the cached data unchanged.
    String treeWindowMessage = simulationi.SimulationExecutive_getTreeWindowData(handle, tree.code, "");

    if (treeWindowMessage == null) {
      return null;
    }

    SimulatorUtils.logSimulationDebug("Tree Window Data length: " + treeWindowMessage.length());
    final String tooLargeMsg = "The Tree Window message is too large.";
    // Integer division puts the limit at 11,000,000 characters. For example, 10,999,999 /
    // 1,000,000 is 10 and passes, while 11,000,000 gives 11 and is rejected with an error dialog
    // and a null result, without caching.
    if ((treeWindowMessage.length() / 1000000) > 10) {
      HOptionPane.showTranslated(
          parentView.getWindow(), "Tree Window message too large: " + treeWindowMessage.length(),
          "Tree Window Message Too Large", JOptionPane.ERROR_MESSAGE);

      return null;
    }

    // Data is cached only after it has passed the size check.
    setTreeData(tree, treeWindowMessage);
    return WaveformUtils.readTreeMessage(treeWindowMessage);
  }

  public WVMenu.WVMenuMessage getTreeWindowToolbarMenu(SimTypeMapping.TreeKind tree) {
    String treeWindowToolbarMessage = simulationi.SimulationExecutive_getTreeWindowToolbarData(handle, tree.code, "");

    if (treeWindowToolbarMessage == null) {
      return null;
    }
    return SimulatorUtils.parseWaveMenuOther(treeWindowToolbarMessage);
  }

  public int getTreeWindowVsbExtent(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_getTreeWindowVSBExtentAmount(handle, tree.code);
  }

  public int getTreeWindowVsbMaximum(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_getTreeWindowVSBMaximum(handle, tree.code);
  }

  public int getTreeWindowVsbValue(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_getTreeWindowVSBValue(handle, tree.code);
  }

  /**
   * Uses the same native call as getBreakpointsOfFile and returns true when at least one
   * breakpoint id comes back.
   */
  public boolean hasBreakpointsInFile(String fileName) {
    IndexSet index = new IndexSet();
    simulationi.SimulationExecutive_getBreakpointsOfFile(handle, fileName, index.getPointer());
    return !index.toArrayList().isEmpty();
  }

  public boolean hasSelectionTreeWindow(SimTypeMapping.TreeKind tree) {
    return simulationi.SimulationExecutive_hasSelectionTreeWindow(handle, tree.code);
  }

  public boolean isViewReady() {
    // true once the parent view and its design panel exist
    return getParentView() != null && getParentView().getDesignPanel() != null;
  }

  public boolean getDisposed() {
    return disposed;
  }

  public boolean canUseCallStack() {
    return simulationi.SimulationExecutive_canUseCallStackFeature(handle);
  }

  public boolean isLocalsToolbarChecked(long obj) {
    return simulationi.SimulationExecutive_isLocalsToolbarChecked(handle, obj);
  }

  public boolean isScopeControlTypeChecked(long type) {
    return simulationi.SimulationExecutive_isScopeControlTypeChecked(handle, type);
  }

  public boolean isScopeFilterTypeChecked(long type) {
    return simulationi.SimulationExecutive_isScopeFilterTypeChecked(handle, type);
  }

  /** Whether the engine is still expanding the node of the tree window. */
  public boolean isExpandingTreeWindow(SimTypeMapping.TreeKind tree, long obj) {
    return simulationi.SimulationExecutive_isExpandingTreeWindow(handle, tree.code, obj);
  }

  public boolean isSelectedTreeWindow(SimTypeMapping.TreeKind tree, long index) {
    return simulationi.SimulationExecutive_isSelectedTreeWindow(handle, tree.code, index);
  }

  public boolean isStaticSimulationResults() {
    return simulationi.SimulationExecutive_isStaticSimulationResults(handle);
  }

  public boolean isTreeWindowToolbarChecked(SimTypeMapping.TreeKind tree, long obj) {
    return simulationi.SimulationExecutive_isTreeWindowToolbarChecked(handle, tree.code, obj);
  }

  /**
   * Mouse and key events are reduced to their modifier bits by WaveformUtils.modifiersOf; the
   * event object itself never reaches the native side.
   */
  public void mouseSelectEvent(long obj, MouseEvent e) {
    simulationi.SimulationExecutive_mouseSelectEvent(handle, obj, WaveformUtils.modifiersOf(e));
  }

  public void mouseSelectTreeWindowEvent(SimTypeMapping.TreeKind tree, long obj, MouseEvent e) {
    simulationi.SimulationExecutive_mouseSelectTreeWindowEvent(handle, tree.code, obj, WaveformUtils.modifiersOf(e));
  }

  /**
   * The keyboard move methods below differ only in which native move they call, each passing the
   * tree code and key modifiers.
   */
  public void moveTreeWindowBottom(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowBottom(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  public void moveTreeWindowDown(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowDown(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  public void moveTreeWindowPageDown(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowPageDown(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  public void moveTreeWindowPageUp(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowPageUp(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  public void moveTreeWindowTop(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowTop(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  public void moveTreeWindowUp(SimTypeMapping.TreeKind tree, KeyEvent e) {
    simulationi.SimulationExecutive_moveTreeWindowUp(handle, tree.code, WaveformUtils.modifiersOf(e));
  }

  /**
   * Logs, makes the project current, then asks the native side to open the default waveforms.
   */
  public void openDefaultWaveforms() {
    SimulatorUtils.logSimulationDebug("SimulationExecutive.openDefaultWaveForms: " + this);
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_openDefaultWaveforms(handle);
  }

  public void releaseForceObject(long obj) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_releaseForceObject(handle, obj);
  }

  public void releaseForceObjectByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);

    if (canReleaseForceObject(obj)) {
      releaseForceObject(obj);
    }
  }

  public void reportDriver(long obj) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_reportDriver(handle, obj);
  }

  public void reportDriverByName(String objName, int width, boolean isPath) {
    long obj = getSimulationObject(objName, width, isPath);

    if (canReportDriver(obj)) {
      reportDriver(obj);
    }
  }

  /**
   * Starts from a copy of the current preferences when there are any, otherwise from an empty
   * builder. This lets each width setter change one section while keeping the others.
   */
  private RSDPrefs.RSDPrefsMessage.Builder prefsBuilder() {
    RSDPrefs.RSDPrefsMessage prefs = getPrefs();
    return prefs == null ? RSDPrefs.RSDPrefsMessage.newBuilder() : RSDPrefs.RSDPrefsMessage.newBuilder(prefs);
  }

  /**
   * Replaces the stack frame section with four widths, kept in the given order. The section is
   * cleared first, then the whole message is encoded and sent back through setPrefs.
   */
  public void setStackFramePrefsWidths(int width1, int width2, int width3, int width4) {
    RSDPrefs.RSDPrefsMessage.Builder builder = prefsBuilder();

    builder.clearStackFramePrefs();
    RSDPrefs.RSDScopePrefs.Builder scopePrefs = RSDPrefs.RSDScopePrefs.newBuilder();

    scopePrefs.addColumnWidths(width1);
    scopePrefs.addColumnWidths(width2);
    scopePrefs.addColumnWidths(width3);
    scopePrefs.addColumnWidths(width4);
    builder.setStackFramePrefs(scopePrefs);

    setPrefs(MessageCodec.encode(builder.build()));
  }

  /**
   * Three widths for the locals section, stored in the same RSDObjectPrefs type that the object
   * section uses.
   */
  public void setLocalsPrefsWidths(int width1, int width2, int width3) {
    RSDPrefs.RSDPrefsMessage.Builder builder = prefsBuilder();

    builder.clearLocalsPrefs();
    RSDPrefs.RSDObjectPrefs.Builder objectPrefs = RSDPrefs.RSDObjectPrefs.newBuilder();

    objectPrefs.addColumnWidths(width1);
    objectPrefs.addColumnWidths(width2);
    objectPrefs.addColumnWidths(width3);
    builder.setLocalsPrefs(objectPrefs);

    setPrefs(MessageCodec.encode(builder.build()));
  }

  // stores column values read back by getLocalValues
  public void putLocalValues(long obj, int shiftValue, Collection<String> colValues) {
    // Uses the same key rule as getLocalValues; an earlier entry with the same key is replaced.
    long hash = obj + shiftValue;
    // After cleanup the map is null, so the values are silently dropped.
    if (localValues != null) {
      localValues.put(hash, colValues);
    }
  }

  public void setObjectPrefsWidths(int width1, int width2, int width3) {
    RSDPrefs.RSDPrefsMessage.Builder builder = prefsBuilder();

    builder.clearObjectPrefs();
    RSDPrefs.RSDObjectPrefs.Builder objectPrefs = RSDPrefs.RSDObjectPrefs.newBuilder();

    objectPrefs.addColumnWidths(width1);
    objectPrefs.addColumnWidths(width2);
    objectPrefs.addColumnWidths(width3);
    builder.setObjectPrefs(objectPrefs);

    setPrefs(MessageCodec.encode(builder.build()));
  }

  /**
   * Replaces the scope section with three widths, following the same read, clear, set and
   * write-back steps.
   */
  public void setScopePrefsWidths(int width1, int width2, int width3) {
    RSDPrefs.RSDPrefsMessage.Builder builder = prefsBuilder();

    builder.clearScopePrefs();
    RSDPrefs.RSDScopePrefs.Builder scopePrefs = RSDPrefs.RSDScopePrefs.newBuilder();

    scopePrefs.addColumnWidths(width1);
    scopePrefs.addColumnWidths(width2);
    scopePrefs.addColumnWidths(width3);
    builder.setScopePrefs(scopePrefs);

    setPrefs(MessageCodec.encode(builder.build()));
  }

  /**
   * The call stack section holds two widths in an RSDScopePrefs message.
   */
  public void setCallStackPrefsWidths(int width1, int width2) {
    RSDPrefs.RSDPrefsMessage.Builder builder = prefsBuilder();

    builder.clearCallStackPrefs();
    RSDPrefs.RSDScopePrefs.Builder scopePrefs = RSDPrefs.RSDScopePrefs.newBuilder();

    scopePrefs.addColumnWidths(width1);
    scopePrefs.addColumnWidths(width2);

    builder.setCallStackPrefs(scopePrefs);

    setPrefs(MessageCodec.encode(builder.build()));
  }

  public void scrollTreeWindowDown(SimTypeMapping.TreeKind tree, int y) {
    simulationi.SimulationExecutive_scrollTreeWindowDown(handle, tree.code, y);
  }

  public void scrollTreeWindowPageDown(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_scrollTreeWindowPageDown(handle, tree.code);
  }

  public void scrollTreeWindowPageUp(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_scrollTreeWindowPageUp(handle, tree.code);
  }

  public void scrollTreeWindowTo(SimTypeMapping.TreeKind tree, int y) {
    simulationi.SimulationExecutive_scrollTreeWindowTo(handle, tree.code, y);
  }

  public void scrollTreeWindowUp(SimTypeMapping.TreeKind tree, int y) {
    simulationi.SimulationExecutive_scrollTreeWindowUp(handle, tree.code, y);
  }

  /**
   * Runs the native search, then returns the tree's object count as read right after it.
   */
  public int searchTree(SimTypeMapping.TreeKind tree, String searchText, String column) {
    simulationi.SimulationExecutive_searchTree(handle, tree.code, searchText, column);

    return getNumberOfTreeObjects(tree);
  }

  public void selectAllTreeWindow(SimTypeMapping.TreeKind tree) {
    simulationi.SimulationExecutive_selectAllTreeWindow(handle, tree.code);
  }

  public void selectTreeWindowFocus(SimTypeMapping.TreeKind tree, int index) {
    simulationi.SimulationExecutive_selectTreeWindowFocus(handle, tree.code, index);
  }

  public void selectWaveformObject(long object) {
    simulationi.SimulationExecutive_selectWaveformObject(handle, object);
  }

  public void selectWaveformObjectByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);

    if (canSelectWaveformObject(obj)) {
      selectWaveformObject(obj);
    }
  }

  /**
   * Forwards a request to open fileName at line. The Java-side focus fields are not changed here;
   * setFocusFile does that.
   */
  public void sendOpenSourceEvent(String fileName, int line) {
    simulationi.SimulationExecutive_sendOpenSourceEvent(handle, fileName, line);
  }

  public void setWindowTitle(String windowTitle) {
    this.windowTitle = windowTitle;
  }

  public void setTreeWindowModel(Icons windowModel) {
    this.treeWindowModel = windowModel;
  }

  public void setTreeWindowIndex(int index) {
    this.treeWindowIndex = index;
  }

  public void setFocusFile(String fileName, int line) {
    focusFileName = fileName;
    focusLine = line;
  }

  public void setCurrentStackFrame(int index) {
    simulationi.SimulationExecutive_setCurrentStackFrame(handle, index);
  }

  public void setCurrentScope(long scope) {
    simulationi.SimulationExecutive_setCurrentScope(handle, scope);
  }

  /**
   * Logs, then tells the native side to treat this executive's simulation as current.
   */
  public void setCurrentSimulation() {
    SimulatorUtils.logSimulationDebug("SimulationExecutive.setCurrentSimulation: " + this);
    simulationi.SimulationExecutive_setCurrentSimulation(handle);
  }

  public void setCurrentCallStack(long index) {
    simulationi.SimulationExecutive_setCurrentCallStack(handle, index);
  }

  /**
   * Encodes the settings with MessageCodec and returns whatever string the native side answers.
   */
  public String setForceMessage(RSDDialogs.RSDForceSettings settings, long obj) {
    return simulationi.SimulationExecutive_setForceMessage(handle, MessageCodec.encode(settings), obj);
  }

  /**
   * Mirror of getTreeData; data for any other tree kind is not stored.
   */
  protected void setTreeData(SimTypeMapping.TreeKind tree, String data) {
    switch (tree) {
      case ScopeTree:
        scopeTreeData = data;
        break;
      case ObjectTree:
        objectTreeData = data;
        break;
      case ProtoInstTree:
        protoInstTreeData = data;
        break;
      default:
        break;
    }
  }

  public void setObjectRowHeight(int height) {
    // Returns without a native call once disposed is set, as the other height setters below also
    // do.
    if (disposed) {
      return;
    }

    simulationi.SimulationExecutive_setObjectRowHeight(handle, height);
  }

  public void setObjectTreeHeight(int height) {
    if (disposed) {
      return;
    }

    simulationi.SimulationExecutive_setObjectTreeHeight(handle, height);
  }

  /**
   * Takes an already encoded string; the width setters produce it with MessageCodec.encode.
   */
  public void setPrefs(String prefs) {
    simulationi.SimulationExecutive_setPrefs(handle, prefs);
  }

  /**
   * Also called from the constructor, right after the native object is created.
   */
  public void setProjectDirectory(String directory) {
    simulationi.SimulationExecutive_setProjectDirectory(handle, directory);
  }

  public void setTreeWindowTreeHeight(SimTypeMapping.TreeKind tree, int height) {
    if (disposed) {
      return;
    }

    simulationi.SimulationExecutive_setTreeWindowTreeHeight(handle, tree.code, height);
  }

  public void setTreeWindowRowHeight(SimTypeMapping.TreeKind tree, int height) {
    if (disposed) {
      return;
    }

    simulationi.SimulationExecutive_setTreeWindowRowHeight(handle, tree.code, height);
  }

  public void showInObjectWindow(long obj) {
    simulationi.SimulationExecutive_showInObjectWindow(handle, obj);
  }

  public void showInObjectWindowByName(String objName, int shiftValue, boolean flag) {
    long obj = getSimulationObject(objName, shiftValue, flag);

    if (canShowInObjectWindow(obj)) {
      showInObjectWindow(obj);
    }
  }

  public void simulationBreak() {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationBreak(handle);
  }

  public void simulationRelaunch() {
    // The cached local values are emptied before relaunching. localValues must not be null here,
    // so this cannot follow cleanup.
    localValues.clear();
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationRelaunch(handle);
  }

  public void simulationRestart() {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationRestart(handle);
  }

  /**
   * Both strings are passed to the native run unchanged.
   */
  public void simulationRun(String simToBreak, String breakpointID) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationRun(handle, simToBreak, breakpointID);
  }

  public void simulationRunAll() {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationRunAll(handle);
  }

  public void simulationStep() {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_simulationStep(handle);
  }

  /**
   * Passes the native codes of the tree kind, column and order.
   */
  public void sortTree(SimTypeMapping.TreeKind tree, SortColumn column, SimTypeMapping.SortOrder order) {
    simulationi.SimulationExecutive_sortTree(handle, tree.code, column.code, order.code);
  }

  /**
   * Adds or removes the breakpoint at this file and line, after making the project current.
   */
  public void toggleBreakpoint(String fileName, int line) {
    ProjectCommands.makeCurrentProject(parentView.getProject());
    simulationi.SimulationExecutive_toggleBreakpoint(handle, fileName, line);
  }

  public void toggleLocalsToolbarItem(long obj) {
    simulationi.SimulationExecutive_toggleLocalsToolbarItem(handle, obj);
  }

  public void toggleScopeControlToolbarItem(long obj) {
    simulationi.SimulationExecutive_toggleScopeControlToolbarItem(handle, obj);
  }

  public void toggleScopeFilterToolbarItem(long obj) {
    simulationi.SimulationExecutive_toggleScopeFilterToolbarItem(handle, obj);
  }

  public void toggleTreeWindowToolbarItem(SimTypeMapping.TreeKind tree, long obj) {
    simulationi.SimulationExecutive_toggleTreeWindowToolbarItem(handle, tree.code, obj);
  }

  @Override
  public String toString() {
    // Uses the native simulation name, so logging this instance, as closeSimulation and
    // openDefaultWaveforms do, calls into the native side.
    return getTitle();
  }

}
