/*
 * Confirmation dialog for removing selected IP repositories from a project. The constructor puts a
 * question icon, a message with the selection count and the button panel into a BorderLayout
 * content pane. On submit the project's current repository paths are read, the path of every
 * selected Repository is taken out, the rest are written back with DesignActions.setIpRepoPaths,
 * the IP catalog is updated, and then the base submit runs.
 */
package ui.dlg.compatible;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JPanel;
import javax.swing.UIManager;

import ui.data.SelectableObject;
import ui.data.common.filter.StringList;
import ui.data.coregen.Repository;
import ui.data.coregen.IpRepositoryPaths;
import ui.bdcmd.DesignActions;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.HtmlTextPane;
import ui.views.ProjectDesignWindow;

public class RemoveRepositoryDialog extends BaseDialog {
  // ********************************************************************
  //                           Member Data
  // ********************************************************************

  // =================================
  // ==  Core Data  
  // =================================

  private ProjectDesignWindow projectView;
  /**
   * The selection as given; items that are not Repository instances are ignored on submit.
   */
  private Collection<SelectableObject> repositories;
  
  // =================================
  // ==  GUI Data
  // ================================

  private JPanel panel;

 // ********************************************************************
 // ****************************  Ctor  ****************************** 
 // ********************************************************************

 public RemoveRepositoryDialog ( ProjectDesignWindow designWindow, 
                                 Collection<SelectableObject> selectedRepositories ) {
    super ( designWindow.getWindow(), "Remove Repository");

    projectView = designWindow;
    repositories = selectedRepositories;
    
    panel = new JPanel(new BorderLayout());
    buildContent();
    
    setContentPane(panel);
  }

 // ********************************************************************
 // ***************************  Ctor Helpers  *************************** 
 // ********************************************************************
  
 private void buildContent () {
   FormPanel iconPanel = new FormPanel();
   iconPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(15,15,15,15));

   iconPanel.addIcon( 0, 0, UIManager.getIcon("OptionPane.questionIcon"), false);
   
   // With 3 selected the text reads "OK to remove the " plus the formatted count plus " selected
   // repositories from the project?", and with 1 "repository"; an empty selection leaves the count
   // phrase out.
   String dialogText = "OK to remove the ";   
   if ( repositories.size() > 0 ) {
     dialogText += StringUtils2.formatCount(repositories.size(),false) + 
        " selected repositor"; 
     if ( repositories.size() > 1 ) {
       dialogText += "ies";
     } else {
       dialogText += "y";
     }     
   }
   dialogText += " from the project?";
   
   String a11yText = "OK to remove the selected files from the project?";

   // The pane shows the built message and gets a fixed resource string key.
   HtmlTextPane text = new HtmlTextPane ( dialogText,
                                             Strings2.RemoveIPRepositoriesDialog_OK_TO_REMOVE_SELECTED_FILES );
   iconPanel.addComponentRow(1, 0, text, true);
   panel.add(iconPanel, BorderLayout.CENTER);
   panel.add(buildButtonPanel(), BorderLayout.SOUTH);
 }  
 
 // ********************************************************************
 // ***************************  Execute Method  ***************************  
 // ********************************************************************
 
 @Override
 public void submit ( ) {

   // Paths are matched by exact string, and a selected path not in the list is skipped;
   // ArrayList.remove drops only the first equal entry.
   ArrayList<String> repoPaths = IpRepositoryPaths.toPathList(projectView.getProject().getRepositoryConfig());
           
   for ( Object selectedObj : repositories ) {
     if ( selectedObj instanceof Repository ) {
       String selectedRepoPath = ((Repository)selectedObj).getRepositoryPath();
       if ( repoPaths.contains( selectedRepoPath ) ) {
         repoPaths.remove(selectedRepoPath);
       }
     }
   }
   
   // The remaining paths are copied into a StringList, the type setIpRepoPaths takes.
   StringList repoFilePaths = new StringList();
   for ( String path : repoPaths ) {
     repoFilePaths.addItem(path);
   }
   
   // The reduced path list is set before updateIpCatalog runs, so the update follows the new list.
   DesignActions.setIpRepoPaths(projectView.getProject(), repoFilePaths);
   DesignActions.updateIpCatalog(projectView.getProject(), false);

   // The base submit runs only after the project has been changed.
   super.submit();
 } 
 
}
