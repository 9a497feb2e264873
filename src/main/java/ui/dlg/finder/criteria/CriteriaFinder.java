/*
 * Builds and maintains a grid of search-criterion rows for one object type, and turns those rows
 * into a filter command and a readable description. Each CriteriaRow owns an optional and/or box,
 * a property combo, an operator combo, a value editor and add/remove buttons. The criteria list
 * order is the grid row order, and rebuildRows renumbers and re-adds every row after each insert
 * or delete. The property combo lists the preset type names found in entries, then recent names,
 * then one final generic criterion, so entries must be loaded before any row is built. Row edits
 * call owner.refreshCommand, while buildFilterCommand and getDescription read the rows in list
 * order.
 */
package ui.dlg.finder.criteria;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.DataException;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.PropertyIterator;
import ui.data.common.Self;
import ui.data.device.oracle.DeviceGrid;
import ui.data.fed.coord.CoordHolder;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import findusages.FindObjectsDialog;
import ui.dlg.condition.ChoiceFilter;
import ui.dlg.condition.PropertyCriterion;
import ui.e.icon.Icons;
import ui.frmwork.ObjectDeleteEvent;
import ui.frmwork.TclAnyIterator;
import ui.frmwork.rsbcmdi;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.combo.AndOrComboBox;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;

public abstract class CriteriaFinder
{

	public static final String SITE_TYPE_KEY = "SITE_TYPE";
	public static final String TILE_TYPE_KEY = "TILE_TYPE";
	/**
	 * Rows in display order; each row's index field is its position in this list, and rebuildRows
	 * keeps the two in step.
	 */
	protected ArrayList<CriteriaRow> criteria = new ArrayList();
	private FormPanel criteriaGrid;
	protected FloorplanSession dataModel;
	protected NetlistTreeView dataStore;
	protected JPanel panel;
	public ProjectDesignWindow view;
	protected FindObjectsDialog owner;
	protected boolean active;
	/**
	 * Widest property-combo width seen so far; it is static, so every CriteriaCombo of every
	 * finder shares it. It is reset to zero when rows are laid out, removed or reselected, so
	 * getPreferredSize measures again.
	 */
	private static int comboWidth;
	private static final String ALL_TYPES_LABEL = "<ALL TYPES>";
	protected boolean forceAll;
	protected boolean enabled;
	protected boolean regexp;
	protected boolean nocase;
	protected boolean topNetOnly;
	/**
	 * list row index at which the criteria renderer draws a separator
	 */
	protected int separatorIndex = 0;
	/**
	 * Names picked through selectCriterion that are not preset type names, oldest first;
	 * selectCriterion keeps at most six.
	 */
	protected ArrayList<String> recentNames = new ArrayList();
	protected ArrayList<FinderItem> customItems = new ArrayList();
	private GuiEventDispatcher listeners;
	/**
	 * Raised before each row is built, so that row's component ids end with a number unique within
	 * this finder.
	 */
	private int idCounter;
	private static final String finderPrefix = "pa.Finder.";
	/**
	 * Property name to option for getObjectType, rebuilt by loadEntries; getEntry and collectItems
	 * look names up here.
	 */
	protected HashMap<String, CommonOption> entries;
	/**
	 * Becomes true once any loaded key contains a dot.
	 */
	protected boolean dottedKeys;

	/**
	 * Fields and the grid are set up before reload, because reload builds the first row and its
	 * combos read entries, the grid and the subclass's names.
	 */
	protected CriteriaFinder(ProjectDesignWindow view, FindObjectsDialog owner)
	{
		this.view = view;
		this.owner = owner;
		dataStore = view.getNetlistTreeView();
		dataModel = view.getProjectData();
		forceAll = false;
		enabled = false;
		regexp = false;
		nocase = false;
		topNetOnly = false;

		StatisticsTablePanel table = new StatisticsTablePanel();
		criteriaGrid = table.getTable();

		panel = new JPanel(new BorderLayout());
		panel.add(table, BorderLayout.CENTER);

		listeners = new GuiEventDispatcher();

		// This runs inside the constructor, so any subclass override it reaches runs before the
		// subclass's own constructor body.
		reload();
	}

	/**
	 * Reloads the property entries and inserts a new first row whose combos are built from those
	 * fresh entries.
	 */
	public void reload()
	{
		loadEntries();
		this.addCriterion(0);
	}

	public int getTypeCount()
	{
		return getTypeNames().length;
	}

	/**
	 * In a FloorplanView this requests the active view's data with the flag true; other views
	 * return their plain data, and getDataSetFlagged behaves the same but passes its flag.
	 */
	public CoordHolder getDataSet()
	{
		return view instanceof FloorplanView
			? ((FloorplanView) view).getFedForActiveView(true)
			: view.getFedData();
	}

	public CoordHolder getDataSetFlagged(boolean flagged)
	{
		return view instanceof FloorplanView
			? ((FloorplanView) view).getFedForActiveView(flagged)
			: view.getFedData();
	}

	public DeviceGrid getDevice()
	{
		return view.getDevice();
	}

	public Design getProject()
	{
		return view.getProjectBase();
	}

	public FloorplanSession getDataModel()
	{
		return dataModel;
	}

	/**
	 * A subclass returning true makes loadEntries gather keys from every existing object of the
	 * type instead of from the type alone.
	 */
	public boolean usesTclObjects()
	{
		return false;
	}

	public boolean isActive()
	{
		return active;
	}

	/**
	 * When true, choosing the contains operator on a choice-based property swaps the value editor,
	 * as handleContainsSwitch does.
	 */
	public boolean supportsContains()
	{
		return false;
	}

	/**
	 * The row is inserted into criteria before it picks its property, because selectNextCriterion
	 * reads the preceding row from that list. rebuildRows then renumbers and lays out every row.
	 */
	public CriteriaRow addCriterion(int index)
	{
		idCounter++;

		CriteriaRow newRow = new CriteriaRow(index);
		criteria.add(index, newRow);
		newRow.selectNextCriterion();

		rebuildRows();

		return newRow;
	}

	/**
	 * Adds a row at the end and selects the property named key, recording key as recent when it is
	 * not a preset. The value is then handed to that property's editor.
	 */
	public CriteriaRow appendCriterion(String key, String value)
	{
		CriteriaRow result = addCriterion(getLineCount());
		result.selectCriterion(key);
		result.applyValue(key, value);

		return result;
	}

	/**
	 * The row's components leave the grid before its list entry goes; rebuildRows then moves each
	 * later row up one index.
	 */
	public void removeCriterion(int index)
	{
		CriteriaRow item = criteria.get(index);

		item.remove();
		criteria.remove(item);
		rebuildRows();
	}

	/**
	 * Renumbering comes first because addToGrid places components at their row's index. Every row
	 * is taken out before any is put back, so each component is placed once, at its new row.
	 */
	private void rebuildRows()
	{
		for (int i = 0; i < criteria.size(); i++)
		{
			criteria.get(i).setIndex(i);
		}

		for (CriteriaRow row : criteria)
		{
			row.remove();
		}

		for (CriteriaRow row : criteria)
		{
			row.addToGrid();
		}

		refreshGrid();
	}

	public int getLineCount()
	{
		return criteria.size();
	}

	private void refreshGrid()
	{
		criteriaGrid.refreshLayout();
	}

	public boolean isForceAll()
	{
		return forceAll;
	}

	public void setEnabled(boolean value)
	{
		enabled = value;
	}

	public boolean isRegexp()
	{
		return regexp;
	}

	public void setRegexp(boolean value)
	{
		regexp = value;
	}

	public boolean isNocase()
	{
		return nocase;
	}

	public void setNocase(boolean value)
	{
		nocase = value;
	}

	public void setTopNetOnly(boolean value)
	{
		topNetOnly = value;
	}

	protected Collection<SelectableObject> filterTypes(Collection<SelectableObject> types)
	{
		return types;
	}

	public JDialog getDialog()
	{
		return owner;
	}

	public JPanel getPanel()
	{
		return panel;
	}

	public FormPanel getGrid()
	{
		return criteriaGrid;
	}

	public abstract String[] getTypeNames();

	/**
	 * Loads entries on demand when the map is empty; keys come back in HashMap order, which
	 * follows no fixed sequence.
	 */
	public ArrayList<String> getKeys()
	{
		ArrayList<String> result = new ArrayList<>();

		if (entries.isEmpty())
			loadEntries();

		for (Map.Entry<String, CommonOption> next : entries.entrySet())
		{
			result.add(next.getKey());
		}

		return result;
	}

	public ArrayList<FinderItem> getCustomItems()
	{
		return customItems;
	}

	public Collection<PropertyCriterion> getItems()
	{
		ArrayList<PropertyCriterion> result = new ArrayList<>();
		collectItems(result);

		return result;
	}

	/**
	 * Fills the list in three groups: preset type names that have a loaded entry, in getTypeNames
	 * order; then recent names, using a custom item's position when one has that name; then one
	 * criterion built without a name. separatorIndex marks the last preset, or -1 when no preset
	 * has an entry. For example, 3 listed presets and 2 recent names give separatorIndex 2, with
	 * the final criterion at index 5.
	 */
	protected void collectItems(Collection<PropertyCriterion> collection)
	{
		String[] names = getTypeNames();
		for (String typeName : names)
		{


			PropertyCriterion next = new PropertyCriterion(this, typeName);
			// A preset without a loaded entry is built but not listed.
			if (entries.containsKey(typeName))
				collection.add(next);
		}
		separatorIndex = collection.size() - 1;

		if (recentNames.size() > 0)
		{
			for (String typeName : recentNames)
			{
				FinderItem item = findCustomItem(typeName);
				if (item != null)
				{
					collection.add(new PropertyCriterion(this,
						item.getName(), item.getPosition()));
				}
				else
				{
					collection.add(new PropertyCriterion(this, typeName));
				}
			}
		}

		collection.add(new PropertyCriterion(this));
	}

	/**
	 * A failed property read leaves entries empty instead of throwing. dottedKeys is reset only
	 * when an iterator was obtained, so after a failed read it keeps its earlier value.
	 */
	public void loadEntries()
	{
		if (usesTclObjects())
		{
			loadTclEntries();
		}
		else
		{
			DataException dataLoader = new DataException(view.getProjectBase());
			PropertyIterator properties;

			try
			{
				properties = dataLoader.iterate(getObjectType());
			}
			catch (DataException.PropertyReadException ex)
			{
				properties = null;
			}

			entries = new HashMap<>();
			if (properties != null)
			{
				dottedKeys = false;

				while (properties != null && properties.hasNext())
				{
					properties.advance();
					String key = properties.getKey();
					if (!dottedKeys)
						dottedKeys = key.contains(".");

					CommonOption value = properties.getValue();
					entries.put(key, value);
				}
			}
		}
	}

	/**
	 * Merges the properties of every object of getObjectType into one map; a key found on several
	 * objects keeps the value from the last one, and an object whose properties cannot be read is
	 * skipped.
	 */
	private void loadTclEntries()
	{
		DataException dataLoader = new DataException(view.getProjectBase());
		entries = new HashMap<>();
		dottedKeys = false;

		ObjectDeleteEvent event = new ObjectDeleteEvent();
		// The event's pointer is passed to the native call, and the object iterator is then read
		// from the same event.
		rsbcmdi.HRSBTcCommands_getTclAnyObjectsOfType(getObjectType(), event.getPointer());
		TclAnyIterator iterator = event.getAnyIterator();

		while (iterator.hasNext())
		{
			PropertyIterator properties;

			try
			{
				properties = dataLoader.iterateSelf((Self)
					iterator.nextAny().toObject(view.getProjectBase()));
			}
			catch (DataException.PropertyReadException ex)
			{
				properties = null;
			}

			if (properties != null)
			{

				while (properties != null && properties.hasNext())
				{
					properties.advance();
					String key = properties.getKey();
					if (!dottedKeys)
						dottedKeys = key.contains(".");

					CommonOption value = properties.getValue();
					entries.put(key, value);
				}
			}
		}

		// If no object gave any key, this falls back to the type-level properties, as loadEntries
		// does, and sets dottedKeys from those keys.
		if (entries.size() == 0)
		{
			PropertyIterator properties;
			try
			{
				properties = dataLoader.iterate(getObjectType());
			}
			catch (DataException.PropertyReadException ex)
			{
				properties = null;
			}

			entries = new HashMap<>();
			if (properties != null)
			{
				while (properties != null && properties.hasNext())
				{
					properties.advance();
					String key = properties.getKey();
					if (!dottedKeys)
						dottedKeys = key.contains(".");
					CommonOption value = properties.getValue();
					entries.put(key, value);
				}
			}
		}
	}

	public CommonOption getEntry(String name)
	{
		return entries.get(name);
	}

	public abstract String getDisplayName();
	public abstract String getListCommand();

	/**
	 * Empty by default; subclasses return the type name used both to load entries and to query
	 * objects.
	 */
	public String getObjectType()
	{
		return "";
	}

	/**
	 * Joins each row's operator description with & for AND or | for OR. Two OR rows read as the
	 * display name, a dash, the first description, then | and the second description. A trailing
	 * default separator is trimmed at the end.
	 */
	public String getDescription()
	{
		String result = getDisplayName() + " - ";

		for (CriteriaRow line : criteria)
		{
			PropertyCriterion criterion = line.getCriterion();
			Enum operator = line.getCondition();

			// The first row gets no connective, so nothing precedes its text.
			if (line.hasAndOr() && line.index > 0)
			{
				if (line.getAndOr().equals(AndOrComboBox.Connective.AND))
				{
					result += " & ";
				}
				else
				{
					result += " | ";
				}
			}

			result += criterion.describeOperator(operator, line.valueComponent);

		}

		result = StringUtils2.trimEnd(result, StringUtils2.defaultSeparator());

		return result;
	}

	/**
	 * Appends -regexp, then -nocase only when regexp is on, then the top-net flag, then wraps the
	 * row expressions in filter braces. For example, get_iobanks with regexp, nocase and two AND
	 * rows gives get_iobanks -regexp -nocase -filter { first && second } with a trailing space.
	 */
	public String buildFilterCommand()
	{
		String op = null;

		String cmd = getListCommand();

		if (regexp)
		{
			cmd += " -regexp";

			if (nocase)
				cmd += " -nocase";
		}

		if (topNetOnly)
		{
			cmd += " -top_net_of_hierarchical_group";
		}

		String filter = cmd + " -filter { ";

		for (CriteriaRow line : criteria)
		{
			PropertyCriterion criterion = line.getCriterion();
			Enum operator = line.getCondition();

			if (line.hasAndOr())
			{
				if (line.getAndOr().equals(AndOrComboBox.Connective.AND))
				{
					op = " && ";
				}
				else
				{
					op = " || ";
				}
			}

			// The first expression follows the opening brace directly, with no connective. Each
			// later expression uses op from the most recent row that had a connective box.
			if (!filter.endsWith("{ "))
			{
				filter += op;
			}

			filter += criterion.buildExpression(operator, line.valueComponent);

		}

		filter += " } ";

		return filter;
	}

	/**
	 * Exact, case-sensitive match against the preset type names only; recent and custom names are
	 * not checked.
	 */
	public boolean containsName(String name)
	{
		String[] names = getTypeNames();

		for (String presetName : names)
		{
			if (name.compareTo(presetName) == 0)
				return true;
		}

		return false;
	}

	public boolean isRecent(String name)
	{
		return recentNames.contains(name);
	}

	/**
	 * Returns the first custom item whose name matches exactly, or null.
	 */
	public FinderItem findCustomItem(String name)
	{
		for (FinderItem item : this.customItems)
		{
			if (item.getName().compareTo(name) == 0)
				return item;
		}

		return null;
	}

	public void addChangeListener(GuiEventListener listener)
	{
		listeners.addListener(listener);
	}

	public void removeChangeListener(GuiEventListener listener)
	{
		listeners.removeListener(listener);
	}

	/**
	 * Dispatches event through the dispatcher that holds the listeners added with
	 * addChangeListener; no listener is added here.
	 */
	public void addStateListener(GuiEvent event)
	{
		listeners.dispatch(event);
	}

	/**
	 * Appends only items not already in customItems. FinderItem does not override equals, so the
	 * check compares identity, and two items with the same name can both be kept.
	 */
	public void addCustomItems(ArrayList<FinderItem> items)
	{

		for (FinderItem item : items)
		{
			if (!customItems.contains(item))
			{
				customItems.add(item);
			}
		}
	}

	public boolean isDottedKeys()
	{
		return dottedKeys;
	}

	/**
	 * One grid line; columns 0 to 4 hold the and/or box, property combo, operator combo, value
	 * editor and button panel.
	 */
	public class CriteriaRow
	{

		private int index;
		private AndOrComboBox andOrBox;
		CriteriaCombo criteriaBox;
		ResourceComboBox conditionBox;
		Component valueComponent;
		JPanel buttonPanel;
		ResourceJideButton2 removeButton;
		/**
		 * Property deselected most recently; the action handler restores it after a rejected
		 * prompt.
		 */
		private PropertyCriterion lastSelected;
		private CriteriaItemListener itemListener;
		private CriteriaActionListener actionHandler;
		/**
		 * Operator text selected before the current one; handleContainsSwitch compares it to
		 * detect a move away from contains.
		 */
		private String lastCondition = "";

		/**
		 * Construction order matters: the and/or box reads the preceding row, and the operator and
		 * value boxes read the property combo's selection, so the property combo is built before
		 * them.
		 */
		public CriteriaRow(int index)
		{
			this.index = index;

			initAndOrBox();
			initCriteriaBox();
			initConditionBox();
			initValueField();
			initButtons();
		}

		public void setIndex(int index)
		{
			this.index = index;
		}

		public Component getValueComponent()
		{
			return valueComponent;
		}

		/**
		 * Column 0 is filled only for rows after the first. The remove button is hidden while this
		 * is the only row, so the buttons cannot empty the grid.
		 */
		private void addToGrid()
		{
			comboWidth = 0;

			if (index > 0)
			{
				criteriaGrid.addComponentRow(0, index, andOrBox, false);
			}

			criteriaGrid.addComponentRow(1, index, criteriaBox, false);
			criteriaGrid.addComponentRow(2, index, conditionBox, false);
			if (valueComponent != null)
			{
				criteriaGrid.addComponentRow(3, index, valueComponent, false);
			}
			criteriaGrid.addComponentRow(4, index, buttonPanel, false);

			removeButton.setVisible(criteria.size() > 1);
		}

		/**
		 * The null checks allow for a row without an and/or box and for a property without a value
		 * editor.
		 */
		private void remove()
		{
			comboWidth = 0;
			if (andOrBox != null)
			{
				criteriaGrid.removeComponent(andOrBox);
			}
			criteriaGrid.removeComponent(criteriaBox);
			criteriaGrid.removeComponent(conditionBox);
			if (valueComponent != null)
			{
				criteriaGrid.removeComponent(valueComponent);
			}
			criteriaGrid.removeComponent(buttonPanel);
		}

		public ResourceJideButton2 getRemoveButton()
		{
			return removeButton;
		}

		/**
		 * Selects the first item whose text equals key. With no match or a null key the current
		 * selection stays, and value goes to whichever property is selected.
		 */
		public void applyValue(String key, String value)
		{
			if (key != null)
			{
				int itemCount = criteriaBox.getItemCount();
				for (int i = 0; i < itemCount; i++)
				{
					String item = criteriaBox.getItemAt(i).toString();
					if (item.equals(key))
					{
						criteriaBox.setSelectedIndex(i);
						break;
					}
				}
			}

			PropertyCriterion selected = (PropertyCriterion) criteriaBox.getSelectedItem();
			selected.setValue3(criteriaGrid, valueComponent, value);
		}

		/**
		 * A lone row keeps its first item. Otherwise the selection moves one past the preceding
		 * row's, wrapping to 0 at the preset count or the list end; with 3 presets, a preceding
		 * selection of 2 gives 3, which wraps to 0.
		 */
		private void selectNextCriterion()
		{
			if (criteria.size() == 1)
				return;

			int index = criteria.get(this.index - 1).criteriaBox.getSelectedIndex() + 1;

			if (index >= getTypeCount() || index >= criteriaBox.getItemCount())
				index = 0;

			criteriaBox.setSelectedIndex(index);
		}

		/**
		 * Only a row created after the first position gets a box, and from the third row on it
		 * starts with the previous row's connective. The box is not recreated when rebuildRows
		 * later changes the index.
		 */
		private void initAndOrBox()
		{
			andOrBox = null;

			if (index > 0)
			{
				andOrBox = new AndOrComboBox(finderPrefix + getDisplayName()
					+ "_boolean_" + idCounter, (Resource2) null);
			}

			if (index > 1)
			{
				CriteriaRow prev = criteria.get(index - 1);

				if (prev.andOrBox.isAnd())
					andOrBox.selectAnd();
				else
					andOrBox.selectOr();
			}

			if (andOrBox != null)
			{
				andOrBox.addActionListener(new ActionListener()
				{
					@Override
					public void actionPerformed(ActionEvent e)
					{
						owner.refreshCommand();
					}
				});
			}
		}

		/**
		 * Every operator of every listed property is registered with the box, but
		 * refreshConditions then lists only the selected property's operators.
		 */
		private void initConditionBox()
		{
			conditionBox = new ResourceComboBox(finderPrefix + getDisplayName()
				+ "_condition_" + idCounter, (Resource2) null);

			Collection<PropertyCriterion> dataModels = getItems();

			for (PropertyCriterion dataItem : dataModels)
			{
				Enum[] operators = dataItem.getOperators();
				for (Enum operand : operators)
				{
					conditionBox.registerItem(operand);
				}
			}

			refreshConditions();

			conditionBox.addItemListener(new ItemListener()
			{
				@Override
				public void itemStateChanged(ItemEvent e)
				{
					// When handleContainsSwitch has rebuilt the editor, it has already set
					// visibility and layout, so that step is skipped. lastCondition is updated
					// last, so it holds the previous operator until then.
					if (e.getStateChange() == ItemEvent.SELECTED)
					{
						if (!handleContainsSwitch())
						{
							updateVisibility();
							refreshGrid();
						}

						owner.refreshCommand();
						lastCondition = conditionBox.getSelectedText();
					}
				}
			});
			lastCondition = conditionBox.getSelectedText();
		}

		/**
		 * Clears the operator list and refills it from the selected property; this runs whenever
		 * the property changes.
		 */
		private void refreshConditions()
		{
			conditionBox.clearItems(false);
			PropertyCriterion dataItem = (PropertyCriterion) criteriaBox.getSelectedItem();
			Enum[] operators = dataItem.getOperators();
			for (Enum operand : operators)
			{
				conditionBox.addItem(operand);
			}
		}

		/**
		 * Applies only to choice-based properties when supportsContains is true. Selecting
		 * contains rebuilds the value as an editor panel, and leaving contains rebuilds it with
		 * createEditor. It returns true only when it rebuilt the editor.
		 */
		private boolean handleContainsSwitch()
		{
			if (!supportsContains())
				return false;

			PropertyCriterion criterion = (PropertyCriterion) criteriaBox.getSelectedItem();
			if (criterion.getDelegate() instanceof ChoiceFilter)
			{
				if (conditionBox.getSelectedText().compareTo("contains") == 0)
				{
					rebuildValueField(false);
					return true;
				}
				else if (lastCondition.compareTo("contains") == 0)
				{
					clearValue();
					return true;
				}
			}

			return false;
		}

		public void clearValue()
		{
			rebuildValueField(true);
		}

		/**
		 * The old selection text, defaulting to *, is carried over only when the new editor is
		 * built as a panel and is a ResourceTextField. The old editor is removed first, which
		 * leaves column 3 free for the new one.
		 */
		public void rebuildValueField(boolean text)
		{
			String result = "*";

			if (valueComponent != null)
			{
				criteriaGrid.removeComponent(valueComponent);
				if (valueComponent instanceof ResourceComboBox)
				{
					result = ((ResourceComboBox) valueComponent).getSelectedText();
				}
				if (valueComponent instanceof ResourceTreeComboBox)
				{
					result = ((ResourceTreeComboBox) valueComponent).getSelectedItem().toString();
				}
			}

			createValueField(text);

			if (!text && valueComponent instanceof ResourceTextField)
				((ResourceTextField) valueComponent).setText(result);

			if (valueComponent != null)
			{
				updateVisibility();
				criteriaGrid.addComponentRow(3, index, valueComponent, false);
			}

			criteriaGrid.refreshLayout();
		}

		/**
		 * Shows the value editor only when the selected property needs a value for the selected
		 * operator.
		 */
		public void updateVisibility()
		{
			if (valueComponent != null && conditionBox != null)
			{
				PropertyCriterion criterion = (PropertyCriterion) criteriaBox.getSelectedItem();
				valueComponent.setVisible(criterion.needsValue(conditionBox.getSelectedItem()));
			}
		}

		private void initValueField()
		{
			createValueField(true);
		}

		/**
		 * The id ends with the current idCounter, so a rebuilt editor takes the latest number
		 * issued rather than the one its row was created with.
		 */
		private void createValueField(boolean text)
		{
			PropertyCriterion criterion = (PropertyCriterion) criteriaBox.getSelectedItem();
			String id = finderPrefix + getDisplayName() + "_filter_" + idCounter;
			
			if (text)
			{
				valueComponent = criterion.createEditor(criteriaGrid, id);
			}
			else
			{
				valueComponent = criterion.createEditorPanel(criteriaGrid, id);
			}
		}

		/**
		 * The listeners read index at click time, so after rebuildRows renumbers the rows the
		 * buttons act on the row's current position.
		 */
		private void initButtons()
		{
			ResourceJideButton2 addButton = new ResourceJideButton2(Icons.ADD.getIcon(), "Add a new criterion", PAResource.Finder_ADD_NEW_CRITERION);
			removeButton = new ResourceJideButton2(Icons.REMOVE.getIcon(),
				"Remove this criterion", PAResource.Finder_REMOVE_THIS_CRITERION);

			Insets margins = new Insets(3, 3, 3, 3);
			addButton.setMargin(margins);
			removeButton.setMargin(margins);

			buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
			buttonPanel.add(addButton);
			buttonPanel.add(removeButton);

			addButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					addCriterion(index + 1);
					owner.refreshCommand();
				}
			});
			addButton.setName(addButton.getResource() + "_" + idCounter);

			removeButton.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					removeCriterion(index);
					owner.refreshCommand();
				}
			});
			removeButton.setName(removeButton.getResource() + "_" + idCounter);
		}

		/**
		 * The first item is selected before the listeners are attached, so building the row
		 * triggers no refresh and no prompt.
		 */
		private void initCriteriaBox()
		{
			criteriaBox = new CriteriaCombo(finderPrefix + getDisplayName() + "_criteria_"
				+ idCounter, (Resource2) null);
			Collection<PropertyCriterion> dataModels = getItems();

			for (PropertyCriterion dataItem : dataModels)
			{
				criteriaBox.addItem(dataItem);
			}

			criteriaBox.setSelectedIndex(0);

			itemListener = new CriteriaItemListener();
			actionHandler = new CriteriaActionListener();

			criteriaBox.addItemListener(itemListener);
			criteriaBox.addActionListener(actionHandler);
		}

		/**
		 * Listeners are detached while the list is refilled, so clearing and re-adding items
		 * neither refresh the row nor open a prompt. The selected item is the one whose display
		 * name equals selection, the last one if several match, or index 0 if none does.
		 */
		private void reloadCriteria(String selection)
		{
			criteriaBox.removeActionListener(actionHandler);
			criteriaBox.removeItemListener(itemListener);

			criteriaBox.clearItems(false);

			int result = 0;
			int index = 0;

			Collection<PropertyCriterion> dataModels = getItems();
			for (PropertyCriterion dataItem : dataModels)
			{
				if (dataItem.getDisplayName().compareTo(selection) == 0)
				{
					result = index;
				}
				criteriaBox.addItem(dataItem);
				index++;
			}
			criteriaBox.setSelectedIndex(result);

			criteriaBox.addItemListener(itemListener);
			criteriaBox.addActionListener(actionHandler);
		}

		public Enum getAndOr()
		{
			return andOrBox == null
				? AndOrComboBox.Connective.AND
				: (Enum) andOrBox.getSelectedItem();
		}

		public boolean hasAndOr()
		{
			return andOrBox != null;
		}

		public Enum getCondition()
		{
			return (Enum) conditionBox.getSelectedItem();
		}

		public PropertyCriterion getCriterion()
		{
			return (PropertyCriterion) criteriaBox.getSelectedItem();
		}

		/**
		 * A new non-preset name goes to the end of recentNames. When the list already holds more
		 * than five names the oldest is dropped first, so it tops out at six. The list is then
		 * rebuilt with key selected, and the operators and value editor are reset.
		 */
		public void selectCriterion(String key)
		{
			if (!recentNames.contains(key) && !containsName(key))
			{
				if (recentNames.size() > 5)
				{
					recentNames.remove(0);
				}
				recentNames.add(key);
			}

			reloadCriteria(key);

			refreshConditions();
			clearValue();

			owner.refreshCommand();

			comboWidth = 0;

			refreshGrid();
		}

		/**
		 * A deselection only records the outgoing property. A selection resets the operators, the
		 * value editor and the combo width, then refreshes the command.
		 */
		private class CriteriaItemListener implements ItemListener
		{

			@Override
			public void itemStateChanged(ItemEvent e)
			{
				if (e.getStateChange() == ItemEvent.DESELECTED)
				{
					if (e.getItem() instanceof PropertyCriterion)
					{
						lastSelected = (PropertyCriterion) e.getItem();
					}
				}
				else
				{
					refreshConditions();
					clearValue();
					comboWidth = 0;
					refreshGrid();
					owner.refreshCommand();
				}
			}
		}

		private class CriteriaActionListener implements ActionListener
		{

			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Handling is deferred to the event queue so that the selection and its item
				// events finish before any prompt opens.
				SwingUtilities.invokeLater(() ->
				{
					handleAction(e);
				});
			}

			private void handleAction(ActionEvent e)
			{
				PropertyCriterion criterion = (PropertyCriterion) criteriaBox.getSelectedItem();
				// Only properties that are neither in text mode nor configured open a prompt. A
				// result of -1 asks again, and 1 accepts and reselects by display name if the
				// prompt changed it. Any other result restores lastSelected, or the first item
				// when none was recorded.
				if (!criterion.isTextMode() && !criterion.isConfigured())
				{
					criteriaBox.hidePopup();
					String key = criterion.getDisplayName();

					int value = criterion.promptForProperty();

					while (value == -1)
					{
						value = criterion.promptForProperty();
					}

					if (value == 1)
					{
						final String newSelection = criterion.getDisplayName();
						if (!newSelection.equals(key))
						{
							SwingUtilities.invokeLater(() ->
							{
								selectCriterion(newSelection);
							});
						}


					}
					else
					{
						PropertyCriterion originalCriterion = lastSelected;
						if (originalCriterion == null && criteriaBox.getItemCount() > 0)
							originalCriterion = (PropertyCriterion) criteriaBox.getItemAt(0);

						if (originalCriterion != null)
						{
							criteriaBox.setSelectedItem(originalCriterion);
						}
					}
				}
			}
		}
	}

	/**
	 * Property combo that shows each criterion's display name, draws separators after the preset
	 * and recent groups, and accepts selections that are not yet in its list.
	 */
	private class CriteriaCombo extends ResourceComboBox
	{

		private ResourceTextField editorField;

		public CriteriaCombo(String key, Resource2 style)
		{
			super(key, style);
			setEditable(false);

			setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer())
			{

				@Override
				protected boolean needsSeparator(JList list, Object value, int index)
				{
					// Separators sit under the last preset row and the last recent row;
					// separatorIndex 2 with two recent names puts them at rows 2 and 4.
					boolean ok = index == separatorIndex;
					if (ok)
						return true;

					return index == (separatorIndex + recentNames.size());
				}
			});

			Component editorComponent = getEditor().getEditorComponent();
			if (editorComponent instanceof ResourceTextField)
				editorField = (ResourceTextField) editorComponent;
		}

		/**
		 * Width is the largest of the shared comboWidth, this box's own preferred width and the
		 * selected name's text width, plus 30 pixels; 120 and 140 give 170. Because comboWidth
		 * only grows until reset, boxes laid out after a wider one take its width too.
		 */
		@Override
		public Dimension getPreferredSize()
		{
			Dimension result = super.getPreferredSize();

			if (comboWidth < result.width)
				comboWidth = result.width;

			Object myObj = getSelectedItem();

			if (myObj instanceof PropertyCriterion)
			{
				if (comboWidth < result.width)
				{
					comboWidth = result.width;
				}
				PropertyCriterion item = (PropertyCriterion) myObj;
				int width = getFontMetrics(getFont()).stringWidth(item.getDisplayName());

				if (comboWidth < width)
				{
					comboWidth = width;
				}
			}

			result = new Dimension(comboWidth + 30, result.height);

			return result;
		}

		@Override
		public String getDisplayText(Object obj)
		{
			if (obj instanceof PropertyCriterion)
			{
				return ((PropertyCriterion) obj).getDisplayName();
			}
			else
			{
				return super.getDisplayText(obj);
			}
		}

		/**
		 * editorField is set only when the editor component is a ResourceTextField.
		 */
		public void addEditorKeyListener(KeyListener listener)
		{
			editorField.addKeyListener(listener);
		}

		/**
		 * A criterion not yet in the model is appended, then selected. A String with a valid name
		 * becomes a new criterion with the default value, appended and selected. An invalid name
		 * or any other object selects the first item.
		 */
		@Override
		public void setSelectedItem(Object anObject)
		{
			if (anObject instanceof PropertyCriterion)
			{
				boolean match = false;
				for (int i = 0; i < getModel().getSize(); i++)
				{
					if (getModel().getElementAt(i).equals(anObject))
					{
						match = true;
						break;
					}
				}

				if (!match)
				{
					addItem(anObject);
				}

				super.setSelectedItem(anObject);
			}
			else if (anObject instanceof String)
			{
				String name = (String) anObject;

				if (StringUtils2.isValidName(name))
				{
					PropertyCriterion criterion = new PropertyCriterion(CriteriaFinder.this, (String) anObject, DataValue.defaultValue);
					addItem(criterion);

					super.setSelectedItem(criterion);
				}
				else
				{
					super.setSelectedItem(getModel().getElementAt(0));
				}
			}
			else
			{
				super.setSelectedItem(getModel().getElementAt(0));
			}
		}

	}
}
