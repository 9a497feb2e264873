/*
 * A dockable view for a ReportBase that ties the report and the view together in both directions.
 * Construction registers the view with the report and optionally attaches a panel as the report's
 * presenter. It also adds a hidden stale-report banner at the top and installs listeners with the
 * report's managers. GUI events of types 519, 532 and 533 about this report or its run refresh the
 * banner. Open, close, refresh, save and detach calls are forwarded to the report, and cleanup
 * tears down the presenter and listeners before closing the report.
 */
package ui.core.analysis.common.view;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.waveform.report.ReportBase;
import ui.collapsible.BasePanel;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.panel.PanelHost;
import ui.c.j.e.panel.ViewController;
import ui.report.actions.ReportActions;
import ui.workspace.StaleReportBanner;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;

public abstract class ReportPanel extends DockableView 
	implements ViewController, GuiEventListener {

	// PRIVATE MEMBERS
	
	private final StaleReportBanner viewWrapper;
	private ReportBase item;
	
	// PUBLIC
	public  ReportPanel(ReportBase item){
		super(item.getProject(),ReportActions.getSessionContext(),item.getTitle());
		this.item = item;
		this.item.setView(this);
		
		// The banner starts hidden; refreshView decides when it shows.
		viewWrapper = createWrapper(this.item);
		add( this.viewWrapper, BorderLayout.NORTH );
		viewWrapper.setVisible(false);
		init3();
	}
	
	public  ReportPanel(ReportBase item,BasePanel panel){
		super(item.getProject(),ReportActions.getSessionContext(),item.getTitle());
		this.item = item;
		this.item.setView( (DockableView)this);
		
		viewWrapper = createWrapper(this.item);
		add( this.viewWrapper, BorderLayout.NORTH );
		viewWrapper.setVisible(false);
		// A null panel attaches nothing, so getPresenter returns whatever panel host the report
		// already holds.
		if( panel != null ){
			attachContainer(panel);
		}
		init3();
	}
	@Override
	public void addNotify(){
		super.addNotify();
		// isWaiting is true here, so registration with the report is deferred to a later
		// event-thread turn; subclasses returning false skip it.
		if( isWaiting() ) {
			SwingUtilities.invokeLater(
				() -> { 
					getOwner().registerView(ReportPanel.this); 
			    }
			);
		}
	}
	
	@Override
	public void cleanup(){
		
		// The order is presenter cleanup, then listener removal, then onClose notifying the
		// report, and only then closing the report itself.
		if( getPresenter() != null ){    
			getPresenter().cleanup();
		}
		uninstallListeners();
	    onClose();
	    closeReportItem();
		super.cleanup();
	}
	@Override
	public boolean equals(Object aThat) {
		// Equality goes by the owning report, so a panel equals its own report and any panel that
		// shows an equal report.
		if( aThat instanceof ReportBase ){
			return ((ReportBase)aThat).equals(getOwner());
		}
		if( aThat instanceof ReportPanel ){
			return ((ReportPanel)aThat).getOwner().equals(getOwner());
		}
		return super.equals(aThat);
	}
	
	@Override
	public String getTitleText(boolean isShort){
		return getOwner().getDisplayTitle(isShort);
	}
	@Override
	public Icon getIcon(){
		return isPaintable() ? getOwner().getIcon() : null;
	}

	public ProjectDesignWindow getBodyView(){
		ProjectDesignWindow designView;
		designView = (ProjectDesignWindow)getHost();
		return designView;
	}
	
	/** The design view of the session that shows this panel. */
	public ProjectDesignWindow getSession(){
		return getBodyView();
	}

	/** The report whose model this panel shows. */
	public ReportBase getSolutionModel(){
		return getOwner();
	}

	@Override
	public ReportBase getOwner(){
		return this.item;
	}

	/** The report's title, short or full, as the tabs show it. */
	public String getDisplayTitle(boolean isShort) {
		return item.getDisplayTitle(isShort);
	}
	
	@Override
	public PanelHost getPresenter(){
		return item != null ? this.item.getPanelHost() : null;
	}
	
	@Override
	public void closeRequested(JComponent component){
		this.item.requestClose();
	}
	
	@Override
	public void handleGuiEvent( GuiEvent evt ){
		switch(evt.getType()){
		case 519:
		case 532:
		case 533:
		{
			ChartViewer report = (ChartViewer)evt.getObject();
			if( report != null && this.item != null ){
				// Because && binds tighter than ||, the view refreshes when the event's object is
				// this report, or when it has a non-null parent run equal to this report's run.
				if(	report.equals(this.item) ||
					( report.getParentRun() != null ) &&
					  report.getParentRun().equals(this.item.getRun())   ) { 
					refreshView();
				}
			}
	    	break;
		}
		default:
	        break;
		}
	}
	@Override
	public boolean isWaiting(){
		return true;
	}
	
	@Override
	public boolean isPaintable(){
		// True only for a report that has no run; getIcon shows the report's icon only in that
		// case.
		return (getOwner() != null ) &&
				getOwner().getRun() == null; 
	}
	
	public boolean isSourceFlagged(){
		return (getOwner() != null ) &&
				getOwner().hasSourceChanges(); 
	}
	
	@Override
	public boolean isReadOnly(){
    	return this.item != null ? this.item.isLocked() : false;
	}
	
	protected void attachContainer(PanelHost panel) {
		add( panel.getContainer() );
		this.item.setPresenter(panel);
	}

	protected void installListeners(){
		ReportActions.registerWithManagers(this.item,this);
	}
	
	
	protected void uninstallListeners(){
		ReportActions.unregisterGlobally(this);
	}
	
	
	/** Brings the toolbar actions in line with the state of the report; by default the view's toolbar update. */
	public void refreshActions() {
		updateToolbar();
	}

	@Override
	public void refreshView() {
		boolean visible;
		if( this.viewWrapper != null ) {
			
			// The banner shows for an out-of-date report that is not live, or for one that is live
			// but neither running nor loading. For example, a report that is out of date, live and
			// running keeps the banner hidden.
			visible=	this.item.isOutOfDate() &&
					   !this.item.isLive() ||
						this.item.isOutOfDate() &&
						this.item.isLive() &&
					   !this.item.isRunning() &&
					   !this.item.isLoading();
			this.viewWrapper.setVisible(visible);
			// The banner's content is updated whenever the report is out of date, even while the
			// banner stays hidden.
			if( this.item.isOutOfDate() ) {
            	this.viewWrapper.update();
			}
		}
	}
	
	@Override
    public void onOpen(){
		super.onOpen();
		this.item.viewOpened();
	}
	
	@Override
	public void onClose(){
		// The report is told before the base view closes, the reverse of the order in onOpen.
		this.item.viewClosed();
		super.onClose();
	}
	
	
	@Override
	public void detach(){
		this.item.detachView(); 
		if( getPresenter() != null ){
			getPresenter().detach();
		}
		super.detach();
	}
	
	@Override
	public void onRefresh(){
		super.onRefresh();
		this.item.viewRefreshed();
	}
	
	@Override
    public void onSave(){
		super.onSave();
		this.item.viewSaved();
	}

    private void closeReportItem(){
    	if( getOwner() != null ){
    		getOwner().close();
    	}
	}
    
    private StaleReportBanner createWrapper( ReportBase  item ){
		return new StaleReportBanner(item);
	}


	private void init3() {
        installListeners();
	}

}
