/*
 * Shows the properties of one selected object at a time, as tabs built by a property panel chosen
 * for the object's class, and keeps a back/forward history of the objects shown. Selection events
 * from the selection model reach handleGuiEvent, which calls selectObject when auto-update is on.
 * selectObject pushes a history entry, and refreshView then rebuilds the tabs through
 * populateTabs. History, historyIndex, currentObject and currentPropertySet are shared by all of
 * these steps. suppressTabEvents and the detached change listener keep tab changes made by code
 * from being stored as the user's tab choice for an object type.
 */
package ui.views;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideButton;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.PropertyPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.textfield.LabeledTextField;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.theme.ThemeColors;
import ui.resources.help.Descriptions;

/**
 * A PropertiesView is a window used to view and edit the properties of the
 * selected objects. Subclasses provide the property sets, each with its own
 * tabs, for the different object types.
 */

public abstract class PropertiesView extends DockableView
		implements
		ActionListener,
		GuiEventListener,
		TclEventListener
{
	/**
	 * pushHistory checks this limit before each push: once the stack holds more than 50 entries,
	 * the oldest one is dropped.
	 */
	private static final int MAX_HISTORY_SIZE = 50;

	protected ResourceTabbedPane tabbedPane;
	private SelectableObject currentObject;
	protected SelectionModel2 selectionManager;
	protected PropertyPanel currentPropertySet;
	/**
	 * Last tab chosen for each object type. The tab listener and setTabIndexForType write it, and
	 * populateTabs reads it, using tab 0 for a type with no entry.
	 */
	protected HashMap<ObjectType2, Integer> tabIndexByType;
	/**
	 * Keyed by getObjectClass, so each panel is created once, reused for every later object of
	 * that key, and cleaned up in cleanup.
	 */
	protected HashMap<Class, PropertyPanel> propertySetCache;
	/**
	 * Entries above historyIndex are the forward history, and pushHistory discards them on the
	 * next push.
	 */
	private Stack<HistoryEntry> history;
	/**
	 * Points at the entry being shown, or is -1 when the history is empty.
	 */
	private int historyIndex;
	private LabeledTextField nameField;
	private JideButton autoUpdateButton;
	private JPanel contentPanel;
	/**
	 * Set while code changes the tab selection, so the change listener does not record those
	 * changes in tabIndexByType.
	 */
	private boolean suppressTabEvents;
	private ChangeListener tabChangeListener;
	private BannerPanel2 messageBar;
	protected boolean frozen = false;
	/**
	 * Auto-update state saved when editing starts, so setModifiedState can switch it back on once
	 * the edits are cleared.
	 */
	private boolean autoUpdateWasOn;
	/**
	 * Set by markPendingRefresh; applyPendingEdits rebuilds the view once, after all modified
	 * items are applied.
	 */
	private boolean pendingRefresh = false;

	private OverlayPanel overlayPane;

	/**
	 * Creates the view and registers it with the selection model.
	 */
	public PropertiesView(PlanaheadTab host, SelectionModel2 selectionManager)
	{
		super(ViewType.PROPERTIES, host);
		// nameField is still null here, so this only sets the field; initComponents then fills the
		// name text from it.
		setCurrentObject(null);
		currentPropertySet = null;
		initComponents();

		// tabIndexByType is created only after initComponents, but the tab listener reads it only
		// once an object is current.
		this.selectionManager = selectionManager;
		this.selectionManager.addListener(this);
		tabIndexByType = new HashMap<>();
		propertySetCache = new HashMap<>();
		// Starts with an empty stack and historyIndex -1, which makes populateTabs show nothing.
		resetHistory();
	}

	/**
	 * While frozen, the view ignores new objects and does not refresh.
	 */
	public void setFrozen(boolean frozen)
	{
		this.frozen = frozen;
		if (!this.frozen)
		{
			// Unfreezing rebuilds the tabs from the current history entry, which may have changed
			// while the view was frozen.
			refreshView();
		}
	}

	public void applyEdits() {
		applyPendingEdits();
	}
	
	public void setNameEditable(boolean v)
	{
		nameField.setEditable(v);
	}

	public boolean isNameEditable()
	{
		return nameField.isEditable();
	}

	public String getNameText()
	{
		return nameField.getText();
	}

	public LabeledTextField getNameField()
	{
		return nameField;
	}

	public boolean isAutoUpdate()
	{
		return autoUpdateButton.isSelected();
	}

	@Override
	public void cleanup()
	{
		// Runs while the fields are still set, to reset the toolbar, tabs and overlay; after the
		// fields are nulled below, the view cannot be used again.
		refreshAll();
		EventBus.getInstance().unregister(this);
		selectionManager.removeListener(this);
		ColorScheme.getInstance().removeListener(this);

		history.clear();
		history = null;
		tabIndexByType.clear();
		tabIndexByType = null;
		for (PropertyPanel propertyPanel : propertySetCache.values())
		{
			propertyPanel.cleanup();
		}
		propertySetCache.clear();
		propertySetCache = null;
		super.cleanup();
	}

	@Override
	public String getDisplayTitle()
	{
		return descriptor.getName();
	}

	/**
	 * The object is used only when a panel is created; a cached panel is returned whatever object
	 * is passed.
	 */
	protected PropertyPanel getOrCreatePropertySet(Class cls, SelectableObject object)
	{
		PropertyPanel propertySet = propertySetCache.get(cls);
		if (propertySet != null)
		{
			return propertySet;
		}
		PropertyPanel created = createPropertySet(cls, object);
		// A new panel is linked to the tabbed pane and toolbar before it is cached, so cached
		// panels are always linked.
		created.setContext(tabbedPane);
		created.setActionBar(toolBar);

		propertySetCache.put(cls, created);
		return created;
	}

	public PropertyPanel getPropertySet()
	{
		return currentPropertySet;
	}

	public ResourceTabbedPane getTabbedPane()
	{
		return tabbedPane;
	}

	/**
	 * Should be overriden to return an appropriate type of property set given
	 * the input type
	 * 
	 * @param type property class type to render
	 * @param object object to view
	 */
	protected abstract PropertyPanel createPropertySet(Class type, SelectableObject object);

	protected abstract Icon getObjectIcon(SelectableObject object);

	/**
	 * Initializes the components of the PropertiesView.
	 */

	private void initComponents()
	{
		// define name field

		nameField = new LabeledTextField((Resource2) null)
		{
			@Override
			public void onDocumentChange(DocumentEvent ev)
			{
				// Each edit to the name text checks the panel's own modified flag again and
				// updates the toolbar to match.
				if (currentPropertySet != null)
				{
					setModifiedState(currentPropertySet.isModified());
				}
			}

			@Override
			public Icon getIcon()
			{
				if (getCurrentObject() != null)
				{
					return getObjectIcon(getCurrentObject());
				}
				return null;
			}

			@Override
			public Dimension getMinimumSize()
			{
				Dimension min = super.getMinimumSize();
				// Keeps the normal height but allows a width of 5, so the field can shrink inside
				// the toolbar.
				return new Dimension(5, min.height);
			}
		};

		nameField.setText(getCurrentObject() != null ? getCurrentObject().getName() : null);

		// create tabbed pane to hold respective tabs of different objects

		String tabbedPaneTitle = "Tabbed Pane";
		tabbedPane = new ResourceTabbedPane(Messages.PropertiesView_TABBED_PANE);
		tabbedPane.setShowTabButtons(false);
		tabbedPane.setHideOneTab(true);

		tabChangeListener = new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent ev)
			{
				// Tab changes made by code are ignored; only user choices are remembered.
				if (suppressTabEvents)
				{
					return;
				}
				if (getCurrentObject() == null)
				{
					return;
				}
				ObjectType2 objectType = getCurrentObject().getObjectType();
				// Stores the chosen tab for this object type, so the next object of the same type
				// opens on the same tab.
				tabIndexByType.put(objectType, tabbedPane.getSelectedIndex());
			}
		};
		tabbedPane.addChangeListener(tabChangeListener);

		// combine the tabbed pane and the message bar
		JPanel tppanel = new JPanel(new BorderLayout());
		tppanel.add(tabbedPane, BorderLayout.CENTER);
		messageBar = new BannerPanel2(false);
		tppanel.add(messageBar, BorderLayout.NORTH);

		initToolBar();
		initAutoUpdate();

		contentPanel = new JPanel(new BorderLayout(0, 0));
		contentPanel.add(tppanel, BorderLayout.CENTER);
		overlayPane = new OverlayPanel(contentPanel, false);
		overlayPane.setBackground(ThemeColors.getBackgroundColor());
		// Shown until the first object is displayed; populateTabs hides it and refreshAll shows it
		// again.
		overlayPane.showMessage("Select an object to see properties");

		setLayout(new BorderLayout());
		add(overlayPane, BorderLayout.CENTER);
		add(toolBar, BorderLayout.NORTH);

	} // initComponents

	private void initToolBar()
	{
		toolBar = new ToolBarPanel(ViewType.PROPERTIES, this, host)
		{
			@Override
			public void paintComponent(Graphics g)
			{
				// Painting is skipped once the view is disposed.
				if (isDisposed())
					return;
				super.paintComponent(g);
			}
		};
		toolBar.getLeadingBar().add(nameField);
		toolBar.getLeadingBar().addExpansion();

		toolBar.addLargeButton("backward", "Previous object", Messages.PropertiesView_PREVIOUS_OBJECT);
		toolBar.addSeparator();
		toolBar.addLargeButton("forward", "Next object", Messages.PropertiesView_NEXT_OBJECT);
		Descriptions.autoUpdateDescription = "Automatically update the contents of this window when new objects are selected";
		autoUpdateButton = toolBar.addTextButton("autoupdate", "Update", Messages.PropertiesView_UPDATE, true);
		// The button stays hidden; its selected state is the auto-update flag, and the settings
		// checkbox toggles it through doClick.
		autoUpdateButton.setVisible(false);

		toolBar.addSeparator();

		// settings -- automatically update button settings
		ArrayList items = new ArrayList<>();
		CheckBox autoUpdateItem = new CheckBox("Automatically update", isAutoUpdate(),
				Messages.PropertiesView_AUTOMATICALLY_UPDATE);
		autoUpdateItem.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				autoUpdateButton.doClick();
			}
		});
		items.add(autoUpdateItem);
		toolBar.addPopupButtonWithListener(items, new PopupMenuListener()
		{

			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e)
			{
				// Synced each time the menu opens, because the button can also be toggled by
				// setModifiedState.
				autoUpdateItem.setSelected(isAutoUpdate());
				autoUpdateItem.setEnabled(autoUpdateButton.isEnabled());
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
			{
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e)
			{
			}
		});
	}

	/**
	 * Changes modified state of this panel. This enables / disables the
	 * navigation buttons and the auto-update button and marks the name field.
	 * 
	 * @param modified modified state to set
	 */

	public void setModifiedState(boolean modified)
	{
		// Example: with auto-update on, setModifiedState(true) saves true, clicks it off and
		// disables it; a later setModifiedState(false) enables it and clicks it back on.
		setNavigationEnabled(!modified);
		String txt = nameField.getText();
		if (modified)
		{
			autoUpdateWasOn = isAutoUpdate();
			if (autoUpdateWasOn)
			{
				autoUpdateButton.doClick();
			}
			autoUpdateButton.setEnabled(false);
			// A star is added only once, and never to an empty name.
			if (!StringUtils2.isEmpty(txt)
					&& !txt.endsWith(Character.toString('*')))
			{
				nameField.setText(txt + "*");
			}
		} else
		{
			autoUpdateButton.setEnabled(true);
			if (autoUpdateWasOn)
			{
				autoUpdateButton.doClick();
			}
			if (!StringUtils2.isEmpty(txt))
			{
				// Every star in the text is removed, not only the last one.
				nameField.setText(StringUtils2.removeChar(txt, '*'));
			}
		}
	}

	private void setNavigationEnabled(boolean en)
	{
		if (!en)
		{
			toolBar.hideButton("backward");
			toolBar.hideButton("forward");
			// The auto-update button is hidden here but not shown again in the other branch, so it
			// stays hidden.
			toolBar.hideButton("autoupdate");
			toolBar.hideButton("select");
		} else
		{
			toolBar.showButton("backward");
			toolBar.showButton("forward");
			toolBar.showButton("select");
		}
	}

	private void initAutoUpdate()
	{
		// Every command starts disabled except auto-update; refreshHelper later enables forward,
		// backward, select and settings based on state.
		toolBar.setAllEnabled(false);
		toolBar.setCommandEnabled("autoupdate", true);
	}

	@Override
	public void actionPerformed(ActionEvent ev)
	{

		// Commands other than these three are ignored; "select" passes this view as the source of
		// the selection change.
		switch (ev.getActionCommand())
		{
		case "forward":
			goForward();
			break;
		case "backward":
			goBack();
			break;
		case "select": // select/deselect current object
			if (selectionManager.isSelected(getCurrentObject()))
			{
				selectionManager.deselect(getCurrentObject(), this);
			} else
			{
				selectionManager.select(getCurrentObject(), this);
			}
			break;
		}
	}

	private void goForward()
	{
		// No bounds check is made here; refreshHelper disables "forward" when no entry follows the
		// current one.
		historyIndex++;
		refreshView();
		// After the tabs are rebuilt, the selection recorded with the entry is restored.
		applyHistoryEntry();
		refreshHelper();
	}

	private void goBack()
	{
		historyIndex--;
		refreshView();
		applyHistoryEntry();
		refreshHelper();
	}

	protected void setMessages(ArrayList<ActionItem> items)
	{

		if (messageBar == null)
		{
			return;
		}
		if (items == null)
		{
			return;
		}
		messageBar.setItems(items);
		// An empty list hides the banner; null leaves it as it is.
		messageBar.setVisible(items.size() > 0);
		messageBar.refreshLayout();
	}

	protected void setBannerStyle(BannerPanel2.BannerStyleKind aStyle)
	{
		if (messageBar != null)
		{
			messageBar.setStyle(aStyle);
		}
	}

	protected abstract boolean isEditableObject(SelectableObject target);

	/**
	 * Clears the tabs and the history and shows the overlay again.
	 */
	public void refreshAll()
	{
		// Runs first to restore the navigation and auto-update buttons before the history is
		// dropped.
		setModifiedState(false);
		clearTabs();
		resetHistory();
		refreshHelper();
		overlayPane.setOverlayVisible(true);
		applyTitle();
	}

	public static interface Filter2
	{
		boolean accept(SelectableObject b);
	}

	protected void selectMatching(PropertiesView.Filter2 f)
	{

		// Collects every object in the history, shown or related, that the filter accepts, and
		// removes all of them from the history.
		ArrayList<SelectableObject> matching = new ArrayList<>();
		for (HistoryEntry hi : history)
		{
			SelectableObject item = hi.getObject();
			if (f.accept(item))
			{
				matching.add(item);
			}
			Iterator it = hi.getRelated();
			while (it.hasNext())
			{
				SelectableObject b = (SelectableObject) it.next();
				if (f.accept(b))
				{
					matching.add(b);
				}
			}
		}
		removeCollection(matching);
	}

	public void deleteObjects(Object obj)
	{
		if (obj instanceof Collection)
		{
			removeCollection((Collection) obj);
		} else if (obj instanceof SelectableObject)
		{
			removeSingle((SelectableObject) obj);
		} else
		{
			// Anything other than a collection or a single SelectableObject is rejected.
			throw new IllegalArgumentException("must be Selectable or Collection");
		}
	}

	protected void removeSingle(SelectableObject object)
	{
		removeCollection(Collections.singletonList(object));
	}

	protected void removeCollection(Collection l)
	{
		if (l.size() == 0)
		{
			return;
		}
		// With an empty history nothing is removed, and currentObject is left as it is.
		if (history.size() == 0)
		{
			return;
		}
		Iterator it = l.iterator();
		while (it.hasNext())
		{
			int count = 0;
			SelectableObject object = (SelectableObject) it.next();
			if (currentObject != null)
			{
				if (currentObject.equals(object))
				{
					currentObject = null;
				}
			}
			// Example: history [A,B,A,C] with index 3 (C); removing A counts 2 earlier matches, so
			// the index becomes 1, which points at C in the resulting [B,C].
			for (int i = 0; i < historyIndex; i++)
			{
				HistoryEntry item = history.get(i);
				if (item.equals(object))
				{
					count++;
				}
			}
			historyIndex -= count;
			boolean found = true;
			while (found)
			{
				// Removal by equality with a new entry works because HistoryEntry.equals compares
				// only the shown objects, so every entry for this object goes.
				found = history.remove(new HistoryEntry(object));
			}
			for (HistoryEntry item : history)
			{
				item.removeRelated(object);
			}
		}
		if (history.size() == 0)
		{
			refreshAll();
		} else
		{
			// Clamps the index when the current or last entry was removed, e.g. history [A,B],
			// index 1, remove B: the index becomes 0 and A is shown.
			historyIndex = Math.min(history.size() - 1, historyIndex);
			historyIndex = Math.max(0, historyIndex);
			refreshView();
		}
	}

	private boolean isFromThisView(GuiEvent ev)
	{
		// An event counts as coming from this view if its source is this view, any BaseDialog, or
		// a component whose own or nearest ancestor OwningViewHolder reports this view.
		Object source = ev.getSource();
		if (source == null)
		{
			return false;
		}
		if (source == this)
		{
			return true;
		}
		if (source instanceof BaseDialog)
		{
			return true;
		}
		if (!(source instanceof OwningViewHolder))
		{
			if (source instanceof Component)
			{
				Component c = (Component) source;
				source = SwingUtilities.getAncestorOfClass(OwningViewHolder.class, c);
			}
		}
		if (!(source instanceof OwningViewHolder))
		{
			return false;
		}
		OwningViewHolder holder = (OwningViewHolder) source;
		return this == holder.getOwningView();
	}

	private void clearTabs()
	{
		// removeAll can change the selected tab, and that change must not be stored as a tab
		// choice.
		suppressTabEvents = true;
		tabbedPane.removeAll();
		suppressTabEvents = false;
		if (currentPropertySet != null)
		{
			currentPropertySet.clear();
		}
		currentPropertySet = null;
		// An empty list hides the banner.
		setMessages(new ArrayList<ActionItem>());
	}

	protected abstract SelectableObject resolveObject(SelectableObject input);

	public void selectObject(SelectableObject input)
	{
		// Nothing happens while frozen, so objects selected during that time are not put in the
		// history.
		if ((input == null) || (frozen))
		{
			return;
		}
		input = normalizeObject(input);
		// The subclass may map the input to another object, or return null to reject it.
		input = resolveObject(input);
		if (input == null)
		{
			return;
		}
		if ((getCurrentObject() != null) && getCurrentObject().equals(input))
		{

			// Selecting the object already shown rebuilds its tabs but adds no history entry.
			refreshView();
			refreshHelper();
			return;
		} else
		{

			pushHistory(input);
			refreshView();
			refreshHelper();
		}
	}

	public void selectObjectAtIndex(SelectableObject input, int index)
	{
		selectObject(input);
		// Runs after the rebuild, so it overrides the tab remembered for the object's type.
		setSelectedIndex(index);
	}

	public void selectObjectTab(SelectableObject input, String title)
	{
		selectObject(input);
		int index = tabbedPane.indexOfTab(title);
		setSelectedIndex(index);
	}

	/**
	 * By default, the modified flag is never set.
	 */
	/** The object the view shows. */
	public SelectableObject getObject() {
		return currentObject;
	}

	/** The object whose properties are shown for an object: the object the view resolves it to. */
	public SelectableObject getPropertyTarget(SelectableObject input) {
		return resolveObject(input);
	}

	public boolean isModified()
	{
		return false;
	}

	private void applyPendingEdits()
	{

		// When the host reports isVisible3, the view is only rebuilt and no items are applied.
		if (host.isVisible3())
		{
			refreshView();
			return;
		}

		if (currentPropertySet == null)
		{
			return;
		}

		int nItems = currentPropertySet.getItemCount();

		ArrayList<Integer> modifiedItems = new ArrayList<>();

		PropertyPanel active = currentPropertySet;
		// A panel that cannot apply has its edits discarded instead.
		if (!active.canApply())
		{
			discardEdits();
			return;
		}

		// collect the modified items
		for (int item = 0; item < nItems; item++)
		{
			if (active.isItemModified(item))
			{
				modifiedItems.add(item);
			}
		}

		// apply the modified items

		for (int item : modifiedItems)
		{
			// Checked again before each item is applied, since applying an earlier item may have
			// cleared this item's flag.
			if (active.isItemModified(item))
			{
				active.onItemSelected(item);
			}
		}
		
		if(pendingRefresh) {
			pendingRefresh=false;
			refreshView();
		}
		// The host is refreshed after all items are applied.
		host.getHost().refreshHost();

	}

	private void discardEdits()
	{

		if (currentPropertySet == null)
		{
			return;
		}

		int nItems = currentPropertySet.getItemCount();

		ArrayList<Integer> modifiedItems = new ArrayList<>();

		PropertyPanel active = currentPropertySet;

		// collect the modified items
		for (int item = 0; item < nItems; item++)
		{
			if (active.isItemModified(item))
			{
				modifiedItems.add(item);
			}
		}

		// discard the changes of the modified items
		for (int item : modifiedItems)
		{
			if (active.isItemModified(item))
			{
				// Each modified item is closed, and then the panel is told which tab is current.
				active.onItemClosed(item);
			}
		}
		active.onItemChanged(tabbedPane.getSelectedIndex());
		host.getHost().refreshHost();
	}

	@Override
	public void refreshHelper()
	{
		// Example: 3 entries with index 2 enable only backward; an empty history (index -1, size
		// 0) enables neither.
		toolBar.setCommandEnabled("forward", (historyIndex < history.size() - 1));
		toolBar.setCommandEnabled("backward", (historyIndex > 0));
		toolBar.setCommandEnabled("select", (getCurrentObject() != null));
		toolBar.setCommandEnabled("settings", autoUpdateButton.isEnabled());

		if (currentPropertySet != null)
		{
			currentPropertySet.onItemChanged(tabbedPane.getSelectedIndex());
		}
		super.refreshHelper();
	}

	protected void markPendingRefresh()
	{
		pendingRefresh = true;

	}

	protected void refreshView()
	{

		// Tabs are cleared even while frozen, so a frozen view shows no tabs until it is unfrozen.
		clearTabs();
		if (frozen)
		{
			return;
		}
		if (historyIndex >= 0)
		{
			setCurrentObject(history.get(historyIndex).getObject());
		} else
		{
			// Index -1 means no entry, so the current object becomes null and populateTabs returns
			// at once.
			resetHistory();
		}
		populateTabs();
	}

	/**
	 * Refreshes the view now or later on the event dispatch thread.
	 */
	protected void refreshLater(boolean later)
	{
		if (!later)
		{
			refreshView();
		} else
		{
			// Delays the rebuild until the events already queued on the event dispatch thread have
			// run.
			SwingUtilities.invokeLater(() -> refreshView());
		}
	}

	protected Class getObjectClass(SelectableObject object)
	{
		// Key for propertySetCache; overriding it changes which objects share a panel.
		return object.getClass();
	}

	/**
	 * Passes the current object to the current property set.
	 */
	protected void updateProperties()
	{
		if ((getCurrentObject() != null) && (currentPropertySet != null))
		{
			// Hands the current object to the panel's onObjectUnset.
			currentPropertySet.onObjectUnset(getCurrentObject());
		}
	}

	/**
	 * Applies the current object to the current property set again.
	 */
	public void updateCurrentObject()
	{
		if ((getCurrentObject() != null) && (currentPropertySet != null))
		{
			applyObject(getCurrentObject());
		}

	}

	protected void populateTabs()
	{
		if (getCurrentObject() == null)
		{
			return;
		}
		// Exactly one entry means this is the first object since the history was reset.
		if (history.size() == 1) // first time selection
		{
			overlayPane.setOverlayVisible(false);
		}

		refreshTitle();
		currentPropertySet = getOrCreatePropertySet(getObjectClass(getCurrentObject()),
				getCurrentObject());

		if ((currentPropertySet != null) && (currentPropertySet.getItemCount() > 0))
		{
			for (int i = 0; i < currentPropertySet.getItemCount(); i++)
			{
				// A first pass creates each item panel and clears tooltips from its
				// ResourceTextField parts before the object is set.
				JPanel itemPanel = currentPropertySet.createItemPanel(i);
				ToolTipUtils.clearTipsOf(itemPanel, ResourceTextField.class);
			}
		}
		applyObject(getCurrentObject());
		// The listener is detached while tabs are rebuilt and the remembered tab is restored, so
		// neither step overwrites tabIndexByType.
		tabbedPane.removeChangeListener(tabChangeListener);
		tabbedPane.removeAll();

		int ntabs = currentPropertySet.getItemCount();
		for (int i = 0; i < ntabs; i++)
		{
			JPanel panel = currentPropertySet.createItemPanel(i);
			String title = currentPropertySet.getItemTitle(i);
			tabbedPane.addResourceTab(title, panel, (Resource2) null);
			Resource2 res = currentPropertySet.getItemLabelKey(i);
			// A tooltip is set only when tab i was actually added.
			if ((res != null) && (tabbedPane.getTabCount() > i))
			{
				tabbedPane.setToolTipTextAt(i, res.getDescription());
			}
		}

		setMessages(currentPropertySet.getToolbarItems());
		setBannerStyle(currentPropertySet.getMessageType());

		ObjectType2 objectType = getCurrentObject().getObjectType();
		int objectTypeIndex = 0;
		if (tabIndexByType.containsKey(objectType))
		{
			Integer o = tabIndexByType.get(objectType);
			objectTypeIndex = o.intValue();
		}
		setSelectedIndex(objectTypeIndex);

		currentPropertySet.onRefresh();
		tabbedPane.addChangeListener(tabChangeListener);

		// The panel gets onRefresh and onApply only after the object is set and the tabs and
		// banner exist.
		currentPropertySet.onApply();

		refreshHelper();
		revalidate();
		repaint();
	}

	/**
	 * Passes the object to the current property set.
	 * 
	 * @param object The new object to view properties on
	 */
	private void applyObject(SelectableObject object)
	{
		currentPropertySet.setObject(object);
	}

	protected void setSelectedIndex(int object)
	{
		// Nothing changes when the index is already selected or is not below the tab count;
		// suppressTabEvents keeps the choice out of tabIndexByType.
		if (object != tabbedPane.getSelectedIndex())
		{
			if (object < tabbedPane.getTabCount())
			{
				suppressTabEvents = true;
				tabbedPane.setSelectedIndex(object);
				suppressTabEvents = false;
				refreshHelper();
			}
		}
		// Only when the flag is set, the chosen tab title is logged with the current object's
		// name.
		if (AppEnvironment.isFlagR())
		{
			RobotScriptWriter.logMessage(
					"Properties View Index Set for " + currentObject.getName() + " : "
							+ tabbedPane.getTitleAt(object));
		}

	}

	private void refreshTitle()
	{
		applyTitle();
		nameField.revalidate();
	}

	protected void applyTitle()
	{
		String name = ViewType.PROPERTIES.getName();
		if (getCurrentObject() != null)
		{
			// Example: an object with type name "Cell" gives "Cell Properties"; with no object the
			// title is just "Properties".
			name = getCurrentObject().getTypeName() + " " + name;
		}
		setTitle(name);
		setTabTitle2(name);
	}

	protected void setTabTitle2(String title)
	{
		// Looks up the view frame by the display name of PROPERTIES.
		host.getLayoutManager().getViewFrame(ViewType.PROPERTIES.getName()).setTabTitle(title);

	}

	private void resetHistory()
	{
		// A new stack replaces the old one, which is not cleared.
		history = new Stack<>();
		setCurrentObject(null);
		historyIndex = -1;
	}

	private void pushHistory(SelectableObject input)
	{
		if (historyIndex >= 0)
		{
			// Pushing the object already shown does nothing.
			if (history.get(historyIndex).equals(input))
			{
				return;
			}
		}
		int nc = history.size();
		// Example: history [A,B,C] with index 0; pushing D pops C and B, then pushes D, giving
		// [A,D] with index 1.
		for (; nc > historyIndex + 1; nc--)
		{
			history.pop();
		}
		if (history.size() > MAX_HISTORY_SIZE)
		{
			history.remove(0);
		}
		HistoryEntry entry = new HistoryEntry(input);
		// The entry records the selection at this moment, so going back or forward can restore it.
		entry.addRelated(selectionManager.getCurrentSelection());
		history.push(entry);
		historyIndex = history.size() - 1;
	}

	private void applyHistoryEntry()
	{
		HistoryEntry entry = history.get(historyIndex);
		// The related objects are selected in one batch, with this view as the source.
		selectionManager.beginBatch();
		selectionManager.selectAll(entry.getRelated(), this);
		selectionManager.endBatch();
	}

	public void setTabIndexForType(ObjectType2 ot, int index)
	{
		tabIndexByType.put(ot, index);
	}

	/**
	 * One history step: the object shown plus the selection that was active when it was shown.
	 */
	private static class HistoryEntry
	{
		private SelectableObject selected;
		private Collection<SelectableObject> relatedObjects;

		public HistoryEntry(SelectableObject selected)
		{
			this.selected = selected;
			// As a set, it keeps one copy of each related object.
			this.relatedObjects = new HashSet<>(32);
		}

		public SelectableObject getObject()
		{
			return selected;
		}

		public Iterator<SelectableObject> getRelated()
		{
			return relatedObjects.iterator();
		}

		public void addRelated(Collection<SelectableObject> objects)
		{
			relatedObjects.addAll(objects);
		}

		@Override
		public boolean equals(Object obj)
		{
			// Only the shown object is compared, against either another entry or a
			// SelectableObject directly; an entry with a null object equals nothing.
			if (selected != null)
			{
				if (obj instanceof HistoryEntry)
				{
					HistoryEntry hist2 = (HistoryEntry) obj;
					return (selected.equals(hist2.getObject()));
				} else if (obj instanceof SelectableObject)
				{
					return (selected.equals(obj));
				}
			}
			return false;
		}

		public void removeRelated(SelectableObject selectable)
		{
			relatedObjects.remove(selectable);
		}

		public void replaceObject(SelectableObject origin, SelectableObject replaced)
		{
			// Replaces the object both as the shown object and in the related set.
			if (selected.equals(origin))
			{
				selected = replaced;
			}
			if (relatedObjects.contains(origin))
			{
				relatedObjects.remove(origin);
				relatedObjects.add(replaced);
			}
		}

	}

	@Override
	public void setDockableFrame(DockableFrame df)
	{
		// The frame gets the current title before the superclass takes it.
		df.setTitle(getTitle());
		super.setDockableFrame(df);
	}

	@Override
	public void handleGuiEvent(GuiEvent ev)
	{
		if (isDisposed())
		{
			return;
		}
		switch (ev.getType())
		{
		case 5:
			SelectableObject o = normalizeObject(selectionManager.getPrimarySelection());
			// Reacts only when auto-update is on, an object is selected, and the event did not
			// come from this view.
			if (isAutoUpdate() && (o != null) && (!isFromThisView(ev)))
			{
				if (isEditableObject(o))
				{
					selectObject(o);
				}
			}
			break;

		case 7:
			o = normalizeObject(selectionManager.getPrimarySelection());
			if (isAutoUpdate() && (o != null) && (!isFromThisView(ev)))
			{
				// This case also waits while the selection model is busy and skips the object
				// already shown; the toolbar is refreshed in every case.
				if (isEditableObject(o) && (!selectionManager.isSelectionBusy()))
				{
					if ((currentObject == null) || (!currentObject.equals(o)))
					{
						selectObject(o);
					}
				}
			}
			repaint();
			refreshHelper();
			break;
		case 85:
			repaint();
			refreshHelper();
			break;
		}
	}

	public SelectableObject normalizeObject(SelectableObject input)
	{
		// Returns the input unchanged here; selectObject and handleGuiEvent call it before any
		// other checks.
		return input;
	}

	@Override
	public void handleTclEvent(TclEvent ev)
	{

	}

	protected void setCurrentObject(SelectableObject currentObject)
	{
		this.currentObject = currentObject;
		// nameField is null during construction, so the text is updated only once it exists.
		if (nameField != null)
		{
			nameField.getTextField().setToolTipText("");
			nameField.setText(getObjectName());
		}
	}

	protected String getObjectName()
	{
		return ((currentObject != null) ? currentObject.getName() : null);
	}

	public SelectableObject getCurrentObject()
	{
		return currentObject;
	}

	public void clearCurrentObject()
	{
		// Unlike setCurrentObject, this leaves the name field text unchanged.
		this.currentObject = null;
	}

	public int getTabCount()
	{
		// Counts the current panel's items rather than the tabs in the pane; it is 0 when no panel
		// is set.
		return (currentPropertySet == null) ? 0 : currentPropertySet.getItemCount();
	}
}
