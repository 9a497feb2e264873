/*
 * Builds the dialog that picks a programming file, an optional debug probes file and the
 * end-of-startup option for a hardware device. initialize records the window, the device map, the
 * selected device and the PDI flag, then builds the title, body and buttons through init(). The
 * body is either a plain form with two file fields or, when the project has hardware containers
 * and the feature is on, two radio buttons that choose between a container file and those fields.
 * Listeners on the programming-file field scan its folder and fill the probes field; submit()
 * copies the chosen paths into fields that the getters return afterwards.
 */
package ui.dlg.probe;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.design.SrcFile;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.frmwork.CommandId;
import ui.e.icon.Icons;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;
import ui.views.actions.ProgramDeviceAction;

public class ProgramFpgaDialog extends TargetWindowDialog
{
    /**
     * The first probes extension is used both to pick files in the folder scan and to build the
     * expected probes name from the programming file's base name.
     */
    private static String probesExtension = FileFilters.getProbesExtensions()[0];

    private CardLayout cardLayout ;
    private JPanel cardPanel ;
    private ResourceComboBox deviceCombo;
    /**
     * Every default path and the container list come from this window's project.
     */
    private ProjectDesignWindow hwManager;
    /**
     * Device whose extensions and default paths the fields use and whose card the header shows;
     * the device combo updates it.
     */
    private HwDevice selectedDevice = null;
    /**
     * Keyed by name, so a later device with the same name replaces an earlier one and the map size
     * counts distinct names.
     */
    private HashMap<String, HwDevice> devicesByName ;
    private FilePathField bitstreamChooser ;
    private FilePathField probesChooser ;
    /**
     * Set when the project gives no initial probe path; it disables the container combo and makes
     * getSelectedHardwareSource return null.
     */
    private boolean noHardwareSource = false;
    private ProjectFileCombo hardwareSourceCombo;
    /**
     * Last programming-file path seen by the listeners or by submit; kept non-null because the
     * listeners call equals on it.
     */
    private String bitstreamPath = "";
    private String probesPath = "";
    /**
     * Folder of the programming file, set as a side effect of findProbesFiles and used to build
     * full probes paths.
     */
    private String probesDir = "";
    private CheckBox eosCheck ;
    private ResourceRadioButton containerOption ;
    private boolean isPdi;

    /**
     * device must be non-null here because its linked target is read before initialize runs, even
     * though initialize itself accepts null.
     */
    public ProgramFpgaDialog(ProjectDesignWindow hwManger, HwDevice device)
    {
        super(hwManger.getWindow(),device.getLinkedTarget(), CommandId.PROGRAM_FPGA.getDisplayName(true));
        initialize(hwManger, device);
    }

    protected void initialize(ProjectDesignWindow hwManager, HwDevice device)
    {
        this.hwManager = hwManager;
        // Falls back to the current device only when none was passed.
        this.selectedDevice = device != null? device : DeviceUtils.getCurrentDevice(this.hwManager);
        devicesByName = new HashMap<String, HwDevice>();
        for (HwDevice d:DeviceUtils.getDevices()) {
            String n = d.getName();
            devicesByName.put(n, d);
        }

        // The PDI flag comes from the passed device, not from the fallback chosen above.
        this.isPdi = DeviceUtils.isPdiDevice(device);
        // createTitleComponent and createBodyComponent read hwManager, devicesByName,
        // selectedDevice and isPdi, so these are assigned before init().
        init();
        initButtons();
        ComponentUtils.setPreferredWidth(getContentPane(), ComponentUtils.scaleFloat(600f));
    }

    private void initButtons() {
        // okButton and cancelButton come from the base class; the OK button is relabelled and both
        // are handed to layoutButtons in that order.
        okButton.setText("Program",PAResource3.ProgramFpgaDialog_PROGRAM);
        ArrayList l = new ArrayList(2);
        l.add(okButton);
        l.add(cancelButton);
        layoutButtons(l);
    }

    @Override
    protected String getTitleText() {
        String s = "Select a bitstream file to be programmed.";
        if (isPdi) {
            s = "Select a PDI file to be programmed.";
        }
        return s;
    }

    private void createDeviceCombo() {
        // A combo is built only when at least two distinct device names exist; with one device
        // deviceCombo stays null and the header simply shows that device's card.
        int sz = devicesByName.size();
        if (sz > 1) {
            String tooltipKey = "Select a device to be programmed";
            // Items come straight from the device list, each drawn with the device icon.
            deviceCombo = new ResourceComboBox("Device",DeviceUtils.getDevices().iterator(),PAResource3.ProgramFpgaDialog_SELECT_DEVICE_TOBE_PROGRAMMED) {
                        @Override
                        public Icons getItemDecoration(Object object) {
                            return Icons.DEVICE;
                        }
                    };
            deviceCombo.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    // The header card shown always follows the combo. Cards are keyed by device
                    // name, so the name must match the one used in createTitleComponent.
                    selectedDevice = (HwDevice) ((ResourceComboBox)event.getSource()).getSelectedItem();
                    showCard(selectedDevice.getName());
                }
            });
        } else {
            deviceCombo = null;
        }
    }

    @Override
    protected Component createTitleComponent()
    {
        createDeviceCombo();
        String filtText = isPdi ? "pdi":"bitstream";
        // One card per device lets the combo switch the header without rebuilding it; every card
        // carries the same text, with "pdi" or "bitstream" chosen once from isPdi.
        cardPanel = new JPanel(cardLayout = new CardLayout());
        cardPanel.setLayout(cardLayout);
        for (HwDevice d:DeviceUtils.getDevices()) {
            String n = d.getName();
            HtmlTextPanel text = new HtmlTextPanel("Select a " + filtText + " programming file and download it to your hardware device.  You can optionally select a debug probes file that corresponds to the debug cores contained in the " + filtText + " programming file.\n");
            cardPanel.add(text, n);
        }
        // selectedDevice must already be set, and its name must be a card key or CardLayout shows
        // no matching card.
        cardLayout.show(cardPanel, selectedDevice.getName());
        return cardPanel;
    }

    private void showCard(String name) {
        cardLayout.show(cardPanel, name);
    }

    @Override
    protected Component createBodyComponent() {
        // determine if we need to use the hardware container file
        
        if (AppEnvironment.supportsHardwareContainers() && FeatureFlags.isHardwareContainerEnabled() && hwManager.getProject().hasHardwareContainers()) {
            return createContainerPanel();
        } 
        
        JPanel rootPanel = createContentPanel();

        FormPanel form = new FormPanel(true, new Insets(3,3,3,3));
        // Label and field share a row and y advances only with the field, so the rows are
        // programming file, probes file, then the check box.
        int y = 0;

        // determine the device to be used
        selectedDevice = selectedDevice != null ? selectedDevice : DeviceUtils.getCurrentDevice(hwManager);

        // Unlike isPdi, this label is taken from the selected device after any fallback.
        String filtText = DeviceUtils.isPdiDevice(selectedDevice) ? "PDI" : "Bitstream";

        String initdir = ProgramDeviceAction.getDeviceDisplayName(hwManager.getProject(), selectedDevice);
        String title = "Specify Bitstream File";
        // The chooser filters on the selected device's file extensions and starts from the value
        // ProgramDeviceAction gives for this project and device.
        bitstreamChooser = new FilePathField(this, "Specify "+filtText+" file", initdir, filtText + " Files", false, PAResource3.ProgramFpgaDialog_SPECIFY_BITSTREAM_FILE, DeviceUtils.getFileExtensions(selectedDevice));
        bitstreamChooser.setNormalizedPath(initdir);
        form.addLabelFor(0, y, filtText + " file:", bitstreamChooser.getEditor(), null).setDisplayedMnemonic('A');

        form.addComponentRow(1, y++, bitstreamChooser, true);

        // determine the probes file to be used.
        initdir = ProgramDeviceAction.getDeviceLabel(hwManager.getProject(), selectedDevice);
        String probesTitle = "Specify debug probes file";
        probesChooser = new FilePathField(this, "Specify debug probes file", initdir, "Debug Probes Files", false, PAResource3.ProgramFpgaDialog_SPECIFY_DEBUG_PROBES_FILE, FileFilters.getProbesExtensions());
        probesChooser.setNormalizedPath(initdir);
        String probesTitleLabel = "Debug probes File";
        form.addLabelFor(0, y, "Debug probes file:", probesChooser.getEditor(), null).setDisplayedMnemonic('G');

        form.addComponentRow(1, y++, probesChooser, true);

        // add eos check
        String eosTooltip = "Check End Of Startup (EOS) configuration status flag after programming is complete.";
        eosCheck = form.addCheckBox(0, y++, "Enable end of startup check", true, PAResource3.ProgramFpgaDialog_CHECK_END_OF_STARTUP, true, true);

        rootPanel.add(form);

        // Only the programming-file field is bound; its listeners fill the probes field, which has
        // no listener of its own.
        bindChooser(bitstreamChooser, true);

        return rootPanel;
    }

    private JPanel createContainerPanel() {
        // Unlike the plain body, this form is returned without the content panel wrapper.
        FormPanel form = new FormPanel(true, new Insets(3, 3, 3, 3));
        int y=0;
        // determine the device to be used
        selectedDevice = selectedDevice != null ? selectedDevice : DeviceUtils.getCurrentDevice(hwManager);

        // set up the hardware container file combo
        setupHardwareSource();
        ButtonGroup group =new ButtonGroup();
        String fileType = isPdi ? "PDI" : "Bitstream";
        containerOption = form.addRadioButton(0, y++, "Use "+fileType+" and debug probe files from hardware container file", PAResource3.ProgramFpgaDialog_USE_BITSTREAM_AND_DEBUG_PROBE_FILES,
                                  group, !noHardwareSource, !noHardwareSource, true);
        JLabel label = form.addLabelFor(0,y,"Hardware Container file:",hardwareSourceCombo,null);
        // Rows under each radio button get a left inset of 25 so they read as belonging to that
        // option.
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 25, 0, 0));
        label.setDisplayedMnemonic('H');
        form.addComponentRow(1, y++,hardwareSourceCombo,false);
        
        String title = "Specify bitstream and debug probes file";
        ResourceRadioButton r2 = form.addRadioButton(0, y++, "Specify "+fileType+" and debug probes file", PAResource3.ProgramFpgaDialog_SPECIFY_BITSTREAM_AND_DEBUG_PROBES_FILE,
                                                     group, true, !containerOption.isSelected(), true);
        title = "Specify bitstream file";
        String initdir = ProgramDeviceAction.getDeviceDisplayName(hwManager.getProject(), selectedDevice);
        bitstreamChooser = new FilePathField(this, "Specify "+fileType+" file", initdir, fileType + " Files", false, PAResource3.ProgramFpgaDialog_SPECIFY_BITSTREAM_FILE, DeviceUtils.getFileExtensions(selectedDevice));
        bitstreamChooser.setNormalizedPath(initdir);
        label = form.addLabelFor(0, y, fileType + " file:", bitstreamChooser.getEditor(), null);
        label.setDisplayedMnemonic('A');
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 25, 0, 0));
        form.addComponentRow(1, y++, bitstreamChooser, true);

        // determine the probes file to be used.
        initdir = ProgramDeviceAction.getDeviceLabel(hwManager.getProject(), selectedDevice);
        String probesTitle = "Specify debug probes file";
        probesChooser = new FilePathField(this, "Specify debug probes file", initdir, "Debug Probes Files", false, PAResource3.ProgramFpgaDialog_SPECIFY_DEBUG_PROBES_FILE, FileFilters.getProbesExtensions());
        probesChooser.setNormalizedPath(initdir);
        String probesTitleLabel = "Debug probes File";
        label = form.addLabelFor(0, y, "Debug probes file:", probesChooser.getEditor(), null);
        label.setDisplayedMnemonic('G');
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 25, 0, 0));

        form.addComponentRow(1, y++, probesChooser, true);

        // add eos check
        String eosTooltip = "Check End Of Startup (EOS) configuration status flag after programming is complete.";
        eosCheck = form.addCheckBox(0, y++, "Enable end of startup check", true, PAResource3.ProgramFpgaDialog_CHECK_END_OF_STARTUP_EOS_CONFIGURATION, true, true);
        
        bindChooser(bitstreamChooser, true);
        // Either radio button reruns updateEnabledState, and the call below sets the starting
        // state before the form is returned.
        containerOption.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });
        r2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                updateEnabledState();
            }
        });

        updateEnabledState();
        return form;
    }

    private void setupHardwareSource() {
        // An empty path means there is no container source; a non-empty path the project file
        // manager cannot find leaves no item chosen but noHardwareSource stays false.
        String initial_probeFile = ProgramDeviceAction.getProbeFilePath(hwManager.getProject(), selectedDevice);
        String title = "Program FPGA Source Chooser";
        hardwareSourceCombo = new ProjectFileCombo(hwManager.getProject(), PAResource3.ProgramFpgaDialog_PROGRAM_FPGA_SOURCE_CHOOSER);
        // Items are loaded for the selected device before any item is chosen.
        hardwareSourceCombo.refreshItems(selectedDevice);
        if (initial_probeFile.length() > 0) {
            SrcFile file = hwManager.getProject().getFileManager().findFile(new File(initial_probeFile));
            if (file != null) {
                hardwareSourceCombo.setSelectedItem(file);
            }
        } else {
            noHardwareSource = true;
        }

    }

    private void updateEnabledState() {
        // The combo depends only on whether a source exists; the two file fields are disabled
        // while the container option is selected.
        boolean state = containerOption.isSelected();
        hardwareSourceCombo.setEnabled(!noHardwareSource);
        bitstreamChooser.setEnabled(!state);
        probesChooser.setEnabled(!state);
    }

    @Override
    public void submit() {
        // containerOption is null in the plain layout, so that case falls through to reading the
        // file fields.
        if ((containerOption != null) && containerOption.isSelected()) {
            // In container mode the file fields are not read, so bitstreamPath and probesPath keep
            // whatever the listeners last stored.
            super.submit();
        } else {
            bitstreamPath = bitstreamChooser.getFileName();
            probesPath = probesChooser.getResolvedText();
            // When getFileName returns null, super.submit is skipped, and bitstreamPath is reset
            // to empty so the listeners' equals checks still have a string.
            if (bitstreamPath != null) {
                super.submit();
            } else {
                bitstreamPath = "";
            }
        }
    }

    public HwDevice getSelectedDevice(){
        return selectedDevice;
    }

    public String getBitstreamPath()
    {
        return bitstreamPath;
    }

    public String getProbesPath()
    {
        return probesPath;
    }

    public boolean isEosCheckSelected()
    {
        // eosCheck is created by both layouts, so it exists once the body is built.
        return eosCheck.isSelected();
    }

    public boolean isUsingContainer() {
        return (containerOption != null) && containerOption.isSelected();
    }

    public SrcFile getSelectedHardwareSource() {
        // hardwareSourceCombo and containerOption are created together in container mode, so the
        // first check also guards the second.
        if ((hardwareSourceCombo != null) && containerOption.isSelected() && !noHardwareSource) {
            return (SrcFile) hardwareSourceCombo.getSelectedItem();
        } else {
            return null;
        }
    }

    /**
     * Lists names of probes files in the programming file's folder, only when that file exists and
     * its extension matches the device; any exception, such as a null folder listing, leaves an
     * empty or partial list.
     */
    private ArrayList<String> findProbesFiles() {
        ArrayList<String> items = new ArrayList<String>();
        try {
            File bf = new File(bitstreamChooser.getResolvedText());
            if (bf.exists()) {
                String ex = FileUtils3.getExtension(bf);
                if (ex.length()>0) {
                    String exts[] = DeviceUtils.getFileExtensions(selectedDevice);
                    for (String ext: exts) {
                        // only the first extension of the device is checked
                        if (ex.equalsIgnoreCase(ext)) {
                            // Side effect the listeners and the prompt rely on when joining probes
                            // names into full paths.
                            probesDir = FileUtils3.getParentPath(bitstreamChooser.getResolvedText());
                            File f2 = new File(probesDir);
                            if (f2.isDirectory()) {
                                // Only bare file names are collected; callers join them with
                                // probesDir.
                                for (String fn:f2.list()) {
                                    String exf = FileUtils3.getFileNameExtension(fn);
                                    if (exf.equalsIgnoreCase(probesExtension)) {
                                        items.add(fn);
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }catch(Exception ex) {/* do nothing*/}
        return items;
    }

    /**
     * Does nothing for fewer than two names; with more it asks whether to browse and, on the first
     * option, clears the probes field and opens its chooser in probesDir.
     */
    private void promptProbesChoice(final ArrayList<String> probesItems) {
        if ((probesItems == null) || (probesItems.size() == 0)) {
            return;
        }
        // Deferred with invokeLater so the option pane opens after the current key or browse event
        // has been handled.
        SwingUtilities.invokeLater(
             () -> {
                 String[] options = {"Set Debug Probes File","Cancel"};
                 String msg = "A debug probes file, " + probesItems.get(0) + " exists \nin the same location of " +
                                  (isPdi ? "PDI" : "bitstream") + " file.\nWould you like to set it as debug probes file?\n";
                 if (probesItems.size() > 1) {
                     if (HOptionPane.showOptions(ProgramFpgaDialog.this,"Multiple debug probes files (.ltx) exist in the same location as the " +
                                                                        (isPdi ? "PDI file (.pdi)" : "bitstream file (.bit)") + ". Choose a debug probes file.",
                                     "Set Debug Probes File",
                                     JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE,options,0) == 0) {
                         probesChooser.getEditor().setText("");
                         probesChooser.setInitialDirectory(probesDir);
                         // doClick fires the browse button as if the user pressed it, so the
                         // chooser opens at probesDir with an empty field.
                         probesChooser.getBrowseButton().doClick();
                     }
                 }
             }
        );
    }

    /**
     * Adds the same fill logic to key release and to the end of a browse, so typing a path and
     * choosing a file behave alike; with autoFill false the probes field is left untouched.
     */
    private void bindChooser(final FilePathField bar, final boolean autoFill) {
        if (bar !=null){
            bar.getEditor().addKeyListener(new KeyAdapter() {
                        @Override
                        public void keyReleased(KeyEvent event) {
                            ArrayList<String> probesFiles = findProbesFiles();
                            if ((probesFiles != null) && (probesFiles.size()!= 0)) {
                                // Runs only when the programming path changed since the last fill,
                                // so repeated key releases on the same path do not overwrite a
                                // probes file picked meanwhile.
                                if (autoFill && !bitstreamPath.equals(bitstreamChooser.getResolvedText()))  {
                                    bitstreamPath = bitstreamChooser.getResolvedText();
                                    probesPath = probesChooser.getResolvedText();
                                    // Choice order: a probes file with the programming file's base
                                    // name, then the only probes file, then debug_nets.ltx, then
                                    // the prompt. Example: for top.bit with a.ltx and top.ltx
                                    // beside it, top.ltx is chosen; with a.ltx and b.ltx only, the
                                    // prompt opens.
                                    String fileName = FileUtils3.getBaseName(bitstreamPath);
                                    String probesFileName = FileUtils3.addExtension(fileName, probesExtension);
                                    if (probesFiles.contains(probesFileName)) {
                                        probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + probesFileName);
                                    } else if (probesFiles.size() == 1) {
                                        probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + probesFiles.get(0));
                                    } else {
                                        final String defaultFN = "debug_nets.ltx";
                                        if (probesFiles.contains(defaultFN)) {
                                            probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + defaultFN);
                                        } else {
                                            // prompt the user for the choice.
                                            promptProbesChoice(probesFiles);
                                        }
                                    }
                                }
                            }
                        }
                    });
            bar.setChangeListener(new BrowsableTextField.BrowseListener(){

                @Override
                public void onBrowseStart(BrowsableTextField browseableTextField) {
                }

                @Override
                public void onBrowseEnd(BrowsableTextField browseableTextField) {
                    ArrayList<String> probesFiles = findProbesFiles();
                    if ((probesFiles != null) && (probesFiles.size()!= 0)) {
                        // Mirrors the key listener step for step, so the two stay in line when
                        // either changes.
                        if (autoFill && !bitstreamPath.equals(bitstreamChooser.getResolvedText())) {
                            bitstreamPath = bitstreamChooser.getResolvedText();
                            probesPath = probesChooser.getResolvedText();
                            String fileName = FileUtils3.getBaseName(bitstreamPath);
                            String probesFileName = FileUtils3.addExtension(fileName, probesExtension);
                            if (probesFiles.contains(probesFileName)) {
                                probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + probesFileName);
                            } else if (probesFiles.size() == 1) {
                                probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + probesFiles.get(0));
                            } else {
                                final String defaultFN = "debug_nets.ltx";
                                if (probesFiles.contains(defaultFN)) {
                                    probesChooser.getEditor().setText(probesDir + FileUtils3.SEPARATOR + defaultFN);
                                } else {
                                    // prompt the user for the choice
                                    promptProbesChoice(probesFiles);
                                }
                            }
                        }
                    }
                }
            });
        }
    }
}
