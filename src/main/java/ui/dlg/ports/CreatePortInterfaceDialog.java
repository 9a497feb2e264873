/*
 * Collects the ports, port buses and port interfaces selected in the project design window, and
 * creates a named port interface that the checked items are moved under. The constructor loads the
 * selection into three lists before calling init. createBodyComponent reads those lists and adds
 * one checkbox per non-empty category below the name field. On OK, submit validates the name first
 * and returns early on failure. Otherwise assignAndCreate runs a non-cancelable task in a progress
 * dialog, which creates the interface and reparents each checked category.
 */
package ui.dlg.ports;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.bdcmd.PortCommands;
import ui.bdcmd.Transaction;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.device.diff.DiffPairType;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalInterface;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;

/**
 Dialog that allows you to assign selected ports, port buses, and port interfaces to a new I/O interface.
 */
public class CreatePortInterfaceDialog extends StandardDialog2 {
  private static final String TITLE = "Create I/O Port Interface";
  /**
   * Created in the constructor and returned from createBodyComponent, which resizes it to at least
   * a scaled minimum width.
   */
  private FormPanel form;
  private ResourceTextField nameField;

  /**
   * The three lists are filled once by loadSelection. A category's checkbox is created only when
   * its list is non-empty, so the checkbox fields can stay null.
   */
  private ArrayList<SignalBus> buses;
  private ArrayList<Signal2> ports;
  private CheckBox assignBusCheck;
  private CheckBox assignPortCheck;
  private ArrayList<SignalInterface> selectedInterfaces;
  private CheckBox assignInterfaceCheck;
  private ProjectDesignWindow project;

  /**
   @param context cannot be null.
   */
  public CreatePortInterfaceDialog(ProjectDesignWindow context) {
    // context is dereferenced here, so a null context fails immediately.
    super(context.getWindow(), TITLE);
    project = context;
    form = new FormPanel();
    // Must run before init, because createBodyComponent decides which checkboxes to add from the
    // sizes of these lists.
    loadSelection();
    init();
  }

  /**
   Validates the name, then creates the interface and assigns the selected items.
   */
  @Override
  public void submit() {
    // On an invalid name the method returns without creating anything and without calling
    // super.submit, so the dialog stays open for another try.
    if (!validateName()) return;
    assignAndCreate();
    super.submit();
  }

  /**
   Override to set the keyboard focus.
   */
  @Override
  public void showCentered() {
    // Queued before showCentered, so the focus request runs from the event queue once the dialog
    // is showing. Selecting all the text lets typing replace whatever is in the field.
    SwingUtilities.invokeLater(() -> {
        nameField.requestFocus();
        nameField.selectAll(); 
    });
    super.showCentered();
  }

  private void loadSelection() {
    // Keeps only port-related objects from the current selection; the raw Collection holds mixed
    // item types.
    Collection sigSelection = project.getSelection().filterByTypes(new ObjectType2[]{ObjectType.PORT, ObjectType.PORT_INTERFACE, ObjectType.PORT_BUS, ObjectType.PORTS});
    // Each list is sized to the whole filtered selection, which is an upper bound for any single
    // category.
    this.buses = new ArrayList<>(sigSelection.size());
    this.ports = new ArrayList<>(sigSelection.size());
    this.selectedInterfaces = new ArrayList<>(sigSelection.size());
    // Splits the filtered selection by kind, writing into the interface, bus and port lists in
    // that argument order.
    SignalInterface.partition(sigSelection, this.selectedInterfaces, this.buses, this.ports);
  }

  @Override
  protected String getTitleText() {
    return "Create a new I/O Port interface for project '" + project.getProject().getName() + "'.";
  }

  @Override
  protected Component createBodyComponent() {
    int row = 0;

    JPanel nameBody = new TextPanel(new BorderLayout());
    JLabel nameLabel = new RecordableLabel("Name: ");
    nameBody.add(nameLabel, BorderLayout.WEST);
    SignalTree netlist = project.getNetlist().getSigTree();
    Resource2 toolTip = PaResource.CreatePortInterfaceDialog_NAME;
    // Input is checked against the netlist signal tree's name validator while typing; validateName
    // repeats stricter checks on submit.
    nameField = new ResourceTextField(netlist.getNameValidator(), toolTip);
    nameField.setEditable(true);
    nameLabel.setLabelFor(nameField);
    nameBody.add(nameField);
    // The name always takes row 0. row then advances once per checkbox added, so the checkboxes
    // stack as interfaces, buses, ports.
    form.addComponentRow(0, row++, nameBody, true);

    Object nullObj = null;

    if (selectedInterfaces.size() > 0) {
      String alwaysLabel = "Assign";
      String resource = "I/O port interface";
      String toolTipSpec = "to the new interface";
      String shortParan = "selected I/O port interfaces to the new interface";

      String label = alwaysLabel + " ";
      String labelST = PaResource.CreatePortInterfaceDialog_ASSIGN + " ";
      String labelText;
      String toolTip2ST;
      // With one item, the label quotes its name; otherwise it quotes a count. For example, three
      // interfaces give "Assign 3 selected I/O port interfaces to the new interface."
      if (selectedInterfaces.size() == 1) {
        labelText = label + " " + resource + " '" + selectedInterfaces.get(0).getName() + "' " + toolTipSpec;
        toolTip2ST = labelST + PaResource.CreatePortInterfaceDialog_IO_PORT_INTERFACE + " '" + selectedInterfaces.get(0).getName() + "' "
            + PaResource.CreatePortInterfaceDialog_TO_NEW_INTERFACE;
      } else {
        labelText = label + selectedInterfaces.size() + " " + shortParan + ".";
        toolTip2ST = labelST + selectedInterfaces.size() + " " + shortParan;
      }
      assignInterfaceCheck = form.addCheckBox(0, row++, labelText, true, (Resource2) null, true, true);
      assignInterfaceCheck.setToolTipText(toolTip2ST);
    }

    if (buses.size() > 0) {
      String alwaysLabel = "Assign";
      String resource = "I/O port bus";
      String toolTipSpec = "to the new interface";
      String shortParan = "selected I/O port buses to the new interface";

      String label = alwaysLabel + " ";
      String labelST = PaResource.CreatePortInterfaceDialog_ASSIGN + " ";
      String labelText2;
      String toolTip2ST;
      if (buses.size() == 1) {
        labelText2 = label + resource + " '" + buses.get(0).getName() + "' " + toolTipSpec;
        toolTip2ST = labelST + PaResource.CreatePortInterfaceDialog_IO_PORT_BUS + " '" + buses.get(0).getName() + "' "
            + PaResource.CreatePortInterfaceDialog_TO_NEW_INTERFACE;
      } else {
        labelText2 = label + buses.size() + " " + shortParan + ".";
        toolTip2ST = labelST + buses.size() + " " + PaResource.CreatePortInterfaceDialog_SELECTED_IO_PORT_BUSES_TO_NEW_INTERFACE;
      }

      assignBusCheck = form.addCheckBox(0, row++, labelText2, true, (Resource2) null, true, true);
      assignBusCheck.setToolTipText(toolTip2ST);
    }

    if (ports.size() > 0) {
      String alwaysLabel = "Assign";
      String resource = "I/O port";
      String toolTipSpec = "to the new interface";
      String shortParan = "selected I/O ports to the new interface";

      // Counts ports that are not the negative leg of a differential pair, so each pair counts
      // once. For example, P and N of one pair plus one single-ended port give normalPorts = 2.
      int normalPorts = 0;
      for (Signal2 portSignal : ports) {
        if (netlist.getDiffPairType(portSignal) != DiffPairType.NEG) {
          normalPorts++;
        }
      }

      String label = alwaysLabel + " ";
      String labelST = PaResource.CreatePortInterfaceDialog_ASSIGN + " ";
      String labelText;
      String toolTip3;
      if (normalPorts == 1) {
        labelText = label + " " + resource + " '" + ports.get(0).getName() + "' " + toolTipSpec;
        toolTip3 = labelST + PaResource.CreatePortInterfaceDialog_IO_PORT + " '" + ports.get(0).getName() + "' "
            + PaResource.CreatePortInterfaceDialog_TO_NEW_INTERFACE;
      } else {
        labelText = label + normalPorts + " " + shortParan + ".";
        toolTip3 = labelST + normalPorts + " " + PaResource.CreatePortInterfaceDialog_SELECTED_IO_PORTS_TO_NEW_INTERFACE;
      }

      // row is not incremented because this is the last possible row.
      assignPortCheck = form.addCheckBox(0, row, labelText, true, (Resource2) null, true, true);
      assignPortCheck.setToolTipText(toolTip3);
    }

    // Keeps the form's preferred height but widens it to at least 350 scaled pixels when the
    // content is narrower.
    Dimension formSize = form.getPreferredSize();
    int minWidth = ComponentUtils.scaleFloat(350.0F);
    int width = Math.max(minWidth, formSize.width);
    Dimension newSize = new Dimension(width, formSize.height);
    form.setPreferredSize(newSize);
    return form;
  }

  private void assignAndCreate() {
    // The task cannot be cancelled, runs in the foreground and shows an indeterminate progress
    // bar, so setProgress has nothing to do.
    Task task = new Task() {
      @Override
      public boolean canCancel() {
        return false;
      }

      @Override
      public String getTaskName() {
        return "Assign";
      }
      
      @Override
      public String getProgressMessage() {
        return "Assigning...";
      }

      @Override
      public void execute() {
        ProjectManager projectManager = project.getProject();
        Design design = project.getProjectBase();
        String name = nameField.getText();
        // True only when at least one checkbox exists and is checked.
        boolean setAssignments = isAssignPortSelected() ||
                          isAssignBusSelected() ||
                          isAssignInterfaceSelected();
        Transaction tran = (Transaction) TclCommandManager.getInstance();
        // Opens a command group only when something will be assigned. The same flag guards
        // endCommandGroup below, so the calls stay paired.
        if (setAssignments) {
          tran.runForProject(project.getProject(), design);
        }

        // create new interface
        PortCommands pc = new PortCommands();
        // Passes null as the parent interface argument. When setAssignments is true, the creation
        // is recorded inside the open command group.
        SignalInterface newIntf = pc.createInterface(projectManager, design, name, (SignalInterface) null);
        ArrayList<Signal2> partSelPorts = new ArrayList<>();
        ArrayList<SignalBus> partSelBuses = new ArrayList<>();
        ArrayList<SignalInterface> partSelInterfaces = new ArrayList<>();
        // Assignment uses the partitioned output lists rather than the raw selection lists, so
        // only what partitionAll keeps is reparented.
        SignalInterface.partitionAll(selectedInterfaces, buses, ports, partSelInterfaces, partSelBuses, partSelPorts);
        // assign the selected items to the new interface
        if (isAssignInterfaceSelected() && partSelInterfaces.size() > 0) {
          pc.setParentOfInterfaces(projectManager, design, newIntf, partSelInterfaces);
        }
        if (isAssignBusSelected() && partSelBuses.size() > 0) {
          pc.setParentOfBusPorts(projectManager, design, newIntf, partSelBuses);
        }
        if (isAssignPortSelected() && partSelPorts.size() > 0) {
          pc.setParentOfPorts(projectManager, design, newIntf, partSelPorts);
        }
        if (setAssignments) {
          // Closes the group opened by runForProject above.
          TclCommandManager.getInstance().endCommandGroup();
        }
      }

      @Override
      public boolean runsInBackground() {
        return false;
      }

      @Override
      public boolean isIndeterminate() {
        return true;
      }

      @Override
      public void setProgress(int percentValue) {
        // ignore
      }
    };

    ProgressDialog dialog = new ProgressDialog(project.getWindow(), task);
    // Starts the task built above inside a progress dialog owned by the project window.
    dialog.start();
  }

  /**
   * A null checkbox means the category had no selected items, so it reads as unchecked.
   */
  private boolean isAssignPortSelected() {
    return assignPortCheck != null && assignPortCheck.isSelected();
  }

  private boolean isAssignBusSelected() {
    return assignBusCheck != null && assignBusCheck.isSelected();
  }

  private boolean isAssignInterfaceSelected() {
    return assignInterfaceCheck != null && assignInterfaceCheck.isSelected();
  }

  /**
   * Checks run in this order: non-blank, ASCII only, no existing interface with that name, then
   * legal name. The first failure shows its own message and returns false. For example, a name
   * that matches an existing interface stops at the third check with a warning.
   */
  private boolean validateName() {
    String name = nameField.getText();
    if (!StringUtils2.hasText(name)) {
      HOptionPane.showTranslated(this, "Please enter a name for the new interface", TITLE, JOptionPane.ERROR_MESSAGE);
      return false;
    }

    if (!StringUtils2.isAscii(name)) {
      ComponentUtils.showNonAsciiWarning(this, TITLE, "for the new interface");
      return false;
    }

    if (project.getNetlist().getSigTree().findInterface(name) != null) {
      HOptionPane.showTranslated(this, "There is already an interface named '" + name
         + "'. Please choose another name.", TITLE, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (!StringUtils2.isLegalName(name, true)) {
      HOptionPane.showTranslated(this, "Illegal interface name: "+ name, "Illegal interface name", JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

}
