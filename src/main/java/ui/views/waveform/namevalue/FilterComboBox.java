/*
 * A combo box lists Default Filter, each saved filter name from the tree panel, and three action
 * entries that save, remove or reset filters. Picking a saved name applies that filter through the
 * panel. Picking an action entry opens a dialog or reapplies the current filter, and afterwards
 * the shown item goes back to the current filter name. init() rebuilds the items and the separator
 * positions whenever the saved names change, and the renderer reads those positions when it paints
 * each row.
 */
package ui.views.waveform.namevalue;

import com.jidesoft.swing.StyledLabel;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import ui.dlg.SaveAsDialog;
import ui.e.icon.Icons;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;

public class FilterComboBox extends ResourceComboBox implements ActionListener
{
	private static String SAVE_FILTER_ITEM = "Save Filter As...";
	private static String REMOVE_FILTERS_ITEM = "Remove Filters...";
	private static String RESET_FILTER_ITEM = "Reset Filter";

	private WaveformNameTreePanel filters;
	/**
	 * Row indexes that get a separator, rebuilt by each init() call and read by the renderer's
	 * needsSeparator.
	 */
	private ArrayList<Integer> specialIndexes;
	// set after the first init() so the action listener is only added once
	private boolean initializing;

	public FilterComboBox(final WaveformNameTreePanel filters)
	{
		super(Messages.WaveformFilterComboBox_FILTER);
		specialIndexes = new ArrayList<>();

		this.filters = filters;

		setMaximumRowCount(30); // enough for anybody...

		init();

		initializing = true;
		installRenderer();
	}

	public static String getSaveFilterTitle()
	{
		// Removes the dots from the save entry, giving "Save Filter As" as a dialog title.
		return SAVE_FILTER_ITEM.replace(".", "");
	}

	@SuppressWarnings("unchecked")
	public void init()
	{
		// Both the items and the separator indexes are cleared so a rebuild after a save or
		// removal starts from an empty list.
		removeAllItems();
		specialIndexes.clear();

		var model = (DefaultComboBoxModel<String>) getModel();

		// item order:
		// 0            Default Filter
		// 1..n         named filters
		// n+1,SAVE_FILTER_ITEM
		// n+2,REMOVE_FILTERS_ITEM
		// n+3,RESET_FILTER_ITEM

		var indexCounter = 0;

		model.insertElementAt("Default Filter", indexCounter++);
		specialIndexes.add(indexCounter-1);

		// saved named filter items
		List<String> filterNames = filters.getFilterNames();

		for (String name : filterNames)
		{
			model.insertElementAt(name, indexCounter++);
		}

		// The last named filter is marked only when one exists; otherwise index 0 would be added
		// twice. With two names, the rows are Default 0, names 1 and 2, Save 3, Remove 4 and Reset
		// 5, and specialIndexes becomes [0, 2, 4].
		if (!filterNames.isEmpty()) //if there are any normal menu items
		{
			specialIndexes.add(indexCounter-1);
		}

		model.insertElementAt(SAVE_FILTER_ITEM, indexCounter++);
		model.insertElementAt(REMOVE_FILTERS_ITEM, indexCounter++);
		specialIndexes.add(indexCounter-1);

		model.insertElementAt(RESET_FILTER_ITEM, indexCounter);
		// The visible item is the panel's current filter, not the first row.
		model.setSelectedItem(filters.getCurrentFilterName());

		// The constructor's call runs with the flag still false and adds the listener, so later
		// rebuilds leave exactly one listener.
		if (initializing)
			return;

		addActionListener((ActionEvent ae) -> {
			String item = (String) getSelectedItem();
			if (item == null)
			{
				return;
			}

			if (item.equals(RESET_FILTER_ITEM))
			{
				String filterName = filters.getCurrentFilterName();
				// Reset goes back to selecting all when the current name is Default Filter or is
				// no longer among the saved names. It reapplies a saved filter by name only when
				// that name still exists.
				if (filterName.equals("Default Filter"))
				{
					filters.selectAllAndApply();
				}
				else if (filters.containsFilterName(filterName))
				{
					filters.applyFilterToAll(filterName);
				}
				else
				{
					filters.selectAllAndApply();
				}
			}
			else if (item.equals(REMOVE_FILTERS_ITEM))
			{
				var names = filters.getFilterNames();
				if (names.isEmpty())
				{
					HOptionPane.showTranslated(getOwnerFrame(),
							"There are no custom filters to remove.",
							"Remove Filters",
							JOptionPane.INFORMATION_MESSAGE);
				}
				else
				{
					var dlg = new RemoveFiltersDialog();
					dlg.showCentered();
					// A cancelled dialog yields an empty list, so nothing is removed and the items
					// are not rebuilt.
					List<String> selectedNames = dlg.isFinished() ? dlg.getSelectedFilterNames() : Collections.emptyList();
					if (!selectedNames.isEmpty())
					{
						filters.removeFilterNames(selectedNames);
						init();  // So the list displays the correct information
					}
				}
			}
			else if (item.equals(SAVE_FILTER_ITEM))
			{
				// The save dialog opens only if the panel accepts applying its current filter
				// state first.
				if (filters.applyFilterState(true))
				{
					var saveAsDlg = new SaveFilterDialog();
					saveAsDlg.showCentered();
					// A cancelled dialog gives an empty name, which the following check skips.
					String newName = saveAsDlg.isFinished() ? saveAsDlg.getName() : "";

					if (newName != null && !newName.isEmpty())
					{
						filters.saveNamedFilter(newName);
						init();  // So dropdown shows newly created filter
					}
				}
			}
			else // normal filter name
			{
				// No need to reset if we're just selecting the filter that's
				// already being used
				if (item.equals(filters.getCurrentFilterName()))
					return;

				filters.applyNamedFilter(item, true);
			}

			// Set displayed item
			model.setSelectedItem(filters.getCurrentFilterName());
		});
	}

	private Frame getOwnerFrame()
	{
		return ComponentUtils.getFrameAncestor(filters.getWaveform());
	}

	public void installRenderer()
	{
		setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer())
		{
			@Override
			protected boolean needsSeparator(JList list, Object value, int index)
			{
				// Index -1, the closed box's own display, is never in the list, so it never gets a
				// separator.
				return specialIndexes.contains(index);
			}

			@Override
			public Component getListCellRendererComponent(JList list,
					Object value,
					int index,
					boolean isSelected,
					boolean cellHasFocus)
			{
				Component item = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

				if (!(value instanceof String))
				{
					return item;
				}

				// Set icon
				Icons icon = getItemDecoration(value);
				// The icon is set only when the delegate renderer returns a StyledLabel; other
				// components keep their default look.
				if (icon != null && item instanceof StyledLabel)
				{
					((StyledLabel)item).setIcon(icon.getIcon());
				}

				// For removable filters, add a '*' after, so we know which items we can
				// remove.
				String filterName = (String)value;
				// Default Filter counts as custom here, so it gets the star only if the panel
				// reports it as removable.
				if (isCustomFilter(filterName) && filters.isFilterRemovable(filterName))
				{
					if (item instanceof JLabel)
					{
						((JLabel)item).setText(filterName + "*");
					}
				}

				return item;
			}
		});
	}

	@Override
	public Icons getItemDecoration(final Object value)
	{
		if (!(value instanceof String))
		{
			return Icons.DUMMY;
		}

		var itemName = (String)value;
		if (isCustomFilter(itemName))
		{
			return Icons.FILTER;
		}
		else
		{
			return Icons.DUMMY;
		}
	}

	private boolean isCustomFilter(final String filterName)
	{
		// Default Filter is matched by name alongside the saved names, so it also gets the filter
		// icon.
		return filterName.equals("Default Filter") || filters.getFilterNames().contains(filterName);
	}

	//
	// Inner classes
	//

	private class SaveFilterDialog extends SaveAsDialog
	{
		public SaveFilterDialog()
		{
			super(getOwnerFrame(), "Filter");
			init();
		}

		@Override
		protected String getTitleText()
		{
			return "Save the current waveform filter settings as a custom filter.";
		}

		@Override
		public void submit()
		{
			// The reserved name is refused with a message and the dialog stays open; any other
			// name goes through the base class submit.
			if (nameField.getText().equals("Default Filter"))
			{
				HOptionPane.showTranslated(getParent(),
					"The name Default Filter is reserved.",
					getSaveFilterTitle(),
					JOptionPane.INFORMATION_MESSAGE);
			}
			else
			{
				super.submit();
			}
		}

		@Override
		public String getName()
		{
			return nameField.getText();
		}

		@Override
		protected Collection<String> getItemNames()
		{
			return filters.getFilterNames();
		}
	}

	/**
	 * Dialog that prompts the user what waveform filters they want to remove.
	 * Has no filter name textbox.
	 */
	private class RemoveFiltersDialog extends SaveAsDialog
	{
		public RemoveFiltersDialog()
		{
			super(getOwnerFrame(), "Filter", "Remove Filters");
			init();
		}

		@Override
		protected Component createBodyComponent()
		{
			var comp = super.createBodyComponent();
			// The base body is built first and its name field then hidden, so only the list of
			// saved filters is used.
			nameField.setVisible(false);
			return comp;
		}

		@Override
		protected String getTitleText()
		{
			return "Select custom filter(s) to remove.";
		}

		@Override
		protected void updateOkState()
		{
			// ok button active if any filter is selected
			var selectedFiles = fileList.getSelectedValuesList();

			// OK is enabled only while at least one filter is selected, so a finished dialog
			// always carries a non-empty selection.
			boolean enable = !selectedFiles.isEmpty();
			okButton.setEnabled(enable);
		}

		public List<String> getSelectedFilterNames()
		{
			var names = new ArrayList<String>();
			// The list values are turned back into name strings with toString.
			for (Object name : fileList.getSelectedValuesList())
				names.add(name.toString());

			return names;
		}

		@Override
		protected Collection<String> getItemNames()
		{
			return filters.getFilterNames();
		}
	}
}
