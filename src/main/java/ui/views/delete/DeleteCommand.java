/*
 * Runs the delete action for the project window: it decides from the current selection whether
 * deletion is offered and, when run, sorts the selected objects into per-kind lists, collecting an
 * alert for each object that cannot be removed. isAvailable first asks findDeletableType for one
 * representative type, then applies per-kind rules only to selected objects of that type. run
 * walks the whole selection, stops with a warning as soon as any alert exists, applies
 * project-state checks, and hands exactly one list to a confirmation, run, source, repository or
 * partition dialog. Objects typed by ObjectType and by RsbObjectType are handled in separate
 * switches, and all state is read through the inherited projectView, designView and project
 * fields.
 */
package ui.views.delete;

import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.bdcmd.CellUnplacer;
import ui.bdcmd.DesignActions;
import ui.data.RsbObjectType;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.SelectionModel2;
import ui.data.chipscope.DebugPort;
import ui.data.chipscope.DebugProbe;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.common.NoneObject;
import ui.data.common.FeatureFlags;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.IpRepository;
import ui.data.design.FileSetType;
import ui.data.design.SrcFile;
import ui.data.design.FileSet;
import ui.data.device.packaging.PackagePin;
import ui.data.experiment.Experiment;
import ui.data.floorplan.pblock.Pblock;
import ui.data.labtools.sio.HwScan;
import ui.data.labtools.sio.HwSweep;
import ui.data.labtools.sio.FilterSettings;
import ui.data.labtools.HwTarget;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.rpm.RpmEntry;
import ui.dlg.base.BaseDialog;
import ui.dlg.dfx.RemovePartitionDefDialog;
import ui.dlg.dfx.RemoveReconfigModuleDialog;
import ui.dlg.ConfirmDeleteDialog;
import ui.dlg.compatible.RemoveRepositoryDialog;
import ui.dlg.sourcefiles.RemoveSourcesDialog;
import ui.dlg.report2.RunDeleteDialog;
import ui.frmwork.cmd.StandardCommand;
import ui.utils.tooltip.TooltipBalloon;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;
import ui.views.chooser.EcoNavigatorPanel;
import ui.views.systembuilder.BlockDesignView;

/**
 * Delete command
 */
public class DeleteCommand extends ProjectAwareCommand {

    /**
     * Hands the window to the project-aware base command; every method below reads the selection
     * and project state through inherited fields rather than through anything stored here.
     */
    public DeleteCommand(ProjectDesignWindow projectView) {
        super(projectView);
    }

    /**
     * Helper method to find first object type that could be deleted
     */
    private ObjectType2 findDeletableType() {
        // Walks the selection model in its own iteration order and returns on the first object
        // that qualifies, so with a mixed selection the answer depends on which kind comes first;
        // an object whose type matches no case simply leaves the switch and the loop moves on to
        // the next element.
        for (Iterator iterator = projectView.getProjectDataJ().iterator(); iterator.hasNext();) {
            SelectableObject so = (SelectableObject) iterator.next();
            if (so.getObjectType() instanceof ObjectType) {
                ObjectType t = (ObjectType) so.getObjectType();
                switch(t) {
                    case RPM:
                        return t;
                    case RPM_GROUP:
                        // A group maps to RPM so that isAvailable queries RPM objects and then
                        // appends the selected RPM_GROUP objects itself.
                        return ObjectType.RPM;
                    case PBLOCK:
                    case HW_SIO_LINK:
                    case HW_SIO_LINK_GROUP:
                    case HW_SIO_SCAN:
                    case HW_SIO_SWEEP:
                    case HW_TARGET:
                    case HW_TARGET_XVC:
                    case HW_CONFIG_MEMORY:
                    case DEBUG_CORE:
                    case DEBUG_PROBE:
                    case DEBUG_PROBE_SET:
                    case CORE:
                    case DEBUG_PORT:
                    case PORT_INTERFACE:
                    case CORE_IP_REPOSITORY:
                    case EXP_RUN:
                    case SRC_FILE:
                    case FILE_SET:
                    case INSTANCE:
                    case NET:
                    case BUS_NET:
                        return t;
                    case PORT:  {
                        // A port qualifies at once when the HD cache reports a part pin for it and
                        // allows its terminals to be deleted; otherwise fixed, generated or
                        // package-pin-assigned ports are passed over in favour of later selection
                        // entries.
                        ui.data.signal.Signal2 sig = (ui.data.signal.Signal2) so;
                        if (designView.getProjectData().getHdCache().isPartPinForPort(sig) && 
                                designView.getProjectData().getHdCache().canDeleteTerminals(Arrays.asList(sig)))
                            return t;
                        if (sig.isFixed() || sig.isGenerated() || PackagePin.isAssigned(
                                this.getDesignData(), sig))
                            continue;
                        return t;
                    }
                    case BUS_PIN:
                        // Read-only bus pins are passed over, so a selection made only of them
                        // ends in NONE.
                        if (((ui.data.ahier.AHBusInstTerm)so).isReadOnly())
                            continue;
                        return t;
                    case PORT_BUS:
                        ui.data.signal.SignalBus sb = (ui.data.signal.SignalBus)so;
                        if (sb.isFixed() || PackagePin.isAssigned(this.getDesignData(), sb))
                            continue;
                        return t;
                    case PORTS:
                        if (!PackagePin.isAssigned(
                                getDesignData(), so))
                            return t;
                        return t;
                    case INST_TERM:
                        ui.data.netlist.InstTerm iterm = (ui.data.netlist.InstTerm)so;
                        // An instance terminal qualifies when it is a part pin the cache allows to
                        // delete, or, in a temporary project, when it is not generated; any other
                        // terminal moves the search to the next object.
                        ui.data.hd.PartPinManager pim = 
                                    designView.getProjectData().getHdCache();
                        if ((iterm.isPartPin(pim) && pim.canDeleteInstTerms(Arrays.asList(iterm))) ||
                             (designView.isTemporaryProject() && !iterm.isGenerated()))
                            return t;
                        continue;
                    case PARTITION_DEF:
                    case RECONFIG_MODULE:
                        return t;

                }
            }            
            // Also reached for ObjectType objects whose case did not return, because continue and
            // fall-out both land after the first switch; the instanceof test keeps the cast away
            // from them.
            if (so.getObjectType() instanceof RsbObjectType) {
                RsbObjectType t = (RsbObjectType) so.getObjectType();
                switch(t) {
                    case RSB_COMMENT_BLOCK:
                    case RSB_HIERBLOCK:
                    case RSB_BLOCK:
                    case RSB_EXTERNAL_INTERFACE:
                    case RSB_EXTERNAL_PORT:
                    case RSB_INTERFACE_CONN:
                    case RSB_NET:                           
                        return so.getObjectType();
                    case RSB_BLOCK_PORT:
                        // A block port qualifies only when its owner node is a BlockContainerData;
                        // ports of other owners move the search on.
                        if (((ui.data.addr.Pin)so).getOwnerNode() instanceof ui.data.addr.BlockContainerData)
                            return so.getObjectType();
                        else
                            continue;
                    case RSB_BLOCK_INTERFACE:
                        if (((ui.data.addr.BifPort)so).getOwnerNode() instanceof 
                                ui.data.addr.BlockContainerData)
                            return so.getObjectType();
                        else
                            continue;
                }
            }
        }        
        // NONE tells isAvailable that nothing in the selection can be deleted, which is also the
        // result for an empty selection.
        return ObjectType.NONE;
    }

    /**
     * Returns true if a debug port is selected or no debug channel is selected.
     */
    private boolean allowsNetDeletion() {
        // Returns true as soon as a debug port is seen, whatever else is selected. Examples:
        // {channel, port} gives true, {channel} gives false, and an empty selection gives true.
        boolean hasDebugChannel = false;
        for (SelectableObject so: projectView.getProjectDataJ().getSelectedObjects()) {
            if (so.getObjectType() instanceof ObjectType) {
                ObjectType t = (ObjectType) so.getObjectType();
                if (t == ObjectType.DEBUG_CHANNEL)
                    hasDebugChannel = true;
                else if (t == ObjectType.DEBUG_PORT) {
                    return true;
                }
            }
        }
        return !hasDebugChannel;
    }

   /**
     * Returns true if there are no debug cores within the selection.
     */
    private boolean hasNoDebugCore() {
        // Stops at the first DEBUG_CORE found; an empty selection yields true.
        for (SelectableObject so: projectView.getProjectDataJ().getSelectedObjects()) {
            if (so.getObjectType() instanceof ObjectType) {
                ObjectType t = (ObjectType) so.getObjectType();
                if (t == ObjectType.DEBUG_CORE)
                    return false;
            }
        }
        return true;
    }


    @Override
    public boolean isAvailable() {

        // Only the type chosen by findDeletableType is examined here; selected objects of any
        // other type have no effect on the answer.
        SelectionModel2 selModel = projectView.getProjectDataJ();
        ObjectType2 delType = findDeletableType();
        if (delType == ObjectType.NONE)
            return false;
        Collection<SelectableObject> soList = selModel.getObjectsOfType(delType);
        // For RPMs the selected groups are appended, so either an entry or a group can make the
        // command available.
        if (delType == ObjectType.RPM)
            soList.addAll(selModel.getObjectsOfType(ObjectType.RPM_GROUP));

        // Rules that use continue move on to the next object of the same type, so false results
        // only when all of them are rejected; rules that return a boolean give their verdict from
        // the first object reached.
        for (SelectableObject so: soList) {
            if (so.getObjectType() instanceof ObjectType) {
                ObjectType t = (ObjectType) so.getObjectType();
                switch(t) {
                    case RPM:
                    case RPM_GROUP:
                    case PORT_INTERFACE:
                    case CORE_IP_REPOSITORY:
                    case CORE:
                        return true;
                    case PBLOCK:
                        Pblock pb = (Pblock) so;
                        // The root pblock is never offered for deletion, and with no design data
                        // loaded every pblock is passed over.
                        if (getDesignData() != null && pb != getDesignData().getRootPBlock())
                            return true;
                        else
                            continue;
                    case EXP_RUN:
                        Experiment r = (Experiment) so;
                        // The active run, the default run and any run still executing are passed
                        // over; any other selected run makes the command available.
                        if (project.isActiveRun(r) ||
                                project.isDefaultRun(r) ||
                                r.isRunning())
                            continue;
                        else
                            return true;
                    case SRC_FILE:
                        SrcFile sf = (SrcFile) so;
                        // A source file counts only when it is removable, belongs to a file set
                        // and is a user file.
                        if (sf.isRemovable() && sf.getFileSet() != null 
                                && sf.isUserFile()) {
                            return true;
                        } else
                            continue;
                    case FILE_SET:
                        FileSet fs = (FileSet) so;
                        // The set is compared against the project's own set of the same kind.
                        // Example: a constraints set equal to project.getConstraintFileSet() is
                        // passed over, a second constraints set returns true, and a set that is
                        // neither design, constraints nor simulation returns true at once.
                        FileSet sysFileSet = null;
                        if (fs.getType() == FileSetType.getDesignSrcs())
                            sysFileSet = project.getSourceManager().getDesignFileSet();
                        else if (fs.getType().isConstraints())
                            sysFileSet = project.getConstraintFileSet();
                        else if (fs.getType().isSimulation())
                            sysFileSet = project.getSimulationFileSet();
                        else
                            return true;
                        if (!fs.equals(sysFileSet))
                            return true;
                        else
                            continue;
                    case DEBUG_CORE:
                    case DEBUG_PORT:
                    case HW_SIO_LINK:
                    case HW_SIO_LINK_GROUP:
                    case HW_SIO_SCAN:
                    case HW_SIO_SWEEP:
                    case HW_CONFIG_MEMORY:
                        // NoneObject placeholders of these types make the command unavailable.
                        return (!(so instanceof NoneObject));
                    case DEBUG_PROBE:
                        // A probe is deletable when it comes from the USER source, or whenever the
                        // project base reports that printing is not supported.
                        return (((DebugProbe)so).getSource().equals(DebugProbe.SourceType.USER)) || !projectView.getProjectBase().supportsPrinting();
                    case DEBUG_PROBE_SET:
                        return !projectView.getProjectBase().supportsPrinting();
                    case HW_TARGET:
                    case HW_TARGET_XVC:
                        // Hardware targets defer entirely to their own isRemovable flag.
                        return ((HwTarget)so).isRemovable();
                    case PORT:
                        // Part-pin ports depend on the cache allowing terminal deletion; every
                        // other port returns true.
                        if (designView.getProjectData().getHdCache().isPartPinForPort((ui.data.signal.Signal2) so)) {
                            return designView.getProjectData().getHdCache().canDeleteTerminals(Arrays.asList((ui.data.signal.Signal2) so));
                        }
                        return true;
                    case INST_TERM:
                        ui.data.netlist.InstTerm iterm = (ui.data.netlist.InstTerm)so;
                        ui.data.hd.PartPinManager pim = 
                                designView.getProjectData().getHdCache();
                        // A terminal is deletable when it is a part pin the cache allows to
                        // delete, or whenever the project is temporary.
                        return (iterm.isPartPin(pim) && pim.canDeleteInstTerms(Arrays.asList(iterm))) || designView.isTemporaryProject();
                    case BUS_PIN:
                        return designView.isTemporaryProject();
                    case PORT_BUS:
                        ui.data.signal.SignalBus sb = (ui.data.signal.SignalBus)so;
                        // A port bus counts only when it is neither fixed nor constrained in the
                        // project state's port constraints.
                        if (!sb.isFixed() && !projectView.getProjectState().getPortConstraints().isConstrained(sb)) 
                            return true;
                        else 
                            continue;
                    case PORTS:
                        // The PORTS group depends only on the project base being neither read-only
                        // nor locked.
                        return (!designView.getProjectBase().isReadOnly() && !designView.getProjectBase().isLocked());
                    case INSTANCE:
                        // An instance is offered in a temporary project, or when the selection
                        // contains a debug core.
                        return designView.isTemporaryProject() || !hasNoDebugCore();
                    case NET:
                    case BUS_NET:
                        // Nets use the result of allowsNetDeletion, so a selection holding a debug
                        // channel and no debug port affects this answer.
                        return designView.isTemporaryProject() || !allowsNetDeletion();
                    case PARTITION_DEF:
                    case RECONFIG_MODULE:
                        return true;
                    // Unlisted types leave the switch and, failing the RsbObjectType test below,
                    // move on to the next object.
                    default:
                }

            }
            
            if (so.getObjectType() instanceof RsbObjectType) {
                RsbObjectType t = (RsbObjectType) so.getObjectType();
                switch(t) {
                    case RSB_COMMENT_BLOCK:
                    case RSB_HIERBLOCK:
                    case RSB_BLOCK:
                    case RSB_EXTERNAL_INTERFACE:
                    case RSB_EXTERNAL_PORT:
                    case RSB_INTERFACE_CONN:
                    case RSB_NET:                                                
                        return true;
                    case RSB_BLOCK_PORT:
                        // The instanceof test keeps an object of another class from failing the
                        // cast; such an object then counts as rejected.
                        if (so instanceof ui.data.addr.Pin && 
                            ((ui.data.addr.Pin)so).getOwnerNode() 
                                    instanceof ui.data.addr.BlockContainerData)
                            return true;
                        else continue;
                    case RSB_BLOCK_INTERFACE:
                        if (so instanceof ui.data.addr.BifPort && 
                            ((ui.data.addr.BifPort)so).getOwnerNode() 
                                    instanceof ui.data.addr.BlockContainerData)
                            return true;
                        else continue;
                        

                }
            }
            
        }
        // Reached when every object of the chosen type was passed over by a continue.
        return false;
    }

    @Override
    public void run() {

        // In a temporary project with nothing in getItems, nothing is deleted; the method only
        // shows a hint balloon next to a delete button and returns.
        if (projectView.isTemporaryProject() && getItems().isEmpty()) {
            // determine which delete button was used.
            AbstractButton src = null;

            // The pointer position is converted from screen to window coordinates so
            // getDeepestComponentAt can find the button currently under the cursor.
            Point location = MouseInfo.getPointerInfo().getLocation();
            if (location != null) {
                // convertPointFromScreen changes its argument in place, so a copy is converted and
                // the reported location is left unchanged.
                Point pt = new Point(location);
                SwingUtilities.convertPointFromScreen(pt, designView.getWindow());
                Component deepestComp = SwingUtilities.getDeepestComponentAt(designView.getWindow(), pt.x, pt.y);
                if (deepestComp instanceof AbstractButton)
                    src = (AbstractButton) deepestComp;
            }

            // When the cursor is not over a button, the delete button of the ECO navigator view is
            // used instead; src stays null when that view is absent.
            if (src == null) {
                // fallback
                EcoNavigatorPanel enp = (EcoNavigatorPanel) designView.findView(ViewType2.ECO_NAVIGATOR);
                src = enp != null ? enp.findButton(StandardCommand.DELETE) : null;
            }

            TooltipBalloon.showTip(src, "Select objects to delete");
            return;
        }

        // toDeleteList feeds the general confirmation dialog, while the runs, files, repositories
        // and partitions lists each go to their own dialog after the loop; pblockDeleteList
        // replaces toDeleteList whenever it is non-empty.
        ArrayList<SelectableObject> toDeleteList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> pblockDeleteList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> fileDeleteList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> partitionDeleteList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> runList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> corList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> reposList = new ArrayList<SelectableObject>();
        ArrayList<SelectableObject> simpleDebugList = new ArrayList<SelectableObject>();
        
        boolean hasPBlock = false;
        boolean hasRpm = false;
        boolean hasChildPBlocks = false;
        SelectionModel2 sm = projectView.getProjectDataJ();
        Collection<SelectableObject> soCol = sm.getSelectedObjects();
        // With a pblock-only selection, collected alerts do not stop the loop below.
        boolean hasOnlyPBlocks = sm.containsOnly(ObjectType.PBLOCK);
        // These flags only record which project checks must pass after the loop; each is set by
        // the kinds that need it and never cleared.
        boolean enforceWriteAccess = false;
        boolean enforceOpenBdeView = false;
        boolean enforceSaveSourceFiles = false;
        // Holding more than one kind here forces the confirmation dialog to be shown instead of
        // submitted directly.
        Set<ObjectType2> selectedTypes = new HashSet<ObjectType2>();
        
        StringList alertMessages = new StringList();
        // Starts true and is cleared by kinds whose deletion needs an explicit confirmation.
        boolean isSimpleItemDelete = true;
        for (SelectableObject so: soCol) {
            if (so.getObjectType() instanceof ObjectType) {
                ObjectType t = (ObjectType) so.getObjectType();
                switch(t) {
                    case RPM:
                        if (getDesignData().getRpmManager() != null) {
                            // canDelete decides whether the entry is queued and adds its reasons
                            // to alertMessages when it refuses.
                            if (getDesignData().getRpmManager().
                                canDelete((RpmEntry) so, alertMessages)) {
                                enforceSaveSourceFiles = true;
                                isSimpleItemDelete = false;
                                toDeleteList.add(so);
                                selectedTypes.add(t);                                
                                hasRpm = true;
                            }
                        }
                        break;
                    case RPM_GROUP:
                        if (getDesignData().getRpmManager() != null) {
                            // Groups are only checked here so that refusals reach alertMessages;
                            // they are queued after the loop, and only when some RPM entry was
                            // accepted.
                            getDesignData().getRpmManager().canDelete((RpmEntry) so, alertMessages);
                        }
                        break;
                    case PBLOCK:
                        enforceSaveSourceFiles = true;
                        toDeleteList.add(so);
                        pblockDeleteList.add(so);
                        hasPBlock = true;
                        selectedTypes.add(t);
                        Pblock pb = (Pblock) so;
                        // A pblock with children forces the confirmation dialog later on.
                        if (pb.hasChildren())
                            hasChildPBlocks=true;
                        
                        break;
                    case PORT_INTERFACE:
                        enforceSaveSourceFiles = true;                                            
                        toDeleteList.add(so);
                        selectedTypes.add(t);
                        break;
                    case CORE_IP_REPOSITORY:
                        IpRepository r = (IpRepository) so;                        
                        // Repositories whose storage type is ROOTFS are ignored without any
                        // message.
                        if (r.getStorageType() != IpRepository.ROOTFS) {
                            isSimpleItemDelete = false;
                            reposList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    case CORE:  {
                        // A core is removed only when the selection belongs to the cores table of
                        // the core view and the primary object is a CoreDefinition. After a yes/no
                        // prompt the IP is deleted from its repository immediately; cores are
                        // never queued, so nothing else happens for them after the loop.
                        if (projectView.getDesignPanel().getCoreView() != null &&
                                sm.getPrimaryObject() instanceof CoreDefinition && sm.getSelectionOwner() ==
                                projectView.getDesignPanel().getCoreView().getCoresTable().getSelectionOwner()) {
                            if (so instanceof CoreDefinition && (FeatureFlags.isInternalBuild() || !((CoreDefinition)so).isLocked())) {
                                CoreDefinition core = (CoreDefinition)so;
                                String msg = "Removing the IP will delete all its files from disk. To disable the IP instead, use the Disable IP menu. \nOK to continue with deletion?";
                                int rtn = HOptionPane.showMessageOfType(projectView.getWindow(), msg, "Remove IP", 
                                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);                             
                                if (rtn == JOptionPane.YES_OPTION) {
                                    DesignActions.deleteIpFromRepo(projectView.getProject(), core.getVLNV().getKey(), core.getRepositoryPath());
                                }
                            }
                        }
                        break;
                    }
                    case EXP_RUN:
                        runList.add(so);
                        selectedTypes.add(t);                    
                        break;
                    case SRC_FILE:
                        isSimpleItemDelete = false;
                        SrcFile sf = (SrcFile) so;
                        // Files outside any file set, or not marked as user files, are dropped
                        // without a message.
                        if (sf.getFileSet() != null && sf.isUserFile()) {
                            fileDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    case FILE_SET:
                        isSimpleItemDelete = false;
                        FileSet designSet = project.getSourceManager().getDesignFileSet();
                        FileSet constrsSet = project.getConstraintFileSet();
                        FileSet fs = (FileSet)so;
                        // A reconfigurable-module set is refused with a message, but only while no
                        // other alert exists; the project's design and constraint sets are left
                        // out silently.
                        if (fs.getType().isReconfigModule() && alertMessages.isEmpty()) {
                                String msg = "'" + fs.getName()+ "'" +" source set should be removed by deleting "+ 
                        " the reconfigurable module from " + DesignStage.NETLIST_PLANNING.getDesignName() + "." ;
                                alertMessages.addMessage(msg);                            
                        } else if (!(constrsSet.equals(so))&& !(designSet.equals(so))) {
                                toDeleteList.add(so);
                                selectedTypes.add(t);
                        }
                        break;
                    case DEBUG_CORE: {
                        enforceSaveSourceFiles = true;
                        enforceWriteAccess = true;                        
                        if (!projectView.getProject().isReadOnly()) {
                            // checkEditable may add its own alert; the core's canDelete fills a
                            // local list with reasons, which toSentence joins into one message
                            // naming the core's cell.
                            if (projectView.getProject().getDebugManager(projectView.getProjectState()).checkEditable(alertMessages)) {
                                // let's see if it can be directly deleted
                                ui.data.chipscope.DebugCoreInst dci = (ui.data.chipscope.DebugCoreInst) so;
                                StringList l = new StringList();
                                if (dci.canDelete(l)) {
                                    isSimpleItemDelete = false;
                                    simpleDebugList.add(so);
                                    toDeleteList.add(so);
                                    selectedTypes.add(t);
                                } else {
                                    String msg = "Debug Core '"
                                            + projectView.getProjectState().getDisplayName((ui.data.ahier.CellDefinition) dci.getCell()) + "' cannot be deleted as it is " + l.toSentence() + '.';
                                    alertMessages.addMessage(msg);
                                }
                            }
                        }
                        break;
                    }                    
                    case DEBUG_PORT:
                        enforceSaveSourceFiles = true;
                        enforceWriteAccess = true;                        
                        if (!projectView.getProject().isReadOnly()) {
                            if (projectView.getProject().getDebugManager(projectView.getProjectState()).checkEditable(alertMessages)) {
                                DebugPort dp = (DebugPort) so;
                                // let's see if it can be directly deleted                                
                                if (projectView.getProject().getDebugManager(projectView.getProjectState()).canDeletePort(dp, alertMessages) && dp.isEditable()) {
                                    isSimpleItemDelete = false;
                                    toDeleteList.add(so);
                                    selectedTypes.add(t);
                                } else if (alertMessages.size() == 0) {
                                    alertMessages.addMessage("Debug Core '" + dp.getCoreName(projectView.getProjectBase().getProjectState())
                                            + "' is from HDL and its ports cannot be deleted.");

                                }
                            }
                        }
                        break;                    
                    case DEBUG_PROBE:
                    case DEBUG_PROBE_SET:
                        enforceWriteAccess = true;
                        toDeleteList.add(so);
                        selectedTypes.add(t);
                        break;
                    case HW_SIO_LINK_GROUP:
                    case HW_CONFIG_MEMORY:
                        enforceWriteAccess = true;
                        toDeleteList.add(so);
                        selectedTypes.add(t);
                        break;
                    case HW_SIO_LINK: {
                        if (so instanceof ui.data.labtools.sio.Link) {
                            ui.data.labtools.sio.Link link = (ui.data.labtools.sio.Link) so;
                            // A link is refused while FilterSettings reports a related scan in
                            // progress; objects of this type that are not Link instances are
                            // skipped without a message.
                            if (FilterSettings.isLinkDeletable(link)) {
                                enforceWriteAccess = true;
                                toDeleteList.add(so);
                                selectedTypes.add(t);
                            } else {
                                alertMessages.addMessage("Link '" + link.getName() + "' cannot be deleted as a related scan is in progress.");
                            }
                        }
                        break;
                    }            
                    case HW_SIO_SCAN: {
                        if (so instanceof HwScan) {
                            HwScan scan = (HwScan) so;
                            // A scan in progress is refused with a message, and other objects of
                            // this type that are not HwScan are skipped.
                            if (scan.isInProgress()) {
                                alertMessages.addMessage("Scan '" + scan.getName() + "' cannot be deleted as it is currently in progress.");
                            } else {
                                enforceWriteAccess = true;
                                toDeleteList.add(so);
                                selectedTypes.add(t);
                            }
                        }
                        break;
                    }
                    case HW_SIO_SWEEP: {
                        HwSweep sweep = (HwSweep) so;
                        if (sweep.isInProgress()) {
                            alertMessages.addMessage("Sweep '"+sweep.getName()+"' cannot be deleted as it is currently in progress.");
                        } else {
                            enforceWriteAccess = true;
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    }
                    case HW_TARGET:
                    case HW_TARGET_XVC:
                        // Targets that are not removable are dropped without a message.
                        if (((HwTarget)so).isRemovable()) {
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    case PORT:
                        enforceSaveSourceFiles = true;
                        ui.data.signal.Signal2 sig = (ui.data.signal.Signal2)so;
                        // Part-pin ports are unplaced immediately instead of being queued; other
                        // ports are queued only when neither fixed nor generated.
                        if (getDesignData().getHdCache().isPartPinForPort(sig)) {
                            CellUnplacer.unplacePorts(getDesignData().getDesign(), Arrays.asList(sig));
                           
                        } else if (!sig.isFixed() && !sig.isGenerated()) {                        
                            // The contains test keeps a port already queued from being added
                            // twice.
                            if (!toDeleteList.contains(sig))
                                toDeleteList.add(so);
                            selectedTypes.add(t);                        
                        }
                        break;
                    case BUS_PIN: {
                        if (designView.isTemporaryProject()) {
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    }
                    case PORT_BUS:
                        ui.data.signal.SignalBus sb = (ui.data.signal.SignalBus) so;
                        if (!sb.isFixed()) {
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;                    
                    case INST_TERM:
                        // Locked terminals are skipped; part pins are unplaced at once, and other
                        // terminals are queued only in a temporary project.
                        if (!sm.isLocked(so)) {
                            ui.data.netlist.InstTerm iterm = (ui.data.netlist.InstTerm)so;
                            ui.data.hd.PartPinManager pim = 
                                    designView.getProjectData().getHdCache();
                            if (iterm.isPartPin(pim)) { 
                                    CellUnplacer.unplaceInstTerms(designView.getProjectData().getDesign(), Arrays.asList(iterm));
                            } else {
                                if ((designView.isTemporaryProject()) && !sm.isLocked(so)) {
                                    toDeleteList.add(so);
                                    selectedTypes.add(t);
                                }
                            }
                        }
                        break;
                    case INSTANCE:
                    case NET:
                    case BUS_NET: {
                        // Locked instances and nets are skipped silently.
                        if (!sm.isLocked(so)) {
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                    }
                    case PARTITION_DEF:
                    case RECONFIG_MODULE:
                        // Partition definitions and modules are handled only when all earlier
                        // lists are empty.
                        partitionDeleteList.add(so);
                        break;
                    case XDC_COMMAND:
                        enforceSaveSourceFiles = true;
                        isSimpleItemDelete = false;
                        // Only constraints whose isSelected flag is set are queued.
                        if (((ui.data.timing.constraint.Constraint)so).isSelected()) {
                            toDeleteList.add(so);
                            selectedTypes.add(t);
                        }
                        break;
                }
                
            } else {
                // Any object whose type is not an ObjectType is cast to RsbObjectType here.
                RsbObjectType rsbType = (RsbObjectType) so.getObjectType();
                switch(rsbType) {                    
                    case RSB_COMMENT_BLOCK:
                    case RSB_HIERBLOCK:
                    case RSB_BLOCK:
                    case RSB_EXTERNAL_INTERFACE:
                    case RSB_EXTERNAL_PORT:
                    case RSB_INTERFACE_CONN:
                    case RSB_NET:
                    case RSB_BLOCK_INTERFACE:
                    case RSB_BLOCK_PORT: 
                    case RSB_NET_BUNDLE:
                    case RSB_PIN_BUNDLE: {                        
                        enforceWriteAccess = true;
                        ui.data.addr.AnchorNode rsbo;
                        // Each kind reaches its enclosing anchor node in its own way, such as the
                        // owner node of a port or interface, or the parent's anchor for nets and
                        // connections; this gives the starting point for the ancestor walk below.
                        if (so.getObjectType().equals(RsbObjectType.RSB_NET_BUNDLE)) {
                            rsbo = ((ui.data.addr.NetBundle) so).getScope().getAnchor();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_PIN_BUNDLE)) {
                            rsbo = ((ui.data.addr.Bus) so).getBlockNode();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_BLOCK_INTERFACE)) {
                            rsbo = ((ui.data.addr.BifPort) so).getOwnerNode();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_BLOCK_PORT)) {
                            rsbo = ((ui.data.addr.Pin) so).getOwnerNode();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_EXTERNAL_INTERFACE)) {
                            rsbo = ((ui.data.addr.BusEndpoint) so).getParent().getAnchor();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_EXTERNAL_PORT)) {
                            rsbo = ((ui.data.addr.BlockPort) so).getParent().getAnchor();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_INTERFACE_CONN)) {
                            rsbo = ((ui.data.addr.InterfaceConnection) so).getParent().getAnchor();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_NET)) {
                            rsbo = ((ui.data.addr.Net) so).getParent().getAnchor();
                        } else if (so.getObjectType().equals(RsbObjectType.RSB_COMMENT_BLOCK)) {
                            rsbo = ((ui.data.addr.BlockConnection) so).getParent().getAnchor();
                        } else {
                            rsbo = ((ui.data.addr.AnchorNode) so).getParent().getAnchor();
                        }
                        boolean isChild = false;
                                                          
                        // skip objects whose enclosing block is also selected
                        while (rsbo != null && !rsbo.equals(
                                projectView.getProjectBase().getBlockDesign().getRootNode())) {
                            if (soCol.contains(rsbo)) {
                                isChild = true;
                                break;
                            }
                            rsbo = rsbo.getParent().getAnchor();
                        }
                        // canDelete may add alerts; locked objects still require the writable
                        // block design check but are not queued.
                        if (!isChild && projectView.getProjectBase().
                                getBlockDesign().canDelete(so, alertMessages)) {
                            enforceOpenBdeView = true;                                
                            if (!sm.isLocked(so)) {
                                selectedTypes.add(
                                            so.getObjectType());
                                toDeleteList.add(so);
                            }
                        }                            
                        break;
                    }                   
                }
                
            }
            
            // Checked after every object, so the first alert ends the whole command with one
            // warning and nothing deleted; later objects are never visited. With a pblock-only
            // selection the alerts are ignored.
            if (!hasOnlyPBlocks && alertMessages.size() > 0) {
                // let's give user feedback that it won't be possible to delete it.
                NameIterator nit = alertMessages.nameIterator();
                StringBuilder sb = new StringBuilder();
                while (nit.hasNext()) sb.append(nit.nextName());
                HOptionPane.showTranslated(projectView.getWindow(), sb.toString(), "Delete", 
                                                JOptionPane.WARNING_MESSAGE);
                return;
            }
                        
        }
        
        // The root pblock is removed from both lists, so selecting it alone leaves nothing to
        // delete.
        if (hasPBlock && projectView.hasProjectData ()) {
            pblockDeleteList.remove(projectView.getProjectData().getRootPBlock());
            toDeleteList.remove(projectView.getProjectData().getRootPBlock());         
        }
        
        // When isVisible3 reports true the command stops here without deleting anything.
        if(projectView.isVisible3())
            return;
        // Each check returns false to abort, and they run in this order: design modifications,
        // read-only project, then a writable block design.
        if(enforceSaveSourceFiles && !projectView.checkDesignModified())
            return;
        if (enforceWriteAccess && !projectView.checkReadOnlyProject())
            return;
        // The cast requires projectView to be a BlockDesignView whenever block-design objects were
        // queued.
        if (enforceOpenBdeView && !((BlockDesignView)projectView).checkWritable())
            return;        
        // RPM groups are queued only after at least one RPM entry passed canDelete.
        if (hasRpm)
            //add rpm groups delete
            toDeleteList.addAll(sm.getObjectsOfType(ObjectType.RPM_GROUP));
    
        if (simpleDebugList.size() > 0 ) {
            // if there are debug cores that need mass delete, remove those from regular delete
            for (Object o: simpleDebugList.toArray()) {
                if (o instanceof ui.data.chipscope.DebugCoreInst) {
                    ui.data.chipscope.DebugCoreInst dci = (ui.data.chipscope.DebugCoreInst) o;
                    toDeleteList.remove(dci.getCell());
                }
            }
        }
        
        // Pblocks take precedence: when any is queued, everything else is dropped. Example: a
        // pblock and a port selected together delete only the pblock.
        if (pblockDeleteList.size() > 0) {
            toDeleteList.clear();
            toDeleteList.addAll(pblockDeleteList);
        }
        
        if (toDeleteList.size() > 0) {
            ConfirmDeleteDialog dlg = new ConfirmDeleteDialog(projectView, toDeleteList);
            // The dialog is shown when a kind cleared isSimpleItemDelete, when more than one kind
            // is queued, or when a pblock has children; otherwise the deletion is submitted
            // without a prompt. Example: a single childless pblock goes straight to submit.
            if ((!isSimpleItemDelete && corList.size() == 0)
                    || selectedTypes.size() > 1
                    || hasChildPBlocks)
                dlg.showCentered();
            else
                dlg.submit();
        } else if (runList.size() > 0) {
            if(projectView.checkReadOnlyProject())
                new RunDeleteDialog( projectView, RunDeleteDialog.RunAction.DELETE, runList).showCentered();
        } else if(fileDeleteList.size() > 0) {
            if(projectView.checkReadOnlyProject())
                new RemoveSourcesDialog( projectView, fileDeleteList ).showCentered();
        } else if(reposList.size() > 0) {
            if(projectView.checkReadOnlyProject()) {
                new RemoveRepositoryDialog(projectView, reposList).showCentered(); 
            }
        } else if (partitionDeleteList.size() > 0) {
            // Each partition opens its own dialog in turn; one created by a block design container
            // shows a warning and ends the loop, after dialogs for earlier partitions have already
            // been shown.
            for (SelectableObject partition: partitionDeleteList) {
                BaseDialog dlg;
                if (partition instanceof PartitionDefinition) {
                    if (((PartitionDefinition)partition).isCreatedByBlockDesignContainer()) {
                        String msg = "Partition Def "+partition.getName()+" can not be deleted as it is created by Block Design Container. " +
                                "Please delete corresponding Block Design Container to delete this partition def.";
                        HOptionPane.showTranslated(projectView.getWindow(), msg, "Delete", 
                                            JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    dlg = new RemovePartitionDefDialog(projectView);
                }
                else {
                    if (((PartitionModule)partition).getPartitionDef() != null && 
                            ((PartitionModule)partition).getPartitionDef().isCreatedByBlockDesignContainer()) {
                        String msg = "Reconfig module "+partition.getName()+" can not be deleted as it is created by Block Design Container. " +
                                "Please delete corresponding Block Design Container to delete this reconfig module.";
                        HOptionPane.showTranslated(projectView.getWindow(), msg, "Delete", 
                                            JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                    dlg = new RemoveReconfigModuleDialog(projectView,true);
                }
                dlg.showCentered();                
            }
        }
    }

    @Override
    public String getHandlerName() {
        // The handler name under which this command is registered with the command framework.
        return "EditDelete";
    }

}
