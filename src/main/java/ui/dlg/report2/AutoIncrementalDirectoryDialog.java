package ui.dlg.report2;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.renderer.ListIconRenderer;
import ui.views.propertyeditor.TableCells.PathHolder;

/**
 * Lets the user pick the auto incremental checkpoint directory and sets it on each run through a
 * Tcl set_property command.
 */
public class AutoIncrementalDirectoryDialog extends StandardDialog2 {

    private static String TITLE = "Choose Directory for Auto Incremental Compile";

    public static final String LOCAL_TO_PROJECT = "<Local to Project>"; //$NON-NLS-1$

    private static final String CHOOSE_LOCATION_TEXT = "Choose Location..."; //$NON-NLS-1$

    /**
     * Combo box that holds the directory paths for incremental compile check
     * point.
     */
    private ResourceComboBox directoryField;

    private ProjectManager project;

    private Task.TaskEndListener listener;

    private PathHolder callback;

    private Collection<Experiment> runs;

    private String currentDirectory;

    /**
     * runs may be a single Experiment or a collection of them. See toRunCollection.
     */
    public AutoIncrementalDirectoryDialog(Component parent, ProjectManager project, Object runs,
            String currentDirectory, Task.TaskEndListener listener, PathHolder callback) {
        super(parent, TITLE);
        this.project = project;
        this.runs = toRunCollection(runs);
        this.currentDirectory = currentDirectory;
        this.listener = listener;
        this.callback = callback;
        init();
    }

    @Override
    protected String getTitleText() {
        return "Choose a location for checkpoints to be stored.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel form = createFormPanel();

        // The combo holds the current directory (when set), then LOCAL_TO_PROJECT, then
        // CHOOSE_LOCATION_TEXT, so it starts with 3 or 2 items. The initial selection is the
        // current directory, or LOCAL_TO_PROJECT when there is none.
        int index = 0;

        // check point output directory combo box - Start
        ArrayList<String> inputToCombo = new ArrayList<String>(3) {
            {
                if (StringUtils2.isNotEmpty(currentDirectory)) {
                    add(currentDirectory);
                }
                add(LOCAL_TO_PROJECT);
                add(CHOOSE_LOCATION_TEXT);
            }
        };

        directoryField = createLocationCombo(form, 0, index++,
                "Directory:", Strings2.SetAutoIncrementalDirectoryDialog_DIRECTORY, inputToCombo.iterator(),
                (StringUtils2.isNotEmpty(currentDirectory) ? currentDirectory : LOCAL_TO_PROJECT), this, true);

        return form;
    }

    /**
     * Value is either a single run or a collection of runs. This method
     * returns a run collection in both cases.
     * 
     * @param value can be an Experiment, or Collection<Experiment>
     * @return Collection<Experiment>, or null if value is neither
     */
    protected static Collection<Experiment> toRunCollection(Object value) {
        // A HashSet drops duplicate runs and keeps no order, so the per-run Tcl commands run in no
        // fixed order. An empty collection gives an empty set, and any non-Experiment element
        // throws.
        Collection<Experiment> collection = new HashSet<>();
        if (value instanceof Experiment) {
            collection.add((Experiment) value);
        }
        else {
            if (value instanceof Collection<?>) {
                Collection<?> c = (Collection<?>) value;
                for (Object item : c) {
                    if (item instanceof Experiment) {
                        collection.add((Experiment) item);
                    }
                    else {
                        throw new IllegalArgumentException("collection arg contains non-ExpRun object");
                    }
                }
            }
            else {
                collection = null;
            }
        }
        return collection;
    }

    @Override
    public void submit() {
        String item0 = directoryField.getSelectedText();
        String selected = item0;
        // The placeholder entry stands for the project directory, so it is swapped for the real
        // path before conversion.
        if (item0.equals(LOCAL_TO_PROJECT)) {
            selected = project.getProjectDirPath();
        }

        super.submit();

        Iterator<Experiment> rIt = this.runs.iterator();
        // Every run gets the same Tcl-form path, and the callback receives that converted form as
        // well.
        String selectedDir = FileUtils3.toTclPath(selected);
        while (rIt.hasNext()) {
            Experiment run = rIt.next();
            String runName = run.getName();
            // For example: set_property AUTO_INCREMENTAL_CHECKPOINT.DIRECTORY <path> [get_runs
            // impl_1]
            String cmd = "set_property AUTO_INCREMENTAL_CHECKPOINT.DIRECTORY "
                    + selectedDir + " [get_runs " + runName + "]";
            TclCommandManager.getInstance().evalAndPrint(cmd);
        }
        if (callback != null) {
            callback.setPath(selectedDir);
        }
        // The listener is told DONE only after the command for every run has been evaluated.
        if (listener != null) {
            listener.taskEnded(TaskStatus.STATUS_DONE);
        }
    }

    public ResourceComboBox createLocationCombo(final
    FormPanel form,
            int column,
            int row,
            String description,
            Resource2 tooltip,
            Iterator<String> items,
            final String fallbackItem,
            final Component parentComponent,
            boolean setInput) {
        final ResourceComboBox combo = form.addComboBoxWithLabel(column, row, description, tooltip, items, false, setInput);
        final int initialItemCount = combo.getItemCount();
        combo.setRenderer(new ListIconRenderer());
        combo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Choosing the browse entry never leaves it selected. The fallback is selected at
                // once, and the chosen path replaces it later.
                if (combo.getSelectedItem().equals(CHOOSE_LOCATION_TEXT)) {
                    // Prevent "Choose location..." from staying in combo if dialog is canceled or fails
                    combo.setSelectedItem(fallbackItem);

                    combo.hidePopup();
                    combo.transferFocusBackward();

                    // Show the wait cursor while the directory is browsed
                    final Cursor currentCursor = form.getCursor();
                    // invokeLater lets the popup close and the wait cursor paint before the modal
                    // folder chooser blocks the event thread.
                    form.setCursor(ComponentUtils.WAIT_CURSOR);
                    SwingUtilities.invokeLater(() -> {
                        String path = FileDialogs.selectFolder(parentComponent, "Choose Location", null, true);

                        // Set the cursor back to the original form cursor
                        form.setCursor(currentCursor);

                        if (path != null) {
                            // Starting from [current, local, choose], a first pick gives [current,
                            // path, local, choose]. With one item more than at the start, the next
                            // pick replaces index 1, so only one browsed path is kept.
                            if (combo.getItemCount() == initialItemCount + 1) {
                                // if user has already chosen a path replace it with this
                                // new selection.
                                combo.removeItemAt(1);
                            }
                            combo.insertItemAt(path, 1);
                            combo.setSelectedIndex(1);
                        }
                        else {
                            combo.setSelectedItem(fallbackItem); // Set fallback item
                        }
                    });
                }
            }
        });
        // This wraps the ListIconRenderer set above, so icons still draw and only the separator is
        // added. With 3 items the separator goes at index 1, and with 4 at index 2.
        combo.setRenderer(new ComboBoxUtils.SeparatorCellRenderer(combo.getRenderer()) {
            @Override
            protected boolean needsSeparator(JList list, Object value, int index) {
                // Add separator before the last entry, or after the first one if there are only two
                return list.getModel().getSize() == 2
                        ? index == 0
                        : list.getModel().getSize() - 2 == index;
            }
        });
        return combo;
    }

}
