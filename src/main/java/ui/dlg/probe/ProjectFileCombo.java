/*
 * A combo listing the current design's programming files, with the one matching a device's
 * programming file path selected. refreshItems rebuilds the whole list each time. When the design
 * has no programming files it shows a Not found in project entry. When files exist but none
 * matches, it adds and selects an empty entry. SrcFile items get a report icon, and the preferred
 * width gets 20 extra pixels.
 */
package ui.dlg.probe;

import java.awt.Dimension;
import java.io.File;
import java.util.Iterator;

import ui.data.design.SrcFile;
import ui.data.labtools.HwDevice;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.combo.ResourceComboBox;
import ui.e.icon.Icons;

public class ProjectFileCombo extends ResourceComboBox
{
  private boolean foundInProject = false;
  private ProjectManager project;

  public ProjectFileCombo (ProjectManager project, Resource2 tipKey)
  {
    super (tipKey);
    this.project = project;
  }
  
  public void refreshItems (HwDevice device)
  {
    String filePath = device.getProgrammingFilePath ();

    SrcFile designFile = null;
    File file = null;
    // An empty path leaves file null, so no design file can match.
    if (filePath.length() > 0) {
      file = new File (filePath);
    }

    removeAllItems();
    foundInProject = false;

    for (Iterator iter = project.getDesigns ().getCurrentDesign ().getFiles ().iterator(); iter.hasNext();) {
      SrcFile designFile1 = (SrcFile)iter.next();

      if (designFile1.getFileType ().isProgrammingFile ()) {
        // Comparing absolute paths lets a relative path and the absolute path of the same file
        // match.
        if (file != null && designFile1.getFile().getAbsolutePath().equals (file.getAbsolutePath())) {
          designFile = designFile1;
        }
        addItem (designFile1);
        // Set for every programming file, so hasItems is true whenever at least one was listed.
        foundInProject = true;
      }
    }

    if (foundInProject == false) {
      addItem ("Not found in project"); 
    }
    
    if (designFile != null && getSelectedItem().equals (designFile) == false) {
      setSelectedItem (designFile);
    }

    // Selecting the empty entry shows that none of the listed project files is the device's
    // current file.
    if (designFile == null && foundInProject) {
      addItem ("");
      setSelectedItem ("");
    }
  }
  
  @Override
  public Icons getItemDecoration (Object selObj) {
    Icons icon = null;
    
    if (selObj instanceof SrcFile) {
      icon = Icons.REPORT_OBJECT;
    }
    
    return icon;
  }

  @Override
  public Dimension getPreferredSize() {
     Dimension d = super.getPreferredSize ();
     return new Dimension (d.width + 20, d.height);
  }
  
  public boolean hasItems() {
    return foundInProject;
  }
}
