package ui.dlg.strategy;

import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.dlg.colors.ColorsPage;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTreeTable;
import ui.views.analysis.CongestionPanel.CongestionOptionsPage;
import ui.resources.help.Descriptions;

/**
 * Panel with a table where the rows have the color of the element as cell value.
 *
 */
public class ColorTreePanel extends JPanel {

    /**
     * Nodes created before createModel are given a null treeModel, because the field is only
     * assigned in createModel.
     */
    private ConfigTableModel treeModel;
    private FilterableTreeTable table;
    private ColorScheme theme;
    /**
     * Top-level rows of the tree. These should be added before createModel, since expandFirstLevel
     * runs at its end.
     */
    private ArrayList<ColorTreeNode> rootNodes;
    /**
     * The color cell renderer and editor come from the JIDE managers. The same editor instance is
     * also cancelled from setValueAt when no color is chosen.
     */
    private TableCellRenderer colorRenderer = CellRendererManager.getRenderer(Color.class);
    private TableCellEditor colorEditor = (TableCellEditor) CellEditorManager.getEditor(Color.class);
    private JScrollPane scrollPane;
    private ColorScheme defaultTheme; // global theme, used for the window background
    private JPanel owner;

    /** Create a panel with a table of colors that can be edited. The control has a scaled default size.
     * @param owner 
     */
    public ColorTreePanel(JPanel owner, ColorScheme the) {
        this.theme = the;
        this.owner = owner;
        defaultTheme = ColorScheme.getInstance();
        String tableName = "Color tree table";
        table = new FilterableTreeTable(PaResource.ColorTreePanel_COLOR_TREE_TABLE);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rootNodes = new ArrayList<>(5);
        setLayout(new BorderLayout());
        scrollPane = new ScrollPane(table);
        // Initial background from the scheme passed in. paintComponent replaces it with the global
        // scheme on every repaint.
        scrollPane.getViewport().setBackground(theme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));
        // 600 x 600 before scaling by ComponentUtils, so it follows the UI text size.
        setPreferredSize(ComponentUtils.scaledDimension(600, 600));
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        add(scrollPane);
    }

    /** This panel can be forced to have the given dimensions. This constructor does not take into 
     * account the desktop pane scaling used the ComponentUtils class. Use ComponentUtils.scaledDimension
     * to scale the dimensions if you want to respect the UI text size.
     * @param owner 
     * @param width size in pixels
     * @param height size in pixels.
     */
    public ColorTreePanel(JPanel owner, ColorScheme the, int width, int height) {
        this.theme = the;
        this.owner = owner;
        defaultTheme = ColorScheme.getInstance();
        String tableName = "Color tree table";
        table = new FilterableTreeTable(PaResource.ColorTreePanel_COLOR_TREE_TABLE);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        rootNodes = new ArrayList<>(5);
        this.setLayout(new BorderLayout());
        scrollPane = new ScrollPane(table);
        scrollPane.getViewport().setBackground(theme.getColor2(ColorScheme. ColorKey.WINDOW_BACKGROUND));
        setPreferredSize(new Dimension(width, height));
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());
        add(scrollPane);
    }

    /**
     * This must be called to finalize the setup
     */
    public void createModel() {

        // Call once, after all nodes are added. Column setup and expansion below need the model to
        // be installed first.
        treeModel = new ConfigTableModel(rootNodes) {
            @Override
            public void setValueAt(Object newValue, int row,
                    int col) {
                // A null value means the color dialog was dismissed. Editing is then cancelled and
                // neither the node nor the scheme changes.
                Color color = (Color) newValue;
                if (color != null) {
                    // Every row is a ColorTreeNode, since all add methods create only that type.
                    ColorTreeNode treeNode = (ColorTreeNode) treeModel.getTypedRow(row);
                    // The scheme is updated before the owner is told, so the owner's refresh reads
                    // the new color. super.setValueAt runs last.
                    treeNode.setColor(color);
                    // Only these three owner types are notified. Any other owner gets the scheme
                    // change with no refresh.
                    if (owner instanceof ColorOptionsPage) {
                        ((ColorOptionsPage)owner).fireResetEvents();
                        ((ColorOptionsPage)owner).refreshTables();
                    } else if (owner instanceof ColorsPage) {
                        ((ColorsPage)owner).onOk();
                        ((ColorsPage)owner).onColorsChanged();
                    } else if (owner instanceof CongestionOptionsPage) {
                        ((CongestionOptionsPage)owner).refreshContent();
                    }
                    super.setValueAt(newValue, row, col);
                } else {
                    colorEditor.cancelCellEditing();
                }
            }
        };
        table.setModel(treeModel);
        // Column 0 holds the node name and column 1 its color. Widths are scaled to the UI text
        // size.
        table.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(260.0F)); // Name
        table.getColumnModel().getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(160.0F)); // Color
        table.getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());
        table.getColumnModel().getColumn(1).setCellRenderer(new ColorCellRenderer2());
        // Only the color column is editable through the color editor.
        table.getColumnModel().getColumn(1).setCellEditor(colorEditor);
        table.expandFirstLevel();
    }

    /**
     * Widths are unscaled sizes and are scaled the same way as in createModel. Call this after
     * createModel, which installs the columns.
     */
    public void setColumnWidths(int col0, int col1) {
        table.getColumnModel().getColumn(0).setPreferredWidth(ComponentUtils.scaleFloat(col0));
        table.getColumnModel().getColumn(1).setPreferredWidth(ComponentUtils.scaleFloat(col1));
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Reset on each paint so a change to the global scheme shows on the next repaint.
        scrollPane.getViewport().setBackground(windowBackground());
        super.paintComponent(g);
    }

    private Color windowBackground() {
        return defaultTheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND);
    }

    /** Add a child to the parent
     * @return 
     */
    public ColorTreeNode addChildNode(ColorTreeNode parent, String name, Resource2 description) {
        // A group node: the description is resolved to text now and no ColorKey is set, so it
        // shows no color.
        ColorTreeNode child = new ColorTreeNode(theme, name, Descriptions.getText(description), null, false, treeModel);
        parent.addChild(child);
        return child;
    }

    /**
     * A group node whose key string is stored as given, without resource lookup.
     */
    public ColorTreeNode addChildColorNode(ColorTreeNode parent, String name, String key) {
        ColorTreeNode child = new ColorTreeNode(theme, name, key, null, false, treeModel);
        parent.addChild(child);
        return child;
    }

    /** Add a child to the root
     * @return 
     */
    public ColorTreeNode addRootNode(String name, Resource2 description) {
        ColorTreeNode node = new ColorTreeNode(theme, name, Descriptions.getText(description), null, false, treeModel);
        this.rootNodes.add(node);
        return node;
    }

    public ColorTreeNode addRootColorNode(String name, String key) {
        ColorTreeNode node = new ColorTreeNode(theme, name, key, null, false, treeModel);
        this.rootNodes.add(node);
        return node;
    }

    /** Add a child to the root
     * @return 
     */
    public ColorTreeNode addRootLeafNode(String name, ColorKey key, Resource2 description) {
        // A leaf: column 1 shows and edits the scheme color named by key.
        ColorTreeNode node = new ColorTreeNode(theme, name, Descriptions.getText(description), key, true, treeModel);
        this.rootNodes.add(node);
        return node;
    }

    /** Add a child to the parent
     * @return 
     */
    public ColorTreeNode addChildLeafNode(ColorTreeNode parent, String name, ColorKey key, Resource2 description) {
        ColorTreeNode node = new ColorTreeNode(theme, name, Descriptions.getText(description), key, true, treeModel);
        parent.addChild(node);
        return node;
    }

    /** Add a child leaf to the parent that changes a color that does not exist in the enumeration
     * @param parent
     * @param name
     * @param colorKey name of the color in the sytle properties file
     * @return 
     */
    public ColorTreeNode addChildLeafColorNode(ColorTreeNode parent, String name, ColorKey key, String colorKey) {
        // The color is still read and written through key. colorKey is only stored in the node.
        ColorTreeNode node = new ColorTreeNode(theme, name, colorKey, key, true, treeModel);
        parent.addChild(node);
        return node;
    }

    /** Add a child leaf to the parent, described by the given text resource; the same as
     * {@link #addChildLeafNode(ColorTreeNode, String, ColorKey, Resource2)}.
     * @return 
     */
    public ColorTreeNode addChildLeafColorNode(ColorTreeNode parent, String name, ColorKey key, Resource2 description) {
        return addChildLeafNode(parent, name, key, description);
    }

    /** Add a child leaf to the parent
     * @return 
     */
    public ColorTreeNode addChildLeafNode(ColorTreeNode parent, String name, ColorKey key) {
        // Same as addChildLeafColorNode with no key string.
        return addChildLeafColorNode(parent, name, key, (String)null);
    }

    /** Renderer to just return the string value. */
    private static class NameCellRenderer extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // Nodes show their name. Other values fall back to the default label text.
            if (value instanceof ColorTreeNode) {
                ColorTreeNode node = (ColorTreeNode) value;
                return (JLabel) super.getTableCellRendererComponent(table,
                        node.getName(), isSelected, hasFocus, row, column);
            } else {
                return (JLabel) super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);
            }
        }
    }

    /** Renderer that paints colors with the color renderer. */
    private class ColorCellRenderer2 extends DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            // Group rows give "" for column 1, so they drop to the plain label and show blank.
            if (value instanceof Color) {
                Color c = (Color) value;
                return colorRenderer.getTableCellRendererComponent(table,
                        c, isSelected, hasFocus, row, column);
            } else {
                return (JLabel) super.getTableCellRendererComponent(table,
                        value, isSelected, hasFocus, row, column);
            }
        }
    }
}
