/*
 * Builds and drives the project name and location rows of a form: a name text field, a path
 * chooser, a checkbox for creating a project subdirectory, and a preview label that shows the
 * resulting path. addFields creates these widgets, so it must run before any method that reads
 * them, such as getProjectName, getProjectLocation, updatePreview or setEnabled. Key and browse
 * listeners queue preview refreshes with invokeLater, and finishing a browse also suggests a new
 * name until the user has typed in the name field. getProjectLocation turns the location, and the
 * name when a subdirectory is wanted, into a canonical path. validateInputs and validateLocation
 * check that path, show their own dialogs and return false on rejection.
 */
package ui.dlg.project;

import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.dlg.base.BrowsableTextField;
import ui.dlg.base.BrowsableTextField.BrowseListener;
import ui.dlg.base.FilePathField;
import ui.dlg.base.FormPanel;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.chooser2.PathFieldBinder;
import ui.dlg.settings.pages.ProjectPage;
import ui.dlg.strategy.GeneralOptionsPage;
import ui.frmwork.ColorScheme;
import ui.frmwork.tcl.TclUtils;
import ui.pdm.gui.AppContext2;
import ui.resources.PAResource3;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.GuiActions;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.resources.help.Descriptions;

public class ProjectNameChooser {
   private ResourceTextField nameField;
   private FilePathField locationChooser;
   private Component parentComponent;
   private String m_title;
   private RecordableLabel locationLabel;
   private RecordableLabel previewLabel;
   private RecordableLabel nameLabel;
   private CheckBox subdirCheckBox;
   /**
    * Set by validateLocation: true when the project directory did not exist before it was created.
    */
   private boolean newLocation;
   /**
    * Becomes true on the first key release in the name field; from then on, browsing for a
    * location no longer overwrites the name.
    */
   private boolean nameEdited;
   private boolean defaultLocation = true;
   /**
    * When non-null, addFields uses it instead of getDefaultProjectName as the seed for both the
    * name suggestion and the location field.
    */
   private String initialName;

   public ProjectNameChooser(Component parent, String title) {
      this.parentComponent = parent;
      this.m_title = title;
   }

   public ProjectNameChooser(Component parent, String title, boolean bDefault) {
      this.parentComponent = parent;
      this.m_title = title;
      this.defaultLocation = bDefault;
   }

   public ProjectNameChooser(Component parent, String title, boolean bDefault, String projName) {
      this.parentComponent = parent;
      this.m_title = title;
      this.defaultLocation = bDefault;
      this.initialName = projName;
   }

   /**
    * Checks run in a fixed order and stop at the first failure: name characters, empty name,
    * location characters and validity, a project already open at the target, then existing files
    * on disk. A success in each check leads to true or to the overwrite question.
    */
   public boolean validateInputs(boolean confirmDisplay) {
      String name = this.getProjectName();
      StringBuffer msg = new StringBuffer();
      // The name fails when checkFileName rejects it, or when it has disallowed characters and the
      // settings do not permit special characters; both cases show the same warning.
      if (!TclUtils.checkFileName(name, msg) || !StringUtils2.hasValidChars(name) && !AppSettings.allowsSpecialChars()) {
         ComponentUtils.showNonAsciiWarning(this.parentComponent, this.m_title, "for project name");
         return false;
      } else if (!StringUtils2.isNotEmpty(name)) {
         HOptionPane.showTranslated(this.parentComponent, "Please choose a project name.", this.m_title, JOptionPane.ERROR_MESSAGE);
         return false;
      } else {
         // Characters are checked on the chooser's raw resolved text. getProjectLocation(false)
         // then builds the path without recording a projects root during validation.
         String locationPath = this.locationChooser.getResolvedText();
         if (FileUtils3.isValidPath(locationPath) && (StringUtils2.hasValidChars(locationPath) || AppSettings.allowsSpecialChars())) {
            String location = this.getProjectLocation(false);
            String projectPath = PlanAhead.projectFilePath(name, location);
            if (PlanAhead.getInstance().findProjectByFile(projectPath) != null) {
               msg.append("Project '" + projectPath + "' is already open. Please choose another project file location.");
               HOptionPane.showObject(this.parentComponent, msg, this.m_title, JOptionPane.ERROR_MESSAGE);
               return false;
            } else {
               // For name "proj" and location "/work/proj", this is "/work/proj/proj.data"; if
               // that directory exists, the project counts as existing even when the project file
               // is missing.
               File dataDir = new File(location, name + ".data");
               if (new File(projectPath).exists() || dataDir.exists()) {
                  StringBuilder fpath;
                  // With confirmDisplay true the user may choose to overwrite, and true is
                  // returned only on YES; with false an existing project is always an error.
                  if (confirmDisplay) {
                     msg.append("The project '" + projectPath + "' already exists. Would you like to overwrite the existing project?");
                     return HOptionPane.showMessageOfType(this.parentComponent, msg.toString(), "Overwrite Existing Project", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.YES_OPTION;
                  } else {
                     fpath = new StringBuilder("The file '");
                     fpath.append(projectPath).append("' and/or the sub-directory '").append(dataDir.getName());
                     fpath.append("' already exists. Please remove them or choose another project location.");
                     HOptionPane.showTranslated(this.parentComponent, fpath.toString(), this.m_title, JOptionPane.ERROR_MESSAGE);
                     return false;
                  }
               } else {
                  return true;
               }
            }
         } else {
            ComponentUtils.showNonAsciiWarning(this.parentComponent, this.m_title, "for project directory");
            return false;
         }
      }
   }

   public String getProjectName() {
      return this.nameField.getText();
   }

   /**
    * Lays out three rows starting at y, with name, location and the subdirectory checkbox, and
    * puts the preview on the fourth. It returns that row's index: y = 0 gives rows 0 to 3 and
    * returns 3.
    */
   public int addFields(FormPanel form, int x, int y) {
      String loc = this.initialName != null ? this.initialName : getDefaultProjectName();
      // The first entry of GuiActions.nextProjectNames, derived from the same string that seeds
      // the location, becomes the suggested name.
      String name = GuiActions.nextProjectNames(loc)[0];
      String projNameLabel = "Project name";
      this.nameLabel = form.addLabel(x, y, "Project name:", false);
      this.nameField = form.addTextFieldWithLabel(x + 1, y, null, name, PAResource3.ProjectNameChooser_PROJECT_NAME, true, true);
      // The project name is limited to 25 characters.
      this.nameField.setMaxLength(25);
      this.nameLabel.setLabelFor(this.nameField);
      this.nameLabel.setDisplayedMnemonic('P');
      ++y;
      this.locationLabel = new RecordableLabel("Project location: ");
      Descriptions.chooserDescription = "Choose a directory for project file and associated data files";
      this.locationChooser = new FilePathField(this.parentComponent, "Choose project location", loc, this.defaultLocation, true, PAResource3.ProjectNameChooser_CHOOSE_PROJECT_LOCATION);
      // Enter is always consumed on typed and released events. On pressed it is consumed only
      // while the location list popup is visible, so otherwise the press stays available to other
      // handlers.
      this.locationChooser.getEditor().addKeyListener(new KeyListener() {
         public void keyTyped(KeyEvent e) {
            if (ComponentUtils.isEnterKeyCode(e)) {
               e.consume();
            }

         }

         public void keyPressed(KeyEvent e) {
            if (ComponentUtils.isEnterKeyCode(e) && ProjectNameChooser.this.locationChooser.listPopup != null && ProjectNameChooser.this.locationChooser.listPopup.isPopupVisible()) {
               e.consume();
            }

         }

         public void keyReleased(KeyEvent e) {
            if (ComponentUtils.isEnterKeyCode(e)) {
               e.consume();
            }

         }
      });
      this.locationChooser.setNormalizedPath(loc);
      this.locationLabel.setLabelFor(this.locationChooser);
      this.locationLabel.setDisplayedMnemonic('L');
      form.addComponentRow(x, y, this.locationLabel, false);
      form.addComponentRow(x + 1, y, this.locationChooser, true);
      ++y;
      ColorScheme sid = ColorScheme.getInstance();
      // The checkbox starts from the stored CREATE_PROJECT_SUBDIRECTORY preference, default true;
      // each toggle writes it back, so the next chooser starts with the last choice.
      boolean b = sid.getBoolean("CREATE_PROJECT_SUBDIRECTORY", true);
      this.subdirCheckBox = form.addCheckBox(x, y++, "Create project subdirectory", b, PAResource3.ProjectNameChooser_CREATE_PROJECT_SUBDIRECTORY, true, true);
      this.subdirCheckBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent actionEvent) {
            ProjectNameChooser.this.updatePreview();
            ColorScheme sid = ColorScheme.getInstance();
            sid.setBoolean("CREATE_PROJECT_SUBDIRECTORY", ProjectNameChooser.this.subdirCheckBox.isSelected());
         }
      });
      this.previewLabel = new RecordableLabel();
      form.addComponentRow(x, y, this.previewLabel, true);
      // Filled once here so the label shows a path before any listener fires.
      this.updatePreview();
      this.installListeners();
      return y;
   }

   /**
    * Needs font metrics to fit the path. It tries the label's Graphics, then its parent's, then
    * the owner component's, and returns without changing the text when neither the label nor a
    * parent Graphics is available.
    */
   public void updatePreview() {
      String val1 = this.getProjectLocation(false);
      String label = "Project will be created at";
      String msg = "Project will be created at: ";
      Component parent = this.previewLabel.getParent();
      FontMetrics fm;
      Graphics pg = parent == null ? null : parent.getGraphics();
      if (pg == null) {
         parent = this.parentComponent;
         pg = parent.getGraphics();
      }

      Graphics lg = this.previewLabel.getGraphics();
      if (lg == null && pg == null) {
         return;
      }

      // Metrics are taken before both Graphics objects are disposed, and they stay usable
      // afterwards.
      fm = lg != null ? lg.getFontMetrics() : pg.getFontMetrics();
      if (lg != null) {
         lg.dispose();
      }
      if (pg != null) {
         pg.dispose();
      }
      int maxWidth;
      // estimate the width while the label is not displayed yet
      if (lg == null) {
         maxWidth = fm.charWidth('Z') * 55;
      } else {
         // For a displayed label, the width is the parent's width, or 315 if that is still 0,
         // minus the width of the prefix text.
         maxWidth = (int)parent.getSize().getWidth();
         if (maxWidth == 0) {
            maxWidth = 315;
         }

         maxWidth -= fm.stringWidth(msg);
      }

      // Clamped to the range 150 to 1000: a parent 500 wide with a 160-pixel prefix gives 340, and
      // a parent 200 wide gives 40, which is raised to 150.
      int origWidth = Math.min(1000, Math.max(150, maxWidth));
      String shortStr = StringUtils2.truncateToWidth(val1, fm, origWidth, true);
      shortStr = FileUtils3.normalizePath(shortStr);
      this.previewLabel.setText(msg + shortStr);
   }

   /**
    * Each refresh is queued with invokeLater so it reads the field text after the key or browse
    * event has been handled.
    */
   private void installListeners() {
      this.locationChooser.getEditor().addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            SwingUtilities.invokeLater(ProjectNameChooser.this::updatePreview);
         }
      });
      this.nameField.addKeyListener(new KeyAdapter() {
         public void keyReleased(KeyEvent e) {
            // Any key release counts as an edit, even one that does not change the text.
            ProjectNameChooser.this.nameEdited = true;
            SwingUtilities.invokeLater(ProjectNameChooser.this::updatePreview);
         }
      });
      this.locationChooser.setChangeListener(new BrowseListener() {
         public void onBrowseStart(BrowsableTextField textField) {
         }

         public void onBrowseEnd(BrowsableTextField textField) {
            SwingUtilities.invokeLater(() -> {
               ProjectNameChooser.this.syncNameFromLocation();
               ProjectNameChooser.this.updatePreview();
            });
         }
      });
   }

   /**
    * Does nothing once the user has edited the name. It also skips a Windows UNC location, and
    * otherwise replaces the name with the first suggestion for the chosen path.
    */
   private void syncNameFromLocation() {
      if (!this.nameEdited) {
         String val = this.locationChooser.getValidatedText(false);
         if (!StringUtils2.isNotEmpty(val) || !AppEnvironment.isWindows() || !FileUtils3.isUncPath(val)) {
            String name = GuiActions.nextProjectNames(val)[0];
            this.nameField.setText(name);
         }
      }
   }

   /**
    * An empty argument does nothing. Otherwise the name becomes the first result of
    * GuiActions.nextAvailableName for the chooser's current directory and the given string; the
    * location field is left unchanged and nameEdited is not set.
    */
   public void applyLocation(String location) {
      if (!StringUtils2.isNotEmpty(location)) {
      } else {
         String dir = this.locationChooser.getValidatedText(false);
         String name = GuiActions.nextAvailableName(dir, location)[0];
         this.nameField.setText(name);
         SwingUtilities.invokeLater(this::updatePreview);
      }
   }

   /**
    * Empty values and Windows UNC paths are returned unchanged. "~" becomes the home directory,
    * other "~" paths are resolved, and a path starting with "$" is returned unresolved, without
    * the name and without saving.
    */
   public String getProjectLocation(boolean save) {
      String retval = null;
      String val = this.locationChooser.getValidatedText(false);
      if (StringUtils2.isNotEmpty(val) && (!AppEnvironment.isWindows() || !FileUtils3.isUncPath(val))) {
         if (val.equals("~")) {
            val = AppEnvironment.getUserHomeDir();
         } else if (val.startsWith("~")) {
            val = PathFieldBinder.resolveTildePath(val);
         } else if (val.startsWith("$")) {
            // paths starting with a variable are returned unresolved
            retval = val;
            return retval;
         }

         // The projects root is recorded from the location before the name is appended.
         if (save) {
            PlanAhead.getInstance().setProjectsRoot(val, this.nameField.getText());
         }

         String path = null;
         // The name is appended unless the checkbox exists and is unchecked, so it is appended
         // before addFields has created the checkbox. For "/work" and "proj", checked gives
         // "/work/proj"; unchecked gives "/work/", which canonicalizes to "/work".
         if (this.subdirCheckBox != null && !this.subdirCheckBox.isSelected()) {
            path = FileUtils3.withTrailingSeparator(val);
         } else {
            path = FileUtils3.withTrailingSeparator(val) + this.getProjectName();
         }

         // Canonicalizing resolves "." and ".." parts; if it fails with an IOException, the
         // uncanonicalized path is returned.
         try {
            retval = FileUtils3.normalizePath((new File(path)).getCanonicalPath());
         } catch (IOException ex) {
            retval = path;
         }

         return retval;
      } else {
         return val;
      }
   }

   private boolean checkDirectoryName(String dirname, String dirPath) {
      // A filesystem root has an empty name, so it is accepted when validateLocation walks up to
      // it.
      if (dirname.equals("")) {
         return true;
      } else if (!FileUtils3.isValidPath(dirname)) {
         HOptionPane.showTranslated(this.parentComponent, "Invalid directory name: " + dirPath, this.m_title, JOptionPane.ERROR_MESSAGE);
         return false;
      } else {
         return true;
      }
   }

   /**
    * Returns false for a Windows UNC path without showing a message. Bad characters show one
    * warning but still lead on to the Tcl and path check, so two dialogs can appear.
    */
   public boolean validatePathName() {
      String projectPath = this.getProjectLocation(false) + FileUtils3.SEPARATOR + this.getProjectName();
      boolean bok = true;
      if (AppEnvironment.isWindows() && FileUtils3.isUncPath(projectPath)) {
         return false;
      } else {
         if (!StringUtils2.hasValidChars(projectPath) && !AppSettings.allowsSpecialChars()) {
            bok = false;
            ComponentUtils.showInvalidValue(this.parentComponent, "in your project path");
         }

         StringBuffer msg = new StringBuffer();
         // checkFileName sees only the last path component, and its message text is shown when it
         // wrote any.
         if (!TclUtils.checkFileName((new File(projectPath)).getName(), msg) || !FileUtils3.isValidPath(projectPath)) {
            Object message;
            if (StringUtils2.hasText(msg)) {
               message = msg;
            } else {
               message = "Project name and location cannot end with periods or contain characters that might prevent Tcl script execution.";
            }

            HOptionPane.showObject(this.parentComponent, message, "Illegal Characters", JOptionPane.ERROR_MESSAGE);
            return false;
         } else {
            return bok;
         }
      }
   }

   public boolean validateLocation() {
      String projectPath = this.getProjectLocation(false);
      if (!StringUtils2.isNotEmpty(projectPath)) {
         HOptionPane.showTranslated(this.parentComponent, "Please specify a valid location for project files.", this.m_title, JOptionPane.ERROR_MESSAGE);
         return false;
      } else if (AppEnvironment.isWindows() && FileUtils3.isUncPath(projectPath)) {
         HOptionPane.showTranslated(this.parentComponent, "UNC paths are not supported. Please use a mapped drive.", "Project Location", JOptionPane.ERROR_MESSAGE);
         return false;
      } else {
         // Walks from the full path up through each parent to the root and stops at the first
         // invalid component name.
         for (File f = new File(projectPath); f != null; f = f.getParentFile()) {
            if (!this.checkDirectoryName(f.getName(), projectPath)) {
               return false;
            }
         }

         // Must be computed before createDirectoryWithPrompt runs, since the directory exists
         // afterwards.
         this.newLocation = !(new File(projectPath)).exists();
         return FileDialogs.createDirectoryWithPrompt(projectPath, false, false, this.parentComponent);
      }
   }

   public boolean isNewLocation() {
      return this.newLocation;
   }

   public ResourceTextField getNameField() {
      return this.nameField;
   }

   public FilePathField getLocationChooser() {
      return this.locationChooser;
   }

   public JCheckBox getSubdirCheckBox() {
      return this.subdirCheckBox;
   }

   public JLabel getPreviewLabel() {
      return this.previewLabel;
   }

   public void setEnabled(boolean state) {
      this.nameField.setEnabled(state);
      this.locationChooser.setEnabled(state);
      this.nameLabel.setEnabled(state);
      this.locationLabel.setEnabled(state);
      this.previewLabel.setEnabled(state);
      this.subdirCheckBox.setEnabled(state);
   }

   public boolean hasProjectName() {
      return StringUtils2.isNotEmpty(this.nameField.getText());
   }

   /**
    * Returns a location path, not a bare name. A projects root equal to the default, compared
    * without case, is replaced by the user directory on Linux runs and the home directory
    * elsewhere. PDM mode then uses the app context's project directory, and otherwise the path is
    * resolved by ProjectPage or GeneralOptionsPage, depending on whether settings are merged.
    */
   public static String getDefaultProjectName() {
      String loc = PlanAhead.getInstance().getProjectsRoot();
      if (loc.equalsIgnoreCase(PlanAhead.getDefaultProjectsRoot())) {
         loc = AppEnvironment.isLinuxRun() ? AppEnvironment.getUserDir() : AppEnvironment.getUserHomeDir();
      }

      return AppEnvironment.isPdmMode() ? AppContext2.getInstance().getProjectDirectory() : (AppEnvironment.isMergeSettings() ? ProjectPage.resolveProjectLocation(loc) : GeneralOptionsPage.resolveProjectDirectory(loc));
   }

   /**
    * Linux runs always get the user directory whatever the projects root is; elsewhere only a root
    * equal to the default becomes the home directory.
    */
   public static String getDefaultDirectory() {
      String loc = PlanAhead.getInstance().getProjectsRoot();
      if (AppEnvironment.isLinuxRun()) {
         loc = AppEnvironment.getUserDir();
      } else if (loc.equalsIgnoreCase(PlanAhead.getDefaultProjectsRoot())) {
         loc = AppEnvironment.getUserHomeDir();
      }

      return loc;
   }
}
