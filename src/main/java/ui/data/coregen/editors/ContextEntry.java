package ui.data.coregen.editors;

public interface ContextEntry {
}
