/*
 * Shows bus skew entries in a sortable, filterable table whose cells act as links into other
 * views. The constructor builds the model from the given entries, and the table then asks the
 * anonymous FilterableTable2 for a renderer and editor per column, chosen by the model's column id
 * rather than the view position. The constraint column selects a section in the BusSkewView, the
 * object columns run a select_objects command, and the number column replaces the session
 * selection with the row's path object. Row selection changes, clicks and the popup menu item each
 * push the lead constraint into the XDC constraints view.
 */
package ui.views.V.busskew;

import com.jidesoft.grid.HyperlinkTableCellEditorRenderer;
import com.jidesoft.grid.RolloverTableUtils;
import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.timing.TimingItem;
import ui.data.timing.TimingReport2;
import ui.data.timing.constraint.Constraint;
import ui.dlg.base.FormPanel;
import ui.dlg.base.TreeBackedPanel;
import ui.dlg.selectable.SelectableTablePanel;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResource;
import ui.sdc.objects.CommandExecutor;
import ui.utils.AppEnvironment;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.views.FloorplanView;
import ui.views.constraints.xdc.XdcConstraintsView;

public class ConstraintTableView extends TreeBackedPanel implements ListSelectionListener {
    /**
     * Built in the constructor from the entry list and queried by every renderer for column ids
     * and row objects.
     */
    private ConstraintTableModel tableModel;
    private FloorplanView parentView;
    /**
     * Receives section selection requests from constraint links.
     */
    private BusSkewView actions;
    /**
     * Supplies the significant digit count used to format the numeric columns.
     */
    private TimingReport2 settings;

    // /////////////////////////////////////
    // Constructors
    // /////////////////////////////////////
    protected ConstraintTableView(final FloorplanView parentView, final BusSkewView actions, TimingReport2 settings, List<ui.data.timing.BusSkewEntry> items, Resource2 modeResource){
        super(parentView, true, modeResource);
        this.parentView = parentView;
        this.actions = actions;
        this.settings = settings;
        // The model must exist before any renderer is asked for, because createColumnRenderer and
        // createColumnEditor read column ids from it.
        tableModel = new ConstraintTableModel(parentView, items);
        setModel(tableModel);
        RolloverTableUtils.install(table2);
        // Registering here makes every selection change reach valueChanged, which keeps an already
        // open XDC editor in step with the lead row.
        getSelectionModel2().addListSelectionListener(this);
    }

    // /////////////////////////////////////
    // Abstract implementation
    // /////////////////////////////////////
    @Override
    protected FilterableTable2 initTable2(){

        // Renderers and editors are picked by model column id, so reordering columns in the view
        // does not change which cell type a column gets.
        table2 = new FilterableTable2(getResource()){
            @Override
            public TableCellRenderer createColumnRenderer(int column){

                // column ids as reported by the table model
                switch(tableModel.getColumnId(column)){
                    case 0:
                        return new ConstraintRenderer();
                    case 1:
                    case 2:
                        return new SelectObjectsRenderer();
                    case 3:
                    case 4:
                    case 5:
                        // Ids 3 to 5 get a plain cell renderer that only rounds to the display's
                        // significant digits, with no link behaviour.
                        final SelectableTablePanel.BaseCellRenderer slr = new BaseCellRenderer(ConstraintTableView.this);
                        slr.setDecimals(settings.getDisplayOptions().getSignificantDigits());
                        return slr;
                    case 6:
                        NumberRenderer numberRenderer = new NumberRenderer();
                        numberRenderer.setDecimalDigits(settings.getDisplayOptions().getSignificantDigits());
                        return numberRenderer;
                    
                    default:
                        return new BaseCellRenderer(ConstraintTableView.this);
                }
            }

            @Override
            public TableCellEditor createColumnEditor(int column){

                // Columns without a special editor fall back to the table's default editor, so
                // only ids 0, 1, 2 and 6 get clickable link editors.
                final int columnId = tableModel.getColumnId(column);
                if(columnId == 1 || columnId == 2)
                    return new SelectObjectsRenderer();
                else if(columnId == 0)
                    return new ConstraintRenderer();
                else if(columnId == 6){
                    NumberRenderer numberEditor = new NumberRenderer();
                    numberEditor.setDecimalDigits(settings.getDisplayOptions().getSignificantDigits());
                    return numberEditor;
                }
                else
                    return super.createColumnEditor(column);
            }
        };

        setTransferHandler(createTransferHandler());
        
        return table2;
    }

    @Override
    protected void doRemove(Iterator iterator){
         // nothing
    }

    @Override
    public SelectableObject getObjectAt(int rowIndex){

        // Returns the model's row object for the row index, which the panel uses for its lead and
        // selected objects.
        return tableModel.getRowObject(rowIndex);
    }

    // /////////////////////////////////////
    // Abstract & Event Implementation
    // /////////////////////////////////////
    @Override
    protected void onMouseClicked(MouseEvent ev){
        super.onMouseClicked(ev);
        // Runs after the base click handling so that the lead object is already updated when it is
        // sent to the viewer.
        selectCurrentInViewer();
    }

    @Override
    protected void populateMenu(JPopupMenu menu){
        final ResourceMenuItem mitem = new ResourceMenuItem("View Constraint",
                PaResource.BusSkewSummaryTablePanel_VIEW_CONSTRAINT);
        mitem.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e){
                selectCurrentInViewer();
            }
        });
        menu.add(mitem);
    }

    /**
     * Unlike valueChanged, this opens the XDC constraints view if it is not already shown, then
     * loads the lead object into it when that object is a Constraint.
     */
    private void selectCurrentInViewer(){
        final XdcConstraintsView xv = parentView.getSchematicView().showXdcConstraintsView();
        final SelectableObject so = getLeadObject();
        if(so instanceof Constraint)
            xv.updateConstraint((Constraint)so, true);
    }

    // /////////////////////////////////////
    // implementation
    // /////////////////////////////////////
    @Override
    public void valueChanged(ListSelectionEvent e){

        // Only an editor that already exists is updated, so a plain selection change never opens
        // the XDC view.
        final XdcConstraintsView xv = parentView.getSchematicView().getXdcEditor();
        if(xv != null){
            final SelectableObject so = getLeadObject();
            if(so instanceof Constraint)
                xv.updateConstraint((Constraint)so, true);
        }
    }

    @Override
    protected SortableTable createTable(){

        return initTable2();
    }

    // ///////////////////////////////////////////////
    // Nested Class ConstraintRenderer
    // ///////////////////////////////////////////////
    protected class ConstraintRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener{

        private LinkButton link;

        private String text;

        public ConstraintRenderer(){

            super();
        }

        @Override
        public void actionPerformed(ActionEvent ev){
        	// The section name is the text from the last configured cell with "Constraint " in
        	// front, so a cell showing 12 selects "Constraint 12"; it is deferred to run after the
        	// current event finishes.
        	SwingUtilities.invokeLater(() -> actions.selectSection("Constraint "+text));

        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column){
            final Object value = table.getValueAt(row, column);
            // A new button is built for each call, and the link field always points at the most
            // recently created one.
            link = new LinkButton(value.toString(), null);
            ToolTipManager.sharedInstance().registerComponent(link);
            link.addActionListener(ConstraintRenderer.this);
            return link;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component c, boolean isValueSelected,
                Object value, boolean isSelected, boolean hasFocus, int row, int column){

            super.configureTableCellEditorRendererComponent(table, c, isValueSelected, value, isSelected, hasFocus, row,
                    column);
            // The cell text is stored as the action command, which also becomes the tooltip
            // through LinkButton.getToolTipText.
            text = value.toString();
            if(link != null){
                link.setActionCommand(text);
                link.setRolloverEnabled(StringUtils2.hasText(text));
            }
            c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column){

            final Component c = createTableCellEditorRendererComponent(table, row, column);
            // Each paint creates and configures a fresh component, always passing true for
            // isValueSelected.
            configureTableCellEditorRendererComponent(table, c, true, value, isSelected, hasFocus, row, column);
            return c;
        }
    }

    /**
     * Draws object query cells, showing text that contains get_cells or get_pins as a short link
     * and any other string as a plain label.
     */
    protected class SelectObjectsRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener{

        private LinkButton link;

        private String command;

        public SelectObjectsRenderer(){

            super();
        }

        @Override
        public void actionPerformed(ActionEvent ev){
        	// The command runs later on the event thread, after the click has been fully handled.
        	SwingUtilities.invokeLater(() -> runSelectCommand());
        }

            private void runSelectCommand(){

                // While the application reports it is busy, the warning is shown and nothing is
                // selected; a blank command is also skipped.
                if(AppEnvironment.warnIfBusy(ConstraintTableView.this))
                    return;
                if(StringUtils2.hasText(command))
                    try {
                        // The stored query is prefixed with select_objects, so a cell holding
                        // "[get_pins x]" runs "select_objects [get_pins x]"; a failure shows an
                        // error dialog titled with the link text.
                        CommandExecutor.runCommand("select_objects " + command);
                    } catch (CommandFailedException e) {
                            HOptionPane.showTranslated(parentView.getOwnerFrame(), "Error selecting " + link.getText(),
                                    link.getText(),
                                    JOptionPane.ERROR_MESSAGE);
                    }
            }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column){
            final Object value = table.getValueAt(row, column);
            // Strings without get_cells or get_pins become opaque labels, so they paint the
            // selection background but cannot be clicked.
            if(value instanceof String && !((String)value).contains("get_cells") && !((String)value).contains("get_pins")){
                JLabel l = new JLabel((String)value);
                l.setOpaque(true);
                return l;
            }
            link = new LinkButton("value", null);
            ToolTipManager.sharedInstance().registerComponent(link);
            link.addActionListener(SelectObjectsRenderer.this);
            return link;
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component c, boolean isValueSelected,
                Object value, boolean isSelected, boolean hasFocus, int row, int column){

            super.configureTableCellEditorRendererComponent(table, c, isValueSelected, value, isSelected, hasFocus, row,
                    column);
            if(value instanceof String){
                command = (String)value;
                String t = "";
                // The link text is reduced to a short word; when a query contains both get_pins
                // and get_cells, the later check wins and the link shows "cells".
                if(command.contains("get_pins"))
                    link.setText("pins");
                if(command.contains("get_cells")){
                    link.setText("cells");
                }
            }
            if(link != null){
                link.setActionCommand(command);
                link.setRolloverEnabled(StringUtils2.hasText(command));
            }
            c.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            c.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column){

            final Component c = createTableCellEditorRendererComponent(table, row, column);
            configureTableCellEditorRendererComponent(table, c, true, value, isSelected, hasFocus, row, column);
            return c;
        }
    }

    /**
     * Draws numeric cells, turning Double and Float values into right aligned links whose click
     * selects the row's path object, and any other value into a plain right aligned label.
     */
    protected class NumberRenderer extends HyperlinkTableCellEditorRenderer implements ActionListener{

        private NumberFormat formatter;
        private SelectableObject object;
        private LinkButton link;

        private String text;

        public NumberRenderer(){

            formatter =  new NumberUtils.DecimalFormatter();
            // HALF_UP rounding means a tie rounds away from zero, so with two digits a Float of
            // 1.005 (exact decimal 1.005 via Float.toString) prints as 1.01.
            formatter.setRoundingMode(RoundingMode.HALF_UP);
        }

        /**
         * Minimum and maximum fraction digits are both set to the count with grouping off, so with
         * 3 digits 1234.5 prints as 1234.500 and never as 1,234.5.
         */
        public void setDecimalDigits(int decimalDigits){

            if(formatter != null){
                formatter.setGroupingUsed(false);
                formatter.setMinimumFractionDigits(decimalDigits);
                formatter.setMaximumFractionDigits(decimalDigits);
            }
        }

        @Override
        public void actionPerformed(ActionEvent ev){
        	// The selection is cleared first so that the clicked row's path object becomes the
        	// only selected object; nothing happens when no row object was recorded.
        	SwingUtilities.invokeLater(() -> {
	        	if(object != null) {
	        		source.getSession().getSelection().clearSelection(this);
	        		source.getSession().getSelection().select(object, this);
	        	}
	        });
        }

        @Override
        public Component createTableCellEditorRendererComponent(JTable table, int row, int column){
            final Object value = table.getValueAt(row, column);
            // Only floating values become links; integers and other values are placed in a
            // FormPanel with five pixels of right inset so they line up with the link text.
            if(value instanceof Double || value instanceof Float){
                link = new LinkButton(value.toString(), null);
                link.setHorizontalAlignment(SwingConstants.RIGHT);
                ToolTipManager.sharedInstance().registerComponent(link);
                link.addActionListener(NumberRenderer.this);
                return link;
            } else{
                JLabel l = new JLabel(value.toString());
                l.setHorizontalAlignment(SwingConstants.RIGHT);
                FormPanel fp = new FormPanel(ComponentUtils.createEmptyBorder(), new Insets(0,0,0,5));
                fp.addComponentRow(0, 0, l, true);
                fp.setOpaque(true);
                return fp;
            }
        }

        @Override
        public void configureTableCellEditorRendererComponent(JTable table, Component component, boolean isValueSelected,
                Object value, boolean isSelected, boolean hasFocus, int row, int column){

            super.configureTableCellEditorRendererComponent(table, component, isValueSelected, value, isSelected, hasFocus, row,
                    column);
            text = value.toString();
            // The row's path object is captured during configuration so that a later click selects
            // the object of the row that was last configured.
            object = tableModel.getPathAt(row);
            if(value instanceof Double || value instanceof Float){
                Number num = (Number)value;
                String str;
                if(formatter != null){
                    // Values from -0.0005 up to 0 are forced to zero so they print without a minus
                    // sign, for example -0.0003 with 3 digits prints 0.000 rather than -0.000; the
                    // replacement is a Double, so it takes the plain format branch.
                    if(num.doubleValue() <= 0 && num.doubleValue() > -0.0005){
                        value = 0.0;
                    }
                    // Finite Floats go through their shortest decimal string first, so 0.1f
                    // formats from 0.1 and not from its wider binary value, which keeps HALF_UP
                    // ties exact; infinity and NaN are passed to the formatter directly.
                    if(value instanceof Float && !Float.isInfinite((Float)value) && !Float.isNaN((Float)value)){
                        BigDecimal bd = new BigDecimal(Float.toString((Float)value));
                        str =formatter.format(bd);
                    }
                    else{
                        str =formatter.format(value);
                    }
                }
                else{
                    str =value.toString();
                }
                // The formatted string replaces the raw text as the link label, the action command
                // and therefore the tooltip.
                text = str;
                if(link != null){
                    link.setText(text);
                    link.setActionCommand(text);
                    link.setRolloverEnabled(StringUtils2.hasText(text));
                }
            }
            component.setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            component.setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column){

            final Component c = createTableCellEditorRendererComponent(table, row, column);
            configureTableCellEditorRendererComponent(table, c, true, value, isSelected, hasFocus, row, column);
            return c;
        }
    }

    // ///////////////////////////////////////////////
    // Private Class Button
    // ///////////////////////////////////////////////
    private class LinkButton extends ToolbarButton {

        private LinkButton(String id, Resource2 modeResource){
            super(id,modeResource);
            this.setHorizontalAlignment(SwingConstants.LEADING);
            setContentAreaFilled(false);
            setOpaque(true);
            setRequestFocusEnabled(false);
            setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
            // Both listed foreground states keep the normal foreground, so the link colour does
            // not change with state.
            setRecordable(false);
            setForegroundOfState(2, getForeground());
            setForegroundOfState(1, getForeground());
            // Presses on the button are passed to the parent tree table in its own coordinates so
            // the table still handles the press, for example row selection, while a link sits in
            // the cell; presses are ignored when the parent is not a FilterableTreeTable.
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {

                    Object obj =  e.getSource();
                    if(!(obj instanceof LinkButton))
                        return;
                    LinkButton button = (LinkButton) obj;
                    if(!(button.getParent() instanceof FilterableTreeTable))
                        return;
                    MouseEvent event = SwingUtilities.convertMouseEvent(button, e, (FilterableTreeTable) button.getParent());
                    ((FilterableTreeTable)button.getParent()).processMousePressedEvent(event);
                }

            });
        }

        @Override
        public boolean isRolloverActive(){

            // Always reporting no rollover keeps the button from painting a hover state inside the
            // table.
            return false;
        }
        
        @Override
        public String getToolTipText(){

            // The tooltip shows the cell text or query stored as the action command, and is null
            // when no command has been set.
            return getActionCommand();
        }
    }
}
