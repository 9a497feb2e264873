/*
 * Opens whatever is selected in the sources view. actionPerformed gathers the selection through
 * collectItems and hands it to openItems, which separates block designs from other items. Block
 * designs open together under a modal progress dialog, and the remaining items are opened when
 * that dialog finishes; every other item goes through openItem, which chooses by file type between
 * a core or System Generator command, the text editor, or a failure dialog. openFileInEditor picks
 * a viewer by file kind and, when the language server is enabled outside limited mode, starts the
 * server in the background before showInEditor runs on the Swing event thread. The skipPrompt
 * field is shared by openItems and openItem and changes which branch both take.
 */
package ui.views.fileset;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAhead;
import ui.bdcmd.BlockDesignCommands;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.coregen.MiscCommands;
import ui.data.design.Node2;
import ui.data.design.SrcFile;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.MessageDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.PAResource3;
import ui.texteditor.lsp.LanguageServerRegistry;
import ui.utils.AppEnvironment;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.cancel.CancelCallback;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJButton;
import ui.views.ProjectDesignWindow;
import ui.views.c.ip.OpenIpxactFileCommand;
import ui.views.designs.MainViewManager;
import ui.views.editor.EditableDocument;
import ui.views.editor.EditorPair;
import ui.views.messages.MessageDialogBase;
import ui.resources.help.Descriptions;

/**
 * Open selected components in the "sources" tab
 */
public class OpenDesignAction extends SourceTreeAction
{
  /***************************************************************************
   * Constructor.
   * 
   * @param projPanel The project design window the button is packaged in.
   **************************************************************************/
  public OpenDesignAction(ProjectDesignWindow projPanel) {
    super(projPanel, CommandId.OPEN_SRCS.getKey());

    putValue(SMALL_ICON, CommandId.OPEN_SRCS.getIcon());
    putValue(SHORT_DESCRIPTION, CommandId.OPEN_SRCS.getToolTip());
    putValue(LONG_DESCRIPTION, CommandId.OPEN_SRCS.getDescription());
    // isEnabled is overridden below, so this already reads the current selection through
    // collectItems while the object is still being constructed.
    setEnabled(isEnabled());
  }
  
  /**
   * When true, openItems skips the batch block-design dialog and openItem skips core
   * recustomization, letting core files fall through to the later open branches.
   */
  private boolean skipPrompt = false;
  
  public void setSkipPrompt(boolean skipPrompt) {
    // The flag is set before the action runs on the current selection and stays set for every
    // later open done by this instance.
    this.skipPrompt = skipPrompt;
    actionPerformed(null);
  }
  
  /***************************************************************************
   * Open the current selection.
   **************************************************************************/
  public void openSelection() {
    actionPerformed(null);
  }
  
  /***************************************************************************
   * Open a list of items. Block designs are opened together in a progress
   * dialog, after which the remaining items are opened.
   **************************************************************************/
  private void openItems(Collection<SelectableObject> items) {
    // The window is read once and captured by openTask, which runs later when the progress dialog
    // finishes.
    final ProjectDesignWindow designWindow = getPanel();
    assert (designWindow != null && designWindow.getDesignPanel() != null);

    ArrayList<SrcFile> designs = new ArrayList<SrcFile>();
    ArrayList<SelectableObject> others = new ArrayList<SelectableObject>();

    for (SelectableObject item: items) {
      // SrcFiles that are block designs are batched as they stand; Node2 items contribute their
      // SrcFile instead of themselves.
      if (item instanceof SrcFile && ((SrcFile) item).getFileType().isBlockDesign()) {
        designs.add((SrcFile) item);

      } else if (item instanceof Node2) {
        SrcFile design = ((Node2) item).getSrcFile();

        if (design != null) {
          if (design.getFileType().isBlockDesign()) {
            // Subclasses may map the design to another file or return null; a null result drops
            // the item from the batch without opening anything for it.
            SrcFile resolved = resolveDesign(design);
	    if (resolved != null) designs.add(resolved);
          } else {
	    others.add(design);
	  }
        }

      } else {
        others.add(item);
      }
    }

    // Example: a selection of one block-design SrcFile and one Verilog SrcFile gives designs=[bd]
    // and others=[v]; the bd opens under the progress dialog, then openTask opens v.
    if (designs.size() > 0 && !skipPrompt) {
      Runnable openTask = new Runnable() {
        public void run() {
          for (SelectableObject other: others) {
            // Opens through the view manager's design window rather than the captured one.
            openItem(designWindow.getViewManager().getDesignWindow(), other);
          }
        }
      };

      // When this returns false, nothing from this selection is opened, the non-design items
      // included, because openTask is only run by the dialog.
      if (allowsBatchOpen(designs)) {
        openDesignsWithTask(designs, openTask);
      }
    } else {
      // If there are no design files to open, or we're skipping the prompt,
      // do not show the open designs dialog.
      for (SelectableObject item: items) {
        // On this path every original item is opened one by one, block designs included, with no
        // dialog.
        openItem(designWindow, item);
      }
    }
  }

  /***************************************************************************
   * Resolve a SrcFile representing a user design. Resolve is overriden in a
   * subclass so that user designs can be resolved to source designs. 
   **************************************************************************/
  protected SrcFile resolveDesign(SrcFile design) {
    // The base action opens the design itself; see OpenSourceDesignAction for the variant that
    // maps a design to its composite file's source design.
    return design;
  }

  /***************************************************************************
   * Determine if design items in a given list, allows for a batch open or not.
   **************************************************************************/
  public boolean allowsBatchOpen(ArrayList<SrcFile> designs) {
    // Returns false as soon as one System Generator design has a locked composite file; an empty
    // list returns true.
    for (SrcFile design: designs) {
      if (design.isSysgenDesign() && design.getCompositeFile().isLocked()) {
        return false;
      }
    }
    return true;
  }

  /***************************************************************************
   * Action handler.
   **************************************************************************/
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    // Initialization.
    ProjectDesignWindow designWindow = getPanel();
    assert (designWindow != null && designWindow.getDesignPanel() != null);

    // Determine the selected source file objects.
    SelectionModel2 selectionModel = getSelection();
    // With no selection model nothing is opened.
    if (selectionModel != null) {
      openItems(collectItems(selectionModel));
    }
  }

  private Collection<SelectableObject> collectItems(SelectionModel2 selectionModel) {
    if (selectionModel == null) return new ArrayList<SelectableObject>();

    // When design graph nodes are selected, they take over from their own source files so that a
    // file is not opened twice.
    ArrayList<SelectableObject> treeItems = selectionModel.getObjectsOfType(ObjectType.DESIGN_GRAPH_NODE);

    if (treeItems.size() == 0) {
      // No nodes selected: the empty list is reused to hold every selected object unchanged.
      treeItems.addAll(selectionModel.getSelectedObjects());
      return treeItems;
    }

    Collection<SelectableObject> selectedItems = new ArrayList<SelectableObject>();
    selectedItems.addAll(selectionModel.getSelectedObjects());
    // Example: with a node whose file is fileA and fileA itself both selected, fileA is removed
    // and only the node stays, so the file opens once at the node's line.
    for (SelectableObject obj: treeItems) {
      if (obj instanceof Node2) {
        SrcFile srcFile = ((Node2) obj).getSrcFile(); 
        if (srcFile != null && selectedItems.contains(srcFile)) {
          // remove drops a single occurrence of the file, even if several selected nodes share it.
          selectedItems.remove(srcFile);
        }
      }
    }

    return selectedItems;
  }

  /***************************************************************************
   * Open the specified item.
   * 
   * @param iItem The item to open.
   **************************************************************************/
  private void openItem(ProjectDesignWindow projDesignWindow, SelectableObject iItem) {
    // SrcFile branches are tried in order: core file, System Generator design, readable text file,
    // root file, IP file, otherwise a failure dialog; only the first match runs.
    if (iItem instanceof SrcFile) {
      // The item is a source file. Open it up in the design panel's
      // editor frame.
      projDesignWindow.getProject().getSourceTracker().markOpened((SrcFile) iItem);
      SrcFile design = (SrcFile) iItem;
      // With skipPrompt set, a core file does not launch recustomization and instead continues to
      // the later branches.
      if (design.getFileType().isCoreFile()  && !skipPrompt) {
	CommandHandler bdcmd = projDesignWindow.getCommand(CommandId.RECUSTOMIZE_CORE);
	if (bdcmd != null && bdcmd.isExecutable()) {
	  bdcmd.execute();
	}
      } else if (design.isSysgenDesign()) {
        // A busy window makes a System Generator open a silent no-op.
        if (projDesignWindow.isBusy()) return;

	CommandHandler bdcmd = projDesignWindow.getCommand(CommandId.LAUNCH_SYSGEN_DSP);
	if (bdcmd != null && bdcmd.isExecutable()) {
	  bdcmd.execute();
	}
      } else if (design.exists() && design.isTextFile() && design.getFile().canRead()) {
	// The SrcFile reported as valid and has read permission, attempt to open it
	openFileWithDefaults(projDesignWindow, design.getFile(), design, !design.isEditable());
      } else if (design.hasRootFile(true)) {
        File rootFile = design.getRootFile();
	if (rootFile != null) {
	  // Root files always open editable, whatever the design's own editable flag.
	  openFileWithDefaults(projDesignWindow, rootFile, design, false);
	}
      } else if (design.getFileType().isIpFile()) {
	// Open the design file only if its full path is known
        if (design.getFullPath() != null) {
          // IP files reach this branch only when they are not readable text files, so the file is
          // passed on to openFileInEditor, whose type checks decide how it is handled.
          openFileWithDefaults(projDesignWindow, design.getFile(), design, !design.isEditable());
	}
      } else {
	// Otherwise, push a dialog to describe the possible failures
	reportOpenFailure(
	  projDesignWindow.getFrame(),
	  design.getFile().getName(),
	  design.exists(),
	  FileUtils3.isValidPath(design.getFile()),
	  design.isEncrypted(),
	  design.isTextFile(),
	  design.getFile().canRead(),
	  design.getFile().getParentFile());
      }
    } else if (iItem instanceof Node2) {
      // Node branch: a node without a source file is ignored, and item types that are neither
      // SrcFile nor Node2 are ignored as well.
      Node2 node = (Node2) iItem;
      SrcFile design = node.getSrcFile(); 
      if (design != null) {
	// Unlike the SrcFile branch, skipPrompt does not stop core recustomization for nodes.
	if (design.getFileType().isCoreFile()) {
	  CommandHandler bdcmd = projDesignWindow.getCommand(CommandId.RECUSTOMIZE_CORE);
	  if (bdcmd != null && bdcmd.isExecutable()) {
	    bdcmd.execute();
	  }
	} else if (design.isSysgenDesign()) {
	  CommandHandler bdcmd = projDesignWindow.getCommand(CommandId.LAUNCH_SYSGEN_DSP);
	  if (bdcmd != null && bdcmd.isExecutable()) {
	    bdcmd.execute();
	  }
	} else if (design.exists() && design.isTextFile() && design.getFile().canRead()) {
	  // For nodes the tracker is updated only on this text-file branch.
	  projDesignWindow.getProject().getSourceTracker().markOpened(design);
	  // The node's line is passed as the paneIndex argument so the editor opens at that position;
	  // the cast truncates the line to an int.
	  openFileInEditor(projDesignWindow, design.getFile(), design, 
			   !design.isEditable(), (int)node.getPosition().getLine());
	} else if (design.hasRootFile(true)) {
	  File rootFile = design.getRootFile();
	  if (rootFile != null) {
            openFileWithDefaults(projDesignWindow, rootFile, design, false);
	  }
	} else {
	  reportOpenFailure(
	    projDesignWindow.getFrame(),
	    design.getName(),
	    design.exists(),
	    FileUtils3.isValidPath(design.getFile()),
	    design.isEncrypted(),
	    design.isTextFile(),
	    design.getFile().canRead(),
	    design.getFile().getParentFile());
	}
      }
    }
  }

  public static void openDesign(MainViewManager viewManager, SrcFile composite) {
    // Opens a single block design with no follow-up task.
    openDesign(viewManager, composite, null);
  }

  /**
   * Opens one source file of the project in the view manager's design window, as the open
   * command opens a selected source.
   */
  public static void openSource(MainViewManager viewManager, SrcFile source) {
    ProjectDesignWindow window = viewManager.getDesignWindow();
    if (window != null && source != null) {
      // Uses a fresh action bound to the window, so skipPrompt is false for this open whatever
      // other instances have set.
      new OpenDesignAction(window).openItem(window, source);
    }
  }

  private void openDesignsWithTask(final ArrayList<SrcFile> designs, 
                                   final Runnable onDone) 
  {
    // A busy panel drops the request silently, so onDone never runs and the non-design items stay
    // unopened.
    if (getPanel().isBusy()) return;

    MessageDialogBase msgDlg = new MessageDialogBase(getPanel().getViewManager()) {
      @Override public String getTitle() {
        return "Open Block Design"; 
      }

      @Override public String getMessage() { 
        // Callers pass a non-empty list, since openItems calls this only when designs.size() > 0;
        // the message names only the first design.
        return "Opening " + designs.get(0).getName();
      }
 
      @Override public boolean isCancelable() { return false; }
 
      @Override public void doWork() {
        super.doWork();
        // Each design's composite file is opened in list order inside the dialog's work step.
        for (SrcFile design: designs) {
          BlockDesignCommands.openBlockDesign(OpenDesignAction.this.getPanel().getProject(), design.getCompositeFile());
        }
      }

      @Override public void finished(int iStage) {
        super.finished(iStage);
 
        // If there is a Runnable defined to run after the designs are opened,
        // fire it off here.
        if (onDone != null) onDone.run();
      }

      @Override public boolean isIndeterminate()   { return false; }
      @Override public boolean isModal()    { return true; }

      @Override public String getDialogKey() {
        return "SHOW_CW_MSG_DIALOG_DESIGN";
      }
    };

    (new ProgressDialog(getPanel().getFrame(), msgDlg)).start();
  }

  public static void openDesign(MainViewManager viewManager, 
                                final SrcFile         design,
                                final Task            onDone) 
  {
    // Same busy rule as the instance variant: the request and its onDone task are dropped.
    if (viewManager.isBusy()) return;

    MessageDialogBase msgDlg = new MessageDialogBase(viewManager) {
      @Override public String getTitle() {
	return "Open Block Design"; 
      }

      @Override public String getMessage() { 
        return "Opening " + design.getName();
      }
 
      @Override public boolean isCancelable() { return false; }
 
      @Override public void doWork() {
        super.doWork();
        BlockDesignCommands.openBlockDesign(viewManager.getProject(), design.getCompositeFile());
      }

      @Override public void finished(int iStage) {
        super.finished(iStage);
 
        // If there is a task defined to run after the design is opened,
        // fire it off here.
        if (onDone != null) {
          (new ProgressDialog(viewManager.getParentWindow(), onDone)).start();
        }
      }

      @Override public boolean isIndeterminate()   { return false; }
      @Override public boolean isModal()    { return true; }
      @Override public String getDialogKey() {
	return "SHOW_CW_MSG_DIALOG_DESIGN";
      }
    };

    (new ProgressDialog(viewManager.getFrame(), msgDlg)).start();
  }

  public void openPath(String path) {
    // Open the specified path 
    File file = new File(path);

    // No SrcFile is passed, so the size and content-encryption checks in openFileInEditor apply,
    // and read-only comes from the file system.
    openFileWithDefaults(getPanel(), file, null, FileUtils3.isReadOnly(file));
  }

  public void openFile(File file, boolean readonly, int line) {
    // The line is passed as paneIndex so the editor positions on it.
    openFileInEditor(getPanel(), file, null, readonly, line);
  }

  private void openFileWithDefaults(ProjectDesignWindow projDesignWindow,
				    File file, SrcFile design, boolean readOnly) {
    // Opens with 0 as the paneIndex argument.
    openFileInEditor(projDesignWindow, file, design, readOnly, 0);
  }

  private void openFileInEditor(ProjectDesignWindow projDesignWindow,
                                File file, SrcFile design, boolean isReadOnly,
				int paneIndex) {
    // Launch the appropriate viewer for the file, if able

    // Is it a PDF?
    if (FileFilters.isPdf(file)) {
      // Yes it is.
      ToolUtils.showPdf(file);
      // PDF and HTML files go to external viewers but are still recorded as recent paths.
      PlanAhead.getInstance().getToolPreferences().addRecentPath(file.getAbsolutePath());
    } // Or maybe it is a web page?
    else if (FileFilters.isHtml(file)) {
      // Yes it is.
      AppEnvironment.getProject().openHtml(projDesignWindow.getFrame(), file.getAbsolutePath());
      PlanAhead.getInstance().getToolPreferences().addRecentPath(file.getAbsolutePath());
    // Is the file a binary?
    } else if (FileFilters.isBinary(file)) {
          // Yes it is.
          String message = "The format of file '" 
              + FileUtils3.getDisplayName(file)
              + "' is unsupported and cannot be displayed in the editor.";
          // Binary files only get an informational message; they are not recorded as recent.
          HOptionPane.showTranslated(
            projDesignWindow.getFrame(),
            message, "Open File", JOptionPane.INFORMATION_MESSAGE);
    } else if (design != null && design.isEncrypted()) {
      // Encrypted design: all flags are true, so reportOpenFailureDetailed gives the
      // encrypted-file message and offers the parent directory.
      reportOpenFailure(
        projDesignWindow.getFrame(),
        file.getName(),
        true,
        true,
        true,
        true,
        true,
        file.getParentFile());
    } else if (design == null && FileUtils3.isLargerThan(file, 1500000000)) {
        // The file is too large to be opened with the ui.
        reportOpenFailureDetailed(
          projDesignWindow.getFrame(),
          file.getName(),
          true,
          true,
          false,
          true,
          true,
          true,
          file.getParentFile());
    } else if (design == null && FileUtils3.isEncrypted(file.getAbsolutePath())) {
      // Report open failure when opening an encrypted file
      reportOpenFailure(
        projDesignWindow.getFrame(),
        file.getName(),
        true,
        true,
        true,
        true,
        true,
        file.getParentFile());

    // IP-XACT component file: focus it in the project or open it
    } else if (FileFilters.isXml(file) && MiscCommands.isIpxactComponent(file.getAbsolutePath())) {

        // An IP-XACT file already in the project is only focused; otherwise it is opened by a task
        // unless it is being packaged, in which case nothing happens.
        if (!OpenIpxactFileCommand.focusFileInProject(projDesignWindow.getProject(), file) && !MiscCommands.isBeingPackaged(file.getAbsolutePath())) { 
          (new ProgressDialog(projDesignWindow.getFrame(), new OpenIpxactFileCommand.OpenIpxactFileTask(projDesignWindow, file.getAbsolutePath()))).start();
        }
    } else if (!FileFilters.isIgnored(file)) {

      // Open the file in the editor.
      if (AppEnvironment.isLanguageServerEnabled()) {
        if (AppEnvironment.isLimitedMode()) {
          // Limited mode opens the editor directly without starting the language server.
          showInEditor(projDesignWindow, file, design, isReadOnly, paneIndex);
        } else {
          // Start the language server in the background, then show the editor.
          final AtomicBoolean cancelRequested = new AtomicBoolean(false);

          // Cancel only sets a flag; the polling loop in doWork reads it and returns early.
          CancelCallback cc = new CancelCallback() {
            @Override public void cancelPerformed() {
              cancelRequested.set(true);
            }
          };

          ProgressDialog dlg = new ProgressDialog(projDesignWindow.getFrame(), new Task() {
            @Override public boolean isCancelable()  { return true; }
            @Override public String getTitle()       { return "Opening Editor"; }
            @Override public String getMessage()      { return "Initializing Language Server & Opening " + FileUtils3.getDisplayName(file); }
            @Override public void finished(int iStage)                   { }
            @Override public boolean isIndeterminate()           { return true; }
            @Override public boolean isModal()           { return false; }
            @Override public void doWork() {
              // The language server lookup runs on its own thread so doWork can poll for
              // cancellation while it starts.
              Thread thread = new Thread(() -> LanguageServerRegistry.getForFile(file));
              thread.start();
              // Polls every 20 ms; on cancel it returns without opening the editor, and the
              // background thread is not stopped.
              while (thread.isAlive()) {
                if (cancelRequested.get()) {
                  return;
                }

                try {
                  Thread.sleep(20);
                } catch (InterruptedException ex) {
                }
              }

              // The editor is shown on the Swing event thread because doWork runs outside it.
              SwingUtilities.invokeLater(() -> OpenDesignAction.this.showInEditor(projDesignWindow, file, design, isReadOnly, paneIndex));
            } 
          }, true, false, false, 0, false);

          // The callback is attached before start so a cancel during startup reaches the flag.
          dlg.setCancelCallback(cc);
          dlg.start();
        }
      } else {
        showInEditor(projDesignWindow, file, design, isReadOnly, paneIndex);
      }
    }
  }

  private void showInEditor(ProjectDesignWindow projDesignWindow, File file, SrcFile design, boolean isReadOnly, int paneIndex) {
    // No design panel gives a null editor pair; the file is then still recorded as a recent path.
    EditorPair editorPair =
      (projDesignWindow == null || projDesignWindow.getDesignPanel() == null)?
        null :
        projDesignWindow.getDesignPanel().openEditor(file, true, isReadOnly, false, null, null, paneIndex, true);

    // Set source as IP document
    if (design != null && editorPair != null) {
	EditableDocument view = editorPair.getView();
	// Files inside a core container get a packed source path, for example "/a/ip.zip" + "!/" +
	// "src/top.v" gives "/a/ip.zip!/src/top.v", and the view is reloaded from it.
	String packedPath = design.getCoreContainerPath();
	if (packedPath != null && packedPath.length() > 0) {
	  view.setSource(packedPath + "!/" +  design.getInternalRelPath());
	  view.reload();
	}
    }

    // Recorded for every call, whether or not an editor opened.
    PlanAhead.getInstance().getToolPreferences().addRecentPath(file.getAbsolutePath());
  }

  public static void reportOpenFailure(
                                Component    parent,
                                String       name,
                                boolean      exists,
                                boolean      validPath,
                                boolean      isEncrypted,
                                boolean      isTextFile,
                                boolean      haveReadPermssion,
                                File         fileToOpen)
  {
    // Delegates with unsupportedOperation false, so the "too large" reason is never chosen from
    // here.
    reportOpenFailureDetailed(
      parent, name, exists, validPath, isEncrypted, isTextFile,
      haveReadPermssion, false, fileToOpen);
  }

  public static void reportOpenFailureDetailed(
                         Component    parent,
                         String       name,
                         boolean      exists,
                         boolean      validPath,
                         boolean      isEncrypted,
                         boolean      isTextFile,
                         boolean      haveReadPermssion,
			 boolean      unsupportedOperation,
                         File         fileToOpen)
  {
    final String title = "Unable to Open File";
    String message = "Unable to open file '" + name + "' because ";
    // Reasons are checked in priority order and only the first that applies is added; an invalid
    // path suppresses all of the others.
    if (!validPath) {
      message += "the path is invalid";
    } else {
      if (!exists) {
	// This assigns instead of appending, so this message does not include the file name.
	message = "file can not be found.";
      } else if (unsupportedOperation) {
	message += "it is too large to open in the Vivado text editor.";
      } else if (isEncrypted) {
	message += "encrypted files cannot be opened in the text editor.";
      } else if (!isTextFile) {
        message += "files of this type cannot be opened in the text editor.";
      } else if (!haveReadPermssion) {
        message += "file does not have read permission.";
      }
    }

    File dir = null;
    // The directory is offered only for a valid path; callers pass the parent directory as
    // fileToOpen.
    if (validPath) {
      message = message + " Would you like to open the directory instead?";
      dir = fileToOpen;
    }

    OpenDesignAction.showErrorDialog(parent, title, message, dir);
  }
  
  public static void showErrorDialog(
                       Component parent, final String title, 
                       final String message, final File dir)
  {
    // Builds the dialog and shows it centered over the parent.
    StandardDialog2 dlg = createErrorDialog(parent, title, message, dir);
    dlg.showCentered();
  }
  
  public static StandardDialog2 
  createErrorDialog(Component parent, final String title, 
                    final String message, final File dir)
  {
      // OK_CANCEL options; the dialog swaps in an "Open Directory" button when a directory is
      // given.
      StandardDialog2 dlg = new OpenDirectoryDialog(
        parent,
        2,
        BaseDialog.OptionType.OK_CANCEL_OPTION,
        title,
        message, dir);

      return dlg;
  }


  @Override public boolean isEnabled() {
    Collection<SelectableObject> items = collectItems(getSelection());

    // Limited mode first: any core or System Generator design in the selection disables the
    // action.
    if (AppEnvironment.isLimitedMode()) {
      for (SelectableObject object: items) {
        SrcFile design = null;
    
        if (object instanceof Node2) {
          design = ((Node2) object).getSrcFile();
    
        } else if (object instanceof SrcFile) {
          design = (SrcFile) object;
        }
    
        // Objects with no source file are skipped, so a selection without any files leaves the
        // action disabled.
        if (design == null) continue;
    
        // A block design whose composite file is locked cannot be opened.
        if (design.getFileType().isBlockDesign() && design.isSysgenDesign() && design.getCompositeFile().isLocked()) {
          return false;
        }
    
        // Cores and System Generator designs cannot be opened in this mode.
        if (design.getFileType().isCoreFile() || design.isSysgenDesign()) {
          return false;
        }
      }
    }
    
    for (SelectableObject object: items) {
      SrcFile design = null;
  
      if (object instanceof Node2) {
        design = ((Node2) object).getSrcFile();
  
      } else if (object instanceof SrcFile) {
        design = (SrcFile) object;
      }
  
      if (design == null) continue;
  
      // A block design whose composite file is locked cannot be opened.
      if (design.getFileType().isBlockDesign() && design.isSysgenDesign() && design.getCompositeFile().isLocked()) {
        // A locked System Generator block design disables the action, but only if no earlier item
        // has already enabled it.
        return false;
      }
  
      // The first openable design enables the action: enabled designs, or plain files that are
      // neither cores nor System Generator designs. Example: [Verilog file, locked design] returns
      // true on the first item.
      if (design.isEnabled() || (!design.getFileType().isCoreFile() && !design.isSysgenDesign())) {
	return true;
      } 
    }
  
    return false;
  }
  
  @Override
  public Object getValue(String key) {
    if (key != null && key.equals(NAME)) {
      // The label depends on countSourceFiles: exactly one gives the singular label.
      return countSourceFiles() == 1? "Open File" : "Open Files";
    } else {
      return super.getValue(key);
    }
  }
  
  private static class OpenDirectoryDialog extends MessageDialog
  {
    /**
     * Holds the message text, which getTitleText returns as the dialog's text, while the title
     * string goes to the superclass.
     */
    private final java.lang.String title;
    private final File directory;

    OpenDirectoryDialog(
      Component parent,
      int messageType,
      BaseDialog.OptionType optionType,
        final String title,
        final String message,
        final File dir)
    {
      // The fields are assigned after super and before init, then OK is disallowed.
      super(parent, messageType, optionType, title);
      this.title = message;
      this.directory = dir;
      init();
      setOkAllowed(false);
    }

    @Override protected String getTitleText() { 
      return title;
    }

    @Override protected void initButtons(JPanel pnButton)
    {
      // With a directory, OK becomes "Open Directory" next to Cancel; without one there is a
      // single OK button.
      if (directory != null) {
	Descriptions.nextButtonDescription = "Open directory browser";
        okButton = createButton("Open Directory",
				PAResource3.OpenFileAction_OPEN_DIRECTORY);
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        pnButton.add(okButton);

        cancelButton = createButton(" Cancel ",
				PAResource3.OpenFileAction_CANCEL);
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(this);
        pnButton.add(cancelButton);
        
        ArrayList<ResourceJButton> aBut = new ArrayList<>(Arrays.asList(new ResourceJButton[] 
                                                                                          { okButton, cancelButton }));
        layoutButtons(aBut);
      } else {
        okButton = createButton(" OK ", PAResource3.OpenFileAction_OK);
        okButton.setActionCommand("ok");
        okButton.addActionListener(this);
        pnButton.add(okButton);
      }
    }

    @Override public void submit() {
      if (directory != null) {
	// Pressing OK opens the directory in the system file browser before the normal submit.
	ToolUtils.openInExplorer(this.getParent(), directory);
      }
      super.submit();
    }
  }
}
