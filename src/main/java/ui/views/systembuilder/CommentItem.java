package ui.views.systembuilder;

import ui.data.ObjectType2;
import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.addr.BlockConnection;
import ui.data.addr.BlockContainer;
import ui.data.addr.DesignItem;

/**
 * A comment block of a block design canvas: its text, font size and colors, and the object it
 * is linked to, if any. The id is also the name of the comment's graphic on the canvas; the key
 * is the comment's entry in the design's object store.
 */
public class CommentItem extends BlockConnection implements SelectableObject {

	private final BlockContainer container;
	private final String id;
	private final String key;
	private String text;
	private String fontSize;
	private DesignItem anchor;
	/** Colors as hex keys such as "#ff0000"; null for the canvas default. */
	private String lineColorKey;
	private String textColorKey;
	private String fillColorKey;

	public CommentItem(BlockContainer container, String id, String text, String fontSize, String key,
			DesignItem anchor) {
		this.container = container;
		this.id = id;
		this.text = text;
		this.fontSize = fontSize;
		this.key = key;
		this.anchor = anchor;
	}

	/** Takes the text, font size and colors of another comment; the anchor is kept. */
	public void copyFrom(CommentItem other) {
		text = other.text;
		fontSize = other.fontSize;
		lineColorKey = other.lineColorKey;
		textColorKey = other.textColorKey;
		fillColorKey = other.fillColorKey;
	}

	public BlockContainer getContainer() {
		return container;
	}

	@Override
	public BlockContainer getParent() {
		return container;
	}

	@Override
	public String getId() {
		return id;
	}

	public String getKey() {
		return key;
	}

	@Override
	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getFontSize() {
		return fontSize;
	}

	public void setFontSize(String fontSize) {
		this.fontSize = fontSize;
	}

	/** The object the comment is linked to; null for a free comment. */
	public DesignItem getAnchor() {
		return anchor;
	}

	@Override
	public DesignItem getTarget() {
		return anchor;
	}

	/** The comment's text is kept in the property named by its key. */
	@Override
	public String getPropertyName() {
		return key;
	}

	public void setAnchor(DesignItem anchor) {
		this.anchor = anchor;
	}

	public String getLineColorKey() {
		return lineColorKey;
	}

	public void setLineColorKey(String lineColorKey) {
		this.lineColorKey = lineColorKey;
	}

	public String getTextColorKey() {
		return textColorKey;
	}

	public void setTextColorKey(String textColorKey) {
		this.textColorKey = textColorKey;
	}

	public String getFillColorKey() {
		return fillColorKey;
	}

	public void setFillColorKey(String fillColorKey) {
		this.fillColorKey = fillColorKey;
	}

	@Override
	public String getBorderColor() {
		return lineColorKey;
	}

	@Override
	public String getTextColor() {
		return textColorKey;
	}

	@Override
	public String getFillColor() {
		return fillColorKey;
	}

	@Override
	public String getName() {
		return id;
	}

	@Override
	public String getSelectableName(Object context) {
		return id;
	}

	@Override
	public ObjectType2 getObjectType() {
		return RsbObjectType.RSB_COMMENT_BLOCK;
	}

	@Override
	public String getTypeName() {
		return "Comment";
	}

	@Override
	public String getInfo(boolean details) {
		return details ? "Comment " + id + ": " + text : text;
	}

	@Override
	public String toString() {
		return text != null ? text : id;
	}
}
