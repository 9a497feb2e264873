/*
 * Device-chooser selection acceptor that keeps a parent component and project manager and returns
 * true from accept for any pair of devices it is passed, so no selection is refused.
 */
package ui.dlg.validation;

import java.awt.Component;

import ui.data.common.filter.StringList;
import ui.data.device.oracle.DeviceInfo;
import ui.dlg.devicechooser.DeviceChooserDialog;
import ui.project.ProjectManager;

public class ProjectCheckCallback implements DeviceChooserDialog.SelectionAcceptor
{
    public ProjectCheckCallback(Component parent,ProjectManager project)
    {
        this.parent = parent;
        this.project = project;
    }

    /**
     * Always accepts the selected devices.
     * @return boolean
     */
    @Override
    public boolean accept(DeviceInfo deviceA, DeviceInfo deviceB)
    {
        boolean okayToImport = true;
        StringList failedList = new StringList();

        return  okayToImport;
    }



    ProjectManager project;
    Component parent;
}
