/*
 * A preferences page with one checkbox that controls the ALERT_UNSUPPORTED_OS setting, read from
 * the shared settings object with a default of true. buildContent places the checkbox in a
 * borderless table panel and then attaches the inherited change listener, so toggling it notifies
 * the dialog. applyChanges writes the checkbox state back, and resetValues rereads the stored
 * value.
 */
package ui.prefs.behavior;

import java.awt.Insets;

import javax.swing.JPanel;

import ui.options.PreferencesDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.core.resources.messages.Messages;

public class AlertsPage extends WindowBehaviorPage
{
    private static final String TITLE = "Alerts";

    private CheckBox alertCheckBox;


    public AlertsPage( PreferencesDialog dialog )
    {
        super( dialog, TITLE );
    }

    @Override
    protected void buildContent()
    {
        StatisticsTablePanel statisticsPanel = new StatisticsTablePanel( false, false, new Insets( 5, 5, 0, 0 ) );
        statisticsPanel.getScrollPane().setBorder( null );

        statisticsPanel.getTable().addComponentRow( 0, 0, createCheckBox(), true );
        body = statisticsPanel;

        // Must come after createCheckBox, which runs inside the addComponentRow call above; before
        // that call alertCheckBox is still null.
        registerListener();

        ComponentUtils.installLayoutWrapper( body );
    }

    @Override
    protected String getDescription()
    {
        // The text includes the product name reported by AppEnvironment.
        return "Personalize " + AppEnvironment.getProductName() + " alerts.";
    }

    private JPanel createCheckBox()
    {
        FormPanel formPanel = new FormPanel();

        alertCheckBox = formPanel.addCheckBox( 0, 0,
                                               "Alert when running on an unsupported operating system",
                                               settings.getBoolSetting( "ALERT_UNSUPPORTED_OS", true ),
                                               Messages.FrankSettingsWindowBehaviorAlertsPage_ALERT_WHEN_RUNNING_ON_UNSUPPORTED,
                                               true,
                                               true );

        return formPanel;
    }

    private void registerListener()
    {
        alertCheckBox.addActionListener( changeListener );
    }

    public void loadSettings()
    {
        alertCheckBox.setSelected( settings.getBoolSetting( "ALERT_UNSUPPORTED_OS", true ) );
    }

    @Override
    public boolean applyChanges()
    {
        settings.setBoolSetting( "ALERT_UNSUPPORTED_OS", alertCheckBox.isSelected() );

        // Always reports success, since a boolean needs no validation.
        return true;
    }

    @Override
    public void resetValues()
    {
        // Discards any unsaved toggle by reloading the stored value.
        loadSettings();
    }
}
