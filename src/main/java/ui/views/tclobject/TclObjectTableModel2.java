/*
 * Builds and holds the two-column tree of rows for one object. setTclObject fetches property names
 * from the PropertyAccess view and drops any listed in parkingLot. It then turns each dotted name
 * into a chain of TclObjectRow nodes, sharing nodes for common prefixes. parkingLot changes
 * through property change events named TclObjectView.ParkingLot, after which the tree is rebuilt
 * for the same object. Extra Experiment rules restrict editing of INCREMENTAL_CHECKPOINT.
 */
package ui.views.tclobject;

import com.jidesoft.grid.AbstractExpandable;
import com.jidesoft.grid.Expandable;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ui.data.common.Self;
import ui.data.experiment.Experiment;
import ui.utils.table.ExpandableTableModel;
import ui.views.propertyeditor.PropertyAccess;

/**
 * TclObjectTreeTable Model
 */
class TclObjectTableModel2 extends ExpandableTableModel implements PropertyChangeListener {

  private PropertyAccess view;
  private Self tclObject;
  private List<String> keys;
  /**
   * Names hidden from the tree; changed only by propertyChange.
   */
  private Set<String> parkingLot;

  public TclObjectTableModel2(PropertyAccess view) {
    this.view = view;
    this.keys = new ArrayList<String>();
    this.parkingLot = new HashSet<String>();
  }

  // add rows
  public void setTclObject(Self tclObject) {
    List<String> aKeys = null;
    // For the same object, or when both are null, the filtered names are recomputed, and the
    // method returns early if they equal the current list, so an unchanged object is not rebuilt.
    // aKeys stays null when the object differs.
    if (tclObject == null ? this.tclObject == null : tclObject.equals(this.tclObject)) {
      aKeys = this.tclObject != null ? view.propertyNames(this.tclObject) : new ArrayList<String>();
      aKeys.removeAll(parkingLot);
      if (keys.equals(aKeys)) {
        return;
      }
    }
    this.tclObject = tclObject;
    // Reuses the list computed above so the view is not asked twice.
    if (aKeys != null) {
      this.keys = aKeys;
    } else {
      this.keys = this.tclObject != null ? view.propertyNames(this.tclObject) : new ArrayList<String>();
      this.keys.removeAll(parkingLot);
    }

    // The structure is announced as changed both before clearing and again after the rows are
    // rebuilt.
    fireTableStructureChanged();

    clear();

    // Maps each dotted prefix to its node so that later names sharing the prefix attach under the
    // existing node.
    Map<String, Expandable> expanders = new HashMap<String, Expandable>();
    for (String key : keys) {
      String[] nodes = key.split("\\.");

      Expandable parent = (Expandable) getRoot();

      String lookupKey = "";
      // For names "A.B" then "A.C", lookupKey runs "A" then "A.B", creating A (with fullName A.B)
      // and B. The second name reuses A and adds C.
      for (String s : nodes) {
        lookupKey += s;
        Expandable child = expanders.get(lookupKey);
        if (child == null) {
          ((AbstractExpandable) parent).setAdjusting(true);
          child = (Expandable) parent.addChild(new TclObjectRow(view, this.tclObject, key, lookupKey));
          expanders.put(lookupKey, child);
          ((AbstractExpandable) parent).setAdjusting(false);
        }
        parent = child;
        lookupKey += ".";
      }
    }
    fireTableStructureChanged();

    refresh();
  }

  public void resetValue(String fullName) {
    view.resetProperty(tclObject, fullName);
  }

  public boolean isDefaultValue(String fullName) {
    // Returns the view's isReadOnly answer; the tree table's isComputed reports this value.
    return view.isReadOnly(tclObject, fullName);
  }

  public boolean isArrayValued(String fullName) {
    return view.isExpandable(tclObject, fullName);
  }

  public boolean isIntegerValued(String fullName) {
    // Returns the view's isLeaf answer; the tree table combines it with isArrayValued to choose
    // between combo and spinner editors.
    return view.isLeaf(tclObject, fullName);
  }

  public boolean isFileValued(String fullName) {
    // Returns the view's isEditable answer, which the tree table uses to offer a file text editor.
    return view.isEditable(tclObject, fullName);
  }

  public Self getTclObject() {
    return tclObject;
  }

  @Override
  public int getColumnCount() {
    return 2;
  }

  @Override
  public String getColumnName(int columnIndex) {
    return columnIndex == 0 ? "Name" : "Value";
  }

  @Override
  public boolean isCellEditable(int rowIndex, int colIndex) {
    boolean isEditable = super.isCellEditable(rowIndex, colIndex);
    TclObjectRow post = (TclObjectRow) getTypedRow(rowIndex);
    String fullVariableName = post.getFullName();
    // For an Experiment's INCREMENTAL_CHECKPOINT value cell, editing is also blocked when the
    // experiment reports the checkpoint set in options or locked. Other rows keep the superclass
    // answer.
    if (tclObject instanceof Experiment && fullVariableName.equals("INCREMENTAL_CHECKPOINT")) {
      if (colIndex == 1) {
        //If Incremental checkpoint is set to use the mode already, then we disable to change it on the options page.
        boolean isDcpInOptions = ((Experiment) tclObject).isIncrementalDcpInOptions();
        isEditable = isEditable && !isDcpInOptions;
        
        if (((Experiment) tclObject).isIncrementalCheckpointLocked()) {
          isEditable = false;
        }
      }
    } 
    
    return isEditable;
    
  }

  @Override
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getPropertyName().equals("TclObjectView.ParkingLot")) {
      // Old names are removed before new ones are added, so a name present in both sets stays
      // parked.
      if (event.getOldValue() instanceof Collection) {
        parkingLot.removeAll((Collection) event.getOldValue());
      }
      if (event.getNewValue() instanceof Collection) {
        parkingLot.addAll((Collection) event.getNewValue());
      }
      // Passing the current object takes the same-object path, which rebuilds only if the filtered
      // names changed.
      setTclObject(getTclObject());
    }
  }
}
