package ui.utils.hints.property;

/**
 * An option row whose value is a file path, edited with a file chooser that offers the
 * option's extensions.
 */
public class EditorProperty extends ExperimentItem {

    private String value;
    private final String[] extensions;
    private final String filterDescription;
    private final String argumentName;
    private final boolean editorLinked;

    /**
     * @param extensions the extensions the file chooser offers
     * @param filterDescription the file chooser's description of them
     * @param argumentName the option's name in commands ("tool.option")
     * @param editorLinked whether the file opens in the tool's text editor
     */
    public EditorProperty(String name, String description, String category, String value, String[] extensions,
        String filterDescription, String argumentName, boolean editorLinked) {
        super(name, description, category, String.class);
        this.value = value;
        this.extensions = extensions;
        this.filterDescription = filterDescription;
        this.argumentName = argumentName;
        this.editorLinked = editorLinked;
    }

    public String[] getExtensions() {
        return extensions;
    }

    public String getFilterDescription() {
        return filterDescription;
    }

    public String getArgumentName() {
        return argumentName;
    }

    /** Whether the file opens in the tool's text editor. */
    public boolean isEditorLinked() {
        return editorLinked;
    }

    @Override
    public String getValue() {
        return value;
    }

    @Override
    public void setValue(Object value) {
        this.value = value == null ? null : value.toString();
    }

    @Override
    public ExperimentItem copy() {
        return copyTo(new EditorProperty(getName(), getDescription(), getCategory(), value, extensions,
            filterDescription, argumentName, editorLinked));
    }
}
