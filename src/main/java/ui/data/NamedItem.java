package ui.data;

public interface NamedItem {
}
