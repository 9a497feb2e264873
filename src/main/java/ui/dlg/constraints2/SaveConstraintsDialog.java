/*
 * Dialog in which the user picks where new unsaved constraints are written: either a new file
 * described in a ConstraintsFilePanel, or an existing constraint file of the project's netlist
 * design chosen from a combo box. A single UpdateListener is attached to both radio buttons, the
 * new-file name field and the combo's popup. Each event calls update, which recomputes which
 * widgets are enabled and whether OK is allowed, and hide2 detaches the listener again. When no
 * eligible file exists, the combo starts with a placeholder item that is removed once the popup is
 * opened, closed or cancelled. After submit, getFile gives the chosen file.
 */
package ui.dlg.constraints2;

import com.jidesoft.list.StyledListCellRenderer;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JList;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import ui.data.design.FileSet;
import ui.data.design.FileType;
import ui.data.design.dai;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;
import ui.e.icon.Icons;

public class SaveConstraintsDialog extends StandardDialog2
{
    private static final String SAVE_TITLE = "Save Constraints";

    public static final String LOCAL_PROJECT_LABEL = "<Local to Project>";

    private ProjectDesignWindow view;
    private ResourceRadioButton newFileRadio;
    private ResourceRadioButton existingFileRadio;
    private ConstraintsFilePanel newFilePanel;
    private ResourceComboBox existingFileCombo;
    /**
     * Non-null only when buildFileItems found no eligible file; update treats it as "nothing
     * selected".
     */
    private FileItem placeholderItem;
    /**
     * One shared instance, created in createBodyComponent, so that hide2 can remove exactly what
     * was added.
     */
    private UpdateListener listener;

    public SaveConstraintsDialog(ProjectDesignWindow view)
    {
        super(view.getFrame(), SAVE_TITLE);
        this.view = view;
        // update reads the radio buttons, the panel and the combo, so it has to run after
        // initDialog.
        initDialog();
        update();
    }

    /**
     * Returns the new-file panel's local-to-project state; it does not inspect the file name.
     */
    public boolean isNewFileValid()
    {
        return newFilePanel.isLocalToProject();
    }

    public File getFile() {
        File file;
        if (newFileRadio.isSelected()) {
            file = newFilePanel.getFile();
        } else {
            Object o = existingFileCombo.getSelectedItem();
            // The existing-file branch depends on update keeping OK disabled while the placeholder
            // or nothing is selected.
            assert o instanceof FileItem && o != placeholderItem; // only may pick from set of real files
            FileItem item = (FileItem) o;
            SrcFile srcFile = item.getSrcFile();
            file = srcFile.getFile();
        }
        return file;
    }
    @Override
    public void hide2()
    {
        // Detaching stops further update calls once the dialog is hidden.
        newFileRadio.removeItemListener(listener);
        newFilePanel.removeNameListener(listener);
        existingFileRadio.removeItemListener(listener);
        existingFileCombo.removePopupMenuListener(listener);
        super.hide2();
    }

    @Override
    public void submit()
    {
        // Validation where applicable should happen here before submit happens.
        if (newFileRadio.isSelected() && !newFilePanel.validateInput())
            return;
        super.submit();
    }

    // ----------- internal methods ----------------

    @Override
    protected String getTitleText()
    {
        String s = "Select a target file to write new unsaved constraints to." +
            " Choosing an existing file will update that file with the new constraints.";
        return s;
    }

    @Override
    protected Component createBodyComponent()
    {
        listener = new UpdateListener();

        int row = 0;
        FormPanel fp = new FormPanel();

        // Create new constraints file
        ButtonGroup bg = new ButtonGroup();
        newFileRadio = fp.addRadioButton(0, row++, "Create a new file",
            PaResource.AddedConstraintsWithoutTargetDialog_CREATE_NEW_FILE, bg, true, false, false);
        newFileRadio.addItemListener(listener);

        newFilePanel = createNewFilePanel();
        FormPanel fp1 = new FormPanel(null, new Insets(0,50,6,50));
        fp1.addComponentRow(1, 0, newFilePanel, true);
        fp.addComponentRow(0, row++, fp1, true);
        newFilePanel.addNameListener(listener);

        // Select an existing constraint file
        existingFileRadio = fp.addRadioButton(0, row++, "Select an existing file",
            PaResource.AddedConstraintsWithoutTargetDialog_SELECT_EXISTING_FILE, bg, true, true, false);
        existingFileRadio.addItemListener(listener);

        FormPanel fp2 = new FormPanel(null, new Insets(0,50,6,50));
        List files = buildFileItems();
        existingFileCombo = fp2.addComboBoxWithLabel(1, 0, null, PaResource.AddedConstraintsWithoutTargetDialog_SELECT_EXISTING_FILE, files.iterator(), false, true);
        fp.addComponentRow(0, row, fp2, true);
        // Selects the last entry; when the placeholder is the only entry, it becomes the selection
        // and OK stays disabled.
        existingFileCombo.setSelectedIndex(existingFileCombo.getItemCount() - 1);
        existingFileCombo.addPopupMenuListener(listener);

        // renderer that shows the constraints file icon and the file name for real files
        existingFileCombo.setRenderer(new StyledListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
                Component rcomp = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

                SrcFile file = null;

                if (value instanceof FileItem)
                    file = ((FileItem) value).getSrcFile();

                if (file != null)
                {
                    setIcon(Icons.CONSTRAINTS_FILE.getIcon());
                    setText(file.getFile().getName());
                }

                return rcomp;
            }
        });

        return fp;
    }

    private void update() {
        // Without suitable existing constraints files, only a new file can be chosen:
        // disable the 'select existing' radio button and switch to 'create new'.
        // Then enable the widgets of the chosen mode only.
        if (getConstraintFiles().isEmpty()) {
            if (existingFileRadio.isEnabled()) {
                existingFileRadio.setEnabled(false);
            }
            if (existingFileRadio.isSelected()) {
                newFileRadio.setSelected(true); // cannot select existing ...
            }
        }
        boolean useNew = newFileRadio.isSelected();
        newFilePanel.setEnabled(useNew);
        existingFileCombo.setEnabled(!useNew);
        // compute synthetic enabled state of OK button.
        boolean ok = false;
        // Example: new-file mode with an empty name gives false, and existing-file mode with the
        // placeholder selected gives false.
        if (newFileRadio.isSelected() && StringUtils2.isNotEmpty(newFilePanel.getFullFileName(false))) {
            // new file (by definition must have a name)
            ok = true;
        } else if (existingFileRadio.isSelected()) {
            Object o = existingFileCombo.getSelectedItem();
            ok = (o != null) && (o != placeholderItem);
        }
        okButton.setEnabled(ok);
    }

    private List<FileItem> buildFileItems()
    {
        List list = new ArrayList();
        List<SrcFile> constraintFiles = getConstraintFiles();
        for (SrcFile file : constraintFiles) {
            // getConstraintFiles already skips excluded types, so this check filters the same
            // files a second time.
            if (!file.getFileType().isExcluded()) {
                list.add(new FileItem(file));
            }
        }
        // The placeholder is added only when the list would otherwise be empty, and the field
        // keeps it for later identity checks.
        if (list.isEmpty()) {
            list.add(placeholderItem = new FileItem(null));
        }
        return list;
    }

    /**
     * @return the constraints file(s) used by the design
     */
    private List<SrcFile> getConstraintFiles()
    {
        List split = new ArrayList();
        // When this setting is off, constraint files whose type is optional are left out.
        boolean filtersplits = FileType.getOptionalFilesSetting().isEnabled();
        for (SrcFile srcFile : view.getProjectBase().getNetlistDesign().getSrcFiles()) {
            FileType ft = srcFile.getFileType();
            // Files marked with the debug XDC type are never offered as targets.
            boolean debugFile = srcFile.getAttrs().getXdcType() == dai.get_HDDASrcAttrs_XdcType_XDC_DEBUG();
            if (ft.isConstraintType() && !debugFile && !ft.isExcluded()) {
                // optional file types are only offered when their setting is enabled
                if (!ft.isOptional() || filtersplits) {
                    split.add(srcFile);
                }
            }
        }
        return split;
    }

    private ConstraintsFilePanel createNewFilePanel()
    {
        File defaultset = null;
        // The new-file panel starts with no default file, XDC type and no existing XDC file; only
        // the out-of-context flag depends on the project.
        FileSet.ConstraintsType ftype = FileSet.ConstraintsType.XDC;
        String title = "Create constraints file";
        boolean haveXdcFile = false;
        boolean iooc = false;

        if ( view.getProjectManager() != null && view.getProjectManager().isOutOfContext() ) {
            iooc = true;
        }
        return new ConstraintsFilePanel(defaultset, ftype, title, view.getFrame(), haveXdcFile, iooc);
    }

    private void removePlaceholder()
    {
        // After removal, an empty combo yields a null selection, which update also treats as not
        // OK.
        if (existingFileCombo.containsItemValue(placeholderItem))
            existingFileCombo.removeItem(placeholderItem);
    }

    // ----------- convenience wrapper classes ----------------
    private static class FileItem
    {
        SrcFile srcFile;

        FileItem(SrcFile file)
        {
            srcFile = file;
        }

        SrcFile getSrcFile()
        {
            return srcFile;
        }

        @Override
        public String toString()
        {
            // The full path is the combo's text for a real file, and a null source file stands for
            // the placeholder prompt.
            String name = null;
            if (srcFile != null)
                name = srcFile.getFullPath();
            else
                name = "<select a target file>";
            return name;
        }
    }

    // ------------ listener classes ----------------
    private class UpdateListener implements ItemListener, DocumentListener, PopupMenuListener {

        // DocumentListener
        @Override public void insertUpdate(DocumentEvent e) { update(); }
        /**
         * Edits to the new-file name re-evaluate whether OK is enabled.
         */
        @Override public void removeUpdate(DocumentEvent e) { update(); }
        @Override public void changedUpdate(DocumentEvent e) { update(); }

        // ItemListener
        @Override public void itemStateChanged(ItemEvent e) { update(); }

        // PopupMenuListener
        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e)
        {
            // Any popup event drops the placeholder so that only real files remain, then update
            // reassesses the selection.
            removePlaceholder();
            update();
        }
        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
        {
            removePlaceholder();
            update();
        }
        @Override
        public void popupMenuCanceled(PopupMenuEvent e)
        {
            removePlaceholder();
            update();
        }
    }
}
