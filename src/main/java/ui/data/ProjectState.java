package ui.data;

public interface ProjectState {
}
