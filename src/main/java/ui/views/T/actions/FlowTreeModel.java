package ui.views.T.actions;

import java.util.Collection;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.Command;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ToolTipUtils;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.commands.FlipToViewCommand;
import ui.views.commands.ViewCommand;
import ui.views.designs.DesignStage;
import ui.views.designs.MainViewManager;
import ui.views.designs.ModeView;
import ui.views.designs.ProgramDebugView;
import ui.views.runs.RunImplementation;
import ui.e.icon.Icons;

/**
 * Tree model of available and unavailable commands for flow navigator
 */
public class FlowTreeModel extends DefaultTreeModel {

  /**
   * Application context
   */
  private MainViewManager context;

  private FlowNode selectedNode;

  /**
   * Constructor
   */
  public FlowTreeModel(MainViewManager context) {
    // The root has to be built in a static method because instance fields such as context are not
    // yet set while super runs. RootNode therefore gets a null context and overrides the
    // visibility checks.
    super(createRoot());
    this.context = context;
    // This must come after context is assigned, because createModel reads the project and the
    // views from it.
    update();
  }

  private static FlowNode createRoot() {
    return new RootNode(null);
  }

  /**
   * Rebuilds the tree model
   */
  void update() {
    // The old selection is dropped first so it never points at a detached node. addStage sets it
    // again when the current plan type's stage is rebuilt.
    selectedNode = null;
    getRootNode().removeAllChildren();
    createModel();
    // Listeners such as the JTree are told that the whole tree under the root changed. Without
    // this they would keep showing the old nodes.
    nodeStructureChanged(getRootNode());
  }

  /**
   * @return the root node
   */
  public FlowNode getRootNode() {
    return (FlowNode)super.getRoot();
  }


  private boolean usesGotoNode() {
    return true;
  }

  /**
   * Creates the navigator's tree
   */
  private void createModel() {

    // PROJECT MANAGER STAGE
    DesignStage prpStage = DesignStage.PROJECT_MANAGER;
    ProjectManager project = context.getProject();
    FlowNode flowPrp = addStage(prpStage);
    if (AppEnvironment.isMergeSettings()) {
      addActionNode(StandardCommand.SETTINGS, flowPrp, prpStage, true);
    } else {
      addActionNode(CommandId.PROJECT_SETTINGS, flowPrp, prpStage, true);
    }
    addActionNode(CommandId.ADD_SOURCES, flowPrp, prpStage, false);
    if ((project != null) && !project.isPinPlanning()) {
      addActionNode(CommandId.LANGUAGE_TEMPLATES, flowPrp, prpStage, false);
    }
    addActionNode(CommandId.CORE_GEN, flowPrp, prpStage, true);
    if ((project != null) && !project.isRtlKernelOnly()) {
      addActionNode(CommandId.IP_PACKAGER, flowPrp, prpStage, false);
    }

    // This needs both the feature flag and a partial reconfiguration project.
    if (FeatureFlags.isPartialReconfigEnabled() && (project != null) && project.isPartialReconfigProject()) {
      addActionNode(CommandId.PARTIAL_RECONFIGURATION_WIZARD, flowPrp, prpStage, true);
    }

    if ((project != null) && project.isRtlDesign()) {
      // BLOCK DESIGN STAGE
      FlowNode flowBD = addStage(DesignStage.IP_INTEGRATOR);
      addDefaultCommandNode(CommandId.CREATE_BLOCK_DESIGN, flowBD, false);
      addDefaultCommandNode(CommandId.OPEN_BLOCK_DESIGN, flowBD, false);
      addDefaultCommandNode(CommandId.GENERATE_RSB_DESIGN, flowBD, false);
      addDefaultCommandNode(CommandId.EXPORT_PLATFORM_PRE_SYNTH, flowBD, false);
    }

    // This is added to the project manager stage even though it comes after the IP integrator
    // stage, so it appears as that stage's last entry.
    if ((project != null) && project.isRtlKernelOnly()) {
      addDefaultCommandNode(CommandId.GENERATE_RTL_KERNEL, flowPrp, true);
    }

    // SIMULATION STAGE
    if ((project != null) && (project.isRtlDesign() || project.isGateDesign())) {
      DesignStage simStage = DesignStage.SIMULATION;
      FlowNode flowSim = addStage(simStage);
      if (!isFullMode()) {
        addDefaultCommandNode(CommandId.SIMULATION_SETTINGS, flowSim, false);
      }
      addPlainCommandNode(CommandId.SIMULATION_RUN, flowSim, simStage, false);
    }

    // RTL ANALYSIS STAGE
    DesignStage rtlStage = DesignStage.RTL_PLANNING;
    FlowNode flowRtl = addStage(rtlStage);
    if (!isFullMode()) {
      addDefaultCommandNode(CommandId.ELABORATION_SETTINGS, flowRtl, true);
    }
    FlowNode flowRtlTree;
    FlowNode flowRtlDesign = addCommandNode(CommandId.GOTO_RTL_DESIGN, flowRtl, rtlStage);
    // usesGotoNode is always true, so the actions below hang under the goto design node. They
    // vanish together with it if that node is hidden.
    if (usesGotoNode()) {
      flowRtlTree = flowRtlDesign;
    } else {
      flowRtlTree = flowRtl;
    }
    addActionNode(CommandId.TIMING_CONSTRAINTS_WIZARD, flowRtlTree, rtlStage, false);
    addActionNode(CommandId.EDIT_TIMING_CONSTRAINTS, flowRtlTree, rtlStage, false);
    addActionNode(CommandId.REPORT_METHODOLOGY, flowRtlTree, rtlStage, true);
    addActionNode(CommandId.REPORT_DRC, flowRtlTree, rtlStage, false);
    addActionNode(CommandId.RUN_NOISE, flowRtlTree, rtlStage, false);
    addActionNode(CommandId.SCHEMATIC, flowRtlTree, rtlStage, true);
    addActionNode(CommandId.GOTO_DATAFLOW_DESIGN, flowRtlTree, rtlStage, false);
    
    // SYNTHESIS STAGE
    DesignStage synthesisStage = DesignStage.NETLIST_PLANNING;
    FlowNode flowSynthesis = addStage(synthesisStage);
    FlowNode flowSynthTree;
    if (!isFullMode()) {
      addDefaultCommandNode(CommandId.SYNTH_SETTINGS, flowSynthesis, true);
    }
    addDesignNode(CommandId.RUN_SYNTHESIS, flowSynthesis, synthesisStage);
    FlowNode flowSynthDesign = addCommandNode(CommandId.GOTO_NETLIST_DESIGN, flowSynthesis, synthesisStage);
    if (usesGotoNode()) {
      flowSynthTree = flowSynthDesign;
    } else {
      flowSynthTree = flowSynthesis;
    }
    addActionNode(CommandId.TIMING_CONSTRAINTS_WIZARD, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.EDIT_TIMING_CONSTRAINTS, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.DEBUG_WIZARD, flowSynthTree, synthesisStage, true);
    addActionNode(CommandId.REPORT_TIMING_SUMMARY, flowSynthTree, synthesisStage, true);
    addActionNode(CommandId.REPORT_CLOCK_NETWORKS, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.REPORT_CLOCK_INTERACTION, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.REPORT_METHODOLOGY, flowSynthTree, synthesisStage, true);
    addActionNode(CommandId.REPORT_DRC, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.RUN_NOISE, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.RESOURCE_UTILIZATION, flowSynthTree, synthesisStage, false);
    addActionNode(CommandId.POWER_ESTIMATION, flowSynthTree, synthesisStage, true);
    addActionNode(CommandId.SCHEMATIC , flowSynthTree, synthesisStage, true);

    // IMPLEMENTATION STAGE
    DesignStage implementationStage = DesignStage.RESULTS_ANALYSIS;
    FlowNode flowImplementation = addStage(implementationStage);
    if (!isFullMode()) {
      addDefaultCommandNode(CommandId.IMPL_SETTINGS, flowImplementation, true);
    }
    addDesignNode(CommandId.RUN_IMPLEMENTATION, flowImplementation, implementationStage);
    FlowNode flowImplementationTree;
    FlowNode flowImplementationDesign = addCommandNode(CommandId.GOTO_IMPLEMENTED_DESIGN, flowImplementation, implementationStage);
    if (usesGotoNode()) {
      flowImplementationTree = flowImplementationDesign;
    } else {
      flowImplementationTree = flowImplementation;
    }
    addActionNode(CommandId.TIMING_CONSTRAINTS_WIZARD, flowImplementationTree, implementationStage, false);
    addActionNode(CommandId.EDIT_TIMING_CONSTRAINTS, flowImplementationTree, implementationStage, false);
    addActionNode(CommandId.REPORT_TIMING_SUMMARY, flowImplementationTree, implementationStage, true);
    addActionNode(CommandId.REPORT_CLOCK_NETWORKS, flowImplementationTree, implementationStage, false);
    addActionNode(CommandId.REPORT_CLOCK_INTERACTION, flowImplementationTree, implementationStage, false);
    addActionNode(CommandId.REPORT_METHODOLOGY, flowImplementationTree, implementationStage, true);
    addActionNode(CommandId.REPORT_DRC, flowImplementationTree, implementationStage, false);
    // Unlike in the other stages, this node has no stage. Its visibility and enabling use
    // isVisibleDefault and isExecutable, not the implementation stage.
    addDefaultCommandNode(CommandId.RUN_NOISE, flowImplementationTree, false);
    addActionNode(CommandId.RESOURCE_UTILIZATION, flowImplementationTree, implementationStage, false);
    addActionNode(CommandId.POWER_ESTIMATION, flowImplementationTree, implementationStage, true);
    addActionNode(CommandId.SCHEMATIC, flowImplementationTree, implementationStage, true);
    addActionNode(CommandId.EXPORT_PLATFORM_POST_IMPL, flowImplementationTree, implementationStage, false);

    // IO PLAN STAGE
    DesignStage ioplanningStage = DesignStage.IO_EMPTY_PLANNING;
    FlowNode flowIOPlanning = addStage(ioplanningStage);
    FlowNode flowIOPlanningDesign = addCommandNode(CommandId.GOTO_IO_DESIGN, flowIOPlanning, ioplanningStage);
    addActionNode(CommandId.IMPORT_PORTS, flowIOPlanningDesign, ioplanningStage, false);
    addActionNode(CommandId.CREATE_PORTS, flowIOPlanningDesign, ioplanningStage, false);
    addActionNode(CommandId.REPORT_DRC, flowIOPlanningDesign, ioplanningStage, false);
    addActionNode(CommandId.RUN_NOISE, flowIOPlanningDesign, ioplanningStage, false);
    addActionNode(CommandId.EXPORT_PINOUT, flowIOPlanningDesign, ioplanningStage, false);
    addActionNode(CommandId.PIN_PLANNING_2_RTL, flowIOPlanningDesign, ioplanningStage, false);
    // RTL-kernel-only projects end after I/O planning and get no program and debug stage.
    if ((project != null) && project.isRtlKernelOnly()) {
      return;
    }

    // PROGRAM AND DEBUG STAGE
    DesignStage programmingStage = DesignStage.PROGRAM_DEBUG;
    FlowNode flowProgramming = addStage(programmingStage);
    if (!isFullMode()) {
      addDefaultCommandNode(CommandId.BITSTREAM_SETTINGS, flowProgramming, true);
      addDefaultCommandNode(CommandId.GENERATE_DEVICE_IMAGE_SETTINGS, flowProgramming, true);
    }
    addDesignNode(CommandId.RUN_BITGEN, flowProgramming, programmingStage);
    addDesignNode(CommandId.GENERATE_DEVICE_IMAGE, flowProgramming, programmingStage);
    FlowNode flowOpenHm = addSourceCommandNode(CommandId.OPEN_HARDWARE_MANAGER, flowProgramming, programmingStage);
    addActionNode(CommandId.OPEN_HW_TARGET, flowOpenHm, programmingStage, false);
    addActionNode(CommandId.PROGRAM_DEVICE, flowOpenHm, programmingStage, false);
    addActionNode(CommandId.ADD_CONFIG_MEMORY_FR_NAV, flowOpenHm, programmingStage, false);
  }

  /**
   * @return always true; settings nodes are left out of the tree
   */
  private static boolean isFullMode() {
    return true;
  }

  /**
   * Creates a new stage node and adds it to the model
   *
   * @param stage the design stage used to identify the node
   * @return the node added to the model or null if it is not visible
   */
  private FlowNode addStage(DesignStage stage) {
    StageNode stageNode = new StageNode(stage, countDesigns(stage), context.getProject(), context);
    FlowNode node = attachNode(getRootNode(), stageNode);
    // Only a visible stage whose stage equals the current plan type becomes the selected node.
    if ((node != null) && node.stage.equals(context.getPlanType())) {
      selectedNode = node;
    }
    return node;
  }

  private int countDesigns(DesignStage stage) {
    ProjectManager project = context.getProject();
    return (project != null) ? project.getProjectsForView(stage).size() : 0;
  }

  private void removeIfEmpty(FlowNode node) {
    TreeNode parent = node.getParent();
    if (parent != null) {
      if (node.getChildCount() == 0) {
        ((FlowNode)parent).remove(node);
      }
    }
  }

  private FlowNode addNamedNode(String text, Icons action, FlowNode parent) {
    if (parent != null) {
      CommandStageNode node = new CommandStageNode(text, action);
      return attachNode(parent, node);
    }
    return null;
  }

  /**
   * Creates a node that represents a step in a stage and adds it to the model.
   *
   * @param command The command identifying the node (and usually whose action will be taken if clicked)
   * @param parent the parent node in the model
   * @param stage the stage to which the step node belongs
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addCommandNode(CommandId command, FlowNode parent, DesignStage stage) {
    if (parent != null) {
      CommandStageNode node = new CommandStageNode(command, stage, countDesigns(stage), context);
      return attachNode(parent, node);
    }
    return null;
  }

  /**
   * Creates a node that represents a source step in a stage and adds it to the model.
   *
   * @param command The command identifying the node (and usually whose action will be taken if clicked)
   * @param parent the parent node in the model
   * @param stage the stage to which the step node belongs
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addSourceCommandNode(CommandId command, FlowNode parent, DesignStage stage) {
    if (parent != null) {
      SourceStepNode node = new SourceStepNode(command, stage, countDesigns(stage), context);
      return attachNode(parent, node);
    }
    return null;
  }

  /**
   * Creates a node that represents a step that produces a design in a stage and adds it to the model.
   *
   * @param command The command identifying the node (and usually whose action will be taken if clicked)
   * @param parent the parent node in the model
   * @param stage the stage to which the step node belongs
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addDesignNode(CommandId command, FlowNode parent, DesignStage stage) {
    if (parent != null) {
      DesignNode node = new DesignNode(command, stage, context);
      return attachNode(parent, node);
    }
    return null;
  }

  /**
   * Creates a node that performs a action when executed
   *
   * @param command The command identifying the node
   * @param parent the parent node in the model
   * @param stage the stage to which the step node belongs
   * @param enabled true if the node is enabled by default
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addPlainCommandNode(CommandId command, FlowNode parent, DesignStage stage, boolean enabled) {
    if (parent != null) {
      PlainCommandNode node = new PlainCommandNode(context, command, stage, enabled);
      return attachNode(parent, node);
    }
    return null;
  }


  /**
   * Creates a node that performs a action in a stage and adds it to the model.
   *
   * @param command The command identifying the node
   * @param parent the parent node in the model
   * @param stage the stage to which the step node belongs
   * @param enabled true if the node is enabled by default
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addActionNode(Command command, FlowNode parent, DesignStage stage, boolean enabled) {
    if (parent != null) {
      FlowNode node = new FlowNode(context, command, stage, enabled);
      return attachNode(parent, node);
    }
    return null;
  }


  /**
   * Creates a node for the command that is not bound to a stage
   *
   * @param command The command identifying the node (and usually whose action will be taken if clicked)
   * @param parent the parent node in the model
   * @param enabled true if the node is enabled by default
   * @return the node added to the model or null if no parent node is provided
   */
  private FlowNode addDefaultCommandNode(CommandId command, FlowNode parent, boolean enabled) {
    return addActionNode(command, parent, null, enabled);
  }

  private FlowNode addResourceNode(String text, FlowNode parent, Icons action, Resource2 resource) {
    if (parent != null) {
      ResourceNode node = new ResourceNode(text, resource);
      node.setAction(action);
      return attachNode(parent, node);
    }
    return null;
  }

  /**
   * Adds the node to the model under the parent if it is visible in current project mode
   *
   * @param parent the parent node
   * @param child the child node
   * @return the node added to the model (otherwise returns null)
   */
  private FlowNode attachNode(FlowNode parent, FlowNode child) {
    // A child that is not visible in the current context is never added and null is returned.
    // Every add method ignores a null parent, so once a stage or goto node is hidden, all nodes
    // meant to go under it are silently left out.
    if ((parent != null) && child.isVisibleIn(context)) {
      parent.add(child);
      return child;
    }
    return null;
  }

  public FlowNode getSelectedNode() {
    return selectedNode;
  }

  /**
   * Only the direct children of the root are searched, and the first StageNode for the stage wins.
   * The result is null when that stage was hidden.
   */
  public FlowNode findStageNode(DesignStage stage) {
    FlowNode selectedNode = null;
    Enumeration e = getRootNode().children();
    while (e.hasMoreElements()) {
      DefaultMutableTreeNode el = (DefaultMutableTreeNode)e.nextElement();
      if ((el instanceof StageNode) && ((StageNode)el).getStage().equals(stage)) {
        selectedNode = (FlowNode)el;
        break;
      }
    }
    return selectedNode;
  }

  /**
   * The search is depth-first in pre-order and compares the displayed text from toString. The
   * first match wins. The name must not be null.
   */
  public FlowNode findNodeByName(FlowNode node, String name) {
    FlowNode selectedNode = null;
    Enumeration enm = node.children();
    while (enm.hasMoreElements()) {
      FlowNode el = (FlowNode)enm.nextElement();
      if (name.equals(el.toString())) {
        selectedNode = el;
        break;
      }
      if (el.getChildCount() > 0) {
        FlowNode found = findNodeByName(el, name);
        if (found != null) {
          return found;
        }
      }
    }
    return selectedNode;
  }

  /**
   * After this getRoot returns null, so update must not be called on this model again.
   */
  void cleanup() {
    setRoot(null);
  }

  @Override
  public Object getRoot() {
    return getRootNode();
  }

  public static class FlowNode extends DefaultMutableTreeNode {

    /**
     * Classifies whether action is enabled.
     */
    protected final boolean enabledFlag;

    /**
     * The command id for this command.
     */
    protected Command command;

    /**
     * The design stage associated with this command.
     */
    protected DesignStage stage;

    /**
     * Application context
     */
    protected MainViewManager context;

    /**
     * The text value associated with the command.
     */
    protected String text = "";

    /**
     * The icon value associated with the command.
     */
    protected Icons action;

    /**
     * Constructor for command-based nodes
     */
    public FlowNode(MainViewManager context, Command command, DesignStage stage, boolean enabled) {
      this.context = context;
      this.command = command;
      this.stage = stage;
      // Because isFullMode is always true, this always equals the enabled argument.
      this.enabledFlag = !isFullMode() || enabled;
    }

    /**
     * Constructor for nodes with an icon and text rather than a command
     */
    public FlowNode(String text, Icons icon) {
      this.text = text;
      this.action = icon;
      // Text-only nodes count as enabled only when they carry an icon.
      this.enabledFlag = (this.action != null);
    }

    public DesignStage getStage() {
      return stage;
    }

    @Override
    public String toString() {
      if (command != null) {
        return command.getDisplayName(true);
      }
      if (StringUtils2.isNotEmpty(text)) {
        return text;
      }
      return "";
    }

    public String getDescription() {
      String description = null;
      if (command != null) {
        description = command.getDescription();
      }
      // When the command has no description, the display text is used instead.
      return StringUtils2.isNotEmpty(description) ? description : toString();
    }

    /**
     * A node without a stage is never reported as available.
     */
    public boolean isStageAvailable() {
      return (stage != null) && context.hasPlanViews(stage);
    }

    public String getHtmlLabel() {
      if (command != null) {
        return ToolTipUtils.buildTipWithKeyText(command.getDisplayName(true), command.getDescription());
      }
      return "";
    }

    /**
     * The command's icon takes precedence over the stored icon. A disabled node never shows an
     * icon.
     */
    public Icons getActionTarget() {
      if (enabledFlag && command != null) {
        return command.getIconType();
      } else if (enabledFlag && action != null) {
        return action;
      }
      return null;
    }

    /**
     * A node without a stage is checked with isVisibleDefault, and a stage-bound node with
     * isAvailable(stage). A command that cannot be found always hides the node.
     */
    public boolean isVisibleIn(MainViewManager context) {
      ViewCommand action = findWidget(context);
      if (stage == null) { // NOOP node
        return ((action != null) && action.isVisibleDefault());
      } else { // view node
        return ((action != null) && action.isAvailable(stage));
      }
    }

    public boolean isEnabledIn(MainViewManager context) {
      ViewCommand action = findWidget(context);
      if (stage == null) { // NOOP node
        return ((action != null) && action.isExecutable());
      } else {
        return ((action != null) && action.canRun(stage));
      }
    }

    /**
     * Running a stage-less node re-enables the confirmation prompt of RunImplementation before
     * executing it. Stage-bound nodes run through executeFor with their command and stage. Nothing
     * happens when the command is not found or cannot run.
     */
    public void updateState(MainViewManager context) {
      ViewCommand action = findWidget(context);
      if (action == null) {
        return;
      }
      if ((stage == null) && (action.isExecutable())) { // NOOP node
        if (action instanceof RunImplementation) {
          ((RunImplementation)action).setSkipConfirm(false);
        }
        action.execute();
      } else if (stage != null && action.canRun(stage)) {
        action.executeFor(command, stage);
      }
    }

    /**
     * The selected tab is searched first and the view manager only as a fallback. With no selected
     * window, or a null command, this returns null, so the node counts as neither visible nor
     * enabled. Whatever is found is cast to ViewCommand.
     */
    protected ViewCommand findWidget(MainViewManager context) {
      ViewCommand action = null;
      PlanaheadTab tab = context.getSelectedWindow();
      if ((command != null) && (tab != null)) {
        // Look for the command on the selected tab
        action = (ViewCommand)tab.findCommand(command);
        // get from view manager
        if (action == null) {
          action = (ViewCommand)context.lookupCommand(command);
        }
      }
      return action;
    }

    /**
     * These four commands are the steps that launch runs.
     */
    public boolean isRunStep() {
      return command != null && (command.equals(CommandId.RUN_SYNTHESIS) ||
                                 command.equals(CommandId.RUN_IMPLEMENTATION) ||
                                 command.equals(CommandId.RUN_BITGEN) ||
                                 command.equals(CommandId.GENERATE_DEVICE_IMAGE));
    }

    public boolean isLocked() {
      return false;
    }

    public boolean isBlocked(MainViewManager context) {
      return false;
    }

  }

  /**
   * The root always reports itself visible and enabled, so attachNode never rejects it.
   */
  private static class RootNode extends FlowNode {
    RootNode(MainViewManager context) {
      super(context, null, null, false);
    }

     @Override
     public boolean isVisibleIn(MainViewManager context) {return true;}

     @Override
     public boolean isEnabledIn(MainViewManager context) {return true;}
  }

  public static class PlainCommandNode extends FlowNode {
    PlainCommandNode(MainViewManager context, Command command, DesignStage stage, boolean enabled) {
      super(context, command, stage, enabled);
    }

    @Override
    public String getHtmlLabel() {
      return "";
    }
  }

  /**
   * Node for a step that produces a design
   */
  public static class DesignNode extends FlowNode {

    /**
     * The stage of the produced design.
     */
    private DesignStage stage3;

    private MainViewManager context4;

    /**
     * Passing a null stage to super makes visibility and enabling use the stage-less checks,
     * isVisibleDefault and isExecutable. The produced design's stage is kept in stage3 and
     * returned from getStage instead.
     */
    DesignNode(CommandId command, DesignStage stage3, MainViewManager context4) {
      super(context4, command, null, true);
      this.stage3 = stage3;
      this.context4 = context4;
    }

    @Override
    public DesignStage getStage() {
      return stage3;
    }

    /**
     * A design at the netlist stage maps to the secondary run and one at the results stage to the
     * primary run. Any other stage gives null.
     */
    public Experiment getDesignResults() {
      Experiment design = null;
      if (stage3 == DesignStage.NETLIST_PLANNING) {
        design = context4.getProject().getSecondaryRun();
      } else if (stage3 == DesignStage.RESULTS_ANALYSIS) {
        design = context4.getProject().getPrimaryRun();
      }
      return design;
    }

    @Override
    public Icons getActionTarget() {
      return enabledFlag ? super.getActionTarget() : null;
    }
  }

  public static class CommandStageNode extends FlowNode {

      /**
       * The stage of the step.
       */
      protected DesignStage stage2;

      protected int designCount;

      /**
       * The icon value associated with the command.
       */
      protected Icons action = null;

      /**
       * The super stage is null, so visibility uses the stage-less command checks. The step's own
       * stage is held in stage2 and returned by getStage.
       */
      public CommandStageNode(CommandId command, DesignStage stage2, int designCount, MainViewManager context) {
        super(context, command, null, false);
        this.stage2 = stage2;
        this.designCount = designCount;
      }

      public CommandStageNode(String text, Icons icon) {
        super(text, null);
        this.action = icon;
      }

      @Override
      public String toString() {
        if (isFullMode()) {
          return super.toString();
        } else {
          // With isFullMode always true, the command's display name is always shown and the design
          // count does not affect the label.
          return designCount > 0 ? stage2.getDesignName() : super.toString();
        }
      }

      @Override
      public Icons getActionTarget() {
        return action;
      }

      public int getDesignCount() {
        return designCount;
      }

      @Override
      public DesignStage getStage() {
        return stage2;
      }

      @Override
      public boolean isLocked() {
        // A node that is not enabled is locked at once. Otherwise it is locked only when it has
        // designs and is not blocked by a window of another mode.
        if (isFullMode() && !isEnabledIn(context)) {
          return true;
        } else {
          return (getDesignCount() > 0) && !isBlocked(context);
        }
      }

      @Override
      public boolean isBlocked(MainViewManager context) {
        // The node is blocked when its stage's mode has open views and the selected window is not
        // one of them. An empty or null view collection never blocks.
        ModeView mode = context.getModeView(stage2);
        Collection windows = mode.getViews();
        ProjectDesignWindow selectedWindow = context.getSelectedWindow();
        return ((windows != null) && (windows.size() > 0) && !windows.contains(selectedWindow));
      }
  }

    public static class SourceStepNode extends CommandStageNode {
      SourceStepNode(CommandId command, DesignStage stage, int designCount, MainViewManager context) {
        super(command, stage, designCount, context);
      }

      @Override
      public String toString() {
        if (isFullMode()) {
          return super.toString();
        } else {
          return hasSourcePage() ? stage2.getDesignName() : ((command != null) ? command.getDisplayName(true) : "");
        }
      }

      @Override
      public Icons getActionTarget() {
        return null;
      }

      private boolean hasSourcePage() {
        ModeView view = context.getModeView(stage2);
        // Only a program and debug view that already has a hardware view counts as having a source
        // page.
        return ((view instanceof ProgramDebugView) &&
                (((ProgramDebugView)view).getHardwareView() != null));
      }
    }

  public static class StageNode extends FlowNode {

    private int designCount;

    private ProjectManager project;

    StageNode(DesignStage stage, int designCount, ProjectManager project, MainViewManager context) {
      // The stage's target view is used as the command, and the stage is set, so visibility uses
      // isAvailable(stage). Enabling, overridden below, uses isExecutable rather than canRun.
      super(context, stage.getTargetView(), stage, false);
      this.designCount = designCount;
      this.project = project;
    }

    @Override
    public String toString() {
      // Gate-level projects label the netlist stage as netlist analysis instead of using the
      // command name.
      if (stage.equals(DesignStage.NETLIST_PLANNING) && (project != null) && project.isGateDesign()) {
        return "Netlist Analysis";
      } else {
        return super.toString();
      }
    }

    @Override
    public boolean isEnabledIn(MainViewManager context) {
      ViewCommand action = findWidget(context);
      return ((action != null) && action.isExecutable());
    }

    public boolean isCurrentStage() {
      return ((context != null) && (context.getPlanType() != null) && context.getPlanType().equals(stage));
    }

    public int getDesignCount() {
      return designCount;
    }

    @Override
    public Icons getActionTarget() {
      return null;
    }

    @Override
    public boolean isLocked() {
      // Without flip targets the stage is always locked. With flip targets it is locked unless it
      // is blocked.
      if (FlipToViewCommand.hasFlipTargets(context, stage)) {
        return !isBlocked(context);
      } else {
        return true;
      }
    }

    @Override
    public boolean isBlocked(MainViewManager context) {
      boolean result = false;
      ModeView mode = context.getModeView(stage);
      Collection windows = mode.getViews();
      ProjectDesignWindow selectedWindow = context.getSelectedWindow();
      if ((windows != null) && (windows.size() > 0) && !windows.contains(selectedWindow)) {
        result = true;
      }
      // Blocking applies only when the stage has flip targets. For example, open views with none
      // selected but no flip targets gives false.
      return FlipToViewCommand.hasFlipTargets(context, stage) && result;
    }
  }

  public static class ResourceNode extends FlowNode {

    private String text2;

    private Icons action;

    private Resource2 resource;

    ResourceNode(String text, Resource2 resource) {
      // With a null command and stage, this node relies on its own overrides for its text,
      // visibility and enabling.
      super(null, null, null, false);
      this.text2 = text;
      this.resource = resource;
    }

    @Override
    public boolean isStageAvailable() {
      return false;
    }

    /**
     * Resource nodes are always visible, so attachNode accepts them whenever the parent is not
     * null.
     */
    @Override
    public boolean isVisibleIn(MainViewManager context) {
      return true;
    }

    @Override
    public boolean isEnabledIn(MainViewManager context) {
      return true;
    }

    @Override
    public String toString() {
      return text2;
    }

    public void setAction(Icons action) {
      this.action = action;
    }

    @Override
    public Icons getActionTarget() {
      if (enabledFlag && (action != null)) {
        return action;
      }
      return super.getActionTarget();
    }

    @Override
    public String getHtmlLabel() {
      return ToolTipUtils.buildTip(text2, resource);
    }

    @Override
    public boolean isLocked() {
      return true;
    }
  }
}
