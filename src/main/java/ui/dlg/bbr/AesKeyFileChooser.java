/*
 * Supplies the AES key path input for ProgramBBRDialog. It works like any FilePathField, but its
 * text field is an AesKeyFileField, which reaches back through dialog to reset the dialog's key
 * state.
 */
package ui.dlg.bbr;

import java.awt.Component;

import ui.dlg.base.FilePathField;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.textfield.ResourceTextField;

class AesKeyFileChooser extends FilePathField {

    final ProgramBBRDialog dialog;

    AesKeyFileChooser(ProgramBBRDialog owner, Component parent, String title, String path,
            String description, boolean createPath, String[] extensions,
            Resource2 fileTip) {

        super(parent, title, path, description, createPath, extensions, fileTip);
        dialog = owner;
    }

    @Override
    protected ResourceTextField createField(Resource2 fileTip) {
        // The field keeps this chooser and reads dialog only when clear is clicked, not while it
        // is being constructed.
        return new AesKeyFileField(this, fileTip);
    }
}
