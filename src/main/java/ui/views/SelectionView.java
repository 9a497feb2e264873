/*
 * Shows the window's SelectionModel2 as a sortable three-column table of id, name with icon, and
 * type, with an overlay message when nothing is selected. The view registers with the selection
 * model and with the window's GUI event manager; a type-7 GUI event rebuilds the table and title.
 * In the other direction, valueChanged maps the table's lead row to a model row and writes it to
 * dataSet.setCurrentIndex. The updatingSelection flag blocks that write-back while setDataSet
 * swaps models, and cleanup removes both listeners. Right-clicks build a popup for the clicked
 * rows.
 */
package ui.views;

import com.jidesoft.grid.AutoResizePopupMenuCustomizer;
import com.jidesoft.grid.TableHeaderPopupMenuInstaller;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.experiment.Experiment;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.hints.OverlayPanel;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.ImageRepaintObserver;
import ui.e.icon.Icons;

/**
 * <p>
 * View presenting current selection model.
 */
public class SelectionView extends DockableView implements ListSelectionListener, GuiEventListener {

    /** to indicate that no object is selected */
    private final OverlayPanel emptyOverlay;

    /**
     * Uses a sortable wrapper, so view rows and model rows can differ; getModelRow and
     * getSortedRowAt convert between them.
     */
    private FilterableTable2 table;

    private JScrollPane scrollPane;

    /**
     * Swapped by setDataSet, which moves this view's listener to the new model.
     */
    private transient SelectionModel2 dataSet;
    
    /**
     * Reads dataSet on every call and keeps no copy of its own; setDataSet replaces it.
     */
    private SelectionTableModel tableModel;

    /** indicator for an ongoing setDataSet call. Prevents recurrent calls on selection change. */
    private boolean updatingSelection;

    private transient ColorScheme styleManager;

    private transient ProjectDesignWindow context;

    /**
     * Create a new instance of SelectionView.
     * 
     * @param window this view's host
     */
    public SelectionView(ProjectDesignWindow window) {
        super(ViewType2.SELECTION, window);
        // The view registers as a listener before the table exists, so any callback must cope with
        // the fields set further down.
        dataSet = window.getSelectionSet();
        this.styleManager = ColorScheme.getInstance();
        context = window;
        dataSet.addListener( this);
        context.getEventManager().addGuiEventListener(this);
        tableModel = new SelectionTableModel();
        String tooltip = "Selection View Table";
        table = new FilterableTable2(tableModel, Strings2.SelectionView_SELECTION_VIEW_TABLE) {

            @Override
            public String getColumnSettingsKey() {
                return "SelectionView_Table_Columns";
            }

            @Override
            public TableCellRenderer createColumnRenderer(int columnIndex) {
                // Only the name column gets the icon renderer; every other column gets null.
                switch (columnIndex) {
                    case SelectionTableModel.COLUMN_NAME:
                        return new IconCellRenderer();
                    default:
                        return null;
                }
            }
        };

        // Installs a header popup menu with the auto-resize customizer.
        TableHeaderPopupMenuInstaller popupMlistener = new TableHeaderPopupMenuInstaller(table);
        popupMlistener.addTableHeaderPopupMenuCustomizer(new AutoResizePopupMenuCustomizer());        
        table.enableSortableWrapper();
        table.adjustColumnWidths();

        // Sets the viewport background from the color scheme on every paint, so a scheme change
        // shows on the next repaint.
        scrollPane = new ScrollPane(table) {
            @Override
            protected void paintComponent(Graphics g) {
                Color bg = styleManager.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
                scrollPane.getViewport().setBackground(bg);
                super.paintComponent(g);
            }
        };
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        // The overlay wraps the scroll pane and is what gets added to the view.
        emptyOverlay = new OverlayPanel(scrollPane, false);
        // Shown at first; refresh later shows it only when the selection has no objects.
        emptyOverlay.showMessage("Select an object");
        emptyOverlay.setVisible(true);
        add(emptyOverlay);
        
        updatingSelection = false;

        ListSelectionModel selModel = table.getSelectionModel();
        // Several rows may be selected, but valueChanged uses only the lead row.
        selModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        selModel.addListSelectionListener(this);

        setPreferredSize(ComponentUtils.scaledDimension(100, 100));

        installContextMenu();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Same scheme lookup as the scroll pane, applied to the viewport and the view itself.
        Color bg = styleManager.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
        scrollPane.getViewport().setBackground(bg);
        setBackground(bg);
        super.paintComponent(g);
    }

    private void installContextMenu() {
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isRightMouseButton(e)) {
                    // Updates the selection first so the right-clicked row is counted before the
                    // selected rows are read.
                    table.updateSelection(e);

                    int[] rows = table.getSelectedRows();
                    int numRows = rows.length;
                    // The snapshot is indexed by model row, so each view row goes through
                    // getModelRow; if sorting puts model row 2 first, view row 0 yields list[2].
                    Object[] list = dataSet.toArray();
                    List selectedObjects = new ArrayList<>(10);
                    for (int i = 0; i < numRows; i++) {
                        selectedObjects.add(list[table.getModelRow(rows[i])]);
                    }

                    HighlightMenuBuilder highlightMenuBuilder = new HighlightMenuBuilder((ProjectDesignWindow) host, selectedObjects);
                    JPopupMenu popupMenu = new ResourcePopupMenu("Selection");
                    popupMenu.add(highlightMenuBuilder.propertiesItem());
                    popupMenu.addSeparator();
                    popupMenu.add(highlightMenuBuilder.createUnselectItem());
                    popupMenu.add(highlightMenuBuilder.unselectAllItem());
                    popupMenu.add(highlightMenuBuilder.createUnselectAllExceptItem());
                    
                    ComponentUtils.showPopupAtEvent(popupMenu, table, e);
                }
            }
        });
    }

    /**
     * Does nothing when given the current set. Otherwise it raises updatingSelection so that
     * selecting the new model's last row does not feed back through valueChanged.
     */
    public void setDataSet(SelectionModel2 set) {
        if (dataSet != set) {
            updatingSelection = true;
            // Moves the listener from the old model to the new one.
            dataSet.removeListener( this);
            dataSet = set;
            tableModel = new SelectionTableModel();
            table.setModel(tableModel);

            if (dataSet.size() > 0) {
                // The model's last index becomes a view row; for example, model index 4 shown
                // first gives view row 0, and that row is selected.
                int lastSelection = table.getSortedRowAt(dataSet.getLastIndex());
                table.getSelectionModel().setSelectionInterval(lastSelection, lastSelection);
            }            
            dataSet.addListener( this);
            
            updatingSelection = false;
        }
    }
    
    @Override
    public void handleGuiEvent(GuiEvent event) {
        // event type 7 triggers a full refresh, any other type only a repaint
        if (event.getType() == 7) {
            refresh();
        } else {
            repaint();
        }
    }

    /**
     * Fires a full data change, then sets the title to the view name plus the count, such as
     * "<name>: 3" for three objects, or the bare name when empty.
     */
    @Override
    public void refresh() {
        tableModel.fireTableDataChanged();
        String newTitle = ViewType2.SELECTION.getName();
        int size = dataSet.size();
        if (size > 0) {
            newTitle += ": " + size;
        }
        setTitle(newTitle);

        context.updateViewTitles();
        
        // The overlay is visible exactly when the selection has no objects.
        emptyOverlay.setOverlayVisible(size <= 0);

        table.adjustColumnWidths();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate drag events, a missing model and changes made by setDataSet itself.
        if (e.getValueIsAdjusting() || dataSet == null || updatingSelection) {
            return;
        }        
        ListSelectionModel selectionModel = table.getSelectionModel();
        if (!selectionModel.isSelectionEmpty()) {
            // Only the lead row matters; it is turned into a model row before becoming the current
            // index.
            int leadSelectionIndex = selectionModel.getLeadSelectionIndex();
            if (leadSelectionIndex >= 0) {
                int currentIndex = table.getModelRow(leadSelectionIndex);
                dataSet.setCurrentIndex(currentIndex);
            }
        }
    }

    @Override
    public void cleanup() {
        // Removes the two listener registrations made in the constructor.
        if (dataSet != null) {
            dataSet.removeListener(this);
        }

        if(context != null && context.getEventManager() != null) {
            context.getEventManager().removeGuiEventListener(this);
        }
        
        super.cleanup();
    }

    @Override
    protected void processEvent(AWTEvent e) {
        // Runtime exceptions thrown while processing an event are logged instead of propagating.
        try {
            super.processEvent(e);

        } catch (RuntimeException ex) {
            AppEnvironment.logException(ex);
        }
    }

    private class SelectionTableModel extends AbstractTableModel {

        final static int COLUMN_ID = 0;

        final static int COLUMN_NAME = 1;

        final static int COLUMN_TYPE = 2;

        final static int COLUMN_EXTRA = 3;

        /**
         * Names for COLUMN_ID, COLUMN_NAME and COLUMN_TYPE in that order; getColumnCount matches
         * this length.
         */
        private final String[] columnNames = { "Id", "Name", "Type"  };


        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public int getRowCount() {
            // Row count follows the live selection model.
            return dataSet.size();
        }

        @Override
        public String getColumnName(int pColumnIndex) {
            return columnNames[pColumnIndex];
        }

        @Override
        public Object getValueAt(int pRowIndex, int pColumnIndex) {
            final SelectableObject data = dataSet.get(pRowIndex);
          
            // A null entry shows as an empty row.
            if (data == null) {
                return null;
            }
            if(pColumnIndex == COLUMN_NAME) {
                return data.getName();
            } else if(pColumnIndex == COLUMN_TYPE) {
                return data.getTypeName();
            } else if(pColumnIndex == COLUMN_ID) {            
                // The Id cell is the object's 1-based position in the current sort; model row 4
                // sorted to the top shows 1.
                return table.getSortedRowAt(pRowIndex) + 1;
            }            
            // Any column other than the three handled yields "none".
            return "none";
        }

        @Override
        public Class getColumnClass(int column) {
            if (column == COLUMN_ID) {
                // Integer keeps the Id column sorting numerically rather than as text.
                return Integer.class;
            }
            return String.class;
        }

        @Override
        public boolean isCellEditable(int pRowIndex, int pColumnIndex) {
            return false;
        }
    }

    private class IconCellRenderer extends NumberCellRenderer2 {

        /**
         * Read once from the feature flag when the renderer is created.
         */
        private boolean animateIcons;
        private final ImageIcon runningIcon;
        /**
         * Keeps the list of cells to repaint while the running icon animates.
         */
        private final ImageRepaintObserver iconAnimator;
        
        public IconCellRenderer() {
            runningIcon = Icons.RUN_RUNNING_SELTABLE.getImageIcon();
            animateIcons = FeatureFlags.getInstance().getBoolean("gui.animateIcons");
            iconAnimator = new ImageRepaintObserver(runningIcon);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Converts the view row to a model row through the sortable wrapper before looking up
            // the object.
            int modelRow = TableModelWrapperUtils.getActualRowAt(SelectionView.this.table.getModel(), row);
           
            SelectableObject obj = dataSet.get(modelRow);

            // Starts from the window's icon for the object; only experiments can replace it below.
            Icon icon = context.getIcon(obj, true);
            if (obj instanceof Experiment) {
                Experiment experiment = (Experiment) obj;
                if (experiment != null && experiment.isRunning()) {                    
                    // A running experiment gets the animated icon, with its cell registered for
                    // repaint, when animation is on, or a static running icon when it is off.
                    icon = animateIcons ? runningIcon : Icons.RUN_RUNNING_SIMPLE.getImageIcon();
                    if (animateIcons) {                        
                        iconAnimator.addCell((ImageIcon)icon, table, row, column);
                    }
                } else {
                    if (experiment != null) {
                        // remove this row/column from repaint list
                        if (animateIcons) {
                            // A stopped experiment's cell leaves the repaint list; with animation
                            // off the whole list is cleared.
                            iconAnimator.removeCell(column, row);                            
                        } else {
                            iconAnimator.clear();
                        }
                    }
                }
            }
            
            this.setIcon(icon);
 
            // The same renderer instance is returned for every cell, set up for this one.
            return this;
        }
    }
}
