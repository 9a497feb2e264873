/*
 * Opens the Add Sources wizard and preselects its starting page from the current selection in the
 * project view. The command is gated on project and environment state. run checks that the project
 * is writable, builds the wizard, chooses an initial kind, then shows it. A page is preselected in
 * two cases: every selected object is a file set and all share one type, or every selected object
 * is a NoneObject and all share one name. Any other selection leaves the wizard on its own default
 * page.
 */
package ui.views.commands;

import java.util.Collection;

import ui.data.SelectionModel2;
import ui.data.common.FeatureFlags;
import ui.data.common.NoneObject;
import ui.data.design.FileSet;
import ui.data.design.FileSetType;
import ui.dlg.sourcefiles.AddSourcesWizard;
import ui.frmwork.cmd.Command;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WizardDialogBase;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.designs.DesignStage;

/**
 * Displays the Add Sources dialog
 */
public class AddSourcesAction extends ProjectAwareCommand
{
  public AddSourcesAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }

  @Override
  protected boolean isAvailable()
  {
    return isVisibleState();
  }

  @Override
  public boolean isVisibleDefault()
  {
    // Shown only when all of these hold: no checkpoint, not in system view mode, a writable
    // project, hasProject() false, and no simulation running. In the lab edition the feature flag
    // must also be on and the project supported; other editions skip that extra test.
    return !hasCheckpoint() && (!AppEnvironment.isSystemViewMode()) && !project.isReadOnlyProject() && !hasProject() && (!isSimulationRunning()) && 
           ((AppEnvironment.isLabEdition() && FeatureFlags.isEnabled() && project.isSupportedProject()) || !AppEnvironment.isLabEdition());
  }

  @Override
  protected void run()
  {
    // checkReadOnlyProject returning false ends the command before any wizard is built.
    if (!projectView.checkReadOnlyProject()) return;

    AddSourcesWizard wiz = new AddSourcesWizard(projectView);
    chooseInitialKind(wiz);
    WizardDialogBase.showWizard(wiz);
  }

  private void chooseInitialKind(AddSourcesWizard wiz)
  {
    SelectionModel2 data = getProjectView().getProjectDataJ();
    Collection<FileSet> fileSets = data.getObjectsByClass(FileSet.class);
    // Equal sizes mean the selection holds nothing but file sets. A mixed selection goes to the
    // else branch, which requires it to hold nothing but NoneObjects. An empty selection gives 0
    // == 0 here and is then stopped by the isEmpty test.
    if (fileSets.size() == data.getAllObjects().size())
    {
      if (!fileSets.isEmpty() && FileSetType.haveSameType(fileSets))
      {
        // All types match, so the first file set stands for the whole selection. A type that
        // passes none of the four checks leaves the default page.
        FileSetType type = fileSets.iterator().next().getFileSetType();
        if (type.isConstrs())
          wiz.setInitialKind(AddSourcesWizard.PageKind.constraint);
        else if (type.isDesignSrcs())
          wiz.setInitialKind(AddSourcesWizard.PageKind.design);
        else if (type.isReconfig())
          wiz.setInitialKind(AddSourcesWizard.PageKind.reconfig);
        else if (type.isSimulation())
          wiz.setInitialKind(AddSourcesWizard.PageKind.simulation);
      }
    }
    else
    {
      Collection<NoneObject> noneObjects = data.getObjectsByClass(NoneObject.class);
      // For example, three selected nodes all named "Constraints" open the constraint page. Any
      // other shared name, or two different names, leaves the default.
      if (noneObjects.size() == data.getAllObjects().size() && !noneObjects.isEmpty() && allSameName(noneObjects))
      {
        String name = noneObjects.iterator().next().getName();
        if (name.equals("Constraints"))
          wiz.setInitialKind(AddSourcesWizard.PageKind.constraint);
        else if (name.equals("Simulation Sources"))
          wiz.setInitialKind(AddSourcesWizard.PageKind.simulation);
      }
    }
  }

  private boolean allSameName(Collection<NoneObject> noneObjects)
  {
    // Each name is compared with the first one seen, and the method returns false at the first
    // mismatch. An empty collection returns true.
    String suggestName = null;
    for (NoneObject obj : noneObjects)
    {
      if (suggestName == null)
      {
        suggestName = obj.getName();
      }
      else
      {
        if (!suggestName.equals(obj.getName()))
        {
          return false;
        }
      }
    }
    return true;
  }
  
  @Override
  public void executeFor(Command cmd, DesignStage stage)
  {
    // The command and stage are ignored; the action runs only when isExecutable allows it.
    if (isExecutable())
      execute();
  }

  @Override
  public String getHandlerName()
  {
    return "AddSources";
  }
}
