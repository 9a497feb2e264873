/*
 * Shows the messages of a MessageCollector in a list inside a confirm dialog, with errors first,
 * then critical warnings, warnings and info messages, and lets the user accept, cancel or jump to
 * the main messages view. The constructors pass a severity code to the superclass and then run
 * initialize, which needs createOptionPanel to have already created contentPanel, calls the
 * subclass's initCore and then builds the list panel. Rows are drawn either by a one-line icon
 * renderer or by a wrapping renderer, chosen by the WRAP_CRITICAL_WARNINGS preference in
 * ColorScheme, which applyWrap also writes back. The dialog closes itself on a project-close
 * event, and cleanup drops its references and that subscription, so list-based methods must not
 * run after it.
 */
package ui.views.messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.dlg.base.PreferenceConfirmDialog;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.text.TextFormatter;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterlist.FilterableList;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.designs.MainViewManager;
import ui.views.messages2.MessageSeverity;
import ui.views.messages2.MessageView;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Command message dialog.
 */
public abstract class CmdMessageDialog extends PreferenceConfirmDialog implements ClipboardOwner, TclEventListener {
    /**
     * The result starts as RESULT_OK and changes only through setResult, which the OK button,
     * the Cancel button and openMessagesView call.
     */
    public static int RESULT_NONE = 0;
    public static int RESULT_OK = 1;
    private int result = RESULT_OK;
    
    /**
     * Set by openMessagesView just before the dialog is submitted, so callers of getResult can
     * tell that the user chose the messages view rather than OK.
     */
    public static int RESULT_OPEN_MESSAGES = 2;
    
    /**
     * Assigned by addMessagesPanel from createMessagesPanel and cleared by cleanup.
     */
    public JComponent messagesPanel;
    protected String title;
    /**
     * Read by the list model, the summary text and the Open Messages View action, so it must be
     * set before createMessagesPanel runs.
     */
    protected MessageCollector messages;
    private ScrollPane scrollPane;
    private FilterableList messageList;
    private MessageListModel listModel;
    private MainViewManager owner;
    private JPanel contentPanel;
    /**
     * Only a starting value: initialize replaces it with the dialog's scale factor, and fitText
     * divides by it, so it must stay nonzero.
     */
    private double zoomFactor = ComponentUtils.getDefaultFont().getSize();
    private ResourceCheckBoxMenuItem wrapCheckBox;
    private ResourceJButton openMessagesButton;
    /**
     * Starts at -1 so the first resize event always passes the width check in applyWrap's listener
     * and installs a fresh renderer.
     */
    private int lastWidth = (-1);
    
    /**
     * One-line renderer used when wrapping is off; the list shows each row's text on one line with
     * a severity icon, and the horizontal scroll bar handles long rows.
     */
    private static class MessageCellRenderer extends DefaultListCellRenderer {
        
        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // The superclass call sets the text, colours and font from the value and list state;
            // only the icon is changed afterwards.
            super.getListCellRendererComponent(list,
                                               value,
                                               index,
                                               isSelected,
                                               cellHasFocus);
            // Values that are not MessageEntry keep the plain label; for entries, any severity
            // other than error, critical warning, warning or advisory falls through to the
            // information icon.
            if (value instanceof MessageEntry) {
                MessageEntry entry = (MessageEntry) value;
                setIcon(entry.getSeverity() == MessageSeverity.error
                        ? Icons.ERROR.getIcon()
                        : entry.getSeverity() == MessageSeverity.critical_warning
                          ? Icons.CRITICAL_WARNING.getIcon()
                          : entry.getSeverity() == MessageSeverity.warning
                            ? Icons.WARNING.getIcon()
                            : entry.getSeverity() == MessageSeverity.advisory
                              ? Icons.ADVISORY.getIcon() :
                              Icons.INFORMATION.getIcon());
            }
            // Returns the shared label instance itself, as DefaultListCellRenderer does, so every
            // row is painted with this one component.
            return this;
        }
    }
    
    public CmdMessageDialog(Component parent,
                            String title,
                            MainViewManager owner,
                            String dialogID,
                            MessageCollector messages,
                            Resource2 pr) {
        // The message text starts empty because initialize later sets it from the title field with
        // setMessage.
        super(parent,
              severityOf(messages),
              "",
              dialogID,
              title,
              true,
              false,
              pr);
        initialize(owner, dialogID, messages);
    }
    
    public CmdMessageDialog(Dialog parent,
                            String title,
                            MainViewManager owner,
                            String dialogID,
                            MessageCollector messages,
                            Resource2 pr) {
        super(parent,
              severityOf(messages),
              "",
              dialogID,
              title,
              true,
              false,
              pr);
        initialize(owner, dialogID, messages);
    }
    
    /**
     * Maps the collector to the code the superclass receives: 0 when any error exists, 2 when
     * there is a critical warning or a warning but no error, otherwise 1. For example, a collector
     * holding only info messages gives 1.
     */
    private static int severityOf(final MessageCollector messages) {
        return messages.hasErrorMessages()
               ? 0
               : ((messages.hasCriticalWarningMessages()) || (messages.hasWarningMessages()))
                 ? 2
                 : 1;
    }
    
    private void initialize(final MainViewManager owner,
                            final String dialogID,
                            final MessageCollector messages) {
        this.owner = owner;
        this.messages = messages;
        // Any event delivered for this subscription reaches handleTclEvent, which closes the
        // dialog; cleanup removes the subscription.
        EventBus.getInstance().subscribe(EventType.PROJECT_CLOSE, null, this);
        setResizable(true);
        // Runs after owner and messages are set, so the subclass can read them, and before the
        // title field is read below, so the subclass can set it.
        initCore();
        addMessagesPanel();
        // This reads the title field, which nothing here assigns before initCore; the
        // constructor's title argument goes only to the superclass.
        if (StringUtils2.isNotEmpty(title)) {
            title = StringUtils2.convertLineEnds(title, StringUtils2.getLineBreak());
            title = TextFormatter.format(title);
        }
        setMessage(title);
        // Dialogs created with this exact ID hide the "don't show again" control, so they appear
        // every time.
        if (dialogID.equals("SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW")) {
            hideDontShowAgain();
        }
        // The scale factor replaces the font-size start value; on Linux one is added, so a factor
        // of 1.0 becomes 2.0 there, which makes fitText allow fewer characters.
        zoomFactor = StringUtils2.getScaleFactor(this);
        if (AppEnvironment.isLinuxRun()) {
            zoomFactor += 1.0;
        }
        // Skip if the dialog has already been cleaned up.
        SwingUtilities.invokeLater(() -> {
            if (messageList == null) {
                return;
            }
            // This task was queued after the one posted by scheduleWrapUpdate during
            // addMessagesPanel, so it runs second and leaves the renderer and scroll-bar policy
            // matching the current preference.
            if (isWrapEnabled()) {
                messageList.setCellRenderer(new WrappingCellRenderer());
                if (scrollPane != null) {
                    scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                            HORIZONTAL_SCROLLBAR_NEVER);
                }
            } else {
                messageList.setCellRenderer(new MessageCellRenderer());
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                        HORIZONTAL_SCROLLBAR_AS_NEEDED);
            }
        });
        // Lets the Enter key act on the dialog; initButtons makes the OK button the root pane's
        // default button.
        setEnterKeyEnabled(true);
    }
    
    protected abstract void initCore();
    
    /**
     * Builds a sentence from the counts, zeroing warnings or critical warnings when their flag is
     * false. With ec=2, cc=1, wc=0 the parts are "There were ", the count text for 2, " error", "
     * and ", the count text for 1, " critical warning", " messages". With all three counts above
     * zero, ", " goes between errors and critical warnings and " and " before warnings.
     */
    protected String buildSummary(boolean showCriticalWarnings, boolean showWarnings) {
        int wc = (showWarnings ? messages.getWarningMessages().size() : 0);
        int cc = (showCriticalWarnings ? messages.getCriticalWarningMessages().size() : 0);
        int ec = messages.getErrorMessages().size();
        StringBuilder sb = new StringBuilder();
        sb.append("There").append((wc + cc + ec) > 1 ? " were " : " was ");
        if (ec > 0) {
            sb.append(StringUtils2.countToString(ec, false)).append(" error");
        }
        if (ec > 0 && cc > 0 && wc > 0) {
            sb.append(", ");
        } else if (ec > 0 && cc > 0) {
            sb.append(" and ");
        }
        if (cc > 0) {
            sb.append(StringUtils2.countToString(cc, false)).append(" critical warning");
        }
        if ((ec > 0 || cc > 0) && wc > 0) {
            sb.append(" and ");
        }
        if (wc > 0) {
            sb.append(StringUtils2.countToString(wc, false)).append(" warning");
        }
        sb.append((wc + cc + ec) > 1 ? " messages" : " message");
        String val = StringUtils2.collapseSpaces(sb.toString());
        // With all three counts at zero the sentence has no count parts and collapses to this
        // text; it is then replaced by an info-message sentence, or by an empty string when there
        // are no info messages either.
        if (val.equals("There was message")) {
            sb = new StringBuilder();
            int ic = messages.getInfoMessages().size();
            if (ic > 0) {
                sb.append("There").append((ic > 1) ? " were " : " was ");
                sb.append(StringUtils2.countToString(ic, false)).append(" info");
                sb.append((ic > 1) ? " messages" : " message");
            }
        }
        return sb.toString();
    }
    
    /**
     * Wraps the filterable list in a ContentPanel inside a ScrollPane inside a titled, bordered
     * TextPanel with a scaled preferred size of 500 by 200.
     */
    public JComponent createMessagesPanel() {
        listModel = new MessageListModel();
        messageList = new FilterableList(listModel,
                                         PaResource.CmdMsgDialog_MESSAGES) {
            
            @Override
            public String getToolTipText(MouseEvent e) {
                // With wrapping on, each row already shows its full text, so no tooltip is shown;
                // otherwise unformatted tooltip text is wrapped at 100 and then formatted.
                boolean wrap = isWrapEnabled();
                if (wrap) {
                    //dont show tooltip if wrap is enabled
                    return null;
                }
                String tt = super.getToolTipText(e);
                if (StringUtils2.isNotEmpty(tt)) {
                    if (TextFormatter.isFormatted(tt)) {
                        return tt;
                    }
                    String wrappedText = StringUtils2.wrapText(tt, 100);
                    return TextFormatter.format(wrappedText);
                }
                return tt;
            }
        };
        // Deferred because scrollPane is only created further down; applyWrap's no-wrap branch
        // uses scrollPane without a null check and relies on running after this method returns.
        scheduleWrapUpdate();
        // The mouse listener keeps a reference to this dialog; CopyMessagesListener reaches
        // copyMessagesToClipboard through it.
        messageList.addMouseListener(new MessageListMouseListener(this));
        JPanel borderPanel = new TextPanel(new BorderLayout(6, 6));
        borderPanel.setOpaque(false);
        JPanel listPanel = new ContentPanel();
        listPanel.setLayout(new BorderLayout(0, 0));
        listPanel.setOpaque(false);
        listPanel.add(messageList, BorderLayout.CENTER);
        scrollPane = new ScrollPane(listPanel);
        scrollPane.getViewport().setBackground(Color.white);
        // Sets the scroll-bar policy at once for the wrapping case so the first layout has no
        // horizontal bar before the deferred update runs.
        if (isWrapEnabled()) {
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                    HORIZONTAL_SCROLLBAR_NEVER);
        }
        borderPanel.add(scrollPane, BorderLayout.CENTER);
        borderPanel.setPreferredSize(ComponentUtils.scaledDimension(500, 200));
        borderPanel.setBorder(BorderFactory.
                createCompoundBorder(ComponentUtils.createEmptyBorder(),
                                     ComponentUtils.
                                     createLineBorderTitle("Messages")));
        return borderPanel;
    }
    
    /**
     * The preference is read now and applied on a later event-loop pass, once the rest of the
     * panel exists.
     */
    private void scheduleWrapUpdate() {
        boolean wrap = isWrapEnabled();
        SwingUtilities.invokeLater(() -> {
            applyWrap(wrap);
        });
    }
    
    /**
     * The preference lives in the shared ColorScheme instance under one key, defaulting to true,
     * so every dialog of this kind sees the same setting.
     */
    final boolean isWrapEnabled() {
        boolean wrap = ColorScheme.getInstance().
                getBoolean("WRAP_CRITICAL_WARNINGS", true);
        return wrap;
    }
    
    /**
     * Wrapping installs WrappingCellRenderer and a resize listener and turns off the horizontal
     * scroll bar; no wrapping restores the one-line renderer with the scroll bar as needed. Either
     * way the choice is saved to the preference, so later dialogs open the same way.
     */
    private void applyWrap(boolean wrap) {
        if (wrap) {
            messageList.setCellRenderer(new WrappingCellRenderer());
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    // Resizes that keep the dialog width, such as height-only changes, do nothing;
                    // wrapped row heights depend only on width.
                    if (lastWidth == getWidth()) {
                        return;
                    }
                    if (messageList != null) {
                        // A new renderer object is set because setting the same object again fires
                        // no property change, so the list would keep its cached row heights for
                        // the old width.
                        messageList.
                                setCellRenderer(new WrappingCellRenderer());
                    }
                    lastWidth = getWidth();
                }
            });
            if (scrollPane != null) {
                scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                        HORIZONTAL_SCROLLBAR_NEVER);
            }
        } else {
            messageList.setCellRenderer(new MessageCellRenderer());
            scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.
                    HORIZONTAL_SCROLLBAR_AS_NEEDED);
        }
        ColorScheme.getInstance().setBoolean("WRAP_CRITICAL_WARNINGS", wrap);
    }
    
    /**
     * The superclass calls this to get its option panel; the returned panel is kept in
     * contentPanel so that addMessagesPanel can place the message list in its centre.
     */
    @Override
    protected JPanel createOptionPanel() {
        contentPanel = new JPanel();
        contentPanel.setLayout(new BorderLayout());
        return contentPanel;
    }
    
    private void addMessagesPanel() {
        messagesPanel = createMessagesPanel();
        contentPanel.add(messagesPanel, BorderLayout.CENTER);
    }
    
    /**
     * Does nothing when the button was never created, for example when isOpenViewEnabled returned
     * false.
     */
    public void setOpenButtonVisible(boolean value) {
        if (openMessagesButton != null) {
            openMessagesButton.setVisible(value);
        }
    }
    
    /**
     * The OK button reports a preferred width of at least 100 pixels only when the Open Messages
     * View button has been created.
     */
    protected ResourceJButton createOkButton() {
        ResourceJButton ok = new ResourceJButton("OK",
                                                 PaResource.
                                                 CmdMsgDialog_OK) {
            @Override
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                if (openMessagesButton != null) {
                    size.width = Math.max(100, size.width);
                }
                return size;
            }
        };
        // The result is set before submit, so it is already final when the dialog finishes.
        ok.bindAction(new AbstractAction("OK") {
            public void actionPerformed(ActionEvent e) {
                setResult(RESULT_OK);
                submit();
            }
        },
                      PaResource.CmdMsgDialog_OK);
        return ok;
    }
    
    protected abstract void addExtraButtons();
    
    private ResourceJButton createOpenViewButton() {
        ResourceJButton openMessages = new ResourceJButton("Open Messages View",
                                                           PaResource.
                                                           CmdMsgDialog_OPEN_MESSAGES_VIEW);
        openMessages.bindAction(new AbstractAction("Open Messages View") {
            public void actionPerformed(ActionEvent e) {
                openMessagesView();
            }
        },
                                PaResource.CmdMsgDialog_OPEN_MESSAGES_VIEW);
        return openMessages;
    }
    
    /**
     * Copies the owner and the collector's filter flags into locals before submitting, so the
     * deferred task does not depend on the owner and messages fields, which cleanup sets to null.
     */
    final void openMessagesView() {
        setResult(RESULT_OPEN_MESSAGES);
        final MainViewManager owner2 = owner;
        final boolean plainMsg = messages.hasLeadingPlainMessage();
        final String plainMsgText = messages.getLeadingPlainMessage();
        final boolean filterE = messages.isErrorEnabled();
        final boolean filterCW = messages.isCriticalWarningEnabled();
        final boolean filterA = messages.isAdvisoryEnabled();
        final boolean filterW = messages.isWarningEnabled();
        final boolean filterI = messages.isInfoEnabled();
        
        submit();
        // Deferred so the command runs on a later event-loop pass, after submit has returned.
        SwingUtilities.invokeLater(() -> {
            
            CommandHandler cmd = null;
            if (owner2 != null && owner2.getCommandManager() != null) {
                cmd = owner2.getCommandManager().findCommand(CommandId.MESSAGE_WINDOW);
            }
            // When the message-window command is missing or not executable, the dialog has still
            // been submitted but no view opens.
            if ((cmd != null) && (cmd.isExecutable())) {
                cmd.execute(); // Open the message view
                MessageView msgView =
                        owner2.getMainView().getMessagesTab().getMessageView();
                if (msgView != null) {
                    // The view takes warning before advisory, while the flags above were read
                    // advisory first; the order of arguments here is the one that counts.
                    msgView.applySeverityFilters(filterE,
                                                 filterCW,
                                                 filterW,
                                                 filterA,
                                                 filterI,
                                                 false);
                    // With a leading plain message, the view is filtered to that message's text
                    // instead of having all nodes expanded.
                    if (plainMsg) {
                        // Select plain message when it exists.
                        msgView.setFilterName(plainMsgText);
                    } else {
                        msgView.expandAll();
                    }
                }
            }
        });
    }
    
    /**
     * Adds OK and Cancel, then the Open Messages View button when isOpenViewEnabled allows it;
     * Cancel sets RESULT_NONE before cancelling.
     */
    @Override
    protected void initButtons(JPanel buttonPanel) {
        okButton = createOkButton();
        cancelButton = new ResourceJButton("Cancel",
                                           PaResource.CmdMsgDialog_CANCEL);
        buttonPanel.add(okButton);
        
        if (cancelButton != null) {
            cancelButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setResult(RESULT_NONE);
                    cancel();
                }
            });
            buttonPanel.add(cancelButton);
        }
        if (isOpenViewEnabled()) {
            openMessagesButton = createOpenViewButton();
            buttonPanel.add(openMessagesButton);
        }
        // Makes OK the default button, so Enter submits the dialog with RESULT_OK.
        getRootPane().setDefaultButton(okButton);
    }
    
    /**
     * Subclasses can return false so the Open Messages View button is never created and
     * setOpenButtonVisible does nothing.
     */
    protected boolean isOpenViewEnabled() {
        return true;
    }
    
    /**
     * Joins the toString text of the selected entries in list order with no separator; with
     * nothing selected the clipboard gets an empty string. Needs messageList, so it cannot run
     * after cleanup.
     */
    final void copyMessagesToClipboard() {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        StringBuilder sb = new StringBuilder();
        for (Object message : messageList.getSelectedValuesList()) {
            sb.append(message.toString());
        }
        clipboard.setContents(new StringSelection(sb.toString()), this);
    }
    
    /**
     * The dialog is the clipboard owner only so it can be passed to setContents; losing ownership
     * needs no action.
     */
    public void lostOwnership(final Clipboard clipboard,
                              final Transferable contents) {
        
    }
    
    /**
     * Get the value of the user's choice in this dialog.
     *
     * @return an integer constant from this dialog's set
     */
    public int getResult() {
        return result;
    }
    
    /**
     * Called by the OK and Cancel buttons and by openMessagesView; getResult returns whatever was
     * set last.
     */
    public void setResult(int result) {
        this.result = result;
    }
    
    /**
     * Only PROJECT_CLOSE is subscribed, so a project closing while the dialog is open closes the
     * dialog.
     */
    public void handleTclEvent(TclEvent event) {
        close();
    }
    
    /**
     * Cleanup runs before the superclass closes the dialog, so references and the event
     * subscription are released first.
     */
    public void close() {
        cleanup();
        super.closeDialog();
    }
    
    /**
     * After this the list, model, owner and collector are null; the deferred task in initialize
     * checks messageList for this reason.
     */
    public void cleanup() {
        messagesPanel = null;
        title = null;
        messageList = null;
        listModel = null;
        owner = null;
        contentPanel = null;
        messages = null;
        if (scrollPane != null) {
            scrollPane.cleanup();
        }
        scrollPane = null;
        EventBus.getInstance().unsubscribe(this);
        super.cleanup();
    }
    
    /**
     * Fills the model from the outer collector in the order errors, critical warnings, warnings,
     * info; idx always equals the current size, so each add appends.
     */
    private class MessageListModel extends DefaultListModel {
        private MessageListModel() {
            int idx = 0;
            for (MessageEntry entry : messages.getErrorMessages()) {
                add(idx++, entry);
            }
            for (MessageEntry entry : messages.getCriticalWarningMessages()) {
                add(idx++, entry);
            }
            for (MessageEntry entry : messages.getWarningMessages()) {
                add(idx++, entry);
            }
            for (MessageEntry entry : messages.getInfoMessages()) {
                add(idx++, entry);
            }
        }
    }
    
    /**
     * Reads the check box's current state and passes it to applyWrap, which applies it and saves
     * it to the preference.
     */
    private class WrapAction extends AbstractAction {
        WrapAction() {
            putValue(Action.NAME, "Wrap Messages");
            putValue(Action.SHORT_DESCRIPTION, "Wrap Messages");
            putValue(Action.LONG_DESCRIPTION,
                     Descriptions.
                     describe(PaResource.CmdMsgDialog_WRAP_MESSAGES));
        }
        
        public void actionPerformed(ActionEvent event) {
            boolean wrap = wrapCheckBox.isSelected();
            applyWrap(wrap);
        }
    }
    
    /**
     * Returns a new StyledFormLabel for each cell instead of reusing itself, so each row can wrap
     * its text to its own height.
     */
    private class WrappingCellRenderer extends DefaultListCellRenderer {
        
        @Override
        public Component getListCellRendererComponent(JList list,
                                                      Object value,
                                                      int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            super.getListCellRendererComponent(list,
                                               value,
                                               index,
                                               isSelected,
                                               cellHasFocus);
            
            if (value instanceof MessageEntry == false) {
                return this;
            }
            MessageEntry entry = (MessageEntry) value;
            MessageSeverity severity = entry.getSeverity();
            Icon icon = severity == MessageSeverity.error
                        ? Icons.ERROR.getIcon()
                        : severity == MessageSeverity.critical_warning
                          ? Icons.CRITICAL_WARNING.getIcon()
                          : severity == MessageSeverity.warning
                            ? Icons.WARNING.getIcon()
                            : severity == MessageSeverity.advisory
                              ? Icons.ADVISORY.getIcon()
                              : Icons.INFORMATION.getIcon();
            // The width comes from the list's grandparent, the component that holds listPanel,
            // less the icon width; with a width of 500, a 16-pixel icon and a 4-pixel gap, the
            // label gets 500 - 16 - 4 - 9 = 471.
            int parentWidth = list.getParent().getParent().getWidth() -
                              icon.getIconWidth();
            StyledFormLabel lbl = new StyledFormLabel(entry.getMessage().trim(),
                                                      icon);
            lbl.setPreferredWidth(parentWidth -
                                  lbl.getIconTextGap() -
                                  (3 * 3));
            lbl.setLineWrap(true);
            lbl.setOpaque(true);
            lbl.setVerticalTextPosition(SwingConstants.TOP);
            // Selected rows get the list's selection colours and a line border in the tree
            // selection border colour around the same 1, 1, 0, 5 insets that unselected rows use,
            // so the text does not move when the selection changes.
            if (isSelected) {
                lbl.setBackground(list.getSelectionBackground());
                lbl.setForeground(list.getSelectionForeground());
                lbl.setBorder(BorderFactory.
                        createCompoundBorder(ComponentUtils.createLineBorderColor(UIManager.getColor("Tree.selectionBorderColor")),
                                             ComponentUtils.
                                             createEmptyInsetsBorder(1,
                                                                     1,
                                                                     0,
                                                                     5)));
            } else {
                lbl.setBackground(list.getBackground());
                lbl.setBorder(ComponentUtils.
                        createEmptyInsetsBorder(1, 1, 0, 5));
            }
            return lbl;
        }
    }
    
    /**
     * Turns a pixel width into a character budget for shortenText: off Linux the width is first
     * multiplied by 1.22, then divided by zoomFactor. For example, width 300 with zoomFactor 12
     * gives 366 / 12 = 30.5, cut to 30.
     */
    protected String fitText(int width, String text, FontMetrics fm) {
        return StringUtils2.shortenText(text,
                                     (int) ((AppEnvironment.isLinuxRun() ? width : width * 1.22) / zoomFactor),
                                     5,
                                     "/");
    }
    
}
