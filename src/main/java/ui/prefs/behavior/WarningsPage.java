/*
 * A preferences page with one checkbox bound to the CONFIRM_EXIT_APPLICATION setting, which
 * defaults to true. buildContent creates the checkbox inside a borderless table panel and then
 * registers the inherited change listener, so each toggle notifies the dialog. applyChanges stores
 * the checkbox state, and resetValues restores the saved value.
 */
package ui.prefs.behavior;

import java.awt.Insets;

import javax.swing.JPanel;

import ui.options.PreferencesDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filter.CheckBox;
import ui.core.resources.messages.Messages;

public class WarningsPage extends WindowBehaviorPage
{
    private static final String TITLE = "Warnings";

    private CheckBox confirmCheckBox;


    public WarningsPage( PreferencesDialog dialog )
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

        // Must follow createCheckBox, which runs within the addComponentRow call above; before
        // that confirmCheckBox is null.
        registerListener();

        ComponentUtils.installLayoutWrapper( body );
    }

    @Override
    protected String getDescription()
    {
        return "Personalize Vitis Analyzer warnings.";
    }

    private JPanel createCheckBox()
    {
        FormPanel formPanel = new FormPanel();
        // Row counter for the form; only row 0 is used.
        int i = 0;

        confirmCheckBox = formPanel
            .addCheckBox( 0,
                          i++,
                          "Show warning dialog before exiting Vitis Analyzer",
                          settings.getBoolSetting( "CONFIRM_EXIT_APPLICATION", true ),
                          Messages.FrankSettingsWindowBehaviorWarningsPage_SHOW_WARNING_DIALOG_BEFORE_EXITING,
                          true,
                          true );
        // Gives the checkbox a fixed component name so it can be looked up by that name.
        confirmCheckBox.setName("confirm_exit_vitis_analyzer");

        return formPanel;
    }

    public void loadSettings()
    {
        confirmCheckBox.setSelected( settings.getBoolSetting( "CONFIRM_EXIT_APPLICATION", true ) );
    }

    private void registerListener()
    {
        confirmCheckBox.addActionListener( changeListener );
    }

    @Override
    public boolean applyChanges()
    {
        settings.setBoolSetting( "CONFIRM_EXIT_APPLICATION", confirmCheckBox.isSelected() );

        // Always succeeds, since a boolean needs no validation.
        return true;
    }

    @Override
    public void resetValues()
    {
        // Drops unsaved changes by rereading the stored setting.
        loadSettings();
    }
}
