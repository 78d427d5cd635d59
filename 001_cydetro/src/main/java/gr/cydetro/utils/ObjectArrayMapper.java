package gr.cydetro.utils;

import java.util.ArrayList;
import java.util.Arrays;

import org.jibx.runtime.IAliasable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * Mapper definition base class for typed arrays of bound objects: the elements are written one
 * after another, each by its own binding, inside an optional wrapper element, and read back into
 * an array of the subclass's element type.
 */
public abstract class ObjectArrayMapper implements IMarshaller, IUnmarshaller, IAliasable {
    private String namespaceUri;
    protected int m_index;
    protected String m_name;

    /**
     * Throws unless the object is an array of the element type this mapper handles.
     */
    protected abstract void checkArrayClass(Object arr) throws JiBXException;

    /**
     * Makes an array of the element type from the unmarshalled elements.
     */
    protected abstract Object[] createArray(ArrayList list);

    /**
     * Constructor for default mapping (no wrapper element).
     */
    public ObjectArrayMapper() {
        namespaceUri = null;
        m_index = 0;
        m_name = null;
    }

    /**
     * Constructor for parameterized mapping.
     * 
     * @param name
     *            name of wrapper element (<code>null</code> if to be omitted)
     * @param index
     *            namespace index for element
     * @param uri
     *            namespace URI for element (<code>null</code> if none)
     */
    public ObjectArrayMapper(String name, int index, String uri) {
        namespaceUri = uri;
        m_index = index;
        m_name = name;
    }

    public boolean isExtension(int index) {
        return false;
    }

    public boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        // With no wrapper name this asks isAt for a null name.
        return ictx.isAt(namespaceUri, m_name);
    }

    public void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
        // A null array is written as a missing wrapper; with no wrapper nothing could mark it, so
        // it fails.
        if (obj == null) {
            if (m_name == null)
                throw new JiBXException("null array not allowed without wrapper");
            return;
        }
        checkArrayClass(obj);
        // The concrete context is needed for startTag and marshalCollection.
        if (!(ictx instanceof MarshallingContext))
            throw new JiBXException("Invalid context type for marshaller");
        MarshallingContext ctx = (MarshallingContext) ictx;
        if (m_name != null)
            ctx.startTag(m_index, m_name);
        // Each element is written by the binding of its own class.
        ctx.marshalCollection(Arrays.asList((Object[]) obj));
        if (m_name != null)
            ctx.endTag(m_index, m_name);
    }

    public Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
        // Cast without a check: another context type throws ClassCastException.
        UnmarshallingContext ctx = (UnmarshallingContext) ictx;
        if (m_name != null) {
            // A missing wrapper reads back as null, matching how marshal writes a null array.
            if (!ctx.isAt(namespaceUri, m_name))
                return null;
            ctx.parsePastStartTag(namespaceUri, m_name);
        }
        ArrayList list = new ArrayList();
        // Without a wrapper this reads up to the end of the enclosing element, so the array must
        // be its last content.
        while (!ctx.isEnd())
            list.add(ctx.unmarshalElement());
        if (m_name != null)
            ctx.parsePastEndTag(namespaceUri, m_name);
        // An empty wrapper gives a list of 0, which createArray turns into the array; the obj
        // argument is never reused.
        return createArray(list);
    }
}
