/*
 * Lets the user choose a file type for the selected sources from a combo box filled for the
 * project, starting on the type given by the caller. After the dialog closes, getSelectedType
 * returns the text of the chosen entry.
 */
package ui.dlg.design;

import java.awt.Component;

import javax.swing.SwingUtilities;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.SourceFileTypeComboBox;
import ui.views.ProjectDesignWindow;

public class SetTypeDialog extends StandardDialog2
{
    private ProjectDesignWindow owner;
    private String initialType;

    private static final String TITLE = "Set Type";
    
    private SourceFileTypeComboBox fileTypeCombo;
    
    public SetTypeDialog(ProjectDesignWindow owner, String initialType)
    {
        super(owner.getWindow(), TITLE);
        this.owner = owner;
        this.initialType = initialType;
        init();
    }
    
    @Override
    protected String getTitleText()
    {
        return "Set the type of the selected sources.";
    }
    
    @Override
    protected Component createBodyComponent() 
    {
        FormPanel form = createFormPanel();
        
        form.addLabel(0, 0, "File type: ");
        fileTypeCombo = new SourceFileTypeComboBox(owner.getProject());
        
        // Preselects the type passed to the constructor, so an unchanged choice returns the same
        // type.
        fileTypeCombo.setSelectedItem(initialType);
        
        form.addComponentRow(1, 0, fileTypeCombo, true);
        
        return form;
    }
    
    @Override
    public void submit()
    {
        // Adds no checks of its own; any choice in the combo is accepted.
        super.submit();
    }
    
    @Override
    public void showCentered()
    {
        //focus Set Type combobox
        SwingUtilities.invokeLater(() -> fileTypeCombo.requestFocus());
        
        super.showCentered();
    }
    
    public String getSelectedType()
    {
        // Returns the chosen entry's toString text rather than the entry itself.
        return fileTypeCombo.getSelectedItem().toString();
    }
}
