/*
 * Tcl console view that supplies its code-editor holder and command-line panels and adds find and
 * replace in files to its popup menu when the environment allows. It listens for the start and end
 * of constraints-file reads and DRC runs. These set a static flag shared by every instance, which
 * also suspends or resumes folding. While the flag is set, Tcl console events are not passed to
 * the base view.
 */
package ui.views;

import javax.swing.JPopupMenu;

import ui.AppWindow;
import ui.PlanAheadTab;
import ui.frmwork.ConsoleCommandLine;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.TclCommandInputPanel;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventType;
import ui.menu.ResourceMenuItem;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.views.codeedit.EditorActions;
import ui.views.codeedit.SourceEditor;
import ui.views.designs.MainViewManager;
import ui.views.editor.CodeView;

public class TclConsoleView extends TclConsoleView2 {

    /** Set while a constraints file is read or a DRC runs; Tcl console events are skipped meanwhile. */
    private static boolean drcRunning = false;
    
    public TclConsoleView(PlanaheadTab host) {
        super(ViewType2.CONSOLE, host);
        // The four start and end events registered here are the non-Tcl cases handled in
        // handleTclEvent.
        EventBus.getInstance().register(EventType.READ_XDC_FILE_START, null, this);
        EventBus.getInstance().register(EventType.READ_XDC_FILE_END, null, this);
        EventBus.getInstance().register(EventType.XSPICE_DRC_START, null, this);
        EventBus.getInstance().register(EventType.XSPICE_DRC_END, null, this);
    }

    @Override    
    public CodeView createEditorHolder() {
        // The editor holder is a code view with empty initial text and both flags off.
        return new CodeView(ViewType2.CODE, getHost(), "", false, false);
    }
    
    @Override
    public TclCommandInputPanel createCommandLine() {
        return new ConsoleCommandLine((AppWindow)host.getHost(), 100, editorHolder.getEditor());
    }

    @Override
    public TclCommandInputPanel createConsoleView() {
        return new ConsoleCommandLine(true, (AppWindow)host.getHost(), editorHolder.getEditor());
    }

    @Override
    protected void populatePopupMenu(JPopupMenu menu) {
        SourceEditor editor = editorHolder.getEditor();
        super.populatePopupMenu(menu);
        MainViewManager mainViews = (MainViewManager)host;
        // The file search items appear only outside restricted mode and only when a project with
        // an active design is open.
        if (!AppEnvironment.isRestrictedMode() && !(mainViews.getProject() == null || mainViews.getProject().getActiveDesign() == null)) {
            String actionTag = "Find in Files";
            menu.add(new ResourceMenuItem(editor.wrapAction(EditorActions.findInFilesAction), PAResource3.PATclConsoleView_FIND_IN_FILES));
            actionTag = "Replace in Files";
            menu.add(new ResourceMenuItem(editor.wrapAction(EditorActions.replaceInFilesAction), PAResource3.PATclConsoleView_REPLACE_IN_FILES));
        }   
    }

    @Override
    public void handleTclEvent(TclEvent event) {
        TclEvent.HasTypeId type = event.getType();
        // Tcl console events go to the base view unless a read or DRC is running; every other
        // event is treated as an EventType.
        if (type instanceof TclEventType) {
            if (!drcRunning) {
                super.handleTclEvent(event);                
            }
            return;
        }
        // Events outside the four registered types match no case and change nothing.
        switch ((EventType)type) {
            case READ_XDC_FILE_START:
                setDrcRunning(true);
                break;
            case XSPICE_DRC_START:
                setDrcRunning(true);
                break;
            case XSPICE_DRC_END:
                setDrcRunning(false);
                break;
            case READ_XDC_FILE_END:
                setDrcRunning(false);
                break;
        }
    }

    /**
     * Static and public, so it affects all console views; folding stays suspended for as long as
     * the flag is true.
     */
    public static void setDrcRunning(boolean isRunning) {
        drcRunning = isRunning;
        if (isRunning) {
            TclConsoleView.suspendFolding();
        } else {
            TclConsoleView.resumeFolding();
        }
    }
    
    @Override
    public boolean isPersistent() {
        // Persistent only when hosted by a PlanAheadTab that is not editable.
        return getHost() != null && getHost() instanceof PlanAheadTab &&  !((PlanAheadTab)getHost()).isEditable();
    }
}
