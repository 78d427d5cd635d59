package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.jibx.runtime.IMarshallable;

/**
 * The arguments of an XML action call: several calls run one after the other.
 */
public class CompositeActionArgs extends ActionArgs {
	/** The calls to run one after the other. */
	public java.util.ArrayList<ActionArgs> actions = new java.util.ArrayList<ActionArgs>();

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	public static CompositeActionArgs JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new CompositeActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Reads every child element up to the end of this one, in order; none gives an empty list,
		// and a non-ActionArgs child fails the cast.
		while (!ctx.isEnd()) {
			actions.add((ActionArgs) ctx.unmarshalElement());
		}
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		for (int i = 0; i < actions.size(); i++) {
			// Null or non-marshallable entries are skipped without notice, so a written list can
			// be shorter than the one in memory.
			if (actions.get(i) instanceof IMarshallable) {
				((IMarshallable) actions.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}
}
