/*
 * Edits one metric in a dialog with Apply, OK and Cancel buttons, whose body is a
 * MetricConfigPanel2 loaded with that metric. A Defaults button resets the panel's values. Apply
 * and OK each run the base behaviour first, then launch a non-cancelable, asynchronous progress
 * task. That task syncs the panel's check boxes and recalculates the metric. It then dispatches a
 * type-131 GuiEvent carrying the metric, which MetricConfigPanel handles by rebuilding its view.
 */
package ui.views.metrics;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import ui.data.metrics.Metric;
import ui.data.metrics.MetricManager;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.events.GuiEvent;
import ui.resources.PAResource;
import ui.utils.swing.button.ResourceJButton;
import ui.views.messages.MessageDialogBase;

/**
 * Dialog for configuring a metric.
 */
public class MetricConfigDialog extends StandardDialog2
{
	/** metric being configured */
	private Metric metric;

	/** configuration panel */
	private MetricConfigPanel2 configPanel;

	/**
	 * Creates a MetricConfigDialog for configuring the given metric.
	 *
	 * @param owner - parent component
	 * @param metric - metric being configured
	 */
	public MetricConfigDialog(Component owner, Metric metric)
	{
		super(owner, "Edit " + metric.getName(), BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION);
		this.metric = metric;

		init();
	}

	@Override
	protected String getTitleText()
	{
		return "Edit configuration of " + metric.getName() + " metric.";
	}

	@Override
	protected Component createBodyComponent()
	{
		// configPanel is only assigned here, and both the Defaults listener and the apply task use
		// it.
		configPanel = new MetricConfigPanel2();
		configPanel.setMetrics(metric);
		return configPanel;
	}

	@Override
	protected void initButtons(JPanel pnl)
	{
		super.initButtons(pnl);
		ResourceJButton btn = createButton("Defaults", PAResource.EditMetricConfigDialog_DEFAULTS);
		btn.setActionCommand("defaults");
		pnl.add(btn);
		btn.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent ae)
			{
				// Only the panel changes here; nothing reaches the metric until Apply or OK runs
				// runSetConfiguration.
				configPanel.resetMetrics();
			}
		});
	}

	@Override
	public void onApply()
	{
		super.onApply();
		runSetConfiguration();
	}

	@Override
	public void submit()
	{
		super.submit();
		// OK repeats the same task as Apply, so a configuration already applied is set and
		// recalculated again.
		runSetConfiguration();
	}

	/**
	 * Processes submitted configuration changes.
	 */
	private void runSetConfiguration()
	{
		MessageDialogBase dlg = new MessageDialogBase()
		{
			@Override
			public String getTitle()
			{
				return "Set Configuration Property";
			};

			@Override
			public String getProgressMessage()
			{
				return "Setting Configuration Properties...";
			};

			@Override
			public boolean isCancelable()
			{
				return false;
			}

			@Override
			public void apply()
			{
				configPanel.syncCheckBoxes();
				// The check boxes are synced before the recalculation is requested.
				MetricManager.getInstance().recalculateByName(metric);
			}
			
			@Override
			public void onMessage(int code)
			{
				// notify listeners of the configuration update
				GuiEvent e = new GuiEvent(131, this, metric);
				// Listeners receive the metric itself as the event data.
				MetricManager.getInstance().dispatchEvent(e);
			}

			@Override
			public boolean isUndoable()
			{
				return false;
			}

			@Override
			public boolean isAsync()
			{
				return true;
			}
		};

		new ProgressDialog(dlg).start();
	}
}
