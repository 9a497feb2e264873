package ui.dlg.businterface;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.PathFieldBinder;
import ui.dlg.project.ProjectNameChooser;
import ui.frmwork.tcl.TclUtils;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;

/**
 * Panel for edit IP project options, prompting for project location and project name
 */

public class EditIPProjectDialog extends FormPanel {

   private static final String EDIT_TITLE = "Edit IP Project";
   private ResourceTextField projectNameField;
   private FilePathField locationChooser;
   private Component parent;
   
   private RecordableLabel locationLabel;
   private RecordableLabel summaryLabel;
   private RecordableLabel nameLabel;
   private String ipPath;
   private String ipName;
   public EditIPProjectDialog(Component parent,String ipPath,String ipName) {
      this.parent = parent;
      this.ipPath = ipPath;
      this.ipName = ipName;
      initComponents();
   }
   
   public String getProjectPath() {
      String projectPath = getProjectLocation();
      if (projectPath.startsWith("$")) {
         // Paths starting with $ are returned unchanged
         return projectPath;
      }
      // Append the project name to the location
      projectPath = FileUtils3.withTrailingSeparator(projectPath) + getProjectName();
      return FileUtils3.toCanonicalPath(new File(projectPath));
   }

   public String getProjectName() {
      return projectNameField.getText();
   }

   public String getProjectLocation() {
      // A leading "~" is expanded below; the exact "~" case is checked first.
      String projectLocation = locationChooser.getValidatedText(false);
      
      // First check simple case to accommodate just '~'
      if (projectLocation.equals("~")) {
         projectLocation = AppEnvironment.getUserHomeDir();
      }
      // Expand a leading tilde
      else if (projectLocation.startsWith("~")) {
         projectLocation = PathFieldBinder.resolveTildePath(projectLocation);
      }

      return projectLocation;
   }

   public void initComponents() {
      int col = 0, row = 0;

      // Default name is "<ipName>_project", e.g. "fifo_project".
      String projectName = String.format("%s_project",ipName); 
      String lastProjectName = PlanAhead.getInstance().getLastOpenedProject().getName();
      // Default location is the last project's directory plus "<last name>.tmp". For example,
      // /work/p1 with name "p1" gives /work/p1/p1.tmp.
      String projectLocation = PlanAhead.getInstance().getLastOpenedProject().getProjectDirPath() + FileUtils3.SEPARATOR + lastProjectName + ".tmp";
      String location = FileUtils3.toDirectoryPath(ipPath);
      if (location == null || !new File(location).exists()
            || !FileUtils3.isWritable(new File(location))) {
         ProjectNameChooser.getDefaultProjectName();
      }
      
      // Project name label 
      nameLabel = addLabel(col, row, "Project name:", false);

      // Project name text field
      String tip = "Project name";
      projectNameField = addTextFieldWithLabel(col + 1, row, null, projectName, PAResource.EditIPProjectNameChooser_PROJECT_NAME, true, true);
      // Project names are capped at 25 characters.
      projectNameField.setMaxLength(25);

      nameLabel.setLabelFor(projectNameField);
      nameLabel.setDisplayedMnemonic('P');      
      row++;

      // Location label and browse button
      locationLabel = new RecordableLabel("Project location: ");
      // This is a static field, so the title is shared with every other reader of
      // Descriptions.chooserTitle.
      Descriptions.chooserTitle = "Choose a directory for edit IP project (.zip) file";
      locationChooser = new FilePathField(parent,                           
                                          "Choose Project Location", projectLocation, true, true, PAResource.EditIPProjectNameChooser_CHOOSE_PROJECT_LOCATION);
      locationChooser.setNormalizedPath(projectLocation);
      locationLabel.setLabelFor(locationChooser);
      locationLabel.setDisplayedMnemonic('L');
      addComponentRow(col, row, locationLabel, false);
      addComponentRow(col + 1, row, locationChooser, true);
      row++;

      // Project path summary
      summaryLabel = new RecordableLabel();
      addComponentRow(col, row, summaryLabel, true);
      row++;
      // The summary is filled once before the listeners are attached, since all fields now exist.
      updateSummary();
      addListeners();
   }

   public void updateSummary() {      
      String text = "";
      String label = "";
      String projectLocation = getProjectLocation();
      String projectName = getProjectName();

      // Add project name
      if (projectLocation.trim().isEmpty() || projectName.trim().isEmpty()) {
         label = "Project name is currently unspecified";         
         PAResource labelResource = PAResource.EditIPProjectNameChooser_PROJECT_NAME_CURRENTLY_UNSPECIFIED;
      } else {
         label = "Edit IP project will be created at: ";
         PAResource labelResource = PAResource.EditIPProjectNameChooser_EDIT_IP_PROJECT_WILL_BE_CREATED;

         // Use the dialog parent when the summary label's parent has no graphics yet
         final Component summaryParent = summaryLabel.getParent();
         final Component component = summaryParent != null && summaryParent.getGraphics() != null ? summaryParent : parent;
         if (summaryLabel.getGraphics() == null && component.getGraphics() == null) {
            // No graphics available to measure the text
                  return;
         }
         final FontMetrics metrics = summaryLabel.getGraphics() != null ? summaryLabel.getGraphics().getFontMetrics() : component.getGraphics().getFontMetrics();
         int width;
         // Before the label is shown, the width is estimated as 55 widths of "Z". Otherwise it is
         // the host width minus the prefix label's width.
         if (summaryLabel.getGraphics() == null) {
            width = metrics.charWidth('Z') * 55;
         } else {
            width = (int)component.getSize().getWidth();
            if (width == 0)   // Fall back to a default width when the component has no size yet
               width = 315;
            width = width - metrics.stringWidth(label);
         }
         // Clamped to 150..1000 pixels, so 1200 becomes 1000 and 80 becomes 150.
         width = Math.min(1000, Math.max(150, width));
         // The full project path is shortened to fit the computed pixel width.
         text = FileUtils3.toDisplayPath(StringUtils2.abbreviate(getProjectPath(), metrics, width, true));
      }
      summaryLabel.setText(label + text);
   }

   private void addListeners() {
      locationChooser.getTextField().addKeyListener(new KeyAdapter() {

         @Override
         public void keyReleased(KeyEvent e) {
            // Deferred so the summary is rebuilt after the current key event has been handled.
            SwingUtilities.invokeLater(()->updateSummary());
         }
      });

      projectNameField.addKeyListener(new KeyAdapter() {

         @Override
         public void keyReleased(KeyEvent e) {
            SwingUtilities.invokeLater(()->updateSummary());
         }
      });

      locationChooser.setBrowseListener(new BrowsableTextField.BrowseListener() {
         @Override
         public void onBrowseStart(BrowsableTextField chooser) {
         }

         @Override
         public void onBrowseEnd(BrowsableTextField chooser) {
            SwingUtilities.invokeLater(()->updateSummary());
         }
      });
   }

   /**
    * Validate all field settings for edit IP project
    * 
    * @return true if the user choices are all valid
    */
   public boolean validateSettings() {
      // Order matters. The location check may create the directory, and short-circuiting skips
      // later checks and the overwrite prompt once one fails.
      return validateLocation() && validateProjectName()
             && confirmOverwrite();
   }

   private boolean validateLocation() {
      String projectLocation = getProjectLocation();
      if (!StringUtils2.isValidPath(projectLocation)) {
         HOptionPane.showTranslated(parent, "Please specify a valid location for the edit IP project.",
                                    "Edit IP Project", JOptionPane.ERROR_MESSAGE);
         return false;
      }

      // Validate the directory names in the project path
      File dir = new File(projectLocation);
      // Walks from the last directory up to the root. An empty root name is accepted. An error
      // message shows the whole location text.
      do {
         if (!validateDirectoryName(dir.getName(), projectLocation)) { return false; }
         dir = dir.getParentFile();
      } while (dir != null);

      // Create the directory if needed
      return FileDialogs.createDirectoryWithPrompt(projectLocation, false, false, parent);
   }

   private boolean validateProjectName() {
      if (!TclUtils.checkFileName(projectNameField.getText(), null)) {
         HOptionPane.showTranslated(parent, "Please specify a valid project name.", "Edit IP Project",
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }
      return true;
   }

   /**
    * Validate a directory name of the project path. Empty names are accepted.
    * @param name the directory name to validate
    * @param text the text field text currently set to this directory name
    * @return true if the directory name is valid
    */
   private boolean validateDirectoryName(String name, String text) {
      // The name of a filesystem root is empty, so empty names pass.
      if (name.isEmpty()) { return true; }
      if (!FileUtils3.isValidFileName(name)) {
         HOptionPane.showTranslated(this.parent, "Invalid directory name: " + text, "Edit IP Project",
                                    JOptionPane.ERROR_MESSAGE);
         return false;
      }
      return true;
   }

   /**
    * Check if an edit IP project of the same name already exists. If yes, ask the user for
    * confirmation about overwriting.
    * 
    * @return true if the project does not exist, or exists and the user wants to overwrite it
    */
   public boolean confirmOverwrite() {
      String locatedProjectPath = getProjectPath();
      if (new File(locatedProjectPath).exists()) {
         final String text = "The location '" + locatedProjectPath + "' already exists.\nOK to overwrite?";
         final int n = HOptionPane.showMessage(parent, text, "Confirm Overwrite", JOptionPane.OK_CANCEL_OPTION);
         // OK returns the same value as YES_OPTION (0), so OK confirms, while Cancel or closing
         // the dialog refuses.
         if (n != JOptionPane.YES_OPTION) { return false; }
      }

      return true;
   }

   @Override
   public void setEnabled(boolean enabled) {
      // super.setEnabled is not called, so only the listed child components change state.
      projectNameField.setEnabled(enabled);
      locationChooser.setEnabled(enabled);
      nameLabel.setEnabled(enabled);
      locationLabel.setEnabled(enabled);
      summaryLabel.setEnabled(enabled);
   }
}
