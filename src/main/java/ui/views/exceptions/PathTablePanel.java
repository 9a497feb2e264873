/*
 * Shows an exception summary table in which cells with column ids 1 to 3 are drawn and edited as
 * link buttons. Clicking a link passes the row's name to the owning ExceptionsView as search text.
 * The text gets "- Ignored" appended when the column is named like model column 3. The panel
 * builds an ExceptionSummaryModel from the given view and timing data, installs it, and adds JIDE
 * rollover support so the link cells respond to the mouse. Each link button hands mouse presses on
 * to its parent tree table.
 */
package ui.views.exceptions;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.timing.DelayRow;
import ui.dlg.base.TreeBackedPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.views.FloorplanView;

public class PathTablePanel extends TreeBackedPanel {
    private ExceptionSummaryModel tableModel;
    private FloorplanView view;
    private ExceptionsView actionHandler;
    private DelayRow timing;

    protected PathTablePanel(FloorplanView view,
                                   ExceptionsView actionHandler,
                                   DelayRow timing,
                                   Resource2 resource) {
        super(view, true, resource);

        this.view = view;
        this.actionHandler = actionHandler;
        this.timing = timing;
        tableModel = new ExceptionSummaryModel(view, timing);
        setModel(tableModel);

        // Rollover support lets the hyperlink editor-renderer cells react to the mouse as buttons
        // inside the table.
        RolloverTableUtils.install(table);

    }


    protected
    @Override
    FilterableTable2 initTable2() {
        // Renderer and editor are chosen by the model's column id, not the position passed in. Ids
        // 1, 2 and 3 get a fresh LinkCellEditorRenderer, and every other id keeps the table's
        // default.
        table = new FilterableTable2(getResource()) {

            @Override
            public TableCellRenderer createColumnRenderer(int column) {

                // columns 1 to 3 are shown as links
                int id = tableModel.getColumnId(column);
                switch(id) {
                    case 1:
                    case 2:
                    case 3:
                        return new LinkCellEditorRenderer();
                    default:
                        return super.createColumnRenderer(column);
                }

            }

            @Override
            public TableCellEditor createColumnEditor(int column) {

                int id = tableModel.getColumnId(column);
                switch(id) {
                    case 1:
                    case 2:
                    case 3:
                        // The editor is a separate instance from the renderer, so editing a cell
                        // does not touch the renderer's stored row fields.
                        return new LinkCellEditorRenderer();
                    default:
                        return super.createColumnEditor(column);
                }

            }
        };

        setTransferHandler(createTransferHandler());
        return (FilterableTable2) table;
    }

    @Override
    protected void doRemove(Iterator iterator) {

    }

    @Override
    public SelectableObject getObjectAt(int row) {
        return null;
    }

    @Override
    protected SortableTable createTable() {
        // Table creation goes through initTable2, so the link renderers and editors are in place.
        return initTable2();
    }


    /**
     * One object serves a column as both renderer and editor and also listens to the buttons it
     * creates. rowName and ignored hold the row and column of the last button built, and
     * actionPerformed reads them when a link is clicked.
     */
    protected class LinkCellEditorRenderer
            extends HyperlinkTableCellEditorRenderer
            implements ActionListener {

        private LinkButton linkButton;
        private boolean ignored;
        private String rowName;

        public void actionPerformed(ActionEvent e) {

            // Example: row name "clkA" in the ignored column gives the search text "clkA-
            // Ignored", with no space before the dash.
            String rowText = rowName;

            if (ignored)
                rowText += "- Ignored";

            actionHandler.setSearchText(rowText);

        }

        @Override
        public Component createTableCellEditorRendererComponent(final JTable table, int row, int column) {

            Object value = table.getValueAt(row, column);
            // Column 0 supplies the row name. A null there, or a null cell value, throws on
            // toString.
            rowName = table.getValueAt(row, 0).toString();

            // The ignored flag compares header text, not indexes. The cell counts as ignored when
            // its column's name equals the model's name for column 3, so the match holds after the
            // column is moved.
            ignored = table.getColumnName(column).equals(tableModel.getColumnName(3));

            // A new button is built on every call, labelled with the cell text and given no
            // resource.
            linkButton = new LinkButton(value.toString(), null);

            // Registering with the tool tip manager makes the button's getToolTipText show on
            // hover. That method returns the action command set in configure.
            ToolTipManager.sharedInstance().registerComponent(linkButton);
            linkButton.addActionListener(this);

            return linkButton;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isTableCellRenderer, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.configureTableCellEditorRendererComponent(table, component, isTableCellRenderer, value, isSelected, hasFocus, row, column);

            // The action command holds the cell value, which LinkButton returns as its tool tip.
            // It is set on the button stored by the latest create call, which in
            // getTableCellRendererComponent is the component passed in.
            linkButton.setActionCommand(value.toString());
            linkButton.setRolloverEnabled(true);
            // Background and foreground follow the table's selection colours, so a link cell
            // matches its neighbours when its row is selected.
            component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Rendering always builds and configures a fresh button instead of reusing one, so
            // rowName and ignored are refreshed for each painted cell.
            Component component = createTableCellEditorRendererComponent(table, row, column);
            configureTableCellEditorRendererComponent(table, component, true, value, isSelected, hasFocus, row, column);

            return component;
        }
    }

    /**
     * A flat, left-aligned button that takes no focus on click, used as the link inside a table
     * cell.
     */
    private class LinkButton extends ToolbarButton {

        private LinkButton(String text, Resource2 resource) {
            super(text, resource);
            setHorizontalAlignment(SwingConstants.LEADING);
            setContentAreaFilled(false);
            setOpaque(true);
            setRequestFocusEnabled(false);
            setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
            setRecordable(false);
            // States 1 and 2 keep the normal foreground, so the text colour stays the same across
            // those states.
            setForegroundOfState(2, getForeground());
            setForegroundOfState(1, getForeground());
            addMouseListener(new MouseAdapter() {
                /**
                 * Mouse pressed event is passed to the JTable for processing.
                 */
                @Override
                public void mousePressed(MouseEvent e) {
                    Object source = e.getSource();
                    if (!(source instanceof LinkButton)) {
                        return;
                    }
                    LinkButton link = (LinkButton) source;
                    // Only a FilterableTreeTable parent receives the press; in any other container
                    // it is dropped.
                    if (!(link.getParent() instanceof FilterableTreeTable)) {
                        return;
                    }
                    // Coordinates are converted from the button to the table before forwarding, so
                    // the table resolves the press to the right row and column.
                    e = SwingUtilities.convertMouseEvent(link, e, (FilterableTreeTable) link.getParent());
                    ((FilterableTreeTable) link.getParent()).processMousePressedEvent(e);
                }
            });
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public boolean isRolloverActive() {
            // Reports no active rollover whatever the mouse does, even though configure enables
            // rollover on the button.
            return false;
        }

        @Override
        public String getToolTipText() {
            // The tool tip is the full cell text that configure stored as the action command.
            String tipText = getActionCommand();
            return tipText;
        }
    }
}
