package ui.data;

public interface ModelData {
}
