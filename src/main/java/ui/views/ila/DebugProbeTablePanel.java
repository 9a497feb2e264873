package ui.views.ila;

import com.jidesoft.grid.SortableTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.chipscope.CompareValue;
import ui.data.chipscope.DebugProbe;
import ui.data.chipscope.DebugProbeManager;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.dlg.probe.ComboCellEditor;
import ui.dlg.probe.TargetCellEditor;
import ui.e.icon.Icons;
import ui.resources.PAResource2;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.ProjectDesignWindow;
import ui.views.hardware.format.NumberFormat2;

/**
 * Table of the compare values of the probes of one ILA core, for its basic trigger setup or its
 * capture setup. Each row is one compare value of a probe; the value column is edited with the
 * probe value editor, and the toolbar adds probes of the core or removes the selected rows.
 * Removing a row sets the compare value of the probe back to don't-care.
 */
@SuppressWarnings("serial")
public class DebugProbeTablePanel extends JPanel implements TargetCellEditor {

	private static final String ADD_KEY = "add_probes";
	private static final String REMOVE_KEY = "remove_probes";

	private static final int COL_NAME = 0;
	private static final int COL_OPERATOR = 1;
	private static final int COL_RADIX = 2;
	private static final int COL_VALUE = 3;
	private static final String[] COLUMN_NAMES = { "Name", "Operator", "Radix", "Value" };

	private final ProjectDesignWindow context;
	private IlaCore core;
	/** true for the capture setup, false for the trigger setup */
	private final boolean capture;
	private final List<CompareValue> rows = new ArrayList<CompareValue>();
	private final ProbeTableModel model = new ProbeTableModel();
	private final SortableTable table;
	private final ToolBarPanel toolbar;
	private final JLabel messageLabel = new JLabel();
	private TooltipBalloon editorBalloon;
	private boolean active = true;

	/**
	 * @param context  the hardware window the core belongs to
	 * @param core     the ILA core whose probes are listed
	 * @param capture  true for the capture setup, false for the trigger setup
	 * @param resource the resource of the table
	 */
	public DebugProbeTablePanel(ProjectDesignWindow context, IlaCore core, boolean capture, Resource2 resource) {
		super(new BorderLayout());
		this.context = context;
		this.core = core;
		this.capture = capture;

		table = new SortableTable(model);
		table.setName(resource.toString());
		table.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table.getColumnModel().getColumn(COL_VALUE).setCellEditor(new ComboCellEditor(this));
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting()) {
					selectionChanged();
				}
			}
		});

		toolbar = new ToolBarPanel("ILA", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				onAction(e.getActionCommand());
			}
		}, context);
		toolbar.addNamedIconButton(ADD_KEY, Icons.ADD, "Add probe(s)", PAResource2.IlaProbeTablePanel_ADD_PROBES);
		toolbar.addNamedIconButton(REMOVE_KEY, Icons.REMOVE, "Remove selected probe(s)",
			PAResource2.IlaProbeTablePanel_REMOVE_SELECTED_PROBES);

		add(new ScrollPane(table), BorderLayout.CENTER);
		add(messageLabel, BorderLayout.SOUTH);
		loadRows();
		updateButtons();
	}

	// The rows of the probes whose compare values are set.
	private void loadRows() {
		rows.clear();
		for (DebugProbe probe : getCoreProbes()) {
			if (probe.hasNonDontCare(capture)) {
				addRowsOf(probe);
			}
		}
		model.fireTableDataChanged();
	}

	private List<DebugProbe> getCoreProbes() {
		List<DebugProbe> result = new ArrayList<DebugProbe>();
		DebugProbeManager manager = core != null ? context.getProject().getChipScopeModel() : null;
		if (manager != null) {
			for (DebugProbe probe : manager.getAllProbes()) {
				if (probe.isIla() && isUsable(probe) && core.equals(DeviceUtils.getIlaOf(probe))) {
					result.add(probe);
				}
			}
		}
		return result;
	}

	private boolean isUsable(DebugProbe probe) {
		return capture ? probe.supportsIlaData() : probe.supportsIlaTrigger();
	}

	private void addRowsOf(DebugProbe probe) {
		int count = Math.max(probe.getCompareValueList(capture).size(), 1);
		for (int i = 0; i < count; i++) {
			rows.add(new CompareValue(probe, capture, i));
		}
	}

	/** @return true for the trigger setup, false for the capture setup */
	public boolean isTriggerMode() {
		return !capture;
	}

	/** @return true when the table has a row of the probe */
	public boolean hasRows(DebugProbe probe) {
		for (CompareValue row : rows) {
			if (row.getProbe().equals(probe)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Adds a row for each probe that has none yet.
	 */
	public void addProbes(Collection<DebugProbe> probes) {
		for (DebugProbe probe : probes) {
			if (!hasRows(probe) && isUsable(probe)) {
				addRowsOf(probe);
			}
		}
		model.fireTableDataChanged();
		updateButtons();
	}

	private void removeSelectedRows() {
		int[] selected = table.getSelectedRows();
		List<CompareValue> removed = new ArrayList<CompareValue>();
		for (int viewRow : selected) {
			removed.add(rows.get(table.getActualRowAt(viewRow)));
		}
		table.clearSelection();
		for (CompareValue row : removed) {
			rows.remove(row);
		}
		for (CompareValue row : removed) {
			if (!hasRows(row.getProbe())) {
				DebugProbe probe = row.getProbe();
				probe.setParam(getCompareParam(), dontCareOf(probe).toString());
			} else {
				keepRowsOf(row.getProbe());
			}
		}
		model.fireTableDataChanged();
		updateButtons();
	}

	private String getCompareParam() {
		return capture ? "CAPTURE_COMPARE_VALUE" : "TRIGGER_COMPARE_VALUE";
	}

	// Stores only the compare values of the remaining rows of the probe and renumbers those rows.
	private void keepRowsOf(DebugProbe probe) {
		List<String> values = new ArrayList<String>(probe.getCompareValueList(capture));
		List<String> kept = new ArrayList<String>();
		for (int i = 0; i < rows.size(); i++) {
			CompareValue row = rows.get(i);
			if (row.getProbe().equals(probe)) {
				kept.add(row.getIndex() < values.size() ? values.get(row.getIndex()) : dontCareOf(probe).toString());
				rows.set(i, new CompareValue(probe, capture, kept.size() - 1));
			}
		}
		probe.setParam(getCompareParam(), String.join(" ", kept));
	}

	private static NumberFormat2 dontCareOf(DebugProbe probe) {
		return new NumberFormat2(probe.getWidth() == 1 ? NumberFormat2.Radix.BINARY : NumberFormat2.Radix.HEX,
			NumberFormat2.Alignment.EQUAL, probe.getWidth(), DebugProbe.createDontCare(probe.getWidth()));
	}

	// Stores the value of one row; the other compare values of the probe stay as they are.
	private void storeValue(CompareValue row, Object value) {
		if (value == null) {
			return;
		}
		DebugProbe probe = row.getProbe();
		List<String> values = new ArrayList<String>(probe.getCompareValueList(capture));
		while (values.size() <= row.getIndex()) {
			values.add(dontCareOf(probe).toString());
		}
		values.set(row.getIndex(), value.toString());
		probe.setParam(getCompareParam(), String.join(" ", values));
		messageLabel.setText("");
	}

	// The selected compare value is the object the value editor works on.
	private void selectionChanged() {
		int viewRow = table.getSelectedRow();
		if (viewRow >= 0 && context.getProjectDataJ() != null) {
			CompareValue row = rows.get(table.getActualRowAt(viewRow));
			setTarget(row);
		}
		updateButtons();
	}

	private void onAction(String command) {
		if (ADD_KEY.equals(command)) {
			new AddProbesDialog(this, context, core, !capture, capture).show();
		} else if (REMOVE_KEY.equals(command)) {
			removeSelectedRows();
		}
	}

	/**
	 * Enables the toolbar buttons for the state of the core and of the table.
	 */
	public void updateButtons() {
		boolean enabled = active && core != null;
		toolbar.setCommandEnabled(ADD_KEY, enabled);
		toolbar.setCommandEnabled(REMOVE_KEY, enabled && table.getSelectedRowCount() > 0);
		table.setEnabled(enabled);
		if (rows.isEmpty()) {
			messageLabel.setText(core == null ? "Specify the probes file and refresh the device."
				: "Click '+' to add probes.");
		} else if (messageLabel.getText().startsWith("Click") || messageLabel.getText().startsWith("Specify")) {
			messageLabel.setText("");
		}
	}

	/**
	 * Follows the connection of the device: a connected core is looked up again by name, so the
	 * table works on the core of the current session.
	 */
	public void setActive2(boolean active) {
		this.active = active;
		if (active && core != null) {
			IlaCore current = DeviceUtils.findIlaCore(core.getName());
			if (current != null) {
				core = current;
			}
			loadRows();
		}
		updateButtons();
	}

	public ToolBarPanel getToolbar() {
		return toolbar;
	}

	/** Same as {@link #getToolbar()}. */
	public ToolBarPanel getToolBar() {
		return toolbar;
	}

	/** @return the core whose probes the table lists */
	public IlaCore getProbeGroup() {
		return core;
	}

	public void cleanup() {
		removeEditor();
		rows.clear();
		model.fireTableDataChanged();
	}

	// TargetCellEditor

	@Override
	public Component getEditorComponent() {
		return table.getEditorComponent();
	}

	@Override
	public void removeEditor() {
		if (table.isEditing()) {
			table.removeEditor();
		}
		if (editorBalloon != null) {
			editorBalloon.setVisible(false);
		}
	}

	@Override
	public TooltipBalloon getEditorModel() {
		if (editorBalloon == null) {
			editorBalloon = new TooltipBalloon(new JLabel());
		}
		return editorBalloon;
	}

	@Override
	public void refreshEditor() {
		int viewRow = table.getEditingRow();
		if (viewRow >= 0) {
			setTarget(rows.get(table.getActualRowAt(viewRow)));
		}
	}

	@Override
	public ProjectDesignWindow getOwner() {
		return context;
	}

	@Override
	public SortableTable getTable() {
		return table;
	}

	@Override
	public void setTarget(SelectableObject so) {
		if (context.getProjectDataJ() != null) {
			context.getProjectDataJ().clearSelection(this);
			context.getProjectDataJ().addSelection(so, this);
		}
	}

	private class ProbeTableModel extends AbstractTableModel {

		@Override
		public int getRowCount() {
			return rows.size();
		}

		@Override
		public int getColumnCount() {
			return COLUMN_NAMES.length;
		}

		@Override
		public String getColumnName(int column) {
			return COLUMN_NAMES[column];
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			CompareValue row = rows.get(rowIndex);
			if (columnIndex == COL_NAME) {
				return row.getProbe().getName();
			}
			NumberFormat2 value = row.hasValueAtIndex() ? NumberFormat2.parse(row.getCompareValueText())
				: dontCareOf(row.getProbe());
			switch (columnIndex) {
			case COL_OPERATOR:
				return value.getAlignment();
			case COL_RADIX:
				return value.getRadix();
			default:
				return value;
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			return columnIndex == COL_VALUE && active;
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			if (columnIndex == COL_VALUE) {
				storeValue(rows.get(rowIndex), value);
				fireTableRowsUpdated(rowIndex, rowIndex);
			}
		}
	}
}
