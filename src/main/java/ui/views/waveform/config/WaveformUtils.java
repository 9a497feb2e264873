/*
 * Static helpers for the waveform views. They paint a separator band, decode Base64 protobuf
 * payloads into waveform messages, map key and mouse state to modifier and cursor codes, open and
 * save .wcfg configurations through file dialogs and progress tasks, and keep a pair of views in
 * step: copied state, shifted time stamps, matching sizes and aligned cursor transitions. A single
 * static dispatcher carries GuiEvents to every registered listener, and postEvent makes dispatch
 * run on the Swing event thread. The pair operations set both views' closing flag while they
 * change state and reset it afterwards.
 */
package ui.views.waveform.config;

import static ui.views.waveform.config.Theme.InputMode.KeyModifiedAlt;
import static ui.views.waveform.config.Theme.InputMode.KeyModifiedCtrl;
import static ui.views.waveform.config.Theme.InputMode.KeyModifiedNone;
import static ui.views.waveform.config.Theme.InputMode.KeyModifiedShift;
import static ui.views.waveform.config.Theme.InputMode.MouseCursorArrow;
import static ui.views.waveform.config.Theme.InputMode.MouseCursorCloseHand;
import static ui.views.waveform.config.Theme.InputMode.MouseCursorOpenHand;
import static ui.views.waveform.config.Theme.InputMode.MouseCursorSplitH;

import com.google.protobuf.Message;
import com.jidesoft.swing.JideCursors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.dlg.base.ProgressDialog;
import ui.dlg.chooser.FileDialogs;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.time.Clock;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.StrokeFactory;
import ui.views.waveform.WaveformView;
import ui.views.waveform.diff.CompareToolBarPanel;
import ui.views.waveform.executive.WaveformExecutive;
import ui.views.waveform.executive.protobuf.WVDialogs;
import ui.views.waveform.executive.protobuf.WVMenu;
import ui.views.waveform.executive.protobuf.WVNameValue;
import ui.views.waveform.executive.protobuf.WVPrefs;
import ui.views.waveform.executive.protobuf.WVTree;
import ui.views.workspace.Workspace2;
import ui.data.common.codec.MessageCodec;

public class WaveformUtils {

    /**
     * configDir joins this directory name and the ini file name below under the project directory,
     * giving the path of the waveform ini file.
     */
    private static final String waveformDirName = "waveform";
    private static final String iniFileName = "wv.ini";

    /**
     * Shared formatter for cursor and offset times: grouping separators and exactly three
     * decimals, so 1234.5 formats as "1,234.500" with English symbols, and 8 as "8.000".
     */
    private static final DecimalFormat valueFormat = new DecimalFormat("#,###.000");

    /**
     * One process-wide dispatcher, so listeners added through addListener receive events posted
     * for any waveform view, not just their own.
     */
    public static GuiEventDispatcher eventBus = new GuiEventDispatcher();

    /**
     * Maps a palette index straight to the theme colour table, so waveform colours follow the
     * active theme.
     */
    public static Color toColor(int index) {
        return ThemeColors.getColor(index);
    }

    /**
     * Prints only in debug mode. A non-empty message gets a trailing newline if it lacks one, so
     * "x" prints as "Waveform Debug: x\n". Blank messages and lines starting with "----" print
     * without the prefix, so separator lines stay unmarked.
     */
    public static void debugLog(String message) {
        if (!AppEnvironment.isDebugMode()) return;

        if (message.length() > 0 && !message.endsWith("\n")) {
            message += "\n";
        }
        if (message.startsWith("----") || message.trim().length() == 0) {
            AppEnvironment.print(message, true);
        } else {
            AppEnvironment.print("Waveform Debug: " + message, true);
        }
    }

    /**
     * Uses the scaled label height and the -1 marker, so the separator's position is computed from
     * the bottom of the parent.
     */
    public static int drawSeparator(JComponent comp, Graphics2D g2d, Color bottomColor) {
        return drawSeparatorAt(comp, g2d, bottomColor, Theme.SCALED_LABEL_HEIGHT, -1);
    }

    /**
     * Paints a one-pixel white line across the component at upperOffset, then fills the area below
     * it with bottomColor, and returns the y used. Example with upperOffset -1: parent height 200,
     * component y 20, y 24 gives 200-20-24 = 156 (159 on macOS). The line is drawn at 156 and the
     * fill starts at 157.
     */
    public static int drawSeparatorAt(JComponent comp, Graphics2D g2d, Color bottomColor, int y, int upperOffset) {
        Rectangle componentBounds = comp.getBounds();
        Rectangle parentBounds = comp.getParent().getBounds();

        Rectangle rect = componentBounds;
        g2d.setColor(Color.WHITE);
        g2d.setStroke(StrokeFactory.getStroke(1));
        // -1 means: place the separator relative to the bottom of the parent.
        if (upperOffset == -1) {
            upperOffset = (int) parentBounds.getHeight() - rect.y - y;
            if (AppEnvironment.isMacOS()) {
                // The macOS shift of 3 pixels is repeated in computeSeparatorY; the two must stay
                // identical or painted and computed positions drift apart.
                upperOffset += 3;
            }
        }
        g2d.drawLine(0, upperOffset, rect.width, upperOffset);

        g2d.setColor(bottomColor);
        // The fill height is the parent's full height rather than the remaining space, so the band
        // reaches at least to the parent's bottom edge.
        g2d.fillRect(0, upperOffset + 1, rect.width, parentBounds.height);

        return upperOffset;
    }

    /**
     * Same arithmetic as drawSeparatorAt without painting, so callers can learn the separator's y
     * before or without drawing it. A value other than -1 is returned unchanged.
     */
    public static int computeSeparatorY(JComponent comp, int y, int upperOffset) {
        Rectangle componentBounds = comp.getBounds();
        Rectangle parentBounds = comp.getParent().getBounds();

        if (upperOffset == -1) {
            upperOffset = (int) parentBounds.getHeight() - componentBounds.y - y;
            if (AppEnvironment.isMacOS()) {
                upperOffset += 3;
            }
        }
        return upperOffset;
    }

    /**
     * Base64-decodes the text and parses it as a menu message. Empty input returns null without
     * decoding, and a parse IOException is logged and also yields null, so callers must handle
     * null.
     */
    public static WVMenu.WVMenuMessage readMenuMessage(String base64menu) {
        if (!StringUtils2.isNotEmpty(base64menu)) return null;

        // The builder is held as Message.Builder, so build() returns Message and the result needs
        // a cast to the concrete type.
        Message.Builder menuBuilder = WVMenu.WVMenuMessage.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64menu);
        try {
            WVMenu.WVMenuMessage message = (WVMenu.WVMenuMessage) menuBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Same decode-then-parse pattern as readMenuMessage for a value tree, but with no empty-input
     * check before decoding; a parse failure is logged and returns null.
     */
    public static WVNameValue.WVValueTreeMessage readValueTreeMessage(String base64nodes) {
        Message.Builder valueTreeBuilder = WVNameValue.WVValueTreeMessage.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64nodes);
        try {
            WVNameValue.WVValueTreeMessage message = (WVNameValue.WVValueTreeMessage) valueTreeBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Byte-array form of readValueTreeMessage for payloads that are already decoded; it returns
     * null on a parse failure.
     */
    public static WVNameValue.WVValueTreeMessage parseValueTreeMessage(byte[] commands) {
        Message.Builder valueTreeBuilder = WVNameValue.WVValueTreeMessage.newBuilder();
        try {
            WVNameValue.WVValueTreeMessage message = (WVNameValue.WVValueTreeMessage) valueTreeBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Decodes Base64 text into a name tree message; a parse failure is logged and returns null.
     */
    public static WVNameValue.WVNameTreeMessage readNameTreeMessage(String base64nodes) {
        Message.Builder nameTreeBuilder = WVNameValue.WVNameTreeMessage.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64nodes);
        try {
            WVNameValue.WVNameTreeMessage message = (WVNameValue.WVNameTreeMessage) nameTreeBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Byte-array form of readNameTreeMessage for payloads that are already decoded; it returns
     * null on a parse failure.
     */
    public static WVNameValue.WVNameTreeMessage parseNameTreeMessage(byte[] commands) {
        Message.Builder messageTreeBuilder = WVNameValue.WVNameTreeMessage.newBuilder();
        try {
            WVNameValue.WVNameTreeMessage message = (WVNameValue.WVNameTreeMessage) messageTreeBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Decodes Base64 text into the preferences message; a parse failure is logged and returns
     * null.
     */
    public static WVPrefs.WVPrefsMessage readPrefsMessage(String base64prefs) {
        Message.Builder prefsBuilder = WVPrefs.WVPrefsMessage.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64prefs);
        try {
            WVPrefs.WVPrefsMessage message = (WVPrefs.WVPrefsMessage) prefsBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Decodes Base64 text into real-value dialog settings; a parse failure is logged and returns
     * null.
     */
    public static WVDialogs.WVRealSettings readRealSettings(String base64realSettings) {
        Message.Builder realSettingsBuilder = WVDialogs.WVRealSettings.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64realSettings);
        try {
            WVDialogs.WVRealSettings message = (WVDialogs.WVRealSettings) realSettingsBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Decodes Base64 text into analog dialog settings; a parse failure is logged and returns null.
     */
    public static WVDialogs.WVAnalogSettings readAnalogSettings(String base64analogSettings) {
        Message.Builder analogSettingsBuilder = WVDialogs.WVAnalogSettings.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64analogSettings);
        try {
            WVDialogs.WVAnalogSettings message = (WVDialogs.WVAnalogSettings) analogSettingsBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * Decodes Base64 text into a tree message; a parse failure is logged and returns null.
     */
    public static WVTree.WVTreeMessage readTreeMessage(String base64tree) {
        Message.Builder treeBuilder = WVTree.WVTreeMessage.newBuilder();
        byte[] commands = MessageCodec.decodeBase64(base64tree);
        try {
            WVTree.WVTreeMessage message = (WVTree.WVTreeMessage) treeBuilder.mergeFrom(commands, 0, commands.length - 1).build();
            return message;
        } catch (IOException e) {
            AppEnvironment.logException(e);
            return null;
        }
    }

    /**
     * A null event is treated as no modifiers held, so callers may pass a missing mouse event.
     */
    public static int modifiersOf(MouseEvent e) {
        if (e == null) {
            return KeyModifiedNone.code;
        }
        return buildModifiers(e.isAltDown(), e.isControlDown(), e.isShiftDown());
    }

    public static int modifiersOf(KeyEvent e) {
        return buildModifiers(e.isAltDown(), e.isControlDown(), e.isShiftDown());
    }

    /**
     * Starts from the None code and ORs in one code per pressed key, so Ctrl+Shift yields a single
     * int holding both codes. With no key pressed, the result is exactly KeyModifiedNone.code.
     */
    public static int buildModifiers(boolean alt, boolean ctrl, boolean shift) {
        int v = KeyModifiedNone.code;
        if (alt) {
            v |= KeyModifiedAlt.code;
        }
        if (ctrl) {
            v |= KeyModifiedCtrl.code;
        }
        if (shift) {
            v |= KeyModifiedShift.code;
        }
        return v;
    }

    /**
     * Translates a waveform cursor code into a Swing cursor. The closed hand maps to the AWT move
     * cursor and the horizontal split to the JIDE split cursor. Any unknown code falls back to the
     * default arrow instead of failing.
     */
    public static Cursor cursorFor(int waveformMouseCursor) {
        if (waveformMouseCursor == MouseCursorArrow.code) {
            return ComponentUtils.DEFAULT_CURSOR;
        } else if (waveformMouseCursor == MouseCursorOpenHand.code) {
            return ComponentUtils.HAND_CURSOR;
        } else if (waveformMouseCursor == MouseCursorCloseHand.code) {
            return java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.MOVE_CURSOR);
        } else if (waveformMouseCursor == MouseCursorSplitH.code) {
            return JideCursors.getPredefinedCursor(JideCursors.HSPLIT_CURSOR);
        } else {
            return ComponentUtils.DEFAULT_CURSOR;
        }
    }

    /**
     * Thin wrappers over MessageCodec, so stream creation for Base64 text and raw bytes goes
     * through one place.
     */
    public static ByteArrayInputStream toStream(String base64string) {
        return MessageCodec.decodeBase64Stream(base64string);
    }

    public static ByteArrayInputStream toStream(byte[] bytes) {
        return MessageCodec.toStream(bytes);
    }

    /**
     * Creates the waveform directory under the project directory if it is missing. Creation uses a
     * single-level mkdir whose result is not checked, and exceptions are only logged. It then
     * returns the normalized path of the ini file inside that directory, not the directory itself.
     */
    public static String configDir() {
        try {
            File dir = new File(AppEnvironment.getProjectDir() + waveformDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
        } catch (Exception e) {
            AppEnvironment.logException(e);
        }
        String file = AppEnvironment.getProjectDir() + waveformDirName + FileUtils3.SEPARATOR + iniFileName;
        return FileUtils3.normalizePath(file);
    }

    /**
     * Runs WaveformExecutive.newWcfg inside a ProgressDialog. The task is indeterminate and not
     * cancellable, and canRunInBackground is false.
     */
    public static void newConfigDialog(Component parent) {
        Task task = new Task() {
            private static final String TITLE = "New Waveform Configuration";

            @Override
            public String getTitle() {
                return TITLE;
            }

            @Override
            public String getMessage() {
                return TITLE;
            }

            @Override
            public boolean isCancellable() {
                return false;
            }

            @Override
            public void execute() {
                WaveformExecutive.newWcfg();
            }

            // No-op because the task reports itself as indeterminate, so progress percentages are
            // never shown.
            @Override
            public void setProgress(int percent) {}

            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public boolean canRunInBackground() {
                return false;
            }
        };
        new ProgressDialog(parent, task).start();
    }

    // Save waveform configuration. If no filename is passed in, open a file selector to let
    // user select filename.
    public static boolean saveConfig(WaveformView view, String filename, boolean useFilename) {
        // A missing view or executive counts as success (true), so confirmSave and confirmSaveAll
        // carry on rather than treating it as a cancel.
        if (view == null || view.executive == null) {
            return true;
        }
        // With a usable filename and useFilename set, the view saves in place without a dialog,
        // and no event is posted on this path.
        if (StringUtils2.isNotEmpty(filename) && useFilename) {
            if (view.executive != null) {
                view.executive.save(filename);
            }
            return true;
        }

        String ext = "wcfg";
        // Name offered in the dialog: the passed filename if any, else the executive's saved path,
        // else its plain file name.
        String filterName = StringUtils2.isNotEmpty(filename) ? filename : (view.executive.hasSavedFilePath() ?
                view.executive.getSavedFilePath() : view.executive.getFileName());
        filename = FileDialogs.selectFileWithFilter(view.getWindow(), "Save Waveform", new String[]{ext},
                FileFilters.forExtension(ext), filterName, true);
        // Null from the chooser means the user cancelled. Returning false lets confirmSave and
        // confirmSaveAll abort closing.
        if (filename == null) {
            // Cancel
            return false;
        }
        // Any other extension is stripped and .wcfg set, so a name such as trace.txt is saved as
        // trace.wcfg.
        if (!FileUtils3.hasExtension(filename, ext)) {
            // Attach extension.
            filename = FileUtils3.setExtension(FileUtils3.removeExtension(filename), ext);
        }
        if (view.executive != null) {
            view.executive.save(filename);
        }

        // Only saves chosen through the dialog post this event, with the view as source and the
        // final filename as data, so listeners learn the new file name.
        postEvent(new GuiEvent(289, view, filename));

        return true;
    }

    /**
     * Lets the user pick a .wcfg file, rejects one whose name matches a file already open in the
     * workspace, then runs WaveformExecutive.openWcfg in a non-cancellable progress dialog.
     * Cancelling the chooser returns without any message.
     */
    public static void openConfigDialog(Workspace2 workspace) {
        String ext = "wcfg";
        // The filename is used in the background task, so it must be effectively final.
        String filename = FileDialogs.
                selectFileByExtensions(workspace.getContainer3(), "Open Waveform Configuration",
                        new String[]{ext}, FileFilters.forExtension(ext), false);
        if (filename == null) return;

        // The check compares exact strings from fileNamesOf, so the same file reached through a
        // differently spelled path is not detected as open.
        if (isOpen(workspace, filename)) {
            HOptionPane.showTranslated(workspace, "Waveform configuration '" + FileUtils3.getBaseName(filename) + "' is already open. Please choose another waveform configuration.",
                    "Open Waveform Configuration", JOptionPane.ERROR_MESSAGE);
            return;
        }

        final String finalFile = filename;
        Task task = new Task() {
            private static final String TITLE = "Open Waveform Configuration";

            @Override
            public String getTitle() {
                return TITLE;
            }

            @Override
            public String getMessage() {
                return TITLE;
            }

            @Override
            public boolean isCancellable() {
                return false;
            }

            @Override
            public void execute() {
                WaveformExecutive.openWcfg(finalFile);
            }

            @Override
            public void setProgress(int percent) {}

            @Override
            public boolean isIndeterminate() {
                return true;
            }

            @Override
            public boolean canRunInBackground() {
                return false;
            }
        };
        new ProgressDialog(workspace.getWindow(), task).start();
    }

    /**
     * One view goes through confirmSave so its rules apply. Several views share one
     * Save/Discard/Cancel prompt, and Save writes every view in the list without checking its
     * modified flag. Discard returns true; Cancel or closing the prompt returns false.
     */
    public static boolean confirmSaveAll(ArrayList<WaveformView> views) {
        if (views.size() == 1) {
            return WaveformUtils.confirmSave(views.get(0));
        }

        String saveOption = "Save";
        String discardOption = "Discard";
        String cancelOption = "Cancel";

        // For three views the message reads "'3' waveform configurations have been modified...".
        String message = "'" + views.size() + "' waveform configurations have been modified. Do you want to save these changes?";
        int option = HOptionPane.showOptions(AppEnvironment.getActiveWindow2(),
                message,
                "Save Waveform Configurations",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                new String[]{saveOption, discardOption, cancelOption},
                cancelOption);
        if (option == JOptionPane.YES_OPTION) {
            for (WaveformView v : views) {
                v.executive.setCurrentWcfg();

                // setCurrentWcfg is called first for each view. A view with a saved path and
                // non-empty name saves in place; otherwise a dialog opens, and cancelling it
                // returns false with the views saved so far left saved and the rest unsaved.
                if (v.executive.hasSavedFilePath() && StringUtils2.isNotEmpty(v.executive.getFileName())) {
                    WaveformUtils.saveConfig(v, v.executive.getFileName(), true);
                } else {
                    // Open dialog to get a filename.
                    if (!WaveformUtils.saveConfig(v, null, false)) {
                        return false;
                    }
                }
                if (AppEnvironment.isFlagR()) {
                    Thread.yield();
                }
            }
            return true;
        } else if (option == JOptionPane.NO_OPTION) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * @return false if the user cancelled.
     */
    public static boolean confirmSave(WaveformView view) {
        // When isInteractive is true, the method returns at once with true and no prompt appears.
        if (AppEnvironment.isInteractive()) {
            return true;
        }
        // The prompt appears only for a modified view that has a file name or saved path; every
        // other view returns true without being asked.
        if (view.executive.isModified() && (view.executive.hasFileName()
                || view.executive.hasSavedFilePath())) {
            String saveOption = "Save";
            String discardOption = "Discard";
            String cancelOption = "Cancel";

            String message = "Waveform '" + view.executive.getTitle() + "' configuration has been modified. Do you want to save these changes?";
            int option = HOptionPane.showOptions(AppEnvironment.getActiveWindow2(),
                    message,
                    "Save Waveform Configuration",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new String[]{saveOption, discardOption, cancelOption},
                    cancelOption);
            if (option == JOptionPane.YES_OPTION) {
                // The result of saveConfig is passed through, so cancelling the save dialog
                // becomes false here as well.
                if (view.executive.hasFileName() && StringUtils2.isNotEmpty(view.executive.getFileName())) {
                    return WaveformUtils.saveConfig(view, view.executive.getFileName(), true);
                } else {
                    // Open dialog to get a filename.
                    return WaveformUtils.saveConfig(view, null, false);
                }
            } else if (option == JOptionPane.NO_OPTION) {
                return true;
            } else {
                // Cancel.
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the file names of the workspace's waveform views that have one, in the order
     * getWaveViews returns them; views without a name are skipped.
     */
    public static ArrayList<String> fileNamesOf(Workspace2 workspace) {
        ArrayList<String> files = new ArrayList<String>();
        ArrayList<WaveformView> views = workspace.getWaveViews();
        for (WaveformView w : views) {
            if (w.executive.hasFileName()) {
                files.add(w.executive.getFileName());
            }
        }
        return files;
    }

    public static boolean isOpen(Workspace2 workspace, String filename) {
        ArrayList<String> files = fileNamesOf(workspace);
        return files.contains(filename);
    }

    /**
     * Picks the view to move to when this one goes away. For views [A, B, C], A gives B, C gives B
     * and B gives C. It returns null when the list is empty, the view is not in it, or it is the
     * only view.
     */
    public static WaveformView nextConfig(WaveformView view) {
        ArrayList<WaveformView> views = view.getHost().getWorkspace().getWaveViews();
        if (views.isEmpty()) {
            return null;
        }

        int index = views.indexOf(view);
        if (index != -1 && views.size() != 1) {
            if (index == 0) {
                return views.get(1);
            } else if (index == views.size() - 1) {
                return views.get(views.size() - 2);
            } else {
                return views.get(index + 1);
            }
        } else {
            return null;
        }
    }

    /**
     * Static and shared by all views. The setter stores the caller's list reference and the getter
     * returns that same reference, so changes to the list are seen by both sides; it is null until
     * first set.
     */
    private static ArrayList<Long> pendingIds = null;

    public static void setPendingIds(ArrayList<Long> ids) {
        pendingIds = ids;
    }

    public static ArrayList<Long> getPendingIds() {
        return pendingIds;
    }

    public static void addListener(GuiEventListener listener) {
        eventBus.addListener(listener);
    }

    public static void removeListener(GuiEventListener listener) {
        eventBus.removeListener(listener);
    }

    /**
     * Dispatches directly when in GUI mode on the event thread. Otherwise it blocks in
     * invokeAndWait until listeners have run on the event thread. Checked exceptions from that
     * call, including interruption and listener failures wrapped by invokeAndWait, are logged and
     * not rethrown.
     */
    public static void postEvent(final GuiEvent evt) {
        if (AppEnvironment.isGuiMode() && SwingUtilities.isEventDispatchThread()) {
            eventBus.dispatch(evt);
        } else {
            try {
                SwingUtilities.invokeAndWait(() -> eventBus.dispatch(evt));
            } catch (Exception e) {
                AppEnvironment.logException(e);
            }
        }
    }

    /**
     * Looks up the name node for a value id in the view's signal tree.
     */
    public static WVNameValue.WVNameNode findNode(WaveformView view, int valueId) {
        WVNameValue.WVNameNode node = view.getSignalTree().getNode(valueId);
        return node;
    }

    /**
     * Copies the source view's state string (without expanded objects) into the target after
     * clearing the target's markers. An empty state changes nothing.
     */
    public static void copyTitle(WaveformView fromView, WaveformView toView) {
        String titleString = fromView.getExecutive().getStateWithoutExpandedObjects();
        if (!StringUtils2.isNotEmpty(titleString)) {
            return;
        }
        toView.executive.deleteAllMarkers();
        toView.executive.setState(titleString);

        CompareToolBarPanel fromPanel = fromView.getNameValuePanel();
        CompareToolBarPanel toPanel = toView.getNameValuePanel();
        if (fromPanel == null || toPanel == null) {
            return;
        }
        // While events are ignored, setting the compare-to choice and the time offset on the
        // target panel does not start the panel's own event handling. Each control is copied only
        // when both panels have it.
        toPanel.setIgnoreEvents(true);
        if (fromPanel.getCompareToCombo() != null && toPanel.getCompareToCombo() != null) {
            toPanel.getCompareToCombo().selectItem(fromPanel.getCompareToCombo().getSelectedText());
        }
        if (fromPanel.getTimeOffsetSpinner() != null && toPanel.getTimeOffsetSpinner() != null) {
            toPanel.getTimeOffsetSpinner().setValue(fromPanel.getTimeOffsetSpinner().getFloatValue());
        }
        toPanel.setIgnoreEvents(false);
    }

    /**
     * Rewrites wv1's state text with time stamps shifted by the compare panel's offset and applies
     * it to wv2. With a zero offset, it may instead sync the time unit. The state is read as lines
     * of a number followed by a unit; lines that do not fit are left untouched.
     */
    public static void offsetTimes(WaveformView wv1, WaveformView wv2, boolean syncUnit, boolean restrictOffsets) {
        String title1 = wv1.getExecutive().getStateWithoutExpandedObjects();
        String title2 = wv2.getExecutive().getStateWithoutExpandedObjects();
        if (!StringUtils2.allNotEmpty(new String[]{title1, title2})) {
            return;
        }
        CompareToolBarPanel panel1 = wv1.getNameValuePanel();
        CompareToolBarPanel panel2 = wv2.getNameValuePanel();
        // panel1 is used unless it is missing or has no offset spinner, in which case panel2
        // supplies the offset and unit.
        CompareToolBarPanel panel = (panel1 == null || panel1.getTimeOffsetSpinner() == null) ? panel2 : panel1;
        double offset = panel.timeOffsetSpinner.getFloatValue().floatValue();
        String toUnit = panel.timeUnitCombo.getSelectedText();

        String setValues = title1;
        // Each line's stamp goes to the base unit, the offset (in the panel's unit) goes to the
        // base unit too, and the offset is added when wv1 is a diff of wv2, else subtracted.
        // Example: line "10 ns", offset 2 ns, not a diff: 10 - 2 = 8, written back as "8.000 ns".
        if (offset != 0.0) {
            // Add time offset to the second view.
            String[] lines = StringUtils2.splitLines(setValues);
            // searchFrom tracks where the previous line ended, so two identical lines each map to
            // their own position in the text instead of both matching the first.
            int searchFrom = 0;
            for (String line : lines) {
                int lineStart = setValues.indexOf(line, searchFrom);
                if (lineStart < 0) continue;
                searchFrom = lineStart + line.length();
                if (!StringUtils2.isNotBlank(StringUtils2.normalizeLine(line))) continue;
                String[] items = line.split(" ", 2);
                if (items.length != 2) continue;

                String timeStamp = items[0].trim();
                String fromUnit = items[1].trim();
                if (!StringUtils2.isNotEmpty(fromUnit)) continue;

                Number n = StringUtils2.parseNumber(timeStamp);
                if (n == null) continue;

                // Both values are brought to one base unit before combining, so an offset in us
                // applies correctly to a line in ns.
                double value = Clock.toBaseUnit(n.doubleValue(), fromUnit);
                double offsetTime = Clock.toBaseUnit(offset, toUnit);
                if (wv1.isDiffOf(wv2)) {
                    value += offsetTime;
                } else {
                    value -= offsetTime;
                }
                // A negative shifted time with restrictOffsets aborts the whole rewrite. A notice
                // appears if no dialog is open, the spinner is reset to 0 with events ignored, and
                // wv2 is left unchanged.
                if (restrictOffsets && value < 0) {
                    if (!HOptionPane.isDialogOpen()) {
                        HOptionPane.showMessageLater(panel, "The start of the bottom view cannot be offset to a value less than 0.0 " + fromUnit, "Time Offset ", JOptionPane.INFORMATION_MESSAGE, true);
                    }
                    panel.setIgnoreEvents(true);
                    panel.getTimeOffsetSpinner().setValue(0);
                    panel.setIgnoreEvents(false);
                    return;
                }

                BigDecimal v = Clock.fromBaseUnit(value, fromUnit, 3);
                String newTime = valueFormat.format(v.doubleValue());
                // The stamp is replaced at its first occurrence in the line, which is the leading
                // token, so the unit text after it stays as it was.
                int stampStart = line.indexOf(timeStamp);
                String newLine = line.substring(0, stampStart) + newTime + line.substring(stampStart + timeStamp.length());
                // The line is spliced back into the full text and searchFrom is moved past the new
                // line, because the rewritten stamp can differ in length ("10" becomes "8.000").
                setValues = setValues.substring(0, lineStart) + newLine + setValues.substring(searchFrom);
                searchFrom = lineStart + newLine.length();
            }
        } else if (syncUnit && !panel.timeUnitCombo.hasFocus() && !panel.timeOffsetSpinner.hasFocus()) {
            String[] lines = StringUtils2.splitLines(setValues);
            for (String line : lines) {
                if (!StringUtils2.isNotBlank(StringUtils2.normalizeLine(line))) continue;
                String[] items = line.split(" ", 2);
                if (items.length != 2) continue;

                String timeStamp = items[0].trim();
                String fromUnit = items[1].trim();
                if (!StringUtils2.isNotEmpty(fromUnit)) continue;

                // A differing unit becomes the combo's selection and both views' timeUnit; either
                // way, later lines are not examined.
                if (fromUnit.equals(toUnit)) {
                    break;
                } else {
                    // From unit is different
                    panel.timeUnitCombo.setSelectedItem(fromUnit);
                    wv1.timeUnit = fromUnit;
                    wv2.timeUnit = fromUnit;
                    break;
                }
            }
        }

        // An empty result or text equal to wv2's current state means nothing to apply, which
        // avoids resetting wv2's markers for no change.
        if (!StringUtils2.isNotEmpty(setValues) || title2.equals(setValues)) {
            // No change in title.
            return;
        } else {
            // Both closing flags are set while wv2's state is replaced, then each is restored to
            // its earlier value rather than forced to false.
            boolean wv1isClosing = wv1.isClosing();
            boolean wv2isClosing = wv2.isClosing();
            wv1.setClosing(true);
            wv2.setClosing(true);
            wv2.executive.deleteAllMarkers();
            wv2.executive.setState(setValues);
            wv1.setClosing(wv1isClosing);
            wv2.setClosing(wv2isClosing);
        }
    }

    /**
     * Gives view2 the same panel sizes as view1, then sets its waveform area to the centre size
     * less the name panel's width and the scroll bar's height. Example: centre 800x600, name panel
     * 200 wide, scroll bar 16 high gives 600x584. Each side is floored at a scaled 100.
     */
    public static void syncSizes(WaveformView view1, WaveformView view2) {
        if (view1 == null || view2 == null) {
            return;
        }

        view2.contentPane.centerPanel.setSize(view1.contentPane.centerPanel.getSize());
        view2.contentPane.nameValuePanel.setSize(view1.contentPane.nameValuePanel.getSize());
        view2.contentPane.horizontalScrollBar.setSize(view1.contentPane.horizontalScrollBar.getSize());

        Dimension size = view2.contentPane.centerPanel.getSize();
        size.width -= view2.contentPane.nameValuePanel.getWidth();
        size.height -= view2.contentPane.horizontalScrollBar.getHeight();

        size.width = Math.max(ComponentUtils.scaleFloat(100.0F), size.width);
        size.height = Math.max(ComponentUtils.scaleFloat(100.0F), size.height);
        // The preferred and viewport sizes are applied only when the waveform sits under a root
        // pane, that is, once it is in a displayed window.
        if (ComponentUtils.getRootPaneAncestor(view2.getWaveform()) != null) {
            view2.getWaveform().setPreferredSize(size);
            view2.executive.setViewportSize(size.width, size.height);
        }
    }

    /**
     * Steps both views' first cursor to their next transition and puts both at the earlier of the
     * two times, so neither view skips over a transition the other has. Returns true when both
     * cursors were set.
     */
    public static boolean mergeTimeSpanUp(WaveformView view1, WaveformView view2) {
        if (view1 == null || view2 == null || !view1.executive.canNextTransition() || !view2.executive.canNextTransition()) {
            return false;
        }

        // Disable event handling.
        view1.setClosing(true);
        view2.setClosing(true);

        // Positions before the step let the code detect a step that did not move a cursor; such a
        // view gets one more nextTransition call.
        double prevValue1 = view1.executive.getCursor1Seconds();
        double prevValue2 = view2.executive.getCursor1Seconds();

        view1.executive.nextTransition();
        view2.executive.nextTransition();

        double value1 = view1.executive.getCursor1Seconds();
        double value2 = view2.executive.getCursor1Seconds();

        if (prevValue1 == value1) {
            view1.executive.nextTransition();
            value1 = view1.executive.getCursor1Seconds();
        }
        if (prevValue2 == value2) {
            view2.executive.nextTransition();
            value2 = view2.executive.getCursor1Seconds();
        }

        // -1.0 from either view, or equal positions, ends the merge with false; each cursor stays
        // where its step left it and the flags are cleared.
        if (value1 == -1.0 || value2 == -1.0 || value1 == value2) {
            view1.setClosing(false);
            view2.setClosing(false);
            return false;
        }

        String fromUnit = view1.executive.getCursor1Unit();
        String toUnit = view2.executive.getCursor1Unit();
        if (!StringUtils2.allNotEmpty(new String[]{fromUnit, toUnit})) {
            view1.setClosing(false);
            view2.setClosing(false);
            return false;
        }

        // The minimum is converted to view2's cursor unit with three decimals, so 1234.5 in ns
        // becomes "1,234.500 ns" for both views.
        double value = Math.min(value1, value2);
        BigDecimal v = Clock.fromBaseUnit(value, toUnit, 3);
        String time = valueFormat.format(v.doubleValue()) + " " + toUnit;
        if (StringUtils2.isNotEmpty(time)) {
            view1.executive.setCursor1Time(time);
            view2.executive.setCursor1Time(time);
        }

        // Enable back event handling.
        view1.setClosing(false);
        view2.setClosing(false);

        return StringUtils2.isNotEmpty(time);
    }

    /**
     * Mirror of mergeTimeSpanUp going backward. It takes the later of the two previous transitions
     * and also returns false unless both views use the same cursor unit.
     */
    public static boolean mergeTimeSpanDown(WaveformView view1, WaveformView view2) {
        if (view1 == null || view2 == null || !view1.executive.canPreviousTransition() || !view2.executive.canPreviousTransition()) {
            return false;
        }

        // Disable event handling.
        view1.setClosing(true);
        view2.setClosing(true);

        // As in mergeTimeSpanUp, a step that leaves a cursor in place gets one more
        // previousTransition call for that view.
        double prevValue1 = view1.executive.getCursor1Seconds();
        double prevValue2 = view2.executive.getCursor1Seconds();

        view1.executive.previousTransition();
        view2.executive.previousTransition();

        double value1 = view1.executive.getCursor1Seconds();
        double value2 = view2.executive.getCursor1Seconds();

        if (prevValue1 == value1) {
            view1.executive.previousTransition();
            value1 = view1.executive.getCursor1Seconds();
        }
        if (prevValue2 == value2) {
            view2.executive.previousTransition();
            value2 = view2.executive.getCursor1Seconds();
        }

        if (value1 == -1.0 || value2 == -1.0 || value1 == value2) {
            view1.setClosing(false);
            view2.setClosing(false);
            return false;
        }

        String fromUnit = view1.executive.getCursor1Unit();
        String toUnit = view2.executive.getCursor1Unit();
        // Units must be present and equal, because fromUnit is used to convert the value while
        // toUnit labels the result.
        if (!StringUtils2.isNotEmpty(fromUnit) || !StringUtils2.isNotEmpty(toUnit) || !fromUnit.equals(toUnit)) {
            view1.setClosing(false);
            view2.setClosing(false);
            return false;
        }

        // Going backward, the later time is the one neither view has passed, mirroring the minimum
        // used when going forward.
        double value = Math.max(value1, value2);
        BigDecimal v = Clock.fromBaseUnit(value, fromUnit, 3);
        String time = valueFormat.format(v.doubleValue()) + " " + toUnit;
        if (StringUtils2.isNotEmpty(time)) {
            view1.executive.setCursor1Time(time);
            view2.executive.setCursor1Time(time);
        }

        // Enable back event handling.
        view1.setClosing(false);
        view2.setClosing(false);

        return StringUtils2.isNotEmpty(time);
    }
}
