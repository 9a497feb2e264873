/*
 * Builds a floorplan side panel that shows a tree table of hard IP, soft IP and standalone GT
 * instances, grouped under folder rows by section and by name, and fills it only when the user
 * presses the overlay's Populate button. Populate runs reloadRows3 inside a modal progress task.
 * That method builds a fresh HardIpsModel and fills two maps: one from each instance to its
 * signals, and one to the sites those signals reach. The task's onFinished then installs the new
 * model. When a type 7 event comes from this panel or its table, handleGuiEvent uses those maps to
 * register the related pins and sites with the selection state. The site column edits through a
 * completion list of sites. The REFCLK column has a browse button that opens a dialog where each
 * REFCLK source gets a bank and then a package pin, and these are applied through PortCommands on
 * submit.
 */
package ui.views.hardips;

import ui.utils.Alignment;
import com.jidesoft.grid.AbstractTableCellEditorRenderer;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.SortableTable;
import com.jidesoft.hints.ListDataIntelliHints;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.JTextComponent;

import ui.bdcmd.PortCommands;
import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.device.packaging.PackagePin;
import ui.data.netlist.iter.InstanceIterator;
import ui.data.netlist.walk.NetlistGroups;
import ui.data.netlist.walk.NetlistWalker;
import ui.data.signal.Net;
import ui.data.signal.Signal2;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.menu.InstanceContextMenu;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.TableCellEditors;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.timer.ActionTimer;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;
import ui.views.propertyeditor.TableCells.CheckBoxCellRenderer;
import ui.views.propertyeditor.TableCells.CheckBoxEditor;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.TextFieldRenderer;

public class HardIpsTreeTablePanel extends ScrollableTreePanel
{
	/**
	 * First entry of both the site completion list and every package pin list; choosing a
	 * non-empty bank also resets that row's pin to this value.
	 */
	protected static final String UNPLACE = "<Unplace>";

	/**
	 * Starts false and becomes true as soon as reloadRows3 adds any instance row; isEmpty returns
	 * its negation, and the load task turns content listening on only while it is still false.
	 */
	boolean hasEntries;
	/**
	 * Null means no timer is held; stopUpdateTask stops it and clears the reference during
	 * cleanup.
	 */
	private ActionTimer updateTask;

	/**
	 * Keyed by CellInstance, so lookups rely on its equals and hashCode; each instance maps to the
	 * signal list its HardIpsRow reports, and unlinkTarget registers that list on selection.
	 */
	private HashMap<SelectableObject, List<Signal2>> pinsByTarget;
	/**
	 * Same keys as pinsByTarget, holding the sites Net.sitesOfSignals finds for each instance's
	 * signals.
	 */
	private HashMap<SelectableObject, List<CellInstance>> sitesByTarget;

	/**
	 * Constructs the hard IPs panel.
	 *
	 * @param view the owning floorplan view
	 */
	public HardIpsTreeTablePanel(FloorplanView view)
	{
		super(view, true, PAResource.HardIPsTreeTablePanel_HARD_IPS_TREE_TABLE_PANEL);

		pinsByTarget = new HashMap<>();
		sitesByTarget = new HashMap<>();

		// Installs an empty model so the table has something to show before Populate loads the
		// real rows.
		setModel4(new HardIpsModel());
		buildToolbar();
	}

	private void buildToolbar()
	{
		JPanel panel = OverlayPanel.createEmptyPanel();

		ActionListener listener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Determinate, non-cancellable, modal task: execute builds the rows with
				// reloadRows3, then onFinished swaps them into the table.
				Task task = new Task()
				{
					@Override
					public boolean isIndeterminate()
					{
						return false;
					}

					@Override
					public String getTitle()
					{
						return "Load Hard Block Planner";
					}

					@Override
					public String getMessage()
					{
						return "Loading Hard Block Planner";
					}

					@Override
					public void onFinished(int returnStatus)
					{
						// treeModel is the field that reloadRows3 reassigns, so this must run
						// after execute; installing it earlier would show the empty model from the
						// constructor.
						setModel4(treeModel);
						refreshEmptyContent();
						treeModel.expandAll();
						table3.reloadRows();
						// Listening for content changes stays on only when the load found no
						// instances, e.g. a design with no hard blocks.
						setContentListening(!hasEntries);
					}

					@Override
					public boolean isCancellable()
					{
						return false;
					}

					@Override
					public boolean isModal()
					{
						return true;
					}

					@Override
					public void execute()
					{
						reloadRows3();
					}
				};

				new ProgressDialog(task).start();
			}
		};

		panel.add(OverlayPanel.createActionButton("Populate", (Resource2) null, listener));
		panel.add(OverlayPanel.createTextLabel(" Hard Block Planner data"));

		// The overlay with the Populate button covers the table until it is hidden elsewhere.
		getOverlayPane().showComponent(panel);
		setOverlayVisible(true);
	}

	/**
	 * @return the tree table used by this panel.
	 */
	@Override
	protected SortableTable createTable()
	{
		// Column renderers and editors are chosen per column through HardIpsModel.columnAt;
		// columns not listed fall back to plain text rendering and the default editor.
		table3 = new FilterableTreeTable(getResource())
		{
			@Override
			public TableCellRenderer createColumnRenderer(int columnIndex)
			{
				// use custom renderer for designated site column
				HardIpsModel.HardIpsColumn colEnum = HardIpsModel.columnAt(columnIndex);
				switch (colEnum)
				{
				case NAME_COL:
					BaseCellRenderer nameRenderer = new BaseCellRenderer(HardIpsTreeTablePanel.this)
					{
						@Override
						protected boolean isIconColumn(int column)
						{
							return true;
						}

						@Override
						public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
						{
							super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
							// The right inset of 75 narrows the width the name is clipped to, so
							// text is shortened before it reaches the cell's right edge.
							Insets insets = new Insets(0, 0, 0, 75);
							String text = JTableUtils.clipTextToCell(table, value.toString(), table.getCellRect(row, column, false), insets, alignment);
							// The value is replaced only when clipping changed it, so names that
							// fit are drawn unchanged.
							if (!text.equals(value.toString()))
								setValue(text);
							return this;
						}
					};

					nameRenderer.setAlignment(Alignment.MIDDLE);
					return nameRenderer;
				case FIXED_COL:
					return new CheckBoxCellRenderer();
				case SITE_COL:
					return new ComboBoxRenderer();
				case REFCLK_SRC_COL:
					// The REFCLK column uses the same class as renderer and editor, with a
					// separate instance for each role.
					return new RefclkSourceEditor();
				default:
					return new TextFieldRenderer();
				}
			}

			@Override
			public TableCellEditor createColumnEditor(int columnIndex)
			{
				HardIpsModel.HardIpsColumn colEnum = HardIpsModel.columnAt(columnIndex);
				switch (colEnum)
				{
				case FIXED_COL:
					return new CheckBoxEditor();
				case SITE_COL:
					// Built with the panel's floorplan data; PlaceCellEditor throws
					// IllegalStateException when that data is null, so this column can only be
					// edited once data exists.
					return new PlaceCellEditor(HardIpsTreeTablePanel.this.getData());
				case REFCLK_SRC_COL:
					return new RefclkSourceEditor();
				default:
					return super.createColumnEditor(columnIndex);
				}
			}

			@Override
			public void reset3()
			{
				// Sizes the column widths from the row contents, with the 400 limit scaled to the
				// screen resolution.
				JTableUtils.setColumnWidthsForRows(HardIpsTreeTablePanel.this.table3, 0, ComponentUtils.scaleFloat(400f));
			}
		};

		// add drag source and drop sources from the selection model
		setTransferHandler(createTransferHandler());

		table3.setShowsRootHandles(true);
		table3.setDragEnabled(true);

		return table3;
	}

	/**
	 * Refreshes every hard IP row of the tree.
	 */
	public void refresh()
	{
		// Folder and instance rows are both HardIpsRow objects, so every such row is refreshed;
		// any other row type is skipped.
		for (Object row : treeModel.getRows(true))
		{
			if (row instanceof HardIpsRow)
				((HardIpsRow) row).refresh();
		}
	}

	/**
	 * Initialize the model contents from the given floorplan. Loads all the hard blocks.
	 */
	public void reloadRows3()
	{
		// Create base data model
		treeModel = new HardIpsModel();
		// The Hard-IPs folder is always added, even when no hard IP name has instances.
		NoneObject topObj = new NoneObject(ObjectType.CORE_FOLDER, "Hard-IPs");
		HardIpsRow topRow = new HardIpsRow(topObj, (FloorplanView) getOwner(), null);
		// Each section uses the same shape: a top folder row, then a folder row per name, then one
		// row per instance under it.
		treeModel.addRow(topRow);

		// Add hard IPs first
		for (String name : Net.listHardIpNames())
		{
			List<CellInstance> instances = Net.instancesOf(name, getData());
			// Names with no instances get no folder row.
			if (instances.isEmpty())
				continue;
			CellInstance defInstance = Net.defaultOf(name, getData());
			NoneObject obj = new NoneObject(ObjectType.CORE_FOLDER, name);
			HardIpsRow row = new HardIpsRow(obj, (FloorplanView) getOwner(), name);
			treeModel.addRow(topRow, row);

			for (CellInstance inst : instances)
			{
				HardIpsRow instRow = new HardIpsRow(inst, (FloorplanView) getOwner(), name);
				// Marks the instance that Net.defaultOf returns for this name; no instance is
				// marked if none matches.
				if (inst.equals(defInstance))
					instRow.setDefaultSelected(true);
				// Each instance becomes a member of both its section folder and its name folder,
				// so selecting either folder later expands to all instances beneath it in
				// handleGuiEvent.
				topObj.addMember(inst);
				obj.addMember(inst);
				treeModel.addRow(row, instRow);
				hasEntries = true;
				// Signals and sites are computed once at load time, so selection uses the
				// connectivity as it was when Populate ran.
				pinsByTarget.put(inst, instRow.getSignals());
				sitesByTarget.put(inst, Net.sitesOfSignals(getData(), instRow.getSignals()));
			}
		}

		// Add Soft-IPs next
		NetlistWalker walker = new NetlistWalker();
		// softIpNames fills the walker, so its groups are read only after this call.
		List<String> softIps = Net.softIpNames(getData(), walker);
		NetlistGroups groups = walker.groups();

		// The Soft-IPs folder is created only when names exist; otherwise topObj and topRow still
		// point to the Hard-IPs folder.
		if (!softIps.isEmpty())
		{
			topObj = new NoneObject(ObjectType.CORE_FOLDER, "Soft-IPs");
			topRow = new HardIpsRow(topObj, (FloorplanView) getOwner(), null);
			treeModel.addRow(topRow);
		}
		int i = 0;
		while (groups.hasNext())
		{
			// Pairs the i-th walker group with the i-th soft IP name, so the names must come in
			// the same order and count as the groups.
			String name = softIps.get(i++);
			CellInstance defInstance = Net.defaultOf(name, getData());
			NoneObject obj = new NoneObject(ObjectType.CORE_FOLDER, name);
			HardIpsRow row = new HardIpsRow(obj, (FloorplanView) getOwner(), name);
			treeModel.addRow(topRow, row);

			// Soft IP instances come from the walker group itself rather than from a lookup by
			// name.
			InstanceIterator instIter = groups.currentGroup().instances();
			while (instIter.hasNext())
			{
				CellInstance inst = instIter.nextInstance();
				HardIpsRow instRow = new HardIpsRow(inst, (FloorplanView) getOwner(), name);
				if (inst.equals(defInstance))
					instRow.setDefaultSelected(true);
				topObj.addMember(inst);
				obj.addMember(inst);
				treeModel.addRow(row, instRow);
				hasEntries = true;
				pinsByTarget.put(inst, instRow.getSignals());
				sitesByTarget.put(inst, Net.sitesOfSignals(getData(), instRow.getSignals()));
			}
		}

		// Add standalone GTs last
		List<CellInstance> standaloneGts = Net.standaloneGts(getData());
		if (!standaloneGts.isEmpty())
		{
			topObj = new NoneObject(ObjectType.CORE_FOLDER, "Standalone GTs");
			topRow = new HardIpsRow(topObj, (FloorplanView) getOwner(), null);
			treeModel.addRow(topRow);
		}
		// All standalone GTs go under a single folder named GT, whose default instance is looked
		// up with that same name.
		if (!standaloneGts.isEmpty())
		{
			String name = "GT";
			CellInstance defInstance = Net.defaultOf(name, getData());
			NoneObject obj = new NoneObject(ObjectType.CORE_FOLDER, name);
			HardIpsRow row = new HardIpsRow(obj, (FloorplanView) getOwner(), name);
			treeModel.addRow(topRow, row);

			for (CellInstance inst : standaloneGts)
			{
				HardIpsRow instRow = new HardIpsRow(inst, (FloorplanView) getOwner(), name);
				if (inst.equals(defInstance))
					instRow.setDefaultSelected(true);
				topObj.addMember(inst);
				obj.addMember(inst);
				treeModel.addRow(row, instRow);
				hasEntries = true;
				pinsByTarget.put(inst, instRow.getSignals());
				sitesByTarget.put(inst, Net.sitesOfSignals(getData(), instRow.getSignals()));
			}
		}
	}

	/**
	 * Handles a GUI event; for events of type 7 raised by this panel or its table, the selected targets and their
	 * related pins and sites are registered with the selection state.
	 *
	 * @param event the event
	 */
	@Override
	public void handleGuiEvent(GuiEvent event)
	{
		// The base handling runs first; the selection expansion below only adds registrations on
		// top of it.
		super.handleGuiEvent(event);

		// What type of event has occurred?
		switch (event.getType())
		{
		case 7:
			// Events raised by other views are ignored, so only selections made in this panel
			// expand to pins and sites.
			if ((event.getSource() != this) && (event.getSource() != getTable10()))
				break;

			for (SelectableObject obj : getSelectedObjects())
			{
				// For a folder row, each member instance is registered, and then its pins and
				// sites are registered as well.
				if (obj instanceof NoneObject)
				{
					for (SelectableObject objSel2 : ((NoneObject) obj).getMembers())
					{
						selectionState.register(objSel2, this);
						unlinkTarget(objSel2);
					}
				}
				else if (obj instanceof CellInstance)
				{
					// For an instance row, only its pins and sites are registered here, not the
					// instance itself.
					unlinkTarget(obj);
				}
			}
			break;
		default:
			break;
		}
	}

	private void unlinkTarget(SelectableObject obj)
	{
		// For an object with no map entry, get returns null and that null is what is passed to
		// register.
		List<Signal2> pins = pinsByTarget.get(obj);
		selectionState.register(pins, this);

		List<CellInstance> sites = sitesByTarget.get(obj);
		selectionState.register(sites, this);
	}

	/**
	 * Stops the update task, if one is running.
	 */
	private void stopUpdateTask()
	{
		if (null != updateTask)
		{
			updateTask.stop();
			updateTask = null;
		}
	}

	/**
	 * Stops the update task and unregisters from the event bus.
	 */
	@Override
	public void cleanup()
	{
		// The base cleanup runs first; after that the timer is stopped and the panel leaves the
		// event bus, so no further events arrive.
		super.cleanup();
		stopUpdateTask();
		EventBus.getInstance().unregister(this);
	}

	@Override
	protected JComponent createEmptyPlaceholder()
	{
		return OverlayPanel.createTextLabel("No hard blocks in the design");
	}

	@Override
	public boolean isEmpty()
	{
		return !hasEntries;
	}

	/**
	 * Populate the pop-up menu for the panel components
	 *
	 * @param menu
	 */
	@Override
	protected void populateMenu(JPopupMenu menu)
	{
		// The factory works on getAllObjects, and its items act on that set.
		InstanceContextMenu menuFactory = new InstanceContextMenu(source, source.getProjectState(), getAllObjects());

		menu.add(menuFactory.propertiesItem());
		// Unplace and swap are offered only when the project is writable and floorplan data
		// exists.
		if (!source.getProjectState().isReadOnly())
		{
			if (getData() != null)
			{
				menu.add(menuFactory.unplaceItem());
				menu.add(menuFactory.swapLocationsItem());
			}
		}

		menu.addSeparator();
		menu.add(menuFactory.schematicItem());
		// The schematic item is always shown; connectivity needs floorplan data.
		if (getData() != null)
		{
			menu.add(menuFactory.showConnectivityItem());
		}
		// The factory appends its own remaining items after the fixed ones.
		menuFactory.populateMenu2(menu);
	}

	/**
	 * A Cell Editor used to assign sites to a hard block in the Hard IP tree.
	 *
	 */
	public static class PlaceCellEditor extends DefaultCellEditor
	{
		// Editor components
		private FloorplanSession floorplan;
		private ListDataIntelliHints placeHints;

		public PlaceCellEditor(FloorplanSession floorplan)
		{
			super(new JTextField());

			// Fails at construction, not at edit time, when there is no floorplan.
			if (floorplan == null)
				throw new IllegalStateException("Hard IPs tree needs a Floorplan");

			this.floorplan = floorplan;
			// Attached to the editor's text field with an empty list; the list is replaced each
			// time an edit starts on an instance row.
			placeHints = new PlaceCompletionHints((JTextField) editorComponent);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
		{
			// Only CellInstance rows refresh the completion list; for folder rows the list from
			// the previous edit stays in place.
			if (table instanceof FilterableTreeTable)
			{
				Row rowObj = ((FilterableTreeTable) table).getRowAt(row);
				if (rowObj instanceof HardIpsRow)
				{
					SelectableObject inst = ((HardIpsRow) rowObj).getValue();
					if (inst instanceof CellInstance)
					{
						List<CellInstance> sites = Net.sitesOf(floorplan, (CellInstance) inst);
						List<String> opts = new ArrayList<>();
						// For an instance with sites A and B, the list becomes "<Unplace>", A, B
						// in the order Net.sitesOf returns them.
						opts.add(UNPLACE);
						sites.stream().forEach(site -> opts.add(site.getName()));

						placeHints.setCompletionList(opts);
					}
				}
			}

			// Each step is queued for a later event-dispatch pass, so the steps run in order only
			// after the editor component returned below is installed: clear the text, show the
			// hints, then put back the current value selected.
			SwingUtilities.invokeLater(() -> {
				JTextField field = (JTextField) editorComponent;
				field.setText("");
				SwingUtilities.invokeLater(() -> {
					placeHints.showHints(true);
					SwingUtilities.invokeLater(() -> {
						// A null cell value leaves the field with null text rather than the string
						// "null".
						field.setText(value != null ? value.toString() : null);
						field.selectAll();
					});
				});
			});

			// The default delegate also loads the value into the field; the queued steps above
			// then overwrite it.
			return super.getTableCellEditorComponent(table, value, isSelected, row, column);
		}

		@Override
		public boolean isCellEditable(EventObject anEvent)
		{
			// Any mouse click, single or more, starts editing; keyboard and other events always
			// do.
			if ((anEvent instanceof MouseEvent))
			{
				MouseEvent e = (MouseEvent) anEvent;
				return (e.getClickCount() > 0);
			}
			return true;
		}

		/**
		 * Provides auto completion hints for cell site assignment.
		 */
		private class PlaceCompletionHints extends ListDataIntelliHints
		{
			private PlaceCompletionHints(JTextComponent component)
			{
				// Starts with no hints; PlaceCellEditor supplies the list per edit.
				super(component, new ArrayList<String>());
			}

			@Override
			public void acceptHint(Object keyword)
			{
				// Stopping through the delegate makes the table commit the accepted site at once,
				// without waiting for Enter or a focus change.
				super.acceptHint(keyword);

				// stop editing so the chosen site is applied
				PlaceCellEditor.this.delegate.stopCellEditing();
			}
		}
	}

	/**
	 * Renderer and editor of the REFCLK source column; editable rows of cell instances get a browse button that opens
	 * the package pin dialog.
	 */
	private class RefclkSourceEditor extends AbstractTableCellEditorRenderer
	{
		/**
		 * Created once per editor instance and re-added to every panel built below; since a Swing
		 * component has only one parent, adding it to a new panel removes it from the previous
		 * one.
		 */
		private JLabel valueLabel;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			// The component is reset before each render because whether a browse button is present
			// depends on the row being drawn.
			resetRendererComponent();

			return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		}

		@Override
		public Component createTableCellEditorRendererComponent(JTable table, int row, int column)
		{
			JPanel rendererComponent = new JPanel(new BorderLayout());

			if (valueLabel == null)
			{
				// first time initialization of label used for display of the value only
				valueLabel = new RecordableLabel();
			}

			rendererComponent.add(valueLabel, "Center");
			if (table instanceof FilterableTreeTable)
			{
				Row rowObj = ((FilterableTreeTable) table).getRowAt(row);
				if (rowObj instanceof HardIpsRow)
				{
					// Rows that are not editable, or whose value is not a CellInstance, show only
					// the label.
					if (((HardIpsRow) rowObj).isCellEditable(column))
					{
						SelectableObject targetObject = ((HardIpsRow) rowObj).getValue();
						if (targetObject instanceof CellInstance)
						{
							BrowseButton btn = new BrowseButton((Resource2) null);

							btn.addActionListener(new ActionListener()
							{
								@Override
								public void actionPerformed(ActionEvent e)
								{
									// The dialog is opened for this row's instance with the panel
									// as owner; editing stops after the dialog call returns.
									new PackagePinDialog((CellInstance) targetObject, HardIpsTreeTablePanel.this).showCentered();
									stopCellEditing();
								}
							});
							btn.setPreferredSize(ComponentUtils.scaledDimension(20, 20));

							rendererComponent.add(btn, "East");
						}
					}
				}
			}

			return rendererComponent;
		}

		@Override
		public void configureTableCellEditorRendererComponent(JTable table, Component rendererComponent, boolean hasFocus, Object value, boolean isSelected, boolean isEditable, int row, int column)
		{
			// A null value leaves the label's previous text in place.
			if ((valueLabel != null) && (value != null))
			{
				valueLabel.setText(value.toString());
			}

			if (isSelected)
			{
				rendererComponent.setForeground(table.getSelectionForeground());
				rendererComponent.setBackground(table.getSelectionBackground());
			}
		}

		@Override
		public Object getCellEditorValue()
		{
			// The editor's value is whatever text the label shows, or an empty string if no label
			// was ever created.
			return valueLabel != null ? valueLabel.getText() : "";
		}

	}

	/**
	 * Modal dialog - Dialog used to assign package pin for REFCLK sources for an associated CellInstance. A table display is generated with a row for each REFCLK source. Row controls are provided to select a
	 * bank followed by a package pin for the given REFCLK source.
	 *
	 */
	class PackagePinDialog extends StandardDialog2
	{
		/**
		 * Instance whose REFCLK sources become the dialog's rows.
		 */
		private CellInstance site;
		PackagePinTableModel pinModel;

		private PackagePinDialog(CellInstance site, Component owner)
		{
			super(owner, "Package Pin Assignment");

			this.site = site;

			init();

			// on-screen resolution dependencies
			setPreferredSize(ComponentUtils.scaledDimension(475, 240));
		}

		@Override
		protected String getTitleText()
		{
			return "Select Pin for REFCLK Sources";
		}

		@Override
		protected Component createBodyComponent()
		{
			// identify Banks from the floorplan netlist that can support Package Pin assignment
			List<String> nameList = Net.bankNames(HardIpsTreeTablePanel.this.getData());
			// Identify the REFCLK sources of the current CellInstance
			List<Signal2> refClkList = Net.refclkSignalsFor(HardIpsTreeTablePanel.this.getData(), site);
			// Generate the RefclkSource vs. Bank and package pin lookup data
			pinModel = new PackagePinTableModel(refClkList);
			FilterableTable2 table = new FilterableTable2(HardIpsTreeTablePanel.this.getResource())
			{
				@Override
				public TableCellRenderer getCellRenderer(int row, int column)
				{
					// The bank column draws with a list component built from the bank names, and a
					// new one is created on every call.
					if (column == pinModel.COL_BANK)
					{
						return new TableCellEditors.ItemListEditor(nameList.toArray())
						{
							@Override
							public void onSelectionChanged()
							{
								// end editing
								stopCellEditing();
							}
						};
					}
					else if (column == pinModel.COL_PIN)
					{
						ArrayList<Object> sList = new ArrayList<>();
						// The pin choices are "<Unplace>" plus the options for this row's bank and
						// REFCLK source; when the row has no bank, the list holds "<Unplace>"
						// alone.
						sList.add(UNPLACE);
						Object val = pinModel.getValueAt(row, pinModel.COL_BANK);
						if ((val != null) && (!val.toString().isEmpty()))
						{
							sList.addAll(Net.pinOptions(HardIpsTreeTablePanel.this.getData(), val.toString(), refClkList.get(row)));
						}
						return new TableCellEditors.ItemListEditor(sList.toArray());
					}
					else
					{
						return new BaseCellRenderer(HardIpsTreeTablePanel.this)
						{
							@Override
							public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
							{
								Component rendererComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

								// Row indices map directly onto refClkList because the model lists
								// its sources in that same order.
								SelectableObject object = refClkList.get(row);
								setIcon(HardIpsTreeTablePanel.this.getIcon3(object));

								return rendererComponent;
							}

							@Override
							protected boolean isIconColumn(int column)
							{
								// The icon is drawn only in the REFCLK column, even though this
								// renderer also serves other columns.
								return column == pinModel.COL_REFCLK;
							}

						};
					}
				}

				@Override
				public TableCellEditor getCellEditor(int row, int column)
				{
					// Picking a bank ends the edit at once, so setValueAt resets the pin and the
					// pin cell becomes editable.
					if (column == pinModel.COL_BANK)
					{
						return new TableCellEditors.ItemListEditor(nameList.toArray())
						{
							@Override
							public void onSelectionChanged()
							{
								// end editing
								stopCellEditing();
							}
						};
					}
					else if (column == pinModel.COL_PIN)
					{
						ArrayList<Object> sList = new ArrayList<>();
						sList.add(UNPLACE);
						Object val = pinModel.getValueAt(row, pinModel.COL_BANK);
						if ((val != null) && (!val.toString().isEmpty()))
						{
							sList.addAll(Net.pinOptions(HardIpsTreeTablePanel.this.getData(), val.toString(), refClkList.get(row)));
						}
						return new TableCellEditors.ItemListEditor(sList.toArray())
						{
							@Override
							public void onSelectionChanged()
							{
								// end editing
								stopCellEditing();
							}
						};
					}
					else
					{
						return super.getCellEditor(row, column);
					}
				}
			};

			// The dialog's table uses pinModel, the same instance the renderer and editor
			// overrides read.
			table.setModel(pinModel);
			table.reloadRows();

			return new ScrollPane(table);
		}

		@Override
		public void submit()
		{
			MessageDialogBase task = new MessageDialogBase(HardIpsTreeTablePanel.this.getOwner())
			{
				@Override
				public String getTitle()
				{
					return "REFCLK Package Pin Assignment";
				}

				@Override
				public void execute()
				{
					super.execute();

					// Every REFCLK source has an entry, so placePorts is called once per source
					// with its current value, whether that is a pin, "<Unplace>" or null.
					for (Map.Entry<Signal2, Object> entry : PackagePinDialog.this.pinModel.getPinAssignments().entrySet())
					{
						PortCommands.placePorts(HardIpsTreeTablePanel.this.getData(), entry.getKey(), entry.getValue());
					}
				}

				@Override
				public String getMessage()
				{
					return "Assigning Package Pin to REFCLK source";
				}
			};

			// The assignment task is started before the base submit runs.
			new ProgressDialog(task).start();

			super.submit();
		}
	}

	/**
	 * Table model holding the bank and package pin chosen for each REFCLK source.
	 */
	class PackagePinTableModel extends AbstractTableModel
	{
		/**
		 * Row order of the table; the two maps use these signals as keys.
		 */
		private List<Signal2> refclkSources;

		private HashMap<Signal2, Object> bankByRefclk;
		private HashMap<Signal2, Object> pinByRefclk;

		/**
		 * Column indices, also read by the dialog's table overrides to choose renderers and
		 * editors.
		 */
		private final int COL_COUNT = 3;
		private final int COL_REFCLK = 0;
		private final int COL_BANK = 1;
		private final int COL_PIN = 2;

		/**
		 * The table model is initialized and there are no pending changes yet.
		 *
		 * @param refClkList
		 */
		private PackagePinTableModel(List<Signal2> refClkList)
		{
			this.refclkSources = refClkList;

			this.bankByRefclk = new HashMap<>();
			this.pinByRefclk = new HashMap<>();

			// Every source gets a pin entry, null when none is assigned. The bank is filled only
			// when the existing pin has a bank.
			for (Signal2 refClkSrc : refclkSources)
			{
				// check for existing assigned package pin
				PackagePin packagePin = refClkSrc.getPackagePin(HardIpsTreeTablePanel.this.getData());
				// A bank is preset only for sources whose existing pin belongs to a bank; other
				// rows start with no bank and so with a locked pin cell.
				if (packagePin != null && packagePin.getBank() != null)
				{
					// The bank column holds the bank id, the same value the bank editor lists.
					bankByRefclk.put(refClkSrc, packagePin.getBank().getId());
				}
				// Stored even when null, so every source has a key and getPinAssignments covers
				// all of them.
				pinByRefclk.put(refClkSrc, packagePin);
			}
		}

		/**
		 * Returns the live map, so later edits show up in it directly.
		 */
		private HashMap<Signal2, Object> getPinAssignments()
		{
			return pinByRefclk;
		}

		/**
		 * @see javax.swing.table.TableModel#getRowCount()
		 */
		@Override
		public int getRowCount()
		{
			return refclkSources.size();
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnCount()
		 */
		@Override
		public int getColumnCount()
		{
			return COL_COUNT;
		}

		/**
		 * @see javax.swing.table.TableModel#getColumnName(int)
		 */
		@Override
		public String getColumnName(int columnIndex)
		{
			switch (columnIndex)
			{
			case COL_REFCLK:
				return "REFCLK";
			case COL_BANK:
				return "Bank ";
			case COL_PIN:
				return "Package Pin ";
			default:
				return "";
			}
		}

		/**
		 * @see javax.swing.table.TableModel#isCellEditable(int, int)
		 */
		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex)
		{
			if (columnIndex == COL_PIN)
			{
				// A pin cell can be edited only once its row has a bank value, as judged by
				// StringUtils2.hasValue.
				if (!StringUtils2.hasValue(getValueAt(rowIndex, COL_BANK)))
					return false;
				return true;
			}
			else if (columnIndex == COL_BANK)
			{
				return true;
			}
			else
				return super.isCellEditable(rowIndex, columnIndex);
		}

		/**
		 * @see javax.swing.table.TableModel#getValueAt(int, int)
		 */
		@Override
		public Object getValueAt(int rowIndex, int columnIndex)
		{
			switch (columnIndex)
			{
			case COL_REFCLK:
				return refclkSources.get(rowIndex);
			case COL_BANK:
				return bankByRefclk.get(refclkSources.get(rowIndex));
			case COL_PIN:
				return pinByRefclk.get(refclkSources.get(rowIndex));
			default:
				return null;
			}
		}

		/**
		 * @see javax.swing.table.TableModel#setValueAt(Object, int, int)
		 */
		@Override
		public void setValueAt(Object value, int row, int col)
		{
			if (col == COL_BANK)
			{
				bankByRefclk.put(refclkSources.get(row), value);

				// Choosing a non-empty bank resets that row's pin, so a pin from the old bank does
				// not remain. For example, a row holding a pin from bank A that is switched to
				// bank B shows "<Unplace>" until a bank B pin is picked. Clearing the bank keeps
				// the old pin.
				if (value != null && !value.toString().isEmpty())
				{
					pinByRefclk.put(refclkSources.get(row), UNPLACE);
				}
			}
			else if (col == COL_PIN)
			{
				pinByRefclk.put(refclkSources.get(row), value);
			}
		}
	}
}
