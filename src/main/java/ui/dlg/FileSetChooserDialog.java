/*
 * Lets the user pick one set of a given kind of file set, such as the set the selected source
 * files would be moved into. The constructor stores its inputs and then calls init, which builds
 * the message text from the selected files and a body holding a filterable, single-selection list
 * of the offered sets. onOk keeps the dialog open until a set is selected, and then records that
 * set. Callers read the result through getChosenSet after the dialog closes. Moving the files is
 * left to the caller.
 */
package ui.dlg;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;

import ui.data.design.FileSet;
import ui.data.design.SrcFile;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.PAResource;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.ProjectDesignWindow;

public class FileSetChooserDialog extends StandardDialog2
{
  /**
   * Created in createBodyComponent and read in onOk, so onOk relies on init having built the body.
   */
  private JList choiceList;
  private Collection<FileSet> fileSets;
  private ArrayList<SrcFile> selectedFiles;
  /**
   * Stays null until OK is accepted with a selection, so a cancelled dialog reports null.
   */
  private FileSet chosenSet;
  /**
   * Used as given in titles and lowercased in messages: "Test" gives the title "Choose Test Set"
   * and the text "...to a test set".
   */
  private String setType;

  public FileSetChooserDialog(ProjectDesignWindow desc,
                              Collection<FileSet> fileSets,
                              ArrayList<SrcFile> selectedFiles,
                              String setType)
  {
    super(desc.getWindow(), "Choose " + setType + " Set");
    this.fileSets = fileSets;
    this.selectedFiles = selectedFiles;
    this.setType = setType;
    // init runs last because getTitleText and createBodyComponent read the fields assigned above.
    init();
  }

  @Override
  protected String getTitleText()
  {
    String s;
    // Two or more files get the plural wording. Otherwise the code reads element 0, so the list
    // must hold at least one file.
    if (selectedFiles.size() > 1)
    {
      s = "In order to change the selected files to " + setType.toLowerCase() + ", \n" +
        "you will need to move them to a " + setType.toLowerCase() + " set. \n" +
        "Please choose one from the list below.";
    }
    else
    {
      SrcFile file = selectedFiles.get(0);
      s = "In order to change \'" + file.getName() + "\' to a " + setType.toLowerCase() +
                                            ", \n" +
        "you will need to move it to a " + setType.toLowerCase() +
        " set. \n" +
        "Please choose one from the list below.";
    }
    return s;
  }

  @Override
  protected Component createBodyComponent()
  {
    String prefix = "File Sets";

    FormPanel s = createTitledFormPanel(setType + " Sets");

    String title = "File Sets List";
    PAResource nameAccess = PAResource.FileSetChooserDialog_FILE_SETS_LIST;

    // The list shows the sets in the collection's iteration order.
    choiceList = new FilterableList(fileSets.toArray(new FileSet[fileSets.size()]),
                                    nameAccess);
    ScrollPane scrollPane = new ScrollPane(choiceList);

    DefaultListSelectionModel selModel = new DefaultListSelectionModel();
    // Single selection makes getSelectedValue in onOk refer to the one chosen set.
    selModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Turning lead/anchor notification off means selection events fire for selection changes, not
    // for lead or anchor moves.
    selModel.setLeadAnchorNotificationEnabled(false);
    choiceList.setSelectionModel(selModel);

    s.addComponentRow(0, 0, scrollPane, true);

    return s;
  }

  @Override
  public void onOk()
  {
    // Null when no row is selected.
    FileSet set = (FileSet)choiceList.getSelectedValue();

    // No value selected
    if (set == null)
    {
      HOptionPane.showTranslated(this, "Please select a " + setType.toLowerCase() +
                               " set from the list.", "Choose " + setType + " Set",
                               JOptionPane.ERROR_MESSAGE);
      // Returning before super.onOk keeps the dialog open and leaves chosenSet unchanged.
      return;
    }
    // Assigned before super.onOk so the value is in place once the dialog closes.
    chosenSet = set;
    super.onOk();
  }

  public FileSet getChosenSet()
  {
    return chosenSet;
  }
}
