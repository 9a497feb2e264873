/*
 * Edits the list of new links for a CreateSioLinksDialog, with one table row per LinkEntry. The
 * dialog passes in the current selections through the two setters. Adding or removing a row calls
 * back into the dialog to take a link's two ends out of, or put them back into, its available
 * lists. Each change refreshes the table and the buttons, and also the dialog's OK button. A
 * context popup on the header sets or clears internal loopback on the selected rows whose links
 * are valid.
 */
package ui.dlg.gtprops;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import ui.data.ObjectType;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.Rx;
import ui.data.labtools.sio.SioLinkDevice;
import ui.data.labtools.sio.SioManager;
import ui.dlg.gtprops.CreateSioLinksDialog.LinkEntry;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.ManagedTablePanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.i.i.render.NumberCellRenderer2;

public class SioLinkPanel extends ManagedTablePanel {

	private final CreateSioLinksDialog listener;

	private LinkTable linkTable;

	private LinkTableModel model;

	/**
	 * The naming of these two fields is crossed: setRxSelection writes txSelection (an Rx) and
	 * setTxSelection writes rxSelection (a SioLinkDevice). Both are passed to LinkEntry in the
	 * order rxSelection, txSelection.
	 */
	private Rx txSelection;

	private SioLinkDevice rxSelection;

	public SioLinkPanel(final CreateSioLinksDialog listener) {
		super("New Links", Strings2.SioLinkTablePanel_NEW_LINKS);
		this.listener = listener;

		init();
	}

	@Override
	protected void init() {
		super.init();
		// linkTable is assigned inside createTable, so this call needs createTable to have run
		// during super.init.
		JTableUtils.setupTable(linkTable);
	}

	@Override
	protected FilterableTable2 createTable() {
		model = new LinkTableModel();
		linkTable = new LinkTable(model, getResource());
		return linkTable;
	}

	@Override
	protected boolean hasAddAction() {
		return true;
	}

	@Override
	protected Resource2 getAddDescription() {
		String description = "Create a new link using the selected TX GT and/or RX GT";
		return Strings2.SioLinkTablePanel_CREATE_NEW_LINK_USING_SELECTED;
	}

	@Override
	protected String getAddActionName() {
		return "Add Link";
	}

	@Override
	protected void onAdd() {
		addLink();
	}

	@Override
	protected Resource2 getRemoveDescription() {
		String description = "Remove selected links from the New Links table";
		return Strings2.SioLinkTablePanel_REMOVE_SELECTED_LINKS_FROM_NEW_LINKS;
	}

	@Override
	protected String getRemoveActionName() {
		return "Remove Links";
	}

	@Override
	protected void onRemove2() {
		removeSelectedLinks();
	}

	@Override
	protected boolean hasMoveActions() {
		return false;
	}

	@Override
	protected void onAdd2() {
	}

	@Override
	protected void onEdit2() {
	}

	private void addLink() {
		// The current row count becomes the new entry's index. The entry's Rx end is then removed
		// from the dialog's RX list and its SioLinkDevice end from the TX list, so neither can be
		// linked twice.
		LinkEntry newLink = new LinkEntry(model.links.size(), rxSelection, txSelection);
		model.links.add(newLink);
		notifyTxAdded(newLink.getRxGt());
		notifyRxAdded(newLink.getTxGt());
		refreshLinks();
	}

	private void refreshLinks() {
		model.fireTableDataChanged();
		updateButtonStates();
		linkTable.refreshTable();
	}

	private void removeSelectedLinks() {
		int[] selectedRows = linkTable.getSelectedRows();
		// Rows are removed from the highest index down, so that each removal leaves the lower
		// selected indices still pointing at the same entries. Both ends of each link are returned
		// to the dialog before the entry is dropped.
		for (int i = selectedRows.length - 1; i >= 0; i--) {
			LinkEntry removedLink = model.links.get(selectedRows[i]);
			notifyRxRemoved(removedLink.getTxGt());
			notifyTxRemoved(removedLink.getRxGt());
			model.links.remove(selectedRows[i]);
		}
		refreshLinks();
	}

	private void notifyTxAdded(Rx txGt) {
		listener.removeRxGt(txGt);
	}

	private void notifyRxAdded(SioLinkDevice rxGt) {
		listener.removeTxGt(rxGt);
	}

	private void notifyTxRemoved(Rx txGt) {
		listener.addRxGt(txGt);
	}

	private void notifyRxRemoved(SioLinkDevice rxGt) {
		listener.addTxGt(rxGt);
	}

	@Override
	protected void updateButtonStates() {
		super.updateButtonStates();
		// Add is enabled when at least one end is selected, so a link may have only one end. The
		// dialog then re-evaluates its OK button from the updated link list.
		getAddButton().setEnabled(rxSelection != null || txSelection != null);
		listener.updateOkButton();
	}

	@Override
	protected JPopupMenu createPopupMenu() {
		ResourcePopupMenu popup = new ResourcePopupMenu();
		ResourceMenuItem internalLoopback = new ResourceMenuItem("Set Internal Loopback", Strings2.SioLinkTablePanel_SET_INTERNAL_LOOPBACK);
		internalLoopback.setEnabled(linkTable.hasChangeableLoopback(true));
		internalLoopback.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				linkTable.setLoopbackForSelected(true);
			}
		});
		popup.add(internalLoopback);
		ResourceMenuItem unsetInternalLoopback = new ResourceMenuItem("Unset Internal Loopback", Strings2.SioLinkTablePanel_UNSET_INTERNAL_LOOPBACK);
		unsetInternalLoopback.setEnabled(linkTable.hasChangeableLoopback(false));
		unsetInternalLoopback.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				linkTable.setLoopbackForSelected(false);
			}
		});
		popup.add(unsetInternalLoopback);
		fillPopupMenu(popup);
		return popup;
	}

	private void maybeShowPopup(MouseEvent event) {
		createPopupMenu().show(event.getComponent(), event.getX(), event.getY());
	}

	LinkTableModel getLinkModel() {
		return model;
	}

	void setRxSelection(Rx txSelection) {
		this.txSelection = txSelection;
	}

	void setTxSelection(SioLinkDevice rxSelection) {
		this.rxSelection = rxSelection;
	}

	/**
	 * Table model over the shared LinkEntry list, which SioLinkPanel also changes directly before
	 * firing updates.
	 */
	static class LinkTableModel extends AbstractTableModel {

		private static final int DESCRIPTION_COLUMN = 0;

		private static final int TX_COLUMN = 1;

		private static final int RX_COLUMN = 2;

		private static final int LOOPBACK_COLUMN = 3;

		private static final int MAX_COLUMN = 4;

		private ArrayList<LinkEntry> links;

		private boolean loopbackEnabled = true;

		private LinkTableModel() {
			links = new ArrayList<CreateSioLinksDialog.LinkEntry>();
			// When internal loopback is not supported, getColumnCount hides the last column: 4
			// columns become 3, dropping LOOPBACK_COLUMN at index 3.
			loopbackEnabled = SioManager.isInternalLoopbackSupported();
		}

		@Override
		public int getRowCount() {
			return links.size();
		}

		@Override
		public int getColumnCount() {
			return loopbackEnabled ? MAX_COLUMN : MAX_COLUMN - 1;
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			LinkEntry entry = links.get(rowIndex);
			switch (columnIndex) {
			case DESCRIPTION_COLUMN:
				return entry.getDescription();
			case TX_COLUMN:
				return entry.getTxGt();
			case RX_COLUMN:
				return entry.getRxGt();
			case LOOPBACK_COLUMN:
				return entry.isSelected();
			default:
				return null;
			}
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case DESCRIPTION_COLUMN:
				return "Description";
			case TX_COLUMN:
				return "TX";
			case RX_COLUMN:
				return "RX";
			case LOOPBACK_COLUMN:
				return "Internal Loopback";
			}
			return "";
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			switch (columnIndex) {
			case DESCRIPTION_COLUMN:
				return true;
			case LOOPBACK_COLUMN:
				// Loopback can be edited only for a link that is valid, and setValueAt checks
				// validity a second time. The TX and RX ends are read-only once the link is
				// created.
				return links.get(rowIndex).isValidLink();
			case TX_COLUMN:
				return false;
			case RX_COLUMN:
				return false;
			}
			return false;
		}

		@Override
		public Class<?> getColumnClass(int columnIndex) {
			switch (columnIndex) {
			case DESCRIPTION_COLUMN:
				return String.class;
			case TX_COLUMN:
				return SioLinkDevice.class;
			case RX_COLUMN:
				return SioLinkDevice.class;
			case LOOPBACK_COLUMN:
				return Boolean.class;
			}
			return Object.class;
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			LinkEntry entry = links.get(rowIndex);
			switch (columnIndex) {
			case DESCRIPTION_COLUMN:
				entry.setDescription((String) value);
				break;
			case LOOPBACK_COLUMN:
				if (entry.isValidLink()) {
					entry.setSelected(((Boolean) value).booleanValue());
				}
				break;
			}
			// Every edit fires a full data change, even when the loopback value was refused.
			fireTableDataChanged();
		}

		public LinkEntry getLinkAt(int index) {
			return links.get(index);
		}

		public ArrayList<LinkEntry> getLinks() {
			return links;
		}

	}

	private class LinkTable extends FilterableTable2 {

		public LinkTable(TableModel model, Resource2 resource) {
			super(model, resource);
			getTableHeader().setReorderingAllowed(false);
			// Every change in row selection refreshes the panel's buttons.
			getSelectionModel().addListSelectionListener(new ListSelectionListener() {
				@Override
				public void valueChanged(ListSelectionEvent event) {
					SioLinkPanel.this.updateButtonStates();
				}
			});
		}

		@Override
		public TableCellRenderer createColumnRenderer(int columnIndex) {
			switch (columnIndex) {
			case LinkTableModel.TX_COLUMN:
			case LinkTableModel.RX_COLUMN:
				return new LinkCellRenderer();
			}
			return super.createColumnRenderer(columnIndex);
		}

		@Override
		public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
			Component component = super.prepareRenderer(renderer, row, column);
			// The renderer components are reused across columns. The description column therefore
			// sets the link icon, and every other label column clears it. Loopback check boxes are
			// centred.
			if (component instanceof JLabel) {
				int modelColumnIndex = convertColumnIndexToModel(column);
				switch (modelColumnIndex) {
				case LinkTableModel.DESCRIPTION_COLUMN:
					((JLabel) component).setIcon(ObjectType.HW_SIO_LINK.getIconType().getIcon());
					break;
				default:
					((JLabel) component).setIcon(null);
					break;
				}
			} else if (component instanceof JCheckBox) {
				((JCheckBox) component).setHorizontalAlignment(SwingConstants.CENTER);
			}
			return component;
		}

		@Override
		protected void onHeaderClick(final MouseEvent event) {
			super.onHeaderClick(event);
			maybeShowPopup(event);
		}

		/**
		 * Returns true if at least one selected valid link would change. For example, with
		 * loopback=true, it returns true when a valid link currently has loopback off; if every
		 * valid selected row already has it on, it returns false.
		 */
		private boolean hasChangeableLoopback(boolean loopback) {
			for (int i : getSelectedRows()) {
				LinkEntry entry = SioLinkPanel.this.model.getLinkAt(i);
				if (loopback != entry.isSelected() && entry.isValidLink()) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Rows whose link is not valid are skipped. Each change goes through the model's
		 * setValueAt, which fires the table update.
		 */
		public void setLoopbackForSelected(boolean loopback) {
			for (int i : getSelectedRows()) {
				LinkEntry linkAt = SioLinkPanel.this.model.getLinkAt(i);
				if (linkAt.isValidLink()) {
					SioLinkPanel.this.model.setValueAt(loopback, i, LinkTableModel.LOOPBACK_COLUMN);
				}
			}
		}

	}

	protected class LinkCellRenderer extends NumberCellRenderer2 {

		public LinkCellRenderer() {
		}

		@Override
		protected void customizeStyledLabel(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			super.customizeStyledLabel(table, value, isSelected, hasFocus, row, column);
			// A TX or RX cell whose device, whether an Rx or a SioLinkDevice, reports a Gt
			// receives the gray parenthesis style. Cells without a Gt keep the plain style.
			int modelColumn = table.convertColumnIndexToModel(column);
			switch (modelColumn) {
			case LinkTableModel.TX_COLUMN:
			case LinkTableModel.RX_COLUMN:
				Gt gt = null;
				if (value instanceof Rx) {
					gt = ((Rx) value).getGt();
				} else if (value instanceof SioLinkDevice) {
					gt = ((SioLinkDevice) value).getGt();
				}
				if (gt != null) {
					ComponentUtils.addGrayParenStyle(this);
				}
				break;
			}
		}
		
	}

}
