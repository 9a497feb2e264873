/*
 * Runs a multi-page wizard that does one of two jobs. It can package existing sources (the current
 * project, one of its block designs, or a chosen directory) into an IP definition, or it can build
 * a new AXI4 peripheral from a name, version, location and a list of bus interfaces. The outer
 * dialog creates the pages once in configurePages. Each page's setupWizardButtons replaces the
 * Next action with one that checks that page's input, calls setNextPage, and then switches to
 * whatever getNextPage returns. Pages share state through the outer instance: the task chosen on
 * TaskPage, the locations on PackagingPage and DetailsPage, and the single core object that
 * DetailsPage creates and InterfacesPage edits. finishAndDispose closes the dialog and then,
 * depending on the TaskPage choice, runs either the peripheral-generation task or the packaging
 * task inside a progress dialog.
 */
package ui.dlg.ipwizard;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.MultilineLabel;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.wizard.WizardStyle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.LayoutManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.ProductEnvironment;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.coregen.BusInterface;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusParameter;
import ui.data.coregen.CoreComponent;
import ui.data.coregen.Component2;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.MiscCommands;
import ui.data.coregen.packagerTasks;
import ui.data.design.SrcFile;
import ui.data.design.FileType;
import ui.data.design.FileSet;
import ui.data.design.Node2;
import ui.data.design.CompositeFile;
import ui.data.design.DesignGraph;
import ui.data.design.GraphManager;
import ui.dlg.strategy.GeneralOptionsPage;
import ui.dlg.businterface.PackageIpDialog;
import ui.dlg.businterface.EditIPProjectDialog;
import ui.dlg.busycursor.PackagerDefaults;
import ui.dlg.busycursor.ComponentLookup;
import ui.dlg.busycursor.ipdialog.TaskAction;
import ui.dlg.settings.pages.ProjectPage;
import ui.dlg.base.FormPanel;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.wizard.WizardPage;
import ui.utils.wizard.WizardPage2;
import ui.utils.wizard.WelcomePage;
import ui.utils.popup.Popup2;
import ui.utils.radio.RadioGroupPanel;
import ui.utils.radio.LabeledRadio;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.tristate.TreeRenderers;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.lnf.LookAndFeelFonts;
import ui.ptgen.PeripheralApi;
import ui.project.ProjectManager;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.designs.MainViewManager;
import ui.views.commands.files.OpenFileCommand;
import ui.views.messages.MessageDialogBase;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Keeps every page as a field so that pages can read one another's values through the outer
 * instance when they need them; for example, PackagingPage asks TaskPage which route is selected
 * each time it refreshes its location.
 */
public class NewIpWizard extends WizardDialogBase {
  private static final String WIZARD_TITLE = "Create and Package New IP";

  /**
   * Project window that supplies the project being packaged, the owner frame for the dialog, and
   * the parent window for most message boxes and progress dialogs started from the pages.
   */
  private final ProjectDesignWindow host;
  private TaskPage taskPage;
  private SummaryPage summaryPage;
  private DetailsPage detailsPage;
  private OptionsPage optionsPage;
  private ProjectNamePage projectNamePage;
  private InterfacesPage interfacesPage;
  private PackagingPage packagingPage;
  private IntroPage introPage;
  /**
   * Peripheral model that DetailsPage.prepareCore creates on the first successful Next and then
   * keeps across Back and Next. InterfacesPage, its listeners and SummaryPage all pass it to
   * PeripheralApi, so those paths expect it to be non-null once the details page has been left.
   */
  private Component2 core;
  /**
   * Created together with the core and placed in the interfaces page's left panel; every interface
   * add, delete, rename or type change calls refreshView so that it shows the current core.
   */
  private CoreView coreView;
  /**
   * Optional hook supplied by the caller. PackagingTask runs it once after the packaging dialog's
   * button is pressed and then clears it, so it never runs on the AXI4 peripheral route.
   */
  private Runnable finishCallback;

  /**
   * host is assigned before initializeIpWizard builds the page list, because page code reached
   * from there (TaskPage content, PackagingPage locations) reads the project through host.
   */
  public NewIpWizard(ProjectDesignWindow host) {
    super(host.getOwnerFrame(), WIZARD_TITLE);
    this.host = host;
    initializeIpWizard();
  }

  private void initializeIpWizard() {
    initPageList();
    setEnterKeyEnabled(false);
  }

  @Override
  protected void configurePages(PageList pageList) {
    introPage = new IntroPage();
    summaryPage = new SummaryPage();
    taskPage = new TaskPage();
    packagingPage = new PackagingPage();
    detailsPage = new DetailsPage();
    interfacesPage = new InterfacesPage();
    optionsPage = new OptionsPage();
    projectNamePage = new ProjectNamePage(this);

    pageList.append(introPage);
    pageList.append(taskPage);
    pageList.append(packagingPage);
    pageList.append(projectNamePage);
    pageList.append(detailsPage);
    pageList.append(interfacesPage);
    pageList.append(optionsPage);
    pageList.append(summaryPage);
  }

  /**
   * Starts the wizard directly at the packaging step. Intro and task pages are removed, and the
   * packaging content is built at once. wizardLocked makes PackagingPage disable Back. Because
   * TaskPage content is never built on this path, all of its isXSelected getters return false, so
   * refreshLocation picks none of its branches and the chooser keeps its projects-root default.
   */
  public void showPackagingPages() {
    PageList pageList = getPageList();
    pageList.remove(introPage);
    pageList.remove(taskPage);
    packagingPage.createWizardContent();
    packagingPage.wizardLocked = true;
  }

  /**
   * The runnable is only invoked from PackagingTask.onButtonPressed, that is, on the packaging
   * routes, and it is dropped after its first run.
   */
  public void setFinishCallback(Runnable runnable) {
    finishCallback = runnable;
  }

  /**
   * Welcome page that describes both tasks; its only navigation duty is to send Next to the task
   * page.
   */
  private class IntroPage extends WelcomePage {
    private static final String TITLE = "Create and Package New IP";
    private static final String DESCRIPTION = "Create and Package IP";

    private IntroPage() {
      super(TITLE);
    }

    @Override
    protected void initContentPane() {
      super.initContentPane();

      String text = "<html>"
          + " This wizard can be used to accomplish following tasks:<br><br>"
          + "<b>Package a new IP for the Vivado IP Catalog</b><br>"
          + "This wizard will guide you through the process of creating a new Vivado IP using source files and information from your current project, block "
          + "design or specified directory.<br><br>"
          + "<b>Create a new AXI4 Peripheral</b><br>"
          + " This wizard will guide you through the process of creating a new AXI4 peripheral which includes HDL, driver, "
          + "software test application, IP Integrator VIP simulation and debug demonstration design."
          + "</html>";

      // The same HTML text is used as the tooltip, so text clipped by the label's width can still
      // be read in full.
      StyledFormLabel label = new StyledFormLabel(text);
      label.setTooltipEnabled(true);
      label.setToolTipText(text);
      addComponent(label);
      addSpace();

      addText("Click Next to continue");
    }

    @Override
    public void setupWizardButtons() {
      // The base buttons are set up first, then the default Next action is installed and aimed
      // explicitly at taskPage rather than at the next page in the list.
      super.setupWizardButtons();
      NewIpWizard.this.installNextAction();
      NewIpWizard.this.setNextPage(taskPage);
    }
  }

  /**
   * Offers four mutually exclusive routes in one radio group: package the current project, package
   * a block design, package a directory, or create an AXI4 peripheral. The selected radio sets the
   * packaging page title and location and decides which page follows, and for the current-project
   * route it also triggers a top-module analysis before leaving.
   */
  private class TaskPage extends WizardPage2 {
    private static final String TITLE = "Create Peripheral, Package IP or Package a Block Design";
    String header = "Choose Create Peripheral or Package IP";
    private static final String DESCRIPTION = "Please select one of the following tasks.";

    LabeledRadio createPeripheralBox;
    LabeledRadio packageDirectoryBox;
    LabeledRadio axi4PeripheralBox;
    LabeledRadio packageBlockDesignBox;
    StringList blockDesignNames;
    ResourceComboBox blockDesignCombo;

    private TaskPage() {
      super(TITLE, DESCRIPTION);
    }

    public JComponent createWizardContent() {
      FormPanel inner = new FormPanel();
      FormPanel outer = new FormPanel("Packaging Options");
      int row = 0;
      RadioGroupPanel radioGroupPanel = new RadioGroupPanel();

      // Add listeners to all radio buttons.
      ChangeListener radioListener = new ChangeListener() {
        // Shared by all four radios. On any change it enables the block design combo only for the
        // block design route, recomputes the next page and title, and refreshes the packaging
        // location. refreshLocation itself returns early until the packaging page's content has
        // been built.
        @Override
        public void stateChanged(ChangeEvent e) {
          blockDesignCombo.setEnabled(isPackageBlockDesignSelected());
          updateNextPage();
          if (packagingPage != null)
            packagingPage.refreshLocation();
        }
      };

      String packageIpToolTip = "Package your current project. Use the project as the source for creating a new IP Definition.";
      String packageIpLabel = "Package your current project";
      packageIpLabel += "\nUse the project as the source for creating a new IP Definition.";
      // Each radio starts unselected; the initial choice is made at the end of this method from
      // the state of the project. The "\n" splits the label into a heading line and a description
      // line.
      outer.addRow(0, row++, createPeripheralBox = radioGroupPanel.addUnselectedRadioButton(packageIpLabel, PAResource2.NewIpWizard_PACKAGE_YOUR_CURRENT_PROJECT_USE), true);
      createPeripheralBox.addRadioListener(radioListener);

      String packageBlockDesignLabel = "Package a block design from the current project";
      packageBlockDesignLabel += "\nChoose a block design as the source for creating a new IP Definition.";
      outer.addRow(0, row++, packageBlockDesignBox = radioGroupPanel.addUnselectedRadioButton(packageBlockDesignLabel, PAResource2.NewIpWizard_PACKAGE_BLOCK_DESIGN_FROM_CURRENT), true);
      packageBlockDesignBox.addRadioListener(radioListener);
      // Fills two parallel lists: sources supplies the combo entries, and blockDesigns is kept as
      // blockDesignNames. getSelectedBlockDesign reads the second list by the combo's index, so
      // both lists must keep the same order and length.
      StringList sources = new StringList();
      StringList blockDesigns = new StringList();
      MiscCommands.getBDNamesAndRootDirs(sources, blockDesigns, false);
      blockDesignNames = blockDesigns;

      // An empty label as wide as the radio button plus the form's right inset fills column 0, so
      // the combo in column 1 starts indented beneath the radio's text.
      int width = (int)packageBlockDesignBox.getRadioButton().getPreferredSize().getWidth() + FormPanel.DEFAULT_INSETS.right;
      JLabel tmp = new JLabel("");
      tmp.setPreferredSize(new Dimension(width, (int)packageBlockDesignBox.getPreferredSize().getHeight()));
      outer.addRow(0, row, tmp, false);
      blockDesignCombo = outer.addComboRow(1, row++, "Select a block design:", PAResource2.NewIpWizard_SELECT_BLOCK_DESIGN, sources.iterator(), false, false);
      // With no block designs in the project, the radio is disabled and the combo, its label and
      // the spacer are hidden, so that row takes no visible place.
      boolean hasBDs = false;
      if (sources.size() != 0) {
        hasBDs = true;
      }
      packageBlockDesignBox.setEnabled(hasBDs);
      blockDesignCombo.setVisible(hasBDs);
      blockDesignCombo.getLabel().setVisible(hasBDs);
      tmp.setVisible(hasBDs);

      packageDirectoryBox = radioGroupPanel.addUnselectedRadioButton("Package a specified directory\nChoose a directory as the source for creating a new IP Definition.", PAResource2.NewIpWizard_PACKAGE_SPECIFIED_DIRECTORY_CHOOSE);
      outer.addRow(0, row++, packageDirectoryBox, true);
      packageDirectoryBox.addRadioListener(radioListener);

      outer.addFillerRow(0, row++, true);

      FormPanel innerPane = new FormPanel("Create AXI4 Peripheral");

      String axiPeripheralToolTip = "Create a new AXI4 IP. Create an AXI4 IP, driver, test application and the example design.";
      String axiPeripheralLabel = "Create a new AXI4 peripheral";
      axiPeripheralLabel += "\nCreate an AXI4 IP, driver, software test application, IP Integrator AXI4 VIP simulation and debug demonstration design.";
      axi4PeripheralBox = radioGroupPanel.addUnselectedRadioButton(axiPeripheralLabel, PAResource2.NewIpWizard_CREATE_NEW_AXI4_IP_CREATE_AXI4);
      innerPane.addRow(0, 0, axi4PeripheralBox, true);
      axi4PeripheralBox.addRadioListener(radioListener);

      // The AXI4 peripheral route can only be chosen when the feature setting named here is
      // enabled; otherwise its radio stays disabled.
      axi4PeripheralBox.setEnabled(FeatureFlags.getSettings().isEnabled("project.enablePTGenFlow"));

      radioGroupPanel.addGlue();

      inner.addRow(0, 0, outer, true);
      inner.addRow(0, 1, innerPane, true);

      row++;
      // The extra row++ skips one index, and four blank text rows then pad the form below the two
      // panels.
      for (int i = 0; i < 4; ++i) {
        inner.addTextRow(0, row++, "");
      }

      // Chooses the starting radio. sourcesExist needs a non-empty active file set and an RTL
      // design. For example, an RTL project with sources and no component.xml starts on the
      // current-project route. With a component.xml present it starts on the directory route,
      // while the current-project radio stays enabled. In an IP-only project both setSelected
      // calls can pass true; the directory radio is set last, so it ends up selected and the
      // current-project radio is disabled.
      FileSet sources2 = host.getProject().getDesigns().getActiveFileSet();
      boolean sourcesExist = (sources2 != null && !sources2.isEmpty() &&
          host.getProject().isRtlDesign());

      boolean componentExist = host.getProject().findComponentXml();
      createPeripheralBox.setSelected(sourcesExist && !componentExist);
      createPeripheralBox.setEnabled(sourcesExist && !host.getProject().isIpOnlyProject());
      packageDirectoryBox.setSelected(!sourcesExist || componentExist || host.getProject().isIpOnlyProject());

      return inner;
    }

    /**
     * These four getters return false until createWizardContent has built the radios, which is the
     * state seen after showPackagingPages.
     */
    public boolean isCreatePeripheralSelected() {
      return (createPeripheralBox != null && createPeripheralBox.isRadioSelected());
    }

    public boolean isPackageDirectorySelected() {
      return (packageDirectoryBox != null && packageDirectoryBox.isRadioSelected());
    }

    public boolean isAxi4PeripheralSelected() {
      return (axi4PeripheralBox != null && axi4PeripheralBox.isRadioSelected());
    }

    public boolean isPackageBlockDesignSelected() {
      return (packageBlockDesignBox != null && packageBlockDesignBox.isRadioSelected());
    }

    /**
     * Returns the combo's displayed text; PackagingTask passes it as the block design name to
     * packageProject, while hasOutOfContextBlockDesign compares it, trimmed, with source file base
     * names.
     */
    public String getBlockDesignName() {
      return blockDesignCombo.getSelectedText();
    }

    /**
     * Walks blockDesignNames up to the combo's selected index. It returns "" when the list was
     * never filled or when no entry sits at that index, for example index -1 when nothing is
     * selected. PackagingPage uses the result as the copy-check source for the block design route.
     */
    public String getSelectedBlockDesign() {
      int index = blockDesignCombo.getSelectedIndex();
      String result = "";
      if (blockDesignNames == null) {
        return result;
      }
      int i = 0;
      Iterator it = blockDesignNames.iterator();
      while (it.hasNext()) {
        String temp = (String)it.next();
        if (i == index) {
          result = temp;
          break;
        }
        i++;
      }
      return result;
    }

    /**
     * Replaces Next for this page. Order matters here. The busy check and the out-of-context check
     * may abort first. updateNextPage then sets the next page. For the current-project route the
     * modal top-module analysis runs afterwards and may reset the next page to null. So
     * updateNextPage has to come before the dialog, or a failed analysis would be overwritten and
     * the wizard would move on anyway.
     */
    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      NewIpWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (AppEnvironment.warnIfBusy(NewIpWizard.this)) {
            return;
          }
          // The out-of-context check applies only to the block design route, and only when
          // out-of-context packaging is not supported by the feature flags.
          if (packageBlockDesignBox.isRadioSelected()) {
            if (!FeatureFlags.isOutOfContextSupported() && hasOutOfContextBlockDesign()) {
              HOptionPane.showTranslated(NewIpWizard.this, "Packaging a block diagram with out-of-context mode set is not allowed. Please change out-of-context mode to Global synthesis and regenerate the design before packaging.", "Out of context", JOptionPane.ERROR_MESSAGE);
              return;
            }
          }
          updateNextPage();
          if (isCreatePeripheralSelected()) {
            Task task = new ProgressDialogTask();
            ProgressDialog progressDialog = new ProgressDialog(taskPage, task, true, false);
            progressDialog.start();
          }

          // A null next page, which ProgressDialogTask sets when no usable top module was found,
          // leaves the wizard on this page.
          AbstractDialogPage nextPage = NewIpWizard.this.getNextPage();
          if (nextPage != null) {
            NewIpWizard.this.setCurrentPage(nextPage, false);
          }
        }
      });
    }

    /**
     * Scans every source file of the project for one whose base name equals the trimmed combo
     * text. It returns true at the first such file whose target language type is OUT_OF_CONTEXT; a
     * match with another type does not stop the scan.
     */
    private boolean hasOutOfContextBlockDesign() {
      Iterator it = NewIpWizard.this.host.getProject().getDesigns().getAllSourceFiles().iterator();
      while (it.hasNext()) {
        SrcFile file = (SrcFile)it.next();
        String baseName = file.getBaseName();
        if (baseName.equals(blockDesignCombo.getSelectedText().trim())) {
          if (file.getTargetLanguageType() == CompositeFile.OUT_OF_CONTEXT) {
            return true;
          }
        }
      }
      return false;
    }

    /**
     * The AXI4 route goes to the details page; every other route goes to the packaging page. The
     * title is only changed when one of the three packaging radios is selected, so with nothing
     * selected the page keeps its previous title.
     */
    private void updateNextPage() {
      NewIpWizard.this.setNextPage(taskPage.isAxi4PeripheralSelected() ? detailsPage : packagingPage);
      if (!taskPage.isAxi4PeripheralSelected()) {
        if (taskPage.isPackageDirectorySelected()) {
          packagingPage.updateTitle("Package a Specified Directory");
        } else if (taskPage.isCreatePeripheralSelected()) {
          packagingPage.updateTitle("Package Your Current Project");
        } else if (taskPage.packageBlockDesignBox.isRadioSelected()) {
          packagingPage.updateTitle("Packaging Your IP");
        }
      }
    }
  }

  /**
   * Modal, non-cancellable analysis run before leaving the task page on the current-project route.
   * onShown sorts the active file set's root modules into two buckets, and onButtonPressed reports
   * an empty result and blocks navigation by clearing the wizard's next page.
   */
  private class ProgressDialogTask implements Task {
    /**
     * Names of root modules that come from files other than netlists or simulation-only files; a
     * HashSet, so a file name found twice counts once.
     */
    final HashSet<String> sourceFileNames = new HashSet<String>(1);
    /**
     * Root sources whose file type is a netlist or simulation-only; the error message treats these
     * as lacking an HDL wrapper.
     */
    final ArrayList<SrcFile> missingWrapperSources = new ArrayList<SrcFile>();

    @Override
    public String getDialogTitle() {
      return "Analyze source files for top modules";
    }

    @Override
    public String getStatusMessage() {
      return "Finding top modules...";
    }

    @Override
    public void onShown() {
      findTopModules(host.getProject().getDesigns().getActiveFileSet());
    }

    /**
     * Reuses the design graph already kept for this file set, updating it only when it is stale.
     * When none exists, a temporary graph named "find_top_" plus the file set name is created,
     * updated, read and deleted again, so the project's graph manager is left as it was found.
     */
    private void findTopModules(FileSet fileSet) {
      TaskStatus ts = new TaskStatus("updating graph");
      GraphManager gm = host.getProject().getDesignGraph();
      DesignGraph dg = host.getProject().getDesigns().findGraph(fileSet);
      if (dg != null) {
        if (dg.isGraphStale()) {
          DesignActions.updateGraph(host.getProject(), dg, true, ts);
        }
        collectSourceFiles(dg);
      } else {
        dg = gm.createDesignGraph("find_top_" + fileSet.getName());
        dg.addFileSet(fileSet);
        DesignActions.updateGraph(host.getProject(), dg, true, ts);
        collectSourceFiles(dg);
        gm.deleteDesignGraph(dg.getName());
      }
    }

    /**
     * Skipped roots are ignored. A root with no source file has a null file type and is still
     * counted as a usable module name. Netlist or simulation-only roots go to
     * missingWrapperSources, and the contains check keeps each source file there at most once.
     */
    private void collectSourceFiles(DesignGraph designGraph) {
      for (Iterator it = designGraph.getRootNodesIter().iterator(); it.hasNext();) {
        Node2 n = (Node2)it.next();
        if (n.isSkipped()) {
          continue;
        }
        FileType ft = null;
        if (n.getSourceFile() != null) {
          ft = n.getSourceFile().getFileType();
        }
        if (ft == null || (!ft.isNetlist() && !ft.isSimOnly())) {
          sourceFileNames.add(n.getFileName());
        } else {
          if (!missingWrapperSources.contains(n.getSourceFile())) {
            missingWrapperSources.add(n.getSourceFile());
          }
        }
      }
    }

    @Override
    public boolean isCancellable() {
      return false;
    }

    @Override
    public void onButtonPressed(int idx) {
      // Show an error if no source file names found.
      if (sourceFileNames.isEmpty() && missingWrapperSources.size() > 0) {
        // Reached only when no usable module was found but at least one netlist or simulation-only
        // root was. With one such file the message names it and tells how to create its wrapper;
        // with, say, three files it says "HDL wrappers are missing for '3' files." prefix stays
        // empty in both branches.
        String prefix = "";
        String msg = "";
        String tmpMsg = "";
        String createTopHdl = CommandId.CREATE_TOP_HDL.getLabel();

        // Display text about missing wrapper(s)
        if (missingWrapperSources.size() == 1) {
          tmpMsg = prefix + "'" + missingWrapperSources.get(0).getName() + "' does not have a HDL wrapper. ";
          tmpMsg = tmpMsg + "To generate the HDL wrapper, right-click on '" + missingWrapperSources.get(0).getName()
              + "' in the 'Sources' view and select \"" + createTopHdl + "\"";
          msg = tmpMsg;
        } else {
          tmpMsg = prefix + "HDL wrappers are missing for '" + missingWrapperSources.size() + "' files. ";
          tmpMsg = tmpMsg + "Please select \"" + createTopHdl
              + "\"  from right click menu from Sources view to generate HDL wrapper.";
          msg = tmpMsg;
        }
        HOptionPane.showTranslated(host.getWindow(), msg, "No Modules were Found", JOptionPane.INFORMATION_MESSAGE);

        // Clearing the next page is how this task keeps TaskPage's Next handler from moving on;
        // both failure branches do it after showing their message.
        NewIpWizard.this.setNextPage(null);
      } else if (sourceFileNames.isEmpty()) {
        // No usable module and no wrapper candidates either, so a generic message is shown
        // instead; when sourceFileNames has entries, neither branch runs and navigation proceeds.
        HOptionPane
            .showTranslated(
                host.getWindow(),
                "No modules were found in your design. Please check 'Messages' for errors and 'Add Sources' if needed.",
                "No Modules were Found", 1);
        NewIpWizard.this.setNextPage(null);
      }
    }

    @Override
    public boolean isAutoClose() {
      return false;
    }

    @Override
    public boolean isModal() {
      return true;
    }
  }

  /**
   * Collects the directory for the IP definition (or, on the directory route, the directory
   * holding the sources) and the library-core choice. Its Next action asks for the copy and
   * overwrite confirmations and records them in flags that PackagingTask later reads to choose the
   * packageProject variant.
   */
  private class PackagingPage extends WizardPage2 {
    private static final String TITLE = "Package Your Current Project";
    private static final String DESCRIPTION =
      "Select the directory where the IP Definition will be created and the associated options for packaging the current project.";
    private static final String SOURCE_DESCRIPTION =
      "Select the directory where sources to be packaged are located.";

    FilePathField locationChooser;
    protected CheckBox libraryCoreBox;
    protected ResourceRadioButton radioOne;
    protected ResourceRadioButton radioTwo;
    protected ResourceRadioButton radioThree;
    protected ResourceRadioButton radioFour;
    protected ResourceRadioButton radioFive;
    protected FormPanel panelA;
    protected FormPanel panelB;
    protected RecordableLabel locationLabel;
    /**
     * Set by showPackagingPages; when true, setupWizardButtons disables Back because the intro and
     * task pages were removed.
     */
    boolean wizardLocked = false;
    /**
     * Set once an existing component.xml was found in the target and the user did not cancel;
     * passed straight to packageProject.
     */
    boolean overwriteConfirmed = false;
    /**
     * Set when the source does not lie under the target and the user agreed to copy; PackagingTask
     * then uses the copying form of packageProject, and on the current-project route it also opens
     * an editing project.
     */
    boolean copySourcesConfirmed = false;
    /**
     * Source directory used by the copy check on the current-project route. It is null on the
     * directory route, so no copy prompt appears there; on the block design route the check uses
     * the selected block design entry instead.
     */
    String sourceLocation = null;

    private PackagingPage() {
      super(TITLE, DESCRIPTION);
    }

    private void updateTitle(String title) {
      this.setTitle(title);
    }

    /**
     * The chooser starts at the projects root, and refreshLocation then replaces the path
     * according to the route selected on TaskPage.
     */
    public JComponent createWizardContent() {
      FormPanel content = new FormPanel();

      int row = 0;
      locationLabel = content.addLabelRow(0, row, "IP location:", false);
      locationChooser = new FilePathField(this, "IP Definition Source Location", PlanAhead.getInstance().getProjectsRoot(),
          false, true, PAResource2.NewIpWizard_IP_DEFINITION_SOURCE_LOCATION);
      content.addRow(1, row++, locationChooser, true);

      String libraryCoreToolTip = "Library cores are available to be referenced by other IP in the catalog. They are not intended to be used on their own."
        + " Library cores will not appear in the IP Catalog.";
      // The tooltip is taken from the resource's description rather than from the local string.
      libraryCoreBox = content.addCheckBoxRow(0, row++, "Package as a library core", false, PAResource2.NewIpWizard_LIBRARY_CORES_AVAILABLE_TOBE_REFERENCED, true, true);
      libraryCoreBox.setToolTipText(PAResource2.NewIpWizard_LIBRARY_CORES_AVAILABLE_TOBE_REFERENCED.getDescription());
      refreshLocation();
      return content;
    }

    /**
     * Always false; it is passed unchanged as the project-source argument of each packageProject
     * call.
     */
    public boolean isProjectSource() {
      return (false);
    }

    public boolean isLibraryCore() {
      return (libraryCoreBox != null && libraryCoreBox.isSelected());
    }

    /**
     * Returns "" until the content is built; afterwards the chooser's validated text, which is
     * also what the Next action compares and stores.
     */
    public String getIpLocation() {
      return (locationChooser == null ? "" : locationChooser.getValidatedText(true));
    }

    /**
     * Runs whenever the task radio changes and once when the content is built; it does nothing
     * before the library-core box exists. The library-core box is only shown on the directory
     * route, and the label reads "Directory:" there.
     */
    protected void refreshLocation() {
      if (libraryCoreBox == null) {
        return;
      }
      libraryCoreBox.setVisible(taskPage.isPackageDirectorySelected());

      locationLabel.setText(
          taskPage.isPackageDirectorySelected() ? "Directory:" : "IP location:");
      if (taskPage.isCreatePeripheralSelected()) {
        // The chooser is set to the project's IP root directory, and sourceLocation is then
        // re-read through getIpLocation, so source and target hold the same validated path. With
        // that default the copy prompt does not appear; it appears only after the user points the
        // location somewhere that does not contain the project's IP root.
        sourceLocation = new String(MiscCommands.getIPRootDirectory(host.getProject().getName()));
        locationChooser.setPath(sourceLocation);
        sourceLocation = getIpLocation();
      }
      if (taskPage.isPackageDirectorySelected()) {
        sourceLocation = null;
        // The previously packaged directory is remembered across sessions, with the projects root
        // as the fallback. It is passed through one of two resolvers depending on whether settings
        // are merged.
        String lastPackageDir = ColorScheme.getInstance().getStringSetting("PACKAGER_PREVIOUS_PACKAGE_DIRECTORY", PlanAhead.getInstance().getProjectsRoot());
        if (!AppEnvironment.isMergeSettings()) {
          lastPackageDir = GeneralOptionsPage.resolveProjectDirectory(lastPackageDir);
        } else {
          lastPackageDir = ProjectPage.resolveProjectLocation(lastPackageDir);
        }

        locationChooser.setPath(lastPackageDir);
      }
      // The target becomes the working directory plus the DEFAULT_CREATE_IP_LOCATION setting. For
      // example, working directory /work with the default "../ip_repo" gives "/work/../ip_repo"
      // before the chooser validates it.
      if (taskPage.isPackageBlockDesignSelected()) {
        sourceLocation = new String(FileUtils3.getWorkingDirectory().getAbsolutePath());
        String last = ColorScheme.getInstance().getStringSetting("DEFAULT_CREATE_IP_LOCATION", "../ip_repo");
        String bdIpRepo = FileUtils3.withTrailingSeparator(FileUtils3.normalizePath(sourceLocation)) + last;
        locationChooser.setPath(bdIpRepo);
      }
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      // Back stays disabled for the whole wizard once showPackagingPages has locked it.
      if (wizardLocked) {
        NewIpWizard.this.getBackButton().setEnabled(false);
      } else {
        NewIpWizard.this.getBackButton().setEnabled(true);
      }
      // The directory route describes the field as the source directory, the others as the target
      // for the IP definition.
      setDescription(taskPage.isPackageDirectorySelected() ? SOURCE_DESCRIPTION : DESCRIPTION);
      NewIpWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Next does nothing while the chooser's checked text is empty.
          if (!StringUtils2.isNotEmpty(locationChooser.getCheckedText(true, true))) {
            return;
          }
          // Copy check: the source lies inside the target when its normalized path starts with the
          // normalized target. For example, a source /p/ip with target /p passes silently, while a
          // source /p with target /p/ip asks for confirmation. Answer 0, the first button,
          // continues; any other answer leaves the page unchanged.
          String source = null;
          if (taskPage.isPackageBlockDesignSelected()) {
            source = taskPage.getSelectedBlockDesign();
          } else {
            source = sourceLocation;
          }
          String target = getIpLocation();
          if (source != null) {
            if (target != null) {
              if (!FileUtils3.normalizePath(source).startsWith(
                  FileUtils3.normalizePath(target))) {
                String msg = "The project source files will be copied to the indicated IP Location directory and an editing project will be opened. Would you like to continue and copy?";
                if (taskPage.isPackageBlockDesignSelected()) {
                  msg = "The BD source files will be copied to the indicated IP location directory. Would you like to continue and copy?";
                }
                int ans = HOptionPane.showMessage(NewIpWizard.this, msg,
                    "Confirm Copy Sources", 2);
                if (ans != 0) {
                  return;
                }
                copySourcesConfirmed = true;
              }
            }
          }
          // If we are overwriting an existing component, confirm this change
          // before proceeding.
          File componentFile = new File(getIpLocation(), "component.xml");
          // An existing component.xml in the target asks Overwrite (0), Open (1) or Cancel (2).
          // Open closes the dialog through the base class's finishAndDispose, which skips this
          // class's override and so starts no packaging, and then opens the file in the host
          // window.
          if (componentFile.exists()) {
            String msg = "An IP Definition already exists in this directory. Would you like "
                + "to overwrite the existing definition, open the existing definition, or cancel?";
            String title = "Overwrite Existing IP Definition";
            String[] options = new String[] { "Overwrite", "Open", "Cancel" };
            int response = HOptionPane.showOptions(host.getWindow(), msg,
                title, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, options, null);

            if (response == 2) {
              return;
            } else if (response == 1) {
              NewIpWizard.super.finishAndDispose();
              OpenFileCommand.openInFileView(host, componentFile.getAbsolutePath());
            }

            overwriteConfirmed = true;
          }

          // Only the directory route asks for an editing project name; the current-project and
          // block design routes go straight to the summary.
          NewIpWizard.this.setNextPage(taskPage.isPackageDirectorySelected() ? projectNamePage : summaryPage);

          AbstractDialogPage nextPage = NewIpWizard.this.getNextPage();
          if (nextPage != null) {
            NewIpWizard.this.setCurrentPage(nextPage, false);
          }
        }
      });
    }
  }

  /**
   * Last page for both routes. It is rebuilt on every activation: the AXI4 route shows a
   * generation summary with four next-step radios, and the packaging routes show a list of what
   * will be inferred plus the component.xml path.
   */
  class SummaryPage extends WizardPage {
    private static final String TITLE = "New IP Creation";

    /**
     * Content panel's original layout, saved the first time the AXI4 branch swaps in a MigLayout,
     * so the packaging branch can put it back if the page is later rebuilt for that route.
     */
    private LayoutManager savedLayout;
    public ButtonGroup finishGroup;
    public ResourceRadioButton addOnlyRadio;
    public ResourceRadioButton editIpRadio;
    public ResourceRadioButton openDesignRadio;
    public ResourceRadioButton openDebugRadio;
    /**
     * Starts at ONLY_ADD_IP's value 1. finishAndDispose reads it through getFinishOption to decide
     * what happens after the peripheral is created.
     */
    private int finishOption = FinishOption.ONLY_ADD_IP.getValue();

    JPanel contentPanel2;
    /**
     * The help panels and more-info buttons are built once in the constructor and added again on
     * every rebuild; each listener receives this page and the wizard.
     */
    public final TextPanel driverHelpPanel;
    public final TextPanel vipHelpPanel;
    public final TextPanel debugHelpPanel;
    public ToolbarButton vipMoreInfo;
    public ToolbarButton driverMoreInfo;
    public ToolbarButton debugMoreInfo;
    TextPanel summaryPanel;

    private SummaryPage() {
      super(TITLE);

      String driverTipText;
      StyledFormLabel tempLabel;
      String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
      driverTipText = "Create software driver files which contain address offset of software addressable registers in the generated peripheral, as well as some common masks and simple register access macros or utility functions. The software driver self test example file contains self test example code to test various hardware features of your peripheral.";
      tempLabel = new StyledFormLabel("<html>"
              + space
              + "Create software driver files which contain address offset of software addressable registers in the generated<br>"
              + space
              + "peripheral, as well as some common masks and simple register access macros or utility functions. The software<br>"
              + space
              + "driver self test example file contains self test example code to test various hardware features of your peripheral."
              + "</html>");
      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(driverTipText);
      driverHelpPanel = new TextPanel(new MigLayout("fill"));
      driverHelpPanel.setOpaque(false);
      driverHelpPanel.add(tempLabel);

      driverMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      driverMoreInfo.setIconTextGap(0);
      driverMoreInfo.setMargin(null);
      driverMoreInfo.setBorder(null);
      driverMoreInfo.addActionListener(new DriversMenuListenerE(this, NewIpWizard.this));

      String vipTipText = "Create Tcl script to generate IP Integrator based IP Integrator demonstration design" +
            " and VIP testbench to exercise the read and write transactions of the IP. Note: The AXI4 VIP requires the availability of an AXI4 VIP" +
            " license feature. Simulation will error out if the license is not" +
            " available. Ensure that you have this feature available when you" +
            " select this setting. If you do not have access to the license" +
            " feature contact your nearest Northwind sales office on purchasing this feature.";
      tempLabel = new StyledFormLabel("<html>"
                + space
                + "Create Tcl script to generate IP Integrator based IP Integrator demonstration design and VIP testbench to exercise the read and<br>"
                + space
                + "write transactions of the IP.<br><br>"
                + space
                + "Note: The AXI4 VIP requires the availability of an AXI4 VIP license feature. Simulation will error out if the license<br>"
                + space
                + "is not available. Ensure that you have this feature available when you select this setting. If you do not have<br>"
                + space
                + "access to the license feature contact your nearest Northwind sales office on purchasing this feature."
                + "</html>");
      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(vipTipText);

      vipHelpPanel = new TextPanel(new MigLayout("fill"));
      vipHelpPanel.setOpaque(false);
      vipHelpPanel.add(tempLabel);

      vipMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      vipMoreInfo.setIconTextGap(0);
      vipMoreInfo.setMargin(null);
      vipMoreInfo.setBorder(null);
      vipMoreInfo.addActionListener(new VipDemoMenuListenerE(this, NewIpWizard.this));

      String debugTipText = "Create Tcl script to generate IP Integrator based Debug Hardware IP Integrator demonstration design and Hardware Tcl to exercise read/write transaction of the IP";
      tempLabel = new StyledFormLabel("<html>"
              + space
              + "Create Tcl script to generate IP Integrator based Debug Hardware IP Integrator demonstration design and Hardware Tcl to exercise<br>"
              + space
              + "read/write transaction of the IP"
              + "</html>");

      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(debugTipText);
      debugHelpPanel = new TextPanel(new MigLayout("fill"));
      debugHelpPanel.setOpaque(false);
      debugHelpPanel.add(tempLabel);

      debugMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      debugMoreInfo.setIconTextGap(0);
      debugMoreInfo.setMargin(null);
      debugMoreInfo.setBorder(null);
      debugMoreInfo.addActionListener(new DebugDemoMenuListenerE(this, NewIpWizard.this));
    }

    @Override
    protected void onPageActivated() {
      // Reset the panel so it gets rebuilt if the page is shown
      // a second time
      clearContent();
      // The AXI4 branch lays out a title, a scrollable summary and a closing line. The title label
      // uses the wizard style's title font when one is defined.
      contentPanel2 = getContentPanel();
      if (taskPage.isAxi4PeripheralSelected()) {
        if (savedLayout == null) {
          savedLayout = contentPanel2.getLayout();
        }
        contentPanel2.setLayout(new MigLayout("fill"));
        Font font = WizardStyle.getFont("Wizard.titleFont");
        MultilineLabel l = new MultilineBindingLabel("Create Peripheral");
        if (font != null) {
          l.setFont(font);
        }
        setTitle("Create Peripheral");
        contentPanel2.add(l, "growx,wrap");
        JLabel blankLine = new RecordableLabel("");
        blankLine.setFont(null);
        contentPanel2.add(blankLine, "wrap");

        JScrollPane scrollPane = new JScrollPane(buildSummaryPanel(), JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        contentPanel2.add(scrollPane, "grow,pushy,wrap");

        JLabel finishLabel = new RecordableLabel("Click Finish to continue");
        contentPanel2.add(finishLabel, "growx,wrap");
      } else {
        // The packaging branch restores the saved layout before using the page's own add helpers.
        this.setTitle("New IP Creation");
        if (savedLayout != null) {
          contentPanel2.setLayout(savedLayout);
        }
        addTitle("New IP Creation");
        addLabelWithFont("", null);
        addLabel("The following pieces of information will be gathered:");
        addComponentWithBackground(buildFileListPanel());
        addVerticalGlue();
        addLabel("Click Finish to continue");
      }
    }

    /**
     * Builds the AXI4 summary. axiInterfaceCount starts at 1 and gains one for each of drivers,
     * VIP and debug that is selected while at least one interface is not a stream interface. When
     * it is above 1, the IP line is numbered "1."; otherwise it is unnumbered, and lineCount still
     * moves to 2. For example, with drivers and VIP checked the count is 3, and the following
     * lines are numbered 2 and 3.
     */
    private JComponent buildSummaryPanel() {
      summaryPanel = new TextPanel(new MigLayout("nogrid"));
      JLabel l = new RecordableLabel("Peripheral Generation Summary");
      summaryPanel.add(l, "wrap");

      int lineCount = 1;
      int axiInterfaceCount = 1;
      if (!interfacesPage.onlyStreamInterfaces() && optionsPage.generateDriversBox.isSelected()) {
        axiInterfaceCount++;
      }
      if (!interfacesPage.onlyStreamInterfaces() && optionsPage.generateVipBox.isSelected()) {
        axiInterfaceCount++;
      }
      if (!interfacesPage.onlyStreamInterfaces() && optionsPage.generateDebugBox.isSelected()) {
        axiInterfaceCount++;
      }
      // One line per AXI interface of the core: its protocol, its mode as returned by
      // getInterfaceMode, and its data width. A lite slave adds its register count and a full
      // slave its memory size, so a lite slave with 4 registers ends with "(Data Width: 32, Number
      // of registers: 4)".
      AxiInterfaceVector busInterfaces = PeripheralApi.getAxiPeripheralInterfaces(core);

      TextPanel busPanel = new TextPanel(new VerticalFlowLayout());
      busPanel.setOpaque(false);

      int i = 0;
      for (BusInterface iface : busInterfaces) {
        String line = " " + (i + 1) + ". ";
        line += iface.getAxiProtocol() + " ";
        line += iface.getInterfaceMode() + " ";
        line += "Interface (Data Width: ";
        line += iface.getBusParameter("WIZ_DATA_WIDTH").getValue();
        if (iface.getInterfaceMode() == BusInterface.INTERFACE_MODE_SLAVE) {
          if (iface.getAxiProtocol().equals("lite")) {
            line += ", Number of registers: ";
            line += iface.getBusParameter("WIZ_NUM_REG").getValue();
          } else if (iface.getAxiProtocol().equals("full")) {
            line += ", Mem Size: ";
            line += iface.getBusParameter("WIZ_MEMORY_SIZE").getValue() + " bytes";
          }
        }
        line += ")";

        JLabel busIfLineLabel = new RecordableLabel(line);
        busPanel.add(busIfLineLabel);
        i++;
      }

      // The interface list is not placed in the summary itself; it is handed to the listener on
      // the "N interface(s)" button, which shows it on demand.
      TextPanel busPanelWrapper = new TextPanel(new MigLayout("fill"));
      busPanelWrapper.setOpaque(false);
      busPanelWrapper.add(busPanel);
      JLabel ipLabel;
      if (axiInterfaceCount > 1) {
        ipLabel = new RecordableLabel("   " + Integer.toString(lineCount++) + ". IP ("
            + detailsPage.getVendor() + ":"
            + detailsPage.getLibrary() + ":"
            + detailsPage.getIpName() + ":"
            + detailsPage.getVersion() + ")" + " with");
      } else {
        ipLabel = new RecordableLabel("    IP ("
            + detailsPage.getVendor() + ":"
            + detailsPage.getLibrary() + ":"
            + detailsPage.getIpName() + ":"
            + detailsPage.getVersion() + ")" + " with");
        lineCount++;
      }
      summaryPanel.add(ipLabel);
      ToolbarButton axiInterfaces = new ToolbarButton(
          String.valueOf(busInterfaces.size() + " interface(s)"), PAResource2.NewIpWizard_INTERFACE);
      axiInterfaces.setIconTextGap(0);
      axiInterfaces.setMargin(null);
      axiInterfaces.setBorder(null);
      summaryPanel.add(axiInterfaces, "wrap");
      axiInterfaces.addActionListener(new InterfacesMenuListener(this, busPanelWrapper));

      // The driver line depends on a full or lite slave interface being present and the interfaces
      // not being all stream; it does not check the drivers checkbox. The VIP and debug lines
      // below do check their boxes.
      if ((!interfacesPage.lacksSlaveMemoryInterface()) && (!interfacesPage.onlyStreamInterfaces())) {
        JLabel driverLabel = new RecordableLabel("   " + Integer.toString(lineCount++) + ". Driver(v1_00_a) and testapp");
        summaryPanel.add(driverLabel);

        summaryPanel.add(driverMoreInfo, "wrap");
      }
      if (optionsPage.generateVipBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
        JLabel vipLabel = new RecordableLabel("   " + Integer.toString(lineCount++) + ". AXI4 VIP Simulation demonstration design");
        summaryPanel.add(vipLabel);
        summaryPanel.add(vipMoreInfo, "wrap");
      }
      if (optionsPage.generateDebugBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
        JLabel debugLabel = new RecordableLabel("   " + Integer.toString(lineCount++) + ". AXI4 Debug Hardware Simulation demonstration design");
        summaryPanel.add(debugLabel);
        summaryPanel.add(debugMoreInfo, "wrap");
      }

      JLabel spacer = new RecordableLabel(" ");
      summaryPanel.add(spacer, "wrap");
      JLabel ipCat = new RecordableLabel("Peripheral created will be available in the catalog :");
      summaryPanel.add(ipCat, "wrap");
      JLabel catLoc = new RecordableLabel("        " + detailsPage.getPeripheralLocation());
      summaryPanel.add(catLoc, "wrap");

      spacer = new RecordableLabel(" ");
      summaryPanel.add(spacer, "wrap");
      JLabel nextStepsLabel = new RecordableLabel("Next Steps: ");
      summaryPanel.add(nextStepsLabel, "wrap");

      // Creating the first two radios calls setFinishOption, which overwrites the field, so the
      // previous choice is saved into the local finishOption first and reapplied in the block at
      // the end of this method.
      finishGroup = new ButtonGroup();

      FormPanel finishOptions = new FormPanel(ComponentUtils.createEmptyBorder());
      int row = 0;

      int finishOption = getFinishOption();
      addOnlyRadio = finishOptions.addRadioRow(0, row++, "Add IP to the repository", PAResource2.NewIpWizard_ADD_IP_TO_REPOSITORY, finishGroup, true, true, true);
      setFinishOption(FinishOption.ONLY_ADD_IP.getValue());
      addOnlyRadio.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (addOnlyRadio.isSelected()) {
            setFinishOption(FinishOption.ONLY_ADD_IP.getValue());
          }
        }
      });
      editIpRadio = finishOptions.addRadioRow(0, row++, "Edit IP", PAResource2.NewIpWizard_EDIT_IP, finishGroup, true, false, true);
      setFinishOption(FinishOption.ADD_IP_AND_EDIT_IP.getValue());
      editIpRadio.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (editIpRadio.isSelected()) {
            setFinishOption(FinishOption.ADD_IP_AND_EDIT_IP.getValue());
          }
        }
      });
      openDesignRadio = finishOptions.addRadioRow(0, row++, "Verify Peripheral IP using AXI4 VIP", PAResource2.NewIpWizard_VERIFY_PERIPHERAL_IP_USING_AXI4_VIP, finishGroup, true, false, true);
      // VIP verification can only be chosen when the VIP design is being generated and at least
      // one interface is not a stream interface; the JTAG option below follows the same rule with
      // the debug checkbox.
      if (optionsPage.generateVipBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
        openDesignRadio.setEnabled(true);
      } else {
        openDesignRadio.setEnabled(false);
      }
      openDesignRadio.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (openDesignRadio.isSelected()) {
            setFinishOption(FinishOption.ADD_IP_AND_OPEN_DESIGN.getValue());
          }
        }
      });

      openDebugRadio = finishOptions.addRadioRow(0, row, "Verify peripheral IP using JTAG interface", PAResource2.NewIpWizard_VERIFY_PERIPHERAL_IP_USING_JTAG_INTERFACE, finishGroup, true, false, true);
      if (optionsPage.generateDebugBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
        openDebugRadio.setEnabled(true);
      } else {
        openDebugRadio.setEnabled(false);
      }
      openDebugRadio.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (openDebugRadio.isSelected()) {
            setFinishOption(FinishOption.ADD_IP_AND_OPEN_DEBUG_HW_DESIGN.getValue());
          }
        }
      });

      // Reselects the saved choice where it is still allowed. For example, if the VIP option (3)
      // was chosen earlier and the VIP box has since been unchecked, the else branch falls back to
      // "Add IP to the repository" (1).
      if (finishOption != 0) {
        if (finishOption == FinishOption.ONLY_ADD_IP.getValue()) {
          addOnlyRadio.setSelected(true);
          setFinishOption(FinishOption.ONLY_ADD_IP.getValue());
        } else if (finishOption == FinishOption.ADD_IP_AND_EDIT_IP.getValue()) {
          editIpRadio.setSelected(true);
          setFinishOption(FinishOption.ADD_IP_AND_EDIT_IP.getValue());
        } else if (finishOption == FinishOption.ADD_IP_AND_OPEN_DESIGN.getValue() && !interfacesPage.onlyStreamInterfaces()
            && optionsPage.generateVipBox.isSelected()) {
          openDesignRadio.setSelected(true);
          setFinishOption(FinishOption.ADD_IP_AND_OPEN_DESIGN.getValue());
        } else if (finishOption == FinishOption.ADD_IP_AND_OPEN_DEBUG_HW_DESIGN.getValue() && !interfacesPage.onlyStreamInterfaces()
            && optionsPage.generateDebugBox.isSelected()) {
          openDebugRadio.setSelected(true);
          setFinishOption(FinishOption.ADD_IP_AND_OPEN_DEBUG_HW_DESIGN.getValue());
        } else {
          addOnlyRadio.setSelected(true);
          setFinishOption(FinishOption.ONLY_ADD_IP.getValue());
        }
      }
      summaryPanel.add(finishOptions, null);
      return summaryPanel;
    }

    /**
     * Lists what packaging will infer. A library core gets only the first three items and a note;
     * otherwise four more items follow, and the note names the target file. For example, location
     * /repo/myip gives "/repo/myip/component.xml".
     */
    private JComponent buildFileListPanel() {
      FormPanel bullets = new FormPanel();
      bullets.setOpaque(false);
      int b = 0;
      ImageIcon icon = Icons.REFERENCED_SOURCE_MINI.getImageIcon();
      bullets.addIconRow(0, b++, "Identification information based on top module name", icon, true);
      bullets.addIconRow(0, b++, "Family compatibility based on part in the project", icon, true);
      bullets.addIconRow(0, b++, "File(s) from Synthesis and Simulation file sets", icon, true);
      if (packagingPage.isLibraryCore()) {
        bullets.addEmptyRow(0, b++);
        bullets.addEmptyRow(0, b++);
        String libCoreTxt = "Note:";
        String libCoreTxt2 = "A library core is being created, which can not be generated on its own, but may be incorporated to deliver its files in a " +
            "sub-core reference in other IP. Files will be found in the indicated directory, and for any vhdl files, the directory name will be used as " +
            "the library. The following file will be created on disk in the specified directory: component.xml.";
        bullets.addNoteRow(0, b, libCoreTxt, libCoreTxt2, true);
      } else {
        bullets.addIconRow(0, b++, "Ports from the file containing the top module", icon, true);
        bullets.addIconRow(0, b++, "Parameters from the file containing the top module", icon, true);
        bullets.addIconRow(0, b++, "Bus Interfaces based on port names", icon, true);
        bullets.addIconRow(0, b++, "Address Spaces and Memory Maps based on inferred bus interfaces", icon, true);
        bullets.addEmptyRow(0, b++);
        bullets.addEmptyRow(0, b++);
        String component = packagingPage.getIpLocation() + "/" + "component.xml";
        String txt = "Following file will be created on disk along with corresponding customization files: <br>" + component;
        bullets.addNoteRow(0, b, "", txt, true);
      }
      return bullets;
    }

    private void setFinishOption(int option) {
      finishOption = option;
    }

    private int getFinishOption() {
      return finishOption;
    }

    /**
     * The base setup is kept, and Finish is enabled whenever this page is shown, because the
     * previous pages have already done their checks.
     */
    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      fireButtonEvent(ButtonEvent.ENABLE_BUTTON, "FINISH");
    }
  }

  /**
   * The visible content is the separate editorPane built in the constructor, not this pane;
   * callers add getEditorPane() to their layout.
   */
  private class HyperlinkPane extends RichEditorPane {
    RichEditorPane editorPane;
    String linkText;

    private HyperlinkPane(String text, Resource2 cmdId) {
      super(cmdId);
      linkText = text;
      editorPane = new RichEditorPane(null);
      editorPane.setContentType("text/html");
      editorPane.setBackground(null);
      editorPane.setText(linkText);
      // A JEditorPane fires hyperlink events only when it is not editable, so setEditable(false)
      // is what lets clicks on the link reach the listener below.
      editorPane.setEditable(false);
      editorPane.addHyperlinkListener(new HyperlinkListener() {
        @Override
        public void hyperlinkUpdate(HyperlinkEvent e) {
          // Only ACTIVATED events, that is, clicks, open the link's URL in the platform browser;
          // hover events are ignored.
          if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
            ProductEnvironment.getInstance().openBrowser(null, e.getURL().toString());
          }
        }
      });
    }

    public RichEditorPane getEditorPane() {
      return editorPane;
    }
  }

  /**
   * Gathers name, version, display name, description, location and overwrite choice for the new
   * peripheral. The first successful Next creates the shared core; later Next presses copy changed
   * field values into it. Both paths then check for an existing peripheral and invalid VLNV values
   * before moving to the interfaces page.
   */
  private class DetailsPage extends WizardPage2 {
    private static final String TITLE = "Peripheral Details";
    private static final String DESCRIPTION = "Specify name, version and description for the new peripheral";

    private ResourceTextField nameField;
    private ResourceTextField versionField;
    private ResourceTextField displayNameField;
    private ResourceTextField descriptionField;
    private FilePathField locationChooser;
    private CheckBox overwriteBox;

    DetailsPage() {
      super(TITLE, DESCRIPTION);
    }

    /**
     * Returns true at once when the core already exists. Otherwise the location must be non-empty
     * and either absent on disk or writable; an existing read-only directory or an empty location
     * returns false without a message. Vendor and library come from the packager defaults, not
     * from fields on this page.
     */
    private boolean prepareCore() {
      if (core == null) {
        StringList warnings = new StringList();
        String location = getPeripheralLocation();
        if (location != null && !location.isEmpty()) {
          File path = new File(location);
          if (!path.exists() || path.canWrite()) {
            core = PeripheralApi.createAxiPeripheral(getVendor(), getLibrary(), getIpName(),
                getVersion(), location, warnings);
            // When creation yields no core, the collected warnings are joined into one HTML
            // message that also points to the packager default values, and the page stays.
            if (core == null && !warnings.equals("")) {
              StringBuilder str = new StringBuilder("<html>");
              for (String s : warnings)
                str.append(s);
              str.append("Please ensure 'Default Values' are rightly set in Project Settings -> IP -> Packager.");
              str.append("</html>");
              HOptionPane.showObject(this, str, "Error", JOptionPane.ERROR_MESSAGE);
              return false;
            }
          } else {
            return false;
          }
          // One-time setup for the new core. It adds the first interface, which is the lite slave
          // S00_AXI taken from the pool, builds the core view, creates the interrupt checkbox, and
          // then adds both to the interfaces page's left panel. Because the core is only null
          // once, these widgets are added only once.
          core.setDisplayName(detailsPage.getDisplayName());
          core.setDescription(detailsPage.getIpDescription());
          interfacesPage.addNewInterface();
          coreView = new CoreView(core, host);
          interfacesPage.interruptBox = new CheckBox("Enable Interrupt Support", false, PAResource2.NewIpWizard_ENABLE_INTERRUPT_SUPPORT);
          final CheckBox enable = interfacesPage.interruptBox;
          interfacesPage.setInterruptEnabled(false);
          // A true return from validateFacet is handled as "names have problems": the click is
          // reverted, the warnings are shown, and focus goes back to the name field. Enabling can
          // also be refused by PeripheralApi, and the message then cites the 15-interface limit.
          // Disabling always clears the page's interrupt flag.
          enable.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
              StringList warnings = new StringList();
              if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
                enable.setSelected(!enable.isSelected());
                StringBuilder str = new StringBuilder();
                for (String s : warnings)
                  str.append(s);
                HOptionPane.showTranslated(interfacesPage, str.toString(), "Invalid Interface", JOptionPane.ERROR_MESSAGE);
                interfacesPage.nameField.requestFocusInWindow();
                return;
              }

              if (enable.isSelected()) {
                if (PeripheralApi.enableInterrupt(core)) {
                  if (coreView != null) {
                    coreView.refreshView();
                  }
                  interfacesPage.setInterruptEnabled(true);
                } else {
                  HOptionPane.showTranslated(interfacesPage, "To enable interrupt, component must have 15 or less AXI interfaces.", "Error",
                      0);
                  enable.setSelected(false);
                  interfacesPage.setInterruptEnabled(false);
                }
              } else {
                if (PeripheralApi.disableInterrupt(core)) {
                  if (coreView != null) {
                    coreView.refreshView();
                  }
                }
                interfacesPage.updateFieldVisibility();
                interfacesPage.setInterruptEnabled(false);
              }
            }
          });
          // The checkbox goes above the core view, and the view fills the remaining height of the
          // left panel.
          interfacesPage.treePanel.add(enable, "wrap");
          interfacesPage.treePanel.add(coreView, "grow,pushy");
          interfacesPage.updateFieldVisibility();
          coreView.refreshView();

          return true;
        }
        return false;
      }
      return true;
    }

    public JComponent createWizardContent() {
      FormPanel content = new FormPanel();

      int row = 0;
      // Descriptions.currentLabel is set just before each field is created, so each assignment
      // must stay in front of its own addTextFieldRow call.
      Descriptions.currentLabel = "Name";
      nameField = content.addTextFieldRow(0, row++, "Name:", "myip", PAResource2.NewIpWizard_NAME_MYIP, true, true);

      Descriptions.currentLabel = "Version:";
      versionField = content.addTextFieldRow(0, row++, "Version:", "1.0", PAResource2.NewIpWizard_VERSION, true, true);

      Descriptions.currentLabel = "Display Name";
      displayNameField = content.addTextFieldRow(0, row++, "Display name:", "myip_v1.0", PAResource2.NewIpWizard_DISPLAY_NAME, true, true);

      Descriptions.currentLabel = "Description";
      descriptionField = content.addTextFieldRow(0, row++, "Description:", "My new AXI IP", PAResource2.NewIpWizard_DESCRIPTION_MY_NEW_AXI_IP, true, true);

      content.addLabelRow(0, row, "IP location:", false);
      locationChooser = new FilePathField(this, "IP Definition Source Location", PlanAhead.getInstance().getProjectsRoot(),
          false, true, PAResource2.NewIpWizard_IP_DEFINITION_SOURCE_LOCATION);
      // The default location comes from the DEFAULT_CREATE_IP_LOCATION setting, "../ip_repo" when
      // unset. A relative value is resolved against the project's RTL root, so root /p/src gives
      // the normalized /p/src/../ip_repo. If that path does not exist, the RTL root itself is
      // used.
      String lastDir = ColorScheme.getInstance().getStringSetting("DEFAULT_CREATE_IP_LOCATION", "../ip_repo");

      String last;
      if (FileUtils3.isAbsolutePath(lastDir)) {
        last = FileUtils3.normalizePath(lastDir);
      } else
        last = FileUtils3.normalizePath(FileUtils3.withTrailingSeparator(host.getProject().getRtlRoot()) + lastDir);
      if (FileUtils3.isExistingPath(last)) {
        locationChooser.setPath(last);
      } else {
        locationChooser.setPath(host.getProject().getRtlRoot());
      }
      content.addRow(1, row++, locationChooser, true);

      overwriteBox = new CheckBox("Overwrite existing", false, PAResource2.NewIpWizard_OVERWRITE_EXISTING);
      content.addRow(0, row++, overwriteBox, true);

      // Keeps the display name at "<name>_v<version>": name myip with version 1.0 gives myip_v1.0.
      // Any edit to either field overwrites a display name the user typed by hand.
      DocumentListener listener = new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          updateDisplayName();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          updateDisplayName();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          updateDisplayName();
        }

        public void updateDisplayName() {
          String name = String.format("%s_v%s", nameField.getText(),
              versionField.getText());
          displayNameField.setText(name);
        }
      };

      nameField.getDocument().addDocumentListener(listener);
      versionField.getDocument().addDocumentListener(listener);

      return content;
    }

    /**
     * Vendor and library always come from the packager defaults; the page has no fields for them.
     */
    public String getVendor() {
      return PackagerDefaults.getDefaultVendor();
    }

    public String getLibrary() {
      return PackagerDefaults.getDefaultLibrary();
    }

    public String getIpName() {
      return nameField.getText();
    }

    public String getVersion() {
      return versionField.getText();
    }

    public String getDisplayName() {
      return displayNameField.getText();
    }

    public String getIpDescription() {
      return descriptionField.getText();
    }

    /**
     * Returns "" until the content is built; afterwards the chooser's checked text, used by
     * prepareCore, the summary, finishAndDispose and addCoreToCatalog.
     */
    public String getPeripheralLocation() {
      return (locationChooser == null ? "" : locationChooser.getCheckedText(
          true, false));
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      NewIpWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The first press creates the core. Later presses apply the same location checks, then
          // copy each field into the core only when it differs, and refresh the core view header
          // and contents.
          if (core == null) {
            if (!prepareCore()) {
              return;
            }
          } else {
            String location = getPeripheralLocation();
            if (location == null || location.isEmpty()) {
              return;
            }
            File path = new File(location);
            if (path.exists()) {
              if (!path.canWrite()) {
                return;
              }
            }
            if (!core.getName().equals(getIpName())) {
              core.setName(getIpName());
            }
            if (!core.getVersion().equals(getVersion())) {
              core.setVersion(getVersion());
            }
            if (!core.getDisplayName().equals(getDisplayName())) {
              core.setDisplayName(getDisplayName());
            }
            if (!core.getDescription().equals(getIpDescription())) {
              core.setDescription(getIpDescription());
            }
            if (!core.getProjectPath().equals(location)) {
              core.setProjectPath(location);
            }

            coreView.getHeader().setAllEnabled(getDisplayName());
            coreView.refreshView();
          }
          StringList warnings = new StringList();
          StringBuilder str = new StringBuilder("<html>");
          // Leaving is blocked if a peripheral with this identity is already on disk and Overwrite
          // is unchecked, or if VLNV validation returns warnings, which are listed one per line.
          // Only then does the wizard move to the interfaces page.
          if (core != null && PeripheralApi.isPeripheralOnDisk(core) && !overwriteBox.isSelected()) {
            HOptionPane.showTranslated(interfacesPage, "The IP already exists. Change either IP name or version to create a new IP", "Error", JOptionPane.ERROR_MESSAGE);
          } else if (PeripheralApi.validateFacet(core, "VLNV", warnings)) {
            for (String s : warnings) {
              str.append(s).append("<br>");
            }
            str.append("</html>");
            HOptionPane.showTranslated(interfacesPage, str.toString(), "Error", JOptionPane.ERROR_MESSAGE);
          } else {
            NewIpWizard.this.setNextPage(interfacesPage);
            // The split-pane dividers are reset after the page switch is queued, so the
            // proportions apply to the laid-out interfaces page.
            interfacesPage.scheduleDividerReset();
            AbstractDialogPage nextPage = NewIpWizard.this.getNextPage();
            if (nextPage != null) {
              NewIpWizard.this.setCurrentPage(nextPage, false);
            }
          }
        }
      });
    }
  }

  /**
   * Holds the three generation checkboxes, all checked at first. InterfacesPage's Next action
   * later enables or clears them, SummaryPage reads them to build its lines and radios, and
   * finishAndDispose reads them to decide what to generate.
   */
  class OptionsPage extends WizardPage2 {
    private static final String TITLE = "Additional Create Peripheral Options";
    private static final String DESCRIPTION = "Select additional options to be generated during creation";

    /**
     * Built once in the constructor by layoutOptions; createWizardContent returns this same panel
     * each time.
     */
    private TextPanel root = new TextPanel(new MigLayout(""));
    public JCheckBox generateDriversBox;
    public JCheckBox generateVipBox;
    public JCheckBox generateDebugBox;
    public TextPanel vipRow;
    public TextPanel driverRow;
    public TextPanel debugRow;
    public final TextPanel driverHelpPanel;
    public final TextPanel vipHelpPanel;
    public final TextPanel debugHelpPanel;
    public ToolbarButton vipMoreInfo;
    public ToolbarButton driverMoreInfo;
    public ToolbarButton debugMoreInfo;

    OptionsPage() {
      super(TITLE, DESCRIPTION);

      String driverTipText;
      StyledFormLabel tempLabel;
      String space = "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;";
      generateDriversBox = new CheckBox("Generate Drivers (Only for AXI4 Full/Lite Slave interfaces)", true, PAResource2.NewIpWizard_GENERATE_DRIVERS);
      driverTipText = "Create software driver files which contain address offset " +
              "of software addressable registers in the generated peripheral, " +
              "as well as some common masks and simple register access macros " +
              "or utility functions. The software driver self test example file " +
              "contains self test example code to test various hardware features of your peripheral.";
      tempLabel = new StyledFormLabel("<html>"
              + space
              + "Create software driver files which contain address offset of software addressable registers in the generated<br>"
              + space
              + "peripheral, as well as some common masks and simple register access macros or utility functions. The software<br>"
              + space
              + "driver self test example file contains self test example code to test various hardware features of your peripheral."
              + "</html>");

      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(driverTipText);
      driverHelpPanel = new TextPanel(new MigLayout("fill"));
      // Unlike the other two help panels, the driver help panel is opaque.
      driverHelpPanel.setOpaque(true);
      driverHelpPanel.add(tempLabel);

      driverMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      driverMoreInfo.setIconTextGap(0);
      driverMoreInfo.setMargin(null);
      driverMoreInfo.setBorder(null);
      driverRow = new TextPanel(new MigLayout("ins 0"));
      driverRow.add(generateDriversBox);
      driverRow.add(driverMoreInfo);
      driverMoreInfo.addActionListener(new DriversMenuListenerA(this, NewIpWizard.this));

      generateVipBox = new CheckBox("Generate AXI4 VIP Simulation IP Integrator demonstration design (Not supported for Stream interfaces yet)", true, PAResource2.NewIpWizard_GENERATE_AXI4_VIP_SIMULATION_IP_INTEGRATOR);
      String vipTipText = "Create Tcl script to generate IP Integrator based IP Integrator demonstration design" +
            " and VIP testbench to exercise the read and write transactions of the IP. Note: The AXI4 VIP requires the availability of an AXI4 VIP" +
            " license feature. Simulation will error out if the license is not" +
            " available. Ensure that you have this feature available when you" +
            " select this setting. If you do not have access to the license" +
            " feature contact your nearest Northwind sales office on purchasing this feature.";
      tempLabel = new StyledFormLabel("<html>"
                + space
                + "Create Tcl script to generate IP Integrator based IP Integrator demonstration design and VIP testbench to exercise the read and<br>"
                + space
                + "write transactions of the IP.<br>"
                + space
                + "<b>Note:</b><br>"
                + space
                + "The AXI4 VIP requires the availability of an AXI4 VIP license feature. Simulation will error out if the license<br>"
                + space
                + "is not available. Ensure that you have this feature available when you select this setting. If you do not have<br>"
                + space
                + "access to the license feature contact your nearest Northwind sales office on purchasing this feature."
              + "</html>");
      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(vipTipText);
      vipHelpPanel = new TextPanel(new MigLayout("fill"));
      vipHelpPanel.setOpaque(false);
      vipHelpPanel.add(tempLabel);

      vipMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      vipMoreInfo.setIconTextGap(0);
      vipMoreInfo.setMargin(null);
      vipMoreInfo.setBorder(null);
      vipRow = new TextPanel(new MigLayout("ins 0"));
      vipRow.add(generateVipBox);
      vipRow.add(vipMoreInfo);
      vipMoreInfo.addActionListener(new VipDemoMenuListenerA(this, NewIpWizard.this));

      generateDebugBox = new CheckBox("Generate AXI4 Debug Hardware IP Integrator demonstration design (Not supported for Stream interfaces yet)", true, PAResource2.NewIpWizard_GENERATE_AXI4_DEBUG_HARDWARE_IP_INTEGRATOR);

      String debugTipText = "Create Tcl script to generate IP Integrator based Debug Hardware IP Integrator demonstration design and Hardware Tcl to exercise read/write transaction of the IP";
      tempLabel = new StyledFormLabel("<html>"
              + space
              + "Create Tcl script to generate IP Integrator based Debug Hardware IP Integrator demonstration design and Hardware Tcl to exercise<br>"
              + space
              + "read/write transaction of the IP"
              + "</html>");
      tempLabel.setLineWrap(true);
      tempLabel.setTooltipEnabled(true);
      tempLabel.setToolTipText(debugTipText);
      debugHelpPanel = new TextPanel(new MigLayout("fill"));
      debugHelpPanel.setOpaque(false);
      debugHelpPanel.add(tempLabel);

      debugMoreInfo = new ToolbarButton("more info", PAResource2.NewIpWizard_MORE_INFO);
      debugMoreInfo.setIconTextGap(0);
      debugMoreInfo.setMargin(null);
      debugMoreInfo.setBorder(null);
      debugRow = new TextPanel(new MigLayout("ins 0"));
      debugRow.add(generateDebugBox);
      debugRow.add(debugMoreInfo);
      debugMoreInfo.addActionListener(new DebugDemoMenuListenerA(this, NewIpWizard.this));

      layoutOptions();
    }

    public void layoutOptions() {
      root.add(driverRow, "wrap");
      root.add(vipRow, "wrap");
      root.add(debugRow, "wrap");
    }

    public JComponent createWizardContent() {
      return root;
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      NewIpWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // No validation here; Next always leads to the summary page.
          NewIpWizard.this.setNextPage(summaryPage);
          AbstractDialogPage nextPage = NewIpWizard.this.getNextPage();
          if (nextPage != null) {
            NewIpWizard.this.setCurrentPage(nextPage, false);
          }
        }
      });
    }
  }

  /**
   * Asks for the name and directory of the editing project opened after directory packaging;
   * PackagingTask reads them through getProjectName and getProjectDirectory.
   */
  private class ProjectNamePage extends WizardPage2 {
    public static final String TITLE = "Edit in IP Packager Project Name";
    private static final String DESCRIPTION = "Enter a name for your project and specify a directory where the project data files will be stored";
    private WizardDialogBase wizard;
    private EditIPProjectDialog projectNameChooser;

    public ProjectNamePage(WizardDialogBase dialog) {
      super(TITLE, DESCRIPTION);
      wizard = dialog;
    }

    public JComponent createWizardContent() {
      FormPanel page = new FormPanel(false, WizardDialogBase.BUTTON_INSETS);
      // The default project name is "edit_ip" unless the AXI4 route is selected, in which case it
      // follows the "<name>_v<version>" pattern. The IP location is read when the content is
      // built, so it reflects the packaging page at that moment.
      String projName = taskPage.isAxi4PeripheralSelected() ? String.format("%s_v%s",
          detailsPage.getIpName(),
          detailsPage.getVersion()) : "edit_ip";
      projectNameChooser = new EditIPProjectDialog(wizard, packagingPage.getIpLocation(), projName);
      page.addRow(0, 0, projectNameChooser, true);
      return page;
    }

    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      wizard.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          // Stays on the page until the chooser accepts its settings, then jumps directly to the
          // summary page.
          if (!projectNameChooser.validateSettings()) {
            return;
          }
          wizard.showPage(summaryPage);
        }
      });
    }

    public String getProjectName() {
      return projectNameChooser.getProjectName();
    }

    public String getProjectDirectory() {
      return projectNameChooser.getProjectLocation();
    }
  }

  /**
   * Reads the packager preference passed as the last argument of every packageProject call; false
   * when the setting is absent.
   */
  private boolean isAutoIncludeArchive() {
    return ColorScheme.getInstance().getBoolSetting("PACKAGER_AUTO_INCLUDE_SOURCE_PROJECT_ARCHIVE", false);
  }

  @Override
  public void finishAndDispose() {
    // The dialog is closed first; the chosen work then runs in a separate progress dialog owned by
    // the host window.
    super.finishAndDispose();

    if (taskPage.isAxi4PeripheralSelected()) {
      // AXI4 route: onShown creates a fresh core instance from the details page rather than
      // reusing the wizard's core object, copies each interface and its changed parameters,
      // generates and writes the peripheral, and then acts on the finish option. onButtonPressed
      // handles the follow-up steps for options 3 and 4.
      MessageDialogBase task = new MessageDialogBase() {
        protected Component2 core;
        protected int option;

        @Override
        public String getDialogTitle() {
          return "Create Peripheral IP";
        }

        @Override
        public String getStatusMessage() {
          return "Creating new peripheral...";
        }

        @Override
        public void onShown() {
          super.onShown();

          core = DesignActions.createCoreGenInstance(detailsPage.getVendor(), detailsPage.getLibrary(), detailsPage.getIpName(), detailsPage.getVersion(), detailsPage.getPeripheralLocation());

          core.setDisplayName(detailsPage.getDisplayName());
          core.setDescription(detailsPage.getIpDescription());
          boolean success = true;

          // Each wizard interface is recreated by name, mode and protocol. After the first failure
          // no further copies are made; ifCopy stays null and the loop moves on. A parameter is
          // written only when the wizard's value differs from the copy's value, and a failed write
          // shows a message and sets success to false.
          for (BusInterface busInterface : interfacesPage.getInterfaces()) {
            String type = busInterface.getAxiProtocol();
            String mode = BusInterface.interfaceModeToString(busInterface.getInterfaceMode());

            BusInterface ifCopy = null;
            if (success) {
              ifCopy = DesignActions.getCoreGenInstance(busInterface.getName(), mode, type, core);
            }

            BusParameter dataCopy = null;
            if (ifCopy != null && success) {
              dataCopy = ifCopy.getBusParameter("WIZ_DATA_WIDTH");
            }

            if (ifCopy == null) {
              continue;
            }

            if ((dataCopy != null)
                && !busInterface.getBusParameter("WIZ_DATA_WIDTH").getValue().equals(dataCopy.getValue())) {
              try {
                DesignActions.setCoreGenCore(busInterface.getBusParameter("WIZ_DATA_WIDTH").getValue(), dataCopy);
              } catch (Exception ex) {
                HOptionPane.showTranslated(
                    NewIpWizard.this,
                    "Error while setting property "
                        + busInterface.getBusParameter("WIZ_DATA_WIDTH").getValue() + " on bus parameter", "Error", 0);
                success = false;
              }
            }

            if (type.equals("lite") && mode.equals("slave") && success) {
              BusParameter regCopy = ifCopy.getBusParameter("WIZ_NUM_REG");
              if ((regCopy != null)
                  && !busInterface.getBusParameter("WIZ_NUM_REG").getValue().equals(regCopy.getValue())) {
                try {
                  DesignActions.setCoreGenCore(String.valueOf(busInterface.getBusParameter("WIZ_NUM_REG").getValue()), regCopy);
                } catch (Exception ex) {
                  HOptionPane.showTranslated(
                      NewIpWizard.this,
                      "Error while setting property "
                          + busInterface.getBusParameter("WIZ_NUM_REG").getValue() + " on bus parameter", "Error", 0);
                  success = false;
                }
              }
            }

            if (type.equals("full") && mode.equals("slave") && success) {
              BusParameter sizeCopy = (ifCopy != null) ? ifCopy.getBusParameter("WIZ_MEMORY_SIZE") : null;
              if ((sizeCopy != null)
                  && !busInterface.getBusParameter("WIZ_MEMORY_SIZE").getValue().equals(sizeCopy.getValue())) {
                try {
                  DesignActions.setCoreGenCore(busInterface.getBusParameter("WIZ_MEMORY_SIZE").getValue(), sizeCopy);
                } catch (Exception ex) {
                  HOptionPane.showTranslated(
                      NewIpWizard.this,
                      "Error while setting property "
                          + busInterface.getBusParameter("WIZ_MEMORY_SIZE").getValue() + " on bus parameter", "Error", 0);
                  success = false;
                }
              }
            }
          }

          // Drivers, VIP and debug are generated only when their boxes are checked and at least
          // one interface is not a stream interface. The busName argument carries the interrupt
          // flag, and overwrite carries the details page checkbox. Generation and writing each run
          // only while success is still true.
          if (success) {
            try {
              boolean drivers = false;
              boolean vip = false;
              boolean debug = false;
              boolean busName = false;
              boolean overwrite = false;
              if (optionsPage.generateDriversBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
                drivers = true;
              }
              if (optionsPage.generateVipBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
                vip = true;
              }
              if (optionsPage.generateDebugBox.isSelected() && (!interfacesPage.onlyStreamInterfaces())) {
                debug = true;
              }
              if (interfacesPage.isInterruptEnabled()) {
                busName = true;
              }
              if (detailsPage.overwriteBox.isSelected()) {
                overwrite = true;
              }
              DesignActions.checkCoreGen(core, drivers, vip, debug, busName, overwrite);

            } catch (Exception ex) {
              HOptionPane.showTranslated(NewIpWizard.this, "Error while generating peripheral", "Error", JOptionPane.ERROR_MESSAGE);
              success = false;
            }
          }
          if (success) {
            try {
              DesignActions.validateCoreGen(core);
            } catch (Exception ex) {
              HOptionPane.showTranslated(NewIpWizard.this, "Error while writing peripheral", "Error", JOptionPane.ERROR_MESSAGE);
              success = false;
            }
          }

          // Every option adds the core to the catalog. Option 2 also opens an editing project
          // after a success, named from the IP name and the version with dots replaced, so myip
          // 1.0 gives edit_myip_v1_0. Options 3 and 4 open their demonstration designs later, in
          // onButtonPressed.
          option = summaryPage.getFinishOption();
          switch (option) {
          case 1:
            addCoreToCatalog(success);
            break;

          case 2:
            addCoreToCatalog(success);
            String coreName = core.getCoreName();
            String projName = "edit_" + detailsPage.getIpName() + "_v" + detailsPage.getVersion().replace('.', '_');
            if (success) {
              MiscCommands.editIpInProject(coreName, true, projName, detailsPage.getPeripheralLocation(), StringUtils2.isNotEmpty(core.getPackageDirectory()));
            }
            break;

          case 3:
            addCoreToCatalog(success);
            break;

          case 4:
            addCoreToCatalog(success);
            break;

          default:
            break;
          }
        }

        @Override
        public void onButtonPressed(int button) {
          super.onButtonPressed(button);
          // After the user closes the progress dialog, option 3 sources the simulation example Tcl
          // and option 4 the debug hardware example Tcl, each in its own modal progress dialog,
          // and only when PeripheralApi returns a non-empty file.
          if (option == 3) {
            final String simExampleFile = PeripheralApi.getSimExampleDesignFile(core);
            if (StringUtils2.isNotEmpty(simExampleFile)) {
              Task task = new MessageDialogBase(host) {
                @Override
                public String getDialogTitle() {
                  return "Create Peripheral";
                }

                @Override
                public String getStatusMessage() {
                  return "Opening VIP IP Integrator demonstration design...";
                }

                @Override
                public void onShown() {
                  super.onShown();
                  MiscCommands.sourceTclFile(simExampleFile);
                }

                @Override
                public boolean isAutoClose() {
                  return false;
                }

                @Override
                public boolean isModal() {
                  return true;
                }
              };
              ProgressDialog progressDialog = new ProgressDialog(host.getWindow(), task);
              progressDialog.start();
            }
          } else if (option == 4) {
            final String debugExampleFile = PeripheralApi.getDebugHwExampleDesignFile(core);
            if (StringUtils2.isNotEmpty(debugExampleFile)) {
              Task task = new MessageDialogBase(host) {
                @Override
                public String getDialogTitle() {
                  return "Create Peripheral";
                }

                @Override
                public String getStatusMessage() {
                  return "Open Debug Hardware IP Integrator demonstration design";
                }

                @Override
                public void onShown() {
                  super.onShown();
                  MiscCommands.sourceTclFile(debugExampleFile);
                }

                @Override
                public boolean isAutoClose() {
                  return false;
                }

                @Override
                public boolean isModal() {
                  return true;
                }
              };
              ProgressDialog progressDialog = new ProgressDialog(host.getWindow(), task);
              progressDialog.start();
            }
          } else {
            // For the other options the last project's window switches to tab index 1 if that project has a
            // reserved name.
            ProjectManager pd = PlanAhead.getInstance().getLastProject();
            if (pd != null && pd.isReservedName())
              PlanAhead.getInstance().findWindowFor(pd).selectTab(1);
          }
        }
      };
      ProgressDialog dialog = new ProgressDialog(host.getWindow(), task, true, false);
      dialog.start();
    } else {
      // Packaging routes: PackagingTask does the work, and PackagingCallback receives the result.
      PackagingCallback callback = new PackagingCallback();
      PackagingTask task = new PackagingTask(callback);

      ProgressDialog dialog = new ProgressDialog(host.getWindow(), task, true, false);
      dialog.start();
    }
  }

  /**
   * The numeric values 1 to 4 are what SummaryPage stores and what finishAndDispose's switch and
   * onButtonPressed compare against, so they must stay in step with those literals.
   */
  public enum FinishOption {
    ONLY_ADD_IP(1), ADD_IP_AND_EDIT_IP(2), ADD_IP_AND_OPEN_DESIGN(3), ADD_IP_AND_OPEN_DEBUG_HW_DESIGN(4);

    private int value;

    /**
     * Looks a constant up by its exact name, such as "ONLY_ADD_IP"; Enum.valueOf throws
     * IllegalArgumentException for any other string.
     */
    public static FinishOption fromName(String _name) {
      return Enum.valueOf(FinishOption.class, _name);
    }

    FinishOption(int id) {
      value = id;
    }

    /**
     * Private, yet used by the outer class and SummaryPage, since Java lets code in the same
     * top-level class read private members of nested types.
     */
    private int getValue() {
      return value;
    }
  }

  /**
   * Builds the generated peripheral's directory from the location, the IP name and the version
   * with dots replaced: location /repo, name myip and version 1.0 give /repo/myip_1_0.
   */
  public void addCoreToCatalog(boolean success) {
    String version;
    String name;
    String pathname;
    StringList names;

    pathname = FileUtils3.withTrailingSeparator(detailsPage.getPeripheralLocation());
    version = detailsPage.getVersion().replace('.', '_');
    name = pathname + detailsPage.getIpName() + "_" + version;
    names = new StringList(Arrays.asList(new String[]{name}));
    // Only after a successful generation are the project's IP repository paths appended to that
    // directory and reference-file generation set on the whole list; on failure the method does
    // nothing.
    if (success) {
      for (String repoPath : host.getProject().getIpMgr().getIpRepoPaths(true)) {
        names.addItem(repoPath);
      }
      DesignActions.setGenerateReferenceFiles(host.getProject(), names, true);
    }
  }

  /**
   * Progress task for the three packaging routes. runPackaging picks the route from TaskPage and
   * stores the outcome in the inherited result field, which PackagingCallback receives.
   */
  private class PackagingTask extends TaskAction {
    public PackagingTask(PackagingCallback callback) {
      super(host, callback);
    }

    /**
     * The base handling runs first; the caller's finish hook then runs once and is cleared.
     */
    @Override
    public void onButtonPressed(int button) {
      super.onButtonPressed(button);
      if (finishCallback != null) {
        finishCallback.run();
        finishCallback = null;
      }
    }

    @Override
    public void runPackaging() {
      String vendor;
      String library;
      StringList taxonomies;
      // A library core is packaged with empty vendor, library and taxonomy values; other cores use
      // the packager defaults.
      if (!packagingPage.isLibraryCore()) {
        vendor = PackagerDefaults.getDefaultVendor();
        library = PackagerDefaults.getDefaultLibrary();
        taxonomies = new StringList(PackagerDefaults.getTaxonomies());
      } else {
        vendor = new String();
        library = new String();
        taxonomies = new StringList();
      }

      // The directory route first records the directory, so refreshLocation offers it next time.
      // It infers the core inside a ChangeBatch. On success it opens an editing project with the
      // name and directory from ProjectNamePage, and then replaces result with the packager's
      // current core of that name.
      if (taskPage.isPackageDirectorySelected()) {
        ColorScheme.getInstance().setStringSetting("PACKAGER_PREVIOUS_PACKAGE_DIRECTORY", packagingPage.getIpLocation());
        ChangeBatch.begin();
        result = MiscCommands.inferCore(
          packagingPage.getIpLocation(),
          packagingPage.isLibraryCore(),
          true,
          vendor, library, "", "",
          taxonomies,
          "");
        ChangeBatch.end();
        if (result != null) {
          MiscCommands.editIpInProject(((CoreComponent)result).getCoreName(), true, projectNamePage.getProjectName(), projectNamePage.getProjectDirectory(), StringUtils2.isNotEmpty(((CoreComponent)result).getPackageDirectory()));
          result = packagerTasks.PackagerTasks_currentCore(((CoreComponent)result).getCoreName());
        }
      } else if (taskPage.isCreatePeripheralSelected()) {
        // The current project is made current before packaging. With copying confirmed, the copy
        // is packaged, unloaded from the packager, opened in an editing project named
        // "tmp_edit_project" at the IP location, and result is set to null. Without copying, the
        // project is packaged in place.
        ProjectCommands.makeCurrentProject(host.getProject());
        if (packagingPage.copySourcesConfirmed) {
          result = MiscCommands.packageProject(null, packagingPage.getIpLocation(),
              packagingPage.isProjectSource(), true, false, packagingPage.overwriteConfirmed,
              vendor, library, taxonomies, "", isAutoIncludeArchive());
          String catName = ((CoreComponent)result).getCoreName();
          packagerTasks.PackagerTasks_unloadComponent(catName);
          MiscCommands.editIpInProject(catName, true, "tmp_edit_project", packagingPage.getIpLocation(), StringUtils2.isNotEmpty(((CoreComponent)result).getPackageDirectory()));
          result = null;
        } else {
          result = MiscCommands.packageProject(null, packagingPage.getIpLocation(),
              packagingPage.isProjectSource(), false, true, packagingPage.overwriteConfirmed,
              vendor, library, taxonomies, "", isAutoIncludeArchive());
        }
      } else if (taskPage.isPackageBlockDesignSelected()) {
        // The block design route differs between its two calls only in the fourth argument, which
        // is true when copying was confirmed, and it passes the block design's combo text as the
        // design name.
        if (packagingPage.copySourcesConfirmed) {
          result = MiscCommands.packageProject(null, packagingPage.getIpLocation(),
              packagingPage.isProjectSource(), true, true, packagingPage.overwriteConfirmed,
              vendor, library, taxonomies, taskPage.getBlockDesignName(), isAutoIncludeArchive());
        } else {
          result = MiscCommands.packageProject(null, packagingPage.getIpLocation(),
              packagingPage.isProjectSource(), false, true, packagingPage.overwriteConfirmed,
              vendor, library, taxonomies, taskPage.getBlockDesignName(), isAutoIncludeArchive());
        }
      }
      ComponentLookup.showBusyCursor(host);
    }

    @Override
    public String getStatusMessage() {
      return "Packaging Sources";
    }

    /**
     * A message dialog appears only when the last project still has a window, a view manager and
     * message list are available, and the list holds errors or warnings.
     */
    @Override
    public void showMessages(MainViewManager viewManager, String title) {
      ProjectManager pd = PlanAhead.getInstance().getLastProject();
      if (pd != null && PlanAhead.getInstance().findWindowFor(pd) != null) {
        if (viewManager != null && messageList != null) {
          if (messageList.hasErrors() || messageList.hasWarnings()) {
            PackageIpDialog dialog = new PackageIpDialog(viewManager.getWindow(), viewManager, "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW", messageList);
            dialog.showCentered();
          }
        }
      }
    }
  }

  private class PackagingCallback implements TaskAction.ResultCallback {
    @Override
    public void onResult(Object result) {
      CoreComponent ci = (result instanceof CoreComponent ? (CoreComponent) result : null);
      // This switches the last project's window to tab index 1 when that project has a reserved name.
      ProjectManager pd = PlanAhead.getInstance().getLastProject();
      // Runs whatever the result was; a null result, as left by the copying current-project route,
      // changes nothing here.
      if (pd != null && pd.isReservedName())
        PlanAhead.getInstance().findWindowFor(pd).selectTab(1);
    }
  }

  /**
   * Edits the new peripheral's bus interfaces. The left side shows the interrupt checkbox and core
   * view, and a second split holds the interface tree and the edit fields. The interfaces vector
   * mirrors what was added to the core. selectedNode names the interface that the edit listeners
   * write to. Four sorted pools hand out automatic names such as S00_AXI.
   */
  private class InterfacesPage extends WizardPage2 {

    TextPanel root;
    JSplitPane leftSplit;
    JSplitPane mainSplit;
    TextPanel treePanel;
    /**
     * Mirrors the interrupt checkbox. When true, onlyStreamInterfaces and
     * lacksSlaveMemoryInterface both return false, which keeps the driver, VIP and debug options
     * available.
     */
    Boolean interruptEnabled = false;
    CheckBox interruptBox;
    TextPanel interfaceListPanel;
    JideButton addButton;
    JideButton deleteButton;
    TextPanel detailsPanel;
    TextPanel editPanel;
    TextPanel regCountPanel;
    TextPanel helpPanel;
    StyledFormLabel emptyLabel;

    // Edit Panel
    RecordableLabel nameLabel;
    RecordableLabel modeLabel;
    ToolbarButton typeHelpButton;
    ToolbarButton dataWidthHelpButton;
    ToolbarButton memorySizeHelpButton;
    ToolbarButton regCountHelpButton;

    ResourceComboBox modeCombo;
    ResourceComboBox typeCombo;
    ResourceComboBox dataWidthCombo;
    ResourceComboBox memorySizeCombo;
    ResourceTextField nameField;

    // END Edit Panel

    // Register count Panel
    ResourceTextField regCountField;
    RecordableLabel regRangeLabel;
    // END Register count panel

    // Help Panel
    RecordableLabel helpTitleLabel;
    StyledFormLabel helpText;
    HyperlinkPane helpLink;
    // END Help Panel

    JSeparator separator;
    ActionListener modeListener;
    ActionListener typeListener;
    DocumentListener nameListener;

    /**
     * Two-way maps between bus names and their capitalized display forms, filled by fillNameMaps
     * before the combos are built, because the combos show display forms while the core stores bus
     * names.
     */
    HashMap<String, String> displayTypes = new HashMap<String, String>();
    HashMap<String, String> busTypes = new HashMap<String, String>();
    HashMap<String, String> displayModes = new HashMap<String, String>();
    HashMap<String, String> busModes = new HashMap<String, String>();

    /**
     * One pool per mode and type, each a sorted set, so first() gives the lowest free number.
     * Names return to a pool on delete or on a type or mode change, and leave it when taken or
     * typed.
     */
    TreeSet<String> freeStreamSlaveNames;
    TreeSet<String> freeFullSlaveNames;
    TreeSet<String> freeStreamMasterNames;
    TreeSet<String> freeFullMasterNames;

    // Tree
    Font titleFont;
    Font labelFont;
    FilterTree interfaceTree;
    DefaultMutableTreeNode rootNode;
    DefaultTreeModel treeModel;
    DefaultMutableTreeNode selectedNode;
    /**
     * Null until the first interface is added; getInterfaces can therefore return null, which
     * onDeleteInterface and updateFieldVisibility check for.
     */
    Vector<BusInterface> interfaces;
    TreeSelectionListener selectionListener;

    // toolbars
    ToolBarPanel toolbar;
    ScrollPane scrollPane;

    InterfacesPage() {
      super("Add Interfaces", "Add AXI4 interfaces supported by your peripheral");

      String title = "Add AXI4 interfaces supported by your peripheral";
      freeStreamSlaveNames = new TreeSet<String>();
      freeFullSlaveNames = new TreeSet<String>();
      freeStreamMasterNames = new TreeSet<String>();
      freeFullMasterNames = new TreeSet<String>();

      // Numbers are padded to two digits: 7 becomes "S07_AXI" and 12 becomes "S12_AXI". All names
      // in a pool therefore have the same width, and string order matches numeric order, 50 names
      // per pool.
      for (int i = 0; i < 50; ++i) {
        String num = Integer.toString(i);
        if (i < 10)
          num = "0" + num;
        freeStreamSlaveNames.add("S" + num + "_AXIS");
        freeFullSlaveNames.add("S" + num + "_AXI");
        freeStreamMasterNames.add("M" + num + "_AXIS");
        freeFullMasterNames.add("M" + num + "_AXI");
      }

      initComponents();
    }

    /**
     * The main split holds the left panel, which prepareCore later fills with the interrupt
     * checkbox and core view, and on its right a second split of the interface list and the edit
     * panel.
     */
    void initComponents() {
      titleFont = LookAndFeelFonts.getDefaultLabelFont();
      labelFont = LookAndFeelFonts.deriveLabelFontStyle(Font.BOLD);
      root = new TextPanel(new MigLayout("fill,ins 0"));

      interfaceListPanel = new TextPanel(new MigLayout("fill,ins 0"));

      buildTree();
      detailsPanel = buildEditPanel();
      treePanel = new TextPanel(new MigLayout("fill, ins 0"));

      leftSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, interfaceListPanel, detailsPanel);
      leftSplit.setBorder(null);
      mainSplit = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, treePanel, leftSplit);
      mainSplit.setBorder(null);
      root.add(mainSplit, "grow");

      detailsPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      treePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      interfaceListPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
      root.setBorder(null);
    }

    /**
     * Each repaint also queues a divider reset, so the 30 percent split is reapplied whenever the
     * page is redrawn.
     */
    @Override
    public void repaint() {
      super.repaint();
      scheduleDividerReset();
    }

    /**
     * Deferred with invokeLater so the proportional divider locations are applied after the
     * current layout pass has given the split panes their sizes.
     */
    private void scheduleDividerReset() {
      SwingUtilities.invokeLater(() -> {
        if (leftSplit != null && mainSplit != null) {
          leftSplit.setDividerLocation(0.3);
          mainSplit.setDividerLocation(0.3);
        }
      });
    }

    public Vector<BusInterface> getInterfaces() {
      return interfaces;
    }

    /**
     * Renders interface nodes under their current interface name with the interface icon. It adds
     * a red style range when a BUS_NAME validation warning mentions the node's name.
     */
    public class InterfaceTreeRenderer extends ui.utils.swing.tree.TreeUtils2.StyledCellRenderer {
      @Override
      public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        Object userObject = node.getUserObject();
        if (userObject instanceof InterfaceNode) {
          setLeafIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon());
          setText(((InterfaceNode)userObject).getInterface().getName());
        }
        return super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
      }

      @Override
      protected void customizeStyledLabel(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        super.customizeStyledLabel(tree, value, selected, expanded, leaf, row, hasFocus);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
        if (node.getUserObject() instanceof InterfaceNode) {
          String name = ((InterfaceNode)node.getUserObject()).getInterface().getName();
          StringList warnings = new StringList();
          if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
            Iterator i = warnings.iterator();
            while (i.hasNext()) {
              String w = (String)i.next();
              if (w.contains(name)) {
                // Mark names that fail validation
                this.addStyleRange(new StyleRange(0, Color.BLACK, 4, Color.RED));
                break;
              }
            }
          }
        }
      }
    }

    /**
     * The tree allows single selection, reacts only to leaf selections, and refuses to collapse
     * the root, so the interface list cannot be folded away.
     */
    void buildTree() {
      String treeLabel = "Interfaces Tree";
      rootNode = new DefaultMutableTreeNode("Interfaces");
      treeModel = new DefaultTreeModel(rootNode);
      interfaceTree = new FilterTree(treeModel, PAResource2.NewIpWizard_INTERFACES_TREE) {
        // Tooltip placement: no position without text or when the pointer is off a row. Otherwise
        // the tip appears at the row's left edge, moved right by the rendered label's preferred
        // width when that label has an icon.
        @Override
        public Point getToolTipLocation(MouseEvent ev) {
          String str = getToolTipText(ev);
          if (!StringUtils2.isNotEmpty(str))
            return null;
          int riw = getRowForLocation(ev.getX(), ev.getY());
          if (riw < 0)
            return null;
          TreePath riwPath = getPathForRow(riw);
          if (riwPath == null)
            return null;
          Point p = getPathBounds(riwPath).getLocation();
          Object comp = riwPath.getLastPathComponent();

          TreeCellRenderer r = getCellRenderer();
          if (r instanceof JLabel) {
            r.getTreeCellRendererComponent(this, comp, false, true, false, riw, false);
            JLabel label = (JLabel)r;
            if (label.getIcon() != null) {
              p.x += label.getPreferredSize().getWidth();
            }
          }

          return p;
        }
      };
      interfaceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
      selectionListener = new TreeSelectionListener() {
        @Override
        public void valueChanged(TreeSelectionEvent e) {
          DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)interfaceTree.getLastSelectedPathComponent();
          if (node == null)
            return;
          // Only leaves are interface nodes; selecting the root does nothing. selectedNode is set
          // before selectNode because the field listeners write to that node's interface.
          if (node.isLeaf()) {
            selectedNode = node;
            selectNode(node);
          }
        }
      };
      interfaceTree.getSelectionModel().addTreeSelectionListener(selectionListener);
      interfaceTree.setCellRenderer(new InterfaceTreeRenderer());
      interfaceTree.addTreeWillExpandListener(new TreeWillExpandListener() {
        @Override
        public void treeWillExpand(TreeExpansionEvent e) {
        }

        @Override
        public void treeWillCollapse(TreeExpansionEvent evt) throws ExpandVetoException {
          if (evt.getPath().getLastPathComponent().equals(rootNode))
            throw new ExpandVetoException(evt);
        }
      });
      scrollPane = new ScrollPane(interfaceTree);
      buildToolbar();
      interfaceListPanel.setBackground(Color.WHITE);
      interfaceListPanel.add(toolbar, "span,growx,pushx,wrap");
      interfaceListPanel.add(interfaceTree, "grow,pushy");
      // Tooltip text for an interface row shows its name in bold, then its protocol and mode; any
      // other row returns "" and so shows no tip.
      interfaceTree.setTextProvider(new FilterTree.TextProvider() {
        @Override
        public String getTextAt(MouseEvent ev) {
          String result = "";
          if (interfaceTree.getValueAt4(ev) instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)interfaceTree.getValueAt4(ev);
            if (node.getUserObject() instanceof InterfaceNode) {
              BusInterface iface = ((InterfaceNode)node.getUserObject()).getInterface();
              result = "<html><pre><b>" + iface.getName() + "</b><br>  Type: " + iface.getAxiProtocol() + ", Mode: " + iface.getInterfaceMode();
            }
          }
          return result;
        }
      });
    }

    void setInterruptEnabled(boolean b) {
      interruptEnabled = b;
    }

    boolean isInterruptEnabled() {
      return interruptEnabled.booleanValue();
    }

    /**
     * Adding is refused while validation reports name problems, and also at 16 interfaces counted
     * on the core. For example, with 16 present the error is shown and nothing is added; with 15,
     * a new lite slave is added and selected.
     */
    private void onAddInterface() {
      StringList warnings = new StringList();
      if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
        StringBuilder str = new StringBuilder();
        Iterator i = warnings.iterator();
        while (i.hasNext()) {
          str.append((String)i.next());
        }
        HOptionPane.showTranslated(interfacesPage, str.toString(), "Invalid Interface", JOptionPane.ERROR_MESSAGE);
      } else {
        if (countInterfaces() == 16) {
          HOptionPane.showTranslated(interfacesPage, "Cannot add more than 16 interfaces.", "Error", JOptionPane.ERROR_MESSAGE);
        } else {
          addNewInterface();
          coreView.refreshView();
        }
        updateFieldVisibility();
      }
    }

    /**
     * Refused while names are invalid or when there are no interfaces. Otherwise the selected
     * leaf's interface is removed from the core, and the interface after it, or the first one when
     * it was last, becomes the new selection. With [S00_AXI, S01_AXI, M00_AXI], deleting S01_AXI
     * selects M00_AXI, and deleting M00_AXI selects S00_AXI.
     */
    private void onDeleteInterface() {
      StringList warnings = new StringList();
      if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
        StringBuilder str = new StringBuilder();
        Iterator i = warnings.iterator();
        while (i.hasNext()) {
          str.append((String)i.next());
        }
        HOptionPane.showTranslated(interfacesPage, str.toString(), "Invalid Interface", JOptionPane.ERROR_MESSAGE);
        return;
      }

      if (interfaces == null || (interfaces != null && getInterfaces().size() == 0)) {
        HOptionPane.showTranslated(interfacesPage, "No user interface to delete.", "Error", JOptionPane.ERROR_MESSAGE);
      } else {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)interfaceTree.getLastSelectedPathComponent();
        if (node == null) {
          return;
        }
        Object o = node.getUserObject();
        boolean found = false;
        String name = "";
        BusInterface iface = null;
        BusInterface current = null;
        if (node.isLeaf()) {
          iface = ((InterfaceNode)o).getInterface();
          name = iface.getName();
          Iterator i = interfaces.iterator();
          while (i.hasNext()) {
            BusInterface next = (BusInterface)i.next();
            if (next.equals(iface)) {
              core.removeBusInterface(name);
              found = true;
              if (i.hasNext()) {
                current = (BusInterface)i.next();
              } else {
                current = (BusInterface)interfaces.get(0);
              }
              break;
            }
          }
        }
        if (found) {
          // Return an auto-generated name to the pool of free names
          if (name.matches("[SM]\\d+_AXI[S]*")) {
            // Only automatic-style names such as S03_AXI or M01_AXIS go back to a pool; the pool
            // is chosen from the combos, which show the selected interface's mode and type. A
            // hand-made name like "ctrl" is simply dropped.
            if (toBusMode(modeCombo.getSelectedText()).equals("slave")) {
              if (toBusType(typeCombo.getSelectedText()).equals("stream")) {
                freeStreamSlaveNames.add(name);
              } else {
                freeFullSlaveNames.add(name);
              }
            } else {
              if (toBusType(typeCombo.getSelectedText()).equals("stream")) {
                freeStreamMasterNames.add(name);
              } else {
                freeFullMasterNames.add(name);
              }
            }
          }
          // The vector entry is removed after the core entry, and the tree is rebuilt from the
          // vector, so the tree always lists what is left.
          interfaces.remove(iface);
          rebuildTree();

          // The new selection is matched by interface identity in the rebuilt tree. When the
          // deleted interface was the only one, no node remains, and the edit fields are hidden by
          // updateFieldVisibility.
          int total = treeModel.getChildCount(rootNode);
          if (total != 0) {
            for (int i = 0; i < total; ++i) {
              DefaultMutableTreeNode n = (DefaultMutableTreeNode)treeModel.getChild(rootNode, i);
              if (((InterfaceNode)n.getUserObject()).getInterface().equals(current)) {
                selectedNode = n;
                selectNode(n);
                break;
              }
            }
            warnings = new StringList();
            if (!PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
              addButton.setEnabled(true);
            }
          }
        }
        updateFieldVisibility();
      }
    }

    private void updateFieldVisibility() {
      // True when there are no interfaces, whether the vector is null or empty. In that case only
      // the empty-state label shows, and every edit field and help button is hidden.
      boolean enabled = (interfaces != null && getInterfaces().size() == 0 || (interfaces == null));
      emptyLabel.setVisible(enabled);
      nameField.setVisible(!enabled);
      dataWidthCombo.setVisible(!enabled);
      typeCombo.setVisible(!enabled);
      memorySizeCombo.setVisible(!enabled);
      modeCombo.setVisible(!enabled);
      regCountPanel.setVisible(!enabled);
      nameLabel.setVisible(!enabled);
      dataWidthHelpButton.setVisible(!enabled);
      modeLabel.setVisible(!enabled);
      typeHelpButton.setVisible(!enabled);
      memorySizeHelpButton.setVisible(!enabled);
      regCountHelpButton.setVisible(!enabled);
    }

    private void buildToolbar() {
      toolbar = new ToolBarPanel(ViewType2.CIPTOOLBAR, host);
      String addTip = "Add new interface";
      addButton = new ResourceJideButton(Icons.ADD.getIcon(), "Click to add a new interface", PAResource2.NewIpWizard_ADD_NEW_INTERFACE);
      String deleteTip = "Delete selected interface";
      deleteButton =
        new ResourceJideButton(Icons.REMOVE_ROW.getIcon(),
                               "Click to delete the selected interface",
                               PAResource2.NewIpWizard_DELETE_SELECTED_INTERFACE);
      addButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          onAddInterface();
        }
      });
      deleteButton.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          onDeleteInterface();
        }
      });
      toolbar.addButton(addButton);
      toolbar.addButton(deleteButton);
    }

    /**
     * "hidemode 3" makes hidden components take no space, so the empty-state label fills the panel
     * when the fields are hidden. The help panel is not added here; the help popups show it.
     */
    TextPanel buildEditPanel() {
      // Panel to show all the fields
      editPanel = new TextPanel(new MigLayout("fillx,hidemode 3", "[pref!][grow,fill]", ""));
      createEditFields();
      layoutEditFields();
      separator = new JSeparator(JSeparator.HORIZONTAL);

      helpPanel = new TextPanel(new MigLayout("hidemode 3"));
      helpPanel.setOpaque(false);
      helpTitleLabel = new RecordableLabel("");
      helpText = new StyledFormLabel("");

      String noteStr = "Note: For more details on AXI4 specification, " + "click here";
      // setEditable(false) is applied to this outer pane; the inner pane that actually shows the
      // link was already made read-only in the HyperlinkPane constructor.
      helpLink = new HyperlinkPane(
        "<html>Note: For more details on AXI4 specification <a href = \"http://www.vendor.example/ipcenter/axi4.htm\">click here</a></html>", PAResource2.NewIpWizard_NOTE_FOR_MORE_DETAILS_ON_AXI4_SPECIFICATION);
      helpLink.getEditorPane().setVisible(false);
      helpLink.setEditable(false);

      helpPanel.add(helpTitleLabel, "wrap");
      helpPanel.add(helpText, "wrap");
      helpPanel.add(helpLink.getEditorPane());

      showTypeHelp();
      return editPanel;
    }

    /**
     * Rows are laid out in two columns. Each help button also acts as the row's label, and the
     * empty-state wrapper is docked in the centre over the remaining space.
     */
    void layoutEditFields() {
      editPanel.add(nameLabel);
      editPanel.add(nameField, "wrap");
      editPanel.add(typeHelpButton);
      editPanel.add(typeCombo, "wrap");
      editPanel.add(modeLabel);
      editPanel.add(modeCombo, "wrap");

      editPanel.add(dataWidthHelpButton);
      editPanel.add(dataWidthCombo, "wrap");
      editPanel.add(memorySizeHelpButton);
      editPanel.add(memorySizeCombo, "wrap");

      editPanel.add(regCountHelpButton);
      editPanel.add(regCountPanel, "wrap");
      TextPanel wrapper = new TextPanel(new GridBagLayout());
      wrapper.add(emptyLabel);
      editPanel.add(wrapper, "span,grow,pushx,dock center");
    }

    /**
     * Creates the fields of the edit panel and their listeners.
     */
    void createEditFields() {
      nameLabel = new RecordableLabel("Name");

      typeHelpButton = createHelpButton("Interface Type", null, PAResource2.NewIpWizard_INTERFACE_TYPE);
      dataWidthHelpButton = createHelpButton("Data Width (Bits)", "Data Width", PAResource2.NewIpWizard_DATA_WIDTH);
      memorySizeHelpButton = createHelpButton("Memory Size (Bytes)", "Memory Size", PAResource2.NewIpWizard_MEMORY_SIZE);
      regCountHelpButton = createHelpButton("Number of Registers", null, PAResource2.NewIpWizard_NUMBER_OF_REGISTERS);

      modeLabel = new RecordableLabel("Interface Mode");
      regRangeLabel = new RecordableLabel("[4..512]");

      // The maps must be filled before the combos, because toDisplayType and toDisplayMode read
      // them to turn bus names into combo entries.
      fillNameMaps(PeripheralApi.getAllInterfaceTypes(), displayTypes, busTypes);
      fillNameMaps(PeripheralApi.getAllInterfaceModes(), displayModes, busModes);
      typeCombo = new ResourceComboBox(PAResource2.NewIpWizard_INTERFACE_TYPE);
      Iterator i = PeripheralApi.getAllInterfaceTypes().iterator();
      while (i.hasNext())
        typeCombo.addItem(toDisplayType((String)i.next()));
      // Defaults are selected before the listeners are attached; at this point selectedNode is
      // still null, and the listeners dereference it.
      typeCombo.setSelectedItem(defaultInterfaceType());
      // A user change of type writes the new protocol to the selected interface, and applyEdits
      // then re-picks an automatic name and adjusts the size and register parameters.
      typeListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ((InterfaceNode)selectedNode.getUserObject()).getInterface().setAxiProtocol(toBusType(typeCombo.getSelectedText()));
          applyEdits();
        }
      };
      typeCombo.addActionListener(typeListener);

      String modeTitle = "Interface Mode";
      modeCombo = new ResourceComboBox(PAResource2.NewIpWizard_INTERFACE_MODE);
      i = PeripheralApi.getAllInterfaceModes().iterator();
      while (i.hasNext())
        modeCombo.addItem(toDisplayMode((String)i.next()));
      modeCombo.setSelectedItem(defaultInterfaceMode());
      modeListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          ((InterfaceNode)selectedNode.getUserObject()).getInterface().setInterfaceMode(toBusMode(modeCombo.getSelectedText()));
          applyEdits();
        }
      };
      modeCombo.addActionListener(modeListener);

      nameField = new ResourceTextField("", PAResource2.NewIpWizard_NAME);

      nameListener = new DocumentListener() {
        @Override
        public void changedUpdate(DocumentEvent e) {
          updateName();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          updateName();
        }

        @Override
        public void insertUpdate(DocumentEvent e) {
          // Typing a complete automatic-style name takes it out of the pool chosen by the current
          // combos, so it will not be handed out again. For example, typing S05_AXI on a lite
          // slave removes it from the full-slave pool; partial input such as "S0" matches nothing.
          String current = nameField.getText();
          String mode = toBusMode(modeCombo.getSelectedText());
          String type = toBusType(typeCombo.getSelectedText());
          if (current.matches("[SM]\\d+_AXI[S]*")) {
            if (mode.equals("slave")) {
              if (type.equals("stream")) {
                freeStreamSlaveNames.remove(current);
              } else {
                freeFullSlaveNames.remove(current);
              }
            } else {
              if (type.equals("stream")) {
                freeStreamMasterNames.remove(current);
              } else {
                freeFullMasterNames.remove(current);
              }
            }
          }
          updateName();
        }

        // Colors the field, then renames the selected interface unless the core is missing or the
        // text is empty. Mode and type are written back unchanged. Because an InterfaceNode's
        // label is fixed, the tree node at the same index is replaced with a new one, and
        // selectedNode is moved to it.
        private void updateName() {
          validateName(nameField.getText());
          if (core == null || !StringUtils2.isNotEmpty(nameField.getText())) {
            return;
          }
          BusInterface iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
          String ifaceMode = BusInterface.interfaceModeToString(iface.getInterfaceMode());
          String ifaceType = iface.getAxiProtocol();
          iface.setName(nameField.getText());
          iface.setInterfaceMode(ifaceMode);
          iface.setAxiProtocol(ifaceType);
          if (selectedNode != null) {
            int index = treeModel.getIndexOfChild(rootNode, selectedNode);
            InterfaceNode node = new InterfaceNode(iface, iface.getName());

            DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(node);
            selectedNode = newNode;
            rootNode.remove(index);
            treeModel.insertNodeInto(newNode, rootNode, index);
          }
          treeModel.nodeStructureChanged(rootNode);
          if (coreView != null) {
            coreView.refreshView();
          }
        }
      };
      nameField.getDocument().addDocumentListener(nameListener);
      // Only "32" is offered; a change is written to the selected interface's WIZ_DATA_WIDTH
      // parameter.
      dataWidthCombo = new ResourceComboBox(PAResource2.NewIpWizard_DATA_WIDTH);
      i = dataWidthChoices(defaultInterfaceType(), defaultInterfaceMode()).iterator();
      while (i.hasNext())
        dataWidthCombo.addItem(i.next());
      dataWidthCombo.setSelectedItem("32");
      dataWidthCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          BusInterface iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
          if (iface != null)
            iface.getBusParameter("WIZ_DATA_WIDTH").setValue(dataWidthCombo.getSelectedText());
        }
      });
      // Edits are written to the interface on every keystroke, even when out of range. The field
      // turns red for anything outside 4 to 512 or not a number: "3", "600" and "abc" are red,
      // "16" is black. validRegCounts later blocks Next.
      regCountField = new ResourceTextField("4", PAResource2.NewIpWizard_NUMBER_OF_REGISTERS);
      regCountPanel = new TextPanel(new MigLayout("fill,ins 0"));
      regCountPanel.add(regCountField, "pushx,grow");
      regCountPanel.add(regRangeLabel);
      regCountField.getDocument().addDocumentListener(new DocumentListener() {
        @Override
        public void insertUpdate(DocumentEvent e) {
          updateRegCount();
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
          updateRegCount();
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
          updateRegCount();
        }

        private boolean isValid() {
          try {
            int parsedRegCount = Integer.parseInt(regCountField.getText());
            if (parsedRegCount < 4 || parsedRegCount > 512) {
              regCountField.setForeground(Color.RED);
              return false;
            }
          } catch (NumberFormatException fe) {
            regCountField.setForeground(Color.RED);
            return false;
          }
          regCountField.setForeground(Color.BLACK);
          return true;
        }

        private void updateRegCount() {
          isValid();
          BusInterface iface = null;
          // With interrupts enabled and exactly one AXI interface on the core, the value goes to
          // the core's first interface rather than to the selected node's; it is stored only where
          // WIZ_NUM_REG exists.
          if ((isInterruptEnabled())
              && (PeripheralApi.getAxiInterfaceCount(core) == 1))
            iface = PeripheralApi.getAxiPeripheralInterfaces(core).getInterfaceList().getFirst();
          else
            iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
          if (iface.getBusParameter("WIZ_NUM_REG") != null)
            iface.getBusParameter("WIZ_NUM_REG").setValue(regCountField.getText());
        }
      });
      memorySizeCombo = new ResourceComboBox(PAResource2.NewIpWizard_MEMORY_SIZE);

      // Offers powers of two from 2^6 to 2^10, that is 64, 128, 256, 512 and 1024, with 64
      // selected. Changes are stored only on interfaces that have WIZ_MEMORY_SIZE.
      i = memorySizeChoices(defaultInterfaceType(), defaultInterfaceMode()).iterator();
      while (i.hasNext())
        memorySizeCombo.addItem(i.next());
      memorySizeCombo.setSelectedItem("64");
      memorySizeCombo.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          BusInterface iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
          if (iface.getBusParameter("WIZ_MEMORY_SIZE") != null)
            iface.getBusParameter("WIZ_MEMORY_SIZE").setValue(memorySizeCombo.getSelectedText());
        }
      });

      String emptyTip = "No user interface created. Click '+' button to create user interface";
      emptyLabel =
        new StyledFormLabel("<html><center><b><u>No user interface created</u></b></center><br>" + "Click '" + "<b>+" +
          "</b>' button to create user interface</ul></html>");
      emptyLabel.setEnabled(false);
      emptyLabel.setTooltipEnabled(true);
      emptyLabel.setToolTipText(emptyTip);
    }

    /**
     * The popup title is h when given, otherwise the button's tooltip text.
     */
    ToolbarButton createHelpButton(String tip, String h, Resource2 resource) {
      ToolbarButton b = new ToolbarButton(tip, resource);
      b.setIconTextGap(0);
      b.setMargin(null);
      b.setBorder(null);
      HelpAction action = null;
      if (h == null)
        action = new HelpAction(tip);
      else
        action = new HelpAction(h);
      b.addActionListener(action);
      return b;
    }

    private class HelpAction implements ActionListener {
      String m_title;

      HelpAction(String m_title) {
        this.m_title = m_title;
      }

      /**
       * The popup content is the shared helpPanel, refilled for whichever help button was pressed;
       * any other source yields no component. The popup opens 5 pixels right of and below the
       * pointer, clamped to the screen.
       */
      @Override
      public void actionPerformed(final ActionEvent evt) {
        Popup2 popup = new Popup2(new Popup2.TitledContent() {
          @Override
          public Component getComponent() {
            if (evt.getSource().equals(typeHelpButton)) {
              showTypeHelp();
            } else if (evt.getSource().equals(dataWidthHelpButton)) {
              showDataWidthHelp();
            } else if (evt.getSource().equals(memorySizeHelpButton)) {
              showMemorySizeHelp();
            } else if (evt.getSource().equals(regCountHelpButton)) {
              showRegCountHelp();
            } else
              return null;
            return helpPanel;
          }

          @Override
          public String getTitle() {
            return HelpAction.this.m_title;
          }
        }, root);
        Point p = MouseInfo.getPointerInfo().getLocation();
        popup.showClamped(p.x + 5, p.y + 5);
      }
    }

    /**
     * An empty field is marked red and returns before validation, so the add button keeps its
     * state. Otherwise the field turns red when a warning contains the name, and adding stays
     * disabled while any warning exists. The match is a substring test, so "S0" is also marked
     * when a warning mentions S00_AXI.
     */
    private void validateName(String n) {
      StringList warnings = new StringList();
      nameField.setForeground(Color.BLACK);
      if (nameField.isEmpty()) {
        nameField.setForeground(Color.RED);
        return;
      }
      if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
        Iterator i = warnings.iterator();
        while (i.hasNext()) {
          String w = (String)i.next();
          if (w.contains(n)) {
            nameField.setForeground(Color.RED);
            break;
          }
        }
        addButton.setEnabled(false);
      } else {
        addButton.setEnabled(true);
      }
    }

    /**
     * Rebuilds every child from the vector and returns the last node created, or null when the
     * vector is empty.
     */
    private DefaultMutableTreeNode rebuildTree() {
      rootNode.removeAllChildren();
      int index = 0;
      DefaultMutableTreeNode newNode = null;
      for (BusInterface iface : interfaces) {
        InterfaceNode node = new InterfaceNode(iface, iface.getName());
        newNode = new DefaultMutableTreeNode(node);
        treeModel.insertNodeInto(newNode, rootNode, index++);
      }
      treeModel.nodeStructureChanged(rootNode);
      if (coreView != null) {
        coreView.refreshView();
      }

      return newNode;
    }

    /**
     * Only the type help shows the link to the specification; the other three help texts hide it.
     */
    private void showTypeHelp() {
      String title = "Interface Type";
      String text = "Specifies Interface types";
      helpText.setText("<html>"
        + "<b>Lite:</b> Simpler, non-burst control register style interface<br>" + "<b>Full:</b> Burst Capable, high-throughput memory mapped interface<br>"
        + "<b>Stream:</b> Burst Capable, high-throughput streaming interface<br>" + "</html>");
      helpLink.getEditorPane().setVisible(true);
    }

    private void showDataWidthHelp() {
      helpText.setText("Defines read and write data width of AXI interface.");
      helpLink.getEditorPane().setVisible(false);
    }

    private void showMemorySizeHelp() {
      helpText.setText("<html>" + "Defines size (depth) of memory array to be added in generated template HDL. The width<br>"
        + "is equal to DATA_WIDTH. MEMORY_SIZE is supported only for AXI-Full Slave interfaces.");
      helpLink.getEditorPane().setVisible(false);
    }

    private void showRegCountHelp() {
      helpText.setText("<html>"
        + "Defines number of registers to be added in generated template HDL, NUM_REG is supported<br>" + "only for AXI-Lite Slave interfaces.");
      helpLink.getEditorPane().setVisible(false);
    }

    private void applyEdits() {
      // After a type or mode change, an automatic-style name is swapped for the first free name of
      // the new kind, and the old one goes back to its pool. For example, S00_AXI switched to
      // stream becomes S00_AXIS if that is free. setText fires the name listener, which renames
      // the interface, and type and mode are then set again explicitly.
      if (nameField.getText().matches("[SM]\\d+_AXI[S]*")) {
        String mode = toBusMode(modeCombo.getSelectedText());
        String type = toBusType(typeCombo.getSelectedText());
        String name = nameField.getText();
        nameField.setText(takeFreeBusName(name, mode, type));
        BusInterface iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
        iface.setAxiProtocol(type);
        iface.setInterfaceMode(mode);
      }
      // refreshFields then adds or removes WIZ_NUM_REG and WIZ_MEMORY_SIZE to match the new type
      // and mode.
      refreshFields();
      if (coreView != null) {
        coreView.refreshView();
      }
    }

    /**
     * Defaults are a lite slave, stored as bus names and shown through the display maps.
     */
    public String defaultInterfaceType() {
      return toDisplayType("lite");
    }

    public String defaultInterfaceMode() {
      return toDisplayMode("slave");
    }

    public String defaultMemorySize() {
      return "64";
    }

    public int defaultRegCount() {
      return 4;
    }

    // Returns the previous name to its pool and takes the first free name for the given mode and type
    private String takeFreeBusName(String last, String mode, String type) {
      // The pool for the returned name is chosen from the name itself: a leading 'M' means master,
      // a trailing 'S' means stream. So "M03_AXIS" goes back to the stream-master pool whatever
      // the mode and type arguments say. An empty name returns nothing.
      if (!last.equals("")) {
        if (last.charAt(0) == 'M') {
          if (last.charAt(last.length() - 1) == 'S') {
            freeStreamMasterNames.add(last);
          } else {
            freeFullMasterNames.add(last);
          }
        } else {
          if (last.charAt(last.length() - 1) == 'S') {
            freeStreamSlaveNames.add(last);
          } else {
            freeFullSlaveNames.add(last);
          }
        }
      }
      String ret = "";
      // The new name is the lowest free one for the requested mode and type. TreeSet.first throws
      // NoSuchElementException if that pool is empty.
      if (mode.equals("slave")) {
        if (type.equals("stream")) {
          ret = freeStreamSlaveNames.first();
          freeStreamSlaveNames.remove(freeStreamSlaveNames.first());
        } else {
          ret = freeFullSlaveNames.first();
          freeFullSlaveNames.remove(freeFullSlaveNames.first());
        }
      } else {
        if (type.equals("stream")) {
          ret = freeStreamMasterNames.first();
          freeStreamMasterNames.remove(freeStreamMasterNames.first());
        } else {
          ret = freeFullMasterNames.first();
          freeFullMasterNames.remove(freeFullMasterNames.first());
        }
      }
      return ret;
    }

    // Maps each bus name to a capitalized display name and back
    private void fillNameMaps(StringList source, HashMap<String, String> intoDisplay, HashMap<String, String> intoBus) {
      // Upper-cases an ASCII lowercase first letter by subtracting the 'a' - 'A' offset, so "lite"
      // maps to "Lite" and "slave" to "Slave". Names that start otherwise keep their form, and
      // each pair is stored in both directions.
      Iterator i = source.iterator();
      while (i.hasNext()) {
        String busName = (String)i.next();
        String displayName = busName;
        char first = busName.charAt(0);
        if (first >= 'a' && first <= 'z') {
          int diff = 'a' - 'A';
          first -= diff;
          displayName = first + busName.substring(1);
        }
        intoDisplay.put(busName, displayName);
        intoBus.put(displayName, busName);
      }
    }

    /**
     * Ignores both arguments; 32 is the only data width offered.
     */
    public StringList dataWidthChoices(String type, String mode) {
      StringList ret = new StringList();
      ret.addItem("32");
      return ret;
    }

    public StringList memorySizeChoices(String type, String mode) {
      StringList ret = new StringList();
      for (int i = 6; i <= 10; i++) {
        ret.addItem(Integer.toString((int)Math.pow(2, i)));
      }
      return ret;
    }

    private String toDisplayType(String busName) {
      return displayTypes.get(busName);
    }

    private String toBusType(String displayName) {
      return busTypes.get(displayName);
    }

    private String toDisplayMode(String busName) {
      return displayModes.get(busName);
    }

    private String toBusMode(String displayName) {
      return busModes.get(displayName);
    }

    /**
     * Makes the selected interface's parameters match its type and mode, without reloading values
     * that already exist. A lite slave gets WIZ_NUM_REG "4" if missing. For any other kind the
     * parameter is removed before the field is reset to 4, so the register listener finds no
     * parameter and writes nothing. Memory size follows the same pattern for full slaves.
     */
    private void refreshFields() {
      if (selectedNode != null) {
        BusInterface iface = ((InterfaceNode)selectedNode.getUserObject()).getInterface();
        String type = iface.getAxiProtocol();
        String mode = BusInterface.interfaceModeToString(iface.getInterfaceMode());
        boolean enabled;
        enabled = (type.equals("lite") && mode.equals("slave"));
        if (enabled) {
          regRangeLabel.setForeground(Color.BLACK);
          regCountHelpButton.setForeground(Color.BLACK);
          if (iface.getBusParameter("WIZ_NUM_REG") == null) {
            iface.addBusParameter("WIZ_NUM_REG");
            iface.getBusParameter("WIZ_NUM_REG").setValue(Integer.toString(defaultRegCount()));
          }
        } else {
          regRangeLabel.setForeground(Color.GRAY);
          regCountHelpButton.setForeground(Color.GRAY);
          iface.removeBusParameter("WIZ_NUM_REG");
          regCountField.setIntValue(defaultRegCount());
        }

        regCountField.setEnabled(enabled);
        regRangeLabel.setEnabled(enabled);
        enabled = (type.equals("full") && mode.equals("slave"));
        if (enabled) {
          memorySizeHelpButton.setForeground(Color.BLACK);
          if (iface.getBusParameter("WIZ_MEMORY_SIZE") == null) {
            iface.addBusParameter("WIZ_MEMORY_SIZE");
            iface.getBusParameter("WIZ_MEMORY_SIZE").setValue(defaultMemorySize());
          }
        } else {
          memorySizeHelpButton.setForeground(Color.GRAY);
          iface.removeBusParameter("WIZ_MEMORY_SIZE");
          memorySizeCombo.setSelectedItem(defaultMemorySize());
        }
        memorySizeCombo.setEnabled(enabled);
      }
    }

    /**
     * New interfaces are always lite slaves named from the full-slave pool, so the first is
     * S00_AXI and the next S01_AXI. They are added to the core, the vector and the end of the
     * tree, and then selected.
     */
    void addNewInterface() {
      // add new interface to Peripheral/core
      String name = takeFreeBusName("", "slave", "lite");
      if (core != null) {
        BusInterface iface = PeripheralApi.addPeripheralInterface(core, name, defaultInterfaceMode(), defaultInterfaceType());
        if (interfaces == null) {
          interfaces = new Vector<BusInterface>();
        }
        interfaces.add(iface);
        InterfaceNode node = new InterfaceNode(iface, name);
        DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(node);
        treeModel.insertNodeInto(newNode, rootNode, interfaces.size() - 1);
        treeModel.nodeStructureChanged(rootNode);
        selectedNode = newNode;
        if (newNode != null)
          selectNode(newNode);
      }
    }

    /**
     * Tree payload that pairs an interface with a label fixed at creation; toString returns that
     * label, which is why renaming replaces the node.
     */
    private class InterfaceNode {
      String label;
      BusInterface iface;

      public InterfaceNode(BusInterface iface, String label) {
        this.iface = iface;
        this.label = label;
      }

      @Override
      public String toString() {
        return label;
      }

      public BusInterface getInterface() {
        return iface;
      }
    }

    /**
     * Loads the interface's values into the fields and adds missing defaults. A lite slave shows
     * its stored register count, or gets 4. A full slave shows its memory size, or gets 64. Other
     * kinds lose both parameters, and the fields are reset to their defaults.
     */
    private void loadFields(BusInterface iface) {
      String type = iface.getAxiProtocol();
      String mode = BusInterface.interfaceModeToString(iface.getInterfaceMode());
      boolean enabled;
      enabled = (type.equals("lite") && mode.equals("slave"));
      if (enabled) {
        regRangeLabel.setForeground(Color.BLACK);
        regCountHelpButton.setForeground(Color.BLACK);
        if (iface.getBusParameter("WIZ_NUM_REG") == null) {
          iface.addBusParameter("WIZ_NUM_REG");
          iface.getBusParameter("WIZ_NUM_REG").setValue(Integer.toString(defaultRegCount()));
          regCountField.setIntValue(defaultRegCount());
        } else {
          regCountField.setText(iface.getBusParameter("WIZ_NUM_REG").getValue());
        }
      } else {
        regRangeLabel.setForeground(Color.GRAY);
        regCountHelpButton.setForeground(Color.GRAY);
        iface.removeBusParameter("WIZ_NUM_REG");
        regCountField.setIntValue(defaultRegCount());
      }

      regCountField.setEnabled(enabled);
      regRangeLabel.setEnabled(enabled);
      enabled = (type.equals("full") && mode.equals("slave"));
      if (enabled) {
        memorySizeHelpButton.setForeground(Color.BLACK);
        if (iface.getBusParameter("WIZ_MEMORY_SIZE") == null) {
          iface.addBusParameter("WIZ_MEMORY_SIZE");
          iface.getBusParameter("WIZ_MEMORY_SIZE").setValue(defaultMemorySize());
          memorySizeCombo.setSelectedItem(defaultMemorySize());
        } else {
          memorySizeCombo.setSelectedItem(iface.getBusParameter("WIZ_MEMORY_SIZE").getValue());
        }
      } else {
        memorySizeHelpButton.setForeground(Color.GRAY);
        iface.removeBusParameter("WIZ_MEMORY_SIZE");
        memorySizeCombo.setSelectedItem(defaultMemorySize());
      }
      memorySizeCombo.setEnabled(enabled);
    }

    /**
     * Selects the node's first leaf in the tree. The name, type and mode listeners are detached
     * while their fields are loaded, so loading does not rename the interface or move names
     * between pools. The register and memory listeners stay attached and write to selectedNode,
     * which callers set beforehand.
     */
    void selectNode(DefaultMutableTreeNode newNode) {
      interfaceTree.setSelectionPath(new TreePath(newNode.getFirstLeaf().getPath()));
      if (newNode.getUserObject() instanceof InterfaceNode) {
        BusInterface selectedInterface = ((InterfaceNode)newNode.getUserObject()).getInterface();
        regCountField.setEnabled(false);
        regCountHelpButton.setForeground(Color.GRAY);
        regRangeLabel.setForeground(Color.GRAY);
        memorySizeCombo.setEnabled(false);
        memorySizeHelpButton.setForeground(Color.GRAY);
        nameField.getDocument().removeDocumentListener(nameListener);
        nameField.setText(selectedInterface.getName());
        validateName(selectedInterface.getName());
        nameField.getDocument().addDocumentListener(nameListener);
        typeCombo.removeActionListener(typeListener);
        typeCombo.setSelectedItem(toDisplayType(selectedInterface.getAxiProtocol()));
        typeCombo.addActionListener(typeListener);
        modeCombo.removeActionListener(modeListener);
        modeCombo.setSelectedItem(toDisplayMode(BusInterface.interfaceModeToString(selectedInterface.getInterfaceMode())));
        modeCombo.addActionListener(modeListener);

        // Register and memory controls are disabled first, and loadFields enables only the one
        // that suits the interface's type and mode.
        loadFields(selectedInterface);
      }
    }

    /**
     * Counts the AXI interfaces on the core itself, not the vector; the add limit and the Next
     * check both use this count.
     */
    int countInterfaces() {
      return PeripheralApi.getAxiInterfaceCount(core);
    }

    /**
     * True when no interface is full or lite, which includes an empty list. Interrupts force
     * false. For example, [S00_AXIS, M00_AXIS] gives true and [S00_AXIS, S00_AXI] gives false.
     */
    public boolean onlyStreamInterfaces() {
      if (isInterruptEnabled())
        return false;
      boolean ret = true;
      Iterator<BusInterface> i = interfacesPage.getInterfaces().iterator();
      while (i.hasNext()) {
        BusInterface iface = i.next();
        if (iface.getAxiProtocol().equals("full") || iface.getAxiProtocol().equals("lite")) {
          ret = false;
          break;
        }
      }
      return ret;
    }

    /**
     * False only when a full or lite interface is in slave mode, or when interrupts are enabled.
     * For example, [M00_AXI full master, S00_AXIS] gives true and [S00_AXI lite slave] gives
     * false.
     */
    public boolean lacksSlaveMemoryInterface() {
      if (isInterruptEnabled())
        return false;
      boolean mem = true;
      boolean sl = true;
      Iterator<BusInterface> i = interfacesPage.getInterfaces().iterator();
      while (i.hasNext()) {
        BusInterface iface = i.next();
        if (iface.getAxiProtocol().equals("full") || iface.getAxiProtocol().equals("lite")) {
          mem = false;
          if (iface.getInterfaceMode() == BusInterface.INTERFACE_MODE_SLAVE) {
            sl = false;
            break;
          }
        }
      }
      if (sl == false && mem == false)
        return false;
      else
        return true;
    }

    public JComponent createWizardContent() {
      return root;
    }

    /**
     * Applies the same 4 to 512 rule as the register field to every interface that has
     * WIZ_NUM_REG; a missing parameter is skipped, and any unparsable value fails.
     */
    private boolean validRegCounts() {
      Iterator<BusInterface> ifaces = getInterfaces().iterator();
      while (ifaces.hasNext()) {
        BusInterface iface = ifaces.next();
        BusParameter regCount = iface.getBusParameter("WIZ_NUM_REG");
        if (regCount != null) {
          String valueString = regCount.getValue();
          try {
            int value = Integer.parseInt(valueString);
            if (value < 4 || value > 512) {
              return false;
            }
          } catch (NumberFormatException e) {
            return false;
          }
        }
      }
      return true;
    }

    /**
     * Checks in order: at least one interface, no BUS_NAME warnings, register counts in range,
     * then no blank or duplicate names among the core's bus interfaces. The first failing check
     * shows its message. Only when all pass is the options page set as next page and its
     * checkboxes adjusted; the method then switches to whatever getNextPage holds.
     */
    @Override
    public void setupWizardButtons() {
      super.setupWizardButtons();
      NewIpWizard.this.setNextAction(new AbstractAction("Next >") {
        @Override
        public void actionPerformed(ActionEvent e) {
          if (PeripheralApi.getAxiInterfaceCount(core) == 0) {
            HOptionPane.showTranslated(interfacesPage, "At least one interface is required for the peripheral creation.", "Error",
                0);
          } else {
            StringList warnings = new StringList();
            if (PeripheralApi.validateFacet(core, "BUS_NAME", warnings)) {
              StringBuilder str = new StringBuilder();
              Iterator i = warnings.iterator();
              while (i.hasNext()) {
                str.append((String)i.next());
              }
              HOptionPane.showTranslated(interfacesPage, str.toString(), "Error", JOptionPane.ERROR_MESSAGE);

            } else if (validRegCounts()) {
              // Finish is enabled as soon as the register counts pass, before the blank and
              // duplicate name checks run.
              NewIpWizard.this.getFinishButton().setEnabled(true);
              // nameEmpty stays true while every name is non-blank, and nameNotDuplicate stays
              // true until a name repeats. For example, two interfaces both named S00_AXI set
              // duplicate to "S00_AXI".
              boolean nameEmpty = true;
              boolean nameNotDuplicate = true;
              String duplicate = "";
              HashSet<String> names = new HashSet<String>();
              for (BusInterface iface : core.getBusInterfaces()) {
                if (iface.getName().replaceAll("\\s", "").isEmpty()) {
                  nameEmpty = false;
                  break;
                }
                if (names.contains(iface.getName())) {
                  nameNotDuplicate = false;
                  duplicate = iface.getName();
                  break;
                }
                names.add(iface.getName());
              }
              if (nameEmpty && nameNotDuplicate) {
                // The drivers box is disabled, and unchecked, when no full or lite slave exists.
                // The VIP box is enabled only when some interface is not a stream interface. The
                // debug box is left as it is.
                boolean showDriverBox = !lacksSlaveMemoryInterface();
                boolean showVipBox = !onlyStreamInterfaces();
                optionsPage.generateDriversBox.setEnabled(showDriverBox);
                if (optionsPage.generateDriversBox.isSelected() && !showDriverBox)
                  optionsPage.generateDriversBox.setSelected(false);
                optionsPage.generateVipBox.setEnabled(showVipBox);
                NewIpWizard.this.setNextPage(optionsPage);
              } else if (!nameEmpty) {
                HOptionPane.showTranslated(interfacesPage, "Interface name can't be empty.", "Error",
                    0);
              } else if (!nameNotDuplicate) {
                HOptionPane.showTranslated(interfacesPage, "Interface name '" + duplicate + "' being used for more than one interfaces.", "Error",
                    0);
              }
            } else {
              StringBuilder str = new StringBuilder("Invalid number of registers provided for one or more interfaces.");
              HOptionPane.showTranslated(interfacesPage, str.toString(), "Error", JOptionPane.ERROR_MESSAGE);
            }
          }
          AbstractDialogPage nextPage = NewIpWizard.this.getNextPage();
          if (nextPage != null) {
            NewIpWizard.this.setCurrentPage(nextPage, false);
          }
        }
      });
    }
  }

}
