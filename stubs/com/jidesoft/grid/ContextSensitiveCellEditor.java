/*
 * Stand-in for the vendor's context sensitive cell editor: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import com.jidesoft.converter.ConverterContext;
import com.jidesoft.converter.ConverterContextSupport;
import com.jidesoft.converter.ObjectConverter;
import com.jidesoft.converter.ObjectConverterManager;
import com.jidesoft.validation.ValidationResult;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

/**
 * A cell editor that converts between the value of the cell and its text through the converter
 * for the cell's class and converter context, and checks the value before it stops.
 */
public abstract class ContextSensitiveCellEditor extends AbstractJideCellEditor implements ConverterContextSupport {
    public static final Border DEFAULT_CELL_EDITOR_BORDER = BorderFactory.createEmptyBorder(0, 1, 0, 1);

    private Class<?> type;
    private ConverterContext converterContext;
    private EditorContext editorContext;
    private ObjectConverter converter;

    protected ContextSensitiveCellEditor() {
    }

    protected ContextSensitiveCellEditor(Class<?> type) {
        this.type = type;
    }

    @Override
    public Class<?> getType() {
        return type;
    }

    @Override
    public void setType(Class<?> type) {
        this.type = type;
    }

    @Override
    public ConverterContext getConverterContext() {
        return converterContext;
    }

    @Override
    public void setConverterContext(ConverterContext context) {
        converterContext = context;
    }

    public EditorContext getEditorContext() {
        return editorContext;
    }

    public void setEditorContext(EditorContext context) {
        editorContext = context;
    }

    /**
     * @return the converter set on the editor, or the one for its class and context
     */
    public ObjectConverter getConverter() {
        if (converter != null) {
            return converter;
        }
        return type == null ? null : ObjectConverterManager.getConverter(type, converterContext);
    }

    public void setConverter(ObjectConverter converter) {
        this.converter = converter;
    }

    protected String toText(Object value) {
        if (value == null) {
            return "";
        }
        ObjectConverter c = getConverter();
        if (c != null && c.supportToString(value, converterContext)) {
            String text = c.toString(value, converterContext);
            if (text != null) {
                return text;
            }
        }
        return value.toString();
    }

    protected Object fromText(String text) {
        ObjectConverter c = getConverter();
        if (c != null && type != null && type != String.class && type != Object.class) {
            return c.supportFromString(text, converterContext) ? c.fromString(text, converterContext) : null;
        }
        return text;
    }

    /**
     * Checks a value before the editor stops with it. Accepts every value here.
     */
    public ValidationResult validate(Object oldValue, Object newValue) {
        return ValidationResult.OK;
    }
}
