package ui.data.design;

import com.jidesoft.list.ListModelWrapper;
import com.jidesoft.list.SortableListModel;
import com.jidesoft.tree.SortableTreeModel;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.HwCommands;
import ui.bdcmd.ProjectCommands;
import ui.bdcmd.Transaction;
import ui.data.Board;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.IpCatalogActions;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.partition.PartitionDefinition;
import ui.data.partition.PartitionModule;
import ui.data.partition.PartitionSet;
import ui.data.rtl.OptionSet;
import ui.dlg.design.TopModuleDialog;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.EventBus;
import ui.frmwork.Named;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.designcmds;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.project.projecti;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.debug.DebugLog;
import ui.utils.natural.NaturalOrderComparator;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.timer.ActionTimer;
import ui.utils.time.Clock;
import ui.utils.collections.tuples.Pair2;
import ui.views.fileset.HierarchyViewBuilder;
import ui.views.fileset.SourceTreeFactory;
import ui.views.fileset.SourceTreeModel;
import ui.views.fileset.SourceTreeModel.ViewSection;
import ui.views.designtree.PartitionDefTree;

/**
 * Acts as a Tcl command listener (to count nested design commands), as a GUI event listener and as
 * a Tcl event listener for the one project passed to the constructor; the native handle from the
 * constructor is what the native file manager queries in this class receive.
 */
public class DesignGraphManager extends NativeWrapper implements TclCommandManager.TclCommandListener, GuiEventListener, TclEventListener {

    /**
     * Owning project; every subscription, graph lookup and partition query goes through it, and
     * several events are filtered by it as their source.
     */
    private ProjectManager project;
    /**
     * Polling worker created by startFilesetWorker; it is null once stopped, and refreshSources
     * then does nothing.
     */
    private BackgroundWorker filesetRefreshWorker;
    /**
     * Set by startElabMonitor after a failed elaboration; the worker clears it itself when it
     * ends, and cancelElabMonitor clears it when monitoring is stopped from outside.
     */
    private BackgroundWorker elaborationMonitor;
    /**
     * Callbacks run when a source newer than elabTimestamp is found, or when a file set event
     * arrives while monitoring is on; they run in insertion order.
     */
    private ArrayList<Runnable> afterElabRunnables = new ArrayList<Runnable>();
    /**
     * Callbacks run by updateSources each time the out-of-date IP state flips between true and
     * false.
     */
    private ArrayList<Runnable> stateChangeRunnables = new ArrayList<Runnable>();
    /**
     * Time of the last failed elaboration from Clock.now(); 0 means monitoring is off, and both
     * hasNewerSources and the file set branch of handleTclEvent test it against 0.
     */
    private long elabTimestamp = 0;
    /**
     * Every tree model made by createTreeModel, grouped by view section; rebuilds, refreshes,
     * lookups and cleanup all walk this map, so a model that is not in it never gets updated.
     */
    private Map<ViewSection, ArrayList<SortableTreeModel>> treeModelsByType = new HashMap();
    /**
     * Second FILE_SET_NEW listener that creates graph candidates; it is kept in a field so
     * uninstallListeners can unsubscribe it.
     */
    private TclEventListener fileSetNewListener;
    /**
     * Nesting depth of the design commands named in getDesignCommandNames; while it is above 0
     * hierarchy rebuilds requested by DG_UPDATE_GRAPH are deferred into pendingHierTypes.
     */
    private int designCmdDepth = 0;
    /**
     * Sections whose rebuild was deferred while a design command was running; being a set, each
     * section is rebuilt once when onSourcingStarted flushes it.
     */
    private HashSet<ViewSection> pendingHierTypes = new HashSet<ViewSection>();
    /**
     * Built on first use by getDesignCommandNames.
     */
    private HashSet<String> designCommandNames;

    /**
     * Fires every 2000 ms once addUpdateRunnable starts it; cleanup stops it, unregisters it from
     * the project and sets it to null.
     */
    private ActionTimer updateTimer;
    /**
     * Registered as an application busy predicate so that other code sees this manager as busy
     * while graph or view updates are still queued.
     */
    private Predicate updatePredicate;
    /**
     * Monitor object for the suspended flag only; the other flags are read and written without it.
     */
    private final Boolean lock;
    /**
     * When true, the timer tick skips graph and view work; showTopModuleDialog sets it while its
     * modal dialog is open.
     */
    private boolean suspended = false;
    /**
     * Runnables the timer runs when hasPendingUpdates is true; it is a HashSet, so adding the same
     * runnable twice keeps one copy and run order is not fixed.
     */
    private HashSet<Runnable> updateRunnables = new HashSet<Runnable>();
    /**
     * True only while updateSources is running.
     */
    private boolean refreshing;
    /**
     * True when the tree views must be told the hierarchy changed; refreshViews clears it and
     * notifies every model, and it starts true so the first refreshViews call notifies them.
     */
    private boolean hierDirty = true;
    /**
     * Request to re-parse every design and block set; doUpdate reads it to mark all candidates
     * dirty and clears it before doing the work.
     */
    private boolean updateAllPending = false;
    /**
     * True from the time a graph update is requested until updateGraphCandidates adopts a finished
     * graph.
     */
    private boolean graphDirty = false;
    /**
     * Nesting counter kept by adjustBusyCount; isBusy is true while it is above 0.
     */
    private int busyCount = 0;
    /**
     * Set by callers through setHierBusy; adjustBusyCount clears it whenever the busy count is
     * above 0.
     */
    private boolean hierBusy = false;
    /**
     * Names of file sets whose graph must be rebuilt; it is a synchronized set because both event
     * handlers and the timer change it, and doUpdate removes names as it processes the sets.
     */
    private Set<String> staleSetNames = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Collects new and reset graphs of the project's graph manager; updateGraphCandidates drains
     * it on each timer tick, and cleanup releases it.
     */
    private GraphEventHandler graphWatcher;
    /**
     * Finished graphs waiting to replace the current candidate of the same file set;
     * applyPendingCandidates moves them into graphCandidates.
     */
    private ArrayList<DesignGraph> pendingStaleCandidates = new ArrayList<DesignGraph>();
    /**
     * In async mode, the graphs the hierarchy currently shows, at most one per file set, because
     * applyPendingCandidates replaces the older graph of the same set.
     */
    private ArrayList<DesignGraph> graphCandidates = new ArrayList<DesignGraph>();
    /**
     * Replaced or removed graphs that removeFinishedCandidates still has to release through the
     * graph manager.
     */
    private ArrayList<DesignGraph> removedCandidates = new ArrayList<DesignGraph>();
    /**
     * Graphs known to be outdated; refreshCandidates does nothing while this set is non-empty.
     */
    private Set<DesignGraph> dirtyCandidates = Collections.synchronizedSet(new HashSet<DesignGraph>());
    /**
     * Names of experiments whose IPs must be reloaded; RUN_RELOAD_IPS adds to it,
     * releaseExperimentIps empties it, and while it is non-empty hasPendingUpdates is true.
     */
    private Set<String> reloadIpNames = Collections.synchronizedSet(new HashSet<String>());
    /**
     * Usage the compile order section reflects; setUsage changes it and rebuilds that section.
     */
    private DesignUsage currentUsage;
    /**
     * For each file set, normalized path to SrcFile; misses are stored as null values so they are
     * not searched again, and the whole map is cleared on file set events and in cleanup.
     */
    private HashMap<FileSet, HashMap<String, SrcFile>> filesetCache = new HashMap<FileSet, HashMap<String, SrcFile>>(20);
    private boolean paused = false;
    /**
     * Timer ticks left before the deferred rebuild of the compile order, IP and library sections;
     * resetCountdown sets it, tickCountdown counts it down.
     */
    private int refreshCountdown = 0;
    private TclEventListener projectRenameListener;
    /**
     * Last out-of-date IP state seen by updateSources, used to detect a change.
     */
    private boolean sourcesChanged = false;

    /**
     * Each constant carries the native usage code read from dai when the enum is loaded;
     * orderConstraintFiles passes that code to the native ordering call.
     */
    public enum DesignUsage {
        SYNTHESIS(dai.get_HDDATypes_USEDIN_SYNTHESIS()),
        IMPLEMENTATION(dai.get_HDDATypes_USEDIN_IMPLEMENTATION()),
        SIMULATION(dai.get_HDDATypes_USEDIN_SIMULATION()),
        OUT_OF_CONTEXT(dai.get_HDDATypes_USEDIN_OUT_OF_CONTEXT()),
        OPT_DESIGN(dai.get_HDDATypes_USEDIN_OPT_DESIGN()),
        POWER_OPT_DESIGN(dai.get_HDDATypes_USEDIN_POWER_OPT_DESIGN()),
        PLACE_DESIGN(dai.get_HDDATypes_USEDIN_PLACE_DESIGN()),
        PHYS_OPT_DESIGN(dai.get_HDDATypes_USEDIN_PHYS_OPT_DESIGN()),
        ROUTE_DESIGN(dai.get_HDDATypes_USEDIN_ROUTE_DESIGN()),
        WRITE_BITSTREAM(dai.get_HDDATypes_USEDIN_WRITE_BITSTREAM()),
        POST_WRITE_BITSTEAM(dai.get_HDDATypes_USEDIN_POST_WRITE_BITSTREAM()),
        SYNTH_BLACKBOX_STUB(dai.get_HDDATypes_USEDIN_SYNTH_BLACKBOX_STUB()),
        TESTBENCH(dai.get_HDDATypes_USEDIN_TESTBENCH()),
        BOARD(dai.get_HDDATypes_USEDIN_BOARD()),
        SINGLE_LANGUAGE(dai.get_HDDATypes_USEDIN_SINGLE_LANGUAGE()),
        IPSHAREDLOGIC(dai.get_HDDATypes_USEDIN_IPSHAREDLOGIC()),
        UNKNOWN(dai.get_HDDATypes_USEDIN_UNKNOWN());

        private final int value;

        /**
         * Matches the constant name such as "OUT_OF_CONTEXT", not the toString text; Enum.valueOf
         * throws IllegalArgumentException for an unknown name and NullPointerException for null.
         */
        public static DesignUsage fromName(String name) {
            return Enum.valueOf(DesignUsage.class, name);
        }

        private DesignUsage(int value) {
            this.value = value;
        }

        /**
         * Returns a new array on each call: with IPs synthesis, implementation and simulation,
         * without IPs only implementation and simulation.
         */
        public static DesignUsage[] usagesFor(boolean hasIps) {
            return hasIps ? new DesignUsage[] {
                SYNTHESIS,
                IMPLEMENTATION,
                SIMULATION
            } : new DesignUsage[] {
                IMPLEMENTATION,
                SIMULATION
            };
        }

        public int getValue() {
            return value;
        }

        /** Same as getValue. */
        public int getNativeValue() {
            return value;
        }

        /** The usages a project of the type offers: synthesis, implementation and simulation. */
        public static DesignUsage[] forProjectType(String projectType) {
            // The result does not depend on projectType; it is always the three usages of
            // usagesFor(true).
            return usagesFor(true);
        }

        /**
         * Turns the constant name into display text: OUT_OF_CONTEXT becomes "out of context"
         * before StringUtils2.capitalizeWords is applied to it.
         */
        @Override
        public String toString() {
            return StringUtils2.capitalizeWords(name().replaceAll("_", " ").toLowerCase());
        }
    }

    /**
     * The fileset worker starts before lock is assigned, but its loop sleeps 2000 ms before its
     * first refresh; the timer is only started later, by the first addUpdateRunnable.
     */
    public DesignGraphManager(long ptr, ProjectManager p) {
        super(ptr);
        project = p;
        startFilesetWorker();
        lock = Boolean.TRUE;
        updateTimer = new ActionTimer(2000, false, "FileMgr Design Graph Update Timer") {
            @Override
            public void timerActionPerformed() {
                // A tick does nothing at all while a popup or an option dialog is visible; the
                // countdown does not advance either.
                if (!ComponentUtils.isPopupVisible() && !HOptionPane.isDialogVisible()) {
                    // The countdown advances before the skip test, so the deferred section rebuild
                    // still happens while a task is running or the Tcl event loop is down.
                    tickCountdown();
                    if (shouldSkipUpdate()) {
                        return;
                    }
                    // Graphs finished since the last tick are collected first, so
                    // applyPendingCandidates can swap them in on the same tick.
                    updateGraphCandidates();
                    applyPendingCandidates();

                    // Each runnable checks for a running task first; a task that starts part way
                    // through stops the remaining runnables until the next tick.
                    if (hasPendingUpdates()) {
                        for (Runnable runnable : updateRunnables) {
                            if (AppEnvironment.isTaskRunning()) {
                                return;
                            }
                            runnable.run();
                        }
                    }
                }
            }
        };

        // Reports busy while the manager is active and any of these hold: unsuspended pending
        // updates, a running countdown, a dirty graph, or finished graphs not yet adopted; the
        // argument is ignored.
        updatePredicate = new Predicate() {
            @Override
            public boolean test(Object t) {
                return (isActive() &&
                    (
                        ((!isSuspended() && hasPendingUpdates()) ||
                         refreshCountdown > 0 ||
                         isGraphDirty() ||
                         pendingStaleCandidates.size() > 0)
                    ));
            }
        };

        // Removed again in cleanup, so the application stops treating this manager as busy after
        // disposal.
        AppEnvironment.addBusyPredicate(updatePredicate);

        project.registerTimer(updateTimer);

        // Synthesis is the starting usage for the compile order view.
        currentUsage = DesignUsage.SYNTHESIS;

        installListeners();
        // Created after the listeners are installed; it watches the project's graph manager and
        // feeds updateGraphCandidates.
        graphWatcher = new GraphEventHandler(project.getDesignGraph());
    }

    /**
     * True when any blocker applies: a running task, a busy GUI, a stopped Tcl event loop, an
     * inactive manager, or suspension.
     */
    private boolean shouldSkipUpdate() {
        return AppEnvironment.isTaskRunning() ||
            AppEnvironment.isGuiBusy() ||
            !TclCommandManager.getInstance().isTclEventLoopRunning() ||
            !isActive() ||
            isSuspended();
    }

    /**
     * Base case: active and a full update, a dirty hierarchy or an IP reload is waiting; in manual
     * compile mode a stale set name or a stale candidate also counts. The null check skips the
     * rule in isStaleCandidate that a null graph counts as stale.
     */
    private boolean hasPendingUpdates() {
        boolean result = isActive() && (updateAllPending || hierDirty || reloadIpNames.size() > 0);
        if (!result && project.isRtlManualCompile()) {
            if (staleSetNames.size() > 0) {
                result = true;
            }
            for (DesignGraph graph : getGraphCandidates()) {
                if (graph != null && isStaleCandidate(graph)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Only the first non-null runnable added while the manager is active starts the timer and
     * seeds updateAllPending (true for manual compile or partial reconfiguration projects); later
     * calls only add to the set.
     */
    public synchronized void addUpdateRunnable(Runnable runnable) {
        if (isActive() && updateRunnables.size() == 0 && runnable != null) {
            updateAllPending = project.isRtlManualCompile() || project.isPrFlowProject();
            updateTimer.start();
        }
        updateRunnables.add(runnable);
    }

    public void removeUpdateRunnable(Runnable runnable) {
        updateRunnables.remove(runnable);
    }

    /**
     * Written under lock so the timer thread reads a current value through isSuspended.
     */
    public void setSuspended(boolean s) {
        synchronized (lock) {
            suspended = s;
        }
    }

    private boolean isSuspended() {
        synchronized (lock) {
            return suspended;
        }
    }

    /**
     * Wires the manager to the event bus, the Tcl transaction and the project. Partition events
     * are subscribed only when the partition set pointer is non-zero, so projects without one
     * never receive them.
     */
    private void installListeners() {
        fileSetNewListener = new TclEventListener() {
            @Override
            public void handleTclEvent(TclEvent event) {
                // The set from the event is matched against the project's sets; a candidate is
                // created right away only in manual compile mode with async graphs off.
                if (event.getType() == EventType.FILE_SET_NEW) {
                    FileSet fs = new FileSet(event.getFirstDataPtr());
                    fs = project.getDesigns().findMatchingFileSet(fs);
                    if (fs != null && project.isRtlManualCompile() && !FeatureFlags.isAsyncGraphEnabled()) {
                        findOrCreateCandidate(fs);
                    }
                }
            }
        };

        EventBus bus = EventBus.getInstance();
        bus.subscribe(EventType.FILE_SET_NEW, this, fileSetNewListener, false);
        // On the pre-event of a rename the fileset worker is stopped; handleTclEvent restarts it
        // on the valid rename event for this project.
        projectRenameListener = new TclEventListener() {
            @Override
            public void handleTclEvent(TclEvent e) {
                if (e.isNotPostEvent()) {
                    stopFilesetWorker();
                }
            }
        };
        bus.subscribe(EventType.PROJECT_RENAME, null, projectRenameListener, false);
        bus.subscribe(EventType.PROJECT_RENAME, null, this);
        bus.subscribe(EventType.PROJECT_CLOSE, null, this);
        bus.subscribe(EventType.PROJECT_CHANGE, getProject(), this);
        bus.subscribe(EventType.PROJ_DESIGN_MODE_SET, getProject(), this);
        bus.subscribe(EventType.RUN_CURRENT, getProject(), this);
        bus.subscribe(EventType.RUN_MODIFY, getProject(), this);
        // This manager is the filter source for its own file set events, while most project events
        // are filtered by the project.
        bus.subscribe(EventType.FILE_SET_NEW, this, this);
        bus.subscribe(EventType.FILE_SET_DELETE, this, this);
        bus.subscribe(EventType.FILESET_TARGET_UCF_CHANGE, null, this);
        bus.subscribe(EventType.FILE_SET_OPTIONS_CHANGE, null, this);
        bus.subscribe(EventType.ELABORATE_START, project, this);
        bus.subscribe(EventType.ELABORATE_FAIL, project, this);
        bus.subscribe(EventType.DESIGN_CLOSE, project, this);
        bus.subscribe(EventType.FILE_SET_CHANGE, null, this);
        bus.subscribe(EventType.FILE_SET_RENAME, null, this);
        bus.subscribe(EventType.CURRENT_FILESET_SET, null, this);
        // With async graphs on, graph updates reach this manager through the graph watcher instead
        // of DG_UPDATE_GRAPH events.
        if (!FeatureFlags.isAsyncGraphEnabled()) {
            bus.subscribe(EventType.DG_UPDATE_GRAPH, null, this);
        }
        bus.subscribe(EventType.DG_GRAPH_STALE, project.getDesignGraph(), this);
        bus.subscribe(EventType.SRC_MGMT_MODE_CHANGE, null, this);
        bus.subscribe(EventType.RUN_RELOAD_IPS, null, this, false);

        long partitionId = PartitionSet.getSetPointer(project.getPartitionMgr());
        if (partitionId != 0) {
            bus.subscribe(EventType.PR_PARTITION_DEF_NEW, partitionId, this);
            bus.subscribe(EventType.PR_PARTITION_DEF_DELETE, partitionId, this);
            bus.subscribe(EventType.PR_PARTITION_DEF_CHANGE, partitionId, this);
            bus.subscribe(EventType.PR_PARTITION_RM_NEW, partitionId, this);
            bus.subscribe(EventType.PR_PARTITION_RM_DELETE, partitionId, this);
        }

        Transaction.getInstance().addCommandListener(this);

        project.addEventListener(this);
        // The experiment registry is optional; registration is skipped when there is none, and
        // cleanup checks the same way.
        if (ExperimentRegistry.getInstance() != null) {
            ExperimentRegistry.getInstance().register(project, this);
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public DesignUsage getUsage() {
        return currentUsage;
    }

    /**
     * The compile order section depends on the usage, so it is rebuilt at once.
     */
    public void setUsage(DesignUsage usage) {
        currentUsage = usage;
        rebuildSection(ViewSection.COMPILE_ORDER);
    }

    public boolean isPaused() {
        return paused;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    /**
     * Stops at the first modified set; with no sets the result is false.
     */
    public boolean hasModifiedFileSets() {
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet filesetPtr = (FileSet) iterator.next();
            boolean modified = filesetPtr.isModified();
            if (modified) {
                return true;
            }
        }
        return false;
    }

    /**
     * Dispatches each subscribed event: file set and run events update caches, stale marks and
     * tree sections; partition events update the partition tree; graph, elaboration, project and
     * IP events update the matching state.
     */
    @Override
    public void handleTclEvent(TclEvent e) {
        EventType type = (EventType)e.getType();
        switch (type) {
          case PROJ_DESIGN_MODE_SET:
          case FILE_SET_NEW:
          case FILE_SET_DELETE:
          case FILE_SET_CHANGE:
          case FILE_SET_RENAME:
          case FILESET_TARGET_UCF_CHANGE:
          case FILE_SET_OPTIONS_CHANGE:
          case DG_UPDATE_GRAPH:
          case SRC_MGMT_MODE_CHANGE:
          case RUN_CURRENT:
          case RUN_MODIFY:
          case CURRENT_FILESET_SET:
              // While the project's pending flag is set, only the file cache is dropped and the
              // event is otherwise ignored.
              if (project.isPendingFlag()) {
                  resetClearFileSetCache();
                  return;
              }

              // Cached path lookups are dropped whenever the contents, names or options of a set
              // may have changed.
              if (type == EventType.FILE_SET_CHANGE || type == EventType.FILE_SET_DELETE ||
                  type == EventType.FILE_SET_RENAME || type == EventType.FILE_SET_NEW ||
                  type == EventType.FILE_SET_OPTIONS_CHANGE || type == EventType.FILESET_TARGET_UCF_CHANGE ||
                  type == EventType.CURRENT_FILESET_SET || type == EventType.PROJECT_CLOSE) {
                  resetClearFileSetCache();
              }

              // The partition definitions section is rebuilt because it shows file sets whose
              // contents or names may have changed.
              if (type == EventType.FILE_SET_CHANGE ||
                  type == EventType.FILE_SET_DELETE ||
                  type == EventType.FILE_SET_RENAME ||
                  type == EventType.FILE_SET_NEW ||
                  type == EventType.FILE_SET_OPTIONS_CHANGE) {
                  rebuildSection(ViewSection.PARTITION_DEFS);
              }

              // The same GUI event of type 221 is posted below as a before-and-after pair: once
              // while valid before the trees change, then invalidated and posted again after.
              GuiEvent event = new GuiEvent(221, getProject());
              event.markValid();
              if (type == EventType.FILE_SET_CHANGE) {
                  // Changes to sets that do not belong to this project end the handling here.
                  FileSet fs = findMatchingFileSet(new FileSet(e.getKey()));
                  if (fs == null) {
                      return;
                  }

                  FileSetChangeSummary sum = new FileSetChangeSummary(e.getFirstDataPtr());

                  // A change of the used-in property only needs the compile order rebuilt; break
                  // skips the stale marking, the hierarchy update and the elaboration check below.
                  if (sum.hasFlag(FileSetChangeSummary.FileCollection.IS_USED_IN_CHANGED_FILES)) {
                      rebuildSection(ViewSection.COMPILE_ORDER);
                      break;
                  }

                  // If file have been added, removed, or type changed
                  boolean typeChange = sum.count(FileSetChangeSummary.FileCollection.TYPE_CHANGED_FILES) > 0;
                  // A type change in a set that is neither IP nor library marks it stale once; in
                  // manual compile mode it also requests a full update.
                  if (typeChange && !fs.getType().isIpSrcs() && !fs.getType().isLibrarySrcs()) {
                      if (!staleSetNames.contains(fs.getName())) {
                          staleSetNames.add(fs.getName());
                          updateAllPending = updateAllPending || project.isRtlManualCompile();
                      }
                  }

                  boolean fileRemoved = sum.count(FileSetChangeSummary.FileCollection.MISSING_FILES) > 0;
                  boolean fileAdded = sum.count(FileSetChangeSummary.FileCollection.AVAILABLE_FILES) > 0;
                  // Added or removed files redraw the hierarchy right away unless graphs are
                  // compiled manually and some set is still busy, in which case the redraw waits
                  // for the graph update.
                  if ((fileRemoved || fileAdded) && !AppEnvironment.isVivadoLab()) {
                      if (!hasBusyFileSets() || !project.isRtlManualCompile()) {
                          event.setObject(ViewSection.HIER);
                          getProject().postEvent(event);
                          ArrayList<SortableTreeModel> models = treeModelsByType.get(ViewSection.HIER);
                          if (models != null) {
                              for (SortableTreeModel m : models) {
                                  SourceTreeModel model = asSourceTreeModel(m);
                                  // Only hierarchy builders take part; structure changed is fired
                                  // from the root, then the selection is updated with whether a
                                  // file was removed.
                                  if (model != null && model instanceof HierarchyViewBuilder) {
                                      model.nodeStructureChanged(model.getRootNode());
                                      ((HierarchyViewBuilder)model).updateSelection(fileRemoved);
                                  }
                              }
                          }
                          event.invalidate();
                          getProject().postEvent(event);
                      }
                  }

                  // IP and library sets only need their library nodes updated; break skips
                  // everything below, including the elaboration check.
                  if (fs.getType().isIpSrcs() || fs.getType().isLibrarySrcs()) {
                      updateNodesFor(fs);
                      break;
                  }
              }

              // Options changes go on only for sets of this project; every other event type always
              // goes on.
              if (type != EventType.FILE_SET_OPTIONS_CHANGE || (findMatchingFileSet(new FileSet(e.getKey())) != null)) {
                  // A graph update is ignored unless its file set belongs to the project.
                  if (type == EventType.DG_UPDATE_GRAPH) {
                      DesignGraph dg = new DesignGraph(e.getKey());
                      if (!isGraphInProject(dg)) {
                          return;
                      }

                      hierDirty = true;
                      // The pre-event raises the busy count and clears the hierarchy nodes; the
                      // post-event rebuilds the section and lowers the count, so each pre and post
                      // pair leaves the count unchanged.
                      if (e.isNotPostEvent()) {
                          // indicate that the graph is being updated by setting a busy count
                          adjustBusyCount(true);
                          // Partition graphs refresh the partition tree only if it is already
                          // populated, without clearing the hierarchy.
                          if (isPartitionGraph(dg)) {
                              rebuildIfPopulated(ViewSection.PARTITION_DEFS);
                          } else {
                              event.setObject(ViewSection.HIER);
                              getProject().postEvent(event);
                              clearHierNodes();
                          }
                      } else {
                          if (isPartitionGraph(dg)) {
                              rebuildSection(ViewSection.PARTITION_DEFS);
                          } else {
                              // Inside a design command, or when running in the UI, the rebuild is
                              // deferred to pendingHierTypes and done by onSourcingStarted after
                              // the outermost command finishes.
                              if (canUpdateHier()) {
                                  rebuildSection(ViewSection.HIER);
                              } else {
                                  pendingHierTypes.add(ViewSection.HIER);
                                  if (GraphManager.isDebugEnabled()) {
                                      AppEnvironment.printLine("%%%%%%% hier update true");
                                  }

                              }
                          }
                          adjustBusyCount(false);
                      }
                  } else if (type != EventType.FILE_SET_OPTIONS_CHANGE && type != EventType.FILESET_TARGET_UCF_CHANGE) {
                      // Deleted IP and block sets get the bracketed selection update; other sets
                      // start the countdown instead. Both drop the set's graph candidates.
                      if (type == EventType.FILE_SET_DELETE) {
                          FileSet fs = new FileSet(e.getFirstDataPtr());
                          if (fs.getType().isIpSrcs() || fs.getType().isBlockSrcs()) {
                              getProject().postEvent(event);
                              selectNodeFor(fs);
                              event.invalidate();
                              getProject().postEvent(event);
                              removeFileSetCandidates(fs);
                          } else {
                              resetCountdown();
                              removeFileSetCandidates(fs);
                          }
                      } else if (type == EventType.SRC_MGMT_MODE_CHANGE) {
                          // Leaving auto-update mode starts the countdown so the sections are
                          // rebuilt once; entering it does nothing here.
                          if (e.isValid()) {
                              if (!project.getSourceMgmtMode().isAutoUpdate()) {
                                  resetCountdown();
                              }
                          }
                      } else if (type == EventType.FILE_SET_NEW) {
                          // New IP and library sets update library nodes; other sets start the
                          // countdown and, with async graphs on, only a new top-level set in
                          // manual compile mode requests a full graph update.
                          if (e.isValid()) {
                              FileSet fs = new FileSet(e.getFirstDataPtr());
                              if (fs.getType().isIpSrcs() || fs.getType().isLibrarySrcs()) {
                                  updateNodesFor(fs);
                              } else {
                                  resetCountdown();
                                  if (!FeatureFlags.isAsyncGraphEnabled()) {
                                      rebuildSection(ViewSection.HIER);
                                  } else if (fs.isTopLevel() && project.isRtlManualCompile()) {
                                      markUpdateAllPending();
                                  }
                              }
                          }
                      } else if (type == EventType.RUN_CURRENT || type == EventType.RUN_MODIFY || type == EventType.CURRENT_FILESET_SET) {
                          rebuildSection(ViewSection.COMPILE_ORDER);
                      } else {
                          // do not auto-update if the event failed
                          if (e.isValid()) {
                              resetCountdown();
                          }
                      }
                  } else {
                      // Options and target constraint changes only change node state, so icons are
                      // refreshed between the before and after posts.
                      getProject().postEvent(event);
                      refreshIcons();
                      event.invalidate();
                      getProject().postEvent(event);
                  }

                  // Any file set event during elaboration monitoring ends it and runs the
                  // after-elaboration runnables at once; the monitor worker sees the zero
                  // timestamp on its next poll and exits.
                  if ((type == EventType.FILE_SET_NEW ||
                       type == EventType.FILE_SET_DELETE ||
                       type == EventType.FILE_SET_CHANGE ||
                       type == EventType.FILE_SET_OPTIONS_CHANGE ||
                       type == EventType.FILESET_TARGET_UCF_CHANGE) && elabTimestamp > 0) {
                        // cancel monitoring after elaboration
                        elabTimestamp = 0;
                        runAfterElabRunnables();
                  }
              }
              break;

        case PR_PARTITION_DEF_DELETE:
            // Only the pre-event is handled: the definition is removed from every partition tree
            // and the section rebuilt.
            if (e.isNotPostEvent()) {
                PartitionDefinition pd = new PartitionDefinition(e.getFirstDataPtr(), false);
                removePartitionObject(pd);
                rebuildSection(ViewSection.PARTITION_DEFS);
            }
            break;
        case PR_PARTITION_RM_DELETE:
            // Same as the definition case, for a reconfigurable module.
            if (e.isNotPostEvent()) {
                PartitionModule pm = new PartitionModule(e.getFirstDataPtr(), false);
                removePartitionObject(pm);
                rebuildSection(ViewSection.PARTITION_DEFS);
            }
            break;

        case PR_PARTITION_DEF_NEW:
        case PR_PARTITION_DEF_CHANGE:
        case PR_PARTITION_RM_NEW:
            // In async manual compile mode, a new reconfigurable module marks its file set stale
            // so its graph is built on the next update.
            if (FeatureFlags.isAsyncGraphEnabled()) {
                if (e.isValid() && type.equals(EventType.PR_PARTITION_RM_NEW)) {
                    if (project.isRtlManualCompile()) {
                        PartitionModule pm = new PartitionModule(e.getFirstDataPtr(), false);
                        if (pm.getFileSet() != null) {
                            staleSetNames.add(pm.getFileSet().getName());
                        }
                    }
                }
            }
            rebuildSection(ViewSection.PARTITION_DEFS);
            break;

        case DG_GRAPH_STALE:
            // A stale graph whose set is a design, block or partition set marks that set stale and
            // is dropped from the pending list so it is not adopted; in async mode it is also
            // marked dirty if it is still a candidate.
            if (e.isValid()) {
                DesignGraph dg = new DesignGraph(e.getFirstDataPtr());
                if (isGraphInProject(dg)) {
                    FileSet fs = getFileSetOf(dg);
                    if (fs != null && (fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs() || (project.isPrFlowProject() && project.getPartitionMgr().findFileSetByName(fs.getName()) != null))) {
                        staleSetNames.add(fs.getName());

                        pendingStaleCandidates.remove(dg);
                        if (FeatureFlags.isAsyncGraphEnabled() && (graphCandidates.contains(dg) || pendingStaleCandidates.contains(dg))) {
                            dirtyCandidates.add(dg);
                        }
                    }
                }
            }
            break;

        case PROJECT_RENAME:
            // Only the valid rename event of this project rebuilds every view and restarts the
            // worker that the rename listener stopped on the pre-event.
            if (project.getPointer() == e.getFirstDataPtr() && e.isValid()) {
                refreshAllViews();
                startFilesetWorker();
            }
            break;
        case ELABORATE_START:
            // reset timestamp and cancel background monitor worker
            cancelElabMonitor();
            break;
        case ELABORATE_FAIL:
            // start monitoring
            elabTimestamp = Clock.now();
            // startElabMonitor returns without a worker when no after-elaboration runnable is
            // registered, but the timestamp is still set for the file set event check.
            startElabMonitor();
            break;
        case PROJECT_CHANGE: {
                // The bracketed event pair is posted even though only the library section is
                // rebuilt.
                GuiEvent ev = new GuiEvent(221, getProject());
                ev.markValid();
                getProject().postEvent(ev);
                ev.invalidate();
                getProject().postEvent(ev);

                rebuildSection(ViewSection.LIBRARY);
            }
            break;

        case RUN_RELOAD_IPS:
            // Only experiments of this project are queued; the reload happens when
            // releaseExperimentIps is called.
            Experiment experiment = new Experiment(e.getKey());
            Collection<Experiment> experiments = project.getExperimentManager().getExperiments();
            if (experiments.contains(experiment)) {
                reloadIpNames.add(experiment.getName());
            }
            break;

        case DESIGN_CLOSE:
            if (e.isNotPostEvent()) {
                // stop monitoring once the only elaborated design is closed
                if (elabTimestamp > 0) {
                    Design design = new Design(project, e.getFirstDataPtr());
                    if (design.isElaborated()) {
                        // On the pre-event the closing design is still counted, so a count of one
                        // means it is the last elaborated design.
                        boolean noDesigns = (project.getOpenDesigns(Design.DesignMode.ELAB_RESULTS).size() == 1);
                        if (noDesigns) {
                            cancelElabMonitor();
                        }
                    }
                }
            }
            break;

        case PROJECT_CLOSE:
            // The project is looked up by the event's data pointer and handled only if it is this
            // manager's project.
            ProjectManager p = PlanAhead.getInstance().findProjectById(e.getFirstDataPtr());
            // Make sure that the event data pointer for the project is valid
            if (p != null && p.equals(project)) {
                if (e.isNotPostEvent()) {
                    // Marks the project as closing and stops the fileset worker before the close
                    // goes through.
                    p.setClosing(true);
                    stopFilesetWorker();
                }
            }
            break;

        default:
            break;
        }
    }

    /**
     * Updates the library node of the set in every section except IP and partition definitions.
     */
    private void updateNodesFor(FileSet fs) {
        Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
        for (ArrayList<SortableTreeModel> models : c) {
            for (SortableTreeModel stm : models) {
                SourceTreeModel model = asSourceTreeModel(stm);
                if (model != null && !model.getSection().isIp() && !model.getSection().isPartitionDefs()) {
                    model.updateLibraryNode(fs);
                }
            }
        }
    }

    /**
     * GUI event 227, when valid, refreshes the node of its file set in every model; event 157
     * starts the countdown.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        if (event.getType() == 227 && event.isValid()) {
            FileSet fs = (FileSet)event.getObject();
            Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
            for (ArrayList<SortableTreeModel> models : c) {
                for (SortableTreeModel stm : models) {
                    SourceTreeModel model = asSourceTreeModel(stm);
                    if (model != null) {
                        model.refreshNode(fs);
                    }
                }
            }
        } else if (event.getType() == 157) {
            resetCountdown();
        }
    }

    /**
     * True only outside any design command and when not running in the UI.
     */
    private boolean canUpdateHier() {
        return (designCmdDepth == 0 && !AppEnvironment.isRunningInUi());
    }

    /**
     * Looks only at the first hierarchy model and returns its isTruncated result; false when no
     * hierarchy builder is registered.
     */
    public boolean isHierSelected() {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(ViewSection.HIER);
        if (models != null && models.size() > 0) {
            SourceTreeModel model = asSourceTreeModel((models.get(0)));
            if (model != null && model instanceof HierarchyViewBuilder) {
                return ((HierarchyViewBuilder)model).isTruncated();
            }
        }
        return false;
    }

    /**
     * A graph counts as the project's when its file set, found through getFileSetOf, matches a set
     * of this project; null graphs and graphs without a set give false.
     */
    public boolean isGraphInProject(DesignGraph dg) {
        if (dg == null) {
            return false;
        }

        FileSet fs = getFileSetOf(dg);
        if (fs == null) {
            return false;
        }

        return (findMatchingFileSet(fs) != null);
    }

    /**
     * Falls back in order: the graph's own set, a project set named like the graph, then a
     * partition set of that name in partial reconfiguration projects; null when none matches.
     */
    public FileSet getFileSetOf(DesignGraph dg) {
        FileSet fs = dg.getFileSet();
        if (fs == null) {
            fs = project.getDesigns().findFileSetByName(dg.getName());
        }
        if (fs == null && project.isPrFlowProject()) {
            fs = project.getPartitionMgr().findFileSetByName(dg.getName());
        }

        return fs;
    }

    /**
     * Matches by native pointer, first among the project's sets and then among partition sets.
     */
    public FileSet findFileSetById(long uid) {
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet filesetPtr = (FileSet) iterator.next();
            if (filesetPtr.getPointer() == uid) {
                return filesetPtr;
            }
        }

        if (project.isPrFlowProject()) {
            for (Iterator iterator = project.getPartitionMgr().getFileSets().iterator(); iterator.hasNext();) {
                FileSet hs = (FileSet) iterator.next();
                if (hs.getPointer() == uid) {
                    return hs;
                }
            }
        }

        return null;
    }

    /**
     * Only partial reconfiguration projects have partition graphs: the graph's set name (or the
     * graph name when it has no set) must name a partition set that also matches a project set.
     */
    public boolean isPartitionGraph(DesignGraph dg) {
        if (dg == null) {
            return false;
        }

        if (project.isPrFlowProject()) {
            FileSet fs = project.getPartitionMgr().findFileSetByName(dg.getFileSet() != null ? dg.getFileSet().getName() : dg.getName());
            if (fs == null) {
                return false;
            }
            return (findMatchingFileSet(fs) != null);
        } else {
            return false;
        }
    }

    /**
     * Each queued experiment is reloaded once and removed from the queue before the reload; queued
     * names of experiments not in the project stay queued.
     */
    public void releaseExperimentIps() {
        Collection<Experiment> experiments = project.getExperimentManager().getExperiments();
        for (Experiment experiment : experiments) {
            if (reloadIpNames.contains(experiment.getName())) {
                reloadIpNames.remove(experiment.getName());
                experiment.reloadIps();
            }
        }
    }

    /**
     * Runs the update in manual compile mode or when a full update was requested, forcing a full
     * refresh only in the second case.
     */
    public void refreshIfDirty() {
        if (project.isRtlManualCompile() || updateAllPending) {
            flushUpdates(updateAllPending);
        }
    }

    public void markUpdateAllPending() {
        updateAllPending = true;
    }

    public void clearUpdateAllPending() {
        updateAllPending = false;
    }

    public boolean isUpdateAllPending() {
        return updateAllPending;
    }

    public boolean isGraphDirty() {
        return graphDirty;
    }

    /**
     * Accepts a single SrcFile, a collection (non-SrcFile items are skipped) or null, which means
     * the default source set; a null matcher accepts every file. Anything else is reported through
     * DebugLog.checkArgument and yields an empty list.
     */
    public List<SrcFile> collectFiles(Object o, SrcFile.FileMatcher matcher) {
        List<SrcFile> found = new ArrayList<SrcFile>();

        if (o instanceof SrcFile && (matcher == null || matcher.matches((SrcFile)o))) {
            found.add((SrcFile)o);
        } else if (o instanceof Collection) {
            Collection coll = (Collection)o;
            for (Object obj : coll) {
                if (obj instanceof SrcFile && (matcher == null || matcher.matches((SrcFile)obj))) {
                    found.add((SrcFile)obj);
                }
            }
        } else if (o == null) {
            // use default fileset
            FileSet defaultSet = getDefaultSrcSet();
            for (SrcFile f : defaultSet.getFiles()) {
                if (matcher == null || matcher.matches(f)) {
                    found.add(f);
                }
            }
        } else {
            DebugLog.checkArgument("don't know how to convert " + o, true);
        }

        return found;
    }

    private void flushUpdates(boolean forceRefresh) {
        doUpdate(forceRefresh);
    }

    /**
     * Rebuilds the graphs of stale sets, or of every design, block and partition set when forced,
     * then queues compile order echoes and top module handling. Both this method and updateSources
     * hold this object's monitor.
     */
    private synchronized void doUpdate(boolean forceDirtyFlush) {
        // A full update marks every current candidate dirty, and graphDirty is set when any are
        // dirty.
        if (updateAllPending) {
            dirtyCandidates.addAll(graphCandidates);
            if (dirtyCandidates.size() > 0) {
                graphDirty = true;
            }
        }
        // Cleared before the work starts, so a request raised while the update runs stays set for
        // a later pass.
        updateAllPending = false;
        ArrayList<DesignGraph> topsLeft = new ArrayList<DesignGraph>();
        ArrayList<DesignGraph> chosensLeft = new ArrayList<DesignGraph>();
        ArrayList<FileSet> dirtySets = new ArrayList<FileSet>();

        if (isActive()) {
            // The busy count is raised here, and refreshViews or the tree models see the hierarchy
            // as busy until it is lowered at the end.
            adjustBusyCount(true);

            ArrayList<FileSet> setsToUpdate = new ArrayList<FileSet>();
            for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
                FileSet fs = (FileSet) iterator.next();
                // Only design and block sets are taken, when forced or when their name is stale.
                if ((fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs()) && (forceDirtyFlush || staleSetNames.contains(fs.getName()))) {
                    setsToUpdate.add(fs);
                }
            }

            if (project.isPrFlowProject()) {
                for (Iterator iterator = project.getPartitionMgr().getFileSets().iterator(); iterator.hasNext();) {
                    FileSet fsb = (FileSet) iterator.next();
                    // Partition sets are taken without a type check, under the same forced or
                    // stale rule.
                    if (!forceDirtyFlush && !staleSetNames.contains(fsb.getName())) {
                        continue;
                    }
                    setsToUpdate.add(fsb);
                }
            }

            // batch dg candidate updates
            TaskStatus status = new TaskStatus("updating graph");
            // In async mode the whole batch goes to the graph manager: sets that are forced, have
            // no candidate, or whose candidate is updating. All stale names are cleared, and the
            // list is emptied so the loops below do nothing.
            if (FeatureFlags.isAsyncGraphEnabled() && setsToUpdate.size() > 0) {
                ArrayList<FileSet> updatedFilesets = new ArrayList<FileSet>();
                for (FileSet fs : setsToUpdate) {
                    DesignGraph dg = findCandidateFor(fs);
                    if (forceDirtyFlush || dg == null || dg.isUpdating()) {
                        updatedFilesets.add(fs);
                    }
                }
                staleSetNames.clear();
                if (updatedFilesets.size() > 0) {
                    graphDirty = true;
                    project.getDesignGraph().updateGraphs(updatedFilesets, forceDirtyFlush);
                }
                setsToUpdate.clear();
            }

            // In async mode a dirty hierarchy also refreshes the file set data of each candidate,
            // and sets that changed get a compile order echo.
            if (FeatureFlags.isAsyncGraphEnabled() && hierDirty) {
                for (DesignGraph candidate : graphCandidates) {
                    if (DesignActions.updateGraphFilesets(project, candidate)) {
                        dirtySets.add(candidate.getFileSet());
                    }
                }
            }

            int i = 0;
            // Synchronous path, two sets per native call: with 5 sets the loop handles (0,1) and
            // (2,3), leaves i at 4, and the block after the loop handles set 4; with 4 sets i ends
            // at 4 and nothing is left.
            for (i = 0; i + 1 < setsToUpdate.size(); i += 2) {
                FileSet fs1 = setsToUpdate.get(i);
                FileSet fs2 = setsToUpdate.get(i + 1);
                hierDirty = true;
                staleSetNames.remove(fs1.getName());
                staleSetNames.remove(fs2.getName());

                try {
                    DesignGraph g1 = findOrCreateCandidate(fs1);
                    DesignGraph g2 = findOrCreateCandidate(fs2);
                    boolean updated = DesignActions.updatePairOfGraphs(project, g1, g2, forceDirtyFlush, status);
                    // Only in the mode where all sources are managed: graphs that need a top or
                    // have no top candidates go to topsLeft for automatic selection, and graphs
                    // with candidates but no chosen top go to chosensLeft for the dialog.
                    if (project.getSourceMgmtMode().equals(ProjectManager.SourceMgmtMode.ALL)) {
                        if (g1.needsTop() || !g1.hasTopCandidates()) {
                            topsLeft.add(g1);
                        } else if (!g1.isTopChosen()) {
                            chosensLeft.add(g1);
                        }

                        if (g2.needsTop() || !g2.hasTopCandidates()) {
                            topsLeft.add(g2);
                        } else if (!g2.isTopChosen()) {
                            chosensLeft.add(g2);
                        }
                    }

                    if (updated) {
                        dirtySets.add(fs1);
                        dirtySets.add(fs2);
                    }
                } catch (CommandFailedException e) {
                    AppEnvironment.logException(e);
                    GraphManager dgm = project.getDesignGraph();
                    dgm.removeGraph(fs1.getName());
                    dgm.removeGraph(fs2.getName());
                    break;
                }
            }
            // Handles the odd set left over by the pair loop, with the same top sorting and
            // failure handling, except that the exception is not logged.
            if (i < setsToUpdate.size()) {
                FileSet fs1 = setsToUpdate.get(i);
                DesignGraph g1 = findOrCreateCandidate(fs1);
                hierDirty = true;
                staleSetNames.remove(g1.getName());

                try {
                    boolean updated = DesignActions.updateGraph(project, g1, forceDirtyFlush, status);
                    if (project.getSourceMgmtMode().equals(ProjectManager.SourceMgmtMode.ALL)) {
                        if (g1.needsTop() || !g1.hasTopCandidates()) {
                            topsLeft.add(g1);
                        } else if (!g1.isTopChosen()) {
                            chosensLeft.add(g1);
                        }
                    }
                    if (updated) {
                        dirtySets.add(fs1);
                    }
                } catch (CommandFailedException e) {
                    GraphManager dgm = project.getDesignGraph();
                    dgm.removeGraph(fs1.getName());
                }
            }
        }

        if (dirtySets.size() > 0) {
            // this can be done asynchronously, on the EDT
            final ArrayList<FileSet> tmp = dirtySets;
            // The echoes run later on the event dispatch thread, after this method has returned.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    for (FileSet fs : tmp) {
                        DesignActions.updateCompileOrderEcho(project, fs);
                    }
                }
            });
        }

        // Top module results are only acted on in synchronous mode; in async mode
        // refreshCandidates does that work.
        if ((topsLeft.size() > 0 || chosensLeft.size() > 0) && !FeatureFlags.isAsyncGraphEnabled()) {
            handleGraphResults(topsLeft, chosensLeft, dirtySets);
        }

        // Runs even when inactive, so the file sets are refreshed after every update call.
        updateSources();
        adjustBusyCount(false);
    }

    /**
     * Acts on top module results on the event dispatch thread: a dialog for graphs with unchosen
     * candidates, then automatic top selection for graphs needing one.
     */
    private void handleGraphResults(ArrayList<DesignGraph> tops, final ArrayList<DesignGraph> chosens, final ArrayList<FileSet> dirtySets) {
        if (!project.getSourceMgmtMode().equals(ProjectManager.SourceMgmtMode.ALL)) {
            return;
        }
        if (tops.size() == 0 && chosens.size() == 0) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (chosens.size() > 0) {
                    TopModuleDialog dialog = new TopModuleDialog(PlanAhead.getInstance().findWindowFor(project), project, chosens);
                    dialog.showCentered();

                    if (dialog.isFinished()) {
                        // Ignore switches the project to display-only source management; Specify
                        // applies each top the user picked to its set; any other finish adds the
                        // chosen graphs to the automatic list.
                        if (dialog.isIgnoreSelected()) {
                            // user elected to not set any possible tops.
                            ProjectCommands.setSourceMgmtMode(project, ProjectManager.SourceMgmtMode.DISPLAY_ONLY);
                        } else if (dialog.isSpecifySelected()) {
                            for (Pair2 pop : dialog.getNewTopModules()) {
                                OptionSet options = new OptionSet();
                                options.setTopModule((String) pop.getKey());
                                FileSet fs = project.getDesigns().findFileSetByName(((DesignGraph) pop.getValue()).getName());
                                if (fs == null && project.isPrFlowProject()) {
                                    fs = project.getPartitionMgr().findFileSetByName(((DesignGraph) pop.getValue()).getName());
                                }
                                if (fs != null) {
                                    DesignActions.applyRtlSettingsTo(project, options, fs, false);
                                }
                            }
                        } else {
                            tops.addAll(chosens);
                        }
                    }
                }

                // When the native call sets a top, sets already in dirtySets are skipped because
                // doUpdate has queued their echo already.
                if (tops.size() > 0 && !FeatureFlags.isAsyncGraphEnabled()) {
                    for (DesignGraph graph : tops) {
                        if (GraphManager.isDebugEnabled()) {
                            AppEnvironment.printLine("finding TOP " + graph.getName() + "; " + "thread = " + Thread.currentThread().getName());
                        }
                        if (designcmds.HTCDesignCommands_findAndSetTop(graph.getPointer())) {
                            FileSet fs = project.getDesigns().findFileSetByName(graph.getName());
                            if (fs == null && project.isPrFlowProject()) {
                                fs = project.getPartitionMgr().findFileSetByName(graph.getName());
                            }
                            if (fs != null && !dirtySets.contains(fs)) {
                                DesignActions.updateCompileOrderEcho(project, fs);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs the top module dialog for the graphs; in async mode each graph is retained for as long
     * as the dialog is open and released afterwards.
     */
    private void showTopModuleDialog(ArrayList<DesignGraph> graphs) {
        // In async mode the graphs are retained for the dialog's lifetime and released once the
        // dialog closes.
        if (FeatureFlags.isAsyncGraphEnabled()) {
            for (DesignGraph graph : graphs) {
                project.getDesignGraph().retainGraph(graph);
            }
        }
        // Timer work is suspended while the modal dialog is open, and the earlier value is
        // restored instead of false, so an outer suspension is kept.
        boolean prev = isSuspended();
        setSuspended(true);

        TopModuleDialog dialog = new TopModuleDialog(PlanAhead.getInstance().findWindowFor(project), project, graphs);
        dialog.showCentered();
        setSuspended(prev);

        if (dialog.isFinished()) {
            if (dialog.isIgnoreSelected()) {
                // user elected to not set any possible tops.
                ProjectCommands.setSourceMgmtMode(project, ProjectManager.SourceMgmtMode.DISPLAY_ONLY);
            } else if (dialog.isSpecifySelected()) {
                for (Pair2 pop : dialog.getNewTopModules()) {
                    OptionSet options = new OptionSet();
                    options.setTopModule((String) pop.getKey());
                    // The set is found by the name of the graph's own file set, with the graph
                    // name as fallback among partition sets.
                    FileSet fs = project.getDesigns().findFileSetByName(((DesignGraph) pop.getValue()).getFileSet().getName());
                    if (fs == null && project.isPrFlowProject()) {
                        fs = project.getPartitionMgr().findFileSetByName(((DesignGraph) pop.getValue()).getName());
                    }
                    if (fs != null) {
                        DesignActions.applyRtlSettingsTo(project, options, fs, false);
                    }
                }
            } else {
                // With no explicit choice, the native code picks a top for each graph.
                for (DesignGraph graph : graphs) {
                    designcmds.HTCDesignCommands_findAndSetTop(graph.getPointer());
                }
            }
        }
        if (FeatureFlags.isAsyncGraphEnabled()) {
            for (DesignGraph graph : graphs) {
                project.getDesignGraph().releaseGraph(graph);
            }
        }
    }

    /**
     * Handles top module selection for async candidates; it does nothing while a graph update is
     * outstanding, while any candidate is dirty, or when not all sources are managed.
     */
    public void refreshCandidates() {
        if (graphDirty || dirtyCandidates.size() > 0 || !project.getSourceMgmtMode().equals(ProjectManager.SourceMgmtMode.ALL)) {
            return;
        }

        ArrayList<DesignGraph> tops = new ArrayList<DesignGraph>();
        ArrayList<DesignGraph> chosens = new ArrayList<DesignGraph>();

        GraphManager dgManager = project.getDesignGraph();
        for (DesignGraph graph : graphCandidates) {
            // A single candidate with a pending top stops the whole pass, so no top is set and no
            // dialog opens until it clears.
            if (graph.isTopPending()) {
                return;
            }
            // Only graphs for which the graph manager reports status 4 are considered.
            if (!dgManager.hasStatus(graph, 4)) {
                continue;
            }
            if (graph.needsTop() || !graph.hasTopCandidates()) {
                tops.add(graph);
            } else if (!graph.isTopChosen()) {
                chosens.add(graph);
            }
        }

        // Graphs needing a top get one from the native code unless they are still updating; graphs
        // with unchosen candidates go to the dialog.
        for (DesignGraph graph : tops) {
            if (graph.isUpdating()) {
                continue;
            }
            designcmds.HTCDesignCommands_findAndSetTop(graph.getPointer());
        }

        if (chosens.size() > 0) {
            showTopModuleDialog(chosens);
        }
    }

    /**
     * A null graph counts as stale, so a set with no graph makes hasBusyFileSets true in
     * synchronous mode.
     */
    private boolean isStaleCandidate(DesignGraph g1) {
        if (g1 == null) {
            return true;
        }

        String setName = g1.getFileSet().getName();
        return staleSetNames.contains(setName);
    }

    public boolean hasStaleSets() {
        return staleSetNames.size() > 0;
    }

    /**
     * Releases every removed graph and drops it from the dirty set, then empties the removed list.
     */
    public void removeFinishedCandidates() {
        for (DesignGraph graph : removedCandidates) {
            dirtyCandidates.remove(graph);
            project.getDesignGraph().releaseGraph(graph);
        }
        removedCandidates.clear();
    }

    /**
     * Matches by fileset. In async mode only in-memory candidates count, so null means none
     * yet; otherwise the graph manager is asked by exact name.
     */
    public DesignGraph findCandidateFor(FileSet fs) {
        // Prefer in-memory candidates, then fall back on the graph manager
        if (graphCandidates.size() > 0) {
            // The first candidate whose file set (through getFileSetOf) equals the set wins.
            for (DesignGraph graph : graphCandidates) {
                if (fs.equals(getFileSetOf(graph))) {
                    return graph;
                }
            }
        }
        if (FeatureFlags.isAsyncGraphEnabled()) {
            return null;
        }
        // In synchronous mode the graph manager is asked by the set's name, which may still return
        // null.
        return project.getDesignGraph().findGraph(fs.getName());
    }

    /**
     * Drains the graph watcher: keeps new graphs that have a file set and are finished (or any
     * graph outside manual compile mode), adds them to the pending list, and releases the rest.
     */
    private void updateGraphCandidates() {
        for (DesignGraph newGraph : graphWatcher.getNewGraphs()) {
            boolean discard = !(newGraph.getFileSet() != null && (!newGraph.isUpdating() || !project.isRtlManualCompile()));
            if (!discard) {
                FileSet fs = findFileSetById(newGraph.getFileSet().getPointer());
                // A graph is thrown away unless its set belongs to the project and is a design,
                // block or partition set.
                if (fs == null || !(fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs() ||
                    (project.isPrFlowProject() && project.getPartitionMgr().findFileSetByName(fs.getName()) != null))) {
                    // disable or empty graph updated, throw away
                    discard = true;
                } else {
                    // An older pending graph of the same set is released and replaced, so at most
                    // one pending graph per set is kept.
                    for (DesignGraph oldGraph : pendingStaleCandidates) {
                        FileSet isFs = getFileSetOf(oldGraph);
                        if (fs.equals(isFs)) {
                            pendingStaleCandidates.remove(oldGraph);

                            // remove graph from map
                            project.getDesignGraph().releaseGraph(oldGraph);
                            // Leaving the loop right after the removal avoids a
                            // ConcurrentModificationException from the for-each iterator.
                            break;
                        }
                    }

                    // Adopting a finished graph ends the dirty-graph state and takes the graph out
                    // of the dirty set.
                    graphDirty = false;
                    pendingStaleCandidates.add(newGraph);
                    dirtyCandidates.remove(newGraph);
                }
            }

            if (discard) {
                project.getDesignGraph().releaseGraph(newGraph);
            }
        }

        // Reset graphs that are current or pending candidates are posted in GUI event 159; the
        // event is posted whenever any graph was reset, even if none of them is a candidate.
        ArrayList<DesignGraph> outdated = graphWatcher.getResetGraphs();
        ArrayList<DesignGraph> pertinent = new ArrayList<DesignGraph>();
        for (DesignGraph graph : outdated) {
            if (pendingStaleCandidates.contains(graph) || graphCandidates.contains(graph)) {
                pertinent.add(graph);
            }
        }

        if (outdated.size() > 0) {
            project.postEvent(new GuiEvent(159, this, pertinent));
        }
    }

    /**
     * Swaps finished graphs in for the candidates of the same set once canApplyCandidates allows
     * it; the replaced graphs go to removedCandidates and are released later by
     * removeFinishedCandidates.
     */
    private void applyPendingCandidates() {
        if (!canApplyCandidates()) {
            return;
        }

        // The hierarchy's before-update event is posted only when there is something to swap in.
        if (pendingStaleCandidates.size() > 0) {
            GuiEvent event = new GuiEvent(221, this, ViewSection.HIER);
            event.markValid();
            getProject().postEvent(event);
        }

        boolean candidateChange = false;
        boolean updatePartitions = false;
        for (DesignGraph newGraph : pendingStaleCandidates) {
            hierDirty = true;
            FileSet fs = getFileSetOf(newGraph);
            // Partition graphs only flag a partition tree rebuild; other graphs clear the
            // hierarchy nodes so no stale nodes remain.
            if (isPartitionGraph(newGraph)) {
                updatePartitions = true;
            } else {
                clearHierNodes();
            }

            for (DesignGraph oldGraph : graphCandidates) {
                FileSet isFs = getFileSetOf(oldGraph);
                if (fs.equals(isFs)) {
                    candidateChange = true;
                    removedCandidates.add(oldGraph);
                    // Removing and then breaking at once keeps the for-each iterator from failing.
                    graphCandidates.remove(oldGraph);
                    break;
                }
            }
            graphCandidates.add(newGraph);
        }
        pendingStaleCandidates.clear();

        if (updatePartitions) {
            rebuildSection(ViewSection.PARTITION_DEFS);
        }

        if (candidateChange) {
            // GUI event 158 carries the list of replaced graphs and is posted only when a
            // candidate was actually replaced.
            project.postEvent(new GuiEvent(158, this, removedCandidates));
        }
    }

    /**
     * Drops the set's stale mark and its graphs: in async mode current and pending candidates of
     * the set are moved to the removed list and released at once; in synchronous mode the graph
     * manager removes the graph by name.
     */
    private void removeFileSetCandidates(FileSet fs) {
        staleSetNames.remove(fs.getName());
        if (FeatureFlags.isAsyncGraphEnabled()) {
            ArrayList<DesignGraph> allCandidates = new ArrayList<DesignGraph>();
            allCandidates.addAll(graphCandidates);
            allCandidates.addAll(pendingStaleCandidates);

            for (DesignGraph candidate : allCandidates) {
                if (candidate.getFileSet().equals(fs)) {
                    graphCandidates.remove(candidate);
                    pendingStaleCandidates.remove(candidate);
                    removedCandidates.add(candidate);
                }
            }
            removeFinishedCandidates();
        } else {
            project.getDesignGraph().removeGraph(fs.getName());
        }
    }

    /**
     * Always false in synchronous mode. Otherwise false while a candidate is updating with no
     * replacement pending, or has a pending top with no replacement or a replacement that also has
     * a pending top; for example, a top-pending candidate A with a finished pending A' that is not
     * top-pending lets the swap go ahead.
     */
    private boolean canApplyCandidates() {
        if (!FeatureFlags.isAsyncGraphEnabled()) {
            return false;
        }

        HashMap<FileSet, DesignGraph> pendingCandidateMap = new HashMap<FileSet, DesignGraph>();
        for (DesignGraph graph : pendingStaleCandidates) {
            pendingCandidateMap.put(graph.getFileSet(), graph);
        }

        for (DesignGraph candidate : graphCandidates) {
            if (candidate.isUpdating() && !pendingCandidateMap.containsKey(candidate.getFileSet())) {
                return false;
            }
        }

        for (DesignGraph candidate : graphCandidates) {
            if (candidate.isTopPending()) {
                if (!pendingCandidateMap.containsKey(candidate.getFileSet()) || pendingCandidateMap.get(candidate.getFileSet()).isTopPending()) {
                    return false;
                }
            }
        }

        return true;
    }

    public boolean hasTopPending() {
        for (DesignGraph graph : graphCandidates) {
            if (graph.isTopPending()) {
                return true;
            }
        }
        return false;
    }

    /**
     * In async mode, true when a candidate's set is stale or the candidate is still updating;
     * always false in synchronous mode.
     */
    public boolean hasPendingVisible() {
        if (!FeatureFlags.isAsyncGraphEnabled()) {
            return false;
        }

        for (DesignGraph candidate : graphCandidates) {
            if (isStaleCandidate(candidate) || candidate.isUpdating()) {
                return true;
            }
        }

        return false;
    }

    /**
     * In synchronous mode the answer is always true; in async mode only once some graph has been
     * adopted.
     */
    public boolean hasCandidates() {
        if (!FeatureFlags.isAsyncGraphEnabled()) {
            return true;
        }

        return (graphCandidates.size() > 0);
    }

    /**
     * Notifies every model once per dirty period; the flag is cleared before the models are
     * notified.
     */
    public void refreshViews() {
        if (hierDirty) {
            hierDirty = false;
            Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
            for (ArrayList<SortableTreeModel> models : c) {
                for (SortableTreeModel stm : models) {
                    SourceTreeModel model = asSourceTreeModel(stm);
                    if (model != null) {
                        model.onTreeChanged();
                    }
                }
            }
        }
    }

    /**
     * Returns null when inactive or when the set is neither a design or block set nor a partition
     * set; a newly created graph that is already updating marks its set stale.
     */
    private synchronized DesignGraph findOrCreateCandidate(FileSet fs) {
        // Prefer existing candidates, create a new graph otherwise
        DesignGraph g1 = null;

        if (isActive() && (fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs())) {
            GraphManager dgManager = project.getDesignGraph();
            g1 = findCandidateFor(fs);
            if (g1 == null) {
                g1 = dgManager.createGraph(fs.getName());
                g1.setFileSet(fs);
                if (g1.isUpdating()) {
                    staleSetNames.add(g1.getName());
                }
            }
        } else {
            // Partition sets take this branch only in partial reconfiguration projects, and the
            // same create-or-find rule applies.
            if (project.isPrFlowProject() && project.getPartitionMgr().findFileSetByName(fs.getName()) != null) {
                GraphManager dgManager = project.getDesignGraph();
                g1 = findCandidateFor(fs);
                if (g1 == null) {
                    g1 = dgManager.createGraph(fs.getName());
                    g1.setFileSet(fs);
                    if (g1.isUpdating()) {
                        staleSetNames.add(g1.getName());
                    }
                }
            }
        }
        return g1;
    }

    /**
     * Active only outside lab mode, with the design graph feature on, for projects that are not
     * IP-only, and when the default source set is RTL or the project uses partial reconfiguration.
     */
    public boolean isActive() {
        if (!AppEnvironment.isVivadoLab() && FeatureFlags.isDesignGraphEnabled() &&
            !project.isIpOnlyProject() &&
            (
                (this.getDefaultSrcSet().getDesignMode() == FileSet.DesignMode.RTL) ||
                 project.isPrFlowProject())
        ) {
            return true;
        }

        return false;
    }

    public boolean isBusy() {
        return (busyCount > 0);
    }

    /**
     * Changes the count by one in either direction; while busy, the hierarchy busy flag is
     * cleared, and the application's notifying state follows isBusy.
     */
    private void adjustBusyCount(boolean set) {
        if (set) {
            busyCount++;
        } else {
            busyCount--;
        }

        if (isBusy()) {
            setHierBusy(false);
        }
        AppEnvironment.setNotifying(isBusy());
    }

    public boolean isHierBusy() {
        return hierBusy;
    }

    public void setHierBusy(boolean busy) {
        hierBusy = busy;
    }

    /**
     * Busy whenever the busy count is above 0. Async mode checks whether any current or pending
     * candidate is updating; synchronous mode checks for a stale or missing graph of any design,
     * block or partition set.
     */
    public boolean hasBusyFileSets() {
        boolean busy = false;

        if (isBusy()) {
            return true;
        }

        if (FeatureFlags.isAsyncGraphEnabled()) {
            for (DesignGraph dgm : graphCandidates) {
                if (dgm.isUpdating()) {
                    return true;
                }
            }
            for (DesignGraph dgm : pendingStaleCandidates) {
                if (dgm.isUpdating()) {
                    return true;
                }
            }
            return false;
        }

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if ((fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs())) {
                GraphManager dgManager = project.getDesignGraph();
                if (isStaleCandidate(findCandidateFor(fs))) {
                    busy = true;
                    break;
                }
            }
        }

        if (project.isPrFlowProject()) {
            for (Iterator iterator = project.getPartitionMgr().getFileSets().iterator(); iterator.hasNext();) {
                FileSet fs = (FileSet) iterator.next();
                if (isStaleCandidate(findCandidateFor(fs))) {
                    busy = true;
                }
            }
        }

        return busy;
    }

    /**
     * True when no design or block set has a graph candidate yet; partition sets are not checked.
     */
    public boolean noActiveFileSets() {
        boolean done = true;

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if ((fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs())) {
                GraphManager dgManager = project.getDesignGraph();
                if (findCandidateFor(fs) != null) {
                    done = false;
                    break;
                }
            }
        }

        return done;
    }

    /**
     * In async mode returns the live candidate list, not a copy; in synchronous mode builds a new
     * list of the graphs found for each design, block and partition set.
     */
    public ArrayList<DesignGraph> getGraphCandidates() {
        if (FeatureFlags.isAsyncGraphEnabled()) {
            return graphCandidates;
        }

        ArrayList<DesignGraph> results = new ArrayList<DesignGraph>();
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if ((fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs())) {
                GraphManager dgManager = project.getDesignGraph();
                DesignGraph dgm = findCandidateFor(fs);
                if (dgm != null) {
                    results.add(dgm);
                }
            }
        }

        if (project.isPrFlowProject()) {
            for (Iterator iterator = project.getPartitionMgr().getFileSets().iterator(); iterator.hasNext();) {
                FileSet hier = (FileSet) iterator.next();
                GraphManager dgManager = project.getDesignGraph();
                DesignGraph dgm = findCandidateFor(hier);
                if (dgm != null) {
                    results.add(dgm);
                }
            }
        }

        return results;
    }

    /**
     * Wraps the factory model in a sortable model and registers it under its section; more than
     * one model may exist per section.
     */
    public SortableTreeModel createTreeModel(ViewSection section) {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(section);
        if (models == null) {
            models = new ArrayList<SortableTreeModel>();
        }
        SortableTreeModel sortable = new SortableTreeModel(SourceTreeFactory.createTreeModel(project, section)) {
            @Override
            protected void configureListModelWrapper(ListModelWrapper wrapper, Object node) {
                if (wrapper instanceof SortableListModel) {
                    // The children of the root keep the order the source model gives them, because
                    // every pair compares equal; deeper levels use natural order.
                    if (getRoot().equals(node)) {
                        // keep the top level in its original order
                        ((SortableListModel) wrapper).setComparator(new Comparator() {
                            @Override
                            public int compare(Object o, Object o1) {
                                return 0;
                            }
                        });
                    } else {
                        ((SortableListModel) wrapper).setComparator(new NaturalOrderComparator());
                    }
                }
                super.configureListModelWrapper(wrapper, node);
            }
        };
        models.add(sortable);
        treeModelsByType.put(section, models);
        return sortable;
    }

    /**
     * The section comes from the wrapped source model, so only models made by createTreeModel are
     * found.
     */
    public void removeTreeModel(SortableTreeModel stm) {
        ViewSection section = asSourceTreeModel(stm).getSection();
        ArrayList<SortableTreeModel> models = treeModelsByType.get(section);
        if (models != null) {
            models.remove(stm);
        }
    }

    /**
     * Cleans up the models of the section and drops the section from the map; graph-based sections
     * also drop the graph candidates of every design and block set.
     */
    public void disposeTreeModels(ViewSection section) {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(section);
        if (models != null) {
            for (SortableTreeModel stm : models) {
                SourceTreeModel model = asSourceTreeModel(stm);
                if (model != null) {
                    treeModelsByType.remove(section);
                    model.cleanup();
                    model = null;
                }
            }
        }
        if (section.isGraphBased()) {
            project.getDesignGraph();
            for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
                FileSet fs = (FileSet) iterator.next();
                if (!fs.getType().isDesignSrcs() && !fs.getType().isBlockSrcs()) {
                    continue;
                }
                removeFileSetCandidates(fs);
            }
        }
    }

    /**
     * True when any IP model's root has at least one child.
     */
    public boolean hasIpChildren() {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(ViewSection.IP);
        if (models != null) {
            Iterator iterator = models.iterator();
            while (iterator.hasNext()) {
                SortableTreeModel model = (SortableTreeModel)iterator.next();
                DefaultMutableTreeNode invisibleRoot = (DefaultMutableTreeNode)model.getRoot();
                if (invisibleRoot.getChildCount() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the wrapped model when it is a SourceTreeModel and null otherwise, so callers skip
     * other model types.
     */
    private SourceTreeModel asSourceTreeModel(SortableTreeModel stm) {
        if (stm == null) {
            return null;
        }
        TreeModel model = stm.getActualModel();
        if (model instanceof SourceTreeModel) {
            return (SourceTreeModel)model;
        } else {
            return null;
        }
    }

    private PartitionDefTree asPartitionDefTree(SortableTreeModel stm) {
        if (stm == null) {
            return null;
        }
        TreeModel model = stm.getActualModel();
        if (model instanceof PartitionDefTree) {
            return (PartitionDefTree)model;
        } else {
            return null;
        }
    }

    public ProjectManager getProject() {
        return project;
    }

    /**
     * In lab mode the set comes from the hardware commands; otherwise a new wrapper is built
     * around the native default source set of the project.
     */
    public FileSet getDefaultSrcSet() {
        if (AppEnvironment.isVivadoLab()) {
            return HwCommands.getDefaultSrcSet(getProject());
        }

        long sub = projecti.ProjUtils_getDefaultSrcSet(getProject().getPointer());
        return new FileSet(sub);
    }

    public FileSet getDefaultConstrsSet() {
        long sub = projecti.ProjUtils_getDefaultConstrsSet(getProject().getPointer());
        return new FileSet(sub);
    }

    public FileSet getDefaultSimSet() {
        long sub = projecti.ProjUtils_getDefaultSimSet(getProject().getPointer());
        return new FileSet(sub);
    }

    /**
     * An empty path from the native helper means no top file and gives null; otherwise the file is
     * looked up in the set.
     */
    public SrcFile findTopFileOf(FileSet set) {
        String path = dai.HADAUtils_getTopFileGuiHelper(set.getPointer());
        if (!StringUtils2.hasText(path)) {
            return null;
        }

        File file = new File(path);
        return set.findSrcFile(file);
    }

    /**
     * Asks for files needing generation for synthesis and simulation as extra usages.
     */
    public ArrayList<SrcFile> getSynthesisAndSimFiles() {
        ArrayList<String> extraUsages = new ArrayList<String>();

        extraUsages.add("synthesis");
        extraUsages.add("simulation");

        return getFilesNeedingGeneration(extraUsages);
    }

    /**
     * The native call fills an IP design with the files needing generation; a HashSet removes
     * duplicates, so the order of the result is not fixed.
     */
    public ArrayList<SrcFile> getFilesNeedingGeneration(ArrayList<String> extraUsageNames) {
        StringList usageListS = new StringList();
        for (String usage : extraUsageNames) {
            usageListS.addString(usage);
        }

        IpDesign design = new IpDesign();

        dai.HADAUtils_needsGenerateTarget(getPointer(), usageListS.getPointer(), design.getPointer());

        HashSet<SrcFile> filesSet = new HashSet<SrcFile>();
        SrcFileIter fsit = design.getFileIterator();
        while (fsit.hasNext()) {
            SrcFile f = fsit.nextFile();
            filesSet.add(f);
        }

        ArrayList<SrcFile> allFiles = new ArrayList<SrcFile>();
        allFiles.addAll(filesSet);
        return allFiles;
    }

    /**
     * Every element must be a SrcFile. A composite file is returned once if any of its targets is
     * not in the GENERATED state; plain files are skipped.
     */
    public ArrayList<SrcFile> filterGeneratedFiles(Collection<SelectableObject> files) {
        ArrayList<SrcFile> results = new ArrayList<SrcFile>();
        for (SelectableObject selectable : files) {
            SrcFile file = (SrcFile)selectable;
            CompositeFile composite = file.getCompositeFile();
            if (composite != null) {
                for (Iterator iterator = composite.getTargets().iterator(); iterator.hasNext();) {
                    GenerationTarget target = (GenerationTarget) iterator.next();
                    if (!composite.getTargetState(target.getName()).equals(CompositeFile.GenerationState.GENERATED)) {
                        results.add(file);
                        break;
                    }
                }
            }
        }

        return results;
    }

    /**
     * True at the first composite file, or first nested composite file, that needs a target
     * generated for the usages or a synthesis checkpoint; false when none does or the collection
     * is empty.
     */
    public boolean needsGenerateTarget(Collection<SrcFile> files, ArrayList<String> extraUsages) {
        StringList usageListS = new StringList();
        for (String usage : extraUsages) {
            usageListS.addString(usage);
        }

        for (SrcFile file : files) {
            CompositeFile composite = file.getCompositeFile();
            if (composite == null) {
                continue;
            }

            if (dai.HADAUtils_fileNeedsGenerateTarget(composite.getPointer(), usageListS.getPointer()) ||
               dai.HADAUtils_fileNeedsGenerateSynthCheckpoint(composite.getPointer())) {
                return true;
            }

            SrcFileIter nested = composite.getSrcFileIter();
            while (nested.hasNext()) {
                SrcFile f = nested.nextFile();
                if (f != null && f.getCompositeFile() != null && (dai.HADAUtils_fileNeedsGenerateTarget(f.getCompositeFile().getPointer(), usageListS.getPointer()) ||
                                                     dai.HADAUtils_fileNeedsGenerateSynthCheckpoint(f.getCompositeFile().getPointer()))) {
                    return true;
                }
            }
        }

        return false;
    }

    public SrcFile getTopFile() {
        return findTopFileOf(getDefaultSrcSet());
    }

    /**
     * Each call asks the native layer again and wraps the result in a new vector, so every lookup
     * below sees the current sets at the cost of a native query.
     */
    public FileSetIterator getFileSets() {
        FileSetVector filesetVector = new FileSetVector();
        dai.HADAFileMgr_getGUIFileSets(handle, filesetVector.getPointer());

        return filesetVector.getFileSetIter();
    }

    /**
     * Matching is exact and case-sensitive; null when no set has the name.
     */
    public FileSet findFileSetByName(String name) {
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fileset = (FileSet) iterator.next();
            assert fileset.getName() != null;
            if (fileset.getName().equals(name)) {
                return fileset;
            }
        }

        return null;
    }

    /**
     * Matches by native pointer. When the partial reconfiguration feature is on, a set not in the
     * list is still returned as given if the project owns it.
     */
    public FileSet findMatchingFileSet(FileSet set) {
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fileset = (FileSet) iterator.next();
            assert fileset.getName() != null;
            if (fileset.getPointer() == set.getPointer()) {
                return fileset;
            }
        }

        if (FeatureFlags.isPrFlowEnabled()) {
            FileSet project2 = new FileSet(set.getPointer(), false);
            if (project2.isOwnedBy(project)) {
                return set;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * The file set of the project that holds the file, or null when no set does.
     */
    public FileSet findMatchingFileSet(java.io.File file) {
        // Returns the first set that contains the file, in the native order.
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fileset = (FileSet) iterator.next();
            if (fileset.findSrcFile(file) != null) {
                return fileset;
            }
        }
        return null;
    }

    /**
     * Each hierarchy tree has its own nodes for a file, so the nodes from every hierarchy model
     * are collected.
     */
    public ArrayList<SelectableObject> findHierNodes(SrcFile srcFilePtr) {
        ArrayList<SelectableObject> results = new ArrayList<SelectableObject>();
        ArrayList<SortableTreeModel> treeModels = treeModelsByType.get(ViewSection.HIER);

        for (SortableTreeModel m : treeModels) {
            // Each tree will have their own src node, so get all of them for the given file
            SourceTreeModel model = asSourceTreeModel(m);
            results.addAll(model.getChildObjects(srcFilePtr));
        }

        return results;
    }

    /**
     * Takes enabled files of supported types from design and simulation sets; the HashSet keeps
     * one copy of a file shared by several sets.
     */
    public Collection<SrcFile> getEnabledFiles() {
        Collection<SrcFile> files = new HashSet<SrcFile>();
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if (fs.getType().isDesignSrcs() || fs.getType().isSimulationSrcs()) {
                for (SrcFile sf : fs.getFiles()) {
                    if (sf.isEnabled() && sf.getFileType().isSupported()) {
                        files.add(sf);
                    }
                }
            }
        }

        return files;
    }

    /**
     * The type must equal the design sources type exactly, so block sets are not counted.
     */
    public ArrayList<FileSet> getSynthSets() {
        ArrayList<FileSet> synthSets = new ArrayList<FileSet>();

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.getType().equals(FileSetType.getDesignSrcs())) {
                synthSets.add(curFileSet);
            }
        }

        return synthSets;
    }

    public int countSynthSets() {
        return getSynthSets().size();
    }

    public ArrayList<FileSet> getSimSets() {

        ArrayList<FileSet> simSets = new ArrayList<FileSet>();
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.getType().equals(FileSetType.getSimulationSrcs())) {
                simSets.add(curFileSet);
            }
        }

        return simSets;
    }

    public FileSet getFirstSimSet() {
        ArrayList<FileSet> simSets = getSimSets();
        FileSet firstSim = null;
        if (simSets.size() > 0) {
            firstSim = simSets.get(0);
        }
        return firstSim;
    }

    public ArrayList<FileSet> getConstrSets() {
        ArrayList<FileSet> constrSets = new ArrayList<FileSet>();

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.getType().equals(FileSetType.getConstrs())) {
                constrSets.add(curFileSet);
            }
        }

        return constrSets;
    }

    /**
     * Only constraint sets whose constraints type equals the given one are returned.
     */
    public ArrayList<FileSet> getConstrSetsOfType(FileSet.ConstraintsType type) {
        ArrayList<FileSet> constrSets = new ArrayList<FileSet>();

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.getType().equals(FileSetType.getConstrs())) {
                FileSet.ConstraintsType cType = curFileSet.getConstraintsType();
                if (cType.equals(type)) {
                    constrSets.add(curFileSet);
                }
            }
        }

        return constrSets;
    }

    public int countConstrSets() {
        return getConstrSets().size();
    }

    /**
     * Collects every set that reports itself as top level, in native order.
     */
    public ArrayList<FileSet> getTopSets() {
        ArrayList<FileSet> topFileSets = new ArrayList<FileSet>();
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.isTopLevel()) {
                topFileSets.add(curFileSet);
            }
        }

        return topFileSets;
    }

    public FileSet findTopFileSetByName(String name) {
        // Null or empty names give null without querying the sets.
        if (!StringUtils2.hasText(name)) {
            return null;
        }

        ArrayList<FileSet> sets = getTopSets();
        for (FileSet fs : sets) {
            if (fs.getName().equals(name)) {
                return fs;
            }
        }

        return null;
    }

    public int countTopSets() {
        return getTopSets().size();
    }

    /**
     * Collects the sets of the reconfig type.
     */
    public ArrayList<FileSet> getTestbenchSets() {
        ArrayList<FileSet> reconfigSets = new ArrayList<FileSet>();

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            if (curFileSet.getType().equals(FileSetType.getReconfig())) {
                reconfigSets.add(curFileSet);
            }
        }

        return reconfigSets;
    }

    /**
     * Checks the path cache first, then each project set through findFileInSetByName (which fills
     * the cache), then partition sets.
     */
    public SrcFile findFileInSets(File file) {
        SrcFile file2 = null;
        Pair2 entry = findFileEntry(file);
        // A cached miss ends the search here and null is returned without looking at the sets.
        if (entry != null) {
            return (SrcFile)entry.getSecond();
        }

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            file2 = findFileInSetByName(curFileSet, FileUtils3.toPathKey(file));
            if (file2 != null) {
                break;
            }
        }
        if (file2 == null) {
            if (project.isPrFlowProject() && project.getPartitionMgr() != null) {
                for (Iterator iterator = project.getPartitionMgr().getFileSets().iterator(); iterator.hasNext();) {
                    FileSet fs = (FileSet) iterator.next();
                    file2 = findFileInSetByName(fs, FileUtils3.toPathKey(file));
                    if (file2 != null) {
                        break;
                    }
                }
            }
        }
        return file2;
    }

    public SrcFile findFileIn(FileSet fileset, File file) {
        return findFileInSetByName(fileset, FileUtils3.toPathKey(file));
    }

    /**
     * Creates the set's cache map on first use, sized for 1000 entries, and stores the file under
     * its normalized path.
     */
    public void registerFile(SrcFile file) {
        FileSet fileset = file.getFileSet();
        HashMap<String, SrcFile> map = filesetCache.get(fileset);
        if (map == null) {
            map = new HashMap<String, SrcFile>(1000);
            filesetCache.put(fileset, map);
        }

        map.put(FileUtils3.normalizePath(file.getPath()), file);
    }

    /**
     * Scans every cached set for the path key and stops at the first non-null file; when the key
     * is only found with null values, an entry whose file is null is returned.
     */
    public Pair2<FileSet, SrcFile> findFileEntry(File file) {
        Pair2<FileSet, SrcFile> entry = null;

        String pathKey = FileUtils3.toPathKey(file);

        // try the fast way first
        Set<Map.Entry<FileSet, HashMap<String, SrcFile> >> es = filesetCache.entrySet();
        for (Map.Entry<FileSet, HashMap<String, SrcFile> > entry2 : es) {
            if (entry2.getValue().containsKey(pathKey)) {
                entry = new Pair2<FileSet, SrcFile>(entry2.getKey(), entry2.getValue().get(pathKey));
                if (entry.getSecond() != null) {
                    break;
                }
            }
        }

        return entry;
    }

    /**
     * Looks a file up in one set by name, on the event dispatch thread: cache first, then the
     * library tree models, then the set itself. The result, null included, is cached under the
     * normalized path, so a miss is not searched again until the cache is cleared.
     */
    public SrcFile findFileInSetByName(final FileSet fileset, final String name) {
        if (fileset == null || !StringUtils2.hasText(name)) {
            return null;
        }

        final ArrayList<SrcFile> results = new ArrayList<SrcFile>();
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (filesetCache.get(fileset) == null) {
                    filesetCache.put(fileset, new HashMap<String, SrcFile>(1000));
                }

                SrcFile file = null;
                HashMap<String, SrcFile> cache = filesetCache.get(fileset);
                boolean hasKey = false;
                String pathKey = FileUtils3.normalizePath(name);
                hasKey = cache.containsKey(pathKey);
                file = cache.get(pathKey);

                // The library models are asked only when the path has never been looked up before.
                if (file == null && !hasKey && treeModelsByType.containsKey(ViewSection.LIBRARY)) {
                    Collection<SortableTreeModel> c = treeModelsByType.get(ViewSection.LIBRARY);
                    outer:
                    for (SortableTreeModel stm : c) {
                        SourceTreeModel model = asSourceTreeModel(stm);
                        if (model != null) {
                            file = model.findDesignObject(fileset, pathKey);
                            if (file != null) {
                                break outer;
                            }
                        }
                    }
                }

                if (!hasKey && file == null) {
                    file = fileset.findSrcFileByPath(name);
                }

                cache.put(pathKey, file);
                results.add(file);
            }
        };

        // Off the event dispatch thread the lookup waits for the dispatch thread; if the wait is
        // interrupted or the lookup throws, no result is recorded and null is returned.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InterruptedException ex) {  } catch (InvocationTargetException ex) {  }
        }

        if (results.size() > 0) {
            return results.get(0);
        }

        return null;
    }

    /**
     * Unlike findFileInSets, this uses no cache and does not look at partition sets.
     */
    public SrcFile findFileInSet(File file) {
        SrcFile file2 = null;
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet curFileSet = (FileSet) iterator.next();
            file2 = curFileSet.findSrcFile(file);
            if (file2 != null) {
                break;
            }
        }
        return file2;
    }

    public SrcFileIter srcFileIterOf(FileSet fileSet) {
        return fileSet.getSrcFileIter();
    }

    /**
     * Takes included files of supported types from simulation, design and block sets, keeps one
     * copy of each, and sorts the result in natural order.
     */
    public ArrayList<SrcFile> getAllEnabledFiles() {
        ArrayList<SrcFile> result = new ArrayList<SrcFile>();

        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if (fs.getType().isSimulationSrcs() || fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs()) {
                SrcFileIter fileIter = fs.getSrcFileIter();
                while (fileIter.hasNext()) {
                    SrcFile file = fileIter.nextFile();
                    if (!result.contains(file) && file.isIncluded() && file.getFileType().isSupported()) {
                        result.add(file);
                    }
                }
            }
        }

        Collections.sort(result, new NaturalOrderComparator());
        return result;
    }

    /**
     * Reads the design_src property of each enabled file and keeps those whose value contains
     * "vsi_platform"; a file whose property cannot be read is skipped.
     */
    public ArrayList<SrcFile> getVsiPlatformFiles() {
        ArrayList<SrcFile> results = new ArrayList<SrcFile>();
        ArrayList<SrcFile> files = getAllEnabledFiles();
        for (SrcFile file : files) {
            try {
                String propertyValue = FileUtils3.readProperty(file.getFile(), "design_src");
                if (propertyValue != null && propertyValue.contains("vsi_platform")) {
                    results.add(file);
                }
            } catch (IOException e) {  }
        }

        return results;
    }

    /**
     * Same as getVsiPlatformFiles, for values containing "vsi_system".
     */
    public ArrayList<SrcFile> getVsiSystemFiles() {
        ArrayList<SrcFile> files = new ArrayList<SrcFile>();
        ArrayList<SrcFile> haFiles = getAllEnabledFiles();
        for (SrcFile file : haFiles) {
            try {
                String propertyValue = FileUtils3.readProperty(file.getFile(), "design_src");
                if (propertyValue != null && propertyValue.contains("vsi_system")) {
                    files.add(file);
                }
            } catch (IOException io) {  }
        }

        return files;
    }

    /**
     * True when a simulation, design or block set has a module of the name.
     */
    public boolean hasFileNamed(String name) {
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if (fs.getType().isSimulationSrcs() || fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs()) {
                if (fs.hasModuleNamed(name)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Offers the first name "design_i", counting from 1, that is not the base name of an enabled
     * file; for example with design_1.bd and design_2.bd present the result is design_3. If every
     * name up to design_9999 is taken, design_9999 is returned.
     */
    public String nextDesignName() {
        ArrayList<SrcFile> files = getAllEnabledFiles();
        Board board = project.getBoard();
        // With no enabled files and this particular board, the fixed name "cl" is offered instead.
        if ((files.size() == 0) && board != null && board.getName().equals("xilinx:f1_cl:part0:1.0")) {
            return "cl";
        }
        String name = "design_1";
        int num = 1;
        for (int i = num; i < 10000; i++) {
            name = "design_" + i;

            // look for name
            boolean found = false;
            for (SrcFile srcFile : files) {
                String fullName = srcFile.getName();
                if (fullName.substring(0, fullName.indexOf(".")).equals(name)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                break;
            }
        }

        return name;
    }

    /**
     * Same search as nextDesignName with the given base: for base "top" and files top1.v and
     * top2.v the result is top3.
     */
    public String nextFileSetName(String base) {
        ArrayList<SrcFile> files = getAllEnabledFiles();
        String name = base + "1";
        int num = 1;
        for (int i = num; i < 10000; i++) {
            name = base + i;

            // look for name
            boolean found = false;
            for (SrcFile srcFile : files) {
                String fullName = srcFile.getName();
                if (fullName.substring(0, fullName.indexOf(".")).equals(name)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                break;
            }
        }

        return name;
    }

    public FileSet findSetContaining(File file) {
        FileSet result = null;
        for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
            FileSet fs = (FileSet) iterator.next();
            if (fs.findSrcFile(file) != null) {
                result = fs;
                break;
            }
        }
        return result;
    }

    /**
     * Passes the usage's native code to the native ordering call, which writes into the ordered
     * set.
     */
    public void orderConstraintFiles(IpDesign design, DesignUsage set_usage, FileSet sched, FileSet ordered, boolean force, boolean usedin) {

        dai.HADAUtils_getOrderedConstraintFiles(design.getPointer(), set_usage.value, sched.getPointer(), ordered.getPointer(), force, usedin);
    }

    /**
     * Does nothing once the fileset worker is stopped; on the event dispatch thread the refresh
     * moves to a new background worker, which skips it while the application is exiting, shutting
     * down or all timers are disabled.
     */
    public void refreshSources() {
        if (filesetRefreshWorker == null) {
            return;
        }

        if (SwingUtilities.isEventDispatchThread()) {
            new BackgroundWorker("Refresh Sources (EDT)") {
                @Override
                public Object doInBackground() {
                    if (AppEnvironment.isExiting() || PlanAhead.getInstance().isShutdownRequested() || ActionTimer.isDisableAllTimers()) {
                        return null;
                    }

                    BackgroundWorker.addActive(this);
                    updateSources();
                    BackgroundWorker.removeActive(this);
                    return null;
                }
            }.start();
        } else {
            updateSources();
        }
    }

    /**
     * Skipped while the project's pending flag is set. The native file sets are refreshed first,
     * then the out-of-date IP state is read, and the state change runnables run only when that
     * state differs from the last value seen.
     */
    synchronized private void updateSources() {
        if (project.isPendingFlag()) {
            return;
        }

        refreshing = true;
        dai.HADAFileMgr_refreshFileSets(getPointer());
        StringList list = new StringList();
        IpCatalogActions ipMgr = project.getIpCatalog();
        if (ipMgr != null && ipMgr.isInitialized()) {
            boolean changedIps = ipMgr.hasOutOfDateIps();
            // Pending changes in the IP repository count the same as out-of-date IPs.
            changedIps = changedIps || (project.getIpRepository() != null && project.getIpRepository().hasPendingChanges());
            if (changedIps != sourcesChanged) {
                sourcesChanged = changedIps;
                runStateChangeRunnables();
            }
        }
        refreshing = false;
    }

    public boolean isSourcesChanged() {
        return sourcesChanged;
    }


    /**
     * Offers constrs_N one past the highest N found among constraint set names with the "constrs_"
     * prefix; for constrs_1 and constrs_3 the result is constrs_4. Names with a non-numeric suffix
     * are ignored, and with no numbered set the result is constrs_1.
     */
    public String nextConstrsName(Comparator duplicateCheck) {
        String defaultName = "constrs_1";
        String prefix = defaultName.substring(0, defaultName.lastIndexOf("_") + 1);
        int lastIndex = -1;

        for (FileSetIterator fsit = getFileSets(); fsit.hasNext(); ) {
            FileSet fileset = fsit.nextFileSet();
            if (fileset.getType() == FileSetType.getConstrs()) {
                String setName = fileset.getName();
                if (setName.startsWith(prefix) && setName.length() > prefix.length()) {
                    String numberStr = setName.substring(prefix.length());
                    try {
                        int num = Integer.parseInt(numberStr);
                        lastIndex = Math.max(lastIndex, num);
                    } catch (Exception e) {
                        // ignore weird names
                    }
                }
            }
        }

        if (lastIndex == -1) {
            return defaultName;
        }

        lastIndex++;
        String uniqueName = prefix + lastIndex;

        if (duplicateCheck != null) {
            while (lastIndex < Integer.MAX_VALUE) {
                if (!duplicateCheck.equals(uniqueName)) {
                    break;
                }

                lastIndex++;
                uniqueName = prefix + lastIndex;
            }
        }

        return uniqueName;
    }

    /**
     * Tries sim_1, sim_2 and so on against every set name and returns the first free one; each try
     * queries the sets again.
     */
    public String nextSimSetName() {
        String prefix = "sim_";
        int lastIndex = 1;
        String uniqueName;
        for (int i = lastIndex; i < Integer.MAX_VALUE; i++) {
            uniqueName = prefix + i;
            boolean uniq = true;
            for (FileSetIterator fsit = getFileSets(); fsit.hasNext(); ) {
                FileSet existing = fsit.nextFileSet();
                if (existing.getName().equals(uniqueName)) {
                    uniq = false;
                    break;
                }
            }

            if (!uniq) {
                continue;
            }

            return uniqueName;
        }

        return "sim_1";
    }

    /**
     * Tries the prefix alone first, then prefix_1, prefix_2 and so on; for example with "blk" and
     * "blk_1" taken the result is "blk_2".
     */
    public String nextBlockSetName(String prefix) {
        int lastIndex = 1;
        String suffix = "";
        String uniqueName;
        while (lastIndex < Integer.MAX_VALUE) {
            uniqueName = prefix + suffix;
            boolean uniq = true;
            for (FileSetIterator fsit = getFileSets(); fsit.hasNext(); ) {
                FileSet existing = fsit.nextFileSet();
                if (existing.getName().equals(uniqueName)) {
                    uniq = false;
                    break;
                }
            }

            if (!uniq) {
                suffix = "_" + lastIndex++;
                continue;
            }

            return uniqueName;
        }

        return "blockset_1";
    }


    private void resetClearFileSetCache() {
        if (filesetCache != null) {
            filesetCache.clear();
        }
    }

    /**
     * Tears the manager down: listeners, watcher and registry first, then the busy predicate and
     * timer, the elaboration monitor, the graphs of design and block sets (only when a hierarchy
     * section exists), every tree model, the cache and the remaining subscriptions.
     */
    synchronized public void cleanup() {

        if (projectRenameListener != null) {
            EventBus.getInstance().unsubscribe(projectRenameListener);
        }

        if (graphWatcher != null) {
            graphWatcher.cleanup();
            graphWatcher = null;
        }

        if (ExperimentRegistry.getInstance() != null) {
            ExperimentRegistry.getInstance().unregister(project, this);
        }

        projectRenameListener = null;
        AppEnvironment.removeBusyPredicate(updatePredicate);
        updatePredicate = null;

        updateTimer.stop();
        project.unregisterTimer(updateTimer);

        updateTimer = null;
        // The runnable set is set to null after clearing.
        updateRunnables.clear();
        updateRunnables = null;

        if (elaborationMonitor != null) {
            elaborationMonitor.cancelWorker();
            elaborationMonitor = null;
        }

        afterElabRunnables.clear();
        staleSetNames.clear();

        if (treeModelsByType.containsKey(ViewSection.HIER)) {
            GraphManager dgManager = project.getDesignGraph();
            for (Iterator iterator = getFileSets().iterator(); iterator.hasNext();) {
                FileSet fs = (FileSet) iterator.next();
                if ((fs.getType().isDesignSrcs() || fs.getType().isBlockSrcs())) {
                    dgManager.removeGraph(fs.getName());
                }
            }
        }

        for (ArrayList<SortableTreeModel> stmList : treeModelsByType.values()) {
            for (SortableTreeModel stm : stmList) {
                SourceTreeModel model = asSourceTreeModel(stm);
                if (model != null) {
                    model.cleanup();
                }
                stm = null;
            }
            stmList.clear();
            stmList = null;
        }
        treeModelsByType.clear();

        resetClearFileSetCache();
        uninstallListeners();
    }

    /**
     * Commands whose execution may change the design sources; only their first word is compared.
     */
    private HashSet<String> getDesignCommandNames() {

        if (designCommandNames == null) {
            designCommandNames = new HashSet<String>();
            designCommandNames.add("add_files");
            designCommandNames.add("set_property");
            designCommandNames.add("reset_target");
            designCommandNames.add("generate_target");
            designCommandNames.add("generate_bd_design");
        }

        return designCommandNames;
    }

    /**
     * Outside the UI, each started design command raises the depth by one; the command is cut at
     * its first space, so "add_files a.v" counts as add_files.
     */
    @Override
    public void onCommandStarted(String command) {

        command = (command.indexOf(" ") > 0) ? command.substring(0, command.indexOf(" ")) : command;
        if (!AppEnvironment.isRunningInUi()) {
            if (getDesignCommandNames().contains(command)) {
                designCmdDepth++;
            }
        }
    }


    /**
     * The depth never drops below 0; when it reaches 0 the deferred hierarchy rebuilds are flushed
     * through onSourcingStarted.
     */
    @Override
    public void onCommandFinished(String command) {

        command = (command.indexOf(" ") > 0) ? command.substring(0, command.indexOf(" ")) : command;
        if (!AppEnvironment.isRunningInUi()) {
            if (getDesignCommandNames().contains(command)) {
                if (designCmdDepth > 0) {
                    designCmdDepth--;
                }
                if (designCmdDepth == 0) {
                    onSourcingStarted();
                }
            }
        }
    }

    /**
     * Does nothing while a design command is still running, so the deferred sections are rebuilt
     * once per outermost command.
     */
    @Override
    public void onSourcingStarted() {
        // Only refresh if the outermost design command has completed sourcing
        if (designCmdDepth != 0) {
            return;
        }

        // Hierarchy rebuilds deferred during nested design commands are performed once the
        // outermost command finishes.
        if (!pendingHierTypes.isEmpty()) {
            for (ViewSection section : pendingHierTypes) {
                rebuildSection(section);
            }
            pendingHierTypes.clear();
        }
    }

    public boolean hasPendingCountdown() {
        return (refreshCountdown > 0);
    }

    /**
     * Rebuilds at once if the GUI is not busy, or when the count reaches 1 regardless. Trace with
     * 4 and a busy GUI: ticks take it to 3, 2, 1, and the fourth tick sees 1, rebuilds and sets 0;
     * the final decrement then leaves 0 unchanged.
     */
    private void tickCountdown() {
        if (refreshCountdown == 1 || (refreshCountdown > 0 && !AppEnvironment.isGuiBusy())) {
            refreshCountdown = 0;
            GuiEvent event = new GuiEvent(221, this, ViewSection.HIER);
            event.markValid();
            getProject().postEvent(event);
            rebuildSection(ViewSection.COMPILE_ORDER);
            rebuildSection(ViewSection.IP);
            rebuildSection(ViewSection.LIBRARY);
        }

        if (refreshCountdown > 0) {
            refreshCountdown--;
        }
    }

    /**
     * Posts the hierarchy's before-update event, then either defers the rebuild (one tick
     * headless, four otherwise, rebuilding only populated sections now) while the timer runs, or
     * rebuilds the three sections at once when it does not.
     */
    private void resetCountdown() {
        GuiEvent event = new GuiEvent(221, this, ViewSection.HIER);
        event.markValid();
        getProject().postEvent(event);

        if (updateTimer.isRunning()) {
            refreshCountdown = AppEnvironment.isHeadless() ? 1 : 4;
            rebuildIfPopulated(ViewSection.COMPILE_ORDER);
            rebuildIfPopulated(ViewSection.IP);
            rebuildIfPopulated(ViewSection.LIBRARY);
        } else {
            refreshCountdown = 0;
            rebuildSection(ViewSection.COMPILE_ORDER);
            rebuildSection(ViewSection.IP);
            rebuildSection(ViewSection.LIBRARY);
        }
    }

    /**
     * Lets each model decide; a model with nothing populated yet is not rebuilt.
     */
    private void rebuildIfPopulated(ViewSection type) {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(type);
        if (models != null) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.rebuildIfPopulated();
                }
            }
        }
    }

    /**
     * hierDirty is set only when at least one hierarchy model exists.
     */
    private void rebuildSection(ViewSection type) {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(type);
        if (models != null) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.rebuildTree();
                }
            }

            if (type == ViewSection.HIER) {
                hierDirty = true;
            }
        }
    }

    /**
     * Switches a hierarchy builder's loading mode when it differs from its missing mode,
     * rebuilding and notifying the tree; if turning loading on leaves the root empty, loading is
     * turned off again and false is returned. A null model or one that is not a hierarchy builder
     * gives true.
     */
    public boolean applyLoading(SourceTreeModel model, boolean isLoading) {
        if (model == null) {
            return true;
        }
        if (model instanceof HierarchyViewBuilder) {
            if (isLoading != model.isMissingMode()) {
                ((HierarchyViewBuilder)model).setLoading(isLoading);
                model.rebuildTree();
                model.onTreeChanged();
                if (isLoading && model.getRootNode().getChildCount() == 0) {
                    applyLoading(model, false);
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Rebuilds every model of every section and then marks the hierarchy dirty so refreshViews
     * notifies them.
     */
    private void refreshAllViews() {
        Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
        for (ArrayList<SortableTreeModel> models : c) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.rebuildTree();
                }
            }
        }

        hierDirty = true;
    }


    /**
     * Only icon states are refreshed; the tree structure is left as is.
     */
    private void refreshIcons() {
        Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
        for (ArrayList<SortableTreeModel> models : c) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.refreshIconStates();
                }
            }
        }
    }

    /**
     * Every source model is asked to select the object, whatever its section.
     */
    private void selectNodeFor(SelectableObject obj) {
        Collection<ArrayList<SortableTreeModel>> c = treeModelsByType.values();
        for (ArrayList<SortableTreeModel> models : c) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.selectObject(obj);
                }
            }
        }
    }

    /**
     * Only partition definition trees take part, through asPartitionDefTree.
     */
    private void removePartitionObject(SelectableObject obj) {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(ViewSection.PARTITION_DEFS);
        if (models != null) {
            for (SortableTreeModel m : models) {
                PartitionDefTree model = asPartitionDefTree(m);
                if (model != null) {
                    model.removeObject(obj);
                }
            }
        }
    }

    /**
     * Empties every hierarchy model; the next rebuild fills them again.
     */
    private void clearHierNodes() {
        ArrayList<SortableTreeModel> models = treeModelsByType.get(ViewSection.HIER);
        if (models != null) {
            for (SortableTreeModel m : models) {
                SourceTreeModel model = asSourceTreeModel(m);
                if (model != null) {
                    model.removeAll();
                }
            }
        }
    }


    /**
     * Starts a low-priority worker that refreshes sources in a loop until it is interrupted by
     * cancelWorker; it waits and skips a round while the GUI is busy.
     */
    private void startFilesetWorker() {
        filesetRefreshWorker = new BackgroundWorker("Refresh Filesets Swing Worker") {
            // Adaptive delay between refreshes, starting at 2000 ms.
            long pollDelayMs = 2000;

            @Override
            public Object doInBackground() {
                try {
                    while (true) {
                        Thread.sleep(pollDelayMs);

                        if (AppEnvironment.isGuiBusy()) {
                            continue;
                        }
                        BackgroundWorker.addActive(this);

                        long start = Clock.now();

                        refreshSources();

                        long end = Clock.now();
                        long delta = end - start;
                        // A refresh longer than half the delay triples its time into the delay:
                        // 1500 ms against 2000 gives 4500. A delay above 10000 with a refresh
                        // under 2000 shrinks to refresh time plus 2000: 500 ms gives 2500. Delays
                        // between those bounds are kept.
                        if (delta > pollDelayMs / 2) {
                            pollDelayMs = delta * 3;
                            AppEnvironment.log("WARNING: " + "HSwingWorker" + " (" + "Refresh Filesets Swing Worker" + ") " +
                                "is taking " + delta + " ms. Increasing delay to " + pollDelayMs + " ms.");
                        } else if (pollDelayMs > 10000 && delta < 2000) {
                            pollDelayMs = delta + 2000;
                            AppEnvironment.log("WARNING: " + "HSwingWorker" + " (" + "Refresh Filesets Swing Worker" + ") " +
                                "is taking " + delta + " ms. Decreasing delay to " + pollDelayMs + " ms.");
                        }

                        BackgroundWorker.removeActive(this);
                    }
                } catch (InterruptedException e) {
                    return null;
                }
            }
        };
        filesetRefreshWorker.startWithPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Does nothing when the worker is already stopped.
     */
    public void stopFilesetWorker() {
        if (filesetRefreshWorker != null) {
            cancelFilesetWorker();
        }
    }

    synchronized private void cancelFilesetWorker() {
        filesetRefreshWorker.cancelWorker();
        filesetRefreshWorker = null;
    }


    /**
     * Removes the command listener and every bus and project subscription added by
     * installListeners.
     */
    private void uninstallListeners() {
        TclCommandManager.getInstance().removeCommandListener(this);
        EventBus.getInstance().unsubscribe(this);
        EventBus.getInstance().unsubscribe(fileSetNewListener);
        project.removeEventListener((GuiEventListener) this);
    }

    /**
     * Orders objects by name in natural order and then by native pointer, so two objects with the
     * same name still compare as different; null sorts first. The objects must also implement
     * Named, or the cast fails.
     */
    public static class NameIdComparator<T extends NativeWrapper & SelectableObject> implements Comparator {

        public int compareItems(T o1, T o2) {
            if (o1 == o2) {
                return 0;
            }
            if (o1 == null || o2 == null) {
                return (o1 == null) ? -1 : 1;
            }
            int result = StringUtils2.naturalComparator().compare(((Named)o1).getName(), ((Named)o2).getName());
            if (result == 0) {
                result = Long.compare(o1.getPointer(), o2.getPointer());
            }
            return result;
        }

        @Override
        public int compare(Object o, Object t1) {
            return compareItems((T)o, (T)t1);
        }
    }

    /**
     * Not started when no after-elaboration runnable is registered. Polls every 5000 ms and ends
     * when the application exits, when the timestamp is reset, or when hasNewerSources finds a
     * newer file and schedules the runnables.
     */
    private void startElabMonitor() {
        if (afterElabRunnables.size() == 0) {
            return;
        }
        elaborationMonitor = new BackgroundWorker("Monitor After Elaboration") {
            @Override
            public Object doInBackground() {
                try {
                    while (true) {
                        Thread.sleep(5000);
                        Thread.yield();

                        if (AppEnvironment.isExiting() || PlanAhead.getInstance().isShutdownRequested()) {
                            break;
                        }

                        // While all timers are disabled, the checks are skipped but the loop keeps
                        // running.
                        if (ActionTimer.isDisableAllTimers()) {
                            continue;
                        }

                        BackgroundWorker.addActive(this);

                        if (elabTimestamp == 0 || hasNewerSources()) {
                            elaborationMonitor = null;
                            BackgroundWorker.removeActive(this);
                            break;
                        }

                        BackgroundWorker.removeActive(this);
                    }
                } catch (InterruptedException e) {
                    BackgroundWorker.removeActive(this);
                }
                elaborationMonitor = null;
                return null;
            }
        };

        elaborationMonitor.startWithPriority(Thread.MIN_PRIORITY);
    }

    /**
     * Safe to call with no monitor running; the timestamp is always reset, which also ends a
     * monitor whose cancel has not yet taken effect.
     */
    private void cancelElabMonitor() {
        if (elaborationMonitor != null) {
            elaborationMonitor.cancelWorker();
        }
        elaborationMonitor = null;
        elabTimestamp = 0;
    }

    /**
     * Only the default source and constraints sets are checked; the first existing file modified
     * after the timestamp schedules the runnables on the event dispatch thread and returns true.
     * Missing files are skipped.
     */
    public boolean hasNewerSources() {
        if (elabTimestamp == 0) {
            return false;
        }

        ArrayList<FileSet> sets = new ArrayList<FileSet>();
        sets.add(project.getDesigns().getDefaultSrcSet());
        sets.add(project.getDesigns().getDefaultConstrsSet());
        for (FileSet set : sets) {
            SrcFileIter fileIter = set.getSrcFileIter();
            while (fileIter.hasNext()) {
                SrcFile file = fileIter.nextFile();
                File javaFile = new File(file.getPath());
                if (javaFile.exists() &&
                    javaFile.lastModified() > elabTimestamp) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            runAfterElabRunnables();
                        }
                    });
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Runs the callbacks in insertion order on the calling thread.
     */
    private void runAfterElabRunnables() {
        for (Runnable runnable : afterElabRunnables) {
            runnable.run();
        }
    }

    public void addAfterElabRunnable(Runnable runnable) {
        afterElabRunnables.add(runnable);
    }

    public void removeAfterElabRunnable(Runnable runnable) {
        afterElabRunnables.remove(runnable);
    }

    private void runStateChangeRunnables() {
        for (Runnable runnable : stateChangeRunnables) {
            runnable.run();
        }
    }

    public void addStateChangeRunnable(Runnable runnable) {
        stateChangeRunnables.add(runnable);
    }

    public void removeStateChangeRunnable(Runnable runnable) {
        stateChangeRunnables.remove(runnable);
    }

    /**
     * The id is mapped to a native type first; a 0 result means the type is unknown and gives
     * false without asking the file manager.
     */
    public boolean hasSrcFileType(String id) {
        boolean hasType = false;
        long sft = dai.HDDATypeMgr_getSFTForDbId(dai.HDDATypeMgr_getGlobal(), id);
        if (sft != 0) {
            hasType = dai.HADAFileMgr_containsSrcFileType(getPointer(), sft);
        }

        return hasType;
    }

    /**
     * Sequential stream over a fresh native query of the sets.
     */
    public Stream<FileSet> streamFileSets() {
        return StreamSupport.stream(getFileSets().spliterator(), false);
    }

    public Stream<SrcFile> streamFileSetFiles() {
        return streamFileSets().flatMap(FileSet::getSrcFileStream);
    }

    //=====================================================
    // Lookups by file
    //=====================================================

    /** Same as findFileInSets. */
    public SrcFile find(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findByFile(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findDesign(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findFile(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findSourceFile(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findSrcFile(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile findWritable(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile resolve(File file) {
        return findFileInSets(file);
    }

    /** Same as findFileInSets. */
    public SrcFile getFileEntry(File file) {
        return findFileInSets(file);
    }

    /**
     * The file of the project at the location; the name is joined to the location when the
     * location is the file's directory.
     */
    public SrcFile findFile(String location, String name) {
        // A location naming the file itself is used as is: ("/src/top.v", "top.v") stays
        // /src/top.v, ("/src", "top.v") becomes /src/top.v, and a null name uses the location
        // alone.
        File file = new File(location);
        if (name != null && !file.getName().equals(name)) {
            file = new File(location, name);
        }
        return findFileInSets(file);
    }

    /** Same as findFileIn. */
    public SrcFile lookupFile(FileSet fileSet, File file) {
        return findFileIn(fileSet, file);
    }

    /** Same as findFileIn, for a path. */
    public SrcFile findFileByPath(FileSet fileSet, String path) {
        return findFileIn(fileSet, new File(path));
    }

    /** Same as findFileInSetByName. */
    public SrcFile findFileInSetNamed(FileSet fileSet, String name) {
        return findFileInSetByName(fileSet, name);
    }

    /** Same as findSetContaining. */
    public FileSet findFileSet(File file) {
        return findSetContaining(file);
    }

    /** Same as findSetContaining. */
    public FileSet findFileSetForFile(File file) {
        return findSetContaining(file);
    }

    /** Same as findSetContaining. */
    public FileSet getFileSetForFile(File file) {
        return findSetContaining(file);
    }

    /** Same as srcFileIterOf. */
    public SrcFileIter getSrcFiles(FileSet fileSet) {
        return srcFileIterOf(fileSet);
    }

    /** Same as findTopFileOf. */
    public SrcFile getDefaultFile(FileSet fileSet) {
        return findTopFileOf(fileSet);
    }

    /** Records that the file was opened in an editor. */
    public void markOpened(SrcFile file) {
        dai.HADAFileMgr_markOpened(getPointer(), file.getPointer());
    }

    //=====================================================
    // Lookups of file sets and graphs
    //=====================================================

    /** Same as findFileSetByName. */
    public FileSet findFileSet(String name) {
        return findFileSetByName(name);
    }

    /** Same as findFileSetByName. */
    public FileSet getFileSet(String name) {
        return findFileSetByName(name);
    }

    /** Same as findFileSetByName. */
    public FileSet getFileSetByName(String name) {
        return findFileSetByName(name);
    }

    /** Same as findMatchingFileSet. */
    public FileSet find(FileSet fileSet) {
        return findMatchingFileSet(fileSet);
    }

    /** Same as findMatchingFileSet. */
    public FileSet findFileSet(FileSet fileSet) {
        return findMatchingFileSet(fileSet);
    }

    /** Same as findMatchingFileSet. */
    public FileSet findByKey(FileSet fileSet) {
        return findMatchingFileSet(fileSet);
    }

    /** Same as getFileSetOf. */
    public FileSet getFileSet(DesignGraph graph) {
        return getFileSetOf(graph);
    }

    /** Same as findCandidateFor. */
    public DesignGraph findByFileset(FileSet fileSet) {
        return findCandidateFor(fileSet);
    }

    /** Same as findCandidateFor. */
    public DesignGraph findGraph(FileSet fileSet) {
        return findCandidateFor(fileSet);
    }

    /** Same as findCandidateFor. */
    public DesignGraph getGraph(FileSet fileSet) {
        return findCandidateFor(fileSet);
    }

    /** Same as findCandidateFor. */
    public DesignGraph getGraphFor(FileSet fileSet) {
        return findCandidateFor(fileSet);
    }

    /** Same as findCandidateFor. */
    public DesignGraph getDesignGraph(FileSet fileSet) {
        return findCandidateFor(fileSet);
    }

    /** The project's graph of the same file set as the graph. */
    public DesignGraph findDesign(DesignGraph graph) {
        FileSet fileSet = getFileSetOf(graph);
        // Null when the graph has no file set of the project.
        return (fileSet != null) ? findCandidateFor(fileSet) : null;
    }

    /** Same as getGraphCandidates. */
    public ArrayList<DesignGraph> getDesignGraphs() {
        return getGraphCandidates();
    }

    /** Same as isGraphInProject. */
    public boolean contains(DesignGraph graph) {
        return isGraphInProject(graph);
    }

    /** Same as isGraphInProject. */
    public boolean containsDesign(DesignGraph graph) {
        return isGraphInProject(graph);
    }

    /** Same as isGraphInProject. */
    public boolean containsGraph(DesignGraph graph) {
        return isGraphInProject(graph);
    }

    /** Whether the graph is the project's graph of an RTL design (not of a partition). */
    public boolean isRtlDesign(DesignGraph graph) {
        // True for graphs of the project that are not partition graphs.
        return isGraphInProject(graph) && !isPartitionGraph(graph);
    }

    /** Whether the graph is in the project and its results are current. */
    public boolean isGraphCurrent(DesignGraph graph) {
        return isGraphInProject(graph) && !graph.isGraphStale();
    }

    //=====================================================
    // The project's file sets
    //=====================================================

    /** Same as getDefaultSrcSet: the active design sources. */
    public FileSet getActiveFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getActiveDesign() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getActiveDesignSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getActiveSourceSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getCurrentDesign() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getCurrentFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getDefaultFileSet() {
        return getDefaultSrcSet();
    }

    /** The default constraints set, as getDefaultConstrsSet: the set the New Project wizard's constraints go to. */
    public FileSet getDefaultSourceSet() {
        return getDefaultConstrsSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getDesignSources() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getSourceFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getSourceSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getSourcesFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getTopFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getFirstDesign() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet: the sources an I/O planning design opens. */
    public FileSet getIOPlanningSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultConstrsSet. */
    public FileSet getActiveConstrSet() {
        return getDefaultConstrsSet();
    }

    /** Same as getDefaultConstrsSet. */
    public FileSet getActiveSet() {
        return getDefaultConstrsSet();
    }

    /** The utility file set, or null. */
    public FileSet getUtilityFileSet() {
        // Returns the first utility set in native order.
        return streamFileSets().filter(fs -> fs.getType().isUtilitySrcs()).findFirst().orElse(null);
    }

    /** Same as getUtilityFileSet. */
    public FileSet getUtilitySet() {
        return getUtilityFileSet();
    }

    /** Same as getConstrSets. */
    public ArrayList<FileSet> getConstraintSets() {
        return getConstrSets();
    }

    /** Same as getConstrSets. */
    public ArrayList<FileSet> getConstraintFileSets() {
        return getConstrSets();
    }

    /** Same as getConstrSets. */
    public ArrayList<FileSet> getSets() {
        return getConstrSets();
    }

    /** Same as countConstrSets. */
    public int getConstrSetsCount() {
        return countConstrSets();
    }

    /** Same as getSynthSets. */
    public ArrayList<FileSet> getDesignSets() {
        return getSynthSets();
    }

    /** Same as getSynthSets. */
    public ArrayList<FileSet> getSourceSets() {
        return getSynthSets();
    }

    /** Same as getSynthSets. */
    public ArrayList<FileSet> getRtlDesigns() {
        return getSynthSets();
    }

    /** Same as countSynthSets. */
    public int getSynthSetsCount() {
        return countSynthSets();
    }

    /** Same as getSimSets. */
    public ArrayList<FileSet> getSimulationSets() {
        return getSimSets();
    }

    /** Same as getSimSets. */
    public ArrayList<FileSet> getSimFileSets() {
        return getSimSets();
    }

    /**
     * Counts the simulation sets by building the list with getSimSets.
     */
    public int getSimulationSetCount() {
        return getSimSets().size();
    }

    /** Same as getTestbenchSets: the reconfigurable module sets. */
    public ArrayList<FileSet> getPartitions() {
        return getTestbenchSets();
    }

    /** Adds the reconfigurable module sets to the list. */
    public void collectReconfigModuleSets(FileSetVector sets) {
        // Appends the sets of the reconfig type to the given vector without clearing it first.
        for (FileSet fileSet : getTestbenchSets()) {
            sets.add(fileSet);
        }
    }

    /** The number of file sets of the project. */
    public int getFileSetCount() {
        // Counts the sets from a fresh native query on each call.
        return (int) streamFileSets().count();
    }

    /** Same as getFileSetCount. */
    public int getCount() {
        return getFileSetCount();
    }

    /** Same as getFileSetCount. */
    public int size() {
        return getFileSetCount();
    }

    //=====================================================
    // The project's files
    //=====================================================

    /** Same as getAllEnabledFiles. */
    public ArrayList<SrcFile> getAll() {
        return getAllEnabledFiles();
    }

    /** Same as getAllEnabledFiles. */
    public ArrayList<SrcFile> getAllSourceFiles() {
        return getAllEnabledFiles();
    }

    /** Same as getAllEnabledFiles. */
    public ArrayList<SrcFile> getAllSources() {
        return getAllEnabledFiles();
    }

    /** Same as getAllEnabledFiles. */
    public ArrayList<SrcFile> getFiles() {
        return getAllEnabledFiles();
    }

    /** Same as getAllEnabledFiles. */
    public ArrayList<SrcFile> getSourceFiles() {
        return getAllEnabledFiles();
    }

    /** Same as streamFileSetFiles. */
    public Stream<SrcFile> stream() {
        return streamFileSetFiles();
    }

    /** The block design files of the project. */
    public ArrayList<SrcFile> getBlockDesigns() {
        ArrayList<SrcFile> designs = new ArrayList<SrcFile>();
        // Only enabled files are checked, so disabled block designs are not returned.
        for (SrcFile file : getAllEnabledFiles()) {
            if (file.getFileType().isBlockDesign()) {
                designs.add(file);
            }
        }
        return designs;
    }

    /** Same as getBlockDesigns. */
    public ArrayList<SrcFile> getBlockDesignFiles() {
        return getBlockDesigns();
    }

    /** Same as getVsiPlatformFiles. */
    public ArrayList<SrcFile> getPlatforms() {
        return getVsiPlatformFiles();
    }

    /** Same as getVsiSystemFiles. */
    public ArrayList<SrcFile> getSystems() {
        return getVsiSystemFiles();
    }

    /** The names of the processor instances that ELF files may be associated with. */
    public ArrayList<String> getProcessorInstances() {
        StringList names = new StringList();
        dai.HADAFileMgr_getProcessorInstances(getPointer(), names.getPointer());
        // The native layer fills a string list, which is copied into a new ArrayList.
        return new ArrayList<String>(names.toList());
    }

    /** The files whose output products must be generated again. */
    public ArrayList<SrcFile> getStaleFiles() {
        // No extra usages are passed, so only the native default usages decide.
        return getFilesNeedingGeneration(new ArrayList<String>());
    }

    /** Same as getStaleFiles. */
    public ArrayList<SrcFile> getFilesNeedingProducts() {
        return getStaleFiles();
    }

    /** Whether the project has any enabled file. */
    public boolean hasAny() {
        // Builds the whole sorted enabled file list just to test for emptiness.
        return !getAllEnabledFiles().isEmpty();
    }

    /** Whether the project has no enabled file. */
    public boolean isEmpty() {
        return !hasAny();
    }

    /** Same as needsGenerateTarget: false when the output products of the files are all current. */
    public boolean isUpToDate(List<SrcFile> files, ArrayList<String> extraUsages) {
        return needsGenerateTarget(files, extraUsages);
    }

    //=====================================================
    // Names
    //=====================================================

    /** Same as hasFileNamed. */
    public boolean containsDesign(String name) {
        return hasFileNamed(name);
    }

    /** Same as hasFileNamed. */
    public boolean containsName(String name) {
        return hasFileNamed(name);
    }

    /** Same as hasFileNamed. */
    public boolean hasModuleNamed(String name) {
        return hasFileNamed(name);
    }

    /** Same as hasFileNamed. */
    public boolean nameExists(String name) {
        return hasFileNamed(name);
    }

    /** Same as nextBlockSetName. */
    public String generateName(String prefix) {
        return nextBlockSetName(prefix);
    }

    /** Same as nextBlockSetName. */
    public String getUniqueName(String prefix) {
        return nextBlockSetName(prefix);
    }

    /** Same as nextConstrsName. */
    public String generateFileSetName(Comparator duplicateCheck) {
        return nextConstrsName(duplicateCheck);
    }

    /** Same as nextConstrsName. */
    public String getDefaultName(Comparator duplicateCheck) {
        return nextConstrsName(duplicateCheck);
    }

    /** Same as nextSimSetName. */
    public String getNewSimSetName() {
        return nextSimSetName();
    }

    /** The native file manager pointer. */
    public long getNativePtr() {
        return getPointer();
    }

    //=====================================================
    // Ordering sources
    //=====================================================

    /** Same as orderConstraintFiles. */
    public void populate(IpDesign design, DesignUsage usage, FileSet sched, FileSet ordered, boolean force, boolean usedIn) {
        orderConstraintFiles(design, usage, sched, ordered, force, usedIn);
    }

    /** Same as orderConstraintFiles. */
    public void collectSources(IpDesign design, DesignUsage usage, FileSet sched, FileSet ordered, boolean force, boolean usedIn) {
        orderConstraintFiles(design, usage, sched, ordered, force, usedIn);
    }

    //=====================================================
    // Hierarchy updates
    //=====================================================

    /** Same as isRefreshing. */
    public boolean isUpdating() {
        return isRefreshing();
    }

    /** Same as hasPendingCountdown. */
    public boolean isUpdatePending() {
        return hasPendingCountdown();
    }

    /** Same as isBusy. */
    public boolean isWaitingForUpdate() {
        return isBusy();
    }

    /** Same as isHierBusy. */
    public boolean isCompiling() {
        return isHierBusy();
    }

    /** Same as isPaused: hierarchy updates are held back. */
    public boolean isUpdateCancelled() {
        return isPaused();
    }

    /** Holds hierarchy updates back while a drag is in progress. */
    public void setDragInProgress(boolean inProgress) {
        setPaused(inProgress);
    }

    /** Same as isGraphDirty. */
    public boolean isAnalyzingOutOfDate() {
        return isGraphDirty();
    }

    /** Whether the hierarchy is current. */
    public boolean isUpToDate() {
        return !isGraphDirty();
    }

    /** Same as isUpdateAllPending: the first hierarchy is still being shown. */
    public boolean isShowingInitialHierarchy() {
        return isUpdateAllPending();
    }

    /** Same as hasStaleSets. */
    public boolean isStale() {
        return hasStaleSets();
    }

    /** Same as hasStaleSets. */
    public boolean isHierarchyStale() {
        return hasStaleSets();
    }

    /** Whether the source hierarchy was cut short at its size limit. */
    public boolean isTruncated() {
        // Asks the native file manager directly rather than a hierarchy model.
        return dai.HADAFileMgr_isHierarchyTruncated(getPointer());
    }

    /** Whether the project has a source hierarchy to show. */
    public boolean hasSourceHierarchy() {
        return hasCandidates();
    }

    /** Whether the hierarchy view may be shown: the project is an RTL project. */
    public boolean isHierarchyAllowed() {
        return project.isRtlDesign();
    }

    /** Whether the sources are managed by the tool, which updates the hierarchy itself. */
    public boolean isManagedMode() {
        return project.getSourceMgmtMode().isAutoUpdate();
    }

    /** Whether the project's sources may not be changed. */
    public boolean isReadOnly() {
        return dai.HADAFileMgr_isReadOnly(getPointer());
    }

    /** Whether some file set is an out-of-context block set. */
    public boolean hasOutOfContextFileSets() {
        return streamFileSets().anyMatch(fs -> fs.getType().isBlockSrcs());
    }

    /** Builds the whole hierarchy again. */
    public void rebuildHierarchy() {
        // Marking a full update first makes refreshIfDirty call doUpdate with force on, so every
        // design, block and partition set is re-parsed.
        markUpdateAllPending();
        refreshIfDirty();
    }

    /** Updates the hierarchy candidates. */
    public void refreshHierarchy() {
        refreshCandidates();
    }

    /** Starts the hierarchy over from its first state. */
    public void resetHierarchy() {
        // Drops any queued full update before handling top module selection for the current
        // candidates.
        clearUpdateAllPending();
        refreshCandidates();
    }

    /** Same as refreshSources. */
    public void rebuildFileSets() {
        refreshSources();
    }

    /** Same as refreshSources. */
    public void reloadDesigns() {
        refreshSources();
    }

    /** Same as refreshViews. */
    public void refreshDesignStatus() {
        refreshViews();
    }

    /** Same as removeTreeModel. */
    public void releaseTreeModel(SortableTreeModel model) {
        removeTreeModel(model);
    }

    /** Same as applyLoading. */
    public boolean setFilter(SourceTreeModel model, boolean isLoading) {
        return applyLoading(model, isLoading);
    }

    /** Same as getDefaultSrcSet. */
    public FileSet getActiveFileset() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSrcSet: the project's own design sources. */
    public FileSet getDesignFileSet() {
        return getDefaultSrcSet();
    }

    /** Same as getDefaultSimSet. */
    public FileSet getActiveSimulationSet() {
        return getDefaultSimSet();
    }

    /** Same as nextSimSetName: the name offered for a new simulation set. */
    public String getDefaultSimulationSetName() {
        return nextSimSetName();
    }

    /** Same as nextDesignName: the name offered for a new block design. */
    public String getDefaultBlockDesignName() {
        return nextDesignName();
    }

    /** Whether a block design of the project has the name (its file name without extension). */
    public boolean hasBlockDesign(String name) {
        for (SrcFile design : getBlockDesigns()) {
            // Compares each block design's base name with the given name exactly.
            if (design.getBaseName().equals(name)) {
                return true;
            }
        }
        return false;
    }

    /** The sources a hardware platform can be exported from: the block designs. */
    public Collection<SrcFile> getExportableSources() {
        return getBlockDesigns();
    }

    /** Same as getVsiPlatformFiles. */
    public ArrayList<SrcFile> getPlatformFiles() {
        return getVsiPlatformFiles();
    }

    /** Whether the project's sources are locked, so that none may be added or changed. */
    public boolean isLocked() {
        return dai.HADAFileMgr_isLocked(getPointer());
    }

    /** Whether the project is an archive, whose sources may not be changed. */
    public boolean isArchived() {
        return dai.HADAFileMgr_isArchived(getPointer());
    }
}
