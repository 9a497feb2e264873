/*
 * Implements the row-header column shown beside an ObjectRowsTable: a one-column table whose model
 * reads straight from the source's rows and whose cells show each row object's name and icon.
 * Selection goes through a RowSelectionModel tied to the host's data model. A property listener on
 * this table keeps the installed RowSelectionModel registered with that tracker whenever the
 * selection model is swapped. Each cell paints by returning the header of a RendererTable, so rows
 * look like header buttons with a hover effect. User actions on the table are also recorded as
 * robot script commands through the STR hooks.
 */
package ui.views.propertyeditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.views.PlanaheadTab;

class RowHeaderTable
    extends JTable
    implements PropertyChangeListener, ResourceHolder, STRComponent {
    /**
     * Property fired by the renderer when a label needs more width than the column has. The
     * renderer fires it using the same string literal.
     */
    public static final String ROWHEADER_WIDTH_PROPERTY = "rowHeaderWidth";
    /**
     * Package-visible because RowSelectionModel reads it to mirror row selection onto the source
     * table.
     */
    ObjectRowsTable source;
    private PlanaheadTab host;

    public RowHeaderTable(ObjectRowsTable source, PlanaheadTab host) {
        super();
        this.source = source;
        this.host = host;
        // Matching the row height keeps each header row level with the source row it labels.
        this.setRowHeight(this.source.getRowHeight());
        this.setBackground(this.source.getTableHeader().getBackground());
        this.setIntercellSpacing(new Dimension(0, 0));
        this.setShowGrid(false);
        // Registered before setSelectionModel below. The selectionModel change that call fires
        // therefore reaches propertyChange, which adds the new RowSelectionModel to the tracker.
        this.addPropertyChangeListener(this);
        this.setSelectionModel(new RowSelectionModel(this, this.host.getDataModel()));
        this.setDefaultRenderer(Object.class, new RowHeaderRenderer());

        setResource(Messages.PropertyEditor_ROW_HEADER);
        STRLog.attachListener(this);
        // Any change to the source rows becomes a structure change on this table's own model,
        // which resets rows and selection here through tableChanged. The model is looked up when
        // the event fires, so the model set below is the one notified.
        source.getModel().addTableModelListener(
            new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    ((AbstractTableModel)RowHeaderTable.this.getModel()).fireTableStructureChanged();
                }
            });

        // Installed last. The model stores no rows, so counts and values always come from the
        // source at the moment they are asked for.
        this.setModel(new AbstractTableModel() {
            public int getRowCount() {
                return source.getRowCount();
            }

            public int getColumnCount() {
                return 1;
            }

            public Object getValueAt(int rowIndex, int columnIndex) {
                return source.getObjectAt(rowIndex);
            }
        });
    }

    /**
     * Scrolling is mirrored onto the source so both tables show the same rows.
     */
    public void scrollRectToVisible(Rectangle aRect) {
        super.scrollRectToVisible(aRect);
        this.source.scrollRectToVisible(aRect);
    }

    public void tableChanged(TableModelEvent e) {
        // Park an empty selection model during the update so the current selection survives it
        ListSelectionModel lsm = this.getSelectionModel();
        this.setSelectionModel(JTableUtils.emptySelectionModel);
        super.tableChanged(e);
        this.setSelectionModel(lsm);
        // Swapping the selection model out and back also fires selectionModel changes, which
        // remove and then re-add the tracker listener. refreshSelection then rebuilds the cached
        // row range for the new rows.
        if (this.selectionModel instanceof RowSelectionModel) {
            ((RowSelectionModel)this.selectionModel).refreshSelection();
        }
    }

    public void propertyChange(PropertyChangeEvent evt) {
        // Keeps tracker registration in step with the installed selection model and leaves other
        // model types alone. Nothing happens while the host has no data model.
        if ("selectionModel" == evt.getPropertyName()) {
            SelectionModel2 tracker = this.host.getDataModel();
            if (tracker != null) {
                Object oldValue = evt.getOldValue();
                if (oldValue instanceof RowSelectionModel) {
                    tracker.removeListener((RowSelectionModel)oldValue);
                }

                Object newValue = evt.getNewValue();
                if (newValue instanceof RowSelectionModel) {
                    tracker.addListener((RowSelectionModel)newValue);
                }
            }
        }

    }

    public Object getRowValue(int index) {
        return this.source.getObjectAt(index);
    }

    public boolean contains(Object o) {
        return this.source.contains(o);
    }

    /**
     * Undoes the tracker registration made through propertyChange. Call it when this table is
     * discarded.
     */
    void cleanup() {
        ListSelectionModel lsm = this.getSelectionModel();
        if (lsm instanceof RowSelectionModel) {
            SelectionModel2 tracker = this.host.getDataModel();
            tracker.removeListener((RowSelectionModel)lsm);
        }

    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        // Hover state is worked out only while painting, so a repaint after every mouse event
        // moves the highlight to the row under the pointer.
        super.processMouseEvent(e);
        repaint();
    }

    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        repaint();
    }

    /**
     * Every cell is drawn by one shared header component, which is reconfigured for each row
     * before it is returned.
     */
    class RowHeaderRenderer
            implements TableCellRenderer {
        private JTable renderTable;
        JLabel label;
        private Color highlightColor;

        RowHeaderRenderer() {
            RowHeaderTable.this.setLayout(new BorderLayout());
            this.label = new JLabel();
            this.label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 3, 0, 3));
            this.label.setOpaque(false);
            // Zero rows and one column: only this table's header is used, as the cell component.
            this.renderTable = new RendererTable(this, 0, 1, RowHeaderTable.this);

            // The header is never shown as a real component, so it is kept out of tooltip
            // handling.
            ToolTipManager.sharedInstance().unregisterComponent(this.renderTable.getTableHeader());
            Color col = RowHeaderTable.this.getSelectionBackground();
            // The selection colour at alpha 100 of 255 tints selected rows while the header look
            // still shows through.
            this.highlightColor = new Color(col.getRed(), col.getGreen(), col.getBlue(), 100);
        }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            TableColumn column1 = this.renderTable.getColumnModel().getColumn(0);
            JTableHeader header = this.renderTable.getTableHeader();
            // The header and its only column are sized to the whole row-header table so the header
            // paints across the full cell width.
            header.setSize(table.getSize());
            column1.setWidth(table.getWidth());
            // No header text is set, because RendererTableHeader paints the label on top.
            column1.setHeaderValue(null);
            String label = null;
            if (value instanceof SelectableObject) {
                label = ((SelectableObject)value).getName();
            } else if (value != null) {
                label = value.toString();
            }

            this.label.setText(label);
            this.label.setIcon(value instanceof SelectableObject ? RowHeaderTable.this.host.getIcon((SelectableObject)value, true) : null);
            // The label fills its background, in the tinted colour, only for selected rows.
            this.label.setOpaque(isSelected);
            this.label.setBackground(isSelected ? this.highlightColor : null);
            // The render table has no rows, so this width comes from the column width set above.
            // For example, a 120-pixel cell and a label preferring 150 pixels give 152 > 120, so
            // rowHeaderWidth is fired from 120 to 152.
            int rherWidth = this.renderTable.getCellRect(row, column, false).width;
            int labelPreferredWidth = this.label.getPreferredSize().width + 2;
            if (labelPreferredWidth > rherWidth) {
                table.firePropertyChange("rowHeaderWidth", rherWidth, labelPreferredWidth);
            }
            Rectangle cellRect = table.getCellRect(row, column, true);
            Point mousePoint = null;

            // If the pointer position can't be read, mousePoint stays null and the cell counts as
            // not hovered.
            try {
                mousePoint = table.getMousePosition();
            } catch (NullPointerException ignored) {
                ;
            } catch (HeadlessException ignored) {
                ;
            }

            // Hover state of the header: 504 = MOUSE_ENTERED, 505 = MOUSE_EXITED
            int eventId = mousePoint != null && cellRect.contains(mousePoint) ? 504 : 505;

            // Dispatching the enter or exit event lets the header's own mouse handling set its
            // hovered or plain look before it is painted as this cell.
            header.dispatchEvent(new MouseEvent(header, eventId, 0L, 0, 0, 0, 0, false));
            return header;
        }
    }

    private Resource2 m_resource;

    public void setResource(Resource2 res) {
        this.m_resource = res;
        // The component is named from the resource only when it has no name yet, so an explicit
        // name wins.
        if (res != null && !StringUtils2.isNotEmpty(this.getName())) {
            this.setName(res.getName());
        }

    }

    public String getRobotCommand() {
        // Built from the mouse or key event stored by the listeners below. The events are then
        // cleared so a later command can't reuse them.
        String result = RobotScriptWriter.selectTable2(this, this.lastMouseEvent, this.lastKeyEvent);
        this.clearLastEvents();
        return result;
    }

    public Resource2 getResource() {
        return this.m_resource;
    }

    private MouseEvent lastMouseEvent;
    private KeyEvent lastKeyEvent;

    private void clearLastEvents() {
        this.lastMouseEvent = null;
        this.lastKeyEvent = null;
    }

    /**
     * action is handed to STRLog.runAfterCommit once the relevant event has been stored for
     * getRobotCommand.
     */
    @Override
    public void initSTRComponentListener(Runnable action) {
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                // Application settings decide whether presses, releases or both are recorded, and
                // each goes through handleMouseAction.
                if (!AppEnvironment.recordOnMouseRelease()) return;
                RowHeaderTable.this.handleMouseAction(action, e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (!AppEnvironment.recordOnMousePress()) return;
                RowHeaderTable.this.handleMouseAction(action, e);
            }

            @Override
            public void mouseClicked(MouseEvent e) {
                // Double left clicks on a row are recorded here, because handleMouseAction drops
                // them.
                if (!ComponentUtils.isDoubleLeftClick(e))
                    return;
                if (RowHeaderTable.this.rowAtPoint(e.getPoint()) == -1)
                    return;
                RowHeaderTable.this.lastMouseEvent = e;
                STRLog.runAfterCommit(action, false);
            }
        });

        this.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent ke) {
                // Only Enter, Escape and Tab are recorded.
                if (!ComponentUtils.isEnterKeyCode(ke) && !ComponentUtils.isEscapeKey(ke) && !ComponentUtils.isTabKey(ke))
                    return;
                RowHeaderTable.this.lastMouseEvent = null;
                RowHeaderTable.this.lastKeyEvent = null;
                STRLog.commitFocusedField();
                String st = null;
                // Enter and Escape are written as a statement at once. Tab is deferred to a later
                // event-queue turn and recorded through action, with the key event stored.
                if (ComponentUtils.isEnterKeyCode(ke)) {
                    st = RobotScriptWriter.applyEnterChecked(RowHeaderTable.this, true);
                } else if (ComponentUtils.isEscapeKey(ke)) {
                    st = RobotScriptWriter.applyEscapeChecked(RowHeaderTable.this, true);
                } else {
                    SwingUtilities.invokeLater(
                        () -> {
                            RowHeaderTable.this.lastMouseEvent = null;
                            RowHeaderTable.this.lastKeyEvent = ke;
                            STRLog.runAfterCommit(action, false);
                        }
                    );
                }
                if (StringUtils2.isNotEmpty(st)) {
                    STRLog.logBuilder(RobotScriptWriter.buildStatementLine(st, null));
                }
            }
        });
    }

    private void handleMouseAction(Runnable runnable, MouseEvent e) {
        // Stored events are cleared first so a stale event can't feed the next command.
        this.clearLastEvents();
        if (ComponentUtils.isRightClickOrPopup(e)) {
            // A right click inside a selectable panel whose popup is enabled is left unrecorded.
            if (SelectableTablePanel.isInSelectablePanel((Component)e.getSource())) {
                SelectableTablePanel pnl = SelectableTablePanel.findPanel((Component)e.getSource());
                if (pnl != null) {
                    if (pnl.isPopupEnabled())
                        return;
                }
            }
            // The event is stored, and action queued, only on a later event-queue turn.
            SwingUtilities.invokeLater(() -> {
                this.lastMouseEvent = e;
                STRLog.runAfterCommit(runnable, false);
            });
        } else {

            // Clicks that hit no row are not recorded.
            if (this.rowAtPoint(e.getPoint()) == -1)
                return;
            if (ComponentUtils.isDoubleLeftClick(e)) {
                this.clearLastEvents();
                return;
            }
            this.lastMouseEvent = e;
            STRLog.runAfterCommit(runnable, false);
        }
    }
}
