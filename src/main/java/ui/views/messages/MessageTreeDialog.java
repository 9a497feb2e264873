/*
 * Abstract dialog that shows a MessageCollector's entries as a tree, with OK and Cancel buttons
 * whose handlers set dialogResult before the dialog closes. Plain entries become top-level group
 * nodes, and each following severity entry hangs under the latest group. The cell renderer then
 * picks an icon from each entry's severity. The superclass's button layout is chosen from the
 * collector's severities, and subclasses supply buildContent and initMessages. Selected rows reach
 * the system clipboard through copySelectedToClipboard, which CopyActionListener calls via
 * TreeMouseListener.
 */
package ui.views.messages;

import com.jidesoft.plaf.UIDefaultsLookup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.dlg.base.MessageDialog;
import ui.frmwork.CommandId;
import ui.frmwork.cmd.CommandHandler;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;
import ui.views.messages2.MessageSeverity;
import ui.views.messages2.MessageView;
import ui.e.icon.Icons;

public abstract class MessageTreeDialog extends MessageDialog 
     implements ClipboardOwner {
	public static int RESULT_CANCEL = 0;
	public static int RESULT_OK = 1;
	public static int RESULT_SHOW_MESSAGES = 2;
	private MainViewManager context;
	/**
	 * Stays RESULT_OK unless a button handler or showMessageWindowLater sets another value.
	 */
	private int dialogResult = RESULT_OK;
	protected MessageCollector messageList;
	private MessageTreeModel treeModel;
	private FilterTree messageTree;
	protected String messageText;
	private HtmlTextPanel messageLabel;
	public MessageTreeDialog(Component parent, String title,
			MainViewManager context, MessageCollector messageList) {
		// chooseButtonMode runs before any field is set, so it reads the constructor argument; a
		// null collector throws there.
		super(parent, chooseButtonMode(messageList), title);
		this.context = context;
		this.messageList = messageList;
		this.setResizable(true);
		buildContent();
		init();
	}
	// Button layout of the dialog: 0 with errors, 2 with (critical) warnings, else 1
	private static int chooseButtonMode(MessageCollector messageList) {
		return (messageList.hasErrorMessages() ? 0 : 
			messageList.hasCriticalWarningMessages() ||
			messageList.hasWarningMessages()? 2 :
			1);
	}

	protected abstract void buildContent();
	@Override
	protected String getTitleText() {
		return messageText;
	}
	@Override
	protected Component createTitleComponent() {
		// Keeps the title component so updateText can change it later; before this runs,
		// updateText does nothing.
		return (messageLabel = createDefaultTitleComponent());
	}
	protected void updateText() {
		if (messageLabel != null) {
			messageLabel.setText(messageText);
		}
	}
	@Override
	protected Component createBodyComponent() {
		// The model reads the messageList field, so that field must be assigned before this method
		// runs.
		treeModel = new MessageTreeModel();
	    final String evtLabel = "Cmd Msg Tree";
	    messageTree = new FilterTree(treeModel, PaResource.CmdMsgTreeDialog_CMD_MSG_TREE);
	    messageTree.setRootVisible(false);
	    messageTree.setShowsRootHandles(true);
	    // Rows show entry text with a severity icon, and the mouse listener is given this dialog
	    // so its copy action can reach copySelectedToClipboard.
	    messageTree.setCellRenderer(new MessageCellRenderer());
	    messageTree.addMouseListener(new TreeMouseListener(this));
	    messageTree.expandAll();
		final JPanel messagePanel = new TextPanel(new BorderLayout(6,6));
		final ScrollPane scrollPane = new ScrollPane(messageTree);
		scrollPane.getViewport().setBackground(Color.white);
		scrollPane.setHorizontalScrollBarPolicy(
				JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPane.setVerticalScrollBarPolicy(
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		messagePanel.add(scrollPane, BorderLayout.CENTER);
		messagePanel.setPreferredSize(ComponentUtils.scaledDimension(450,180));
		messagePanel.setBorder(BorderFactory.createCompoundBorder(
				ComponentUtils.createEmptyBorder(),
						ComponentUtils.createLineBorderTitle("Messages")));
		return messagePanel;
	}
	private class MessageTreeModel extends DefaultTreeModel {
		public MessageTreeModel() {
			// The tree is built once from the collector's current entries, so entries added
			// afterwards do not appear.
			super(new DefaultMutableTreeNode(), true /*asksAllowsChildren*/);
			boolean hasSoftleadNodes = false;
			// Entries before the first plain one hang directly under the hidden root, because
			// leadNode starts there; with no plain entry at all the tree stays flat.
			DefaultMutableTreeNode leadNode = (DefaultMutableTreeNode) getRoot();
			for (final MessageEntry message : messageList.getMessages()) {
				final DefaultMutableTreeNode messageNode =
						new DefaultMutableTreeNode(message);
				if (message.getSeverity() == MessageSeverity.unknown) {
					// create a new chain of sub-items
					((DefaultMutableTreeNode) getRoot()).add(messageNode);
					leadNode = messageNode;
					hasSoftleadNodes = true;
				} else 
					leadNode.add(messageNode);
			}
			// Once any plain group exists, every childless top-level node is removed, which covers
			// empty groups and also severity entries placed under the root before the first group.
			// For example, plain A, warning w, plain B leaves A with child w, and B is dropped.
			if (hasSoftleadNodes) {
				final ArrayList<DefaultMutableTreeNode> toDelete =
						new ArrayList<DefaultMutableTreeNode>();
				for (int i=0; i<((DefaultMutableTreeNode) getRoot()).getChildCount(); i++) {
					final DefaultMutableTreeNode lead2 = (DefaultMutableTreeNode) 
		 		    		((DefaultMutableTreeNode) getRoot()).getChildAt(i);
					if (lead2.getChildCount() == 0) {
						toDelete.add(lead2);
					}
				}
				for (final DefaultMutableTreeNode lead2 : toDelete) {
					lead2.removeFromParent();
				}
			}
			// Tells the model's listeners that everything below the root has changed.
			nodeStructureChanged((TreeNode) getRoot());
		}
	}
	protected ResourceJButton createOkButton() {
		final ResourceJButton okBtn = new ResourceJButton(" OK ", PaResource.CmdMsgTreeDialog_OK);
	    final Action okAction = new AbstractAction(" OK ") {
	        @Override
			public void actionPerformed(ActionEvent evt) {
	        	onOkPressed();
	        }
		};
	    okBtn.bindAction(okAction, PaResource.CmdMsgTreeDialog_OK);
	    return okBtn;
	}
	protected void onOkPressed() {
		// The result is set before submit, so it is in place when the caller reads it after the
		// dialog closes.
		this.setDialogResult(RESULT_OK);
		this.submit();
	}
	protected abstract void initMessages();
	private static class MessageCellRenderer extends JLabel implements TreeCellRenderer {
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value,
				boolean isSelected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			// One label instance paints every cell, so text, icon, opacity and colors are reset on
			// each call; a node's text comes from its MessageEntry's toString.
			setText(value.toString());
			setIcon(null);
			setOpaque(true);
			if (isSelected) {
				setForeground(UIDefaultsLookup.getColor("Tree.selectionForeground"));
				setBackground(UIDefaultsLookup.getColor("Tree.selectionBackground"));
			}
			else {
				setForeground(UIDefaultsLookup.getColor("Tree.textForeground"));
				setBackground(UIDefaultsLookup.getColor("Tree.textBackground"));
			}
			if (value instanceof DefaultMutableTreeNode) {
				Object object = ((DefaultMutableTreeNode) value).getUserObject();
				if (object instanceof MessageEntry) {
					final MessageEntry msg = (MessageEntry) object;
					// Plain entries and nodes holding no entry get no icon; each other severity
					// maps to its own icon.
					setIcon(msg.getSeverity() == MessageSeverity.error ?
						Icons.ERROR.getIcon() :
					msg.getSeverity() == MessageSeverity.critical_warning ?
						Icons.CRITICAL_WARNING.getIcon() :
					msg.getSeverity() == MessageSeverity.warning ?
						Icons.WARNING.getIcon() 
					: msg.getSeverity() == MessageSeverity.advisory ?
						Icons.ADVISORY.getIcon() : 
					msg.getSeverity() == MessageSeverity.info ?
						Icons.INFORMATION.getIcon() :
							null);
				}
			}
			return this;
		}
	}
	private void showMessageWindowLater() {
		// Closes this dialog with RESULT_SHOW_MESSAGES first. On a later event-thread turn it runs
		// the message window command only if that command exists and is executable, then applies a
		// fixed set of severity filters to the message view and expands it.
		setDialogResult(RESULT_SHOW_MESSAGES);
    	submit(); 
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				final CommandHandler cmd = context.getCommandManager().
						getCommand(CommandId.MESSAGE_WINDOW);
				if (cmd != null && cmd.isExecutable()) {
			    	cmd.execute();
			    	MessageView messageView = context.getHost2().
			    			getConsoleFrame().getMessageView();
			    		if (messageView != null) {
			    			messageView.applySeverityFilters(true, true, false, 
			    					false, false, false);
			    		    messageView.expandAll();
			    		}
				}
			}
		});
	}
	@Override
	protected void initButtons(JPanel jbuttonPanel) {
		ResourceJButton okButton = createOkButton();
		// cancelButton is a field of the superclass; when createButton gives null, no Cancel
		// button is added.
		cancelButton = createButton("Cancel", PaResource.CmdMsgTreeDialog_CANCEL); 	
		jbuttonPanel.add(okButton);
		if (cancelButton != null) {
		      cancelButton.addActionListener(new ActionListener() { 
		        @Override
				public void actionPerformed(ActionEvent evt) {
		          // The result is set before cancel(), so it reads RESULT_CANCEL once the dialog
		          // is gone.
		          setDialogResult(RESULT_CANCEL);
		          cancel();
		        }
		      });
		      jbuttonPanel.add(cancelButton);
		}
		// Pressing Enter activates OK.
		getRootPane().setDefaultButton(okButton);
	}
	final void copySelectedToClipboard() {
		final Clipboard toolkit = Toolkit.getDefaultToolkit().
				getSystemClipboard();
		final StringBuilder builder = new StringBuilder();
		// Texts of all selected rows are joined with no separator, in the order getSelectionPaths
		// returns them, so rows "a" and "b" give "ab"; with no selection the clipboard receives an
		// empty string.
		for (final Object clipBoardString : getSelectedTexts()) {
			builder.append(clipBoardString.toString());
		}
		final StringSelection contents = new StringSelection(
				builder.toString());
		// This dialog registers as clipboard owner, and its lostOwnership ignores the notice.
		toolkit.setContents(contents, this);
	}
	private ArrayList<String> getSelectedTexts() {
		ArrayList<String> clipBoardStrings = new ArrayList<String>();
		final TreePath[] paths = messageTree.getSelectionPaths();
		if (paths == null) {
			return clipBoardStrings;
		}
		for (TreePath path : paths) {
			Object item = null;
			if (path != null) {
				item = path.getLastPathComponent();
			}
			if (item != null) {
				clipBoardStrings.add(item.toString());
			}
		}
		return clipBoardStrings;
	}

	final boolean isOverTree(MouseEvent evt) {
		// True only when the point falls within a row's bounds; empty space below or beside the
		// rows gives false.
		return messageTree.getPathForLocation(evt.getX(), evt.getY()) != null;
	}
	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}
	public int getDialogResult() {
		return dialogResult;
	}
	public void setDialogResult(int dialogResult) {
		this.dialogResult = dialogResult;
	}

}
