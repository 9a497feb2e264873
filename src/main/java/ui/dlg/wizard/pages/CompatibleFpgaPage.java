/*
 * Wizard page that shows the target device and a checkbox tree of pin-compatible FPGAs grouped
 * under series, and records which ones the user checks. buildPage shows an info message taken from
 * the wizard options or a built-in default, a disabled target field, and the tree, which is built
 * only once and added only when the options hold compatible FPGAs. On leaving the page, checked
 * nodes are expanded to their leaf names, stored in the options only if the list changed, and any
 * registered compatibility listener is told. dump writes the compatible list to a dump file.
 */
package ui.dlg.wizard.pages;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.swing.CheckBoxTree;
import com.jidesoft.swing.CheckBoxTreeSelectionModel;
import com.jidesoft.swing.JideScrollPane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.dlg.mig.MigWizard;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.tree.tristate.ResourceCheckTree;

/**
 * Wizard page for selecting the pin compatible FPGAs.
 */
@SuppressWarnings("serial")
public class CompatibleFpgaPage extends WizardPageBase {

    /**
     * Tree of root, series and FPGA nodes; its check state is read in goToNextPage.
     */
    private CheckBoxTree checkBoxTree;

    public CompatibleFpgaPage(MigWizard wizard, String name) {
        super(wizard, name);
    }

    @Override
    protected void buildPage() {

        TitledPanel.applyTitle(contentPanel, "Pin Compatible FPGAs", true);

        String defaultMsg = "Pin Compatible FPGAs include all devices with the same package and speed grade as the target device. Different FPGA devices with the same package do not have the same bonded pins. By selecting Pin Compatible FPGAs, MIG will only select pins that are common between the target device and all selected devices. Use the default XDC in the par folder for the target part. If the target part is changed, use the appropriate XDC in the compatible_ucf folder."
        		+ "\\b"
        		+ " If a Pin Compatible FPGA is not chosen now and later a different FPGA is used, the generated XDC may not work for the new device and a board spin may be required"
        		+ "\\d"
        		+ ". MIG only ensures that MIG generated pin out is compatible among the selected compatible FPGA devices. Unselected devices will not be considered for compatibility during the pin allocation process.\n"
                + "\n"
                + "A blank list indicates that there are no compatible parts exist for the selected target part and this page can be skipped.\n"
                + "\n"
                + "Note that different parts in the same package will have different internal package skew values. De-rate the minimum period appropriately in the Controller Options page when different parts in the same package are used. Consult the User Guide for more information.\n";

        String infoTxt = wizard.getOptions().getString("CompatibleFpgaInfoLabel");
        // An option value that fails StringUtils2.isNotEmpty falls back to defaultMsg.
        infoTxt = StringUtils2.isNotEmpty(infoTxt) ? infoTxt : defaultMsg;
        this.addToContent(this.createHtmlMessage(infoTxt, PAResource2.MigCompatibleFPGAPage_PIN_COMPATIBLE_FPGAS_INCLUDE_ALL_DEVICES));

        JPanel targetFpgaPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
        String targetFpgaInfo = wizard.getOptions().getDeviceName() + " " + wizard.getOptions().getSpeedGrade();
        RecordableLabel targetFpgaLabel = new RecordableLabel("Target FPGA :");

        ResourceTextField targetPartTextField = new ResourceTextField(targetFpgaInfo, PAResource2.MigCompatibleFPGAPage_TARGET_FPGA);
        // Read-only display of the device name, a space, then the speed grade; the width is fixed
        // at 200 and the height is the field's own.
        targetPartTextField.setEnabled(false);
        targetPartTextField.setPreferredSize(new Dimension(200, targetPartTextField.getPreferredSize().height));

        targetFpgaPanel.add(targetFpgaLabel);
        targetFpgaPanel.add(targetPartTextField);
        this.addToContent(targetFpgaPanel);

        // Only the first build creates and fills the tree; later builds reuse the same model and
        // check state, so checks survive the page being rebuilt.
        if (checkBoxTree == null) {
            checkBoxTree = new ResourceCheckTree(PAResource2.MigCompatibleFPGAPage_COMPATIBLE_FPGAS_CHECKBOX_TREE);
            // Clicking anywhere on a row, not only on the box itself, toggles its check.
            checkBoxTree.setClickInCheckBoxOnly(false);

            // Populate the JTree, get the tree structure from the tree node info (series->FPGAs)
            String rootString = wizard.getOptions().getTreeRootName();
            DefaultMutableTreeNode rootTreeNode = new DefaultMutableTreeNode(rootString);
            checkBoxTree.setModel(new DefaultTreeModel(rootTreeNode));
            populateTree(rootTreeNode);
        }

        JideScrollPane treeScrollPane = new JideScrollPane();
        treeScrollPane.setViewportView(checkBoxTree);

        String treeTitle = "Pin Compatible FPGAs";
        TextPanel treePanel = new TextPanel(new BorderLayout());
        treePanel.add(treeScrollPane, BorderLayout.CENTER);

        CaptionBorder treeBorder = ComponentUtils.createLineBorderTitle(treeTitle);
        treeBorder.getTitleLabel().setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
        treePanel.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createLineBorder(), treeBorder));

        // With no compatible FPGAs the tree is left off the page, in line with the message that a
        // blank list means the page can be skipped.
        if (!wizard.getOptions().getCompatibleFpgaList().isEmpty()) {
            contentPanel.addFill(treePanel);
        }
    }

    @SuppressWarnings("unchecked")
    private void populateTree(DefaultMutableTreeNode tRoot) {
        // root -> series -> FPGAs
        ArrayList<String> seriesList = wizard.getOptions().getSeriesList();
        ArrayList<String> fpgaStrl = wizard.getOptions().getCompatibleFpgaList();
        ArrayList<String> selectedStrl = wizard.getOptions().getSelectedCompatibleFpgas();

        // Series and FPGAs are matched by substring: an FPGA goes under every series whose name
        // appears in its own name, so series "X" takes "X100" but not "Y100".
        for (String seriesObj : seriesList) {

            DefaultMutableTreeNode seriesElem = new DefaultMutableTreeNode(seriesObj);
            tRoot.add(seriesElem);

            for (String fpgaObj : fpgaStrl) {

                DefaultMutableTreeNode fpgaElem = new DefaultMutableTreeNode(fpgaObj);

                if (fpgaObj.contains(seriesObj)) {
                    seriesElem.add(fpgaElem);
                }

                // Each FPGA already in the stored selection is checked through its path under the
                // current series node, and the last tree row is selected.
                if (selectedStrl.contains(fpgaObj)) {

                    TreePath tPath = TreeUtils2.findChildPath(seriesElem, fpgaObj);
                    checkBoxTree.getCheckBoxTreeSelectionModel().addSelectionPath(tPath);
                    checkBoxTree.setSelectionRow(checkBoxTree.getRowCount() - 1);
                }
            }
        }

        // getRowCount() is read on each pass, and expanding a row adds rows below it, so nodes
        // revealed by earlier expansions are expanded too.
        for (int i = 0; i < checkBoxTree.getRowCount(); i++) {
            checkBoxTree.expandRow(i);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void goToNextPage() {

        ArrayList<String> checkedList = new ArrayList<String>();

        CheckBoxTreeSelectionModel cbModel = checkBoxTree.getCheckBoxTreeSelectionModel();

        TreePath[] treePaths = cbModel.getSelectionPaths();

        // A checked series or root contributes every FPGA beneath it, because collectSelectedNames
        // walks down to the leaves.
        for (TreePath treePath : treePaths) {

            Object nodeTreePath = treePath.getLastPathComponent();

            if (nodeTreePath instanceof DefaultMutableTreeNode) {

                DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) nodeTreePath;
                checkedList.addAll(collectSelectedNames(treeNode));
            }
        }

        // List.equals depends on order, so the same FPGAs in a different order still count as a
        // change and trigger the listener.
        if (!wizard.getOptions().getSelectedCompatibleFpgas().equals(checkedList)) {

            wizard.getOptions().setSelectedCompatibleFpgas(checkedList);

            if (wizard.getOptions().getCompatibilityListener() != null) {
                wizard.getOptions().getCompatibilityListener().compatibleFpgasChanged();
            }
        }

        // Moves forward only when the wizard has a next page.
        AbstractDialogPage nextPage = wizard.getNextPage();
        if (nextPage != null) {
            wizard.showPage(nextPage);
        }
    }

    /**
     * Collects leaves recursively: a node with children returns its descendants' leaves in child
     * order, and a childless node returns its own text, so series A with children A1 and A2 gives
     * [A1, A2]. Each node is cast to DefaultMutableTreeNode.
     */
    private ArrayList<String> collectSelectedNames(TreeNode family) {

        ArrayList<String> strl = new ArrayList<String>();

        DefaultMutableTreeNode genericNode = (DefaultMutableTreeNode) family;

        if (genericNode.getChildCount() > 0) {
            for (int i = 0; i < genericNode.getChildCount(); i++) {
                strl.addAll(collectSelectedNames(genericNode.getChildAt(i)));
            }

        } else {
            strl.add(genericNode.toString());
        }

        return strl;
    }

    @Override
    protected void dump() {

        // Nothing is written when openDumpWriter returns null.
        PrintWriter ps = openDumpWriter(this.getDumpFilePath(0));
        if (ps == null) {
            return;
        }

        ArrayList<String> fpgaList = wizard.getOptions().getCompatibleFpgaList();
        // Writes a size line, then one FPGA per line.
        ps.println("FpgaCompatibleList size:" + fpgaList.size());
        for (String fpga : fpgaList) {
            ps.println(fpga);
        }

        ps.close();
    }
}
