/*
 * Ties one design stage of a project window to at most one ProjectDesignWindow held in
 * currentView, which the MainViewManager shows. The constructor registers the stage with the event
 * bus (only when the host window is not detached), with the project itself and with the current
 * experiment registry; cleanup undoes all three. handleTclEvent closes, opens and refreshes views.
 * openDesignFile runs acceptsDesign and then the onDesignOpened and onDesignReady hooks, which
 * subclasses fill in. A design refresh arrives twice: the first delivery tears the view down and
 * saves its state, and the later delivery rebuilds it from the fields set in between.
 */
package ui.views.designs;

import com.jidesoft.document.DocumentPane;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import ui.AppWindow;
import ui.data.experiment.ExperimentRegistry;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.editor.CodeView;

public class ModeView implements GuiEventListener, TclEventListener {

  /**
   * Stage returned by getViewMode only while there is no active view.
   */
  public DesignStage viewMode;
  public AppWindow projectContext;
  public ProjectManager designProject;
  public ProjectDesignWindow currentView;
  public MainViewManager viewManager;
  /**
   * Set when the first refresh delivery removes a view and cleared by the second, so a view is
   * rebuilt only after one was torn down.
   */
  private boolean reloadPending = false;
  /**
   * Holds the removed view's getSavedState result, which is handed back through setSavedState on
   * rebuild.
   */
  private byte[] savedLayout;
  /**
   * Holds the removed view's getSavedLayout result, which is handed back through setSavedLayout on
   * rebuild.
   */
  private byte[] savedSettings;
  /**
   * Records whether the section panel had contents when the refreshed view was active, and so
   * whether the rebuilt view is switched to and its document restored.
   */
  private boolean wasNonEmpty = false;
  /**
   * Group name of the CodeView tab that was active before teardown; it is reselected after the
   * rebuild if that document is still open.
   */
  private String openedDocument;
  
  public ModeView(ProjectManager designProject, MainViewManager viewSections) {
    // Defaults the stage to PROJECT_MANAGER.
    this(designProject, DesignStage.PROJECT_MANAGER, viewSections);
  }

  public ModeView(ProjectManager designProject, DesignStage modeValue, MainViewManager viewSections) {
    this.viewMode = modeValue;
    // The host window comes from the view manager, so viewSections must not be null.
    this.projectContext = viewSections.getHost();
    this.designProject = designProject;
    this.viewManager = viewSections;
    
    EventBus eventBus = EventBus.getInstance();
    
    // register listener with proper design..
    if (!projectContext.isDetached()) {
      // A detached host gets none of these four bus subscriptions, but the project and experiment
      // listeners below are still added.
      eventBus.subscribe(EventType.DESIGN_CLOSE, designProject, this);
      eventBus.subscribe(EventType.DESIGN_NEW, designProject, this);
      eventBus.subscribe(EventType.DESIGN_REFRESH, designProject, this);
      
      eventBus.subscribe(EventType.RUN_DELETE, designProject, this);
    }
    
    // listen for design state events
    designProject.addEventListener(this);
    
    if (ExperimentRegistry.getCurrent() != null) {
      ExperimentRegistry.getCurrent().addListener(designProject, this);
    }
  }
  
  /**
   * Does nothing for a detached host. Otherwise it builds a view for the project's
   * findEmptyProject design, and createView also stores that view in currentView.
   */
  protected void ensureView() {
    if (projectContext.isDetached()) {
      // detached
      return;
    }
    
    Design design = designProject.findEmptyProject();
    currentView = createView(design);
  }
  
  public ProjectDesignWindow getCurrentView() {
    return currentView;
  }

  /** Same as getCurrentView. */
  public ProjectDesignWindow getDesignView() {
    return currentView;
  }

  /** The views of this mode, as getViews, in a list of their own. */
  public Collection<ProjectDesignWindow> getItems() {
    // getViews may return an immutable singleton list, so the copy gives callers a list they can
    // change.
    return new ArrayList<ProjectDesignWindow>(getViews());
  }

  /**
   * Returns the first view whose design pointer is the same as the given design's, compared with
   * ==, or null. The design must not be null.
   */
  public ProjectDesignWindow findViewFor(Design design) {
    Collection<? extends ProjectDesignWindow> views = getViews();
    if (views == null) {
      return null;
    }
    for (ProjectDesignWindow pv : views) {
      if (pv.getProjectBase().getPointer() == design.getPointer())
        return pv;
    }
    return null;
  }
  
  /**
   * The active view's own planning mode takes precedence over the stored viewMode.
   */
  public DesignStage getViewMode() {
    ProjectDesignWindow currentPlan = getActiveView();
    if (currentPlan != null) {
      return currentPlan.getPlanningMode();
    }
    return viewMode;
  }
  
  public ProjectDesignWindow getActiveView() {
    return currentView;
  }

  /**
   * Empty hook for subclasses.
   */
  public void onViewAdded(ProjectDesignWindow view) { 
  }

  public void setCurrentView(ProjectDesignWindow currentView) {
    this.currentView = currentView;
  }

  /**
   * Makes the window the stage's current view and refreshes the view state, e.g. after the design
   * it shows changed.
   */
  public void update(ProjectDesignWindow view) {
    setCurrentView(view);
    if (viewManager != null) {
      viewManager.refreshViewState(view);
    }
  }

  /**
   * Holds zero or one element: the current view if it is set, otherwise a new empty list.
   */
  public Collection<? extends ProjectDesignWindow> getViews() {
    if (currentView != null) {
      return Collections.singletonList(currentView);
    }
    return new ArrayList<ProjectDesignWindow>();
  }
  
  @Override
  public void handleGuiEvent(GuiEvent event) {
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    // process project state events..
    EventType type = (EventType)event.getType();
    switch (type) {
    // Acts only on the first delivery: it refreshes the menus and hands the closed design to the
    // onDesignClosed hook.
    case DESIGN_CLOSE: {
      if (event.isNotPostEvent()) {
        projectContext.refreshMenus2();

        Design design = new Design(designProject, event.getFirstDataPtr());
        onDesignClosed(design);
      }
      break;
    }
    case DESIGN_NEW: {
      Design design = new Design(designProject, event.getFirstDataPtr());
      // A block-design project skips opening when the PROGRAM_DEBUG stage already shows a view.
      // The manager must return a plan for that stage.
      if (design.getProject().isBlockDesign() && viewManager.getPlan(DesignStage.PROGRAM_DEBUG).getViews().size() > 0) {
        break;
      }

      openDesignFile(design);
      break;
    }
    case DESIGN_REFRESH: {
    	Design design = new Design(designProject, event.getFirstDataPtr());

    	// only refresh if we have a valid design in this project
    	design = designProject.findMatchingProject(design);
    	if (design == null)
    		break;

    	if (event.isNotPostEvent()) {
    		projectContext.clearMenuState();
    		// The cast requires the matching view to be a FloorplanView; any other window type
    		// raises ClassCastException.
    		FloorplanView owningView = (FloorplanView)findViewFor(design);
    		if (owningView == null)
    			break;

    		// if this view is active, switch to project manager view
    		if (getActiveView() == owningView) {
    			// The panel state and the CodeView name are read before showPlan changes the
    			// active view. The CodeView tab is then removed from the design panel of the view
    			// that becomes active.
    			wasNonEmpty = viewManager.getSectionPanel().hasContents();
    			DockableView activeTab = viewManager.getActiveView().getDesignPanel().getHolder();
    			if (activeTab instanceof CodeView) {
    			  openedDocument = activeTab.getGroupName();
          }
    			viewManager.showPlan(DesignStage.PROJECT_MANAGER);
    			
    			if (activeTab instanceof CodeView) {
    			  viewManager.getActiveView().getDesignPanel().onViewRemoved(activeTab);
    			}
    		}

    		// The state is copied before setClosing and removeTab, because the view is gone
    		// afterwards.
    		savedLayout = owningView.getSavedState();
    		savedSettings = owningView.getSavedLayout();

    		owningView.setClosing(true);
    		viewManager.removeTab(owningView);

    		// recreate the view once the refresh is posted
    		reloadPending = true;
    	} else {
    		// Later delivery. It rebuilds only if the first phase set reloadPending, and then
    		// refreshes the active view's state on every pass, even when nothing was rebuilt.
    		if (reloadPending) {
    			reloadPending = false;

    			ProjectDesignWindow view = createView(design);

    			if (savedLayout != null) {
    				view.setSavedState(savedLayout);
    			}
    			if (savedSettings != null) {
    				view.setSavedLayout(savedSettings);
    			}

    			projectContext.refreshMenus2();

    			// With earlier contents, it switches to the rebuilt view, clears stale documents
    			// and reactivates the remembered document if it is still open. Otherwise it
    			// switches back to the active view.
    			if (view != null && wasNonEmpty) {
    				viewManager.switchView(view);
    				// Remove any old window state...
    				viewManager.getActiveView().getDesignPanel().clearDocuments();

    				if (openedDocument != null && !openedDocument.isEmpty()) {
    				  DocumentPane documentPane = viewManager.getActiveView().getDesignPanel().getDocumentPane();
    				  if (documentPane.isDocumentOpened(openedDocument)) {
    				    documentPane.setActiveDocument(openedDocument, true);
    				  }
    				}
    				// Reset so that a later refresh cannot reuse this document name or flag.
    				openedDocument = null;
    				wasNonEmpty = false;
    			} else {
    				viewManager.switchView(this.getActiveView());
    			}
    			
    			// The NETLIST section is selected after every rebuild.
    			viewManager.getSectionPanel().setSection(ViewType2.NETLIST, true);

    		}

    		// refresh the current view state
    		if (getActiveView() != null)
    		  viewManager.refreshViewState(getActiveView());
    	}
    	break;
    }
    // Subscribed in the constructor, but this stage takes no action on it.
    case RUN_DELETE: {
      break;
    }
    }
  }
    
  /**
   * The matched design must pass acceptsDesign. The hooks run in the order opened and then ready;
   * pin-planning projects then show the package pins section, and the active window is refreshed
   * last.
   */
  public void openDesignFile(Design pickedDesign) {
    Design design = designProject.findMatchingProject(pickedDesign);
    
    if (acceptsDesign(design)) {
      onDesignOpened(design);
      onDesignReady(design);
      
      if (designProject.isPinPlanning()) {
        viewManager.getSectionPanel().showSection(ViewType2.PACKAGE_PINS);
      }
      AppWindow.refreshActiveWindow();
    }
  }
  

  protected void onDesignOpened(Design design) {
  }
  
  protected void onDesignClosed(Design design) {
  }
  
  public void onDesignReady(Design design) {
  }

  /**
   * The base stage accepts only empty designs; subclasses change the test to fit their stage.
   */
  protected boolean acceptsDesign(Design design) {
    return design.isEmpty();
  }
  
  /**
   * Replaces currentView on every call and returns the new window.
   */
  protected ProjectDesignWindow createView(Design design) {
    currentView = new ProjectDesignWindow(projectContext, design.getProject(), design);
    return currentView;
  }

  public void onMessage(String message) {
  }
  
  /**
   * Reverses the constructor's registrations. The bus unsubscribe removes this listener from every
   * type it was subscribed to.
   */
  public void cleanup() {
    // un-subscribe..
    designProject.removeEventListener(this);
    
    // remove ExperimentListener
    if (ExperimentRegistry.getCurrent() != null) {
      ExperimentRegistry.getCurrent().removeListener(designProject, this);
    }

    EventBus.getInstance().unsubscribe(this);
  }
  
  /**
   * Only the current view is cleaned up and cleared; any other view passed in is ignored.
   */
  public void onViewRemoved(ProjectDesignWindow view) {
    // handle close actions..
    if (view == currentView) {
      currentView.cleanup();
      currentView = null;
    }
  }
}
