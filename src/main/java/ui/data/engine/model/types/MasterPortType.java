package ui.data.engine.model.types;

public class MasterPortType {
}
