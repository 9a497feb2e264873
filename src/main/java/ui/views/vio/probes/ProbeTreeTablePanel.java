/*
 * Shows VIO probes as rows of a FilterableTreeTable whose model is built over the panel's own list
 * of ProbeRow objects. The panel also has a toolbar whose remove button is enabled only while rows
 * are selected. Adding skips probes already shown, comparing their pointers. After each add or
 * removal the model recomputes its output rows and fires a full data change, then the toolbar
 * state is refreshed. cleanup empties the selection, the model and the row list.
 */
package ui.views.vio.probes;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.labtools.vio.Probe;
import ui.e.icon.Icons;
import ui.data.labtools.vio.VioProbe;
import ui.frmwork.CommandId;
import ui.resources.PAResource;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.hardware.cells.values.ProbeValue;
import ui.views.ProjectDesignWindow;

/**
 * The probes of one VIO core in a hardware dashboard: one row per probe (inputs show their
 * value and activity, outputs can be driven), with a toolbar to add probes of the core and to
 * remove the selected rows. The panel is named "dashboard/vio".
 */
@SuppressWarnings("serial")
public class ProbeTreeTablePanel extends JPanel {

    private static final String REMOVE_KEY = "remove_probes";

    private final ProjectDesignWindow session;
    private final String name;
    /**
     * Handed to the model at construction and read directly by containsProbe and getProbes;
     * cleanup clears the model and then this list.
     */
    private final List<ProbeRow> rows = new ArrayList<>();
    private final ProbeTableModel model;
    private final FilterableTreeTable table;
    private final ToolBarPanel toolBar;

    public ProbeTreeTablePanel(ProjectDesignWindow session, String name) {
        super(new BorderLayout());
        this.session = session;
        this.name = name;
        this.model = new ProbeTableModel(rows);
        this.table = new FilterableTreeTable(model, PAResource.EditProbeEnumsDialog_REMOVE_SELECTED_ENUMERATIONS) {
            @Override
            public TableCellEditor createColumnEditor(int column) {
                // Only the value column gets a custom editor, which turns the typed text into a
                // ProbeValue; only the activity column gets a number renderer.
                return column == ProbeTableModel.COL_VALUE ? new ValueEditor() : null;
            }

            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                return column == ProbeTableModel.COL_ACTIVITY ? new NumberCellRenderer2() : null;
            }
        };
        add(new ScrollPane(table), BorderLayout.CENTER);
        toolBar = new ToolBarPanel(name, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The add command is a CommandId placed on the toolbar, so this listener only has
                // to handle the remove button's action command.
                if (REMOVE_KEY.equals(e.getActionCommand())) {
                    removeSelectedProbes();
                }
            }
        }, session);
        toolBar.addCommandAt(CommandId.ADD_PROBES_TO_VIO_WINDOW, 0);
        toolBar.addNamedIconButton(REMOVE_KEY, Icons.REMOVE, "Remove selected probes", PAResource.EditProbeEnumsDialog_REMOVE_SELECTED_ENUMERATIONS);
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Waiting until the selection stops adjusting refreshes the toolbar once per mouse
                // drag instead of on every intermediate change.
                if (!e.getValueIsAdjusting()) {
                    updateToolbarState();
                }
            }
        });
        // Called once at the end of construction, so remove starts disabled: the new table has no
        // selected rows.
        updateToolbarState();
    }

    /** "dashboard/vio" */
    public String getPanelName() {
        return name;
    }

    /** The name of the VIO core whose probes the panel shows. */
    public String getVioName() {
        // Takes the text after the last slash, so "dashboard/vio" gives "vio"; a name without a
        // slash is returned whole.
        int slash = name.lastIndexOf('/');
        return slash >= 0 ? name.substring(slash + 1) : name;
    }

    public ToolBarPanel getToolBar() {
        return toolBar;
    }

    public void setToolbarVisible(boolean visible) {
        toolBar.setVisible(visible);
    }

    /** Remove is enabled while rows are selected. */
    public void updateToolbarState() {
        toolBar.setCommandEnabled(REMOVE_KEY, table.getSelectedRowCount() > 0);
    }

    public boolean containsProbe(VioProbe probe) {
        for (ProbeRow row : rows) {
            // Matches by the pointers returned by getPointer, compared with ==, not by the wrapper
            // objects, so a different VioProbe for the same pointer counts as already shown. probe
            // must not be null; addProbes checks this before calling.
            if (row.getProbe() != null && row.getProbe().getPointer() == probe.getPointer()) {
                return true;
            }
        }
        return false;
    }

    /** Adds a row for each probe the panel does not show yet. */
    public void addProbes(Collection<VioProbe> probes) {
        boolean added = false;
        for (VioProbe probe : probes) {
            if (probe != null && !containsProbe(probe)) {
                // Each row wraps a new Probe built from the VioProbe's pointer.
                model.addRow(new ProbeRow(session.getProject(), new Probe(probe.getPointer()), model));
                added = true;
            }
        }
        // If every probe was null or already shown, the model is neither recomputed nor refreshed,
        // but the toolbar state is still updated.
        if (added) {
            model.updateOutputRows();
            model.fireTableDataChanged();
        }
        updateToolbarState();
    }

    /** The probes of the rows, in row order. */
    public List<Probe> getProbes() {
        List<Probe> result = new ArrayList<>();
        for (ProbeRow row : rows) {
            if (row.getProbe() != null) {
                result.add(row.getProbe());
            }
        }
        return result;
    }

    public void removeSelectedProbes() {
        int[] selected = table.getSelectedRows();
        List<TreeRow> removed = new ArrayList<>();
        // All selected view indices are turned into row objects through getRowAt before any row is
        // removed.
        for (int viewRow : selected) {
            Object row = table.getRowAt(viewRow);
            if (row instanceof TreeRow) {
                removed.add((TreeRow) row);
            }
        }
        table.clearSelection();
        model.removeRows(removed);
        model.updateOutputRows();
        model.fireTableDataChanged();
        updateToolbarState();
    }

    /**
     * Edits an output's value as text ("[H] 5A"): ProbeRow.setValueAt writes a ProbeValue, so the
     * typed digits, without the radix prefix the cell shows, are handed over as one.
     */
    private static class ValueEditor extends DefaultCellEditor {

        /**
         * Set each time editing starts; getCellEditorValue needs it for the probe's width.
         */
        private Probe probe;

        ValueEditor() {
            super(new JTextField());
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            Object treeRow = ((FilterableTreeTable) table).getRowAt(row);
            probe = treeRow instanceof ProbeRow ? ((ProbeRow) treeRow).getProbe() : null;
            return super.getTableCellEditorComponent(table, value, isSelected, row, column);
        }

        @Override
        public Object getCellEditorValue() {
            // Strips an optional leading bracketed single character with any spaces before it, so
            // "[H] 5A" becomes "5A". Without a probe the value gets width 0.
            String text = String.valueOf(super.getCellEditorValue()).replaceFirst("^\\s*\\[\\w\\]", "").trim();
            return new ProbeValue(probe, probe != null ? probe.getWidth() : 0, text, null);
        }
    }

    public void cleanup() {
        table.clearSelection();
        // The model is cleared before the shared row list.
        model.clear();
        rows.clear();
    }
}
