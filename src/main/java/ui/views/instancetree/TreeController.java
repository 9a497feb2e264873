package ui.views.instancetree;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import ui.data.CellInstance;
import ui.frmwork.ColorScheme;
import ui.resources.PAResource2;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.ProjectDesignWindow;

/**
 * Options of the instance tree view. They choose which instances get a cell of their own; a
 * change rebuilds the hierarchy through the reload action of the view. While a hierarchy is being
 * built the options are disabled.
 */
public class TreeController extends OptionsPanel implements HierarchyModel.CellFilter {

	private static final String SHOW_PRIMITIVES_KEY = "INSTANCE_TREE_SHOW_PRIMITIVES";

	private final JCheckBox primitivesBox;
	/** Option state of the last hierarchy that was built. */
	private boolean loadedShowPrimitives;
	private Runnable reloadAction;
	/** True while a rebuild started by an option change runs. */
	private boolean reloading;
	private final ActionListener changeListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			optionsChanged();
		}
	};

	public TreeController(OptionsSplitPane splitPane, ProjectDesignWindow window) {
		super(splitPane, window, "Instance Tree Options");
		loadedShowPrimitives = ColorScheme.getInstance().getBoolean(SHOW_PRIMITIVES_KEY, false);

		primitivesBox = new JCheckBox("Primitives", loadedShowPrimitives);
		primitivesBox.addActionListener(changeListener);

		JPanel types = new JPanel();
		types.setLayout(new BoxLayout(types, BoxLayout.Y_AXIS));
		types.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		types.add(primitivesBox);
		types.add(Box.createVerticalGlue());
		JPanel typesPanel = new JPanel(new BorderLayout());
		typesPanel.add(types, BorderLayout.NORTH);

		ResourceTabbedPane tabs = new ResourceTabbedPane(1, PAResource2.InstanceTreeOptions_GENERAL);
		tabs.addResourceTab("Instance Types", typesPanel, PAResource2.InstanceTreeOptions_INSTANCE_TYPES);
		tabs.setTabTrailingComponent(createDefaultHeader());
		setContent(tabs);
	}

	/**
	 * @return true when the instance gets a cell: hierarchical instances always do, primitives
	 *         only when the option is on
	 */
	@Override
	public boolean includes(CellInstance instance) {
		return loadedShowPrimitives || !instance.isPrimitive();
	}

	/**
	 * @param action rebuilds the hierarchy of the view with the current options
	 */
	public void setReloadAction(Runnable action) {
		this.reloadAction = action;
	}

	private void optionsChanged() {
		boolean show = primitivesBox.isSelected();
		ColorScheme.getInstance().setBoolean(SHOW_PRIMITIVES_KEY, show);
		if (show != loadedShowPrimitives && reloadAction != null) {
			loadedShowPrimitives = show;
			reloading = true;
			primitivesBox.setEnabled(false);
			reloadAction.run();
		}
	}

	@Override
	protected void reset() {
		primitivesBox.setSelected(false);
		optionsChanged();
	}

	/** Called when a hierarchy has been built with the current options. */
	public void loadingFinished() {
		reloading = false;
		primitivesBox.setEnabled(true);
	}

	/**
	 * Called when building a hierarchy was cancelled: an option change that started it is taken
	 * back, so the options match the hierarchy still shown.
	 */
	public void loadingCanceled() {
		if (reloading) {
			loadedShowPrimitives = !loadedShowPrimitives;
			primitivesBox.setSelected(loadedShowPrimitives);
			ColorScheme.getInstance().setBoolean(SHOW_PRIMITIVES_KEY, loadedShowPrimitives);
		}
		reloading = false;
		primitivesBox.setEnabled(true);
	}

	/** Brings the option controls in line with the options of the shown hierarchy. */
	public void refresh() {
		if (primitivesBox.isSelected() != loadedShowPrimitives && primitivesBox.isEnabled()) {
			primitivesBox.setSelected(loadedShowPrimitives);
		}
	}

	public void cleanup() {
		primitivesBox.removeActionListener(changeListener);
		reloadAction = null;
	}
}
