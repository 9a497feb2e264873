/*
 * Edits the USED_IN synthesis, implementation and simulation properties of selected source files
 * through a dialog. A file qualifies when it has a file set, is modifiable, is neither locked IP
 * nor from a locked parent, and its file type supports at least one of the three uses. Running
 * narrows the selection to qualifying files and opens the dialog, which shows one checkbox per use
 * the first file supports. On submit, each shown checkbox becomes a change that a progress task
 * applies to every listed file.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.FileType;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.sourcefiles.SourceFilePropertiesPanel;
import ui.frmwork.CommandId;
import ui.resources.Strings2;
import ui.utils.collections.CollectionUtils;
import ui.utils.swing.filter.CheckBox;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class SetUsedInCommand extends ProjectAwareCommand {

    public SetUsedInCommand(ProjectDesignWindow projectView) {
        super(projectView);
    }

    /**
     * Names the three properties so one change record can carry any of them and the task can
     * switch on it.
     */
    private enum UsedInProperty {
        SYNTHESIS,
        IMPLEMENTATION,
        SIMULATION;
    }

    @Override
    public boolean isVisibleDefault() {
        return !hasDesign();
    }

    @Override
    protected boolean isAvailable() {
        List<SelectableObject> selected = projectView.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE);
        for (SelectableObject obj : selected) {
            if (isUsedInEligible((SrcFile) obj))
                return true;
        }
        return false;
    }

    private boolean isUsedInEligible(SrcFile file) {
        // Permission checks come first; a file that fails them is rejected whatever its type.
        boolean permissionsSet = file.getFileSet() != null
                && file.isModifiable()
                && !SourceFilePropertiesPanel.isLockedIp(project, file)
                && !SourceFilePropertiesPanel.isFromLockedParent(file);
        if (!permissionsSet)
            return false;

        FileType fileType = file.getFileType();
        // Example: a type that supports only simulation still qualifies, since one supported use
        // is enough.
        return fileType.supportsSynthesis() || fileType.supportsImplementation() || fileType.supportsSimulation();
    }

    @Override
    protected void run() {
        if (!projectView.canProceed())
            return;
        List<SelectableObject> selected = projectView.getProjectDataJ().getSelectedOfType(ObjectType.SRC_FILE);
        List<SrcFile> sources = new ArrayList<>();
        for (SelectableObject obj : selected) {
            SrcFile file = (SrcFile) obj;
            if (isUsedInEligible(file))
                sources.add(file);
        }
        // Files that do not qualify drop out of the selection; the dialog opens even when none
        // remain.
        projectView.getProjectDataJ().setSelection(sources.iterator(), this);
        UsedInDialog dialog = new UsedInDialog(getProjectView(), sources);
        dialog.showCentered();
    }

    @Override
    public String getHandlerName() {
        return "SetSourceEnabled";
    }

    // --------------------------------------------------------------------------------

    private class UsedInDialog extends StandardDialog2 {

        private static final String TITLE = "Set Used In";

        private CheckBox synthesisBox;
        private CheckBox implementationBox;
        private CheckBox simulationBox;

        private List<SrcFile> sources;

        public UsedInDialog(ProjectDesignWindow projectView, List<SrcFile> sources) {
            super(projectView.getWindowFrame(), TITLE);
            project = projectView.getProjectManager();
            this.sources = sources;
            // sources is assigned before init() so it is already set if init builds the body,
            // which reads it.
            init();
        }

        @Override
        protected String getTitleText() {
            return "Set the USED_IN_* properties for selected sources.";
        }

        @Override
        protected Component createBodyComponent() {
            FormPanel form = createTitledForm("Used In");
            // With no sources the form is returned without checkboxes, leaving all three checkbox
            // fields null.
            if (!CollectionUtils.isNotEmpty(sources))
                return form;
            int row = 0;
            // Only the first source decides which checkboxes appear and their initial state; the
            // values of the other files are not consulted.
            SrcFile source = sources.get(0);

            // row advances after each added box, e.g. a type supporting synthesis and simulation
            // places them in rows 0 and 1.
            if (source.getFileType().supportsSynthesis()) {
                synthesisBox = form.addCheckBox(0, row++, "Synthesis", isSynthesisUsed(source), Strings2.SetUsedInProp_SYNTHESIS, true, true);
            }
            if (source.getFileType().supportsImplementation()) {
                implementationBox = form.addCheckBox(0, row++, "Implementation", isImplementationUsed(source), Strings2.SetUsedInProp_IMPLEMENTATION, true, true);
            }
            if (source.getFileType().supportsSimulation()) {
                // Simulation is the last possible box, so row is not advanced here.
                simulationBox = form.addCheckBox(0, row, "Simulation", isSimulationUsed(source), Strings2.SetUsedInProp_SIMULATION, true, true);
            }

            return form;
        }

        private boolean isSynthesisUsed(SrcFile source) {
            return source.getAttrs().isUsedInSynthesis();
        }

        private boolean isImplementationUsed(SrcFile source) {
            return source.getAttrs().isUsedInImplementation();
        }

        private boolean isSimulationUsed(SrcFile source) {
            return source.getAttrs().isUsedInSimulation();
        }

        @Override
        public void submit() {
            // A null field means that box was not shown, so no change is built for that property.
            List<UsedInChange> changes = new ArrayList<>();
            if (synthesisBox != null)
                changes.add(new UsedInChange(sources, UsedInProperty.SYNTHESIS, synthesisBox.isSelected()));
            if (implementationBox != null)
                changes.add(new UsedInChange(sources, UsedInProperty.IMPLEMENTATION, implementationBox.isSelected()));
            if (simulationBox != null)
                changes.add(new UsedInChange(sources, UsedInProperty.SIMULATION, simulationBox.isSelected()));

            // With no box shown, super.submit is not called and no task starts.
            if (changes.size() > 0) {
                super.submit();
                UsedInTask task = new UsedInTask(changes);
                (new ProgressDialog(projectView.getWindowFrame(), task)).start();
            }
        }
    }

    private class UsedInTask extends MessageDialogBase {

        private List<UsedInChange> changes;

        public UsedInTask(List<UsedInChange> changes) {
            this.changes = changes;
        }

        @Override
        public boolean isUndoable() {
            return false;
        }

        @Override
        public String getProgressMessage() {
            return "Setting property...";
        }

        @Override
        public String getTitle() {
            return CommandId.SET_USED_IN_PROP.getDisplayName(true);
        }

        @Override
        public boolean isInterruptible() {
            return false;
        }

        @Override
        public void execute() {
            // Changes run in list order, synthesis then implementation then simulation, each
            // through its own DesignActions call.
            for (UsedInChange change : changes) {
                switch (change.property) {
                    case SYNTHESIS:
                        DesignActions.setUsedInSynthesis(project, change.sources, change.value);
                        break;
                    case IMPLEMENTATION:
                        DesignActions.setUsedInImplementation(project, change.sources, change.value);
                        break;
                    case SIMULATION:
                        DesignActions.setUsedInSimulation(project, change.sources, change.value);
                        break;
                }
            }
        }

    }

    /**
     * One property and value applied to a list of files; the list is held by reference, so all
     * changes from one dialog share the dialog's list.
     */
    private static class UsedInChange {
        List<SrcFile> sources;
        UsedInProperty property;
        boolean value;

        UsedInChange(List<SrcFile> sources, UsedInProperty property, boolean value) {
            this.sources = sources;
            this.property = property;
            this.value = value;
        }
    }

}
