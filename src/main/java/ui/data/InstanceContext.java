package ui.data;

public interface InstanceContext {
}
