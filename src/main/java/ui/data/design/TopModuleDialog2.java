/*
 * A text field with a browse button for picking a top module. Typing updates the held name.
 * Browsing runs a modal task that gathers candidate module names from a design graph and opens a
 * TopModuleDialog to choose one. Searches use the given file set, or the project's default source
 * set when none was given. The same fallback decides whether the name counts as overridden and
 * which graph confirmTopModule walks to look for the name. setTopModuleName and setContext change
 * the name and the scope after construction.
 */
package ui.data.design;

import java.awt.Dialog;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.JOptionPane;

import ui.bdcmd.DesignActions;
import ui.bdcmd.ProjectCommands;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.rtl.OptionSet;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;

public class TopModuleDialog2 extends BrowsableTextField {

    /**
     * The current name. It is set by each key release, by a finished chooser, or by
     * setTopModuleName. It may be null and is trimmed only when read.
     */
    private String topModuleName;
    private String originalTopName;
    private ProjectManager project;
    private FileSet fileSet; // Sources set - passed if not default
    private OptionSet rtlSource; // RTL Elaborated source set - passed if not the default
    /**
     * Set only when a browse finds candidate names; isBrowseAccepted returns its isFinished.
     */
    private TopModuleDialog topChooser;

    public TopModuleDialog2(ProjectManager proj, Dialog parent, FileSet srcSet, OptionSet rtlSet, String module, Resource2 res2) {
        super(parent, res2, true);
        this.project = proj;
        this.topModuleName = module;
        this.originalTopName = module;
        this.fileSet = srcSet;
        this.rtlSource = rtlSet;
        init();
    }

    private void init() {
        // Copies the raw text on every key release, so the name follows typing without waiting for
        // a focus change.
        textField.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                topModuleName = textField.getText();
            }
        });
        resetText();

        getBrowseButton().setMnemonic('P');
    }

    @Override
    protected String getObjectName() {
        // Trimmed only for reading; a null name stays null.
        return (topModuleName != null) ? topModuleName.trim() : null;
    }

    @Override
    protected boolean isBrowseAccepted() {
        // Filled by execute and read by finished, and final so the anonymous Task can capture it.
        // As a set, it lists a module name found twice only once.
        final HashSet<String> topNames = new HashSet<>(1);
        // Source files of root nodes whose type is HDL or wrapper; the contains check keeps each
        // file once.
        final ArrayList<SrcFile> wrapperlessSrcFiles = new ArrayList<>();

        if (GuiActions.getCommandContainer().hasBackgroundTask()) {
            // can't browse for elements when some task is in progress
            return false;
        }

        Task t = new Task() {

            @Override
            public String getTitle() {
                return "Analyze source files for top modules";
            }

            @Override
            public String getProgressText() {
                return "Finding top modules...";
            }

            @Override
            public void execute() {
                // A null fileSet means the project's default source set.
                if (fileSet != null) {
                    collectTopModules(fileSet);
                } else {
                    collectTopModules(project.getDesigns().getDefaultSrcSet());
                }
            }

            private void collectTopModules(FileSet set) {
                TaskStatus status = new TaskStatus("updating graph");
                GraphManager graphManager = project.getDesignGraph();
                // An existing graph for the set is reused. It is refreshed first only when it is
                // stale and graph updates are not deferred; otherwise its current contents are
                // read as they are.
                DesignGraph dg = project.getDesigns().findCandidateFor(set);
                if (dg != null) {
                    if (!FeatureFlags.isGraphUpdateDeferred()) {
                        if (dg.isGraphStale()) {
                            DesignActions.updateGraph(project, dg, true, status);
                        }
                    }
                    collectTopCandidates(dg);
                } else {
                    // With no graph for the set, a temporary graph is built, except when the
                    // project is an RTL design and updates are deferred. In that case nothing is
                    // collected and finished reports that no modules were found.
                    if (!project.isRtlDesign() || !FeatureFlags.isGraphUpdateDeferred()) {
                    // update a temporary graph that is deleted afterwards
                        DesignGraph draftGraph = graphManager.createDesignGraph("find_top_" + set.getName());
                        draftGraph.addFileSet(set);
                        DesignActions.updateGraph(project, draftGraph, true, status);
                        collectTopCandidates(draftGraph);
                        // Deleted by the same name it was created with, once its candidates have
                        // been copied out.
                        graphManager.deleteDesignGraph(draftGraph.getName());
                    }
                }
            }

            private void collectTopCandidates(DesignGraph g) {
                // Only root nodes are examined, so a module instantiated under another one never
                // becomes a candidate. Hidden roots are skipped.
                for (Iterator it = g.getRootNodesIter().iterator(); it.hasNext(); ) {
                    Node2 node = (Node2)it.next();
                    if (node.isHidden()) {
                        continue;
                    }
                    FileType type = null;
                    if (node.getSrcFile() != null) {
                        type = node.getSrcFile().getFileType();
                    }
                    // Roots whose source file is of HDL or wrapper type are recorded as files, not
                    // names. Roots with no source file, or with another type, contribute their
                    // module name. For example, two roots from one HDL file add that file once and
                    // add no name.
                    if ((type != null) &&
                         (type.isHdlType() || type.isWrapperType())) {
                            if (!wrapperlessSrcFiles.contains(node.getSrcFile())) {
                                wrapperlessSrcFiles.add(node.getSrcFile());
                            }
                    } else {
                        topNames.add(node.getModuleName());
                    }
                }
            }

            @Override
            public boolean isCancelable() {
                return false;
            }

            @Override
            public void finished(int completed) {
                // There are three outcomes. If only files were found, the message names the single
                // file or counts several, e.g. three files give "HDL wrappers are missing for '3'
                // files.". If nothing was found, the message points to Messages. Otherwise the
                // chooser opens with the current name.
                if (topNames.isEmpty() && (wrapperlessSrcFiles.size() > 0)) {
                        String mesg = "No HDL modules were found in your design.\n";
                        String createTop = CommandId.CREATE_TOP_HDL.getLabel();
                        if (wrapperlessSrcFiles.size() == 1) {
                            mesg += "'" + wrapperlessSrcFiles.get(0).getName() + "' does not have HDL wrapper. ";
                        } else {
                            mesg += "HDL wrappers are missing for '" + wrapperlessSrcFiles.size() + "' files. ";
                        }
                        mesg += "Please use \"" + createTop + "\" menu from Sources view to generate HDL wrapper.";
                        HOptionPane.showTranslated(ownerDialog, mesg, "No Modules were Found", JOptionPane.INFORMATION_MESSAGE);
                } else if (topNames.isEmpty()) {
                    HOptionPane.showTranslated(ownerDialog, "No modules were found in your design. Please check 'Messages' for errors and 'Add Sources' if needed.", "No Modules were Found", JOptionPane.INFORMATION_MESSAGE);
                } else {
                    if (ownerDialog != null) {
                        // The chooser is parented to the owning dialog when there is one, and to
                        // the frame otherwise.
                        topChooser = new TopModuleDialog(ownerDialog, topModuleName, topNames);
                    } else {
                        topChooser = new TopModuleDialog(ownerFrame, topModuleName, topNames);
                    }
                    topChooser.showDialog();
                    // The name changes only when the chooser reports finished; otherwise the
                    // previous name is kept.
                    if (topChooser.isFinished()) {
                        topModuleName = topChooser.getSelectedModule();
                    }
                }
            }

            @Override
            public boolean isBackgroundTask() {
                return false;
            }

            @Override
            public boolean isModal() {
                return true;
            }
        };

        // turn off notifications for changes to design
        project.getDesigns().setSuspended(true);
        ProgressDialog pd = new ProgressDialog(this, t, true, false);
        pd.start();
        // Design notifications, turned off just before the progress dialog starts, are turned back
        // on once start returns.
        project.getDesigns().setSuspended(false);

        // True only when a chooser exists and reports finished. A busy background task, finding no
        // candidates, or an unfinished chooser all give false.
        return (topChooser != null) && topChooser.isFinished();
    }

    /**
     *
     * @return user selected top modeul
     */
    public String getTopModuleName() {
        return (topModuleName != null) ? topModuleName.trim() : null;
    }

    /**
     *
     * @return true if top module differs from the
     * top module of the source set
     */
    public boolean isTopOverridden() {
        // A null name never counts as overridden. Otherwise the untrimmed name is compared exactly
        // with the top of the given set, or of the default set when none was given; for example,
        // "top " differs from "top".
        if (topModuleName != null) {
            FileSet set = project.getDesigns().getDefaultSrcSet();
            if (fileSet != null) {
                set = fileSet;
            }
            return !topModuleName.equals(set.getTopModuleName());
        }
        return false;
    }

    /**
     *
     * @return  false if the top module was not found in the design hierarchy
     * and the user declined to set it anyway; true otherwise
     */
    public boolean confirmTopModule() {
        // Only a changed, non-empty name is checked; an unchanged name is accepted without a graph
        // lookup.
        if ((isTopOverridden()) && (topModuleName != null) && (topModuleName.length() > 0)) {
            FileSet set = project.getDesigns().getDefaultSrcSet();
            if (fileSet != null) {
                set = fileSet;
            }
            DesignGraph g = project.getDesigns().findCandidateFor(set);
            // With no graph for the set, the name is accepted without checking.
            if ((g != null) && !containsModule(g, topModuleName)) {
                String mesg = "'" + topModuleName + "' module not found in design hierarchy. Do you still want to set it as top module?";
                int res = HOptionPane.showMessageOfType(ownerDialog, mesg,
                                          "Top Module Not Found", JOptionPane.YES_NO_OPTION,
                                                               JOptionPane.QUESTION_MESSAGE);
                // Answering yes also switches an ALL source-management mode to DISPLAY_ONLY; any
                // other mode is left as it is.
                if ((res == JOptionPane.YES_OPTION) &&
                        (project.getSourceMgmtMode().equals(ProjectManager.SourceMgmtMode.ALL))) {
                    ProjectCommands.setSourceMgmtMode(project,
                                                 ProjectManager.SourceMgmtMode.DISPLAY_ONLY);
                }
                // return false if a user wanted to verify selection
                return res != JOptionPane.NO_OPTION;
            }
        }
        return true;
    }

    /**
     *
     * @param g
     * @param moduleName
     * @return true if module is present as a node in the design graph
     */
    private boolean containsModule(DesignGraph g, String moduleName) {
        // Searches every level using the deque as a stack of iterators. Each node with children
        // pushes an iterator for its child key, which is drained after the current iterator ends.
        // The search stops at the first match.
        ArrayDeque<ElementIter> queue = new ArrayDeque<>();
        queue.push(g.getRootNodesIter());
        while (queue.size() > 0) {
            for (ElementIter it = queue.pop(); it.hasNext(); ) {
                Node2 node = it.nextElement();
                // Children are queued before the type check, so the descendants of a skipped HDL
                // or wrapper node are still searched.
                if (node.getChildCount() > 0) {
                    queue.push(g.getChildrenNodesIter(node.getChildKey()));
                }
                FileType type = null;
                if (node.getSrcFile() != null) {
                    type = node.getSrcFile().getFileType();
                }
                // Nodes with an HDL or wrapper source file never match.
                if ((type != null) && (type.isHdlType() || type.isWrapperType())) {
                    continue;
                }
                // An exact, case-sensitive match against the name passed in.
                if (moduleName.equals(node.getModuleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     *
     * @return true if a top module name is set
     */
    public boolean hasTopModuleName() {
        // Uses the trimmed name, so text made only of spaces is checked as "".
        return StringUtils2.isNotEmpty(getTopModuleName());
    }

    public void setTopModuleName(String name) {
        // The raw name is stored; trimming happens only when it is read.
        topModuleName = name;
        // Calls resetText() after the name has changed.
        resetText();
    }

    /**
     * Changes the scope for later browses and checks; a null set falls back to the project's
     * default source set.
     */
    public void setContext(FileSet set, OptionSet rtlSet) {
        fileSet = set;
        rtlSource = rtlSet;
    }

    /** Same as setBrowseListener. */
    public void addBrowseListener(BrowseListener listener) {
        setBrowseListener(listener);
    }

    /** The typed or chosen top module, trimmed; "" when there is none. */
    public String getModuleName() {
        String name = getTopModuleName();
        // Never null, unlike getTopModuleName.
        return name != null ? name : "";
    }

    /** Same as setTopModuleName. */
    public void setModuleName(String name) {
        setTopModuleName(name);
    }

    /** Same as confirmTopModule: false only when the module is missing and the user declined it. */
    public boolean isModuleValid() {
        // May show a question dialog and change the project's source-management mode, so calling
        // it can have side effects.
        return confirmTopModule();
    }

    /** Same as setContext; null for both searches the project's default sets. */
    public void setSearchScope(FileSet set, OptionSet rtlSet) {
        setContext(set, rtlSet);
    }
}
