/*
 * Asks for a debug probes file and returns its path for refreshing a hardware device. The Refresh
 * button is enabled only while the field names an existing file, rechecked after each key release
 * and after each browse. submit() stores the resolved path, which getProbesPath returns
 * afterwards.
 */
package ui.dlg.probe;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.labtools.HwDevice;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.views.ProjectDesignWindow;
import ui.views.actions.ProgramDeviceAction;

public class RefreshDeviceDialog extends TargetWindowDialog
{
    private ProjectDesignWindow hwManager;
    private HwDevice selectedDevice = null;
    private FilePathField probesChooser;
    private String probesPath = "";

    public RefreshDeviceDialog(ProjectDesignWindow hwManger, HwDevice device)
    {
        // device must be non-null because its linked target is read before initialize.
        super(hwManger.getWindow(),device.getLinkedTarget(), CommandId.REFRESH_DEVICE.getDisplayName(true));
        initialize(hwManger, device);
    }

    protected void initialize(ProjectDesignWindow hwManager, HwDevice device)
    {
        // Size is set and hwManager and the device are stored before init(), which builds the body
        // from them.
        setPreferredSize(ComponentUtils.scaledDimension(600,250));
        this.hwManager = hwManager;
        this.selectedDevice = device;
        init();
        // initButtons reads probesChooser, which exists only after init() has built the body.
        initButtons();
    }

    private void initButtons() {
        String tooltip = "Refresh device";
        okButton.setText("Refresh",Strings2.RefreshDeviceDialog_REFRESH_DEVICE);
        ArrayList l = new ArrayList(2);
        l.add(okButton);
        l.add(cancelButton);
        layoutButtons(l);
        // Sets the starting state, so Refresh begins disabled unless the initial path already
        // names an existing file.
        updateRefreshEnabled();
    }

    @Override
    protected String getTitleText() {
        String s = "Specify the probes (.ltx) file and refresh the device.";
        return s;
    }

    @Override
    protected Component createBodyComponent()
    {
        JPanel rootPanel = createContentPanel();

        FormPanel form = new FormPanel(true, new Insets(3,3,3,3));
        int y = 0;

        // determine the probes file to be used.
        String initdir = ProgramDeviceAction.getDeviceLabel(hwManager.getProject(), selectedDevice);
        String probesTitle = "Specify debug probes file";
        probesChooser = new FilePathField(this, "Specify debug probes file",initdir, "Debug Probes Files",false,FileFilters.getProbesExtensions(), Strings2.RefreshDeviceDialog_SPECIFY_DEBUG_PROBES_FILE);
        probesChooser.setNormalizedPath(initdir);
        String probesTitleLabel = "Debug probes File";
        form.addLabelFor(0, y, "Debug probes file:", probesChooser.getEditor(), null).setDisplayedMnemonic('G');

        // Single row, so y is not advanced.
        form.addComponentRow(1, y, probesChooser, true);
        addListeners();
        rootPanel.add(form);

        return rootPanel;
    }

    private void addListeners() {
        probesChooser.getEditor().addKeyListener(new KeyAdapter() {
                    @Override
                    public void keyReleased(KeyEvent event) {
                        // The check is queued on the event thread instead of running inside the
                        // key event.
                        SwingUtilities.invokeLater(
                            () -> updateRefreshEnabled()
                        );
                    }
                });
        probesChooser.setChangeListener(new BrowsableTextField.BrowseListener(){

                    @Override
                    public void onBrowseStart(BrowsableTextField browseableTextField) {
                    }

                    @Override
                    public void onBrowseEnd(BrowsableTextField browseableTextField) {
                        SwingUtilities.invokeLater(
                        () -> {
                            updateRefreshEnabled();
                        });
                    }
                });
    }

    @Override
    public void submit() {
        probesPath = probesChooser.getResolvedText();
        // An empty path keeps the dialog open; existence is not checked here, only through the
        // button state.
        if (StringUtils2.isNotEmpty(probesPath)) {
            super.submit();
        }
    }

    private void updateRefreshEnabled() {
        boolean isEnabled = false;
        String probe = probesChooser.getResolvedText();
        if (StringUtils2.isNotEmpty(probe)) {
            File f = new File(probe);
            // Empty text or a path that does not exist leaves the button disabled.
            if (f.exists()) {
                isEnabled = true;
            }
        }
        okButton.setEnabled(isEnabled);
    }

    public HwDevice getSelectedDevice(){
        return selectedDevice;
    }

    public String getProbesPath()
    {
        return probesPath;
    }
}
