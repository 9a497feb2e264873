/*
 * A code-editor view that opens the report file found through ReportHelper.getReportPath and ties
 * it to its ReportBase. The report is told about the view, a hidden stale-report banner is
 * created, and listeners are installed with the report's managers. The banner is not added to the
 * layout here; it is handed out through getChangeBar and hasChangeBar. Events of types 519, 532
 * and 533 about this report or its run refresh the banner. cleanup removes the listeners and marks
 * the view closed without closing the report.
 */
package ui.core.analysis.common.view;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JComponent;

import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.panel.PanelHost;
import ui.c.j.e.panel.ViewController;
import ui.report.actions.ReportActions;
import ui.workspace.StaleReportBanner;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.codeedit.CodeEditorOptionsPage;
import ui.views.editor.CodeEditorView;

public abstract class ReportWindow extends CodeEditorView
	implements ViewController, GuiEventListener {

	// PRIVATE MEMBERS
	private final StaleReportBanner viewWrapper;
	private ReportBase  reportItem;
	
	// PUBLIC 
	public ReportWindow( ReportBase item  ){
		this(item, false);
	}
	public ReportWindow( ReportBase item , boolean bBasicView ){
		super(item.getProject(),
			  ReportActions.getSessionContext(),
			  ReportHelper.getReportPath(item), 
			  bBasicView);
		this.reportItem = item;
		this.reportItem.setView(this);
		// The title is taken from the report, not from the file path given to the editor.
		super.setTitle(item.getTitle());

		viewWrapper = createWrapper(reportItem);
		viewWrapper.setVisible(false);
		
        installListeners();
	}
	
	@Override
	protected CodeEditorOptionsPage createPopupListener( OptionsSplitPane splitPane  ){
		// The options page is still created but asks for a 1×1 preferred size, so it takes almost
		// no room in the split pane.
		CodeEditorOptionsPage panel = new CodeEditorOptionsPage( splitPane , this.getHost() , this ) {
			@Override
			public Dimension getPreferredSize() {
				return new Dimension(1,1);
			}
		};
		return panel;
	}
	
	@Override
	public void addNotify(){
		super.addNotify();
		// Unlike the dockable report panel, this registers with the report at once instead of on a
		// later event-thread turn.
		if( isWaiting() ) {
			getOwner().registerView(this);
		}
	}
	
	@Override
	public boolean equals(Object object){
		if( !(object instanceof ReportWindow) ) {
			return super.equals(object);
		}
		// Windows are equal when their reports are equal; any other object falls back to the
		// editor's own equality.
		return ((ReportWindow)object).getOwner().equals(getOwner());
	}
	
	@Override
	public Icon getIcon(){
		return isPaintable() ? getOwner().getIcon() : null;
	}
	
	@Override
	public String getTitleText( boolean isShort ) {
		return getOwner().getDisplayTitle(isShort);
	}
	
	@Override
	public PanelHost getPresenter(){
		return reportItem.getPanelHost();
	}
	
	@Override
	public ReportBase getOwner(){
		return this.reportItem;
	}
	
	@Override
	public Component getChangeBar(){
		return this.viewWrapper;
	}
	
	@Override
	public void handleGuiEvent( GuiEvent evt ){
		switch(evt.getType()){
		case 519:
		case 532:
		case 533:
		{
			ChartViewer report = (ChartViewer)evt.getObject();
			// Refreshes when the event's object is this report, or when it has a non-null parent
			// run equal to this report's run.
			if(	report.equals(this.reportItem) ||
				( report.getParentRun() != null ) &&
				  report.getParentRun().equals(this.reportItem.getRun())   ) { 
				refreshView();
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
	public void refreshView() {
		if( this.viewWrapper == null ) {
			return;
		}
		// Here the banner shows exactly when the report is out of date, whatever its live, running
		// or loading state.
		this.viewWrapper.setVisible(reportItem.isOutOfDate());      
        if( reportItem.isOutOfDate() ) {
        	this.viewWrapper.update();
		}
	}
	
	@Override
	public void closeRequested( JComponent view ) {
		this.reportItem.requestClose();
	}
	
	@Override
	public boolean hasChangeBar(){
		return this.viewWrapper != null;
	}
	
	@Override
	public boolean isPaintable() {
		return ( getOwner() != null ) &&
				 getOwner().getRun() == null; 
	}
	
	@Override
	public boolean isReadOnly(){
		return false;
	}
	
	protected void installListeners(){
		ReportActions.registerWithManagers( this.reportItem, this );
	}
	
	protected void uninstallListeners(){
		ReportActions.unregisterGlobally(this);
	}
	
	@Override
    public void onClose(){
		// The base view closes first, and the report is told afterwards.
		super.onClose();
		this.reportItem.viewClosed();
	}
	@Override
    public void onOpen(){
		super.onOpen();
	}
	@Override
    public void onRefresh(){
		super.onRefresh();
	}
	/** True when the window shows the report as text; the table and graph reports answer false. */
	protected boolean isTextPanel(){
		return true;
	}

	/** True when the window has a filter bar over its text; true by default. */
	protected boolean hasFilterSection(){
		return isTextPanel();
	}

	/**
	 * Builds the window's panels once the window is constructed: no read-only notice, and the
	 * toolbar only when {@link #showsToolbar()}.
	 */
	protected void initPanel(){
		hideAllPanels();
		if( !showsToolbar() && getViewHelper() != null ){
			getViewHelper().setVisible(false);
		}
	}

	/** True when the window shows its editor toolbar; true by default. */
	protected boolean showsToolbar(){
		return true;
	}

	/** True when the window may be reopened when a saved layout is restored; true by default. */
	public boolean isRestorable(){
		return true;
	}

	protected void hideAllPanels(){
		// Turns the read-only notice off and also hides it.
		super.setReadOnlyNoticeEnabled(false);
		super.setReadOnlyNoticeVisible(false);
	}
	
	
	@Override
	public synchronized void cleanup(){
		// Unlike the dockable report panel's cleanup, the report itself is not closed here;
		// onClose only tells it that the view closed.
		uninstallListeners();
		onClose();
		super.cleanup();
	}
	
	private StaleReportBanner createWrapper( ReportBase item ){
		return new StaleReportBanner(item);
	}
}
