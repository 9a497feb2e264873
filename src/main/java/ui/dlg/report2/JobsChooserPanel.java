/*
 * Offers a labelled combo box for choosing how many concurrent jobs to launch, listing 1 through
 * the processor count reported by the Java runtime. The chosen number is kept in ColorScheme under
 * one of two keys, picked by the multipleRuns flag given at construction, so loadJobs and saveJobs
 * restore and store it and defaultJobs reads it without a panel. Item listeners added through the
 * panel go straight to the combo box.
 */
package ui.dlg.report2;

import java.awt.FlowLayout;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.swing.combo.ResourceComboBox;
import ui.utils.text.TextFormatter;
import ui.resources.PAResource2;

public class JobsChooserPanel extends JPanel
{
	private JLabel numberLabel;
	private ResourceComboBox jobsComboBox;
	private boolean multipleRuns;

	public JobsChooserPanel(boolean multipleRuns)
	{
		this.multipleRuns = multipleRuns;
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		
		int processors = Runtime.getRuntime().availableProcessors();
		String tip = PAResource2.NumJobsChooser_SPECIFY_NUMBER_OF_CONCURRENT_JOBS + ". \n";
		tip += AppEnvironment.getHostName() + " " + PAResource2.NumJobsChooser_HAS + " " + processors + " " + PAResource2.NumJobsChooser_AVAILABLE_PROCESSORS;
		tip = TextFormatter.toHtml(tip);
		
		jobsComboBox = new ResourceComboBox(PAResource2.NumJobsChooser_NUMBER_OF_JOBS);
		// Values are boxed Integers, which is what getSelectedJobs casts back to; with 8
		// processors the list is 1..8.
		for(int i = 1; i <= processors; i++)
			jobsComboBox.addItem(i);
		
		numberLabel = jobsComboBox.createLabel("Number of jobs:", SwingConstants.TRAILING);
		numberLabel.setLabelFor(jobsComboBox);
		numberLabel.setDisplayedMnemonic('J');
		add(numberLabel);
		add(jobsComboBox);
		
		jobsComboBox.setToolTipText(tip);
		numberLabel.setToolTipText(tip);
	}
	
	private void selectClampedJobs(int jobs)
	{
		int processors = Runtime.getRuntime().availableProcessors();
		// Only the upper bound is clamped: with 8 processors, 16 becomes 8.
		jobs = Math.min(processors, jobs);
		jobsComboBox.setSelectedItem(jobs);
	}
	
	public boolean selectJobs(int jobs)
	{
		// Returns false and keeps the current selection for any value not listed, such as 0.
		if(!jobsComboBox.containsItemValue(jobs))
			return false;
		jobsComboBox.setSelectedItem(jobs);
		return true;
	}
	
	@Override
	public void setEnabled(boolean enabled)
	{
		numberLabel.setEnabled(enabled);
		jobsComboBox.setEnabled(enabled);
	}
	
	public Integer getSelectedJobs()
	{
		return (Integer) jobsComboBox.getSelectedItem();
	}
	
	public void loadJobs(int jobs) 
	{
		int loadJobs = ColorScheme.getInstance().getInt(multipleRuns ? "LAUNCH_NUM_JOBS_MULTIPLE_RUNS" :
			"LAUNCH_NUM_JOBS", jobs);
				
		// A stored value outside the list, for example 12 on a host now reporting 8 processors,
		// falls back to the clamped caller default.
		if(jobsComboBox.containsItemValue(loadJobs)) {
			jobsComboBox.setSelectedItem(loadJobs);
		} else {
			selectClampedJobs(jobs);
		}
	}
	
	public void saveJobs()
	{
		ColorScheme.getInstance().setInt(multipleRuns ? "LAUNCH_NUM_JOBS_MULTIPLE_RUNS" :
			"LAUNCH_NUM_JOBS", getSelectedJobs());
	}
	
	public static int defaultJobs(boolean multipleRuns) 
	{
		return ColorScheme.getInstance().getInt(multipleRuns ? "LAUNCH_NUM_JOBS_MULTIPLE_RUNS" :
			"LAUNCH_NUM_JOBS", Runtime.getRuntime().availableProcessors());
	}
	
	public void addJobsListener(ItemListener listener)
	{
		jobsComboBox.addItemListener(listener);
	}
	
	public void removeJobsListener(ItemListener listener)
	{
		jobsComboBox.removeItemListener(listener);
	}
}
