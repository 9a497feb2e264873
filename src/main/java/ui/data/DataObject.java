package ui.data;

public interface DataObject {
}
