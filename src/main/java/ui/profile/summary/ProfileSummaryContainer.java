/*
 * Wraps a profile summary report in a report panel and picks its body once, in the constructor: a
 * tabbed report view when the report has dependencies or a recognised summary file name, otherwise
 * a tree-table panel. Zoom and pan requests are forwarded to the current presenter only when it
 * implements the matching interface. Drag ranges and axes are never offered.
 */
package ui.profile.summary;

import javax.swing.SwingUtilities;

import ui.c.j.e.panel.PanelHost;
import ui.core.analysis.common.view.ReportPanel;
import ui.frmwork.Saveable;
import ui.frmwork.ZoomableComponent;

public class ProfileSummaryContainer extends ReportPanel
implements Saveable, ZoomableComponent {
	
	public ProfileSummaryContainer(ProfileSummaryReport panelItem) {
		super(panelItem);
		
		// remember the presenter
		ProfileReportTab container = null;
		
    	// create and attach report view
		if ((panelItem.getDependencies() != null
				&& !panelItem.getDependencies().isEmpty()) 
				|| panelItem.getSummaryFile() != null
					&& (panelItem.getSummaryFile().getName().equals("profile_summary.pb") || panelItem.getSummaryFile().getName().equals("opencl_summary.pb"))) {
			 // Because && binds tighter than ||, the tab is used when the report has at least one
			 // dependency, or when its summary file is non-null and named profile_summary.pb or
			 // opencl_summary.pb; for example, no dependencies and a file named other.pb fall
			 // through to the tree-table panel.
			 container = new ProfileReportTab(panelItem);
			 attachContainer(container);
		} else {
			attachContainer(new ProfileSummaryPanel2(panelItem));
		}
		
		// select pending action
		ProfileReportTab _container = container;
		// The pending action is cleared on the report before it is applied, so a later container
		// for the same report starts from NONE; with the tree-table body it is cleared but never
		// applied.
		ReportTableDefs.Section lAction = panelItem.getPendingAction();
		if (!lAction.equals(ReportTableDefs.Section.NONE)) {
			// reset the action
			panelItem.setPendingAction(ReportTableDefs.Section.NONE);
	        if (_container != null) {
				// Selection waits on the Swing event queue until the constructor has returned. The
				// lambda uses _container because container is assigned twice and so is not
				// effectively final.
				SwingUtilities.invokeLater(() -> 
                        _container.selectSection(lAction));
	        }
		}
	}

	@Override
	public boolean canZoomIn() {
    	// Each can-zoom check returns false, and each zoom action does nothing, unless the
    	// presenter implements ZoomableComponent.
    	final PanelHost presenter = getPresenter();
		return presenter instanceof ZoomableComponent 
				&& ((ZoomableComponent)presenter).canZoomIn();
	}

	@Override
	public boolean canZoomOut() {
    	final PanelHost presenter = getPresenter();
		return presenter instanceof ZoomableComponent 
				&& ((ZoomableComponent)presenter).canZoomOut();
	}

	@Override
	public boolean canZoomFit() {
    	final PanelHost presenter = getPresenter();
		return presenter instanceof ZoomableComponent 
				&& ((ZoomableComponent)presenter).canZoomFit();
	}

	@Override
	public void onDragStart() {		
	}

	@Override
	public void onDragEnd() {		
	}

	@Override
	public void zoomIn() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof ZoomableComponent) {
    		((ZoomableComponent)presenter).zoomIn();
    	}		
	}

	@Override
	public void zoomOut() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof ZoomableComponent) {
    		((ZoomableComponent)presenter).zoomOut();
    	}		
	}
	
	@Override
	public void zoomFit() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof ZoomableComponent) {
    		((ZoomableComponent)presenter).zoomFit();
    	}
	}

	@Override
	public void zoomReset() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof ZoomableComponent) {
    		((ZoomableComponent)presenter).zoomReset();
    	}
	}

	@Override
	public boolean canPanLeft() {
    	// Pan support is checked through Saveable rather than ZoomableComponent, so a presenter
    	// that only zooms offers no panning, and panLeft and panRight do nothing for it.
    	final PanelHost presenter = getPresenter();
		return presenter instanceof Saveable
				&& ((Saveable)presenter).canPanLeft();
	}

	@Override
	public boolean canPanRight() {
    	final PanelHost presenter = getPresenter();
		return presenter instanceof Saveable 
				&& ((Saveable)presenter).canPanRight();
	}

	@Override
	public boolean canPanAll() {
    	final PanelHost presenter = getPresenter();
		return presenter instanceof Saveable 
				&& ((Saveable)presenter).canPanAll();
	}

	@Override
	public boolean canDragRange() {
		return false;
	}

	@Override
	public boolean canDragAxis() {
		return false;
	}

	@Override
	public void panLeft() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof Saveable) {
    		((Saveable)presenter).panLeft();
    	}
	}

	@Override
	public void panRight() {
    	final PanelHost presenter = getPresenter();
    	if (presenter instanceof Saveable) {
    		((Saveable)presenter).panRight();
    	}
	}
}
