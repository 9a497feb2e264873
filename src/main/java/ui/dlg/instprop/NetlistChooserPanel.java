/*
 * Builds and reads the controls for choosing a top netlist file, optional extra netlist
 * directories and an optional copy-sources checkbox. The constructors only store settings;
 * addComponents creates the controls and places them in a FormPanel. For that reason validate,
 * getFileName, setFileName and getDirectories can be used only after addComponents. The
 * copy-sources choice is kept in the shared COPY_SOURCES_INTO_PROJECT setting, which isCopySources
 * also reads when no checkbox was made.
 */
package ui.dlg.instprop;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FileListDialog;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource2;
import ui.utils.check.FileFilters;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.resources.help.Descriptions;

/**
     @description This class contains UI components for choosing netlist files
*/
public class NetlistChooserPanel {

    //	Fields
    private FileListDialog dirChooser;
    private FilePathField fileChooser;
    private Component parent;
    private String m_title;
    /**
     * Starting entries for the directory list, copied into it by addComponents when not null.
     */
    private ArrayList<String> directories;
    private String initialFileName;
    private boolean directoriesVisible;
    private CheckBox copyCheckBox;

    /**
     * Convenience form with no initial file, no preset directories and the directory list visible.
     */
    public NetlistChooserPanel(String dialogTitle, Component parent) {
        this(dialogTitle, parent, null, null, true);
    }

    public NetlistChooserPanel(String dialogTitle, Component parent,
                               String initialFileName, ArrayList<String> directories,
                               boolean directoriesVisible) {
        this.parent = parent;
        m_title = dialogTitle;

        this.directories = directories;
        this.directoriesVisible = directoriesVisible;
        this.initialFileName = initialFileName;
    }

    public boolean validate() {
        //	If the user has specified any directories make sure that they exist
        ArrayList entries = dirChooser.getEntries();
        // A missing file name fails validation without showing a message.
        if (fileChooser.getFileName() == null)
            return false;

        // Null entries are skipped. Example: for the entries "a", null and "b" with "b" missing,
        // the error names "b" and validation stops there. Only existence is checked, so an
        // existing file passes as well.
        if (entries.size() > 0) {
            String dir = null;
            for (int n = 0; n < entries.size(); n++) {
                dir = (String) entries.get(n);
                if (dir == null)
                    continue;
                File f = new File(dir);
                if (f.exists() == false) {
                    String msg = "The directory '" + dir + "' does not exist.\n";
                    msg += "Please specify a valid directory name.";
                    HOptionPane.showTranslated(parent, msg, m_title, JOptionPane.ERROR_MESSAGE);
                    return false;
                }
            }
        }
        return true;
    }

    public String getFileName() {
        return fileChooser.getPathOrText(false);
    }

    public void setFileName(String fname) {
        fileChooser.setNormalizedPath(fname);
    }
    public ArrayList<String> getDirectories() {
        return dirChooser.getEntries();
    }

    public boolean isCopySources() {
        // Without a checkbox, the stored setting answers, with false as its default.
        if (copyCheckBox == null)
            return ColorScheme.getInstance().getBoolSetting("COPY_SOURCES_INTO_PROJECT", false);
        else
            return copyCheckBox.isSelected();
    }

    /**
     * Returns the next free row. The file row and the directory list each advance it by one, and
     * the checkbox adds one more, so starting at row 2 with the checkbox gives 5.
     */
    public int addComponents(FormPanel fPanel,
                             int rowComponent,
                             BrowsableTextField.BrowseListener listener,
                             boolean showCopySources) {
        // configure file chooser
        int columnComponent = 0;
        RecordableLabel fileLabel;

        fileLabel = new RecordableLabel("Top netlist file: ");
        fileChooser = new FilePathField(parent, "Top netlist file",
                                        "Top Netlist Files", false, FileFilters.netlistFilters(false), PAResource2.NetlistFileChooser_TOP_NETLIST_FILE);
        // The initial name goes through the same normalisation as setFileName.
        if (initialFileName != null)
            fileChooser.setNormalizedPath(initialFileName);
        fileLabel.setLabelFor(fileChooser);
        fileLabel.setDisplayedMnemonic('T');

        // set listener if provided
        if (listener != null)
            fileChooser.setBrowseListener(listener);

        // configure directories control
        dirChooser = new FileListDialog(parent, "Netlist directories (optional)", PAResource2.NetlistFileChooser_NETLIST_DIRECTORIES,
                                        FileFilters.netlistFilters(false), true);
        // The directory list is always created, even when hidden, so getDirectories and validate
        // still work.
        dirChooser.setVisible(directoriesVisible);

        if (directories != null)
            dirChooser.setEntries(directories);

        // add components
        fPanel.addComponentRow(columnComponent,
                               rowComponent,
                               fileLabel,
                               false);

        // The label goes in the given column and the path field in the next column of the same
        // row; the final true probably lets the field take the remaining width.
        fPanel.addComponentRow(columnComponent + 1,
                               rowComponent,
                               fileChooser,
                               true);

        rowComponent++;

        // The directory list is added under a BorderLayout constraint rather than as a form row,
        // yet it still counts as one row in the returned value.
        fPanel.add(dirChooser, BorderLayout.CENTER);
        rowComponent++;

        if (showCopySources) {
            JPanel mnemonicPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

            // The checkbox starts from the last stored choice.
            boolean copySources = ColorScheme.getInstance().getBoolSetting("COPY_SOURCES_INTO_PROJECT", false);
            // Sets a shared static description string that is read outside this class.
            Descriptions.copySourcesDescription = "Make a local copy of these files into your project directory";
            copyCheckBox = new CheckBox("Copy sources into project", copySources, PAResource2.NetlistFileChooser_COPY_SOURCES_INTO_PROJECT);
            copyCheckBox.setMnemonic('S');
            mnemonicPanel.add(copyCheckBox);
            fPanel.add(mnemonicPanel, BorderLayout.SOUTH);
            rowComponent++;

            copyCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent ae) {
                    // Each toggle is written straight to the shared setting, so the next panel
                    // opened starts with the same choice.
                    ColorScheme.getInstance().setBoolSetting("COPY_SOURCES_INTO_PROJECT", copyCheckBox.isSelected());
                }
            });
        }

        return rowComponent;
    }
}
