/*
 * A wizard page with two radio buttons that choose between picking banks for a new design and
 * entering a fixed pinout. buildPage sets the buttons from the wizard options; goToNextPage writes
 * the choice back and moves to the bank selection or pin selection page; dump writes both buttons'
 * state to a dump file. buildPage must run before goToNextPage or dump, since both read
 * selectionGroup.
 */
package ui.dlg.wizard.pages;

import com.google.common.collect.Lists;
import com.jidesoft.dialog.AbstractDialogPage;

import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.SwingUtilities;

import ui.dlg.base.FormPanel;
import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.radio.ResourceRadioButton;

public class IOPlanningOptionsPage extends WizardPageBase {

   /**
    * Only the new-design button is kept; the fixed-pinout button shares its ButtonGroup, so its
    * state is read as the negation of this one.
    */
   private ResourceRadioButton selectionGroup;

   public IOPlanningOptionsPage(MigWizard wizard, String title) {
      super(wizard, title);
   }

   @Override
   protected void buildPage() {
      // For these two part names the new-design button is disabled and unselected, which leaves
      // fixed pinout selected.
      ArrayList<String> parts = Lists.newArrayList("xc7z010-clg225", "xa7z010-clg225");
      FormPanel panel = new FormPanel("Pin/Bank Selection Mode");
      ButtonGroup group = new ButtonGroup();
      boolean buttonEnabled = true;
      // For example, with isNewDesign true on a part not in the list, new design is selected and
      // the fixed button gets !buttonSelected, that is false.
      boolean buttonSelected = wizard.getOptions().isNewDesign();
      if (parts.contains(wizard.getOptions().getPartName())) {
         buttonEnabled = false;
         buttonSelected = false;
      }

      selectionGroup = panel.addRadioButton(0, 0, "New Design: Pick the optimum banks for a new design",
          PAResource2.MigIOPlanningOptionsPage_NEW_DESIGN_PICK_OPTIMUM_BANKS, group, buttonEnabled,
          buttonSelected, true);
      panel.addRadioButton(0, 1, "Fixed Pin Out: Pre-existing pin out is known and fixed",
          PAResource2.MigIOPlanningOptionsPage_FIXED_PIN_OUT_PRE_EXISTING_PIN_OUT, group, true, !buttonSelected, true);
      addToContent(panel);
   }

   @Override
   protected void goToNextPage() {
      // Stored first, so the option matches the button even when no next page is found.
      wizard.getOptions().setNewDesign(selectionGroup.isSelected());
      // When the looked-up title is not found nextPage is null, so the pin selection is not reset
      // and no page is shown.
      AbstractDialogPage nextPage = wizard.getPageList().getPageByFullTitle("Bank Selection0");
      if (!selectionGroup.isSelected()) {
         nextPage = wizard.getPageList().getPageByFullTitle("Pin Selection0");
      }

      if (nextPage != null) {
         // The pin choices are cleared and the page reset and initialized before it is shown, so
         // it is built from the choice just made rather than from an earlier visit.
         wizard.getOptions().resetPinSelection();
         nextPage.reset();
         nextPage.initialize();
         wizard.showPage(nextPage);
      }
      if (AppEnvironment.shouldDumpMig7Series()) {
         // Queued on the event thread, so the dump runs after the current event, including the
         // page change, has been handled.
         SwingUtilities.invokeLater(() -> dump());
      }
   }

   @Override
   protected void dump() {
      // A null writer means nothing is written.
      PrintWriter pw = openDumpWriter(getDumpFilePath(0));
      if (pw != null) {
         pw.println("------------------------------------------------------------");
         pw.println("Name:New Design: Pick the optimum banks for a new design");
         pw.println("DispalyName:New Design: Pick the optimum banks for a new design");
         pw.println("DetailedNotes:");
         pw.println("WidgetType:Radio Button");
         pw.println("Value:" + selectionGroup.isSelected());
         pw.println("RangeOfValues:NA");
         pw.println("Enabled:" + (selectionGroup.isEnabled() ? 1 : 0));
         pw.println("Visibility:1");
         pw.println("Tooltip:");
         pw.println("------------------------------------------------------------");

         pw.println("------------------------------------------------------------");
         pw.println("Name:Fixed Pin Out : Pre - existing pin out is known and fixed");
         pw.println("DispalyName:Fixed Pin Out : Pre - existing pin out is known and fixed");
         pw.println("DetailedNotes:");
         pw.println("WidgetType:Radio Button");
         // The two buttons share one ButtonGroup and buildPage selects one of them, so the
         // fixed-pinout value is the negation of the new-design one.
         pw.println("Value:" + !selectionGroup.isSelected());
         pw.println("RangeOfValues:NA");
         // Written as 1 because buildPage always creates the fixed-pinout button enabled.
         pw.println("Enabled:1");
         pw.println("Visibility:1");
         pw.println("Tooltip:");
         pw.println("------------------------------------------------------------");
         pw.close();
      }
   }
}
