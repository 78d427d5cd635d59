/*
 * Holds an ordered list of where-clause conditions, each with a joining conjunction and a flag for
 * parentheses, and writes or reads them as one XML element. Three parallel lists hold the entries,
 * and each add here appends to all three, so index i describes one condition. Marshalling writes,
 * for each entry, an optional conjunction element, then the condition inside an optional group
 * element. Unmarshalling reads that same sequence back until the closing tag.
 */
package gr.cydetro.messaging.dbms;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Conditions joined by conjunctions: the first condition, then each added
 * condition preceded by its conjunction, optionally in parentheses.
 */
public class CompositeConditionDescriptor extends WhereClauseConditionDescriptor {

	static final String ELEMENT = "conditions";
	private static final String CONJUNCTION = "conjunction";
	private static final String GROUP = "group";

	ArrayList<WhereClauseConditionDescriptor> conditions = new ArrayList<WhereClauseConditionDescriptor>();
	/** conjunctions.get(i) joins conditions.get(i) to the ones before it; the first is null. */
	ArrayList<String> conjunctions = new ArrayList<String>();
	/** Whether conditions.get(i) is put in parentheses. */
	ArrayList<Boolean> grouped = new ArrayList<Boolean>();

	public CompositeConditionDescriptor(WhereClauseConditionDescriptor first) {
		super();
		// A null first condition leaves the composite empty, which unmarshalComposite relies on
		// before it fills the lists itself.
		if (first != null)
			addCondition(first, null, false);
	}

	public void addCondition(WhereClauseConditionDescriptor condition, String conjunction) {
		addCondition(condition, conjunction, false);
	}

	/**
	 * Example: adding A with "AND" to an empty composite stores a null conjunction, while a later
	 * B added with "OR" keeps "OR".
	 */
	public void addCondition(WhereClauseConditionDescriptor condition, String conjunction, boolean group) {
		// the first condition needs no conjunction
		conjunctions.add(conditions.isEmpty() ? null : conjunction);
		conditions.add(condition);
		grouped.add(Boolean.valueOf(group));
	}

	public void marshalCondition(MarshallingContext ctx) throws JiBXException {
		ctx.startTag(0, ELEMENT);
		for (int i = 0; i < conditions.size(); i++) {
			// A null conjunction, as the first entry has, writes no element.
			if (conjunctions.get(i) != null)
				ctx.element(0, CONJUNCTION, conjunctions.get(i));
			boolean group = grouped.get(i).booleanValue();
			if (group)
				ctx.startTag(0, GROUP);
			conditions.get(i).marshalCondition(ctx);
			if (group)
				ctx.endTag(0, GROUP);
		}
		ctx.endTag(0, ELEMENT);
	}

	static CompositeConditionDescriptor unmarshalComposite(UnmarshallingContext ctx) throws JiBXException {
		CompositeConditionDescriptor composite = new CompositeConditionDescriptor(null);
		ctx.parsePastStartTag(null, ELEMENT);
		while (!ctx.isEnd()) {
			// A missing conjunction element reads as null. Entries must come in the order
			// conjunction, group, condition, as marshalCondition writes them.
			String conjunction = ctx.parseElementText(null, CONJUNCTION, null);
			boolean group = ctx.parseIfStartTag(null, GROUP);
			WhereClauseConditionDescriptor condition = unmarshalCondition(ctx);
			if (group)
				ctx.parsePastEndTag(null, GROUP);
			// The group end tag is consumed before this check; a missing condition stops parsing
			// with an exception at the current tag.
			if (condition == null)
				ctx.throwStartTagException("condition expected");
			// The lists are filled directly, bypassing addCondition, so a conjunction parsed on
			// the first entry would be kept.
			composite.conditions.add(condition);
			composite.conjunctions.add(conjunction);
			composite.grouped.add(Boolean.valueOf(group));
		}
		ctx.parsePastEndTag(null, ELEMENT);
		return composite;
	}
}
