/*
 * Tells the binding runtime which root documents exist and creates the contexts that read and
 * write them. Three parallel arrays hold, at the same index, a document class, its handler and its
 * root element name: 0 for geo-channel, 1 for system-configuration, 2 for channel-header. Each
 * handler class checks for its root element and passes reading to the document class's readInto
 * and writing to its writeElement.
 */
package gr.cydetro.cruiser.xml;

import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The binding factory of the Cruiser documents, found by
 * <code>BindingDirectory.getFactory(Class)</code> through the
 * <code>JiBX_bindingList</code> of the document classes. The documents are
 * {@link GeoChannelDescriptor} (&lt;geo-channel&gt;), {@link SystemConfigurationDescriptor}
 * (&lt;system-configuration&gt;) and {@link ChannelHeader} (&lt;channel-header&gt;);
 * the index of each is its <code>JiBX_getIndex()</code>.
 */
public class JiBX_X___CruiserBinding_xmlFactory implements IBindingFactory {

    /**
     * Created once when the class loads and returned by every getInstance call.
     */
    private static final JiBX_X___CruiserBinding_xmlFactory instance = new JiBX_X___CruiserBinding_xmlFactory();

    /**
     * The order matters: GeoChannelDescriptor.JiBX_getIndex returns 0, its position here and the
     * position of its handler and element name in the arrays below.
     */
    private static final String[] CLASSES = {
        GeoChannelDescriptor.class.getName(),
        SystemConfigurationDescriptor.class.getName(),
        ChannelHeader.class.getName(),
    };
    private static final String[] HANDLERS = {
        GeoChannelDocument.class.getName(),
        SystemConfigurationDocument.class.getName(),
        ChannelHeaderDocument.class.getName(),
    };
    private static final String[] ELEMENT_NAMES = {
        GeoChannelDescriptor.ELEMENT,
        SystemConfigurationDescriptor.ELEMENT,
        ChannelHeader.ELEMENT,
    };
    /**
     * One null per root element, so all three are matched without a namespace.
     */
    private static final String[] ELEMENT_NAMESPACES = { null, null, null };
    /**
     * Index 0 is the default namespace with the empty prefix and index 1 the namespace of the xml
     * prefix; PREFIXES has to stay aligned with this array.
     */
    private static final String[] NAMESPACES = { "", "http://www.w3.org/XML/1998/namespace" };
    private static final String[] PREFIXES = { "", "xml" };

    public static IBindingFactory getInstance() {
        return instance;
    }

    public IMarshallingContext createMarshallingContext() throws JiBXException {
        // Each call builds a new context over the same static arrays.
        return new MarshallingContext(CLASSES, HANDLERS, NAMESPACES, this);
    }

    public IUnmarshallingContext createUnmarshallingContext() throws JiBXException {
        // Receives the class count, 3, along with the handler names and the root element names and
        // namespaces, the tables from which the context finds the handler for a root element.
        return new UnmarshallingContext(CLASSES.length, HANDLERS, ELEMENT_NAMESPACES, ELEMENT_NAMES, null, this);
    }

    public int getCompilerVersion() {
        return IBindingFactory.CURRENT_VERSION_NUMBER;
    }

    public String getCompilerDistribution() {
        return IBindingFactory.CURRENT_VERSION_NAME;
    }

    public String[] getNamespaces() {
        // The static array itself is returned, not a copy, so any change a caller makes shows up
        // in every later context.
        return NAMESPACES;
    }

    public String[] getPrefixes() {
        return PREFIXES;
    }

    public String[] getMappedClasses() {
        return CLASSES;
    }

    public String[] getElementNamespaces() {
        return ELEMENT_NAMESPACES;
    }

    public String[] getElementNames() {
        return ELEMENT_NAMES;
    }

    public int getTypeIndex(String type) {
        // Linear search over the class names; for example, ChannelHeader's class name gives 2, and
        // any unlisted name gives -1.
        for (int i = 0; i < CLASSES.length; i++) {
            if (CLASSES[i].equals(type)) {
                return i;
            }
        }
        return -1;
    }

    /** Reads and writes a &lt;geo-channel&gt; document. */
    public static class GeoChannelDocument implements IUnmarshaller, IMarshaller {
        public boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
            return ctx.isAt(null, GeoChannelDescriptor.ELEMENT);
        }

        public Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
            // With no target object a fresh descriptor is created; a target of another type makes
            // the cast throw ClassCastException.
            return GeoChannelDescriptor.readInto(obj == null ? new GeoChannelDescriptor() : (GeoChannelDescriptor) obj,
                    (UnmarshallingContext) ctx);
        }

        public boolean isExtension(int index) {
            return false;
        }

        /**
         * Writes the whole root element, including its start and end tags.
         */
        public void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
            ((GeoChannelDescriptor) obj).writeElement((MarshallingContext) ctx);
        }
    }

    /** Reads and writes a &lt;system-configuration&gt; document. */
    public static class SystemConfigurationDocument implements IUnmarshaller, IMarshaller {
        public boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
            return ctx.isAt(null, SystemConfigurationDescriptor.ELEMENT);
        }

        public Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
            return SystemConfigurationDescriptor.readInto(obj == null ? new SystemConfigurationDescriptor()
                    : (SystemConfigurationDescriptor) obj, (UnmarshallingContext) ctx);
        }

        public boolean isExtension(int index) {
            return false;
        }

        public void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
            ((SystemConfigurationDescriptor) obj).writeElement((MarshallingContext) ctx);
        }
    }

    /** Reads and writes a &lt;channel-header&gt; document. */
    public static class ChannelHeaderDocument implements IUnmarshaller, IMarshaller {
        public boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
            return ctx.isAt(null, ChannelHeader.ELEMENT);
        }

        public Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
            return ChannelHeader.readInto(obj == null ? new ChannelHeader() : (ChannelHeader) obj, (UnmarshallingContext) ctx);
        }

        public boolean isExtension(int index) {
            return false;
        }

        public void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
            ((ChannelHeader) obj).writeElement((MarshallingContext) ctx);
        }
    }
}
