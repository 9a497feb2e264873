package ui.data;

public interface Describable {
}
