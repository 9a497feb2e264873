package ui.views.systembuilder;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import ui.data.SelectableObject;
import ui.data.addr.Aperture;
import ui.data.addr.AddressPathData;
import ui.data.addr.AddressPathEntry;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.ProjectDesignWindow;
import ui.resources.Strings2;

/**
 * The properties panel for the address path entity.
 */

public class AddressPathPropertiesPanel extends PropertyPanelsDialog {

	/** Index to the general tab panel. */
	public static final int TAB_GENERAL = 0;
	/** Index to the address path panel. */
	public static final int TAB_PATH = 1;
	/** Index to the apertures panel. */
	public static final int TAB_APERTURES = 2;
	/** Count of tabs. */
	public static final int TAB_COUNT = 3;

	/** The generals tab panel. */
	private StatisticsTablePanel generalPanel;
	/** Connects the master system to a popup handler. */
	private ObjectPopupHandler masterField;
	/**
	 * Shown in place of masterField when the path has no master.
	 */
	private RecordableLabel externalMasterLabel;
	/** Field to display the master address space. */
	private ObjectPopupHandler addressSpaceField;
	/** Field to display the master segment. */
	private ObjectPopupHandler masterSegmentField;
	/** Connects the master interface to a popup handler. */
	private ObjectPopupHandler masterInterfaceField;
	/** Connects the slave interface to a popup handler. */
	private ObjectPopupHandler slaveInterfaceField;
	/** Field to display the slave segment. */
	private ObjectPopupHandler slaveSegmentField;
	/** Connects the slave system to a popup handler. */
	private ObjectPopupHandler slaveField;
	/**
	 * Shown in place of slaveField when the path has no slave.
	 */
	private RecordableLabel externalSlaveLabel;

	/** The panel with the system address tree table. */
	private HierarchyTreePanel addressPathTree;
	/** The address path panel - including tool bar and tree table panel. */
	private JPanel pathPanel;
	/** The apertures panel - including the apertures table. */
	private JPanel aperturesPanel;
	/** The apertures table. */
	private FilterableTable2 aperturesTable;
	/** The table model for the apertures table. */
	private AperturesTableModel aperturesModel;

	/** The address path instance used this dialog. */
	private AddressPathData addressPath;

	/** The check box to show inactive apertures in the tree view. */
	private CheckBox showInactiveCheckBox;

	/** The color scheme manager with access to preferences. */
	private ColorScheme preferences = ColorScheme.getInstance();

	/**
	 * Constructs a new <i>AddressPathPropertiesPanel</i> for a given parent
	 * frame.
	 * 
	 * @param window
	 *            The guiding frame.
	 * @param parent
	 *            The parent component.
	 */
	public AddressPathPropertiesPanel(final ProjectDesignWindow window, final Component parent) {
		super(window, parent);
	}

	/**
	 * Checks if the panel supports editing.
	 * 
	 * @return True if editing is supported, false otherwise.
	 */
	@Override
	protected boolean supportsEditing() {
		return true;
	}

	/**
	 * Initializes the content panel.
	 */
	@Override
	protected void initContent() {
		buildGeneralPanel();
		buildPathPanel();
		buildAperturesPanel();
		// Selecting the Path tab is queued on the event thread so that it runs after initContent
		// has returned, making Path the tab that is first shown.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				getContext().setSelectedIndex(TAB_PATH);
			}
		});
	}

	/**
	 * Builds the general information panel.
	 */
	private void buildGeneralPanel() {
		generalPanel = new StatisticsTablePanel();
		FormPanel form = generalPanel.getTable();
		int col = 0, row = 0;
		form.addLabel(col, row, "Master: ");
		// The External label is added to the same cell before the row advances, so the label and
		// the field overlap. updateMasterInfo decides which of them is visible.
		masterField = new ObjectPopupHandler(context2, parentComponent);
		externalMasterLabel = new RecordableLabel("External", 10);
		form.addComponentRow(col + 1, row, externalMasterLabel, false);
		form.addComponentRow(col + 1, row++, masterField, false);
		form.addLabel(col, row, "Address Space: ");
		addressSpaceField = new ObjectPopupHandler(context2, parentComponent);
		form.addComponentRow(col + 1, row++, addressSpaceField, false);
		form.addLabel(col, row, "Master Interface: ");
		masterInterfaceField = new ObjectPopupHandler(context2, parentComponent);
		form.addComponentRow(col + 1, row++, masterInterfaceField, false);
		form.addLabel(col, row, "Master Segment: ");
		masterSegmentField = new ObjectPopupHandler(context2, parentComponent);
		form.addComponentRow(col + 1, row++, masterSegmentField, false);
		form.addLabel(col, row, "Slave Interface: ");
		slaveInterfaceField = new ObjectPopupHandler(context2, parentComponent);
		form.addComponentRow(col + 1, row++, slaveInterfaceField, false);
		form.addLabel(col, row, "Slave Segment: ");
		slaveSegmentField = new ObjectPopupHandler(context2, parentComponent);
		form.addComponentRow(col + 1, row++, slaveSegmentField, false);
		form.addLabel(col, row, "Slave: ");
		slaveField = new ObjectPopupHandler(context2, parentComponent);
		// The External label shares its cell with the slave field in the same way as on the master
		// row.
		externalSlaveLabel = new RecordableLabel("External", 10);
		form.addComponentRow(col + 1, row, externalSlaveLabel, false);
		form.addComponentRow(col + 1, row++, slaveField, false);
	}

	/**
	 * Builds the address path panel. The panel consist of a tool bar and a tree
	 * table with address path information.
	 */
	private void buildPathPanel() {
		String tableTitle = "Address Path Tree Table";
		// The tree is built with the addressPath value current at initialization. updateTreeView
		// later replaces the tree content through setSystem.
		addressPathTree = new HierarchyTreePanel(context2, addressPath, true,
				Strings2.RSBAddrPathPropPanels_ADDRESS_PATH_TREE_TABLE);
		addressPathTree.setParentComponent(parentComponent);
		ToolBarPanel toolbar = createPathToolbar();
		pathPanel = new TextPanel(new BorderLayout());
		pathPanel.add(ComponentUtils.wrapWithHeaderOptional(toolbar, addressPathTree, false), BorderLayout.CENTER);
	}

	/**
	 * Creates the tool bar for the address path panel.
	 * 
	 * @return The tool bar.
	 */
	private ToolBarPanel createPathToolbar() {
		ToolBarPanel toolbar = new ToolBarPanel("Details", null, view);
		toolbar.addNamedIconButton("collapse_all", Icons.COLLAPSE, "Collapse All",
				Strings2.RSBAddrPathPropPanels_COLLAPSE_ALL).addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				addressPathTree.collapseAll();
			}
		});
		toolbar.addNamedIconButton("expand_all", Icons.EXPAND, "Expand All", Strings2.RSBAddrPathPropPanels_EXPAND_ALL)
				.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						addressPathTree.expandAll();
					}
				});
		showInactiveCheckBox = new CheckBox("Show Inactive Apertures", false, (Resource2) null);
		showInactiveCheckBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(final ActionEvent event) {
				// The check box state is stored under this key and read back in updateTreeView, so
				// the next path opens with the same choice. The tree is given false while the box
				// is selected and true while it is cleared.
				if (showInactiveCheckBox.isSelected()) {
					preferences.setBoolean("SHOW_ADDRESS_PATH_ACTIVE_APERTURES", true);
					addressPathTree.setSystem(addressPath, false);
				} else {
					preferences.setBoolean("SHOW_ADDRESS_PATH_ACTIVE_APERTURES", false);
					addressPathTree.setSystem(addressPath, true);
				}
				// The tree is expanded and reloaded after every setSystem call so that the new
				// content shows fully opened.
				addressPathTree.expandAll();
				addressPathTree.reloadRows();
			}
		});
		TextPanel inactivePanel = new TextPanel(new BorderLayout());
		inactivePanel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		inactivePanel.add(showInactiveCheckBox, BorderLayout.CENTER);
		toolbar.getLeadingBar().add(inactivePanel);
		// The initial tree is expanded once while the tool bar is built.
		addressPathTree.expandAll();
		addressPathTree.reloadRows();
		return toolbar;
	}

	/**
	 * Builds the apertures panel with the apertures table.
	 */
	private void buildAperturesPanel() {
		aperturesModel = new AperturesTableModel(addressPath);
		String tableTitle = "Apertures Table";
		aperturesTable = new FilterableTable2(Strings2.RSBAddrPathPropPanels_APERTURES_TABLE);
		aperturesTable.setModel(aperturesModel);
		aperturesPanel = new TextPanel(new BorderLayout());
		aperturesPanel.add(new ScrollPane(aperturesTable));
		aperturesTable.reloadRows();
	}

	/**
	 * This is a message handler method if the dialog window object has been set
	 * after initialisation of the dialog.
	 * 
	 * @param object
	 *            The object set.
	 */
	@Override
	protected void onObjectSet(SelectableObject object) {
		// The path is stored before ensureInitialized so that any panel built during
		// initialization already sees the current path rather than the previous one.
		addressPath = (AddressPathData) object;
		ensureInitialized();
		updateMasterInfo(addressPath);
		updateTreeView(addressPath);
		updateApertures(addressPath);
	}

	/**
	 * Updates the master and slave information in the general tab panel.
	 * 
	 * @param path
	 *            The address path entity to show information of.
	 */
	private void updateMasterInfo(AddressPathData path) {
		// A null path leaves whatever was shown before.
		if (path == null)
			return;
		// The master field and the External label share one form cell, so exactly one of them is
		// made visible.
		if (path.getMaster() != null) {
			externalMasterLabel.setVisible(false);
			masterField.setVisible(true);
			masterField.setItem(path.getMaster());
		} else {
			masterField.setVisible(false);
			externalMasterLabel.setVisible(true);
		}
		addressSpaceField.setItem(path.getAddressSpace());
		masterSegmentField.setItem(path.getMasterSegment());
		masterInterfaceField.setItem((SelectableObject) path.getMasterInterface());
		slaveInterfaceField.setItem((SelectableObject) path.getSlaveInterface());
		slaveSegmentField.setItem(path.getSlaveSegment());
		// Same rule for the slave: a missing slave shows the External label in place of the field.
		if (path.getSlave() != null) {
			externalSlaveLabel.setVisible(false);
			slaveField.setVisible(true);
			slaveField.setItem(path.getSlave());
		} else {
			slaveField.setVisible(false);
			externalSlaveLabel.setVisible(true);
		}
	}

	/**
	 * Updates the address path tree table panel and the address path check box.
	 * 
	 * @param path
	 *            The address path entity to show information of.
	 */
	private void updateTreeView(AddressPathData path) {
		if (path == null)
			return;
		// Only a path with a master segment offers the inactive filter. Without one, the box is
		// disabled and cleared, and the tree is always set with false. The stored preference is
		// left unchanged in that case.
		if (path.getMasterSegment() != null) {
			boolean showActive = preferences.getBoolean("SHOW_ADDRESS_PATH_ACTIVE_APERTURES", false);
			showInactiveCheckBox.setEnabled(true);
			showInactiveCheckBox.setSelected(showActive);
			if (showActive) {
				addressPathTree.setSystem(path, false);
			} else {
				addressPathTree.setSystem(path, true);
			}
		} else {
			showInactiveCheckBox.setEnabled(false);
			showInactiveCheckBox.setSelected(false);
			addressPathTree.setSystem(path, false);
		}
		addressPathTree.expandAll();
		addressPathTree.reloadRows();
	}

	/**
	 * Updates the apertures table in the apertures tab panel.
	 * 
	 * @param path
	 *            The address path entity to show information of.
	 */
	private void updateApertures(AddressPathData path) {
		// The null check is left to loadApertures, which clears the table when the path is null.
		aperturesModel.loadApertures(path);
		aperturesTable.reloadRows();
	}

	/**
	 * Gets the tab count.
	 * 
	 * @return The tab count
	 */
	@Override
	public int getItemCount() {
		return TAB_COUNT;
	}

	/**
	 * Creates the different tab panels.
	 * 
	 * @param index
	 *            The index of the tab panel.
	 * @return The tab panel for the given index or if not implemented the
	 *         tab panel from the parent class.
	 */
	@Override
	public JPanel createItemPanel(int index) {
		switch (index) {
			case TAB_GENERAL:
				return generalPanel;
			case TAB_PATH:
				return pathPanel;
			case TAB_APERTURES:
				return aperturesPanel;
		}
		// Indexes outside 0 to 2 are left to the parent dialog.
		return super.createItemPanel(index);
	}

	/**
	 * Gets the title for the tab at the given index.
	 * 
	 * @param index
	 *            The tab index of the tab to get the title for.
	 * @return The title of the tab.
	 */
	@Override
	public String getItemTitle(int index) {
		switch (index) {
			case TAB_GENERAL:
				return "General";
			case TAB_PATH:
				return "Path";
			case TAB_APERTURES:
				return "Apertures";
		}
		return super.getItemTitle(index);
	}

	/**
	 * Gets the label key for the tab at the given index.
	 * 
	 * @param index
	 *            The tab index of the tab to get the label key for.
	 * @return The label key of the tab.
	 */
	@Override
	public Resource2 getItemLabelKey(int index) {
		String title = null;
		Strings2 key = null;
		switch (index) {
			case TAB_GENERAL:
				title = "General";
				key = Strings2.RSBAddrPathPropPanels_GENERAL;
				break;
			case TAB_PATH:
				title = "Path";
				key = Strings2.RSBAddrPathPropPanels_PATH;
				break;
			case TAB_APERTURES:
				title = "Apertures";
				key = Strings2.RSBAddrPathPropPanels_APERTURES;
				break;
		}
		// An unknown index leaves the key null, so the parent dialog supplies the label key.
		return key != null ? key : super.getItemLabelKey(index);
	}

	/**
	 * Table model with one row per path entry that has an aperture, in entry order. Entries
	 * without an aperture are skipped, so a row index need not match an entry index.
	 */
	private class AperturesTableModel extends DefaultTableModel {

		final private int columnCount = 3;
		/**
		 * The order of these names must match the column cases in getValueAt.
		 */
		final private String[] columnNames = new String[] { "Base Address", "Range", "High Address" };
		private ArrayList<Aperture> apertures = new ArrayList<Aperture>();

		public AperturesTableModel(AddressPathData path) {
			loadApertures(path);
		}

		public void loadApertures(AddressPathData path) {
			// Each load replaces the previous rows. A null path or a path with no entries leaves
			// an empty table.
			apertures.clear();
			if (path != null) {
				ArrayList<AddressPathEntry> entries = path.getEntries();
				if (entries != null && entries.size() > 0) {
					for (AddressPathEntry entry : entries) {
						Aperture aperture = entry.getAperture();
						if (aperture != null) {
							apertures.add(aperture);
						}
					}
				}
			}
			// Keeps the row count of the base model equal to the aperture list, because getValueAt
			// reads from the list and not from the inherited row data.
			setRowCount(apertures.size());
		}

		@Override
		public int getColumnCount() {
			return columnCount;
		}

		@Override
		public String getColumnName(int column) {
			// Columns beyond the named ones get an empty header.
			return columnNames.length > column ? columnNames[column] : "";
		}

		@Override
		public Object getValueAt(int row, int column) {
			// Rows past the end of the list, and columns other than 0 to 2, yield null.
			if (apertures.size() > row) {
				Aperture aperture = apertures.get(row);
				switch (column) {
					case 0:
						return aperture.getBaseAddress().getDisplayValue();
					case 1:
						return aperture.getRange().getRangeText();
					case 2:
						return aperture.getHighAddress().getDisplayValue();
				}
			}
			return null;
		}

	}

}
