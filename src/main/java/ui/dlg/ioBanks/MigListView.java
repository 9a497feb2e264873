/*
 * Shows a titled popup list of placement messages, each drawn with an icon for its severity and
 * with its text wrapped to the list's width. The list model and panel are built from the message
 * list given at construction each time the component is requested. A resize listener swaps in a
 * fresh renderer so that the wrapping is worked out again for the new width, and a right-click
 * menu copies the selected messages to the system clipboard.
 */
package ui.dlg.ioBanks;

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
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import ui.frmwork.ColorScheme;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.popup.Popup2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.messages.MessageEntry;
import ui.views.messages2.CrossProbeUtils;
import ui.views.messages2.MessageSeverity;
import ui.e.icon.Icons;

// Panel to display the list of MIG placement errors/warnings
public class MigListView implements ClipboardOwner, Popup2.TitledContent {

	/**
	 * Null until createPanel runs; the resize listener and copySelection both read it.
	 */
	FilterableList messageList;
	private AdvancedIoPlannerDialog owner;
	private BankListModel model;
	private ScrollPane scrollPane;
	/**
	 * Starts at 0, so the first resize with a nonzero width always re-renders.
	 */
	private int lastWidth;
	private List<MessageEntry> messages;
	private String title;

	public MigListView(AdvancedIoPlannerDialog plannerView, List<MessageEntry> messages, String title) {
		owner = plannerView;
		this.messages = messages;
		this.title = title;
	}
	
	@Override
	public String getTitle() {
		return title;
	}

	@Override
	public java.awt.Component getComponent() {
		JComponent panel = createPanel();
		panel.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				// Skips the work when the width matches the last recorded width, so other resizes
				// do not rebuild the renderer.
				if (lastWidth == e.getComponent().getWidth()) { 
					return;
				}

				if (messageList != null) {
					// Setting a new renderer makes the list recompute its cell sizes, and each
					// cell wraps its text again for the current width.
					messageList.setCellRenderer(new CellRenderer());
				}
				lastWidth = owner.getWidth();
			}
		});	

		return panel;
	}
	
	public JComponent createPanel() {
		// A new model is built on each call, copied from the list held since construction.
		model = new BankListModel(messages);

		String listName = "MIG List";
		messageList = new FilterableList(model, PAResource2.NibblePlannerErrorPopup_MIG_LIST) {
			@Override
			protected void updateColors() {
				// Background comes from the theme and foreground from the window foreground of the
				// color scheme.
				Color bg = ThemeColors.getBackgroundColor();
				Color fg = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WINDOW_FOREGROUND);
				setBackground(bg);
				setForeground(fg);
			}
		};

		messageList.setCellRenderer(new CellRenderer());
		messageList.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
	    		if (SwingUtilities.isRightMouseButton(e)) {
					JPopupMenu menu = new ResourcePopupMenu();
					JMenuItem item = new ResourceMenuItem("Copy Message", PAResource2.NibblePlannerErrorPopup_COPY_MESSAGE);
					item.addActionListener(new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent ev) {
							copySelection();
						}
					});
					menu.add(item);

					// The menu is built anew on each right press and offers only the copy action.
					ComponentUtils.showPopupAtEvent(menu, messageList, e);
	    		}
			}
		});

		JPanel panel = new TextPanel(new BorderLayout(6,6));
		scrollPane = new ScrollPane(messageList);
		panel.add(scrollPane, BorderLayout.CENTER);

		panel.setPreferredSize(ComponentUtils.scaledDimension(400, 200));
		return panel;
	}

	final void copySelection() {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();

		StringBuilder builder = new StringBuilder();
		for (Object object : messageList.getSelectedValuesList()) {
			// The selected messages are joined in selection order with no separator between them.
			builder.append(object.toString());
		}
		
		StringSelection contents = new StringSelection(builder.toString());
		clipboard.setContents(contents, this);
	}

	@Override
	public void lostOwnership(Clipboard clipboard, Transferable contents) {
	}

	// renders messages for list
	private class CellRenderer extends DefaultListCellRenderer  {			
		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			if (!(value instanceof MessageEntry)) {
				return this;
			}
			MessageEntry message = (MessageEntry) value;

			MessageSeverity severity = message.getSeverity();
			// Severities outside the four named ones fall back to the information icon.
			Icon icon = severity == MessageSeverity.error ? Icons.ERROR.getIcon() :
						severity == MessageSeverity.critical_warning ? Icons.CRITICAL_WARNING.getIcon() :
						severity == MessageSeverity.warning ? Icons.WARNING.getIcon() :
						severity == MessageSeverity.advisory ? Icons.ADVISORY.getIcon() : Icons.INFORMATION.getIcon();

			setBorder(ComponentUtils.createEmptyInsetsBorder(2, 3, 2, 3));

			double rescale = StringUtils2.getCharWidth(this);

			// On Linux the measured character width is raised by one, which gives fewer characters
			// per line.
			if (AppEnvironment.isLinuxRun()) {
				rescale += 1;
			}

			// use icon
  			setIcon(icon);

			String messageText = StringUtils2.stripTrailing(message.getMessage(), "\n");
			if (StringUtils2.isNotEmpty(messageText)) {
				// Text longer than the limit is cut to the limit and the inline truncation notice
				// is appended.
				if (messageText.length() > CrossProbeUtils.maxMessageLength) {
					messageText = messageText.substring(0, CrossProbeUtils.maxMessageLength) + CrossProbeUtils.truncatedNoticeInline;
				}

				int pixelsAvailable = list.getParent().getWidth() - icon.getIconWidth();
				// Characters per line are the pixels left beside the icon divided by the character
				// width, with the pixels scaled by 1.22 except on Linux. For a 400-pixel parent
				// and a 16-pixel icon, 384 pixels at width 7 gives (int)(468.48 / 7) = 66
				// characters, and on Linux 384 / 8 gives 48.
				int width = (int) ((AppEnvironment.isLinuxRun() ? pixelsAvailable : 1.22 * pixelsAvailable) / rescale); // small fudge factor
				list.getParent().setBackground(ThemeColors.getBackgroundColor());
				list.getParent().setForeground(ThemeColors.getBackgroundColor());
				messageText = TextFormatter.toHtml(StringUtils2.wrap(messageText, width, 5, "/"));
				setText(messageText);
			}
			// When the message text is empty the label keeps the text set by the superclass call.
			setVerticalTextPosition(JLabel.TOP);
			return this;
		}
	}	

	private class BankListModel extends DefaultListModel {
		private BankListModel(List<MessageEntry> messages) {
			int index = 0;
			for (MessageEntry message : messages) {
				// Messages are appended in list order, and later changes to the list are not seen
				// by the model.
				add(index++, message);
			}
		}
	}
}
