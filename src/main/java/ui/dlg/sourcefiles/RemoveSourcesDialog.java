/*
 * Confirms and then carries out the removal of selected source files from the project.
 * Construction classifies the selection, counting local files and finding block file sets whose
 * own target file is selected, and turns run step file properties that point at selected files
 * into Tcl commands that reset them. It then builds the prompt and suspends the project's design
 * data. On submit, paths are grouped per file set into keep-on-disk and may-delete maps, open
 * editors on those files are dealt with, and a foreground RemoveSourcesTask runs the commands,
 * absorbs the block sets and removes the files. cancel and the task's finished step resume the
 * suspended design data.
 */
package ui.dlg.sourcefiles;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import ui.TclCommandManager;
import ui.bdcmd.DesignActions;
import ui.bdcmd.HwCommands;
import ui.data.SelectableObject;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.hacgp.PackagerActions;
import ui.dlg.busycursor.NameValidator;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileFilters;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.editor.CodeView;
import ui.views.messages.MessageDialogBase;
import ui.views.packager.IpPackagerView;
import ui.views.workspace.WorkspaceView;
import ui.views.workspace.Workspace2;
import ui.project.ProjectManager;
import ui.resources.help.Descriptions;

public class RemoveSourcesDialog extends BaseDialog {
    /**
     * Shared by the dialog and by the progress task it starts.
     */
    private static String REMOVE_SOURCES_TITLE = "Remove Sources";

    /**
     * The user's selection; only SrcFile entries are counted or removed, other objects are
     * skipped.
     */
    private Collection<SelectableObject> items;
    private ProjectManager project;
    private JPanel contentPanel;

    /**
     * Static, so a tick left in the previous dialog becomes the starting state of the next
     * dialog's also-delete box.
     */
    private static CheckBox alsoDeleteCheckBox = null;
    /**
     * Static; it is recreated, unticked, each time a dialog has property-clearing commands, and
     * submit reads it to decide whether those commands run.
     */
    private static CheckBox clearRunsCheckBox = null;
    
    /**
     * Number of selected files passing isLocalFile; a non-zero count adds the also-delete box and
     * picks singular or plural wording.
     */
    private int localFileCount = 0;
    /**
     * Number of SrcFile entries in the selection, local or not, used in the prompt text.
     */
    private int selectedCount = 0;

    private ProjectDesignWindow owner; 

    /**
     * Block file sets whose target file is selected and that no partition references, each listed
     * once; the task absorbs them before removing anything.
     */
    private ArrayList<FileSet> designsToRemove = new ArrayList<FileSet>();
    /**
     * The selected target files of those block sets, which collectPaths files under the default
     * source set.
     */
    private ArrayList<SrcFile> filesToRemove = new ArrayList<SrcFile>(); 

    /**
     * Distinct run and step pairs, compared with Pair2 equality, whose file properties point at
     * selected files; they drive the run wording and the tree.
     */
    private ArrayList<Pair2<Experiment, CommonOptionSet>> runPairs = new ArrayList<Pair2<Experiment, CommonOptionSet>>(); 
    /**
     * One command per matching property, so a step with two matching options contributes two
     * commands but only one pair.
     */
    private ArrayList<String> tclCommands = new ArrayList<String>(); 


    public RemoveSourcesDialog(ProjectDesignWindow owner, Collection<SelectableObject> items) {
        super(owner.getWindow(), REMOVE_SOURCES_TITLE);
        this.owner = owner;
        this.items = items;
        this.project = owner.getProject();
        // init must come before buildUi, because the message, check boxes and run tree all depend
        // on the counts and lists it fills.
        init();
        // The content panel has to exist before buildUi, which adds the form and the buttons to
        // it.
        this.contentPanel = new JPanel(new BorderLayout());
        buildUi();
        setContentPane(contentPanel);      
       
        // Suspend file set
        project.getDesigns().setSuspended(true);
    }

    private void init() {
        for (SelectableObject item : items) {
            if(item instanceof SrcFile) {
                // Only local files can lead to a block set being absorbed or to the also-delete
                // option.
                if(isLocalFile(item)){
                    SrcFile file = (SrcFile) item;
                    FileSet set = file.getFileSet();                       
                    // Under the PR flow, a block set that the partition manager also knows by name
                    // is left in place.
                    if (set.getFileSetType().isBlockSet() && !isReferencedElsewhere(set)){
                        String targetFile = file.getFileSet().getSrcOptions().getTargetFile();                                
                        // Only the target file of the block file set itself
                        if(targetFile != null && file.getFile().getAbsolutePath().equals(new File(targetFile).getAbsolutePath())) {
                            filesToRemove.add(file);
                            if(!designsToRemove.contains(set)) {
                                designsToRemove.add(set);                                        
                            }                                              
                        } 
                    }     
                    // Counted for every local file, whether or not it is a block set target.
                    localFileCount++;
                }
                selectedCount++;
             }       
        }                

        // Collect the run step properties that point at one of the selected files
        FileSet dcs = project.getDesigns().getUtilityFileSet();
        // Without a utility file set no property can match, so no clearing commands or run pairs
        // are produced.
        if (dcs != null) {
            for (Experiment exp : ExperimentRegistry.getInstance().getExperiments(project)) {
                for (Iterator<CommonOptionSet> steps = exp.getStepIterator(true); steps.hasNext();) {
                    CommonOptionSet stepOptionSet = steps.next();
                    for(CommonOption opt : stepOptionSet.getOptions()) {
                        // Only editable options that hold a file value are considered.
                        if (opt.getValueType() != DataValue.FILE || !opt.isEditable()) {
                            continue;
                        }                        
                        String property = stepOptionSet.getValue(opt);
                        if(property != null && !property.isEmpty()) {
                            // The property path is resolved through the utility file set, so only
                            // files of that set can match the selection.
                            SrcFile propSrcfile = dcs.findFileInSet(new File(property));
                            if(propSrcfile != null && items.contains(propSrcfile)) {
                                // For run "impl_1", step "route_design" and option "tcl.pre" this
                                // gives "set_property STEPS.ROUTE_DESIGN.TCL.PRE {} [get_runs
                                // impl_1]".
                                String command = "set_property STEPS." + stepOptionSet.getStepName().toUpperCase() + "." + opt.getName().toUpperCase() + " {} [get_runs " + exp.getName() + "]";
                                tclCommands.add(command);
                                Pair2<Experiment, CommonOptionSet> pair = new Pair2<Experiment, CommonOptionSet>(exp, stepOptionSet);
                                if(!runPairs.contains(pair)) {
                                    runPairs.add(pair);
                                }   
                            }
                        }
                    }
                }
            }                
        }                
    }
    
    /**
     * The cast assumes a SrcFile. A file qualifies when it is local, or when the project is
     * IP-only, and it must also exist on disk, not be read-only and belong to a file set.
     */
    private boolean isLocalFile(SelectableObject item){
        SrcFile file = (SrcFile) item;
        boolean valid = (file.isLocal() || project.isIpOnlyProject()) && file.existsOnDisk() && !file.isReadOnly() && file.getFileSet() != null;   
        return valid;
    }
    
    /**
     * Outside PR flow projects, or when there is no partition manager, a set never counts as
     * referenced elsewhere.
     */
    private boolean isReferencedElsewhere(FileSet set){
        if(project.isPrFlowProject()) {
            return project.getPartitionMgr() != null ? project.getPartitionMgr().findFileSetByName(set.getName()) != null : false;
        }
        return false;
    }

    private void buildUi() {
        FormPanel panel = new FormPanel();
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 15, 15, 15));
        panel.addIcon(0, 0, UIManager.getIcon("OptionPane.questionIcon"), false);

        // With three files selected and one block set, the text is "OK to remove the ", then
        // numberToWords(3), then " selected files and associated out-of-context module run from
        // the project?".
        String msg = "OK to remove the ";
        // Only add text if elements are selected to remove
        if(selectedCount > 0) {
            msg += StringUtils2.numberToWords(selectedCount, false) + " selected file"; 
            if(selectedCount > 1) msg += "s";
            String designMsg = "";
            if(designsToRemove.size() > 0) {
                designMsg += " and associated out-of-context module run"; 
                if(designsToRemove.size() > 1) designMsg += "s";
            }
            msg += designMsg + "";
        }               
        msg +=  " from the project?";
        String msgTranslatable="OK to remove the selected files from the project?";
        HtmlTextPane line1 = new HtmlTextPane(msg,Strings2.RemoveSourcesDialog_OK_TO_REMOVE_SELECTED_FILES);
        panel.addComponentRow(1, 0, line1, true);

        // The also-delete option only appears when some selected file could be deleted from disk.
        if(localFileCount > 0) {
            String tooltip = "Also delete ";
            tooltip += localFileCount > 1 ? "" : "the ";
            tooltip += "project local ";
            tooltip += localFileCount > 1 ? "files/directories" : "file/directory";
            tooltip += " from disk";        
    
            
            // The starting tick comes from the static box left by the previous dialog, read before
            // the field is replaced.
            alsoDeleteCheckBox = new CheckBox(tooltip, 
                    (alsoDeleteCheckBox  != null && alsoDeleteCheckBox.isSelected()), Strings2.RemoveSourcesDialog_ALSO_DELETE);

            // The tooltip is rebuilt from the Strings2 resources, in the same order as the label
            // text above.
            tooltip = Strings2.RemoveSourcesDialog_ALSO_DELETE + " " + (localFileCount > 1? "" : "the") +" "+Strings2.RemoveSourcesDialog_PROJECT_LOCAL +" "
                    +(localFileCount > 1? Strings2.RemoveSourcesDialog_FILES_DIRECTORIES.getDescription():Strings2.RemoveSourcesDialog_FILE_DIRECTORY.getDescription()) + " "
                    + Descriptions.describe( Strings2.RemoveSourcesDialog_FROM_DISK);
                       
            alsoDeleteCheckBox.setToolTipText(tooltip);
            panel.addComponentRow(1, 1, alsoDeleteCheckBox, true);
        }      
        
        // The clear-runs option only appears when some run step property points at a selected
        // file.
        if(tclCommands.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append("Also clear the "); 
            builder.append(localFileCount > 1 ? "files " : "file ");
            builder.append("from the associated ");           
            builder.append(runPairs.size() > 1 ? "runs' " : "run's ");
            builder.append("pre/post tcl properties");            
            // Several pairs are shown as a run and step tree; otherwise the single pair is named
            // inline.
            if(runPairs.size() > 1) {          
                RunTreePanel runTreePanel = new RunTreePanel();
                TitledBorder2 border = new TitledBorder2("Associated Runs", false, true);
                panel.addCenterComponent(runTreePanel, border);                               
            } else {
                builder.append(": ");
                // tclCommands is not empty here and runPairs holds at most one pair, so the set
                // holds exactly one "run/step" name, such as "impl_1/route_design".
                HashSet<String> runNames = new HashSet<String>();
                for(Iterator<Pair2<Experiment, CommonOptionSet>> iterator = runPairs.iterator(); iterator.hasNext();) {
                    Pair2<Experiment, CommonOptionSet> idp = iterator.next();
                    String runName = idp.getFirst().getName() + "/" +idp.getSecond().getStepName();
                    runNames.add(runName);
                }                
                builder.append(String.join(", ", runNames));                           
            }
            clearRunsCheckBox = new CheckBox(builder.toString(), 
                    false, (Resource2) null);
            clearRunsCheckBox.setToolTipText(builder.toString());
            panel.addComponentRow(1, 2, clearRunsCheckBox, true);         
        }
        
        contentPanel.add(panel, BorderLayout.CENTER);

        // The button panel at the bottom drives submit and cancel.
        contentPanel.add(buildButtonPanel(), BorderLayout.SOUTH);
    }

    /**
     * Splits paths by whether the file passes isLocalFile. Paths are keyed by their own set, except
     * files of absorbed block sets, which go under the default source set. Non-local files are
     * expected to have a set.
     */
    private void collectPaths(HashMap<FileSet, StringList> noDeletePaths,
        HashMap<FileSet, StringList> deletePaths) {
        for (SelectableObject item : items) {
            if (item instanceof SrcFile) {
                SrcFile file = (SrcFile) item;
                if (isLocalFile(file)) {
                    // local files of removed block file sets are removed through the default source set
                    FileSet set = file.getFileSet();
                    // A selected block set target, or any local file of a set being absorbed, is
                    // filed under the default source set, because the task absorbs those sets
                    // before it removes anything.
                    if(filesToRemove.contains(file) || designsToRemove.contains(set)){
                        set = project.getDesigns().getDefaultSrcSet();
                    } 
                         
                    // Each set's list is created on first use, so only sets with selected files
                    // become keys.
                    StringList list = deletePaths.get(set);
                    if (list == null)
                        deletePaths.put(set, list = new StringList());
                    list.append(file.getFullPath());
                } else {
                    FileSet set = file.getFileSet();
                    assert set != null;
                    // Non-local files of an absorbed set are redirected to the default source set
                    // in the same way.
                    if (designsToRemove.contains(set)) {
                        set = project.getDesigns().getDefaultSrcSet();
                    }
                    StringList list = noDeletePaths.get(set);
                    if (list == null)
                        noDeletePaths.put(set, list = new StringList());
                    list.append(file.getFullPath());
                }
            }
        }
    }

    @Override
    public void submit() {
        HashMap<FileSet, StringList> noDeletePaths = new HashMap<FileSet, StringList>();
        HashMap<FileSet, StringList> deletePaths = new HashMap<FileSet, StringList>();
        // Each path lands in exactly one of the two maps, depending on isLocalFile.
        collectPaths(noDeletePaths, deletePaths);
        
        // Collect every path that is being removed
        HashSet<String> fileNames = new HashSet<String>();
        for (StringList list : noDeletePaths.values()) {
            fileNames.addAll(list.getStrings());
        }
        for (StringList list : deletePaths.values()) {
            fileNames.addAll(list.getStrings());
        }
        
        // Select the code views open on the removed files, then unload open packager editors
        selectFilesInTree(fileNames);
        closeOpenFiles(fileNames);

        // Clear the run properties only if requested
        ArrayList<String> clearPropertiesCmds = new ArrayList<String>();
        // The collected commands run only when the clear-runs box exists and is ticked; otherwise
        // the task gets an empty list.
        if(clearRunsCheckBox != null && clearRunsCheckBox.isSelected()) clearPropertiesCmds.addAll(tclCommands); 

        // The task, not this dialog, resumes the suspended design data when it finishes.
        RemoveSourcesTask task = new RemoveSourcesTask(owner, noDeletePaths, deletePaths, clearPropertiesCmds);
        new ProgressDialog(this, task).start();

        super.submit();
    }
    
    @Override
    public void cancel() {
        // Cancelling removes nothing, so only the suspension taken in the constructor has to be
        // undone.
        super.cancel();
        // Restart file set
        project.getDesigns().setSuspended(false);
    }
    

    /**
     * Entries that are neither File nor String are skipped. The workspace is flagged as replacing
     * tabs for the whole loop and the flag is cleared afterwards.
     */
    private void selectFilesInTree(Iterable fileNames) {
        Workspace2 designPanel =  owner.getDesignPanel();
        designPanel.setReplacingTab(true);
        for (Object obj : fileNames) {
            if ((obj instanceof java.io.File) || (obj instanceof java.lang.String)) {
                CodeView codeView = designPanel.findCodeViewForFile(new File(obj.toString()));
                if (codeView != null) {
                    designPanel.selectCodeView(codeView);
                }
            }
        }
        designPanel.setReplacingTab(false);
    }

    /**
     * Files that are not packager files or fail NameValidator are skipped; an open packager editor
     * on a removed file has its IP component unloaded by IP name.
     */
    private void closeOpenFiles(Iterable fileNames) {
        WorkspaceView designPanel =  owner.getDesignPanel();
        for (Object obj : fileNames) {
            File file = null;
            if (obj instanceof File) {
                file = (File) obj;
            } else if (obj instanceof java.lang.String) {
                file = new File(obj.toString());
            }
            
            // Only files that a packager editor can have open
            if (file != null && FileFilters.isPackagerFile(file) && NameValidator.isValid(file, false)) {
                IpPackagerView requiredEditor = designPanel.findEditorForFile(file);
                if (requiredEditor != null) {
                    String ipName = requiredEditor.getIpName(false);
                    PackagerActions.unloadComponent(ipName);
                }
            }
        }
    }    

    /**
     * Only constraint sets without a constraints file are touched; the first XDC or SDC file in
     * the set's iteration order becomes the constraints file.
     */
    private void reopenTopFiles() {
        for (Iterator<FileSet> i = project.getDesigns().getFileSets().iterator(); i.hasNext();) {
            FileSet set = i.next();
            if (set.getFileSetType().isConstraintSet()) {
                // Only sets without a constraints file
                if (set.getConstraintsFile() == null) {
                    SrcFileIter iter = set.getSrcFileIterator();
                    while (iter.hasNext()) {
                        SrcFile file = iter.nextFile();
                        if (file.getFileType().isXdc() || file.getFileType().isSdc()) {
                            // use the first eligible file as the constraints file
                            DesignActions.setConstrsFileForFile(project, set, file.getFile());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Foreground progress task that applies the removal collected by the dialog; it cannot be
     * cancelled, so all steps run once started.
     */
    private class RemoveSourcesTask extends MessageDialogBase {
        private HashMap<FileSet, StringList> pathsWithDelete = new HashMap<FileSet, StringList>();
        private HashMap<FileSet, StringList> pathsWithoutDelete = new HashMap<FileSet, StringList>();
        private ArrayList<String> tclCommands = new ArrayList<String>(); 

        public RemoveSourcesTask(ProjectDesignWindow owner, HashMap<FileSet, StringList> noDeletePaths,
                HashMap<FileSet, StringList> deletePaths, ArrayList<String> tclCommands) {
            super(owner.getConsoleFrame());
            this.pathsWithoutDelete = noDeletePaths;
            this.pathsWithDelete = deletePaths;
            this.tclCommands = tclCommands;
        }

        @Override
        public boolean isCancellable() {
            return false;
        }

        @Override
        public String getMessage() {
            return "Removing sources...";
        }

        @Override
        public String getTitle() {
            return REMOVE_SOURCES_TITLE;
        }

        @Override
        public boolean isRunInBackground() {
            return false;
        }

        @Override
        public void execute() {
            // Steps run in a fixed order: property-clearing commands first, then absorbing block
            // sets, then removals that keep files on disk, then removals that may delete.
            super.execute();
            
            // Each command is evaluated through the Tcl command manager, which also prints it.
            if (tclCommands.size() > 0) {
                for (String cmd : tclCommands) {
                    TclCommandManager.getInstance().evalAndPrint(cmd);                                           
                }
            }
            
            // Absorbing first matters, because collectPaths keyed the local files of absorbed block sets under the
            // default source set.
            for (FileSet fileSet : designsToRemove) {
                DesignActions.absorbBlockFileset(project, fileSet);
            }
            
            // remove sources without deleting them from disk
            if (pathsWithoutDelete.size() > 0) {
                for (Iterator<FileSet> iter = pathsWithoutDelete.keySet().iterator(); iter.hasNext();) {
                    FileSet set = iter.next();
                    StringList list = pathsWithoutDelete.get(set);
                    if (list != null && !list.isEmpty()) {
                        // The lab edition removes files through the hardware commands instead of
                        // the design actions.
                        if (AppEnvironment.isLabEdition()) {
                            HwCommands.removeFiles(project, set, list, false);
                        } else {
                            DesignActions.removeSources(project, set, list, false);
                        }
                    }
                }
            }
            // remove local sources, deleting them from disk if requested
            if (pathsWithDelete.size() > 0) {
                for (Iterator<FileSet> iter = pathsWithDelete.keySet().iterator(); iter.hasNext();) {
                    FileSet fileSet = iter.next();
                    StringList list = pathsWithDelete.get(fileSet);
                    if (list != null && !list.isEmpty()) {
                        // The delete flag is read when the task runs, from the static also-delete
                        // box; local files are removed without deletion when that box was never
                        // created.
                        boolean delete = alsoDeleteCheckBox != null && alsoDeleteCheckBox.isSelected();
                        if (AppEnvironment.isLabEdition()) {
                            HwCommands.removeFiles(project, fileSet, list, delete);
                        } else {
                            DesignActions.removeSources(project, fileSet, list, delete);
                        }
                    }
                }
            }
        }

        @Override
        public void finished(int code) {
            // Resuming the design data here balances the suspension taken in the dialog's
            // constructor once the removal has completed.
            super.finished(code);

            // Restart file set
            project.getDesigns().setSuspended(false);
        }
    }
    
    /**
     * Shows the affected runs as a tree with the root hidden, one node per run and its steps as
     * leaves.
     */
    private class RunTreePanel extends TextPanel {
        private DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode("DummyRoot", true);
        private FilterTree tree;
        /**
         * The model is asked to honour allowsChildren, so run nodes display as folders and step
         * nodes as leaves.
         */
        private DefaultTreeModel treeModel = new DefaultTreeModel(rootNode, true);

        RunTreePanel() {
            super();
            tree = new FilterTree(treeModel, Strings2.RemoveSourcesDialog_TREE);
            tree.setCellRenderer(new RunTreeCellRenderer());
            
            ScrollPane scrollPane = new ScrollPane(tree);
            setLayout(new BorderLayout());
            add(scrollPane,  BorderLayout.CENTER);
            rebuildTree();
            tree.setRootVisible(false);
            tree.expandAll();
        }

        private void rebuildTree() {
            rootNode.removeAllChildren();
            tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
            for(Pair2<Experiment, CommonOptionSet> idp : runPairs) {                
                // Looking the run up by name groups every step of one run under a single node.
                DefaultMutableTreeNode node = TreeUtils2.findChild(rootNode, idp.getFirst().getName());
                if(node == null) {
                    node = new DefaultMutableTreeNode(idp.getFirst().getName(), true);
                    rootNode.add(node);
                }
                node.add(new DefaultMutableTreeNode(idp.getSecond().getStepName(), false));
            }
            
            // The model is told the whole structure changed, so the tree redraws with the new
            // nodes.
            treeModel.nodeStructureChanged(rootNode);            
        }
    }        

    class RunTreeCellRenderer extends TreeUtils2.StyledCellRenderer {
        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean selected, boolean expanded, boolean leaf, int row,
                boolean hasFocus) {
            // Keeps the styled rendering but removes the icon from every row.
            super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            setIcon(null);
            return this;
        }
   }

}
