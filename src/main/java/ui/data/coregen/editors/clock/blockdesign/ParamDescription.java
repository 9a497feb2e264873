package ui.data.coregen.editors.clock.blockdesign;

public interface ParamDescription {
}
