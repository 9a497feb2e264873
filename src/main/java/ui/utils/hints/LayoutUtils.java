/*
 * Gathers static helpers for a JIDE-based UI. They locate and create folders and files for
 * layouts, shortcuts and commands under the current project, and register cell editors, renderers,
 * comparators, converters and wizard defaults with the JIDE managers and UIManager. They also
 * build enum converters from option lists and small info, warning and wizard background panels.
 * Paths come from AppEnvironment.getProject() joined with FileUtils3.SEPARATOR; all path helpers
 * except findLayoutFile use the project without a null check. The nested renderers and editors are
 * registered by these methods, and FileNameEditorWithPicker reads ButtonCellRenderer's icon to
 * place its browse button.
 */
package ui.utils.hints;

import com.jidesoft.action.Chevron;
import com.jidesoft.action.DockableBarManager;
import com.jidesoft.comparator.ObjectComparatorManager;
import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.EnumConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.BooleanCheckBoxCellRenderer;
import com.jidesoft.grid.CellEditorFactory;
import com.jidesoft.grid.CellEditorManager;
import com.jidesoft.grid.CellRendererManager;
import com.jidesoft.grid.ColorCellRenderer;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.EditorContext;
import com.jidesoft.grid.NumberCellEditor;
import com.jidesoft.grid.NumberCellRenderer;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.JideTabbedPane;
import com.jidesoft.swing.LayoutPersistence;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.wizard.AbstractWizardPage;
import com.jidesoft.wizard.WizardStyle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.CellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.BorderUIResource;

import ui.data.common.BuildUserInfo;
import ui.data.common.CommonOption;
import ui.data.common.EnumOption;
import ui.data.common.filter.CommonDoubleIterator;
import ui.data.common.filter.CommonIterator;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.ImageUtils;
import ui.utils.StringUtils2;
import ui.utils.check.ExtensionFileFilter;
import ui.utils.check.FileUtils3;
import ui.utils.lnf.HSyntheticaChevronUI;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.button.BrowseButton;
import ui.utils.swing.components.IconTextPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.label.RecordableLabel;
import ui.views.propertyeditor.TableCells;
import ui.e.icon.Icons;

/**
 * Utility class for jide layouts.<br>
 *
 */
public class LayoutUtils {

    /**
     * Folder names relative to the project root, or to the data dir in listLayoutFiles; the
     * layouts folder is itself two levels deep.
     */
    public static final String SHORTCUTS_FOLDER = "shortcuts";
    public static final String LAYOUTS_FOLDER = "data/layouts";
    public static final String COMMANDS_FOLDER = "commands";

    /**
     * Appended to the prefix in renameTabCloseButtons, so a prefix of "editor" gives the name
     * "editor_TAB_CLOSE".
     */
    private static final String TAB_CLOSE_SUFFIX = "_TAB_CLOSE";

    /**
     * Builds root/data/layouts/<designSpaceNodeDir> and creates it if missing. Only when the
     * folder exists or was just made does it switch persistence from preferences to files in that
     * folder and make it AppEnvironment's override dir. A failed mkdirs is only logged and leaves
     * persistence as it was. This uses the project root, while listLayoutFiles looks under the
     * data dir.
     */
    public static void setupLayoutDirectory(LayoutPersistence persistence, final String designSpaceNodeDir) {

        String layoutDirectory = AppEnvironment.getProject().getRootDir() + FileUtils3.SEPARATOR + LAYOUTS_FOLDER + FileUtils3.SEPARATOR + designSpaceNodeDir;

        File fileLayout = new File(layoutDirectory);
        if (!fileLayout.exists()) {
            if (fileLayout.mkdirs()) {
                persistence.setUsePref(false);
                persistence.setLayoutDirectory(layoutDirectory);
                AppEnvironment.setOverrideDir(layoutDirectory);
            } else {
                AppEnvironment.printLine("Failed to create the layout directory: '"+layoutDirectory+"'");
            }
        } else {
            persistence.setUsePref(false);
            persistence.setLayoutDirectory(layoutDirectory);
            AppEnvironment.setOverrideDir(layoutDirectory);
        }
    }

    /**
     * Points the bar manager's layout files at the folder of the given layout name, under the
     * project's layout folder, as setupLayoutDirectory does for docking layouts.
     */
    public static void configureLayoutManager(DockableBarManager manager, final String layoutName) {
        setupLayoutDirectory(manager, layoutName);
    }

    /**
     * Returns false for a blank path, a missing file, a read error or a mismatch, and true only
     * when the first two chars match magic. Both streams are closed in the finally block on every
     * path after opening.
     */
    public static boolean isLayoutFileMagic(String filePath, int magic) {
        if (!StringUtils2.hasText(filePath)) return false;
        File file = new File(filePath);
        String name = "Invalid window layout file";
        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            FileUtils3.closeStream(fin);
            AppEnvironment.logDebug(name);
            return false;
        }

        InputStreamReader ior = new InputStreamReader(fin, Charset.forName("UTF-8"));
        char[] data = new char[2];
        try {
            ior.read(data, 0, 2);
            // The two chars are packed big-endian into a short: chars 0x12 and 0x34 give 0x1234. A
            // first char of 0x80 or more makes the short negative, so magic has to be passed in
            // that signed form. A file shorter than two chars leaves the unread slot at 0.
            int magicFound =(short) ((data[0] << 8) + data[1]);
            if (magicFound != magic) return false;
        } catch (IOException e) {
            AppEnvironment.logDebug(name);
            return false;
        } finally {
            FileUtils3.closeStream(fin);
            FileUtils3.closeQuietly(ior);
        }
        return true;
    }

    /**
     * Returns the files accepted by ExtensionFileFilter("layout") in dataDir/data/layouts/<dir>,
     * sorted by File's natural order, with default.layout (matched ignoring case) moved to the
     * front. Returns null when the path is missing or is not a folder.
     */
    public static Collection<File> listLayoutFiles(final String designSpaceNodeDir) {

        String layoutDirectory = AppEnvironment.getProject().getDataDir() + FileUtils3.SEPARATOR + LAYOUTS_FOLDER + FileUtils3.SEPARATOR + designSpaceNodeDir;

        File fileLayout = new File(layoutDirectory);
        if (!fileLayout.exists() || !fileLayout.isDirectory()) return null;

        File[] files = fileLayout.listFiles(new ExtensionFileFilter("layout"));
        ArrayList<File> fileList = new ArrayList<File>();
        fileList.addAll(Arrays.asList(files));

        Collections.sort(fileList);

        // The list is only changed just before break, so the for-each iterator is never used after
        // the change.
        for (File file: fileList) {
            if (file.getName().equalsIgnoreCase("default.layout")) {
                fileList.remove(file);
                fileList.add(0, file);
                break;
            }
        }

        return fileList;
    }

    /**
     * Asks the project which base dir holds the relative path data/layouts/<dir>/default.layout.
     * It returns that base joined with the relative path only if the file exists, otherwise null.
     */
    public static String findDefaultLayoutFile(final String designSpaceNodeDir) {
        BuildUserInfo userInfo = AppEnvironment.getProject();

        String dir = LAYOUTS_FOLDER + FileUtils3.SEPARATOR + designSpaceNodeDir + FileUtils3.SEPARATOR + "default.layout";

        String baseDir = userInfo.findBaseDir(dir);
        String filename =  baseDir + FileUtils3.SEPARATOR + dir;

        if (!new File(filename).exists()) return null;
        return filename;
    }

    /**
     * Same lookup, fixed to ioplanning.layout in the design folder.
     */
    public static String findIoPlanningLayoutFile() {
        BuildUserInfo userInfo = AppEnvironment.getProject();
        String dir = LAYOUTS_FOLDER + FileUtils3.SEPARATOR + "design" + FileUtils3.SEPARATOR + "ioplanning.layout";
        String baseDir = userInfo.findBaseDir(dir);
        String filename =  baseDir + FileUtils3.SEPARATOR + dir;

        if (!new File(filename).exists()) return null;
        return filename;
    }

    /**
     * Same lookup for any name relative to data/layouts. It also returns null when there is no
     * project or when findBaseDir yields no text.
     */
    public static String findLayoutFile(String name) {
        BuildUserInfo userInfo = AppEnvironment.getProject();
        if (userInfo == null) return null;
        String dir = LAYOUTS_FOLDER + FileUtils3.SEPARATOR + name;
        if (!StringUtils2.hasText(userInfo.findBaseDir(dir))) return null;
        String filename =  userInfo.findBaseDir(dir) + FileUtils3.SEPARATOR + dir;

        if (!new File(filename).exists()) return null;
        return filename;
    }

    /**
     * Returns the layouts folder under the project root, or null if it is not an existing
     * directory; nothing is created.
     */
    public static File getLayoutDirectory() {
        File fileLayout = new File(AppEnvironment.getProject().getRootDir() + FileUtils3.SEPARATOR + LAYOUTS_FOLDER);
        if (fileLayout.isDirectory()) {
            return fileLayout;
        }
        return null;
    }

    /**
     * Creates root/commands when missing and logs a failed mkdirs. It returns the folder only if
     * it is a directory afterwards, otherwise null.
     */
    private static File ensureCommandsDirectory() {
        String layoutDir = AppEnvironment.getProject().getRootDir() + FileUtils3.SEPARATOR + COMMANDS_FOLDER;
        File fileCommands = new File(layoutDir);
        if (!fileCommands.exists()) {
            if (!fileCommands.mkdirs()) {
                AppEnvironment.printLine("Failed to create the commands directory: '"+layoutDir+"'");
            }
        }
        if (fileCommands.isDirectory()) {
            return fileCommands;
        }
        return null;
    }

    /**
     * The commands folder is made first in either case. With emptyOnFailure, a missing
     * commands.paini gives null before any read. Without it, the path goes straight to
     * FileUtils3.readFileContent, whose handling of a missing file decides the result.
     */
    public static String readCommandsFile(boolean emptyOnFailure) {
        ensureCommandsDirectory();
        String commandsFile = AppEnvironment.getProject().getRootDir()+ FileUtils3.SEPARATOR + COMMANDS_FOLDER + FileUtils3.SEPARATOR + "commands.paini";
        File fileCommands = new File(commandsFile);
        if (emptyOnFailure && !fileCommands.exists()) {
            return null;
        }
        return FileUtils3.readFileContent(commandsFile);
    }

    /**
     * Unlike findDefaultLayoutFile, this looks only under the project root and not through
     * findBaseDir. It returns the path if default.layout exists there, otherwise null.
     */
    public static String getDefaultLayoutPath(final String designSpaceNodeDir) {
        String layoutDirectory = AppEnvironment.getProject().getRootDir() + FileUtils3.SEPARATOR + LAYOUTS_FOLDER + FileUtils3.SEPARATOR + designSpaceNodeDir + FileUtils3.SEPARATOR + "default.layout";
        if (!new File(layoutDirectory).exists()) {
            return null;
        }
        return layoutDirectory;
    }

    /**
     * Walks each child of the pane and, through setRecursively, its descendants. Components whose
     * name ends in TabClose are renamed to prefix plus TAB_CLOSE_SUFFIX. The pane itself is
     * skipped, and nothing is renamed while the pane has no name.
     */
    public static void renameTabCloseButtons(final JideTabbedPane tabbedPane, final String prefix) {
        Component[] components = tabbedPane.getComponents();
        for (Component comp: components) {
            JideSwingUtilities.setRecursively(comp, new JideSwingUtilities.Handler() {
                // Accepts every component so the walk covers the whole tree.
                public boolean condition(Component component) {
                    return true;
                }

                public void action(Component component) {
                    String compName = component.getName();
                    if (!component.equals(tabbedPane) && tabbedPane.getName() != null && compName != null && compName.endsWith("TabClose")) {
                        component.setName(prefix + TAB_CLOSE_SUFFIX);
                    }
                }

                public void postAction(Component component) {
                }
            });
        }

    }

    /**
     * Creates root/shortcuts when missing and only logs if that fails.
     */
    private static void ensureShortcutsDirectory() {
        String shortcutDir = AppEnvironment.getProject().getRootDir() + FileUtils3.SEPARATOR + SHORTCUTS_FOLDER;
        File fileShortcuts = new File(shortcutDir);
        if (!fileShortcuts.exists()) {
            if (!fileShortcuts.mkdirs()) {
                AppEnvironment.printLine("Failed to create the shortcut directory: '"+shortcutDir+"'");
            }
        }
    }

    /**
     * Follows the same rules as readCommandsFile, but for shortcuts.xml in the shortcuts folder.
     */
    public static String readShortcutsFile(boolean emptyOnFailure) {
        ensureShortcutsDirectory();
        String layoutDirectory = AppEnvironment.getProject().getRootDir()+ FileUtils3.SEPARATOR + SHORTCUTS_FOLDER + FileUtils3.SEPARATOR + "shortcuts.xml";
        File fileLayout = new File(layoutDirectory);
        if (emptyOnFailure && !fileLayout.exists()) {
            return null;
        }
        return FileUtils3.readFileContent(layoutDirectory);
    }

    /**
     * One-time setup. JIDE's default converters, renderers and editors are initialized first, so
     * the number, boolean and color registrations below are made after them. The wizard defaults
     * are set before initFilterIconsAndWizardWidth, which scales a width stored here.
     */
    public static void init() {
        ObjectComparatorManager.registerComparator(String.class, StringUtils2.getStringComparator());
        ObjectConverterManager.initDefaultConverter();
        CellRendererManager.initDefaultRenderer();
        CellEditorManager.initDefaultEditor();

        registerNumberEditors();
        registerNumberRenderers();

        initWizardStyle();

        // Set first, then replaced with the split icons when AppEnvironment.useSplitIcons is on.
        UIManager.put("DocumentPane.newHorizontalGroupIcon", Icons.NEW_HORIZONTAL_GROUP.getIconValue());
        UIManager.put("DocumentPane.newVerticalGroupIcon", Icons.NEW_VERTICAL_GROUP.getIconValue());

        if (AppEnvironment.useSplitIcons()) {
            UIManager.put("DocumentPane.newHorizontalGroupIcon", Icons.FRANK_SPLIT_HORIZONTALLY.getIconValue());
            UIManager.put("DocumentPane.newVerticalGroupIcon", Icons.FRANK_SPLIT_VERTICALLY.getIconValue());
        }

        // customize with custom colors
        UIManager.put("JideScrollPane.border", ThemeColors.SCROLL_PANE_BORDER);

        // disable sound
        System.setProperty("jide.beepNotifyUser", "false");

        UIManager.put("ChevronUI", HSyntheticaChevronUI.class.getName());
        UIManager.put(new Chevron(), HSyntheticaChevronUI.class.getName());

        // Icon setup and wizard width scaling are skipped when headless.
        if (AppEnvironment.isNotHeadless()) {
            initFilterIconsAndWizardWidth();
        }
    }

    private static void initFilterIconsAndWizardWidth() {
        QuickFilterField.setDefaultFilterIcon(Icons.SEARCH_FIELD.getIcon());
        QuickFilterField.setDefaultResetIcon(Icons.CLEAR.getIcon());

        // Reads the value initWizardStyle stored (160) and replaces it with the
        // ComponentUtils.scaleFloat result, so this must run after initWizardStyle.
        String key = "Wizard.standardLeftPaneWidth";
        int width = WizardStyle.getDefaults().getInt(key);
        WizardStyle.getDefaults().put(key, ComponentUtils.scaleFloat(width));

    }

    /**
     * Sets the wizard style before fetching its defaults, then fills them in. On Windows 10 the
     * banner keeps only the empty insets, without the outer BorderFactory2 border, and gets the
     * theme banner background. The button panel gets a top line in the theme border colour.
     */
    private static void initWizardStyle() {
        WizardStyle.setStyle(0);
        UIDefaults defaults = WizardStyle.getDefaults();

        Border border = BorderFactory.createCompoundBorder(BorderFactory2.createBorder(false), ComponentUtils.createEmptyInsetsBorder(11, 5, 15, 9));
        if (AppEnvironment.isWindows10()) {
            border = ComponentUtils.createEmptyInsetsBorder(11, 5, 15, 9);
            defaults.put("Wizard.bannerBackground", ThemeColors.getBannerBackground());
        }
        defaults.put("Wizard.bannerBorder", border);
        defaults.put("Wizard.buttonPanelBorder", new BorderUIResource(BorderFactory.createCompoundBorder(
                ComponentUtils.createColoredBorder(1, 0, 0, 0, ThemeColors.getBorderColor()), ComponentUtils.createEmptyInsetsBorder(19, 19, 19, 19))));
        defaults.put("Wizard.buttonGap", 24);
        defaults.put("Wizard.buttonGroupGap", 24);
        int minWidth = 77;
        defaults.put("Wizard.minButtonWidth", minWidth);

        Font titleFont = LookAndFeelFonts.deriveLabelFontStyleSize(Font.BOLD, 14f);
        defaults.put("Wizard.titleFont", titleFont);
        defaults.put("Wizard.bannerTitleFont", titleFont);
        defaults.put("Wizard.bannerHeight", 80);

        Dimension standardWizardSize = new Dimension(800, 550);
        defaults.put("Wizard.standardSize", standardWizardSize);
        defaults.put("Wizard.standardLeftPaneWidth", 160);
        defaults.put("Wizard.largerSize", new Dimension(900, 650));
        defaults.put("Wizard.largerLeftPaneWidth", 160);

        defaults.put("Wizard.pageBorder", new BorderUIResource(ComponentUtils.createEmptyInsetsBorder(17, 28, 16, 28)));

        defaults.put("Wizard.thinPageBorder", new BorderUIResource(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0)));
        defaults.put("Wizard.thickPageBorder", new BorderUIResource(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 0)));
    }

    /**
     * Registers a factory that builds a new TableCells.FileTextEditor each time String cells in
     * the given context need an editor.
     */
    public static void registerStringEditor(final ExtensionFileFilter filter, final String fileDesc, EditorContext context) {
        CellEditorFactory cellEditorFactory = new CellEditorFactory() {
            public CellEditor create() {
                return new TableCells.FileTextEditor();
            }
        };
        CellEditorManager.registerEditor(String.class, cellEditorFactory, context);
    }

    /**
     * String cells in this context get FileNameEditorWithPicker, whose chooser uses the filter
     * (null gives a folder chooser) and fileDesc as title. Pair this with registerStringRenderer
     * for the same context: the editor only starts editing when the String renderer there is a
     * ButtonCellRenderer.
     */
    public static void registerStringEditorFactory(final ExtensionFileFilter filter, final String fileDesc, EditorContext context) {
        final FileNameEditorFactory factory = new FileNameEditorFactory(filter, fileDesc);
        CellEditorManager.registerEditor(String.class, factory, context);
    }

    /**
     * Each wrapper type gets its own factory so that the editor is typed to that class; Number
     * uses the untyped constructor. Boolean uses JIDE's check box editor.
     */
    private static void registerNumberEditors() {
        CellEditorManager.registerEditor(Number.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor();
            }
        });

        CellEditorManager.registerEditor(Integer.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor(Integer.class);
            }
        });

        CellEditorManager.registerEditor(Double.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor(Double.class);
            }
        });

        CellEditorManager.registerEditor(Float.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor(Float.class);
            }
        });

        CellEditorManager.registerEditor(Short.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor(Short.class);
            }
        });

        CellEditorManager.registerEditor(Long.class, new CellEditorFactory() {
            public CellEditor create() {
                return new NumericCellEditor(Long.class);
            }
        });

        CellEditorManager.registerEditor(Boolean.class, new CellEditorFactory() {
            public CellEditor create() {
                return new BooleanCheckBoxCellEditor();
            }
        });
    }

    /**
     * A separate leading-aligned renderer instance is registered for each numeric type. One
     * left-aligned check box renderer serves both Boolean and primitive boolean.
     */
    private static void registerNumberRenderers() {

        CellRendererManager.registerRenderer(Number.class, new NumericCellRenderer());
        CellRendererManager.registerRenderer(Integer.class, new NumericCellRenderer());
        CellRendererManager.registerRenderer(Double.class, new NumericCellRenderer());
        CellRendererManager.registerRenderer(Float.class, new NumericCellRenderer());
        CellRendererManager.registerRenderer(Short.class, new NumericCellRenderer());
        CellRendererManager.registerRenderer(Long.class, new NumericCellRenderer());

        CellRendererManager.registerRenderer(Color.class, new ColorSwatchRenderer());

        BooleanCheckBoxCellRenderer booleanRenderer = new BooleanCheckBoxCellRenderer();
        booleanRenderer.setHorizontalAlignment(SwingConstants.LEFT);
        CellRendererManager.registerRenderer(Boolean.class, booleanRenderer);
        CellRendererManager.registerRenderer(Boolean.TYPE, booleanRenderer);
    }

    /**
     * String cells in this context draw the browse icon at their right edge.
     * FileNameEditorWithPicker looks for this renderer to find the button zone.
     */
    public static void registerStringRenderer(EditorContext context) {
        CellRendererManager.registerRenderer(String.class, new ButtonCellRenderer(), context);
    }

    /**
     * Same as buildEnumConverter, with hidden options kept.
     */
    public static EnumConverter createEnumConverter(final String name, final CommonOption commonOption) {
        return buildEnumConverter(name, commonOption, false);
    }

    /**
     * Builds an EnumValueConverter from the option. Integer options give sorted integers labelled
     * with their decimal text. Plain options give each non-null EnumOption's id and label in
     * iterator order, and hidden ones are skipped when linea is true. Values and labels are
     * matched by index.
     */
    public static EnumConverter buildEnumConverter(final String name, final CommonOption commonOption, boolean linea) {
        assert commonOption != null;

        Vector values = new Vector();
        Vector desc = new Vector();

        if (commonOption.isIntegerType()) {
            final CommonIterator iterator = commonOption.getIntegerIterator();
            while (iterator.hasNext()) {
                values.add(iterator.nextInteger());
            }
            // Sorting happens before labelling so that labels stay aligned with values: an
            // iterator giving 3, 1, 2 yields values 1, 2, 3 and labels "1", "2", "3".
            Collections.sort(values);

            Iterator it = values.iterator();
            while (it.hasNext()) {
                int value = (Integer)it.next();
                desc.add(Integer.toString(value));
            }

        } else if (commonOption.isDoubleType()) {
            Vector<Double> doubleValues = new Vector<Double>();
            final CommonDoubleIterator iterator = commonOption.getDoubleIterator();
            while (iterator.hasNext()) {
                doubleValues.add(iterator.nextDouble());
            }

            // Sorted, then labelled with Double.toString, so 0.5 becomes "0.5".
            Collections.sort(doubleValues);
            for (double value: doubleValues) {
                desc.add(Double.toString(value));
            }
        } else {
            final Iterator iter = commonOption.getOptionIterator();
            while (iter.hasNext()) {
                final EnumOption option = (EnumOption)iter.next();

                if (option == null) {
                    continue;
                }
                if (linea && option.isHidden()) {
                    continue;
                }
                values.add(Integer.valueOf(option.getId()));
                desc.add(option.getLabel());
            }
        }
        // The default is the first collected value: the smallest integer for integer options, the
        // first kept option's id for plain options, or null when nothing was collected.
        Integer defaultValue = values.size() > 0 ? (Integer)values.get(0) : null;
        Object[] valArray = values.toArray();
        // Labels are copied into a String array in the same order as the values.
        String[] s = new String[desc.size()];
        for (int i = 0; i < desc.size(); ++i) {
            s[i] = (String)desc.get(i);
        }
        EnumConverter conv = new EnumValueConverter(name, Integer.class, valArray, s, defaultValue);
        return conv;
    }

    /**
     * Registers the converter under its own type and context. A renderer and an editor are
     * registered under a new EditorContext named after the converter, so a property needs that
     * name as its context to get both. The renderer shows converter.toString of the value in arrow
     * style, and the editor is an EnumComboCellEditor.
     */
    public static void registerEnumConverter(final EnumConverter converter) {
        ObjectConverterManager.registerConverter(converter.getType(), converter, converter.getContext());
        TableCells.ComboBoxCellRenderer rend = new TableCells.ComboBoxCellRenderer() {
            @Override
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                return super.getTableCellRendererComponent(table, converter.toString(value, converter.getContext()), isSelected, hasFocus, row, column);
            }
        };
        rend.useArrowStyle();
        EditorContext ctx = new EditorContext(converter.getName());
        CellRendererManager.registerRenderer(converter.getType(), rend, ctx);

        EditorContext ctx2 = new EditorContext(converter.getName());
        CellEditorFactory factory = new CellEditorFactory() {
            public CellEditor create() {
                return new EnumComboCellEditor(converter);
            }
        };

        CellEditorManager.registerEditor(converter.getType(), factory, ctx2);
    }

    /** A panel containing a warning icon and the given text */
    public static JPanel createWarningPanel(String s) {
        Icon icon = Icons.WARNING.loadIcon();
        return new IconTextPanel(icon, s);
    }

    /** A panel containing an info icon and the given text */
    public static JPanel createInfoPanel(String s) {
        Icon icon = Icons.INFORMATION.getIcon();
        return new IconTextPanel(icon, s);
    }

     /** A non-opaque panel containing an info icon and the given label. */
    public static JPanel createInfoMessagePanel(Object info) {
        JPanel icontextpanel = new JPanel();

        RecordableLabel infoicon = new RecordableLabel(Icons.INFORMATION.getIcon());
        infoicon.setVerticalAlignment(SwingConstants.TOP);
        infoicon.setOpaque(false);
        infoicon.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 0, 0));

        JComponent infolabel;
        // A String becomes a wrapping, transparent label, and a JComponent is used as it is,
        // keeping its own opacity. Any other type, including null, throws
        // IllegalArgumentException.
        if (info instanceof String) {
            infolabel = new MultilineBindingLabel(info.toString());
            infolabel.setOpaque(false);
        } else if (info instanceof JComponent) {
            infolabel = (JComponent)info;
        } else {
            throw new IllegalArgumentException("don't know how to turn arg into info message");
        }

        // The icon sits at the line start, top-aligned with a 2 pixel top inset, with a 3 pixel
        // gap to the text.
        icontextpanel.setLayout(new BorderLayout(3, 5));
        icontextpanel.add(infoicon, BorderLayout.BEFORE_LINE_BEGINS);
        icontextpanel.add(infolabel, BorderLayout.CENTER);
        icontextpanel.setOpaque(false);

        return icontextpanel;
    }

    /** A note on an option: the text in a label that wraps, on the background of its panel. */
    public static JComponent createNote(String text) {
        MultilineBindingLabel label = new MultilineBindingLabel(text);
        label.setOpaque(false);
        return label;
    }

    /**
     * Wrapping label in the look and feel's titled border title colour.
     */
    public static JComponent createTitleLabel (String title) {
        MultilineBindingLabel label = new MultilineBindingLabel(title);

        label.setForeground(UIManager.getColor("TitledBorder.titleColor"));
        return label;
    }

    public static JPanel createReferencedSourcePanel(String s) {
        ImageIcon icon = Icons.REFERENCED_SOURCE_MINI.getImageIcon();
        return new IconTextPanel(icon, s);
    }

    /**
     * Revalidates at once if the content is already showing. Otherwise it waits for a hierarchy
     * event that reports a showing change while the content is showing. The listener then removes
     * itself, so the deferred work runs once.
     */
    public static void revalidateWizardContent(final AbstractWizardPage page) {
        assert page != null : "Wizard page arg must not be null";

        JComponent wizardcontent = page.getWizardContent();
        if (wizardcontent != null && wizardcontent.isShowing()) {
            // page content is presumably visible already
            wizardcontent.revalidate();

        } else {
            page.addHierarchyListener(new HierarchyListener() {
                @Override
                public void hierarchyChanged(HierarchyEvent event) {
                    JComponent wizardcontent = page.getWizardContent();
                    if (((HierarchyEvent.SHOWING_CHANGED & event.getChangeFlags()) != 0)
                            && wizardcontent != null && wizardcontent.isShowing()) {
                        // the page is showing now
                        page.removeHierarchyListener(this);

                        // invalidate the direct children so that the revalidate lays them out again
                        Component[] comps = wizardcontent.getComponents();
                        for (Component c : comps) {
                            c.invalidate();
                        }
                        wizardcontent.revalidate();
                    }
                }});
        }
    }

    /**
     * @return <code>null</code> if in system view mode
     */
    public static JComponent createWizardBackgroundPanel() {
        if (AppEnvironment.isSystemViewMode()) {
            return null;
        }

        JPanel panel = null;

        // The vector panel is used only when the top graphic has a shape. An IOException while
        // loading it, or a null shape, leaves panel null, so the bitmap panel below is built.
        try {
            if (Icons.WIZARD_GRAPHIC.getShape() != null) {
                panel = new JPanel() {
                    @Override
                    protected void paintComponent(Graphics graphics) {
                        super.paintComponent(graphics);

                        // 20 pixel margins on every side, scaled by ComponentUtils.scaleInsets.
                        Insets insets = ComponentUtils.scaleInsets(new Insets(20, 20, 20, 20));

                        // The top graphic is drawn first with no clip. Its bottom edge becomes the
                        // top of the clip for the bottom graphic, so the bottom graphic cannot
                        // paint over it.
                        Rectangle2D clipbounds = paintGraphic(graphics, Icons.WIZARD_GRAPHIC, SwingConstants.NORTH, /*clip*/null, insets);
                        Rectangle2D.Double clip = new Rectangle2D.Double(0, clipbounds.getMaxY(), this.getVisibleRect().getWidth(), this.getHeight() - clipbounds.getMaxY());
                        paintGraphic(graphics, Icons.WIZARD_GRAPHIC_BOTTOM, SwingConstants.SOUTH, clip, insets);
                    }

                    // Scales the shape to the width of the area inside the insets, keeping its
                    // aspect ratio, and anchors it at the area's top-left (NORTH) or bottom-left
                    // (SOUTH). Returns the painted bounds, or null when the icon fails with an
                    // IOException.
                    private Rectangle2D paintGraphic(Graphics graphics, Icons icon, int side, Shape clip, Insets insets) {
                        if (side != SwingConstants.NORTH && side != SwingConstants.SOUTH) {
                            throw new IllegalArgumentException("side must be either NORTH or SOUTH");
                        }
                        try {
                            Graphics2D g2 = (Graphics2D)graphics;

                            if (insets == null) {
                                // Null insets fall back to HToolBar.insets, then to zero; both
                                // calls above pass insets.
                                insets = UIDefaultsLookup.getInsets("HToolBar.insets");
                            }
                            if (insets == null) {
                                insets = new Insets(0, 0, 0, 0);
                            }

                            Rectangle clipRect = new Rectangle(insets.left,
                                    insets.top,
                                    getWidth() - insets.left - insets.right,
                                    getHeight() - insets.top - insets.bottom);

                            AffineTransform at = new AffineTransform();
                            Rectangle2D svgBounds = icon.getShape().getBounds().getBounds2D();
                            // A shape 100 wide with origin 10,5, drawn into a 200 wide area at
                            // 20,20, gets scale 2. It is shifted by -20,-10 to bring its origin to
                            // 0,0, then by 20,20, so it lands at 20,20 and is 200 wide.
                            double scale = clipRect.getWidth() / svgBounds.getWidth();
                            at.translate(-svgBounds.getX() * scale, -svgBounds.getY() * scale);
                            at.scale(scale, scale);
                            at.preConcatenate(AffineTransform.getTranslateInstance(clipRect.getX(), clipRect.getY()));

                            // For SOUTH, the shape is pushed down by the area height and back up
                            // by its own scaled height, so its bottom edge meets the bottom of the
                            // area.
                            if (side == SwingConstants.SOUTH) {
                                at.preConcatenate(AffineTransform.getTranslateInstance(0, clipRect.getHeight()));
                                at.translate(0, -svgBounds.getHeight());
                            }

                            Rectangle2D targetBounds = at.createTransformedShape(svgBounds).getBounds2D();

                            if (clip != null) {
                                g2.setClip(clip);
                            }
                            icon.paintTo(g2, targetBounds);
                            return targetBounds;
                        } catch (IOException e) {
                            return null;
                        }
                    }
                };
            }
        } catch (IOException e) {
            // noop
        }

        // Bitmap fallback: fills the panel white, or with the banner colour on Windows 10, draws
        // the bottom image flush with the bottom edge, and draws the top image at 0,0 last so it
        // covers any overlap.
        if (panel == null) {
            // fall back to the bitmap images
            panel = new JPanel(new BorderLayout()) {
                @Override
                protected void paintComponent(Graphics g) {
                    Image iconNorthImg = Icons.WIZARD_GRAPHIC.getImage();
                    Image iconSouthImg = Icons.WIZARD_GRAPHIC_BOTTOM.getImage();

                    Graphics2D g2 = (Graphics2D)g;

                    g2.setColor(AppEnvironment.isWindows10() ? ThemeColors.getBannerBackground() : Color.white);
                    g2.fillRect(0, 0, getWidth(), getHeight());

                    // The bottom image is clamped to y 0 when it would overlap the top image at a
                    // negative offset. With a 200 tall bottom image and a 150 tall top image, a
                    // 300 tall panel gives y 100, and a 150 tall panel gives y -50, which is drawn
                    // at 0.
                    int y = getHeight() - iconSouthImg.getHeight(null);
                    g2.drawImage(iconSouthImg, 0,
                            iconNorthImg.getHeight(null) > y ? Math.max(y, 0) : y, null);
                    g2.drawImage(iconNorthImg, 0, 0, null);
                }
            };
        }

        // Both branches give a two pixel right edge. On Windows 10 it is a line in the theme
        // border colour plus one empty pixel; otherwise it is two one pixel lines in look and feel
        // colours.
        if (AppEnvironment.isWindows10()) {
            panel.setBorder(BorderFactory.createCompoundBorder(
                    ComponentUtils.createColoredBorder(0, 0, 0, 1, ThemeColors.getBorderColor()),
                    ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 1)
            ));
        } else {
            panel.setBorder(BorderFactory.createCompoundBorder(
                    ComponentUtils.createColoredBorder(0, 0, 0, 1, UIDefaultsLookup.getColor("controlLtHighlight")),
                    ComponentUtils.createColoredBorder(0, 0, 0, 1, UIDefaultsLookup.getColor("control"))
            ));
        }

        return panel;
    }

    /**
     * Renders String cells with a browse button image at the right edge. The image is made once,
     * on the first render call, by painting a temporarily added BrowseButton into an image. Later
     * changes to the row height do not resize it.
     */
    static class ButtonCellRenderer extends ContextSensitiveCellRenderer {
        /**
         * Read by FileNameEditorWithPicker to size its click zone; null until the first render
         * call.
         */
        Icon icon;

        private ButtonCellRenderer() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            if (icon == null) {
                BrowseButton btn = new BrowseButton((Resource2) null);
                this.add(btn);
                Dimension size = btn.getPreferredSize();
                // The size is the row height minus 4, with width no wider than that and at least 4
                // narrower than preferred. A 22 pixel row and a 30 pixel preferred width give 18
                // by 18.
                size.height = table.getRowHeight() - 4;
                size.width = Math.min(size.width - 4, size.height);
                btn.setBounds(0, 0, size.width, size.height);
                btn.validate();

                BufferedImage image = ImageUtils.createImage(size.width, size.height);
                Graphics2D g2 = image.createGraphics();
                btn.paint(g2);
                g2.dispose();
                this.remove(btn);
                icon = new ImageIcon(image);
            }
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }

        @Override
        protected void paintComponent(Graphics g) {
            // Fills a strip at the right edge with the background and paints the icon there. The
            // normal content is painted with the bounds narrowed to end where the icon starts, so
            // the text stays left of it, and the bounds are then restored. For a 200 wide cell and
            // an 18 wide icon, the icon goes at x 182 and the text gets width 182.
            if (icon != null) {
                Rectangle r = getBounds();
                int iconWidth = icon.getIconWidth();
                int x = Math.max(0, r.width - iconWidth);
                g.setColor(getBackground());
                g.fillRect(x, 0, iconWidth, r.height);
                icon.paintIcon(this, g, x, 0);
                this.setBounds(r.x, r.y, x, r.height);
                super.paintComponent(g);
                this.setBounds(r);
            } else {
                super.paintComponent(g);
            }

        }
    }

    /**
     * Combo editor whose list shows converter labels for the raw values.
     */
    private static class EnumComboCellEditor extends TableCells.ComboCellEditor {
        private EnumConverter converter;
        private EnumComboCellEditor(EnumConverter converter) {
            this.converter = converter;
            ((JComboBox)editorComponent).setRenderer(new EnumLabelRenderer(this.converter));
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // Each time an edit starts, the model is rebuilt from the converter's objects, the
            // cell value is preselected, and the model is handed to setModel3.
            Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
            List acts = new ArrayList();
            Collections.addAll(acts, converter.getObjects());
            DefaultComboBoxModel model = new DefaultComboBoxModel(acts.toArray());
            model.setSelectedItem(value);
            setModel3(model);
            return component;
        }
    }

    /**
     * Shows each raw value as its converter string in the list's selection or normal colours. It
     * is opaque so the background set here is painted.
     */
    private static class EnumLabelRenderer extends StyledLabel implements ListCellRenderer {
        private EnumConverter converter;
        private EnumLabelRenderer(EnumConverter converter) {
            this.setOpaque(true);
            this.converter = converter;
        }

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

            setText(converter.toString(value, converter.getContext()));
            setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
            setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
            return this;
        }

    }

    /**
     * Number renderer with text at the leading edge.
     */
    private static class NumericCellRenderer extends NumberCellRenderer {
        public NumericCellRenderer() {
            this.setHorizontalAlignment(SwingConstants.LEADING);
        }

        public NumericCellRenderer(Class type) {
            super(type);
            this.setHorizontalAlignment(SwingConstants.LEADING);
        }
    }

    /**
     * Number editor whose text field is leading-aligned.
     */
    private static class NumericCellEditor extends NumberCellEditor {
        private NumericCellEditor() {
            this._textField.setHorizontalAlignment(SwingConstants.LEADING);
        }

        private NumericCellEditor(Class type) {
            super(type);
            this._textField.setHorizontalAlignment(SwingConstants.LEADING);
        }
    }

    private static class EnumValueConverter extends EnumConverter {

        private EnumValueConverter(String name, Class<?> type, Object[] objects, String[] strings, Object defaultValue) {
            super(name, type, objects, strings, defaultValue);
        }

        /**
         * Returns the object at the index of the first label equal to from, ignoring case, as long
         * as that index has an object. With no match it returns the default when strict and the
         * input string otherwise. For labels "Low", "High" and objects 1, 2, the input "high"
         * gives 2.
         */
        @Override
        public Object fromString(String from, ConverterContext context) {
            String[] strings = getStrings();
            Object[] objects = getObjects();
            for (int i = 0; i < strings.length; ++i) {
                String descr = strings[i];
                if (descr.equalsIgnoreCase(from) && i < objects.length) {
                    return objects[i];
                }
            }
            return isStrict() ? getDefault() : from;
        }

    }

    private static class ColorSwatchRenderer extends ColorCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Replaces the superclass icon with a ColorSwatchIcon and honours the icon and value
            // visibility flags. It returns this renderer with a client property set on it.
            Component rend = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            if (rend instanceof JLabel) {
                ColorIcon icon = new ColorSwatchIcon();
                if (value instanceof Color) {
                    icon.setColor((Color)value);
                }
                if (isColorIconVisible()) {
                    ((JLabel)rend).setIcon(icon);
                } else {
                    ((JLabel)rend).setIcon(null);
                }
                ((JLabel)rend).setIconTextGap(UIManager.getInt("HLabel.iconTextGap"));
                if (!isColorValueVisible()) {
                    ((JLabel)rend).setText("");
                }
            }
            putClientProperty("AbstractComboBox.isTableCellRenderer", this);
            return this;
        }

        /**
         * Square swatch, ComponentUtils.scaleValue(14) on each side. It is drawn over a grey
         * checkerboard, or a cross when the cross background style is on, then filled with the
         * colour when one is set, then outlined.
         */
        public class ColorSwatchIcon extends ColorIcon {
            private int inset;

            public ColorSwatchIcon() {
                super();
            }

            @Override
            public void paintIcon(Component c, Graphics g, int x, int y) {
                if (!ColorSwatchRenderer.this.isColorIconVisible()) {
                    return;
                }

                int height = getIconHeight();
                int width = height;
                // The inset centres the swatch vertically and is reused as the left offset, so the
                // x and y arguments are ignored. A 20 pixel tall cell with a 14 pixel swatch gives
                // an inset of 3.
                inset = (c.getHeight() - height)/2;

                Rectangle rect = new Rectangle(inset, inset, width, height);

                if (ColorSwatchRenderer.this.isCrossBackGroundStyle()) {
                    g.drawLine(rect.x, rect.y, rect.x + rect.width, rect.y + rect.height);
                    g.drawLine(rect.x, rect.y + rect.height, rect.x + rect.width, rect.y);
                } else {
                    g.setColor(new Color(0xcccccc));
                    int wmax = rect.x + rect.width;
                    int hmax = rect.y + rect.height;
                    int xstep = 4;
                    int ystep = 4;

                    // The checkerboard uses 4 pixel squares. Rows alternate their start between
                    // x+5 and x+1, and each square skips 8 pixels to the next. Math.min trims the
                    // last squares at the swatch edge.
                    int y1 = rect.y + 1;
                    boolean atstart = false;

                    while (y1 <= hmax) {
                        int x1;
                        if (atstart) {
                            x1 = rect.x + 1;
                        } else {
                            x1 = rect.x + 1 + xstep;
                        }
                        atstart = !atstart;
                        while (x1 <= wmax) {
                            g.fillRect(x1, y1, Math.min(xstep, wmax - x1 + 1), Math.min(ystep, hmax - y1 + 1));
                            x1 += 2 * xstep;
                        }
                        y1 += ystep;
                    }
                }
                if (getColor() != null) {
                    g.setColor(getColor());
                    g.fillRect(rect.x, rect.y, rect.width, rect.height);
                }

                // The outline is drawn last so it frames the fill. drawRect covers width plus one
                // pixel, which matches the checkerboard reaching wmax.
                g.setColor(ThemeColors.getOutlineColor());
                g.drawRect(rect.x, rect.y, rect.width, rect.height);
            }

            /**
             * Square: the width follows the height.
             */
            @Override
            public int getIconWidth() {
                return getIconHeight();
            }

            @Override
            public int getIconHeight() {
                return ComponentUtils.scaleValue(14);
            }
        }
    }

}
