/*
 * Titled "File Output" panel holding report file options: an export check box with file chooser,
 * overwrite and append buttons and a hidden waiver box, plus an optional interactive rpx row and
 * an optional csv row. Each constructor stores its flags and then calls layoutPanel, which creates
 * the controls and places them row by row; the flags must be set first because both steps read
 * them. Check box listeners enable or disable the controls they govern. Callers read the settings
 * back through getFileName, isAppend and the validation methods, or as command options through
 * getCommandLineOptions.
 */
package ui.dlg.timing;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.ButtonGroup;

import ui.dlg.base.FilePathField;
import ui.resources.PaResource;
import ui.sdc.objects.CommandExecutor;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.ProjectDesignWindow;

public class ReportOutputPanel extends TextPanel
{
	/**
	 * Source of the frame for file dialogs and of the project and run directories used as default
	 * locations.
	 */
	private ProjectDesignWindow session;
	private CheckBox fileCheckBox;
	private FilePathField fileChooser;
	private ResourceRadioButton overwriteButton;
	private ResourceRadioButton appendButton;
	/**
	 * Set before layoutPanel; when false, interactiveCheckBox and rpxChooser stay null.
	 */
	private boolean showInteractive;
	private CheckBox interactiveCheckBox;
	private FilePathField rpxChooser;
	/**
	 * Set only by the three-argument constructor; when false, csvCheckBox and csvChooser stay
	 * null.
	 */
	private boolean showCsv;
	private CheckBox csvCheckBox;
	private FilePathField csvChooser;
	/** Whether the waivers go to the output file too; hidden unless a report writes waivers. */
	private CheckBox waiverFileBox;

	/**
	 * Leaves showCsv at its default false, so no csv row is built.
	 */
	public ReportOutputPanel(ProjectDesignWindow session, boolean showInteractive)
	{
		this.session = session;

		this.showInteractive = showInteractive;

		layoutPanel();
	}

	public ReportOutputPanel(ProjectDesignWindow session)
	{
		this(session, /*showInteractive*/ false);
	}

	public ReportOutputPanel(ProjectDesignWindow session, boolean showInteractive, boolean showCsv)
	{
		this.session = session;

		this.showInteractive = showInteractive;
		this.showCsv = showCsv;

		layoutPanel();
	}

	public ProjectDesignWindow getSession()
	{
		return session;
	}

	public CheckBox getFileCheckBox()
	{
		return fileCheckBox;
	}

	public CheckBox getCsvCheckBox()
	{
		return csvCheckBox;
	}

	public FilePathField getFileChooser()
	{
		return fileChooser;
	}

	public FilePathField getCsvChooser()
	{
		return csvChooser;
	}

	public CheckBox getInteractiveCheckBox()
	{
		return interactiveCheckBox;
	}

	public FilePathField getRpxChooser()
	{
		return rpxChooser;
	}

	public ResourceRadioButton getOverwriteButton()
	{
		return overwriteButton;
	}

	public ResourceRadioButton getAppendButton()
	{
		return appendButton;
	}

	/** Whether the report is also written to a file. */
	public boolean isFileOutputEnabled()
	{
		return fileCheckBox.isSelected();
	}

	/** The "export to file" box; the dialogs call it by these names too. */
	public CheckBox getWriteToFileBox()
	{
		return fileCheckBox;
	}

	public CheckBox getFileCheck()
	{
		return fileCheckBox;
	}

	public CheckBox getSaveToFileBox()
	{
		return fileCheckBox;
	}

	public CheckBox getSaveToFileCheckBox()
	{
		return fileCheckBox;
	}

	public CheckBox getFileOptionButton()
	{
		return fileCheckBox;
	}

	/** The output option beside Overwrite: the Append button. */
	public ResourceRadioButton getOutputOptionButton()
	{
		return appendButton;
	}

	/** The "append" choice; the dialogs call it by these names too. */
	public ResourceRadioButton getAppendBox()
	{
		return appendButton;
	}

	public ResourceRadioButton getAppendCheck()
	{
		return appendButton;
	}

	/** This panel offers no extra options box; callers check for null. */
	/**
	 * The box choosing whether the report's waivers are written to the output file as well. It is
	 * hidden until a dialog whose report writes waivers shows it.
	 */
	public CheckBox getWaiverFileBox()
	{
		return waiverFileBox;
	}

	public CheckBox getExtraOptionsBox()
	{
		return null;
	}

	/**
	 * Always empty, so callers can append it to a command without a null check.
	 */
	public String getExtraOptions()
	{
		return "";
	}

	private void createControls()
	{
		fileCheckBox = new CheckBox("Export to file:", false,PaResource.CommandOutputOptionsPanel_EXPORT_TO_FILE);
		fileCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Turning export on or off toggles the file chooser, both output buttons and the
				// waiver box together.
				boolean enabled = fileCheckBox.isSelected();

				fileChooser.setEnabled(enabled);
				overwriteButton.setEnabled(enabled);
				appendButton.setEnabled(enabled);
				waiverFileBox.setEnabled(enabled);
			}
		});
		fileCheckBox.setMnemonic('W');

		// The export box starts unchecked, so every file control below starts disabled.
		boolean enabled = fileCheckBox.isSelected();

		// The group makes Overwrite and Append exclusive, with Overwrite selected at creation.
		ButtonGroup outputGroup = new ButtonGroup();

		fileChooser = new FilePathField(session.getFrame(), "Choose output file for timing report", "Text Files", true,
				FileFilters.getTextFileFilter(),PaResource.CommandOutputOptionsPanel_CHOOSE_OUTPUT_FILE_FOR_TIMING_REPORT);
		fileChooser.setEnabled(enabled);
		// The default file is timing_report.txt in the project directory.
		fileChooser.setInitialDirectory(session.getProject().getProjectDir()
				+ FileUtils3.SEPARATOR + "timing_report.txt");

		overwriteButton = new ResourceRadioButton("Overwrite", true,PaResource.CommandOutputOptionsPanel_OVERWRITE);
		overwriteButton.setEnabled(enabled);
		outputGroup.add(overwriteButton);

		appendButton = new ResourceRadioButton("Append", false,PaResource.CommandOutputOptionsPanel_APPEND);
		appendButton.setMnemonic('A');
		appendButton.setEnabled(enabled);
		outputGroup.add(appendButton);

		waiverFileBox = new CheckBox("Write waivers to file", false, null);
		waiverFileBox.setEnabled(enabled);
		waiverFileBox.setVisible(false);

		if (showInteractive)
		{
			interactiveCheckBox = new CheckBox("Interactive report file:", false,PaResource.CommandOutputOptionsPanel_INTERACTIVE_REPORT_FILE);
			interactiveCheckBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					boolean enabled = interactiveCheckBox.isSelected();

					rpxChooser.setEnabled(enabled);
				}
			});
			interactiveCheckBox.setMnemonic('I');

			rpxChooser = new FilePathField(session.getFrame(), "Choose rpx file for timing report", "Rpx Files", true,
					FileFilters.getRpxFileFilter(),PaResource.CommandOutputOptionsPanel_CHOOSE_RPX_FILE_FOR_TIMING_REPORT);
			// Reuses the export box's initial state, also unchecked, so the rpx chooser starts
			// disabled.
			rpxChooser.setEnabled(enabled);

			// Default rpx directory: the active run's directory, else the default run's directory,
			// else the project directory path.
			String currDir = session.getProject().getProjectDirPath();
			if (session.getProject().getActiveRun() != null)
			{
				currDir = session.getProject().getActiveRun().getRunDir();
			}
			else if (session.getProject().getDefaultRun() != null)
			{
				currDir = session.getProject().getDefaultRun().getRunDir();
			}
			rpxChooser.setInitialDirectory(currDir
					+ FileUtils3.SEPARATOR + "timing_report.rpx");
		}

		if (showCsv)
		{
			csvCheckBox = new CheckBox("Export to csv:", false, null);
			csvCheckBox.addItemListener(new ItemListener()
			{
				public void itemStateChanged(ItemEvent e)
				{
					boolean enabled = csvCheckBox.isSelected();
					csvChooser.setEnabled(enabled);
				}
			});

			// enabled is re-read from the new csv box, unchecked at creation, so the csv chooser
			// starts disabled.
			enabled = csvCheckBox.isSelected();

			csvChooser = new FilePathField(session.getFrame(), "Choose output file", "CSV Files", true,
					FileFilters.getCsvFileFilter(),PaResource.CommandOutputOptionsPanel_CHOOSE_OUTPUT_FILE);
			csvChooser.setEnabled(enabled);
			csvChooser.setInitialDirectory(session.getProject().getProjectDir()
					+ FileUtils3.SEPARATOR + "report.csv");
		}
	}

	private void layoutPanel()
	{
		createControls();

		setLayout(new GridBagLayout());
		setBorder(new TitledBorder2("File Output"));

		GridBagConstraints c = new GridBagConstraints();
		int y = 0;

		// Row 0 holds the export box and its chooser, row 1 holds Overwrite, Append and the waiver
		// box in columns 1 to 3, and the interactive and csv rows follow only when their flags are
		// set.
		ComponentUtils.setConstraintsFull(c, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		c.insets.set(0, 0, 0, 0);
		add(fileCheckBox, c);
		ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		c.insets.set(0, 6, 0, 0);
		c.weightx = 1;
		add(fileChooser, c);
		y++;
		ComponentUtils.setConstraintsFull(c, 1, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		c.insets.set(0, 6, 0, 0);
		add(overwriteButton, c);
		ComponentUtils.setConstraintsFull(c, 2, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
		c.insets.set(0, 6, 0, 0);
		c.weightx = 0;
		add(appendButton, c);
		ComponentUtils.setConstraintsFull(c, 3, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
		// The wider left inset of 12 separates the waiver box from the radio buttons.
		c.insets.set(0, 12, 0, 0);
		c.weightx = 1;
		add(waiverFileBox, c);
		y++;

		if (showInteractive)
		{
			ComponentUtils.setConstraintsFull(c, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			c.insets.set(0, 0, 0, 0);
			add(interactiveCheckBox, c);
			ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			c.insets.set(0, 6, 0, 0);
			c.weightx = 1;
			add(rpxChooser, c);
			y++;
		}

		if (showCsv)
		{
			ComponentUtils.setConstraintsFull(c, 0, y, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.NONE);
			c.insets.set(0, 0, 0, 0);
			add(csvCheckBox, c);
			ComponentUtils.setConstraintsFull(c, 1, y, GridBagConstraints.REMAINDER, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
			c.insets.set(0, 6, 0, 0);
			c.weightx = 1;
			add(csvChooser, c);
			y++;
		}
	}

	/**
	 * Returns null when the resolved path is non-empty and the chooser reports it writable,
	 * otherwise an error message; an empty path gives "File name is invalid.".
	 */
	public String validateOutputFile()
	{
		String errorMsg;
		String path = getFileChooser().getResolvedText();

		if (StringUtils2.isNotEmpty(path))
		{
			File file = new File(path);

			if (getFileChooser().checkWritable(file))
			{
				errorMsg = null;
			}
			else
			{
				errorMsg = "File is not writable.";
			}
		}
		else
		{
			errorMsg = "File name is invalid.";
		}

		return errorMsg;
	}

	/**
	 * Same checks for the rpx chooser, which exists only when showInteractive was set, so call
	 * this only for such a panel.
	 */
	public String validateRpxFile()
	{
		String errorMsg;
		String path = getRpxChooser().getResolvedText();

		if (StringUtils2.isNotEmpty(path))
		{
			File file = new File(path);

			if (getRpxChooser().checkWritable(file))
			{
				errorMsg = null;
			}
			else
			{
				errorMsg = "File is not writable.";
			}
		}
		else
		{
			errorMsg = "File name is invalid.";
		}

		return errorMsg;
	}

	/**
	 * Null when export is off; otherwise the result of the chooser's getTextWithDefaultExt(true).
	 */
	public String getFileName()
	{
		String fileName;

		if (getFileCheckBox().isSelected())
		{
			fileName = getFileChooser().getTextWithDefaultExt(true);
		}
		else
		{
			fileName = null;
		}

		return fileName;
	}

	public String getRpxFileName()
	{
		String fileName;

		// The null check on the interactive box makes this callable even when the interactive row
		// was not built; null then means no rpx file.
		if (getInteractiveCheckBox() != null)
		{
			if (getInteractiveCheckBox().isSelected())
			{
				fileName = getRpxChooser().getTextWithDefaultExt(true);
			}
			else
			{
				fileName = null;
			}
		}
		else
		{
			fileName = null;
		}

		return fileName;
	}

	public boolean isAppend()
	{
		return getAppendButton().isSelected();
	}

	public String getCsvFileName()
	{
		String fileName;

		// Unlike getRpxFileName, this reads csvCheckBox without a null check, so it needs a panel
		// built with showCsv.
		if (getCsvCheckBox().isSelected())
		{
			fileName = getCsvChooser().getTextWithDefaultExt(true);
		}
		else
		{
			fileName = null;
		}

		return fileName;
	}

	/**
	 * Builds options with leading spaces so they can be appended to a command. For example, with
	 * export on, a file name r.txt and Append selected, the result is " -file " plus the quoted
	 * name plus " -append". With export off or an empty name the result is empty, and -append
	 * never appears without -file.
	 */
	public String getCommandLineOptions()
	{
		StringBuilder options = new StringBuilder("");

		if (getFileCheckBox().isSelected())
		{
			String fileName = getFileName();

			if (StringUtils2.isNotEmpty(fileName))
			{
				options.append(" -file ");
				options.append(CommandExecutor.quote(fileName));

				if (getAppendButton().isSelected())
				{
					options.append(" -append");
				}
			}
		}

		return options.toString();
	}
}
