/*
 * Panel that hosts a quick-filter search bar, taken from the subclass's FilterController, above or
 * below its content, plus static helpers that tie toolbar toggle buttons to such panels.
 * bindSearchButton keeps a weak map of bound panels on the toggle's Action; pressing the toggle
 * shows or hides the bar on each bound panel on screen, and a ButtonVisibilityListener realigns
 * the toggle when a panel is shown. The bar is built on the first addNotify, and filter property
 * changes reach the controller and refresh the match label. After typing, Enter or losing focus
 * logs the text as a robot script statement.
 */
package ui.dlg.selectable;

import com.jidesoft.grid.QuickFilterField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import ui.dlg.base.FilterController;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;

public abstract class SearchPanel extends TextPanel implements ResourceHolder {

	/**
	 * Lets the listener run the same code whether or not an event is at hand; the event itself is
	 * ignored.
	 */
	private abstract static class SearchAction implements Runnable {
		public void runFromEvent(ActionEvent e) {
			run();
		}
	}

	public static interface SearchCallback {
		/** Callback used to prevent the search bar from showing up */
		public boolean isSearchEnabled();
	}

	/**
	 * Made without a callback because the toggle must exist before the callback that refers to it;
	 * createSearchAction sets it right after the toggle is created.
	 */
	private static class SearchActionListener implements ActionListener {
		private SearchAction callback;

		public void setCallback(SearchAction callback) {
			this.callback = callback;
		}

		public SearchAction getCallback() {
			return callback;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			callback.runFromEvent(e);
		}
	}

	private static class ButtonVisibilityListener extends ComponentAdapter {
		/**
		 * Held weakly, so a panel's listener list does not by itself keep the toggle reachable.
		 */
		private WeakReference<AbstractButton> buttonRef;

		public ButtonVisibilityListener(AbstractButton button) {
			buttonRef = new WeakReference<AbstractButton>(button);
		}

		@Override
		public void componentShown(ComponentEvent e) {
			// Only SearchPanel sources count: the toggle is flipped when its selection disagrees
			// with whether the bar is on screen, then the filter text field asks for focus.
			Object source = e.getSource();
			if (source instanceof SearchPanel) {
				SearchPanel panel = (SearchPanel) source;
				AbstractButton button = buttonRef.get();
				if (button != null) {
					if (panel.isSearchShowing() != button.isSelected()) {
						button.setSelected(button.isSelected() ? false : true);
					}
				}
				QuickFilterField ff = panel.getFilterField();
				if (ff != null)
					ff.getTextField().requestFocusInWindow();
			}
		}
	}

	/**
	 * static action factory that in addition to the panel takes the
	 * ToolBarPanel the search toggle is added to.
	 */
	public static ResourceToggleButton createSearchAction(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name, boolean default_searchbar_visible) {
		// Create the toggle, bind the panel to its Action, then apply the default, so panel and
		// toggle start in the same state.
		ResourceToggleButton result = createSearchAction(toolbar, parentView, name, default_searchbar_visible);
		bindSearchButton(result, searchPanel);
		searchPanel.setSearchShown(default_searchbar_visible);
		return result;
	}

	public static ResourceToggleButton createSearchAction(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name) {
		return createSearchAction(searchPanel, toolbar, parentView, name, false);
	}

	public static ResourceToggleButton createSearchAction(ToolBarPanel toolbar, JComponent owner, String name) {
		return createSearchAction(toolbar, owner, name, false);
	}

	public static ResourceToggleButton createSearchAction(ToolBarPanel toolbar, JComponent parentView, String name,
			boolean default_searchbar_visible) {
		return createSearchAction(toolbar, parentView, name, default_searchbar_visible, null);
	}

	/**
	 * this differs from the other signatures in that it takes an additional
	 * <code>callback</code> parameter. the callback can prevent the search
	 * bar from being shown.
	 */
	public static ResourceToggleButton createSearchAction(ToolBarPanel toolbar, JComponent parentView, String name,
			boolean default_searchbar_visible, SearchCallback callback) {

		final String SHOW = "Show Search";
		SearchActionListener al = new SearchActionListener();
		final ResourceToggleButton toggle = toolbar.addNamedItem("search", "Search", Messages.AbstractSearchablePanel_SHOW_SEARCH,
				default_searchbar_visible, parentView, al, name);
		// Relies on panels bound through bindSearchButton; with no map on the Action a press shows
		// nothing.
		al.setCallback(new SearchAction() {

			@Override
			public void run() {
				try {
					boolean doProceed = true;
					// A veto from the callback turns the toggle back off instead of showing the
					// bar.
					if (callback != null && !callback.isSearchEnabled()) {
						doProceed = false;
					}
					if (doProceed) {
						WeakHashMap<?, ?> maps = (WeakHashMap<?, ?>) toggle.getAction().getValue(SEARCH_PANEL_MAP_KEY);
						if (maps != null) {
							for (SearchPanel panel : (Set<SearchPanel>) maps.keySet()) {
								// Panels not on screen are skipped and keep whatever state they
								// had.
								if (panel != null && panel.isShowing()) {
									panel.setSearchShown(toggle.isSelected());
								}
							}
						}
					} else {
						toggle.setSelected(false);
					}
				} catch (ClassCastException ignore) {
					// ignore. will occur if the map entry is not a WeakHashMap.
					// indicates a problem elsewhere.
				}
			}
		});
		return toggle;
	}


	// The other names the views use for the two operations above: adding the search toggle of a
	// panel to a toolbar (createSearchAction) and letting a toggle show a panel's search bar
	// (bindSearchButton).

	public static ResourceToggleButton activateSearchPanel(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name, boolean visible) {
		return createSearchAction(searchPanel, toolbar, parentView, name, visible);
	}

	public static ResourceToggleButton attachSearch(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name, boolean visible) {
		return createSearchAction(searchPanel, toolbar, parentView, name, visible);
	}

	public static ResourceToggleButton registerSearchPanel(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name) {
		return createSearchAction(searchPanel, toolbar, parentView, name);
	}

	public static ResourceToggleButton attach(SearchPanel searchPanel, ToolBarPanel toolbar, JComponent parentView,
			String name) {
		return createSearchAction(searchPanel, toolbar, parentView, name);
	}

	public static ResourceToggleButton installSearch(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name) {
		return createSearchAction(searchPanel, toolbar, parentView, name);
	}

	public static ResourceToggleButton registerTreeFilter(SearchPanel searchPanel, ToolBarPanel toolbar,
			JComponent parentView, String name) {
		return createSearchAction(searchPanel, toolbar, parentView, name);
	}

	public static ResourceToggleButton install(ToolBarPanel toolbar, JComponent owner, String name, boolean visible) {
		return createSearchAction(toolbar, owner, name, visible);
	}

	public static ResourceToggleButton addSearchButton(ToolBarPanel toolbar, JComponent owner, String name) {
		return createSearchAction(toolbar, owner, name);
	}

	public static ResourceToggleButton createSearchButton(ToolBarPanel toolbar, JComponent owner, String name) {
		return createSearchAction(toolbar, owner, name);
	}

	public static ResourceToggleButton createToggleButton(ToolBarPanel toolbar, JComponent owner, String name) {
		return createSearchAction(toolbar, owner, name);
	}

	public static void attachSearchButton(AbstractButton button, SearchPanel searchPanel) {
		bindSearchButton(button, searchPanel);
	}

	public static void attachSearchToggle(AbstractButton button, SearchPanel searchPanel) {
		bindSearchButton(button, searchPanel);
	}

	public static void installSearch(AbstractButton button, SearchPanel searchPanel) {
		bindSearchButton(button, searchPanel);
	}

	private static final String SEARCH_PANEL_MAP_KEY = "SearchPanelHashMap";

	/**
	 * Each call registers a new listener on the panel and stores it in the map keyed by that
	 * panel; binding the same panel again adds a second listener, and the map keeps the newer one.
	 * The map holds its panels weakly, so a binding alone does not keep a panel from being
	 * collected.
	 */
	public static void bindSearchButton(AbstractButton theButton, SearchPanel s) {
		assert s != null;
		try {
			Action a = theButton.getAction();
			@SuppressWarnings("unchecked")
			WeakHashMap<SearchPanel, ButtonVisibilityListener> locals = (WeakHashMap<SearchPanel, ButtonVisibilityListener>) a.getValue(SEARCH_PANEL_MAP_KEY);
			if (locals == null) {
				locals = new WeakHashMap<SearchPanel, ButtonVisibilityListener>();
				a.putValue(SEARCH_PANEL_MAP_KEY, locals);
			}
			ButtonVisibilityListener adapter = new ButtonVisibilityListener(theButton);
			s.addComponentListener(adapter);
			locals.put(s, adapter);
		} catch (ClassCastException ignore) {
			// ignore. will occur if the map entry is not a WeakHashMap.
			// indicates a problem elsewhere.
		}
	}

	/**
	 * Border constraint for the bar; setSearchPosition keeps it at NORTH or SOUTH.
	 */
	private String searchPosition = BorderLayout.NORTH;

	private JComponent searchComponent;

	protected JLabel matchLabel = new RecordableLabel();

	private PropertyChangeListener propertyListener;

	/**
	 * Requested visibility while no search component exists yet; buildSearchBar applies it to the
	 * new bar.
	 */
	private boolean showing = false;
	
	/**
	 * Set by any non-Enter key in the field and cleared by recordSearch, so each edit is logged
	 * once.
	 */
	private boolean keyArmed;
	
	/**
	 * The Enter event behind the current recording, non-null only during that call.
	 */
	private KeyEvent lastKeyEvent;
	
	private Resource2 m_resource;

	/**
	 * Text put aside when the bar is hidden and restored on the next show.
	 */
	private String savedText = "";

	private KeyAdapter keyHandler;

	private FocusAdapter focusHandler;


	public SearchPanel(Resource2 m_resource) {
		// Goes to super because this class's setLayout ignores calls, which keeps the BorderLayout
		// that setSearchPosition casts to.
		super.setLayout(new BorderLayout());
		setOpaque(false);
		this.m_resource = m_resource;
	}

	public abstract FilterController getFilterController();

	public JComponent getSearchComponent() {
		return searchComponent;
	}

	/** Shows or hides the search bar; the same as {@link #setSearchShown(boolean)}. */
	public void setSearchEnabled(boolean enabled) {
		setSearchShown(enabled);
	}

	/**
	 * Called once the panel's content is built; a ready panel shows its search bar, so the content
	 * can be filtered right away.
	 */
	public void setReady(boolean ready) {
		setSearchShown(ready);
	}

	public boolean isSearchShowing() {
		// Uses isShowing rather than isVisible, so a bar inside a hidden parent counts as not
		// shown.
		return (searchComponent != null) ? searchComponent.isShowing() : false;
	}

	/**
	 * Before the bar exists, only the flag is recorded. Example: hiding with text abc sets
	 * savedText to abc and empties the field, so the filter stops applying it; the next show puts
	 * abc back and resets savedText. Hiding with an empty field keeps any older saved text. Needs
	 * a non-null filter controller and filter field.
	 */
	public void setSearchShown(boolean b) {
		if (searchComponent != null) {
			searchComponent.setVisible(b);
		} else {
			showing = b;
		}
		assert getFilterController() != null;
		if (b && savedText.length() > 0) {
			getFilterField().getTextField().setText(savedText);
			savedText = "";
		}
		getFilterController().setFilterEnabled(b);
		if (b) {
			getFilterField().getTextField().requestFocusInWindow();
		} else {
			String text = getFilterField().getTextField().getText();
			if (StringUtils2.isNotEmpty(text)) {
				savedText = text;
			}
			getFilterField().getTextField().setText("");
		}
	}

	/* Swing stuff */

	public void setSearchComponent(JComponent searchComponent) {
		// Compared by reference, so setting the same component again does nothing; a different one
		// replaces the old one at searchPosition.
		if (searchComponent != this.searchComponent) {
			if (this.searchComponent != null) {
				remove(this.searchComponent);
			}
			if (searchComponent != null) {
				this.searchComponent = searchComponent;
				add(this.searchComponent, searchPosition);
			}
		}
	}

	public void updateMatchCount() {
		// Example: with text entered, 1 match gives "(1 match) ", 3 give "(3 matches) " and 0
		// gives "(0 matches) "; an empty field clears the label.
		StringBuilder sb = new StringBuilder();
		if (StringUtils2.isNotEmpty(getFilterField().getTextField().getText())) {
			sb.append("(");
			int n = getFilterController().getMatchCount();
			sb.append(n);
			sb.append(" match");
			if (n != 1)
				sb.append("es");
			sb.append(") ");
		}
		matchLabel.setText(sb.toString());
	}

	public int getMatchCount() {
		return getFilterController().getMatchCount();
	}

	public JLabel getMatchLabel() {
		return matchLabel;
	}

	/**
	 * @param pos
	 *            one of BorderLayout.NORTH or BorderLayout.SOUTH. All others
	 *            default to BorderLayout.NORTH.
	 */
	public void setSearchPosition(String pos) {
		// Any other value, null included, becomes NORTH.
		if (!BorderLayout.NORTH.equals(pos) && !BorderLayout.SOUTH.equals(pos))
			pos = BorderLayout.NORTH;
		if (!pos.equals(searchPosition)) {
			searchPosition = pos;
			if (searchComponent != null) {
				LayoutManager lm = getLayout();
				assert lm instanceof BorderLayout;
				BorderLayout lo = (BorderLayout) lm;
				// Moves the bar by re-registering it with the layout under the new constraint
				// rather than removing and re-adding the child.
				lo.removeLayoutComponent(searchComponent);
				lo.addLayoutComponent(searchComponent, searchPosition);
			}
		}
	}

	/* Override TextPanel methods */

	@Override
	public void addNotify() {
		super.addNotify();
		// The bar is built only on the first addNotify; listeners are installed on every addNotify
		// and removed in removeNotify.
		if (searchComponent == null) {
			setSearchComponent(createSearchComponent());
		}
		installListeners();
	}

	@Override
	public void removeNotify() {
		uninstallListeners();
		super.removeNotify();
	}

	@Override
	public final void setLayout(LayoutManager mgr) {
		// Do nothing, do not allow; use setSearchComponent() instead
	}

	/* Installation methods and hooks */

	/**
	 * @return a new component to be used for searching
	 */
	protected JComponent createSearchComponent() {
		return buildSearchBar(true);
	}

	/**
	 * Needs a non-null filter field. The text field's name is the resource name plus
	 * _SEARCH_FIELD, else the panel name plus the same suffix, else "Search Field"; a resource
	 * named Orders gives Orders_SEARCH_FIELD.
	 */
	protected JComponent buildSearchBar(boolean includeLabel) {
		QuickFilterField field = getFilterField();
		field.setMaximumSize(field.getPreferredSize());
		RecordableLabel label = new RecordableLabel("Search:");
		label.setLabelFor(field);
		label.setDisplayedMnemonic('S');
		if (field.getTextField() != null) {
			String name = (m_resource != null ? m_resource.getResourceName()
					+ "_SEARCH_FIELD" : (StringUtils2.isNotEmpty(getName())? (getName() + "_SEARCH_FIELD")
					: ("Search Field")));
			field.getTextField().setName(name);
		}
		matchLabel.setBorder(new PaddingBorder(0, 5, 0, 0));
		Box searchbox = Box.createHorizontalBox();
		searchbox.setBorder(new PaddingBorder(4, 5, 4, 0));
		if (includeLabel)
			searchbox.add(label);
		searchbox.add(Box.createRigidArea(new Dimension(5, 0)));
		searchbox.add(wrapFilterField(field));
		searchbox.add(matchLabel);
		// Starts shown or hidden according to what setSearchShown asked for before the bar
		// existed.
		searchbox.setVisible(showing);
		return searchbox;
	}

	protected void installListeners() {
		QuickFilterField field = getFilterField();
		if (field == null)
			return;
		// A new listener on each install; uninstallListeners removes the one stored here, so the
		// two calls must stay paired.
		propertyListener = new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent e) {
				getFilterController().onPropertyChange(e);
				updateMatchCount();
			}
		};
		field.addPropertyChangeListener("searchText", propertyListener);
		field.addPropertyChangeListener("caseSensitive", propertyListener);
		field.addPropertyChangeListener("fromStart", propertyListener);
		field.addPropertyChangeListener("fromEnd", propertyListener);
		field.addPropertyChangeListener("wildcardEnabled", propertyListener);
		field.addPropertyChangeListener("regexEnabled", propertyListener);
		field.addPropertyChangeListener("hideEmptyParentNode", propertyListener);
		field.addPropertyChangeListener("matchesLeafNodeOnly", propertyListener);
		field.addPropertyChangeListener("keepAllChildren", propertyListener);
		
		if(field.getTextField() != null) {
			// Key and focus handlers are attached later on the event thread; uninstallListeners
			// leaves them in place, and installKeyHandlers drops the previous pair before adding
			// new ones, so repeated installs don't stack them.
			SwingUtilities.invokeLater(()->installKeyHandlers(field));
		}
	}
	
	protected void uninstallListeners() {
		QuickFilterField field = getFilterField();
		if (field != null) {
			field.removePropertyChangeListener("searchText", propertyListener);
			field.removePropertyChangeListener("caseSensitive", propertyListener);
			field.removePropertyChangeListener("fromStart", propertyListener);
			field.removePropertyChangeListener("fromEnd", propertyListener);
			field.removePropertyChangeListener("wildcardEnabled", propertyListener);
			field.removePropertyChangeListener("regexEnabled", propertyListener);
			field.removePropertyChangeListener("hideEmptyParentNode", propertyListener);
			field.removePropertyChangeListener("matchesLeafNodeOnly", propertyListener);
			field.removePropertyChangeListener("keepAllChildren", propertyListener);
		}
	}

	public QuickFilterField getFilterField() {
		FilterController controller = getFilterController();
		return controller != null ? controller.getFilterField() : null;
	}

	/**
	 * Hook for subclasses to wrap the field in another component; by default the field is added as
	 * it is.
	 */
	protected Component wrapFilterField(QuickFilterField field) {
		return field;
	}

	@Override
	public void setResource(Resource2 m_resource) {		
		this.m_resource = m_resource;
		// The resource name becomes the component name only when the panel has no name yet.
		if(this.m_resource != null && !StringUtils2.isNotEmpty(getName())) {
			this.setName(this.m_resource.getResourceName());
		}
	}

	@Override
	public Resource2 getResource() {
		return this.m_resource;
	}
	
	
	private void installKeyHandlers(QuickFilterField field) {
		field.getTextField().removeKeyListener(keyHandler);
		field.getTextField().removeFocusListener(focusHandler);
		keyHandler = new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Enter logs only if some other key came first; lastKeyEvent is set just for that
				// call and cleared afterwards, so a focus-loss recording sees null.
				if(ComponentUtils.isEnterKeyCode(e)) {
					if(keyArmed) {
						lastKeyEvent = e;
						recordSearch();
					}
				} else {
					keyArmed = true;
				}
				lastKeyEvent = null;
			}
		};
		field.getTextField().addKeyListener(keyHandler);
		
		focusHandler = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Leaving the field after typing also logs the text, without the Enter flag.
				if(keyArmed) {
					lastKeyEvent = null;
					recordSearch();
				}
			}
		};
		field.getTextField().addFocusListener(focusHandler);
	}   

	public void recordSearch() {
		if(!keyArmed ) {
			return;
		}
		
		if(getFilterField() == null || getFilterField().getTextField() == null) {
			return;
		}
		
		// Disarmed before logging, so Enter followed by a focus loss logs the text once.
		keyArmed = false;
		// The statement carries the Enter flag only when Enter caused this recording and
		// RobotScriptWriter.isEnterHandled is false for this panel.
		if(ComponentUtils.isEnterKeyCode(lastKeyEvent) && !RobotScriptWriter.isEnterHandled(this)) {
			STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setText2(getFilterField().getTextField(), true), null));
		} else {
			STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.setText2(getFilterField().getTextField(), false), null));
		}
	}

	
}
