package ui.views.commands;

import java.util.ArrayList;

import ui.bdcmd.DesignActions;
import ui.data.SelectableObject;
import ui.data.design.SrcFile;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;

/**
 * Links the selected IP cores to the project again, so that the project manages them, or unlinks
 * them, so that they are used as they are.
 */
public class LinkCoreCommand extends ProjectAwareCommand {

  /**
   * true links the cores again, false unlinks them.
   */
  private boolean relink;

  public LinkCoreCommand(ProjectDesignWindow window, boolean relink) {
    super(window);
    this.relink = relink;
  }

  /**
   * @return the selected IP files
   */
  private ArrayList<SrcFile> getCores() {
    ArrayList<SrcFile> cores = new ArrayList<SrcFile>();
    for (SelectableObject object : getItems()) {
      if (object instanceof SrcFile && ((SrcFile) object).isCustomizable()) {
        cores.add((SrcFile) object);
      }
    }
    return cores;
  }

  @Override
  protected boolean isAvailable() {
    return !project.isReadOnlyProject() && !getCores().isEmpty();
  }

  @Override
  public String getHandlerName() {
    return relink ? "RelinkCore" : "UnlinkCore";
  }

  @Override
  protected void run() {
    if (!projectView.checkReadOnlyProject()) {
      return;
    }
    DesignActions.setIsManaged(project, getCores(), relink);
  }
}
