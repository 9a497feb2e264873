/*
 * Dialog that creates a new SVF or STAPL hardware target, optionally copying an existing target or
 * importing a device chain and operations from a previously exported file. On submit it validates
 * the name and checks that the file extension matches the mode. It then parses the file into
 * per-position device data plus raw operation lines held in instance fields. Next it runs a
 * progress task that issues Tcl commands to create and open the target and rebuild the chain. On
 * success it opens the target's view and loads the operations. When the multi-target feature is
 * off, open targets are closed around the creation so that only the new one ends up open.
 */
package ui.views.devicechain;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

import ui.TclCommandManager;
import ui.bdcmd.HwCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwTarget;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.resource.Resource2;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Triple;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.UnconnectedHardwareView;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;
import javax.swing.JOptionPane;

public class CreateHardwareTargetDialog extends StandardDialog2 {
  private static final String TITLE = "Create Hardware Target";
  private UnconnectedHardwareView parentView;
  private ResourceTextField nameField;
  private ResourceComboBox modeSelector;
  private ResourceComboBox targetCombo;
  private CheckBox copyFromCheck;
  private FilePathField fileChooser;
  /**
   * Device names in file order; a name's index is its chain position and the key into the two maps
   * below.
   */
  private ArrayList<String> deviceNames = new ArrayList<String>();
  /**
   * ID triples for devices whose line had three extra fields.
   */
  private HashMap<Integer, Triple<String, String, String>> deviceParams = new HashMap<Integer, Triple<String, String, String>>();
  /**
   * Configuration memory file for devices whose line had exactly one extra field.
   */
  private HashMap<Integer, String> deviceFiles = new HashMap<Integer, String>();
  /**
   * Raw comment lines later handed to the operations panel of the new target's view.
   */
  private ArrayList<String> operationLines = new ArrayList<String>();

  public CreateHardwareTargetDialog(Component owner, UnconnectedHardwareView parentView) {
    super(owner, TITLE);
    this.parentView = parentView;
    initDialog();
    getContentPane().setPreferredSize(ComponentUtils.scaledDimension(600, 280));
  }

  protected String getTitleText() {
    String mode = "SVF";
    if (FeatureFlags.isStaplEnabled()) {
      mode = "SVF/STAPL";
    }
    return "Please specify the name for new " + mode
        + " target.\nYou can choose an existing target to copy into the new target.You can import device chain and operations from a previously exported " + mode + " file.";
  }

  protected Component createBodyComponent() {
    FormPanel panel = new FormPanel(false, new Insets(5, 5, 5, 5));

    int row = 0;
    nameField = panel.addTextFieldWithValue(0, row++, "Name:", DeviceUtils.getDefaultTargetName(), PaResource.CreateSVFTargetDialog_NAME, true, true);

    ArrayList<?> list = DeviceUtils.getAllTargets();
    // Copying is only offered when at least one target exists.
    copyFromCheck = panel.addCheckBox(0, row, "Copy from target:", false, PaResource.CreateSVFTargetDialog_COPY_FROM_TARGET, list.size() > 0 ? true : false, false);
    targetCombo = new ResourceComboBox("Targets", list.iterator(), PaResource.CreateSVFTargetDialog_TARGETS) {

      @Override
      public Icons getItemDecoration(Object value) {
        return Icons.HARDWARE_TARGET;
      }
    };
    panel.addComponentRow(1, row++, targetCombo, true);
    // Toggling copy re-evaluates whether the import file field may be used.
    copyFromCheck.addActionListener(new ActionListener() {

      public void actionPerformed(ActionEvent e) {
        updateModeState();
      }
    });
    targetCombo.setEnabled(list.size() > 0 ? true : false);

    boolean showSTAPL = FeatureFlags.isStaplEnabled();
    String[] modes = new String[] { "SVF", "STAPL" };
    modeSelector = panel.addComboBox(0, row++, "Mode: ", (Resource2) null, modes, false, false);
    // Without the STAPL feature, both the selector and its label are hidden.
    modeSelector.setVisible(showSTAPL);
    if (modeSelector.getLabel() != null) {
      modeSelector.getLabel().setVisible(showSTAPL);
    }

    String ext[] = { "svf" };
    String title = "SVF Files";
    if (showSTAPL) {
      String s[] = { "svf", "stapl" };
      ext = s;
      title = "SVF/STAPL Files";
    }
    // Sets a shared static title that the file chooser dialog may read.
    Descriptions.fileChooserTitle = "Select SVF file name";
    fileChooser = new FilePathField(this, "Specify file", title, false, ext, PaResource.CreateSVFTargetDialog_SPECIFY_SVF_FILE);
    panel.addLabelFor(0, row, "Import file: ", fileChooser, null);
    panel.addComponentRow(1, row, fileChooser, true);

    modeSelector.addItemListener(new ItemListener() {

      public void itemStateChanged(ItemEvent e) {
        updateModeState();
      }
    });
    return panel;
  }

  /**
   * The import field is enabled only when not copying and the mode is SVF. For example, choosing
   * STAPL disables it even with copy unchecked.
   */
  private void updateModeState() {
    boolean editable = !copyFromCheck.isSelected();
    editable = editable && "SVF".equals(modeSelector.getSelectedText());
    fileChooser.setEnabled(editable);
  }

  /**
   * Checks run in order: empty, non-ASCII, name rules, then duplicates. The first failure shows
   * one warning and returns false.
   */
  private boolean validateInput() {
    String name = nameField.getText();
    if (!StringUtils2.isNotEmpty(name)) {
      HOptionPane.showTranslated(this, "Please enter a valid name for target.", "Invalid Name", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (!StringUtils2.isAscii(name)) {
      ComponentUtils.showNonAsciiWarning(this, "Invalid Name", "for the target name.");
      return false;
    }

    if (!DeviceUtils.isValidTargetName(name)) {
      HOptionPane.showTranslated(this, name + ": Invalid name for target", "Invalid Name", JOptionPane.WARNING_MESSAGE);
      return false;
    }

    if (DeviceUtils.findTarget(name) != null) {
      HOptionPane.showTranslated(this, "A target named '" + name + "' already exists. Please enter another name.", "Target Exists", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  @Override
  public void submit() {
    if (!validateInput()) {
      return;
    }

    // Any selector text other than STAPL is treated as SVF.
    String mode = "SVF";
    if ("STAPL".equals(modeSelector.getSelectedText())) {
      mode = "STAPL";
    }

    final String name = nameField.getText();
    boolean copyFrom = copyFromCheck.isSelected();
    if (!copyFrom) {
      copyFrom = false;
    } else {
      copyFrom = true;
    }

    final HwTarget fromTarget = copyFrom ? (HwTarget) targetCombo.getSelectedItem() : null;
    // A path is only taken when not copying and the field is non-blank. A null from
    // getValidatedPath with non-blank text stops the submit below and leaves the dialog open.
    final String exportfileName = !copyFrom && fileChooser.getEditor().getText().trim().length() != 0 ? fileChooser.getValidatedPath(false) : null;
    if (!copyFrom && exportfileName == null && fileChooser.getEditor().getText().trim().length() > 0) {
      return;
    }

    if (exportfileName != null) {
      // The extension must equal the mode, ignoring case. For example, "chain.SVF" passes in SVF
      // mode, while "chain.stapl" is rejected in SVF mode.
      if (!mode.equalsIgnoreCase(FileUtils3.getExtension(exportfileName))) {
        HOptionPane.showTranslated(this, "Hardware target mode is " + mode + ", choose " + mode + " file to import", "Invalid file", JOptionPane.WARNING_MESSAGE);
        return;
      }
      readExportFile(exportfileName);

      // A missing or unreadable file also leaves deviceNames empty and lands here. The leading
      // "This " of the message is replaced by the quoted file name.
      if (deviceNames.size() == 0) {
        HOptionPane.showTranslated(this, ("This " + mode + " file does not have device chain information.\nDevice chain details are included only when " + mode
            + " file is created from \"Export " + mode + " \" command.").replace("This ", "'" + exportfileName + "' "), "Missing Device Chain", JOptionPane.WARNING_MESSAGE);
        return;
      }
    }
    // The dialog closes before the single-target confirmation. Cancelling then returns with no
    // target created.
    super.submit();
    ArrayList<?> openTargets = DeviceUtils.getOpenTargets();
    if (!FeatureFlags.isMultiTargetEnabled()) {
      if (openTargets.size() > 0) {
        if (HOptionPane.showMessageOfType(this, "You cannot open more than one hardware target. OK to close a previously open target "
            + "and then open new hardware target?", "Create Hardware Target", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
          return;
        }
      }
    }

    MessageDialogBase task = new MessageDialogBase(parentView.getTaskContext()) {

      @Override
      public String getTaskTitle() {
        return "Create Hardware Target";
      }

      @Override
      public String getTaskMessage() {
        return "Creating target";
      }

      @Override
      public void runTask() {
        super.runTask();
        // Creation, lookup by name and chain building all run in the task, so the created target
        // exists before its devices are added.
        createHardwareTarget(name, fromTarget);
        HwTarget target = DeviceUtils.findTarget(name);
        if (exportfileName != null && exportfileName.length() > 0) {
          createDeviceChain(target);
        }
      }

      @Override
      public void onTaskFinished(int status) {
        super.onTaskFinished(status);
        if (status == TaskStatus.STATUS_DONE) {
          // The view is opened only when the file carried operation lines; openPlot returns the
          // view whose operations panel receives them.
          if (operationLines.size() > 0) {
            HwTarget t = DeviceUtils.findTarget(name);
            HardwareTargetView view = parentView.getDashboardLayout().openPlot(t);
            view.getOperationsPanel().loadOperations(operationLines);
          }
        }
      }

    };

    ProgressDialog pd = new ProgressDialog(parentView.getFrame(), task);
    pd.start();
  }

  /**
   * Collects the device chain and the operation lines written as comments into an exported file.
   */
  private void readExportFile(String exportfileName) {
    FileInputStream instream;
    try {
      instream = new FileInputStream(exportfileName);
      BufferedReader br = new BufferedReader(new InputStreamReader(instream));
      try {
        String line = null;
        while ((line = br.readLine()) != null) {
          // Device lines take the form "// Vivado Device name [extra...]". For example, "// Vivado
          // Device dev0 cfg.bin" records a memory file for position 0, and "// Vivado Device dev0
          // a b c" records the triple (a, b, c). Other field counts record only the name.
          if (line.startsWith("// Vivado Device ")) {
            String s[] = line.substring("// Vivado Device ".length()).split(" ");
            deviceNames.add(s[0]);
            if (s.length == 2) {
              deviceFiles.put(deviceNames.size() - 1, s[1]);
            } else if (s.length == 4) {
              Triple<String, String, String> idcode = new Triple<String, String, String>(s[1], s[2], s[3]);
              deviceParams.put(deviceNames.size() - 1, idcode);
            }
          } else if (operationLines.size() > 0 || line.startsWith("// Vivado CfgMemOperation ") || line.startsWith("// Vivado ProgramBitFile ")
              || line.startsWith("// Vivado CfgMemOperation ")) {
            operationLines.add(line);
          }
        }
      } catch (IOException ex) {
        // A read error keeps whatever was collected up to that point.
        return;
      } finally {
        FileUtils3.closeReader(br);
        FileUtils3.closeStream(instream);
      }
    } catch (FileNotFoundException e) {
    }

  }

  /**
   * Devices are created in file order, so position i in the new chain matches index i in
   * deviceNames; getDeviceAt(i) relies on that to attach the memory file. Devices without a triple
   * get empty ID strings.
   */
  private void createDeviceChain(HwTarget target) {
    for (int i = 0; i < deviceNames.size(); i++) {
      if (!deviceParams.containsKey(i)) {
        HwCommands.createHwDeviceWithIds(target, deviceNames.get(i), "", "", "");
        if (deviceFiles.containsKey(i)) {
          HwCommands.createCfgMem(target.getDeviceAt(i), deviceFiles.get(i));
        }
      } else {
        Triple<String, String, String> idcode = deviceParams.get(i);
        HwCommands.createHwDeviceWithIds(target, deviceNames.get(i), idcode.getFirst(), idcode.getSecond(), idcode.getThird());
      }
    }
  }

  private void createHardwareTarget(String name, HwTarget copyTarget) {
    if (!FeatureFlags.isMultiTargetEnabled()) {
      // In single-target mode, closes the first open target that is not the copy source before
      // creation.
      hardwareTarget: for (HwTarget t : DeviceUtils.getHwServer().getTargets()) {
        if (t.isOpen()) {
          if (copyTarget == null || !copyTarget.equals(t)) {
            HwCommands.closeTarget(t.getServerName());
            break hardwareTarget;
          }
        }
      }
    }

    // A closed copy source is reopened before it is named in the create command.
    if (copyTarget != null && !copyTarget.isOpen()) {
      HwCommands.reopenTarget(copyTarget.getServerName());
    }

    // Builds, for example, "create_hw_target -svf -copy [get_hw_targets old] new" when copying
    // target old into new.
    String cmd = "create_hw_target ";
    if ("STAPL".equals(modeSelector.getSelectedText())) {
      cmd += "-stapl ";
    } else {
      cmd += "-svf ";
    }
    if (copyTarget != null) {
      cmd += "-copy [get_hw_targets " + copyTarget.getName() + "] ";
    }
    cmd += name;
    TclCommandManager.getInstance().evalCommand(cmd);

    if (!FeatureFlags.isMultiTargetEnabled()) {
      // After creation, the first open target is closed again, which may be the copy source, so
      // that the open below leaves only the new target open.
      hardwareTarget: for (HwTarget t : DeviceUtils.getHwServer().getTargets()) {
        if (t.isOpen()) {
          HwCommands.closeTarget(t.getServerName());
          break hardwareTarget;
        }
      }
    }

    cmd = "open_hw_target " + "[get_hw_targets */" + name + "]";
    TclCommandManager.getInstance().evalCommand(cmd);
  }
}
