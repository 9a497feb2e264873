/*
 * Edits a component's meta tags as an editable two-column key/value table, with add and remove
 * buttons beside it. Each change made through the buttons or by editing a cell is written back to
 * the current IP of the owning packager view. That write happens only when the table's tags differ
 * from the ones stored on the IP. setEntries fills the table through addRow without writing back,
 * so loading tags does not trigger a save. Rows are not selectable objects, so the table has no
 * icons and no popup menu entries.
 */
package ui.views.memorymap;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.table.DefaultTableModel;

import ui.UiAnnotations.OverrideMarker;
import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.dlg.selectable.SortableTablePanel;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.ComponentProperties;
import ui.e.icon.Icons;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.table.FilterableTable2;
import ui.views.packager.IpPackagerView;
import ui.resources.PAResource2;

public class MetaTagTable extends SortableTablePanel {

	private final IpPackagerView owner;
	private final String[] columnNames = { "Key", "Value" }; //$NON-NLS-1$ //$NON-NLS-2$

	public MetaTagTable(IpPackagerView owner) {
		super(owner.getViewContext().getHost2(), PAResource2.MetaTagTablePanel_META_TAG_TABLE);
		this.owner = owner;
		MetaTagTableModel metaTagTableModel = new MetaTagTableModel();
		setModel(metaTagTableModel);
		createButtonPanel();
	}

	@Override
	@OverrideMarker
	protected SortableTable createTable() {
		// initTable2 builds the table and also stores it in table2, which the other methods read.
		return initTable2();
	}

	@OverrideMarker
	private void createButtonPanel() {
		JPanel panel = new JPanel(new VerticalFlowLayout(FlowLayout.CENTER, 0, 5));

		Insets is = new Insets(3, 3, 3, 3);
		ResourceJButton removeRowButton = new ResourceJButton(Icons.REMOVE_ROW.getImageIcon(), "Remove selected row",
				PAResource2.MetaTagTablePanel_REMOVE_SELECTED_ROW);
		removeRowButton.setMnemonic('R');
		removeRowButton.setMargin(is);
		removeRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Nothing is removed or written back when no row is selected.
				if (getTable2().getSelectionModel().isSelectionEmpty())
					return;
				onRowsSelected(getTable2().getSelectedRows());
				syncMetaTags();
			}
		});

		ResourceJButton addRowButton = new ResourceJButton(Icons.ADD.getImageIcon(), "Add new row",
				PAResource2.MetaTagTablePanel_ADD_NEW_ROW);
		addRowButton.setMnemonic('A');
		addRowButton.setMargin(is);
		addRowButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Adds a placeholder key/value row, which is written to the component's tags
				// straight away.
				getTableModel().addEntry(new Pair2<String, String>("key", "value")); //$NON-NLS-1$ //$NON-NLS-2$
				syncMetaTags();
			}
		});

		panel.add(addRowButton);
		panel.add(removeRowButton);
		add(panel, BorderLayout.EAST);
	}

	@Override
	protected void doRemove(Iterator iterator) {
		MetaTagTableModel meta = getTableModel();
		if (meta == null)
			return;
		onCleanup();
		while (iterator.hasNext()) {
			Pair2<String, String> pair = (Pair2<String, String>) iterator.next();
			meta.addEntry(pair);
		}
		reloadRows();
	};

	public void updatePanelSize() {
		// These extra pixels are added to both dimensions. For example, on Windows a 200x80 table
		// with a 20-pixel header gives a 202x102 preferred scroll pane size.
		int fudge = AppEnvironment.isWindows() ? 2 : 4;
		scrollPane.setPreferredSize(new Dimension(table2.getPreferredSize().width + fudge,
				table2.getPreferredSize().height + table2.getTableHeader().getPreferredSize().height + fudge));
		revalidate();
	}

	@Override
	@OverrideMarker
	protected FilterableTable2 initTable2() {
		table2 = new FilterableTable2(getResource()) {
			public String getLabel() {
				return "MetaTagTable";
			}
		};
		return table2;
	}

	@Override
	public SelectableObject getObjectAt(int row) {
		return null;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}

	@Override
	public Icon getIcon3(SelectableObject o) {
		return null;
	}

	ArrayList<Pair2<String, String>> getMetaTags() {
		ArrayList<Pair2<String, String>> metaTagList = new ArrayList<Pair2<String, String>>();
		for (Vector vec : getTableModel().getDataVector()) {
			// String.valueOf turns a null cell into the text "null" instead of failing.
			metaTagList.add(new Pair2<String, String>(String.valueOf(vec.elementAt(0)), String.valueOf(vec.elementAt(1))));
		}
		return metaTagList;
	}

	/**
	 * Replaces the rows with the given tag entries, in their order.
	 */
	public void setEntries(Iterator<Pair2<String, String>> entries) {
		MetaTagTableModel model = getTableModel();
		model.clear();
		while (entries.hasNext()) {
			model.addEntry(entries.next());
		}
	}

	MetaTagTableModel getTableModel() {
		// Unwraps the layers around the table's model to reach the MetaTagTableModel underneath.
		return (MetaTagTableModel) TableModelWrapperUtils.getActualTableModel(table2.getModel(),
				MetaTagTable.MetaTagTableModel.class);
	}

	@Override
	public void onRowsSelected(int[] rows) {
		int[] modelRows = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			// View indices are mapped to model indices because sorting or filtering can reorder
			// the rows the user sees.
			modelRows[i] = TableModelWrapperUtils.getActualRowAt(table2.getModel(), rows[i],
					MetaTagTable.MetaTagTableModel.class);
		}
		Arrays.sort(modelRows);
		// Removing from the highest index down keeps the lower indices valid. For example, model
		// rows [5, 2] sort to [2, 5], and row 5 is removed before row 2.
		for (int i = modelRows.length - 1; i >= 0; i--) {
			getTableModel().removeRow(modelRows[i]);
		}
	}

	@Override
	public void onCleanup() {
		super.onCleanup();
		getTableModel().clear();
	}

	class MetaTagTableModel extends DefaultTableModel {

		private MetaTagTableModel() {
			super(MetaTagTable.this.columnNames, 0);
		}

		public void addEntry(Pair2<String, String> entry) {
			if (entry != null) {
				addRow(new Object[] { entry.getKey(), entry.getValue() });
			}

		}

		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public void setValueAt(Object aValue, int row, int column) {
			// Each cell edit is written back to the component as soon as it is stored.
			super.setValueAt(aValue, row, column);
			syncMetaTags();
		}

		public String getColumnName(int column) {
			return columnNames[column];
		}

		void clear() {
			// Rows are removed from the last one down, so every index is still valid when its row
			// is removed.
			for (int i = getRowCount() - 1; i >= 0; i--) {
				removeRow(i);
			}
		}

	}

	void syncMetaTags() {
		StringList currentTags = new StringList();
		// The component's current tags are read into a fresh list so they can be compared with the
		// table's rows.
		owner.getCurrentIp().getTags(currentTags);

		StringList newTags = PackagerUtils.fromPairList(getMetaTags());
		boolean equals = StringUtils2.sameContents(currentTags.getItems(), newTags.getItems());
		// Tags are set only when StringUtils2.sameContents reports a difference, so a table that
		// already matches the component causes no write.
		if (!equals) {
			ComponentProperties.setTags(owner.getCurrentIp(), newTags);
		}
	}

}
