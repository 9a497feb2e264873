/*
 * Settings page with one checkbox that controls whether an alert is shown when running on an
 * unsupported operating system. The checkbox reads and writes the boolean ALERT_UNSUPPORTED_OS in
 * the settings object inherited from the window behavior page, and defaults to true when the key
 * is unset. buildContent must run before loadSettings or save, since both use the checkbox it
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

public class AlertsPage extends WindowBehaviorPage
{
   private static final String TITLE = "Alerts";

   private CheckBox alertCheckbox;

   // ---------------------------------------------------------------------

   public AlertsPage(OptionsDialog dialog)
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
   
   // ---------------------------------------------------------------------

   @Override
   protected String getDescription()
   {
      return "Personalize " + AppEnvironment.getProductName() + " alerts.";
   }

   // ---------------------------------------------------------------------

   private JPanel createCheckboxPanel()
   {

      FormPanel panel = new FormPanel();

      // The initial state comes from the stored value, with true as the default.
      alertCheckbox = panel.addCheckBox(0, 0, "Alert when running on an unsupported operating system",
         settings.getBoolean("ALERT_UNSUPPORTED_OS", true),
         PdmResource.PdmSettingsWindowBehaviorAlertsPage_ALERT_WHEN_RUNNING_ON_UNSUPPORTED, true, true);

      return panel;

   }

   // ---------------------------------------------------------------------

   private void registerListener()
   {
      alertCheckbox.addActionListener(changeListener);
   }

   // ---------------------------------------------------------------------

   public void loadSettings()
   {
      // Uses the same key and default as buildContent, so a reset restores the stored value and
      // not just the default.
      alertCheckbox.setSelected(settings.getBoolean("ALERT_UNSUPPORTED_OS", true));
   }

   // ---------------------------------------------------------------------

   @Override
   public boolean save()
   {
      // The value is written as it is, and the method always reports success.
      settings.putBoolean("ALERT_UNSUPPORTED_OS", alertCheckbox.isSelected());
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
