/*
 * Lets the user pick or type a library name for the selected sources in an editable combo box,
 * pre-filled with "work". Enter in the combo's editor clicks the dialog's default button. submit
 * takes the typed editor text as the selection and keeps the dialog open when the library-name
 * check fails. getLibrary then returns that selection.
 */
package ui.dlg.design;

import com.jidesoft.swing.DelegateAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.views.ProjectDesignWindow;

/**
 * Dialog used to set the library for the selected source(s) in a design.
 * 
 *
 */
public class SetLibraryDialog extends StandardDialog2
{
    /**
     * Name preselected on each open; the shown code only reads it.
     */
    private static String defaultLibrary = "work";
    private ModuleNameComboBox libraryCombo;
    private static final String TITLE = "Set Library";
    private ProjectManager project;
    
    public SetLibraryDialog(ProjectDesignWindow owner)
    {
        super(owner.getWindow(), TITLE);
        project = owner.getProject();
        init();
    }
    
    @Override
    protected String getTitleText()
    {
        return "Set the library name for selected sources.";
    }

    @Override
    protected Component createBodyComponent() 
    {
        FormPanel form = createFormPanel();
        
        form.addLabel(0, 0, "Library name: ");
        String help = "Library name";
        libraryCombo = new ModuleNameComboBox(project.getDesigns().getDefaultFileSet(), 
                                                Strings2.SpecifyLibraryDialog_LIBRARY_NAME);
        
        // "work" is added only if the combo does not already list it, so it never appears twice.
        if (libraryCombo.indexOfText(defaultLibrary) < 0)
        {
            libraryCombo.addItem(defaultLibrary);
        }
        libraryCombo.setSelectedItem(defaultLibrary);
        form.addComponentRow(1, 0, libraryCombo, true);
        
        bindEnterKey();
        
        return form;
    }
    
    /**
     * Bind the ENTER keystroke for the JTextfield editor behind
     * the library combobox, so ENTER clicks the OK button of the dialog
     */
    private void bindEnterKey()
    {
        // Only an editor that is a JComponent gets the Enter binding; otherwise Enter keeps its
        // default behaviour.
        Component cb = libraryCombo.getEditor().getEditorComponent();
        if (cb instanceof JComponent)
        {
            DelegateAction action = new DelegateAction()
            {
                public boolean delegateActionPerformed(ActionEvent e) {
                    SetLibraryDialog.this.getDefaultButton2().doClick();
                    return true;
                }
            };
            
            // Enter while the editor has focus runs the action, which clicks the default button
            // and so reaches submit.
            DelegateAction.replaceAction((JComponent) cb, 
                    JComponent.WHEN_FOCUSED, 
                    KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), action, true);
        }
    }
    
    @Override
    public void submit()
    {
        // the typed name, which the editor keeps, is the one chosen
        libraryCombo.setSelectedItem(libraryCombo.getEditor().getItem());
        // The text the user typed is what gets checked, because it was made the selection on the
        // line above.
        if( !StringUtils2.isValidLibraryName( (String) libraryCombo.getSelectedItem() ) )
        { 
            HOptionPane.showTranslated(this, "Please specify a valid library name", 
                    TITLE, 0);
            return;
        }

        super.submit();
    }
    
    @Override
    public void showCentered()
    {
        //focus library combo
        SwingUtilities.invokeLater(() -> libraryCombo.requestFocus());
        
        // The focus request is queued with invokeLater, so it runs after the current event has
        // finished, not before the dialog starts to show.
        super.showCentered();
    }
    
    /**
     * Overrides the "work" preselection after construction.
     */
    public void setLibrary(String library)
    {
        libraryCombo.setSelectedItem(library);
    }
    
    public String getLibrary()
    {
        return (String) libraryCombo.getSelectedItem();
    }
}
