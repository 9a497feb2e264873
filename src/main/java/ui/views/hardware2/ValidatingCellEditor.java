/*
 * Integer cell editor for the sweep tree panel. It rejects null values, and when a commit fails
 * validation with a message, it shows that message in the panel's tooltip beside the editor.
 * validate adds the null check ahead of the inherited IntegerCellEditor rules.
 */
package ui.views.hardware2;

import com.jidesoft.grid.EditingNotStoppedException;
import com.jidesoft.grid.IntegerCellEditor;
import com.jidesoft.validation.ValidationResult;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class ValidatingCellEditor extends IntegerCellEditor {
    
    private SioSweepTreePanel host;
        
    public ValidatingCellEditor(SioSweepTreePanel host) {
        this.host = host;
    }
    
    /**
     * Returns false when editing cannot stop, which keeps the editor open. The tooltip appears
     * later on the event thread, and only if the panel still has an editor component at that
     * point.
     */
    @Override
    public boolean stopCellEditing() {
        boolean stopped = false;
        try {
            stopped = super.stopCellEditing();
        } catch (EditingNotStoppedException e) {
            ValidationResult validationResult = e.getValidationResult(); 
            if (validationResult != null && !validationResult.isValid()) {
                String message = validationResult.getMessage();
                if (message != null && !message.isEmpty()) {
                    ((JLabel)host.getTooltip().getContent()).setText(message);
                    SwingUtilities.invokeLater(()->{
                        JComponent editorComponent = (JComponent)host.getEditorComponent();
                        if (editorComponent != null) {
                            host.getTooltip().showFor(editorComponent);
                        }                        
                    });
                }
            }
        }
        return stopped;
    }
        
    @Override
    public ValidationResult validate(Object oldObject, Object value) {        
        // null values are always rejected
        if (value == null) {
            // A null value gets an invalid result at once, without reaching the inherited checks.
            return new ValidationResult(false);
        }
        return super.validate(oldObject, value);
    }
}
