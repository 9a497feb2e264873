/*
 * Shows the project's messages in a tree, with a toolbar of severity filter checkboxes, search,
 * expand and collapse, grouping and line-wrap options, and a banner about the message display
 * limit. EventBus Tcl events, GUI events and Tcl sourcing callbacks drive refreshes of a
 * MessageTreePanel backed by a MessageModel. Each batch of model changes sits between beginUpdate
 * and endUpdate. loadMessages fetches message lists on a BackgroundWorker and hands them to the
 * tree when it completes. FilterStateListener then recounts each severity, relabels the checkboxes
 * and shows an overlay when nothing is visible; an adjusting counter defers that recount until
 * nested adjustments end.
 */
package ui.views.messages2;

import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;

import org.jdesktop.swingx.JXPanel;

import ui.TclCommandManager;
import ui.data.common.FeatureFlags;
import ui.data.design.DesignGraph;
import ui.data.experiment.Experiment;
import ui.data.msgmgr.messagemanageri;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PreferenceConfirmDialog;
import ui.dlg.base.BaseDialog.OptionType;
import ui.dlg.selectable.SearchPanel;
import ui.dlg.settings.SettingsDialog;
import ui.dlg.settings.pages.DisplaySettingsPage;
import ui.frmwork.BackgroundWorker;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.ProbeGroup;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.shortcut.ShortcutManager;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.hints.OverlayPanel;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filter.FilterCheckBoxPanel;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.TreeUtils2.NodeFilter;
import ui.views.ActionBannerPanel;
import ui.views.ActionItem;
import ui.views.BannerAction;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.commands.VivadoSettingsCommand;
import ui.views.designs.MainViewManager;
import ui.views.packager.PackagerStep;
import ui.e.icon.Icons;

/**
 * The view registers as a property listener for its own adjusting flag, with EventBus for Tcl
 * events, with the project manager, and with TclCommandManager for command and sourcing callbacks;
 * cleanup removes these registrations again.
 */
public class MessageView extends DockableView implements PropertyChangeListener, TclCommandManager.TclCommandListener, GuiEventListener, TclEventListener, MessageModel.Listener {
    /**
     * Created lazily by getController and set to null by cleanup, which is why event handlers and
     * helpers test it before use.
     */
    private MessageTreePanel messageTree;
    private static final String VIEW_KEY = "_message_view";
    /**
     * Name of the bound property that setAdjusting fires when the view enters or leaves the
     * adjusting state; setAdjusting and propertyChange both use this same literal.
     */
    private static final String ADJUSTING_PROPERTY = "MsgViewAdjusting";
    private ProjectManager project;
    private MainViewManager workspace;
    private MessageModel messageModel;
    private SeverityFilterAction errorFilter;
    private SeverityFilterAction criticalWarningFilter;
    private SeverityFilterAction warningFilter;
    private SeverityFilterAction advisoryFilter;
    private SeverityFilterAction infoFilter;
    private SeverityFilterAction statusFilter;
    /**
     * Assigned only when AppEnvironment.isVivadoLab() is false, so it stays null otherwise.
     */
    public ResourceJideButton filterButton;
    /**
     * Recounts messages per severity. It is handed to the tree in getController and is also called
     * directly after a background load and when adjusting ends.
     */
    private FilterStateListener modelListener;
    /**
     * Created only in ALL mode; refreshHelper skips it while it is null.
     */
    private ResourceJideButton clearButton;
    private FilterBar filterToolbar;
    /**
     * Banner holding a single Show or Hide Limited Messages action; its visibility follows
     * MessageTreePanel.isAllFiltered.
     */
    private ActionBannerPanel limitPanel;
    /**
     * Wrap state last used to build the banner action. updateLimitPanel compares against it so
     * that the banner is rebuilt only when wrapping or banner visibility changes.
     */
    private boolean lineWrapOff;
    /**
     * Set when a refresh of the root message source arrives while running in the UI;
     * onSourcingStarted performs that refresh later and clears the flag.
     */
    private boolean pendingRefresh;
    /**
     * Nesting depth of setAdjusting(true) calls not yet matched by setAdjusting(false); the view
     * counts as adjusting while it is above zero.
     */
    private int adjustingCount = 0;
    /**
     * Non-null while a background message load is running. loadMessages ignores new requests while
     * it is set, createEmptyPanel shows a loading text, and done() applies results only while it
     * is still set.
     */
    private BackgroundWorker loadTask;
    private HtmlTextPanel pendingTask;
    /**
     * Layer over the tree that shows the empty-state panel when no severity has any messages.
     */
    private OverlayPanel overlay;

    /**
     * Shows messages of every source, using MessageViewMode.ALL.
     */
    public MessageView(MainViewManager workspace) {
        this(workspace, MessageViewMode.ALL);
    }

    /**
     * The model receives the project, the mode and this view. init must run after the model
     * exists, because the tree and the toolbar read the model's mode and flags.
     */
    public MessageView(MainViewManager workspace, MessageViewMode mode) {
        super(ViewType2.MESSAGES, workspace);
        this.workspace = workspace;
        this.messageModel = new MessageModel(this.workspace.getProject(), mode, this);
        this.init();
    }

    /**
     * Restricts the model to one message source by handing it a one-element handle list instead of
     * a mode.
     */
    public MessageView(MainViewManager workspace, MessageSourceHandle handle) {
        super(ViewType2.MESSAGES, workspace);
        this.workspace = workspace;
        ArrayList handles = new ArrayList();
        handles.add(handle);
        this.messageModel = new MessageModel(this.workspace.getProject(), handles, this);
        this.init();
    }

    /**
     * Calls nest, and only the transition between zero and non-zero fires the property change. For
     * example true, true, false, false moves the count 0, 1, 2, 1, 0 and fires only at the first
     * and the last call; propertyChange then recounts once at the final false. An unmatched false
     * drives the count below zero, which the assertion reports when assertions are enabled.
     */
    public void setAdjusting(boolean adjusting) {
        boolean wasAdjusting = this.isAdjusting();
        if (adjusting) {
            ++this.adjustingCount;
        } else {
            --this.adjustingCount;
        }

        assert this.adjustingCount >= 0;

        if (wasAdjusting != this.isAdjusting()) {
            this.firePropertyChange("MsgViewAdjusting", wasAdjusting, this.isAdjusting());
        }

    }

    public boolean isAdjusting() {
        assert this.adjustingCount >= 0;

        return this.adjustingCount > 0;
    }

    /**
     * Order matters here. The filter toolbar is built first because createToolbar adds its leading
     * bar, and getController creates the tree before getViewHelper because createToolbar reads the
     * tree's grouping and wrap state. Listeners are installed last, after the tree, toolbar and
     * overlay exist.
     */
    void init() {
        this.project = this.workspace.getProject();
        this.modelListener = new FilterStateListener();
        // Lets propertyChange see this view's own adjusting property, so the recount deferred
        // during adjusting happens when it ends.
        this.addPropertyChangeListener(this);
        this.createFilterToolbar();
        // getController creates the message tree here and it becomes the overlay's content.
        this.overlay = new OverlayPanel(this.getController());
        JPanel panel = new JPanel(new BorderLayout());
        panel.add(this.getViewHelper(), "North");
        panel.add(this.overlay);
        this.add(panel);
        this.messageModel.endUpdate();
        // First build of the tree from the model; refreshHelper then sets the clear button's
        // enabled state and the limit banner from the result.
        this.messageTree.refreshModel(false, false);
        this.refreshHelper();
        this.installListeners();
    }

    /**
     * Run, netlist, design and IP catalog events are registered against this project, the rest
     * with a null source. setRun calls this method again after it changes the run.
     */
    private void installListeners() {
        EventBus bus = EventBus.getInstance();
        bus.register(EventType.RUN_DELETE, this.getProject(), this);
        bus.register(EventType.RUN_RESET, this.getProject(), this);
        bus.register(EventType.RUN_CURRENT, this.getProject(), this);
        bus.register(EventType.RUN_LAUNCH, this.getProject(), this);
        bus.register(EventType.RUN_MODIFY, this.getProject(), this);
        bus.register(EventType.PROJECT_RENAME, (Object)null, this);
        bus.register(EventType.MSGMGR_MOVEMSG, (Object)null, this);
        bus.register(EventType.MSGMGR_REFRESH_MSG, (Object)null, this, false);
        bus.register(EventType.NETLIST_UPDATE, this.getProject(), this);
        // A RUN-mode view only treats its own run as relevant, so design, simulation, packager, IP
        // catalog and diagram events are not registered for it.
        if (this.messageModel.getMode() != MessageViewMode.RUN) {
            bus.register(EventType.DESIGN_CLOSE, this.getProject(), this);
            bus.register(EventType.DESIGN_REFRESH, this.getProject(), this);
            bus.register(EventType.LAUNCH_SIM, (Object)null, this);
            bus.register(EventType.RESET_SIM, (Object)null, this);
            bus.register(EventType.PACKAGER_MESSAGE_RESET, (Object)null, this);
            bus.register(EventType.PACKAGER_MESSAGE_UPDATE, (Object)null, this);
            bus.register(EventType.PACKAGER_UNLOAD_CORE, (Object)null, this);
            bus.register(EventType.CREATE_IP_CATALOG, this.getProject().getIpMgr(), this);
            bus.register(EventType.RSB_OPEN_DIAGRAM, (Object)null, this);
            bus.register(EventType.RSB_CLOSE_DIAGRAM, (Object)null, this);
        }

        this.project.addEventListener(this);
        TclCommandManager.getInstance().addCommandListener(this);
    }

    /**
     * Builds the empty-state content for the overlay. If the tree has messages, all of them are
     * filtered out, so the text links to the filter menu; otherwise a running load gives a loading
     * text, and only with neither does it report that there are no messages.
     */
    private JComponent createEmptyPanel() {
        JPanel panel = OverlayPanel.createEmptyPanel();
        if (this.messageTree.hasMessages()) {
            panel.add(OverlayPanel.createTextLabel("No messages match the current "));
            panel.add(OverlayPanel.createEnabledButton("Filter Messages", PAResource2.MsgView_FILTER_MESSAGES, false, new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    MessageView.this.showFilterMenu();
                }
            }));
            panel.add(OverlayPanel.createTextLabel(" settings."));
        } else if (this.loadTask != null) {
            panel.add(OverlayPanel.createTextLabel("Loading messages..."));
        } else {
            panel.add(OverlayPanel.createTextLabel("There are no messages to display."));
        }

        return panel;
    }

    public boolean isShowingAll() {
        return this.messageModel.getMode() == MessageViewMode.ALL;
    }

    /**
     * The toolbar is built on first access and reused afterwards; init triggers this once the tree
     * exists.
     */
    @Override
    public ToolBarPanel getViewHelper() {
        if (super.getViewHelper() == null) {
            this.createToolbar();
        }

        return super.getViewHelper();
    }

    public MessageTreePanel getMessageTree() {
        return this.messageTree;
    }

    @Override
    public void onCommandStarted(String command) {
    }

    @Override
    public void onCommandFinished(String command) {
    }

    /**
     * Performs a refresh deferred by MSGMGR_REFRESH_MSG. It runs on the event dispatch thread,
     * directly if already there, otherwise through invokeAndWait so the caller waits until the
     * refresh finishes; an exception from the wait is dropped and the caller continues.
     */
    @Override
    public void onSourcingStarted() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (MessageView.this.pendingRefresh) {
                    MessageView.this.messageTree.refreshModel(true, true);
                    MessageView.this.pendingRefresh = false;
                }

            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Every event is ignored once cleanup has cleared the tree. Many cases act only on the pre or
     * only on the post notification, as tested with isPostEvent and isNotPostEvent.
     */
    @Override
    public void handleTclEvent(TclEvent event) {
        if (this.messageTree == null) {
            return;
        }

        switch ((EventType)event.getType()) {
            case LAUNCH_SIM:
            case RESET_SIM:
            case PROJECT_RENAME:
            case DESIGN_REFRESH:
            case DESIGN_CLOSE:
            case MSGMGR_MOVEMSG:
                // Only the post notification rebuilds the tree for these events.
                if (event.isPostEvent()) {
                    this.messageTree.refreshModel(false, false);
                }
                break;
            // Selecting the RSB group and resetting the diagram sources happen inside one
            // beginUpdate and endUpdate batch.
            case RSB_CLOSE_DIAGRAM:
            case RSB_OPEN_DIAGRAM:
                this.messageModel.beginUpdate();
                this.messageTree.selectGroupByName(ProbeGroup.RSB_GROUP.getName());
                this.messageModel.resetDiagramSources();
                this.messageModel.endUpdate();
                break;
            // The event data identifies a message source. A match with the root source's alias
            // refreshes the whole tree, deferred to onSourcingStarted when running in the UI;
            // otherwise the first IP integrator design whose active handle has the same alias is
            // reset on the event dispatch thread.
            case MSGMGR_REFRESH_MSG: {
                MessageSourceHandle eventHandle = new MessageSourceHandle(event.getFirstDataPtr());
                MessageSourceHandle rootHandle = new MessageSourceHandle(messagemanageri.getRootMsgSrcHandle());
                if (eventHandle.getAlias().equals(rootHandle.getAlias())) {
                    if (AppEnvironment.isRunningInUi()) {
                        this.pendingRefresh = true;
                    } else {
                        this.messageTree.refreshModel(true, true);
                    }
                    break;
                }

                // Both breaks inside the loop leave it after the first matching design, whether
                // invokeAndWait succeeded, was interrupted or threw.
                Iterator iterator = this.project.getProjects().iterator();

                while(iterator.hasNext()) {
                    Design design = (Design)iterator.next();
                    if (design.isIpIntegrator() && design.getActiveMessageHandle().getAlias().equals(eventHandle.getAlias())) {
                        try {
                            // invokeAndWait blocks until the group is selected and the handle
                            // reset on the event dispatch thread; design is effectively final, so
                            // the lambda can capture it.
                            SwingUtilities.invokeAndWait(() -> {
                                this.messageModel.beginUpdate();
                                this.messageTree.selectGroupByName(design.getName());
                                design.getActiveMessageHandle().reset();
                                this.messageModel.endUpdate();
                            });
                            break;
                        } catch (InterruptedException | InvocationTargetException e) {
                            break;
                        }
                    }
                }
                break;
            }
            // Forwards both the pre and the post notification to the static model hook, telling it
            // which one this is.
            case NETLIST_UPDATE:
                MessageModel.onNetlistUpdate(event.isNotPostEvent());
                break;
            // Handled on the pre notification rather than the post one. An id of 0 names no run,
            // so the whole tree is rebuilt instead of regrouping one run.
            case RUN_DELETE:
                if (event.isNotPostEvent()) {
                    long runId = event.getFirstDataPtr();
                    if (runId != 0L) {
                        Experiment run = new Experiment(runId);
                        if (this.isRelevantRun(run)) {
                            this.messageModel.beginUpdate();
                            this.messageTree.updateGroupAssignment(run);
                            this.messageModel.endUpdate();
                        }
                    } else {
                        this.messageTree.refreshModel(false, false);
                    }
                }
                break;
            // Only a synthesis run that is relevant to this view and whose synthesis group the
            // tree can select causes that group to be selected and the run sources to be reset.
            case RUN_LAUNCH:
                if (event.isPostEvent()) {
                    long runId = event.getFirstDataPtr();
                    if (runId != 0L) {
                        Experiment run = new Experiment(runId);
                        if (run.isSynthesisRun() && this.isRelevantRun(run) && this.isSynthGroupSelectable(run)) {
                            this.messageModel.beginUpdate();
                            this.messageTree.selectGroupByName(ProbeGroup.SYNTH_GROUP.getName());
                            this.messageModel.resetRunSources();
                            this.messageModel.endUpdate();
                        }
                    }
                }
                break;
            // The pre notification empties the view by clearing its run; the post notification
            // rebuilds the tree.
            case CREATE_IP_CATALOG:
                if (event.isNotPostEvent()) {
                    this.clear();
                } else {
                    this.messageTree.refreshModel(true, true);
                }
                break;
            // After a reset, a relevant run is regrouped and added back to the model in one batch;
            // an id of 0 rebuilds the whole tree.
            case RUN_RESET:
                if (event.isPostEvent()) {
                    long runId = event.getFirstDataPtr();
                    if (runId != 0L) {
                        Experiment run = new Experiment(runId);
                        if (this.isRelevantRun(run)) {
                            this.messageModel.beginUpdate();
                            this.messageTree.updateGroupAssignment(run);
                            this.messageModel.addRun(run);
                            this.messageModel.endUpdate();
                        }
                    } else {
                        this.messageTree.refreshModel(false, false);
                    }
                }
                break;
            // Ignored in RUN mode. Otherwise the synthesis and implementation groups are selected,
            // run sources reset and the new primary run added, plus each of its child runs when
            // isPrFlowProject holds.
            case RUN_CURRENT:
                if (event.isPostEvent() && !this.messageModel.getMode().equals(MessageViewMode.RUN)) {
                    this.messageModel.beginUpdate();
                    this.messageTree.selectGroupByName(ProbeGroup.SYNTH_GROUP.getName());
                    this.messageTree.selectGroupByName(ProbeGroup.IMPL_GROUP.getName());
                    this.messageModel.resetRunSources();
                    Experiment newRun = this.project.getPrimaryRun();
                    this.messageModel.addRun(newRun);
                    if (this.project.isPrFlowProject()) {
                        Iterator childIterator = newRun.getChildRuns(this.project).iterator();

                        while(childIterator.hasNext()) {
                            Experiment sub = (Experiment)childIterator.next();
                            this.messageModel.addRun(sub);
                        }
                    }

                    this.messageModel.endUpdate();
                }
                break;
            case PACKAGER_MESSAGE_RESET:
            case PACKAGER_MESSAGE_UPDATE:
                if (event.isPostEvent()) {
                    PackagerStep step = PackagerStep.fromIndex(event.getFirstDataPtr());
                    // fromIndex can return null, and then no group is selected.
                    if (step != null) {
                        this.messageTree.selectGroupByName(step.getWizardTitle());
                    }
                }
                break;
            // Waits for a running background load to finish and drops the reference; if done()
            // runs after this, it finds loadTask null and applies nothing.
            case PACKAGER_UNLOAD_CORE:
                if (this.loadTask != null) {
                    this.loadTask.joinThread();
                    this.loadTask = null;
                }
                break;
            default:
                break;
        }

    }

    /**
     * In RUN mode only the model's own run counts. Otherwise a run counts when it equals the
     * primary or the secondary run, or is a child or a parent run; && binds tighter than ||, so a
     * child run that is neither primary nor secondary is still relevant.
     */
    private boolean isRelevantRun(Experiment run) {
        boolean isRelevant;
        if (this.messageModel.getMode().equals(MessageViewMode.RUN)) {
            isRelevant = this.messageModel.getRun() != null && this.messageModel.getRun().equals(run);
        } else {
            Experiment secondary = this.project.getSecondaryRun();
            Experiment primary = this.project.getPrimaryRun();
            isRelevant = primary != null && primary.equals(run) || secondary != null && secondary.equals(run) || run.isChildRun() || run.isParentRun();
        }

        return isRelevant;
    }

    private boolean isSynthGroupSelectable(Experiment run) {
        return this.messageTree.isSynthGroupSelectable(run);
    }

    /**
     * Dispatches on the numeric GUI event type. 205 reloads the tree; 158 and 159 carry a list of
     * DesignGraph objects whose groups are renamed, each list handled within one model batch.
     */
    @Override
    public void handleGuiEvent(GuiEvent event) {
        if (event.getType() == 205) {
            this.reloadView();
        } else if (event.getType() == 158) {
            // For each changed graph the group named after its primary fileset is set, and the
            // project's own graph for that fileset, if one is found, has its message handle reset.
            ArrayList<DesignGraph> changedGraphs = (ArrayList)event.getObject();
            this.messageModel.beginUpdate();
            Iterator iterator = changedGraphs.iterator();

            while(iterator.hasNext()) {
                DesignGraph graph = (DesignGraph)iterator.next();
                this.messageTree.setGroupName(graph.getPrimaryFileset().getName());
                DesignGraph designGraph = this.project.getDesigns().findByFileset(graph.getPrimaryFileset());
                if (designGraph != null) {
                    designGraph.getMessageHandle().reset();
                }
            }

            this.messageModel.endUpdate();
        } else if (event.getType() == 159 && this.messageModel.getMode() == MessageViewMode.ALL && !FeatureFlags.isDesignMessagesDisabled()) {
            ArrayList<DesignGraph> designGraphs = (ArrayList)event.getObject();
            boolean startedChange = false;
            Iterator iterator = designGraphs.iterator();

            while(iterator.hasNext()) {
                DesignGraph graph = (DesignGraph)iterator.next();
                // Graphs that are not among the project's designs are skipped. The group name is
                // the handle alias with "design_graph_" removed, so an alias design_graph_top
                // gives top; an alias that reduces to an empty name is ignored.
                if (this.project.getDesigns().contains(graph)) {
                    String name = graph.getMessageHandle().getAlias();
                    name = name.replace("design_graph_", "");
                    if (StringUtils2.isNotEmpty(name)) {
                        // The batch is opened when the first usable name is found and closed below
                        // only if it was opened, so a list without a usable graph causes no model
                        // update at all.
                        if (!startedChange) {
                            this.messageModel.beginUpdate();
                            startedChange = true;
                        }

                        this.messageTree.setGroupName(name);
                    }
                }
            }

            if (startedChange) {
                this.messageModel.endUpdate();
            }

        }
    }

    /**
     * Binds the model to a run and rebuilds the tree. The endUpdate here also closes the update
     * that clear leaves open, and the listeners are registered again.
     */
    public void setRun(Experiment run) {
        if (this.messageModel != null) {
            this.messageModel.setRun(run);
            this.messageModel.endUpdate();
            this.messageTree.refreshModel(false, false);
            this.installListeners();
        }
    }

    /**
     * Begins a model update and removes the run; this method does not end that update, setRun does
     * after a new run is set. The tree is still rebuilt right away.
     */
    public void clear() {
        if (this.messageModel != null) {
            this.messageModel.beginUpdate();
            this.messageModel.setRun((Experiment)null);
        }

        if (this.messageTree != null) {
            this.messageTree.refreshModel(false, false);
        }

    }

    /**
     * Starts at most one background load: while one runs, or before the tree exists, the request
     * is dropped together with its forceUpdate flag. The messages are copied into a new list
     * first, so the worker thread does not iterate the caller's collection.
     */
    @Override
    public void loadMessages(final Collection<Pair2<Object, MessageSourceHandle>> messages, final boolean forceUpdate) {
        if (this.messageTree != null && this.loadTask == null) {
            final ArrayList<Pair2<Object, MessageSourceHandle>> entries = new ArrayList(messages.size());
            entries.addAll(messages);
            this.loadTask = new BackgroundWorker("Messages View GetMessages") {
                // Runs off the event dispatch thread and returns only the sources that produced
                // messages.
                @Override
                public Object doInBackground() {
                    return MessageView.this.collectMessages(entries, forceUpdate);
                }

                @Override
                public void done() {
                    // A load whose reference was cleared by cleanup or by PACKAGER_UNLOAD_CORE
                    // applies nothing. Otherwise a non-empty result goes to the tree, the
                    // reference is cleared so the next load can start, and the severity counts are
                    // refreshed.
                    if (MessageView.this.loadTask != null) {
                        if (MessageView.this.messageTree != null && this.getValue() != null && ((ArrayList)this.getValue()).size() > 0) {
                            MessageView.this.messageTree.updateMessages((Collection)this.getValue());
                        }

                        MessageView.this.loadTask = null;
                        MessageView.this.modelListener.onChanged();
                        super.done();
                    }
                }
            };
            this.loadTask.start();
        }
    }

    /**
     * Fetches each source's messages at the levels the view supports, for this project. Null or
     * empty lists are skipped, so the result can have fewer entries than the input; each kept
     * entry pairs the caller's key and handle with its list.
     */
    private ArrayList<Triple<Object, MessageSourceHandle, MessageList>> collectMessages(Collection<Pair2<Object, MessageSourceHandle>> messages, boolean forceUpdate) {
        ArrayList<Triple<Object, MessageSourceHandle, MessageList>> messagesList = new ArrayList();
        Iterator iterator = messages.iterator();

        while(iterator.hasNext()) {
            Pair2<Object, MessageSourceHandle> message = (Pair2)iterator.next();
            MessageList list = message.getSecond().getMessages(MessageLevel.MSG_VIEW_SUPPORTED_TYPES, true, forceUpdate, this.project.getProjectId());
            if (list != null && list.size() > 0) {
                messagesList.add(new Triple(message.getFirst(), message.getSecond(), list));
            }
        }

        return messagesList;
    }

    public void reloadView() {
        this.messageTree.refreshModel(true, false);
    }

    @Override
    public void refresh() {
        this.messageTree.refreshTree();
    }

    /**
     * Removes the registrations made by installListeners and the shortcut registration, releases
     * the model, tree and filter bar, then waits for a running load. The fields are nulled before
     * the join, so results of a load that completes afterwards are not passed to a tree.
     */
    @Override
    public void cleanup() {
        EventBus.getInstance().unregister(this);
        this.project.removeEventListener(this);
        TclCommandManager.getInstance().removeCommandListener(this);
        if (this.messageModel != null) {
            this.messageModel.cleanup();
        }

        this.messageModel = null;
        if (this.messageTree != null) {
            this.messageTree.cleanup();
        }

        this.messageTree = null;
        if (this.filterToolbar != null) {
            this.filterToolbar.cleanup();
        }

        this.filterToolbar = null;
        ShortcutManager.getManager().unregister(this);
        if (this.loadTask != null) {
            this.loadTask.joinThread();
            this.loadTask = null;
        }

        super.cleanup();
    }

    @Override
    public boolean isEmpty() {
        return this.messageTree.isEmpty();
    }

    /**
     * The filter bar's own refresh rebuilds the tree model. Six severity checkboxes follow, each
     * registered for tooltips; the first five get no preference key and true as last argument,
     * while status gets its own key and false. The limit banner goes on the bar's leading side,
     * which createToolbar later adds to the view toolbar.
     */
    private Component createFilterToolbar() {
        this.filterToolbar = new FilterBar("msg_view_filter", this.workspace) {
            @Override
            public void refresh() {
                MessageView.this.messageTree.refreshModel(false, false);
            }
        };
        String filterText = "Error messages";
        this.errorFilter = new SeverityFilterAction(MessageSeverity.error, Icons.ERROR, PAResource2.MsgView_ERROR_MESSAGES, (String)null, true);
        this.filterToolbar.addToolTipListener(this.errorFilter);
        filterText = "Critical warnings";
        this.criticalWarningFilter = new SeverityFilterAction(MessageSeverity.critical_warning, Icons.CRITICAL_WARNING, PAResource2.MsgView_CRITICAL_WARNINGS, (String)null, true);
        this.filterToolbar.addToolTipListener(this.criticalWarningFilter);
        filterText = "Warning messages";
        this.warningFilter = new SeverityFilterAction(MessageSeverity.warning, Icons.WARNING, PAResource2.MsgView_WARNING_MESSAGES, (String)null, true);
        this.filterToolbar.addToolTipListener(this.warningFilter);
        filterText = "Advisory messages";
        this.advisoryFilter = new SeverityFilterAction(MessageSeverity.advisory, Icons.ADVISORY, PAResource2.MsgView_ADVISORY_MESSAGES, (String)null, true);
        this.filterToolbar.addToolTipListener(this.advisoryFilter);
        filterText = "Information messages";
        this.infoFilter = new SeverityFilterAction(MessageSeverity.info, Icons.INFORMATION, PAResource2.MsgView_INFORMATION_MESSAGES, (String)null, true);
        this.filterToolbar.addToolTipListener(this.infoFilter);
        filterText = "Status messages";
        this.statusFilter = new SeverityFilterAction(MessageSeverity.status, Icons.STATUS, PAResource2.MsgView_STATUS_MESSAGES, "SHOW_STATUS_MESSAGES", false);
        this.filterToolbar.addToolTipListener(this.statusFilter);
        // With the flag off, countMessages never touches the status checkbox either, so it stays
        // hidden.
        this.statusFilter.setVisible(FeatureFlags.isStatusMessagesEnabled());
        this.filterToolbar.getLeadingBar().add(this.createLimitPanel());
        return this.filterToolbar;
    }

    /**
     * Starts with the Show action. Setting the preferred size to its current value fixes the
     * banner's size, so later action changes do not alter the layout.
     */
    private JComponent createLimitPanel() {
        this.limitPanel = new ActionBannerPanel();
        this.setLimitActions(false);
        this.limitPanel.setPreferredSize(this.limitPanel.getPreferredSize());
        return this.limitPanel;
    }

    /**
     * Rebuilds the banner action when the wrap state differs from the cached one, or when the
     * banner's visibility no longer matches isLimitedShown. Example: wrapping on and all filtered
     * with a hidden banner gives isLineWrapOff false and isTruncVisible true, so the Show action
     * is built and setLimitActions makes the banner visible.
     */
    private void updateLimitPanel() {
        boolean isLineWrapOff = !this.isLineWrapSet();
        boolean isTruncVisible = this.isLimitedShown();
        if (this.lineWrapOff != isLineWrapOff || this.limitPanel.isVisible() != isTruncVisible) {
            this.lineWrapOff = isLineWrapOff;
            this.setLimitActions(isLineWrapOff);
        }

    }

    /**
     * False while the tree does not exist yet, as when the banner is first built during init.
     */
    private boolean isLimitedShown() {
        return this.messageTree != null ? this.messageTree.isAllFiltered() : false;
    }

    private boolean isLineWrapSet() {
        return this.messageTree != null ? this.messageTree.isWrapped() : false;
    }

    /**
     * Builds a single banner action. With hideLimited false, the limit dialog runs first, and an
     * idle result leaves the wrap setting as it is. The action passes hideLimited to setLineWrap.
     */
    private void setLimitActions(final boolean hideLimited) {
        ArrayList actions = new ArrayList();
        String hideTooltip = "Hiding limited messages will restore line wrapping";
        String showTooltip = "Showing limited messages will remove line wrapping to improve the display performance";
        String name = hideLimited ? "Hide Limited Messages" : "Show Limited Messages";
        this.limitPanel.setOpaque(false);
        ActionItem action = new ActionItem(name, new BannerAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                if (!hideLimited) {
                    MessageLimitDialog dialog = MessageView.this.new MessageLimitDialog(MessageView.this, MessageView.this.messageTree.getTotalCount(), MessageView.this.messageTree.getFilteredCount());
                    dialog.showCentered();
                    if (dialog.isIdle()) {
                        return;
                    }
                }

                MessageView.this.setLineWrap(hideLimited);
            }
        }, hideLimited ? PAResource2.MsgView_HIDING_LIMITED_MESSAGES_WILL_RESTORE : PAResource2.MsgView_SHOWING_LIMITED_MESSAGES_WILL_REMOVE);
        actions.add(action);
        this.limitPanel.setActions(actions);
        this.limitPanel.repaint();
        // Skipped while init builds the banner before the tree exists; updateLimitPanel sets
        // visibility later through setLimitActions.
        if (this.messageTree != null) {
            this.limitPanel.setVisible(this.messageTree.isAllFiltered());
        }

    }

    private String getProjectId() {
        return this.project.getProjectId();
    }

    /**
     * Buttons are added in vertical orientation, switched to horizontal before the filter bar and
     * grouping popup are added. The filter and suppression buttons need isVivadoLab to be false,
     * and the suppression button, the clear button and the grouping popup appear only in ALL mode.
     */
    private ToolBarPanel createToolbar() {
        this.viewHelper = new ToolBarPanel(ViewType2.MESSAGES, this.getHost());
        this.viewHelper.setOrientation(SwingConstants.VERTICAL);
        final JideButton searchButton = SearchPanel.createSearchAction(this.viewHelper, this, "_message_view");
        // Tells the banner whether search is open. Opening search while lines are wrapped and
        // limited messages exist asks through the limit dialog whether to turn wrapping off; an
        // idle result keeps wrapping, any other result disables it.
        searchButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (searchButton.isSelected()) {
                    MessageView.this.limitPanel.onSearchShown();
                } else {
                    MessageView.this.limitPanel.onSearchHidden();
                }

                if (searchButton.isSelected() && MessageView.this.isLineWrapSet() && MessageView.this.isLimitedShown()) {
                    MessageLimitDialog dialog = MessageView.this.new MessageLimitDialog(MessageView.this, MessageView.this.messageTree.getTotalCount(), MessageView.this.messageTree.getFilteredCount());
                    dialog.showCentered();
                    if (dialog.isIdle()) {
                        return;
                    }

                    MessageView.this.setLineWrap(false);
                }

            }
        });
        SearchPanel.bindSearchButton(searchButton, this.getController());
        // One action instance serves both buttons and tells them apart by action command.
        ExpandCollapseAction expand = new ExpandCollapseAction();
        this.viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource2.MsgView_COLLAPSE_ALL, this, expand, "_message_view");
        this.viewHelper.addNamedButton("expand_all", "Expand All", PAResource2.MsgView_EXPAND_ALL, this, expand, "_message_view");
        String tt = "Manage Message Suppression";
        if (!AppEnvironment.isVivadoLab()) {
            this.filterButton = this.viewHelper.addAbstractAction(new FilterAction(), PAResource2.MsgView_FILTER_MESSAGES);
            if (this.messageModel.getMode().equals(MessageViewMode.ALL)) {
                this.viewHelper.addActionButtonWithIcon("manage_suppression", "Manage Message Suppression", Icons.ALL_MESSAGES, PAResource2.MsgView_MANAGE_MESSAGE_SUPPRESSION, this, new ManageSuppressionAction(), "_manage_suppression", 0);
            }
        }

        if (this.messageModel.getMode().equals(MessageViewMode.ALL)) {
            tt = "Clear messages resulting from user executed Tcl commands";
            this.clearButton = this.viewHelper.addLargeAction(new CleanUserMessagesAction(), PAResource2.MsgView_CLEAR_MESSAGES_RESULTING_FROM_USER_EXECUTED);
        }

        this.viewHelper.setOrientation(SwingConstants.HORIZONTAL);
        this.viewHelper.addBar(this.filterToolbar.getLeadingBar());
        // The checkboxes start from the tree's current grouping and wrap state.
        if (this.messageModel.getMode().equals(MessageViewMode.ALL)) {
            ArrayList<JComponent> components = new ArrayList();
            if (!this.messageModel.getMode().equals(MessageViewMode.HANDLE_LIST)) {
                GroupingAction file = new GroupingAction(MessageGrouping.groupFiles);
                CheckBox checkBox = new CheckBox(file,  PAResource2.MsgView_GROUP_MESSAGES_BY_FILE);
                checkBox.setSelected(this.messageTree.hasGroupFilter());
                components.add(checkBox);
            }

            GroupingAction ids = new GroupingAction(MessageGrouping.groupMessages);
            CheckBox idsCheck = new CheckBox(ids, PAResource2.MsgView_GROUP_MESSAGES_BY_ID);
            idsCheck.setSelected(this.messageTree.hasSeverityFilter());
            components.add(idsCheck);
            // The wrap checkbox reuses the action of the tree's wrap menu item, so both controls
            // run the same action.
            ResourceCheckBoxMenuItem wrapItem = this.messageTree.createWrapItem();
            final CheckBox wrapBox = new CheckBox(wrapItem.getAction(), wrapItem.getResource());
            wrapBox.setSelected(wrapItem.isSelected());
            components.add(wrapBox);
            this.viewHelper.addPopupButtonWithListener(components, new PopupMenuListener() {
                @Override
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    // Wrapping can change through the banner or through search, so the checkbox is
                    // synced each time the popup opens.
                    wrapBox.setSelected(MessageView.this.messageTree.isWrapped());
                }

                @Override
                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                @Override
                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
        }

        return this.viewHelper;
    }

    /**
     * The clear button is enabled only while the tree's group is visible, and the limit banner is
     * brought up to date.
     */
    @Override
    public void refreshHelper() {
        super.refreshHelper();
        if (this.clearButton != null) {
            this.clearButton.setEnabled(this.messageTree.isGroupVisible());
        }

        this.updateLimitPanel();
    }

    /**
     * Creates the tree on first call, passing it the model and the count listener; later calls
     * return the same tree until cleanup clears it.
     */
    private MessageTreePanel getController() {
        if (this.messageTree == null) {
            this.messageTree = new MessageTreePanel(this, this.workspace, this.messageModel, this.modelListener);
        }

        return this.messageTree;
    }

    public ProjectManager getProject() {
        return this.project;
    }

    /**
     * Expands the tree down to the given severity; no filter checkbox is changed.
     */
    public void setGroupFilter(MessageSeverity severity) {
        this.messageTree.expandToSeverity(severity);
    }

    public void expandAll() {
        // expands every node except the message leaves
        this.getController().getTree().expandAllWith(new NodeFilter() {
            @Override
            public boolean accept(DefaultMutableTreeNode node) {
                return !(node instanceof MessageNode);
            }
        });
    }

    /**
     * Selects the named message in the tree.
     */
    public void setFilterName(String filterName) {
        this.messageTree.selectMessageByName(filterName);
    }

    /**
     * Reveals the named message within the given flow.
     */
    public void setFilter(String filterName, String flowName) {
        this.messageTree.revealMessage(filterName, flowName);
    }

    /**
     * Expands the tree to the given message.
     */
    public void setSource(String source) {
        this.messageTree.expandToMessage(source);
    }

    /**
     * True when the tree contains the named message.
     */
    public boolean hasFilter(String filter) {
        return this.messageTree.containsMessage(filter);
    }

    /**
     * Only the end of adjusting matters: FilterStateListener ignores changes while adjusting, so
     * the counts are refreshed once here when the counter drops back to zero.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("MsgViewAdjusting".equals(evt.getPropertyName()) && !this.isAdjusting()) {
            this.modelListener.onChanged();
        }

    }

    private class ExpandCollapseAction extends AbstractAction {
        private ExpandCollapseAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // Any command other than "expand_all" collapses the tree.
            if ("expand_all".equals(e.getActionCommand())) {
                MessageView.this.expandAll();
            } else {
                MessageView.this.getController().getTree().collapseAll();
            }

        }
    }

    /**
     * Each argument is the wanted value for one filter. The |= form still evaluates every
     * applyFilter call after one reports a change, and the bar is refreshed once at the end if any
     * changed. The status filter is left alone when its feature flag is off.
     */
    public void applySeverityFilters(boolean isError, boolean isCriticalError, boolean isWarning, boolean isAdvisory, boolean isInfo, boolean isStatus) {
        boolean updateTable = this.applyFilter(this.errorFilter, isError);
        updateTable |= this.applyFilter(this.criticalWarningFilter, isCriticalError);
        updateTable |= this.applyFilter(this.warningFilter, isWarning);
        updateTable |= this.applyFilter(this.advisoryFilter, isAdvisory);
        updateTable |= this.applyFilter(this.infoFilter, isInfo);
        if (FeatureFlags.isStatusMessagesEnabled()) {
            updateTable |= this.applyFilter(this.statusFilter, isStatus);
        }

        if (updateTable) {
            this.filterToolbar.refresh();
        }

    }

    /**
     * A filter is changed only when isHiddenOrUnchecked differs from the requested value;
     * setSelected and then applySelection pass the new value to the tree for that severity.
     * Returns whether anything changed.
     */
    private boolean applyFilter(SeverityFilterAction filter, boolean isSelected) {
        boolean filterChanged = filter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            filter.setSelected(isSelected);
            filter.applySelection();
        }

        return filterChanged;
    }

    /**
     * Unlike applyFilter, it goes through doClick instead of setSelected and applySelection, and
     * only when the filter's state differs from the requested one; the setters below follow the
     * same pattern.
     */
    public void setInfoSelected(boolean isSelected) {
        boolean filterChanged = this.infoFilter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            this.infoFilter.doClick();
        }

    }

    /**
     * The status filter is left alone entirely when the status feature flag is off.
     */
    public void setStatusSelected(boolean isSelected) {
        if (FeatureFlags.isStatusMessagesEnabled()) {
            boolean filterChanged = this.statusFilter.isHiddenOrUnchecked() != isSelected;
            if (filterChanged) {
                this.statusFilter.doClick();
            }

        }
    }

    public void setWarningSelected(boolean isSelected) {
        boolean filterChanged = this.warningFilter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            this.warningFilter.doClick();
        }

    }

    public void setAdvisorySelected(boolean isSelected) {
        boolean filterChanged = this.advisoryFilter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            this.advisoryFilter.doClick();
        }

    }

    public void setCriticalSelected(boolean isSelected) {
        boolean filterChanged = this.criticalWarningFilter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            this.criticalWarningFilter.doClick();
        }

    }

    public void setErrorSelected(boolean isSelected) {
        boolean filterChanged = this.errorFilter.isHiddenOrUnchecked() != isSelected;
        if (filterChanged) {
            this.errorFilter.doClick();
        }

    }

    /**
     * Has no effect after cleanup, once the tree is gone.
     */
    private void clearUserMessages() {
        if (this.messageTree != null) {
            this.messageTree.discardUserMessages();
        }

    }

    /**
     * Updates the banner afterwards, so its action switches between Show and Hide Limited
     * Messages.
     */
    public void setLineWrap(boolean isWrap) {
        if (this.messageTree != null) {
            this.messageTree.setWrapLines(isWrap);
            this.updateLimitPanel();
        }

    }

    /**
     * Toggles grouping of the tree by file or by message ID, depending on the MessageGrouping
     * given; the keys set are the Swing Action property names for command, name and descriptions.
     */
    private class GroupingAction extends AbstractAction {
        private MessageGrouping group;

        public GroupingAction(MessageGrouping group) {
            this.group = group;
            if (this.group == MessageGrouping.groupFiles) {
                this.putValue("ActionCommandKey", "groupFileMessages");
                this.putValue("Name", "Group by File");
                this.putValue("ShortDescription", "Group by File");
                String tooltip = "Group messages by file";
                this.putValue("LongDescription", Descriptions.describe(PAResource2.MsgView_GROUP_MESSAGES_BY_FILE));
            } else {
                this.putValue("ActionCommandKey", "groupDuplicateMessages");
                this.putValue("Name", "Group by ID");
                this.putValue("ShortDescription", "Group by ID");
                String tooltip = "Group messages by ID";
                this.putValue("LongDescription", Descriptions.describe(PAResource2.MsgView_GROUP_MESSAGES_BY_ID));
            }

        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The new state comes from the button that fired; a source that is not a button turns
            // the grouping off.
            Object item = e.getSource();
            boolean visible = false;
            if (item instanceof AbstractButton) {
                AbstractButton button = (AbstractButton)item;
                visible = button.isSelected();
            }

            MessageView.this.getController().setGroupVisible(this.group, visible);
            MessageView.this.getController().refreshModel(false, false);
        }
    }

    private class FilterAction extends AbstractAction {
        private FilterAction() {
            this.putValue("ActionCommandKey", "filterMessages");
            this.putValue("ShortDescription", "Filter Messages");
            String tooltip = "Filter message by suppression or severity";
            this.putValue("LongDescription", Descriptions.describe(PAResource2.MsgView_FILTER_MESSAGE_BY_SUPPRESSION_OR_SEVERITY));
            this.putValue("SwingLargeIconKey", Icons.FILTER.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MessageView.this.showFilterMenu();
        }
    }

    /**
     * Opens a popup five pixels up and left of the mouse pointer with two radio groups. Each
     * option sets both show flags on the model for its choice and rebuilds the tree; the model's
     * current flags are passed to the buttons, with each Show both given the conjunction of its
     * pair.
     */
    public void showFilterMenu() {
        ToolBarPanel toolbar = this.viewHelper;
        Point point = MouseInfo.getPointerInfo().getLocation();
        point.x -= 5;
        point.y -= 5;
        JXPanel panel = new JXPanel(new BorderLayout(0, 0));
        Popup2 popup = new Popup2(new Popup2.TitledContent() {
            @Override
            public Component getComponent() {
                return panel;
            }

            @Override
            public String getTitle() {
                return "Filter Messages";
            }
        }, toolbar);
        FormPanel filterPanel = new FormPanel();
        // y is shared by both panels, so the suppression buttons take rows 0 to 2 and the severity
        // buttons rows 3 to 5.
        int y = 0;
        FormPanel suppressionPanel = ComponentUtils.createDefaultLabel("Suppression");
        filterPanel.addComponentRow(0, 0, suppressionPanel, true);
        ButtonGroup suppressionGroup = new ButtonGroup();
        boolean hasSuppressedMessages = this.messageModel.isShowSuppressed();
        boolean hasUnsuppressedMessages = this.messageModel.isShowUnsuppressed();
        boolean canShowBoth = hasSuppressedMessages && hasUnsuppressedMessages;
        String suppressedTooltip = "Show only suppressed messages";
        suppressionPanel.addRadioButton(0, y++, "Show suppressed", PAResource2.MsgView_SHOW_ONLY_SUPPRESSED_MESSAGES, suppressionGroup, true, hasSuppressedMessages, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowSuppressed(true);
                MessageView.this.messageModel.setShowUnsuppressed(false);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        String unsuppressedTooltip = "Show only unsuppressed messages";
        suppressionPanel.addRadioButton(0, y++, "Show unsuppressed", PAResource2.MsgView_SHOW_ONLY_UNSUPPRESSED_MESSAGES, suppressionGroup, true, hasUnsuppressedMessages, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowSuppressed(false);
                MessageView.this.messageModel.setShowUnsuppressed(true);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        String bothTooltip = "Show suppressed and unsuppressed messages";
        suppressionPanel.addRadioButton(0, y++, "Show both", PAResource2.MsgView_SHOW_SUPPRESSED_AND_UNSUPPRESSED_MESSAGES, suppressionGroup, true, canShowBoth, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowSuppressed(true);
                MessageView.this.messageModel.setShowUnsuppressed(true);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        FormPanel severityPanel = ComponentUtils.createDefaultLabel("Severity");
        filterPanel.addComponentRow(0, 1, severityPanel, true);
        ButtonGroup severityGroup = new ButtonGroup();
        boolean hasModifiedMessages = this.messageModel.isShowModified();
        boolean hasUnmodifiedMessages = this.messageModel.isShowUnmodified();
        boolean canShowBothMods = hasModifiedMessages && hasUnmodifiedMessages;
        severityPanel.addRadioButton(0, y++, "Show modified", PAResource2.MsgView_SHOW_MODIFIED, severityGroup, true, hasModifiedMessages, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowModified(true);
                MessageView.this.messageModel.setShowUnmodified(false);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        severityPanel.addRadioButton(0, y++, "Show unmodified", PAResource2.MsgView_SHOW_UNMODIFIED, severityGroup, true, hasUnmodifiedMessages, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowModified(false);
                MessageView.this.messageModel.setShowUnmodified(true);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        String bothModsTooltip = "Show modified and unmodified severity messages";
        severityPanel.addRadioButton(0, y++, "Show both", PAResource2.MsgView_SHOW_MODIFIED_AND_UNMODIFIED_SEVERITY, severityGroup, true, canShowBothMods, true).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MessageView.this.messageModel.setShowModified(true);
                MessageView.this.messageModel.setShowUnmodified(true);
                MessageView.this.messageTree.refreshModel(true, false);
            }
        });
        panel.add(filterPanel, "Center");
        panel.setBackgroundPainter(ThemeColors.getBackgroundPainter());
        popup.showClamped(point.x, point.y);
    }

    private class ManageSuppressionAction extends AbstractAction {
        private ManageSuppressionAction() {
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MessageView.this.messageTree.openSuppressionManager();
        }
    }

    private class CleanUserMessagesAction extends AbstractAction {
        public CleanUserMessagesAction() {
            this.putValue("ActionCommandKey", "cleanUpMessages");
            this.putValue("ShortDescription", "Discard User Created Messages");
            String tooltip = "Clear messages resulting from user executed Tcl commands";
            this.putValue("LongDescription", Descriptions.describe(PAResource2.MsgView_CLEAR_MESSAGES_RESULTING_FROM_USER_EXECUTED_TCL));
            this.putValue("SwingLargeIconKey", Icons.TRASH.getIcon());
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            MessageView.this.clearUserMessages();
        }
    }

    /**
     * Checkbox for one severity. Toggling rebuilds the tree and re-expands it; show-only keeps
     * this severity alone through applySeverityFilters.
     */
    private class SeverityFilterAction extends FilterCheckBoxPanel {
        private MessageSeverity group;

        public SeverityFilterAction(MessageSeverity group, Icons icon, Resource2 resource, String key, boolean hidden) {
            super(icon, resource, key, hidden);
            this.group = group;
        }

        @Override
        protected void onToggled() {
            MessageView.this.messageTree.refreshModel(false, false);
            MessageView.this.expandAll();
        }

        @Override
        protected boolean canShowOnly() {
            return true;
        }

        @Override
        protected void showOnly() {
            // Exactly one flag is true, the one matching this filter's severity, so the warning
            // filter passes false, false, true, false, false, false.
            boolean isError = this.group.equals(MessageSeverity.error);
            boolean isCriticalWarning = this.group.equals(MessageSeverity.critical_warning);
            boolean isWarning = this.group.equals(MessageSeverity.warning);
            boolean isAdvisory = this.group.equals(MessageSeverity.advisory);
            boolean isInfo = this.group.equals(MessageSeverity.info);
            boolean isStatus = this.group.equals(MessageSeverity.status);
            MessageView.this.applySeverityFilters(isError, isCriticalWarning, isWarning, isAdvisory, isInfo, isStatus);
            MessageView.this.expandAll();
        }

        @Override
        public void applySelection() {
            // After the base update, the tree gets this severity's visibility from
            // isHiddenOrUnchecked.
            super.applySelection();
            MessageView.this.messageTree.setSeverityVisible(this.group, this.isHiddenOrUnchecked());
        }

        public MessageSeverity getGroup() {
            return this.group;
        }
    }

    /**
     * Recounts messages per severity when called outside adjusting and updates the checkboxes, the
     * filter bar and the overlay from the totals.
     */
    private class FilterStateListener implements MessageCounter.CountListener {
        private FilterStateListener() {
        }

        @Override
        public void onChanged() {
            // Each count also hides a zero-count checkbox and relabels it. With all counts zero
            // the bar's setAllVisible gets true and the overlay shows a freshly built empty panel;
            // otherwise the overlay is hidden. Example: 0 errors and 3 warnings hide the error
            // checkbox, label the warning one with formatLabel(warning, 3) and hide the overlay.
            if (!MessageView.this.isAdjusting()) {
                int errors = this.countMessages(MessageView.this.errorFilter);
                int criticalwarnings = this.countMessages(MessageView.this.criticalWarningFilter);
                int warnings = this.countMessages(MessageView.this.warningFilter);
                int advisories = this.countMessages(MessageView.this.advisoryFilter);
                int info = this.countMessages(MessageView.this.infoFilter);
                // With the status flag off its count is taken as 0 and its checkbox is left
                // untouched.
                int status = FeatureFlags.isStatusMessagesEnabled() ? this.countMessages(MessageView.this.statusFilter) : 0;
                boolean allEmpty = errors + criticalwarnings + warnings + advisories + info + status == 0;
                MessageView.this.filterToolbar.setAllVisible(allEmpty);
                if (MessageView.this.overlay != null) {
                    if (allEmpty) {
                        MessageView.this.overlay.showComponent(MessageView.this.createEmptyPanel());
                    }

                    MessageView.this.overlay.setOverlayVisible(allEmpty);
                }
            }

        }

        /**
         * Returns 0 without touching the checkbox once the tree is gone.
         */
        private int countMessages(SeverityFilterAction action) {
            if (MessageView.this.messageTree == null) {
                return 0;
            } else {
                MessageSeverity group = action.getGroup();
                int count = MessageView.this.messageTree.countBySeverity(group);
                action.setVisible(count > 0);
                action.setText(MessageSeverity.formatLabel(group, count));
                return count;
            }
        }
    }

    /**
     * nodeCount fills in the limit figure and msgCount the number of IDs; msgCount 1 selects
     * "this", 2 or more selects "these".
     */
    private String buildLimitMessage(int nodeCount, int msgCount) {
        return "The message display limit of " + nodeCount + " has been reached for " + msgCount + " message IDs. Additional messages with " + (msgCount > 1 ? "these" : "this") + " IDs are not displayed. To display and search all messages you must disable line wrapping.\n\nWould you like to disable line wrapping?";
    }

    /**
     * Asks whether to disable line wrapping when the display limit hides messages. Callers treat
     * isIdle() as leaving wrapping alone and any other result as turning it off. With merge
     * settings on, the base also gets a close option, which becomes a button that opens the
     * display settings.
     */
    private class MessageLimitDialog extends PreferenceConfirmDialog {
        private String limitMessage;

        private MessageLimitDialog(MessageView msgView, int nodeCount, int msgCount) {
            super(msgView, 1, MessageView.this.buildLimitMessage(nodeCount, msgCount), "DISABLE_MSG_LIMIT_INFO_DIALOG", "Message Display Limit", false, AppEnvironment.isMergeSettings() ? OptionType.YES_NO_CLOSE_OPTION : OptionType.YES_NO_OPTION, PAResource2.MsgView_MESSAGE_DISPLAY_LIMIT);
            this.limitMessage = "The message display limit has been reached. Additional messages are not displayed. To display and search all messages you must disable line wrapping.\n\nWould you like to disable line wrapping?";
            String title = "Message Display Limit";
            // Only when the close option exists: it is relabelled, laid out as the only extra
            // button, and opens the settings dialog.
            if (AppEnvironment.isMergeSettings() && this.closeButton != null) {
                this.closeButton.setText("Open Message Display Settings");
                this.layoutButtons(new ArrayList(Arrays.asList(new ResourceJButton[]{this.getCloseButton()})));
                this.closeButton.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        VivadoSettingsCommand command;
                        // The settings command must exist and be available. In batch or GUI mode a
                        // non-modal settings dialog is shown; otherwise the command is executed.
                        if (AppEnvironment.isMergeSettings() && (command = (VivadoSettingsCommand)MessageView.this.workspace.getCommand(StandardCommand.SETTINGS)) != null && command.isAvailable()) {
                            if (AppEnvironment.isBatchOrGui()) {
                                SettingsDialog dialog = command.getSettingsDialog(true);
                                dialog.setModal(false);
                                dialog.showCentered();
                            } else {
                                command.execute();
                            }

                            // The dialog is fetched again, and only if it exists and is visible is
                            // the Display page selected; focusing the limit field is queued with
                            // invokeLater, so it runs after the page switch.
                            SettingsDialog dialog = command.getSettingsDialog(false);
                            if (dialog != null && dialog.isVisible()) {
                                DisplaySettingsPage page = (DisplaySettingsPage)dialog.findPageByKey("Display");
                                dialog.selectPage(page);
                                SwingUtilities.invokeLater(() -> {
                                    page.focusMessageLimit();
                                });
                            }
                        }

                    }
                });
            }

        }
    }
}
