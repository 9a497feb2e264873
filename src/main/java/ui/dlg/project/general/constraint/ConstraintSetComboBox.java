/*
 * Lists the project's constraint sets, sorted by name, in a resource combo box. The constructor
 * and refresh() both fill the list from getSortedConstraintSets(), and refresh() clears it first.
 * Selection is read and written as a FileSet, and String entries count as no set.
 */
package ui.dlg.project.general.constraint;

import java.util.ArrayList;
import java.util.Collections;

import ui.data.design.FileSet;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class ConstraintSetComboBox extends ResourceComboBox {
   private ProjectManager project;

   public ConstraintSetComboBox(ProjectManager project, Resource2 stringId) {
      super(stringId);
      this.project = project;
      for (FileSet fs : this.getSortedConstraintSets()) {
         this.addItem(fs);
      }

   }

   public void refresh() {
      this.removeAllItems();
      for (FileSet fs : this.getSortedConstraintSets()) {
         this.addItem(fs);
      }

   }

   /**
    * Gives an empty list when there is no project or it has no designs; otherwise collects the
    * sets and sorts them with the shared name comparator.
    */
   protected ArrayList<FileSet> getSortedConstraintSets() {
      ArrayList<FileSet> sortedConstraintSets = new ArrayList<>();
      if (this.project != null && this.project.getDesigns() != null) {
         for (FileSet fs : this.project.getDesigns().getConstraintSets()) {
            sortedConstraintSets.add(fs);
         }

         Collections.sort(sortedConstraintSets, StringUtils2.nameComparator());
      }

      return sortedConstraintSets;
   }

   public FileSet getSelectedConstraintSet() {
      // A String entry and a null selection both give null, since instanceof is false for null.
      return this.getSelectedItem() instanceof String ? null : (FileSet)this.getSelectedItem();
   }

   public void setSelectedConstraintSet(FileSet sset) {
      this.setSelectedItem(sset);
   }

   @Override
   public Icons getItemDecoration(Object item) {
      return item instanceof String && ((String)item).startsWith("Create Simulation Set") ? Icons.DUMMY : Icons.CONSTRAINT_SET;
   }
}
