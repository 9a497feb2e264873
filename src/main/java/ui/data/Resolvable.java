package ui.data;

public interface Resolvable {
}
