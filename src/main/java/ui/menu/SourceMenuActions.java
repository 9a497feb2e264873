/*
 * Builds and hands out the menu items for a project window's source tree, driven by the objects in
 * scope. onInit must run first: it fills nearly all fields, either from command ids through
 * createItem or by wrapping source-tree actions through createAction, and then builds the
 * sub-menus (IP documentation, simulation run/reset, auto-update hierarchy, IP hierarchy). The
 * last step of onInit, updateMenuVisibility, reads the selection and the project to show or hide
 * several of those items, so it depends on them already existing. The getters mostly return these
 * cached items, but a few build a fresh item on every call.
 */
package ui.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.frmwork.CommandId;
import ui.frmwork.resource.Resource2;
import ui.frmwork.cmd.StandardCommand;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.fileset.OpenDesignAction;
import ui.views.fileset.OpenSourceDesignAction;
import ui.views.fileset.SetSourceLibraryAction;
import ui.views.fileset.SetSourceTypeAction;
import ui.views.fileset.SourceTreeAction;
import ui.views.fileset.UpdateHierarchyAction;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.resources.help.Descriptions;

/**
 * Fields stay null until onInit assigns them, so any getter called before initialization returns
 * null.
 */
public class SourceMenuActions extends HighlightMenuBuilder {
  // Fields
  // General file actions
  private ResourceMenuItem addSources;
  private ResourceMenuItem addExistingIp;
  private ResourceMenuItem copyConstraints;
  private ResourceMenuItem editConstraintsSets;
  private ResourceMenuItem editSimulationSets;
  private ResourceMenuItem elfFileAssociation;
  private ResourceMenuItem editSimSettings;
  private ResourceMenuItem runSynthesis;
  private ResourceMenuItem findInFiles;
  private ResourceMenuItem replaceInFiles;
  private ResourceMenuItem openSelectedSourceFiles;
  private ResourceMenuItem openSourceTab;
  private ResourceMenuItem setLibrary;

  // Backend actions
  private ResourceMenuItem importSrc;
  private ResourceMenuItem srcReimport;
  private ResourceMenuItem srcReplaceFile;
  private ResourceMenuItem addToProject;
  private ResourceMenuItem importAllSrcs;
  private ResourceMenuItem deleteAction;
  private ResourceMenuItem srcEnable;
  private ResourceMenuItem srcDisable;
  private ResourceMenuItem makeActiveCnsSet;
  private ResourceMenuItem makeActiveSimSet;
  private ResourceMenuItem setTargetConstrFile;
  private ResourceMenuItem setTopModule;
  private ResourceMenuItem autoFileOrder;
  private ResourceMenuItem addIncludeFiles;
  private ResourceMenuItem setGlobalInclude;
  private ResourceMenuItem addModuleToBd;

  // IP Actions
  private ResourceMenu ipDocumentationMenu;
  private ResourceMenuItem recustomizeCore;
  /**
   * Assigned only when the data model's primary object is a FileSet, so getSimulationRun and
   * getSimulationReset return null for any other primary object.
   */
  private ResourceMenu simulationRunItem;
  private ResourceMenu simulationResetItem;
  private ResourceMenuItem moveToSimSet;
  private ResourceMenuItem moveToDesignSet;
  private ResourceMenuItem moveToTop;
  private ResourceMenuItem moveToBottom;
  private ResourceMenuItem moveToUp;
  private ResourceMenuItem moveToDown;
  private ResourceMenuItem reportIpStatus;
  private ResourceMenuItem upgradeIp;
  private ResourceMenuItem openIpExampleDesign;
  private ResourceMenuItem clearGlobalInclude;
  private ResourceMenuItem createTopHdl;
  private ResourceMenuItem viewInstTempl;
  private ResourceMenuItem createTestbench;
  private ResourceMenuItem generateCompositeFile;
  private ResourceMenuItem resetCompositeFile;
  private ResourceMenuItem setFileType;
  private ResourceMenuItem setTopNode;
  private ResourceMenuItem refreshHierarchy;
  /**
   * Holds one check box per source-management mode, built once in onInit with the mode current at
   * that moment ticked.
   */
  private ResourceMenu autoUpdateHierMenu;
  private ResourceMenuItem setUsedInProp;
  private ResourceMenuItem createPartitionDefinition;
  private ResourceMenuItem createReconfigModule;
  private ResourceMenuItem moveToReconfigModule;
  private ResourceMenuItem moveFromReconfigModule;
  private ResourceMenuItem gotoInstantiation;
  private ResourceMenuItem unlinkCore;
  private ResourceMenuItem relinkCore;
  private ResourceMenuItem copyIp;
  /**
   * Its visibility follows the same source-hierarchy test as autoUpdateHierMenu in
   * updateMenuVisibility.
   */
  private ResourceMenu ipHierarchyMenu;
  private ResourceMenuItem exportForSimulation;
  private ResourceMenuItem exportForSynthesis;
  private ResourceMenuItem copySharedLogicFiles;

  /// Public methods
  /** Constructs the source file menu actions using the passed in GUI context design window. */
  public SourceMenuActions(ProjectDesignWindow prjDesignWin, Collection<SelectableObject> inscope) {
  	super(prjDesignWin, inscope);
  }

  /** Performs the necessary initialization. */
  @Override
  protected void onInit() {
    // Each createItem call binds a menu item to one command id; the order of these calls has no
    // effect on the visibility pass, which runs only at the end of onInit.
    addSources = createItem(CommandId.ADD_SOURCES);
    addExistingIp = createItem(CommandId.ADD_EXISTING_IP);
    copyConstraints = createItem(CommandId.COPY_CONSTRAINTS_SET);
    editConstraintsSets = createItem(CommandId.EDIT_CONSTRAINTS_SETS);
    editSimulationSets = createItem(CommandId.EDIT_SIMULATION_SETS);
    elfFileAssociation = createItem(CommandId.ELF_FILE_ASSOCIATION);
    runSynthesis = createItem(CommandId.RUN_SYNTHESIS);
    findInFiles = createItem(CommandId.FIND_IN_FILES);
    replaceInFiles = createItem(CommandId.REPLACE_IN_FILES);

    makeActiveCnsSet = createItem(CommandId.MAKE_ACTIVE_CNSSET);
    makeActiveSimSet = createItem(CommandId.MAKE_ACTIVE_SIMSET);
    setTargetConstrFile = createItem(CommandId.SET_TARGET_CONSTR_FILE);
    setTopNode = createItem(CommandId.SET_TOP_NODE);
    setTopModule = createItem(CommandId.SET_TOP_MODULE);
    autoFileOrder = createItem(CommandId.AUTO_FILE_ORDER);
    addIncludeFiles = createItem(CommandId.ADD_INCLUDE_FILES);
    addToProject = createItem(CommandId.ADD_TO_PROJECT);
    moveToSimSet = createItem(CommandId.MOVE_TO_SIM_SET);
    moveToDesignSet = createItem(CommandId.MOVE_TO_DESIGN_SET);
    moveToTop = createItem(CommandId.MOVE_TO_TOP);
    moveToBottom = createItem(CommandId.MOVE_TO_BOTTOM);
    moveToUp = createItem(CommandId.MOVE_TO_UP);
    moveToDown = createItem(CommandId.MOVE_TO_DOWN);
    srcEnable = createItem(CommandId.SRC_ENABLE);
    srcDisable = createItem(CommandId.SRC_DISABLE);
    setGlobalInclude = createItem(CommandId.SET_GLOBAL_INCLUDE);
    clearGlobalInclude = createItem(CommandId.CLEAR_GLOBAL_INCLUDE);
    srcReimport = createItem(CommandId.SRC_REIMPORT);

    srcReplaceFile = createItem(CommandId.SRC_REPLACE_FILE);
    importAllSrcs = createItem(CommandId.IMPORT_ALL_SRCS);

    // The item is first created from the standard delete command so that its accelerator can be
    // copied into the replacement action built just below.
    deleteAction = createItem(StandardCommand.DELETE);
    // The double brace is an instance initializer of the anonymous action; it runs before
    // setAction, so deleteAction.getAccelerator() still reads the key of the item created from the
    // delete command.
    deleteAction.setAction(new AbstractAction() {{
      String shortDescription = "Remove the current selection from the Project";
      // The label is fixed when the menu is built: IP-only projects say "Remove IP", all others
      // say "Remove File".
      String title = view.getProject().isIpOnlyProject() ? "Remove IP from Project..." : "Remove File from Project...";
      putValue(ACCELERATOR_KEY, deleteAction.getAccelerator());
      putValue(SMALL_ICON, StandardCommand.DELETE.getIcon());
      putValue(NAME, title);
      putValue("LongDescription", Descriptions.getText(Strings2.SrcMenu_REMOVE_CURRENT_SELECTION));
      putValue("HMenuItem.descriptionKey",
        Descriptions.getText(Strings2.SrcMenu_REMOVE_CURRENT_SELECTION));
    }
    public void actionPerformed(ActionEvent ae) { }
    // Enablement is computed each time Swing asks rather than stored. It is false while any
    // application task is running; otherwise it scans every SRC_FILE object in the project data
    // and returns true at the first file that has a file set and reports it can be removed. For
    // example, with one file outside any set and one removable file inside a set, it returns true
    // on the second.
    @Override
    public boolean isEnabled() {
      // Can't delete anything while running...
      if(AppEnvironment.isTaskRunning())
        return false;
      // Enabled if any source file can be removed from the project
      ArrayList<SelectableObject> fileOrFsets = view.getProjectDataJ().getObjectsOfType(ObjectType.SRC_FILE);
      for(SelectableObject obj : fileOrFsets) {
        SrcFile sf = (SrcFile) obj;
        // Files without a file set are skipped before canBeRemovedFromProject is asked.
        if(sf.getFileSet() != null && sf.canBeRemovedFromProject())
          return true;
      }
      return false;
    }
    });

    // createAction copies the wrapped action's visibility onto the new item; toggling is then
    // switched off so it acts as a plain command.
    openSelectedSourceFiles = createAction(new OpenDesignAction(view), Strings2.SrcMenu_OPEN_SELECTED_SOURCE_FILES);
    openSelectedSourceFiles.setToggled(false);
    // The open-source-tab item has no help key; its visibility is decided later in
    // updateMenuVisibility.
    openSourceTab = createAction(new OpenSourceDesignAction(view), (Resource2) null);
    openSourceTab.setToggled(false);
    gotoInstantiation = createItem(CommandId.GOTO_INSTANTIATION);
    setLibrary = createAction(new SetSourceLibraryAction(view), Strings2.SrcMenu_SET_LIBRARY);

    setFileType = createAction(new SetSourceTypeAction(view), Strings2.SrcMenu_SET_FILE_TYPE);
    setUsedInProp = createItem(CommandId.SET_USED_IN_PROP);
    createPartitionDefinition = createItem(CommandId.CREATE_PARTITION_DEFINITION);
    createReconfigModule = createItem(CommandId.CREATE_RECONFIG_MODULE);
    moveToReconfigModule = createItem(CommandId.MOVE_TO_RECONFIG_MODULE);
    moveFromReconfigModule = createItem(CommandId.MOVE_FROM_RECONFIG_MODULE);

    importSrc = createItem(CommandId.IMPORT_SRC);
    addModuleToBd = createItem(CommandId.ADD_MODULE_TO_BD);

    recustomizeCore = createItem(CommandId.RECUSTOMIZE_CORE);
    upgradeIp = createItem(CommandId.UPGRADE_IP);
    openIpExampleDesign = createItem(CommandId.OPEN_IP_EXAMPLE_DESIGN);
    reportIpStatus = createItem(CommandId.REPORT_IP_STATUS);
    copyIp = createItem(CommandId.COPY_IP);
    exportForSimulation = createItem(CommandId.EXPORT_FOR_SIMULATION);
    // The null check keeps a missing export-for-simulation item from throwing; when present it
    // starts hidden.
    if(exportForSimulation != null)
      exportForSimulation.setVisible(false);
    exportForSynthesis  = createItem(CommandId.EXPORT_FOR_SYNTHESIS);
    // Builds the IP documentation sub-menu from six separate command items and stores it in
    // ipDocumentationMenu.
    addIpDocumentationMenu();
    unlinkCore = createItem(CommandId.UNLINK_CORE);
    relinkCore = createItem(CommandId.RELINK_CORE);
    createTopHdl = createItem(CommandId.CREATE_TOP_HDL);
    viewInstTempl = createItem(CommandId.VIEW_INST_TEMPL);
    createTestbench = createItem(CommandId.CREATE_TESTBENCH);
    generateCompositeFile = createItem(CommandId.GENERATE_COMPOSITE_FILE);
    resetCompositeFile = createItem(CommandId.RESET_COMPOSITE_FILE);
    copySharedLogicFiles = createItem(CommandId.COPY_SHARED_LOGIC_FILES);

    openSelectedSourceFiles.setToggled(false);

    // Create the Simulator Run and Reset items and setup the commands...
    if(dataModel.getPrimaryObject() instanceof FileSet) {
      // Kept final so the same file set feeds both the run and the reset sub-menus.
      final FileSet fs = (FileSet)dataModel.getPrimaryObject();
      // The last argument selects the flavour: false builds the run sub-menu, true the reset
      // sub-menu; each then gets its own command icon.
      simulationRunItem = SimulatorUtils.addRunItems(null, view, fs, false);
      simulationRunItem.setIcon(CommandId.SIMULATION_RUN.getIcon());
      simulationResetItem = SimulatorUtils.addRunItems(null, view, fs, true);
      simulationResetItem.setIcon(CommandId.SIMULATION_RESET.getIcon());
      // Called only inside this branch because updateSimulationItems sets visibility on both
      // simulation menus and needs them non-null.
      updateSimulationItems();
    }

    // Wire the refresh hierarchy action...
    refreshHierarchy = createAction(new UpdateHierarchyAction(view), Strings2.SrcMenu_REFRESH_HIERARCHY);
    // Both hierarchy menus must exist before updateMenuVisibility, which sets their visibility
    // unconditionally.
    autoUpdateHierMenu = createAutoUpdateHierMenu();   // Build the auto update hierarchy menu
    ipHierarchyMenu = createIpHierarchyMenu();
    // Finally, update the menu visibility
    updateMenuVisibility();
  }

  /** Manually add the IP Documentation menu from the existing command items. */
  private void addIpDocumentationMenu() {
    ResourceMenuItem dataSheet = createItem(CommandId.SHOW_DATA_SHEET_SRC);
    ResourceMenuItem prodGuide = createItem(CommandId.SHOW_PRODUCT_GUIDE_SRC);
    ResourceMenuItem chngLog = createItem(CommandId.SHOW_CHANGE_LOG_SRC);
    ResourceMenuItem prodWeb = createItem(CommandId.SHOW_PRODUCT_WEBPAGE_SRC);
    ResourceMenuItem answerRecordItem = createItem(CommandId.SHOW_ANSWER_RECORD_SRC);
    ResourceMenuItem readMe = createItem(CommandId.SHOW_READ_ME_SRC);

    // .. and finally assemble the menu
    ipDocumentationMenu = new ResourceMenu("IP Documentation",
                                           Strings2.SrcMenu_IP_DOCUMENTATION);
    // Items are added in fixed order: data sheet, product guide, change log, web page, answer
    // record, read-me.
    ipDocumentationMenu.add(dataSheet);
    ipDocumentationMenu.add(prodGuide);
    ipDocumentationMenu.add(chngLog);
    ipDocumentationMenu.add(prodWeb);
    ipDocumentationMenu.add(answerRecordItem);
    ipDocumentationMenu.add(readMe);

    // Enable/disable the whole menu based on whether sub-items are available
    boolean enableMenu = false;
    // The sub-menu is enabled if at least one child item is visible; if all six are hidden it
    // stays in the menu but greyed out.
    for(int ii = 0; ii < ipDocumentationMenu.getItemCount(); ii++) {
      if(ipDocumentationMenu.getItem(ii).isVisible())
        enableMenu = true;
    }
    ipDocumentationMenu.setEnabled(enableMenu);
  }

  /** Updates the visibility of the various menu items based on the selection. */
  private void updateMenuVisibility() {
    // Setup menu "visibility" based on selected objects
    boolean showSetCnsItem = false, showSetSimItem = false;
    // Scans the in-scope selection once to decide which set-activation items to show.
    Iterator<? extends SelectableObject> selIter = getSelection().iterator();
    int ii = 0; 
    // When the project has a source hierarchy, both the auto-update and the IP hierarchy sub-menus
    // are shown.
    boolean showPreportStub = view.getProject().getDesigns().hasSourceHierarchy();
    while(selIter.hasNext()) {
      Object ob = selIter.next();
      // A source file with a composite extension takes this first branch, so it never turns on the
      // constraints item even if its type is a constraints file.
      if(ob instanceof SrcFile && ((SrcFile)ob).hasCompositeExtension()) {
        ii = 1;
      } else if(ob instanceof FileSet && ((FileSet)ob).getFileSetType().isConstraintsSet() ||
                ob instanceof SrcFile && (((SrcFile)ob).getFileType().isConstraintsFile() || ((SrcFile)ob).getFileType().isConstraintsScript())) {
        showSetCnsItem = true;
      } else if(ob instanceof FileSet && ((FileSet)ob).getFileSetType().isSimulationSet()) {
        showSetSimItem = true;
      }
    }
    // Each activation item is shown if at least one selected object matched its branch; with an
    // empty selection both are hidden.
    makeActiveCnsSet.setVisible(showSetCnsItem);
    makeActiveSimSet.setVisible(showSetSimItem);
    autoUpdateHierMenu.setVisible(showPreportStub);
    ipHierarchyMenu.setVisible(showPreportStub);
    // Set this one based on top node
    ArrayList<SelectableObject> roots = view.getProjectDataJ().getObjectsOfType(ObjectType.DESIGN_GRAPH_NODE);
    SrcFile topSrc = null;
    for(SelectableObject rt : roots) {
      if(rt instanceof Node2) {
        topSrc = ((Node2)rt).getSourceFile();
        break;
      }
    }
    // Shown only when there is a top source, it has a composite file, and that composite file has
    // an underlying file; a top source with no composite file hides the item.
    openSourceTab.setVisible(!(topSrc==null || topSrc.getCompositeFile() == null ||
                               topSrc.getCompositeFile().getFile()==null));
  }

  /** Recustomize IP sub-menu item */
  public ResourceMenuItem getRecustomizeCore() {
    return recustomizeCore;
  }

  /** Edit in IP Packager sub-menu item */
  public ResourceMenuItem getEditInIpPackager() {
    // Builds a new item on every call instead of returning a cached field.
    return createItem(CommandId.EDIT_IN_IP_PACKAGER);
  }

  /** Upgrade IP sub-menu item */
  public ResourceMenuItem getUpgradeIp() {
    return upgradeIp;
  }

  /** Open IP Example Design sub-menu item. */
  public ResourceMenuItem getOpenIpExampleDesign() {
    return openIpExampleDesign;
  }

  /** Create top-level HDL menu item. */
  public ResourceMenuItem getCreateTopHdl() {
    return createTopHdl;
  }

  /** View instantiation template item */
  public ResourceMenuItem getViewInstTempl() {
    return viewInstTempl;
  }

  /** Create Testbench menu item. */
  public ResourceMenuItem getCreateTestbench() {
    return createTestbench;
  }

  /** Generate composite file item */
  public ResourceMenuItem getGenerateCompositeFile() {
    return generateCompositeFile;
  }

  /** Regenerate composite file item */
  public ResourceMenuItem getResetCompositeFile() {
    return resetCompositeFile;
  }

  /** Export Simulation Item */
  public ResourceMenuItem getExportForSimulation() {
    return exportForSimulation;
  }

  /** Export Synthesis Item */
  public ResourceMenuItem getExportForSynthesis() {
    return exportForSynthesis;
  }

  /** Add Sources Item */
  public ResourceMenuItem getAddSources() {
    return addSources;
  }

  /** Add Existing IP Item */
  public ResourceMenuItem getAddExistingIp() {
    return addExistingIp;
  }

  /** Copy constraints item */
  public ResourceMenuItem getCopyConstraints() {
    return copyConstraints;
  }

  /** Edit Constraints Sets item */
  public ResourceMenuItem getEditConstraintsSets() {
    return editConstraintsSets;
  }

  /** Edit Simulation Sets Item */
  public ResourceMenuItem getEditSimulationSets() {
    return editSimulationSets;
  }

  /** Add ELF Dialog Item */
  public ResourceMenuItem getElfFileAssociation() {
    return elfFileAssociation;
  }

  /** Make Active Constraints set item */
  public ResourceMenuItem getMakeActiveCnsSet() {
    return makeActiveCnsSet;
  }

  /** Make Active Simulation Set item */
  public ResourceMenuItem getMakeActiveSimSet() {
    return makeActiveSimSet;
  }

  /** Set target constraints file */
  public ResourceMenuItem getSetTargetConstrFile() {
    return setTargetConstrFile;
  }
  
  /** Set top module item */
  public ResourceMenuItem getSetTopModule() {
    return setTopModule;
  }

  /** Set top node item */
  public ResourceMenuItem getSetTopNode() {
    return setTopNode;
  }
  
  /** Refresh hierarchy item */
  public ResourceMenuItem getRefreshHierarchy() {
    return refreshHierarchy;
  }

  /** Auto-Update hierarchy menu item */
  public ResourceMenu getAutoUpdateHier() {
    return autoUpdateHierMenu;
  }

  /** IP Hierarchy menu item */
  public ResourceMenu getIpHierarchy() {
    return ipHierarchyMenu;
  }

  /** Bring in auto file order item */
  public ResourceMenuItem getAutoFileOrder() {
    return autoFileOrder;
  }

  public ResourceMenuItem getAddIncludeFiles() {
  	return addIncludeFiles;
  }

  /** Add to Project item */
  public ResourceMenuItem getAddToProject() {
    return addToProject;
  }

  /** Move to Sim set item */
  public ResourceMenuItem getMoveToSimSet() {
    return moveToSimSet;
  }
  
  /** Move to design set item */
  public ResourceMenuItem getMoveToDesignSet() {
    return moveToDesignSet;
  }

  /** Move to top item */
  public ResourceMenuItem getMoveToTop() {
    return moveToTop;
  }

  /** Move to bottom item */
  public ResourceMenuItem getMoveToBottom() {
    return moveToBottom;
  }

  /** Move up item */
  public ResourceMenuItem getMoveToUp() {
    return moveToUp;
  }

  /** Move down item */
  public ResourceMenuItem getMoveToDown() {
    return moveToDown;
  }

  /** Manually enable a source object */
  public ResourceMenuItem getSrcEnable() {
    return srcEnable;
  }
  
  /** Manually disable a source object */
  public ResourceMenuItem getSrcDisable() {
    return srcDisable;
  }

  /** Set global include object */
  public ResourceMenuItem getSetGlobalInclude() {
  	return setGlobalInclude;
  }

  /** Clear global include object */
  public ResourceMenuItem getClearGlobalInclude() {
  	return clearGlobalInclude;
  }
  
  /** Reimport file... */
  public ResourceMenuItem getSrcReimport() {
    return srcReimport;
  }

  public ResourceMenuItem getSrcReplaceFile() {
    return srcReplaceFile;
  }

  public ResourceMenuItem getImportAllSrcs() {
    return importAllSrcs;
  }

  /** Delete item for Remove from project action */
  public ResourceMenuItem getDeleteAction() {
    return deleteAction;
  }

  /** Edit simulation settings item */
  public ResourceMenuItem getEditSimSettingsItem() {
    return editSimSettings;
  }

  /** Run synthesis item */
  public ResourceMenuItem getRunSynthesis() {
    return runSynthesis;
  }

  /** Find in files item */
  public ResourceMenuItem getFindInFiles() {
    return findInFiles;
  }

  /** Replace in files item */
  public ResourceMenuItem getReplaceInFiles() {
    return replaceInFiles;
  }

  /** OpenSourceFiles item */
  public ResourceMenuItem getOpenSelectedSourceFiles() {
    return openSelectedSourceFiles;
  }

  /** OpenSourceTab item */
  public ResourceMenuItem getOpenSourceTab() {
    return openSourceTab;
  }

  /** Goto instantiation sub-menu item. */
  @Override
  public ResourceMenuItem gotoInstantiationItem() {
    return gotoInstantiation;
  }

  /** Set library sub-menu item. */
  public ResourceMenuItem getSetLibrary() {
    return setLibrary;
  }

  /** Set source file type item */
  public ResourceMenuItem getSetFileType() {
    return setFileType;
  }

  /** Set Used in property */
  public ResourceMenuItem getSetUsedInProp() {
    return setUsedInProp;
  }

  /** Create Partition definition item */
  public ResourceMenuItem getCreatePartitionDefinition() {
    return createPartitionDefinition;
  }

  /** Create Reconfigurable module. */
  public ResourceMenuItem getCreateReconfigModule() {
    return createReconfigModule;
  }

  /** Move to Reconfigurable Module. */
  public ResourceMenuItem getMoveToReconfigModule() {
    return moveToReconfigModule;
  }

  /** Move from Reconfigurable Module. */
  public ResourceMenuItem getMoveFromReconfigModule() {
    return moveFromReconfigModule;
  }

  /** Add Module to BD item */
  public ResourceMenuItem getAddModuleToBd() {
    // Returns null when block designs are disabled, so callers must handle a null item.
    return AppEnvironment.isBlockDesignEnabled() ? addModuleToBd : null;
  }

  /** Import SRC item */
  public ResourceMenuItem getImportSrc() {
    return importSrc;
  }

  /** IP Documentation menu item */
  public ResourceMenu getIpDocumentation() {
    return ipDocumentationMenu;
  }

  public ResourceMenuItem getUnlinkCore() {
    return unlinkCore;
  }

  public ResourceMenuItem getRelinkCore() {
    return relinkCore;
  }

  /** Copy IP item */
  public ResourceMenuItem getCopyIp() {
    return copyIp;
  }

  /** Report IP Status Item */
  public ResourceMenuItem getReportIpStatus() {
    return reportIpStatus;
  }

  /** Create Out-of-context fileset */
  public ResourceMenuItem getCreateOutOfContextFileset() {
    // Like the unset variant below, this creates a new item on each call.
    return createItem(CommandId.CREATE_OUT_OF_CONTEXT_FILESET);
  }

  /** Unset Out-of-context fileset */
  public ResourceMenuItem getUnsetOutOfContextFileset() {
    return createItem(CommandId.UNSET_OUT_OF_CONTEXT_FILESET);
  }
  
  /// Private helper methods
  /** Creates an SRC menu item action based on the given one. */
  private ResourceMenuItem createAction(SourceTreeAction actin, Resource2 helpKey) {
    // The item wraps the action directly; only visibility is copied, once, at creation time.
    ResourceMenuItem mitem = new ResourceMenuItem(actin, helpKey);
    mitem.setVisible(actin.isVisible());   // Simply mimic from base action
    return mitem;
  }

  /** Fixes the visibility of the simulation run and reset actions. */
  private void updateSimulationItems() {
    // Visible only for a FileSet primary object whose type is a simulation set; short-circuiting
    // skips findCommand in every other case.
    boolean visible = (dataModel.getPrimaryObject() instanceof FileSet) && ((FileSet)dataModel.getPrimaryObject()).getFileSetType().isSimulationSet();
    // Even for a simulation set, both items stay hidden unless the simulation run command is
    // currently executable.
    if(visible)
      visible = view.findCommand(CommandId.SIMULATION_RUN).isExecutable();
    simulationRunItem.setVisible(visible);
    simulationResetItem.setVisible(visible);
  }

  /** Simulation Run Sub-menu item */
  public ResourceMenu getSimulationRun() {
    return simulationRunItem;
  }

  /** Simulation Reset Sub-menu item */
  public ResourceMenu getSimulationReset() {
    return simulationResetItem;
  }

  /** Copy Shared Logic Files item */
  public ResourceMenuItem getCopySharedLogicFiles() {
    return copySharedLogicFiles;
  }

  private ResourceMenu createAutoUpdateHierMenu() {
    // Captured as final so the mode listeners below can use the same project.
    final ProjectManager project = view.getProject();
    // Create the auto update hierarchy menu and manually add all items from the source mgmt modes
    ProjectManager.SourceMgmtMode curMode = project.getSourceMgmtMode();
    ResourceMenu autoUpdateHierMenu = new ResourceMenu(CommandId.AUTO_UPDATE_HIER.getLabel(),
                                                       CommandId.AUTO_UPDATE_HIER.getResource());
    // Every source-management mode except UNKNOWN gets a check box, ticked when it equals the mode
    // read before the loop.
    for(final ProjectManager.SourceMgmtMode mode : ProjectManager.SourceMgmtMode.values()) {
      if(mode == ProjectManager.SourceMgmtMode.UNKNOWN)
        continue;   // Do not add the UNKNOWN state!
      ResourceCheckBoxMenuItem it = new ResourceCheckBoxMenuItem(mode.getName(), mode==curMode, mode.getResource());
      it.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The mode is applied only when view.isVisible3() is false and checkReadOnlyProject
          // returns true; otherwise the click does nothing to the project.
          if(!view.isVisible3() && view.checkReadOnlyProject())
            ProjectCommands.setSourceMgmtMode(project, mode);
        }
      });
      // The enabled state is taken once when the menu is built and is not refreshed if a task
      // starts or ends later.
      it.setEnabled(!AppEnvironment.isTaskRunning());
      autoUpdateHierMenu.add(it);
    }
    return autoUpdateHierMenu;
  }

  /** Creates the IP hierarchy sub-menu. */
  private ResourceMenu createIpHierarchyMenu() {
    final ProjectManager project = view.getProject();
    // Create the IP Hierarchy sub-menu
    ResourceMenu ipHierarchyMenu = new ResourceMenu("IP Hierarchy",
                                                    Strings2.SrcMenu_IP_HIERARCHY);
    // Set the visibility/enabled state ...
    boolean enabled = !AppEnvironment.isTaskRunning() && !view.getConsoleFrame().getRunManager().isRunning();
    // The show-all item uses the hidden count and the hide-all item uses the shown count; for
    // example, 3 hidden and 0 shown blocks enables show-all and disables hide-all.
    int showCount = enabled ? project.getHierarchyState().getHiddenCount() : 0;
    int hideCount = enabled ? project.getHierarchyState().getShownCount() : 0;
    // ... and add all the items that are present
    ResourceMenuItem item = createShowHideHierAction(project, true);
    item.setEnabled(!AppEnvironment.isTaskRunning() && showCount > 0);
    ipHierarchyMenu.add(item);
    item = createShowHideHierAction(project, false);
    item.setEnabled(!AppEnvironment.isTaskRunning() && hideCount > 0);
    ipHierarchyMenu.add(item);
    // The per-item show and hide commands are added with no enablement override.
    ipHierarchyMenu.add(createItem(CommandId.SHOW_IP_HIER));
    ipHierarchyMenu.add(createItem(CommandId.HIDE_IP_HIER));
    return ipHierarchyMenu;
  }

  /** Creates a Show/Hide All IP hierarchy menu item. */
  private ResourceMenuItem createShowHideHierAction(final ProjectManager project, final boolean show) {
    // One helper serves both items; the flag picks the command id for the label and resource and
    // is passed unchanged to setDisplayAllChildGraphs.
    CommandId cid = show ? CommandId.SHOW_ALL_IP_HIER : CommandId.HIDE_ALL_IP_HIER;
    ResourceMenuItem hideAllItem = new ResourceMenuItem(cid.getLabel(), cid.getResource());
    hideAllItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ev) {
        // The display change runs only when view.isVisible3() is false.
        if(!view.isVisible3())
          DesignActions.setDisplayAllChildGraphs(project, show);
      }
    });
    return hideAllItem;
  }

  public ResourceMenuItem getHighlightItem() {
    // Wraps the highlight_objects Tcl command under the label "Highlight".
    return tclItem("Highlight", "highlight_objects");
  }

  public ResourceMenuItem getSetTopNode2() {
    // Returns a new item, separate from the setTopNode field built in onInit.
    return createItem(CommandId.SET_TOP_NODE);
  }

  public ResourceMenuItem getAddSourcesToSet() {
    return createItem(CommandId.ADD_SOURCES);
  }

  public ResourceMenuItem getRemoveFileSetItem() {
    // Delegates to the base builder's delete item, not to the remove-from-project deleteAction
    // built here.
    return deleteItem();
  }

  public ResourceMenuItem getSourceFileProperties() {
    return propertiesItem();
  }

}
