/*
 * Shows a message dialog warning that a synthesized or implemented design is out of date before it
 * is opened. The first run in the list decides the window title, the wording and the buttons: a
 * synthesis run gets Open Design, Run Synthesis and Cancel, any other run gets Yes plus No or
 * Cancel. For a single run the body asks checkStale for the reason and shows it with an optional
 * more-info button; for several runs it shows one generic sentence. The buttons carry the action
 * commands ok, apply and cancel, and the dialog itself listens to them.
 */
package ui.dlg.report2;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JRootPane;

import ui.PlanAhead;
import ui.data.experiment.Experiment;
import ui.data.status.StaleStatus;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.project.ProjectManager;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.views.StaleDetailsView;
import ui.views.designs.DesignStage;

public class StaleDesignDialog extends MessageDialog
{
	/**
	 * Holds at least one run once constructed; the first element drives the title, body wording
	 * and buttons.
	 */
	private ArrayList<Experiment> runs = new ArrayList<Experiment>();
	private ProjectManager project;

	public StaleDesignDialog(ProjectManager project, Experiment run)
	{
		super(PlanAhead.getInstance().findWindowFor(project), 2,
			  run.isImplementation() ? "Implementation is Out-of-date" : "Synthesis is Out-of-date");
		runs.add(run);
		this.project = project;
		// init runs only after runs and project are set, which the overrides below read.
		init();
	}

	public StaleDesignDialog(ProjectManager project, ArrayList<Experiment> runs)
	{
		super(PlanAhead.getInstance().findWindowFor(project), 2,
			  runs.get(0).isImplementation() ? "Implementation is Out-of-date" : "Synthesis is Out-of-date");
		this.runs = runs;
		this.project = project;
		init();
	}

	@Override
	protected String getTitleText()
	{
		// No title text is returned; the window title comes from the constructor.
		return null;
	}

	@Override
	protected Component createBodyComponent()
	{
		int row = 0;
		FormPanel panel = new FormPanel(false, ComponentUtils.createZeroInsets());
		if (runs.size() == 1)
		{
			StaleStatus icon = new StaleStatus();
			Experiment run = runs.get(0);
			// checkStale fills icon with the staleness reason; when it returns false the reason
			// block is skipped and only the question is shown.
			if (run.checkStale(project, icon))
			{
				String label = run.isImplementation()
							   ? "You are opening an implemented design that is now out-of-date because: "
							   : "You are opening a synthesized design that is now out-of-date because: ";
				panel.addLabel(0, row++, label);

				String title =
					DesignStage.RESULTS_ANALYSIS.getDesignName() + " is Out-of-date";
				// Synthesis runs take the netlist-planning design name, implementation runs the
				// results-analysis one.
				if (!run.isImplementation())
					title = DesignStage.NETLIST_PLANNING.getDesignName() + " is Out-of-date";
				StaleDetailsView detailsView =
					new StaleDetailsView(icon, PlanAhead.getInstance().findWindowFor(project).getContext(), title);
				// The reason is lowercased and loses a trailing period to read as the end of the
				// label, for example 'Sources changed.' becomes 'sources changed'.
				String details = icon.getReason().toLowerCase();
				if (details.endsWith("."))
					details = details.substring(0, details.length() - 1);
				// Without a details action the reason is quoted instead of being followed by a
				// button.
				if (detailsView.getDetailsAction() != null)
					panel.addLabel(0, row, details, false);
				else
					panel.addLabel(0, row, "'" + details + "'", false);
				if (detailsView.getDetailsAction() != null)
				{
					ToolbarButton b = new ToolbarButton("more info", Strings2.StaleRunDialog_MORE_INFO);
					b.setMnemonic(' ');
					b.addActionListener(detailsView.getDetailsAction().getListener());
					b.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 4, 0, 0));
					// Both branches advance row, so the question always lands on the next row.
					panel.placeComponentX(1, row++, 1, GridBagConstraints.WEST, GridBagConstraints.NONE, 1.0, b);
				}
				else
				{
					row++;
				}
			}
			// The synthesis wording offers a re-run, matching the extra Run Synthesis button added
			// in layoutOpenButtons.
			String question = run.isImplementation() ? "OK to open the out-of-date design?"
						: "Would you like to open the out-of-date design or re-run synthesis?";
			HtmlTextPanel htmlInfo = new HtmlTextPanel(question);
			htmlInfo.setBorder(ComponentUtils.createEmptyInsetsBorder(14, 0, 0, 0));
			panel.addComponentRow(0, row, htmlInfo, true);
		}
		else
		{
			if (runs.get(0).isImplementation())
			{
				// The lowercased design name gets an 's' appended to form the plural.
				String label = "You are opening " + DesignStage.RESULTS_ANALYSIS.getDesignName().toLowerCase() + "s that are now out-of-date.";
				panel.addLabel(0, row++, label, true);
			} else
			{
				String label = "You are opening " + DesignStage.NETLIST_PLANNING.getDesignName().toLowerCase() + "s that are now out-of-date.";
				panel.addLabel(0, row++, label, true);
			}
			
			HtmlTextPanel htmlInfo = new HtmlTextPanel("Would you like to go ahead with opening the designs?");
			htmlInfo.setBorder(ComponentUtils.createEmptyInsetsBorder(14, 0, 0, 0));
			panel.addComponentRow(0, row, htmlInfo, true);
		}

		return panel;
	}

	@Override
	protected void initButtons(JPanel buttonPanel)
	{
		Experiment run = runs.get(0);
		// A synthesis first run gets the three-button layout instead and skips the Yes/No setup.
		if (run.isSynthesis())
		{
			layoutOpenButtons(buttonPanel);
			return;
		}
		okButton = createButton("Yes", Strings2.StaleRunDialog_YES);
		okButton.setActionCommand("ok");
		ResourceJButton yesButton = okButton;
		// Only implementation runs get a No label; other non-synthesis runs show Cancel, both with
		// the cancel command.
		cancelButton = run.isImplementation() ? createButton("No", Strings2.StaleRunDialog_NO)
							 : createButton("Cancel", Strings2.StaleRunDialog_CANCEL);
		cancelButton.setActionCommand("cancel");
		ResourceJButton noButton = cancelButton;

		yesButton.addActionListener(this);
		yesButton.setDefaultCapable(true);
		noButton.addActionListener(this);

		ArrayList<ResourceJButton> buttons = new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[]
			{
				yesButton,
				noButton
			}));

		layoutButtons(buttons);

		buttonPanel.add(yesButton);
		buttonPanel.add(noButton);

		JRootPane root = getRootPane();
		// Yes is the root pane default, so Enter accepts.
		root.setDefaultButton(yesButton);
	}

	protected void layoutOpenButtons(JPanel buttonPanel)
	{
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		// description picked up by the next created button
		Descriptions.pendingDescription = "Open out-of-date Synthesis Design";
		okButton = createButton("Open Design", Strings2.StaleRunDialog_OPEN_DESIGN);
		okButton.setActionCommand("ok");
		ResourceJButton openButton = okButton;
		Descriptions.pendingDescription = "Launch Synthesis";
		applyButton = createButton("Run Synthesis", Strings2.StaleRunDialog_RUN_SYNTHESIS);
		applyButton.setActionCommand("apply");
		ResourceJButton rerunButton = applyButton;
		cancelButton = createButton("Cancel", Strings2.StaleRunDialog_NO);
		cancelButton.setActionCommand("cancel");
		// Local alias of the field, used like openButton and rerunButton below.
		ResourceJButton cancelButton = this.cancelButton;
		openButton.addActionListener(this);
		openButton.setDefaultCapable(true);
		rerunButton.addActionListener(this);
		cancelButton.addActionListener(this);

		ArrayList<ResourceJButton> buttons = new ArrayList<ResourceJButton>(Arrays.asList(new ResourceJButton[]
			{
				openButton,
				rerunButton,
				cancelButton
			}));

		layoutButtons(buttons);

		buttonPanel.add(openButton);
		buttonPanel.add(rerunButton);
		buttonPanel.add(cancelButton);

		JRootPane root = getRootPane();
		// Open Design is the default button, so Enter opens the stale design rather than
		// re-running synthesis.
		root.setDefaultButton(openButton);
	}

	@Override
	public void submit()
	{
		super.submit();
	}

	@Override
	protected void onApply()
	{
		super.onApply();
		hide2();
	}

}
