package gr.cydetro.messaging.message;

import java.util.ArrayList;
import java.util.StringTokenizer;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Root of every message exchanged with the channel server (abstract mapping
 * 13 of the binding). Its attribute names the class of the message, which is
 * what {@link gr.cydetro.messaging.message.util.MessageUtilities#getMessageType(String)}
 * reads back to pick the class to unmarshal.
 */
public abstract class BaseMessage {

	public static int a;

	/** The class of the message, as written in its XML. */
	public String messageType;

	public BaseMessage() {
		super();
		// This is set in the constructor, so a message built in code carries its class name before
		// it is marshalled.
		messageType = getClass().getName();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing type attribute defaults to the name of the runtime class.
		messageType = ctx.attributeText(null, "type", getClass().getName());
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// This always writes the runtime class name, not messageType, so a value assigned to
		// messageType is never sent.
		ctx.attribute(0, "type", getClass().getName());
		ctx.popObject();
	}

	/**
	 * Parses a list of integers written by {@link #formatInts(int[])}.
	 */
	public static int[] parseInts(String text) {
		if (text == null)
			return null;
		StringTokenizer st = new StringTokenizer(text, " ");
		// Tokens are split on spaces only, and a token that is not an integer throws
		// NumberFormatException. For example, "3 14 7" gives {3, 14, 7}, and "" gives an empty
		// array.
		int[] values = new int[st.countTokens()];
		for (int i = 0; i < values.length; i++)
			values[i] = Integer.parseInt(st.nextToken());
		return values;
	}

	/**
	 * Writes integers as one space separated list.
	 */
	public static String formatInts(int[] values) {
		StringBuilder sb = new StringBuilder();
		// values must not be null. An empty array gives "".
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(' ');
			sb.append(values[i]);
		}
		return sb.toString();
	}

	/**
	 * Parses groups of integers written by {@link #formatIntGroups(ArrayList)}.
	 */
	public static ArrayList<int[]> parseIntGroups(String text) {
		if (text == null)
			return null;
		ArrayList<int[]> groups = new ArrayList<int[]>();
		// Limit -1 keeps trailing empty parts. For example, "1 2;;3;" gives the groups {1, 2}, {}
		// and {3}, and "" gives no groups.
		String[] parts = text.split(";", -1);
		// every group ends with ';', so the last part is the empty rest
		for (int i = 0; i < parts.length - 1; i++)
			groups.add(parseInts(parts[i]));
		return groups;
	}

	/**
	 * Writes groups of integers: each group ends with ';', the integers of a
	 * group are separated by spaces.
	 */
	public static String formatIntGroups(ArrayList<int[]> groups) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < groups.size(); i++)
			sb.append(formatInts(groups.get(i))).append(';');
		return sb.toString();
	}
}
