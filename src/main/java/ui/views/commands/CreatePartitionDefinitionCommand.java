/*
 * Offers one command that creates a partition definition for the selected object, taking one of
 * two paths. For a hierarchical block in a block design view, it requires a validated design,
 * turns on partial reconfiguration first if the project lacks it, and then opens
 * CreatePartitionDialog. For a design graph node, it checks the node and gathers a default name,
 * library, flag and optional source file path. It then opens the inner PartitionDefinitionDialog,
 * whose submit validates the names and runs a Task in a ProgressDialog that creates the definition
 * and, when requested, a first reconfigurable module.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.ArrayList;
import javax.swing.JOptionPane;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.AnchorNode;
import ui.data.common.FeatureFlags;
import ui.data.common.filter.StringList;
import ui.data.design.DesignGraph;
import ui.data.design.Element2;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.dfx.ReconfigurableModuleCommands;
import ui.frmwork.Task;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.reconfig.EnablePartialReconfigCmd;
import ui.views.systembuilder.BlockDesignView;
import ui.views.systembuilder.CreatePartitionDialog;
import ui.resources.PaResource;

/**
 * Command for creating a partition definition for a selected hierarchical block
 * or design graph node.
 */
public class CreatePartitionDefinitionCommand extends ProjectAwareCommand {

  public CreatePartitionDefinitionCommand(ProjectDesignWindow w) {
    super(w);
  }

  @Override public boolean isVisibleDefault() {
    return true;
  }

  /**
   * Enabled only when exactly one object in total is selected among design graph nodes and
   * hierarchical blocks, and the project already has partial reconfiguration or the RSB feature
   * flag is on; a null list disables it.
   */
  @Override protected boolean isAvailable() {
    ObjectType2[] selectedObjTypes = {ObjectType.DESIGN_GRAPH_NODE, RsbObjectType.RSB_HIERBLOCK};
    ArrayList<SelectableObject> list = projectView.getProjectDataJ().getObjectsOfTypes(selectedObjTypes);
    if (list != null) {
      return (list.size() == 1 && (project.isPartialReconfigEnabled() || FeatureFlags.isRsbSupported()));
    }
    return false;
  }

  @Override protected void run() {
    // The hierarchical-block path is taken only from a BlockDesignView; with no such block or
    // another view type, control falls through to the design graph node path.
    SelectableObject selObject = projectView.getProjectDataJ().findFirstOfType(RsbObjectType.RSB_HIERBLOCK);
    if (selObject != null && projectView instanceof BlockDesignView) {
      final String blockName;
      blockName = ((AnchorNode) selObject).getFullName();
      // An unvalidated block design stops the command with a warning before anything in the
      // project changes.
      if (!((BlockDesignView) projectView).getBlockDesign().isValidated()) {
        HOptionPane.showTranslated(projectView.getHost2(),
            "Block Design is not in validated state. Please run Validate Design and resolve errors before creating a partition.",
            "Create Partition", JOptionPane.WARNING_MESSAGE);
        return;
      }
      // run the partition creation dialog
      // enable partial reconfig first, then run the dialog
      Runnable createDialog = new Runnable() {
        @Override public void run() {
          // re-locate the block object
          if (!projectView.isDisposed()) {
            AnchorNode obj = ((BlockDesignView) projectView).getBlockDesign().findBlockByName(blockName);
            if (obj != null) {
              // Making the block the sole selection keeps the selection matched to the block this
              // command was started for before the dialog is built from the view.
              projectView.getProjectDataJ().selectSingle(obj, this);
              CreatePartitionDialog dialog = new CreatePartitionDialog(projectView.getHost2(), (BlockDesignView) projectView);
              dialog.showCentered();
            }
          }
        }
      };
      if (project.isPartialReconfigEnabled()) {
        createDialog.run();
      } else {
        EnablePartialReconfigCmd.convertProject(projectView, createDialog);
      }
      return;
    }
    selObject = projectView.getProjectDataJ().findFirstOfType(ObjectType.DESIGN_GRAPH_NODE);
    if (selObject == null) {
      return;
    } else {
      Node2 graphNode = (Node2) selObject;
      // validate if CreatePartitionDef can be executed
      StringList msgs = new StringList();
      // checkDefinition fills msgs with its reasons; on failure they are shown as an information
      // message and no dialog opens.
      if (!graphNode.checkDefinition(msgs)) {
        HOptionPane.showTranslated(projectView.getWindow(), msgs.toString(), "Create Partition Definition", JOptionPane.INFORMATION_MESSAGE);
        return;
      }
      // Run the Partition Definition creation dialog

      String name = "";
      String library = "";
      boolean flag = false;
      boolean showModule = false;
      if (selObject != null) {
        name = graphNode.getDefinitionName();
        Element2 definition = graphNode.getDefinitionElement();
        if (FeatureFlags.isSubBlockNaming()) {
          if (definition == null) {
            // without a design unit, drop the prefix up to the first dot
            int idx = name.indexOf(".") + 1;
            if (idx > 0) {
              if (name.length() > idx) {
                name = name.substring(idx);
              }
            }
          }
        }
        if (definition != null) {
          String defaultLibrary = project.getDefaultLibrary();
          // A null library name counts as empty. The library is passed on only when it differs
          // from the project's default, so a definition in the default library yields an empty
          // library string.
          String elementLibName = definition.getLibraryName() == null ? "" : definition.getLibraryName();
          if (!elementLibName.equals(defaultLibrary)) {
            library = elementLibName;
          }
        }
        flag = graphNode.isFlagSet();
        // validateInto appends to the same msgs; a false result means the dialog is not shown and
        // those messages are displayed instead in the else branch below.
        showModule = graphNode.validateInto(msgs);
      }
      String srcFile = "";
      SelectableObject selObj = projectView.getProjectDataJ().findFirstOfType(ObjectType.SRC_FILE);
      // A source file path is passed only when a name exists, a source file is also selected, and
      // the graph for that file's file set reports the name as not unique; otherwise srcFile stays
      // empty.
      if (!name.isEmpty() && selObj != null) {
        SrcFile file = (SrcFile) selObj;
        DesignGraph graph = project.getDesignGraph().getGraphForFileSet(file.getFileSet());
        if (graph != null) {
          if (!graph.isUniqueModule(name)) {
            srcFile = file.getFullPath();
          }
        }
      }
      if (showModule) {
        // Arguments land as designUnit=name, refName=library, hideModule=flag and
        // showModuleName=showModule, and showModule is true on this branch.
        final PartitionDefinitionDialog dialog = new PartitionDefinitionDialog(getProjectView(), name, library, flag, showModule, srcFile);
        dialog.showCentered();
      } else {
        HOptionPane.showTranslated(projectView.getWindow(), msgs.toString(), "Create Partition Definition", JOptionPane.INFORMATION_MESSAGE);
      }
    }
  }

  @Override public String getHandlerName() {
    return "CreatePartitionDefinition";
  }

  /**
   * This dialog collects information for creating a new Partition Definition.
   * 
   */
  private class PartitionDefinitionDialog extends StandardDialog2 {

    private static final String TITLE = "Create Partition Definition";
    private ResourceTextField nameField;
    private ResourceTextField moduleNameField;
    /**
     * Holds the design unit name from the command, not the name the user types; submit keeps the
     * typed name in a local of the same name.
     */
    private String partitionName;
    private String referenceName;
    private String srcFile = "";
    /**
     * Set from the constructor's hideModule argument, the node's flag; when true the module field
     * is hidden and no module is created.
     */
    private boolean moduleNameHidden = false;
    /**
     * Set from the constructor's showModuleName argument; when true the title gains the module
     * sentence, the module field is shown, and, unless moduleNameHidden is set, a module is
     * created with the definition.
     */
    private boolean hideModule = false;

    public PartitionDefinitionDialog(ProjectDesignWindow window, String designUnit, String refName, boolean hideModule,
        boolean showModuleName, String srcFilePath) {
      super(window.getWindow(), TITLE);
      // Writes the owning command's project field, so the command uses the window's project from
      // here on.
      CreatePartitionDefinitionCommand.this.project = window.getProject();
      partitionName = designUnit;
      referenceName = refName;
      this.moduleNameHidden = hideModule;
      this.hideModule = showModuleName;
      srcFile = srcFilePath;
      init();
      setPreferredWidth(ui.utils.swing.ComponentUtils.scaleFloat(400.0F));
    }

    @Override protected String getTitleText() {
      String title = "Specify the name for the Partition Definition. ";
      if (hideModule)
        title += "You can  set up the first Reconfigurable Module using the RTL from the Reconfigurable Module name.";
      return title;
    }

    @Override protected Component createBodyComponent() {
      FormPanel form = new FormPanel();
      int row = 0;

      nameField = form.addTextFieldWithLabel(0, row++, "Partition Definition Name: ", "",
          PaResource.CreatePartitionDefinition_PARTITION_DEFINITION_NAME, true, true);

      String moduleName = "Reconfigurable Module Name: ";
      String moduleDefUnitName = "";
      // The module field is prefilled with the primary selected node's definition name; any other
      // primary object, or a null name, leaves it empty.
      if (projectView.getProjectDataJ().getPrimaryObject() instanceof Node2) {
        moduleDefUnitName = ((Node2) projectView.getProjectDataJ().getPrimaryObject()).getDefinitionName();
      }
      moduleNameField = form.addTextFieldWithLabel(0, row++, moduleName, moduleDefUnitName == null ? "" : moduleDefUnitName,
          PaResource.CreatePartitionDefinition_RECONFIGURABLE_MODULE_NAME, true, true);
      // Visibility follows hideModule first and moduleNameHidden then overrides it, so the field
      // shows only when hideModule is true and moduleNameHidden is false.
      moduleNameField.setVisible(hideModule);
      if (moduleNameHidden) {
        moduleNameField.setVisible(false);
      }
      return form;
    }

    @Override public void submit() {
      // Checks run in order: partition name validity, its uniqueness in the partition registry,
      // then the module name. Each failure shows an error and returns before the task starts or
      // super.submit() runs.
      String pdefName = nameField.getText() == null ? "" : nameField.getText();
      if (!StringUtils2.isValidPartitionName(pdefName)) {
        HOptionPane.showTranslated(PartitionDefinitionDialog.this, "The Partition Definition name \"" + pdefName
            + " \" is not a valid name. Please provide a valid name\n", "Error Creating Partition Definition", JOptionPane.ERROR_MESSAGE);
        return;
      }
      if (!projectView.getProject().getPartitionRegistry().isPartitionNameUnique(pdefName)) {
        HOptionPane.showTranslated(PartitionDefinitionDialog.this, "The Partition Definition name \"" + pdefName
            + " \" is not unique. Please provide a valid name\n", "Error Creating Partition Definition", JOptionPane.ERROR_MESSAGE);
        return;
      }
      final String moduleName = moduleNameField.getText() == null ? "" : moduleNameField.getText();
      // The module name must be valid only when hideModule is true and the field is not hidden.
      if (hideModule && !moduleNameHidden && !StringUtils2.isValidPartitionName(moduleName)) {
        HOptionPane.showTranslated(PartitionDefinitionDialog.this, "The Reconfigurable Module name \"" + moduleName
            + " \" is not a valid name. Please provide a valid name\n", "Error Creating Reconfigurable Module", JOptionPane.ERROR_MESSAGE);
        return;
      }
      // Uniqueness of a non-empty module name is checked whenever moduleNameHidden is false, even
      // when hideModule is false and the name skipped the validity check above.
      if (!moduleName.isEmpty() && !moduleNameHidden) {
        if (!projectView.getProject().getPartitionRegistry().isModuleNameUnique(moduleName)) {
          HOptionPane.showTranslated(PartitionDefinitionDialog.this, "The Reconfigurable Module name \"" + moduleName
              + " \" is not unique. Please provide a valid name\n", "Error Creating Reconfigurable Module", JOptionPane.ERROR_MESSAGE);
          return;
        }
      }
      final String partitionName = pdefName;

      Task createPartDef = new Task() {

        @Override public String getTaskName() {
          return "Create Partition Definition";
        }

        @Override public String getProgressMessage() {
          return "Creating Partition Def";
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
          // partitionName here is the typed definition name, while
          // PartitionDefinitionDialog.this.partitionName is the design unit name passed in by the
          // command.
          ReconfigurableModuleCommands.createPartitionDefinition(projectView.getProject(), partitionName, PartitionDefinitionDialog.this.partitionName, referenceName);
          // The module is created after the definition. It takes the same design unit and the new
          // definition name, plus a source file path that is non-empty only for a non-unique
          // module name.
          if (hideModule && !moduleNameHidden)
            ReconfigurableModuleCommands.createRM(projectView.getProject(), moduleName, "", PartitionDefinitionDialog.this.partitionName, partitionName, false, srcFile);
        }

      };

      ProgressDialog runner = new ProgressDialog(projectView.getWindow(), createPartDef);
      runner.setFailed(true);
      runner.start();
      super.submit();
    }

  }

}
