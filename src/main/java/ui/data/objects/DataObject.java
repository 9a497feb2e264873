package ui.data.objects;

public class DataObject {
}
