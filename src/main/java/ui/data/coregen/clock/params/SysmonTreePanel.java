/*
 * A tree table panel that shows SysmonModel's groups as folder rows, with one SysmonRow per
 * measurement beneath each. It listens to HACGCJModel, and on each update it cancels any open cell
 * edit and rebuilds the rows. cleanup removes the listener before the superclass cleans up. Rows
 * are added only when internal voltage monitoring is enabled, and only by the rebuildNodeMap call
 * in which loadIfEnabled performs the load.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

import ui.customizerjni.HACGCJModel;
import ui.data.SelectableObject;
import ui.data.coregen.blockdesign.ColumnInfo;
import ui.data.coregen.blockdesign.FolderNode;
import ui.data.coregen.blockdesign.ParamDescriptor;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.frmwork.resource.Resource2;
import ui.utils.table.TreeRow;

public class SysmonTreePanel extends ParamTreePanel implements ActionListener,
HACGCJModel.HACGCJCustomizerListener{
    private HACGCJModel model;
    private SysmonModel sysmonModel;
    
    public SysmonTreePanel(HACGCJModel model, HashMap<Integer, ColumnInfo> cols,
                            HashMap<String, ParamDescriptor> parametersByName, boolean treeView, Resource2 resource2){
        super(model, cols, parametersByName, treeView, resource2);
        this.setupTable();
        this.model = model;
        // The HACGCJModel is assigned first because SysmonModel reads its parameters. reloadRows2
        // runs after sysmonModel exists.
        sysmonModel = sysmonModel = new SysmonModel(this.model);
        this.model.addListener(this);
        this.reloadRows2();
    }

    @Override
    public void onCleanup() {

    }

    @Override
    public void cleanup() {
        this.model.removeListener(this);
        super.cleanup();
    }

    @Override
    protected void rebuildNodeMap() {
        // When loadIfEnabled returns false, because monitoring is off or the data is already
        // loaded, this call adds no rows.
        if(sysmonModel.loadIfEnabled()){
            TreeMap<String, Vector<SysmonMeasurement2>> measurements = sysmonModel.getGroups();
            SysmonRow row;
            FolderNode node;
            // The TreeMap keys put folders in sorted group order, and measurements keep their
            // first-seen order within a group.
            for(String group: measurements.keySet()){
                Vector<SysmonMeasurement2> rows = measurements.get(group);
                node = new FolderNode(group);
                ParamTreeNode nodeRow = new ParamTreeNode(node, treeModel);
                addRowAfter((TreeRow) null, nodeRow);
                for(SysmonMeasurement2 measurement: rows){                
                    row = new SysmonRow(sysmonModel, measurement);
                    addRow(row, nodeRow);
                }
            }
        }
    }
       
    /**
     * Wraps the row in a tree node under parentNode through the inherited addRowAfter.
     */
    protected TreeRow addRow(SysmonRow newrow, TreeRow parentNode){
        ParamTreeNode nodeRow = new ParamTreeNode(newrow, treeModel);
        addRowAfter(parentNode, nodeRow);
        return nodeRow;
    }
    
    @Override
    protected void populateMenu(JPopupMenu menu) {
        
    }
    
    @Override
    public Icon getIcon3(SelectableObject object) {
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        
    }
        
    @Override
    public void update(HACGCJModel model) {
        // Cancelling, rather than stopping, drops an open editor's uncommitted text before the
        // rows are rebuilt.
        if (table3.isEditing())
            table3.getCellEditor().cancelCellEditing();
        rebuildRows();
        updateUI();
    }

    @Override
    public void updateToolTip(HACGCJModel model) {
        
    }
}
