/*
 * Background task that picks a highlight color for each object in a list and then applies those
 * colors. run sorts the objects by hierarchy level and chooses each object's color: the fixed
 * color, or the highlighter's current palette color, advancing the palette per object when
 * cycling. It records the choices in two caller-supplied maps: colorGroups maps a color to the
 * objects and leaf instances drawn in it, and objectColors maps each object to its color. finish
 * reads those maps, so it must run after run has completed.
 */
package ui.menu;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.ObjectHighlighter;
import ui.data.ObjectType;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.netlist.NetlistCell;
import ui.frmwork.Task;

class HighlightTask implements Task {

  final ArrayList objects;
  final Color color;
  final ObjectHighlighter highlighter;
  final boolean cycleColors;
  final HashMap colorGroups;
  final HashMap objectColors;
  final LeafCellMenu owner;

  HighlightTask(LeafCellMenu owner, ArrayList objects, Color color,
                ObjectHighlighter highlighter, boolean cycleColors,
                HashMap colorGroups, HashMap objectColors) {
    this.owner = owner;
    this.objects = objects;
    this.color = color;
    this.highlighter = highlighter;
    this.cycleColors = cycleColors;
    this.colorGroups = colorGroups;
    this.objectColors = objectColors;
  }

  public String getTitle() {
    return "Highlight Leaf Cells";
  }

  public String getStatusText() {
    return "Highlighting leaf cells";
  }

  public boolean isCancelable() {
    return false;
  }

  public void run() {
    // Lower-level objects come first, so when colors cycle they take the earlier palette colors.
    Collections.sort(objects, new HighlightLevelComparator(this));
    Iterator iter = objects.iterator();
    while (iter.hasNext()) {
      SelectableObject obj = (SelectableObject) iter.next();
      // This fresh list is only kept when no group exists yet for the chosen color; otherwise it
      // is replaced by the existing group.
      ArrayList highlightCellList = new ArrayList(256);
      // The current color is read before it is advanced. With cycling, each object takes its own
      // palette slot: three objects starting at slot 0 get slots 0, 1 and 2.
      Color internalColor = color == null ?
        highlighter.getCurrentColor() : color;
      if (cycleColors) {
        highlighter.advanceColorIndex();
      }

      // Objects that share a color build up one group list, so finish adds them in a single call.
      if (colorGroups.containsKey(internalColor)) {
	highlightCellList = ((ArrayList)colorGroups.get(internalColor));
      } else {
	colorGroups.put(internalColor, highlightCellList);
      }

      // The object itself is added only once, while the leaf instances added below are not checked
      // for duplicates.
      if (!highlightCellList.contains(obj)) {
	highlightCellList.add(obj);
      }
      objectColors.put(obj, internalColor);

      // Only netlist cells are expanded into their leaf instances; other object types add just
      // themselves to the group.
      switch ((ObjectType)obj.getObjectType()) {
      case PRIMITIVES:
	NetlistCell netlistCell = (NetlistCell) obj;
	Iterator instanceIter = netlistCell.getLeafInstances();
	while (instanceIter.hasNext()) {
	  SelectableObject ce = (SelectableObject) instanceIter.next();
	  highlightCellList.add(ce);
	}
      	break;
      default:
	break;
      }

    }

    // Without cycling, every object used the same color, so the palette moves on once here and the
    // next highlight starts with a new color.
    if (!cycleColors) {
      highlighter.advanceColorIndex();
    }
  }

  /**
   * Nothing happens unless the task completed with STATUS_DONE.
   */
  public void finish(int value) {
    if (value == TaskStatus.STATUS_DONE) {
      NetlistTreeView view = owner.view.getProjectState();
      Iterator iter = objects.iterator();
      while(iter.hasNext()) {
        SelectableObject obj = (SelectableObject) iter.next();
        // Tree nodes are refreshed only for cell instances, so the netlist tree redraws them with
        // their new colors.
        if (obj instanceof CellInstance) {
          view.notifyStructureChanged(view.findTreeNode(obj));
        }
      }
      // With the flag on, the color groups are handed to the view. Otherwise the groups and
      // per-object colors are applied between beginHighlight and endHighlight.
      if (FeatureFlags.isEnabled()) {
        owner.view.addColorGroups(colorGroups);
        iter = objectColors.entrySet().iterator();
        while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry)iter.next();
         highlighter.setObjectColor((SelectableObject)entry.getKey(), 
                                    (Color)entry.getValue());
	}
      }
      else {
       highlighter.beginHighlight();

       iter = colorGroups.keySet().iterator();
       while (iter.hasNext()) {
          Color color1 = (Color)iter.next();
          ArrayList list = ((ArrayList) colorGroups.get(color1));
          // Empty groups are skipped.
          if (list.size() > 0) {
	    highlighter.addAllWithColor(list, color1);
          }
        }
      
       iter = objectColors.entrySet().iterator();
       while (iter.hasNext()) {
         Map.Entry entry = (Map.Entry) iter.next();
         highlighter.setObjectColor((SelectableObject) entry.getKey(),
	                            (Color) entry.getValue());
       }
       highlighter.endHighlight();
     }
    }
  }

  public boolean isUndoable() {
    return false;
  }

  public boolean isModal() { return false; }
 
}
