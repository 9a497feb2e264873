/*
 * Static Swing and AWT helpers for the rest of the UI: they scale sizes for the display, locate
 * screens and ancestors or descendants in the component tree, show popup menus, move focus, build
 * borders, titled panels and range labels, and capture screenshots. Most methods keep no state and
 * act only on the components passed in. The shared state is the lazily filled font and
 * font-metrics caches, the record of the last popup shown, and the set of getter names skipped
 * when reading component properties. The font caches fill only once the Synthetica look and feel
 * reports a font, so earlier calls get uncached fallbacks. Many methods take an EDT flag: when it
 * is set and the caller is off the event dispatch thread, the work runs there through
 * invokeAndWait and the caller blocks until it finishes.
 */
package ui.utils.swing;

import com.jidesoft.action.CommandBar;
import com.jidesoft.action.CommandBarSeparator;
import com.jidesoft.swing.DefaultOverlayable;
import com.jidesoft.swing.JidePopupMenu;
import com.jidesoft.swing.JideSplitPane;
import com.jidesoft.swing.JideSwingUtilities;
import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;
import com.jidesoft.utils.PortingUtils;

import de.javasoft.plaf.synthetica.SyntheticaLookAndFeel;
import de.javasoft.plaf.synthetica.util.OS;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.InputMethodListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRootPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.InputMap;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.AncestorListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.JTextComponent;

import ui.MainWindowAccess;
import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.ProgressDialog;
import ui.dlg.selectable.SelectableTablePanel;
import ui.frmwork.events.HangMonitorQueue;
import ui.menu.ResourceMenu;
import ui.menu.ResourcePopupMenu;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.InlineToolBar;
import ui.utils.NotesLabel;
import ui.utils.NumberUtils;
import ui.utils.StringUtils2;
import ui.utils.ToolUtils;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.debug.DebugLog;
import ui.utils.wizard.WizardDialogBase;
import ui.utils.lnf.LookAndFeelFonts;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.borders.CaptionBorder;
import ui.utils.swing.borders.ColoredLineBorder;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.borders.PanelBorder;
import ui.utils.swing.borders.SideLineBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.GradientPanel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.components.panels.TitledPanel;
import ui.utils.swing.components.titled.TitledPanel2;
import ui.utils.swing.filterbar.FilterBar;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.mnemonic.MnemonicAssigner;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.options2.OptionsFrame;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tabs.TabbedPaneUtils;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.views.DockableView;
import ui.views.ViewItem;
import ui.views.PlanaheadTab;
import ui.views.codeedit.SourceEditor;
import ui.views.editor.CodeEditorPanel;
import ui.e.icon.Icons;

/**
 * Every member is static. The only mutable shared fields are the font caches, openPopup and
 * excludedMethodNames, and no lock guards any of them.
 */
@SuppressWarnings({"UnusedDeclaration", "SuspiciousMethodCalls", "MagicConstant"})
public class ComponentUtils {
   // Filled by getCachedFontMetrics only once the Synthetica font is available; it stays null
   // before that.
   private static FontMetrics cachedFontMetrics;
   // Same value as Frame.MAXIMIZED_BOTH, the state that isMaximized compares against through
   // JFrame.
   public static final int MAXIMIZED_BOTH = 6;
   public static final int MAXIMIZED_HORIZONTAL = 4;
   public static final int DIALOG_GAP = 9;
   public static final int BUTTON_GAP = 9;
   public static final int ROW_GAP = 9;
   public static final int COLUMN_GAP = 9;
   // Shared predefined cursors. setWaitCursor uses WAIT_CURSOR, while setDefaultCursor asks
   // Cursor.getDefaultCursor directly.
   public static final Cursor DEFAULT_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);
   public static final Cursor WAIT_CURSOR = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
   public static final Cursor HAND_CURSOR = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
   // Both strokes fire on key release (third argument true), so bindings made with them react when
   // the key comes up, not when it is pressed.
   public static final KeyStroke ESCAPE_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
   public static final KeyStroke ENTER_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, true);
   // Custom Action property keys that copyActionProperties carries over along with the standard
   // Action keys.
   public static final String H_RESOURCE_KEY = "HResourceKey";
   public static final String USER_PREF_KEY = "UserPrefKey";
   private static final boolean ENABLE_DEBUG = false;
   // Read once at class load. getAllScreensSize, getTotalScreenWidth, getScreenCenter and
   // centerWindow use this instance, while getDeviceContaining, getBoundsContaining and several
   // others fetch the environment again.
   public static GraphicsEnvironment LOCAL_GRAPHICS_ENVIRONMENT = GraphicsEnvironment.getLocalGraphicsEnvironment();
   // Set lazily by getDefaultFont and getMonospacedFont. Both stay null until the Synthetica look
   // and feel returns a font, so each earlier call builds its fallback again.
   private static Font cachedFont;
   private static Font cachedMonoFont;

   public static void makeBold(Component component) {
      if (component == null) return;
      Font old = component.getFont();
      // ORing BOLD into the existing style keeps italic. A plain 12-point font becomes bold
      // 12-point at the same size.
      component.setFont(old.deriveFont(old.getStyle() | Font.BOLD));
   }

   public static Action wrapAction(final Action a) {
      // The wrapper forwards each event to a but has its own property table. Values and the
      // enabled flag are copied once below, so later changes to a, such as a new name or
      // setEnabled(false), don't reach the wrapper.
      AbstractAction aa = new AbstractAction() {
         @Override
         public void actionPerformed(ActionEvent e) {
            a.actionPerformed(e);
         }
      };
      copyActionProperties(a, aa);
      return aa;
   }

   public static void copyActionProperties(Action a, Action b) {
      // For an AbstractAction every stored key is copied first, using its string form. The fixed
      // list below then copies only non-null values, so it never blanks a value already set in b.
      if (a instanceof AbstractAction)
         for (Object key : ((AbstractAction) a).getKeys()) {
            b.putValue(key.toString(), a.getValue(key.toString()));
         }
      // The fixed list covers Action implementations that are not AbstractAction, whose keys can't
      // be enumerated; for those, any key outside the list is not carried over.
      for (Object key : new Object[]{
            H_RESOURCE_KEY,
            USER_PREF_KEY,
            Action.NAME,
            Action.SHORT_DESCRIPTION,
            Action.LONG_DESCRIPTION,
            Action.SMALL_ICON,
            Action.LARGE_ICON_KEY,
            Action.ACTION_COMMAND_KEY,
            Action.ACCELERATOR_KEY,
            Action.MNEMONIC_KEY,
            Action.DISPLAYED_MNEMONIC_INDEX_KEY,
            Action.SELECTED_KEY}) {
         Object val = a.getValue(key.toString());
         if (val != null) {
            b.putValue(key.toString(), val);
         }
      }
      // The enabled state is not one of the property keys, so it is copied on its own.
      b.setEnabled(a.isEnabled());
   }

   /**
    * Make a string showing label text next to an icon. Use extractHtmlLabelText() to get the text back.
    */
   public static String htmlIconLabel(String text, Icons icon) {
      // Example: text Save with an icon whose png path is p gives <html><img
      // src="p">&nbsp;Save</html>. extractHtmlLabelText relies on the &nbsp; that separates the
      // image from the text.
      String img = icon.getResourcePath("png");
      String html = "<html>" + "<img src=\"" + img + "\">" + "&nbsp;"
            + text + "</html>";
      return html;
   }

   public static String extractHtmlLabelText(String s) {
      // The greedy '.*' returns the text after the last &nbsp;. '.' does not match a newline, so
      // text containing one yields null. Example: the output of htmlIconLabel for Save gives back
      // Save.
      Pattern p = Pattern.compile(".*&nbsp;(.*)</html>");
      Matcher m = p.matcher(s);
      if (m.matches()) {
         String found = m.group(1);
         return found;
      }
      // Any string not shaped like that gives null, including plain text with no html wrapper.
      return null;
   }

   public static Font getDefaultFont() {
      // The cache is written only when Synthetica has a font. Calls made before the look and feel
      // is installed return the label font without caching it, so a later call picks up the real
      // font.
      if (cachedFont == null) {
         Font f = SyntheticaLookAndFeel.getFont();
         if (f == null) {
            return LookAndFeelFonts.getLabelFont();
         }
         cachedFont = f;
      }
      return cachedFont;
   }

   public static FontMetrics getCachedFontMetrics() {
      if (cachedFontMetrics == null) {
         // f2 only decides whether the result may be cached. Before Synthetica reports a font,
         // metrics are built from the fallback font on every call.
         Font f2 = SyntheticaLookAndFeel.getFont();
         FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(getDefaultFont());
         if (f2 == null) {
            return fm;
         }
         cachedFontMetrics = fm;
      }
      return cachedFontMetrics;
   }

   public static Font getMonospacedFont() {
      if (cachedMonoFont == null) {
         // Before the look and feel has a font, each call returns a new plain 12-point Monospaced
         // font and leaves the cache empty.
         if (SyntheticaLookAndFeel.getFont() == null) {
            return new Font("Monospaced", Font.PLAIN, 12);
         }
         cachedMonoFont = LookAndFeelFonts.getFontByName("Monospaced");
      }
      return cachedMonoFont;
   }

   /**
    * Assumes GridBagLayout -- ignores otherwise.
    */
   public static List<Component> getRightSiblings(Container c) {
      // A null component, a parentless one or one whose parent uses another layout gives a new
      // empty list.
      if (c == null) return new ArrayList<Component>();
      Container parent = c.getParent();
      if (parent == null || !(parent.getLayout() instanceof GridBagLayout))
         return new ArrayList<Component>();
      GridBagLayout layout = (GridBagLayout) parent.getLayout();
      GridBagConstraints g1 = layout.getConstraints(c);
      int row = g1.gridy;
      int col = g1.gridx;
      List<Component> v = ComponentFinder.getAllComponents(parent);
      List<Component> rightOf = new ArrayList<Component>();
      // Example: with c at gridx 2, gridy 1, components at (3,1) and (5,1) are returned, and ones
      // at (1,1) or (3,2) are not. Components with RELATIVE positions compare as -1.
      for (Component comp : v) {
         if (comp == c) continue;
         GridBagConstraints g2 = layout.getConstraints(comp);
         if (g2 != null && g2.gridy == row && g2.gridx > col) {
            rightOf.add(comp);
         }
      }
      return rightOf;
   }

   public static Point getPointerLocation() {
      // PointerInfo is null when no pointer location is available, and null is then returned.
      final PointerInfo pi = MouseInfo.getPointerInfo();
      if (pi != null) {
         final Point where = pi.getLocation();
         return where;
      }
      return null;
   }

   public static String getToolTipTextOrEmpty(JComponent b) {
      if (b != null && b.getToolTipText() != null)
         return b.getToolTipText();
      return "";
   }

   public static String getButtonTextOrEmpty(AbstractButton button) {
      if (button != null && button.getText() != null)
         return button.getText();
      return "";
   }

   public static boolean isValidAndShowing(Component r) {
      // Valid also requires that layout has run since the last change, so a freshly added
      // component that has not been validated fails this test while passing isVisibleAndShowing.
      return r != null && r.isValid() && r.isVisible() && r.isShowing();
   }

   public static boolean isVisibleAndShowing(Component r) {
      return r != null && r.isVisible() && r.isShowing();
   }

   public static boolean isEnabledAndShowing(Component r) {
      return r != null && r.isVisible() && r.isShowing() && r.isEnabled();
   }

   // An empty list gives false; the loop stops at the first component that is visible and showing.
   public static boolean anyVisible(ArrayList<? extends Component> v) {
      for (Component t : v)
         if (isVisibleAndShowing(t))
            return true;
      return false;
   }

   public static boolean hasFocusWithin(final JComponent c, final boolean checkChilds) {
      // A component that has focus itself takes the else branch and gives true. Its descendants
      // are scanned only when it lacks focus and checkChilds is set.
      if (checkChilds && !c.hasFocus()) {
         List<Component> v = ComponentFinder.getAllComponents(c);
         for (Component i : v) {
            if (i.hasFocus()) {
               return true;
            }
         }
         return false;
      } else {
         return c.hasFocus();
      }
   }

   // GET MOUSE POINTER POSITION ON COMPONENT
   public static Point getPointerInComponent(Component thisComponent) {
      // The screen point is converted in place into thisComponent's space. A null component leaves
      // the screen point as is, and an unknown pointer gives null.
      final Point where = getPointerLocation();
      if (where != null && thisComponent != null) {
         SwingUtilities.convertPointFromScreen(where, thisComponent);
      }
      return where;
   }

   /**
    * Return the center point of the default local screen device.
    */
   public static Point getScreenCenter() {
      try {
         // Only the display mode size of the default device is used, so the center ignores that
         // device's position on a multi-screen desktop: a 1920x1080 mode gives (960, 540).
         final DisplayMode mode = LOCAL_GRAPHICS_ENVIRONMENT.getDefaultScreenDevice().getDisplayMode();
         return new Point(mode.getWidth() / 2, mode.getHeight() / 2);
      } catch (HeadlessException e2) {
         if (!ToolUtils.checkDisplay(null, false)) {
            return null;
         }
         final Dimension sd = getScreenSize3();
         return new Point((sd.width / 2), (sd.height / 2));
      } catch (Throwable t) {
         if (!ToolUtils.checkDisplay(null, false)) {
            return null;
         }
         // handle cases where graphics environment is incomplete for some reason
         final Dimension sd = getScreenSize3();
         return new Point((sd.width / 2), (sd.height / 2));
      }
   }

   public static Dimension getScreenSize3() {
      try {
         // When the toolkit call fails, a Linux run without a usable display gives null, and any
         // other failure gives a fixed 1366x768 size. Callers such as the popup code must handle
         // null.
         return (Toolkit.getDefaultToolkit().getScreenSize());
      } catch (Exception ex) {
         if (AppEnvironment.isLinuxRun()) {
            if (!ToolUtils.checkDisplay(null, false)) {
               return null;
            }
         }
         return new Dimension(1366, 768);
      }
   }

   public static Dimension getAllScreensSize() {
      GraphicsDevice[] screens = LOCAL_GRAPHICS_ENVIRONMENT.getScreenDevices();
      Dimension largestDim = new Dimension(0, 0);

      // A screen replaces the current best only when its usable area is strictly larger in both
      // width and height. Screens of 2560x1000 and then 1920x1040 leave 2560x1000, because the
      // second is not wider.
      for (GraphicsDevice screen : screens) {
         Rectangle thisBnds = getUsableBounds(screen);
         if (thisBnds.getWidth() > largestDim.getWidth()) {
            if (thisBnds.getHeight() > largestDim.getHeight()) {
               largestDim.setSize(thisBnds.getWidth(), thisBnds.getHeight());
            }
         }
      }
      return largestDim;
   }

   public static int getTotalScreenWidth() {
      GraphicsDevice[] screens = LOCAL_GRAPHICS_ENVIRONMENT.getScreenDevices();
      int col = 0;
      // Widths are summed however the screens are arranged, so two 1920-wide screens stacked
      // vertically still give 3840.
      for (int i = 0, length = screens.length; i < length; i++) {
         GraphicsDevice screen = screens[i];
         col = (int) (col + screen.getDefaultConfiguration().getBounds().getWidth());
      }
      return col;
   }

   public static Rectangle getScreenBounds() {
      // Delegates to JIDE's PortingUtils. clampToScreen, fitsOnScreen and several fallbacks below
      // all measure against this rectangle.
      return PortingUtils.getLocalScreenBounds();
   }

   public static Rectangle getUsableBounds(final GraphicsDevice screen) {
      GraphicsConfiguration gConfig = screen.getDefaultConfiguration();
      Insets screenInsets = Toolkit.getDefaultToolkit().getScreenInsets(
            gConfig);
      // Bounds are in desktop coordinates, so the adjusted rectangle keeps the screen's origin.
      // Example: a 1920x1080 screen at the origin with a 40-pixel bottom inset gives (0, 0, 1920,
      // 1040).
      Rectangle result = gConfig.getBounds();

      // Minus the inset widths.
      result.x += screenInsets.left;
      result.y += screenInsets.top;
      result.width -= (screenInsets.left + screenInsets.right);
      result.height -= (screenInsets.top + screenInsets.bottom);
      return result;
   }

   /**
    * Given the supplied rectangle, find the first GraphicsDevice whose bounds intersect it,
    * or the default screen device if there is none.
    */
   public static GraphicsDevice getDeviceContaining(Rectangle rect) {
      // A null rectangle becomes an empty one, which intersects nothing, so the default device is
      // returned.
      if (rect == null) rect = new Rectangle();

      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice[] devices = env.getScreenDevices();
      // Devices are tried in getScreenDevices order and the first one that intersects wins, even
      // when most of the rectangle lies on a later screen.
      for (GraphicsDevice device : devices) {
         Rectangle bounds = device.getDefaultConfiguration().getBounds();
         if (bounds.intersects(rect)) {
            return device;
         }
      }
      return env.getDefaultScreenDevice();
   }

   public static Rectangle getBoundsContaining(Point screenLocation) {
      GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice[] devices = env.getScreenDevices();
      for (GraphicsDevice device : devices) {
         GraphicsConfiguration[] configs = device.getConfigurations();
         // Every configuration of every device is tested, not only the default ones. A point on no
         // screen falls back to the local screen bounds.
         for (GraphicsConfiguration config : configs) {
            final Rectangle bounds = config.getBounds();
            if (bounds.contains(screenLocation)) {
               return bounds;
            }
         }

      }
      return PortingUtils.getLocalScreenBounds();
   }

   public static Dimension limitedDimension(final int w, final int h) {
      Dimension tempDim = new Dimension(w, h);
      return clampToScreen(tempDim);
   }

   public static Dimension clampToScreen(final Dimension d) {
      Rectangle screen = getScreenBounds();
      // d is changed in place as well as returned as a new Dimension. A 2000x800 request on a
      // 1920x1040 screen leaves both d and the result at 1920x800.
      if (screen.width < d.width) {
         d.width = screen.width;
      }
      if (screen.height < d.height) {
         d.height = screen.height;
      }
      return new Dimension(d.width, d.height);
   }

   public static boolean fitsOnScreen(final Dimension d) {
      Rectangle screen = getScreenBounds();
      // A size exactly equal to the screen bounds counts as fitting.
      return screen.width >= d.width && screen.height >= d.height;
   }

   public static boolean isMaximized(JFrame f) {
      // Only the exact MAXIMIZED_BOTH state counts. A frame maximized in one direction only, or
      // with extra state bits set, gives false.
      return (f != null && f.getExtendedState() == JFrame.MAXIMIZED_BOTH);
   }

   /**
    * Return the height of the taskbar.
    */
   public static int getTaskbarHeight() {
      final int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
      final int workingHeight = PortingUtils.getLocalScreenBounds().height;
      // Full screen height minus the height PortingUtils reports for the local screen bounds: 1080
      // and 1040 give 40.
      final int taskBarHeight = screenHeight - workingHeight;
      return taskBarHeight;
   }

   /**
    * Selects all text in a text field when it receives focus.
    */
   public static boolean selectAllOnFocus(final JComponent target) {
      // A disabled target, or a component that is neither a spinner nor a text component, gets no
      // listener and gives false.
      if (!target.isEnabled()) {
         return false;
      }
      final JTextComponent textComp;
      if (target instanceof JSpinner) {
         final JSpinner spinner = (JSpinner) target;
         // The cast assumes the spinner uses a JSpinner.DefaultEditor; an editor of any other type
         // throws ClassCastException here.
         final JSpinner.DefaultEditor de = (JSpinner.DefaultEditor) spinner.getEditor();
         textComp = de.getTextField();
      } else if (target instanceof JTextComponent) {
         textComp = (JTextComponent) target;
      } else {
         return false;
      }
      // Each successful call adds another listener. A field that is disabled or read-only at call
      // time gets none and gives false, even if it becomes editable later.
      if (textComp.isEnabled() && textComp.isEditable()) {
         textComp.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
               // Temporary focus changes, such as focus moving briefly to a popup, are ignored so
               // the selection survives them.
               if (e.isTemporary()) return;
               // Selecting later lets the rest of the focus event's handling finish first, so the
               // full selection is what remains afterwards.
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     textComp.selectAll();
                  }
               });
            }

            @Override
            public void focusLost(FocusEvent e) {
               if (e.isTemporary()) return;
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     // A permanent focus loss collapses the selection to the start of the text.
                     textComp.select(0, 0);
                  }
               });
            }
         });
         return true;
      } else {
         return false;
      }
   }

   /**
    * Requests focus for the focusable component found from f, later on the EDT.
    */
   public static void requestFocusLater(final Component f) {
      if (f == null) return;
      // findFocusable picks the component to focus, starting from f; nothing is scheduled when it
      // finds none.
      final JComponent focusOn = ComponentFinder.findFocusable(f, false);

      if (focusOn != null) {
         // a spinner takes the focus through its text field
         Runnable runnable0 = new Runnable() {
            @Override
            public void run() {
               if (focusOn instanceof ResourceSpinner) {
                  ((ResourceSpinner) focusOn).getTextField3().requestFocusInWindow();
               } else {
                  focusOn.requestFocusInWindow();
               }
            }
         };
         // Deferred with invokeLater so the request runs after the events already in the queue.
         SwingUtilities.invokeLater(runnable0);
      }
   }

   /**
    * Moves the focus to 'gotoTextBox' when TAB is pressed in 'pressButton'.
    *
    * @return gotoTextBox
    */
   public static JComponent linkNextFocus(final JComponent pressButton, final JComponent gotoTextBox) {
      // getInputMap() is the WHEN_FOCUSED map, so TAB is taken over only while pressButton itself
      // has focus. Any earlier binding of that stroke on pressButton is replaced.
      pressButton.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "setNextFocusable");
      // Every linked component uses the same action name, but each has its own action map, so the
      // links don't clash.
      pressButton.getActionMap().put("setNextFocusable", new AbstractAction() {

         @Override
         public void actionPerformed(ActionEvent e) {
            gotoTextBox.requestFocusInWindow();
         }
      });
      return gotoTextBox;
   }

   /**
    * Link all focus components into a focus ring controlled by tab key
    *
    * @param inputComponents an array of components
    */
   public static void linkFocusRing(final JComponent... inputComponents) {
      // Example: a, b, c links a to b and b to c, and the last line links c back to a. A single
      // component links to itself; an empty array throws ArrayIndexOutOfBoundsException at the
      // wrap-around step.
      for (int i = 0; i < inputComponents.length - 1; i++) {
         linkNextFocus(inputComponents[i], inputComponents[i + 1]);
      }
      linkNextFocus(inputComponents[inputComponents.length - 1], inputComponents[0]);
   }

   /**
    * Give focus to the supplied component when the window owning
    * the component is opened.
    */
   public static void focusOnWindowOpen(final Window w, final Component fc) {
      if (w == null || fc == null) {
         return;
      }
      // windowOpened fires only the first time the window is shown, so later re-shows don't move
      // the focus; the listener stays attached.
      w.addWindowListener(new WindowAdapter() {
         @Override
         public void windowOpened(WindowEvent e) {
            fc.requestFocusInWindow();
         }
      });
   }

   /**
    * Move the focus to the specified component when the window
    * owning the component gains focus.
    */
   public static void focusOnWindowGain(final Window w, final Component fc) {
      w.addWindowFocusListener(new WindowAdapter() {
         @Override
         public void windowGainedFocus(WindowEvent e) {
            // The listener removes itself after the first focus gain, so the focus moves only
            // once.
            fc.requestFocusInWindow();
            e.getWindow().removeWindowFocusListener(this);
         }
      });
   }

   public static Component getFocusOwner2() {
      return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
   }

   public static boolean isInFocusedWindow(Component c) {
      // Gives false for a component in no window, as well as for one whose window isn't focused.
      Window w = SwingUtilities.getWindowAncestor(c);
      return w != null && w.isFocused();
   }

   /**
    * Synthetically simulate a left-click at the supplied (x,y) screen coordinates, followed by an 'A' key press.
    *
    * @param x              the x coord to click
    * @param y              the y coord to click
    * @param restorePointer true to move the pointer back to where it was before the click.
    */
   public static void simulateClick(final int x, final int y, boolean restorePointer) {
      try {
         final Robot robot = new Robot();
         // The pointer position is saved before moving so that it can be restored when
         // restorePointer is set.
         final Point win = MouseInfo.getPointerInfo().getLocation();
         // A negative x or y skips the move, and the click happens wherever the pointer already
         // is.
         if (x >= 0 && y >= 0)
            robot.mouseMove(x, y);
         robot.mousePress(InputEvent.BUTTON1_MASK);
         robot.mouseRelease(InputEvent.BUTTON1_MASK);
         // The click is always followed by typing the A key into whatever has focus at that point.
         robot.keyPress(KeyEvent.VK_A);
         robot.keyRelease(KeyEvent.VK_A);
         if (restorePointer) {
            robot.mouseMove(win.x, win.y);
         }
      } catch (AWTException e1) {
         // Creating a Robot fails with AWTException where the platform doesn't allow it; the error
         // is logged and nothing is pressed.
         AppEnvironment.logException(e1);
      }
   }

   public static void clickButtonAt(final AbstractButton button, final boolean fixPosition) {
      if (button == null) return;
      if (!button.isShowing()) return;
      // The click lands on the button's top-left screen pixel, not its center. EDT false reads the
      // location on the calling thread.
      Point where = ComponentUtils.getLocationOnScreenSafe(button, false);
      if (where == null) return;
      ComponentUtils.simulateClick(where.x, where.y, fixPosition);
   }

   /**
    * Synthetically simulate a doClick for the supplied button. Do not block the EDT if doNotBlockEDT is true.
    *
    * Equivalent of doClick().
    */
   public static void doClickSafely(final AbstractButton button, final boolean doNotBlockEDT) {
      // Only a caller off the EDT with doNotBlockEDT set takes the deferred path. On the EDT, or
      // with the flag clear, doClick runs right here on the calling thread.
      if (doNotBlockEDT && !SwingUtilities.isEventDispatchThread()) {
         // already in separate thread
      } else {
         button.doClick();
         return;
      }
      try {
         final Runnable runnable = new Runnable() {
            @Override
            public void run() {
               SwingUtilities.invokeLater(new Runnable() {
                  public void run() {
                     button.doClick();
                  }
               });
            }
         };
         // The outer task only queues doClick and returns, so the caller waits until the click is
         // queued, not until it has run. Any failure is ignored.
         SwingUtilities.invokeAndWait(runnable);
      } catch (Exception e1) {
      }
   }

   public static void showMenuAtEvent(ResourcePopupMenu menu, MouseEvent m) {
      // x and y are relative to the event's own component, so the menu appears at the pointer.
      menu.show(m.getComponent(), m.getX(), m.getY());
   }

   /** Shows the menu on a component at the point of a mouse event. */
   public static void showMenuAtEvent(ResourcePopupMenu menu, java.awt.Component component, MouseEvent m) {
      // Converting the point lets the menu be anchored to a component other than the one that
      // received the event.
      java.awt.Point p = SwingUtilities.convertPoint(m.getComponent(), m.getPoint(), component);
      menu.show(component, p.x, p.y);
   }

   /**
    * Resets the supplied constraints to a conservative default state.
    */
   public static void setDefaultConstraints(final GridBagConstraints c) {
      // RELATIVE for both coordinates places the component after the previous one, as
      // GridBagLayout defines RELATIVE.
      setConstraintsFull(c, GridBagConstraints.RELATIVE, GridBagConstraints.RELATIVE, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE);
   }

   /**
    * Resets the supplied constraints to a conservative default state at the given cell.
    */
   public static void setConstraints(GridBagConstraints c, final int x, final int y, final int gridwidth, final int gridheight) {
      setConstraintsFull(c, x, y, gridwidth, gridheight, GridBagConstraints.CENTER, GridBagConstraints.NONE);
   }

   /**
    * Resets the supplied constraints to a conservative default state at the given cell.
    */
   public static void setConstraints(GridBagConstraints c, final int x, final int y, final int gridwidth, final int gridheight, final int anchor) {
      setConstraintsFull(c, x, y, gridwidth, gridheight, anchor, GridBagConstraints.NONE);
   }

   /**
    * Resets the supplied constraints to a conservative default state at the given cell, with the
    * given anchor and fill; the same as {@link #setConstraintsFull}.
    */
   public static void setConstraints(GridBagConstraints c, final int x, final int y, final int gridwidth, final int gridheight, final int anchor, final int fill) {
      setConstraintsFull(c, x, y, gridwidth, gridheight, anchor, fill);
   }

   /**
    * Resets the supplied constraints to a conservative default state at the given cell.
    */
   public static void setConstraintsFull(GridBagConstraints c, final int x, final int y, final int gridwidth, final int gridheight, final int anchor, final int fill) {
      // Every field the layout reads is reset, including weights, insets and internal padding.
      // This lets one GridBagConstraints object be reused across add calls without values leaking
      // from the previous component.
      c.gridx = x;
      c.gridy = y;
      c.gridwidth = gridwidth;
      c.gridheight = gridheight;
      c.weightx = 0.0;
      c.weighty = 0.0;
      c.anchor = anchor;
      c.fill = fill;
      c.insets.set(0, 0, 0, 0);
      c.ipadx = 0;
      c.ipady = 0;
   }

   public static void setFixedHeight(Component c, final int i) {
      // All three sizes get the new height but keep the widths they report now, so the widths stop
      // following the content afterwards. A field with preferred size 120x22 set to 30 stays at
      // preferred 120x30 from then on.
      Dimension min = c.getMinimumSize();
      min.height = i;
      c.setMinimumSize(min);
      Dimension pref = c.getPreferredSize();
      pref.height = i;
      c.setPreferredSize(pref);
      Dimension max = c.getMaximumSize();
      max.height = i;
      c.setMaximumSize(max);
   }

   // Only the minimum width changes, and the current minimum height is fixed along with it.
   public static void setMinimumWidth(Component c, final int i) {
      final Dimension min = c.getMinimumSize();
      min.width = i;
      c.setMinimumSize(min);

   }

   public static int getDpiScale() {
      final Toolkit toolkit = Toolkit.getDefaultToolkit();
      int dpi = 96;

      // On Windows the toolkit screen resolution is used. On Linux a desktop DPI property is read
      // and divided by 1024. Any other OS, or a missing property, stays at 96.
      if (OS.getCurrentOS() == OS.Windows) {
         dpi = toolkit.getScreenResolution();

      } else if (OS.getCurrentOS() == OS.Linux) {
         Object resolution = toolkit.getDesktopProperty("gnome.Xft/DPI");
         if (resolution instanceof Integer) {
            dpi = ((Integer) resolution) / 1024;
         }
      }
      int DPI_96 = 96;
      // The DPI becomes a percentage of 96: 120 gives 125, 144 gives 150, and a Linux property of
      // 98304 gives 96 and so 100. Integer division truncates, so 100 DPI gives 104.
      dpi = dpi * 100 / DPI_96;
      return dpi;
   }

   public static boolean isScaled() {
      // True when a value of 100 does not come back unchanged from scaleFloat, that is, whenever a
      // scale other than 100 percent is in effect.
      return scaleFloat(100) != 100;
   }

   public static float getScaleFloat() {
      // The result is scaleFloat's rounded int widened to float, such as 125.0 at 125 percent.
      return scaleFloat(100);
   }

   public static int getScalePercent() {
      // Without a Synthetica instance, AppEnvironment's scale factor is taken as a percent
      // already. With one, its factor is a ratio: 1.25 gives 125.
      if(SyntheticaLookAndFeel.getInstance() == null){
        return AppEnvironment.getScaleFactor();
      }else{
        return Math.round(SyntheticaLookAndFeel.getInstance().getScaleFactor() * 100);
      }
   }

   /**
    * Returns true if a jmenu contains an enabled menu item.
    */
   public static boolean hasEnabledItem(ResourceMenu menu) {
      if (menu == null) return false;
      // getItem gives null for entries that are not menu items, such as separators, so those are
      // skipped. An empty menu gives false.
      for (int i = 0; i < menu.getItemCount(); i++) {
         if (menu.getItem(i) != null
               && menu.getItem(i).isEnabled()) {
            return true;
         }
      }
      return false;
   }

   /**
    * Programmatically scale a value depending on the current OS scale factor.
    */
   public static int scaleValue(final int val) {
      final int baseLine = 100;
      // Above 100, the scale is reduced by scaleFloat(10) but never below 100. When
      // scaleFloat(100) is 150 and scaleFloat(10) is 15, scale becomes 135 and a value of 20
      // becomes 27. At or below 100, scaleFloat(100) is used as it comes.
      int scale = scaleFloat(baseLine);
      if (scale > baseLine) {
         scale = Math.max(scale - scaleFloat(10), baseLine);
      }
      // Integer division truncates: 135 * 7 / 100 gives 9.
      return scale * val / 100;
   }

   /**
    * Return a scaled copy of the source Dimension. If the source is null, return null.
    */
   public static Dimension scaleDimension(final Dimension d) {
      if (d == null) return null;
      // Uses the reduced scaleValue, unlike scaledCopy, which uses scaleFloat. When scaleValue
      // yields 135 percent and scaleFloat 150, a width of 100 becomes 135 here and 150 there.
      return new Dimension(scaleValue(d.width), scaleValue(d.height));
   }

   /**
    * Scale the supplied value by the current scale factor and round it.
    */
   public static int scaleFloat(float val) {
     // Without a Synthetica instance the factor is a percent: factor 125 and val 10 give
     // round(12.5), which is 13. With an instance, the look and feel's own font-size scaling
     // decides.
     if(SyntheticaLookAndFeel.getInstance() == null){
        return Math.round(AppEnvironment.getScaleFactor() * val / 100);
     }else{
        return Math.round(SyntheticaLookAndFeel.getInstance().scaleFontSize(val));
     }
   }

   /**
    * Return the unscaled value of an input float; the inverse of scaleFloat.
    */
   public static int unscaleFloat(float val) {
      // Divides by the percent taken as a ratio and rounds up: at 150 percent, 30 gives 20 and 31
      // gives ceil(20.67), which is 21. At exactly 100 it only rounds.
      final int netScale = getScalePercent();
      if (netScale == 100) return Math.round(val);
      return (int) Math.ceil(val / (netScale / 100f));
   }

   /**
    * Convenience method.
    */
   public static Dimension scaledDimension(int x, int y) {
      return new Dimension(scaleFloat(x), scaleFloat(y));
   }

   /**
    * Convenience method.
    */
   public static Dimension scaledCopy(final Dimension us) {
      // Null gives null; otherwise each side goes through scaleFloat, the unreduced scale.
      if (us == null) return null;
      return scaledDimension(us.width, us.height);
   }

   /**
    * Return a new Insets obj containing a scaled version of the source.
    */
   public static Insets scaleInsets(Insets src) {
      // The Insets constructor takes top, left, bottom, right, the same order the fields are read
      // here.
      if (src == null) return null;
      return new Insets(scaleFloat(src.top), scaleFloat(src.left),
            scaleFloat(src.bottom), scaleFloat(src.right));
   }

   /**
    * Adjust a pixel value depending on the current platform scaling.
    *
    * @param pixel0
    */
   public static int scaleByPlatform(int pixel0) {
      // AppEnvironment decides among three outcomes: pixel0 unchanged when the DPI is in range,
      // the high-DPI adjustment above 100 percent, and otherwise the low-DPI one.
      if (AppEnvironment.isDpiInRange()) {
         return pixel0;
      }
      if (AppEnvironment.isScreenOver100()) {
         return NumberUtils.adjustForHighDpi(pixel0, 12);
      }
      return NumberUtils.adjustForLowDpi(pixel0, 8);
   }

   public static void setMaximumWidth(final Component c, final int wd) {
      // Only the maximum width changes, and the current maximum height is fixed along with it.
      final Dimension min = c.getMaximumSize();
      min.width = wd;
      c.setMaximumSize(min);
   }

   public static void setPreferredWidth(final Component c, final int wd) {
      // The preferred height is fixed at its current value along with the new width, so it no
      // longer follows the content.
      final Dimension min = c.getPreferredSize();
      min.width = wd;
      c.setPreferredSize(min);
   }

   public static void setPreferredHeight(final Component c, final int wd) {
      final Dimension min = c.getPreferredSize();
      min.height = wd;
      c.setPreferredSize(min);
   }

   /**
    * Set the preferred width of the label to that of a fresh label with the same text and font.
    */
   public static void fitLabelWidth(RecordableLabel label) {
      String text = label.getText();
      final Font font = label.getFont();
      // A fresh label is measured so that any preferred size already fixed on label doesn't affect
      // the result. Only the width is applied, and label keeps its current preferred height.
      final RecordableLabel label2 = new RecordableLabel(text, null);
      label2.setFont(font);
      final int prefW = label2.getPreferredSize().width;
      setPreferredWidth(label, prefW);
   }

   public static void showInvalidValues(final Component parent, final String title, final Collection<String> inputs) {
      StringBuilder sb = new StringBuilder();
      // The heading appears only for two or more values. Example: a and b give the heading, then
      // (1) a and (2) b on separate lines; a single value gives just (1) a.
      if (inputs.size() > 1) {
         sb.append("The following values are invalid:\n");
      }
      int i = 1;
      for (String str : inputs) {
         sb.append("(").append(i++).append(") ").append(str).append("\n");
      }
      // An empty collection shows an empty message.
      HOptionPane.showTranslated(parent, sb.toString(), title, JOptionPane.ERROR_MESSAGE);
   }

   public static void showInvalidValue(final Component parent, final String value) {
      // A null title makes showNonAsciiWarning use its default title.
      showNonAsciiWarning(parent, null, value);
   }

   public static void showNonAsciiWarning(final Component parent, final String title, final String value) {
      String useTitle = title;
      // A null or empty title is replaced by the default.
      if (!StringUtils2.isNotEmpty(useTitle))
         useTitle = "Non-ASCII Characters Found";
      HOptionPane.showTranslated(parent, StringUtils2.formatNonAsciiMessage(value), useTitle, JOptionPane.ERROR_MESSAGE);
   }

   public static void showPathLengthWarning(final Component parent, final String title) {
      String useTitle = title;
      if (!StringUtils2.isNotEmpty(useTitle))
         useTitle = "Windows: File Path Character Limit";
      HOptionPane.showTranslated(parent, "The total file path length in Windows cannot exceed 260 characters. Please specify a path that's less than 260 characters.", useTitle, JOptionPane.ERROR_MESSAGE);
   }

   public static Properties loadEnvironment() throws IOException {
      // A non-Linux run gives null without starting a process; canOpenDisplay treats that as
      // having no DISPLAY set.
      if (!AppEnvironment.isLinuxRun()) return null;
      Properties p = new Properties();
      Process ps;
      InputStream in = null;
      try {
         // Properties.load parses the env output and splits each line at the first unescaped =,
         // colon or whitespace: DISPLAY=host:0.0 gives key DISPLAY and value host:0.0. Backslashes
         // in values are read as escapes.
         ps = Runtime.getRuntime().exec("env");
         in = ps.getInputStream();
         p.load(in);
      } catch (IOException e) {
         ToolUtils.closeQuietly(in);
         throw e;
      } finally {
         ToolUtils.closeQuietly(in);
      }
      return p;
   }

   public static boolean hasViewport(Component c) {
      return getViewport(c) != null;
   }

   public static JViewport getViewport(Component c) {
      if (c == null)
         return null;
      // Nearest JViewport ancestor; for a component that is the view of a scroll pane, that is the
      // scroll pane's viewport.
      return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, c);
   }

   /**
    * Return the viewport that actually scrolls: the nearest viewport ancestor, or the next one up if only
    * that one shows a scrollbar.
    *
    * @param c
    * @return
    */
   public static JViewport getScrollableViewport(Component c) {
      if (c == null)
         return null;
      // The nearest viewport is kept when its scroll pane shows a scrollbar. Otherwise the next
      // viewport up is tried, for content nested in an inner viewport that isn't scrolling.
      final JViewport ancestor1 = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, c);
      if (ancestor1 == null) {
         return null;
      }
      // if this viewport has a scroller, return it. otherwise try viewport 2.
      JScrollPane scroller = getScrollPane(ancestor1);
      boolean hasScroller = false;
      // getScrollPane searches upward from the viewport, so it finds the scroll pane that owns it.
      if (scroller != null
            && (scroller.getVerticalScrollBar().isVisible() || scroller.getHorizontalScrollBar().isVisible())) {
         hasScroller = true;
      }
      if (hasScroller) {
         return ancestor1;
      }
      final JViewport ancestor2 = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, ancestor1);
      if (ancestor2 == null) {
         return ancestor1;
      }
      // When the second viewport's scroll pane shows a scrollbar, that viewport is returned. In
      // every other case the first viewport is returned, even when neither one scrolls.
      scroller = getScrollPane(ancestor2);
      hasScroller = false;
      if (scroller != null
            && (scroller.getVerticalScrollBar().isVisible() || scroller.getHorizontalScrollBar().isVisible())) {
         hasScroller = true;
      }

      if (hasScroller) {
         return ancestor2;
      }
      JViewport ancestor3 = (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, ancestor2);
      if (ancestor3 == null) {
         return ancestor1;
      } else {
         return ancestor1;
      }
   }

   public static JViewport getViewportSafe(final Component c, boolean EDT) {
      // Off the EDT with EDT set, the lookup runs on the EDT and the caller blocks. An exception
      // during the wait, or no viewport, gives null.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<JViewport> list = new ArrayList<JViewport>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  JViewport vp = getViewport(c);
                  if (vp != null)
                     list.add(vp);
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? null : list.get(0);
      } else {
         return getViewport(c);
      }
   }

   public static JViewport getScrollableViewportSafe(final Component c, boolean EDT) {
      if (c == null)
         return null;
      // Same pattern as the viewport lookup above, but for getScrollableViewport; a null component
      // returns before any thread switch.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<JViewport> list = new ArrayList<JViewport>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  JViewport vp = getScrollableViewport(c);
                  if (vp != null)
                     list.add(vp);
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? null : list.get(0);
      } else {
         return getScrollableViewport(c);
      }
   }

   public static boolean hasScrollPane(final Component c) {
      return getScrollPane(c) != null;
   }

   public static JScrollPane getScrollPane(final Component c) {
      // Null gives null; otherwise the nearest JScrollPane ancestor.
      return c == null ? null : (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
   }

   public static JScrollPane getScrollPaneOfViewport(final Component c) {
      // Looks for the scroll pane that owns the viewport that actually scrolls, falling back to
      // the nearest scroll pane when no viewport is found.
      JViewport vp = getScrollableViewportSafe(c, false);
      if (vp == null)
         return getScrollPane(c);
      return (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, vp);
   }

   public static boolean hasTable(Component c) {
      return getTable(c) != null;
   }

   public static JTable getTable(Component c) {
      // Nearest JTable ancestor, or null when c is not inside one.
      return (JTable) SwingUtilities.getAncestorOfClass(JTable.class, c);
   }

   /**
    * Get the nearest JTabbedPane ancestor.
    */
   public static JTabbedPane getTabbedPane(Component c) {
      return (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, c);
   }

   public static boolean hasAncestorPanel(Component c) {
      return getAncestorPanel(c) != null;
   }

   public static DockableView getAncestorPanel(Component c) {
      return (DockableView) SwingUtilities.getAncestorOfClass(DockableView.class, c);
   }

   public static CardPanel getAncestorCardPanel(Component c) {
      return (CardPanel) SwingUtilities.getAncestorOfClass(CardPanel.class, c);
   }

   public static DockableView getAncestorPanelSafe(final Component c, boolean EDT) {
      // Off the EDT with EDT set, the lookup runs on the EDT and the caller blocks. A failed wait
      // or no DockableView gives null.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<DockableView> list = new ArrayList<DockableView>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  DockableView vp = getAncestorPanel(c);
                  if (vp != null)
                     list.add(vp);
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? null : list.get(0);
      } else {
         return getAncestorPanel(c);
      }
   }

   /**
    * Scroll the Rectangle r to be visible in given JViewport.
    *
    * @param viewPort viewport to be scrolled
    * @param r        Rectangle to be visible
    */
   public static void scrollRectIntoViewport(JViewport viewPort, Rectangle r) {
      // Subtracting the view position moves r from view coordinates into the viewport's own space
      // before it is handed on. With the view at (0, 300), an r at y 350 becomes y 50.
      Point viewPos = viewPort.getViewPosition();
      // Move the rectangle to viewport's coordinates.
      r.setLocation(r.x - viewPos.x, r.y - viewPos.y);
      // Scroll
      viewPort.scrollRectToVisible(r);
   }

   public static void scrollRectToVisible(final JComponent owner, final Rectangle r, boolean EDT) {
      // With EDT set and the caller off the EDT, the scroll runs on the EDT and the caller waits;
      // failures are ignored. Otherwise it runs on the calling thread.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  owner.scrollRectToVisible(r);
               }
            });
         } catch (Exception e) {

         }
         return;
      } else {
         owner.scrollRectToVisible(r);
      }
   }

   /**
    * Scroll the component to visible, using a width of 1 when it lies in a viewport.
    *
    * @param owner
    */
   public static void scrollWidthToVisible(final JComponent owner, boolean EDT) {
      // The bounds are moved to the component's own origin, because scrollRectToVisible on a
      // JComponent takes a rectangle in that component's coordinates.
      Rectangle r = getBoundsSafe(owner, EDT);
      r.setLocation(0, 0);
      // Inside a viewport the width shrinks to 1, so the scroll is driven by the height and the
      // left edge rather than the full width.
      if (getViewportSafe(owner, EDT) != null) {
         r.width = 1;
      }
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         try {
            final Rectangle final_r = r;
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  owner.scrollRectToVisible(final_r);
               }
            });
         } catch (Exception e) {

         }
         return;
      } else {
         owner.scrollRectToVisible(r);
      }
   }

   /**
    * Scroll the union of the bounds of the supplied components to visible, relative to the first component.
    *
    * @param list
    */
   public static void scrollComponentsToVisible(JComponent... list) {
      JComponent topComp = null;
      Rectangle combo = null;
      for (JComponent c : list) {
         if (topComp == null)
            topComp = c;
         // Each component's bounds are mapped from its own parent into the first component's
         // parent, so every rectangle shares one coordinate space before they are unioned.
         final Rectangle r = SwingUtilities.convertRectangle(c.getParent(), getBoundsSafe(c, false), topComp.getParent());
         if (combo == null) {
            combo = r;
         } else {
            combo = GeomUtil.union(combo, r);
         }
      }
      // An empty argument list leaves combo null, and nothing scrolls.
      if (combo == null) return;
      final JViewport vport = getViewportSafe(topComp, false);
      if (vport != null) {
         // In a viewport, combo.y is raised to at least y1, the first component's screen distance
         // below the viewport's top. A viewport at screen y 100 and a component at 160 give 60, so
         // a combo.y of 40 becomes 60. The width also shrinks to 1.
         final Point viewComponentPos = topComp.getLocationOnScreen();
         final Point port = vport.getLocationOnScreen();
         int y1 = viewComponentPos.y - port.y;
         combo.y = Math.max(combo.y, y1);
         combo.width = 1;
      }
      // Translating by the first component's position turns parent coordinates into that
      // component's own, which its scrollRectToVisible takes.
      combo.translate(-topComp.getX(), -topComp.getY());
      scrollRectToVisible(topComp, combo, false);
   }

   public static void scrollToVisibleInViewport(JComponent owner) {
      Rectangle r = getBoundsSafe(owner, false);
      JViewport vport = getViewportSafe(owner, false);
      JScrollPane scrollPane = getScrollPane(owner);
      boolean hasVport = vport != null;
      boolean hasScroller = scrollPane != null;
      if (hasVport && hasScroller) {
         // When the vertical scrollbar isn't showing, nothing is scrolled.
         if (!scrollPane.getVerticalScrollBar().isShowing()) {
            return;
         } else {
            final Point viewVis = vport.getViewPosition();
            r.width = 1;
            Point p1 = owner.getLocationOnScreen();
            Point p2 = vport.getLocationOnScreen();
            // A component already level with the viewport's top on screen is left where it is.
            if (p1.y == p2.y) return;
            // The target y is at least the component's y in view coordinates. A viewport at screen
            // y 100, the component at 250 and the view at 400 give 250 - 100 + 400 = 550.
            r.y = Math.max(r.y, p1.y - p2.y + viewVis.y);
            r.width = 1;
            // The view jumps so the target row sits at the top, and x resets to 0.
            vport.setViewPosition(new Point(0, r.y));
         }
      } else {
         scrollRectToVisible(owner, r, false);
      }
   }

   public static Rectangle getBoundsSafe(final Component c, boolean EDT) {
      // Off the EDT with EDT set, the bounds are read there; if that yields nothing, they are read
      // again on the calling thread. Only the direct path maps a null component to a 1x1 rectangle
      // at the origin.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<Rectangle> list = new ArrayList<Rectangle>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  Rectangle r = c.getBounds();
                  list.add(r);
               }
            });
         } catch (Exception e) {
         }
         return list.isEmpty() ? c.getBounds() : list.get(0);
      } else {
         if (c == null) {
            return new Rectangle(1, 1);
         } else {
            return c.getBounds();
         }
      }
   }

   public static Rectangle getBoundsInParent(Component r, JComponent dest) {
      Rectangle rect = r.getBounds();
      // r's bounds are in its parent's space, so the conversion starts from the parent and gives
      // r's rectangle in dest's coordinates.
      Rectangle screenRel = SwingUtilities.convertRectangle(r.getParent(), rect, dest);
      return screenRel;
   }

   public static boolean canOpenDisplay(final boolean quiet) {
      // Windows always passes. Elsewhere, failing to read the environment gives false, and a
      // missing environment or DISPLAY gives true.
      if (AppEnvironment.isWindows()) return true;
      String disp = null;
      Properties env;
      try {
         env = loadEnvironment();
      } catch (Exception err1) {
         if (!quiet)
            err1.printStackTrace();
         return false;
      }
      if (env == null || env.get("DISPLAY") == null) {
         return true;
      }

      // The value must split on ':' into exactly two tokens. host:0.0 passes, while :0 fails
      // because StringTokenizer skips empty tokens and leaves only one, and host:0:1 fails with
      // three.
      StringTokenizer tok = new StringTokenizer((String) env.get("DISPLAY"), ":");
      if (tok.countTokens() != 2) {
         if (!quiet) {
            AppEnvironment.printLine("DISPLAY variable formed incorrectly: " + env.get("DISPLAY"));
            AppEnvironment.printLine("Correct format is: <Hostname>:<keyboard>.<mouse>");
            AppEnvironment.printLine("i.e.  foo:0.0");
         }
         return false;
      }
      final String hostname = tok.nextToken();
      try {
         // The host part must resolve by name; a failed lookup gives false.
         InetAddress.getByName(hostname);
      } catch (Exception err2) {
         if (!quiet)
            AppEnvironment.printLine("Could not find host:" + hostname);
         return false;
      }

      // The second part must split on '.' into exactly two tokens: 0.0 passes, and a bare 0 fails.
      tok = new StringTokenizer(tok.nextToken(), ".");
      if (tok.countTokens() != 2) {
         if (!quiet) {
            AppEnvironment.printLine("DISPLAY variable formed incorrectly");
            AppEnvironment.printLine("The Keyboard and Mouse portion is incorrect");
            AppEnvironment.printLine("Correct format is: <Hostname>:<keyboard>.<mouse>");
            AppEnvironment.printLine("i.e.  " + hostname + ":0.0");
         }
         return false;
      }
      return true;
   }

   public static boolean isHeadless() {
      return GraphicsEnvironment.isHeadless();
   }

   public static GraphicsConfiguration getDefaultConfiguration2() {
      return GraphicsEnvironment.getLocalGraphicsEnvironment().
            getDefaultScreenDevice().getDefaultConfiguration();
   }

   public static void installLayoutWrapper(Container panel) {
      // The assigner is created and its reference dropped, so its whole effect on the panel comes
      // from its constructor.
      new MnemonicAssigner(panel);
   }

   public static void repaintTree(final Component me) {
      // Repaints every component in the tree, each parent before its children.
      me.repaint();
      if (me instanceof Container) {
         final Container me2 = (Container) me;
         final Component[] components = me2.getComponents();
         for (final Component component : components) {
            repaintTree(component);
         }
      }
   }

   public static void revalidateTree(final Component me) {
      if (me == null) return;
      if (me instanceof JComponent) {
         JComponent me2 = (JComponent) me;
         // A JComponent revalidates, which invalidates it and queues a layout pass. A plain AWT
         // component is invalidated and laid out immediately.
         me2.revalidate();
      } else {
         me.invalidate();
         me.doLayout();
      }
      if (me instanceof Container) {
         final Container me2 = (Container) me;
         final Component[] components = me2.getComponents();
         for (final Component component : components) {
            revalidateTree(component);
         }
      }
   }

   public static void revalidateAndRepaint(JComponent me) {
      me.revalidate();
      me.repaint();
   }

   /**
    * Assume invoker as source of event.
    */
   public static void showPopupAtEvent(final JPopupMenu menu, final MouseEvent e) {
      if (e == null || menu == null) return;
      // Coordinates stay relative to the event's component, which also becomes the invoker.
      final Component invoker = e.getComponent();
      ComponentUtils.showPopupAt(menu, invoker, e.getX(), e.getY());
   }

   public static void showPopupAtEvent(final JPopupMenu menu, final Component source, final MouseEvent e) {
      if (e == null || menu == null) return;
      // The event's x and y are used as they are, so source must share the coordinate origin of
      // the event's component.
      ComponentUtils.showPopupAt(menu, source, e.getX(), e.getY());
   }

   public static void showPopupWithOffset(final JPopupMenu menu, final Component source, final MouseEvent e, int offsetX, int offsetY) {
      // The offsets shift the anchor point. Duplicate and separator hiding still happens, because
      // showPopupInternal does it on both of its paths.
      showPopupInternal(menu, source, e.getX() + offsetX, e.getY() + offsetY);
   }

   public static void showPopupAtPoint(JPopupMenu menu, Component c, Point loc) {
      hideDuplicateItems(menu);
      hideRedundantSeparators(menu);
      showPopupInternal(menu, c, loc.x, loc.y);
   }

   public static void showPopupAt(final JPopupMenu menu, final Component c, final int x, final int y) {
      // Duplicates are hidden before separators, so each separator is judged on the items that
      // remain visible.
      hideDuplicateItems(menu);
      hideRedundantSeparators(menu);
      showPopupInternal(menu, c, x, y);
   }

   private static void showPopupInternal(final JPopupMenu menu, final Component c, int x, int y1) {
      // Linux runs take the path that also keeps the menu inside the usable screen height. Any
      // exception there is ignored, and the menu may then not appear.
      if (AppEnvironment.isLinuxRun()) {
         try {
            showPopupInScreen(menu, c, x, y1);
         } catch (Exception e) {

         }
         return;
      }
      // Repeated here so that menus reaching this method through showPopupWithOffset are handled
      // too.
      hideDuplicateItems(menu);
      hideRedundantSeparators(menu);
      if (c != null) {
         final Dimension d = getScreenSize3();
         // Without a screen size, the menu is not shown and openPopup is not updated.
         if (d == null) return;
         final Point p = c.getLocationOnScreen();
         Dimension pref = menu.getPreferredSize();
         // For JIDE popup menus the height comes from getPreferredScrollableViewportSize instead
         // of the preferred size.
         if (menu instanceof JidePopupMenu) {
            JidePopupMenu me2 = (JidePopupMenu) menu;
            pref = me2.getPreferredScrollableViewportSize();
         }

         // When the menu would end within 50 pixels of the screen bottom, it is raised 50 pixels,
         // though not above 0. An invoker at y 900 with y1 60 and height 100 on a 1080 screen
         // gives 1110 > 1080, so y1 becomes 10.
         if (p.getY() + y1 + pref.height + 50 > d.height) {
            y1 = Math.max(0, y1 - 50);
         }
         // Each call adds a listener that removes itself once the menu hides. A cancel clears
         // openPopup so that hideOpenPopup leaves a closed menu alone.
         menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
               menu.removePopupMenuListener(this);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
               openPopup = null;
            }
         });
      }
      // openPopup is set before show, and failures from show are ignored, so it is set even when
      // the menu never appears.
      openPopup = menu;
      try {

         menu.show(c, x, y1);
      } catch (Exception e) {

      }
   }

   private static void showPopupInScreen(final JPopupMenu menu, final Component c, int x, int y1) {
      // force menu popup to end up on screen
      int popupX = -1, popupY = -1;
      // popupX and popupY hold screen coordinates; popupMoved records whether the vertical
      // position had to be pulled up.
      boolean popupMoved = false;

      hideDuplicateItems(menu);
      hideRedundantSeparators(menu);
      if (c != null) {
         final Dimension d = getScreenSize3();
         if (d == null) return;
         final Point p = c.getLocationOnScreen();
         Dimension pref = menu.getPreferredSize();
         if (menu instanceof JidePopupMenu) {
            JidePopupMenu me2 = (JidePopupMenu) menu;
            pref = me2.getPreferredScrollableViewportSize();
         }

         if (p.getY() + y1 + pref.height + 50 > d.height) {
            y1 = Math.max(0, y1 - 50);
         }
         // Only the default screen's usable height is checked, and only vertically; x is never
         // adjusted.
         Rectangle screenBounds = getUsableBounds(GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice());
         popupX = p.x + x;
         popupY = p.y + y1;
         // Example: with a usable height of 1040, a popup top at 1000 and a height of 100
         // overflows, so the top moves to 940.
         if (popupY + pref.height > screenBounds.height) {
            popupY = Math.max(0, screenBounds.height - pref.height);
            popupMoved = true;
         }

         menu.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
               menu.removePopupMenuListener(this);
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
               openPopup = null;
            }
         });
      }
      openPopup = menu;
      // A moved popup is shown relative to the window after converting the screen point into
      // window coordinates. c must be a JComponent here, since hasWindowAncestor casts it.
      if (popupMoved && hasWindowAncestor(c)) {
         Point pt = new Point(popupX, popupY);
         Window w = getWindowAncestor((JComponent) c);
         SwingUtilities.convertPointFromScreen(pt, w);
         menu.show(w, pt.x, pt.y);
      } else {
         menu.show(c, x, y1);
      }
   }

   // The last menu shown through showPopupInternal or showPopupInScreen. A cancel clears it; an
   // ordinary hide leaves it set until hideOpenPopup runs or the next show replaces it.
   private static JPopupMenu openPopup = null;

   public static void hideOpenPopup() {
      if (openPopup != null) {
         openPopup.setVisible(false);
         openPopup = null;
      }
   }

   public static boolean isPopupVisible() {
      if (openPopup != null) {
         // The tracked menu may already be hidden without a cancel, so its visibility is read
         // rather than inferred from openPopup being set.
         return openPopup.isVisible();
      }
      return false;
   }

   public static void showPopupRaw(final JPopupMenu menu, final Component c, final int x, final int y) {
      hideDuplicateItems(menu);
      hideRedundantSeparators(menu);
      // x and y go to setLocation, so they are screen coordinates here. No screen-edge adjustment
      // is made, and openPopup is not updated.
      menu.setInvoker(c);
      menu.setLocation(x, y);
      menu.setVisible(true);
   }

   public static void removeDuplicateSeparators(JMenu menu) {
      if (menu == null) return;
      // Uses getMenuComponents, the items of the menu's popup, with the same rules as
      // hideRedundantSeparators.
      hideRedundantSeparatorsArray(menu.getMenuComponents());
   }

   /**
    * Hide separators that have no visible items before them, and a trailing separator.
    *
    * @param menu
    */
   public static void hideRedundantSeparators(JPopupMenu menu) {
      if (menu == null) return;
      hideRedundantSeparatorsArray(menu.getComponents());
   }

   /**
    * Create a default, presentable separator.
    *
    * @return
    */
   public static CommandBarSeparator createSeparator() {
      CommandBarSeparator c = new CommandBarSeparator();
      // A light gray line color, set as the foreground.
      c.setForeground(new Color(194, 194, 194));
      return c;
   }

   /**
    * Return the index of the menu item in the supplied popup menu whose text equals the supplied key, ignoring case.
    * Returns -1 for not found.
    */
   public static int indexOfMenuItem(JPopupMenu menu, String key) {
      Component c;
      int index = -1;
      // index rises for every component, item or not, so the result is the position among all
      // children: a separator followed by Open gives 1 for open.
      for (int i = 0; i < menu.getComponents().length; i++) {
         c = menu.getComponents()[i];
         index++;
         if (!(c instanceof JMenuItem)) {
            continue;
         }
         if (((JMenuItem) c).getText().toLowerCase().equals(key.toLowerCase())) {
            return index;
         }
      }
      return -1;
   }

   public static <T extends Component> TypedComponentEnumeration<T> enumerateComponents(Class<T> clazz, Component parent) {
      // A null class or parent gives null rather than an empty enumeration, so callers check
      // before use.
      if (parent == null || clazz == null) {
         return null;
      }
      return new TypedComponentEnumeration<T>(clazz, parent);
   }

   // Walks the tree below a component with an explicit stack and yields each descendant assignable
   // to the class; the starting component itself is never yielded.
   public static class TypedComponentEnumeration<T extends Component> implements Enumeration<T> {

      private Class<T> clazz;
      /**
       * Components still to visit. Children are pushed in order, so the last child is popped and
       * visited first.
       */
      private Deque<Component> stack;
      /**
       * Look-ahead element set by advance, so hasMoreElements only tests it; null means the walk
       * is over.
       */
      private T next;

      public TypedComponentEnumeration(Class<T> cl, Component c) {
         this.clazz = cl;
         this.stack = new ArrayDeque<Component>();
         if (c instanceof Container) {
            for (Component subComp : ((Container) c).getComponents())
               stack.push(subComp);
         }
         // Advancing here makes hasMoreElements correct before the first call to nextElement.
         advance();
      }

      @Override
      public boolean hasMoreElements() {
         return next != null;
      }

      public T nextComponent() {
         Component result = next;
         advance();
         // Once the walk is over this returns null rather than throwing.
         return (T) result;
      }

      private void advance() {
         next = null;
         while (!stack.isEmpty()) {
            Component nextComponent = stack.pop();
            // A node's children are pushed before the node is tested, so they are still walked
            // when the node itself matches.
            if (nextComponent instanceof Container) {
               Container nextContainer = (Container) nextComponent;
               for (Component subComp : nextContainer.getComponents())
                  stack.push(subComp);
            }

            // A JMenu's items live in its popup, not among its own children, so they are pushed
            // separately to reach the menu items.
            if (nextComponent instanceof JMenu) {
               JMenu nextContainer = (JMenu) nextComponent;
               for (Component subComp : nextContainer.getMenuComponents())
                  stack.push(subComp);
            }

            // isAssignableFrom on the runtime class accepts subclasses: asking for JButton also
            // yields its subclasses.
            if (clazz.isAssignableFrom(nextComponent.getClass())) {
               next = clazz.cast(nextComponent);
               return;
            }
         }
      }

      @Override
      public T nextElement() {
         return nextComponent();
      }
   }

   public static void hideDuplicateItems(JPopupMenu menu) {
      if (menu == null) return;
      Component[] components3 = menu.getComponents();
      hideDuplicateButtons(components3);
   }

   /**
    * Mask away all duplicate menu items (with the same label). Keeps the first one.
    */
   public static void hideDuplicateButtons(Component[] components3) {
      if (components3 == null) return;
      // Texts already seen, in lower case. Hidden items count too, so a later Copy is hidden even
      // when the first Copy is already hidden. Items are only ever hidden here, never shown again.
      List<String> seen = new ArrayList<String>(components3.length);
      for (Component c : components3) {
         if (c instanceof AbstractButton) {
            String text = ((AbstractButton) c).getText();
            // Buttons whose text fails isNotEmpty are never treated as duplicates.
            if (StringUtils2.isNotEmpty(text)) {
               text = text.toLowerCase();
               if (seen.contains(text)) {
                  c.setVisible(false);
               } else {
                  seen.add(text);
               }
            }
         }
      }
   }

   /**
    * Hide separators that have no visible items before them, and a trailing separator.
    *
    * @param components3
    */
   private static void hideRedundantSeparatorsArray(final Component[] components3) {
      if (components3 == null) return;
      // componentsVisibleAfter means a visible non-separator has been seen since the last
      // separator. moveSep is the last visible item or kept separator; if it is a separator when
      // the scan ends, nothing visible follows it.
      boolean componentsVisibleAfter = false;
      Component moveSep = null;
      for (int i = 0; i < components3.length; i++) {
         Component comp1 = components3[i];
         if (!(comp1 instanceof JSeparator)) {
            if (comp1.isVisible()) {
               componentsVisibleAfter = true;
               moveSep = comp1;
            }
         } else {
            // A separator is shown only when visible items came since the previous one. One hidden
            // earlier is shown again, so the result follows the items' current visibility.
            if (componentsVisibleAfter) {
               moveSep = comp1;
            } else {
               comp1.setVisible(false);
            }
            comp1.setVisible(componentsVisibleAfter);
            componentsVisibleAfter = false;
         }
      }
      // Example: Sep, A, Sep, Sep, B, Sep leaves A, one separator and B. The leading separator and
      // the second separator in a row have nothing visible before them, and the last one is
      // trailing.
      if (moveSep instanceof JSeparator) {
         moveSep.setVisible(false);
      }
   }

   /**
    * Hide command bar separators that have no visible items before them, and a trailing separator.
    *
    * @param bar
    */
   public static void hideRedundantBarSeparators(CommandBar bar) {
      // Decisions are gathered in the map and applied after the scan. Only separators are entered,
      // so other components are read through isVisible.
      Map<Component, Boolean> hideSeps = new HashMap<Component, Boolean>();
      boolean componentsVisibleAfter = false;
      Component moveSep = null;
      for (Component comp1 : bar.getComponents()) {
         if (!(comp1 instanceof CommandBarSeparator)) {
            Boolean visib = hideSeps.get(comp1);
            boolean isVis = (visib != null) ? visib : comp1.isVisible();
            if (isVis) {
               componentsVisibleAfter = true;
               moveSep = comp1;
            }
         } else {
            if (componentsVisibleAfter) {
               moveSep = comp1;
            }
            hideSeps.put(comp1, componentsVisibleAfter);
            componentsVisibleAfter = false;
         }
      }

      // The trailing separator is hidden only when it is a JSeparator.
      if (moveSep instanceof JSeparator) {
         hideSeps.put(moveSep, false);
      }
      // HashMap order is arbitrary, but each separator gets exactly one setVisible call, so the
      // order doesn't matter.
      for (Component comp1 : hideSeps.keySet()) {
         comp1.setVisible(hideSeps.get(comp1));
      }
   }

   public static boolean hasVisibleMenuComponent(JMenu menu) {
      final Component[] components = menu.getMenuComponents();
      for (Component c : components) {
         // Separators count as visible components too, so a menu holding only a visible separator
         // gives true.
         if (c.isVisible())
            return true;
      }
      return false;
   }

   /**
    * Remove all uses of a class by depth first search.
    */
   public static void removeAllOfClass(Component c, Class aClass) {
      // Matches the exact class, not subclasses. A matching component is removed without searching
      // its subtree, and a matching root with no parent throws NullPointerException.
      if (c.getClass() == aClass) {
         Container parent = c.getParent();
         parent.remove(c);
         parent.validate();
         parent.repaint();
      } else if (c instanceof Container) {
         for (Component c2 : ((Container) c).getComponents()) {
            removeAllOfClass(c2, aClass);
         }
      }
   }

   public static boolean containsDirectly(Container list, Component tgt) {
      // Identity check on direct children only; containsRecursively covers the whole tree.
      Component[] components = list.getComponents();
      for (Component c : components) {
         if (c == tgt) {
            return true;
         }
      }
      return false;
   }

   public static String getComponentDescription(Component c0) {
      if (c0 == null) return "";
      String slotDescription = "";
      // With a description, the label follows in parentheses, as in Description (OkButton
      // (ButtonPanel, MainDialog)); without one, the result is the label alone.
      if (Descriptions.hasDescription(c0, false)) {
         slotDescription = Descriptions.getDescription(c0);
         slotDescription += " (" + getComponentLabel(c0, true, true) + ")";
      } else {
         slotDescription = getComponentLabel(c0, true, true);
      }
      return slotDescription;
   }

   public static String getSimpleClassName(Component c, boolean cascade) {
      String simpleName = c.getClass().getSimpleName();
      // An empty simple name, as for an anonymous class, is replaced by the enclosing class's
      // simple name when there is one. Any non-empty simple name is replaced by the fully
      // qualified name.
      if (!StringUtils2.isNotEmpty(simpleName)) {
         if (c.getClass().getEnclosingClass() != null) {
            simpleName = c.getClass().getEnclosingClass().getSimpleName();
         }
      } else {
         simpleName = c.getClass().getName();
      }
      // Only one level of parent is appended, because the recursive call passes false:
      // Foo[javax.swing.JPanel].
      if (cascade && c.getParent() != null) {
         simpleName += "[" + getSimpleClassName(c.getParent(), false) + "]";
      }
      return simpleName;
   }

   /**
    * Starting from component c0 and proceeding up to the topmost window, print each ancestor.
    */
   public static void refreshAncestors(Component c0) {
      refreshAncestorChain(c0);
   }

   public static void refreshAncestorChain(Component c0) {
      if (c0 == null) return;
      // Each ancestor, nearest first, is passed to AppEnvironment.printObject; c0 itself is not.
      while (c0.getParent() != null) {
         Component comp0 = c0.getParent();
         AppEnvironment.printObject(c0.getParent());
         c0 = comp0;
      }
   }

   public static List<Container> getAncestorList(Container o) {
      List<Container> result = new ArrayList<Container>();
      if (o == null) return result;
      while (o.getParent() != null) {
         Container comp1 = o.getParent();
         result.add(comp1);
         // At a popup menu the walk goes on from its invoker rather than its parent, so a menu
         // item's list continues into the component that opened the menu. The popup itself is in
         // the list.
         if (comp1 instanceof JPopupMenu) {
            o = (Container) ((JPopupMenu) comp1).getInvoker();
         } else {
            o = comp1;
         }
      }
      return result;
   }

   public static void refreshDescendants(Component c0) {
      refreshDescendantsRecursive(c0);
   }

   /**
    * Traverse in first-visit order and print each descendant component.
    */
   public static void refreshDescendantsRecursive(Component c0) {
      if (c0 == null) return;
      if (c0 instanceof Container) {
         // Pre-order: each child is printed before its own children, and c0 itself is not printed.
         for (Component c1 : ((Container) c0).getComponents()) {
            AppEnvironment.printObject(c1);
            refreshDescendantsRecursive(c1);
         }
      }
   }

   public static void removeAllListeners(Container c) {
      if (c == null) return;
      // Only the children of c are stripped, not c itself. Listeners added by look-and-feel
      // delegates are removed too, so the components can't be expected to keep working;
      // disposeContainer relies on this.
      for (int i = 0; i < c.getComponentCount(); i++) {
         Component comp1 = c.getComponent(i);

         ComponentListener[] components2 = comp1.getComponentListeners();
         if (components2 != null) {
            for (ComponentListener e : components2) {
               comp1.removeComponentListener(e);
            }
         }
         MouseListener[] mouseListeners = comp1.getMouseListeners();
         if (mouseListeners != null) {
            for (MouseListener e : mouseListeners) {
               comp1.removeMouseListener(e);
            }
         }
         MouseWheelListener[] mouseWheelListeners = comp1.getMouseWheelListeners();
         if (mouseWheelListeners != null) {
            for (MouseWheelListener e : mouseWheelListeners) {
               comp1.removeMouseWheelListener(e);
            }
         }
         InputMethodListener[] inputMethodListeners = comp1.getInputMethodListeners();
         if (inputMethodListeners != null) {
            for (InputMethodListener e : inputMethodListeners) {
               comp1.removeInputMethodListener(e);
            }
         }
         MouseMotionListener[] mouseMotionListeners = comp1.getMouseMotionListeners();
         if (mouseMotionListeners != null) {
            for (MouseMotionListener e : mouseMotionListeners) {
               comp1.removeMouseMotionListener(e);
            }
         }
         FocusListener[] focusListeners = comp1.getFocusListeners();
         if (focusListeners != null) {
            for (FocusListener e : focusListeners) {
               comp1.removeFocusListener(e);
            }
         }
         KeyListener[] keyListeners = comp1.getKeyListeners();
         if (keyListeners != null) {
            for (KeyListener e : keyListeners) {
               comp1.removeKeyListener(e);
            }
         }

         if (comp1 instanceof JComponent) {
            JComponent c2 = (JComponent) comp1;
            // Registered keystrokes are the bindings made with registerKeyboardAction, and each
            // one is unregistered.
            KeyStroke[] registeredKeyStrokes = c2.getRegisteredKeyStrokes();
            if (registeredKeyStrokes != null) {
               for (KeyStroke keyStroke : registeredKeyStrokes) {
                  ((JComponent) comp1).unregisterKeyboardAction(keyStroke);
               }
            }

            AncestorListener[] ancestorListeners = c2.getAncestorListeners();
            if (ancestorListeners != null) {
               for (AncestorListener e : ancestorListeners) {
                  c2.removeAncestorListener(e);
               }
            }
         }

         if (comp1 instanceof Container) {
            Container c2 = (Container) comp1;
            ContainerListener[] containerListeners = c2.getContainerListeners();
            if (containerListeners != null) {
               for (ContainerListener e : containerListeners) {
                  c2.removeContainerListener(e);
               }
            }
            // Recursion follows the removal of this child's own listeners and covers its whole
            // subtree.
            removeAllListeners(c2);
         }
      }
   }

   public static void removeAWTListeners(final Toolkit tk) {
      if (tk == null) return;
      // Removes every toolkit-wide AWT event listener, which affects the whole application, not a
      // single component.
      AWTEventListener[] ael = tk.getAWTEventListeners();
      for (AWTEventListener listener : ael) {
         tk.removeAWTEventListener(listener);
      }
   }

   public static void removeAllEventListeners(Component c) {
      Class c2 = c.getClass();
      // Any public one-argument method named remove...Listener is used, with getListeners fetching
      // the listeners registered for its parameter type: removeMouseListener(MouseListener) pairs
      // with getListeners(MouseListener.class).
      Method[] m = c2.getMethods();
      for (int i = 0; i < m.length; i++) {
         String name = m[i].getName();
         if (name.startsWith("remove") && name.endsWith("Listener")) {
            Class[] params = m[i].getParameterTypes();
            if (params.length == 1) {
               EventListener[] e = null;
               try {
                  // getListeners throws for a parameter type that is not an EventListener, and
                  // such methods are skipped.
                  e = c.getListeners(params[0]);
               } catch (Exception e2) {
                  continue;
               }
               for (int j = 0; j < e.length; j++) {
                  try {
                     m[i].invoke(c, e[j]);
                  } catch (Exception e2) {
                  }
               }
            }
         }
      }
   }

   public static void disposeContainer(Container c1) {
      removeAllListeners(c1);
      // Listeners go first. Then every container in the tree, c1 included, is emptied and loses
      // its layout; the list is collected before any removal, so nested containers are still
      // reached.
      for (Container container : getAllContainers(c1)) {
         container.removeAll();
         container.setLayout(null);
      }
   }

   public static List<Container> getAllContainers(Container c1) {
      List<Container> result = new ArrayList<Container>();
      return collectContainers(c1, result);
   }

   public static List<Container> collectContainers(Container c1, List<Container> result) {
      // Pre-order with the root first; results are appended to the list the caller passes in.
      result.add(c1);
      for (Component c2 : c1.getComponents()) {
         if (c2 instanceof Container) {
            collectContainers((Container) c2, result);
         }
      }
      return result;
   }

   public static String getShortClassName(Component o) {
      if (o == null) return null;
      String flat = "";
      try {
         String name = o.getClass().getName();
         // Example: a.b.Outer becomes Outer, and Outer$1 becomes Outer because a digit after the
         // last $ marks an anonymous class. Outer$Inner is passed to StringUtils2.replace with $
         // and a period.
         final int index = name.lastIndexOf(".");
         if (index != -1) name = name.substring(index + 1);
         if (StringUtils2.isNotEmpty(name)) {
            final int index2 = name.lastIndexOf("$");
            if (index2 != -1) {
               if (Character.isDigit(name.charAt(index2 + 1))) { // anonymous class: drop the number
                  name = name.substring(0, index2);
               } else {
                  name = StringUtils2.replace(name, '$', '.');
               }
            }
         }

         return name;
      } catch (Exception e1) {
         // When parsing throws, the component's name is returned instead.
         flat = o.getName();
      }
      return flat;
   }

   /**
    * Returns the class name of the component, followed by that of its nearest ui.* ancestor when doUpward is set.
    */
   public static String getComponentPath(Component component, boolean doUpward) {
      if (component == null) return null;
      String name = getShortClassName(component);
      if (StringUtils2.isNotEmpty(name)) {
         if (doUpward) {
            // getUiAncestor starts at the parent, so the parent itself is used when its class is
            // in the ui. package.
            Component parent0 = ComponentUtils.getUiAncestor(component.getParent());
            if (parent0 == null) return name;
            String name2 = ComponentUtils.getShortClassName(parent0);
            // Example: OkButton under MainDialog gives OkButton.MainDialog; when both names are
            // equal, the name appears only once.
            if (StringUtils2.isNotEmpty(name2) && !name.equals(name2)) return name + "." + name2;
            else return name;
         } else {
            return name;
         }
      } else {
         return name;
      }
   }

   public static String getComponentPathUpTo(Component component, int levels) {
      if (component == null) return null;
      String name = getShortClassName(component);
      if (StringUtils2.isNotEmpty(name)) {
         String name2;
         // Each step climbs to the next ui. ancestor above the current component and appends its
         // name: with levels 2, A inside B inside C gives A.B.C. The walk stops early at the top,
         // and levels 0 gives just A.
         for (int i = 0; i < levels; i++) {
            Component tempComp1 = ComponentUtils.getUiAncestor(component.getParent());
            if (tempComp1 == null) return name;
            component = tempComp1;
            name2 = ComponentUtils.getShortClassName(tempComp1);
            if (StringUtils2.isNotEmpty(name2) && !name.equals(name2)) name += "." + name2;
         }
         return name;
      } else {
         return name;
      }
   }

   public static String getComponentLabel(Component o, boolean full, boolean full2) {
      // With full false the result is just the short class name; full2 adds the top-level
      // ancestor's name.
      if (!full) return getShortClassName(o);
      String n0 = getShortClassName(o);
      if (StringUtils2.isNotEmpty(n0)) {
         if (o.getParent() != null) {
            Component tempComp1 = o.getParent();

            // The nearest ui. component at or above the parent is named; when there is none, the
            // parent itself is.
            Component tempComp2 = ComponentUtils.getUiAncestor(tempComp1);
            if (tempComp2 != null) tempComp1 = tempComp2;

            String name2 = ComponentUtils.getShortClassName(tempComp1);
            if (StringUtils2.isNotEmpty(name2)) {

               if (full2 && o instanceof JComponent && ((JComponent) o).getTopLevelAncestor() != null) {

                  String name3 = ComponentUtils.getShortClassName(((JComponent) o).getTopLevelAncestor());
                  // The top-level name is left out when the ancestor name already contains it:
                  // OkButton (ButtonPanel, MainDialog), but OkButton (MainDialog) when the
                  // ancestor is the dialog itself.
                  if (StringUtils2.isNotEmpty(name3) && !name2.contains(name3))
                     return n0 + " (" + name2 + ", " + name3 + ")";
                  else return n0 + " (" + name2 + ")";
               } else return n0 + " (" + name2 + ")";
            } else return n0;
         }
         return n0;
      } else return null;
   }

   /**
    * Traverses up the component tree to find the first ui.* package component if possible.
    */
   public static Component getUiAncestor(Component o) {
      if (o == null) return null;
      // Matches the ui. prefix on the runtime class name and tests o itself first; gives null when
      // nothing up the tree is in ui.
      if (o.getClass().getName().startsWith("ui.")) return o;
      final Component parent0 = o.getParent();
      Component comp = parent0;
      while (comp != null && !comp.getClass().getName().startsWith("ui.")) {
         comp = comp.getParent();
      }
      return comp;
   }

   public static boolean objectsEqual(Object a, Object b) {
      return a == null ? b == null : a.equals(b);
   }

   public static void setOpaqueRecursive(Component c0, final boolean opaque) {
      // Sets opacity on every JComponent in the tree and recurses through every container,
      // including non-Swing ones.
      if (c0 instanceof JComponent) {
         JComponent c2 = (JComponent) c0;
         c2.setOpaque(opaque);
      }
      if (c0 instanceof Container) {
         Container me2 = (Container) c0;
         for (int i = 0; i < me2.getComponentCount(); i++) {
            setOpaqueRecursive(me2.getComponent(i), opaque);
         }
      }
   }

   /**
    * Set opaque style on JPanels only.
    */
   public static void setOpaquePanels(Component c0, final boolean opaque) {
      // These types are left untouched, along with their whole subtrees.
      if (c0 instanceof DefaultOverlayable
            || c0 instanceof ToolBarPanel
            || c0 instanceof JButton
            || c0 instanceof SectionHeaderPanel
            || c0 instanceof GradientPanel
            || c0 instanceof DockableView) {
         return;
      }
      // Only JPanels are changed and descended into. Any other component, such as a scroll pane,
      // ends the walk on that branch, so its contents keep their opacity.
      if (c0 instanceof JPanel) {
         JComponent c2 = (JComponent) c0;
         c2.setOpaque(opaque);
         Container me2 = (Container) c0;
         for (int i = 0; i < me2.getComponentCount(); i++) {
            setOpaquePanels(me2.getComponent(i), opaque);
         }
      }
   }

   public static UIDefaults getDefaultsForClass(Class aClass) {
      String name = aClass.getName();
      // Drops the package and one more character: javax.swing.JButton gives Button, the prefix of
      // look-and-feel keys such as Button.font.
      String prefix = name.substring(name.lastIndexOf(".") + 2);
      return getDefaultsWithPrefix(prefix);
   }

   /**
    * Return a UIDefaults object containing all entries with the given prefix.
    */
   public static UIDefaults getDefaultsWithPrefix(String prefix) {
      UIDefaults outputDefaults = new UIDefaults();
      UIDefaults ourDefaults = UIManager.getLookAndFeelDefaults();
      // Keys starting with the prefix are copied without their first segment: Button.font becomes
      // font. A key with no dot, such as ButtonUI, keeps its full name.
      for (Object key2 : Collections.list(ourDefaults.keys())) {
         if (!(key2 instanceof String)) continue;
         if (!((String) key2).startsWith(prefix)) continue;
         String key2String = (String) key2;
         String key2String2 = key2String;
         if (key2String.contains(".")) {
            key2String2 = key2String.substring(key2String.indexOf(".") + 1);
         }
         outputDefaults.put(key2String2, ourDefaults.get(key2));
      }
      return outputDefaults;
   }


   /**
    * Return the default value for a given class and attribute; an exact key match wins over a case-insensitive one.
    *
    * @param clazz
    * @param attribute
    */
   public static Object getDefaultValue(final Class clazz, String attribute) {
      Object found = null;
      UIDefaults defaults = ComponentUtils.getDefaultsForClass(clazz);
      // An exact key match returns at once. Otherwise the last case-insensitive match in key order
      // is returned, or null when there is none.
      for (Object key22 : Collections.list(defaults.keys())) {
         if (key22.equals(attribute)) {
            return defaults.get(key22);
         }
         if (key22.toString().equalsIgnoreCase(attribute)) {
            found = defaults.get(key22);
         }
      }
      return found;
   }


   public static Map<Object, Object> getPropertyMap(JComponent comp) {
      Map<Object, Object> result = new HashMap<Object, Object>();
      // Public no-argument is and get methods are called reflectively. Void and array results,
      // excluded names and Component values are skipped, and so is any call that fails.
      final Method[] methods0 = comp.getClass().getMethods();
      final Method get = null;
      for (Method meth2 : methods0) {
         if (!meth2.getName().matches("^(is|get).*"))
            continue;
         if (meth2.getParameterTypes().length != 0) {
            continue;
         }
         try {
            Class returnType0 = meth2.getReturnType();
            if (returnType0 == void.class) {
               continue;
            }
            // Array class names start with [, so getters returning arrays are skipped.
            if (returnType0.getName().startsWith("[")) continue;
            if (excludedMethodNames.contains(meth2.getName())) continue;
            String key0 = meth2.getName();
            // If the getter throws, the exception is swallowed and the property is left out.
            Object value0 = meth2.invoke(comp);
            if (value0 != null && !(value0 instanceof Component)) {
               result.put(key0, value0);
            }
         } catch (IllegalAccessException e) {
         } catch (IllegalArgumentException e) {
         } catch (InvocationTargetException e) {
         }
      }
      return result;
   }

   // Getters that getPropertyMap never calls; the static block below fills the set once.
   private static Set<String> excludedMethodNames = new HashSet<String>();

   static {
      excludedMethodNames.add("getFocusCycleRootAncestor");
      excludedMethodNames.add("getAccessibleContext");
      excludedMethodNames.add("getColorModel");
      excludedMethodNames.add("getGraphics");
      excludedMethodNames.add("getGraphicsConfiguration");
   }

   /**
    * Given a JComponent, return the Swing JXYZ class that it is a subclass of. Assume all JComponent subclasses are of the 'J' prefix style.
    */
   public static <T extends JComponent> Class getSwingBaseClass(T comp) {
      Class result = comp.getClass();
      // Climbs the superclasses until a name matches javax.swing.J followed by no further dot, so
      // a subclass of JButton gives JButton. The loop always ends, because JComponent itself
      // matches.
      while (!result.getName().matches("javax.swing.J[^.]*$")) {
         result = result.getSuperclass();
      }
      return result;
   }

   public static void centerWindow(final Window app, final boolean show) {
      Rectangle screenRect;
      try {
         // Only the default screen is used. A failure falls back to the toolkit screen size at the
         // origin, or returns without moving anything when no display can be opened.
         screenRect = LOCAL_GRAPHICS_ENVIRONMENT.getDefaultScreenDevice().getDefaultConfiguration().getBounds();
      } catch (Throwable t) {
         if (!ToolUtils.checkDisplay(null, false)) {
            return;
         }
         app.getToolkit();
         final Dimension screenDim = getScreenSize3();
         screenRect = new Rectangle(screenDim);
      }
      int x, y;

      // Uses the window's current size, so it must already be packed or sized. An 800x600 window
      // on a 1920x1080 screen at the origin goes to (560, 240); a window larger than the screen
      // gets a negative offset.
      int windowWidth = app.getWidth();
      int windowHeight = app.getHeight();
      // Center the window on the screen.
      x = screenRect.x + (screenRect.width - windowWidth) / 2;
      y = screenRect.y + (screenRect.height - windowHeight) / 2;
      app.setBounds(x, y, windowWidth, windowHeight);

      if (show) app.setVisible(true);
   }

   /**
    * Set this window's location to be centered over the supplied frame.
    */
   public static void centerOnFrame(final JFrame frame, final Window w) {
      final Dimension tmSize = frame.getSize();
      final Dimension myScreenSize = w.getSize();
      // The frame must be showing, since getLocationOnScreen throws otherwise.
      final Point tmLocation = frame.getLocationOnScreen();
      final int x, y;
      // The window is centered only along an axis where the frame is larger, and otherwise aligns
      // to the frame's edge. A frame 1000 wide at x 100 with a 400-wide window gives x 400; a
      // 1200-wide window gives x 100.
      if (tmSize.width > myScreenSize.width) {
         x = ((tmSize.width - myScreenSize.width) / 2) + tmLocation.x;
      } else x = tmLocation.x;
      if (tmSize.height > myScreenSize.height) {
         y = ((tmSize.height - myScreenSize.height) / 2) + tmLocation.y;
      } else y = tmLocation.y;
      w.setLocation(x, y);
   }

   /**
    * Attempts to press the 'default' button of the current popup dialog, if
    * there is one.
    */
   public static boolean pressDefaultButton() {
      // HOptionPane.dialog is the dialog acted on; when it is null the result is false.
      Window w = HOptionPane.dialog;
      if (w == null) return false;
      // Buttons are looked up by text in a fixed order, OK, Open, Yes, No, Cancel, Close and
      // Continue, and the first one found is clicked.
      AbstractButton button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "OK", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "Open", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "Yes", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "No", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "Cancel", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "Close", true, false);
      if (button0 == null)
         button0 = ComponentFinder.findButton(HOptionPane.dialog, null, "Continue", true, false);
      if (button0 == null) return false;
      button0.doClick();
      return true;
   }

   /**
    * Close the supplied frame window, with support for multi-threading.
    *
    * @param w
    * @param doNotBlockEDT
    */
   public static void dispatchWindowClosing(final Window w, boolean doNotBlockEDT) {
      if (w == null) return;

      // WINDOW_CLOSING runs the window's close listeners and default close operation, as a click
      // on its close box would. Off the EDT with doNotBlockEDT set, the event is dispatched there
      // and the caller waits; otherwise it is dispatched on the calling thread.
      if (doNotBlockEDT && !SwingUtilities.isEventDispatchThread()) {
         Runnable runLater = new Runnable() {
            @Override
            public void run() {
               w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
            }
         };
         try {
            SwingUtilities.invokeAndWait(runLater);
         } catch (Exception e) {
         }
      } else {
         w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
      }
   }

   // y is the top of the box, not a baseline. Width 100 and a 40-pixel string shift x by 30;
   // height 20 with ascent 12 puts the baseline at y + 16.
   public static void drawCenteredString(Graphics g, String text, int x, int y, int width, int height) {
      // Get the FontMetrics
      FontMetrics metrics = g.getFontMetrics(g.getFont());
      // Determine the X coordinate for the text
      x += (width - metrics.stringWidth(text)) / 2;
      // Determine the Y coordinate for the text
      y = y + (height + metrics.getAscent()) / 2;
      // Draw the String
      g.drawString(text, x, y);
   }

   public static FontMetrics getFontMetricsFor(Component c, Font font) {
      // getGraphics is null for a component that is not displayable, so this gives null before the
      // component is in a shown window.
      if (c == null || c.getGraphics() == null) {
         return null;
      }
      return c.getGraphics().getFontMetrics(font);
   }

   public static FontMetrics getGraphicsFontMetrics(Component c) {
      if (c == null || c.getGraphics() == null) {
         return null;
      }
      return c.getGraphics().getFontMetrics();
   }

   // Callback for forEachComponent and forEachComponentDepth, called once for each component in
   // pre-order.
   public static interface ComponentVisitor {
      void visit(final Component c);
   }

   public static void forEachComponent(final Component c, final ComponentVisitor visitor) {
      forEachComponentDepth(c, Integer.MAX_VALUE, visitor);
   }

   public static void forEachComponentDepth(final Component c, int depth, final ComponentVisitor visitor) {
      if (c == null) return;
      visitor.visit(c);
      // depth counts levels below c: 0 visits only c, and 1 visits c and its direct children. The
      // pre-decrement does this, since 0 becomes -1 and stops.
      if (!(c instanceof Container) || --depth < 0) return;
      final int i_max = ((Container) c).getComponentCount();
      for (int i = 0; i < i_max; i++) {
         forEachComponentDepth(((Container) c).getComponent(i), depth, visitor);
      }
   }

   public static void setEnabledRecursive(Container comp, final boolean enable) {
      forEachComponent(comp, new ComponentUtils.ComponentVisitor() {
         @Override
         public void visit(Component c) {
            // Every component is changed, not only Swing ones, so a later call with true also
            // enables components that were disabled for other reasons.
            c.setEnabled(enable);
         }
      });
   }

   public static void resetScrollBars(JScrollPane s) {
      JScrollBar defaultJScrollBar = s.getVerticalScrollBar();
      JScrollBar defaultJScrollBarH = s.getHorizontalScrollBar();
      // Moving both bars to their minimum scrolls the view back to its top-left corner.
      defaultJScrollBar.setValue(defaultJScrollBar.getMinimum());
      defaultJScrollBarH.setValue(defaultJScrollBarH.getMinimum());
   }

   public static void setOpaqueRecursiveComponent(JComponent comp, final boolean isOpaque) {
      forEachComponent(comp, new ComponentUtils.ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               JComponent comp2 = (JComponent) c;
               comp2.setOpaque(isOpaque);
            }
         }
      });
   }

   public static void setBackgroundRecursive(Container comp, final Color background) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               c.setBackground(background);
            }
         }
      });
   }

   public static void setBackgroundForClass(Container comp, final Color background, final Class cls) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            // Exact class equality, so subclasses of cls keep their background.
            if (c instanceof JComponent && c.getClass() == cls) {
               c.setBackground(background);
            }
         }
      });
   }

   public static void setBackgroundForClasses(Container comp, final Color background, final Class... cls) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               // Exact class match against each class in the list.
               for (Class x0 : cls) {
                  if (c.getClass() == x0)
                     c.setBackground(background);
               }
            }
         }
      });
   }

   public static void setBackgroundByName(Container comp, final String name, final Color background) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               // Components with no name are skipped, and names compare case-sensitively.
               if (c.getName() != null)
                  if (c.getName().equals(name))
                     c.setBackground(background);
            }
         }
      });
   }

   public static void setForegroundRecursive(Container comp, final Color background) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               c.setForeground(background);
            }
         }
      });
   }

   public static void setFontRecursive(Container comp, final Font font) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               c.setFont(font);
            }
         }
      });
   }

   public static void setCursorRecursive(Container comp, final Cursor cursor) {
      forEachComponent(comp, new ComponentVisitor() {
         @Override
         public void visit(Component c) {
            if (c instanceof JComponent) {
               c.setCursor(cursor);
            }
         }
      });
   }

   public static void clearBordersRecursive(JComponent tpl) {
      forEachComponent(tpl, new ComponentVisitor() {
         @Override
         public void visit(Component tpl) {
            // Walks the whole tree but considers only panels, scroll panes and tables.
            if (tpl instanceof JPanel
                  || tpl instanceof JScrollPane
                  || tpl instanceof JTable) {
               final Border border = ((JComponent) tpl).getBorder();
               // A PanelBorder or EmptyBorder is kept unless it is a MatteBorder, which extends
               // EmptyBorder. Any other border, or none at all, is replaced by a zero-width
               // padding border.
               if (border instanceof PanelBorder
                     || border instanceof EmptyBorder) {
                  if (!(border instanceof MatteBorder))
                     return;
               }
               ((JComponent) tpl).setBorder(createEmptyBorder());
            }
         }
      });
   }

   /**
    * Sets the cursor of this component to the WAIT state.
    */
   public static void setWaitCursor(final Component c) {
      c.setCursor(WAIT_CURSOR);
   }

   /**
    * Sets the cursor of this component to the default state.
    */
   public static void setDefaultCursor(final Component c) {
      c.setCursor(Cursor.getDefaultCursor());
   }

   /**
    * Post the event to the system event queue, from the EDT; waits until it has been posted.
    *
    * @param evt
    */
   public static void postEventOnEdt(final AWTEvent evt) {
      // Runs through runOnEdt, so calling this from the EDT itself throws.
      runOnEdt(new Runnable() {
         @Override
         public void run() {
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(evt);
         }
      });
   }

   /**
    * Run on the EDT and wait for completion.
    */
   public static void runOnEdt(final Runnable runnable) {
      try {
         // invokeAndWait throws an Error when called from the EDT, so callers must be off it. A
         // checked exception from the runnable, or an interrupt, comes back wrapped in a
         // RuntimeException.
         SwingUtilities.invokeAndWait(runnable);
      } catch (InvocationTargetException e) {
         throw new RuntimeException(e);
      } catch (InterruptedException e) {
         throw new RuntimeException(e);
      }
   }

   /**
    * Return the top-level frame of the supplied component, or null.
    */
   public static Frame getFrameAncestor(final JComponent c) {
      if (c == null) return null;
      // Gives null when the top-level ancestor is a dialog or anything else that isn't a Frame.
      final Container rawFrame = c.getTopLevelAncestor();
      if (rawFrame instanceof Frame) {
         return (Frame) rawFrame;
      }
      return null;
   }

   public static Window getWindowAncestor(final JComponent c) {
      if (c == null) return null;
      final Container rawFrame = c.getTopLevelAncestor();
      if (rawFrame instanceof Window) {
         return (Window) rawFrame;
      }
      // When the top-level ancestor is not a Window, this falls back to the first Window ancestor
      // that SwingUtilities finds.
      final Window ans2 = SwingUtilities.windowForComponent(c);
      return ans2;
   }

   /**
    * Returns the top-level container for the supplied component, or null if it is not a JComponent.
    */
   public static Container getTopLevelContainer(Component item) {
      // A plain AWT component gives null rather than its top-level container.
      if (!(item instanceof JComponent)) return null;
      final JComponent c = (JComponent) item;
      final Container tempComp1 = c.getTopLevelAncestor();
      return tempComp1;
   }

   public static boolean hasWindowAncestor(final Component ans) {
      // Casts to JComponent, so a plain AWT component throws ClassCastException.
      return getWindowAncestor((JComponent) ans) != null;
   }

   /**
    * Return the first window parent of the supplied component found, looked up on the EDT if requested.
    *
    * @param c
    */
   public static Window getWindowOnEdt(final JComponent c, boolean EDT) {
      // Off the EDT with EDT set, the lookup runs there; when that fails or finds nothing, it is
      // repeated on the calling thread.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<Window> list = new ArrayList<Window>(1);
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  Window w = getWindowAncestor(c);
                  if (w != null) {
                     list.add(w);
                  }
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? getWindowAncestor(c) : list.get(0);
      } else {
         return getWindowAncestor(c);
      }
   }

   public static boolean hasDialogAncestor(final JComponent c) {
      return getDialogAncestor(c) != null;
   }

   public static Dialog getDialogAncestor(final JComponent c) {
      if (c == null) return null;
      final Container rawFrame = c.getTopLevelAncestor();
      if (rawFrame instanceof Dialog) {
         return (Dialog) rawFrame;
      }
      return null;
   }

   public static Container getShowingParent(final Component c0) {
      if (c0 == null) return null;
      Container parent0 = c0.getParent();
      // Starts at the parent and returns the first ancestor that is showing, or null.
      while (parent0 != null && !parent0.isShowing()) {
         parent0 = parent0.getParent();
      }
      return parent0;
   }

   public static JRootPane getRootPaneAncestor(final Component c) {
      if (c == null) return null;
      // Starts with the parent, so c itself is never returned, even when it is a JRootPane.
      Container ancestor = c.getParent();
      while (ancestor != null) {
         if (ancestor instanceof JRootPane) {
            break;
         }
         ancestor = ancestor.getParent();
      }
      if (ancestor instanceof JRootPane) {
         final JRootPane ans0 = (JRootPane) ancestor;
         return ans0;
      } else {
         return null;
      }
   }

   public static JFrame getFrameParent(final Component c) {
      if (c == null) return null;
      // A window's getParent gives its owner, so starting from a dialog this climbs the owners
      // until it reaches a JFrame.
      Container ancestor = c.getParent();
      while (ancestor != null) {
         if (ancestor instanceof JFrame) {
            break;
         }
         ancestor = ancestor.getParent();
      }
      if (ancestor instanceof JFrame) {
         return (JFrame) ancestor;
      }
      return null;
   }

   public static ToolBarPanel getFormAncestor(final Component c) {
      if (c == null) return null;
      // Starts with the parent, so c itself is never returned.
      Container ancestor = c.getParent();
      while (ancestor != null) {
         if (ancestor instanceof ToolBarPanel) {
            break;
         }
         ancestor = ancestor.getParent();
      }
      if (ancestor instanceof ToolBarPanel) {
         return (ToolBarPanel) ancestor;
      }
      return null;
   }

   public static JPanel getPanelParent(final Component c0) {
      Container parent0 = c0.getParent();
      while (parent0 != null) {
         if (parent0 instanceof JPanel) {
            return (JPanel) parent0;
         }
         parent0 = parent0.getParent();
      }
      return null;
   }

   public static JViewport getViewportParent(final Component c0) {
      Container parent0 = c0.getParent();
      while (parent0 != null) {
         if (parent0 instanceof JViewport) {
            return (JViewport) parent0;
         }
         parent0 = parent0.getParent();
      }
      return null;
   }

   public static SelectableTablePanel getDialogParent(final Component c0) {
      // Nearest SelectableTablePanel ancestor; c0 must not be null.
      Container parent0 = c0.getParent();
      while (parent0 != null) {
         if (parent0 instanceof SelectableTablePanel) {
            return (SelectableTablePanel) parent0;
         }
         parent0 = parent0.getParent();
      }
      return null;
   }

   public static boolean hasEDialogAncestor(final JComponent c) {
      // instanceof on a null top-level ancestor is false, so a component outside any window gives
      // false.
      return c.getTopLevelAncestor() instanceof BaseDialog;
   }

   public static BaseDialog getEDialogAncestor(final JComponent c) {
      // The cast throws for any other top-level type, so check with hasEDialogAncestor first.
      return (BaseDialog) c.getTopLevelAncestor();
   }

   public static boolean hasHDialogAncestor(final JComponent c) {
      return c.getTopLevelAncestor() instanceof WizardDialogBase;
   }

   public static WizardDialogBase getHDialogAncestor(final JComponent c) {
      return (WizardDialogBase) c.getTopLevelAncestor();
   }

   public static Window getTopmostDialog(final Window activeDialog) {
      // At each level the first visible owned dialog is followed, so the deepest dialog on that
      // chain is returned, or the window itself when it owns none.
      for (Window w : activeDialog.getOwnedWindows()) {
         if (w.isVisible() && w instanceof Dialog) {
            return getTopmostDialog(w);
         }
      }
      return activeDialog;
   }

   /**
    * Return the current dialog or frame; falls back on the active window.
    * Gets the parent window if the active dialog is a progress dialog or an option pane.
    *
    * @param allowDialog false to return the frame owning the dialog instead
    */
   public static Window getActiveDialogOrFrame(final Class tabClass, boolean allowDialog) {
      // Starts from the active window. A progress dialog or option pane is replaced by the window
      // holding its parent, so dialogs of those kinds are passed over.
      Window dialog = FocusManager.getCurrentManager().getActiveWindow();
      if (dialog != null && dialog instanceof JDialog && (dialog instanceof ProgressDialog || dialog.getName().contains("HOptionPane"))) {
         dialog = JideSwingUtilities
               .getWindowForComponent(dialog.getParent());
      }
      // fall back on last opened non-modal dialog.
      if (dialog == null || !dialog.isVisible() || !(dialog instanceof JDialog)) {
         // A missing or hidden window, or one that is not a JDialog, is replaced by the last
         // visible non-modal dialog in getAllDialogs order.
         List<Dialog> nonModals = ComponentUtils.getNonModalDialogs(true);
         if (CollectionUtils.isNotEmpty(nonModals)) {
            dialog = (JDialog) nonModals.get(nonModals.size() - 1);
         }
      }
      // Without allowDialog, anything but a JFrame becomes the JFrame up its owner chain, which
      // can be null.
      if (!allowDialog && !(dialog instanceof JFrame)) {
         dialog = ComponentUtils.getFrameParent(dialog);
      }
      if (dialog == null) {
         // If there is still nothing, the first shown dialog of the active window that is neither
         // a progress dialog nor an option pane is used.
         for (Dialog d : getOwnedDialogsFiltered(AppEnvironment.getActiveWindow2(), true)) {
            if (d instanceof ProgressDialog || d.getName().contains("HOptionPane")) {
               continue;
            }
            dialog = d;
            break;
         }
      }
      // As a last resort the active window is returned, including when the chosen window isn't
      // visible.
      if (dialog == null || !dialog.isVisible()) {
         dialog = AppEnvironment.getActiveWindow2();
      }
      return dialog;
   }

   /**
    * The supplied component is always returned. No-op.
    */
   public static Component resolveComponent(final Class tabClass, Component w, boolean doResolve) {
      return w;
   }

   /**
    * Returns the window of the supplied component, or null.
    */
   public static Window resolveWindow(final Class tabClass, Component w, boolean doResolve) {
      Component comp = resolveComponent(tabClass, w, doResolve);
      // Null gives null; otherwise JIDE finds the window holding the component.
      return comp != null ? JideSwingUtilities.getWindowForComponent(comp) : null;
   }

   public static List<Window> getAllWindows() {
      final Window[] ownedWindows2 = Window.getWindows();
      if (ownedWindows2 == null || ownedWindows2.length == 0) {
         return new ArrayList<Window>();
      }
      // Arrays.asList gives a fixed-size list: callers can read or replace elements, but add and
      // remove throw UnsupportedOperationException.
      final List<Window> arrayList = Arrays.asList(ownedWindows2);
      return arrayList;
   }

   /**
    * Returns a list of the raw owned windows of the supplied window. If w is null, the active window is used.
    *
    * @param w
    */
   public static ArrayList<Window> getOwnedWindowList(final Window w) {
      // With w null the active window is asked, and if that is null too this throws
      // NullPointerException.
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Window>();
      }
      // Copied into an ArrayList so the caller may add or remove.
      final ArrayList<Window> arrayList = new ArrayList<Window>(Arrays.asList(ownedWindows2));
      return arrayList;
   }

   /**
    * Return a Collection of visible owned windows of the supplied window.
    */
   public static ArrayList<Window> getVisibleOwnedWindows(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Window>();
      }
      ArrayList<Window> visible = new ArrayList<Window>(ownedWindows2.length);
      // Each owned window's visibility is tested, and hidden ones are skipped.
      for (Window w2 : ownedWindows2) {
         if (w2.isVisible()) {
            visible.add(w2);
         } else {
            continue;
         }
      }
      return visible;
   }

   public static ArrayList<Frame> getOwnedFrames(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Frame>();
      }
      final ArrayList<Frame> filtered = new ArrayList<Frame>(ownedWindows2.length);
      for (Window w2 : ownedWindows2) {
         if (!(w2 instanceof Frame)) {
            continue;
         } else {
            filtered.add((Frame) w2);
         }
      }
      return filtered;
   }

   public static ArrayList<Frame> getVisibleOwnedFrames(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Frame>();
      }
      final ArrayList<Frame> filtered = new ArrayList<Frame>(ownedWindows2.length);
      for (Window w2 : ownedWindows2) {
         if (!w2.isVisible())   continue;
         if (!(w2 instanceof Frame)) {
            continue;
         } else {
            filtered.add((Frame) w2);
         }
      }
      return filtered;
   }

   public static ArrayList<Dialog> getOwnedDialogs(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Dialog>();
      }
      final ArrayList<Dialog> filtered = new ArrayList<Dialog>(ownedWindows2.length);
      for (Window w2 : ownedWindows2) {
         if (!(w2 instanceof Dialog)) {
            continue;
         } else {
            filtered.add((Dialog) w2);
         }
      }
      return filtered;
   }

   public static ArrayList<Dialog> getVisibleOwnedDialogs(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<Dialog>();
      }
      final ArrayList<Dialog> filtered = new ArrayList<Dialog>(ownedWindows2.length);
      for (Window w2 : ownedWindows2) {
         if (!w2.isVisible())   continue;
         if (!(w2 instanceof Dialog)) {
            continue;
         } else {
            filtered.add((Dialog) w2);
         }
      }
      return filtered;
   }

   /**
    * Get all the dialogs registered in the swing system. Does not discriminate by type.
    */
   public static List<Dialog> getAllDialogs(boolean requireShow) {
      List<Window> windows = getAllWindows();
      List<Dialog> dialogs = new ArrayList<Dialog>();
      for (Window w : windows) {
         if (w instanceof Dialog) {
            Dialog d = (Dialog) w;
            // With requireShow, only dialogs that are both showing and visible are kept.
            if (requireShow && (!d.isShowing() || !d.isVisible()))   continue;
            dialogs.add(d);
         }
      }
      return dialogs;
   }

   public static List<Dialog> getOwnedDialogsFiltered(final Window w, boolean requireShow) {
      // A null owner, or one owning no windows, widens the search to every dialog in the
      // application.
      if (w == null) {
         return getAllDialogs(requireShow);
      }
      List<Dialog> dialogs = new ArrayList<Dialog>();
      List<Window> ownedDialogs = getOwnedWindowList(w);
      if (CollectionUtils.isEmpty(ownedDialogs))
         return getAllDialogs(requireShow);
      for (Window d0 : ownedDialogs) {
         if (!(d0 instanceof Dialog))   continue;
         Dialog d = (Dialog) d0;
         if (requireShow && (!d.isShowing() || !d.isVisible()))   continue;
         dialogs.add(d);
      }
      return dialogs;
   }

   /**
    * Return all non-modal dialogs registered in this application.
    */
   public static List<Dialog> getNonModalDialogs(boolean requireVisible) {
      List<Dialog> dialogs = getAllDialogs(requireVisible);
      List<Dialog> nonModalDialogs = new ArrayList<Dialog>();
      for (Dialog d : dialogs) {
         // Modal dialogs are skipped; the order follows getAllDialogs.
         if (d.isModal())     continue;
         nonModalDialogs.add(d);
      }
      return nonModalDialogs;
   }

   /**
    * Return the visible owned BaseDialogs of the supplied window.
    */
   public static ArrayList<BaseDialog> getOwnedVisibleE(final Window w) {
      final Window[] ownedWindows2 = w == null ? AppEnvironment.getActiveWindow2().getOwnedWindows() : w.getOwnedWindows();
      if (ownedWindows2 == null) {
         return new ArrayList<BaseDialog>();
      }
      ArrayList<BaseDialog> visibleE = new ArrayList<BaseDialog>();
      for (Window w2 : ownedWindows2) {
         if (w2 instanceof BaseDialog &&
               w2.isVisible()) {
            visibleE.add((BaseDialog) w2);
         } else {
            continue;
         }
      }
      return visibleE;
   }

   /**
    * Using the supplied ArrayList of JComponents, return a list of Windows containing each of those components respectively.
    */
   public static ArrayList<Window> getWindowsOf(final ArrayList<? extends JComponent> components0) {
      // Components with no window are skipped, and two components in one window add that window
      // twice.
      final ArrayList<Window> windows0 = new ArrayList<Window>(components0.size());
      for (JComponent c1 : components0) {
         Window win1 = getWindowAncestor(c1);
         if (win1 != null) windows0.add(win1);
      }
      return windows0;
   }

   /**
    * Select the tab in a resource tabbed pane of the window whose title matches the supplied name.
    *
    * @param window
    * @param assetName
    * @return
    */
   public static boolean selectTabByName(Window window, String assetName) {
      // Tabbed panes are searched in ComponentFinder order, and the first one with an exactly
      // matching title is switched.
      for (Component c : ComponentFinder.findAllOfClass(window, ResourceTabbedPane.class)) {
         final ResourceTabbedPane rt = (ResourceTabbedPane) c;
         final ArrayList<String> titles = TabbedPaneUtils.getTitles(rt);
         if (titles.contains(assetName)) {
            // indexOf picks the first tab with that title when several match.
            rt.setSelectedIndex(titles.indexOf(assetName));
            return true;
         }
      }
      return false;
   }

   public static boolean containsRecursively(Container v1, Component v2) {
      final Component[] components1 = v1.getComponents();
      final List<Component> asList = Arrays.asList(components1);
      // Direct children are checked first, then each child container recursively; a match at any
      // depth gives true.
      if (asList.contains(v2)) return true;
      else {
         for (Component c : components1) {
            if (c instanceof Container) {
               if (containsRecursively((Container) c, v2)) {
                  return true;
               }
            }
         }
         return false;
      }
   }

   public static ArrayList<JComponent> findScrollableComponents(JComponent getVisibilityFor) {
      ArrayList<JComponent> list = new ArrayList<JComponent>();
      // Breadth-first search starting from the given component.
      LinkedList<JComponent> queue = new LinkedList<JComponent>();
      queue.add(getVisibilityFor);
      JComponent next;
      while (!queue.isEmpty()) {
         next = queue.remove();
         // NotesLabel components and their contents are never considered.
         if (next instanceof NotesLabel) {
            continue;
         }
         // Scroll panes and source editors are collected but not searched, so scroll panes nested
         // inside them are not returned.
         if (next instanceof JScrollPane || next instanceof SourceEditor) {
            list.add(next);
         } else {
            // Only JPanels are descended into, and only their scroll pane, panel and source editor
            // children are queued. The root itself is returned when it is a scroll pane or source
            // editor.
            if (next instanceof JPanel) {
               Component[] comps = next.getComponents();
               for (Component comp : comps) {
                  if (comp instanceof JScrollPane || comp instanceof JPanel
                        || comp instanceof SourceEditor) {
                     queue.add((JComponent) comp);
                  }
               }
            }
         }
      }
      return list;
   }

   public static void applyToAll(ArrayList<JComponent> getVisibilityFor, int margin) {
      for (JComponent t : getVisibilityFor) {
         applyBorders(t, margin);
      }
   }

   public static void applyBorders(JComponent getVisibilityFor, int margin) {
      if (getVisibilityFor != null) {
         boolean top = true, left = true, bottom = true, right = true;
         // setBorderSides with every side false sets a zero-width side-line border in place of
         // whatever border was there.
         ComponentUtils.setBorderSides(getVisibilityFor, false, false, false, false);
      }
   }

   private static boolean isInSplitPane(JComponent getVisibilityFor){
      // Each search stops at the first DockableView ancestor, so split panes outside it are not
      // seen.
      if (getAncestorOfType(getVisibilityFor, JSplitPane.class) != null) {
         return true;
      }

      if (getAncestorOfType(getVisibilityFor, JideSplitPane.class) != null) {
         return true;
      }

      if (getAncestorOfType(getVisibilityFor, OptionsFrame.class) != null) {
         return true;
      }
      return false;
   }

   /**
    * Returns the ancestor of <code>c</code> matching <code>clazz</code>, stopping at a DockableView.
    * <p/>
    * clazz must not be null!
    */
   public static Component getAncestorOfType(Component c, Class clazz) {
      if (c == null) return null;

      Component ancestor = c;
      Component parent;
      while (ancestor.getParent() != null) {
         parent = ancestor.getParent();

         // Reaching a DockableView ends the search with null, even when clazz would match it; c
         // itself is not tested.
         if (parent instanceof DockableView)
            return null;
         else if (clazz.isInstance(parent))
            return parent;

         ancestor = parent;
      }
      return null;
   }

   /**
    * Returns the nearest ancestor of <code>c</code> matching <code>clazz</code>.
    * <p/>
    * clazz must not be null!
    */
   public static Component getAncestorOfTypeUnbounded(Component c, Class clazz) {
      if (c == null) return null;

      Component ancestor = c;
      Component parent;
      while (ancestor.getParent() != null) {
         parent = ancestor.getParent();

         // Unlike getAncestorOfType, this climbs past DockableView to the top; c itself is not
         // tested.
         if (clazz.isInstance(parent))
            return parent;

         ancestor = parent;
      }
      return null;
   }

   /**
    * Get the closest enclosing ToolBarPanel of the supplied component, searching the subtrees of its ancestors.
    */
   public static ToolBarPanel getEnclosingFormPanel(Component c) {
      if (c == null) return null;

      Set<Component> traversed = new HashSet<Component>();
      Component ancestor = c;
      while (ancestor.getParent() != null) {
         // The walk starts at c itself, and the first DockableView it meets supplies the answer
         // through its view helper.
         if (ancestor instanceof DockableView) {
            DockableView view = (DockableView) ancestor;
            return view.getViewHelper();
         }

         Component parent = ancestor.getParent() == null ? null : ancestor.getParent();

         // Split panes and resource tabbed panes are marked as traversed without being searched,
         // so toolbars in their other children are never found.
         if (parent instanceof OptionsSplitPane) {
            traversed.add(parent);
            ancestor = parent;
            continue;
         } else if (parent instanceof ResourceTabbedPane) {
            traversed.add(parent);
            ancestor = parent;
            continue;
         }

         // Searches the parent's subtree, skipping subtrees already searched. The first
         // ToolBarPanel found is returned unless it is an InlineToolBar or FilterBar, in which
         // case the walk moves up.
         Component desc = findDescendantOfType(parent, ToolBarPanel.class, traversed);
         if (desc != null
               && !(desc instanceof InlineToolBar)
               && !(desc instanceof FilterBar)
               ) {
            return (ToolBarPanel) desc;
         }

         // Marking the parent as searched keeps the next, wider search from walking it again.
         traversed.add(parent);
         ancestor = parent;
      }
      return null;
   }

   private static Component findDescendantOfType(Component towards, final Class clazz, Set<Component> traversed) {
      // A traversed node blocks its whole subtree. Otherwise the node is tested before its
      // children, depth first.
      if (traversed.contains(towards)) return null;
      if (clazz.isInstance(towards)) return towards;

      if (towards instanceof Container) {
         Container c2 = (Container) towards;
         for (Component cchild : c2.getComponents()) {
            final Component result = findDescendantOfType(cchild, clazz, traversed);
            if (result != null) return result;
         }
      }
      return null;
   }

   public static void addVerticalGlue(JPanel panel, GridBagConstraints buttonConstraints, int row) {
      // Row glue in column 0, one cell, filling vertically and taking all spare height with
      // weighty 1.0. The constraints object stays modified for the caller.
      setConstraintsFull(buttonConstraints, 0, row, 1, 1, GridBagConstraints.LINE_START, GridBagConstraints.VERTICAL);
      buttonConstraints.weighty = 1.0;
      buttonConstraints.insets.set(4, 0, 0, 0);
      panel.add(Box.createVerticalGlue(), buttonConstraints);
   }

   public static void addHorizontalGlue(JPanel panel, final GridBagConstraints buttonConstraints, int col, int row) {
      // gridwidth 0 is GridBagConstraints.REMAINDER, so the glue spans to the end of the row and
      // takes the spare width with weightx 1.0.
      setConstraintsFull(buttonConstraints, col, row, 0, 1, GridBagConstraints.LINE_START, GridBagConstraints.HORIZONTAL);
      buttonConstraints.insets.set(0, 6, 0, 0);
      buttonConstraints.weightx = 1.0;
      panel.add(Box.createHorizontalGlue(), buttonConstraints);
   }

   public static boolean isSingleLeftClick(MouseEvent me){
      // getClickCount counts rapid repeats, so the second click of a double click reports 2 and is
      // not a single click.
      return me != null && SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 1;
   }

   public static boolean isDoubleLeftClick(MouseEvent me){
      return me != null && SwingUtilities.isLeftMouseButton(me) && me.getClickCount() == 2;
   }

   public static boolean isRightClickOrPopup(MouseEvent me){
      // Popup triggers arrive on press on some platforms and on release on others, so both the
      // right button and isPopupTrigger are accepted.
      return me != null && (me.isPopupTrigger() || SwingUtilities.isRightMouseButton(me));
   }

   public static boolean isMousePressed(final MouseEvent e) {
      return e != null && e.getID() == MouseEvent.MOUSE_PRESSED;
   }

   public static boolean isMouseReleased(final MouseEvent e) {
      return e != null && e.getID() == MouseEvent.MOUSE_RELEASED;
   }

   // keyEvent util methods -------

   public static boolean isEnterKeyCode(KeyEvent keyEvt) {
      return keyEvt != null && keyEvt.getKeyCode() == KeyEvent.VK_ENTER;
   }

   public static boolean isEnterChar(KeyEvent keyEvt) {
      // Tests the character rather than the key code, so it also works for KEY_TYPED events, whose
      // key code is VK_UNDEFINED.
      return keyEvt != null && keyEvt.getKeyChar() == '\n';
   }

   public static boolean isEscapeKey(KeyEvent k) {
      return k != null && k.getKeyCode() == KeyEvent.VK_ESCAPE;
   }

   public static boolean isUpKey(KeyEvent te) {
      return te != null && te.getKeyCode() == KeyEvent.VK_UP;
   }

   public static boolean isDownKey(KeyEvent te) {
      return te != null && te.getKeyCode() == KeyEvent.VK_DOWN;
   }

   public static boolean isLeftKey(KeyEvent te){
      return te != null && te.getKeyCode() == KeyEvent.VK_LEFT;
   }

   public static boolean isRightKey(KeyEvent te){
      return te != null && te.getKeyCode() == KeyEvent.VK_RIGHT;
   }

   public static boolean isVerticalArrowKey(KeyEvent te){
      return te != null && (isUpKey(te) || isDownKey(te));
   }

   public static boolean isArrowKey(KeyEvent te){
     return te != null && isUpKey(te) || isDownKey(te) || isLeftKey(te) || isRightKey(te);
   }

   public static boolean isBackspaceKey(KeyEvent te) {
      return (te != null && te.getKeyCode() == KeyEvent.VK_BACK_SPACE);
   }

   public static boolean isDeleteKey(KeyEvent te) {
      return (te != null && te.getKeyCode() == KeyEvent.VK_DELETE);
   }

   public static int getKeyCodeForChar(char character) {
      // Extended key codes also cover characters that have no VK constant of their own.
      return KeyEvent.getExtendedKeyCodeForChar(character);
   }

   public static boolean isTabKey(KeyEvent keyEvt) {
      return (keyEvt != null && keyEvt.getKeyCode() == KeyEvent.VK_TAB);
   }

   public static boolean isCtrlDown(KeyEvent keyEvt){
      // Unlike the other checks this does not accept null, and it is true only for KEY_PRESSED
      // events.
      return keyEvt.isControlDown() && keyEvt.getID() == KeyEvent.KEY_PRESSED;
   }

   /**
    * A non-null, non-shiftdown, non-ctrldown, non-altdown single click that is not a popup trigger.
    */
   public static boolean isPlainSingleClick(final MouseEvent e) {
      // A right click or popup trigger never counts, even without modifiers.
      return e != null &&
            !e.isShiftDown()
            &&
            !e.isControlDown()
            &&
            !e.isAltDown()
            &&
            !isRightClickOrPopup(e)
            &&
            e.getClickCount() == 1;
   }

   /**
    * Return true if any of the supplied progress bars is non-null, visible, showing, and either
    * indeterminate or has a non-zero percent finished.
    */
   public static boolean anyProgressBusy(ArrayList<JProgressBar> components) {
      for (JProgressBar c : components) {
         if (c == null) continue;
         // A determinate bar at its minimum reports 0 percent and counts as idle. Any progress
         // above that, even 100 percent, counts as busy.
         if (c.isVisible() && c.isShowing() && (c.isIndeterminate() || c.getPercentComplete() > 0)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Bring the supplied window to the front of the desktop.
    * If the provided window is null, the active window is used.
    */
   public static void bringToFront(final Window f2, boolean runImmediately) {
      // Always passes runImmediately false and runSimple true, so off the EDT the raise is queued
      // with two invokeLater hops.
      bringToFrontOnEdt(f2, false, true);
   }

   public static void bringToFrontOnEdt(final Window f2, boolean runImmediately, boolean runSimple) {
      if (AppEnvironment.isHeadless()) {
         // A headless run switches to the waiting path.
         runImmediately = true;
      }
      // On the EDT, or with both flags false, the window is raised on the calling thread right
      // away.
      if (!runSimple && !runImmediately || SwingUtilities.isEventDispatchThread()) {
         forceToFront(f2);
         return;
      }

      if (runImmediately) {
         try {
            // The caller waits only until the inner invokeLater is queued; the raise itself runs
            // on a later EDT turn. Failures are logged only when AppEnvironment.isLicensed holds
            // and isBatchOrGui doesn't.
            SwingUtilities.invokeAndWait(
                  new Runnable() {
                     @Override
                     public void run() {
                        EventQueue.invokeLater(new Runnable() {
                           @Override
                           public void run() {
                              forceToFront(f2);
                           }
                        });
                     }
                  });
         } catch (Exception e) {
            if (AppEnvironment.isLicensed() && !AppEnvironment.isBatchOrGui()) {
               AppEnvironment.logException(e);
            }
         }
      } else {
         // Two nested invokeLater calls put the raise behind events queued before the second hop.
         SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
               EventQueue.invokeLater(new Runnable() {
                  @Override
                  public void run() {
                     forceToFront(f2);
                  }
               });
            }
         });
      }
   }

   public static void forceToFront(Window f) {
      if (f == null) {
         f = AppEnvironment.getActiveWindow2();
      }
      if (f == null) {
         return;
      }
      // Turning always-on-top on and then off around toFront lifts the window above the others. A
      // window that was always on top beforehand ends up no longer being so.
      f.setAlwaysOnTop(true);
      f.toFront();
      f.repaint();
      f.requestFocus();
      f.setAlwaysOnTop(false);
   }

   public static void requestFocusSafely(final Component comp, boolean EDT) {
      if (comp == null) return;
      // Runs on the calling thread unless EDT is set and the caller is off the EDT; then it waits
      // for the request on the EDT and ignores failures.
      if (!EDT || SwingUtilities.isEventDispatchThread()) {
         comp.requestFocus();
         return;
      }
      try {
         Runnable r = new Runnable() {
            @Override
            public void run() {
               comp.requestFocus();
            }
         };
         SwingUtilities.invokeAndWait(r);
      } catch (Exception e) {

      }
   }

   /**
    * Give all the supplied components the same preferred size, the largest width and height among them.
    */
   public static void equalizePreferredSize(Component[] comps) {
      int maxx = Integer.MIN_VALUE, maxy = Integer.MIN_VALUE;
      /*
      * Check all components for maximum width and height requirements
      */
      Dimension tempDim;
      int tempWidth, tempHeight;
      // Example: preferred sizes 80x25 and 120x20 give both 120x25, so the maximum width and
      // height may come from different components.
      for (Component c : comps) {
         tempDim = c.getPreferredSize();
         tempWidth = tempDim.width;
         tempHeight = tempDim.height;
         if (tempWidth > maxx) maxx = tempWidth;
         if (tempHeight > maxy) maxy = tempHeight;
      }


      // The same Dimension object is handed to every component.
      tempDim = new Dimension(maxx, maxy);
      for (Component c : comps) {
         c.setPreferredSize(tempDim);
      }
   }

   public static void equalizePreferredSizeCollection(Collection<? extends Component> buttons) {
      int maxx = Integer.MIN_VALUE, maxy = Integer.MIN_VALUE;
      Dimension tempDim;
      int tempWidth, tempHeight;
      for (final Component c : buttons) {
         tempDim = c.getPreferredSize();
         tempWidth = tempDim.width;
         tempHeight = tempDim.height;
         if (tempWidth > maxx) maxx = tempWidth;
         if (tempHeight > maxy) maxy = tempHeight;
      }
      tempDim = new Dimension(maxx, maxy);
      for (final Component c : buttons) {
         c.setPreferredSize(tempDim);
      }
   }

   /**
    * Capture the active window to a default png file.
    */
   public synchronized static String captureScreenToDefault() {
      // Returns null without capturing unless AppEnvironment.isLicensed or isBatchOrGui holds.
      if (!AppEnvironment.isLicensed() && !AppEnvironment.isBatchOrGui()) return null;
      final String defaultTemp = FileUtils3.ensureExtension(DebugLog.getTempFilePath(null, true), "png");
      if (StringUtils2.isNotEmpty(defaultTemp)) {
         HangMonitorQueue.markBusy(true);
         captureWindow(AppEnvironment.getActiveWindow2(), defaultTemp);
         HangMonitorQueue.markBusy(false);
      }
      // The path is returned even when the capture fails, since captureWindow reports no failure.
      return defaultTemp;
   }

   // Static synchronized methods here share the ComponentUtils class lock, so captures run one at
   // a time.
   public static synchronized String captureScreenToFile(String dest) {
      if (!StringUtils2.isNotEmpty(dest)) {
         dest = FileUtils3.ensureExtension(DebugLog.getTempFilePath(null, true), "png");
         if (!StringUtils2.isNotEmpty(dest)) {
            return null;
         }
      }
      final BufferedImage i;
      try {
         final Dimension screenSize1 = ComponentUtils.getScreenSize3();
         if (screenSize1 == null) {
            return null;
         }
         // Captures a rectangle the size of the primary screen at the desktop origin; with several
         // screens, that is not the whole desktop.
         i = new Robot().createScreenCapture(new Rectangle(screenSize1));
         File testF = new File(dest);
         // An existing file is deleted before the PNG is written.
         if (testF.exists()) {
            testF.delete();
         }
         ImageIO.write(i, "png", testF);
      } catch (Exception e) {
         if (AppEnvironment.isBatchOrGui()) {
            e.printStackTrace();
         }
      }
      // The location is printed even after a failed capture, whenever isLicensed holds and isFlagR
      // doesn't.
      if (AppEnvironment.isLicensed() && !AppEnvironment.isFlagR())
         AppEnvironment.printLine("Screen Capture Location: " + FileUtils3.getAbsolutePath(dest));
      return dest;
   }

   public synchronized static void captureWindow(Window w, String file) {
      if (w == null) {
         w = AppEnvironment.getActiveWindow2();
      }
      file = FileUtils3.ensureExtension(file, "png");
      // When there is no window at all, the rectangle is null and captureRegion falls back to the
      // whole desktop.
      Rectangle captureRect = w != null ? w.getBounds() : null;
      captureRegion(captureRect, file);
   }

   /**
    * Capture a screen shot using a region selected from the entire desktop.
    */
   public synchronized static void captureRegion(Rectangle captureRect, String file) {
      Rectangle desktopBounds = PortingUtils.getLocalScreenBounds();
      if (captureRect == null)
         captureRect = desktopBounds;
      // The origin is clamped into the desktop, and the size to the desktop's width and height:
      // (-10, 50, 3000, 500) on a 1920x1080 desktop gives (0, 50, 1920, 500). Width and height are
      // capped without regard to the origin.
      int correctedX = Math.min(Math.max(0, captureRect.x), desktopBounds.width);
      int correctedY = Math.min(Math.max(0, captureRect.y), desktopBounds.height);
      int correctedW = Math.min(captureRect.width, desktopBounds.width);
      int correctedH = Math.min(captureRect.height, desktopBounds.height);
      // A zero or negative size captures nothing.
      if (correctedW <= 0 || correctedH <= 0)
         return;
      captureRect = new Rectangle(correctedX, correctedY, correctedW, correctedH);
      BufferedImage screenShot;
      File testF = FileUtils3.resolveFile(new File(file));
      // Nothing is captured when the file can't be prepared for writing.
      if (!FileUtils3.prepareForWrite(testF))
         return;
      try {
         screenShot = new Robot().createScreenCapture(captureRect);
         if (testF.exists()) {
            testF.delete();
         }
         ImageIO.write(screenShot, "png", testF);
      } catch (Exception e) {
         // Failures are logged for special users outside batch-or-GUI runs and printed in
         // batch-or-GUI runs; either way the method returns before the location line.
         if (AppEnvironment.isSpecialUser() && !AppEnvironment.isBatchOrGui()) {
            AppEnvironment.logException(e);
         } else {
            if (AppEnvironment.isBatchOrGui())
               e.printStackTrace();
         }
         return;
      }
      if (AppEnvironment.isLicensed())
         AppEnvironment.printLine("Screen Capture Location: " + FileUtils3.getAbsolutePath(file));
   }

   public static void maximizeFrame(final JFrame f2) {
      if (f2 == null) return;
      // ORing keeps the other state bits, so an iconified frame stays iconified while gaining the
      // maximized bits.
      f2.setExtendedState(f2.getExtendedState() | JFrame.MAXIMIZED_BOTH);
   }

   public static void restoreFrame(final JFrame f) {
      if (f == null) return;
      // 0 is Frame.NORMAL, which clears the maximized and iconified bits alike.
      f.setExtendedState(0);
   }

   /**
    * Toggle the window to the fullscreen state.
    *
    * @param window
    */
   public static void enterFullScreen(Window window) {
      // A window not yet on a screen may have no configuration, so the default screen's
      // configuration is used.
      GraphicsConfiguration gc = window.getGraphicsConfiguration();
      if (gc == null) {
         gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
      }
      GraphicsDevice gd = gc.getDevice();
      if (gd == null) return;
      gd.setFullScreenWindow(window);
   }

   /**
    * Escape full screen mode on the supplied Window.
    *
    * @param window
    */
   public static void exitFullScreen(Window window) {
      GraphicsConfiguration gc = window.getGraphicsConfiguration();
      if (gc == null) {
         gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
      }
      GraphicsDevice gd = gc.getDevice();
      if (gd == null) return;
      // Passing null clears whichever window is full screen on that device, not only this one.
      gd.setFullScreenWindow(null);
   }

   /**
    * Sleep on a new thread for the given time, then run r on the EDT.
    *
    * @param whenTime
    * @param r
    */
   public static void runAfterDelay(final int whenTime, final Runnable r) {
      // Each call starts its own thread, which sleeps through AppEnvironment.sleepMillis and then
      // queues r on the EDT.
      new Thread(
            new Runnable() {
               @Override
               public void run() {
                  AppEnvironment.sleepMillis(whenTime);
                  SwingUtilities.invokeLater(r);
               }
            }

      ).start();
   }

   public static void syncToolkit() {
      // Flushes any graphics state the toolkit has buffered.
      Toolkit.getDefaultToolkit().sync();
   }

   public static Point getLocationOnScreenSafe(final Component c, boolean EDT) {
      // Through the EDT, a component that isn't showing makes getLocationOnScreen throw inside the
      // task; that is swallowed and gives null. On the direct path the
      // IllegalComponentStateException reaches the caller.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<Point> rx = new ArrayList<Point>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  Point p = c.getLocationOnScreen();
                  if (p != null)
                     rx.add(p);
               }
            });
         } catch (Exception e) {

         }
         if (rx.isEmpty()) return null;
         return rx.get(0);
      } else {
         return c.getLocationOnScreen();
      }
   }

   /**
    * Set the visibility of the component, on the EDT if requested.
    *
    * @param c
    * @param b
    */
   public static void setVisibleSafe(final Component c, final boolean b, boolean EDT) {
      // Runs on the calling thread unless EDT is set and the caller is off the EDT; then it waits
      // for the EDT and ignores failures.
      if (!EDT || SwingUtilities.isEventDispatchThread()) {
         c.setVisible(b);
         return;
      }
      try {
         SwingUtilities.invokeAndWait(new Runnable() {
            @Override
            public void run() {
               c.setVisible(b);
            }
         });
      } catch (Exception e) {

      }
   }

   /**
    * Refresh the menus of all main windows, on the EDT if requested.
    */
   public static void notifyAllRefreshable(boolean EDT) {
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  // Each main window state from AppEnvironment refreshes its menus.
                  for (MainWindowAccess form : AppEnvironment.getAllWindowStates()) {
                     form.refreshMenus();
                  }
               }
            });
         } catch (Exception e) {

         }
      } else {
         for (MainWindowAccess form : AppEnvironment.getAllWindowStates()) {
            form.refreshMenus();
         }
      }
   }

   public static Dimension getSizeSafe(final Component c, boolean EDT) {
      // Falls back to reading the size on the calling thread when the EDT call produced nothing.
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<Dimension> list = new ArrayList<Dimension>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  list.add(c.getSize());
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? c.getSize() : list.get(0);
      } else {
         return c.getSize();
      }
   }


   public static void hideOwnedWindows(Window form) {
      // The owned-window array is fetched again on each step; hide is the older form of
      // setVisible(false).
      for (int i = 0; i < form.getOwnedWindows().length; i++) {
         Window ww = form.getOwnedWindows()[i];
         if (ww != null && ww.isVisible()) {
            ww.hide();
         }
      }
   }

   public static Dimension getPreferredSizeSafe(final Component c, boolean EDT) {
      if (EDT && !SwingUtilities.isEventDispatchThread()) {
         final List<Dimension> list = new ArrayList<Dimension>();
         try {
            SwingUtilities.invokeAndWait(new Runnable() {
               @Override
               public void run() {
                  list.add(c.getPreferredSize());
               }
            });
         } catch (Exception e) {

         }
         return list.isEmpty() ? c.getPreferredSize() : list.get(0);
      } else {
         return c.getPreferredSize();
      }
   }

   public static RecordableLabel createSizedLabel(final String start, final String end, int width, int height) {
      // A gray label with the range text, then a fixed preferred height and width.
      final RecordableLabel l = ComponentUtils.createGrayLabel(formatStringRange(start, end));
      ComponentUtils.setPreferredHeight(l, height);
      ComponentUtils.setPreferredWidth(l, width);
      return l;
   }

   public static RecordableLabel createRangeLabel(final String start, final String end) {
      return createGrayLabel(formatStringRange(start, end));
   }

   public static RecordableLabel createSizedLabelFromString(String lowerbound, int width, int height) {
      final RecordableLabel l = createGrayLabel(formatLowerBound(lowerbound));
      ComponentUtils.setPreferredHeight(l, height);
      ComponentUtils.setPreferredWidth(l, width);
      return l;
   }

   public static RecordableLabel createLongRangeLabel(final long start, final long end) {
      return createGrayLabel(formatLongRange(start, end));
   }

   public static RecordableLabel createDoubleRangeLabel(double start, double end) {
      return createGrayLabel(formatDoubleRange(start, end));
   }

   public static RecordableLabel createIntRangeLabel(final int start, final int end) {
      return createGrayLabel(formatIntRange(start, end));
   }

   private static RecordableLabel createGrayLabel(String text) {
      // Leading alignment and gray text, shared by every range-label factory here.
      final RecordableLabel l = new RecordableLabel(text, null, SwingConstants.LEADING);
      l.setForeground(Color.gray);
      return l;
   }

   public static String formatDoubleRange(final double start, final double end) {
      // Java's standard number-to-text conversion is used: 0.5 and 2.0 give [0.5 - 2.0].
      return "[" + start + " - " + end + "]";
   }

   public static String formatLongRange(final long start, final long end) {
      return "[" + start + " - " + end + "]";
   }

   public static String formatIntRange(final int start, final int end) {
      return "[" + start + " - " + end + "]";
   }

   public static String formatStringRange(final String start, final String end) {
      // Example: 1 and 9 give [1 - 9]; 1 alone gives ( >= 1); 9 alone gives ( <= 9); neither gives
      // an empty string.
      if (StringUtils2.isNotEmpty(start) && StringUtils2.isNotEmpty(end)) {
         return "[" + start + " - " + end + "]";
      }
      if (StringUtils2.isNotEmpty(start)) {
         return formatLowerBound(start);
      }
      if (StringUtils2.isNotEmpty(end)) {
         return formatBound(end, false);
      }
      return "";
   }

   public static String formatLowerBound(String lowerbound) {
      return formatBound(lowerbound, true);
   }

   public static String formatBound(String lowerbound, boolean isLowOr_false_is_high) {
      // The opening parenthesis is followed by a space and the closing one is not, as in ( >= 5).
      return "( " + (isLowOr_false_is_high ? ">=" : "<=") + " " + lowerbound + ")";
   }

   public static JPanel wrapWithHeader(final ToolBarPanel bar, final JComponent stuff) {
      return wrapWithHeaderOptional(bar, stuff, true);
   }

   public static JPanel wrapWithHeaderOptional(final ToolBarPanel bar, final JComponent stuff, boolean separator) {
      final JPanel panel = new JPanel(new BorderLayout());
      if (separator) {
         panel.setBorder(BorderFactory2.createSeparatorBorder());
      }
      // The bar is forced horizontal and its separators refreshed before it goes into the north
      // slot.
      bar.setOrientation(JToolBar.HORIZONTAL);
      bar.refreshSeparators();
      panel.add(bar, BorderLayout.NORTH);
      // Clearing the content's borders changes stuff itself.
      ComponentUtils.clearBordersRecursive(stuff);
      panel.add(stuff, BorderLayout.CENTER);

      return panel;
   }

   /**
    * Create a new CodeEditorPanel from the supplied File; returns null for a null file.
    */
   public static CodeEditorPanel createFileView(final PlanaheadTab tabs, final ViewItem basePaneDock, final File fromFile) {
      if (fromFile == null) return null;
      return new CodeEditorPanel(tabs, basePaneDock, fromFile);
   }

   /**
    * Create a new CodeEditorPanel from the supplied String.
    */
   public static CodeEditorPanel createStringView(final PlanaheadTab tabs, final ViewItem basePaneDock, final String contents) {
      return new CodeEditorPanel(tabs, basePaneDock, contents);
   }

   public static TextPanel createTitledPanel(final String caption) {
      return createTitledPanelOpt(caption, true);
   }

   /**
    * A titled panel whose content is the given component, filling it.
    */
   public static TitledPanel createTitledPanel(final String caption, final Component content) {
      final TitledPanel panel = new TitledPanel(caption);
      // The content panel gets a BorderLayout so the single component fills it.
      panel.getContentPanel().setLayout(new BorderLayout());
      panel.getContentPanel().add(content, BorderLayout.CENTER);
      return panel;
   }

   public static TextPanel createTitledPanelOpt(final String caption, boolean opaque) {
      return new TitledPanel2(caption, new BorderLayout(3, 3), opaque);
   }

   public static TextPanel createTitledPanelFull(final String caption, boolean LRpadding, boolean opaque) {
      return new TitledPanel2(caption, new BorderLayout(3, 3), LRpadding, opaque);
   }

   /**
    * Creates various titled panels.
    */
   public static FormPanel createLabelWithInsets(final String caption, final Insets innerInsets) {
      final FormPanel fp = new TitledPanel(caption, innerInsets);
      return fp;
   }

   public static FormPanel createDefaultLabel(final String caption) {
      return createLabelWithInsets(caption, new Insets(3, 3, 3, 3));
   }

   public static FormPanel createPlainLabel(final String caption) {
      return new TitledPanel(caption, false, new Insets(3, 3, 3, 3), false);
   }

   public static FormPanel createLabelNoWrap(final String caption, Insets insets) {
      return new TitledPanel(caption, false, insets, false);
   }

   public static FormPanel createLabelFull(final String s, final Insets insets2, boolean enclose) {
      return new TitledPanel(s, false, insets2, false, enclose);
   }

   public static CardPanel createLinkedLabel(final String caption, final Component item) {
      return new CardPanel(caption, item);
   }

   public static CardPanel createLinkedLabelNoWrap(final String caption, final Component item) {
      return new CardPanel(caption, item, false);
   }

   public static CaptionBorder createLineBorderTitle(final String caption) {
      return createTitledBorderOpt(caption, false);
   }

   public static CaptionBorder createLineBorderOpt(final String caption, boolean opaque) {
      return createTitledBorderFull(caption, false, opaque);
   }

   public static Border createTitledBorder(final String caption) {
      return createTitledBorderOpt(caption, true);
   }

   public static CaptionBorder createTitledBorderOpt(final String caption, boolean opaque) {
      return new TitledBorder2(caption, opaque);
   }

   public static CaptionBorder createTitledBorderFull(final String caption, boolean LRpadding, boolean opaque) {
      return new TitledBorder2(caption, LRpadding, opaque);
   }

   public static Border createTopPaddedBorder(Border border) {
      // The padding sits outside the given border: 5 pixels above it and none elsewhere.
      return BorderFactory.createCompoundBorder(createEmptyInsetsBorder(5, 0, 0, 0), border);
   }

   public static Border createPaddedBorder(int top, int left, int bottom, int right, Border border) {
      // The padding goes outside the wrapped border.
      return BorderFactory.createCompoundBorder(createEmptyInsetsBorder(top, left, bottom, right), border);
   }

   public static Border createTopLineBorder() {
      // A one-pixel line along the top edge only, in the theme border color.
      return createColoredBorder(1, 0, 0, 0, ThemeColors.BORDER_COLOR);
   }

   public static Border createLineBorder() {
      return createLineBorderColor(ThemeColors.BORDER_COLOR);
   }

   public static Border createEmptyBorder() {
      return createEmptyInsetsBorder(0, 0, 0, 0);
   }

   public static Border createEmptyInsetsBorder(int top, int left, int bottom, int right) {
      // Every empty-border factory here ends in PaddingBorder, with insets in the order top, left,
      // bottom, right.
      return new PaddingBorder(top, left, bottom, right);
   }

   public static Border createEmptyBorder(int top, int left, int bottom, int right) {
      return createEmptyInsetsBorder(top, left, bottom, right);
   }

   public static Border createColoredBorder(final int top, final int left, final int bottom, final int right, final Color color) {
      return new SideLineBorder(top, left, bottom, right, color);
   }

   public static Border createLineBorderColor(final Color lineColor) {
      return new ColoredLineBorder(lineColor, 1);
   }

   public static Border createLineBorderWidth(final Color lineColor, int lineWidth) {
      return new ColoredLineBorder(lineColor, lineWidth);
   }

   public static Border createLineBorder(final Color lineColor, int lineWidth) {
      return createLineBorderWidth(lineColor, lineWidth);
   }

   public static Border createLineBorderRounded(final Color lineColor, int lineWidth, boolean dashed) {
      return new ColoredLineBorder(lineColor, lineWidth, dashed);
   }

   /**
    * Set a one-pixel border in the theme border color on the chosen sides.
    */
   public static void setBorderSides(final JComponent comp, final boolean top, final boolean left, final boolean bottom, final boolean right) {
      if (comp != null) {
         // Each side passed as true gets a one-pixel line, so top and bottom true draw lines only
         // there. The component's existing border is replaced.
         final Border colored = createColoredBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, ThemeColors.BORDER_COLOR);
         comp.setBorder(colored);
      }
   }
   public static void setRedBorderSides(final JComponent comp, final boolean top, final boolean left, final boolean bottom, final boolean right) {
      if (comp != null) {
         // Same as setBorderSides, but in red.
         final Border colored = createColoredBorder(top ? 1 : 0, left ? 1 : 0, bottom ? 1 : 0, right ? 1 : 0, Color.RED);
         comp.setBorder(colored);
      }
   }

   public static void addGrayBracketStyle(StyledLabel label, int style) {
      addBracketStyleIndexed(label, Color.GRAY, style);
   }

   public static void addGrayBracketStyleDefault(StyledLabel label) {
      addBracketStyle(label, Color.GRAY);
   }

   public static void addBracketStyle(StyledLabel label, Color color) {
      addBracketStyleIndexed(label, color, 0);
   }

   public static void addBracketStyleIndexed(StyledLabel label, Color color, int style) {
      String text = label.getText();
      if (text == null) return;
      // Styles everything from the last [ to the last ] inclusive: Name [3 items] has [ at 5 and ]
      // at 13, giving a range of length 9 from index 5. Nothing happens when either is missing or
      // when the ] comes first.
      int index0 = text.lastIndexOf("[");
      if (index0 < 0) return;
      int index1b = text.lastIndexOf("]");
      if (index1b <= index0) return;
      // style is a Font style value; 0, which addBracketStyle passes, is Font.PLAIN.
      label.addStyleRange(new StyleRange(index0, index1b - index0 + 1, style, color));
   }

   public static void addBlackParenStyle(StyledLabel label) {
      addParenStyle(label, Color.BLACK);
   }

   public static void addGrayParenStyleIndexed(StyledLabel label, int style) {
      addParenStyleIndexed(label, Color.GRAY, style);
   }

   public static void addGrayParenStyle(StyledLabel label) {
      addParenStyle(label, Color.GRAY);
   }

   public static void addWhiteParenStyle(StyledLabel label) {
      addParenStyle(label, Color.WHITE);
   }

   public static void addParenStyle(StyledLabel label, Color color) {
      addParenStyleIndexed(label, color, 0);
   }

   public static void addParenStyleIndexed(StyledLabel label, Color color, int style) {
      String text = label.getText();
      if (text == null) return;
      // Same rule as the bracket version, with parentheses: Run (2) styles from ( at 4 through )
      // at 6, length 3.
      int index0 = text.lastIndexOf("(");
      if (index0 < 0) return;
      int index1b = text.lastIndexOf(")");
      if (index1b <= index0) return;
      label.addStyleRange(new StyleRange(index0, index1b - index0 + 1, style, color));
   }

   /**
    * Return all fonts of the local graphics environment.
    */
   public static Font[] getAllFonts2() {
      final Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
      return allFonts;
   }

   public static boolean isFontInstalled(Font font0) {
      final Font[] allFonts = getAllFonts2();
      // Name and style must both match while size is ignored, so a derived size of an installed
      // font still counts.
      String name0 = font0.getFontName();
      int style0 = font0.getStyle();
      for (Font f0 : allFonts) {
         if (f0.getFontName().equals(name0)
               && f0.getStyle() == style0) return true;
      }
      return false;
   }

   /**
    * Increment the size of the component's font by the given amount, up to 25.
    */
   public static void increaseFontSize(Component component, int by) {
      Font oldFont = component.getFont();
      // Grows by the amount but not past 25, so 22 by 5 gives 25. getSize is the integer size, so
      // a fractional size is truncated first.
      component.setFont(oldFont.deriveFont((float) Math.min(25, oldFont.getSize() + by)));
   }

   public static void decreaseFontSize(Component component, int by) {
      Font oldFont = component.getFont();
      // Shrinks by the amount but not below 5.
      component.setFont(oldFont.deriveFont((float) Math.max(5, oldFont.getSize() - by)));
   }

   public static void setUiFontSize(String laf, Map<Font, Font> tpl, int targetSize, Font backup) {
      Font f = UIManager.getFont(laf);
      // tpl remembers the resized font for each original, so repeated calls reuse one instance.
      // When the UI font is missing, backup is used and nothing is cached.
      Font f2 = f != null ? tpl.get(f) : backup;
      if (f2 == null) {
         // On Windows the font is derived at the new size. Elsewhere a FontUIResource is rebuilt
         // from the name and style alone, so it carries no other attributes of the original.
         if (AppEnvironment.isWindows())
         f2 = f.deriveFont((float) targetSize);
         else
         f2 = new FontUIResource(f.getFontName(), f.getStyle(), targetSize);
         tpl.put(f, f2);
      }
      // The key laf now maps to the resized font in UIManager's defaults.
      UIManager.put(laf, f2);

   }

   public static void logAvailableFontFamilies() {
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      AppEnvironment.printLine("AVAILABLE FONT FAMILIES: ");
      String fonts[] = ge.getAvailableFontFamilyNames();
      for (String x : fonts)
         AppEnvironment.printLine("          " + x);
   }

   public static Insets createZeroInsets() {
      // A new object on each call, so the caller may change it.
      return new Insets(0, 0, 0, 0);
   }

   /**
    * Give all the buttons the same preferred width, at least 77 pixels and wide enough for each text.
    */
   public static void equalizeButtonWidths(final Collection<? extends AbstractButton> buttonList) {
      if (buttonList.isEmpty()) return;
      int wMax = 0;
      // Metrics come from the first button's graphics, or from the cached metrics when it has none
      // yet, as before it is displayable.
      FontMetrics fm = getGraphicsFontMetrics(buttonList.iterator().next());
      if (fm == null) {
         fm = getCachedFontMetrics();
      }
      for (final AbstractButton button : buttonList) {
         if (button == null) continue;
         int wSum = 0;
         wSum += StringUtils2.stringWidth(button.getText(), fm);
         Insets insets = button.getInsets();
         if (insets != null) {
            wSum += insets.left;
            wSum += insets.right;
         }
         final int constMinPixelWd = 77;
         // Each button's width is the largest of text plus insets, 77 pixels, and its current
         // preferred width. Text of 40 with insets of 14 and 14 gives 68, which is raised to 77,
         // and a preferred width of 85 beats both.
         final int tempWid = Math.max(Math.max(wSum, constMinPixelWd), button.getPreferredSize().width);
         wMax = Math.max(wMax, tempWid);
      }
      for (final AbstractButton button : buttonList) {
         if (button == null) continue;
         // Every button gets the widest value and keeps its own preferred height.
         setPreferredWidth(button, wMax);
      }
   }

   /**
    * Toggle action for scrolling to the selected objects; selected by default.
    */
   public static class ScrollToSelectionAction extends AbstractAction {
      /**
       * Holds the toggle state in SELECTED_KEY, starting at true. actionPerformed does nothing; a
       * toggle button bound to the action updates SELECTED_KEY itself.
       */
      public ScrollToSelectionAction() {
         putValue(Action.NAME, "Scroll to selected objects");
         putValue(Action.ACTION_COMMAND_KEY, "autoscroll_to_selection");
         putValue(Action.SHORT_DESCRIPTION, "Scroll to selected objects");
         putValue(Action.LONG_DESCRIPTION, Descriptions.getLongDescription(ToolBarPanel.scrollToSelectedResource));
         putValue(H_RESOURCE_KEY, ToolBarPanel.scrollToSelectedResource);
         putValue(Action.SELECTED_KEY, true);
      }

      @Override
      public void actionPerformed(ActionEvent e) {
      }

      public boolean isScrollEnabled() {
         // Identity comparison with Boolean.TRUE. It holds for the autoboxed true stored in the
         // constructor, but a Boolean created with new Boolean(true) would give false.
         return Boolean.TRUE == getValue(Action.SELECTED_KEY);
      }
   }

   /**
    * Every descendant of the container, depth first, parents before their children.
    */
   public static List<Component> getChildComponents(Container parent) {
      List<Component> result = new ArrayList<Component>();
      if (parent == null) return result;
      // Pre-order: each child and then its descendants; the parent itself is not included.
      for (Component child : parent.getComponents()) {
         result.add(child);
         if (child instanceof Container) {
            result.addAll(getChildComponents((Container) child));
         }
      }
      return result;
   }

   /**
    * The first descendant of the component that is of the class, or null.
    */
   public static <T extends Component> T findDescendant(Component parent, Class<T> clazz) {
      TypedComponentEnumeration<T> e = enumerateComponents(clazz, parent);
      // The enumeration starts from the last child, so the first match found is not necessarily
      // the first in layout order.
      return e != null && e.hasMoreElements() ? e.nextElement() : null;
   }

   /**
    * The largest size a tool tip should take: 400 pixels wide at 100 percent scale, half the
    * screen high.
    */
   public static Dimension getMaxToolTipSize() {
      Dimension screen = getScreenSize3();
      // The height is half the screen, or 384 when the size is unknown: 1080 gives 540. The width
      // is 400 scaled, such as 500 at 125 percent.
      int height = screen != null ? screen.height / 2 : 384;
      return new Dimension(scaleFloat(400), height);
   }

   /**
    * Sets the preferred width of the container, keeping its preferred height.
    */
   public static void setContentWidth(Container c, int width) {
      if (c == null) return;
      Dimension d = c.getPreferredSize();
      // The preferred size becomes fixed at the given width and the current height.
      c.setPreferredSize(new Dimension(width, d.height));
   }

   /**
    * Enter or space: the keys that pick the focused item.
    */
   public static boolean isSelectKey(KeyEvent e) {
      // Enter or space by key code, so both pressed and released events match.
      return e != null && (e.getKeyCode() == KeyEvent.VK_ENTER || e.getKeyCode() == KeyEvent.VK_SPACE);
   }

   /**
    * Keys that change no text: navigation and function keys, modifiers, tab and escape.
    */
   public static boolean isIgnoredKey(KeyEvent e) {
      if (e == null) return true;
      // Modifiers, tab and escape are listed here; isActionKey covers arrows, function keys, Home,
      // End and the like. Shift and F5 give true, a letter gives false, and a null event also
      // gives true.
      switch (e.getKeyCode()) {
         case KeyEvent.VK_SHIFT:
         case KeyEvent.VK_CONTROL:
         case KeyEvent.VK_ALT:
         case KeyEvent.VK_META:
         case KeyEvent.VK_ALT_GRAPH:
         case KeyEvent.VK_TAB:
         case KeyEvent.VK_ESCAPE:
            return true;
         default:
            return e.isActionKey();
      }
   }

   /**
    * What a component does with the enter and escape keys, read from its key bindings.
    */
   public static class KeyHandler {
      /**
       * Only a reference is held, and the bindings are read again on each call.
       */
      private final JComponent component;

      public KeyHandler(JComponent component) {
         this.component = component;
      }

      public JComponent getComponent() {
         return component;
      }

      public boolean handlesEnter() {
         return hasBinding(component, KeyEvent.VK_ENTER);
      }

      public boolean handlesEscape() {
         return hasBinding(component, KeyEvent.VK_ESCAPE);
      }

      private static boolean hasBinding(JComponent c, int keyCode) {
         // Bindings for the focused component and for ancestors of the focused component are both
         // checked; WHEN_IN_FOCUSED_WINDOW bindings are not.
         int[] conditions = { JComponent.WHEN_FOCUSED, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT };
         for (int condition : conditions) {
            InputMap map = c.getInputMap(condition);
            if (map == null) continue;
            // Both press and release strokes without modifiers are checked, so release bindings
            // such as ESCAPE_KEY count.
            for (boolean onRelease : new boolean[] { false, true }) {
               Object key = map.get(KeyStroke.getKeyStroke(keyCode, 0, onRelease));
               // A stroke counts only when its action name also resolves in the action map.
               if (key != null && c.getActionMap().get(key) != null) {
                  return true;
               }
            }
         }
         return false;
      }
   }

   /**
    * True when the component has key listeners or key bindings of its own.
    */
   public static boolean hasKeyHandler(JComponent comp) {
      if (comp == null) return false;
      // size counts only the map's own entries, not those inherited from its parent map.
      if (comp.getKeyListeners().length > 0) return true;
      InputMap map = comp.getInputMap(JComponent.WHEN_FOCUSED);
      return map != null && map.size() > 0;
   }

   /**
    * The key handler of the component, or null when it has none.
    */
   public static KeyHandler getKeyHandler(JComponent comp) {
      // Gives null rather than a handler with no bindings.
      return hasKeyHandler(comp) ? new KeyHandler(comp) : null;
   }

   /**
    * True when an ancestor of the component has a key handler.
    */
   public static boolean hasParentKeyHandler(JComponent comp) {
      return getParentKeyHandler(comp) != null;
   }

   /**
    * The key handler of the nearest ancestor that has one, or null.
    */
   public static KeyHandler getParentKeyHandler(JComponent comp) {
      if (comp == null) return null;
      // Starts at the parent; the first JComponent ancestor with key listeners or its own focused
      // bindings wins.
      for (Container p = comp.getParent(); p != null; p = p.getParent()) {
         if (p instanceof JComponent && hasKeyHandler((JComponent) p)) {
            return new KeyHandler((JComponent) p);
         }
      }
      return null;
   }
}
