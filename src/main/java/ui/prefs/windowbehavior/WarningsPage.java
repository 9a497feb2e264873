/*
 * Settings page with one checkbox that controls whether a warning dialog is shown before the
 * application exits. The checkbox reads and writes the boolean CONFIRM_EXIT_APPLICATION in the
 * settings object inherited from the window behavior page, and defaults to true when the key is
 * unset. buildContent must run before loadSettings or save, since both use the checkbox it
 * creates. Each click tells the host through the inherited change listener.
 */
package ui.prefs.windowbehavior;

import java.awt.Insets;

import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.pdm.menu.resource.PdmResource;
import ui.settings.dialog.OptionsDialog;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;

public class WarningsPage extends WindowBehaviorPage
{
   private static final String TITLE = "Warnings";

   private CheckBox confirmExitCheckbox;

   // ---------------------------------------------------------------------

   public WarningsPage(OptionsDialog dialog)
   {
      super(dialog, TITLE);
   }

   // ---------------------------------------------------------------------

   @Override
   protected void buildContent()
   {
      // The checkbox panel is wrapped in a table panel with its scroll border removed, and that
      // wrapper becomes the page content.
      StatisticsTablePanel wrapper = new StatisticsTablePanel(false, false, new Insets(5, 5, 0, 0));
      wrapper.getScrollPane().setBorder(null);
      wrapper.getTable().addComponentRow(0, 0, createCheckboxPanel(), true);

      contentPanel = wrapper;

      // The listener is attached only after createCheckboxPanel has created the checkbox it needs.
      registerListener();
      ComponentUtils.installLayoutWrapper(contentPanel);
   }

   @Override
   protected String getDescription()
   {
      return "Personalize " + AppEnvironment.getProductName() + " warnings.";
   }

   // ---------------------------------------------------------------------

   private JPanel createCheckboxPanel()
   {

      FormPanel panel = new FormPanel();
      // row is advanced after each use, so any checkbox added later goes on the next row.
      int row = 0;

      confirmExitCheckbox = panel.addCheckBox(0, row++, "Show warning dialog before exiting " + AppEnvironment.getProductName(),
         settings.getBoolean("CONFIRM_EXIT_APPLICATION", true),
         PdmResource.PdmSettingsWindowBehaviorWarningsPage_SHOW_WARNING_DIALOG_BEFORE_EXITING, true, true);
      // The label holds the product name, so the component name gives the checkbox a fixed
      // identifier.
      confirmExitCheckbox.setName("confirm_exit_pdm"); //$NON-NLS-1$
      return panel;

   }

   // ---------------------------------------------------------------------

   public void loadSettings()
   {
      // Uses the same key and default as buildContent, so a reset restores the stored value and
      // not just the default.
      confirmExitCheckbox.setSelected(settings.getBoolean("CONFIRM_EXIT_APPLICATION", true));
   }

   // ---------------------------------------------------------------------

   private void registerListener()
   {
      confirmExitCheckbox.addActionListener(changeListener);
   }

   // ---------------------------------------------------------------------

   @Override
   public boolean save()
   {
      // The value is written as it is, and the method always reports success.
      settings.putBoolean("CONFIRM_EXIT_APPLICATION", confirmExitCheckbox.isSelected());
      return true;
   }

   // ---------------------------------------------------------------------

   @Override
   public void resetValues()
   {
      // A reset just rereads the stored setting, dropping any unsaved click.
      loadSettings();
   }
}
