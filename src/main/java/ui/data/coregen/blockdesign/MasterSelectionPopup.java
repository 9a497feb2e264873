/*
 * Builds a movable popup that shows a tree table of name and group pairs, with a side toolbar and
 * a hint line under it, for picking one entry. The constructor stores the pairs and title, calls
 * init to build the RangeTreeTable and layout, then restores a width and height saved under the
 * ColorScheme key IP_TREE_IN_POPUP_SIZE. hidePopupImmediately writes the current size back under
 * the same key, so the size carries over to the next opening. The toolbar's search action is
 * created each time the popup gains focus.
 */
package ui.data.coregen.blockdesign;

import com.jidesoft.popup.JidePopup;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.common.FeatureFlags;
import ui.data.partition.StringPair;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.ColorScheme;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.shortcut.ShortcutManager;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ViewType2;

public class MasterSelectionPopup extends JidePopup implements GuiEventListener{
	
	private RangeTreeTable tree;
	private boolean initialized=false;
	
	private JLabel hintLabel;

	Vector<StringPair> partitions;
	String title;
	
	/**
	 * init runs before the size is restored because the restore reads the tree's first column
	 * width and the hint label's preferred width.
	 */
	public MasterSelectionPopup(Vector<StringPair> partitions, String title){
		this.partitions = partitions;		
		this.title = title;
		setMovable(true);
		setBackToOriginalInsets(new Insets(0,0,0,0));
		init();
		
		// restore the last stored popup size
		ArrayList sizes = StringUtils2.splitTokens(ColorScheme.getInstance().getStringValue("IP_TREE_IN_POPUP_SIZE", "285 300"), " ");
		// The stored value is "width height"; any other token count keeps the layout's own
		// preferred size, as does a non-numeric token.
		if (sizes.size() == 2) {
			try {
				int width = Integer.parseInt((String) sizes.get(0));
				int height = Integer.parseInt((String) sizes.get(1));
				// In simple popup mode the width is capped at the first column width plus 5, then
				// raised to at least the hint label width plus 5; the floor is applied last, so it
				// wins. Example: column 200 and hint 320 give 205, then 325.
				if (FeatureFlags.isSimplePopupMode()) {
					if (width > tree.getTable3().getColumnAt(0).getPreferredWidth() + 5) {
						width = tree.getTable3().getColumnAt(0).getPreferredWidth() + 5;
					}
					if (width < hintLabel.getPreferredSize().width + 5){
						width = hintLabel.getPreferredSize().width + 5;
					}
				}
				// Only sizes strictly between 50 and 2000 in both directions are applied.
				if (width > 50 && height > 50 && width < 2000 && height < 2000) {
					setPreferredSize(new Dimension(width, height));
				}
			} catch (NumberFormatException e) {
			}
		}
		
	}
	
	@Override
	public void handleGuiEvent(GuiEvent e) {
		int eventType = e.getType();
		switch(eventType){
		// For event type 7 the focus request is posted with invokeLater, so it runs after the
		// current event has been handled.
		case 7:
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					requestFocusInWindow();					
				}			
			});
			break;		
		}
	}
	
	void init(){
		setBorder(ComponentUtils.createEmptyBorder());
		setLayout(new BorderLayout(2, 2));
		
		JLabel selectInfoLbl = new RecordableLabel("Add Master");
		String tableName="Tree Table";

		
		// Passing true leaves interaction enabled, since the table calls setInteractionDisabled
		// with the negated flag.
		tree = new RangeTreeTable(partitions, title,true, PAResource3.PSSXMPUSelectionPopup_TREE_TABLE);

		final ToolBarPanel toolBar = new ToolBarPanel(ViewType2.CORE_VIEW, null);
		toolBar.setOrientation(SwingConstants.HORIZONTAL);

		// Making the popup its own default focus component lets focusGained below fire when it
		// opens, which wires the search action to the tree and toolbar.
		this.setFocusable(true);
		this.setDefaultFocusComponent(this);
		this.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				SearchPanel.createSearchAction(tree, toolBar, MasterSelectionPopup.this, "Master Selection", true);
			}			
		});	
		
		tree.getTable3().addKeyListener(new KeyAdapter() {
			@Override
			public void keyTyped(KeyEvent e) {
				// A Tab typed in the table shows the search field again.
				if (e.getKeyChar() == KeyEvent.VK_TAB) {
					tree.setSearchShown(true);
				}

			}

		});


		tree.setSearchShown(true);
		tree.getTable3().resetExpansion();
		tree.getTable3().setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		tree.setAutoSelect(true);
		
		tree.expandAll();
		String hintLabelString = "Select and press ENTER or drag and drop, ESC to cancel";
		// Simple mode uses a different hint text and sets up the shortcut manager before the label
		// is created.
		if(FeatureFlags.isSimplePopupMode()){
			String hintLabelStr = "Select and press ENTER or Double Click to select item from the list";
			ShortcutManager.initShortcuts();
			hintLabel = new RecordableLabel(hintLabelStr);
		}else{
			hintLabel = new RecordableLabel(hintLabelString);
		}
	

		
		TreePopupToolBar v = new TreePopupToolBar(tree,this);

		add(tree,BorderLayout.CENTER);
		add(hintLabel,BorderLayout.PAGE_END);			
		add(v,BorderLayout.WEST);
				
		selectInfoLbl.setLabelFor(tree);

	}
	
	
	public RangeTreeTable getTree(){
		return tree;
	}
	
	@Override
	public void hidePopupImmediately(boolean cancelled) {
		Dimension size = this.getSize();
		// Sizes of 50 or less are not saved, matching the lower bound checked when restoring.
		if (size.width > 50 && size.height > 50) {
			ColorScheme.getInstance().putString("IP_TREE_IN_POPUP_SIZE", "" + size.width + " " + size.height);
		}
		super.hidePopupImmediately(cancelled);
	}

}
