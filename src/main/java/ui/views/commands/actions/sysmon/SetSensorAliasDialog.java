package ui.views.commands.actions.sysmon;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Collects one alias name. OK is refused until the text passes StringUtils2.isValidName.
 */
public class SetSensorAliasDialog extends StandardDialog2
{
    private ResourceTextField aliasField;
    private static final String TITLE = "Set Sensor Alias";

    /**
     * Constructs the Set Sensor Alias dialog with the given project design
     * window's frame as the parent.
     * @param projectView
     *            The project design window.
     */
    public SetSensorAliasDialog(ProjectDesignWindow projectView)
    {
        super(projectView.getFrame(), TITLE);
        // aliasField is assigned only in createBodyComponent. setAliasText, getAliasText and
        // showCentered all need it to exist.
        init();
    }

    @Override
    protected String getTitleText()
    {
        return "Set the alias name for selected System Monitor Sensor.";
    }

    @Override
    protected Component createBodyComponent()
    {
        FormPanel panel = createTitledForm("Set Sensor Alias To");
        panel.addLabel(0, 0, "Alias name: ");

        String propertyName = "Alias Name";
        aliasField = new ResourceTextField(
                             Strings2.SetSensorAliasDialog_ALIAS_NAME);
        panel.addComponentRow(1, 0, aliasField, true);

        return panel;
    }

    @Override
    public void submit()
    {
        // An invalid name keeps the dialog open with a message. super.submit is reached only with
        // valid text.
        if (!StringUtils2.isValidName(aliasField.getText()))
        {
            HOptionPane.showTranslated(this,
                    "Please specify a valid alias name",
                            TITLE,
                            JOptionPane.ERROR_MESSAGE);
            return;
        }
        super.submit();
    }

    @Override
    public void showCentered()
    {
        // The focus request is queued to the event thread, so it runs once the dialog is showing
        // rather than before.
        SwingUtilities.invokeLater(() -> aliasField.requestFocus());
        super.showCentered();
    }

    /**
     * Sets the alias name text.
     * @param text
     *          The alias name
     */
    public void setAliasText(String text)
    {
        aliasField.setText(text);
    }

    /**
     * Gets the alias name.
     * @return The alias name
     */
    public String getAliasText()
    {
        return aliasField.getText();
    }
}
