package ui.frmwork.shortcut;

import com.jidesoft.editor.action.EditorShortcutSchema;
import com.jidesoft.shortcut.KeyboardShortcut;
import com.jidesoft.shortcut.Shortcut;
import com.jidesoft.shortcut.ShortcutEvent;
import com.jidesoft.shortcut.ShortcutSchema;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.KeyStroke;
import javax.swing.UIManager;

import ui.frmwork.ColorScheme;
import ui.utils.collections.tuples.Pair2;

/**
 * Keeps the shortcut schemas (the default one and those the user made), the bindings of key
 * strokes to components, and the tree of commands shown in the shortcut editor.
 * <p>
 * Bindings follow the active schema: when a shortcut changes, or another schema becomes active,
 * each binding of the affected command updates the input map of its component. Captions,
 * descriptions and icons of the commands are kept in UIManager under keys made of
 * {@link #getKeyPrefix()}, the command key and ".caption", ".description" or ".icon". The user
 * schemas are written to the shortcuts folder of the preferences directory.
 */
public class ShortcutManager extends com.jidesoft.shortcut.ShortcutSchemaManager {

  private static final String KEY_PREFIX = "Shortcut.";
  private static final String FILE_EXTENSION = ".shortcuts";
  private static final String PARENT_KEY = "$parent";

  private static ShortcutManager instance;

  private final List<ShortcutBinding> bindings = new ArrayList<ShortcutBinding>();
  private final ShortcutNode root = new ShortcutNode("", null);
  private final Map<String, ShortcutNode> categories = new LinkedHashMap<String, ShortcutNode>();
  private boolean enabled = true;
  /** The schemas as they were when the last backup or snapshot was taken. */
  private Map<String, Map<String, Shortcut[]>> backup;
  private String backupActiveName;

  private ShortcutManager() {
    addShortcutListener(this::notifyBindings);
    addShortcutSchemaListener(e -> notifyBindings(null));
  }

  /**
   * @return the manager, made with the default schema and the saved user schemas on first use
   */
  public static synchronized ShortcutManager getInstance() {
    if (instance == null) {
      instance = new ShortcutManager();
      DefaultShortcutSchema schema = new DefaultShortcutSchema();
      // the default schema also gives the editor's actions their default strokes
      EditorShortcutSchema editor = new EditorShortcutSchema();
      editor.getShortcutKeys().forEach(key -> schema.setShortcuts(key, editor.getShortcuts(key)));
      instance.addShortcutSchema(schema);
      schema.init();
      instance.loadSchemas();
    }
    return instance;
  }

  /** Same as {@link #getInstance()}. */
  public static ShortcutManager getManager() { return getInstance(); }
  /** Same as {@link #getInstance()}. */
  public static ShortcutManager instance() { return getInstance(); }
  /** Same as {@link #getInstance()}. */
  public static ShortcutManager getRegistry() { return getInstance(); }
  /** Same as {@link #getInstance()}. */
  public static ShortcutManager getBindings() { return getInstance(); }

  /**
   * Makes the manager and its default shortcuts.
   */
  public static void initShortcuts() {
    getInstance();
  }

  /**
   * @return whether the manager has been made
   */
  public static synchronized boolean hasInstance() {
    return instance != null;
  }

  public static boolean isInitialized() { return hasInstance(); }
  public static boolean isActive() { return hasInstance(); }
  public static boolean isAvailable() { return hasInstance(); }

  /**
   * @return whether the bindings follow the shortcuts; false while the user edits them
   */
  public static synchronized boolean isEnabled() {
    return instance != null && instance.enabled;
  }

  public void enable() {
    enabled = true;
    notifyBindings(null);
  }

  public void disable() {
    enabled = false;
  }

  // ------------------------------------------------------------------
  // Key prefixes of the UIManager entries

  public static String getKeyPrefix() {
    return KEY_PREFIX;
  }

  public static String getActionKeyPrefix() { return KEY_PREFIX; }
  public static String getEditorKeyPrefix() { return KEY_PREFIX; }
  public static String getOriginKeyPrefix() { return KEY_PREFIX; }

  /**
   * @return the caption registered for a command key, or null
   */
  public String getCaption(String key) {
    return UIManager.getString(KEY_PREFIX + key + ".caption");
  }

  /**
   * @return the caption of a command key, or the key when it has none
   */
  public String getCommandLabel(String key) {
    String caption = getCaption(key);
    return caption != null ? caption : key;
  }

  // ------------------------------------------------------------------
  // Key strokes

  /**
   * @return the first key stroke of a command in the active schema, or null
   */
  public KeyStroke getKeyStroke(String key) {
    ShortcutSchema schema = getActiveShortcutSchema();
    if (schema == null || key == null)
      return null;
    for (Shortcut shortcut : schema.getShortcuts(key)) {
      if (shortcut instanceof KeyboardShortcut) {
        KeyStroke[] strokes = ((KeyboardShortcut) shortcut).getKeyStrokes();
        if (strokes != null && strokes.length > 0)
          return strokes[0];
      }
    }
    return null;
  }

  public KeyStroke getShortcut(String key) { return getKeyStroke(key); }
  public KeyStroke getAccelerator(String key) { return getKeyStroke(key); }
  public KeyStroke acceleratorFor(String key) { return getKeyStroke(key); }

  /**
   * @return the text of the first key stroke of a command, or ""
   */
  public String getShortcutText(String key) {
    KeyStroke stroke = getKeyStroke(key);
    return stroke == null ? "" : formatAccelerator(stroke);
  }

  /**
   * @return the key stroke as shown in menus, such as "Ctrl+Shift+F"; "" for null
   */
  public static String formatAccelerator(KeyStroke stroke) {
    if (stroke == null)
      return "";
    String modifiers = InputEvent.getModifiersExText(stroke.getModifiers());
    String key = java.awt.event.KeyEvent.getKeyText(stroke.getKeyCode());
    return modifiers.isEmpty() ? key : modifiers + "+" + key;
  }

  public static String toDisplayString(KeyStroke stroke) { return formatAccelerator(stroke); }
  public static String toText(KeyStroke stroke) { return formatAccelerator(stroke); }

  // ------------------------------------------------------------------
  // Bindings

  /**
   * Adds a binding and applies the current shortcuts to it.
   */
  public void addBinding(ShortcutBinding binding) {
    bindings.add(binding);
    if (enabled)
      binding.shortcutChanged(new ShortcutEvent(getActiveShortcutSchema(), ShortcutEvent.SHORTCUT_CHANGED, binding.getShortcutKey(), null));
  }

  public void register(ShortcutBinding binding) { addBinding(binding); }
  public void addShortcut(ShortcutBinding binding) { addBinding(binding); }

  /**
   * @return the binding of that name, or null
   */
  public ShortcutBinding getBinding(String name) {
    for (ShortcutBinding binding : bindings) {
      if (name.equals(binding.getName()))
        return binding;
    }
    return null;
  }

  /**
   * Removes the bindings of a component and of the components inside it, and those whose
   * component is gone.
   */
  public void unregister(Object component) {
    for (ShortcutBinding binding : new ArrayList<ShortcutBinding>(bindings)) {
      if (binding.getComponent() == null || (component instanceof Component && binding.containsComponent((Component) component)))
        bindings.remove(binding);
    }
  }

  public void remove(Object component) { unregister(component); }
  public void unregisterAll(Object component) { unregister(component); }
  public void removeBindings(Object component) { unregister(component); }
  public void removeShortcut(Object component) { unregister(component); }
  public void removeShortcuts(Object component) { unregister(component); }

  /**
   * Removes every local shortcut of a command from a schema.
   */
  public static void removeShortcut(ShortcutSchema schema, String commandKey) {
    if (schema != null && commandKey != null)
      schema.clearShortcuts(commandKey);
  }

  /**
   * Moves the local shortcuts of a command to another command key of the same schema, replacing
   * those the new key had. Nothing changes when the old key has no local shortcuts.
   *
   * @param names the old key, then the new key
   */
  public static void renameShortcut(ShortcutSchema schema, Pair2<String, String> names) {
    if (schema == null || names == null || names.getFirst() == null || names.getSecond() == null)
      return;
    Shortcut[] shortcuts = schema.getLocalShortcuts(names.getFirst());
    if (shortcuts == null || shortcuts.length == 0)
      return;
    schema.clearShortcuts(names.getFirst());
    schema.setShortcuts(names.getSecond(), shortcuts);
  }

  private void notifyBindings(ShortcutEvent event) {
    if (!enabled)
      return;
    for (ShortcutBinding binding : new ArrayList<ShortcutBinding>(bindings)) {
      if (event == null || event.getCommand() == null || event.getCommand().equals(binding.getShortcutKey())) {
        binding.shortcutChanged(event != null ? event
            : new ShortcutEvent(getActiveShortcutSchema(), ShortcutEvent.SHORTCUT_CHANGED, binding.getShortcutKey(), null));
      }
    }
  }

  // ------------------------------------------------------------------
  // The tree of commands

  /**
   * Files a command under its category for the shortcut editor and records its caption and
   * description.
   */
  void addCommandNode(String key, String caption, String description, String category) {
    if (caption != null && UIManager.get(KEY_PREFIX + key + ".caption") == null)
      UIManager.put(KEY_PREFIX + key + ".caption", caption);
    if (description != null && UIManager.get(KEY_PREFIX + key + ".description") == null)
      UIManager.put(KEY_PREFIX + key + ".description", description);
    String name = category == null || category.isEmpty() ? "Other" : category;
    ShortcutNode parent = categories.get(name);
    if (parent == null) {
      parent = new ShortcutNode(name, null);
      categories.put(name, parent);
      root.getChildren().add(parent);
    }
    for (ShortcutNode child : parent.getChildren()) {
      if (key.equals(child.getCommandKey()))
        return;
    }
    parent.getChildren().add(new ShortcutNode(caption != null ? caption : key, key));
  }

  /**
   * @return the root of the tree of categories and commands
   */
  public ShortcutNode getRootNode() {
    return root;
  }

  // ------------------------------------------------------------------
  // Schemas

  /**
   * @return the active schema when it is one the program knows (the default schema or a user
   *         schema read from the shortcuts folder), otherwise the default schema; either way its
   *         {@link ShortcutSchemaBase#flush()} writes the user schemas
   */
  public ShortcutSchemaBase getCurrentSchema() {
    ShortcutSchema active = getActiveShortcutSchema();
    return active instanceof ShortcutSchemaBase ? (ShortcutSchemaBase) active : getBaseSchema();
  }

  /**
   * A schema of the user, read from the shortcuts folder: editable, and deriving its other
   * shortcuts from its parent.
   */
  static final class UserSchema extends ShortcutSchemaBase {

    UserSchema(String name, ShortcutSchema parent) {
      super(name);
      setParent(parent);
      setEditable(true);
    }

    @Override
    protected void buildShortcuts() {
      // the shortcuts are read from the schema's file
    }
  }

  /**
   * @return the default schema that the user schemas derive from
   */
  public ShortcutSchemaBase getBaseSchema() {
    for (ShortcutSchema schema : getShortcutSchemas()) {
      if (schema instanceof DefaultShortcutSchema)
        return (ShortcutSchemaBase) schema;
    }
    return null;
  }

  /**
   * Remembers the shortcuts of all schemas, to be put back by {@link #restoreBackup()}.
   */
  public void createBackup() {
    backup = new LinkedHashMap<String, Map<String, Shortcut[]>>();
    for (ShortcutSchema schema : getShortcutSchemas()) {
      Map<String, Shortcut[]> shortcuts = new LinkedHashMap<String, Shortcut[]>();
      for (String key : schema.getLocalShortcutKeys())
        shortcuts.put(key, schema.getLocalShortcuts(key));
      backup.put(schema.getName(), shortcuts);
    }
    backupActiveName = getActiveShortcutSchemaName();
  }

  public void snapshotSchemas() { createBackup(); }

  /**
   * Puts back the shortcuts remembered by the last backup; schemas made since are removed.
   */
  public void restoreBackup() {
    if (backup == null)
      return;
    for (ShortcutSchema schema : getShortcutSchemas()) {
      Map<String, Shortcut[]> saved = backup.get(schema.getName());
      if (saved == null) {
        removeShortcutSchema(schema.getName());
        continue;
      }
      for (String key : new ArrayList<String>(schema.getLocalShortcutKeys()))
        schema.clearShortcuts(key);
      for (Map.Entry<String, Shortcut[]> e : saved.entrySet())
        schema.setShortcuts(e.getKey(), e.getValue());
    }
    if (backupActiveName != null)
      setActiveShortcutSchemaName(backupActiveName);
  }

  public void restoreSnapshot() { restoreBackup(); }

  /**
   * Drops the last backup.
   */
  public void reset() {
    backup = null;
    backupActiveName = null;
  }

  private static File getSchemaDirectory() {
    return new File(ColorScheme.getDefaultResourcePath(), "shortcuts");
  }

  /**
   * Writes the user schemas to the shortcuts folder.
   */
  public void saveSchemas() {
    File dir = getSchemaDirectory();
    dir.mkdirs();
    File[] files = dir.listFiles((d, n) -> n.endsWith(FILE_EXTENSION));
    if (files != null) {
      for (File file : files) {
        String name = file.getName().substring(0, file.getName().length() - FILE_EXTENSION.length());
        ShortcutSchema kept = getShortcutSchema(name);
        if (kept == null || kept instanceof DefaultShortcutSchema || !kept.isEditable())
          file.delete();
      }
    }
    for (ShortcutSchema schema : getShortcutSchemas()) {
      if (schema instanceof DefaultShortcutSchema || !schema.isEditable())
        continue;
      Properties props = new Properties();
      if (schema.getParent() != null)
        props.setProperty(PARENT_KEY, schema.getParent().getName());
      for (String key : schema.getLocalShortcutKeys()) {
        StringBuilder sb = new StringBuilder();
        for (Shortcut shortcut : schema.getLocalShortcuts(key)) {
          if (shortcut instanceof KeyboardShortcut && ((KeyboardShortcut) shortcut).getKeyStroke() != null) {
            if (sb.length() > 0)
              sb.append(';');
            sb.append(((KeyboardShortcut) shortcut).getKeyStroke().toString());
          }
        }
        props.setProperty(key, sb.toString());
      }
      try (OutputStream out = new FileOutputStream(new File(dir, schema.getName() + FILE_EXTENSION))) {
        props.store(out, null);
      } catch (IOException e) {
        ui.utils.AppEnvironment.logThrowable(e);
      }
    }
  }

  public void save() { saveSchemas(); }
  public void persist() { saveSchemas(); }
  public void flush() { saveSchemas(); }
  public void commitChanges() { saveSchemas(); }
  public void applyChanges() { saveSchemas(); }

  /**
   * Reads the user schemas from the shortcuts folder.
   */
  private void loadSchemas() {
    File[] files = getSchemaDirectory().listFiles((d, n) -> n.endsWith(FILE_EXTENSION));
    if (files == null)
      return;
    for (File file : files) {
      Properties props = new Properties();
      try (InputStream in = new FileInputStream(file)) {
        props.load(in);
      } catch (IOException e) {
        ui.utils.AppEnvironment.logThrowable(e);
        continue;
      }
      String name = file.getName().substring(0, file.getName().length() - FILE_EXTENSION.length());
      ShortcutSchema parent = getShortcutSchema(props.getProperty(PARENT_KEY, ""));
      ShortcutSchema schema = new UserSchema(name, parent != null ? parent : getBaseSchema());
      for (String key : props.stringPropertyNames()) {
        if (PARENT_KEY.equals(key))
          continue;
        List<Shortcut> shortcuts = new ArrayList<Shortcut>();
        for (String text : props.getProperty(key).split(";")) {
          KeyStroke stroke = KeyStroke.getKeyStroke(text);
          if (stroke != null)
            shortcuts.add(new KeyboardShortcut(stroke));
        }
        schema.setShortcuts(key, shortcuts);
      }
      addShortcutSchema(schema);
    }
  }

  /**
   * Prints the shortcuts of the active schema.
   */
  public void dumpShortcuts() {
    ShortcutSchema schema = getActiveShortcutSchema();
    if (schema == null)
      return;
    for (String key : schema.getShortcutKeys())
      ui.utils.AppEnvironment.printLine(key + " " + getShortcutText(key));
  }
}
