/*
 * Probes-file picker for the hardware device panel, built like the bitstream field. Its editor's
 * clear button resets the panel's remembered probes path. When the field's action changes the
 * normalized text for a programmable device, the new path goes to setProbesPath.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.event.ActionEvent;

import ui.dlg.base.FilePathField;
import ui.frmwork.resource.Resource2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.textfield.ResourceTextField;

class ProbesFileField extends FilePathField {

    final HardwareDevicePropsPanel panel;

    ProbesFileField(HardwareDevicePropsPanel panel,
                   Component parentComp, String title, String desc, boolean forWrite,
                   Resource2 hintKey, String[] ext) {
        super(parentComp, title, desc, forWrite, hintKey, ext);
        this.panel = panel;
    }

    @Override
    protected ResourceTextField createField(Resource2 hintKey) {
        return new ProbesFileFieldBrowser(this, hintKey);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ResourceTextField field = getEditor();
        String oldName = FileUtils3.normalize(field.getText());
        // Text is normalized before and after the base action, because that action may replace it.
        super.actionPerformed(e);
        String newName = FileUtils3.normalize(field.getText());
        if (panel.device.isProgrammable() && !newName.equals(oldName)) {
            panel.setProbesPath(newName);
        }
    }
}
