/*
 * Reads, writes and resets properties of native engine objects while temporarily switching the
 * engine's current project, design and block design to a context captured when the instance is
 * built. Each synchronized accessor brackets its native calls between beginGuard and endGuard.
 * beginGuard compares the stored base context with the engine's live one, switches only when they
 * differ and remembers the replaced context in activeState; endGuard switches back to it and
 * clears activeState. Writes go either straight to the property layer or, for check rules and some
 * run objects, through Tcl commands, after which hardware objects are committed with a Tcl commit
 * command. Writes and resets fail at once while the GUI reports a running Tcl command; reads fail
 * then only when a context switch is needed.
 */
package ui.data;

import java.io.File;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.addr.BlockDesign;
import ui.data.addr.ConnectedBlock;
import ui.data.addr.ConnectionFinder;
import ui.data.chipscope.ProbeList;
import ui.data.common.CommonOption;
import ui.data.common.FeatureFlags;
import ui.data.common.PropertyIterator;
import ui.data.common.Self;
import ui.data.drc.DrcRule;
import ui.data.experiment.Experiment;
import ui.data.labtools.objects.CountNode;
import ui.data.labtools.objects.Flow;
import ui.data.rsb.rsbenginei;
import ui.frmwork.prjcmdsi;
import ui.frmwork.property;
import ui.frmwork.rsbcmdi;
import ui.frmwork.sdccmdsi;
import ui.frmwork.tcl.TclUtils;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;

public class DataException
{
  /**
   * Context derived from the constructor's design; every guarded call makes the engine match it
   * before touching properties.
   */
  private EngineState baseState;

  /**
   * Context that endGuard restores: the engine's previous context when beginGuard had to switch,
   * the base context itself otherwise, and null outside a guarded call.
   */
  private EngineState activeState;

  public DataException(Design design)
  {
    // Only the base context is recorded here; nothing in the engine is switched until the first
    // guarded call.
    this.baseState = createState(design);
    this.activeState = null;
  }

  public synchronized boolean isPropertySet(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    beginGuard();
    boolean set = property.isValueSet(handle.self().getPointer(), propertyName);
    endGuard();
    return set;
  }

  public synchronized ui.data.common.DataValue getProperty(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    beginGuard();
    // A zero spec pointer means the object has no property of that name; the result is then an
    // EMPTY value rather than null, so callers can always call getValue on it.
    long specPointer = property.getAttrSpec(handle.self().getPointer(), propertyName);
    CommonOption prop = specPointer != 0L ? new CommonOption(specPointer) : null;
    ui.data.common.DataValue value = prop != null ? new ui.data.common.DataValue(prop.getValueType()) : null;
    if (value != null) {
      int result = property.getAttr(handle.self().getPointer(), propertyName, value.getPointer());
      // A zero result from getAttr is taken as no stored value, and the spec's default, when it
      // has one, is copied in instead.
      if ((result == 0) && (prop.hasDefault()))
      {
        ui.data.common.DataValue.assign(value, prop.getDefault());
      }
    } else {
      value = new ui.data.common.DataValue(ui.data.common.DataValue.EMPTY);
    }

    // In simple view a hidden part value is replaced by its display text; the name check ignores
    // case, so "PART" matches as well.
    if ((ComponentDisplay.isSimpleView()) && (propertyName != null) && (propertyName.toLowerCase().equals("part")))
    {
      if (ComponentDisplay.isHidden(value.getValue())) {
        value.setValue(ComponentDisplay.getDisplayText(value.getValue()));
      }

    }

    endGuard();
    return value;
  }

  public synchronized CommonOption getPropertySpec(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    beginGuard();
    long specPointer = property.getAttrSpec(handle.self().getPointer(), propertyName);
    // Null when the object has no property of that name.
    CommonOption prop = specPointer != 0L ? new CommonOption(specPointer) : null;
    endGuard();
    return prop;
  }

  public synchronized PropertyIterator createPropertyIterator(Self handle) throws DataException.PropertyReadException
  {
    beginGuard();
    // The native iterator is created inside the guard so it reflects the switched context; it is
    // wrapped only after the guard ends.
    long props = property.createSpecIter(handle.self().getPointer());
    endGuard();
    return new PropertyIterator(props);
  }

  public synchronized PropertyIterator createPropertyIteratorFromClass(String klass) throws DataException.PropertyReadException
  {
    beginGuard();
    long iter = property.createSpecIterFromClass(klass);
    endGuard();
    return new PropertyIterator(iter);
  }

  public synchronized ui.data.common.AttrMap getAttrs(Self handle) throws DataException.PropertyReadException
  {
    beginGuard();
    ui.data.common.AttrMap map = new ui.data.common.AttrMap();
    // The native call fills the new map in place through its pointer.
    property.getAttrs(handle.self().getPointer(), map.getPointer());
    endGuard();
    return map;
  }

  public synchronized void setProperty(Self handle, String nameKey, Object value)
    throws DataException.PropertyReadException
  {
    // Checked before the guard, so a busy GUI rejects every write, not only writes that would need
    // a context switch.
    if (AppEnvironment.isGuiBusy()) {
      throw new DataException.PropertyReadException();
    }

    beginGuard();
    try {
      long specPointer = property.getAttrSpec(handle.self().getPointer(), nameKey);
      CommonOption prop = specPointer != 0L ? new CommonOption(specPointer) : null;
      // Check rules are written only through Tcl and are not committed here.
      if ((handle instanceof DrcRule)) {
        sendDrcCommand(handle, nameKey, value);
      }
      else if ((FeatureFlags.isEnabled()) && ((handle instanceof Experiment)) && (prop != null) && (prop.isMultiValued()) && (value != null)) {
        sendFileCommand(handle, nameKey, value);
      } else {
        ui.data.common.DataValue modelValue = prop != null ? new ui.data.common.DataValue(prop.getValueType()) : null;
        if (modelValue != null) {
          // The current stored value is loaded into the typed holder before value is assigned onto
          // it and written back; without a spec nothing is written, but the commit below still
          // runs.
          property.getAttr(handle.self().getPointer(), nameKey, modelValue.getPointer());
          ui.data.common.DataValue.assign(modelValue, value);
          property.setProperty(handle.self().getPointer(), nameKey, modelValue.getPointer());
        }
        commitHwObject(handle);
      }
    }
    finally
    {
      // endGuard runs even when a write or commit throws, so the engine is switched back.
      endGuard();
    }
  }

  private void sendFileCommand(Self handle, String nameKey, Object value)
  {
    if ((handle instanceof Experiment)) {
      // Only File values produce a command, of the form set_property K [get_files {path} -of
      // [get_fileset utils_1]] [get_runs R] with the file's Tcl path and the run name; other
      // values are dropped without error.
      if ((value instanceof File))
      {
        Experiment exp = (Experiment)handle;
        File xv = (File)value;

        String command = "set_property " + nameKey + " [get_files {" + FileUtils3.toTclPath(xv) + "} -of [get_fileset utils_1]] [get_runs " + exp.getName() + "]";

        TclCommandManager.getInstance().evalCommand(command);
      }
    }
  }

  private void sendDrcCommand(Self handle, String nameKey, Object value) {
    if ((handle instanceof DrcRule)) {
      DrcRule check = (DrcRule)handle;
      // A null value becomes an empty braced string, and the check is looked up with
      // get_drc_checks or get_methodology_checks depending on isDrc.
      String command = "set_property " + nameKey + " " + TclUtils.brace(value != null ? value.toString() : "") + " [" + (check.isDrc() ? "get_drc_checks " : "get_methodology_checks ") + check.getName() + "]";

      TclCommandManager.getInstance().evalCommand(command);
    }
  }

  private void commitHwObject(Self handle) throws DataException.PropertyReadException
  {
    // getProperty is re-entered here (synchronized is reentrant) and its own endGuard clears
    // activeState; restoring the saved context keeps the caller's endGuard from throwing
    // EmptyContextException.
    EngineState outerState = this.activeState;
    String klass;
    Object prop;
    try {
      klass = getProperty(handle, "class").getValue().toString();
      prop = getProperty(handle, "name").getValue();
    } finally {
      this.activeState = outerState;
    }
    klass = klass != null ? klass.toString() : null;
    String hwName = prop != null ? prop.toString() : null;
    String sioObjStr = "";

    // Each SIO class maps to its plural getter: class hw_sio_gt with name GT_X gives commit_hw_sio
    // [get_hw_sio_gts GT_X]. Unlisted classes leave the string empty, and nothing is sent.
    if ("hw_sio_ibert".equals(klass))
      sioObjStr = "[get_hw_sio_iberts " + hwName + "] ";
    else if ("hw_sio_gt".equals(klass))
      sioObjStr = "[get_hw_sio_gts " + hwName + "] ";
    else if ("hw_sio_gtgroup".equals(klass))
      sioObjStr = "[get_hw_sio_gtgroups " + hwName + "] ";
    else if ("hw_sio_common".equals(klass))
      sioObjStr = "[get_hw_sio_commons " + hwName + "] ";
    else if ("hw_sio_tx".equals(klass))
      sioObjStr = "[get_hw_sio_txs " + hwName + "] ";
    else if ("hw_sio_rx".equals(klass))
      sioObjStr = "[get_hw_sio_rxs " + hwName + "] ";
    else if ("hw_sio_pll".equals(klass))
      sioObjStr = "[get_hw_sio_plls " + hwName + "] ";
    else if ("hw_sio_link".equals(klass))
      sioObjStr = "[get_hw_sio_links " + hwName + "] ";
    else if ("hw_sio_linkgroup".equals(klass)) {
      sioObjStr = "[get_hw_sio_linkgroups " + hwName + "] ";
    }

    if (sioObjStr.length() > 0) {
      String command = "commit_hw_sio " + sioObjStr;
      TclCommandManager.getInstance().evalCommand(command);
      // Reset so the sysmon and HBM checks below start from an empty string.
      sioObjStr = "";
    }

    if ("hw_sysmon".equals(klass)) {
      sioObjStr = "[get_hw_sysmons " + hwName + "] ";
    }

    if (sioObjStr.length() > 0) {
      String command = "commit_hw_sysmon " + sioObjStr;
      TclCommandManager.getInstance().evalCommand(command);
      sioObjStr = "";
    }

    if ("hw_hbm".equals(klass)) {
      sioObjStr = "[get_hw_hbm " + hwName + "] ";
    }
    if (sioObjStr.length() > 0) {
      String command = "commit_hw_hbm " + sioObjStr;
      TclCommandManager.getInstance().evalCommand(command);
      sioObjStr = "";
    }

    // Flow objects are committed separately, and only when they report a pending commit, by
    // passing a one-element probe list.
    if ((handle instanceof Flow))
    {
      Flow flow = (Flow)handle;
      if (flow.needsCommit()) {
        ProbeList trig = new ProbeList();
        CountNode count = new CountNode();
        trig.add(flow);
        HwCommands.commitOutputs(count, trig);
      }
    }
  }

  public synchronized void resetProperty(Self handle, String propertyName)
    throws DataException.PropertyReadException
  {
    // As in setProperty, a busy GUI rejects the reset before any context switch.
    if (AppEnvironment.isGuiBusy()) {
      throw new DataException.PropertyReadException();
    }

    beginGuard();
    try {
      long specPointer = property.getAttrSpec(handle.self().getPointer(), propertyName);
      CommonOption prop = specPointer != 0L ? new CommonOption(specPointer) : null;
      // A property without a spec is reset too; only a spec that reports itself not resettable
      // blocks the reset.
      if ((prop == null) || (prop.isResettable())) {
        property.resetAttr(handle.self().getPointer(), propertyName);
      }
    }
    finally {
      endGuard();
    }
  }

  private static EngineState createState(Design currentDesign)
  {
    EngineState state = new EngineState();
    state.design = currentDesign;

    // The project comes from the design, so a null design yields a state with no manager, which
    // stateChanged treats as never changed.
    state.manager = (state.design != null ? state.design.getProject() : null);
    BlockDesign currentBd = (state.design != null) && (state.design.isIpIntegrator()) ? state.design.getIpBlock() : null;

    state.blockDesignPointer = (currentBd != null ? currentBd.getPointer() : 0L);
    // A block design or an empty design is not switched to as a design
    if ((state.design != null) && (
      (state.blockDesignPointer != 0L) || (state.design.isEmpty())))
    {
      state.design = null;
    }

    return state;
  }

  private static EngineState createState(ProjectManager manager, Design currentDesign, long currentBlockDesignPointer)
  {
    EngineState state = new EngineState();

    state.manager = manager;
    // Values are copied as given, without the nulling of block or empty designs done by the other
    // overload; this form records the live engine context.
    state.design = currentDesign;
    state.blockDesignPointer = currentBlockDesignPointer;

    return state;
  }

  /**
   * Builds the engine's live context from the last opened project, its current design, and the
   * design the block-design engine reports for the connected block of the project's designs; each
   * missing link yields null or 0.
   */
  private EngineState currentState() { ProjectManager manager = PlanAhead.getInstance().getLastOpenedProject();
    Design currentDesign = manager != null ? manager.getCurrentProject() : null;
    Object firstObject = (manager != null) && (manager.getDesigns() != null) ? manager.getDesigns().getFirstDesign() : null;

    ConnectionFinder connFinder = firstObject != null ? ConnectionFinder.of(manager.getDesigns()) : null;

    ConnectedBlock connectedBlock = connFinder != null ? connFinder.getConnectedBlock() : null;

    long blockDesignPointer = connectedBlock != null ? rsbenginei.RSBEngineMgr_getCurrentDesign(connectedBlock.getPointer()) : 0L;

    return createState(manager, currentDesign, blockDesignPointer); }

  private boolean stateChanged(EngineState state, EngineState activeState) {
    ProjectManager manager = state.getManager();
    // The first state is a request: a null manager asks for no switch, and a null design or zero
    // block pointer leaves that level unchecked. Example: base manager M with no design and block
    // 0 against live manager M returns false whatever design is live.
    if (manager == null) { return false;
    }
    if (!manager.equals(activeState.getManager())) return true;

    Design design = state.getDesign();
    Design activeDesign = activeState.getDesign();
    if ((design != null) && (!design.equals(activeDesign))) return true;

    long bdPtr = state.getBlockDesignPointer();
    long activeBdPtr = activeState.getBlockDesignPointer();
    return (bdPtr != 0L) && (bdPtr != activeBdPtr);
  }

  // Makes the given state current in the engine and returns the one it replaced
  private EngineState applyState(EngineState newState) throws DataException.PropertyReadException
  {
    // Both busy checks read the same flag; the first only logs, the second aborts before any
    // native switch.
    AppEnvironment.debugPrint("TclPropertyGuard needs to update engine state");
    if (AppEnvironment.isGuiBusy()) {
      AppEnvironment.debugPrint("but cannot because a Tcl command is executing");
    }
    if (AppEnvironment.isGuiBusy()) {
      throw new DataException.PropertyReadException();
    }

    // The live context is captured before switching and returned, so the caller can restore it
    // later.
    EngineState oldState = currentState();

    assert (stateChanged(newState, oldState));

    ProjectManager manager = newState != null ? newState.getManager() : null;
    long pm = manager != null ? manager.getPointer() : 0L;

    // The project is always set, to pointer 0 when the new state has none; design and block design
    // are set only when present.
    prjcmdsi.ProjectCmds_setCurrentProject(pm, false);

    Design design = newState != null ? newState.getDesign() : null;
    long cd = design != null ? design.getPointer() : 0L;

    // Empty designs are never made current.
    if ((cd != 0L) && (!design.isEmpty()))
    {
      sdccmdsi.SDCCommands_setCurrDesign(cd, false);
    }

    long parentHrsbBlock = newState != null ? newState.getBlockDesignPointer() : 0L;

    if (parentHrsbBlock != 0L)
    {
      rsbcmdi.HRSBTcCommands_currentDesign(parentHrsbBlock, false);
    }

    return oldState;
  }

  private void beginGuard()
    throws DataException.PropertyReadException
  {
    // Any context left from an earlier call is dropped; the guard always starts afresh.
    if (this.activeState != null) {
      this.activeState = null;
    }

    EngineState current = currentState();
    // When no switch is needed the base context itself is remembered, so endGuard finds nothing
    // changed and sends nothing.
    if (stateChanged(this.baseState, current))
      this.activeState = applyState(this.baseState);
    else
      this.activeState = this.baseState;
  }

  private void endGuard()
    throws DataException.PropertyReadException
  {
    // Reached when endGuard runs without a preceding beginGuard, or after a nested call has
    // already cleared the context.
    if (this.activeState == null) {
      throw new DataException.EmptyContextException();
    }

    // Restores the context replaced by beginGuard; when the live context already matches, no
    // native call is made.
    if (stateChanged(this.activeState, currentState()))
      applyState(this.activeState);
    this.activeState = null;
  }

  public static class PropertyReadException extends Exception
  {
    PropertyReadException()
    {
      // This default message is used for every busy-GUI rejection.
      this("tcl command is running"); } 
    PropertyReadException(String msg) {
      super(msg);
    }

  }

  public static class EmptyContextException extends DataException.PropertyReadException
  {
    EmptyContextException() {
      super("no context to pop");
    }

  }

  private static class EngineState
  {
    private ProjectManager manager;
    private Design design;
    private long blockDesignPointer;

    public ProjectManager getManager()
    {
      return this.manager;
    }

    public Design getDesign() {
      return this.design;
    }

    public long getBlockDesignPointer()
    {
      return this.blockDesignPointer;
    }

    @Override
    public int hashCode()
    {
      // Packs the block pointer's low 32 bits, the design hash and the manager hash with 4-bit
      // shifts between them.
      return (((int)this.blockDesignPointer << 4) + (this.design != null ? this.design.hashCode() : 0) << 4) + (this.manager != null ? this.manager.hashCode() : 0);
    }

    @Override
    public boolean equals(Object o)
    {
      return ((o instanceof EngineState)) && (o.hashCode() == hashCode());
    }
  }

  // ------------------------------------------------------------------ other names of the above

  public CommonOption getOption(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    // The aliases declare no synchronized of their own; the delegate takes the lock and runs the
    // guard.
    return getPropertySpec(handle, propertyName);
  }

  public CommonOption findOption(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    return getPropertySpec(handle, propertyName);
  }

  public ui.data.common.DataValue getDataValue(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    return getProperty(handle, propertyName);
  }

  public ui.data.common.DataValue getValue(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    return getProperty(handle, propertyName);
  }

  public ui.data.common.DataValue readProperty(Self handle, String propertyName) throws DataException.PropertyReadException
  {
    return getProperty(handle, propertyName);
  }

  public PropertyIterator getPropertyIterator(Self handle) throws DataException.PropertyReadException
  {
    return createPropertyIterator(handle);
  }

  public PropertyIterator propertyIterator(Self handle) throws DataException.PropertyReadException
  {
    return createPropertyIterator(handle);
  }

  public PropertyIterator iterateSelf(Self handle) throws DataException.PropertyReadException
  {
    return createPropertyIterator(handle);
  }

  public PropertyIterator readProperties(Self handle) throws DataException.PropertyReadException
  {
    return createPropertyIterator(handle);
  }

  public PropertyIterator iterate(String klass) throws DataException.PropertyReadException
  {
    return createPropertyIteratorFromClass(klass);
  }

  /**
   * The attribute specifications of an object class, such as "cell".
   */
  public synchronized ui.data.common.AttrSpecIterator readProperties(String klass) throws DataException.PropertyReadException
  {
    // Same native iterator as createPropertyIteratorFromClass, wrapped as an AttrSpecIterator
    // instead of a PropertyIterator.
    beginGuard();
    long iter = property.createSpecIterFromClass(klass);
    endGuard();
    return new ui.data.common.AttrSpecIterator(iter);
  }
}
