/*
 * Builds the code editor options page from tabs of radio buttons, a syntax checker combo box and
 * checkboxes; each control writes its value into the ColorScheme settings when used and then calls
 * notifySettingChanged. The constructor builds the tabs before loadSettings, because loadSettings
 * relies on the combo box and warning controls that the syntax panel creates, and then registers
 * the page with the ColorScheme singleton, a registration that cleanup removes. While building
 * each control the page records the value it started with, and reset restores those values by
 * clicking controls, so the same listeners store the restored values. Settings-change GUI events
 * resynchronize every control with the stored settings.
 */
package ui.views.codeedit;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.resources.PAResource3;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;
import ui.views.codeedit.EditActions.SyntaxChecker;
import ui.views.editor.CodeView;

/**
 * Registered as a GuiEventListener on ColorScheme so that setting changes made elsewhere reach
 * handleGuiEvent and update the page.
 */
public class CodeEditorOptionsPage extends OptionsPanel implements GuiEventListener {
   
   /**
    * Editor view the page belongs to: its popup is hidden by the close button, its window is
    * searched for a settings dialog, its frame parents the reset dialog, and its editing flag
    * decides whether the paste-indent option is offered.
    */
   private CodeView                 host;
   private ResourceTabbedPane       tabbedPane;
   private CheckBox                 resetCompletionBox;
   private CheckBox                 resetSyntaxBox;
   private CheckBox                 resetGeneralBox;
   private CheckBox                 codeFoldingBox;
   private CheckBox                 showFilePathBox;
   private CheckBox                 lineNumbersBox;
   private CheckBox                 matchesBox;
   /**
    * Stays null when isIndentAvailable is false at build time; refreshCheckboxes and
    * applyGeneralOptions both check for null before using it.
    */
   private CheckBox                 pasteIndentBox   = null;
   private CheckBox                 warningsBox;
   private CheckBox                 notesBox;
   /**
    * Titled Display Options panel holding warningsBox and notesBox; it is hidden whenever the
    * selected checker is SyntaxChecker.NONE.
    */
   private FormPanel                warningsPanel;
   private ResourceRadioButton      onDemandRadio;
   private ResourceRadioButton      asYouTypeRadio;
   private ResourceRadioButton      disabledRadio;
   
   // keep reset states
   private String                   completionMode;
   /**
    * These starting values, like completionMode above, are captured as each control is built; the
    * apply methods click a control only when its current state differs from the matching value
    * here.
    */
   private boolean                  foldingInitial;
   private boolean                  filePathInitial;
   private boolean                  lineNumbersInitial;
   private boolean                  matchesInitial;
   private boolean                  pasteIndentInitial;
   private boolean                  warningsInitial;
   private boolean                  notesInitial;
   private ResourceComboBox         syntaxCheckerCombo;
   /**
    * Kept in a field so loadSettings can detach and reattach the very same listener instance.
    */
   private ActionListener           syntaxListener;
   private InfoPanel                syntaxCheckerLabel;
   /**
    * Checker configured in EditActions when the syntax panel was built; this is the baseline that
    * applySyntaxOptions restores.
    */
   private SyntaxChecker 		    savedSyntaxChecker;

   
   /**
    * Order matters: initTabs creates the combo box, checkboxes and warningsPanel that loadSettings
    * dereferences, and the ColorScheme listener is added last so no settings event reaches
    * handleGuiEvent before those controls exist.
    */
   public CodeEditorOptionsPage(OptionsSplitPane msgNode, PlanaheadTab tab, CodeView host) {
      super(msgNode, tab, "Package Options");
      this.host = host;
      initTabs();
      loadSettings();
      ColorScheme.getInstance().addListener(this);
   }
   
   /**
    * Instance used for every setBoolSetting write on this page.
    */
   protected ColorScheme settings() {
      return ColorScheme.getInstance();
   }
   
   private void initTabs() {
      String helpTag = "Editor Options Pane";
      tabbedPane = new ResourceTabbedPane(SwingConstants.TOP, PAResource3.PACodeEditorOptions_EDITOR_OPTIONS_PANE);
      setHeaderVisible(false);
      setContent(tabbedPane);
      
      // add tabs
      tabbedPane.addResourceTab("Code Completion", new ScrollPane(createCompletionPanel()), PAResource3.PACodeEditorOptions_CODE_COMPLETION);
      // Both panels are built even when their tabs are removed just below, so syntaxCheckerCombo,
      // warningsBox and the radio buttons exist for loadSettings, handleGuiEvent and reset in
      // every mode.
      tabbedPane.addResourceTab("Syntax Checking", new ScrollPane(createSyntaxPanel()), PAResource3.PACodeEditorOptions_SYNTAX_CHECKING);
      if (AppEnvironment.isVitisAnalyzer()) {
    	  // Index 1 is removed before index 0; removing 0 first would shift Syntax Checking down
    	  // to 0 and the second call would hit the wrong tab. Afterwards General, added next, is
    	  // the only tab.
    	  tabbedPane.removeTabAt(1); //Disable Syntax Checking for Vitis Analyzer
    	  tabbedPane.removeTabAt(0); //Disable Code Completion for Vitis Analyzer
      }
      tabbedPane.addResourceTab("General", new ScrollPane(createGeneralPanel()), PAResource3.PACodeEditorOptions_GENERAL);
      // Switching tabs re-reads the General checkboxes from the stored settings.
      tabbedPane.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            refreshCheckboxes();
         }
      });
      
      tabbedPane.setTabTrailingComponent(createDefaultHeader());
   }

   public Dimension getPreferredSize() {
      return new Dimension(42, 1);
   }

   
   /**
    * The close button hides the host's popup rather than closing this page itself.
    */
   protected JButton createDefaultCloseButton() {
      return super.createCloseButton(new AbstractAction() {
         public void actionPerformed(ActionEvent e) {
             host.hidePopup();
         }
      });
   }
   
   private JPanel createCompletionPanel() {

      FormPanel optionsPane = new FormPanel(true);
      int y = 0;
      
      // choices
      ButtonGroup group = new ButtonGroup();
      
      // onDemand
      String label = "Display a list of choices on demand (use Ctrl+Space to display choices)";
      String toolTip = "Only display a list of matching choices when Ctrl_Space is pressed";      
      // Rows use y++ so each option takes the next grid row of the form.
      onDemandRadio = optionsPane.addRadioButton(0,y++,label,PAResource3.PACodeEditorOptions_ONLY_DISPLAY_LIST_OF_MATCHING_CHOICES,group, true, false, true);

      //asYouType
      label = "Display a list of choices as you type";
      toolTip = "A list of matches for what you have typed is displayed as you type";
      asYouTypeRadio = optionsPane.addRadioButton(0,y++,label,PAResource3.PACodeEditorOptions_LIST_OF_MATCHES_FOR_WHAT_YOU_HAVE,group, true, true, true);
 
      //disabled
      disabledRadio = optionsPane.addRadioButton(0,y++,"Disable code completion",PAResource3.PACodeEditorOptions_DISABLE_CODE_COMPLETION,group, true, false, true);

      // set initial state
      completionMode = ColorScheme.getCodeCompletionMode();
      // The stored mode is read once into completionMode as the reset baseline, then shown by
      // selectCompletionRadio, which reads the setting again.
      selectCompletionRadio();
      
      // add listeners
      onDemandRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 // Each radio stores its own mode string; OnDemand, AsYouType and Off are the strings
        	 // selectCompletionRadio and applyCompletionMode recognise.
        	 ColorScheme.setCodeCompletionMode("OnDemand");
        	 notifySettingChanged("OnDemand");
         }
      });
      asYouTypeRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	ColorScheme.setCodeCompletionMode("AsYouType");
            notifySettingChanged("AsYouType");
         }
      });
      disabledRadio.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
        	 ColorScheme.setCodeCompletionMode("Off");
        	 notifySettingChanged("Off");
         }
      });
      
      // add panel
      return optionsPane;
   }
   
   /**
    * Called from handleGuiEvent to bring the radios back in line after a change made elsewhere.
    */
   private void refreshCompletionMode() {
      selectCompletionRadio();
   }
   
   /**
    * Any stored mode other than AsYouType or Off, including an unrecognised string, selects the
    * on-demand button.
    */
   private void selectCompletionRadio() {
	   switch (ColorScheme.getCodeCompletionMode()) {
       		case "AsYouType":
       			asYouTypeRadio.setSelected(true);
       			break;
       		case "Off":
       			disabledRadio.setSelected(true);
       			break;
       		default://OnDemand
       			onDemandRadio.setSelected(true);
      }
   }
   
   private Component createSyntaxPanel() {
	   
	   FormPanel mainPanel = new FormPanel();
	   int mainRow = 0;
	   
	   FormPanel formPanel = new FormPanel(false);
	   int y = 0;
		
	   // Combo items come from SyntaxChecker.getAvailableTypes in array order.
	   List<SyntaxChecker> syntaxTypes = Arrays.asList(SyntaxChecker.getAvailableTypes());
	   syntaxCheckerCombo = formPanel.addComboBoxWithLabel(0, y, "Syntax checking:", null, syntaxTypes.iterator(), false, false);
	   // The restart hint sits in column 2 of the same row; y advances only after it is placed.
	   formPanel.addLabel(2, y++, "(requires a restart of " + AppEnvironment.getProductName() + ")");
	   syntaxListener = new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   // A null selection is ignored, so onSyntaxCheckerChanged never receives null.
			   SyntaxChecker selected = (SyntaxChecker) syntaxCheckerCombo.getSelectedItem();
			   if (selected != null)
				   onSyntaxCheckerChanged(selected);
		   }
	   };
	   syntaxCheckerCombo.addActionListener(syntaxListener);
	   // Checker items are shown by getName; any other value keeps the default rendering.
	   syntaxCheckerCombo.setRenderer(new DefaultListCellRenderer() {
		   public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			   JLabel c = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof SyntaxChecker)
					c.setText(((SyntaxChecker) value).getName());
			    return c;
		    }
	   });
	   
	   // The info row shows the checker currently configured in EditActions, and only changes when
	   // updateSyntaxLabel runs after a selection.
	   SyntaxChecker syntaxChecker = EditActions.getSyntaxChecker();
	   syntaxCheckerLabel = new InfoPanel(SyntaxChecker.getDisplayName(syntaxChecker), syntaxChecker.getIcon());
	   formPanel.addComponentRow(0, y++, syntaxCheckerLabel, true);
	   savedSyntaxChecker = syntaxChecker;

	   // createWarningsPanel also assigns warningsPanel and the warnings and notes baselines, so
	   // it has to run before loadSettings.
	   formPanel.addComponentRow(0, y++, createWarningsPanel(), true);
	   mainPanel.addComponentRow(0, mainRow++, formPanel, true);
			   
	   return mainPanel;
   }
   
   private void onSyntaxCheckerChanged(SyntaxChecker syntaxChecker) {
	   // Example: choosing NONE stores syntax checking false and the LSP flag false, hides
	   // warningsPanel and shows no notice; choosing SIGASI stores both true; any other checker
	   // stores true and false.
	   boolean enableSyntax = !syntaxChecker.equals(SyntaxChecker.NONE);
	   boolean enableSigasi = syntaxChecker.equals(SyntaxChecker.SIGASI);
		  
	   settings().setBoolSetting("CODE_EDITOR_ENABLE_SYNTAX_CHECKING", enableSyntax);
	   warningsPanel.setVisible(enableSyntax);
	   if (syntaxChecker!=SyntaxChecker.NONE) {
		 String syntaxChecking = AppEnvironment.getProductName()+" Settings";
		 // The notice is queued with invokeLater, so it opens after the current combo event has
		 // finished instead of inside it.
		 SwingUtilities.invokeLater(()->HOptionPane.showTranslated(AppEnvironment.getActiveWindow2(), Alignment.SYNTAX_CHECKER_NOTICE, syntaxChecking, JOptionPane.INFORMATION_MESSAGE)); 
         // notice is shown for every checker except NONE
	   }
	   settings().setBoolSetting("CODE_EDITOR_LSP_ENABLE_2022_2__", enableSigasi);
	   // Each key is announced separately, so theme colors are reapplied twice and each key in
	   // turn is handed to the settings dialog search filter.
	   notifySettingChanged("CODE_EDITOR_ENABLE_SYNTAX_CHECKING");
	   notifySettingChanged("CODE_EDITOR_LSP_ENABLE_2022_2__");
	   
	   updateSyntaxLabel(syntaxChecker);
   }
   
   private void updateSyntaxLabel(SyntaxChecker syntaxChecker) {
	   // Icon and text are refreshed together through the same getDisplayName call used when the
	   // row was first built.
	   syntaxCheckerLabel.setIcon(syntaxChecker.getIcon());
	   syntaxCheckerLabel.setText(SyntaxChecker.getDisplayName(syntaxChecker));
   }
   
   private FormPanel createWarningsPanel() {
	   int y = 0;
	   // A TitledPanel is used as the FormPanel so the two boxes sit under the Display Options
	   // title.
	   FormPanel formPanel = new TitledPanel("Display Options");
	   // Baseline taken from the stored setting at build time; applySyntaxOptions compares against
	   // it.
	   warningsInitial = ColorScheme.getDisplayWarnings();
	   String toolTip = "Check to display warnings";
	   warningsBox = formPanel.addCheckBox(0, y++, "Display warnings", warningsInitial, PAResource3.PACodeEditorOptions_CHECK_TO_DISPLAY_WARNINGS, true, true);
	   warningsBox.setName("show_full_path");
	   warningsBox.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   // The setting is written from the box's state after the click, so a doClick from
			   // applySyntaxOptions stores the restored value exactly as a user click would.
			   settings().setBoolSetting("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS", warningsBox.isSelected());
			   notifySettingChanged("CODE_EDITOR_DISPLAY_SYNTAX_WARNINGS");
		   }
	   });
	   
	   notesInitial = ColorScheme.getDisplayNotes();
	   toolTip = "Check to display notes";
	   notesBox = formPanel.addCheckBox(0, y++, "Display notes", notesInitial, PAResource3.PACodeEditorOptions_CHECK_TO_DISPLAY_NOTES, true, true);
	   notesBox.addActionListener(new ActionListener() {
		   public void actionPerformed(ActionEvent e) {
			   settings().setBoolSetting("CODE_EDITOR_DISPLAY_SYNTAX_NOTES", notesBox.isSelected());
			   notifySettingChanged("CODE_EDITOR_DISPLAY_SYNTAX_NOTES");
		   }
	   });
	   warningsPanel = formPanel;
	   
	   return formPanel;
   }
   
   // load the syntax checking options from the settings
   private void loadSettings() {
	   // set syntax checker
	   SyntaxChecker syntaxChecker = EditActions.getSyntaxChecker();
	   // Detaching syntaxListener around setSelectedItem keeps this programmatic selection from
	   // reaching onSyntaxCheckerChanged, so loading writes no settings and shows no restart
	   // notice.
	   syntaxCheckerCombo.removeActionListener(syntaxListener);
	   syntaxCheckerCombo.setSelectedItem(syntaxChecker);
	   syntaxCheckerCombo.addActionListener(syntaxListener);
	   
	   // show warnings and notes
	   warningsBox.setSelected(ColorScheme.getDisplayWarnings());
	   notesBox.setSelected(ColorScheme.getDisplayNotes());
	   
	   // Visibility follows the configured checker, matching what onSyntaxCheckerChanged does when
	   // the user picks one.
	   warningsPanel.setVisible(!syntaxChecker.equals(SyntaxChecker.NONE));
   }

   private Component createGeneralPanel() { 
      
      FormPanel mainPanel = new FormPanel();
      int mainRow = 0;
      
      FormPanel formPanel = new FormPanel(false);
      int y = 0;
      
      // code folding
      foldingInitial = ColorScheme.getCodeFolding();
      // foldingInitial is read regardless, but the box is created only when
      // AppEnvironment.isVitisAnalyzer() is false, leaving codeFoldingBox null otherwise;
      // refreshCheckboxes and applyGeneralOptions repeat the same check before touching it.
      if (!AppEnvironment.isVitisAnalyzer()) {
    	  codeFoldingBox = formPanel.addCheckBox(0, y++, "Perform code folding", foldingInitial, PAResource3.PACodeEditorOptions_PERFORM_CODE_FOLDING, true, true);
          codeFoldingBox.addActionListener(new ActionListener() {
             public void actionPerformed(ActionEvent e) {
                settings().setBoolSetting("CODE_EDITOR_ENABLE_CODE_FOLDING", codeFoldingBox.isSelected());
                notifySettingChanged("CODE_EDITOR_ENABLE_CODE_FOLDING");
             }
          });
      }
      
      
      // indent on paste
      pasteIndentInitial = ColorScheme.getIndentOnPaste();
      // The paste-indent row is skipped when the host is null or disallows editing; because y
      // advances only when a row is added, the rows below stay contiguous.
      if (isIndentAvailable()) {
         pasteIndentBox = formPanel.addCheckBox(0, y++, "Indent when pasting text", pasteIndentInitial, PAResource3.PACodeEditorOptions_INDENT_WHEN_PASTING_TEXT, true, true);
         pasteIndentBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               settings().setBoolSetting("CODE_EDITOR_INDENT_ON_PASTING", pasteIndentBox.isSelected());
               notifySettingChanged("CODE_EDITOR_INDENT_ON_PASTING");
            }
         });
      }
      
      // full path name
      filePathInitial = ColorScheme.getShowFilePath();
      showFilePathBox = formPanel.addCheckBox(0, y++, "Show file path", filePathInitial, PAResource3.PACodeEditorOptions_SHOW_FILE_PATH, true, true);
      showFilePathBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            settings().setBoolSetting("SHOW_PATH_IN_EDITOR", showFilePathBox.isSelected());
            notifySettingChanged("SHOW_PATH_IN_EDITOR");
         }
      });
      
      // line numbers
      lineNumbersInitial = ColorScheme.getDisplayLineNumbers();
      lineNumbersBox = formPanel.addCheckBox(0, y++, "Display line numbers", lineNumbersInitial, PAResource3.PACodeEditorOptions_DISPLAY_LINE_NUMBERS, true, true);
      lineNumbersBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            settings().setBoolSetting("CODE_EDITOR_DISPLAY_LINE_NUMBERS", lineNumbersBox.isSelected());
            notifySettingChanged("CODE_EDITOR_DISPLAY_LINE_NUMBERS");
         }
      });
      
      // display matches
      matchesInitial = ColorScheme.getDisplayMatchingWords();
      matchesBox = formPanel.addCheckBox(0, y++, "Display matches for the selected word", matchesInitial, PAResource3.PACodeEditorOptions_DISPLAY_MATCHES_FOR_SELECTED_WORD, true, true);
      matchesBox.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e) {
            settings().setBoolSetting("CODE_EDITOR_DISPLAY_MATCHING_WORDS", matchesBox.isSelected());
            notifySettingChanged("CODE_EDITOR_DISPLAY_MATCHING_WORDS");
         }
      });

      mainPanel.addComponentRow(0,mainRow++,formPanel,true);

      // Syncs the freshly built boxes with the stored settings.
      refreshCheckboxes();
      
      return mainPanel;
      
   }
   
   // notify any listeners that a setting changed
   public void notifySettingChanged(String name) {
      // Theme colors are reapplied first on every change, whether or not a settings dialog is
      // open.
      SyntaxSettings.applyThemeColors();
    
      // find the settings dialog and call setSearchFilter() on it
      for (Dialog dlg : ComponentUtils.getVisibleOwnedDialogs(host.getContainer3().getWindow())) {
    	  if (dlg instanceof SettingsDialog) {
    		  ((SettingsDialog)dlg).setSearchFilter(name);
    		  break;
    	  }
      }
   }
   
   // is indent available? it depends on whether the host allows editing
   private boolean isIndentAvailable() {
      return host != null && host.allowsEditing();
   }
   
   // refresh the status of the checkboxes according to the current settings
   public void refreshCheckboxes() {
      if (!AppEnvironment.isVitisAnalyzer()) {
    	  codeFoldingBox.setSelected(ColorScheme.getCodeFolding());
      }
      showFilePathBox.setSelected(ColorScheme.getShowFilePath());
      lineNumbersBox.setSelected(ColorScheme.getDisplayLineNumbers());
      matchesBox.setSelected(ColorScheme.getDisplayMatchingWords());

      if (pasteIndentBox != null)
         pasteIndentBox.setSelected(ColorScheme.getIndentOnPaste());
   }
   
   // handle settings change (event type 245)
   public void handleGuiEvent(GuiEvent e) {
      // Other event types are ignored; on a settings change the General boxes, then the syntax
      // combo and display boxes, then the completion radios are re-read.
      if (e.getType() == 245) {
    	  refreshCheckboxes();
    	  loadSettings();
    	  refreshCompletionMode();
      }
   }
   
   public void reset() {
	   // With AppEnvironment.isVitisAnalyzer() true only the General tab is shown, so general
	   // options are reset directly without asking.
	   if (AppEnvironment.isVitisAnalyzer()) {
		   this.applyGeneralOptions();
	   } else {
	      // The reset dialog is parented to the frame that contains the host.
	      ResetOptionsDialog dlg = new ResetOptionsDialog(ComponentUtils.getFrameAncestor(host));
	      dlg.showCentered();
	
	      // do reset if ok is pushed
	      if (dlg.isFinished()) {
	         // Nothing is reset unless dlg.isFinished() is true, so cancelling leaves every
	         // setting as it is; the reset boxes are outer-class fields assigned when the dialog
	         // builds its body.
	         if (resetCompletionBox.isSelected()) {
	            applyCompletionMode();
	         }
	         if (resetSyntaxBox.isSelected()) {
	            applySyntaxOptions();
	         }
	         if (resetGeneralBox.isSelected()) {
	    	    applyGeneralOptions();
	         }
	      }
	   }
   }
   
   private void applyCompletionMode() {
	   // Clicking the radio, not just selecting it, runs its action listener, which stores the
	   // mode and notifies. Example: baseline AsYouType, current Off: asYouTypeRadio.doClick()
	   // stores AsYouType again.
	   switch (completionMode) {
	   	case "AsYouType":
	   	asYouTypeRadio.doClick();
	   	break;
	   	case "Off":
	   	disabledRadio.doClick();
  	   	break;
  	   	default:
  	   	onDemandRadio.doClick();
      }
   }

   private void applySyntaxOptions() { 
      // Unlike loadSettings, the listener stays attached here, so any action event from
      // setSelectedItem reaches onSyntaxCheckerChanged, which stores the flags, shows the notice
      // for checkers other than NONE and updates the label.
      if (!syntaxCheckerCombo.getSelectedItem().equals(savedSyntaxChecker))
         syntaxCheckerCombo.setSelectedItem(savedSyntaxChecker);
      // A box is clicked only when it differs from its baseline; an unconditional click would
      // invert a box already at its starting value.
      if (warningsBox.isSelected() != warningsInitial)
         warningsBox.doClick();
      if (notesBox.isSelected() != notesInitial)
         notesBox.doClick();
   }

   // reset the general options to their initial states
   private void applyGeneralOptions() {
      // Same guard as in refreshCheckboxes, since codeFoldingBox exists only outside that mode.
      if (!AppEnvironment.isVitisAnalyzer()) {
         if (codeFoldingBox.isSelected() != foldingInitial)
            codeFoldingBox.doClick();
      }
      if (showFilePathBox.isSelected() != filePathInitial)
         showFilePathBox.doClick();
      if (lineNumbersBox.isSelected() != lineNumbersInitial)
         lineNumbersBox.doClick();
      if (matchesBox.isSelected() != matchesInitial)
         matchesBox.doClick();
      if (pasteIndentBox != null) {
         if (pasteIndentBox.isSelected() != pasteIndentInitial)
            pasteIndentBox.doClick();
      }
   }

   /**
    * Lets the user pick which option groups reset restores; its checkboxes land in the outer
    * class's resetCompletionBox, resetSyntaxBox and resetGeneralBox so reset can read them once
    * the dialog is done.
    */
   private class ResetOptionsDialog extends StandardDialog2 {
      
      private ResetOptionsDialog(Frame parent) {
         super(parent, "Reset Options");
         // init() runs before the preferred width is set to 250 scaled through
         // ComponentUtils.scaleFloat.
         init();
         
         // set size
         setPreferredWidth(ComponentUtils.scaleFloat(250.0F));
      }
      
      protected String getTitleText() {
         return "Choose options to reset.";
      }
      
      protected Component createBodyComponent() {
         
         FormPanel panel = new FormPanel();
         panel.setBorder(new TitledBorder2("Options"));
         
         // add checkboxes
         int y = 0;
         // All three start checked, so accepting without changes resets every group; the last row
         // uses y without incrementing since no row follows.
         resetCompletionBox = panel.addCheckBox(0, y++, "Code Completion", true, PAResource3.PACodeEditorOptions_CODE_COMPLETION, true, true);
         resetSyntaxBox = panel.addCheckBox(0, y++, "Syntax Checking", true, PAResource3.PACodeEditorOptions_SYNTAX_CHECKING, true, true);
         resetGeneralBox = panel.addCheckBox(0, y, "General", true, PAResource3.PACodeEditorOptions_GENERAL, true, true);
         
         return panel;
      }
      
      public void submit() {
         super.submit();
      }
   }

   // perform cleanup so that no listeners remain pointing to this object
   public void cleanup() {
      // Undoes the addListener from the constructor; without it the ColorScheme singleton keeps a
      // reference to this page and keeps delivering events to it.
      ColorScheme.getInstance().removeListener(this);
   }

}
