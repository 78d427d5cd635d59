package gr.cydetro.utils;

import gr.cydetro.database.engine.RecordSet;

import java.io.IOException;

import org.jibx.runtime.IAliasable;
import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBXRecordSetMapper implements IMarshaller, IUnmarshaller, IAliasable {
    private String namespaceUri;
    protected int m_index;
    protected String m_name;

    protected RecordSet createRecordSet(String strings) {
        RecordSet rs = new RecordSet();
        strings = strings.trim();
        if (strings.length() != 0) {
            String[] strs = strings.split("");
            for (int i = 0; i < strs.length; i++)
                rs.add(Integer.valueOf(strs[i].trim()));
        }
        return rs;
    }

    /**
     * Constructor for parameterized mapping.
     * 
     * @param uri
     *            namespace URI for element (<code>null</code> if none)
     * @param index
     *            namespace index for element
     * @param name
     *            name of wrapper element (<code>null</code> if to be omitted)
     */

    public JiBXRecordSetMapper(String uri, int index, String name) {
        namespaceUri = uri;
        m_index = index;
        m_name = name;
    }

    /**
     * Constructor for default mapping.
     */

    public JiBXRecordSetMapper() {
        namespaceUri = null;
        m_index = 0;
        m_name = null;
    }

    /**
     * Checks whether the wrapper element is at the current unmarshalling
     * location.
     * 
     * @param ictx
     *            unmarshalling context
     * @return <code>true</code> if the wrapper element is present
     * @throws JiBXException
     *             on error in parsing
     */

    public boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
        return ictx.isAt(namespaceUri, m_name);
    }

    /**
     * Check if element at specified index is extension mapped.
     * 
     * @param index
     *            to be checked
     * @return always <code>false</code>
     */

    public boolean isExtension(int index) {
        return false;
    }

    /**
     * Unmarshal a <code>RecordSet</code> object from the comma separated text
     * content, inside the wrapper element if one is named.
     * 
     * @param ctx
     *            unmarshalling context
     * @param obj
     *            record set object (ignored, always created)
     * @return record set unmarshalled, or <code>null</code> if the wrapper
     *         element is not present
     * @throws JiBXException
     *             on error in parsing
     */

    public Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
        UnmarshallingContext uctx = (UnmarshallingContext) ctx;

        // check if at start tag of the wrapper element
        if (m_name != null) {
            if (!uctx.isAt(namespaceUri, m_name))
                return null;
            uctx.parsePastStartTag(namespaceUri, m_name);
        }

        RecordSet collection = createRecordSet(uctx.parseContentText());

        // advance past end tag if explicit mapping
        if (m_name != null)
            uctx.parsePastEndTag(namespaceUri, m_name);

        // return created record set
        return collection;
    }

    /**
     * Marshal a <code>RecordSet</code> object.
     * 
     * @param obj
     *            record set object
     * @param mctx
     *            marshalling context
     * @throws JiBXException
     *             on error in formatting
     */

    public void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
        if (obj != null) {
            if (!(mctx instanceof MarshallingContext))
                throw new JiBXException(messages[1]);
            MarshallingContext ctx = (MarshallingContext) mctx;

            // write wrapper start tag if present
            if (m_name != null)
                ctx.startTag(m_index, m_name);

            RecordSet rs = (RecordSet) obj;
            // write the records as comma separated text
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < rs.size(); i++) {
                if (i != 0)
                    buffer.append(',');
                buffer.append(rs.getRec(i));
            }
            try {
                ctx.getXmlWriter().writeTextContent(buffer.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // write wrapper end tag if present
            if (m_name != null)
                ctx.endTag(m_index, m_name);
        } else if (m_name == null) {
            throw new JiBXException(messages[0]);
        }
    }

    private static String[] messages;

    static {
        String[] strings = new String[2];
        char[] charArray = ""
                .toCharArray();
        for (int i = 0; i < charArray.length; i++)
            charArray[i] ^= i % 5 == 0 ? 115 : i % 5 == 1 ? 69 : i % 5 == 2 ? 120 : i % 5 == 3 ? 38 : 78;
        String strArr0 = new String(charArray).intern();
        strings[0] = strArr0;
        charArray = ""
                .toCharArray();
        for (int i = 0; i < charArray.length; i++)
            charArray[i] ^= i % 5 == 0 ? 115 : i % 5 == 1 ? 69 : i % 5 == 2 ? 120 : i % 5 == 3 ? 38 : 78;
        String strArr1 = new String(charArray).intern();
        strings[1] = strArr1;
        messages = strings;
    }

}
