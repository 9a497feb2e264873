/*
 * Shows the read-only properties of one selected QoR suggestion in a paged property dialog.
 * initContent builds the general page holder and creates the summary page through the parent. Each
 * time an object is set, onObjectSet casts it, ensures the dialog is initialized, fills the text
 * fields and refreshes the parent's panel content. The general page's fields are created on the
 * first update and reused afterwards. Only page 0 is handled here; every other page index falls
 * back to the parent's panel, title and label key.
 */
package ui.views.qor2;

import java.awt.Component;

import javax.swing.JPanel;

import ui.data.SelectableObject;
import ui.data.qor.QorSuggestion;
import ui.dlg.base.FormPanel;
import ui.dlg.base.PropertyPanelsDialog;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 * Property panel for QoR suggestions.
 * 
 */
public class QorSuggestionPropPanel extends PropertyPanelsDialog
{
    /**
     * Returned as page 0 by createItemPanel; it is null until initGeneralPanel runs.
     */
    private StatisticsTablePanel generalPanel;
    private RecordableLabel unusedPanel;
    private ResourceTextField descriptionField;
    private ResourceTextField nameField;
    private ResourceTextField sourceField;
    private ResourceTextField stageField;
    private ResourceTextField linkedSuggField;
    /**
     * The suggestion currently shown; replaced on every onObjectSet.
     */
    private QorSuggestion suggestion;


    // Property pane selection indexes
    public static final int GENERAL_PAGE    = 0;
    private static final int SUMMARY_PAGE   = 1;

    /**
     * Returned by getItemCount; 2 covers GENERAL_PAGE and SUMMARY_PAGE. It is static and mutable,
     * so a change affects every instance.
     */
    public static int pageCount = 2;

    /**
     * Class constructor.
     * 
     * @param window the parent frame
     * @param target the target component
     */
    public QorSuggestionPropPanel(ProjectDesignWindow window, Component target)
    {
        super(window, target);
    }

    /* (non-Javadoc)
     * @see ui.dlg.base.PropertyPanelsDialog#initContent()
     */
    @Override
    protected void initContent()
    {
        // Initialize all the panes

        // General property panel
        initGeneralPanel();
        // Page 1 is not matched in the switch statements below, so its panel, title and label key
        // all come from the parent.
        createPanel(SUMMARY_PAGE);
    }

    /**
     * Intialize the general panel.
     */
    private void initGeneralPanel()
    {
        generalPanel = new StatisticsTablePanel();
    }


    @Override
    protected void onObjectSet(SelectableObject object)
    {
        // The selected object must be a QorSuggestion, otherwise the cast throws
        // ClassCastException.
        this.suggestion = (QorSuggestion)object;
        // ensureInitialized() precedes updateFields(), which dereferences generalPanel and so
        // needs it built.
        ensureInitialized();
        updateFields();
        updatePanelContent(suggestion);
    }

    /* (non-Javadoc)
     * @see ui.dlg.base.PropertyPanelsDialog#getItemCount()
     */
    @Override
    public int getItemCount()
    {
        return pageCount;

    }

    private void updateFields()
    {
        // A null descriptionField marks the first call: the five rows 0 to 4 are added once, and
        // later calls only replace the text.
        if (descriptionField == null)
        {
            int row = 0;
            FormPanel genPanel = generalPanel.getTable();

            nameField        = genPanel.addTextFieldWithLabel(0, row++, "Name: ", "", false);
            descriptionField = genPanel.addTextFieldWithLabel(0, row++, "Description: ", "", true);
            sourceField      = genPanel.addTextFieldWithLabel(0, row++, "Source: ", "", false);
            stageField       = genPanel.addTextFieldWithLabel(0, row++, "Execution stage: ", "", false);
            linkedSuggField  = genPanel.addTextFieldWithLabel(0, row++, "Linked Suggestion: ", "", false);
        }
        nameField.setText(suggestion.getName());
        String description = suggestion.getDescription();
        // A null or empty description shows "Not available"; the other fields take whatever the
        // suggestion returns.
        if(description==null || description.length()==0) description = "Not available";
        descriptionField.setText(description);
        sourceField.setText(suggestion.getSource());
        stageField.setText(suggestion.getExecutionStage());
        linkedSuggField.setText(suggestion.getLinkedSuggestion());
    }

    /* (non-Javadoc)
     * @see ui.dlg.base.PropertyPanelsDialog#createItemPanel(int)
     */
    @Override
    public JPanel createItemPanel(int item)
    {
        JPanel panel = null;

        // Only GENERAL_PAGE is overridden; any other index, including SUMMARY_PAGE, goes to the
        // parent.
        switch (item)
        {
            case GENERAL_PAGE:
                panel = generalPanel;
                break;
            default:
                panel = super.createItemPanel(item);

        }

        return panel;
    }

    /* (non-Javadoc)
     * @see ui.dlg.base.PropertyPanelsDialog#getItemTitle(int)
     */
    @Override
    public String getItemTitle(int item)
    {
        String title = null;

        switch (item)
        {
            case GENERAL_PAGE:
                title = "General";
                break;
            default:
                title = super.getItemTitle(item);
        }

        return title;
    }

    /* (non-Javadoc)
     * @see ui.dlg.base.PropertyPanelsDialog#getItemLabelKey(int)
     */
    @Override
    public Resource2 getItemLabelKey(int item)
    {
        String label = null;
        Resource2 resource = null;

        switch (item)
        {
            // For page 0 the returned key is QorSuggestionPropPanels_GENERAL; the label string is
            // not used in the result.
            case GENERAL_PAGE:
                label = "General";
                resource = Strings2.QorSuggestionPropPanels_GENERAL;
                break;
            default:
                resource = super.getItemLabelKey(item);
        }

        return resource;
    }

    /**
     * Returns false since editing is not supported.
     * 
     * @see ui.dlg.base.PropertyPanelsDialog#supportsEditing()
     */
    @Override
    protected boolean supportsEditing()
    {
        return false;
    }

}
