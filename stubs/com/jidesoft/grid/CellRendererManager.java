/*
 * Stand-in for the vendor's cell renderer manager: a small working replacement written from the
 * program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;

import javax.swing.table.TableCellRenderer;

/**
 * The renderers that context sensitive tables use, registered by cell class and editor context.
 */
public class CellRendererManager {
    private static final ClassContextRegistry<TableCellRenderer> RENDERERS = new ClassContextRegistry<>();

    private CellRendererManager() {
    }

    public static void registerRenderer(Class<?> type, TableCellRenderer renderer) {
        registerRenderer(type, renderer, EditorContext.DEFAULT_CONTEXT);
    }

    public static void registerRenderer(Class<?> type, TableCellRenderer renderer, EditorContext context) {
        if (renderer == null) {
            RENDERERS.unregister(type, context);
        } else {
            RENDERERS.register(type, renderer, context);
        }
    }

    public static void unregisterRenderer(Class<?> type, EditorContext context) {
        RENDERERS.unregister(type, context);
    }

    public static void unregisterAllRenderers(Class<?> type) {
        RENDERERS.unregisterAll(type);
    }

    /**
     * @return the renderer for the class (or its nearest registered supertype), or null
     */
    public static TableCellRenderer getRenderer(Class<?> type) {
        return RENDERERS.get(type, EditorContext.DEFAULT_CONTEXT);
    }

    public static TableCellRenderer getRenderer(Class<?> type, EditorContext context) {
        return RENDERERS.get(type, context);
    }

    /**
     * Registers the renderers for the common cell classes.
     */
    public static void initDefaultRenderer() {
        registerRenderer(Boolean.class, new BooleanCheckBoxCellRenderer());
        registerRenderer(Number.class, new NumberCellRenderer());
        registerRenderer(Color.class, new ColorCellRenderer());
        registerRenderer(Enum.class, new EnumCellRenderer());
    }
}
