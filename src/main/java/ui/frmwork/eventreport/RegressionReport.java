/*
 * Scans a directory tree for run.tcl files, and optionally vivado.jou files, counts how often each
 * known Tcl command appears in them, and shows the counts in a dialog. show opens RunDialog to
 * collect the root directory and two options, reloads the skip lists, then runs buildReport inside
 * a cancelable ProgressDialog task. buildReport fills the static maps commandUsages and
 * commandFiles and the builders reportText and summaryText, and the task's finished callback hands
 * these texts to ReportDialog. All state is static and rebuilt on each run, so buildReport depends
 * on show having set progressDialog and runDialog first.
 */
package ui.frmwork.eventreport;

import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;
import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.utils.PortingUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import ui.data.common.TaskStatus;
import ui.dlg.base.FilePathField;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.frmwork.Task;
import ui.frmwork.cmd.TclCommandInputPanel;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.check.FileSearch;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;

public class RegressionReport
{
	/**
	 * Set by show before the task starts; buildReport reads its task status to report progress and
	 * to check for cancellation.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Number of matching lines per command; replaced with a fresh map at the start of each
	 * buildReport call.
	 */
	private static HashMap<String, Integer> commandUsages = null;
	/**
	 * Absolute paths of the files in which each command matched; the set size gives the Files
	 * column, so a file with many matching lines counts once.
	 */
	private static HashMap<String, HashSet<String>> commandFiles = null;
	/**
	 * Holds the full tabular report, and summaryText below holds the one-sentence summary; both
	 * are rebuilt by buildReport and read by the task's finished callback.
	 */
	private static StringBuilder reportText;
	private static StringBuilder summaryText;
	/**
	 * Created on the first show and reused afterwards, so the root path and option choices stay as
	 * the user left them between runs.
	 */
	private static RunDialog runDialog;
	/**
	 * Prefixes read from the skip files; cleared and reloaded on every confirmed run before any
	 * command is filtered.
	 */
	private static ArrayList<String> skippedCommands = new ArrayList<String>();
	
	/**
	 * Shows the setup dialog and returns early when isFinished reports false after setVisible;
	 * otherwise reloads the skip lists and hands buildReport to a ProgressDialog task.
	 */
	public static void show(Frame frame)
	{
		AppEnvironment.loadFeatures();
		if (runDialog == null)
		{
			runDialog = new RunDialog(frame);
			runDialog.pack();
		}
		
		runDialog.setLocationRelativeTo(frame);
		runDialog.setVisible(true);
		if (!runDialog.isFinished()) return; // the user cancelled
		
		// Read skip list
		skippedCommands.clear();
		// Both files append to one list; a missing or unreadable file is logged by readSkipFile
		// and simply adds no entries.
		readSkipFile(skippedCommands, "nongui.txt");
		readSkipFile(skippedCommands, "nongui-limbo.txt");
		
		Task task = new Task()
		{
			
			@Override
			public String getTitle()
			{
				return "Regression Report";
			}
			
			@Override
			public String getInitialMessage()
			{
				return "Searching Files";
			}
			
			@Override
			public boolean isCancelable()
			{
				return true;
			}
			
			@Override
			public void execute()
			{
				// The root comes from getValidatedText(true); buildReport writes the static
				// builders that finished reads afterwards.
				buildReport(runDialog.rootField.getValidatedText(true));
			}
			
			@Override
			public void finished(int status)
			{
				// A cancelled run shows nothing; any other status opens ReportDialog with the
				// summary and report text built by buildReport.
				if (status == TaskStatus.STATUS_CANCELED)
				{
					return;
				}
				ReportDialog dialog = new ReportDialog(frame, summaryText.toString(), reportText.toString());
				dialog.pack();
				dialog.setLocationRelativeTo(null);
				dialog.setVisible(true);
			}
			
			@Override
			public boolean hasResult()
			{
				return false; // indicates that we don't want to load a result object
			}
			
			@Override
			public boolean showProgress()
			{
				return true;
			}
		};
		
		// progressDialog must be assigned before start, because buildReport reads its task state
		// through this static field.
		progressDialog = new ProgressDialog(frame, task);
		progressDialog.start();
	}

	/**
	 * Appends each line of the named file to skipped, ignoring lines that start with # and empty
	 * lines. Lines are kept untrimmed, so a line of spaces or with trailing spaces is added as is
	 * and later used as a prefix by isSkipped. Any exception, including a missing file, is printed
	 * and leaves the entries already read in place.
	 */
	public static void readSkipFile(ArrayList<String> skipped, String fileName)
	{
		FileInputStream in = null;
		InputStreamReader input = null;
		BufferedReader reader = null;
		try
		{
			// For fileName nongui.txt the path ends in /../../regression/gui/nongui.txt relative
			// to the base root.
			String fileLoc = AppEnvironment.getRdiBaseRoot() + "/../../regression/gui/" + fileName;
			File fileSearch = new File(fileLoc);

			in = new FileInputStream(fileSearch);
			input = new InputStreamReader(in, Charset.forName("UTF-8"));
			reader = new BufferedReader(input);

			String line = reader.readLine();
			while(line != null)
			{
				//if the line isn't a comment or a blank add it to skipped
				if( line.startsWith("#") || line.equals("") )
				{
					line = reader.readLine();
					continue;
				}
				skipped.add(line);
				line = reader.readLine();
			}
			reader.close();
		}
		catch (Exception e)
		{
			AppEnvironment.printLine("Error: " + e.getMessage());
		}
		finally
		{
			// Each wrapper is also passed to a FileUtils3 close helper in the finally block, so
			// this runs even when readLine throws before reader.close is reached.
			if (in != null)
			{
				FileUtils3.closeStream(in);
			}
			if (input != null)
			{
				FileUtils3.closeReader(input);
			}
			if (reader != null)
			{
				FileUtils3.closeReader(reader);
			}
		}
	}
	
	/**
	 * Collects the candidate files, counts command matches line by line, sorts the commands and
	 * writes reportText and summaryText. Progress is indeterminate during the file search and
	 * determinate while parsing. On cancellation parsing stops early, but the report is still
	 * built from the files read so far.
	 */
	public static void buildReport(String root)
	{
		TaskStatus status = progressDialog.getTaskState();
		status.setDeterminate(false);
		ArrayList<File> runFileList = FileSearch.findFiles(root, "run.tcl");
		
		ArrayList<File> fileList = new ArrayList<File>();
		
		for (File f : runFileList)
		{
			String path = f.getAbsolutePath();
			
			// Any run.tcl whose path contains TEST_WORK is left out; this filter applies only to
			// run.tcl, not to the vivado.jou files added below.
			if (path.contains("TEST_WORK"))
			{
				continue;
			}
			fileList.add(f);
		}
		
		if (runDialog.includeVivadoOption.isSelected())
		{
			ArrayList<File> vivadoFilesList = FileSearch.findFiles(root, "vivado.jou");
			for (File f : vivadoFilesList)
			{
				fileList.add(f);
			}
		}
		
		commandUsages = new HashMap<String, Integer>();
		commandFiles = new HashMap<String, HashSet<String>>();
		// Each known command not filtered by isSkipped starts at 0 usages and an empty file set,
		// so commands never found still appear in the report with 0.
		ArrayList<String> commandList = TclCommandInputPanel.listTaskNames();
		
		ArrayList<String> commands = new ArrayList<String>();
		status.setDeterminate(true);
		
		// Initialize usage counts to 0 and query files to [] to account for non-queried objects
		for (String command : commandList)
		{
			if (isSkipped(command))
			{
				continue;
			}
			commandUsages.put(command, 0);
			commandFiles.put(command, new HashSet<String>());
			commands.add(command);
		}

		int total = fileList.size();
		int count = 0;
		for (File f : fileList)
		{
			if (status.isCanceled())
			{
				break;
			}
			
			count++;
			// Percent is based on the combined list; for example the 3rd of 12 files gives 3.0 /
			// 12 * 100 = 25.
			status.setPercentComplete((double) count / total * 100);
			status.changeStatus("Parsing (" + count + " of " + total + ") " + FileUtils3.getDisplayName(f));

			FileInputStream in = null;
			InputStreamReader input = null;
			BufferedReader reader = null;
			try
			{
				in = new FileInputStream(f);
				input = new InputStreamReader(in, Charset.forName("UTF-8"));
				reader = new BufferedReader(input);
				String line;
				while ((line = reader.readLine()) != null)
				{
					for (String command : commands)
					{
						if (isSkipped(command)) continue;
						// TODO: replace with proper regular expression match or checking tokens
						if (line.contains(command) && !line.trim().startsWith("#") 
								&& (line.contains(command + " ") || line.contains(command + "]") 
										|| line.trim().equals(command) ))
						{
							// Reached when the line is not a # comment and contains the name
							// followed by a space or ], or equals it after trimming; for example
							// set c [get_cells a] counts once for get_cells. A line adds 1 however
							// often the name occurs in it, and a name that ends a longer word also
							// matches.
							commandUsages.put(command, commandUsages.get(command) + 1);
							// A HashSet of absolute paths, so repeated hits in one file keep that
							// file counted once.
							commandFiles.get(command).add(f.getAbsolutePath());
						}
					}
				}
				reader.close();
			}
			catch (IOException e)
			{
				// A file that fails to read is reported on the console and skipped; counts from
				// the lines read before the failure remain.
				e.printStackTrace();
			}
			finally
			{
				if (in != null)
				{
					FileUtils3.closeStream(in);
				}
				if (input != null)
				{
					FileUtils3.closeReader(input);
				}
				if (reader != null)
				{
					FileUtils3.closeReader(reader);
				}
			}
			
		}
		
		
		// Worked case: usages a=5, b=5, c=9 sort to c, a, b, because c has the most uses and a and
		// b tie and fall back to name order.
		Collections.sort(commands, new Comparator()
		{
			public int compareCommands(final String in_a, final String in_b)
			{
				// Sort by descending number of uses, then by command name
				Integer a = commandUsages.get(in_a);
				Integer b = commandUsages.get(in_b);
				
				if (a != null && b != null && a.intValue() != b.intValue())
				{
					return Integer.compare(b, a);
				}
				return in_a.compareTo(in_b);
			}
			
			@Override
			public int compare(Object first, Object second)
			{
				return compareCommands((String) first, (String) second);
			}
		});
		
		// Counts commands matched at least once; it feeds the coverage percentage below.
		int used = 0;
		for (String command : commands)
		{
			if (commandUsages.get(command) > 0)
			{
				used++;
			}
		}
		
		reportText = new StringBuilder();
		String topDir = "Top Directory:    ";
		appendLine(reportText, topDir + root);
		
		String filesInfoLine = "Files Searched:   " + count;
		// count differs from total only when parsing stopped early, giving for example Files
		// Searched:   40 of 120.
		if (count != total)
		{
			filesInfoLine += " of " + total;
		}
		
		filesInfoLine += " (run.tcl";
		if (runDialog.includeVivadoOption.isSelected())
		{
			filesInfoLine += " and vivado.jou";
		}
		
		filesInfoLine += ")";
			
		appendLine(reportText, filesInfoLine);
		
		// Truncated toward zero, for example 7 of 9 gives 77; with no commands left the division
		// is 0.0 / 0, which is NaN, and the int cast turns it into 0.
		int pctUsed = (int) (((double) used / commands.size()) * 100);
		appendLine(reportText, "Commands Covered: " + used + " of " + commands.size() + " (" + pctUsed + "%)");

		appendLine(reportText, "");
		
		// Tab-separated columns in the same order as each row below.
		appendLine(reportText, "Usages\tFiles\tCommand");
		appendLine(reportText, "-------------------------------------------");
		for (String command : commands)
		{
			Integer usages = commandUsages.get(command);
			Integer files = commandFiles.get(command).size();
			String uses = usages + "";
			String filecount = files.toString();
			appendLine(reportText, uses + "\t" + filecount + "\t" + command);
		}

		// The raw skip-file entries are listed only when GUI only is selected, since only then
		// does isSkipped use them.
		if ( runDialog.guiOnlyOption.isSelected())
		{		
			appendLine(reportText, "");
			appendLine(reportText, "Skipped commands (from nongui.txt and nongui-limbo.txt)");
			appendLine(reportText, "--------------------------------------------");
			for (String command:skippedCommands)
			{
				appendLine(reportText, command);
			}
		}
			
		summaryText = new StringBuilder();
		String summary = "The report below lists the Tcl commands found in all run.tcl ";
		if (runDialog.includeVivadoOption.isSelected())
		{
			summary = summary + "and vivado.jou ";
		}
		
		// Shown in the content panel of ReportDialog above the details text.
		summaryText.append(summary + "files under " + root + " sorted by number of total occurrences.");
	}
	
	private static void appendLine(StringBuilder builder, String text)
	{
		builder.append(text).append("\n");
	}

	/**
	 * Leaves a command out of the report when its name contains ::, or, with GUI only selected,
	 * when it starts with any skip entry; for example an entry report_ drops report_timing and
	 * report_power. It reads runDialog, so show must have created it before this is called.
	 */
	private static boolean isSkipped(String command)
	{
		// filter out namespaced commands
		if (command.contains("::"))
		{
			return true;
		}

		
		// if the gui only option is selected, filter out commands that start with an entry of the skip list
		if ( runDialog.guiOnlyOption.isSelected() )
		{
			for (String item : skippedCommands )
			{
				if (command.startsWith(item))
				{
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Setup dialog whose root path and two check boxes are read later by buildReport and
	 * isSkipped; OK stays disabled while the path field is empty.
	 */
	private static class RunDialog extends StandardDialog2
	{
		private FilePathField rootField;
		private CheckBox guiOnlyOption;
		private CheckBox includeVivadoOption;

		public RunDialog(Frame frame)
		{
			super(frame, "Run Regression Report");

			initDialog();
			// Starts disabled; updateOkState enables it once the root field has text.
			okButton.setEnabled(false);
		}

		@Override
		protected String getTitleText()
		{
			return "This utility will scan a regression tree and report on the Vivado Tcl commands that appear in them. ";
		}

		/**
		 * Creates the body component and returns it
		 */
		@Override
		protected Component createBodyComponent()
		{
			FormPanel panelA = createTitledForm("Root Directory");

			rootField = new FilePathField(getParent(), "Root Directory", "", true, true, null);
			panelA.addComponentRow(0, 0, rootField, true);
			// Every document change, including paste and deletion, rechecks whether OK may be
			// pressed.
			rootField.getEditor().getDocument().addDocumentListener(new DocumentListener()
			{
				public void removeUpdate(DocumentEvent e)
				{
					updateOkState();
				}

				public void insertUpdate(DocumentEvent e)
				{
					updateOkState();
				}

				public void changedUpdate(DocumentEvent e)
				{
					updateOkState();
				}
			});

			// row is post-incremented, so panelA, the GUI only box and the vivado.jou box sit in
			// rows 0, 1 and 2.
			int row = 0;
			FormPanel panelB = new FormPanel(false, new Insets(3, 0, 0, 0));
			panelB.addComponentRow(0, row++, panelA, true);

			guiOnlyOption = panelB.addCheckBox(0, row++, "GUI only - only include commands that throw events to the GUI", true, null, true, true);
			includeVivadoOption = panelB.addCheckBox(0, row, "Include vivado.jou - covers Tcl commands generated by Robot", false, null, true, true);
			
			return panelB;
		}

		private void updateOkState()
		{
			// Only emptiness is checked here; whitespace or a nonexistent path still enables OK,
			// and the text is validated later through getValidatedText(true).
			okButton.setEnabled(!rootField.getEditor().getText().isEmpty());

		}
	}

	/**
	 * Displays the report summary, with a details section
	 * that shows the full report text
	 */
	static class ReportDialog extends StandardDialog implements ClipboardOwner
	{
		/**
		 * Assigned in layoutComponents from the return value of createDetailsPanel; the Details
		 * action toggles its visibility.
		 */
		public JComponent detailsPanel;
		JTextArea reportArea;
		private String message;
		private String reportBody;

		/**
		 * Only stores the two texts; the content and details panels read them when they are
		 * created.
		 */
		public ReportDialog(Frame frame, String message, String report)
		{
			super(frame, "Regression Report");
			
			this.message = message;
			this.reportBody = report;
		}

		@Override
		public JComponent createBannerPanel()
		{
			// Returning null means layoutComponents adds no banner.
			return null;
		}

		public JComponent createDetailsPanel()
		{
			// Width follows the viewport while height does not, so the scroll pane scrolls only
			// vertically through the text.
			reportArea = new JTextArea(reportBody)
			{
				@Override
				public boolean getScrollableTracksViewportWidth()
				{
					return true;
				}
				@Override
				public boolean getScrollableTracksViewportHeight()
				{
					return false;
				}
			};
			// 100 rows gives a tall preferred height, while the enclosing panel's preferred size
			// of 650 by 500 sets what the dialog asks for.
			reportArea.setRows(100);
			reportArea.setFont(LookAndFeelFonts.getFontByName("Monospaced"));
			reportArea.setEditable(false);
			reportArea.setBackground(Color.white);
			// A right mouse press here opens the Copy Content menu, which calls back into
			// copyToClipboard on this dialog.
			reportArea.addMouseListener(new ReportPopupListener(this));
			
			RecordableLabel detailsLabel = new RecordableLabel("Details:");
			
			// A local with the same name as the field; the field is set from this method's return
			// value in layoutComponents.
			JPanel detailsPanel = new JPanel(new BorderLayout(6, 6));
			ScrollPane scrollPane = new ScrollPane(reportArea);
			scrollPane.getViewport().setBackground(Color.white);
			scrollPane.setHorizontalScrollBarPolicy(ScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			scrollPane.setVerticalScrollBarPolicy(ScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			detailsPanel.add(scrollPane);

			detailsPanel.add(detailsLabel, BorderLayout.PAGE_START);
			detailsLabel.setLabelFor(reportArea);

			detailsPanel.setPreferredSize(new Dimension(650, 500));
			detailsPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 10, 10, 10));
			return detailsPanel;
		}

		@Override
		protected StandardDialogPane createStandardDialogPane()
		{
			// Lays the pane out as a vertical box: banner and content, then the buttons at fixed
			// size, then the details panel taking the remaining height.
			return new DefaultStandardDialogPane()
			{
				@Override
				protected void layoutComponents(final Component banner, final Component content, final ButtonPanel buttons)
				{
					setLayout(new JideBoxLayout(this, JideBoxLayout.Y_AXIS));

					if (banner != null)
					{
						add(banner);
					}
					if (content != null)
					{
						add(content);
					}
					add(buttons, JideBoxLayout.FIX);
					// The details panel is built here and stored in the field, so the Details
					// action can read it afterwards; it starts visible.
					detailsPanel = createDetailsPanel();
					add(detailsPanel, JideBoxLayout.VARY);
					detailsPanel.setVisible(true);
					
				}
			};
		}

		
		/**
		 * createContentPanel
		 */
		@Override
		public JComponent createContentPanel()
		{
			JPanel contentPanel = new JPanel(new BorderLayout(10, 10));
			contentPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
			MultilineBindingLabel label = new MultilineBindingLabel(message);
			Icon icon = UIManager.getIcon("OptionPane.informationIcon");
			RecordableLabel warningLabel = new RecordableLabel(icon);
			contentPanel.add(warningLabel, BorderLayout.WEST);
			contentPanel.add(label, BorderLayout.CENTER);
			return contentPanel;
		}

		/**
		 * createButtonPanel
		 */
		@Override
		public ButtonPanel createButtonPanel()
		{
			ButtonPanel buttonPanel = new ButtonPanel();
			
			ResourceJButton continueButton = new ResourceJButton("OK", null);
			ResourceJButton detailsButton = new ResourceJButton((Resource2) null);
			
			buttonPanel.addButton(continueButton, ButtonPanel.AFFIRMATIVE_BUTTON);
			buttonPanel.addButton(detailsButton, ButtonPanel.OTHER_BUTTON);
			detailsButton.setVisible(false);
			continueButton.bindAction(new AbstractAction("Continue")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					setVisible(false);
					dispose();
				}
			}, Messages.HExceptionDialog_CONTINUE);
			
			String buttonLabel = "Details";
			detailsButton.setAction(new AbstractAction( buttonLabel + " >>")
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// Toggles the details panel, flips the label arrow between >> and <<, then
					// packs so the dialog resizes to its new content.
					if (detailsPanel.isVisible()) 
					{
						detailsPanel.setVisible(false);
						putValue(Action.NAME, buttonLabel + " >>");
						putValue(AbstractAction.LONG_DESCRIPTION,"");
						putValue(AbstractAction.SHORT_DESCRIPTION, "");
						pack();
						return;
					}
					detailsPanel.setVisible(true);
					putValue(Action.NAME, buttonLabel + " <<");
					putValue(AbstractAction.LONG_DESCRIPTION,"");
					putValue(AbstractAction.SHORT_DESCRIPTION, "");
					pack();
				}
			});
			ToolTipUtils.setTipRecursive(detailsButton, "Show regression test m_details");
			
			// Continue serves as both cancel and default action, so Escape and Enter both hide and
			// dispose the dialog.
			setDefaultCancelAction(continueButton.getAction());
			setDefaultAction(continueButton.getAction()); 		// support the Enter key
			getRootPane().setDefaultButton(continueButton); 	// pressing the Enter key fires default button

			buttonPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(10, 10, 10, 10));
			buttonPanel.setSizeConstraint(ButtonPanel.NO_LESS_THAN);
			return buttonPanel;
		}

		final void copyToClipboard()
		{
			// Copies the whole report area text, not a selection; this dialog is registered as
			// clipboard owner and does nothing when it loses ownership.
			Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(reportArea.getText()), this);
		}
		
		@Override
		public void lostOwnership(Clipboard clipboard, Transferable contents)
		{
		}
	}

	/**
	 * Resizes the window to fit on the screen
	 * 
	 * @param window
	 */
	public static void fitToScreen(final Window window)
	{
		// Deferred with invokeLater and run on the event thread. The screen bounds are shrunk by
		// 25 pixels at the top and at the bottom, and on Windows with a screen wider than 1600 a
		// JFrame is maximized, then moved 20 pixels in from the top-left corner, narrowed by 50
		// and shortened by 70.
		SwingUtilities.invokeLater(() -> {
			Rectangle bounds = PortingUtils.getLocalScreenBounds();
			final int adjustmentHeight = 25;
			bounds.grow(0, -adjustmentHeight);
			// Keeps the screen area after bounds is reassigned to the window rectangle.
			final Rectangle boundsCopy = bounds;
			if (AppEnvironment.isWindows() && boundsCopy.width > 1600 && window instanceof JFrame)
			{
				ComponentUtils.maximizeFrame((JFrame) window);
				bounds = window.getBounds();
				bounds.x += 20;
				bounds.y += 20;
				bounds.width -= 50;
				bounds.height -= 70;
			}
			else
			{
				// The window grows by 250 by 100, moves to 10,10 and is clipped to the screen; for
				// example a 1500-wide window grows to 1750 and on a 1280-wide screen is cut to
				// 1270.
				bounds = window.getBounds();
				bounds.width += 250;
				bounds.height += 100;
				bounds.x = 10;
				bounds.y = 10;
				if (bounds.width + bounds.x > boundsCopy.width)
				{
					bounds.width = boundsCopy.width - bounds.x;
				}
				// Height is clipped the same way against the reduced screen height.
				if (bounds.height + bounds.y > boundsCopy.height)
				{
					bounds.height = boundsCopy.height - bounds.y;
				}
			}

			if (AppEnvironment.isDebugEnabled())
			{
				AppEnvironment.log("Resizing Main Window Frame: " + bounds);
			}
			window.setBounds(bounds);
		});
	}
}
