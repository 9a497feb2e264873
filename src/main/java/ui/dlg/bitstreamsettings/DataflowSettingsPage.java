package ui.dlg.bitstreamsettings;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.bdcmd.DesignActions;
import ui.dlg.base.FormPanel;
import ui.dlg.settings.SettingsDialog;
import ui.frmwork.designcmds;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.views.designs.MainViewManager;

/**
 * A page for configuring Dataflow Project settings
 */
public class DataflowSettingsPage extends SettingsPageBase {
	
	public static final String PAGE_NAME = "Dataflow";
	
	protected ResourceSpinner minWidthSpinner;
	
	private boolean refreshing = false;
	
	/**
	 * Apply button state captured when the page is added to the hierarchy. updateEnabledState uses
	 * it.
	 */
	private boolean wasEnabled = false;
	
	/**
	 * @return the default minimum width of a wide bus
	 */
	private int defaultMinWidth() {
		return 16;
	}
	
	/**
	 * Creates a new Properties Dataflow Settings window.
	 * @param host the settings panel
	 * @param project the <code>ProjectManager</code> for the IDE
	 */
	public DataflowSettingsPage(SettingsDialog host, ProjectManager project) {
		super(host, project, PAGE_NAME);
		this.addAncestorListener(new AncestorListener() {

			@Override
			public void ancestorAdded(AncestorEvent event) {
				if (!refreshing) {
					// The state is not re-captured while a refresh is pending, so the earlier
					// value is kept.
					wasEnabled = DataflowSettingsPage.this.host.getApplyButton().isEnabled();
				}
				updateEnabledState();
			}

			@Override
			public void ancestorRemoved(AncestorEvent event) {
				// No-op
			}

			@Override
			public void ancestorMoved(AncestorEvent event) {
				// No-op
			}
		});
	}
	
	private JPanel boxPanel(Component[] components, int axis) 
	{
		// Only the two BoxLayout axes are accepted. A horizontal panel gets trailing glue, which
		// keeps its components packed to the left.
		if (!(axis == BoxLayout.X_AXIS || axis == BoxLayout.Y_AXIS))
			throw new IllegalArgumentException("need x_axis or y_axis");
		JPanel boxPanel = new JPanel();
		boxPanel.setLayout(new BoxLayout(boxPanel, axis));
		for (Component component : components) {
			boxPanel.add(component);
		}
		if (axis==BoxLayout.X_AXIS) {
			boxPanel.add(Box.createHorizontalGlue());
		}
		return boxPanel;
	}

	/**
	 * Common initialization logic.
	 */
	@Override
	protected void initContent() {
		FormPanel tmpPnl = new FormPanel();
		
		String tmp = designcmds.HTCDesignCommands_dataflowViewerSettings(project.getCurrentDesign().getDesignContext().getHandle());
		
		// A value of the form "key=value" is expected, for example "min_width=24", which gives 24.
		// Any other token count keeps the default of 16. A non-integer value makes parseInt throw.
		StringTokenizer tokenizer = new StringTokenizer(tmp, "=");
		
		int currMinWidth = defaultMinWidth();
		
		if (tokenizer.countTokens() == 2) {			
			@SuppressWarnings("unused")
			String minWidthKey = tokenizer.nextToken();			
			currMinWidth = Integer.parseInt(tokenizer.nextToken());
			
		}

		FormPanel settingSubPanel = new FormPanel (true);		
		// The spinner accepts any width from 0 to Integer.MAX_VALUE.
		minWidthSpinner = settingSubPanel.addSpinner(1, 6, 
				"Minimum width of wide buses:", null, (Resource2) null, 
				0, Integer.MAX_VALUE, currMinWidth, true, false);
		
		minWidthSpinner.addChangeListener(new ChangeListener() {
			@Override
            public void stateChanged(ChangeEvent e) {
				// Every spinner change marks the page changed through onOk.
				onOk();
			}
		});
		
		TitledPanel2 settingsPanel = new TitledPanel2("Settings that affect creation of new Dataflow Viewer designs",
				new BorderLayout(0, 0));
		settingsPanel.add(settingSubPanel, BorderLayout.CENTER);
		tmpPnl.addComponentRow(0, 0, settingsPanel, true);
		
		new ActionListener() {
			@Override
            public void actionPerformed(ActionEvent e) {
				refreshing = true;
				updateEnabledState();
			}
		};
		bodyPanel = tmpPnl;
	}
		
	/**
	 * Provides this page's description, which may be added to the Settings dialog
	 * title and used by callers to provide a general context for the settings.
	 * 
	 * @return Settings description, or <code>null</code> if not defined.
	 */
	@Override
	protected String getDescription() {
	    return "Specify various settings associated to creation of Dataflow designs";
	}
	
	/**
	 * Handles updating the page for the new project and context.
	 * 
	 * @param host <code>SettingsDialog</code> that owns this page
	 * @param project the <code>ProjectManager</code> active in the IDE
	 * @param context the <code>MainViewManager</code> for the IDE
	 */
	@Override
    public void bindProject(SettingsDialog host, ProjectManager project, MainViewManager context) {
		
	}
	
	/**
	 * Resets the page.
	 */
	public void reset() {
		refresh5();
	}
	
	/**
	 * Activate the page.
	 * 
	 * @return whether the page was activated.
	 */
	@Override
    protected boolean isActive() {
		ArrayList<String> settingValues = new ArrayList<String>();
		// Entries are joined with ';'. With the single entry, the result looks like
		// "min_width=16".
		settingValues.add("min_width=" + minWidthSpinner.getValue().toString());
		String values = "";
		for (String s : settingValues) {
			if (values == "") {
				values += s;
			} else {
				values += ";";
				values += s;
			}
		}
		
		DesignActions.setDataflowViewerSettings(project, values);
		// After saving, the state is recomputed from the captured Apply state alone.
		refreshing = false;
		updateEnabledState();
		return true;
	}
	
	/**
	 * Refreshes the page.
	 */
	@Override
    protected void refresh5() {
		refreshing = false;
		// This resets to the saved value, or to the default of 16 when none is stored. The resulting change event
		// calls onOk before updateEnabledState decides the final state below.
		StringTokenizer tokenizer = new StringTokenizer(designcmds.HTCDesignCommands_dataflowViewerSettings(project.getCurrentDesign().getDesignContext().getHandle()), "=");
		int currMinWidth = defaultMinWidth();
		if (tokenizer.countTokens() == 2) {
			tokenizer.nextToken();
			currMinWidth = Integer.parseInt(tokenizer.nextToken());
		}
		minWidthSpinner.setValue(currMinWidth);
		updateEnabledState();
	}
	
	private void updateEnabledState() {
		// The page keeps OK enabled only when Apply was enabled on entry or a refresh is pending.
		// Otherwise it calls onCancel.
		if (wasEnabled || refreshing) {
			onOk();
		} else {
			onCancel();
		}
	}
}
