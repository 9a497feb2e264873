/*
 * Lays out a top module field and, for an RTL design, a "Language Options" panel into a parent
 * form, starting at the row it is given. getRtlSettings combines the field's name and the language
 * options into a new OptionSet, and setRtlSettings loads them back. The row field ends on the next
 * free row of the parent, so the caller can use getRow to keep adding rows below.
 */
package ui.dlg.design;

import java.awt.Dialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.data.design.TopModuleDialog2;
import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FormPanel;
import ui.dlg.hdl.HdlOptionsPanel;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.swing.components.panels.TitledPanel;

public class TopModulePanel extends FormPanel
{
    /**
     * Starts at the row given by the caller and is advanced after each row added to the parent
     * form.
     */
    private int row;
    
    private ProjectManager project;
    
    /**
     * The form that receives the label, the field and the language panel.
     */
    private FormPanel parentPanel;
    
    private Dialog owner;
    
    private TopModuleDialog2 topModuleField;
    
    private HdlOptionsPanel languageOptions;
    
    public TopModulePanel(Dialog owner, ProjectManager project, FormPanel form, int row)
    {
        super( true, DEFAULT_INSETS );
        this.row = row;
        this.project = project;
        this.parentPanel = form;
        this.owner = owner;
        
        buildLayout();
    }
    
    private void buildLayout()
    {
        //for the TopModuleDialog2
        OptionSet set = project.getDesigns().getDefaultFileSet().getSrcOptions();
        
        // The label and field go into the caller's form, one column apart on the same row.
        JLabel lbl = parentPanel.addLabel(0, row, "Top module name: ", false);
     
        String help = "Select the top module of your design.";
        topModuleField = new TopModuleDialog2( project, 
                                     owner, null, null, set.getTopModuleName(), 
                                     Strings2.RTLOptionsPanel_SELECT_TOP_MODULE_OF_YOUR_DESIGN);
        
        // Alt+M focuses the browse button, and the button shows the same mnemonic.
        lbl.setLabelFor( topModuleField.getBrowseButton() );
        lbl.setDisplayedMnemonic( 'M' );
        topModuleField.getBrowseButton().setMnemonic( 'M' );
        parentPanel.addComponentRow( 1, row,topModuleField, true );
        row++;

        if (project.isRtlDesign())
            parentPanel.addComponentRow(0, row++, createLanguagePanel(), true);
    }
    
    /**
     * Gets the option set built in the panel (includes top module name and options)
     * @return option set with panel's values
     */
    public OptionSet getRtlSettings()
    {
        OptionSet set = new OptionSet();
        set.setTopModule(topModuleField.getTopModuleName());
        // Without a language panel, the result carries only the top module name.
        if (languageOptions != null)
            languageOptions.applyOptions(set);
        return set;
    }
    
    public void setRtlSettings(OptionSet options)
    {
        topModuleField.setTopModuleName(options.getTopModuleName());
        // The panel receives a new OptionSet filled with copyFrom, not the caller's object.
        OptionSet newOptions = new OptionSet();
        newOptions.copyFrom(options, false);
        if (languageOptions != null)
            languageOptions.setOptions(newOptions);
    }
    
    /**
     * Checks if top module name is valid using top module browse button
     * @return valid or invalid
     */
    public boolean isTopModuleValid()
    {
        return topModuleField.confirmTopModule();
    }

    public boolean isLanguageChanged()
    {
        // False for a non-RTL design, where no language panel exists.
        return (languageOptions != null && languageOptions.modified);
    }
    
    public void setListener(final BrowsableTextField.BrowseListener listener)
    {
        topModuleField.setBrowseListener( listener );
        
        // Each key release in the text field calls onBrowseEnd(null), so typing a name notifies
        // the listener as if a browse had finished.
        topModuleField.getTextField().addKeyListener(new KeyAdapter(){
            @Override
            public void keyReleased(KeyEvent e)
            {
                listener.onBrowseEnd(null);
            }
        });
        
        if (languageOptions != null)
            languageOptions.setChangeListener( listener );
    }
    
    /**
     * Focuses the top module browse button
     */
    public void focusTopModule()
    {
        // Moves focus to the browse button, not to the text field.
        if (topModuleField != null)
            topModuleField.getBrowseButton().requestFocusInWindow();
    }
    
    private JPanel createLanguagePanel()
    {
        FormPanel panel = new TitledPanel("Language Options");
        OptionSet opts = project.getDesigns().getDefaultFileSet().getSrcOptions();

        // The language panel is built from a new OptionSet filled from the default file set's
        // options, not from that set directly.
        OptionSet temp = new OptionSet();
        temp.copyFrom(opts, false); 
        languageOptions = new HdlOptionsPanel(owner, project, temp, false);
        
        panel.addComponentRow(0, 0, languageOptions, true);
        
        return panel;
        
    }
    
    /**
     * After construction this is the first parent row left free below the panel's rows.
     */
    public int getRow()
    {
        return row;
    }
}
