/*
 * Collects two block design files and an output path, then runs the Tcl command report_bd_diffs on
 * them in a background task shown by a progress dialog. Both choosers list the project's enabled
 * design files, then paths browsed to while the dialog is open, then a last entry that opens a
 * file browser when picked. submit checks the output file, then each design, then that the two
 * designs differ, and stops at the first check that fails; only then does it call the base submit
 * and start the task. After a successful run in the Text format, the report file is opened in the
 * design panel.
 */
package ui.dlg.design;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JList;
import javax.swing.JOptionPane;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.design.SrcFile;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.views.ProjectDesignWindow;
import ui.views.messages.MessageDialogBase;
import ui.e.icon.Icons;

public class CompareBlockDesignsDialog extends StandardDialog2
{
    /**
     * Used both as the dialog title and as the task title of the report task.
     */
    private static String title = "Compare Block Designs";

    private ProjectDesignWindow 	view;
    private ResourceComboBox 		firstBox;
    private ResourceComboBox 		secondBox;
    private FilePathField 			outputFile;
    private ResourceComboBox 		formatBox;
    private ProjectManager 			fileMgr;
    /**
     * Paths picked with the browse entry, shared by both choosers so a file browsed in one also
     * appears in the other; addUserDesign keeps it free of duplicates.
     */
    private ArrayList<String> 		userDesigns = new ArrayList<String>();


    public CompareBlockDesignsDialog(ProjectDesignWindow view) {
        super (view.getOwnerWindow(), title);
        this.view = view;
        this.fileMgr = view.getProjectManager();
        init();

    }


    @Override
	protected String getTitleText() {
		return "Compare two block designs and show differences.";
	}


    @Override
    protected Component createBodyComponent()
    {	int row = 0;
        FormPanel panel = createFormPanel();

        String firstBoxLabel  = "First block design";
        firstBox = new BlockDesignChooser(PaResource.DiffBdDesignsDialog_FIRST_BLOCK_DESIGN);
        panel.addLabelFor(0, row, "First block design: ", firstBox, null);
        panel.addComponentRow(1, row++, firstBox, true);


        String secondBoxLabel  = "Second Block Design";
        secondBox = new BlockDesignChooser(PaResource.DiffBdDesignsDialog_SECOND_BLOCK_DESIGN);
        panel.addLabelFor(0, row, "Second block design: ", secondBox, null);
        panel.addComponentRow(1, row++, secondBox, true);

        // An empty selection in these editable boxes shows blank text, so no project design is
        // preselected and getDesignFile warns if the user picks nothing.
        firstBox.setSelectedItem("");
        secondBox.setSelectedItem("");

        String outputLabel = "Select file name";
        String[] outputExts = { "html", "htm" };
        outputFile = new FilePathField(this, "Specify file", "Output", true, outputExts, PaResource.DiffBdDesignsDialog_SELECT_FILE_NAME);
        panel.addLabelFor(0, row, "Output file: ", outputFile, null);
        panel.addComponentRow(1, row++, outputFile, true);
        // The default name ends in .html to match the HTML format, which is selected first.
        String defaultOutput  = FileUtils3.getWorkingDir() + FileUtils3.FILE_SEPARATOR +  "diff.html";
        outputFile.setNormalizedPath(defaultOutput);


        ArrayList<String> options  = new ArrayList<String>();
        options.add("HTML");
        options.add("Text");
        // Index 0 is HTML and index 1 is Text; the listener below, getOutputFile and submit all
        // rely on this order.
        formatBox = panel.addComboBoxWithLabel(0, row, "Format:", PaResource.DiffBdDesignsDialog_FORMAT, options.iterator(), false, true);
        formatBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String text = outputFile.getPathOrText(false);
                // Only a path with a dot after its first character is rewritten, e.g.
                // /work/diff.html becomes /work/diff.txt when Text is chosen; a path with no dot
                // keeps its text and its file filter.
                if (StringUtils2.hasText(text) && text.lastIndexOf('.') > 0) {
                    String ext = formatBox.getSelectedIndex() == 0 ? ".html" : ".txt";
                    text = text.substring(0, text.lastIndexOf('.')) + ext;
                    outputFile.getEditor().setText(text);
                    if (formatBox.getSelectedIndex() == 0)
                        outputFile.setExtensions(FileFilters.getHtmlFilter());
                    else
                        outputFile.setExtensions(FileFilters.getTextFilter());
                }
            }
        });

        return panel;
    }



    /**
     * Editable combo box whose model holds the project designs as SrcFile objects, then browsed
     * paths as strings, then chooseLabel as the last item; addUserDesign and getDesignFile both
     * depend on the label staying last.
     */
    private class BlockDesignChooser extends ResourceComboBox
    {
        private String 		chooseLabel = "Choose Block Design File...";
        private BlockDesignChooser(Resource2 label)
        {
            super(label);
            // Without a project manager the constructor returns here, so the box gets no designs,
            // browse entry, renderer or listener.
            if (fileMgr == null)
                return;
            DefaultComboBoxModel model = new DefaultComboBoxModel();
            for (SrcFile design : fileMgr.getDesigns().getAllEnabledFiles()) {
                model.addElement(design);
            }
            for (String design : userDesigns) {
                model.addElement(design);
            }
            setModel(model);

            // Draws a separator beside the second-to-last item, which sets the browse entry apart
            // from the entries above it; with fewer than two items none is drawn.
            setRenderer(new ComboBoxUtils.SeparatorCellRenderer(getRenderer()) {

                @Override
                protected boolean needsSeparator(JList list, Object value, int index) {
                    if (getItemCount() > 1)
                        return getItemAt(getItemCount() - 2).equals(value);
                    else
                        return false;
                }
            });
            // Added after the model is filled, so the browse entry is the final item.
            addItem(chooseLabel);
            addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    // The match ignores case, so typing the label text in the editable box also
                    // opens the browser.
                    if (getSelectedItem() instanceof String &&
                            ((String)getSelectedItem()).equalsIgnoreCase(chooseLabel)) {
                        browseForDesign();
                    }
                }
            });
            // The prototype fixes the preferred width, so long design paths do not widen the
            // dialog.
            setPrototypeDisplayValue("xxxxxxxxxxxxxxxxxxxxx");
            setSelectedItem("");
            setEditable(true);
        }


        @Override
        public Icons getItemDecoration(Object item) {
            // Every entry except the browse label gets the icon.
            if (item != null && !item.toString().equalsIgnoreCase(chooseLabel)) {
                return Icons.RSB_SYSTEM;
            }
            return null;
        }


        private void browseForDesign()
        {
            String fileName = FileDialogs.selectFileWithFilters(CompareBlockDesignsDialog.this, "Choose Block Design",
                    FileFilters.getDefaultFilter(), FileFilters.getExtensionFilter("bd"), false);
            // A cancelled browse returns null; the box is reset to empty text so the browse label
            // does not stay selected, since getDesignFile would treat it as a path.
            if (fileName != null) {
                addUserDesign(fileName);
                setSelectedItem(fileName);
            } else {
                setSelectedItem("");
            }
        }
    }



    /**
     * Inserts the path into both boxes at getItemCount() - 1, just before the browse label, so the
     * label stays last; a path already in the shared list is ignored.
     */
    private void addUserDesign(String fileName)
    {
        if (!userDesigns.contains(fileName)) {
            userDesigns.add(fileName);
            firstBox.insertItemAt(fileName, firstBox.getItemCount() - 1);
            secondBox.insertItemAt(fileName, secondBox.getItemCount() - 1);
        }
    }


    /**
     * Returns null both when the field yields no path and when the user declines to overwrite;
     * submit tells these cases apart by asking the field again. In HTML mode a path not ending in
     * .htm or .html, compared in lower case, gets .html appended, e.g. report becomes report.html;
     * Text mode leaves the path as typed.
     */
    private File getOutputFile()
    {
        String path = outputFile.getPathOrText(false);
        File file = null;
        if (path != null) {
            if (formatBox.getSelectedIndex() == 0) {
                if (!path.toLowerCase(Locale.ENGLISH).endsWith(".htm") &&
                        !path.toLowerCase(Locale.ENGLISH).endsWith(".html")) {
                    path += ".html";
                }
            }
            file = new File(path);
            // A false answer from confirmOverwrite turns the result into null, which makes submit
            // stop.
            if (!FileUtils3.confirmOverwrite(this, "Overwrite File", file.getAbsolutePath())) {
                return null;
            }
        }
        return file;
    }



    /**
     * Turns a box selection into an existing file, or shows a warning and returns null. Because
     * the box is editable the selection may be typed text; the loop swaps it for the model entry
     * with the same text, so typing a project design's displayed text resolves to its SrcFile and
     * full path. The loop bound skips the last entry, the browse label.
     */
    private File getDesignFile(ResourceComboBox box)
    {
        Object item = box.getSelectedItem();
        if (item != null) {
            for (int i=0; i<box.getModel().getSize() - 1; i++) {
                if (item.toString().equals(box.getModel().getElementAt(i).toString())) {
                    item = box.getModel().getElementAt(i);
                    break;
                }
            }
        }
        String path = "";
        // Project designs give their full path; browsed or typed entries use their text with
        // surrounding blanks trimmed.
        if (item instanceof SrcFile) {
            path = ((SrcFile)item).getFullPath();
        } else if (item != null) {
            path = item.toString().trim();
        }
        if (!StringUtils2.hasText(path)) {
            String msg = "Please choose a vaid block design to compare";
            HOptionPane.showTranslated(this, msg, "Invalid Block Design", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        if (!new File(path).exists()) {
            HOptionPane.showTranslated(this, "'" + path + "' does not exist. Please enter a valid block design.", "Invalid Block Design", JOptionPane.WARNING_MESSAGE);
            return null;
        }
        return new File(path);
    }



    @Override
    public void submit()
    {	File outputTarget =  getOutputFile();
        // Stops only when a path was given and getOutputFile still returned null, that is, an
        // overwrite was declined; with no path at all the comparison goes on.
        if (outputTarget == null && outputFile.getPathOrText(false) != null)
            return;

        File first = getDesignFile(firstBox);
        if (first == null)
            return;

        File second = getDesignFile(secondBox);
        if (second == null)
            return;

        // File.equals compares the two abstract paths, so only the same path text for both boxes
        // is rejected here.
        if (first.equals(second)) {
            String msg = "'" + first.getName() + "' is selected for both block designs. Please choose different block designs.";
            HOptionPane.showTranslated(this, msg, "Invalid Block Designs", JOptionPane.WARNING_MESSAGE);
            return;
        }

        // The command takes the editor text as typed, while outputTarget holds the path with any
        // .html suffix added by getOutputFile.
        final String filePath = outputFile.getEditor().getText();
        final String fileName1 = first.getPath();
        final String fileName2 = second.getPath();
        // The HTML format adds -crossprobe to the command.
        final boolean crossprobe = formatBox.getSelectedIndex() == 0;

        MessageDialogBase task = new MessageDialogBase(view.getTaskOwner()) {
            @Override
            public String getTaskTitle()
            {
                return title;
            }

            @Override
            public String getTaskMessage()
            {
                return "Generating report";
            }

            @Override
            public void runTask()
            {
                super.runTask();
                String command = "report_bd_diffs";
                if (crossprobe)
                    command += " -crossprobe";

                if (!filePath.isEmpty())
                    command += " -file {" + filePath + "} ";

                // E.g. HTML with output /w/diff.html gives report_bd_diffs -crossprobe -file
                // {/w/diff.html}  {a.bd} {b.bd}; the braces keep paths with spaces as single Tcl
                // words.
                command += " {" + fileName1 + "} {" + fileName2 + "}";

                TclCommandManager.getInstance().evalAndPrint(command);
            }
            @Override
            public void taskFinished(int status)
            {   super.taskFinished(status);
                // The report is opened only for the Text format, only after STATUS_DONE, and only
                // when FileUtils3 accepts outputTarget as a valid file.
                if (status == TaskStatus.STATUS_DONE && FileUtils3.isValidFile(outputTarget)) {
                    // Do view source.
                    if (formatBox.getSelectedIndex() != 0) {
                        view.getDesignPanel().openFileAt(outputTarget, true, 0);
                    }
                }
            }
        };
        // Reached only after every check passed and the task was built; the progress dialog starts
        // the task afterwards.
        super.submit();

        new ProgressDialog( view.getOwnerWindow(), task ).start();

    }


    private boolean checkSelections()
    {
        Object firstType = firstBox.getSelectedItem();
        Object secondType = firstBox.getSelectedItem();
        return true;
    }

}
