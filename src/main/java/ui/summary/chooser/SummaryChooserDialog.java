/*
 * Shows a modal OK/Cancel dialog that lists summary files under one or more root directories as a
 * checkbox tree, narrowed by eight file-kind filter checkboxes. The constructor builds the title
 * text, counts each kind with countSummaries, calls init, then fills the tree with reloadTree.
 * reloadTree needs checkBoxTree and rootNode, which only createTreePanel creates, so that panel
 * must exist before the first reload. Each filter checkbox sets its select flag, rebuilds the tree
 * and stores the flag through AnalyzerPreferences, and the flags start from those preferences.
 * submit collects the paths of checked File leaves into selectedPaths, and OK stays disabled while
 * no file leaf is checked.
 */
package ui.summary.chooser;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.StatisticsTablePanel;
import ui.dlg.base.BaseDialog.OptionType;
import ui.frmwork.resource.Resource2;
import ui.report.actions.AnalyzerPreferences;
import ui.report.actions.ReportActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.renderer.FileTreeCellRenderer;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.core.resources.messages.Messages;

public class SummaryChooserDialog extends StandardDialog2 {

    private TristateTree checkBoxTree;

    /**
     * Stays null until submit runs, and submit fills it with one path string per checked file.
     */
    private List<String> selectedPaths;
    /**
     * Keys are root directory paths and values are file paths under each root, and keySet order
     * sets the order of roots in the title and in the tree.
     */
    private final Map<String, List<String>> summaryFiles;
    private String message;
    /**
     * Hidden root of the tree, with one child per root directory that has at least one shown file.
     */
    private CheckBoxTreeNode rootNode;

    /**
     * Per-kind totals filled once by countSummaries, where each file adds to at most one kind: the
     * first test that matches in that method's order.
     */
    private int aieCompileCount = 0;
    private int aieRunCount = 0;
    private int flexmlCount = 0;
    private int compileCount = 0;
    private int linkCount = 0;
    private int packageCount = 0;
    private int runCount = 0;
    private int binaryContainerCount = 0;

    /**
     * Stored preferences give the starting flags: every kind defaults to selected except binary
     * containers, which default to unselected.
     */
    private boolean selectAieCompile = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_AIE_COMPILE_SUMMARIES_PREFERENCE", true);
    private boolean selectAieRun = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_AIE_RUN_SUMMARIES_PREFERENCE", true);
    private boolean selectFlexml = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_FLEXML_SUMMARIES_PREFERENCE", true);
    private boolean selectCompile = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_COMPILE_SUMMARIES_PREFERENCE", true);
    private boolean selectLink = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_LINK_SUMMARIES_PREFERENCE", true);
    private boolean selectPackage = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_PACKAGE_SUMMARIES_PREFERENCE", true);
    private boolean selectRun = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_RUN_SUMMARIES_PREFERENCE", true);
    private boolean selectBinaryContainers = AnalyzerPreferences.isPreferenceEnabled(
            "FRANK_SELECT_XCLBIN_SUMMARIES_PREFERENCE", false);

    private CheckBox compileCheckBox;
    private CheckBox linkCheckBox;
    private CheckBox packageCheckBox;
    private CheckBox runCheckBox;
    private CheckBox aieCompileCheckBox;
    private CheckBox aieRunCheckBox;
    private CheckBox flexmlCheckBox;
    private CheckBox binaryCheckBox;

    public SummaryChooserDialog(final Map<String, List<String>> summaryFiles) {
        super(ReportActions.getParentWindow(), "Open Directory", true, OptionType.OK_CANCEL_OPTION);

        // One root shows its path inline, while several are listed one per line. For example,
        // roots A and B give "<br>Open summary files from:\n&nbsp;A\n&nbsp;&nbsp;B".
        if (summaryFiles.size() == 1) {
            this.message = "<br>Open summary files from: " + summaryFiles.entrySet().iterator().next().getKey();
        } else {
            this.message = "<br>Open summary files from:"
                    + "\n&nbsp;" + StringUtils2.join(summaryFiles.keySet(), "\n&nbsp;&nbsp;");
        }
        this.summaryFiles = summaryFiles;
        // The counts must exist before init, because createFilterPanel builds its labels and
        // enabled states from them.
        countSummaries();
        init();
        reloadTree();
    }

    @Override
    protected Component createBodyComponent() {
        return createTreePanel();
    }

    @Override
    protected JPanel createContentPanel() {
        final JPanel panel = super.createContentPanel();
        ((BorderLayout)panel.getLayout()).setVgap(10);
        // Preferred size is 800 by 650 before ComponentUtils scales it.
        panel.setPreferredSize(ComponentUtils.scaledCopy(new Dimension(800, 650)));
        panel.add(createFilterPanel(), BorderLayout.NORTH);
        return panel;
    }

    public List<String> getSelectedPaths() {
        return selectedPaths;
    }

    @Override
    protected String getTitleText() {
        return message;
    }

    @Override
    public void cancel() {
        // Both cancel and submit call saveAndRefresh before closing, so the preferences the filter
        // checkboxes set go through the same save step either way.
        AnalyzerPreferences.saveAndRefresh(false);
        super.cancel();
    }

    @Override
    public void submit() {
        AnalyzerPreferences.saveAndRefresh(false);

        selectedPaths = new ArrayList<>();

        // Folder nodes hold Path objects and the root holds a String, so only nodes whose user
        // object is a File add a path.
        for (final TreePath path : checkBoxTree.expandAllWith(CheckState.True)) {
            final Object node = path.getLastPathComponent();

            if (node instanceof CheckBoxTreeNode) {
                final Object userObject = ((CheckBoxTreeNode) node).getUserObject();

                if (userObject instanceof File) {
                    selectedPaths.add(((File) userObject).getPath());
                }
            }
        }

        super.submit();
    }

    /**
     * Rebuilds the whole tree on each call: it clears the root, makes a folder node for each root
     * directory, and adds every file that passes isFileSelected. A root with no files left is
     * dropped, and each kept root is sorted before it is added. Then OK is updated, the model is
     * told the structure changed, and every node is expanded.
     */
    public void reloadTree() {
        rootNode.removeAllChildren();

        for (final String rootStr : summaryFiles.keySet()) {
            final File root = new File(rootStr);
            final CheckBoxTreeNode rootFolder = new CheckBoxTreeNode(root.toPath());

            for (final String fileStr : summaryFiles.get(rootStr)) {
                final File file = new File(fileStr);

                if (isFileSelected(file)) {
                    // With displayRoot false, files hang directly under the root's folder node,
                    // with folder nodes only for subdirectories below the root.
                    addSummaryFile(rootFolder, root, file, false);
                }
            }

            if (rootFolder.getChildCount() > 0) {
                rootFolder.sort();
                rootNode.add(rootFolder);
            }
        }
        updateOkEnabled();

        final TreeModel model = checkBoxTree.getModel();

        // Only a DefaultTreeModel is told about the rebuilt children here.
        if (model instanceof DefaultTreeModel) {
            ((DefaultTreeModel) model).reload();
        }

        checkBoxTree.expandAll();
    }

    /**
     * Places a File leaf under folder nodes named by each directory of the file's path relative to
     * root. For root /a and file /a/x/y/s, the relative path x/y/s has 3 names, so the loop finds
     * or makes nodes for x and then y, and the File leaf goes under y. A file directly in root has
     * one name, so the loop is skipped and the leaf goes under parent. With displayRoot true, a
     * node for the whole root path is found or made first.
     */
    private void addSummaryFile(
            final CheckBoxTreeNode parent,
            final File root,
            final File file,
            final boolean displayRoot) {

        final java.nio.file.Path rootPath = root.toPath();
        final java.nio.file.Path path = rootPath.relativize(file.toPath());
        CheckBoxTreeNode parentNode = parent;

        if (displayRoot) {
            parentNode = findChild(parent, rootPath);

            if (parentNode == null) {
                parentNode = new CheckBoxTreeNode(rootPath);
                parent.add(parentNode);
            }
        }

        for (int i = 0; i < path.getNameCount() - 1; i++) {
            final java.nio.file.Path name = path.getName(i);
            // Folder nodes are matched by Path equality of single path names, so two files in the
            // same subdirectory share one folder node.
            CheckBoxTreeNode node = findChild(parentNode, name);

            if (node == null) {
                node = new CheckBoxTreeNode(name);
            }

            parentNode.add(node);
            parentNode = node;
        }

        parentNode.add(new CheckBoxTreeNode(file));
    }

    /**
     * Counts each file by its base name against the kind tests in a fixed order, and a file that
     * matches no test is not counted.
     */
    private void countSummaries() {
        for (final List<String> path : summaryFiles.values()) {

            for (final String file : path) {
                final String filePath = FileUtils3.baseName(file);

                if (FileFilters.isCompileSummary(filePath)) ++compileCount;
                else if (FileFilters.isAieCompileSummary(filePath)) ++aieCompileCount;
                else if (FileFilters.isLinkSummary(filePath)) ++linkCount;
                else if (FileFilters.isPackageSummary(filePath)) ++packageCount;
                else if (FileFilters.isRunSummary(filePath)) ++runCount;
                else if (FileFilters.isAieRunSummary(filePath)) ++aieRunCount;
                else if (FileFilters.isFlexmlSummary(filePath)) ++flexmlCount;
                else if (FileFilters.isBinaryContainer(filePath)) ++binaryContainerCount;
            }
        }
    }

    private StatisticsTablePanel createTreePanel() {
        final StatisticsTablePanel panel = createStatisticsTablePanel();
        final String TREE_NAME = "Check Box Tree";

        // treeDidChange also refreshes OK, but only once the default button exists, since the tree
        // can change while the dialog is still being built.
        checkBoxTree = new TristateTree(null) {
            @Override
            public void treeDidChange() {
                super.treeDidChange();
                if (SummaryChooserDialog.this.getDefaultButton2() != null) SummaryChooserDialog.this.updateOkEnabled();
            }
        };
        checkBoxTree.setCellRenderer(new FileTreeCellRenderer(checkBoxTree));
        checkBoxTree.setRootVisible(false);
        checkBoxTree.setShowsRootHandles(false);

        panel.getTable().addComponentRow(0, 0, checkBoxTree, true);
        rootNode = new CheckBoxTreeNode("");
        // The tree is created without a model, and gets one only once rootNode exists.
        checkBoxTree.setModel(new ComponentTreeModel<>(rootNode));
        checkBoxTree.setShowsRootHandles(true);

        return panel;
    }

    private TextPanel createFilterPanel() {
        final TextPanel panel = new TextPanel(new BorderLayout(0, 0));
        final FormPanel form = createFormPanel();
        form.setBorder(new TitledBorder2("Filter"));

        // For example, "Compile Summaries" with 4 files gives "<html>Compile Summaries <font
        // color=gray>(4)</font>".
        final String messageFormat = "<html>%s <font color=gray>(%d)</font>";

        final String compileString = String.format(messageFormat, "Compile Summaries", compileCount);
        final String linkString = String.format(messageFormat, "Link Summaries", linkCount);
        final String packageString = String.format(messageFormat, "Package Summaries", packageCount);
        final String runString = String.format(messageFormat, "Run Summaries", runCount);
        final String aieCompileString = String.format(messageFormat, "AI Engine Compile Summaries", aieCompileCount);
        final String aieRunString = String.format(messageFormat, "AI Engine Run Summaries", aieRunCount);
        final String flexmlString = String.format(messageFormat, "FlexML Summaries", flexmlCount);
        final String binaryString = String.format(messageFormat, "Binary Containers", binaryContainerCount);

        // A kind with no files gets a disabled, unchecked box, whatever its stored preference
        // says.
        final boolean compileAvailable = compileCount > 0;
        final boolean linkAvailable = linkCount > 0;
        final boolean packageAvailable = packageCount > 0;
        final boolean runAvailable = runCount > 0;
        final boolean aieCompileAvailable = aieCompileCount > 0;
        final boolean aieRunAvailable = aieRunCount > 0;
        final boolean flexmlAvailable = flexmlCount > 0;
        final boolean binaryAvailable = binaryContainerCount > 0;

        compileCheckBox = new CheckBox(compileString, selectCompile && compileAvailable,
                compileAvailable, Messages.OpenSummariesChooserDialog_COMPILE_SUMMARIES);
        linkCheckBox = new CheckBox(linkString, selectLink && linkAvailable,
                linkAvailable, Messages.OpenSummariesChooserDialog_LINK_SUMMARIES);
        packageCheckBox = new CheckBox(packageString, selectPackage && packageAvailable,
                packageAvailable, Messages.OpenSummariesChooserDialog_PACKAGE_SUMMARIES);
        runCheckBox = new CheckBox(runString, selectRun && runAvailable,
                runAvailable, Messages.OpenSummariesChooserDialog_RUN_SUMMARIES);
        aieCompileCheckBox = new CheckBox(aieCompileString, selectAieCompile && aieCompileAvailable,
                aieCompileAvailable, Messages.OpenSummariesChooserDialog_AI_ENGINE_COMPILE_SUMMARIES);
        aieRunCheckBox = new CheckBox(aieRunString, selectAieRun && aieRunAvailable,
                aieRunAvailable, Messages.OpenSummariesChooserDialog_AI_ENGINE_RUN_SUMMARIES);
        flexmlCheckBox = new CheckBox(flexmlString, selectFlexml && flexmlAvailable,
                flexmlAvailable, (Resource2) null);
        binaryCheckBox = new CheckBox(binaryString, selectBinaryContainers && binaryAvailable,
                binaryAvailable, Messages.OpenSummariesChooserDialog_BINARY_CONTAINERS);

        // The Select All and Unselect All buttons walk this array.
        final CheckBox[] checkBoxes = {compileCheckBox, linkCheckBox, packageCheckBox,
                runCheckBox, aieCompileCheckBox, aieRunCheckBox, flexmlCheckBox, binaryCheckBox};

        // Each filter listener follows the same steps: it sets the flag, rebuilds the tree so
        // isFileSelected sees the new value, then stores the flag as a preference.
        compileCheckBox.addActionListener(e -> {
            selectCompile = compileCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_COMPILE_SUMMARIES_PREFERENCE", selectCompile);
        });

        linkCheckBox.addActionListener(e -> {
            selectLink = linkCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_LINK_SUMMARIES_PREFERENCE", selectLink);
        });

        packageCheckBox.addActionListener(e -> {
            selectPackage = packageCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_PACKAGE_SUMMARIES_PREFERENCE", selectPackage);
        });

        runCheckBox.addActionListener(e -> {
            selectRun = runCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_RUN_SUMMARIES_PREFERENCE", selectRun);
        });

        binaryCheckBox.addActionListener(e -> {
            selectBinaryContainers = binaryCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_XCLBIN_SUMMARIES_PREFERENCE", selectBinaryContainers);
        });

        aieCompileCheckBox.addActionListener(e -> {
            selectAieCompile = aieCompileCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_AIE_COMPILE_SUMMARIES_PREFERENCE", selectAieCompile);
        });

        aieRunCheckBox.addActionListener(e -> {
            selectAieRun = aieRunCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_AIE_RUN_SUMMARIES_PREFERENCE", selectAieRun);
        });

        flexmlCheckBox.addActionListener(e -> {
            selectFlexml = flexmlCheckBox.isSelected();
            refreshTree();
            AnalyzerPreferences.setPreferenceEnabled(
                    "FRANK_SELECT_FLEXML_SUMMARIES_PREFERENCE", selectFlexml);
        });

        form.placeComponentX(0, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, compileCheckBox);
        form.placeComponentX(0, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, linkCheckBox);
        form.placeComponentX(0, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, packageCheckBox);
        form.placeComponentX(1, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, runCheckBox);
        form.placeComponentX(1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, binaryCheckBox);
        form.placeComponentX(1, 2, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, flexmlCheckBox);
        form.placeComponentX(2, 0, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, aieCompileCheckBox);
        form.placeComponentX(2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 2.0, aieRunCheckBox);

        panel.add(form, BorderLayout.NORTH);
        final TextPanel selectByRow = new TextPanel(new FlowLayout(FlowLayout.CENTER));

        final ResourceJButton selectAll = new ResourceJButton("Select All", Messages.OpenSummariesChooserDialog_SELECT_ALL);
        selectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // doClick runs each box's own listener, so the flag, tree and preference all
                // change, and the tree is rebuilt once for each box that changes state. Disabled
                // boxes are skipped.
                SwingUtilities.invokeLater(() -> {
                    for (final CheckBox checkBox : checkBoxes) {
                        if (!checkBox.isEnabled()) continue;
                        if (!checkBox.isSelected()) {
                            checkBox.doClick();
                        }
                    }
                });
            }
        });

        final ResourceJButton unselectAll = new ResourceJButton("Unselect All", Messages.OpenSummariesChooserDialog_UNSELECT_ALL);
        unselectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Same as Select All but only clicks boxes that are checked, so stored preferences
                // turn off too.
                SwingUtilities.invokeLater(() -> {
                    for (final CheckBox checkBox : checkBoxes) {
                        if (!checkBox.isEnabled()) continue;
                        if (checkBox.isSelected()) {
                            checkBox.doClick();
                        }
                    }
                });
            }
        });
        selectByRow.add(selectAll);
        selectByRow.add(unselectAll);
        panel.add(selectByRow, BorderLayout.SOUTH);
        return panel;
    }

    private void refreshTree() {
        reloadTree();
    }

    /**
     * Linear scan that compares userObject with each child's user object by equals, and returns
     * null when no child matches. Every child is cast to CheckBoxTreeNode.
     */
    private CheckBoxTreeNode findChild(final CheckBoxTreeNode parent, final Object userObject) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final CheckBoxTreeNode child = (CheckBoxTreeNode) parent.getChildAt(i);

            if (userObject.equals(child.getUserObject())) {
                return child;
            }
        }
        return null;
    }

    /**
     * Tests run in a different order from countSummaries: binary containers come before the AI
     * Engine and FlexML kinds. A file that matches no kind always returns true, so it is shown
     * whatever the filters say.
     */
    private boolean isFileSelected(final File file) {
        final String filePath = FileUtils3.fileName(file);

        if (FileFilters.isCompileSummary(filePath)) {
            return selectCompile;
        } else if (FileFilters.isLinkSummary(filePath)) {
            return selectLink;
        } else if (FileFilters.isPackageSummary(filePath)) {
            return selectPackage;
        } else if (FileFilters.isRunSummary(filePath)) {
            return selectRun;
        } else if (FileFilters.isBinaryContainer(filePath)) {
            return selectBinaryContainers;
        } else if (FileFilters.isAieCompileSummary(filePath)) {
            return selectAieCompile;
        } else if (FileFilters.isAieRunSummary(filePath)) {
            return selectAieRun;
        } else if (FileFilters.isFlexmlSummary(filePath)) {
            return selectFlexml;
        }
        return true;
    }

    // OK is enabled only while at least one checked leaf (file) is in the tree.
    private void updateOkEnabled() {
        // Returns early while the default button does not exist yet, as during the first
        // reloadTree in the constructor.
        if (getDefaultButton2() == null) return;
        List<TreePath> checked = new ArrayList<>();
        TreeUtils2.collectPaths(checkBoxTree, null, checked, false);

        boolean hasCheckedFiles = false;

        // A single collected path never enables OK. With more than one, any leaf in state
        // CheckState.True does. Folder nodes are only added once they have a child, so leaves here
        // are file nodes.
        if (checked.size() > 1) {
            for (final TreePath path : checked) {
                final Object component = path.getLastPathComponent();

                if (component instanceof TreeNode && ((TreeNode) component).isLeaf()
                        && checkBoxTree.getState(path) == CheckState.True) {
                    hasCheckedFiles = true;
                    break;
                }
            }
        }
        getDefaultButton2().setEnabled(hasCheckedFiles);
    }
}
