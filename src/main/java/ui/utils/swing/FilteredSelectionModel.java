/*
 * Restricts a list's selection to elements whose entry in the shared map is true, looking each
 * element up by its value in the list model, so missing or false entries act as disabled. Both
 * selection paths select at most one index and ignore index1. A click on a disabled row moves the
 * selection to the nearest enabled row, searching in the direction the user moved.
 */
package ui.utils.swing;

import java.util.HashMap;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;

/**
 * List selection model that only selects elements marked as enabled in the given map.
 */
public class FilteredSelectionModel extends DefaultListSelectionModel {
    /**
     * Keyed by list element rather than by index, so enabling follows an element when the model
     * reorders.
     */
    private HashMap<Object, Boolean> enabledMap = null;
    private JList list;

    public FilteredSelectionModel(JList list, HashMap<Object,Boolean> map) {
      this.list = list;
      enabledMap = map;
    }

    @Override
    public void addSelectionInterval(int index0, int index1) {
      Object thisElement = list.getModel().getElementAt(index0);
      Boolean status = enabledMap.get(thisElement);
      if (status == null || status == false)
          return;

      // Selects only index0, so a drag or shift-click range never adds more than one row.
      super.addSelectionInterval(index0,index0);
    }

    @Override
    public void setSelectionInterval(int index0, int index1) {
      Object thisElement = list.getModel().getElementAt(index0);
      Boolean status = enabledMap.get(thisElement);
      if (status != null && status == true)
        super.setSelectionInterval(index0,index0);
      
      // The anchor is the previously selected index unless index0 was just selected. In that case
      // the anchor equals index0, the backward branch runs and it finds index0 again at once.
      int lastValue = getAnchorSelectionIndex();
      // Example: anchor 2, index0 4 disabled, 5 enabled gives 5. If no enabled row lies in that
      // direction, the selection stays as it was.
      if (lastValue < index0) {
        // search forward
        for (int i = index0; i < list.getModel().getSize(); i++) {
          thisElement = list.getModel().getElementAt(i);
          status = enabledMap.get(thisElement);
          if (status != null && status == true) {
            super.setSelectionInterval(i,i);
            return;
          }
        }
      } else {
        // search backwards
        for (int i = index0; i >= 0; i--) {
          thisElement = list.getModel().getElementAt(i);
          status = enabledMap.get(thisElement);
          if (status != null && status == true) {
            super.setSelectionInterval(i,i);
            return;
          }
        }
      }
    }
  }
