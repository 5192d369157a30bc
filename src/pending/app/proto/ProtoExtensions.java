/*
 * Declares extension fields that attach extra data to message types. There is an int32 on Scope, a
 * style message on Element, and repeated Item lists on eight container types. Each constant pairs
 * the containing type's default instance with a field number, a field type and the Java class of
 * its values. All are built once in the static initializer. Extension numbers only need to be
 * unique within one containing type, so Element uses 150, 151, 152 and 153, each only once.
 */
package app.proto;

import java.util.List;

import messages.Block;
import messages.Element;
import messages.Entry;
import messages.Group;
import messages.Item;
import messages.Layer;
import messages.Node;
import messages.Part;
import messages.Scope;
import messages.Slot;

import protolite.FieldType;
import protolite.MessageBase;

public final class ProtoExtensions {
	public static final MessageBase.Extension<Scope, Integer> ZOOM_LEVEL_EXTENSION;
	public static final MessageBase.Extension<Group, List<Item>> ITEMS_ON_GROUP;
	public static final MessageBase.Extension<Block, List<Item>> ITEMS_ON_BLOCK;
	public static final MessageBase.Extension<Node, List<Item>> ITEMS_ON_NODE;
	public static final MessageBase.Extension<Element, List<Item>> ITEMS_ON_ELEMENT_150;
	public static final MessageBase.Extension<Element, List<Item>> ITEMS_ON_ELEMENT_152;
	public static final MessageBase.Extension<Element, List<Item>> ITEMS_ON_ELEMENT_153;
	public static final MessageBase.Extension<Element, Item.Style.Value> ITEM_STYLE_EXTENSION;
	public static final MessageBase.Extension<Entry, List<Item>> ITEMS_ON_ENTRY;
	public static final MessageBase.Extension<Slot, List<Item>> ITEMS_ON_SLOT;
	public static final MessageBase.Extension<Part, List<Item>> ITEMS_ON_PART;
	public static final MessageBase.Extension<Layer, List<Item>> ITEMS_ON_LAYER;

	static {
		// Field 151 on Scope holds one INT32 value, read as Integer, with 0 passed as its default.
		ZOOM_LEVEL_EXTENSION = MessageBase.singularExtension(
				Scope.DEFAULT_INSTANCE,
				0,
				null,
				null,
				151,
				FieldType.INT32,
				Integer.class);

			// Field 150 carries a list of Item messages here, and the same number is reused on
			// Block, Node, Element, Entry, Slot, Part and Layer. These don't clash because each
			// one extends a different type.
			ITEMS_ON_GROUP = MessageBase.repeatedExtension(
				Group.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_BLOCK = MessageBase.repeatedExtension(
				Block.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_NODE = MessageBase.repeatedExtension(
				Node.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			// Element has three Item lists, at 150, 152 and 153, plus the style at 151. Any
			// further Element extension must avoid all four numbers.
			ITEMS_ON_ELEMENT_150 = MessageBase.repeatedExtension(
				Element.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_ELEMENT_152 = MessageBase.repeatedExtension(
				Element.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				152,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_ELEMENT_153 = MessageBase.repeatedExtension(
				Element.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				153,
				FieldType.MESSAGE,
				false,
				Item.class);

			// Unlike the Scope int, this field holds a message. The Item.Style.Value default
			// instance is passed twice, as the default value and as the message prototype.
			ITEM_STYLE_EXTENSION = MessageBase.singularExtension(
				Element.DEFAULT_INSTANCE,
				Item.Style.Value.DEFAULT_INSTANCE,
				Item.Style.Value.DEFAULT_INSTANCE,
				null,
				151,
				FieldType.MESSAGE,
				Item.Style.Value.class);

			ITEMS_ON_ENTRY = MessageBase.repeatedExtension(
				Entry.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_SLOT = MessageBase.repeatedExtension(
				Slot.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_PART = MessageBase.repeatedExtension(
				Part.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);

			ITEMS_ON_LAYER = MessageBase.repeatedExtension(
				Layer.DEFAULT_INSTANCE,
				Item.DEFAULT_INSTANCE,
				null,
				150,
				FieldType.MESSAGE,
				false,
				Item.class);
	}
}
