/*
 * Shows Tcl and message output in a code editor that colours error, warning and command lines,
 * groups the output after each echoed command into folding spans, and marks problem messages in a
 * side stripe. All instances share one document, folding model and marker model through static
 * fields. The first instance creates them and receives messages; later instances attach their own
 * editor to the same models. Incoming messages are grouped into batches by level in onMessages,
 * over-long lines are shortened, and appendBatches appends them on the Swing event thread after
 * trimToFit has cut the oldest text to stay under a length cap. trimToFit also shifts the per-line
 * bit sets, the line-type map, the markers and the folds to match. A bottom command input panel
 * can be swapped for a second input panel placed in a split pane.
 */
package ui.views;

import com.jidesoft.editor.CodeEditor;
import com.jidesoft.editor.CodeEditorPainter;
import com.jidesoft.editor.SyntaxDocument;
import com.jidesoft.editor.SyntaxStyle;
import com.jidesoft.editor.SyntaxStyleSchema;
import com.jidesoft.editor.caret.CaretEvent;
import com.jidesoft.editor.caret.CaretListener;
import com.jidesoft.editor.caret.CaretPosition;
import com.jidesoft.editor.folding.FoldingModel;
import com.jidesoft.editor.folding.FoldingSpan;
import com.jidesoft.editor.margin.CodeFoldingMargin;
import com.jidesoft.editor.marker.MarkerArea;
import com.jidesoft.editor.marker.MarkerStripe;
import com.jidesoft.editor.selection.SelectionEvent;
import com.jidesoft.marker.Marker;
import com.jidesoft.marker.MarkerEyePainter;
import com.jidesoft.marker.MarkerModel;
import com.jidesoft.swing.JideBorderLayout;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideButton;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;

import ui.TclCommandManager;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.TclCommandInputPanel;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.TclEventType;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageCursor;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.shortcut.ShortcutBinding;
import ui.frmwork.shortcut.ShortcutManager;
import ui.frmwork.str.robot.HRobot;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.timer.ActionTimer;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.lnf.CodeFoldingPainter;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.lnf.StripePainter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.textfield.NumberedTextArea;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.codeedit.EditorGroup;
import ui.views.codeedit.EditorInputHandler;
import ui.views.codeedit.EditorStyles;
import ui.views.codeedit.LineTypeBase;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeView;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
/**
 * Tcl Output Console
 */
public class TclConsoleView2 extends DockableView implements TclCommandManager.TclCommandListener,
                                                             TclEventListener,
                                                             MessageManager.MessageListener {
  /**
   * Holds the SourceEditor that installEditorAction sets; getEditor reads through it, and cleanup
   * sets it to null for every instance except the first.
   */
  public CodeView editorHolder;
  /**
   * Document offset where the fold for the output after the latest command starts. insertMessage
   * sets it, trimToFit and clearOutput reset it, and a value of 0 stops foldTrailingLines from
   * folding.
   */
  private int foldStartOffset = 0;
  /**
   * Current trailing fold; foldTrailingLines removes it and replaces it with a longer one as
   * output arrives.
   */
  private transient FoldingSpan foldSpan = null;
  /**
   * Output text shared by every instance; the first constructed editor supplies it and later
   * editors are pointed at it.
   */
  private static SyntaxDocument document = null;
  /**
   * Shared folding model, also read by the editor's updateScrollBars override and by
   * suspendFolding/resumeFolding.
   */
  static FoldingModel foldingModel = null;
  private static MarkerModel markerModel = null;
  private static boolean guiMessagesEnabled = false;
  /**
   * Maps line index to an icon. Command-echo lines are stored with a null value, and the command
   * line gets ERROR or CRITICAL_WARNING when a later message of that level arrives. Key presence
   * alone colours a line as a command and makes it a fold start in trimToFit.
   */
  static HashMap<Integer,Icons> lineTypes = new HashMap<Integer, Icons>();
  /**
   * True between suspendFolding and resumeFolding; while set, the editor skips scroll-bar updates
   * and selection changes, and appendText and scrollToEnd do not autoscroll.
   */
  public static boolean trimming = false;
  /**
   * Number of batches queued with invokeLater and not yet appended. appendBatches resumes folding
   * only when it is handling the last of them.
   */
  private static AtomicInteger pendingUpdates = new AtomicInteger(0);
  
  TclCommandInputPanel commandLine;
  TclCommandInputPanel consoleView;
  private JideSplitPane  splitPane;
  private ResourceToggleButton multilineToggle;
  private ResourceToggleButton  autoScrollToggle;
  protected JideButton columnSelectButton;
  private MarkerArea markerArea;

  private transient DocumentListener documentListener;
  private static TclConsoleView2 firstInstance;
  /**
   * Command messages counted while a file is being sourced; checkCommandLimit stops command output
   * at MAX_COMMAND_MESSAGES.
   */
  private static int commandMessageCount = 0;
  private static final int MAX_COMMAND_MESSAGES = 500;
  /**
   * Character cap for the shared document. onMessages also uses it as the cap on how many messages
   * a single MessageList may hold.
   */
  private static final int MAX_DOCUMENT_LENGTH = 5000000;
  /**
   * Smallest amount trimToFit removes, so trimming is not repeated for every small append;
   * onMessages also starts a new batch once a batch reaches this length.
   */
  private static final int MIN_TRIM_CHUNK = 1000000;
  /**
   * Longest line kept by wrapLongLines; anything longer is cut to this length, ending in "...".
   */
  private static final int MAX_LINE_CHUNK  = 8192;
  /**
   * Line indices painted in the error colour; trimToFit shifts them down when leading lines are
   * removed.
   */
  static final BitSet errorLines = new BitSet(100000);
  static final BitSet warningLines = new BitSet(100000);
  public static String multilineActionCommand = "SHOW_MULTILINE_CMD";
  
  /**
   * appendText skips its logging for any text containing this prefix, and treats text that starts
   * with ERROR_PREFIX as a Tcl error.
   */
  private static final String WARNING_PREFIX = "WARNING:";
  private static final String ERROR_PREFIX = "ERROR:";

  /**
   * Create a panel for DockableViews
   */
  protected TclConsoleView2(ViewItem inDescriptor, PlanaheadTab inHost)
  {
    // The editor holder must exist before installEditorAction stores the editor in it, because
    // getEditor on the next lines reads through the holder.
    super(inDescriptor, inHost);
    
    editorHolder = createEditorHolder();
    installEditorAction();

    final JPanel viewPanel = new JPanel(new BorderLayout());
    final JPanel topPanel = new JPanel(new BorderLayout());
    final SourceEditor editor = getEditor();

    
    // Proportional layout lets showConsoleView size the second input panel by ratio when it is
    // added.
    splitPane = new ProportionalSplitPane(0);
    splitPane.setShowGripper(true);
    splitPane.setDragResizable(true);
    
    splitPane.setProportionalLayout(true);

    topPanel.add(editor, BorderLayout.CENTER);
    viewPanel.add(topPanel, BorderLayout.CENTER);
    
    // Console output is never auto-saved and shows no line numbers.
    editor.setAutoSave(false);
    editor.setLineNumberVisible(false);
    editor.setCopyVisibleTextOnly(true);
    
    // Each panel is given a runnable that switches to the other panel, together with the other
    // panel's input field. Only the command line goes into the layout now; the second panel enters
    // the split pane in showConsoleView.
    commandLine = createCommandLine();
    consoleView = createConsoleView();
    
    commandLine.bindInputFields(new Runnable() {
      public void run() { showConsoleView(); }
    }, consoleView.getInputField());
    
    consoleView.bindInputFields(new Runnable() {
      public void run() { showCommandLine(); }
    }, commandLine.getInputField());
    
    viewPanel.add(commandLine, BorderLayout.SOUTH);
    splitPane.add(viewPanel, JideBoxLayout.VARY);
    
    setLayout(new JideBorderLayout());
    createToolbar();
    // createToolbar sets the toolbar vertical; it is turned horizontal here before being placed
    // along the top.
    viewHelper.setOrientation(SwingConstants.HORIZONTAL);
    this.add(viewHelper, BorderLayout.NORTH);
    this.add(splitPane, BorderLayout.CENTER);
    editor.setupMargins();
    editor.getStatusMargin().setVisible(editor.getLineNumberMargin().isVisible());
    
    // The first instance adopts its own editor's models as the shared ones, posts
    // ENABLE_GUI_MESSAGES and listens for commands. A later instance points its editor at the
    // shared models and registers its breakpoint margin for fold changes, which cleanup undoes.
    if (document == null) {
      document = editor.getDocument();
      foldingModel = editor.getFoldingModel();
      markerModel = editor.getMarkerModel();
      firstInstance = this;
      
      EventBus.getInstance().postEvent(TclEventType.ENABLE_GUI_MESSAGES, null, this);
      TclCommandManager.getInstance().addCommandListener(this);
    } else {
      editor.setDocument(document);
      editor.setFoldingModel(foldingModel);
      editor.setMarkerModel(markerModel);
      foldingModel.addFoldingSpanListener(editor.getBreakpointMargin());
    }
    
    // With an undo limit of 0, appended output builds up no undo history.
    editor.getDocument().getUndoManager().setLimit(0);
    // Always the first instance is added, so messages are handled and inserted through that
    // instance even when the constructor runs for another.
    MessageManager.getInstance().addListener(firstInstance);
        
    // Each instance listens to the shared document so that its own toolbar buttons follow any
    // change made through any instance.
    documentListener = new DocumentListener() {
      public void changedUpdate(DocumentEvent e) {
        updateToolbarState();
      }
      public void insertUpdate(DocumentEvent e) {
        updateToolbarState();
      }
      public void removeUpdate(DocumentEvent e) {
        updateToolbarState();
      }
    };
    
    document.addDocumentListener(documentListener);
    
    // enable copy when the caret line has text
    editor.getCaretModel().addCaretListener(new CaretListener() {
        public void caretUpdated(CaretEvent event) {
          // Reads the line the caret moved to; an empty or blank line disables copy.
          int line = event.getNewPosition().line;
          String text = editor.getLineText(line);
          viewHelper.setCommandEnabled("copy", StringUtils2.hasText(text));
        }
      });

    // Keeps the toolbar column-selection button in step with the editor whenever the mode changes
    // after the button was built.
    editor.addPropertyChangeListener("columnSelectionEnabled", new PropertyChangeListener() {
        public void propertyChange(PropertyChangeEvent evt) {
          if (columnSelectButton == null) { return; }
          SourceEditor editor = getEditor();
          if (editor != null) {
            boolean selected = editor.isColumnSelection();
            columnSelectButton.setSelected(selected);
          }
        }
      });

    applyConsoleColors();

    // Side stripe showing the error and warning markers, scaled for display density. The no-op eye
    // painter makes its eye region draw nothing.
    markerArea = new ConsoleMarkerArea(editor);
    markerArea.setPreferredSize(ComponentUtils.scaledCopy(markerArea.getPreferredSize()));
    markerArea.setEyePainter(new NoOpEyePainter());
    topPanel.add(markerArea, BorderLayout.EAST);

    // Binds the editor's find action key in this view's action map and registers it with the
    // shortcut manager.
    registerMessageListener();
  }

  public JTextComponent getTextComponent() {
    // Returns the input field of the second input panel, not the one of the command line.
    return consoleView.getInputField();
  }

  public ResourceTextField getConsoleModel() {
    return consoleView.getSingleLineField();
  }

  public NumberedTextArea getConsoleToolbar() {
    return consoleView.getMultiLineField();
  }

  /**
   * Create and return an editor holder for the editor.
   * @return The editor holder. 
   */
  public CodeView createEditorHolder()
  {
    return new CodeView(getDescriptor(), getHost(), "", false, false);
  }
  
  /**
   * The command line panel is built with the console editor; the second panel is built with no
   * editor.
   */
  public TclCommandInputPanel createCommandLine() {
    return new TclCommandInputPanel(100, getEditor());
  }

  public TclCommandInputPanel createConsoleView() {
    return new TclCommandInputPanel(true, null);
  }

  /**
   * Return the editor used for the console. 
   * @return The editor.
   */
  public SourceEditor getEditor() {
    return editorHolder.getEditor();
  }

  /**
   * Does nothing while the multiline toggle is selected or the command line is already shown.
   * Otherwise it clears and shows the command line and takes the second panel out of the split
   * pane.
   */
  private void showCommandLine() {
    if (multilineToggle.isSelected() || commandLine.isVisible()) { return; }
    commandLine.setText("");
    commandLine.setVisible(true);
    splitPane.remove(consoleView);
    invalidate();
    repaint();
  }

  /**
   * Only acts when the command line is showing. The second panel is added below the output, and
   * the divider is placed 40 pixels above the editor's bottom, clamped at 0 (an editor 300 high
   * gives 260).
   */
  private void showConsoleView() {
    if (!commandLine.isVisible()) { return; }
    commandLine.setVisible(false);
    splitPane.add(consoleView, JideBoxLayout.FLEXIBLE);
    splitPane.setProportions(new double[] { 0.8 });
    int height = getEditor().getHeight() - 40;
    if (height < 0) { height = 0; }
    splitPane.setDividerLocation(0, height);
    // Colours are read from the scheme each time, so the panel follows scheme changes made since
    // the last switch.
    ColorScheme scheme = ColorScheme.getInstance();
    Color colorBg = scheme.getColor2(ColorKey.CONSOLE_BACKGROUND);
    Color colorFg = scheme.getColor2(ColorKey.CONSOLE_FOREGROUND);

    consoleView.setBackground(colorBg);
    consoleView.setForeground(colorFg);
    consoleView.setCaretPosition(0);
    consoleView.requestInputFocus();
    invalidate();
    repaint();
  }

  /**
   * Install the code editor for the message panel.
   */
  private void installEditorAction()
  {
    // Builds the console editor as an anonymous SourceEditor whose overrides adapt it to read-only
    // streaming output, then stores it in the editor holder.
    String tcl_console_code_editor = "Tcl Console Code Editor";
    SourceEditor consoleEd = new SourceEditor(host, true, EditorGroup.TCL_CONSOLE_GROUP,
                                              Messages.TclConsoleView_TCL_CONSOLE_CODE_EDITOR) {

      @Override
      public void addNotify() {
        super.addNotify();
        // Once the editor is displayable, the visible line count is recomputed and the scroll bars
        // are flagged as set up.
        recalculateVisibleLines();
        _scrollBarsInitialized = true;
      }

      @Override
      public Font getFont() {
        // The font is always looked up by the name Monospaced, whatever font was set on the
        // editor.
        return LookAndFeelFonts.getFontByName("Monospaced");
      }

      @Override
      public void addBreakpointMargin() {
      }

      @Override
      public boolean isFoldingEnabled()
      {
        return true;
      }

      @Override protected boolean isFullFeatureLicensed()
      {
        // Full features are reported when AppEnvironment.isRodinLicensed is true; otherwise the
        // superclass decides.
        if (AppEnvironment.isRodinLicensed()) {
          return true;
        }
        
        return super.isFullFeatureLicensed();
      }
      
      @Override
      public void addFoldingMargin() {
        // Replaces the default folding margin with one whose painter asks for a scaled width of
        // 25.
        CodeFoldingMargin foldingMargin = new CodeFoldingMargin(this);
        // Make the folding margin smaller for all look and feels
        foldingMargin.setCodeFoldingPainter(new CodeFoldingPainter() {
          @Override public int getPreferredWidth() {
            return ComponentUtils.scaleFloat(25F);
          }
        });
        this.addMargin(foldingMargin);
      }

      // Undo and redo are always reported as unavailable, matching the undo limit of 0 set in the
      // constructor.
      @Override
      public boolean canUndo2() {
        return false;
      }

      @Override
      public boolean canRedo2() {
        return false;
      }

      @Override
      public void updateScrollBars() { 
        // Skips scroll-bar recalculation while a batch is being appended or trimmed, or while the
        // shared folding model is adjusting.
        if ((TclConsoleView2.trimming) || (TclConsoleView2.foldingModel != null) && (TclConsoleView2.foldingModel.isAdjusting())) { return; }
        super.updateScrollBars();
      }

      @Override
      public void selectionChanged(SelectionEvent e) {
        // Selection changes caused by trimming or batch appends are ignored.
        if (TclConsoleView2.trimming) {
          return;
        }
        super.selectionChanged(e);
      }

      @Override
      public JPopupMenu getComponentPopupMenu() {
        // A new popup is built on every request so the pause label reflects the current toggle
        // state.
        ResourcePopupMenu popup = new ResourcePopupMenu();
        populatePopupMenu(popup);
        return popup;
      }

      @Override
      protected CodeEditorPainter createCodeEditorPainter(CodeEditor codeEditor) {
        return new CodeEditorPainter(codeEditor) {
          @Override
          public void paint(Graphics g) {
            // All console colours are read from the scheme on every paint and pushed into the
            // editor, so a scheme change shows on the next repaint.
            ColorScheme scheme = ColorScheme.getInstance();
            Color colorBg = scheme.getColor2(ColorKey.CONSOLE_BACKGROUND);
            Color colorFg = scheme.getColor2(ColorKey.CONSOLE_FOREGROUND);
            Color selectColor = scheme.getColor2(ColorKey.CONSOLE_SELECTION_BACKGROUND);
            Color findHi = scheme.getColor2(ColorKey.CONSOLE_FIND_HIGHLIGHT_BACKGROUND);
            Color matchHi = scheme.getColor2(ColorKey.CONSOLE_MATCHING_WORD_HIGHLIGHT_BACKGROUND);
            Color cursorColor = scheme.getColor2(ColorKey.CONSOLE_CURSOR_COLOR);
            
            setBackground(colorBg);
            setForeground(colorFg);
            TclConsoleView2.this.getEditor().setSelectionColor(selectColor);
            TclConsoleView2.this.getEditor().setSearchHighlightColor(findHi);
            TclConsoleView2.this.getEditor().setMatchHighlightColor(matchHi);
            TclConsoleView2.this.getEditor().setCaretColor(cursorColor);
            super.paint(g);
          }

          @Override
          protected void paintPlainLine(Graphics g, int x, int y, CaretPosition s, CaretPosition e,
                                        Font font, Color color, int h, int v) {
            ColorScheme scheme = ColorScheme.getInstance();
            // The colour chosen is first the error colour (error bit set, or text starting with
            // "*** Exception"), then warning, then command colour for any key in lineTypes. Lines
            // matching none keep the colour passed in. For example, a line with both an error bit
            // and a lineTypes entry is painted as an error.
            int lineIndex = getCodeEditor().viewToModelLine(y);
            String text = getCodeEditor().getLineText(lineIndex);
            if (errorLines.get(lineIndex) || text.startsWith("*** Exception")) {
              color = scheme.getColor2(ColorKey.CONSOLE_ERROR_TEXT);
            } else if (warningLines.get(lineIndex)) {
              color = scheme.getColor2(ColorKey.CONSOLE_WARNING_TEXT);
            } else if (lineTypes.containsKey(lineIndex)) {
              color = scheme.getColor2(ColorKey.CONSOLE_COMMAND_TEXT);
            }
            
            super.paintPlainLine(g, x, y, s, e, font, color, h, v);
            
          }
        };
      }

      @Override
      public void processKeyEvent(KeyEvent e) {
        // A Tab key press is not passed to the editor, so no tab character is inserted.
        if ((e.getID() == KeyEvent.KEY_PRESSED) && (e.getKeyCode() == KeyEvent.VK_TAB)) {
          // Tab moves focus to the visible command input
          if (commandLine.isVisible()) {
            commandLine.requestInputFocus();
          } else {
            consoleView.requestInputFocus();
          }
        } else {
          super.processKeyEvent(e);
        }
      }
    
  };
    editorHolder.setEditor(consoleEd);
  }

  protected void populatePopupMenu(JPopupMenu popup) {
    SourceEditor editor = getEditor();

    // A selected autoScrollToggle means scrolling is paused, so the label offers to resume it.
    // Choosing the item flips the toolbar toggle itself.
    String pause = autoScrollToggle.isSelected() ? "Resume automatic scrolling" : "Pause automatic scrolling";
    String pauseTip = "Pause automatic scroll to the bottom when new messages appear in console";
    ResourceMenuItem pauseItem = new ResourceMenuItem(pause, Icons.PAUSE, Messages.TclConsoleView_PAUSE_AUTOMATIC_SCROLL_TO_BOTTOM);
    pauseItem.setToggled(false);

    pauseItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          autoScrollToggle.setSelected(!autoScrollToggle.isSelected());
        }
      });
    popup.add(pauseItem);
    
    String copy = "Copy";
    // Copy, select-all, column selection and find reuse the editor's input-handler actions,
    // wrapped by the editor, so they act on this console's editor.
    ResourceMenuItem copyItem = new ResourceMenuItem(editor.wrapAction(EditorInputHandler.copyAction), Messages.TclConsoleView_COPY);
    popup.add(copyItem);
    
    String selectAll = "Select All";
    ResourceMenuItem selectAllItem = new ResourceMenuItem(editor.wrapAction(EditorInputHandler.selectAllAction),
                                                          Messages.TclConsoleView_SELECT_ALL);
    popup.add(selectAllItem);

    String colSelect = "Column Selection";
    ResourceMenuItem colSelectItem = new ResourceMenuItem(editor.wrapAction(EditorInputHandler.columnSelectionModeAction),
                                                          Messages.TclConsoleView_COLUMN_SELECTION);
    popup.add(colSelectItem);
    ResourceMenuItem clearItem = new ResourceMenuItem("Clear All Output", Icons.TRASH,
                                                      Messages.TclConsoleView_CLEAR_ALL_OUTPUT);
    // Clearing goes through confirmClear, so nothing is removed unless the user answers yes.
    clearItem.setToggled(false);
    clearItem.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          confirmClear();
        }
      });
    popup.add(clearItem);

    popup.addSeparator();

    String find = "Find";
    ResourceMenuItem findItem = new ResourceMenuItem(editor.wrapAction(EditorInputHandler.findAction), Messages.TclConsoleView_FIND);
    popup.add(findItem);
  }

  private void applyConsoleColors() {
    ColorScheme scheme = ColorScheme.getInstance();
    Color colorBg = scheme.getColor2(ColorKey.CONSOLE_BACKGROUND);
    Color colorFgError = scheme.getColor2(ColorKey.CONSOLE_ERROR_TEXT);
    Color colorFgWarning = scheme.getColor2(ColorKey.CONSOLE_WARNING_TEXT);

    SourceEditor editor = getEditor();
    // Styles 11, 12 and 0 of the editor's schema get the console background; 11 and 12 get the
    // error and warning colours as effect and stripe colours, and 0 gets the console foreground.
    // The edited schema is then set back on the editor.
    SyntaxStyleSchema schema = EditorStyles.toSchema(editor.getStyles());
    SyntaxStyle errorStyle = schema.getStyle(11);
    errorStyle.setBackground(colorBg);
    errorStyle.setEffect(0);
    errorStyle.setEffectColor(colorFgError);
    errorStyle.setStripeColor(colorFgError);

    SyntaxStyle warningStyle = schema.getStyle(12);
    warningStyle.setBackground(colorBg);
    warningStyle.setEffect(0);
    warningStyle.setEffectColor(colorFgWarning);
    warningStyle.setStripeColor(colorFgWarning);

    SyntaxStyle defaultStyle = schema.getStyle(0);
    defaultStyle.setBackground(colorBg);
    defaultStyle.setForeground(scheme.getColor2(ColorKey.CONSOLE_FOREGROUND));

    editor.setStyles(schema);
  }
  
  //
  // Append Section
  //
  @SuppressWarnings("rawtypes")
  @Override
  public void onMessages(Collection<MessageList> collection) {
    if (MessageManager.isDebug()) {
      AppEnvironment.printLine("TCL_CONSOLE - getMsgFromMsgMgr = " +
                               guiMessagesEnabled + 
                               " - isCommandRunning = " + AppEnvironment.isGuiBusy() +
                               " - isSourcingFile = " + TclCommandManager.getInstance().isSourcing());
    }

    // Messages are shown only if the GUI is allowed, GUI messages are enabled, the GUI is busy or
    // a file is being sourced. When none holds, they are dropped and the command counter is reset.
    if (!(AppEnvironment.isGuiAllowed() ||
          guiMessagesEnabled ||
          AppEnvironment.isGuiBusy() ||
          TclCommandManager.getInstance().isSourcing())) {
      
      if (MessageManager.isDebug()) { AppEnvironment.printLine("TCL_CONSOLE - NOSHOW"); }
      commandMessageCount = 0;
      return;
    }

    if (collection.size() > 0) {
      ArrayList<String> texts = new ArrayList<String>();
      ArrayList<MessageLevel> types = new ArrayList<MessageLevel>();
      StringBuilder batchText = new StringBuilder();
      
      MessageLevel firstMode = null;
      int size = 0;
      // Offset in batchText up to which wrapLongLines has already checked lines, so each call
      // scans only the newly appended text.
      int adjustment = 0;
      for (Iterator listIterator = collection.iterator(); listIterator.hasNext(); ) {
        MessageList messageList = (MessageList)listIterator.next();

        if (messageList.size() > 0) {
          MessageCursor cursor = messageList.getMessageCursor();

          // A list holding more than the cap in messages loses its oldest entries through the
          // cursor until it holds exactly the cap.
          if (messageList.size() > MAX_DOCUMENT_LENGTH) {
            int difference = messageList.size() - MAX_DOCUMENT_LENGTH;

            for (int i = 0; i < difference; i++) cursor.removeFirstMessage();
          }
          Iterator iterator = cursor.iterator();

          while (iterator.hasNext()) {
            Message2 message = (Message2)iterator.next();
            if (message.isHidden()) {
              continue;
            }
            
            // Either we are switching message formats (regular Vs Tcl)
            // Or we exceeded 1M in one text chunk 
            if ((firstMode != null) &&
                ((firstMode != message.getLevel()) || (firstMode == MessageLevel.TCLCMD_ECHO) || 
                 ((batchText.length() >= MIN_TRIM_CHUNK)))) {

              types.add(firstMode);

              // split long lines
              adjustment = wrapLongLines(batchText, adjustment);
              
              texts.add(batchText.toString());
              size += batchText.length();
              batchText.setLength(0);
              adjustment = 0;
              firstMode = message.getLevel();

              batchText.append(message.getMessage());
              continue;
            }

            // In GUI mode, ALL-level lines starting with the dashed separator are left out.
            if ((AppEnvironment.isGuiAllowed()) &&
                (message.getLevel().equals(MessageLevel.ALL)) &&
                (message.getMessage().startsWith("#------------------------"))) {
              continue;
            }
            firstMode = message.getLevel();
            batchText.append(message.getMessage());
            adjustment = wrapLongLines(batchText, adjustment);
          }          
        }
      }
      
      // The final batch is closed the same way as the ones split off inside the loop, keeping
      // types and texts parallel.
      if (batchText.length() > 0) {
        types.add(firstMode);
        adjustment = wrapLongLines(batchText, adjustment);
        texts.add(batchText.toString());
        size += batchText.length();
        batchText.setLength(0);
      }

      // When the batches together exceed the cap, lengths are summed from the newest batch back.
      // At the first index where the sum passes the cap, all older batches are dropped. With four
      // 2M batches and a 5M cap, the sum passes at index 1 (6M), so only batch 0 is removed.
      if ((size > MAX_DOCUMENT_LENGTH) && (texts.size() > 1)) {
        int subtotal = 0;
        for (int i = texts.size() - 1; i > 0; i--) {
          subtotal += texts.get(i).length();
          if (subtotal > MAX_DOCUMENT_LENGTH) {
            while ((i-- > 0) && (texts.size() > 1)) {
              texts.remove(0);
              types.remove(0);
            }
            break;
          }
        }
      }

      if (texts.size() > 0) {
        
        // sanity check to avoid viewing a huge blob
        if ((texts.size() == 1) && (texts.get(0).length() > MAX_DOCUMENT_LENGTH)) {
          texts.add(texts.get(0).substring(0, MAX_DOCUMENT_LENGTH-1));
          texts.remove(0);
        }
        
        // The counter is raised before queueing so that appendBatches can tell whether more
        // batches are still waiting. The queued task lowers it again after appending.
        markUpdating(true);
        SwingUtilities.invokeLater(() -> {
          appendBatches(types, texts);
          types.clear();
          texts.clear();
          markUpdating(false);
          AppEnvironment.setGuiEnabled(false);            
        });
      }
    }
  }
  
  /**
   * Returns the offset up to which lines are known to be short. If the text after position fits in
   * MAX_LINE_CHUNK, nothing is scanned. Otherwise each newline-terminated line from position on
   * longer than the chunk has everything from chunk-minus-3 up to its newline replaced with "...".
   * Example: a 10000-character line at 0 is cut to 8189 characters plus "...", its newline lands
   * at 8192, and position becomes 8193.
   */
  private int wrapLongLines(StringBuilder build, int position) {
    if (build.length() - position <= MAX_LINE_CHUNK) { return position; }

    int next = -1; 
    while (position < build.length()) {
      next = build.indexOf("\n", position);
      if (next < 0) {
        break;
      }
      // A newline at index 0 is skipped over by the assignment below.
      if (next > 0) {
        if (next-position > MAX_LINE_CHUNK) {
          build.replace(position+MAX_LINE_CHUNK-3, next, "...");
          position += MAX_LINE_CHUNK +1;
          continue;
        }
      }
      position = next+1;
    }
    
    // An unterminated tail longer than the chunk is shortened too, keeping its final character
    // after the "...". The returned position stays at the tail's start so the next call rechecks
    // it.
    if ((build.length() - position) > MAX_LINE_CHUNK) {
      build.replace(position+MAX_LINE_CHUNK-3, build.length()-1, "...");
    }
    
    return position;
  }

  private void markUpdating(boolean enabled) {
    if (enabled) {
      pendingUpdates.incrementAndGet();
    } else {
      pendingUpdates.decrementAndGet();
    }
  }
  
  /**
   * Runs on the event thread. The whole length is trimmed in one step before anything is appended,
   * and folding stays suspended during the appends. Folding resumes just before the last batch
   * only when no other batch is queued (the counter still includes this one); otherwise the flag
   * stays set for the next queued call.
   */
  private void appendBatches(ArrayList<MessageLevel> types, ArrayList<String> texts) {
    int total = 0;
    for (String text : texts) {
      total += text.length();
    }
    trimToFit(total);    
    suspendFolding();
    for (int idx = 0; idx < types.size(); idx++) {
      if ((idx == types.size()-1) && (pendingUpdates.get() <= 1)) {
        resumeFolding();
      }
      appendMessage(types.get(idx), texts.get(idx), false);
    }
  }
  
  private void appendMessage(final MessageLevel mode, final String text, final boolean newline) {
    // Command-level text is dropped once checkCommandLimit refuses it; other levels always pass.
    if (mode.isCommand() && !checkCommandLimit()) {
      return;
    }

    insertMessage(mode, text, newline);
  }

  private void appendStatus(final String text, final boolean newline) {
    // Room is made at once on the calling thread, while the status line itself is inserted later
    // on the event thread, after work already queued.
    trimToFit(text.length());
    SwingUtilities.invokeLater(() -> insertMessage(MessageLevel.STATUS, text, newline));
  }

  public String getLogFileName() {
    // Returns null here, so the limit message names no log file.
    return null;
  }
  
  private boolean checkCommandLimit() {

    // if we're sourcing a file, keep track of how many commands have been run
    // if it exceeds the max size, display one last message indicating this
    // and stop printing more messages
    if (TclCommandManager.getInstance().isSourcing()) {
      // Only the call that brings the count to exactly the limit appends the notice. Later calls
      // keep counting and return false, so the notice appears once. For example, the 500th command
      // while sourcing is refused and triggers the notice, and the 501st is refused silently.
      if (++commandMessageCount == MAX_COMMAND_MESSAGES) {
        String text = "Too many command messages were generated";
        String file = getLogFileName();
        if (file != null) {
          text += "; you can view the full list of commands in: '" + file + "'";
        }
        appendStatus(text, true);
      }
      return (commandMessageCount < MAX_COMMAND_MESSAGES);
    } else {
      // not sourcing: reset the counter
      commandMessageCount = 0;
      return true;
    }
  }

  private void trimToFit(int size) {
    // Trims only when the current length plus the incoming size reaches the cap. The size is then
    // raised to at least MIN_TRIM_CHUNK, and above 4000000 the whole output is cleared instead.
    if (document.getLength()+size < MAX_DOCUMENT_LENGTH) { return; }
    if (size < MIN_TRIM_CHUNK) { size = MIN_TRIM_CHUNK; }
    if (size > 4000000) { // wipe out everything
      clearOutput();
      return;
    }
    getEditor().setAutoscrolls(false);
    int firstOffset = 0;
    int lines = document.getLineCount();
    int currentLength = document.getLength();
    // Number of leading characters to drop. Example: with 4.5M present and 800K incoming, size
    // becomes 1M and offset = 4.5M - 5M + 1M = 0.5M.
    int offset = currentLength - MAX_DOCUMENT_LENGTH + size;
    
    int idx = 0;
    if (lines < 2) { return; }
    for (int ii = 0; ii < lines-1; ii++) {
      firstOffset = document.getLineEndOffset(ii) + 1;
      if (firstOffset > offset) {
        idx = ii + 1;
        break;
      }
    }
    
    if (idx == 0) { return; } 
    // When idx falls within the last two lines, idx is moved back by one; firstOffset is left
    // unchanged.
    if (idx >= lines - 2) { idx--; }
    
    BitSet clipped;
    // BitSet.get(from, to) returns a new set whose bit k is the old bit from+k, so copying it back
    // shifts every flagged line up by idx.
    clipped = errorLines.get(idx, lines-1);

    BitSet warnings = warningLines.get(idx, lines-1);
    errorLines.clear();
    warningLines.clear();
    for (int ii = 0; ii < lines; ii++) {
      if (clipped.get(ii)) {
        errorLines.set(ii);
      }
      if (warnings.get(ii)) {
        warningLines.set(ii);
      }
    }
    

    HashMap<Integer,Icons> clippedTypes = new HashMap<Integer,Icons>();
    // Line-type keys are shifted down by idx, and entries for removed lines are dropped.
    for (int currentLine : lineTypes.keySet()) {
      if (currentLine >= idx) {
        clippedTypes.put(currentLine-idx, lineTypes.get(currentLine));
      }
    }
    lineTypes = clippedTypes;
    
    // Markers ending before the cut are removed, markers wholly after it are shifted back by
    // firstOffset, and a marker straddling the cut is clipped to start at 0.
    MarkerModel markerModel = getEditor().getMarkerModel();
    markerModel.setAdjusting(true);
    ArrayList<Marker> markers = new ArrayList<>();
    markers.addAll(markerModel.getMarkers());
    for (Marker m : markers) {
      if (m.getEndOffset() < firstOffset) {
        markerModel.removeMarker(m);
      } else if (m.getStartOffset() >= firstOffset) {
        m.setStartOffset(m.getStartOffset()-firstOffset);
        m.setEndOffset(m.getEndOffset()-firstOffset);
      } else {
        m.setStartOffset(0);
        m.setEndOffset(m.getEndOffset() - firstOffset);
      }
    }
    
    FoldingModel folds = getEditor().getFoldingModel();
    // All folds are removed before the text is cut and rebuilt afterwards from the shifted
    // line-type keys.
    folds.removeAllFoldingSpans();
    
    try {
      document.remove(0, firstOffset);
    } catch (BadLocationException ex) {}
    
    FoldingSpan last = null;
    ArrayList<Integer> starts = new ArrayList<>();
    starts.addAll(lineTypes.keySet());
    
    // Sort line numbers ascending
    Collections.sort(starts,
                     new Comparator() {
                       public int compareLines(Integer first, Integer second) {
                         if (first < second) { return -1; }
                         if (first > second) { return 1; }
                         return 0; }
                       @Override
                       public int compare(Object o1, Object o2) {
                         return compareLines((Integer)o1, (Integer)o2);
                       }
                     });
    if (starts.size() == 0) {
      starts.add(0);
    } else if (starts.get(0) > 1) {
      starts.add(0, 0);
    }
    folds.setAdjusting(true);
    for (int ii = 0; ii < starts.size(); ii++) {
      // Each fold runs from the end of its start line to two characters before the end of the next
      // start line, or before the document end for the last one. Start lines less than two lines
      // before the next start get no fold.
      int start = document.getLineEndOffset(starts.get(ii));
      int end = ((ii+1) < starts.size()) ? 
          document.getLineEndOffset(starts.get(ii+1)) : document.getLength()-1;
      if ((ii+1) < starts.size()) {
        if (starts.get(ii+1)-starts.get(ii) < 2) { continue; }
      }
      last = folds.addFoldingSpan(start, end-2, "...");
    }
    // The last rebuilt fold becomes the trailing fold, so output that follows keeps extending it
    // through foldTrailingLines.
    foldSpan = last;

    if (foldSpan != null) {
      foldStartOffset = foldSpan.getStartOffset();
    } else {
      foldStartOffset = 0;
    }
    getEditor().setAutoscrolls(true);
    markerModel.setAdjusting(false);
    folds.setAdjusting(false);
  } 

  /**
   * Replaces the trailing fold with one running from foldStartOffset to the last character once
   * more than one character lies past the start. Nothing is folded while foldStartOffset is 0.
   */
  private void foldTrailingLines() {
    int last = getEditor().getDocumentLength()-1;
    if (foldStartOffset > 0) {
      if (last - foldStartOffset > 1) {
        if (foldSpan != null) {
          getEditor().getFoldingModel().removeFoldingSpan(foldSpan);
        }
        foldSpan = getEditor().getFoldingModel().addFoldingSpan(foldStartOffset, last, "...");
      }
    }
  }
  
  private void appendText(String inText, boolean inNewLine)
  {
    // Non-blank text without the warning prefix is logged. Text starting with the error prefix in
    // batch/GUI mode or with flag R, while no robot is running, sets a pending status of 0 or -1.
    // It also starts a timer (10000, repeating flag true) whose action stops it and exits with
    // that same status.
    if (StringUtils2.hasText(inText) && !inText.contains(WARNING_PREFIX)) {
      AppEnvironment.log("Tcl Message: " + inText);
      if (inText.startsWith(ERROR_PREFIX)) {   
        if (((AppEnvironment.isBatchOrGui()) || (AppEnvironment.isFlagR())) &&
            (!HRobot.isRobotRunning())) { 
          AppEnvironment.setPendingStatus(AppEnvironment.isSettingsMerged() ? 0 : -1);
          new ActionTimer(10000, true, "Tcl Error Regression Timer") {
            @Override
            public void timerActionPerformed() {
              stop();
              setRepeats(false);
              AppEnvironment.exitWithStatusAndFlag(AppEnvironment.isSettingsMerged() ? 0 : -1, false);
            }
          };
        }
        // In Tcl or batch mode the error is also printed between banner lines with its newlines
        // replaced, and the current thread stack is logged.
        if (AppEnvironment.isTclOrBatch()) {
          AppEnvironment.printLine("\n==================================================================================================================");
          AppEnvironment.logAndPrint("Tcl Error Message: " + StringUtils2.replaceNewlines(inText," "), false, true);
          AppEnvironment.printLine("==================================================================================================================\n");
          AppEnvironment.logPath("Current Thread Stack");
        }
      }
    }

    if (inNewLine) { inText += "\n"; }
    // Autoscroll is on during the append only when scrolling is not paused and no trim or batch is
    // in progress, then it is restored to on.
    getEditor().setAutoscrolls(!autoScrollToggle.isSelected() && !trimming);
    getEditor().append(inText);
    getEditor().setAutoscrolls(true);
  }
  
  private void insertMessage(final MessageLevel mode, final String text, final boolean newline) {
    // Command text is added to history. lastLine is the length from the first newline to the end,
    // or 1 when there is none or it is the first character. Example: "cmd\nout" gives 7 - 3 = 4,
    // so foldStartOffset lands at that newline once the text is appended.
    if (mode.isCommand()) {
      TclCommandManager.getInstance().addToHistory(text, false);
      int index = text.indexOf("\n");
      int lastLine = 1;
      if (index > 0) {
        lastLine = text.length()-index;
      }      
      // Clearing foldSpan leaves the previous command's fold in place; the next non-command output
      // starts a new fold at the new foldStartOffset.
      foldSpan = null;
      appendText(text, newline);
      foldStartOffset=getEditor().getDocumentLength() - lastLine;
      // Lines from the one holding foldStartOffset to the second-to-last line are recorded as
      // command lines with a null icon.
      for (int ii = getEditor().getLineNumber(foldStartOffset); ii < getEditor().getLineCount()-1; ii++) { lineTypes.put(ii, null); }
    } else {
      // Offset where this message begins, used for its marker range and the first flagged line.
      int docOffset = getEditor().getDocumentLength();
      appendText(text, newline);
      
      // Only error, fatal, warning and critical-warning messages get markers and line flags; a
      // note enters this block but matches neither branch.
      if ((mode.isError() || mode.isFatal() ||
           mode.isWarning() || mode.isNote() ||
           mode.isCriticalWarning())) {
        String shortMessage = text;
        int type;
        if (text.length() > 100) {
          shortMessage = text.substring(0, 100);
        }
        
        int startLine = getEditor().getLineNumber(docOffset);
        int endLine = getEditor().getLineCount();
        MarkerModel markerModel = getEditor().getMarkerModel();
        
        if (mode.isError() || mode.isFatal()) {
          // Marker attribute 0 is drawn in the error colour by ConsoleMarkerArea. Its text is the
          // first 100 characters of the message, and lines from the message start to the
          // second-to-last line are flagged.
          markerModel.addMarker(docOffset+1,
                                docOffset+text.length()-2,
                                0,
                                shortMessage);
          for (int ii = startLine; ii < endLine-1; ii++) { errorLines.set(ii); }
          // The command line whose output contains the error gets the error icon.
          lineTypes.put(getEditor().getLineNumber(foldStartOffset), Icons.ERROR);
        } else if (mode.isWarning() || mode.isCriticalWarning()) {
          if (mode.isWarning()) {
            type = 1;
          } else {
            type = 128;
          }
          markerModel.addMarker(docOffset+1,
                                docOffset+text.length()-2,
                                type,
                                shortMessage);
          for (int ii = startLine; ii < endLine-1; ii++) { warningLines.set(ii); }
          // A critical warning marks the command line only when that line does not already carry
          // the error icon, so errors keep priority.
          if ((lineTypes.get(getEditor().getLineNumber(foldStartOffset)) != Icons.ERROR) &&
              (mode.isCriticalWarning())) {
            lineTypes.put(getEditor().getLineNumber(foldStartOffset), Icons.CRITICAL_WARNING);
          }
        }        
        
      }
      // Every non-command insert extends the trailing fold over the new text, then the view
      // scrolls to the end unless paused.
      foldTrailingLines();
    }
    
    scrollToEnd();
  }
  
  /**
   * Create the toolbar panel at the top of the message console.
   */
  protected void createToolbar()
  {
    viewHelper = new ToolBarPanel(getDescriptor(), host);
    viewHelper.setOrientation(SwingConstants.VERTICAL);
    // Dispatches toolbar actions by command string. Find from the toggle button opens or closes
    // the search bar; find from any other source always opens it.
    ActionListener listener = new ActionListener()
    {
      public void actionPerformed(ActionEvent event)
      {
        String command = event.getActionCommand();
        if (command.equals("expand_all"))
        {
          getEditor().expandAll();
          getEditor().updateScrollBars();
        }
        else if (command.equals("collapse_all"))
        {
          SourceEditor editor = getEditor();
          editor.collapseAll();
          editor.gotoLine(0);
          getEditor().updateScrollBars();
        }
        else if (command.equals("find"))
        {
          if (event.getSource() instanceof ResourceToggleButton)
          {
            if (getEditor().isSearchBarShowing())
              getEditor().closeSearchBar2();
            else
              getEditor().find();
          }
          else
          {
            getEditor().find();
          }
        }
        else if (command.equals("copy"))
        {
          getEditor().clipboardCopy();
        }
        else if (command.equals("remove"))
        {
          confirmClear();
        }
        else if (command.equals(multilineActionCommand))
        {
          if (commandLine.isVisible()) {
            showConsoleView();
          } else {
            showCommandLine();
          }
        }
      }
    };

    String find = "Find"; 

    ResourceToggleButton findBtn = viewHelper.addTextButton("find", find, Messages.TclConsoleView_FIND, false);
    findBtn.setIcon(Icons.FIND_IN_TEXT.getIcon());
    findBtn.addActionListener(listener);

    viewHelper.createCollapseAllButton(listener, this, "_console_view");
    viewHelper.createExpandAll(listener, this, "_console_view");

    // The multiline toggle is hidden but still bound to the listener; its selection blocks
    // showCommandLine.
    multilineToggle = viewHelper.addIconButton(multilineActionCommand, Icons.XILINX,
                                               "Show Multiline Mode", Messages.TclConsoleView_SHOW_MULTILINE_MODE, false);
    ToolBarPanel.bindAction(listener, multilineToggle);
    multilineToggle.setVisible(false);
    String pause = "Pause";
    String pauseTip = "Pause automatic scrolling to the bottom when new messages appear in console";
    // The pause button has no listener; its selected state is read by scrollToEnd, appendText and
    // the popup.
    autoScrollToggle = viewHelper.addTextButton("pause", pause, Messages.TclConsoleView_PAUSE_AUTOMATIC_SCROLLING, false);

    String copy = "Copy";
    viewHelper.addNamedButton("copy", copy, Messages.TclConsoleView_COPY, this, listener, "_console_view");
    columnSelectButton = createColumnSelectButton();
    viewHelper.addButton(columnSelectButton);

    String clear = "Clear";
    String tiptext = "Clear all output in the Tcl console";
    viewHelper.addNamedButton("remove", clear, Messages.TclConsoleView_CLEAR_ALL_OUTPUT_IN_TCL_CONSOLE, this,
                              listener, "_console_view").setIcon(Icons.TRASH.getIcon());
    // For the first instance the shared document is still null here, so all commands start
    // disabled until the document listener updates them.
    updateToolbarState();
    refreshHelper();
  }

  /**
   * Later changes to the editor's column mode reach the button through the property listener added
   * in the constructor.
   */
  protected ResourceToggleButton createColumnSelectButton() {
    boolean selected = false;
    SourceEditor editor = getEditor();
    if (editor != null) selected = editor.isColumnSelection();
    String tipText = "Toggle column selection mode";
    ResourceToggleButton columnSelectButton = new ResourceToggleButton(EditorInputHandler.columnSelectionModeAction,
                                                                       Messages.TclConsoleView_TOGGLE_COLUMN_SELECTION_MODE);
    // The button's selected state follows the column selection state read when the button is
    // created.
    columnSelectButton.setSelected(selected);
    return columnSelectButton;
  }
  
  private void confirmClear() {
    // Output is cleared only on a yes answer.
    if (HOptionPane.showMessage(viewHelper, "OK to clear all output from Tcl Console?",
                                "Tcl Console", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
      clearOutput();
    }
  }


  public void onPanelShown()
  {
  }

  private void updateToolbarState() {
    // All five commands are enabled exactly when the shared document has text.
    boolean enabled = document != null && document.getLength() > 0;
    viewHelper.setCommandEnabled("expand_all", enabled);
    viewHelper.setCommandEnabled("collapse_all", enabled);
    viewHelper.setCommandEnabled("find", enabled);
    viewHelper.setCommandEnabled("copy", enabled);
    viewHelper.setCommandEnabled("remove", enabled);
  }

  public void clearOutput() {
    // Folds are removed one by one inside an adjusting block so listeners see a single change.
    foldingModel.setAdjusting(true);
    for (FoldingSpan span : foldingModel.getFoldingSpans()) {
      foldingModel.removeFoldingSpan(span);
    }
    foldingModel.setAdjusting(false);
    markerModel.clearMarkers();
    lineTypes.clear();
    getEditor().clearSelection();
    try {
      document.remove(0, document.getLength());
    } catch (BadLocationException ex) {
    }
    errorLines.clear();
    warningLines.clear();
    // The fold state is reset on both this view and the first instance, because messages are
    // inserted through the first instance.
    foldStartOffset = 0;
    foldSpan = null;
    firstInstance.foldStartOffset = 0;
    firstInstance.foldSpan = null;
  }

  /**
   * Scroll to the end of the message "document".
   */
  public void scrollToEnd() {
    // Moves the caret to the document end unless scrolling is paused or a trim or batch is in
    // progress.
    if ((!trimming) && (!autoScrollToggle.isSelected())) {
      int offset = getEditor().getDocumentLength();
      getEditor().select(offset, offset, true);
    }
  }

  /**
   * Select the console tab.
   */
  public void selectConsoleTab() {
    // Does nothing when the view is not inside a tabbed pane.
    JTabbedPane pane = ComponentUtils.getTabbedPane(this);
    if (pane != null) {
      pane.setSelectedIndex(0);
    }
  }

  @Override
  public void handleTclEvent(TclEvent event) {
    TclEventType type = (TclEventType) event.getType();
    
    switch (type) {
      case ENABLE_GUI_MESSAGES :
        // A posted ENABLE_GUI_MESSAGES event first makes the message manager dispatch pending
        // messages. The flag is then set from isNotPostEvent.
        if (event.isPostEvent()) {
          MessageManager.getInstance().dispatchMessages();
        }
        
        guiMessagesEnabled = event.isNotPostEvent();
        break;
      default :
        break;
    }
  }

  @Override
  public void onCommandStarted(String command) {
  }

  @Override
  public void onCommandFinished(String command) {
  }

  @Override
  public void onSourcingStarted() {
    // Restarts the command-message count for each sourced file.
    commandMessageCount = 0 ;
  }

  /**
   * Both folding methods are static and do nothing until the first instance has set the shared
   * folding model.
   */
  protected static void suspendFolding() {
    if (foldingModel != null) {
      trimming = true;
      foldingModel.setAdjusting(true);
    }
  }

  protected static void resumeFolding() {
    if (foldingModel != null) {
      trimming = false;
      foldingModel.setAdjusting(false);
    }
  }

  @Override
  public void cleanup() {
    // Every instance drops its shortcut, marker area and monitoring. Only instances other than the
    // first detach from the shared models and are fully cleaned up.
    unregisterMessageListener();

    markerModel.removeMarkerListener(markerArea);
    markerArea.dispose();
    markerArea = null;

    editorHolder.stopMonitoring();
    SourceEditor editor = getEditor();

    if (firstInstance != this) {
      document.removeDocumentListener(documentListener);
      foldingModel.removeFoldingSpanListener(editor.getBreakpointMargin());
      // The editor lets go of the shared output, which the other consoles go on writing to.
      editor.setDocument(new SyntaxDocument());
      MessageManager.getInstance().removeListener(this);
      
      documentListener = null;
      editorHolder.cleanup();
      editorHolder = null;
      super.cleanup();
    }
  }

  private void registerMessageListener() {
    // The find action's command key must be a String, since it is used both as the action map key
    // and in the shortcut binding.
    java.lang.Object actionKey = EditorInputHandler.findAction.getValue(Action.ACTION_COMMAND_KEY);
    assert (actionKey instanceof String);
    AbstractAction act = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        assert (editorHolder != null);
        assert (getEditor() != null);
        getEditor().find();
        revalidate();
      }
    };

    getActionMap().put(actionKey, act);
    ShortcutManager
    .getInstance()
    .register(new ShortcutBinding("tclconsole", actionKey.toString(), this));
  }

  private void unregisterMessageListener() {
    ShortcutManager.getInstance().unregister(this);
  }

  @Override
  public String getStatusText() {
    // The status text is the editor's current selection.
    return getEditor().getSelectedText();
  }

  private static class LineTypeLookup extends LineTypeBase {
    public LineTypeLookup(CodeEditor e) {
      super(e);
    }

    /**
     * Returns the stored icon for a line, which is null both for lines not in lineTypes and for
     * command-echo lines.
     */
    @Override
    public Icons getLineType(int line) {
      if (lineTypes.containsKey(line)) {
        return lineTypes.get(line);
      }

      return null;
    }
  }
  
  private static class ConsoleMarkerArea extends MarkerArea {
    ConsoleMarkerArea(CodeEditor e) {
      super(e);
      // Attribute 0 is registered with the error colour and 1 with the warning colour;
      // getMarkerColor below also answers these two attributes directly.
      registerMarkerColor(0, ThemeColors.getErrorColor());
      registerMarkerColor(1, ThemeColors.getWarningColor());
      setStripePainter(new StripePainter());
    } 
    
    protected MarkerStripe createMarkerStripe(CodeEditor e) {
      return new MarkerStripe(e, this);
    }
    
    @Override
    public Color getMarkerColor(int attr) {
      ColorScheme scheme = ColorScheme.getInstance();
      // Attribute 128 is the critical-warning attribute set by insertMessage; any other attribute
      // falls back to the superclass colour.
      if (attr == 0) {
        return ThemeColors.getErrorColor();
      } else if (attr == 1) {
        return ThemeColors.getWarningColor();
      } else if (attr == 128) { // orange
        return new Color(0xff, 0x74, 0x5);
      } else {
        return super.getMarkerColor(attr);
      }
    }
  };

  /**
   * Eye painter that paints nothing and shows no tooltip.
   */
  public static class NoOpEyePainter implements MarkerEyePainter {
    public void paintBody(MarkerArea area, Graphics g, Rectangle bounds) {
    }

    public String getBodyText(MarkerArea area) {
      return null;
    }

    public void paint(com.jidesoft.marker.MarkerArea area, Graphics g, Rectangle bounds) {
    }

    public String getToolTipText(com.jidesoft.marker.MarkerArea area) {
      return null;
    }
  }

}
