/*
 * Programming-file picker for the hardware device panel. It wraps the generic file path field and
 * gives it an editor whose clear button resets the panel's remembered path. After the field's
 * action runs, it passes any changed, normalized path to the panel.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.event.ActionEvent;

import ui.dlg.base.FilePathField;
import ui.frmwork.resource.Resource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.textfield.ResourceTextField;

class BitstreamFileField extends FilePathField {

    final HardwareDevicePropsPanel panel;

    BitstreamFileField(HardwareDevicePropsPanel panel,
            Component parentComp, String title, String desc,
            boolean forWrite, Resource2 hintKey, String[] ext) {
        super(parentComp, title, desc, forWrite, hintKey, ext);
        this.panel = panel;
    }

    @Override
    protected ResourceTextField createField(Resource2 hintKey) {
        return new BitstreamFileFieldBrowser(this, hintKey);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ResourceTextField field = getEditor();
        String oldName = FileUtils3.normalize(field.getText());
        // The base action may replace the editor text, so normalized text is sampled before and
        // after it. Only a programmable device whose text changed gets setBitstreamPath.
        super.actionPerformed(e);
        String newName = FileUtils3.normalize(field.getText());

        if (panel.device.isProgrammable()) {
            if (!FileUtils3.normalize(field.getText()).equals(oldName)) {
                panel.setBitstreamPath(newName);
            }
        }
    }

}
