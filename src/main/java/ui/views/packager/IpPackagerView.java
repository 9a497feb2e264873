/*
 * Hosts the IP packager for one component: a split pane that holds the step list and a card panel
 * of step views, plus a button that brings back a hidden list. Choosing a step reaches
 * valueChanged, which shows that card. Tcl events about packager objects and messages restart two
 * debounce timers, whose actions report message counts or fire a GUI event. A file watcher over
 * the IP's source folders reloads the Review step when watched files change, and it is re-armed
 * after ipx::save_core finishes. On close, detach offers to re-package or save, then closes and
 * releases the component.
 */
package ui.views.packager;

import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;

import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.common.filter.StringList;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.ColorRole;
import ui.data.coregen.Component2;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.Repository;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.packager.ipdialog.PackagerSelectionTypes;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.MessageCounts;
import ui.dlg.busycursor.ipdialog.PackagerSelection;
import ui.dlg.ipwizard.WizardContext;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.check.watch.FileWatcher;
import ui.utils.check.watch.events.FileWatchListener;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.ActionButtonBar;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.timer.ActionTimer;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewItem;
import ui.views.ViewType2;
import ui.views.packager2.IpGuiContentPanel;
import ui.views.packager2.PackageIpView;
import ui.views.packager2.PackagerStepPanel;

/**
 * Registered for Tcl commands, bus events and project GUI events during construction; cleanup
 * removes all three.
 */
public class IpPackagerView extends DockableView implements ListSelectionListener, TclCommandManager.TclCommandListener, GuiEventListener,
    TclEventListener {
  /**
   * Quiet period after the last packager object event before ComponentChangeAction runs; each new
   * event inside this window restarts the wait.
   */
  private final static int COMPONENT_DELAY_MS = 2000;

  /**
   * Captured once at construction, so it stays usable after detach or releaseIp sets currentIp to
   * null.
   */
  private final String ipName;

  private Component2 currentIp;

  private StepsCardPanel stepsPanel;

  private StepSplitPane splitPane;

  private IpPackagerStepsPane stepsList;

  private CommandHandler saveCommand;

  private final Timer componentChangeTimer;
  private final Timer messageUpdateTimer;

  private FileWatcher fileWatcher;
  /**
   * Query-map paths, absolute or relative to the IP root, that currently have a watch; used to add
   * and remove watches incrementally.
   */
  private HashSet<String> watchedPaths = new HashSet<String>();

  protected ActionButtonBar showStepsButton;

  public IpPackagerView(ProjectDesignWindow window, Component2 ip) {
    super(ViewType2.IP_PACKAGER_VIEW, window, String.format("%s - %s", ViewType2.IP_PACKAGER_VIEW.getName(), ip.getName()));

    currentIp = ip;
    ipName = ip.getIdentifier();

    initLayout();

    window.getProject().addGuiEventListener(this);
    // Deferred to the event thread, so GUI event 288 carrying the IP goes out only after
    // construction has finished.
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        if (getCurrentIp() != null) {
          getViewContext().getProject().fireGuiEvent(new GuiEvent(288, IpPackagerView.this,
                                                    getCurrentIp()));
        }
      }

    });

    componentChangeTimer = new ActionTimer(COMPONENT_DELAY_MS, new ComponentChangeAction(), false, false,
        ComponentUtils.getComponentPath(this, true) + " Component Change Timer");
    messageUpdateTimer = new ActionTimer(1000, new MessageUpdateAction(), false, false, ComponentUtils.getComponentPath(this, true)
        + " Message Update Timer");

    // report busy while a component change is waiting to be reviewed
    AppEnvironment.addBusyPredicate(new Predicate() {

      @Override
      public boolean test(Object object) {
        // Busy only while a change check is queued and getReviewableIp would actually run it, so a
        // running timer for an unloaded or missing IP does not count as busy.
        return componentChangeTimer.isRunning() && getReviewableIp() != null;
      }
    });

    // Both timers must exist before this call, because the handlers registered here start them.
    registerListeners();

    // Builds the initial watch list; the watcher is started only if it could be created.
    refreshWatchedFiles();

    if (fileWatcher != null) {
      fileWatcher.start();
    }
  }

  public void refreshWatchedFiles() {
    // Watch callbacks are ignored while the list is rebuilt; watchEnabled is set back to true at
    // the end.
    suspendFileWatch();

    // Maps each folder path to the file extensions to watch in it.
    HashMap<String, StringList> queryMap = ListHelper.getFileQueryMap(currentIp);
    if (fileWatcher == null) {
      try {
        // Only the first call creates the watcher; if construction throws IOException, fileWatcher
        // stays null and addWatch is skipped below.
        fileWatcher = new FileWatcher() {};
      } catch (IOException e) {
      }
    } else {

      // remove all paths that are no longer in the queryMap
      Set<String> toRemove = new HashSet<String>();
      for (String path : watchedPaths) {
        if (queryMap.containsKey(path)) {
          continue;
        } else {
          File f = null;
          if (FileUtils3.isAbsolute(path)) {
            f = new File(path);
          } else {
            // Resolved the same way as in the add loop, so removeWatch receives the same absolute
            // path that addWatch was given.
            f = new File(currentIp.getRootDir(), path);
          }
          toRemove.add(path);

          try {
            fileWatcher.removeWatch(f.getAbsolutePath());
          } catch (IllegalArgumentException e) {
          }
        }
      }
      // Removed after the loop so that watchedPaths is not modified while it is being iterated.
      watchedPaths.removeAll(toRemove);
    }

    for (String path : queryMap.keySet()) {
      if (watchedPaths.contains(path)) {
        continue;
      }

      try {
        File f = null;
        if (FileUtils3.isAbsolute(path)) {
          f = new File(path);
        } else {
          f = new File(currentIp.getRootDir(), path);
        }
        // A folder missing on disk is skipped without being recorded, so a later refresh retries
        // it once it exists.
        if (f == null || !f.exists()) {
          continue;
        }

        // Turns the extension list into glob patterns; for example, [v, sv] becomes [*.v, *.sv].
        String[] extensions = new String[queryMap.get(path).size()];
        int count = 0;
        for (String ext : queryMap.get(path).getItems()) {
          extensions[count++] = "*." + ext;
        }

        FileWatchListener listener = new FileWatchListener() {

          @Override
          public void onFileAdded(String filePath) {}

          @Override
          public void onFileChanged(String filePath) {
            // refresh the review step when a watched file changes
            if (!watchEnabled) {
              return;
            }
            // refreshReviewStep suspends watching, so further changes are ignored until
            // refreshWatchedFiles or a finished ipx::save_core turns it back on.
            refreshReviewStep();
          }

          @Override
          public void onFileRemoved(String filePath) {}
        };

        if (fileWatcher != null && f != null) {
          fileWatcher.addWatch(listener, f.getAbsolutePath(), extensions);
        }
      } catch (IOException e) {
        continue;
      }

      // Reached only when no IOException was thrown, so a watch that failed is tried again on the
      // next refresh.
      watchedPaths.add(path);
    }

    watchEnabled = true;
  }

  /**
   * Checks every open window; while this returns true, getReviewableIp yields null and the change
   * check is skipped.
   */
  public static boolean isAnyDialogVisible() {
    // true while a packager wizard dialog is showing
    Window[] windows = Window.getWindows();
    for (Window window : windows) {
      if (window instanceof WizardContext && window.isVisible()) {
        return true;
      }
    }
    return false;
  }

  public void suspendFileWatch() {
    if (fileWatcher != null) {
      // Only clears the flag: registered watches stay in place and their callbacks return early.
      // With no watcher the flag is left unchanged.
      watchEnabled = false;
    }
  }

  public void refreshReviewStep() {
    suspendFileWatch();

    // Returns null when no Review card exists, in which case the pending flag is left unchanged.
    PackageIpView reviewView = (PackageIpView) stepsPanel.findStep(PackagerStep.REVIEW.getName());

    if (reviewView != null) {
      reviewView.reload();

      // Cleared again in onCommandFinished once ipx::save_core completes.
      reviewRefreshPending = true;
    }

  }

  public boolean isReviewRefreshPending() {
    return reviewRefreshPending;
  }

  public boolean setReviewRefreshPending(boolean b) {
    reviewRefreshPending = b;
    return b;
  }

  private boolean reviewRefreshPending = false;

  /**
   * Read by every watch callback created in refreshWatchedFiles.
   */
  public boolean watchEnabled = true;

  @Override
  public void refreshHelper() {
    // Idle means no application task is running and the IP, if any, is not busy; otherwise the
    // list and the cards are both disabled.
    boolean idle = !AppEnvironment.isTaskRunning();

    idle = idle && (currentIp == null || !currentIp.isBusy());

    stepsList.setEnabled(idle);
    stepsPanel.setEnabled(idle);

    // Only the Layout card receives the idle flag, and only while it is the selected step.
    if (getCurrentStep() == PackagerStep.LAYOUT) {
      IpGuiContentPanel layoutView = (IpGuiContentPanel) stepsPanel.findStep(PackagerStep.LAYOUT.getName());

      if (layoutView != null) {
        layoutView.setTaskIdle(idle);
      }
    }
    super.refreshHelper();
  }

  private void registerListeners() {
    EventBus bus = EventBus.getInstance();

    TclCommandManager.getInstance().addCommandListener(this);
    bus.addListener(EventType.PACKAGER_OBJECT_ADD, null, this);
    bus.addListener(EventType.PACKAGER_OBJECT_CHANGE, null, this);
    bus.addListener(EventType.PACKAGER_OBJECT_DELETE, null, this);
    bus.addListener(EventType.PACKAGER_COMPONENT_RESET, null, this);
    bus.addListener(EventType.PACKAGER_MESSAGE_UPDATE, null, this);
    bus.addListener(EventType.PACKAGER_MESSAGE_RESET, null, this);

    // onOpen installs this handler as the delegate of the standard Save File command, so that
    // command saves this IP.
    saveCommand = new CommandHandler(getViewContext()) {

      @Override
      protected boolean isAvailable() {
        // Available only for a loaded, writable IP.
        return IpPackagerView.this.canSaveIp();
      }

      @Override
      public boolean isVisibleDefault() {
        return true;
      }

      @Override
      protected void run() {
        MiscCommands.updateChecksums(getCurrentIp());
        PackagerActions.saveComponent(getCurrentIp());
      }

      @Override
      public String getHandlerName() {
        return "IPPackagerViewSave";
      }

    };
  }

  @Override
  public void onCommandStarted(String cmd) {
  }

  @Override
  public void onCommandFinished(String cmd) {
    // Any finished command whose text contains ipx::save_core counts. The work is posted to the
    // event thread, where the Swing components below are touched.
    if (StringUtils2.isNotEmpty(cmd) && cmd.contains("ipx::save_core")) {
      SwingUtilities.invokeLater(new Runnable() {

        public void run() {
          watchEnabled = true;
          setReviewRefreshPending(false);
          // Re-arms watching and brings the watch list in line with the component's current file
          // query map.
          refreshWatchedFiles();

          // reload the review step once the core has been saved
          PackageIpView view = (PackageIpView) stepsPanel.findStep(PackagerStep.REVIEW.getName());
          if (view != null) {
            view.reload();
          }

        }

      });
    }
  }

  @Override
  public void onSourcingStarted() {}

  private void initLayout() {
    removeAll();

    splitPane = new StepSplitPane();
    splitPane.setShowGripper(true);

    // The steps pane registers this view as its list selection listener in its own constructor.
    stepsList = new IpPackagerStepsPane(this);
    splitPane.addPane(stepsList);

    // This local shadows the field: it is the wrapper holding the scroll pane and the show-steps
    // button, while createStepsPanel stores the card panel itself in the stepsPanel field.
    JPanel stepsPanel = createStepsPanel();
    splitPane.addPane(stepsPanel);

    JPanel panel = new JPanel(new MigLayout("fill,ins 0"));
    panel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 0, 0, 0));
    panel.add(splitPane, "grow");
    add(panel);

    // Must run after createStepsPanel, because the selection reaches valueChanged, which calls
    // stepsPanel.showStep and needs the card panel to exist.
    stepsList.selectStep(PackagerStep.IDENTIFICATION.getName());
  }

  public void showStepsButtonOnly() {
    // Hides the list and reveals the button whose action shows the list again and refits the
    // divider.
    stepsList.setVisible(false);
    showStepsButton.setVisible(true);
  }

  @Override
  public void onOpen() {
    Component2 currentComponent = ColorRole.findOpenComponent(getViewContext().getProject().getIpCatalog());
    if (currentComponent != null && StringUtils2.isNotEmpty(currentComponent.getIdentifier())) {
      // Activates this view's component, inside a change batch, only when a different component is
      // open in the catalog and the GUI is not busy.
      if (!currentComponent.getIdentifier().equals(ipName) && !AppEnvironment.isGuiBusy()) {
        ChangeBatch.begin();
        PackagerActions.activateComponent(ipName);
        ChangeBatch.end();
      }
    }

    CommandHandler saveIpCommand = getViewContext().findCommand(StandardCommand.SAVE_FILE);
    if (saveIpCommand != null) {
      // Routes the global Save File command to this view's handler; onRefresh removes the delegate
      // again.
      saveIpCommand.setDelegate(saveCommand);
    }

    AppEnvironment.notifyModeChange();
  }

  @Override
  public void onSave() {
    splitPane.adjustDivider(stepsList);
  }

  @Override
  public void onRefresh() {
    CommandHandler saveIpCommand = getViewContext().findCommand(StandardCommand.SAVE_FILE);
    if (saveIpCommand != null) {
      saveIpCommand.setDelegate(null);
    }

    AppEnvironment.notifyModeChange();
  }

  private JPanel createStepsPanel() {
    JPanel panel = new JPanel(new BorderLayout(0, 0));
    stepsPanel = new StepsCardPanel();
    Border border = BorderFactory2.createSideBorder(true, true, false, false);
    stepsPanel.setBorder(border);

    ScrollPane scrollPane = new ScrollPane(stepsPanel);
    scrollPane.setBorder(ComponentUtils.createEmptyBorder());
    panel.add(scrollPane, BorderLayout.CENTER);

    addStepPanes();

    String ACTION_NAME = "Show Packager Steps";
    showStepsButton = new ActionButtonBar("Packaging Steps", new AbstractAction("") {

      @Override
      public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new Runnable() {

          public void run() {
            // Hiding the button is deferred to a later event-thread pass, while the list is shown
            // and the divider refitted at once.
            showStepsButton.setVisible(false);
          }

        });
        stepsList.setVisible(true);
        splitPane.adjustDivider(stepsList);
      }

    }, PAResource2.IpPackagerView_SHOW_PACKAGER_STEPS);
    // Starts hidden; showStepsButtonOnly reveals it.
    showStepsButton.setVisible(false);

    panel.add(showStepsButton, BorderLayout.WEST);

    return panel;
  }

  private void addStepPanes() {
    for (PackagerStep step : PackagerStep.values()) {
      // The Interfaces step gets no card, so findStep and getStepView return null for it.
      if (step == PackagerStep.INTERFACES) {
        continue;
      } else {
        stepsPanel.addStep(PackagerStepPanel.create(this, step));
      }
    }
  }

  public PackagerStepPanel getStepView(PackagerStep step) {
    return step == null ? null : stepsPanel.findStep(step.getName());
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // Every GUI event type falls to the default branch, so this listener ignores all of them.
    switch (event.getType()) {
      default:
          return;
    }
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    EventType type = (EventType) event.getType();
    switch (type) {
      case PACKAGER_OBJECT_CHANGE:
      case PACKAGER_OBJECT_ADD:
      case PACKAGER_OBJECT_DELETE:
        if (getCurrentIp() == null) {
          return;
        }

        PackagerSelection selection = new PackagerSelection(event);
        // Events that concern other components are dropped.
        if (!selection.matchesComponent(getCurrentIp())) {
          return;
        }

        // Restarting on each event debounces bursts: five edits spaced 1 s apart run
        // ComponentChangeAction once, 2 s after the fifth.
        if (componentChangeTimer.isRunning()) {
          componentChangeTimer.restart();
        } else {
          componentChangeTimer.start();
        }
          break;
      case PACKAGER_MESSAGE_UPDATE:
      case PACKAGER_MESSAGE_RESET:
        // Same debounce for message events, with a 1000 ms window.
        if (messageUpdateTimer.isRunning()) {
          messageUpdateTimer.restart();
        } else {
          messageUpdateTimer.start();
        }
          break;
      case PACKAGER_COMPONENT_RESET:
        // A reset arrives as a pre event and a post event. Before the reset the view fires GUI
        // event 286 and stops reacting to file changes. Afterwards it fires 288 with the IP and
        // rebuilds the watch list.
        if (event.isNotPostEvent()) {
          IpPackagerView ipPackager = this;
          ipPackager.getViewContext().getProject().fireGuiEvent(new GuiEvent(286, ipPackager));
          suspendFileWatch();
        } else if (event.isPostEvent()) {
          IpPackagerView ipPackager = this;
          ipPackager.getViewContext().getProject().fireGuiEvent(new GuiEvent(288, ipPackager, getCurrentIp()));
          refreshWatchedFiles();
        }
          break;
      default:
          break;
    }
  }

  public void releaseIp(boolean forceRemove) {
    if (currentIp != null) {
      ChangeBatch.begin();
      // A forced release also closes the component in the project's IP catalog by its identifier;
      // otherwise only the reference is dropped. Both run in one change batch, and nothing happens
      // when no IP is held.
      if (forceRemove) {
        currentIp = null;

        if (getViewContext() != null && getViewContext().getProject() != null) {
          ColorRole.closeComponent(getViewContext().getProject().getIpCatalog(), getIpName(false), true);
        }
      } else {
        currentIp = null;
      }
      ChangeBatch.end();
    }
  }

  public boolean canSaveIp() {
    // Any loaded, writable IP passes, and detach also takes this as a sign that there are changes
    // to save.
    return getCurrentIp() != null && !getCurrentIp().isReadOnly() && getCurrentIp().isLoaded();
  }

  public boolean hasActiveProject() {
    return getViewContext() != null && getViewContext().getProject().isProjectOpen();
  }

  @Override
  public void detach() {
    super.detach();

    // Timers and file watching are shut down before any dialog appears, so no debounced action or
    // review reload runs while the view closes.
    if (componentChangeTimer.isRunning()) {
      componentChangeTimer.stop();
    }

    if (messageUpdateTimer.isRunning()) {
      messageUpdateTimer.stop();
    }

    suspendFileWatch();
    if (fileWatcher != null) {
      fileWatcher.cleanup();
    }

    // Leaves the IP open and unreleased when there is no IP, no context or project, or the GUI is
    // busy.
    if (getCurrentIp() == null || getViewContext() == null || getViewContext().getProject() == null || AppEnvironment.isGuiBusy()) {
      return;
    }

    // A loaded, writable IP is always treated as changed; otherwise only unsaved GUI layout data
    // or a modified component counts.
    boolean hasChanges = canSaveIp();
    if (!hasChanges) {
      hasChanges = IpGuiContentPanel.isGuiDataDirty(getCurrentIp()) || getCurrentIp().isModified();
    }

    if (hasChanges) {
      if (hasActiveProject()) {
        int ipResult = HOptionPane.showConfirmDialog(getViewContext().getMainFrame(),
                                         "Do you want to re-package your IP and upgrade any matching IP instance?",
                                         "Save Changes in IP Packager", 0);

        // Only result 0 proceeds, both here and for the save prompt below.
        if (ipResult == 0) {
          ProjectCommands.makeCurrentProject(getViewContext().getProject());
          // Both settings default to true when unset.
          MiscCommands.updateIPInstances(
            ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DELETE_IP_PROJECT", true),
            ColorScheme.getInstance().getBoolean("PACKAGER_AUTO_DEPLOY", true));

          // Returns here, which skips the save prompt and the close and release below.
          return;
        }
      }

      int answer = HOptionPane.showConfirmDialog(getViewContext().getMainFrame(), "Do you want to save your changes before closing?",
                                     "Save Changes in IP Packager", 0);

      if (answer == 0) {
        // XGUI files are generated first, only when the component requires them. Then the
        // checksums are updated, the component is saved, and the repository holding the IP root is
        // refreshed if one is found.
        if (getCurrentIp().requiresXgui()) {
          MiscCommands.createXguiFiles(getCurrentIp(), "", 0, 0, "");
        }
        MiscCommands.updateChecksums(getCurrentIp());
        PackagerActions.saveComponent(getCurrentIp());
        Repository repo = getViewContext().getProject().getIpCatalog().findRepository(getCurrentIp().getRootDir());
        if (repo != null) {
          DesignActions.refreshRepo(getViewContext().getProject(), repo.getPath());
        }
      }
    }

    getCurrentIp().close();
    // The identifier is read before currentIp is set to null, since getCurrentIp returns null
    // afterwards.
    String ipName = getCurrentIp().getIdentifier();

    currentIp = null;

    getViewContext().getProject().fireGuiEvent(new GuiEvent(286, this));

    // remove the selection listener
    getViewContext().getProject().getSelectionManager().removeSelectionListener(this, new ArrayList(PackagerSelectionTypes.SELECTION_TYPES));
    PackagerActions.releaseComponent(ipName);
  }

  @Override
  public void cleanup() {
    // Unlike detach, cleanup also drops the watcher and clears the watch list, so nothing remains
    // to restart.
    componentChangeTimer.stop();
    messageUpdateTimer.stop();
    suspendFileWatch();

    if (fileWatcher != null) {
      fileWatcher.cleanup();
    }
    fileWatcher = null;

    watchedPaths.clear();

    // Both panels pass cleanup on to their step panels.
    stepsPanel.cleanup();
    stepsList.cleanup();

    if (getViewContext() != null && getViewContext().getProject() != null) {
      getViewContext().getProject().fireGuiEvent(new GuiEvent(286, this));

      // remove the selection listener
      getViewContext().getProject().getSelectionManager().removeSelectionListener(this, new ArrayList(PackagerSelectionTypes.SELECTION_TYPES));
    }

    TclCommandManager.getInstance().removeCommandListener(this);
    EventBus.getInstance().removeListener(this);
    if (getViewContext() != null && getViewContext().getProject() != null) {
      getViewContext().getProject().removeGuiEventListener(this);
    }

    // A forced release also closes the component in the catalog.
    releaseIp(true);
    super.cleanup();
  }

  public Component2 getCurrentIp() {
    return currentIp;
  }

  public ProjectDesignWindow getViewContext() {
    return (ProjectDesignWindow) getHost();
  }

  /** The window that the packager's dialogs are owned by: the window holding this view. */
  public Window getOwnerFrame() {
    return getWindow();
  }

  /** The view item that the packager's tool bars and filters are made for: this view's kind. */
  public ViewItem getFilterContext() {
    return getDescriptor();
  }

  public String getIpName(boolean abs) {
    // With abs true, the identifier is passed through FileUtils3.toAbsolute; otherwise it is
    // returned as stored.
    return abs ? FileUtils3.toAbsolute(ipName) : ipName;
  }

  public Component2 getReviewableIp() {
    // Null when the application is not in GUI mode, flag W is set, shutdown was requested, or all
    // timers are disabled.
    if (!AppEnvironment.isGuiMode() || AppEnvironment.isFlagW() || PlanAhead.getInstance().isShutdownRequested() || ActionTimer.isDisableAllTimers()) {
      return null;
    }

    Component2 ip = getCurrentIp();
    if (ip == null) {
      return null;
    }

    // Also null for an unloaded IP, while a wizard dialog is visible, or while running in UI.
    // ComponentChangeAction then skips its check and the busy predicate reports idle.
    if (!ip.isLoaded() || isAnyDialogVisible() || AppEnvironment.isRunningInUi()) {
      return null;
    }
    return ip;
  }

  public PackagerStep getCurrentStep() {
    return stepsList != null ? stepsList.getCurrentStep() : null;
  }

  @Override
  public void valueChanged(ListSelectionEvent e) {
    // Intermediate selection changes are ignored; only the final one switches cards.
    if ((stepsList == null) || (e.getValueIsAdjusting() == true)) {
      return;
    }

    String rStep = stepsList.getSelectedStepName();
    // An empty name means nothing is selected.
    if (!StringUtils2.isNotEmpty(rStep)) {
      return;
    }

    stepsPanel.showStep(rStep);
  }

  private class MessageUpdateAction implements java.awt.event.ActionListener {

    @Override
    public void actionPerformed(ActionEvent actionevent) {
      if (!AppEnvironment.isGuiMode()) {
        return;
      }
      Component2 component = getCurrentIp();
      if (component == null) {
        return;
      }

      IpPackagerView ipPackager = IpPackagerView.this;
      // Fires GUI event 287 with the component, then stops the timer so that it waits for the next
      // message event.
      ipPackager.getViewContext().getProject().fireGuiEvent(new GuiEvent(287, ipPackager, component));

      if (messageUpdateTimer.isRunning()) {
        messageUpdateTimer.stop();
      }

    }
  }

  private class ComponentChangeAction implements java.awt.event.ActionListener {

    @Override
    public void actionPerformed(ActionEvent actionevent) {
      Component2 ip = getReviewableIp();
      if (ip == null) {
        return;
      }

      // Checks and reports message counts for the reviewable IP, then cancels any pending message
      // update.
      MessageCounts.checkAndReport(ip);
      if (messageUpdateTimer.isRunning()) {
        messageUpdateTimer.stop();
      }
    }

  }

  private class StepSplitPane extends ProportionalSplitPane {

    private final static int DIVIDER_INDEX = 0;
    /**
     * A divider found at this position after a resize is always refitted.
     */
    private final static int DEFAULT_DIVIDER_LOCATION = 87;

    /**
     * Width last applied by adjustDivider, or the location before the latest setDividerLocation;
     * componentResized compares against it.
     */
    private int lastPreferredWidth;

    private StepSplitPane() {
      super(1);
    }

    @Override
    protected JideSplitPaneDivider createSplitPaneDivider() {
      JideSplitPaneDivider divider = super.createSplitPaneDivider();
      divider.addComponentListener(new ComponentListener() {

        @Override
        public void componentHidden(ComponentEvent e) {
        }

        @Override
        public void componentMoved(ComponentEvent e) {
        }

        @Override
        public void componentResized(ComponentEvent e) {
          int divLoc = getDividerLocation(DIVIDER_INDEX);
          // Refits when the divider sits at 87 or has moved away from the last recorded width.
          if (divLoc == DEFAULT_DIVIDER_LOCATION || divLoc != lastPreferredWidth) {
            adjustDivider(stepsList);
          }
        }

        @Override
        public void componentShown(ComponentEvent e) {
        }

      });

      return divider;
    }

    public void componentShown(ComponentEvent e) {
      // Events from the divider itself are ignored; any other component has the divider refitted
      // to its size.
      if (e.getComponent() instanceof JideSplitPaneDivider) {
        return;
      }
      adjustDivider(e.getComponent());
    }

    public void componentHidden(ComponentEvent e) {
      if (e.getComponent() instanceof JideSplitPaneDivider) {
        return;
      }
      adjustDivider(e.getComponent());
    }

    public void adjustDivider(Component c) {
      setDividersVisible();

      ColorScheme colorScheme = ColorScheme.getInstance();
      // A stored location wins. The value -1 means none is stored, so the divider goes to the
      // component's preferred width plus 5; for example, 180 becomes 185.
      int divLoc = colorScheme.getInt("PACKAGER_LIST_LOC", -1);
      int preferredWidth = c.getPreferredSize().width + 5;
      if (divLoc == -1) {
        divLoc = preferredWidth;
      }

      setDividerLocation(DIVIDER_INDEX, divLoc);
      // Overwrites the value that setDividerLocation just recorded, so componentResized compares
      // against the fitted width.
      lastPreferredWidth = preferredWidth;
    }

    @Override
    public void setDividerLocation(int i, int j) {
      // Remembers the old location, applies the new one, then stores the resulting location under
      // PACKAGER_LIST_LOC, where adjustDivider reads it back.
      lastPreferredWidth = getDividerLocation(DIVIDER_INDEX);
      super.setDividerLocation(i, j);
      ColorScheme.getInstance().putInt("PACKAGER_LIST_LOC", getDividerLocation(i));
    }

  }

}
