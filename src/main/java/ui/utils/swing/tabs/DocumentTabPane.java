/*
 * Shows Swing components as tabbed documents in a JIDE DocumentPane, tied to an owner view and a
 * resource. Each document added through addDocument gets one shared closing listener. Closes
 * started by the pane go through closeDocumentNamed, which cleans up the tab, marks its name in
 * closingNames so the listener lets it through, and then notifies the refresh listeners and the
 * owner's host. When a CloseListener is set, closes started from the tab UI are vetoed and handed
 * to that listener later on the event thread. The tabbedPane field is only set when the customizer
 * runs, so it can be null before then.
 */
package ui.utils.swing.tabs;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentAdapter;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentListener;
import com.jidesoft.document.DocumentPane;
import com.jidesoft.document.IDocumentGroup;
import com.jidesoft.document.TdiGroup;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.StringConverter;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashSet;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import ui.e.icon.Icons;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.utils.StringUtils2;
import ui.utils.hints.TabColorProvider;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.views.PlanaheadTab;

public class DocumentTabPane extends DocumentPane implements ResourceHolder {

	/**
	 * Receives the component of a tab whose close was requested from the tab UI; the pane has
	 * already vetoed that close.
	 */
	public static interface CloseListener {

		void closeRequested(JComponent component);

	}

	private PlanaheadTab ownerView;
	private Resource2 resource;
	private ArrayList<Runnable> refreshListeners = new ArrayList<Runnable>();
	private DocumentComponentListener closeListener;
	/**
	 * Read again inside the deferred close task, because cleanup can set it to null in the
	 * meantime.
	 */
	private CloseListener closeHandler;
	// Names of documents being closed by this pane; the closing listener ignores them
	private HashSet<String> closingNames = new HashSet<String>();
	private JideTabbedPane tabbedPane;

	public DocumentTabPane(final PlanaheadTab ownerView, final int tabPlacement, final boolean showCloseButton, final CloseListener closeListener, Resource2 resource) {

		this.ownerView = ownerView;
		this.closeHandler = closeListener;

		// Documents stay docked in this pane and cannot be torn off into floating windows.
		setFloatingAllowed(false);
		setResource(resource);

		// The customizer runs when the pane builds its tabbed pane, and that is the only place
		// tabbedPane gets assigned.
		setTabbedPaneCustomizer(new TabbedPaneCustomizer() {
			public void customize(JideTabbedPane tabbedPane) {
				customizeTabbedPane(tabbedPane, tabPlacement, showCloseButton);
			}
		});
		// An identity converter, so tab titles are shown exactly as given.
		setTitleConverter(new StringConverter() {
			@Override
			public String convert(String title) {
				return title;
			}
		});

	}


	public DocumentTabPane(PlanaheadTab ownerView, Resource2 resource) {
		// Tabs go at the bottom, with no close buttons and no close handler.
		this(ownerView, JideTabbedPane.BOTTOM, false, null, resource);
	}


	public DocumentTabPane(PlanaheadTab ownerView, final CloseListener closeListener, Resource2 resource) {
		// Tabs go at the bottom, with close buttons that route requests to closeListener.
		this(ownerView, JideTabbedPane.BOTTOM, true, closeListener, resource);
	}


	protected void customizeTabbedPane(JideTabbedPane tabbedPane, int tabPlacement, boolean showCloseButton) {
		
		this.tabbedPane = tabbedPane;
		
		tabbedPane.setTabShape(3);
		tabbedPane.setTabPlacement(tabPlacement);
		tabbedPane.setTabColorProvider(new TabColorProvider(tabbedPane));
		tabbedPane.setBoldActiveTab(true);
		tabbedPane.setShowTabButtons(false);
		tabbedPane.setTabListCellRenderer(new ResourceTabbedPane.TabListRenderer());
		tabbedPane.setOpaque(true);
		tabbedPane.setBackground(ThemeColors.getBackgroundColor());
		tabbedPane.setShowCloseButton(showCloseButton);
		tabbedPane.setShowCloseButtonOnTab(showCloseButton);
		
		// Tab presses are logged as robot script statements by the listener installed here.
		installTabMouseListener(tabbedPane);
		// Every tab is styled again whenever the selected tab changes.
		tabbedPane.addChangeListener(e -> styleTabs(tabbedPane));

	}

	private void styleTabs(JideTabbedPane tabbedPane) {
		int selected = tabbedPane.getSelectedIndex();
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			styleTab(tabbedPane, i, i == selected);
		}
	}

	/**
	 * Styles one tab after the selected tab changed: the selected one gets the theme background,
	 * the others the default one.
	 */
	protected void styleTab(JideTabbedPane tabbedPane, int index, boolean selected) {
		tabbedPane.setBackgroundAt(index, selected ? ThemeColors.getBackgroundColor() : null);
	}


	@Override
	protected TdiGroup createTdiGroup() {
		// Supplies TabGroup so that each tab's close button is a TabCloseButton.
		return new TabGroup(this);
	}

	public void addRefreshListener(Runnable listener) {
		refreshListeners.add(listener);
	}

	public void removeRefreshListener(Runnable listener) {
		refreshListeners.remove(listener);
	}

	/**
	 * Walks backwards because each close removes an entry and shifts later indices. Every document
	 * component must implement CleanableTab, since the cast is unchecked.
	 */
	public void closeEmptyDocuments() {
		for(int i = getDocumentCount() - 1; i >= 0; i--){
			DocumentComponent document = getDocumentAt(i);
			if( ((ResourceTabbedPane.CleanableTab)document.getComponent()).isEmpty() ){				
				closeDocumentNamed(document.getName());
			}
		}
	}

	public void activateComponent(Component component) {
		// The count is read once, which is fine because the loop stops after the first match and
		// removes nothing.
		for(int i = 0, count = getDocumentCount(); i < count; i++){
			DocumentComponent document = getDocumentAt(i);
			if( document.getComponent().equals(component) ){
				setActiveDocument(document.getName(), false);
				break;
			}
		}
	}

	private void closeDocumentNamed(String name) {
		JComponent comp = getComponentByName(name);
		if( comp != null && comp instanceof ResourceTabbedPane.CleanableTab ) {
			((ResourceTabbedPane.CleanableTab)comp).cleanup();
		}
		// The name is marked before closeDocument so that the shared closing listener allows this
		// close instead of vetoing it and forwarding it to closeHandler.
		closingNames.add(name);
		closeDocument(name);
		closingNames.remove(name);
		// Listeners run after every single close, so closing n documents triggers n refreshes.
		notifyRefreshListeners();
	}

	public void closeComponent(JComponent component) {
		// Does nothing when the component is not one of this pane's documents.
		DocumentComponent document = findDocument(component);
		if( document == null ){
			return;
		}
		closeDocumentNamed(document.getName());
	}

	@Override
	public void removeAll(){
		// Goes backwards so that removals do not shift the documents still to be visited; each one
		// gets tab cleanup and a refresh before super.removeAll runs.
		for(int i = getDocumentCount() - 1; i >= 0; i--){
			DocumentComponent document = getDocumentAt(i);
			assert document != null;
			closeDocumentNamed(document.getName());
		}
		super.removeAll();
	}

	private DocumentComponent findDocument(JComponent component) {
		DocumentComponent document;
		for(int i = 0; i < getDocumentCount(); i++){
			document = getDocumentAt(i);
			if( document.getComponent().equals(component) ){
				return document;
			}
		}
		return null;
	}

	public void addDocument(JComponent component, String name, String title, Icons icon) {
		// A null Icons value gives a tab with no icon.
		ImageIcon icon2 =(icon == null) ? null : icon.getImageIcon();
		DocumentComponent document = new DocumentComponent(component, name, title, icon2);
		// The same listener instance is shared by every document, which lets it check
		// closingNames.
		document.addDocumentComponentListener(getCloseListener());
		openDocument(document);
		notifyRefreshListeners();

		//Check if the document is scrollable
		ArrayList components = ComponentUtils.findScrollableComponents(component);
		// Scrollable descendants are only collected and processed when at least one is found.
		if( components.size() > 0 ){
			ComponentUtils.applyToAll(components, 3);
		}
	}

	public void addDocumentWithTitle(JComponent component, String name, Icons icon){
		addDocument(component, name, name, icon);
	}

	private void notifyRefreshListeners() {
		// Listeners run in the order they were added; the owner's host is refreshed afterwards,
		// but only when an owner view is set.
		for (Runnable l : refreshListeners) {
			l.run();
		}
		if(ownerView != null){
			(ownerView.getHost()).refreshHost();
		}
	}

	public String getActiveDocumentTitle() {
		DocumentComponent comp = getActiveDocument();
		if( comp != null ){
			return comp.getDisplayTitle();
		}
		// Callers get an empty string rather than null when no document is active.
		return "";
	}

	public JComponent getActiveComponent() {
		DocumentComponent comp = getActiveDocument();
		return ( comp == null) ? null : comp.getComponent();
	}

	public int countDocuments() {
		return getDocumentCount();
	}

	public JComponent getDocumentComponent(int i) {
		return getDocumentAt(i).getComponent();
	}

	public JComponent getComponentByName(String name) {
		DocumentComponent doc = getDocument(name);
		if( doc != null ){
			return doc.getComponent();
		}
		return null;
	}

	public JideTabbedPane getTabbedPane(){
		return tabbedPane;
	}

	public void setActiveTabBold(boolean bold) {
		if(tabbedPane != null){
			tabbedPane.setBoldActiveTab(bold);
		}
	}

	@Override
	public Resource2 getResource() {
		return resource;
	}

	@Override
	public void setResource(Resource2 resource) {
		this.resource = resource;
	}

	@Override
	public void activateGroup(IDocumentGroup group) {
		super.activateGroup(group);
		// Subclasses can override onGroupActivated to react after the superclass has switched
		// groups.
		onGroupActivated();
	}

	protected void onGroupActivated(){
	}

	public void cleanup() {
		// The names are copied to an array first, so closing documents does not disturb the loop.
		String[] names = getDocumentNames();
		for (String name : names) {
			closeDocumentNamed(name);
		}
		ownerView = null;
		closeHandler = null;
		closeListener = null;
		refreshListeners.clear();
		// Because the list is set to null, any later refresh notification would fail, so cleanup
		// must be the last call made on the pane.
		refreshListeners = null;
	}

	private void installTabMouseListener( final JideTabbedPane tabbedPane ) {

		// The resource name is given to the tabbed pane only when its current name fails
		// StringUtils2.isNotEmpty.
		if( getResource() != null && ! StringUtils2.isNotEmpty(tabbedPane.getName()) ){
			tabbedPane.setName( getResource().getName() );
		}

		tabbedPane.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {

				int tabIndex = tabbedPane.getTabAtLocation(e.getX(), e.getY());

				// A value of -1 means the press fell outside every tab, so nothing is logged.
				if( tabIndex == -1 ){
					return;
				}

				// The focused field is committed through STRLog before the statement for this tab
				// press is built and logged.
				STRLog.commitFocusedField();

				StringBuilder stmt = RobotScriptWriter.buildStatementLine(RobotScriptWriter.describeComponent(tabbedPane, e), null);
				STRLog.logBuilder(stmt);
			}

		});

	}

	private DocumentComponentListener getCloseListener() {
		// The listener is created lazily, once, and reused for all documents until cleanup clears
		// it.
		if(closeListener == null){
			closeListener = new DocumentComponentAdapter() {
				public void documentComponentClosing(final DocumentComponentEvent e) {
					final DocumentComponent comp = e.getDocumentComponent();
					// Pane-started closes always go ahead, whether or not a handler is set.
					if( closingNames.contains(comp.getName())){
						comp.setAllowClosing(true);
						return;
					}
					// With no handler the allow flag is left untouched, so the close proceeds as
					// the tab UI requested.
					if( closeHandler == null ){
						return;
					}
					// The close is vetoed now, and the handler is called later on the event
					// thread, outside JIDE's closing event.
					comp.setAllowClosing(false);

					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							if( closeHandler == null ){
								return;
							}
							closeHandler.closeRequested(comp.getComponent());
						}
					});
				}
			};
		}
		return closeListener;
	}

}
