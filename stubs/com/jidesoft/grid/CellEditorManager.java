/*
 * Stand-in for the vendor's cell editor manager: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.io.File;

import javax.swing.CellEditor;

/**
 * The editor factories that context sensitive tables use, registered by cell class and editor
 * context. Each lookup makes a new editor.
 */
public class CellEditorManager {
    private static final ClassContextRegistry<CellEditorFactory> FACTORIES = new ClassContextRegistry<>();

    private CellEditorManager() {
    }

    public static void registerEditor(Class<?> type, CellEditorFactory factory) {
        registerEditor(type, factory, EditorContext.DEFAULT_CONTEXT);
    }

    public static void registerEditor(Class<?> type, CellEditorFactory factory, EditorContext context) {
        if (factory == null) {
            FACTORIES.unregister(type, context);
        } else {
            FACTORIES.register(type, factory, context);
        }
    }

    public static void unregisterEditor(Class<?> type, EditorContext context) {
        FACTORIES.unregister(type, context);
    }

    public static void unregisterAllEditors(Class<?> type) {
        FACTORIES.unregisterAll(type);
    }

    /**
     * @return a new editor for the class (or its nearest registered supertype), or null
     */
    public static CellEditor getEditor(Class<?> type) {
        return getEditor(type, EditorContext.DEFAULT_CONTEXT);
    }

    public static CellEditor getEditor(Class<?> type, EditorContext context) {
        CellEditorFactory factory = FACTORIES.get(type, context);
        return factory == null ? null : factory.create();
    }

    /**
     * Registers the editors for the common cell classes.
     */
    public static void initDefaultEditor() {
        registerEditor(String.class, StringCellEditor::new);
        registerEditor(Boolean.class, BooleanCheckBoxCellEditor::new);
        registerEditor(Integer.class, IntegerCellEditor::new);
        registerEditor(Double.class, DoubleCellEditor::new);
        registerEditor(Number.class, NumberCellEditor::new);
        registerEditor(File.class, FileNameCellEditor::new);
        registerEditor(Color.class, ColorCellEditor::new);
    }
}
