/*
 * Shows project messages in a filterable, expandable tree and turns clicks on message links into
 * cross-probing, detail popups, help lookups and suppression or severity changes. A MsgModel built
 * from the view manager and the view filter holds the nodes. updateMessages feeds it, expands the
 * paths the model marks as pending and posts a change event, while rebuildWith clears and
 * repopulates it with filtering switched off and the expanded paths saved and restored around the
 * work. Mouse moves and left clicks are translated into the coordinates of the renderer's text
 * pane so its hyperlinks fire, and a flag set there makes the tree skip its own handling of link
 * clicks. A right click fills the context menu's selection state before the menu is shown, and the
 * menu's suppression work runs as background tasks bracketed by setBusy.
 */
package ui.views.messages2;

import com.jidesoft.filter.Filter;
import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.ExpandableRow;
import com.jidesoft.grid.RootExpandableRow;
import com.jidesoft.swing.JideScrollPane;
import com.jidesoft.tree.FilterableTreeModel;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.TaskStatus;
import ui.data.experiment.Experiment;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.SpreadsheetExportDialog;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.metadata.Message2;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.frmwork.metadata.MessageList;
import ui.frmwork.metadata.MessageManager;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.MetaData;
import ui.frmwork.metadata.MetaData.MetaType;
import ui.frmwork.metadata.MetaMap;
import ui.frmwork.metadata.ProbeGroup;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.ResourceCheckBoxMenuItem;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.AppSettings;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.text.TextFormatter;
import ui.utils.swing.CheckBox.ComponentDefinition;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.RichEditorPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.ExpandControlTreeUI;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.popup.Popup2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.FilterableTreeTable;
import ui.utils.table.TreeRow;
import ui.views.designs.MainViewManager;
import ui.views.messages.severity.SeverityDialog;
import ui.views.messages.suppression.SuppressionDialog;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Main entry panel for the Message view. Handles display tree and context menu.
 */
public class MessageTreePanel extends SearchPanel {
    /**
     * The filterable tree is also handed out as the panel's filter controller. cleanup sets it to
     * null, and refreshTree and the deferred rebuild in refreshModel test for that null before
     * touching it.
     */
    private FilterTree tree;
    private ContextMenu contextMenu;
    /**
     * Supplies the project used for posting change events, for project ids, for making the project
     * current before rule changes and for the rule check of the filter menu item; it is also
     * passed to the tree model and to link text building.
     */
    private MainViewManager messageModel;
    private MessageView messageTab;
    /**
     * The model behind the tree; every count, search, removal and visibility setting in this panel
     * delegates to it, so the panel itself keeps no message data.
     */
    private MsgModel treeModel;
    /**
     * Re-entry guard for updateMessages: while it is set, a nested call returns false at once and
     * its entries are not added to the model.
     */
    private boolean updating;
    /**
     * True only while rebuildWith runs. updateMessages then passes false as the last argument of
     * addMessages, fires one structure change for the root and expands new nodes only when no
     * saved expanded paths exist.
     */
    private boolean rebuilding;
    /**
     * The viewing criteria. Its mode decides which top nodes expand, whether change events are
     * posted and whether the discard item exists, and its update suspension brackets rebuilds and
     * busy periods.
     */
    private MessageModel viewFilter;
    /**
     * Screen position recorded by handleMouseMove, used later to place the message details popup
     * opened from an activated hyperlink.
     */
    private Point lastClickLocation;
    /**
     * Both sizes start at -1 so the first resize event always differs from the stored size and
     * triggers a refresh.
     */
    private int lastWidth = -1;
    private int lastHeight = -1;
    
    // Default wording
    private static final String SUPPRESS_MESSAGE_LABEL = "Suppress this Message";
    /**
     * Plural wording that updateMenuState puts on the suppression items when more than one message
     * is selected; the singular constants above and below restore the default wording.
     */
    private static final String SUPPRESS_MESSAGES_LABEL = "Suppress these Messages";
    private static final String SUPPRESS_ID_LABEL = "Suppress Messages with this ID";
    private static final String SUPPRESS_IDS_LABEL = "Suppress Messages with these IDs";
    private static final String SUPPRESS_SEVERITY_LABEL = "Suppress Messages with this Severity";
    private static final String SUPPRESS_SEVERITIES_LABEL = "Suppress Messages with these Severities";
    
    /**
     * Set when a forwarded left click lands on a hyperlink, so MessageTree skips the tree's
     * default mouse handling for that event; it is reset after every processed mouse event.
     */
    private boolean suppressNextMouse = false;

    /**
     * Set when an update leaves pending paths; ancestorAdded then refreshes the tree even when the
     * added ancestor is not this panel, and ancestorRemoved or the refresh itself clears it.
     */
    private boolean expandPending=false;
    
    /**
     * Creates the empty tree panel.
     * 
     * @param tab
     *            the parent tab
     * @param viewManager
     *            the project manager
     * @param criteria
     *            the current viewing mode
     * @param listener
     *            a count listener
     */
    public MessageTreePanel(MessageView tab, MainViewManager viewManager, MessageModel criteria,
            MessageCounter.CountListener listener) {
        super(PAResource2.MsgTreePanel_MESSAGE_VIEW_TREE);
        messageTab = tab;
        messageModel = viewManager;
        viewFilter = criteria;
        contextMenu = new ContextMenu();

        // initTree needs the view manager and filter stored just above, and the tree it creates
        // must exist before it is wrapped in the scroll pane below.
        initTree(listener);
        ScrollPane sp = new ScrollPane(tree);
        ComponentUtils.clearBordersRecursive(sp);
        add(sp);

        // The refresh is deferred with invokeLater so it runs after the add has finished; the
        // deferred code clears the pending flag before refreshing.
        addAncestorListener(new AncestorListener() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                if (event.getAncestor() instanceof MessageTreePanel  || expandPending) {
                    SwingUtilities.invokeLater(() -> { expandPending = false; refreshTree(); });
                }
            }

            @Override
            public void ancestorRemoved(AncestorEvent event) {
                expandPending = false;
            }

            @Override
            public void ancestorMoved(AncestorEvent event) {
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                // Refreshes only on a real size change and then records the new size; for example
                // a first event at 400 by 300 refreshes once, and a second event at the same size
                // does nothing.
                if (lastWidth != MessageTreePanel.this.getWidth() || lastHeight != MessageTreePanel.this.getHeight()) {
                    refreshTree();
                    lastWidth = MessageTreePanel.this.getWidth();
                    lastHeight = MessageTreePanel.this.getHeight();
                }
            }
        });
    }

    /**
     * Gets the visible message count by severity.
     * 
     * @param severity
     *            the message severity to count
     * @return number of displayed messages of the specified severity
     */
    public int countVisibleBySeverity(MessageSeverity severity) {
        // Visible counts come from the model's synth counter and hidden counts below from its impl
        // counter.
        return treeModel.countSynthMessages(severity);
    }

    /**
     * Gets the filtered message count by severity.
     * 
     * @param severity
     *            the message severity to count
     * @return number of hidden messages of the specified severity
     */
    public int countFilteredBySeverity(MessageSeverity severity) {
        return treeModel.countImplMessages(severity);
    }

    /**
     * Refreshes the tree structure, keeping selection and expanded paths.
     */
    protected void refreshTree() {
        // After cleanup the tree is null, so late resize, ancestor or deferred calls end here
        // without touching the model.
        if (tree == null) {
            return;
        }
        // save off selected paths
        TreePath[] selected = tree.getSelectionPaths();
        TreePath anchor = tree.getAnchorSelectionPath();

        // nodeStructureChanged on the root makes the tree drop expansion and selection beneath it,
        // so the expanded paths, the selection and the anchor are captured first and put back
        // afterwards.
        tree.saveExpandedPaths();
        // The root is read from the tree's own model, which may be a filtering wrapper around the
        // message model, and passed to the message model's change method.
        treeModel.nodeStructureChanged((TreeNode) tree.getModel().getRoot());
        if (MessageManager.isDebug()) {
            AppEnvironment.printLine("MSG_VIEW nodeStructureChanged(refreshLayout) ROOT");
        }
        tree.restoreExpanded(false);
        // restore selected paths
        tree.setSelectionPaths(selected);
        tree.setAnchorSelectionPath(anchor);
    }

    /**
     * Initializes UI components.
     * 
     * @param listener
     *            the count listener
     */
    private void initTree(MessageCounter.CountListener listener) {
        // The model must exist before the tree, since the tree is built on it; the count listener
        // is handed to the model.
        treeModel = new MsgModel(messageModel, viewFilter, listener);
        String title = "Message View Tree";
        tree = new MessageTree(treeModel, PAResource2.MsgTreePanel_MESSAGE_VIEW_TREE);
        // Every mouse move is forwarded to the row's text pane, so hyperlinks in the rendered
        // messages get hover events and switch the cursor.
        tree.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseMoved(MouseEvent e) {
                handleMouseMove(e);
            }
        });
        // The root is hidden and root handles shown, so each top-level group appears as an
        // expandable first row.
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        // Sets renderer, row height and repeat suppression through a rebuild, so it must run after
        // the tree and model exist.
        applyWrapDefault();
        tree.ensureFilterField().setKeepAllChildren(true);
        // Registering with the shared tooltip manager makes Swing ask getToolTipText at each
        // pointer position, which MessageTree overrides to describe the link under the pointer.
        ToolTipManager.sharedInstance().registerComponent(tree);

        // The model calls these methods on expand and collapse; both look through any wrapper
        // models for the FilterableTreeModel that does the filtering and do nothing when none is
        // found.
        treeModel.setListener(new ExpansionListener() {
            @Override
            public void collapse() {
                TreeModel realModel = TreeModelWrapperUtils.getActualTreeModel(tree.getModel(),
                        FilterableTreeModel.class);
                if (realModel instanceof FilterableTreeModel) {
                    FilterableTreeModel model = (FilterableTreeModel) realModel;
                    // Filters are cleared and the model refreshed only when some are both present
                    // and applied; a collapse with no active filters leaves the filter model
                    // untouched.
                    if (model.isFiltersApplied() && (model.getFilters().length > 0)) {
                        // tell the model to forget the filters, so they wont be
                        // applied after collapse
                        model.clearFilters();
                        model.refresh();
                    }
                }
            }

            @Override
            public void setExpanded(boolean expanded) {
                // switch the filters off when collapsing, back on when expanding
                TreeModel realModel = TreeModelWrapperUtils.getActualTreeModel(tree.getModel(),
                        FilterableTreeModel.class);
                boolean wasApplied = realModel instanceof FilterableTreeModel
                        && ((FilterableTreeModel) realModel).isFiltersApplied();
                // Cases: filters applied and collapsing turns them off; expanding turns them on
                // whether or not they were on before; collapsing while already off does nothing.
                if (wasApplied && !expanded) {
                    ((FilterableTreeModel) realModel).setFiltersApplied(false);
                } else if (expanded && realModel instanceof FilterableTreeModel) {
                    ((FilterableTreeModel) realModel).setFiltersApplied(true);
                }
            }
        });
    }

    /**
     * Forwards a tree mouse event to the text pane of the renderer for the row under the pointer,
     * so the pane's own hyperlink handling sees it in the pane's coordinates; the same path serves
     * moves and single left clicks.
     */
    private void handleMouseMove(MouseEvent e) {
        int row = tree.getRowForLocation(e.getX(), e.getY());
        // A null node means the pointer is not over any row; the cursor goes back to the default
        // and nothing is forwarded.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getValueAt2(e.getX(), e.getY());
        if (node == null) {
            tree.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Asks the cell renderer for the row's component as unselected, expanded and unfocused,
        // and casts it to MessageRendererBase to reach the label width and the text pane.
        MessageRendererBase renderer = (MessageRendererBase) tree.getCellRenderer().getTreeCellRendererComponent(tree,
                node, false, true, node.isLeaf(), row, false);
        if (renderer == null) {
            tree.setCursor(Cursor.getDefaultCursor());
            return;
        }
        // Kept in screen coordinates so a details popup opened by a later link activation appears
        // where the pointer was.
        lastClickLocation = e.getLocationOnScreen();
        Point location = e.getPoint();
        Point topLeft = tree.getRowBounds(row).getLocation();
        // The row origin and the renderer's leading label width are subtracted; for example a
        // pointer at (230, 47) over a row at (20, 40) with a 60 pixel label maps to (150, 7)
        // inside the text pane.
        Point relativeLocation = new Point(location.x - topLeft.x - renderer.getLabelWidth(), location.y - topLeft.y);
        RichEditorPane component = renderer.getTextComponent();
        if (component != null) {
            // The copied event keeps the original id, time, modifiers, click count, popup flag and
            // button; only its source and position change.
            MouseEvent evt = new MouseEvent(component, e.getID(), e.getWhen(), e.getModifiers(), relativeLocation.x,
                    relativeLocation.y, e.getClickCount(), e.isPopupTrigger(), e.getButton());
            // The pane is sized to the renderer's preferred width minus the label and its
            // preferred height, so viewToModel in the link lookup works on a laid-out width.
            component.setSize(new Dimension(renderer.getPreferredSize().width - renderer.getLabelWidth(),
                    renderer.getPreferredSize().height));
            // Evaluated before the event is dispatched, so processMouseEvent can decide to skip
            // the tree's own handling of this click.
            suppressNextMouse = isLinkClick(component, evt);
            component.dispatchEvent(evt);
        }
    }

    /**
     * A link click needs a read-only, enabled pane, a single left click and an href under the
     * point; the href lookup runs only when the first three hold.
     */
    private boolean isLinkClick(RichEditorPane component, MouseEvent evt) {
        // check for click
        boolean link = !component.isEditable() && component.isEnabled() && ComponentUtils.isSingleLeftClick(evt);
        if (link) {
            String href = getLinkHref(component, evt);
            link = href != null;
        }
        return link;
    }

    /**
     * Maps the point to a document offset, takes the character element there and reads the href of
     * its anchor attribute; a negative offset, a non-HTML document or text outside an anchor all
     * give null.
     */
    private String getLinkHref(RichEditorPane component, MouseEvent evt) {
        Point pt = new Point(evt.getX(), evt.getY());
        int pos = component.viewToModel(pt);
        if (pos >= 0) {
            Document doc = component.getDocument();
            if (doc instanceof HTMLDocument) {
                HTMLDocument htmlDoc = (HTMLDocument) doc;
                Element elem = htmlDoc.getCharacterElement(pos);
                AttributeSet a = elem.getAttributes();
                AttributeSet anchor = (AttributeSet) a.getAttribute(HTML.Tag.A);
                String href = null;
                if (anchor != null) {
                    href = (String) anchor.getAttribute(HTML.Attribute.HREF);
                }
                return href;
            }
        }
        return null;
    }

    public MessageView getMessageTab() {
        return messageTab;
    }
    
    private void applyWrapDefault() {
        applyWrapLines(shouldWrapByDefault());
    }

    /**
     * Returns the constant, so new panels and the context menu's wrap item start in wrapped mode.
     */
    private boolean shouldWrapByDefault() {
        return ALWAYS_TRUE;
    }
    private static final boolean ALWAYS_TRUE = true;
    
    public void setWrapLines(boolean enabled) {
        applyWrapLines(enabled);
    }
    
    /**
     * The expanded paths are captured before the rebuild empties the model and reapplied after it;
     * the renderer swap runs as the rebuild's callback, between clearing the model and resuming
     * filter updates.
     */
    private void applyWrapLines(final boolean enabled) {
        // rebuild the model with new renderers
        List paths = tree.computeExpandedPaths();
        rebuildWith(false, new Callback() {
            @Override
            public void run() {
                // Repeated messages are suppressed only in unwrapped mode.
                treeModel.setSuppressRepeats(!enabled);
                HyperlinkListener listener = createHyperlinkListener();
                if (enabled) {
                    // Row height 0 lets each row take its renderer's preferred height, and
                    // isWrapped reads this value back as the wrap state; Swing's large-model mode
                    // needs fixed row heights, so it is turned off here.
                    tree.setRowHeight(0);
                    tree.setLargeModel(false);
                    tree.setCellRenderer(new MessageTreeCellRenderer(listener));
                } else {
                    // Fixed rows use the HTML renderer's height constant, which allows the
                    // large-model mode.
                    tree.setRowHeight(HtmlTreeCellRenderer.rowHeight);
                    tree.setLargeModel(true);
                    tree.setCellRenderer(new HtmlTreeCellRenderer(listener));
                }
            }
        });
        // restore paths
        tree.setExpandedPaths(paths);
        tree.restoreExpandedPaths();
    }

    /**
     * One listener type serves the tree renderers and the nested description panels: entered and
     * exited switch the tree's cursor, activated acts on the link.
     */
    private HyperlinkListener createHyperlinkListener() {
        return new HyperlinkListener() {
            @Override
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ENTERED) {
                        tree.setCursor(ComponentUtils.HAND_CURSOR);
                } else if (e.getEventType() == HyperlinkEvent.EventType.EXITED) {
                    tree.setCursor(Cursor.getDefaultCursor());
                } else if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    // The link description carries the meta string; MetaMap parses it into the
                    // entries tested below.
                    String href = e.getDescription();
                    MetaMap meta = new MetaMap(href);
                    // clearPending and runAfterCommit run before the entry check, so they happen
                    // for links without entries too.
                    tree.clearPending();
                    STRLog.runAfterCommit(tree.m_strRunnable, false);
                    if (!meta.hasEntries()) {
                        return;
                    }
                    // if message has a Tcl command build line and log it
                    String tcl = RobotScriptWriter.crossProbeMessages(tree, href);
                    // When crossProbeMessages yields text, the focused field is committed and the
                    // statement line is logged before any cross-probe runs.
                    if (StringUtils2.isNotEmpty(tcl)) {
                        STRLog.commitFocusedField();
                        STRLog.logBuilder(
                                RobotScriptWriter.buildStatementLine(tcl, null));
                    }
                    // The order of checks decides the action: file, meta type, show-all or
                    // message-limit links cross-probe; only when none of these is present do
                    // details or a resolution open a popup; any other link does nothing further.
                    if (meta.hasFileEntries() || meta.hasAnyMetaType() || meta.hasShowAll() || meta.hasMsgLimit()) {
                        // The previous cursor is restored after handleCrossProbe returns, so the
                        // wait cursor shows only while that call runs.
                        Cursor oldCursor = tree.getCursor();
                        tree.setCursor(ComponentUtils.WAIT_CURSOR);
                        // The control key state is passed as the third argument of
                        // handleCrossProbe.
                        final boolean shiftDown = e.getInputEvent().isControlDown();
                        CrossProbeUtils.handleCrossProbe(messageTab, href, shiftDown);
                        tree.setCursor(oldCursor);
                    } else if (meta.hasDetailedMsg() || meta.hasResolution()) {
                        Component comp = buildDetailsComponent(meta);
                        // The popup title shows the message id without its prefix, quoted, before
                        // the words Message Details.
                        final Popup2 popup = new Popup2("'" + meta.getIdStripped() + "' Message Details",
                                tree, comp);
                        // Both hiding and cancelling call cleanup on the popup, so every way of
                        // closing it releases it.
                        popup.addPopupMenuListener(new PopupMenuListener() {
                            @Override
                            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                            }

                            @Override
                            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                                popup.cleanup();
                            }

                            @Override
                            public void popupMenuCanceled(PopupMenuEvent e) {
                                popup.cleanup();
                            }
                        });
                        // The popup is focusable with its content as default focus, and is shown
                        // at the last recorded mouse position through showClamped.
                        popup.setAutoPack(false);
                        popup.setFocusable(true);
                        popup.setDefaultFocusComponent(popup.getContent());
                        popup.showClamped(lastClickLocation.x, lastClickLocation.y);

                    }
                }
            }

            // Rows: description at row 0, resolution at row 1 even without a description, then a
            // blank spacer row; for example a resolution alone fills row 1 and the spacer row 2.
            private Component buildDetailsComponent(MetaMap meta) {
                FormPanel panel = new FormPanel();
                panel.setOpaque(false);
                int row = 0;
                if (meta.hasDetailedMsg()) {
                    addSection(true, meta.getDetailedMsgText(), panel, row);
                } 
                if (meta.hasResolution()) {
                    addSection(false, meta.getResolutionText(), panel, ++row);
                }
                ++row;
                panel.addLabel(0, row, " ");
                // prepare content
                Component comp = panel;
                // Content taller than 150 pixels goes into a scroll pane 150 high and 20 pixels
                // wider than the panel; for example a panel of 320 by 400 gives a scroll pane of
                // 340 by 150.
                int maxHeight = 150;
                if (panel.getPreferredSize().height > maxHeight) {
                    // add to scroller
                    JideScrollPane sp = new JideScrollPane(panel, 20, 30);
                    sp.getViewport().setOpaque(false);
                    sp.setOpaque(false);
                    sp.setBorder(ComponentUtils.createEmptyBorder());
                    sp.setPreferredSize(new Dimension(panel.getPreferredSize().width + 20, maxHeight));
                    // show
                    comp = sp;
                }
                return comp;
            }

            // Turns stored text into a section: <br> tags become newlines, a trailing newline is
            // ensured, meta links are parsed out, and CrossProbeUtils.buildMessage renders the
            // text with those links before it is wrapped in html tags.
            private void addSection(boolean description, String text, FormPanel panel, int row) {
                String title = "<html><b>" + (description ? "Description" : "Resolution") + ":</b></html>";
                String message = text.replaceAll("<br>", "\n");
                // ensure a trailing newline
                if (!message.endsWith("\n")) {
                    message += "\n";
                }
                // extract the meta links of the text
                ArrayList<MetaData.MetaEntry> links = new ArrayList<MetaData.MetaEntry>();
                MetaData.parseInto(message, links, ProbeGroup.UNKNOWN);
                // The text goes in the first slot of the pair for a description and the second for
                // a resolution, with the other slot empty.
                Pair2<String, String> formats = description ? new Pair2<String, String>(message, "")
                        : new Pair2<String, String>("", message);
                message = CrossProbeUtils.buildMessage(new MetaMap(links, "", formats), links, false, false,
                        messageModel);

                message = "<html>" + message.trim() + "</html>";
                addDescriptionPanel(panel, 0, row, title, message, null, true);
            }

            // The title label takes column x and the description panel the next column, or column
            // x itself when the title is null; the label is linked to the panel, and links in the
            // panel reuse the tree's hyperlink handling.
            public JPanel addDescriptionPanel(FormPanel panel, int x, int y, String title, String description,
                    Resource2 resource, boolean extra) {
                JLabel titleLabel = null;
                if (title != null) {
                    titleLabel = new RecordableLabel(title, JLabel.LEADING);
                    panel.addComponentRow(x, y, titleLabel, false, ALWAYS_TRUE);
                    x++;
                }
                DescriptionPanel panel2;
                panel2 = new DescriptionPanel(description, resource);
                panel.addComponentRow(x, y, panel2, extra);
                
                if (titleLabel != null) {
                    titleLabel.setLabelFor(panel2);
                }
                panel2.addHyperlinkListener(createHyperlinkListener());
                // Sizing the panel to 470 by 250 also sizes its editor pane, whose
                // getPreferredSize then wraps text at its parent's 470 pixel width.
                panel2.setSize(470, 250);
                return panel2;
            }
        };
    }

    /**
     * Names come from every selected DisplayNode but Message2 items only from MessageInfo nodes,
     * so the second list can be shorter; with no selection both lists are empty, never null.
     */
    private Pair2<ArrayList<String>, ArrayList<Message2>> getSelectedMessages() {
        ArrayList<String> nameList = new ArrayList<String>();
        ArrayList<Message2> list = new ArrayList<Message2>();
        TreePath[] paths = tree.getSelectionPaths();
        if (paths == null) {
            return new Pair2<ArrayList<String>, ArrayList<Message2>>(nameList, list);
        }
        for (TreePath path : paths) {
            Object node = path != null ? path.getLastPathComponent() : null;
            if (node instanceof DisplayNode) {
                nameList.add(((DisplayNode) node).getName());
                if (node instanceof MessageInfo) {
                    list.add(((MessageInfo) node).getItem());
                }
            }
        }
        return new Pair2<ArrayList<String>, ArrayList<Message2>>(nameList, list);
    }

    private Message2 getMessageAt(MouseEvent e) {
        Object node = getPathObjectAt(e);
        if (node instanceof MessageInfo) {
            return ((MessageInfo) node).getItem();
        }
        return null;
    }

    /**
     * When the pointer is off every row the first selected path is used instead, and with no
     * selection the result is null.
     */
    private Object getPathObjectAt(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        if (path == null) {
            path = tree.getSelectionPath();
        }
        Object node = path != null ? path.getLastPathComponent() : null;
        return node;
    }

    /**
     * Unlike getPathObjectAt this has no selection fallback; it only tells whether the pointer is
     * on a row.
     */
    private boolean hasPathAt(MouseEvent e) {
        return tree.getPathForLocation(e.getX(), e.getY()) != null;
    }

    @Override
    public FilterController getFilterController() {
        return tree;
    }

    /**
     * Expands the top level nodes.
     */
    public void expandTopLevel() {
        // FileNode children are always expanded; ProblemItem children are expanded only in RUN
        // mode.
        for (DisplayNode node : treeModel.getMsgRoot().getChildren()) {
            if (node instanceof FileNode) {
                getTree().expandPathIf(new TreePath(treeModel.getPathToRoot(node)), true);
            }
            if (viewFilter.getMode() == MessageViewMode.RUN) {
                if (node instanceof ProblemItem) {
                    getTree().expandPathIf(new TreePath(treeModel.getPathToRoot(node)), true);
                }
            }
        }
    }

    /**
     * Expands the view to a top level message.
     * 
     * @param text
     *            The message to show.
     */
    void selectMessageByName(String text) {
        // Only the root's direct children are searched; on a hit the whole tree collapses and just
        // that node's subtree expands, and on a miss the view is unchanged.
        DisplayNode node = treeModel.findChildByText(treeModel.getMsgRoot(), text);
        if (node != null) {
            getTree().collapseAll();
            getTree().expandSubtree(node, true);
        }
    }

    /**
     * Scrolls to a child message in message view.
     * 
     * @param text
     *            parent text id
     * @param child
     *            the child id 
     */
    void revealMessage(String text, String child) {
        // Both searches must match: a descendant at any depth with the text, then its last child
        // containing the child text; only then is the view collapsed, expanded to it, scrolled and
        // selected.
        DisplayNode node = treeModel.findDescendantByText(treeModel.getMsgRoot(), text);
        node = node != null ? treeModel.findLastChildContaining(node, child) : null;
        if (node != null) {
            getTree().collapseAll();
            getTree().expandSubtree(node, true);
            TreePath path = new TreePath(treeModel.getPathToRoot(node));
            getTree().scrollPathToVisible(path);
            getTree().setSelectionPath(path);
        }
    }
    /**
     * Expands the view to a message.
     * 
     * @param text
     *            The message to show.
     */
    void expandToMessage(String text) {
        DisplayNode node = treeModel.findDescendantByText(treeModel.getMsgRoot(), text);
        if (node != null) {
            getTree().collapseAll();
            getTree().expandSubtree(node, true);
        }
    }

    /**
     * Checks whether a message is present in the message view.
     * 
     * @param text
     *            The message to look for.
     * @return true if a matching message was found.
     */
    boolean containsMessage(String text) {
        // Runs the same search as expandToMessage without changing the view.
        return treeModel.findDescendantByText(treeModel.getMsgRoot(), text) != null;
    }

    /**
     * Expands the parent of the first message with a severity.
     * 
     * @param severity
     *            The severity to show.
     */
    void expandToSeverity(MessageSeverity severity) {
        // The found node's parent is expanded rather than the node, which makes the message row
        // itself visible.
        DisplayNode node = findNodeBySeverity(treeModel.getMsgRoot(), severity);
        if (node != null) {
            getTree().expandPathIf(new TreePath(treeModel.getPathToRoot(node.getParent())), true);
        }
    }

    /**
     * Depth-first pre-order search returning the first MessageNode with an equal severity;
     * non-matching nodes are still searched below, so for a root holding A, whose child A1
     * matches, then B, which matches, A1 is returned.
     */
    private DisplayNode findNodeBySeverity(DisplayNode root, MessageSeverity severity) {
        DisplayNode found = null;
        for (DisplayNode node : root.getChildren()) {
            if ((node instanceof MessageNode) && (((MessageNode) node).getSeverity().equals(severity))) {
                found = node;
                break;
            }
            found = findNodeBySeverity(node, severity);
            if (found != null) {
                break;
            }
        }
        return found;
    }

    /**
     * @return the Tree.
     */
    public FilterTree getTree() {
        return tree;
    }

    /**
     * Checks if the tree is empty.
     * 
     * @return empty state
     */
    boolean isEmpty() {
        return treeModel.isEmpty();
    }

    /**
     * Checks if the tree contains only duplicates.
     * 
     * @return all duplicate state
     */
    public boolean isAllFiltered() {
        return treeModel.hasRepeats();
    }

    /**
     * Checks the total number messages.
     * 
     * @return the threshold total
     */
    public int getTotalCount() {
        return treeModel.getThreshold();
    }

    /**
     * Checks the number of repeated messages.
     * 
     * @return the repeat total
     */
    public int getFilteredCount() {
        return treeModel.countRepeatNodes();
    }

    /**
     * Checks if messages are present
     * 
     * @return true if messages are present
     */
    public boolean hasMessages() {
        return treeModel.isFileMessagesPresent();
    }

    /**
     * Updates model when messages change.
     * 
     * @param entries
     *            the message entries
     * @return true if a message was added
     */
    boolean updateMessages(Collection<Triple<Object, MessageSourceHandle, MessageList>> entries) {
        boolean anyAdded = false;
        if (!updating) {
            // Set before any model work, so a call arriving while this update runs returns false
            // and adds nothing.
            updating = true;
            // clear tracking
            treeModel.clearPending();
            // update model, track updates
            for (Triple<Object, MessageSourceHandle, MessageList> entry : entries) {
                // The last argument is false while a rebuild is running.
                boolean update = treeModel.addMessages(entry.getSecond(), entry.getThird(), entry.getFirst(), !rebuilding);
                // Keeps true once reached and otherwise takes this entry's result, so anyAdded
                // ends as the OR of all entries.
                anyAdded = !anyAdded ? update : anyAdded;
            }
            // Pending paths are those collected by addMessages since clearPending above.
            int pending = treeModel.getPendingPaths().size();
            // fire messages changed after model messages added
            if (anyAdded || (pending > 0)) {
                if (rebuilding) {
                    // During a rebuild a single structure change for the root is fired.
                    treeModel.nodeStructureChanged(treeModel.getMsgRoot());
                }
                fireMessagesChanged();
                if (pending > 0) {
                    // Pending paths also arm the refresh that ancestorAdded performs.
                    expandPending = true;
                }
                // Outside a rebuild new nodes always expand; during a rebuild only when there are
                // no saved expanded paths that the rebuild will restore.
                if (!rebuilding || !tree.hasExpandedPaths()) {
                    expandNewNodes();
                }
            }
            // model is now updated
            updating = false;

            // Runs on every call that passed the guard, even when nothing was added.
            messageTab.refreshHelper();
        }
        return anyAdded;
    }

    /**
     * Posts a messages changed event for the project.
     */
    private void fireMessagesChanged() {
        // Only ALL and HANDLE_LIST modes post the project event; other modes update silently, and
        // the debug branch only prints per-severity counts.
        if ((viewFilter.getMode() == MessageViewMode.ALL) || (viewFilter.getMode() == MessageViewMode.HANDLE_LIST)) {
            if (MessageManager.isDebug()) {
                SeverityCounts vSeverityCounts = new SeverityCounts(treeModel.countSeverity(MessageSeverity.error),
                                treeModel.countSeverity(MessageSeverity.critical_warning),
                                treeModel.countSeverity(MessageSeverity.warning), 
                                treeModel.countSeverity(MessageSeverity.advisory), 
                                treeModel.countSeverity(MessageSeverity.info), 
                                treeModel.countSeverity(MessageSeverity.status));
                AppEnvironment.printLine("+++MSG_VIEW -- firing MESSAGES_CHANGED event; error = "
                               + vSeverityCounts.countFor(MessageSeverity.error) + " critical warning = "
                               + vSeverityCounts.countFor(MessageSeverity.critical_warning) + " warning = "
                               + vSeverityCounts.countFor(MessageSeverity.warning) + " advisory = "
                               + vSeverityCounts.countFor(MessageSeverity.advisory) + " info = "
                               + vSeverityCounts.countFor(MessageSeverity.info) + " status = "
                               + vSeverityCounts.countFor(MessageSeverity.status));
            }
            // broadcast the messages changed event
            messageModel.getProject().postEvent(
                    new GuiEvent(202, messageTab, null));
        }
    }

    /***
     * Expands all paths present after an addition.
     */
    private void expandNewNodes() {
        // A leaf is expanded through its parent path, while the root keeps its own path;
        // already-expanded paths are skipped and do not count.
        Collection<TreePath> paths = treeModel.getPendingPaths();
        int ct = 0;
        for (TreePath path : paths) {
            TreePath oldPath = path;
            TreePath test = path;
            // a leaf is expanded through its parent
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
            if (!node.isRoot() && tree.getModel().isLeaf(node)) {
                test = test.getParentPath();
            }
            // A null path here comes from a leaf with no parent path; it is logged only when
            // licensed or in Tcl or batch mode, and then skipped.
            if ((test == null) && (AppEnvironment.isLicensed()||AppEnvironment.isTclOrBatch())) {
                AppEnvironment.logSluggish("ERROR Expanding New Nodes in Msg View." + " Path = "
                        +  ((oldPath != null) ? oldPath.toString() : "null") + " Path/Parent = "
                        + ((test != null) ? test.toString() : "null") + "\n");
            }
            if ((test != null) && !tree.isExpanded(test)) {
                tree.expandPathIf(test, true);
                ct++;
                if (MessageManager.isDebug()) {
                    AppEnvironment.printLine("MSGVIEW EXPANDNEWPATH " + test.toString());
                }
                // ct is checked after it is incremented, so at most 101 paths are expanded per
                // call.
                if (ct > 100) {
                    // limit the number of expanded paths
                    break;
                }
            }
        }
    }

    /**
     * Opens the suppression manager.
     */
    public void openSuppressionManager() {
        new SuppressionDialog(messageTab);
    }

    /**
     * Rebuilds the model on the event thread.
     * 
     * @param resetFiles
     *            if true the rebuild is always deferred to a later event.
     * @param lock
     *            passed on as the busy state of the rebuild.
     */
    public void refreshModel(final boolean resetFiles, final boolean lock) {
        // The rebuild is deferred when resetFiles is set or the caller is off the event thread;
        // the deferred run is skipped if cleanup has already nulled the tree.
        if (resetFiles || !SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (tree != null) {
                        refreshNow(lock);
                    }
                }
            });
        } else {
            refreshNow(lock);
        }
    }

    /**
     * Immediately refreshes the model.
     * 
     * @param wasBusy
     *            was project busy.
     */
    private void refreshNow(boolean wasBusy) {
        rebuildWith(wasBusy, null);
    }
    
    /**
     * Rebuilds the model between suspend and resume calls; the callback, when given, runs on the
     * emptied model before filter updates resume.
     */
    private void rebuildWith(boolean wasBusy, Callback runnable) {
        // suspend layout
        messageTab.getHost().suspendLayout();
        // Set before any other step, so updateMessages calls made during the rebuild see it.
        rebuilding = true;
        // Filter updates stay suspended until after the callback has run.
        viewFilter.suspendUpdates();
        // save off paths
        tree.saveExpandedPaths();

        // Unwraps the tree's model to find the filtering layer; when none exists the filter steps
        // below are skipped.
        TreeModel actualModel = TreeModelWrapperUtils.getActualTreeModel(tree.getModel(), FilterableTreeModel.class);

        // tell the model to forget the filters, so they wont be applied after
        // rebuild
        boolean wasApplied = actualModel instanceof FilterableTreeModel
                && ((FilterableTreeModel) actualModel).isFiltersApplied();
        if (wasApplied) {
            ((FilterableTreeModel) actualModel).setFiltersApplied(false);
        }

        // Adjusting brackets the clear, the callback and the expansion step.
        messageTab.setAdjusting(true);
        // reset model

        treeModel.clear();
        if (runnable!=null) {
            // The callback sees an empty model, with the old expanded paths already saved.
            runnable.run();
        }
        viewFilter.resumeUpdates();
        // wasBusy is used only here, as the argument of applyExpansion.
        viewFilter.applyExpansion(wasBusy);
        messageTab.setAdjusting(false);
        // restore the filters
        if (wasApplied) {
            ((FilterableTreeModel) actualModel).setFiltersApplied(true);
        }
        // restore paths
        tree.restoreExpanded(false);
        // Saved paths are restored first, then top-level file nodes, and problem items in RUN
        // mode, are expanded in addition.
        expandTopLevel();
        // Cleared before finishUpdate, refreshHelper and resumeLayout run.
        rebuilding = false;
        viewFilter.finishUpdate();
        messageTab.refreshHelper();
        // finally restore layout
        messageTab.getHost().resumeLayout();
    }

    /**
     * Suspends updates while the model is populated.
     * 
     * @param flag
     *            true when starting, false when done
     */
    public void setBusy(boolean flag) {
        // updates are suspended while populating model
        if (flag) {
            // Only the true branch suspends filter updates; the false branch ends sourcing only.
            TclCommandManager.getSourceMonitor().startSourcing();
            viewFilter.suspendUpdates();
        } else {
            TclCommandManager.getSourceMonitor().finishSourcing();
        }
    }

    /**
     * Removes all user created messages from model.
     */
    void discardUserMessages() {
        // do this to keep the ui the same
        tree.saveExpandedPaths();
        // Clears the handle of each user-created entry, then calls refreshModel, which rebuilds at
        // once on the event thread and defers otherwise; restoreExpanded then reapplies the paths
        // saved here.
        for (Pair2<String, MessageSourceHandle> entry : viewFilter.getUserCreatedEntries(true)) {
            MessageSourceHandle handle = entry.getSecond();
            MessageManager.getInstance().clearHandle(handle);
        }
        refreshModel(false, false);
        tree.restoreExpanded(false);
    }

    /**
     * @return true if the model has other messages.
     */
    boolean isGroupVisible() {
        return treeModel.hasOtherMessages();
    }

    /**
     * Determines the state of a group item
     * 
     * @param group
     *            the group to check
     * @return flag state
     */
    public boolean isSynthGroupSelectable(Experiment group) {
        // True only for a synth group that is selectable and has no out-of-context runs under the
        // synth group's name; any other group gives false.
        boolean flag = false;
        if (group.isSynthGroup() && group.isSelectable()) {
            flag = !treeModel.hasOutOfContextRuns(ProbeGroup.SYNTH_GROUP.getName());
        }
        return flag;
    }

    /**
     * Removes the entries of a group from the message view.
     * 
     * @param text
     *            The group text.
     */
    public void selectGroupByName(String text) {
        // Removes every entry matching the text through the model.
        treeModel.removeAllByText(text);
    }

    /**
     * Updates a group item
     * 
     * @param group
     *            the group to update
     */
    public void updateGroupAssignment(Experiment group) {
        // forgetRun runs first; then a selectable synth group in ALL mode removes its run from the
        // synth group, other synth groups remove by their own name when the model shows all synth
        // entries and otherwise the synth group text, impl groups remove their name under the impl
        // group, and any other group removes the impl group text.
        treeModel.forgetRun(group);

        if (group.isSynthGroup()) {
            ProbeGroup synthGroup = ProbeGroup.SYNTH_GROUP;
            if (group.isSelectable() && viewFilter.getMode().equals(MessageViewMode.ALL)) {
                treeModel.removeRun(synthGroup.getName(), group.getName());
            } else {
                if (treeModel.isSynthAll()) {
                    treeModel.removeAllByText(group.getName());
                } else {
                    treeModel.removeAllByText(synthGroup.getName());
                }
            }
        } else if (group.isImplGroup()) {
            treeModel.removeGroupText(ProbeGroup.IMPL_GROUP, group.getName());
        } else {
            treeModel.removeAllByText(ProbeGroup.IMPL_GROUP.getName());
        }
    }

    /**
     * Updates the text of a group item
     * 
     * @param text
     *            the group text
     */
    public void setGroupName(String text) {
        treeModel.removeAnalysisText(text);
    }

    /**
     * Marks a refresh of the message labels. While it runs, the labels of messages that link to
     * files are built again; at its end the tree is repainted with the new labels.
     */
    public void setRefreshing(boolean refreshing) {
        CrossProbeUtils.setRefreshing(refreshing);
        if (!refreshing && tree != null) {
            tree.repaint();
        }
    }

    // severity view methods
    public void setSeverityVisible(MessageSeverity severity, boolean flag) {
        treeModel.setSeverityVisible(severity, flag);
    }

    public void setGroupVisible(MessageGrouping groupType, boolean flag) {
        treeModel.setGroupVisible(groupType, flag);
    }

    /**
     * hasSeverityFilter reports the model's message grouping flag and hasGroupFilter its file
     * grouping flag.
     */
    public boolean hasSeverityFilter() {
        return treeModel.isMessageGrouping();
    }

    public boolean hasGroupFilter() {
        return treeModel.isFileGrouping();
    }

    public int countBySeverity(MessageSeverity severity) {
        return treeModel.countSeverity(severity);
    }

    /***
     * Displays an answer record url.
     * 
     * @param id
     *            messageid
     */
    private void openAnswerRecord(String id) {
        openUrl(buildAnswerUrl(id));
    }

    /**
     * Shows jmessage help for the message.
     */
    private void openMessageHelp(String id) {
        openUrl(buildJmessageUrl(id));
    }

    /**
     * A null url, which the builders return for an empty id, opens nothing; the panel's window is
     * the parent of the open call.
     */
    private void openUrl(String url) {
        if (url != null) {
            AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(this), url);
        }
    }

    /**
     * Builds a search topic url for searching the aw db.
     * 
     * @param id
     *            The error message id to search.
     * @return search url
     */
    private String buildAnswerUrl(String id) {
        // Ids rejected by isNotEmpty give null, so no url is opened.
        if (!StringUtils2.isNotEmpty(id)) {
            return null;
        }
        // Example: "[Abc 1-23]" is stripped to "Abc 1-23", whitespace runs become colons giving
        // "Abc:1-23", and URL encoding turns the colon into %3A, so the query ends with
        // T=Abc%3A1-23.
        id = stripPrefix(id).replaceAll("\\s+", ":"); //$NON-NLS-1$
        StringBuilder url = new StringBuilder("http://");
        // The host prefix depends on the Japanese language setting.
        url.append(AppSettings.isJapanese() ? "japan." : "www.");

        url.append("chipvendor.example"); //$NON-NLS-1$

        url.append("/cgi-bin/search/errornav?");
        url.append("E=&B=&");
        // UTF-8 is required on every Java platform; if encoding still failed, the stack trace is
        // printed and the unencoded id is used.
        try {
            id = URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url.append("T=");
        url.append(id);
        return url.toString();
    }

    /**
     * Builds a jmessage help url for a message.
     * 
     * @param id
     *            The error message id to search.
     * @return help url
     */
    private String buildJmessageUrl(String id) {
        if (!StringUtils2.isNotEmpty(id)) {
            return null;
        }
        // Example: "[Abc 1-23]" becomes "Abc 1-23", split at the first space into class "Abc" and
        // number "1-23"; without a space the class stays empty and the whole id is the number.
        id = stripPrefix(id);
        String klass = "";
        int index = id.indexOf(' ');
        if (index > 0) {
            klass = id.substring(0, index).trim();
            id = id.substring(index + 1, id.length()).trim();
        }
        // The version string is cut at its first dot, keeping only the part before it; a string
        // without a dot, or starting with one, is kept whole.
        String version = AppEnvironment.getProject().getVersionString();
        index = version.indexOf('.');
        if (index > 0) {
            version = version.substring(0, index);
        }
        StringBuilder url = new StringBuilder("http://www.chipvendor-jp.example/cgi-bin/jmessage?");
        url.append("message_class=");
        url.append(klass);
        url.append("&message_num=");
        url.append(id);
        url.append("&sw_ver=");
        url.append(version);
        return url.toString();
    }

    /**
     * Returns the text from position 1 up to the first ']' when that bracket is past position 0,
     * so "[Abc 1-23] rest" gives "Abc 1-23"; ids without ']' or starting with it are returned
     * unchanged.
     */
    private String stripPrefix(String id) {
        int index = id.indexOf(']');
        if (index > 0) {
            id = id.substring(1, index);
        }
        return id;
    }

    /**
     * Copies a message to the clipboard.
     * 
     * @param message
     *            The message to copy
     */
    private void copyToClipboard(String message) {
        // The selection is placed on the system clipboard with no owner.
        getToolkit().getSystemClipboard().setContents(new StringSelection(message), null);
    }

    /**
     * Tells clients to stop using an object.
     */
    @Override
    public void cleanup() {
        // model
        tree = null;
        // tree is nulled before the model is cleaned, so deferred refreshes stop at their null
        // checks; after this the methods that delegate to treeModel cannot run.
        treeModel.cleanup();
        treeModel = null;
        // context menu
        if (contextMenu != null) {
            contextMenu.cleanup();
        }
        contextMenu = null;
        super.cleanup();
    }

    /**
     * Displays piped messages in a filter tree.
     */
    private class MessageTree extends FilterTree {
        /**
         * Builds a filterable message tree.
         * 
         * @param model
         *            the tree model
         * @param desc
         *            a description.
         */
        public MessageTree(TreeModel model, Resource2 desc) {
            super(model, desc);
        }

        @Override
        protected void ensureUi() {
            treeUi = ExpandControlTreeUI.create(this);
        }

        @Override
        protected void processMouseEvent(MouseEvent e) {
            // The message under the pointer, or under the first selected path when off every row,
            // is read before the click changes the selection.
            Message2 message = getMessageAt(e);
            // A single left click on a row is forwarded to the row's text pane, which can set
            // suppressNextMouse when it hits a link.
            if (ComponentUtils.isSingleLeftClick(e) && hasPathAt(e)) {
                handleMouseMove(e);
            } else if (SwingUtilities.isRightMouseButton(e)) {
                // ensure contextual menu item selected
                handleClick(e);
                // get message(s) of interest
                Pair2<ArrayList<String>, ArrayList<Message2>> pair = getSelectedMessages();
                // Names, messages and the clicked message's link are stored in the menu before
                // updateMenuState reads them; without a clicked message the link is empty, which
                // disables the search item.
                contextMenu.copyableMessages = pair.getFirst();
                contextMenu.selectedMessages = pair.getSecond();
                contextMenu.selectedLink = message != null ? message.getLink() : "";
                // enable items
                contextMenu.updateMenuState(message);
                // show
                ComponentUtils.showPopupAtEvent(contextMenu, tree, e);
            }
            // Default processing is skipped for a link click; the flag is reset after every event,
            // so the skip covers that one event only.
            if (!suppressNextMouse) {
                super.processMouseEvent(e);
            }
            suppressNextMouse = false;
        }

        @Override
        public void handleClick(MouseEvent e) {
            // With no selection the row under the pointer is selected; a row already in the
            // selection keeps the whole multi-selection for the menu, another row replaces it, and
            // a point off every row leaves the selection as it is.
            TreePath[] selPaths = tree.getSelectionPaths();
            if ((selPaths == null) || (selPaths.length == 0)) {
                setSelectionRow(getRowForLocation(e.getX(), e.getY()));
                return;
            }
            TreePath p = tree.getPathForLocation(e.getX(), e.getY());
            if (p != null) {
                boolean p_isSelected = false;
                for (int i = 0; i < selPaths.length; ++i) {
                    if (selPaths[i].equals(p)) {
                        p_isSelected = true;
                        break;
                    }
                }
                if (p_isSelected == false) {
                    int row = getRowForLocation(e.getX(), e.getY());
                    setSelectionRow(row);
                }
            }
        }

        @Override
        public String getNodeText(DefaultMutableTreeNode node, boolean expanded, boolean leaf) {
            return node.toString();
        }

        @Override
        public String getToolTipText(MouseEvent evt) {
            // Uses the same coordinate translation as handleMouseMove, but only to read the href
            // under the pointer; no event is dispatched and no state changes.
            int row = tree.getRowForLocation(evt.getX(), evt.getY());
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getValueAt2(evt.getX(), evt.getY());
            if (node == null) {
                return null;
            }

            MessageRendererBase renderer = (MessageRendererBase) tree.getCellRenderer().getTreeCellRendererComponent(
                    tree, node, false, true, node.isLeaf(), row, false);
            if (renderer == null) {
                return null;
            }
            String tip = null;
            Point location = evt.getPoint();
            Point topLeft = tree.getRowBounds(row).getLocation();
            Point relativeLocation = new Point(location.x - topLeft.x - renderer.getLabelWidth(), location.y
                    - topLeft.y);
            RichEditorPane component = renderer.getTextComponent();
            if (component != null) {
                MouseEvent evt2 = new MouseEvent(component, evt.getID(), evt.getWhen(), evt.getModifiers(),
                        relativeLocation.x, relativeLocation.y, evt.getClickCount(), evt.isPopupTrigger(),
                        evt.getButton());
                String href = getLinkHref(component, evt2);

                if (href != null) {
                    MetaMap meta = new MetaMap(href);
                    // File links give "Open 'name' at line N", with N defaulting to 1 when the
                    // link has no line entry.
                    if (meta.hasFileEntries()) {
                        File file = meta.getFirstFile();
                        int line = meta.hasLineEntries() ? meta.getFirstLineNumber() : 1;
                        tip = "Open '" + file.getName() + "' at line " + line;
                    } else if (meta.hasAnyMetaType()) {
                        // build the cross probe message (e.g. Select 'clk1',
                        // 'clk2')
                        for (String type : meta.getMetaKeys()) {
                            // Tcl meta types take the execute text as verb, others "Select ", and
                            // values are quoted and joined with commas; each key overwrites tip,
                            // so with several keys the last in iteration order is shown.
                            ArrayList<Pair2<String, String>> values = meta.getValuesFor(type);
                            String verb = "Select ";
                            if (MetaType.META_TCL.equals(MetaType.fromMetaString(type))) {
                                verb = PAResource2.MsgTreePanel_EXECUTE_TCL_COMMAND.getDescription();
                            }
                            StringBuilder values2 = new StringBuilder();
                            boolean isFirst = true;
                            for (Pair2<String, String> entry : values) {
                                if (!isFirst) {
                                    values2.append(", ");
                                }
                                values2.append("'").append(entry.getValue()).append("'");
                                isFirst = false;
                            }
                            tip = verb + values2.toString();
                        }
                    } else if (meta.hasDetailedMsg()) {
                        tip = PAResource2.MsgTreePanel_SHOW_MESSAGE_DETAILS.getDescription();
                    } else if (meta.hasMsgLimit()) {
                        tip = PAResource2.MsgTreePanel_OPEN_VIVADO_OPTIONS_DIALOG_TO_CHANGE.getDescription();
                    }
                }
            }
            return tip;
        }

        @Override
        public Point getToolTipLocation(MouseEvent event) {
            // Returns null when there is no tip so Swing picks its default location; otherwise the
            // tip sits 10 pixels right of and below the pointer. The tip text is computed again
            // here.
            if (getToolTipText(event) == null) {
                return null;
            }
            int x = event.getX();
            int y = event.getY();
            return new Point(x + 10, y + 10);
        }

        @Override
        public void scrollPathToVisible(TreePath path) {
            // Scrolls to a one-pixel-wide strip at the row's left edge instead of the full row
            // bounds, so wide rows scroll vertically without a horizontal jump; the accessibility
            // notice is sent as JTree does.
            if (path != null) {
                makeVisible(path);
                Rectangle bounds = getPathBounds(path);
                if (bounds != null) {
                    scrollRectToVisible(new Rectangle(bounds.x, bounds.y, 1, bounds.height));
                    if (accessibleContext != null) {
                        ((JTree.AccessibleJTree) accessibleContext).fireVisibleDataPropertyChange();
                    }
                }
            }
        }

        @Override
        protected boolean canExpand(TreePath path) {
            // Null paths are logged when licensed or in Tcl or batch mode, and never expand.
            if ((path == null) && (AppEnvironment.isLicensed() || AppEnvironment.isTclOrBatch())) {
                AppEnvironment.logSluggish("ERROR path==NULL checking expanded state in Msg View.\n");
            }
            if (path == null) {
                return false;
            }
            Object node = path.getLastPathComponent();
            // In wrapped mode ProgramNode rows cannot expand; in unwrapped mode every non-null
            // path can.
            return !isWrapped() || !(node instanceof ProgramNode);
        }

        @Override
        public void setRowHeight(int rowHeight) {
            super.setRowHeight(rowHeight);
        }

        @Override
        protected FilterField createFilterField() {
            return new FilterField() {
                
                // The display model removes listeners whose class name contains
                // BasicTreeUI$Handler before each registration; when licensed and any were found,
                // it throws after removing them, so the new listener is not added.
                protected FilterableTreeModel createDisplayTreeModel(TreeModel model) {
                    return new FilterableTreeModel(model) {
                        @Override
                        public void addTreeModelListener(TreeModelListener treeModelListener) {
                            // remove BasicTreeUI listeners still registered on this model
                            TreeModelListener[] removeListeners = getTreeModelListeners();
                            ArrayList<TreeModelListener> removeList = new ArrayList<TreeModelListener>();
                            for (TreeModelListener listener : removeListeners) {
                                if (listener.getClass().getName().contains("BasicTreeUI$Handler")) {
                                    removeList.add(listener);
                                }
                            }
                            for (TreeModelListener listener : removeList) {
                                removeTreeModelListener(listener);                                       
                            }
                            if (AppEnvironment.isLicensed() && (removeList.size()>0)) {
                                throw new IllegalStateException("MsgTree.FilterableTreeModel.addTreeModelListener: invalid TreeModelListeners");
                            }
                            super.addTreeModelListener(treeModelListener);
                        }
                    };
                }
                
                @Override
                public String convertElementToString(Object object) {
                    // Null elements filter as empty text; others by their toString.
                    if (object == null) {
                        return "";
                    }
                    return object.toString();
                }
                
                @Override
                public void applyFilter(String filter) {
                    // The field's filter is attached to the display model whenever that model has
                    // none, for example after a collapse cleared them, and then the normal
                    // filtering runs.
                    if ((getDisplayTreeModel()!=null) && (getDisplayTreeModel().getFilters().length==0)) {
                        Filter f = getFilter();
                        if (f!=null) {
                            getDisplayTreeModel().addFilter(f);
                        }
                    }
                    
                    super.applyFilter(filter);
                }
            };
        }
    }

    boolean isWrapped() {
        // The row height is the only record of wrap mode: applyWrapLines sets 0 for wrapped rows
        // and a fixed value otherwise.
        return tree.getRowHeight() <= 0;
    }

    /**
     * @return A wrap menu item
     */

    public ResourceCheckBoxMenuItem createWrapItem() {
        String wrapMessages = "Wrap messages";
        // The check state mirrors the current mode, and toggling runs WrapLinesAction, which
        // rebuilds with the new renderer.
        ResourceCheckBoxMenuItem wrapItem = new ResourceCheckBoxMenuItem(new WrapLinesAction(),
                PAResource2.MsgTreePanel_WRAP_MESSAGES);
        wrapItem.setSelected(isWrapped());
        return wrapItem;
    }

    // ------------------
    // Puts search on the tree
    // ------------------
    @Override
    public void setSearchShown(boolean show) {
        super.setSearchShown(show);
        // Showing the search reloads the tree model when no filtering model exists yet, so the
        // filter field has a model to work on.
        if (show && (tree.getFilterTreeModel() == null)) {
            tree.reloadModel();
        }
    }

    /**
     * Provides option when right-clicking messages.
     */
    private class ContextMenu extends JPopupMenu {
        /**
         * Names of the selected nodes; filled by processMouseEvent before each show and joined by
         * the copy action.
         */
        private ArrayList<String> copyableMessages = new ArrayList<String>();
        /**
         * Message2 items of the selection, read by the suppression, unsuppression and
         * unset-severity actions.
         */
        private ArrayList<Message2> selectedMessages = new ArrayList<Message2>();
        /**
         * Link of the clicked message, or empty; the search item is enabled only when it is
         * non-empty.
         */
        private String selectedLink;
        private ResourceCheckBoxMenuItem wrapItem;
        private SearchAnswerAction searchItem;
        private CopyMessageAction copyItem;
        private ResourceMenuItem setSeverityItem;
        private ResourceMenuItem unsetSeverityItem;
        private ResourceMenuItem resetSeveritiesItem;
        private ResourceMenuItem suppressBySeverityItem;
        /**
         * One severity dialog per menu; updateMenuState gives it the clicked message as its rule
         * on each show.
         */
        private SeverityDialog severityEditor = new SeverityDialog(messageTab);
        private ResourceMenuItem suppressItem;
        private ResourceMenuItem suppressByIdItem;
        private ResourceMenuItem manageSuppressionItem;
        private ResourceMenuItem unsuppressItem;
        private ResourceMenuItem discardItem;
        private ResourceMenuItem filterItem;

        /**
         * Construct a context menu for msg view.
         */
        private ContextMenu() {
            searchItem = new SearchAnswerAction();
            add(searchItem);
            copyItem = new CopyMessageAction();
            add(copyItem);
            addSeparator();
            // In the lab edition the suppression and severity items are never created, so their
            // fields stay null and updateMenuState skips them under the same check.
            if (!AppEnvironment.isLabEdition()) {
                addSuppressionItems();
                addSeparator();
                ResourceMenu severityMenu = new ResourceMenu(
                        "Message Severity", PAResource2.MsgTreePanel_MESSAGE_SEVERITY);
                add(severityMenu);
                setSeverityItem = new ResourceMenuItem("Set Message Severity...", PAResource2.MsgTreePanel_SET_MESSAGE_SEVERITY);
                severityMenu.add(setSeverityItem);
                setSeverityItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onSetSeverity();
                    }
                });

                unsetSeverityItem = new ResourceMenuItem("Unset Message Severity", PAResource2.MsgTreePanel_UNSET_MESSAGE_SEVERITY);
                severityMenu.add(unsetSeverityItem);
                unsetSeverityItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onUnsetSeverity();
                    }
                });

                resetSeveritiesItem = new ResourceMenuItem("Reset All Message Severities", PAResource2.MsgTreePanel_RESET_ALL_MESSAGE_SEVERITIES);
                severityMenu.addSeparator();
                severityMenu.add(resetSeveritiesItem);
                resetSeveritiesItem.addActionListener(new ActionListener() {

                    @Override
                    public void actionPerformed(ActionEvent e) {
                        onResetSeverities();
                    }
                });

                addSeparator();
            }
            filterItem = new ResourceMenuItem("Filter Messages...", PAResource2.MsgTreePanel_FILTER_MESSAGES);
            filterItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    messageTab.showFilterMenu();
                }
            });
            ProjectManager pm = messageModel.getProject();
            // Enabled only when the project exists and has rules; updateMenuState re-checks this
            // on each show.
            boolean hasRules = pm != null ? MessageManager.hasRules(pm.getProjectId()) : false;
            filterItem.setEnabled(hasRules);
            add(filterItem);
            addSeparator();

            // The discard item exists only in ALL mode.
            if (viewFilter.getMode().equals(MessageViewMode.ALL)) {
                discardItem = new ResourceMenuItem("Discard User Created Messages", Icons.TRASH, PAResource2.MsgTreePanel_DISCARD_USER_CREATED_MESSAGES);
                discardItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        discardUserMessages();
                    }
                });
                add(discardItem);
                
                addSeparator();
            }

            String wrapMessages = "Wrap messages";
            wrapItem = new ResourceCheckBoxMenuItem(new WrapLinesAction(), 
                    PAResource2.MsgTreePanel_WRAP_MESSAGES);
            // The initial check comes from the default; updateMenuState later syncs it with
            // isWrapped.
            wrapItem.setSelected(shouldWrapByDefault());
            add(wrapItem);
            String exportToSps = "Export to Spreadsheet";
            add(new ResourceMenuItem(new ExportAction(), 
                    PAResource2.MsgTreePanel_EXPORT_TO_SPREADSHEET));
        }
        
        private void addSuppressionItems() {
            // Suppression Items
            String suppressMessage = "Suppress this message";
            String suppressMessages = "Suppress these messages";
            suppressItem = new ResourceMenuItem(SUPPRESS_MESSAGE_LABEL, PAResource2.MsgTreePanel_SUPPRESS_THIS_MESSAGE);
            add(suppressItem);
            suppressItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    suppressMessage();
                }
            });
            
            String suppressById = "Suppress messages with this ID";
            String suppressByIds = "Suppress messages with these IDs";
            suppressByIdItem = new ResourceMenuItem(
                    SUPPRESS_ID_LABEL, PAResource2.MsgTreePanel_SUPPRESS_MESSAGES_WITH_THIS_ID);
            add(suppressByIdItem);
            suppressByIdItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    suppressById();
                }
            });
            
            String suppressBySeverity = "Suppress messages with this severity";
            String suppressBySeverities = "Suppress messages with these severities";
            suppressBySeverityItem = new ResourceMenuItem(
                    SUPPRESS_SEVERITY_LABEL,
                    PAResource2.MsgTreePanel_SUPPRESS_MESSAGES_WITH_THIS_SEVERITY);
            add(suppressBySeverityItem);
            suppressBySeverityItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    suppressBySeverity();
                }
            });
            
            // Suppression Management Items
            unsuppressItem = new ResourceMenuItem("Unsuppress", PAResource2.MsgTreePanel_UNSUPPRESS);
            add(unsuppressItem);
            unsuppressItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    unsuppress();
                }
            });
            
            manageSuppressionItem = new ResourceMenuItem("Manage Suppression...", PAResource2.MsgTreePanel_MANAGE_SUPPRESSION);
            add(manageSuppressionItem);
            manageSuppressionItem.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    openSuppressionManager();
                }
            });
        }

        private void updateMenuState(Message2 clickedMessage) {
            // Set severity needs exactly one selected name, a clicked message and a level with
            // allowed severities; unset additionally needs no running task and an unmodified
            // message.
            searchItem.setEnabled(StringUtils2.isNotEmpty(selectedLink));
            copyItem.setEnabled(copyableMessages.size() > 0);
            if (!AppEnvironment.isLabEdition()) {
                setSeverityItem.setEnabled(copyableMessages.size() == 1 && clickedMessage != null 
                        && MessageManager.hasAllowedSeverities(clickedMessage.getLevel()));
                severityEditor.setRule(clickedMessage);
                unsetSeverityItem.setEnabled(!AppEnvironment.isTaskRunning() && copyableMessages.size() == 1 && clickedMessage != null
                        && !clickedMessage.isModified());

                // Update suppression items to reflect # of selected messages
                if (selectedMessages.size() > 1) {
                    suppressItem.setText(SUPPRESS_MESSAGES_LABEL);
                    suppressByIdItem.setText(SUPPRESS_IDS_LABEL);
                    suppressBySeverityItem.setText(SUPPRESS_SEVERITIES_LABEL);
                } else {
                    suppressItem.setText(SUPPRESS_MESSAGE_LABEL);
                    suppressByIdItem.setText(SUPPRESS_ID_LABEL);
                    suppressBySeverityItem.setText(SUPPRESS_SEVERITY_LABEL);
                }

                // decide whether selection is suppressible
                suppressItem.setEnabled(canSuppressMessage());
                suppressByIdItem.setEnabled(canSuppressById());
                suppressBySeverityItem.setEnabled(canSuppressBySeverity());
                resetSeveritiesItem.setEnabled(!AppEnvironment.isTaskRunning());

                // Unsuppress wording: plain when nothing is suppressed, with an ellipsis when some
                // selected message is suppressed under a project rule so a confirmation may
                // follow, otherwise singular or plural by selected message count.
                boolean hasSuppressed = hasSuppressedSelection();
                unsuppressItem.setEnabled(hasSuppressed);
                // update wording of unsuppress item
                if (!hasSuppressed) {
                    unsuppressItem.setText("Unsuppress");
                } else if (hasRemovableSuppression()) {
                    unsuppressItem.setText("Unsuppress...");
                } else {
                    String unsuppressMessage = "Unsuppress this Message";
                    String unsuppressMessages = "Unsuppress these Messages";
                    unsuppressItem
                            .setText(selectedMessages.size() == 1 ? unsuppressMessage : unsuppressMessages);
                }
            }
            ProjectManager pm = messageModel.getProject();
            boolean hasRules = pm != null ? MessageManager.hasRules(pm.getProjectId()) : false;
            filterItem.setEnabled(hasRules);
            wrapItem.setSelected(isWrapped());
        }

        private void onSetSeverity() {
            severityEditor.showCentered();
        }

        /**
         * Removes the severity rules for the first selected message's id after making the project
         * current; the menu allows this only with one selected name.
         */
        private void onUnsetSeverity() {
            // makeCurrent
            ProjectCommands.makeCurrentProject(messageModel.getProject());
            // remove the severity rules of the message
            MessageManager.removeSeverityRules(selectedMessages.get(0).getId());
        }

        private void onResetSeverities() {
            // Only a result equal to NO_OPTION stops the reset; any other result goes on to remove
            // all severity rules.
            boolean response = HOptionPane.showMessageOfType(messageTab.getWindow(), "Are you sure you want to reset all messages to their default severity?"
                    , "Message Severity", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.NO_OPTION;
            if (response) {
                return;
            }
            // makeCurrent
            ProjectCommands.makeCurrentProject(messageModel.getProject());
            MessageManager.removeAllSeverityRules();
        }

        /**
         * True when any selected message is suppressed; an empty selection gives false.
         */
        private boolean hasSuppressedSelection() {
            if (selectedMessages.isEmpty()) {
                return false;
            }
            for (Message2 message : selectedMessages) {
                if (message.isSuppressed()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * True when some selected message is suppressed and also matched by a rule of this
         * project, which is when unsuppressing would remove a rule.
         */
        private boolean hasRemovableSuppression() {
            if (selectedMessages.isEmpty()) {
                return false;
            }
            for (Message2 message : selectedMessages) {
                if (message.isSuppressed() && MessageManager.isSuppressed(message, getProjectId())) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Needs a selection, no running task and at least one suppressible message.
         */
        private boolean canSuppressMessage() {
            if (selectedMessages.isEmpty() || AppEnvironment.isTaskRunning()) {
                return false;
            }
            // decide if any selected messages are suppressible
            for (Message2 message : selectedMessages) {
                if (message.isSuppressible()) {
                    return true;
                }
            }
            return false;
        }

        
        /**
         * Same test as canSuppressMessage, except that STATUS-kind messages do not count.
         */
        private boolean canSuppressById() {
            if (selectedMessages.isEmpty() || AppEnvironment.isTaskRunning()) {
                return false;
            }
            // decide if any selected messages are suppressible
            for (Message2 message : selectedMessages) {
                // Status messages cannot be suppressed by ID
                if (message.isSuppressible() && !message.getKind().equals(Message2.MessageLevel.STATUS)) {
                    return true;
                }
            }
            return false;
        }

        private boolean canSuppressBySeverity() {
            if (selectedMessages.isEmpty() || AppEnvironment.isTaskRunning()) {
                return false;
            }
            // decide if any selected messages are suppressible
            for (Message2 message : selectedMessages) {
                // Severities of CWRNING, ERROR cannot be suppressed
                if (message.isSuppressible() && message.getLevel() != MessageLevel.CRITICAL_WARNING && message.getLevel() != MessageLevel.ERROR) {
                    return true;
                }
            }
            return false;
        }

        // Suppress these messages
        private void suppressMessage() {
            // Runs as a non-cancellable background task in a progress dialog, with the current
            // status set indeterminate before start; each suppressible message gets a rule with
            // its id and its trimmed, quoted text, while STATUS messages get an empty id, so their
            // rule rests on text alone.
            Task task = new Task() {
                @Override
                public String getTitle() {
                    return "Message Suppression";
                }

                @Override
                public String getProgressMessage() {
                    return selectedMessages.size() == 1 ? "Suppressing message..." : "Suppressing messages...";
                }
                
                @Override
                public boolean isIndeterminate() {
                    return false;
                }

                @Override
                public void execute() {
                    // makeCurrent
                    ProjectCommands.makeCurrentProject(messageModel.getProject());
                    // Busy is switched on inside execute and off in onComplete, so the sourcing
                    // bracket spans all rule additions.
                    setBusy(true);
                    for (Message2 message : selectedMessages) {
                        if (!message.isSuppressible()) {
                            continue;
                        }
                        MessageManager.addSuppressRule(
                            (message.getKind().equals(MessageLevel.STATUS)) ? "" : message.getId(),
                            new ArrayList<String>(Arrays.asList(StringUtils2.quoteText(message.getMessage().trim()))), 
                            true, true, true);
                    }
                }

                @Override
                public void onComplete(int status) {
                    setBusy(false);
                }

                @Override
                public boolean isBackground() {
                    return true;
                }
                
                @Override
                public boolean isCancellable() {
                    return false;
                }
            };
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            ProgressDialog dlg = new ProgressDialog(messageTab.getWindow(), task, true, false);
            dlg.start();
        }
        
        // Suppress messages with this ID
        private void suppressById() {
            // Like suppressMessage, but each rule carries the message id with an empty text list
            // and false as its third argument.
            Task task = new Task() {
                @Override
                public String getTitle() {
                    return "Message Suppression";
                }

                @Override
                public String getProgressMessage() {
                    return selectedMessages.size() == 1 ? "Suppressing message..." : "Suppressing messages...";
                }
                
                @Override
                public boolean isIndeterminate() {
                    return false;
                }

                @Override
                public void execute() {
                    // makeCurrent
                    ProjectCommands.makeCurrentProject(messageModel.getProject());
                    setBusy(true);
                    for (Message2 message : selectedMessages) {
                        if (!message.isSuppressible()) {
                            continue;
                        }
                        MessageManager.addSuppressRule(message.getId(), 
                                new ArrayList<String>(), false, true, true);
                    }
                }

                @Override
                public void onComplete(int status) {
                    setBusy(false);
                }

                @Override
                public boolean isBackground() {
                    return true;
                }
                
                @Override
                public boolean isCancellable() {
                    return false;
                }
            };
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            ProgressDialog dlg = new ProgressDialog(messageTab.getWindow(), task, true, false);
            dlg.start();
        }

        // Suppress Messages with this Severity
        private void suppressBySeverity() {
            Task task = new Task() {
                @Override
                public String getTitle() {
                    return "Message Suppression";
                }

                @Override
                public String getProgressMessage() {
                    return selectedMessages.size() == 1 ? "Suppressing message..." : "Suppressing messages...";
                }
                
                @Override
                public boolean isIndeterminate() {
                    return false;
                }

                @Override
                public void execute() {
                    // makeCurrent
                    ProjectCommands.makeCurrentProject(messageModel.getProject());
                    // collect the distinct levels of the suppressible messages
                    ArrayList<MessageLevel> levels = new ArrayList<MessageLevel>();
                    // Distinct levels are collected before busy is set, testing only
                    // isSuppressible; for example two warnings and one info message add two rules,
                    // one per level.
                    for (Message2 message : selectedMessages) {
                        if (!message.isSuppressible() || levels.contains(message.getLevel())) {
                            continue;
                        }
                        levels.add(message.getLevel());
                    }
                    setBusy(true);
                    for (MessageLevel l : levels) {
                        MessageManager.addSuppressRuleAll(l);
                    }
                }

                @Override
                public void onComplete(int status) {
                    setBusy(false);
                }

                @Override
                public boolean isBackground() {
                    return true;
                }
                
                @Override
                public boolean isCancellable() {
                    return false;
                }
            };
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            ProgressDialog dlg = new ProgressDialog(messageTab.getWindow(), task, true, false);
            dlg.start();
        }

        // Unsuppress selected messages
        private void unsuppress() {
            // ask the user if removing of existing rules is 'OK'
            if (!confirmUnsuppress()) {
                // When confirmation is refused or redirected to the manager, no task is started.
                return;
            }
            // perform unsuppression on each suppressed message in selection
            Task task = new Task() {
                @Override
                public String getTitle() {
                    return "Unsuppress";
                }

                @Override
                public String getProgressMessage() {
                    return selectedMessages.size() == 1 ? "Unsuppressing Message"
                            : "Unsuppressing Messages";
                }
                
                @Override
                public boolean isIndeterminate() {
                    return false;
                }

                @Override
                public void execute() {
                    // Each suppressed message in the selection has all its applicable rules
                    // deleted.
                    setBusy(true);
                    for (Message2 message : selectedMessages) {
                        if (message.isSuppressed()) {
                            // remove suppress rules (if any)
                            removeSuppressionRules(message);

                        }
                    }
                }

                @Override
                public void onComplete(int status) {
                    setBusy(false);
                }

                @Override
                public boolean isBackground() {
                    return true;
                }
                
                @Override
                public boolean isCancellable() {
                    return false;
                }
            };
            TclCommandManager.getCurrentStatus().setDeterminate(false);
            ProgressDialog dlg = new ProgressDialog(messageTab.getWindow(), task, true, false);
            dlg.start();
        }

        // if any message selected is suppressed by an existing
        // displays warning dialog including # of messages and
        // # of suppression rules
        private boolean confirmUnsuppress() {
            // make list of any rules matching any of the suppressed messages
            ArrayList<String> ruleIds = new ArrayList<String>();
            // Collects distinct rule ids of messages suppressed under a project rule, leaving out
            // ids for which hasSuppressRuleFor holds; with none collected the unsuppression goes
            // ahead without asking.
            for (Message2 message : selectedMessages) {
                if (message.isSuppressed()
                        && MessageManager.isSuppressed(message, getProjectId())) {
                    ArrayList<String> rules = 
                        MessageManager.getApplicableSuppressRules(message, getProjectId());
                    for (String id : rules) {
                        if (!ruleIds.contains(id) && !MessageManager.hasSuppressRuleFor(id, getProjectId())) {
                            ruleIds.add(id);
                        }
                    }
                }
            }
            // unsuppression can continue if no rules would be altered/removed
            if (ruleIds.isEmpty()) {
                return true;
            }
            // proceed only if user OK's rule removal
            int n = ruleIds.size();
            String singular = "Unsuppressing this message will require you to remove one suppression rule. OK to remove rule?";
            String plural = "Unsuppressing these messages will require you to remove "+StringUtils2.formatCount(n, false)+" suppression rules. OK to remove these rules?";
            String one = "Unsuppressing these messages will require you to remove one suppression rule. OK to remove rule?";
            String allPlural = "Unsuppressing these messages will require you to remove suppression rules. OK to remove rules?";
            // One rule with one message uses the singular text, one rule with several messages the
            // one-rule text, and more rules the plural text with the formatted count.
            String message = (ruleIds.size() == 1) 
                ? (selectedMessages.size() == 1) ? singular : one
                : plural;
            final String REMOVE_RULE = "Remove Rule";
            final String REMOVE_RULES = "Remove Rules";
            final String CANCEL = "Cancel";
            final String MANAGE = "Manage Rules...";
            String title = n == 1 ? REMOVE_RULE : REMOVE_RULES;
            String[] options = { title, MANAGE, CANCEL };
            String defaultOption = options[0];
            int result = HOptionPane.showOptions(messageTab.getWindow(), message, title
                    , JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, options, defaultOption);
            // Option 1 opens the suppression dialog on the collected ids and cancels; option 0
            // proceeds; any other result gives false.
            if (result == 1) {
                new SuppressionDialog(messageTab, ruleIds);
                return false;
            }
            return result == 0;
        }

        // Removes all suppression rules for given message
        private void removeSuppressionRules(Message2 message) {
            // Applicable rules are looked up before the project is made current, and each id is
            // converted by getRuleId before deletion.
            ArrayList<String> ruleIds = MessageManager.getApplicableSuppressRules(message, getProjectId());
            // makeCurrent
            ProjectCommands.makeCurrentProject(messageModel.getProject());
            for (String ruleId : ruleIds) {
                MessageManager.deleteSuppressRule(
                        MessageManager.getRuleId(ruleId), getProjectId());
            }
        }

        /**
         * Displays the web answer record for a message.
         */
        private class SearchAnswerAction extends AbstractAction {
            private SearchAnswerAction() {
                String searchAnswer = "Search for Answer Record";
                putValue(NAME, searchAnswer);
                putValue(SHORT_DESCRIPTION, searchAnswer);
                putValue(LONG_DESCRIPTION, Descriptions.getLongText(PAResource2.MsgTreePanel_SEARCH_FOR_ANSWER_RECORD));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // The clicked message's link is used as the id; an empty one yields a null url, so
                // nothing opens.
                if (selectedLink != null) {
                    openAnswerRecord(selectedLink);
                }
            }
        }

        /**
         * Copies a message to the clipboard.
         */
        private class CopyMessageAction extends AbstractAction {
            private CopyMessageAction() {
                String copyMessage = "Copy Message";
                putValue(NAME, copyMessage);
                putValue(SHORT_DESCRIPTION, copyMessage);
                putValue(LONG_DESCRIPTION, Descriptions.getLongText(PAResource2.MsgTreePanel_COPY_MESSAGE));
                putValue(SMALL_ICON, Icons.COPY.getIcon());
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                StringBuilder text = new StringBuilder();
                // Names are joined with newlines, so "A" and "B" become "A\nB"; the item is
                // disabled when there are no names.
                for (String message : copyableMessages) {
                    if (text.length() > 0) {
                        text.append('\n');
                    }
                    text.append(message);
                }
                copyToClipboard(text.toString());
            }
        }

        /**
         * Exports to a spread sheet.
         */
        private class ExportAction extends AbstractAction {
            private ExportAction() {
                String exportToSps = "Export to Spreadsheet";
                putValue(NAME, "Export to Spreadsheet...");
                putValue(SHORT_DESCRIPTION, "Export");
                putValue(LONG_DESCRIPTION, Descriptions.getLongText(PAResource2.MsgTreePanel_EXPORT_TO_SPREADSHEET));
            }

            @Override
            public void actionPerformed(ActionEvent e) {
                // Export runs as a background task, and its dialog opens on completion.
                new ProgressDialog(new ExportTask()).start();
            }
        }

        /**
         * Exports the message tree to table format for a spread sheet.
         */
        private class ExportTask implements Task {
            /**
             * rows holds the tree-table rows and flatNodes the message nodes in display order;
             * execute sets both and onComplete reads them.
             */
            private List<MessageTreeRow> rows = null;
            private List flatNodes = null;

            // Task API
            @Override
            public String getTitle() {
                return "Export to spread sheet";
            }

            @Override
            public String getProgressMessage() {
                return "exporting...";
            }
            
            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public void execute() {
                // build the row tree from the top level nodes
                List rootRows = new ArrayList();
                // Reads the tree's current model, which may be the filtering wrapper, so the
                // export follows what the tree shows.
                TreeModel model = tree.getModel();
                for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
                    rootRows.add(buildRowTree(null, model.getChild(model.getRoot(), i)));
                }
                rows = rootRows;
                List flatNodes = new ArrayList();
                // Explicit stack for a depth-first pre-order walk; children are pushed last first
                // so they pop in order, so a root holding A, with children a1 and a2, then B
                // yields A, a1, a2, B, and only MessageNodes are kept.
                Deque<Object> stack = new ArrayDeque<Object>();
                stack.push(model.getRoot());
                while (!stack.isEmpty()) {
                    Object node = stack.pop();
                    if (node instanceof MessageNode) {
                        flatNodes.add(node);
                    }
                    for (int i = model.getChildCount(node) - 1; i >= 0; i--) {
                        stack.push(model.getChild(node, i));
                    }
                }
                this.flatNodes = flatNodes;
            }

            @Override
            public void onComplete(int status) {
                // The dialog opens only on STATUS_DONE and with both lists built.
                if (status == TaskStatus.STATUS_DONE && rows != null && flatNodes!=null) {
                    // open output dialog
                    String treeTitle = "Tree Table";
                    FilterableTreeTable table = new FilterableTreeTable(new MessageTreeTableModel(rows), PAResource2.MsgTreePanel_TREE_TABLE);
                    table.expandAll();
                    // use excel format
                    table.putClientProperty("ExcelOutputFormat:", "2007");
                    SpreadsheetExportDialog dialog = new SpreadsheetExportDialog(MessageTreePanel.this, table);
                    dialog.setRowScopeVisible(false);
                    String tableTitle = "Table";
                    FilterableTable2 table2 = new FilterableTable2(new MessageTableModel(flatNodes), PAResource2.MsgTreePanel_TABLE);
                    // The flat table of message nodes is offered as the alternate view next to the
                    // expanded tree table.
                    dialog.enableFlatView(table2);
                    dialog.showCentered();
                }
            }
            
            @Override
            public boolean isBackground() {
                return true;
            }
            
            @Override
            public boolean isCancellable() {
                return false;
            }

            // puts a tree structure into a treetable
            private MessageTreeRow buildRowTree(MessageTreeRow parent, Object node) {
                // Each row is attached to its parent's children and then filled recursively; top
                // rows have no parent and are collected by execute. The assertion rejects null and
                // the model root.
                TreeModel model = tree.getModel();
                assert node != null && !node.equals(model.getRoot());
                MessageTreeRow row = new MessageTreeRow(parent, node);
                if (parent != null) {
                    parent.getChildren().add(row);
                }
                for (int i = 0; i < model.getChildCount(node); i++) {
                    buildRowTree(row, model.getChild(node, i));
                }
                return row;
            }
        }

        private class MessageTreeTableModel extends ExpandableTableModel {
            private RootExpandableRow rootRow = null;

            /**
             * Each top row is added under the model's root row.
             */
            public MessageTreeTableModel(List<MessageTreeRow> rows) {
                for (MessageTreeRow row : rows) {
                    ((ExpandableRow) getRoot()).addChild(row);
                }
            }

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int column) {
                if (column == 0) {
                    return "Name";
                } else if (column == 1) {
                    return "Severity";
                } else if (column == 2) {
                    return "Details";
                }
                // Any column outside 0 to 2 throws.
                throw new IndexOutOfBoundsException("columnIndex " + column + " is not 0, 1, or 2");
            }
        }

        private class MessageTreeRow extends TreeRow {
            private Object node;

            public MessageTreeRow(Expandable parent, Object node) {
                setParent(parent);
                this.node = node;
            }

            @Override
            public String getLabel(boolean value) {
                // not needed
                return null;
            }

            @Override
            public Object getRawValue(int column) {
                // Message rows show id, level name and link; other rows show only their text in
                // the first column.
                if (node instanceof MessageInfo) {
                    Message2 item = ((MessageInfo) node).getItem();
                    if (column == 0) {
                        return item.getId();
                    } else if (column == 1) {
                        return item.getLevel().getDisplayName();
                    } else if (column == 2) {
                        return item.getLink();
                    }
                } else if (column == 0) {
                    return node.toString();
                }
                return null;
            }
        }

        /**
         * Exports an equivalent table.
         */
        private class MessageTableModel extends AbstractTableModel {
            private List rows;

            public MessageTableModel(List rows) {
                this.rows = rows;
            }

            @Override
            public int getRowCount() {
                return rows.size();
            }

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int column) {
                if (column == 0) {
                    return "Name";
                } else if (column == 1) {
                    return "Severity";
                } else if (column == 2) {
                    return "Details";
                }
                throw new IndexOutOfBoundsException("columnIndex " + column + " is not 0, 1, or 2");
            }

            @Override
            public Object getValueAt(int row, int column) {
                // Message nodes show id, level name and details; other rows show their text in
                // column 0 and null in columns 1 and 2; any column outside 0 to 2 throws.
                Object obj = rows.get(row);
                if (obj instanceof MessageNode) {
                    Message2 item = ((MessageNode) obj).getItem();
                    if (column == 0) {
                        return item.getId();
                    } else if (column == 1) {
                        return item.getLevel().getDisplayName();
                    } else if (column == 2) {
                        return item.getDetails();
                    }
                } else if (column == 0) {
                    return obj.toString();
                } else if (column < 3) {
                    return null;
                }
                throw new IndexOutOfBoundsException("columnIndex " + column + " is not 0, 1, or 2");
            }
        }

        /**
         * Releases references when the ui is shut down.
         */
        protected void cleanup() {
            // references
            copyableMessages = null;
            // The severity dialog is cleaned and disposed once, guarded by its null check.
            selectedMessages = null;
            selectedLink = null;
            // menu items
            wrapItem = null;
            searchItem = null;
            copyItem = null;
            // severity editor
            setSeverityItem = null;
            unsetSeverityItem = null;
            resetSeveritiesItem = null;
            if (severityEditor != null) {
                severityEditor.cleanup();
                severityEditor.dispose();
                severityEditor = null;
            }
            // suppression
            suppressItem = null;
            suppressByIdItem = null;
            manageSuppressionItem = null;
            unsuppressItem = null;
        }
    }

    /**
     * Requires the view manager to have a project; the id keys all suppression rule lookups.
     */
    private String getProjectId() {
        return messageModel.getProject().getProjectId();
    }

    /**
     * Read-only HTML pane that wraps its text to the panel width; links carrying a URL open
     * through the project, and listeners added through addHyperlinkListener run as well.
     */
    private static class DescriptionPanel extends JPanel implements ResourceHolder {
        private RichEditorPane editorPane;
        private Resource2 m_resource;

        public DescriptionPanel(String text, Resource2 resource) {
            this(resource);
            setText(text);
        }

        public DescriptionPanel(Resource2 resource) {
          editorPane = new RichEditorPane(resource) {
                @Override
                public boolean getScrollableTracksViewportWidth() {
                    // Returning false from both tracking methods keeps the pane at its computed
                    // preferred size inside a scroll pane instead of stretching it to the
                    // viewport.
                    return false;
                }

                @Override
                public boolean getScrollableTracksViewportHeight() {
                    return false;
                }

                // Wrap width is the parent's width, or 250 when there is no parent or it has no
                // width; text that fits keeps its natural size, otherwise the root view is laid
                // out at that width, so a parent of 470 with text 900 wide gives 470 by the
                // wrapped height.
                @Override
                public Dimension getPreferredSize() {
                    int pageWidth = (getParent() != null ? getParent().getSize().width : 0);
                    if (pageWidth <= 0) {
                        pageWidth = 250;
                    }

                    Dimension pref = super.getPreferredSize();
                    if (pageWidth > pref.width) {
                        return pref;
                    }

                    View rootView = getUI().getRootView(this);
                    rootView.setSize(pageWidth, Integer.MAX_VALUE);
                    int prefHeight = (int) rootView.getPreferredSpan(View.Y_AXIS);
                    return new Dimension(pageWidth, prefHeight);
                }
            };
            init();
            setResource(resource);
        }

        private void init() {
            setOpaque(false);
            setLayout(new BorderLayout(0, 0));
            setBorder(ComponentUtils.createEmptyBorder());
            add(editorPane);
            // The editor kit is set before the style is applied, so the cast below relies on that
            // kit producing an HTMLDocument.
            editorPane.setEditorKit(new ComponentDefinition());
            editorPane.setOpaque(false);
            editorPane.setEditable(false);
            editorPane.setBorder(ComponentUtils.createEmptyBorder());
            editorPane.addHyperlinkListener(new HyperlinkListener() {
                @Override
                public void hyperlinkUpdate(HyperlinkEvent event) {
                    if (event.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                        URL url = event.getURL();
                        if (url != null) {
                            String urlString = url.toString();
                            if (StringUtils2.isNotEmpty(urlString)) {
                                AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(DescriptionPanel.this), urlString);
                            }
                        }
                    }
                }
            });
            TextFormatter.applyDocumentStyle((HTMLDocument) editorPane.getDocument());
        }

        @Override
        public void setSize(int w, int h) {
            // Passed on to the pane, whose getPreferredSize reads the same width through its
            // parent.
            super.setSize(w, h);
            editorPane.setSize(w, h);
        }

        public void clear() {
            editorPane.setText("");
        }

        public void setText(String text) {
            editorPane.setText(text);
            // The caret is moved to the start so an enclosing scroll pane shows the top of the
            // text.
            editorPane.setCaretPosition(0);
        }

        public void setText(String text, Resource2 p) {
            setText(text);
            setResource(p);
        }

        public String getText() {
            return editorPane.getText();
        }

        public void addHyperlinkListener(HyperlinkListener l) {
            editorPane.addHyperlinkListener(l);
        }

        @Override
        public void setToolTipText(String text) {
            // The tip is built from the given text, the current text and the resource, and set on
            // both the pane and the panel.
            text = ToolTipUtils.buildTipWithKey(text, getText(), m_resource);
            editorPane.setToolTipText(text);
            super.setToolTipText(text);
        }

        @Override
        public void setResource(Resource2 r) {
            m_resource = r;
            // A resource also sets the tooltip and, when the panel has no name yet, its name.
            if (r != null) {
                setToolTipText(r.getDescription());
                if (!StringUtils2.isNotEmpty(getName())) {
                    setName(r.getResourceId());
                }
            }
        }

        @Override
        public Resource2 getResource() {
            return m_resource;
        }
    }

    /**
     * Toggles line wrapping of the messages.
     */
    private class WrapLinesAction extends AbstractAction {
        private WrapLinesAction() {
            String wrapMessages = "Wrap Messages";
            putValue(NAME, "Wrap Lines");
            putValue(SHORT_DESCRIPTION, "Wrap Lines");
            putValue(LONG_DESCRIPTION, Descriptions.getLongText(PAResource2.MsgTreePanel_WRAP_MESSAGES));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // A source that is not a button gives false, which turns wrapping off.
            Object item = e.getSource();
            boolean state = false;
            if (item instanceof AbstractButton) {
                state = ((AbstractButton) item).isSelected();
            }
            applyWrapLines(state);
        }
    }
    
    /**
     * Work run by rebuildWith after the model is cleared and before filter updates resume.
     */
    private interface Callback {
        void run();
    }
}
