package ui.data;

public interface DataElement {
}
