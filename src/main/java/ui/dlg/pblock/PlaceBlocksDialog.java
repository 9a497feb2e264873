/*
 * Builds the dialog that lets a user pick child Pblocks of a chosen parent, set a utilization
 * target for each, and run the block placer on them. populateParents fills the parent combo, and
 * each parent selection makes refreshRows rebuild the shared rows list and install a fresh
 * PblockTableModel. The table model, the spinner cell editor and the "set on all" dialog all read
 * and write the same per-row SpinnerNumberModel, so a value changed in one place shows in the
 * others. submit counts the ticked rows and, if any, runs PlaceAction under a ProgressDialog.
 * PlaceAction gathers the ticked Pblocks, calls the placer, and hides this dialog once the task
 * reports any state other than failure.
 */
package ui.dlg.pblock;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import ui.bdcmd.PlaceCommands;
import ui.data.common.TaskStatus;
import ui.data.floorplan.pblock.Pblock;
import ui.data.floorplan.pblock.PblockList;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.table.editor.SpinnerCellEditor;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * PlaceBlocksDialog presents controls for viewing all Pblocks
 * of a particular design, choosing those to run the block placer on,
 * and specify target utilization values for each.
 * A hierarchical view of the Pblocks is given via a combo box
 * for choosing a Pblock to be used to choose its children
 * to be the contents of the table.
 */

public class PlaceBlocksDialog extends StandardDialog2 {
    /**
     * Bounds and start value for every utilization spinner, both per row and in UtilizationDialog;
     * each step is 1.
     */
    private static final int MAX_UTILIZATION = 1000;
    private static final int MIN_UTILIZATION = 0;
    private static final int DEFAULT_UTILIZATION = 87;

    /**
     * One entry per child of the currently selected parent; it is replaced whenever the parent
     * changes, so edits made under one parent are lost on switching.
     */
    private ArrayList<PblockRow> rows; // fields in table

    private ResourceComboBox parentCombo; // chooses the parent Pblock
    private FilterableTable2 pblockTable;
    /**
     * Created on first use and then reused, so its spinner keeps the last value entered between
     * openings.
     */
    private UtilizationDialog utilizationDialog;
    private FloorplanView floorplanView;

    /**
     * Adapter over the rows list; it holds no data of its own, so a new instance can be installed
     * on every refresh.
     */
    class PblockTableModel extends AbstractTableModel {
        public static final int COL_PLACE = 0;
        public static final int COL_PBLOCK = 1;
        public static final int COL_UTILIZATION = 2;
        public static final int COL_UNUSED = 3;
                
        /** Names of each column */
        public final String[] columnNames = new String[]{"Place",
                "Pblock", "Utilization %"};   
        

        @Override
        public int getColumnCount(){
            // Only three names exist, so the table never asks for column index 3.
            return columnNames.length;
        }


        @Override
        public int getRowCount(){
            return rows.size();
        }

        @Override
        public String getColumnName(int column){
            return columnNames[column];
        }

        @Override
        public Object getValueAt(int row, int col){
            // Any other column yields null.
            PblockRow r;
            Object value = null;
            r = rows.get(row);
            switch(col){
                case COL_PLACE: {
                    value = r.selected;
                    break;
                }
                case COL_PBLOCK: {
                    value = r.pblock.getName();
                    break;
                }
                case COL_UTILIZATION: {
                    value = Integer.valueOf(r.getUtilization());
                    break;
                }
            }
            return value;
        }


        @Override
        public void setValueAt(Object rawValue, int row, int col){
            PblockRow r = rows.get(row);
            switch(col) {
                case COL_PLACE: {
                    // The Place column's class is Boolean, so the table hands back a Boolean here.
                    r.selected = ((Boolean)rawValue).booleanValue();
                    break;
                }              
                case COL_UTILIZATION: {
                    // A null value leaves the row's spinner model unchanged, but the cell-updated
                    // event below is still fired.
                    if (rawValue != null) {
                        // The write goes into the row's own spinner model, which is what
                        // getUtilization reads back.
                        SpinnerNumberModel model = r.getUtilizationModel();
                        model.setValue(rawValue);
                    }
                    break;                    
                }
            }
            fireTableCellUpdated(row, col);
        }


        @Override
        public Class getColumnClass(int column){
            
            // The class decides the default editor and renderer: Boolean gives a checkbox, and
            // Integer picks up the UtilizationCellEditor registered in createBodyComponent.
            Class value = null;
            switch(column) {
                case COL_PBLOCK: {
                    value =  String.class;
                    break;
                }
                case COL_PLACE: {
                    value = Boolean.class;
                    break;
                }
                case COL_UTILIZATION: {
                    value = Integer.class;
                    break;
                }
            }
            return value;
        }

        /** Return which cells are editable. */
        @Override
        public boolean isCellEditable(int row, int column){
            // Only the Pblock name column is read-only.
            boolean value = false;
            switch(column) {
                case COL_PLACE: {
                    value = true;
                    break;
                }
                case COL_PBLOCK: {
                    value = false;
                    break;
                }
                case COL_UTILIZATION: {
                    value = true;
                    break;
                }
            }
            return value;
        }
    } // end of PblockTableModel 



    public PlaceBlocksDialog(FloorplanView floorplanView) {
        // The dialog is owned by the floorplan view's host window.
        super(floorplanView.getHost2(), "Place Pblocks");
        this.floorplanView = floorplanView;
        rows = new ArrayList<PblockRow>();
        init();
        // populateParents dereferences parentCombo and pblockTable, which are only assigned in
        // createBodyComponent, so the body must exist before this call.
        getContentPane().setPreferredSize(ComponentUtils.scaledDimension(400, 400));
        populateParents();
    }
    
    @Override
    protected String getTitleText() {
        return "Select Pblocks, and specify the approximate slice utilization goal, for placement.";
    }

    @Override
    protected Component createBodyComponent() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        
        // north
        JPanel northPanel = new TextPanel(new BorderLayout());
        northPanel.add(new RecordableLabel(" Parent Pblock:   "), BorderLayout.WEST);
        parentCombo = new ResourceComboBox("Parent", PaResource.BlockPlacerDialog_PARENT);
        parentCombo.setEditable(false);
        // Each newly selected parent rebuilds the table through refreshRows.
        parentCombo.addItemListener(new ParentItemListener());
        northPanel.add(parentCombo, BorderLayout.CENTER);
        mainPanel.add(northPanel, BorderLayout.NORTH);

        // center
        JPanel tablePanel = new TextPanel(new BorderLayout());
        tablePanel.setBorder(ComponentUtils.createTopPaddedBorder(ComponentUtils.createLineBorderTitle("Pblocks to Place")));

        Dimension preferredSize = ComponentUtils.scaledDimension(700, 140);
        Dimension minTableSize = ComponentUtils.scaledDimension(400,80);
        String title = "PBlock Params Table";

        pblockTable = new FilterableTable2(PaResource.BlockPlacerDialog_PBLOCK_PARAMS_TABLE);
        pblockTable.setPreferredScrollableViewportSize(preferredSize);
        pblockTable.setMinimumSize(minTableSize);
        // The same editor class also serves as the renderer, so utilization cells are drawn and
        // edited with the row's spinner model.
        pblockTable.setDefaultEditor(Integer.class, new UtilizationCellEditor());
        pblockTable.setDefaultRenderer(Integer.class, new UtilizationCellEditor());
        pblockTable.setCellSelectionEnabled(true);
        ListSelectionModel lsm = pblockTable.getSelectionModel();
        // One cell is selected at a time, since cell selection is enabled just above.
        lsm.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        JScrollPane scrollPane = new ScrollPane(pblockTable);
        scrollPane.getViewport().setBackground(pblockTable.getBackground());  // need to color unused area
        scrollPane.setMinimumSize(minTableSize);
        tablePanel.add(scrollPane, BorderLayout.CENTER);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        Descriptions.nextDescription =
                "Specify a utilization target to be applied to all Pblocks"
                ;
        ResourceJButton setUtilizationButton =
                new ResourceJButton("Set Utilization on All Pblocks...", PaResource.BlockPlacerDialog_SET_UTILIZATION_ON_ALL_PBLOCKS);
        buttonPanel.add(setUtilizationButton);
        tablePanel.add(buttonPanel, BorderLayout.SOUTH);
        setUtilizationButton.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed (ActionEvent event) {
                // Lazy creation: the dialog is built on the first click only.
                if (utilizationDialog == null) {
                    utilizationDialog = new UtilizationDialog();
                }
                utilizationDialog.showCentered();
            }
        });
        mainPanel.add(tablePanel, BorderLayout.CENTER);
        return mainPanel;
    }

    private void populateParents() {
        // The root always comes first, so index 0 is valid for the selection below.
        Pblock rootPblock=floorplanView.getProjectData().getRootPBlock();
        parentCombo.addItem(rootPblock);
        parentCombo.setSelectedIndex(0); // select the root
        Iterator iptr = floorplanView.getProjectData().pblockIterator(false);
        while (iptr.hasNext()) {
            Pblock p = (Pblock)iptr.next();
            // Only Pblocks with a positive slice count are offered as parents; the root is added
            // without this check.
            if (p.getSliceCount() > 0) {
                parentCombo.addItem(p);
            }
        }
        // Fills the table with the root's children for the initial selection.
        refreshRows(); // root
    }

    private void refreshRows(){
        // The combo holds only Pblock objects, added in populateParents, so the cast holds.
        Pblock p = (Pblock)parentCombo.getSelectedItem(); // parent
        rows.clear();
        Iterator iptr = p.getChildren();
        while (iptr.hasNext()) {
            Pblock child = (Pblock)iptr.next();
            // Every child starts ticked for placement with the default utilization of 87.
            PblockRow r = new PblockRow(child, true);
            rows.add(r);
        }
        // A new model is set instead of firing a data change, so the table picks up the new row
        // count.
        PblockTableModel model = new PblockTableModel();
        pblockTable.setModel(model);
        int rc = model.getRowCount();
        for (int i = 0; i < rc; i++) {
            // Row heights are set per row after the model is installed, because a new model resets
            // them.
            pblockTable.setRowHeight(i, 22);
        }
        // Reapplies the table's filter to the new model.
        pblockTable.refreshFilter();
    }
    
    @Override
    public void submit() {
        // Committing an active edit first pushes a pending checkbox or spinner value into rows
        // before the count below.
        if (pblockTable.isEditing())
        {
          pblockTable.getCellEditor().stopCellEditing();
        }

        int selectionCount = 0;
        for (PblockRow row : rows)
        {
          if (row.selected == true)
          {
            selectionCount++;
          }
        }

        // With nothing ticked no placement starts and the dialog stays open.
        if (selectionCount > 0)
        {
          // start the placement with a progress dialog
          PlaceAction placeAction = new PlaceAction();
          new ProgressDialog(this, placeAction).start();       
        }
    }

    
    class ParentItemListener implements ItemListener{
        @Override
        public void itemStateChanged(ItemEvent event){
            // Only SELECTED events are handled; the DESELECTED event for the previous item is
            // ignored, so each change refreshes once.
            if(event.getStateChange() == ItemEvent.SELECTED){
               refreshRows();
            }
        }
    }

    class UtilizationCellEditor extends SpinnerCellEditor{
        /**
         *  Returns the utilization spinner model of the row, or null
         *  if the column does not have a spinner model.
         */
        @Override
        protected SpinnerNumberModel getSpinnerModel (int row, int col) {
            // Null for every column except utilization.
            SpinnerNumberModel retVal = null;
            switch (col) {
                case PblockTableModel.COL_UTILIZATION: {
                    // Returns the row's own model, so spinner edits change the row directly rather
                    // than through setValueAt.
                    retVal = (rows.get(row)).getUtilizationModel();
                    break;
                }
            }
            return retVal;
        }

        /**
         *  Not used in this dialog. Do nothing.
         */
        @Override
        protected void notifyValue(Integer value, int row, int col) {
        }
    }

    /**
     * Per-Pblock table state: the tick box and a spinner model with its own value, which both the
     * table cells and UtilizationDialog write to.
     */
    class PblockRow{
        Pblock pblock;
        boolean selected; // from the table
        SpinnerNumberModel utilizationModel;
        public PblockRow(Pblock p, boolean selected){
            this.pblock = p;
            this.selected = selected;
            this.utilizationModel = new SpinnerNumberModel(DEFAULT_UTILIZATION, MIN_UTILIZATION, MAX_UTILIZATION, 1);
        }
        public int getUtilization() {
            return utilizationModel.getNumber().intValue();
        }
        public void setUtilization(int value) {
            utilizationModel.setValue(Integer.valueOf(value));
            // PblockRow has no repaint of its own, so this repaints the enclosing
            // PlaceBlocksDialog to show the new value.
            repaint();
        }
        public SpinnerNumberModel getUtilizationModel(){
            return utilizationModel;
        }
    }

    /**
     * Sets the utilization percentage of all rows in the Pblocks Table.
     *
     */
    class UtilizationDialog extends StandardDialog2 {

        private SpinnerNumberModel utilizationModel;
        private ResourceSpinner utilizationSpinner;

        public UtilizationDialog() {
            super(PlaceBlocksDialog.this, "Set Utilization on All Pblocks");
            init();
        }

        @Override
        protected String getTitleText() {
            return "Specify target utilization.";
        }
        @Override
        protected Component createBodyComponent() {
            JPanel panel = new TextPanel(new FlowLayout(FlowLayout.LEADING));
            panel.add(new RecordableLabel("Target utilization:"));
            
            String title = "Target Utilization";
            // Same bounds and default as each row, so any value accepted here is also valid for a
            // row.
            utilizationModel = new SpinnerNumberModel(DEFAULT_UTILIZATION,
                    MIN_UTILIZATION, MAX_UTILIZATION, 1);
            utilizationSpinner = new ResourceSpinner(utilizationModel, PaResource.BlockPlacerDialog_TARGET_UTILIZATION);
            ComponentUtils.setPreferredWidth(utilizationSpinner,
                                             ComponentUtils.scaleFloat(100.0f));
            panel.add(utilizationSpinner);
            return panel;
        }
        @Override
        public Dimension getPreferredSize() {
            Dimension originalPref = super.getPreferredSize();
            // Keeps the computed height but forces a scaled width of 250.
            return new Dimension(ComponentUtils.scaleFloat(250.0f), originalPref.height);
        }
        @Override
        public void submit() {
            // The parent submit runs before the value is applied to the rows.
            super.submit();
            int percent = (Integer) utilizationModel.getValue();
            // Applies only to the rows of the current parent; rows built later for another parent
            // start again at the default.
            for (PblockRow row : rows) {
                row.setUtilization(percent);
            }
            PlaceBlocksDialog.this.repaint();
        }
    }

    /**
     * Runs the block placer on the selected Pblocks and closes this
     * dialog unless the placement fails.
     */
    class PlaceAction extends MessageDialogBase {

        @Override
        public String getName() {
            return "Place Pblocks";
        }

        @Override
        public String getTooltip() {
            return "Start Pblocks placement...";
        }

        @Override
        public void execute() {
            PblockList pblocks = new PblockList();
            int utilizationPercent = 0;
            // Each ticked row overwrites utilizationPercent, so the single value passed to
            // placePblocks is the one from the last ticked row in table order; for example, with
            // rows ticked at 80 and then 90, it passes 90.
            for (PblockRow row : rows) {
                if (row.selected) {
                    utilizationPercent = row.getUtilization();
                    pblocks.add(row.pblock);
                }   
            }
            PlaceCommands.placePblocks(floorplanView.getProjectData().getProject(), 
                      pblocks, 
                      0,
                      utilizationPercent);
        }

        @Override
        public void onStateChange(int state) {
          if(state == TaskStatus.STATUS_DONE)
          {
            // Only a finished task updates the project phase.
            floorplanView.getProjectData().setPhase(51);
          }

          // Any non-failed state hides the dialog, so a failed run leaves it open with its
          // settings intact.
          if(state != TaskStatus.STATUS_FAILED)
          {
            PlaceBlocksDialog.this.hide2();
            // show the first extra view, if any
            SwingUtilities.invokeLater(new Runnable(){
                @Override
                public void run(){
                    Collection col = floorplanView.getSchematicView().getExtraItems();
                    if(!col.isEmpty())
                    {
                      // Only the first extra item is activated, and it is cast to DockableView.
                      Object obj = col.iterator().next();
                      floorplanView.getSchematicView().activateView((DockableView)obj, true);
                    }
                 }
               });
            
          }
        }

        @Override
        public boolean isRepeatable() {
            // Marks the placement as not repeatable.
            return false;
        }
    }

    }
