/*
 * A Swing panel that lists the configured parameter pages with their parameter counts, reports how
 * many parameters have no page, and offers buttons to create, configure, remove and reorder pages.
 * onLoad fills the list from PageHelper and refreshSummary rebuilds the summary area, while each
 * list selection change runs updateButtonStates. Removing or moving a page changes the list first;
 * renumberPages then rewrites each grouped parameter's order so that its page number matches the
 * page's list position plus one. Parameter edits run between ChangeBatch.beginBatch and endBatch,
 * and the host is told about state changes through the property change events "createNewPage",
 * "setNextPage" and "setCurrentPageNumber".
 */
package ui.dlg.portmapping;

import com.jidesoft.list.ListModelWrapperUtils;
import com.jidesoft.swing.AutoResizingTextArea;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import ui.data.coregen.Component2;
import ui.data.coregen.ChangeBatch;
import ui.data.coregen.UserParameter;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.PageHelper;
import ui.dlg.hacgp.UserParameterCommands;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class ParameterPageSummaryPanel extends BaseComponentPanel {
	/**
	 * Holds exactly one child in its centre: either summaryText or a checkmark label, swapped by
	 * refreshSummary.
	 */
	private JPanel summaryPanel;
	private AutoResizingTextArea summaryText;
	/**
	 * Elements are PageHelper.GroupItem. The view may be wrapped, so view indexes are turned into
	 * model indexes with ListModelWrapperUtils before items are read or removed.
	 */
	private FilterableList pageList;
	private ResourceJButton configureButton;
	private ResourceJButton removePageButton;
	private ResourceJButton moveTopButton;
	private ResourceJButton moveUpButton;
	private ResourceJButton moveDownButton;
	private ResourceJButton moveBottomButton;

	/**
	 * Creates a new parameter page summary panel.
	 */
	public ParameterPageSummaryPanel() {
		// Must run first, because pageList does not exist until initComponents creates it.
		initComponents();

		// Every selection change re-evaluates which page and move buttons are enabled.
		pageList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			@Override
			public void valueChanged(ListSelectionEvent e) {
				updateButtonStates();
			}
		});
	}

	@Override
	public void onLoad(Component2 data) {
		// Null data leaves the list and the summary as they were.
		if (data == null) {
			return;
		}

		DefaultListModel model = new DefaultListModel();

		for (String name : PageHelper.getPageNames(data)) {
			int count = PageHelper.getPageParameters(data, name).size();
			// Only a count above one adds the plural: 1 gives "1 Parameter", 3 gives "3
			// Parameters" and 0 gives "0 Parameter".
			model.addElement(new PageHelper.GroupItem(name, String.format("%s Parameter" + (
				count > 1? "s" : ""), count)));
		}

		pageList.setModel(model);
		pageList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		pageList.updateUI();

		// With no pages at all, the host is asked to start a new page before the summary is drawn.
		if (model.isEmpty()) {
			firePropertyChange("createNewPage", false, true);
		}

		refreshSummary(data);
	}

	/**
	 * Chooses the summary content from the number of parameters that belong to no page: a warning
	 * text when there are any, otherwise a finished message with a green checkmark.
	 */
	private void refreshSummary(Component2 data) {
		ArrayList ungroupedParams = PageHelper.getUngroupedParameters(data);

		// display the summary text
		summaryPanel.removeAll();

		if (ungroupedParams.size() > 0) {
			summaryText.setVisible(true);

			String msg = "There are customization parameters that have not been assigned to a " +
				"page. You must assign all available parameters to page(s). Click 'Next' or " +
				"'Create Page' to continue creating a new a page.";

			// The text carries the count and uses %n for platform line breaks; with 2 unassigned
			// parameters it begins "There are 2 customization parameters".
			msg = String.format(
				"There are %s customization parameters that have not been assigned to a page.%n" +
				"You must assign all available parameters to page(s).%n" +
				"Click 'Next' or 'Create Page' to continue creating a new a page.",
				ungroupedParams.size());

			summaryText.setText(msg);
			summaryPanel.add(summaryText, BorderLayout.CENTER);
		}
		else {
			summaryText.setVisible(false);

			StyledLabel lbl = StyledLabelBuilder.createStyledLabel(
				"You have finished assigning parameters to pages. Click 'Next' to continue...");
			lbl.setIcon(Icons.CHECKMARK_GREEN.getImageIcon());
			summaryPanel.add(lbl, BorderLayout.CENTER);
		}

		summaryPanel.updateUI();
	}

	/**
	 * Configure and Remove need a selected index inside the model's range, where -1 means no
	 * selection. Top and Up also need an index above 0; Down and Bottom need one below the last.
	 * With 3 pages and index 2 selected, Top and Up are enabled and Down and Bottom are disabled.
	 * A single page enables only Configure and Remove.
	 */
	private void updateButtonStates() {
		int selidx = pageList.getSelectedIndex();
		boolean enableButtons = (selidx >= 0) && (selidx < pageList.getModel().getSize());
		configureButton.setEnabled(enableButtons);
		removePageButton.setEnabled(enableButtons);

		if (enableButtons) {
			if (moveTopButton != null) {
				moveTopButton.setEnabled(selidx > 0);
			}

			if (moveUpButton != null) {
				moveUpButton.setEnabled(selidx > 0);
			}

			if (moveDownButton != null) {
				moveDownButton.setEnabled(selidx < pageList.getModel().getSize() - 1);
			}

			if (moveBottomButton != null) {
				moveBottomButton.setEnabled(selidx < pageList.getModel().getSize() - 1);
			}
		}
		else {
			if (moveTopButton != null) {
				moveTopButton.setEnabled(false);
			}

			if (moveUpButton != null) {
				moveUpButton.setEnabled(false);
			}

			if (moveDownButton != null) {
				moveDownButton.setEnabled(false);
			}

			if (moveBottomButton != null) {
				moveBottomButton.setEnabled(false);
			}
		}
	}

	private void onCreatePage() {
		// The name comes from PageHelper for the current data and is opened through openPage.
		String newPageName = PageHelper.getNewPageName(getData());
		openPage(newPageName);
	}

	private void onConfigurePage() {
		// Guards against an empty selection (null) and against elements that are not GroupItem.
		if (pageList.getSelectedValue() instanceof PageHelper.GroupItem) {
			String tabname = ((PageHelper.GroupItem)pageList.getSelectedValue()).getDisplayName();
			openPage(tabname);
		}
	}

	/**
	 * Called when the "Remove" button is clicked. Removes the selected tab from the list and moves
	 * its parameter into the "ungrouped parameters" category.
	 */
	private void onRemovePage() {
		// Assumes a row is selected, since updateButtonStates enables Remove only then. The view
		// index is mapped to the underlying model index so that the right page is removed.
		int selidx = pageList.getSelectedIndex();
		int actualIndex = ListModelWrapperUtils.getActualIndexAt(pageList.getModel(), selidx);
		// Unwraps to the DefaultListModel installed by onLoad or the move methods.
		DefaultListModel model = (DefaultListModel) ListModelWrapperUtils.getActualListModel(pageList.getModel(),
			DefaultListModel.class);
		String tabname = ((PageHelper.GroupItem)model.get(actualIndex)).getDisplayName();

		ChangeBatch.beginBatch();

		// move all group parameters into the "ungrouped parameters" category
		ArrayList groupParams = PageHelper.getPageParameters(getData(), tabname);
		// Each parameter of the removed page is added to an editor for the "UnGrouped" category,
		// and its order is reset to GroupOrder(0, 0, 0).
		PageHelper.GroupEditor groupEditor = new PageHelper.GroupEditor("", "UnGrouped");

		for (UserParameter param : (ArrayList<UserParameter>)groupParams) {
			groupEditor.addParameter(param);

			// set the order to 0 so that the ungrouped parameter orders aren't messed
			UserParameterCommands.setOrder(param, new PageHelper.GroupOrder(0, 0, 0).getOrder());
		}

		ChangeBatch.endBatch();

		// The row is removed only after its parameters have been reassigned, because tabname was
		// needed to look them up.
		model.remove(actualIndex);

		// Asks the host to move on when no pages remain or any parameter is still unassigned,
		// which is the case after removing a page that had parameters.
		if (model.isEmpty() || PageHelper.getUngroupedParameters(getData()).size() > 0) {
			firePropertyChange("setNextPage", false, true);
		}

		// update the current page number since it can change if we are removing pages
		firePropertyChange("setCurrentPageNumber",
			tabname, PageHelper.getNewPageName(getData()));

		pageList.updateUI();
		refreshSummary(getData());

		// Closes the gap left by the removed page: with pages A, B and C, removing B moves C's
		// parameters from page number 3 to 2.
		renumberPages();
	}

	/**
	 * For each parameter that has a page, finds that page name's position in the list and rebuilds
	 * its order with page number position + 1, keeping its group and item numbers. Parameters
	 * whose page name is not in the list are left untouched.
	 */
	private void renumberPages() {
		// must reset the order of the page tabs since a page may have been removed
		if (getData() == null) {
			return;
		}

		ChangeBatch.beginBatch();

		// get the parameters that are assigned to a page
		ArrayList params = PageHelper.getGroupedParameters(getData());
		Vector items = pageList.getItems();
		Vector tabnames = new Vector();

		for (PageHelper.GroupItem item : (Vector<PageHelper.GroupItem>)items) {
			tabnames.add(item.getDisplayName());
		}

		for (UserParameter param : (ArrayList<UserParameter>)params) {
			PageHelper.GroupOrder order = PageHelper.getGroupOrder(param);
			int tabIndex = tabnames.indexOf(param.getPageName());

			if ((tabIndex >= 0) && (tabIndex < tabnames.size())) {
				PageHelper.GroupOrder newOrder = new PageHelper.GroupOrder(tabIndex + 1,
					order.getGroupNumber(), order.getItemNumber());

				// Issues a command only when the order really changes, so pages that kept their
				// position produce no edits.
				if(order.getOrder() != newOrder.getOrder()){
					UserParameterCommands.setOrder(param, newOrder.getOrder());
				}
			}
		}
		ChangeBatch.endBatch();
	}

	/**
	 * Removes the selected page and reinserts it one place earlier, or at 0 when toTop is set,
	 * then installs a new model and reselects the moved page. With [A, B, C] and C selected, Up
	 * gives [A, C, B] with index 1 selected, and Top gives [C, A, B] with index 0 selected.
	 */
	private void movePageUp(boolean toTop) {
		int viewIndex = pageList.getSelectedIndex();
		int actualIndex = ListModelWrapperUtils.getActualIndexAt(pageList.getModel(), viewIndex);

		// The first page cannot move up.
		if (actualIndex == 0) {
			return;
		}

		Vector items = pageList.getItems();
		PageHelper.GroupItem toMove = (PageHelper.GroupItem)items.get(actualIndex);

		items.remove(actualIndex);
		actualIndex = (toTop)? 0 : actualIndex - 1;

		items.add(actualIndex, toMove);

		DefaultListModel model = new DefaultListModel();

		for (PageHelper.GroupItem item : (Vector<PageHelper.GroupItem>)items) {
			model.addElement(item);
		}

		pageList.setModel(model);
		// Reselecting fires the selection listener, so the move buttons update for the page's new
		// position.
		pageList.setSelectedIndex(actualIndex);
		pageList.updateUI();
	}

	/**
	 * The mirror of movePageUp. The size is read from the old model, still n, while items holds n
	 * - 1 after the removal, so inserting at n - 1 appends. With [A, B, C] and A moved to the
	 * bottom, [B, C] becomes [B, C, A].
	 */
	private void movePageDown(boolean toBottom) {
		int viewIndex = pageList.getSelectedIndex();
		int actualIndex = ListModelWrapperUtils.getActualIndexAt(pageList.getModel(), viewIndex);

		if (actualIndex == pageList.getModel().getSize() - 1) {
			return;
		}

		Vector items = pageList.getItems();
		PageHelper.GroupItem toMove = (PageHelper.GroupItem)items.get(actualIndex);

		items.remove(actualIndex);
		actualIndex = (toBottom)? pageList.getModel().getSize() - 1 : actualIndex + 1;

		items.add(actualIndex, toMove);

		DefaultListModel model = new DefaultListModel();

		for (PageHelper.GroupItem item : (Vector<PageHelper.GroupItem>)items) {
			model.addElement(item);
		}

		pageList.setModel(model);
		pageList.setSelectedIndex(actualIndex);
		pageList.updateUI();
	}

	/**
	 * Stacks the summary panel above a "Configured Pages" section that holds a label, the
	 * scrolling list and a row with the create, configure and remove buttons beside the four move
	 * buttons. The four move buttons share one MoveButtonListener, which tells them apart by
	 * action command.
	 */
	private void initComponents() {
		summaryPanel = new TextPanel();
		summaryText = new ResourceTextArea((Resource2) null);

		JPanel summaryGroupPanel = new TextPanel();
		RecordableLabel rl1 = new RecordableLabel();
		JideScrollPane scroll = new JideScrollPane();
		String recordableId = "Parameter Page Summary Configured Pages List";
		pageList = new FilterableList(PAResource3.ParameterPageSummaryPanel_PARAMETER_PAGE_SUMMARY_CONFIGURED_PAGES);
		// With dragging off, page order changes only through the move buttons, which also trigger
		// renumbering.
		pageList.setDragEnabled(false);

		JPanel buttonPanel = new JPanel();
		JPanel pagePanel = new JPanel();
		ResourceJButton createButton = new ResourceJButton(PAResource3.ParameterPageSummaryPanel_CREATE_PAGE);
		configureButton = new ResourceJButton(PAResource3.ParameterPageSummaryPanel_CONFIGURE_PAGE);
		removePageButton = new ResourceJButton(PAResource3.ParameterPageSummaryPanel_REMOVE_PAGE);
		JPanel movePanel = new JPanel();
		MoveButtonListener buttonListener = new MoveButtonListener();
		moveTopButton = new ResourceJButton((Icon) null, "Move top", PAResource3.ParameterPageSummaryPanel_MOVE_TOP);
		// These action command strings must equal the ones compared in MoveButtonListener, or a
		// click does nothing.
		moveTopButton.setActionCommand("Move top");
		moveTopButton.addActionListener(buttonListener);
		moveUpButton = new ResourceJButton((Icon) null, "Move up", PAResource3.ParameterPageSummaryPanel_MOVE_UP);
		moveUpButton.setActionCommand("Move up");
		moveUpButton.addActionListener(buttonListener);
		moveDownButton = new ResourceJButton((Icon) null, "Move down", PAResource3.ParameterPageSummaryPanel_MOVE_DOWN);
		moveDownButton.setActionCommand("Move down");
		moveDownButton.addActionListener(buttonListener);
		moveBottomButton = new ResourceJButton((Icon) null, "Move bottom", PAResource3.ParameterPageSummaryPanel_MOVE_BOTTOM);
		moveBottomButton.setActionCommand("Move bottom");
		moveBottomButton.addActionListener(buttonListener);

		// this panel's layout
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));

		// summary panel
		summaryPanel.setBorder(new CompoundBorder(new TitledBorder2(" Parameter Summary "),
			new PaddingBorder(5, 5, 5, 5)));
		summaryPanel.setLayout(new BorderLayout());

		summaryText.setEditable(false);
		// Takes the inactive text field colour from the look and feel, so the read-only text does
		// not look editable.
		summaryText.setBackground(UIManager.getColor("TextField.inactiveBackground"));
		summaryText.setLineWrap(true);
		summaryText.setBorder(null);
		summaryPanel.add(summaryText, BorderLayout.CENTER);

		add(summaryPanel);

		// page group panel
		summaryGroupPanel.setBorder(new CompoundBorder(
			new TitledBorder2("Configured Pages"), new PaddingBorder(5, 5, 5, 5)));
		summaryGroupPanel.setLayout(new BorderLayout());

		rl1.setText("You have configured the following pages:");
		ToolTipUtils.setDescriptionTip(rl1,
				PAResource3.ParameterPageSummaryPanel_YOU_HAVE_CONFIGURED_FOLLOWING_PAGES);
		summaryGroupPanel.add(rl1, BorderLayout.NORTH);

		scroll.setViewportView(pageList);
		summaryGroupPanel.add(scroll, BorderLayout.CENTER);

		buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));

		pagePanel.setLayout(new GridLayout(1, 3));
		createButton.setText("Create Page", PAResource3.ParameterPageSummaryPanel_CREATE_PAGE);
		ToolTipUtils.setDescriptionTip(createButton,
				PAResource3.ParameterPageSummaryPanel_CREATE_PAGE);
		createButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onCreatePage();
			}
		});

		pagePanel.add(createButton);

		configureButton.setText("Configure Page", PAResource3.ParameterPageSummaryPanel_CONFIGURE_PAGE);
		// Starts disabled, since nothing is selected until the list is loaded and a row is picked.
		configureButton.setEnabled(false);
		ToolTipUtils.setDescriptionTip(configureButton,
				PAResource3.ParameterPageSummaryPanel_CONFIGURE_PAGE);
		configureButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onConfigurePage();
			}
		});

		pagePanel.add(configureButton);

		removePageButton.setText("Remove Page", PAResource3.ParameterPageSummaryPanel_REMOVE_PAGE);
		removePageButton.setEnabled(false);
		ToolTipUtils.setDescriptionTip(removePageButton,
				PAResource3.ParameterPageSummaryPanel_REMOVE_PAGE);
		removePageButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				onRemovePage();
			}
		});

		pagePanel.add(removePageButton);

		buttonPanel.add(pagePanel);

		movePanel.setVisible(true);
		movePanel.setLayout(new GridLayout(1, 4));
		moveTopButton.setIcon(Icons.MOVETO_TOP.getIcon());
		// The move buttons also start disabled until updateButtonStates runs on a selection.
		moveTopButton.setEnabled(false);
		movePanel.add(moveTopButton);
		moveUpButton.setIcon(Icons.MOVE_UP.getIcon());
		moveUpButton.setEnabled(false);
		movePanel.add(moveUpButton);
		moveDownButton.setIcon(Icons.MOVE_DOWN.getIcon());
		moveDownButton.setEnabled(false);
		movePanel.add(moveDownButton);
		moveBottomButton.setIcon(Icons.MOVETO_BOTTOM.getIcon());
		moveBottomButton.setEnabled(false);
		movePanel.add(moveBottomButton);

		buttonPanel.add(movePanel);

		summaryGroupPanel.add(buttonPanel, BorderLayout.SOUTH);

		add(summaryGroupPanel);
	}

	/**
	 * Moves the selected page according to the action command, then renumbers so the parameters
	 * follow their page's new position. An unknown command returns before renumberPages runs.
	 */
	private class MoveButtonListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			String action = e.getActionCommand();

			if (action.equals("Move top")) {
				movePageUp(true);
			}
			else if (action.equals("Move up")) {
				movePageUp(false);
			}
			else if (action.equals("Move down")) {
				movePageDown(false);
			}
			else if (action.equals("Move bottom")) {
				movePageDown(true);
			}
			else {
				return;
			}

			renumberPages();
		}
	}
}
