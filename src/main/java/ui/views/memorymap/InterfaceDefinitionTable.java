/*
 * Shows a read-only table of bus definitions, one row per catalog entry of the current project,
 * with a fixed list of bus definition facets as columns. populate clears the table, adds a row for
 * each definition and then reloads the rows. Cells can't be edited, and styled renderers wrap
 * their text. The popup menu puts an Edit entry above the inherited items. Edit takes the first
 * selected bus definition and opens a packager dialog for each definition pair with the same VLNV.
 */
package ui.views.memorymap;

import com.jidesoft.swing.StyledLabel;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.table.TableCellRenderer;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusDefinitionFacets;
import ui.data.coregen.CatalogEntry;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.Facet;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.DefinitionPair;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenuItem;
import ui.utils.table.TreeRow;
import ui.views.ProjectDesignWindow;
import ui.views.design.tree.PropertyRowNode;
import ui.views.design.tree.PropertyTableModel2;
import ui.views.design.tree.PropertyValues;
import ui.resources.PAResource2;

public class InterfaceDefinitionTable extends PackagerObjectTable {

	public InterfaceDefinitionTable(ProjectDesignWindow design) {
		super(design, null, Arrays.asList(new BusDefinition()), columns2,
				PAResource2.InterfaceDefinitionFacetTable_INTERFACE_DEFINITION_FACET_TABLE);
	}
	
	/**
	 * This is static, so it is initialised when the class loads, before the constructor passes it
	 * to the superclass, even though it is declared below the constructor.
	 */
	private static final List<Facet> columns2 = Arrays.asList(
			BusDefinitionFacets.getDirectConnection(), 
			BusDefinitionFacets.getIsAddressable(),
			BusDefinitionFacets.getMaxMasters(), 
			BusDefinitionFacets.getMaxSlaves(),
			BusDefinitionFacets.getExtendsLibrary(), 
			BusDefinitionFacets.getExtendsName(),
			BusDefinitionFacets.getExtendsVendor(), 
			BusDefinitionFacets.getExtendsVersion(), 
			BusDefinitionFacets.getExtendsVlnv(),
			BusDefinitionFacets.getXmlFileName(), 
			BusDefinitionFacets.getSystemGroupNames(),
			BusDefinitionFacets.getVendor(), 
			BusDefinitionFacets.getLibrary(), 
			BusDefinitionFacets.getVersion(),
			BusDefinitionFacets.getVlnv(), 
			BusDefinitionFacets.getBusClass());
	
	@Override
	protected void configureTable() {
		super.configureTable();
		// Auto-resizing lets rows grow in height to fit the wrapped text produced by the renderer
		// in createTableModel.
		table3.setShowsRootHandles(false);
		table3.setRowAutoResizes(true);
	}

	@Override
	public void createTableModel() {
		treeModel = new PropertyTableModel2(new ArrayList<>(), columns) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}

			@Override
			public TableCellRenderer getCellRenderer(ColumnDescriptor column, PackagerObjectTable table) {
				TableCellRenderer cr = PropertyValues.createCellRenderer(column, table);
				// Only StyledLabel renderers are switched to line wrapping; other renderers are
				// returned unchanged.
				if (cr instanceof StyledLabel) {
					StyledLabel sl = (StyledLabel) cr;
					sl.setLineWrap(true);
				}
				return cr;
			}
		};
		setModel4(treeModel);
	}

	@Override
	protected String getTitle() {
		return "InterfaceDefinitionFacetTable";
	}

	@Override
	public void populate() {
		// Existing rows are cleared first, so calling populate again does not duplicate entries.
		onCleanup();

		for (CatalogEntry entry : ComponentLookup.getCatalogEntries(source.getProject())) {
			BusDefinition busDefinition = entry.getBusDefinition();
			addRowAfter((TreeRow) null, new PropertyRowNode(treeModel, busDefinition));
		}

		reloadRows();
	}

	public ArrayList<SelectableObject> getBusDefinitions() {
		// Without a selection model this returns an empty list rather than querying
		// selectionState.
		if (source.getSelectionModel() != null)
			return selectionState.getObjectsOfType(ObjectType.IP_BUS_DEFINITION);
		return new ArrayList<>(0);
	}

	private static class EditMenuHelper extends HighlightMenuBuilder {
		private ResourceMenuItem editButton;

		private EditMenuHelper(ProjectDesignWindow document, Collection<? extends SelectableObject> selected) {
			super(document, selected);
		}

		@Override
		protected void onInit() {
			String editName = "Edit";
			editButton = new ResourceMenuItem(new EditRowAction(view),
					PAResource2.InterfaceDefinitionFacetTable_EDIT);
			updateEditEnabled();
		}

		private void updateEditEnabled() {
			// The Edit item is enabled only while the data model holds objects of the bus
			// definition type.
			boolean enabled = dataModel.hasObjectsOfType(ObjectType.IP_BUS_DEFINITION);
			editButton.setEnabled(enabled);
		}

		public ResourceMenuItem getEditButton() {
			return editButton;
		}

		private class EditRowAction extends ui.views.action.DocumentAction {

			private EditRowAction(ProjectDesignWindow document) {
				super("Edit", document, PAResource2.InterfaceDefinitionFacetTable_EDIT);			
			}

			@Override
			public void actionPerformed(ActionEvent e) {
				// Only the first selected bus definition is used; an empty selection makes the
				// action do nothing.
				ArrayList<SelectableObject> with = getObjectsOfType(ObjectType.IP_BUS_DEFINITION);
				if (with.size() == 0) {
					return;
				}
				BusDefinition busDefinition = (BusDefinition) with.get(0);

				// The editor is opened for every pair with a matching VLNV, not just the
				// first one.
				for (DefinitionPair pair : ComponentLookup.findDefinitions(EditMenuHelper.this.view)) {
					if (pair.getDefinition().getVLNV().equals(busDefinition.getVLNV())) {
						EditMenuHelper.this.view.getDesignPanel().addPackagerDialog(pair);
					}

				}
			}


		}

	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
		// A new helper is built from the current selection each time the menu is populated; its
		// Edit item goes first, then a separator, then the inherited items.
		EditMenuHelper helper1 = new EditMenuHelper(source, selectionState.getSelectedObjects());
		addMenuItem(menu, helper1.getEditButton());
		menu.addSeparator();
		super.populateMenu(menu);
	}
}
