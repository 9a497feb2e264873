/*
 * Provides the editor page for an ILA core's trigger state machine (.tsm) file. It shows a start
 * panel with Open and Create buttons until the core names a TSM file, and then shows an LSP-backed
 * code editor for that file. Choosing or creating a file only sets the core's CONTROL.TSM_FILE
 * property. The file is opened by openFile, which runs from the constructor or from an
 * HW_ILA_CHANGE event for this core. An Insert Probe popup and a drop handler put probe names,
 * with bit ranges stripped, into the text. Unsaved edits are checked through promptSave before the
 * file is replaced and on cleanup.
 */
package ui.views.ila;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorTransferHandler;
import com.jidesoft.swing.JideButton;
import com.jidesoft.utils.BasicTransferable;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.TransferHandler;
import javax.swing.text.BadLocationException;

import ui.bdcmd.HwCommands;
import ui.data.chipscope.DebugProbe;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.IlaCore;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.project.ConfirmSaveTextEditsDialog;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourceMenuItem;
import ui.resources.PaResourceKey;
import ui.resources.help.Descriptions;
import ui.texteditor.lsp.LspDocumentComponent;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.popup.Popup2;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;
import ui.views.editor.CodeEditorView;
import ui.views.editor.CodeView;
import ui.views.workspace.WorkspaceView;
import ui.views.codeedit.CodeEditorDocument;
import ui.views.codeedit.SourceEditor;
import ui.views.codeedit.SourceEditor2;
import ui.e.icon.Icons;

public class TriggerStateMachinePanel extends JPanel implements TclEventListener, Popup2.BoundsListener {

   ProjectDesignWindow projectContext;

   IlaCore ilaCore;

   private String coreName;

   protected CodeEditorDocument editor;
   private CodeEditorView document;

   /**
    * Set by the Create button and consumed by the next openFile, which puts the starter template
    * into the newly opened empty file.
    */
   private boolean pendingTemplate = false;

   private DockableFrame frame = null;

   protected JideButton insertProbeButton;
   protected JideButton compileButton;

   /** last location and size of the insert probe popup */
   private Point popupLocation = null;
   /**
    * The stored location is relative to this panel, not the screen, so the popup keeps its place
    * when the panel moves.
    */
   private Dimension popupSize = null;

   /** tracks if the user canceled the editor from closing important unsaved changes */
   private boolean saveCancelled = false;

   public TriggerStateMachinePanel(ProjectDesignWindow projectContext, IlaCore core) {
      /*
       * The TSM panel is the TSM editor page. It handles many cases:
       *   - No TSM file is associated (initial state)
       *   - A corrupt TSM file is associated (treated the same as no TSM file)
       *   - A valid TSM file is associated (opens that file)
       *   - Creating a new TSM file (creates a file, inserts a template, and associates it)
       *   - Opening an existing TSM file (works like TSM file set, but prompts user for file)
       */
      super(new BorderLayout());
      this.projectContext = projectContext;
      this.ilaCore = core;
      this.coreName = core.getName();
      this.document = null;

      // A second, new start panel is built only to measure its preferred size, and 20 pixels are
      // added to each dimension.
      add(buildStartPanel(), BorderLayout.CENTER);
      Dimension size = buildStartPanel().getPreferredSize();
      setPreferredSize(new Dimension(size.width + 20, size.height + 20));

      EventBus eventBus = EventBus.getInstance();
      String tsmFileName = ilaCore.getTsmFile();
      if (StringUtils2.isNotEmpty(tsmFileName)) {
         openFile(tsmFileName);
      }

      // The listener receives events for every ILA. handleTclEvent filters them down to this core
      // by pointer.
      eventBus.addListener(EventType.HW_ILA_CHANGE, null, this);
   }

   @Override
   public void handleTclEvent(TclEvent event) {
      EventType eType = (EventType) event.getType();
      switch (eType) {
         case HW_ILA_CHANGE:
            // Events for other cores are ignored, and so are events received after ilaCore has
            // become null.
            if (ilaCore == null || event.getFirstDataPtr() != ilaCore.getPointer()) {
               break;
            }
            // check if trigger state machine file is set
            String newTsmFile = ilaCore.getTsmFile();
            // An empty TSM property leaves the current editor as it is, so clearing the property
            // does not close the file.
            if (StringUtils2.isNotEmpty(newTsmFile)) {
               // open newTsmFile in editor
               openFile(newTsmFile);
            }
            break;
         default:
            break;
      }
   }

   public void reloadCore(boolean wasDeleted) {
      ilaCore = wasDeleted ? DeviceUtils.findIla(coreName) : null;
   }

   /**
    * Must run before the panel is discarded. It prompts for unsaved edits, unregisters from the
    * EventBus so later ILA events no longer reach this panel, and frees both the view and the
    * editor.
    */
   public void cleanup() {
      if (!saveCancelled) {
         // if unsaved changes, verify with the user
         promptSave(true);
      }

      EventBus.getInstance().removeListener(this);

      if (document != null) {
         document.cleanup();
      }
      document = null;
      if (editor != null) {
         editor.cleanup();
      }
      editor = null;
   }

   public void setFrame(DockableFrame frame) {
      this.frame = frame;
   }

   /**
    * Builds the frame title from the tab title, the file name and a "*" when modified. For
    * example, the tab "Trigger Setup" with modified file a.tsm gives "Trigger Setup - a.tsm*".
    * Without a frame this does nothing.
    */
   final void updateTitle() {
      if (this.frame == null) {
         return;
      }
      // start from the frame's tab title
      String title = this.frame.getTabTitle();

      // append file name + modified indicator to title, if appropriate
      if (document != null && document.getEditor() != null) {
         title += " - " + document.getEditor().getFile().getName() +
                         (document.getEditor().isModified() ? "*" : "");
      }
      this.frame.setTitle(title);
   }

   public void openFile(final String fileName) {
      // Reopening the same path is a no-op, so repeated HW_ILA_CHANGE events do not reload the
      // file or drop edits.
      if (this.editor != null && fileName.equals(this.editor.getDocumentComponent().getFileName())) {
         // this particular file is already open
         return;
      }
      // if unsaved changes, verify with the user
      promptSave(false);

      // Clears the start panel or the previous editor component before either the new editor or
      // the fallback panel is added.
      removeAll();

      if (document != null) {
         document.cleanup();
      }

      document = new CodeEditorView(projectContext, fileName, true, false) {
         @Override
         public synchronized void handleFileChange() {
            super.handleFileChange();

            // Compile is enabled only when a core is present and connected and a TSM file is set
            // on it. The title is refreshed so the modified marker follows the file state.
            if (ilaCore == null) {
               compileButton.setEnabled(false);
            } else {
               compileButton.setEnabled (ilaCore.isConnected() && !ilaCore.getTsmFile().isEmpty());
            }

            updateTitle();
         }

         @Override
         public SourceEditor2 createEditorView(Resource2 resource) {
            return new TriggerEditorView(getHost(), true, resource);
         }

         @Override
         protected void notifyFileOpened() {
            updateTitle();
         }

         @Override
         protected void addExtraToolbarItems() {
            insertProbeButton =
                  viewHelper.addButton("new", "Insert probe", PaResourceKey.TsmEditorPanel_INSERT_PROBE);
            insertProbeButton.addActionListener(new ActionListener(){
               @Override
               public void actionPerformed(ActionEvent e) {
                  insertProbe();
               }
            });
         }

         @Override
         protected void addExtraActions() {
            viewHelper.addSeparator();
            compileButton =
               viewHelper.addNamedIconButton(CommandId.COMPILE_TSM.getKey(), Icons.COMPILE_TSM,
                     "Compile trigger state machine",
                     PaResourceKey.TriggerStatusPanel_COMPILE_TRIGGER_STATE_MACHINE);
            compileButton.addActionListener(
                  new ActionListener() {
                     @Override
                     public void actionPerformed(ActionEvent e) {
                        // The core is made the current selection, with this panel as source,
                        // before the COMPILE_TSM command runs, so the command acts on this core.
                        // The command runs only when it reports itself executable.
                        ArrayList targets = new ArrayList(1);
                        targets.add(ilaCore);
                        projectContext.getSelectionManager().
                           setSelection(targets, TriggerStateMachinePanel.this);
                        CommandHandler h = projectContext.findCommand(CommandId.COMPILE_TSM);
                        if (h.isExecutable()) {
                           h.execute();
                        }
                     }
                  }
            );
         }
      };

      if (this.editor != null) {
         this.editor.cleanup();
      }
      this.editor = null;
      // If the editor cannot be created, the field stays null and the start panel is shown again,
      // so the user can pick another file.
      try {
         this.editor = new LspDocumentComponent(this.document, this.document.getDescriptor().getName(), "Trigger State Machine", null); //$NON-NLS-1$
      } catch (SourceEditor.EditorException e) {
         this.editor = null;
      }

      if (this.editor != null) {
         // show editor if successful
         setPreferredSize(null);
         add(this.editor.getComponent(), BorderLayout.CENTER);
      } else {
         // show default panel if failed
         add(buildStartPanel(), BorderLayout.CENTER);
         Dimension size = buildStartPanel().getPreferredSize();
         setPreferredSize(new Dimension(size.width + 20, size.height + 20));
      }

      updateTitle();

      // The template is inserted only after the editor exists, so a Create that fails to open
      // keeps the flag set for the next open.
      if (this.pendingTemplate) {
         insertStarterTemplate();
      }
   }

   @Override
   public void onLocationChanged(Point p) {
      // The screen point is copied and made relative to this panel. insertProbe adds the panel's
      // screen origin back when it shows the popup.
      popupLocation = new Point(p);
      popupLocation.translate(-this.getLocationOnScreen().x, -this.getLocationOnScreen().y);
   }

   @Override
   public void onSizeChanged(Dimension d) {
      popupSize = d;
   }

   public void insertProbe() {
      // The dialog requires probes that can act as trigger inputs, does not require data probes,
      // and accepts a single target. With this panel as owner, confirming inserts the first
      // selected probe's name through insertProbeName.
      AddProbesDialog probesPopup = new AddProbesDialog(this, projectContext, ilaCore, true, false) {
         @Override
         protected boolean isSingleTarget() {
            return true;
         }
      };
      probesPopup.setFocusable(true);
      probesPopup.setDefaultFocusComponent(probesPopup.getContent());
      if (popupSize != null) {
         probesPopup.setPreferredWidth(popupSize.width);
         probesPopup.setPreferredHeight(popupSize.height);
      }
      // On first use the popup is placed at the Insert Probe button's location, or the view
      // helper's location when the button is hidden, shifted right by the button width and down by
      // half its height. That relative point is then reused and updated by later moves.
      if (popupLocation == null) {
         // no previous location; base the location on the insert probe button if showing; default to editor
         popupLocation = insertProbeButton.isShowing() ? insertProbeButton.getLocation() : document.getViewHelper().getLocation();
         popupLocation.translate(insertProbeButton.getWidth(), insertProbeButton.getHeight()/2);
      }
      Point scrLoc = this.getLocationOnScreen();
      probesPopup.showWithTitle(popupLocation.x + scrLoc.x, popupLocation.y + scrLoc.y, "Insert Probe");
   }

   public CodeView findDocument(File file) {
      // Matches by path against the open editor's file and returns this panel's view only for that
      // file; any other file gives null.
      if (this.editor != null && FileUtils3.getPath(file).equals(this.editor.getDocumentComponent().getFileName())) {
         return this.document;
      } else {
         return null;
      }
   }

   private void insertStarterTemplate() {
      final String TSM_INSERT =
      "##################################################\n" +
      "#\n" +
      "# For info on creating trigger state machines:\n" +
      "#   1) In the main Vivado menu bar, select\n" +
      "#      Window > Language Templates\n" +
      "#   2) In the Templates window, select\n" +
      "#      Debug > Trigger State Machine\n" +
      "#   3) Refer to the entry 'Info' for an overview\n" +
      "#      of the trigger state machine language.\n" +
      "#\n" +
      "# More information can be found in this document:\n" +
      "#\n" +
      "#   Vivado Design Suite User Guide: Programming\n" +
      "#   and Debugging (UG908)\n" +
      "#\n" +
      "##################################################\n" +
      "state my_state0:\n" +
      "trigger;\n";

      // The template goes at offset 0 of the document. A BadLocationException is ignored, and the
      // flag is cleared either way, so the template is tried only once.
      SourceEditor sourceEditor = this.document.getEditor();
      if (sourceEditor != null) {
         try {
            sourceEditor.getDocument().insertString(0, TSM_INSERT, null);
         } catch (BadLocationException e) {}
      }

      this.pendingTemplate = false;
   }

   /**
    * Prompts the user to save the current editor if unsaved changes are detected
    *
    * @param allowCancel - If the user selects cancel, if this value is true, cancel has
    *                      permanent affect for this panel, otherwise cancel makes no changes
    */
   public void promptSave(boolean allowCancel) {
      // After a permanent cancel this returns at once, so no later call prompts or saves.
      if (this.saveCancelled) {
         // user already canceled this editor before
         return;
      }
      if (this.editor != null) {
         WorkspaceView workspace = this.projectContext.getDesignPanel();
         CodeView edit = this.editor.getDocumentComponent();
         if (workspace.isTextViewDirty(edit)) {
            // there are unsaved edits present
            // prompt the user, naming the file if it exists
            ConfirmSaveTextEditsDialog loopDlg;
            File f = edit.getFile();
            String resourceKey = "Save Text Edits";
            // A missing or non-regular file gets the generic dialog. An accessible file gets a
            // dialog naming it. A file that exists but is not accessible returns without
            // prompting, and its edits are left unsaved.
            if (f == null || !f.isFile()) {
               loopDlg = new ConfirmSaveTextEditsDialog(this.projectContext.getMainFrame());
            } else if (FileUtils3.isAccessible(f)) {
               loopDlg = new ConfirmSaveTextEditsDialog(this.projectContext.getMainFrame(), "", f.getName(),
                     PaResourceKey.TsmEditorPanel_SAVE_TEXT_EDITS);
            } else {
               // file was removed/renamed
               return;
            }
            loopDlg.showDialog();
            // Save writes through the workspace. Any other choice discards nothing here. It
            // becomes a permanent opt-out only when allowCancel is true, as from cleanup; openFile
            // passes false, so declining there can prompt again later.
            if (loopDlg.isSaveSelected()) {
               workspace.save(edit);
            } else if (allowCancel) {
               this.saveCancelled = true;
            }
         }
      }
   }

   public boolean hasEditor() {
      return this.editor != null;
   }

   private JPanel buildStartPanel() {
      JPanel startPanel = new JPanel(new BorderLayout());
      startPanel.setBackground(Color.WHITE);

      JPanel labelPanel = new JPanel();
      labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.Y_AXIS));
      labelPanel.setBackground(Color.WHITE);

      // open
      Descriptions.currentDescription =
            "Open existing trigger state machine (.tsm) file";
      ToolbarButton generalLabel = new ToolbarButton(
            "Open existing trigger state machine",
            PaResourceKey.TsmEditorPanel_OPEN_EXISTING_TRIGGER_STATE_MACHINE);

      generalLabel.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent a) {
            // open file select dialog w/tsm folder pre-set
            String fileName = FileDialogs.selectFileWithFilter(projectContext.getMainFrame(), "Choose Trigger State Machine File", FileFilters.getTsmExtensions(), "Trigger State Machine Files", "", false);

            // An empty or cancelled choice is ignored inside openTsmFile.
            openTsmFile(fileName);
         }
      });
      // add to label panel
      generalLabel.setBorder(new PaddingBorder(16, 0, 0, 0));
      generalLabel.setAlignmentX(0.5F);
      labelPanel.add(generalLabel);

      // create
      Descriptions.currentDescription =
         "Create new trigger state machine (.tsm) file";
      generalLabel =
         new ToolbarButton(
            "Create new trigger state machine",
                  PaResourceKey.TsmEditorPanel_CREATE_NEW_TRIGGER_STATE_MACHINE);
      generalLabel.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed(ActionEvent a) {
            // choose a save path/filename, create it, insert a template, and open in editor
            ArrayList fFilters = new ArrayList(1);
            fFilters.add(FileFilters.getTsmFileFilter());
            String fileName = FileDialogs.chooseFile(projectContext.getMainFrame(), "New Trigger State Machine File", fFilters, false, "", null, true);
            // A cancelled or empty file choice ends the action with no file created.
            if (!StringUtils2.isNotEmpty(fileName)) {
               return;
            }
            // ensure extension
            if (!fileName.endsWith(".tsm")) {
               if (FileUtils3.hasExtension(new File(fileName))) {
                  // strip existing extension
                  fileName = fileName.substring(0, fileName.lastIndexOf('.'));
               }
               // add tsm ext
               fileName += ".tsm";
            }
            // if file does not exist, create it
            File nTsmFile = new File(fileName);
            // An existing file is reused without being created or truncated. A new one is created
            // first, and if creation fails, nothing further happens.
            boolean goodToOpen = nTsmFile.exists();
            if (!goodToOpen) {
               goodToOpen = FileUtils3.createFile(projectContext.getMainFrame(), nTsmFile, false);
            }
            if (goodToOpen) {
               // insert template and open
               pendingTemplate = true;
               openTsmFile(fileName);
            }
         }
      });
      // add to label panel
      generalLabel.setBorder(new PaddingBorder(16, 0, 0, 0));
      generalLabel.setAlignmentX(0.5F);
      labelPanel.add(generalLabel);

      startPanel.add(labelPanel, BorderLayout.CENTER);
      return startPanel;
   }

   public void openTsmFile(String fName) {
      // Only the core property is set here; opening the editor is left to openFile when the core
      // reports the new file.
      if (StringUtils2.isNotEmpty(fName)) {
         ArrayList<String> rTsmProps = new ArrayList<String>();
         rTsmProps.add("CONTROL.TSM_FILE");
         rTsmProps.add(fName);
         // config ila
         HwCommands.configIla(ilaCore, rTsmProps);
      }
   }

   public static class ProbeTransferHandler extends CodeEditorTransferHandler {

      protected ProbeTransferHandler(CodeEditor editor) {
         super(editor);
      }

      @Override
      public boolean importData(JComponent component, Transferable transferable) {
         DataFlavor[] transferDataFlavors = transferable.getTransferDataFlavors();

         // Only the first string flavor is examined. If stripping the bit range changes the text,
         // the import continues with the stripped text; otherwise the original transferable is
         // used. A read failure notifies the user and falls back to the original data.
         if (component instanceof CodeEditor && canImport(component, transferDataFlavors)) {
            for (DataFlavor dataFlavor : transferDataFlavors) {
               if (DataFlavor.stringFlavor.equals(dataFlavor)) {
                  try {
                     String data = (String) transferable.getTransferData(DataFlavor.stringFlavor);
                     String newdata = DebugProbe.stripBitRange(data);
                     if (!newdata.equals(data))
                        transferable = new BasicTransferable(newdata, newdata);
                     break;
                  } catch (Exception x) {
                     PortingUtils.notifyUser();
                  }
               }
            }
         }

         return super.importData(component, transferable);
      }
   }

   public void insertProbeName(String probe) {
      // The probe's bit range is stripped and the name is inserted through the editor's
      // insertChar. This needs document and its editor to exist, so it should only run while a
      // file is open.
      String trimmedValue = DebugProbe.stripBitRange(probe);
      this.document.getEditor().insertChar(trimmedValue);
   }

   class TriggerEditorView extends SourceEditor2 {

      public TriggerEditorView(PlanaheadTab host, boolean isEditable, Resource2 resource) {
         super(host, isEditable, resource);
      }

      /**
       * Routes drops and pastes into this editor through ProbeTransferHandler, so inserted probe
       * names lose their bit ranges.
       */
      protected TransferHandler createDefaultTransferHandler() {
         return new ProbeTransferHandler(this);
      }

      @Override
      public JPopupMenu getComponentPopupMenu() {
         JPopupMenu popupMenu = super.getComponentPopupMenu();

         String resourceKey = "Insert Probe"; //$NON-NLS-1$
         ResourceMenuItem item = new ResourceMenuItem("Insert Probe...", //$NON-NLS-1$
               Icons.ADD,
               PaResourceKey.TsmEditorPanel_INSERT_PROBE);
         item.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent event) {
               insertProbe();
            }
         });
         // Adds the Insert Probe entry at index 0, putting it at the top of the editor's normal
         // context menu.
         popupMenu.add(item, 0);

         return popupMenu;
      }
   }
}
