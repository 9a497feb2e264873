/*
 * Tracks the block-design windows of the IP integrator stage and which one of them is active.
 * createView makes windows on demand, reusing one that already shows the same block design, and
 * subscribes each to RSB_CLOSE_DIAGRAM events. Open and close events arrive through
 * handleTclEvent, which leads to openDiagram or onDesignClosed. Locked block designs are not shown
 * in this manager; they open in a separate document window. onDesignClosed picks a replacement
 * active window before the view is removed, and onViewRemoved drops the window and cleans it up.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.AppWindow;
import ui.PlanAhead;
import ui.data.addr.AnchorNode;
import ui.data.addr.BlockContainerData;
import ui.data.addr.BlockDesign;
import ui.data.design.FileSet;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.cmd.StandardCommand;
import ui.project.Design;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.delete.SystemPasteAction;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.ScopedBlockDesignWindow;

/**
 * The view manager for block design viewing
 * <p>
 * This class manages the {@link BlockDesignView} instances
 */

public class IntegratorViewManager extends ModeView {
	/**
	 * Holds every window that createView makes; lookups by design, pointer or name scan it in
	 * order, and the first match wins.
	 */
	private ArrayList<BlockDesignView> diagramWindows = new ArrayList<BlockDesignView>();
	
	/**
	 * The visible *document* window
	 */
	private BlockDesignView activeWindow;
	
	/**
	 * Pending paths to select when opening
	 */
	private ArrayList<String> pendingPaths;

	public IntegratorViewManager(MainViewManager viewManager) {
		super(viewManager.getProject(), DesignStage.IP_INTEGRATOR, viewManager);
		
		// Open events are subscribed from every source with a null key, whereas close events are
		// subscribed separately for each block design.
		EventBus.getInstance().subscribe(EventType.RSB_OPEN_DIAGRAM, null, this);
	}
	
	/**
	 * The paths are used once, by the next openDiagram that finds or creates a window, and are
	 * then cleared.
	 */
	public void setPendingPaths(ArrayList<String> paths) {
		pendingPaths = paths;
	}

	@Override
	public void setCurrentView(ProjectDesignWindow newView) {
		// Only a BlockDesignView is accepted, and the cast fails for any other view. Paste in the
		// new window is routed to a SystemPasteAction bound to it.
		assert (newView instanceof BlockDesignView);
		activeWindow = (BlockDesignView) newView;
		
		CommandHandler pasteCommand = activeWindow.findCommand(StandardCommand.PASTE);
		if (pasteCommand != null) {
			pasteCommand.setDelegate(new SystemPasteAction(activeWindow));
		}
		
		if (AppEnvironment.isSystemViewMode()) {
			getViewMode().setDesignName(activeWindow.getProjectBase().getIpBlock().isSystemDesign()? "System" : "Platform");
		}
	}
	public ProjectDesignWindow getActiveView() {
		return activeWindow;
	}
	protected void ensureView() {
		AppWindow win = viewManager.getAppWindow();
		// A detached app window shows only its own current design. Otherwise every project design
		// whose block design is neither locked nor generated gets a view.
		if (win.isDetached()) {
			Design design = win.getProject().getCurrentProject();
			
			createView(design);
			
			EventBus.getInstance().subscribe(EventType.RSB_CLOSE_DIAGRAM, design.getIpBlock(), this);
		} else {
			for (Design design : designProject.getProjects()) {
				if (design.getIpBlock() != null) {
					BlockDesign bd = design.getIpBlock();

					if (!bd.isLocked() && !bd.isGenerated()) {
						createView(design);
					
						EventBus.getInstance().subscribe(EventType.RSB_CLOSE_DIAGRAM, design.getIpBlock(), this);
					}
				}
			}			
		}
	}
	
	/**
	 * Create a view for a block design, or return the existing one
	 * @param design - the host project
	 * @return the new window
	 */
	protected ProjectDesignWindow createView(Design design) {
		// Reusing a found window keeps at most one window per block design.
		BlockDesignView win = findBlockView(design);

		if (win == null) {
			win = new BlockDesignView(projectContext, design);
			
			EventBus.getInstance().subscribe(EventType.RSB_CLOSE_DIAGRAM, design.getIpBlock(), this);

			diagramWindows.add(win);

			// The first window created becomes active only when no window is active yet.
			if (activeWindow == null)
				activeWindow = win;
		} 

		return win;
	}
	
	public BlockDesignView findBlockView(Design design) {
		for (BlockDesignView blockView : diagramWindows) {
			if (blockView.getBlockDesign().equals(design.getIpBlock())) {
				return blockView;
			}
		}
		return null;
	}
	
	public void handleTclEvent(TclEvent ev) {
		EventType eventType = (EventType) ev.getType();
	
		switch (eventType) {
			case RSB_OPEN_DIAGRAM: {
				// In a detached app window the event is handled only while no view exists yet, and
				// the key must name a file set that the design set contains.
				if (!viewManager.getAppWindow().isDetached() || getViews().size() == 0) {
					FileSet fileSet = new FileSet(ev.getKey());
				
					if (designProject.getDesignSet().find(fileSet) != null) {
						long objId = ev.getFirstDataPtr();
						openDiagram(objId);
					}
				}
			} break;
			case RSB_CLOSE_DIAGRAM: {
				BlockDesignView win = findWindowById(ev.getKey());
				if (win != null) {
					// A locked design closes the whole window for this project context instead of
					// a single view.
					if (win.getProjectBase().getIpBlock().isLocked()) {
						PlanAhead.getInstance().closeWindow(projectContext);
					} else {
						onDesignClosed(win.getProjectBase());
					}
				}
			} break;
		default: break;
		}
	}
	
	public void openDiagram(long objId) {
		// An unknown id gets a new diagram project wrapping a BlockDesign built for that id.
		Design project = designProject.findDesignById(objId);
		if (project == null) {
			project = designProject.addDiagramProject(new BlockDesign(objId, designProject));
		}
		
		if (project.getIpBlock().isLocked()) {
			openInPlanAhead(project);
			return;
		}
		
		BlockDesignView win = findWindowById(objId);		
		if (win == null) {
			win = (BlockDesignView) createView(project);
		} else {
			// A window that is already open has its selection reset to the default container
			// before any pending paths are applied.
			win.getDesignPanel2().select(win.getBlockDesign().getDefaultContainer());
		}
		
		if (win != null) {
			activeWindow = win;
			
			viewManager.showPlan(DesignStage.IP_INTEGRATOR);
			
			if (pendingPaths != null) {
				for (String path : pendingPaths) {
					// Paths are made absolute, so "top/sub" becomes "/top/sub", and only anchors
					// that are BlockContainerData get selected.
					if (!path.startsWith("/")) {
						path = "/" + path;
					}
					
					AnchorNode node = win.getBlockDesign().findAnchor(path);
					
					if (node != null && (node instanceof BlockContainerData)) {
						win.getDesignPanel2().select((BlockContainerData) node);
					}
				}
				pendingPaths = null;
			}
		}
	}

	private void openInPlanAhead(Design project) {
		// A locked design already shown in a scoped block-design window brings that window to the
		// front; otherwise a new document window opens.
		for (AppWindow win : PlanAhead.getInstance().getWindowsFor(viewManager.getProject())) {
			if (win instanceof ScopedBlockDesignWindow) {
				ScopedBlockDesignWindow designWin = (ScopedBlockDesignWindow) win;
				if (designWin.getSplitView().findViewFor(project) != null) {
					designWin.bringToFront();
					return;
				}
			}
		}
		
		PlanAhead.getInstance().openDocumentWindow(project);
	}
	
	public void onViewRemoved(ProjectDesignWindow view) {
		if (diagramWindows.contains(view)) {
			diagramWindows.remove(view);
			
			view.cleanup();
			
			if (activeWindow  == view) {
				activeWindow = null;
			}
		}
	}
	
	@Override
	public Collection<? extends ProjectDesignWindow> getViews() {
		return diagramWindows;
	}
	
	@Override
	protected void onDesignClosed(Design project) {
		ProjectDesignWindow window = findViewFor(project);
		if (window == null) return;

		BlockDesign design = project.getIpBlock();
		design.releaseResources();
		
		projectContext.clearMenuState();
		
		// switch to another active frame
		boolean activeWindowClosed = (viewManager.getActiveView() == window);
		search: {
			if (activeWindowClosed && (diagramWindows != null) && (diagramWindows.size() > 1)) {
				for (BlockDesignView newActiveWindow : diagramWindows) {
					if (newActiveWindow != window) {
						activeWindow = newActiveWindow;
						break search;
					}
				}
			}
		}
		
		if (activeWindowClosed) {
			if (activeWindow != window) {
				viewManager.switchView(activeWindow);
			} else {
				viewManager.restorePlanView();
			}
		}
		
		viewManager.removeView(window);
	}
	
	/**
	 * Matches on the block design's pointer, which is the id that openDiagram and close events
	 * carry.
	 */
	public BlockDesignView findWindowById(long boId) {
		for (BlockDesignView view : diagramWindows) {
			if (view.getBlockDesign().getPointer() == boId) {
				return view;
			}
		}
		return null;
	}
	
	public Design findProjectByName(String name){
		for (BlockDesignView diagram : diagramWindows) {
			if (diagram.getBlockDesign().getName().equals(name)) {
				return diagram.getProjectBase();
			}
		}
		return null;
	}
}
