/*
 * Supplies the design view for the RTL dataflow stage, which admits only designs that are
 * elaborated and whose names start with "dfv_". When views are ensured and no design qualifies, it
 * runs a DesignOpener task first. Once that task ends without failing, it creates a view for each
 * design that qualifies then. Otherwise it creates a view for each design that already matches.
 */
package ui.views.designs;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.common.TaskStatus;
import ui.frmwork.Task;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.views.FloorplanView;

public class DataflowTaskBanner extends DesignView {

    public DataflowTaskBanner(ProjectManager projectManager, MainViewManager viewManager) {
        super(projectManager, DesignStage.RTL_DATAFLOW, viewManager);
    }

    @Override
    Collection<Design> getEligibleSources() {
        ArrayList<Design> projects = new ArrayList<Design>();
        for (Design exp : designProject.getProjects()) {
            // This is the same test as acceptsDesign, so the sources listed here and the designs
            // accepted for opening stay in step.
            if (exp.isElaborated() && exp.getName().startsWith("dfv_")) projects.add(exp);
        }
        return projects;
    }

    @Override
    protected boolean acceptsDesign(Design project) {
        return (project.isElaborated() && project.getName().startsWith("dfv_"));
    }

    @Override
    protected void onDesignOpened(Design forDesign) {
        DesignStage mode = DesignStage.RTL_DATAFLOW;
        // The created view becomes activeView before the host switches to the dataflow plan.
        activeView = (FloorplanView) createView(forDesign);
        viewManager.showPlan(mode);
    }

    @Override
    protected void ensureView() {
        // A disposed project context creates no views and starts no opener task.
        if (projectContext.isDisposed()) {
            return;
        }

        Collection<Design> eligible = getEligibleSources();
        if (eligible.size() == 0) new DesignOpener(viewManager, viewMode, new Task.TaskEndListener() {
            public void taskEnded(int status) {
                // A failed opener task leaves the stage without views.
                if (status == TaskStatus.STATUS_FAILED) return;

                // The list is read again because the opener task may have added designs that now
                // qualify.
                Collection<Design> eligible = getEligibleSources();
                for (Design design : eligible) {
                    createView(design);
                }
            }
        }, false);

        else for (Design design : eligible) {
            createView(design);
        }
    }
}
