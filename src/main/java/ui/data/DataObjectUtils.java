package ui.data;

public class DataObjectUtils {
}
