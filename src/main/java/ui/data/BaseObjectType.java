package ui.data;

public interface BaseObjectType {
}
