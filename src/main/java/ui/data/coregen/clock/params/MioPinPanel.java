/*
 * Shows MIO pin assignments in two switchable views: an I/O tree beside three read-only bank
 * tables, and a pin tree whose rows are filled from the model. Peripheral and signal names come
 * from two "#"-separated model parameters. They are split into arrays indexed by pin number, with
 * the PS pins placed after the 52 PMC pins. The bank tables read these arrays each time a cell is
 * drawn, and clicking a pin cell opens a popup with that pin's drive, slew, pull, Schmitt and
 * direction widgets. A toolbar action swaps the visible card and the visible toolbar buttons, and
 * refresh3 reloads the pin tree and the arrays together.
 */
package ui.data.coregen.clock.params;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.blockdesign.EnableListener;
import ui.data.coregen.blockdesign.LayoutNode;
import ui.data.coregen.blockdesign.ParamDescriptor;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.e.icon.Icons;
import ui.resources.PAResource;
import ui.resources.help.Descriptions;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.popup.Popup2;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.DockableView;
import ui.views.ViewType2;

public class MioPinPanel extends CustomWidgetPanel {
    /**
     * Null until buildView runs; update skips its refresh while this is null, and selectItem and
     * expandAll need it set.
     */
    PinTreeView treeView = null;
    /**
     * Peripheral name for each pin index, filled by loadTreeParams: PMC pins 0 to 51 first, then
     * PS pins from index 52 (see parsePinIndex). Stays null if the model has no value for the
     * parameter.
     */
    String[] peripheralNames = null;
    /**
     * Signal name for each pin index, laid out like peripheralNames; when it is null or too short,
     * labels show the peripheral alone.
     */
    String[] signalNames = null;

    public MioPinPanel(HACGCJModel model, HACGCGuiCustomWidget engine, UserParamRegistry context) {
        super(model, engine, context);
    }

    /**
     * Splits both parameters on "#", so entry i belongs to pin index i; "A#B" gives A for index 0
     * and B for index 1. A missing parameter leaves the earlier array in place.
     */
    private void loadTreeParams() {
        String signalsParamName = "PMC_MIO_TREE_SIGNALS";
        String peripheralsParamName = "PMC_MIO_TREE_PERIPHERALS";
        String peripheralsParamValue = model.getParamValue(peripheralsParamName);
        if (peripheralsParamValue != null) {
            peripheralNames = peripheralsParamValue.split("#");
        }
        String signalsParamValue = model.getParamValue(signalsParamName);
        if (signalsParamValue != null) {
            signalNames = signalsParamValue.split("#");
        }
    }

    /**
     * Builds the text shown for a pin in the bank tables and the properties popup. A peripheral
     * containing "ERR" is shown as a conflict: "ERR" becomes "Conflict" and only the first two "|"
     * pieces are kept, so "ERR|SPI|UART" yields "Conflict | SPI". Otherwise the result is the
     * peripheral, plus ": " and the signal when one exists, as in "UART: tx". An unrecognised name
     * or an index past the array gives the empty string. peripheralNames must be loaded first;
     * refresh3 does this when the pin tree is built.
     */
    private String getPinLabel(String paramName) {
        int i = parsePinIndex(paramName);
        String label = "";
        if (i != -1 && i < peripheralNames.length) {
            String peripheral = peripheralNames[i];

            if (peripheral.contains("ERR")) {
                String c = peripheral.replace("ERR", "Conflict");
                String[] list = c.split("\\|");
                if (list.length > 1) {
                    c = list[0] + " | " + list[1];
                }
                return c;
            }   

            label = peripheralNames[i];

            if (signalNames != null && i < signalNames.length) {
                String signal = signalNames[i];
                if (!signal.isEmpty()) {
                    label = label + ": " + signal;
                }
            }
        }
        return label;
    }

    /**
     * Turns a pin parameter name into an index into the name arrays: "PMC_MIO_7" gives 7 and
     * "PS_MIO_3" gives 3 + 52 = 55. A name with neither prefix gives -1. A suffix that is not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    private int parsePinIndex(String paramName) {
        String indexStr = null;
        boolean isPMC = true;
        if (paramName.contains("PMC_MIO")) {
            indexStr = paramName.replace("PMC_MIO_", "");
        } else if (paramName.contains("PS_MIO")) {
            isPMC = false;
            indexStr = paramName.replace("PS_MIO_", "");
        }

        int i = -1;
        if (indexStr != null) {
            i = Integer.valueOf(indexStr);
            if (!isPMC) {
                // PS pins follow the 52 PMC pins
                i = i + 52;
            }
        }
        return i;
    }

    public void selectItem(String paramName) {
        treeView.selectItem(paramName);
    }

    public void expandAll() {
        treeView.expandAll();
    }

    /**
     * Drops every child component and builds a fresh PinTreeView, which reloads both trees and the
     * name arrays from the model.
     */
    public void rebuildView() {
        removeAll();
        buildView();
    }

    /**
     * Installs a new PinTreeView as the only content. Its constructor runs refresh3, so the name
     * arrays are loaded before the bank tables first paint.
     */
    private void buildView() {
        setLayout(new BorderLayout());
        treeView = new PinTreeView(model, "miopintree");
        addComponent(treeView);
    }

    /**
     * Reloads the pin tree and the name arrays after a model change; before the first buildView
     * there is no view to refresh.
     */
    @Override
    public void update(HACGCJModel model) {
        if (treeView != null) {
            treeView.refresh3();
        }
    }

    /**
     * Holds both trees, the toolbar and a card panel that switches between them; filterActive
     * records which card is shown and is changed only by FilterAction.
     */
    private class PinTreeView extends DockableView implements GuiEventListener, TclEventListener {
        /**
         * I/O tree: source of the bank voltage-standard widgets and the target of selection,
         * expansion and change-handler calls.
         */
        ParamTreePanel mioTree = null;
        /**
         * Pin tree whose root node refresh3 replaces with nodes filled from the model.
         */
        ParamTreePanel pinTree = null;
        HACGCJModel model;
        CardLayout cards;
        TextPanel cardPanel;

        /**
         * False while the I/O tree card is shown, true while the pin tree card is shown.
         */
        boolean filterActive;

        /**
         * Text searched for in a bank table's header cell to tell which bank a clicked table
         * shows; each label must appear in the header that BankTableModel builds for that bank.
         */
        private static final String BANK0_LABEL = "PMC Bank 0";
        private static final String BANK1_LABEL = "PMC Bank 1";
        private static final String BANK2_LABEL = "PS Bank 2";

        public PinTreeView(HACGCJModel model, String xmlFileName) {
            super(ViewType2.CORE_VIEW, null);
            this.model = model;
            filterActive = false;
            // Both trees must exist before createToolbar, which adds buttons for each. The toolbar
            // must be stored in viewHelper before layoutViews places it.
            initMioTree();
            initPinTree();
            viewHelper = createToolbar();
            layoutViews();
            setPreferredSize(ComponentUtils.scaledDimension(800, 600));
        }

        private void initMioTree() {
            mioTree = SysmonTreeFactory.create(model).createView("miotree", context);
            mioTree.setAutoSelect(true);
            mioTree.expandAll();
            mioTree.setBorder(BorderFactory.createEtchedBorder());
        }

        private void initPinTree() {
            // pinTree must be assigned before refresh3, which installs the first root node into it
            // and loads the name arrays.
            pinTree = SysmonTreeFactory.create(model).createView("miopintree", context);
            refresh3();
            pinTree.setAutoSelect(true);
            pinTree.setBorder(BorderFactory.createEtchedBorder());
        }

        private RecordableLabel createBankHeader(String name) {
            RecordableLabel rLabel = new RecordableLabel(name);
            rLabel.setBorder(BorderFactory.createEtchedBorder());
            return rLabel;
        }

        /**
         * Reuses one constraints object and changes only the cell position, so the fill and insets
         * set by the caller apply to every component added.
         */
        private void addToGrid(GridBagConstraints gc, int x, int y, JPanel cnt, JComponent comp) {
            gc.gridx = x;
            gc.gridy = y;
            cnt.add(comp, gc);
        }

        /**
         * Lays out one column per bank, with the header in row 0 and that bank's I/O standard
         * widget in row 1, then puts the grid under a linked "MIO Voltage Standard" label. mioTree
         * must already be built, since the widgets come from its parameters.
         */
        private TextPanel createVoltagePanel() {
            TextPanel p = new TextPanel(new GridBagLayout());
            p.setOpaque(false);
            GridBagConstraints gc = new GridBagConstraints();
            RecordableLabel bank0Standard = createBankHeader(" Bank0 [MIO 0:25] ");
            RecordableLabel bank1Standard = createBankHeader(" Bank1 [MIO 26:51] ");
            RecordableLabel bank2Standard = createBankHeader(" Bank2 [MIO 0:25] ");
            RecordableLabel bank3Standard = createBankHeader(" Bank3 [Dedicated] ");
            ParamDescriptor bank0Param = mioTree.getParameter("PMC_BANK_0_IO_STANDARD");
            ParamDescriptor bank1Param = mioTree.getParameter("PMC_BANK_1_IO_STANDARD");
            ParamDescriptor bank2Param = mioTree.getParameter("PS_BANK_2_IO_STANDARD");
            ParamDescriptor bank3Param = mioTree.getParameter("PS_BANK_3_IO_STANDARD");
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.insets = new Insets(3, 3, 3, 3);
            addToGrid(gc, 0, 0, p, bank0Standard);
            addToGrid(gc, 0, 1, p, bank0Param.getWidget());
            addToGrid(gc, 1, 0, p, bank1Standard);
            addToGrid(gc, 1, 1, p, bank1Param.getWidget());
            addToGrid(gc, 2, 0, p, bank2Standard);
            addToGrid(gc, 2, 1, p, bank2Param.getWidget());
            addToGrid(gc, 3, 0, p, bank3Standard);
            addToGrid(gc, 3, 1, p, bank3Param.getWidget());
            TextPanel topPanel = ComponentUtils.createLinkedLabel("MIO Voltage Standard", p);
            return topPanel;
        }

        private TextPanel createIoConfigHeader() {
            TextPanel p = new TextPanel(new BorderLayout());
            RecordableLabel iotitleLabel = new RecordableLabel("<html><b>" + "I/O Configuration" + "</b> </html>");
            p.add(iotitleLabel, BorderLayout.NORTH);
            TextPanel ioSub = new TextPanel();
            Border ioBorder = BorderFactory2.createSideBorder(false, false, true, false);
            p.setBorder(ioBorder);
            return p;
        }

        /**
         * Stacks the voltage panel above the toolbar and the card panel. The I/O card is a split
         * pane with the I/O tree on the left and the bank tables on the right; the pin card is the
         * pin tree alone. The view starts on the I/O card, so only the I/O tree's toolbar group is
         * made visible, which matches filterActive being false.
         */
        private void layoutViews() {
            TextPanel core = new TextPanel(new BorderLayout());
            TextPanel headerHolder = new TextPanel(new BorderLayout());
            headerHolder.setBorder(BorderFactory.createEmptyBorder(8, 0, 0, 0));
            headerHolder.add(createVoltagePanel(), BorderLayout.WEST);
            core.add(headerHolder, BorderLayout.NORTH);

            TextPanel filterHolder = new TextPanel(new BorderLayout());
            TextPanel toolbarHolder = new TextPanel(new BorderLayout());
            TextPanel tbSub = new TextPanel();
            Border tbBorder = BorderFactory2.createToolbarBorder(false);
            tbSub.setBorder(tbBorder);
            toolbarHolder.add(tbSub, BorderLayout.NORTH);
            toolbarHolder.add(viewHelper, BorderLayout.CENTER);
            filterHolder.add(toolbarHolder, BorderLayout.NORTH);
            cardPanel = new TextPanel();
            cards = new CardLayout();
            cardPanel.setLayout(cards);
            JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.HORIZONTAL_SPLIT);
            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            splitPane.addPane(mioTree);
            splitPane.addPane(createSvgPanel());

            // Gives the I/O tree about a third of the split width and the bank tables the rest.
            double[] mioWidth = new double[]{0.33};
            splitPane.setProportions(mioWidth);

            cardPanel.add(splitPane, ConfigKeys.ioTreeName);
            cardPanel.add(pinTree, ConfigKeys.mioTreeName);
            filterHolder.add(cardPanel, BorderLayout.CENTER);
            core.add(filterHolder, BorderLayout.CENTER);
            this.add(core, BorderLayout.CENTER);
            cards.show(cardPanel, ConfigKeys.ioTreeName);
            ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.mioTreeName, false);
            ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.ioTreeName, true);
        }

        /**
         * Each browse, collapse-all and expand-all button is registered under its own tree's group
         * key, so setGroupVisible can show one tree's buttons at a time. The last item is the
         * FilterAction that swaps the cards.
         */
        private TreeBrowserToolBar createToolbar() {
            String address = "MIOTree";
            TreeBrowserToolBar tbar = new TreeBrowserToolBar(address, this);

            tbar.addBrowserButton(mioTree, ConfigKeys.ioTreeName);
            tbar.addBrowserButton(pinTree, ConfigKeys.mioTreeName);
            tbar.addSeparator();
            tbar.addCollapseAllButton(mioTree, ConfigKeys.ioTreeName);
            tbar.addCollapseAllButton(pinTree, ConfigKeys.mioTreeName);
            tbar.addSeparator();
            tbar.addExpandAllButton(mioTree, ConfigKeys.ioTreeName);
            tbar.addExpandAllButton(pinTree, ConfigKeys.mioTreeName);
            tbar.addSeparator();
            String firstGroupKey = GROUP_VIEW_KEY;
            FilterAction firstFilterAction = new FilterAction(firstGroupKey);
            tbar.addActionItem(firstFilterAction, this, BROWSER_VIEW_KEY);
            tbar.addSeparator();

            return tbar;
        }

        /**
         * Events of any other type are ignored, and handleTclEvent ignores every event.
         */
        @Override
        public void handleGuiEvent(GuiEvent event) {
            if (event.getType() == 7) {
                refreshHelper();
            }
        }

        @Override
        public void handleTclEvent(TclEvent event) {
        }

        /**
         * Registers watcher as a change handler on the I/O tree; no row is selected here.
         */
        public void selectNode(EnableListener watcher) {
            mioTree.addChangeHandler(watcher);
        }

        /**
         * Selects by parameter name in the I/O tree only; the pin tree is not touched.
         */
        public void selectItem(String param) {
            mioTree.selectRowByName(param);
        }

        public void expandAll() {
            mioTree.expandAll();
        }

        /**
         * Read-only model for one bank's table: 27 rows by 2 columns, with row 0 as a header and
         * rows 1 to 26 as pins. Cell values are worked out on every getValueAt call from the name
         * arrays, so the table shows the current labels whenever it repaints.
         */
        private class BankTableModel extends DefaultTableModel {

            /**
             * "0", "1" or "2" selects PMC bank 0, PMC bank 1 or PS bank 2; any other id makes
             * every cell null.
             */
            private String bankId;

            public BankTableModel(String id) {
                bankId = id;
            }

            @Override
            public int getRowCount() {
                // One header row plus 26 pins per bank.
                return 27;
            }

            @Override
            public int getColumnCount() {
                return 2;
            }

            @Override
            public String getColumnName(int columnIndex) {
                if (columnIndex == 0) {
                    return "MIO";
                } else if (columnIndex == 1) {
                    return "PAD Settings";
                }
                return "column";
            }

            @Override
            public boolean isCellEditable(int rowIndex, int colIndex) {
                return false;
            }

            /**
             * Row 0, column 1 holds the bank title, which pinNameAt later searches for a bank
             * label; row 0, column 0 is null. Each bank maps rows to pins with its own offset:
             * bank 0 row 1 is PMC MIO 0, bank 1 row 1 is PMC MIO 26 (1 + 25), and bank 2 row 1 is
             * PS MIO 0. Labels containing "Conflict" are wrapped in red HTML.
             */
            @Override
            public Object getValueAt(int rowIndex, int colIndex) {
                Object value = null;
                if (bankId.equals("0")) {
                    if (rowIndex == 0 && colIndex == 1) {
                        return "<html><b> PMC Bank 0 </b> </html>";
                    }
                    String value1 = "hello";
                    if (colIndex == 0 && rowIndex > 0) {
                        return "MIO " + Integer.toString(rowIndex - 1);
                    } else if (colIndex > 0 && rowIndex > 0) {
                        String paramVal = getPinLabel("PMC_MIO_" + Integer.toString(rowIndex - 1));
                        if (paramVal.indexOf("Conflict") > -1) {
                            return "<html><font color=red>" + paramVal + "</font></html>";
                        }
                        return paramVal;
                    }
                }
                if (bankId.equals("1")) {
                    if (rowIndex == 0 && colIndex == 1) {
                        return "<html><b>PMC Bank 1 </b> </html>";
                    }
                    if (colIndex == 0 && rowIndex > 0) {
                        // Rows 1 to 26 cover MIO 26 to 51.
                        return "MIO " + Integer.toString(rowIndex + 25);
                    } else if (colIndex > 0 && rowIndex > 0) {
                        String paramVal = getPinLabel("PMC_MIO_" + Integer.toString(rowIndex + 25));
                        if (paramVal.indexOf("Conflict") > -1) {
                            return "<html><font color=red>" + paramVal + "</font></html>";
                        }
                        return paramVal;
                    }
                }
                if (bankId.equals("2")) {
                    if (rowIndex == 0 && colIndex == 1) {
                        return "<html><b>" + "PS Bank 2 " + "</b> </html>";
                    }
                    if (colIndex == 0 && rowIndex > 0) {
                        return "MIO " + Integer.toString(rowIndex - 1);
                    } else if (colIndex > 0 && rowIndex > 0) {
                        String paramVal = getPinLabel("PS_MIO_" + Integer.toString(rowIndex - 1));
                        if (paramVal.indexOf("Conflict") > -1) {
                            return "<html><font color=red>" + paramVal + "</font></html>";
                        }
                        return paramVal;
                    }
                }
                return value;
            }

            /**
             * No listener is stored, so this model never sends change notifications to its table.
             */
            @Override
            public void addTableModelListener(TableModelListener l) {

            }

            @Override
            public void removeTableModelListener(TableModelListener l) {

            }

        }

        /**
         * Places the three bank tables side by side in one grid row inside a scroll pane. Each
         * table gets the same row height and column widths, plus a click listener bound to that
         * table.
         */
        private TextPanel createSvgPanel() {
            String svgFileName = "mio.svg";
            String panelTitle = "MIO SVG Panel";
            TextPanel svgPanel = new TextPanel(new BorderLayout());
            TextPanel tablesPanel = new TextPanel(new GridBagLayout());
            ScrollPane scrollPane = new ScrollPane(tablesPanel);
            // Scrolls 20 pixels per unit step.
            scrollPane.getVerticalScrollBar().setUnitIncrement(20);
            scrollPane.setFlat(true);
            GridBagConstraints gc = new GridBagConstraints();
            gc.gridx = 0;
            gc.gridy = 0;
            BankTableModel bank0Model = new BankTableModel("0");
            FilterableTable2 bank0Table = new FilterableTable2(bank0Model, null);
            bank0Table.setRowHeight(ComponentUtils.scaleFloat(20.0F));
            bank0Table.addMouseListener(new CellClickListener(bank0Table));
            bank0Table.setBorder(BorderFactory.createEtchedBorder());
            TableColumnModel bank0Columns = bank0Table.getColumnModel();
            bank0Columns.getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(60.0F));
            bank0Columns.getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(180.0F));
            tablesPanel.add(bank0Table, gc);
            gc.gridx = 1;
            gc.gridy = 0;
            BankTableModel bank1Model = new BankTableModel("1");
            FilterableTable2 bank1Table = new FilterableTable2(bank1Model, null);
            bank1Table.setRowHeight(ComponentUtils.scaleFloat(20.0F));
            bank1Table.addMouseListener(new CellClickListener(bank1Table));
            bank1Table.setBorder(BorderFactory.createEtchedBorder());
            TableColumnModel bank1Columns = bank1Table.getColumnModel();
            bank1Columns.getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(60.0F));
            bank1Columns.getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(180.0F));
            tablesPanel.add(bank1Table, gc);
            gc.gridx = 2;
            gc.gridy = 0;
            BankTableModel bank2Model = new BankTableModel("2");
            FilterableTable2 bank2Table = new FilterableTable2(bank2Model, null);
            bank2Table.setRowHeight(ComponentUtils.scaleFloat(20.0F));
            bank2Table.addMouseListener(new CellClickListener(bank2Table));
            bank2Table.setBorder(BorderFactory.createEtchedBorder());
            TableColumnModel bank2Columns = bank2Table.getColumnModel();
            bank2Columns.getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(60.0F));
            bank2Columns.getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(180.0F));
            tablesPanel.add(bank2Table, gc);
            svgPanel.add(scrollPane, BorderLayout.CENTER);
            return svgPanel;
        }

        /**
         * Opens the properties popup for a clicked pin cell. It keeps its own table so the pin
         * name can be worked out from that table's model.
         */
        private class CellClickListener implements MouseListener {

            public FilterableTable2 table;

            CellClickListener(FilterableTable2 theTable) {
                table = theTable;
            }

            /**
             * Clicks on the header row or the MIO number column open nothing. For a pin cell, the
             * popup is titled with the pin parameter name and shown at the pointer's current
             * screen position.
             */
            @Override
            public void mouseClicked(MouseEvent mce) {
                Point pt = mce.getPoint();
                int row = table.rowAtPoint(pt);
                int col = table.columnAtPoint(pt);
                String paramName = pinNameAt(table.getModel(), row, col);
                if (row != 0 && col != 0) {
                    Popup2 propPopup = new Popup2(paramName + " Properties", model.getParentDialog());
                    TextPanel mioProps = createPropertiesPanel(paramName);
                    propPopup.setContent(mioProps);
                    Point popLoc = currentMouseLocation();
                    propPopup.showClamped(popLoc.x, popLoc.y);
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
            }

            @Override
            public void mouseReleased(MouseEvent e) {
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        }

        /**
         * Finds the bank by searching the header cell (row 0, column 1) for a bank label, then
         * applies the same row offset as BankTableModel: in bank 1, row 3 gives "PMC_MIO_28". The
         * result is the pin's parameter name, used as the prefix of its property parameters, or
         * null if no label matches.
         */
        private String pinNameAt(TableModel table, int row, int col) {
            String prefix = null;
            String bankVal = (String) table.getValueAt(0, 1);
            if (bankVal.indexOf(BANK0_LABEL) > -1) {
                prefix = "PMC_MIO_" + Integer.toString(row - 1);
            }
            if (bankVal.indexOf(BANK1_LABEL) > -1) {
                prefix = "PMC_MIO_" + Integer.toString(row + 25);
            }
            if (bankVal.indexOf(BANK2_LABEL) > -1) {
                prefix = "PS_MIO_" + Integer.toString(row - 1);
            }
            return prefix;
        }

        /**
         * Shows the pin label, then one label-and-widget row per property. Each widget comes from
         * the parameter named by the pin name plus a suffix, such as "PMC_MIO_28_SLEW". The "wrap"
         * constraint ends each MigLayout row after the widget.
         */
        private TextPanel createPropertiesPanel(String paramName) {
            TextPanel propPanel = new TextPanel(new MigLayout());
            propPanel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0));
            String prefix = paramName;
            propPanel.add(new RecordableLabel("Peripheral:  "));
            propPanel.add(new RecordableLabel(getPinLabel(prefix)), "wrap");
            propPanel.add(new RecordableLabel("Drive"));
            String drive = prefix + "_DRIVE_STRENGTH";
            propPanel.add(context.findParam(drive).getWidget(), "wrap");
            propPanel.add(new RecordableLabel("Slew"));
            String slew = prefix + "_SLEW";
            propPanel.add(context.findParam(slew).getWidget(), "wrap");
            propPanel.add(new RecordableLabel("Pull"));
            String pull = prefix + "_PULL";
            propPanel.add(context.findParam(pull).getWidget(), "wrap");
            propPanel.add(new RecordableLabel("Schmitt"));
            String schmitt = prefix + "_SCHMITT";
            propPanel.add(context.findParam(schmitt).getWidget(), "wrap");
            propPanel.add(new RecordableLabel("Direction"));
            String direction = prefix + "_DIRECTION";
            propPanel.add(context.findParam(direction).getWidget(), "wrap");
            return propPanel;
        }

        /**
         * Screen coordinates of the pointer, not coordinates relative to the table.
         */
        private Point currentMouseLocation() {
            PointerInfo mouseInfo = MouseInfo.getPointerInfo();
            return mouseInfo.getLocation();
        }

        /**
         * Writes each pin node's peripheral into column parameter 1 and its signal into column
         * parameter 2. Each child node's name must parse as an integer pin index, and an index
         * past either array leaves that column unchanged. Both parameters must have a value, since
         * split is called on them directly.
         */
        private void populatePins(LayoutNode root) {
            String signalsParamName = "PMC_MIO_TREE_SIGNALS";
            String peripheralsParamName = "PMC_MIO_TREE_PERIPHERALS";
            String peripheralsParamValue = model.getParamValue(peripheralsParamName);
            String[] peripheralNames = peripheralsParamValue.split("#");
            String signalsParamValue = model.getParamValue(signalsParamName);
            String[] signals = signalsParamValue.split("#");
            Vector pins = root.children;
            for (int i = 0; i < pins.size(); i++) {
                LayoutNode node = (LayoutNode) pins.get(i);
                int idx = Integer.valueOf(node.m_name);
                if (idx < peripheralNames.length) {
                    String s = peripheralNames[idx];
                    node.colParams.get(1).setValue(s);
                }
                if (idx < signals.length) {
                    String s = signals[idx];
                    node.colParams.get(2).setValue(s);
                }
            }
        }

        /**
         * Loads a new "miopintree" layout, fills its pins and installs it as the pin tree root; if
         * no layout loads, the old root stays. The name arrays used by the bank tables are then
         * reloaded, so both views show the same model values.
         */
        public void refresh3() {
            SysmonTreeFactory strLoader = SysmonTreeFactory.create(model);
            LayoutNode node2 = strLoader.loadNode("miopintree");
            if (node2 != null) {
                populatePins(node2);
                pinTree.setRootNode(node2);
            }
            loadTreeParams();
        }
        /**
         * Toolbar item key under which the filter action is added.
         */
        private static final String BROWSER_VIEW_KEY = "_mio_browser_view";
        /**
         * Group key passed to FilterAction, which then gets its icon and descriptions.
         */
        private static final String GROUP_VIEW_KEY = "groupView";

        /**
         * An action that toggles between the MIO tree and the MIO pin view.
         */
        private class FilterAction extends AbstractAction {

            /**
             * One of several group keys or null for non-group mode.
             */
            private String groupKey;

            /**
             * Construct the action.
             *
             * @param groupKey  one of several group keys or null for non-group mode
             */
            public FilterAction(String groupKey) {
                this.groupKey = groupKey;
                String bannerText3 = "Display only assigned MIO Pins";
                if (this.groupKey == null) {
                    putValue(Action.ACTION_COMMAND_KEY, "MIODisplayPanel.filterListAction");
                    putValue(Action.SHORT_DESCRIPTION, "Filter List");
                    putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PAResource.EverestIOConfigPage_FILTER_LIST));
                } else {
                    putValue(Action.ACTION_COMMAND_KEY, this.groupKey);
                    // Only GROUP_VIEW_KEY adds an icon and descriptions; any other key sets the
                    // command key alone.
                    switch (this.groupKey) {
                        case GROUP_VIEW_KEY:
                            putValue(Action.SMALL_ICON, Icons.DETAILED_VIEW.getIcon());
                            putValue(Action.SHORT_DESCRIPTION, "MIO PIN View");
                            putValue(Action.LONG_DESCRIPTION, Descriptions.getDescription(PAResource.EverestIOConfigPage_DISPLAY_ONLY_ASSIGNED_MIO_PINS));
                            break;
                    }
                }
            }

            /**
             * Each call flips filterActive, shows the other card and shows only the toolbar group
             * of the tree now on screen, so the first call switches to the pin tree.
             */
            @Override
            public void actionPerformed(ActionEvent ae) {
                filterActive = !filterActive;
                if (filterActive) {
                    cards.show(cardPanel, ConfigKeys.mioTreeName);
                    ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.mioTreeName, true);
                    ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.ioTreeName, false);
                } else {
                    cards.show(cardPanel, ConfigKeys.ioTreeName);
                    ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.mioTreeName, false);
                    ((TreeBrowserToolBar) viewHelper).setGroupVisible(ConfigKeys.ioTreeName, true);
                }
            }
        }
    }
}
