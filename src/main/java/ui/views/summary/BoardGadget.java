/*
 * Builds the Board gadget for a summary or dashboard view from the project's current board. It can
 * show a clickable board image, the name, part and revision, connector pairs, the repository path,
 * the spec URL, the long description and a change-log link. Each constructor subscribes the gadget
 * to part and board modification events for the project. Either event rebuilds the whole content
 * through update and initContent, and cleanup removes the subscription. Each connector button
 * opens a new dialog describing that connector's board.
 */
package ui.views.summary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.PlanAheadTab;
import ui.data.Board;
import ui.data.BoardComponent;
import ui.data.BoardConnectionPair;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**
 * Display board info in customizable summary view format.
 */
public class BoardGadget extends TitledGadgetPanel implements TclEventListener {
    /**
     * Label for the board's long description; initContent assigns a new label on each rebuild in
     * which a board exists.
     */
    private MultilineBindingLabel boardOverview;
    
    
    /**
     * registerListeners runs after the superclass constructor because it reaches the project
     * through host.getHost(), cast to PlanAheadTab.
     */
    BoardGadget(ViewType section, ProjectSummaryView host) {
        super(section, host);
        registerListeners();
    }

    /**
     * Same as the other constructor; the host type only changes which superclass constructor runs.
     */
    BoardGadget(ViewType section, DashboardView host) {
        super(section, host);
        registerListeners();
    }
    
    /**
     * Both subscriptions are scoped to this project's ProjectManager and are handled in
     * handleTclEvent; cleanup removes them with a single unregister(this).
     */
    private void registerListeners() {
        ProjectManager pm = ((PlanAheadTab)host.getHost()).getProject();        
        EventBus eventBus = EventBus.getInstance();
        eventBus.register(EventType.PART_MODIFIED,pm, this);
        eventBus.register(EventType.BOARD_MODIFIED, pm, this);        
    }
    
    /**
     * Does nothing; all visible content is built in initContent.
     */
    @Override
    protected void init() {}

    @Override
    protected void initContent() {
        // Content is rebuilt from scratch on every call, so it starts from a cleared scroll panel.
        contentScroll.clear2();
        
        FormPanel borderP = new FormPanel(false, new Insets(3, 3, 3, 3));        
        borderP.setOpaque(false);
        
        // A null board leaves only a one-row message; that branch does not revalidate, which
        // update covers.
        final Board board = getBoard();
        
        if (board == null) {
            borderP.addLabel( 0, 0, "Board information is not available.", true );
            contentScroll.addComponentRow(0, 0, borderP, true);
        }
        else {
            // p is the form that receives the board fields. With no image it is borderP itself;
            // with an image it is a nested form in row 0 of borderP, and the image takes row 1.
            FormPanel p = borderP;
            
            String boardImg = board.getBoardImage();
            if (StringUtils2.hasText(boardImg)) {
                p = new FormPanel();
                p.setBorder(ComponentUtils.createEmptyBorder());
                p.setOpaque(false);
                borderP.placeComponentY(0,0,1, 18, 0, 1.0, p);                
                Image boardImage = Toolkit.getDefaultToolkit().getImage(boardImg);
                // Target box is 600x300 when BBA is enabled, otherwise 150x150, both passed
                // through scaleFloat; only the non-BBA case is shrunk with fitSize to keep the
                // aspect ratio.
                int w = AppEnvironment.isBbaEnabled() ? ComponentUtils.scaleFloat(600) : ComponentUtils.scaleFloat(150);
                int h = AppEnvironment.isBbaEnabled() ? ComponentUtils.scaleFloat(300) : ComponentUtils.scaleFloat(150);
                // Wrapping the Toolkit image in an ImageIcon waits for it to load, so its width
                // and height are known for fitSize.
                ImageIcon icon = new ImageIcon(boardImage);
                if (!AppEnvironment.isBbaEnabled()) {
                    // Example before scaling: a 400x200 image in a 150x150 box gives factor
                    // min(0.375, 0.75) = 0.375, so 150x75.
                    Dimension dim = fitSize(new Dimension(w,h),new Dimension(icon.getIconWidth(),icon.getIconHeight()));
                    w = (int)dim.getWidth();
                    h = (int)dim.getHeight();
                }
                ImageIcon scaledIcon = Icons.scaleIcon(icon.getImage(), w, h);
                String tooltip = "Click to view image in a browser window.";                
                RecordableLabel l = new RecordableLabel(scaledIcon);
                l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                l.setToolTipText(Descriptions.get(PaResource.BoardGadget_CLICK_TO_VIEW_IMAGE_IN_BROWSER_WINDOW));
                l.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        // The image path is read from the captured board when the label is
                        // clicked.
                        AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(BoardGadget.this), board.getBoardImage());
                    }
                });
                l.setBorder(ComponentUtils.createEmptyInsetsBorder(3,7,3,3));
                JPanel b = new JPanel(new BorderLayout());
                b.setOpaque(false);
                // EAST pins the image to the right edge of its row.
                b.add(l,BorderLayout.EAST);
                borderP.addComponentRow(1,0, b, true);
                contentScroll.addComponentRow(0,0,borderP,true);
            }
            else {
                // Without an image, p (which is borderP) goes straight into the scroll panel
                // instead of being wrapped in a further row.
                contentScroll.placeComponentX(0,0,1, 18, 0, 1.0, p);
            }
            
            // Shared row counter: each createTextField call and each optional row below uses the
            // next row index.
            int row = 0;
            createTextField(p, 0, row++, "Display name: ", board.getDisplayName(), true);
            createTextField(p, 0, row++, "Board part name: ", board.getActivePartName(), true);
            createTextField(p, 0, row++, "Board revision: ", board.getBoardRevision(), true);
            
            // The "Connectors" label and connectorPanel share one row, so row is only incremented
            // once the panel is added.
            p.placeComponentY(0,row, 1, 18, 0, 1.0, 
                    new RecordableLabel("Connectors: "));
            
            JPanel connectorPanel = new JPanel() {
                @Override
                public Insets getInsets() {
                    Insets in = super.getInsets();
                    return in;
                }
            };            
            
            connectorPanel.setLayout(new BoxLayout(connectorPanel,BoxLayout.Y_AXIS));
            connectorPanel.setBorder(getButtonBorder());
            connectorPanel.setOpaque(false);
            // Scans every connection pair in the project and keeps only those whose first end is
            // on this board. Each one becomes a row "first → second", with glue pushing the row to
            // the left.
            for (BoardConnectionPair pair : Board.getBoardConnections(getProjectManager())) {
                if (board.equals(pair.getFirst().getBoard())) {
                    JPanel x = new JPanel();
                    x.setBorder(ComponentUtils.createEmptyBorder());
                    x.setOpaque(false);
                    x.setLayout(new BoxLayout(x,BoxLayout.X_AXIS));
                    x.add(createConnectorButton(pair.getFirst()));
                    JLabel l = new JLabel(Icons.ARROW_GRAY.getIcon());
                    l.setBorder(ComponentUtils.createEmptyInsetsBorder(1,6,1,6));
                    l.setOpaque(false);
                    x.add(l);
                    x.add(createConnectorButton(pair.getSecond()));                    
                    x.add(Box.createHorizontalGlue());
                    connectorPanel.add(x);
                }
            }
            
            // A board with no matching pair shows a "No connections" placeholder instead of an
            // empty panel.
            if (connectorPanel.getComponentCount() == 0) {
                connectorPanel.add(new RecordableLabel("No connections"));
            }            
            
            p.addComponentRow(1,row++, connectorPanel, true);
            
            createTextField(p, 0, row++, "Repository path: ", board.getRepository(), true);
            
            // The URL row exists only when the spec URL has text; the button's label is the URL
            // itself.
            if (StringUtils2.hasText(board.getSpecUrl())) {
                p.addLabel(0, row, "URL: ", false);
                
                String tooltip = "URL";                
                ToolbarButton lb = createPlainButton(board.getSpecUrl(), PaResource.BoardGadget_URL, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(BoardGadget.this), board.getSpecUrl());                        
                    }
                }); 
                
                p.addComponentRow(1, row++, wrapCenter(lb), true);                
            }
            
            // The overview label and the description share this row, and row is not advanced here.
            // The change-log button below therefore increments row first.
            p.addComponentRow(0, row, new RecordableLabel("Board overview: "), false, true);
            
            boardOverview = createMultilineLabel(board.getLongDesc());
            
            
            p.addComponentRow(1, row, boardOverview, true);
            
            final String changeLogFname = board.getChangeLogFilename();
            // The change-log button appears only when a filename is set and the file exists on
            // disk.
            final File changeLog = StringUtils2.hasText(changeLogFname) ? new File(changeLogFname) : null;
         
            if (changeLog != null && changeLog.exists()) {
                String tooltip = "Change Log";        
                final ToolbarButton lb = createPlainButton("Changes", PaResource.BoardGadget_CHANGE_LOG, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(BoardGadget.this), changeLogFname);                        
                    }
                });  
                // Clearing the icon leaves a text-only "Changes" button.
                lb.setIcon(null);
                row++;
                p.addComponentRow(0, row, wrapCenter(lb), true);
            }
            
            contentScroll.revalidate();                            
        }        
    }

    /**
     * Scale factor is the smaller of the width and height ratios, so the result fits inside bounds
     * with the same aspect ratio; casts truncate. Example: 300x100 into 150x150 gives min(0.5,
     * 1.5) = 0.5, so 150x50.
     */
    private Dimension fitSize(Dimension bounds, Dimension src) {        
        double s = Math.min(bounds.getWidth()/src.getWidth(), bounds.getHeight()/src.getHeight());
        return new Dimension((int)(src.width*s),(int)(src.height*s));                
    }
    
    private Board getBoard() {
        // Same project lookup as registerListeners; it returns whatever board the project
        // currently holds.
        ProjectManager pm = ((PlanAheadTab)host.getHost()).getProject();
        return pm.getBoard();
    }

    
    @Override
    public void handleTclEvent(TclEvent event) {
        // Both subscribed event types cause a full rebuild; any other type is ignored.
        switch((EventType)event.getType()) {
            case PART_MODIFIED:
            case BOARD_MODIFIED:
                update();
                break;         
        }        
    }
    
    protected void update() {
        // initContent only revalidates when a board exists, so this call also refreshes the layout
        // after the "not available" branch.
        initContent();
        contentScroll.revalidate();
    }

    @Override
    public void cleanup() {
        // Unregistering before the superclass cleanup stops further events from rebuilding a
        // gadget that is being torn down.
        EventBus.getInstance().unregister(this);
        super.cleanup();
    }
    
    /**
     * Builds a text button labelled with the connector name. Each click creates a new dialog
     * showing the connector's board, shown over the clicked button.
     */
    private ToolbarButton createConnectorButton(final BoardComponent connector) {
        
        String tooltip = "Board Connector";
        
        ToolbarButton lb = createPlainButton(connector.getName(), PaResource.BoardGadget_BOARD_CONNECTOR, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                StandardDialog2 dialog = new StandardDialog2(BoardGadget.this, "Board Connector") {
                    {
                        // Sets an OK-only option set, then calls init; in this instance
                        // initializer that happens once the StandardDialog2 constructor has
                        // returned.
                        setOptionType(BaseDialog.OptionType.OK_OPTION);
                        init();                        
                    }

                    @Override
                    protected String getTitleText() {                        
                        return "This is the interface for one end of an intra-board connection pair.";
                    }

                    @Override
                    protected Component createBodyComponent() {
                        JPanel p = new JPanel();
                        p.setLayout(new BoxLayout(p,BoxLayout.X_AXIS));
                        p.setOpaque(true);                        
                        FormPanel fp = new FormPanel(false, new Insets(3, 3, 3, 3));
                        fp.setOpaque(true);
                        // This is the connector's own board, which may differ from the project
                        // board shown in the gadget.
                        final Board board = connector.getBoard();                        
                        int row = 0;
                        BoardGadget.this.createTextField(fp,0,row++,"Connector: ",connector.getName(),true);
                        BoardGadget.this.createTextField(fp,0,row++,"Board: ",board.getDisplayName(),true);
                        BoardGadget.this.createTextField(fp,0,row++,"Repository path: ", board.getRepository(), true);                        
                        // Unlike the main view, the URL row here is added even when the spec URL
                        // is empty.
                        fp.addLabel(0, row, "URL: ", false);
                                                
                        String tooltip = "URL";                
                        ToolbarButton lb = BoardGadget.this.createPlainButton(board.getSpecUrl(), PaResource.BoardGadget_URL, new ActionListener() {
                            @Override
                            public void actionPerformed(ActionEvent e) {
                                AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(BoardGadget.this), board.getSpecUrl());                        
                            }
                        }); 
                        
                        
                        fp.addComponentRow(1, row++, BoardGadget.this.wrapCenter(lb), true);
                        fp.addComponentRow(0, row, new RecordableLabel("Board overview: "), false, true);
                        fp.addComponentRow(1, row, BoardGadget.this.createMultilineLabel(board.getLongDesc()), true);
                        
                        p.add(fp);                        
                        
                        String boardImg = board.getBoardImage();
                        if (StringUtils2.hasText(boardImg)) {
                            Image boardImage = Toolkit.getDefaultToolkit().getImage(boardImg);
                            // Here the image is scaled to a fixed 600x300 or 150x150 box, without
                            // scaleFloat or fitSize.
                            ImageIcon icon = Icons.scaleIcon(boardImage,
                                                                           AppEnvironment.isBbaEnabled() ? 600 : 150,
                                                                           AppEnvironment.isBbaEnabled() ? 300 : 150);
                            String imageTooltip = "Click to view image in a browser window.";                
                            RecordableLabel l = new RecordableLabel(icon);
                            l.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                            l.setToolTipText(Descriptions.get(PaResource.BoardGadget_CLICK_TO_VIEW_IMAGE_IN_BROWSER_WINDOW));
                            l.addMouseListener(new MouseAdapter() {
                                @Override
                                public void mouseClicked(MouseEvent e) {
                                    AppEnvironment.getProject().openUrl(javax.swing.SwingUtilities.getWindowAncestor(BoardGadget.this), board.getBoardImage());
                                }
                            });
                            l.setBorder(ComponentUtils.createEmptyInsetsBorder(3,7,3,3));
                            JPanel b = new JPanel(new BorderLayout());
                            b.setOpaque(true);
                            b.add(l,BorderLayout.EAST);
                            p.add(b);
                        }                        
                        return p;                        
                    }                    
                };
                // The dialog is positioned relative to the button that was clicked.
                dialog.showOver((Component)evt.getSource());                
                dialog.setResizable(true);     
            }            
        });
        
        // With no icon and no opaque background, the button shows as plain text on the gadget.
        lb.setIcon(null);
        lb.setOpaque(false);
        
        return lb;                
    }
        
}
