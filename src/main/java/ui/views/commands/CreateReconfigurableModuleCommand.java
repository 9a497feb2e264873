/*
 * Creates a reconfigurable module for the one selected object by one of three routes. In a
 * BlockDesignView, a module-candidate ReposBlock must pass validateModuleReference, and a
 * module-candidate BlockContainerData needs a validated block design; each then opens
 * CreateReconfigModuleDialog. Otherwise the selected design graph node is checked and its
 * definition name gathered, plus a source file path when needed. The inner
 * CreateReconfigurableModuleDialog then asks for a module name and a partition and creates the
 * module through a Task run in a ProgressDialog.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockContainerData;
import ui.data.addr.ReposBlock;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.data.partition.AppContext3;
import ui.data.partition.MessageIndex;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.CreateReconfigModuleDialog;
import ui.resources.PaResource;

/**
 * Command for creating a reconfigurable module for a selected block or design
 * graph node.
 */
public class CreateReconfigurableModuleCommand extends ProjectAwareCommand {

  public CreateReconfigurableModuleCommand(ProjectDesignWindow h) {
    super(h);
  }

  @Override public boolean isVisibleDefault() {
    return true;
  }

  /**
   * Enabled only when exactly one object in total is selected among design graph nodes, RSB blocks
   * and hierarchical blocks; a null list disables it.
   */
  @Override protected boolean isAvailable() {
    ObjectType2[] selectedObjTypes = {ObjectType.DESIGN_GRAPH_NODE, RsbObjectType.RSB_BLOCK, RsbObjectType.RSB_HIERBLOCK};
    ArrayList<SelectableObject> list = projectView.getProjectDataJ().getObjectsOfTypes(selectedObjTypes);
    if (list != null) {
      return (list.size() == 1);
    }
    return false;
  }

  @Override public String getHandlerName() {
    return "CreateReconfigurableModule";
  }

  /**
   * Checks that the given block has a module reference with a matching
   * partition definition.
   * 
   * @param projectWindow project view on which validation will be done.
   * @param rb block object
   * @return true if reference is valid else returns false.
   */
  public static boolean validateModuleReference(ProjectDesignWindow projectWindow, ReposBlock rb) {
    // The two checks run in order and stop at the first failure, each showing a warning on the
    // window's host: first an empty module reference, then a reference that names no partition
    // definition in the project's registry.
    String reference = rb.getModuleRef();
    String errorType = "";
    String errorMsg = "";
    if (reference.length() == 0) {
      errorType = "Missing Module Reference";
      errorMsg = "Unable to find module reference for block '" + rb.getName() + "'";
      HOptionPane.showTranslated(projectWindow.getHost2(), errorMsg, errorType, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    if (projectWindow.getProject().getPartitionRegistry().findPartitionDefinition(reference) == null) {
      errorType = "Missing Partition Definition";
      errorMsg = "Unable to find partition definition for module reference '" + reference + "'";
      HOptionPane.showTranslated(projectWindow.getHost2(), errorMsg, errorType, JOptionPane.WARNING_MESSAGE);
      return false;
    }
    return true;
  }

  @Override protected void run() {
    // A plain RSB block is preferred; the hierarchical block is looked up only when no RSB block
    // is selected.
    SelectableObject selObject = projectView.getProjectDataJ().findFirstOfType(RsbObjectType.RSB_BLOCK);
    if (selObject == null) {
      selObject = projectView.getProjectDataJ().findFirstOfType(RsbObjectType.RSB_HIERBLOCK);
    }
    // In a block design view, a selected object that is neither a module-candidate ReposBlock nor
    // a module-candidate BlockContainerData ends the command here with no message.
    if (projectView instanceof BlockDesignView && selObject != null) {
      if (selObject instanceof ReposBlock && ((ReposBlock) selObject).getDesignInfo().isModuleCandidate()) {
        // The dialog opens only when validateModuleReference passes, and that method already
        // reports any failure.
        if (validateModuleReference(projectView, (ReposBlock) selObject))
          new CreateReconfigModuleDialog(projectView.getHost2(), (BlockDesignView) projectView).showCentered();
      } else if (selObject instanceof BlockContainerData && ((BlockContainerData) selObject).isModuleCandidate()) {
        // Only the container route requires a validated block design; the ReposBlock route checks
        // its module reference instead.
        if (!((BlockDesignView) projectView).getBlockDesign().isValidated()) {
          HOptionPane.showTranslated(((BlockDesignView) projectView).getHost2(),
              "Block Design is not in validated state. Please run Validate Design and resolve errors before creating a new Reconfigurable Module",
              "Create Reconfigurable Module", JOptionPane.ERROR_MESSAGE);
          return;
        }
        new CreateReconfigModuleDialog(projectView.getHost2(), (BlockDesignView) projectView).showCentered();
      }
      return;
    }
    selObject = projectView.getProjectDataJ().findFirstOfType(ObjectType.DESIGN_GRAPH_NODE);
    String srcFile = "";
    Node2 graphNode = (Node2) selObject;
    // validate if the reconfigurable module can be created
    StringList msgs = new StringList();
    // validateDefinition fills msgs with its reasons; a failure shows them and stops before any
    // name is gathered.
    if (!graphNode.validateDefinition(msgs)) {
        HOptionPane.showTranslated(projectView.getWindow(), msgs.toString(), "Create Reconfigurable Definition", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // Run the Reconfigurable Module creation dialog
    String name = "";
    if (selObject != null) {
      name = graphNode.getDefinitionName();
    }
    // The source file path is passed only when the definition has a name, a source file is also
    // selected, and the module is not unique in the graph for that file's file set.
    SelectableObject selObj = projectView.getProjectDataJ().findFirstOfType(ObjectType.SRC_FILE);
    if (!name.isEmpty() && selObj != null) {
      SrcFile file = (SrcFile) selObj;
      FileSet fset = project.getDesignGraph().findFileSet(file.getFile());
      // The design is refreshed after the file set is located and before its graph is fetched, so
      // uniqueness is judged on the refreshed graph.
      project.refreshDesign();
      DesignGraph graph = project.getDesignGraph().getGraphForFileSet(fset);
      if (graph != null) {
        if (!graph.isUniqueModule(name)) {
          srcFile = file.getFullPath();
        }
      }
    }
    final CreateReconfigurableModuleDialog dialog = new CreateReconfigurableModuleDialog(getProjectView(), name, srcFile);
    dialog.showCentered();
  }

  /**
   * This dialog collects information required to create the reconfigurable module and associates with a partition.
   * 
   */
  private class CreateReconfigurableModuleDialog extends StandardDialog2 {

    private static final String TITLE = "Create Reconfigurable Module";
    private ResourceTextField nameField;
    private ResourceComboBox partitionCombo;
    /**
     * Holds the design unit name from the command; it prefills the name field and is also passed
     * to createRM as the design unit.
     */
    private String partitionName;
    private String srcFile = "";

    public CreateReconfigurableModuleDialog(ProjectDesignWindow window, String designUnit, String srcFilePath) {
      super(window.getWindow(), TITLE);
      CreateReconfigurableModuleCommand.this.project = window.getProject();
      partitionName = designUnit;
      srcFile = srcFilePath;
      init();
      // Prefills the module name with the design unit name, so accepting the default names the
      // module after its definition.
      nameField.setText(partitionName);
    }

    @Override protected String getTitleText() {
      return "Specify the name for the reconfigurable module and select the associated partition";
    }

    @Override protected Component createBodyComponent() {
      FormPanel form = new FormPanel();
      int row = 0;

      nameField = form.addTextFieldWithLabel(0, row++, "Reconfigurable Module Name: ", "",
          PaResource.CreateReconfigurableModule_RECONFIGURABLE_MODULE_NAME, true, true);
      // Partition names are gathered by having the registry list its partitions into a fresh
      // AppContext3 and then walking the MessageIndex it returns. The combo offers them in that
      // order, and a registry with no partitions gives an empty combo.
      AppContext3 context = new AppContext3();
      CreateReconfigurableModuleCommand.this.project.getPartitionRegistry().listPartitions(context);
      ArrayList<String> partitions = new ArrayList<String>();
      MessageIndex index = context.listPartitions();
      while (index.hasNext()) {
        partitions.add(index.nextPartition().getName());
      }

      partitionCombo = form.addComboBoxWithLabel(0, row, "Partition Name: ", PaResource.CreateReconfigurableModule_PARTITION_NAME, partitions.iterator(), true, true);
      return form;
    }

    @Override public void submit() {
      // Submission checks module name validity, then uniqueness in the partition registry; either
      // failure shows an error and returns before the task starts or super.submit() runs.
      String modName = nameField.getText() == null ? "" : nameField.getText();
      if (!StringUtils2.isValidModuleName(modName)) {
        HOptionPane.showTranslated(CreateReconfigurableModuleDialog.this, "The Reconfigurable Module name \"" + modName
            + " \" is not a valid name. Please provide a valid name\n", "Error Creating Reconfigurable Module", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!projectView.getProject().getPartitionRegistry().isModuleNameUnique(modName)) {
        HOptionPane.showTranslated(CreateReconfigurableModuleDialog.this, "The Reconfigurable Module name \"" + modName
            + " \" is not unique. Please provide a valid name\n", "Error Creating Reconfigurable Module", JOptionPane.ERROR_MESSAGE);
        return;
      }
      Task createModule = new Task() {

        @Override public String getTaskName() {
          return "Create Reconfigurable Module";
        }

        @Override public String getProgressMessage() {
          return "Creating Reconfigurable Module";
        }

        @Override public boolean isRetryable() {
          return false;
        }

        @Override public boolean isSilent() {
          return false;
        }

        @Override public boolean isCancellable() {
          return false;
        }

        @Override public void onProgress(int n) {
        }

        @Override public void execute() {
          // The combo's selected partition is read when the task executes. createRM gets the typed
          // module name, the design unit, that partition, and a source file path that is empty
          // unless the module name was not unique.
          ReconfigurableModuleCommands.createRM(projectView.getProject(), modName, "", partitionName, partitionCombo.getSelectedText(), false, srcFile);
        }

      };

      ProgressDialog runner = new ProgressDialog(projectView.getWindow(), createModule);
      runner.setFailed(true);
      runner.start();
      super.submit();
    }

  }

}
