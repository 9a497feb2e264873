/*
 * Moves the selected source files into simulation source sets. isAvailable and run share
 * isNotMovable, so the command is offered only when every selected file can move, and run keeps
 * just the movable ones. run picks the target sets in one of three ways: with no simulation set it
 * creates a default one, with exactly one it uses that set, and with several it asks through
 * SimSetSelectionDialog. The move itself runs in MoveSourcesTask under a ProgressDialog, which
 * calls DesignActions.moveSources once for each chosen set.
 */
package ui.views.commands;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.bdcmd.DesignActions;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.design.DesignGraphManager;
import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;
import ui.views.project.ProjectAwareCommand;
import ui.views.messages.MessageDialogBase;

public class MoveToSimSetAction extends ProjectAwareCommand
{
  public MoveToSimSetAction(ProjectDesignWindow projectView)
  {
    super(projectView);
  }

  @Override
  public String getHandlerName()
  {
    return "MoveToSimSet";
  }

  @Override
  public boolean isAvailable()
  {
    // if non-movable file is selected, do not enable the option
    boolean hasMovable = true;
    List selFiles = projectView.getSelectionManager().getSelected(ObjectType.SRC_FILE);
    for (Iterator itr = selFiles.iterator(); itr.hasNext();)
    {
      SrcFile file = (SrcFile)(SelectableObject)itr.next();
      if (isNotMovable(file))
      {
        hasMovable = false;
        break;
      }
    }
    // An empty selection also disables the command: hasMovable starts true and the loop never
    // runs, so only the size check rules it out.
    return selFiles.size() > 0 && hasMovable;
  }

  /**
   * A file cannot move when any one of these holds: it has no file set, its set is not a
   * design-sources set, it is neither HDL nor simulatable, or it has a parent comp file.
   */
  private boolean isNotMovable(SrcFile file)
  {
    FileSet set = file.getFileSet();
    return set == null || !set.getFileSetType().isDesignSources() ||
        (!file.getFileType().isHdl() &&
        !file.getFileType().isSimulatable()) ||
        file.getParentCompFile() != null;
  }

  @Override
  public boolean isVisibleDefault()
  {
    return hasAdvisoryItems() && !hasDesign();
  }

  @Override
  public void run()
  {
    // Stops before any change when checkReadOnlyProject returns false.
    if(!projectView.checkReadOnlyProject()) return;
    ArrayList sources = new ArrayList();
    List selFiles = projectView.getSelectionManager().getSelected(ObjectType.SRC_FILE);
    for (Iterator itr = selFiles.iterator(); itr.hasNext();)
    {
      SrcFile file = (SrcFile)(SelectableObject)itr.next();
      if (!isNotMovable(file))
      {
        sources.add(file);
      }
    }

    DesignGraphManager dg = project.getDesigns();
    ArrayList sourceSets = dg.getSimFileSets();
    ArrayList selectedSets = new ArrayList();

    // With no simulation set, a set is created under the next default name, looked up again by
    // that name, and passed to setFileSetSourceSet with true before it becomes the only target.
    if(sourceSets.size() == 0) {
      // no sim-set exists, create one with default name
      String defSimSet = dg.nextSimSetName();
      DesignActions.createSimFileSet(project, defSimSet);
      selectedSets.add(dg.findFileSetByName(defSimSet));
      DesignActions.setFileSetSourceSet(project, (FileSet)selectedSets.get(0), true);
    } else if (sourceSets.size() == 1) {
      selectedSets.add(sourceSets.get(0));
    } else {
      SimSetSelectionDialog dialog = new SimSetSelectionDialog(frame, project);
      dialog.showCentered();
      // Leaving the dialog without finishing moves nothing, and checking isFinished first keeps
      // run away from the null list that cancel leaves behind.
      if (!dialog.isFinished()) return;
      selectedSets = dialog.getSelectedSets();
    }
    // now start the moving task
    if(selectedSets.size() > 0) {
      // The same sources list goes with every target set; the task walks the sets in the order
      // they were chosen.
      new ProgressDialog(projectView.getWindowFrame(), new MoveSourcesTask(project, sources, selectedSets)).start();
    }
  }


  /**
   * Task run by ProgressDialog: it shows no progress bar, cannot be cancelled, is modal, ignores
   * progress updates, and does its work in moveSources.
   */
  public static class MoveSourcesTask extends MessageDialogBase
  {
    private ArrayList<SrcFile> sources;
    private ArrayList<FileSet> sourceSets;
    private final ProjectManager project;

    public MoveSourcesTask(ProjectManager project, ArrayList<SrcFile> sources, ArrayList<FileSet> sourceSets)
    {
      this.project = project;
      this.sources = sources;
      this.sourceSets = sourceSets;
    }

    @Override
    public boolean isProgressVisible()
    { return false; }

    @Override
    public boolean isCancelable()
    { return false; }

    @Override
    public void setProgress(int progress)
    {  }

    @Override
    public String getProgressMessage()
    { return "Moving sources ..."; }

    @Override
    public String getTitle()
    { return "Move Sources"; }

    @Override
    public boolean isModal()
    { return true; }

    @Override
    public void moveSources()
    {
      // With two chosen sets A and B, DesignActions.moveSources is called first with A and then
      // with B, each time with the full sources list.
      for (Iterator itr = sourceSets.iterator(); itr.hasNext();)
      {
        DesignActions.moveSources(project, sources, (FileSet)itr.next());
      }
    }
  }

  /**
   * Lists every simulation file set of the project with multiple-interval selection; OK follows
   * the selection, and the caller reads the chosen sets through getSelectedSets once the dialog
   * closes.
   */
  private static class SimSetSelectionDialog extends StandardDialog2
  {
    private ArrayList<FileSet> selectedSets = new ArrayList<FileSet>();
    private ProjectManager project;
    private JList sourceList;

    public SimSetSelectionDialog(Component owner, ProjectManager project)
    {
      super(owner, "Select Simulation Source Set");
      this.project = project;
      initDialog();
    }

    @Override
    protected String getTitleText()
    {
      return "There are multiple simulation source sets in this design. \n"+
          "Please select simulation source sets from the list.";
    }

    @Override
    protected Component createBodyComponent()
    {
      FormPanel form = createTitledForm("Simulation Source Sets");
      ArrayList sources = project.getDesigns().getSimFileSets();
      sourceList = new FilterableList(sources.toArray(new FileSet[sources.size()]), PAResource2.MoveToSimSet_SIMULATION_SOURCE_SETS);
      ScrollPane scrollPane = new ScrollPane(sourceList);
      DefaultListSelectionModel selectionModel = new DefaultListSelectionModel();
      selectionModel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
      selectionModel.setLeadAnchorNotificationEnabled(false);
      sourceList.setSelectionModel(selectionModel);
      // Every selection change re-evaluates the OK button.
      sourceList.addListSelectionListener(
          new ListSelectionListener()
              {
              @Override
              public void valueChanged(ListSelectionEvent e)
                {
                  updateOkEnabled();
                }
              }
          );

      form.addComponentRow(0, 0, scrollPane, true);
      return form;
    }

    private void updateOkEnabled()
    {
      // OK is enabled only while at least one set is selected.
      okButton.setEnabled(!sourceList.getSelectedValuesList().isEmpty());
    }

    @Override
    public void cancel()
    {
      super.cancel();
      // After a cancel, getSelectedSets returns null rather than an empty list.
      selectedSets = null;
    }

    @Override
    public void submit()
    {
      // The selection is copied before super.submit, so the list is already filled when the caller
      // reads it.
      for (Iterator itr = sourceList.getSelectedValuesList().iterator(); itr.hasNext();)
      {
        selectedSets.add((FileSet)itr.next());
      }
      super.submit();
    }

    public ArrayList<FileSet> getSelectedSets()
    {
      return selectedSets;
    }
  }
}
