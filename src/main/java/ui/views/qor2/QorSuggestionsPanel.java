/*
 * Builds the body of one suggestion section. When the section model held in the inherited section3
 * field has table info and at least one row for this section's key, the body is a tree table
 * panel; otherwise it is an overlay showing "No suggestions available". The tool bar is taken from
 * that tree table, so it exists only after createContent has built one.
 */
package ui.views.qor2;

import java.awt.Component;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;

import ui.utils.hints.OverlayPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.FloorplanView;
import ui.resources.Strings2;

public class QorSuggestionsPanel extends SuggestionItem {

   private boolean enabledFlag;
   private QorSuggestionTablePanel treeTable;

   public QorSuggestionsPanel(FloorplanView view, QorSuggestionsView suggestionsView, String title, String key, RqsSuggestionsModel suggestions, boolean enabled) {
      super(view, suggestionsView, title, key, suggestions);
      this.key = key;
      this.enabledFlag = enabled;
   }

   @Override
   protected Component createContent() {
      // getTableInfo is checked before getRows, so rows are read only for a key that has table
      // info; a key with info but zero rows still takes the empty-message branch.
      if (section3.getTableInfo(key) != null && section3.getRows(key).size() > 0) {
         String label = "Tree Table";
         treeTable = new QorSuggestionTablePanel(project, view, section3, key, section3.getReportName(), Strings2.QorSuggestionsTableSectionPanel_TREE_TABLE);
         return treeTable;
      } else {
         JPanel message = OverlayPanel.createEmptyPanel();
         message.add(OverlayPanel.createTextLabel("No suggestions available"));
         TextPanel createOverlayGlass = new TextPanel(new GridBagLayout());
         OverlayPanel overlayPanel = new OverlayPanel(createOverlayGlass, true);
         // The message is shown and the overlay made visible here, so the empty state needs no
         // later call to appear.
         overlayPanel.showComponent(message);
         overlayPanel.setOverlayVisible(true);
         return overlayPanel;
      }
   }

   /**
    * Null until createContent builds a table, and it stays null for sections without rows.
    */
   public QorSuggestionTablePanel getTreeTable() {
      return treeTable;
   }

   @Override
   public void actionPerformed(ActionEvent actionEvent) {
   }

   @Override
   protected ToolBarPanel createToolBar() {
      // Returns null when createContent took the empty-message branch or has not run yet, because
      // treeTable is assigned only in the table branch.
      if (treeTable != null)
         return treeTable.createToolBar();
      return null;
   }

}
