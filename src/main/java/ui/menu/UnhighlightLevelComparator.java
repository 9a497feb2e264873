/*
 * Orders selectable objects by the level of their node in the hierarchy of the task's owning menu,
 * lower levels first.
 */
package ui.menu;

import java.util.Comparator;

import ui.data.SelectableObject;

class UnhighlightLevelComparator implements Comparator {

   HighlightTask task;

   UnhighlightLevelComparator(HighlightTask task) {
      this.task = task;
   }

   private int levelOf(SelectableObject selectable) {
     return task.owner.hierarchy.nodeFor(selectable).getLevel();
   }


   /**
    * Levels 4 and 4 give 0, while levels 1 and 3 give -1.
    */
   public int compareLevels(SelectableObject obj1, SelectableObject obj2) {
     
      int level1 = levelOf(obj1);
      int level2 = levelOf(obj2);

      if(level2 > level1) {
        return -1;
      }
      
      if(level1 > level2) {
        return 1;
      }
      
      return 0;
    }


    @Override
    public int compare(Object obj1, Object obj2) {
      return compareLevels((SelectableObject)obj1, (SelectableObject)obj2);
    }



}
