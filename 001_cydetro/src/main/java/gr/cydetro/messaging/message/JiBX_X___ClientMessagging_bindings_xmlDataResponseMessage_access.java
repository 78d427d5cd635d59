/*
 * Binds a DataResponseMessage to a single XML element named TAG through the JiBX marshaller and
 * unmarshaller interfaces. Both directions follow the same order: attributes on the start tag,
 * then nested content, then the closing tag. That work is delegated to the message's version-2
 * binding methods. isPresent tests whether the parser is at this element without advancing it.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlDataResponseMessage_access
  implements IUnmarshaller, IMarshaller
{
  private static final String TAG;
  
  // element name, XOR-masked with a five-value key
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: key = 121; break;
      case 1: key = 103; break;
      case 2: key = 116; break;
      case 3: key = 54; break;
      default: key = 37; break;
      }
      // Index i picks its key by i % 5, so index 7 gets the case-2 key 116 and index 10 restarts
      // at 121.
      chars[i] = (char)(chars[i] ^ key);
    }
    TAG = new String(chars).intern();
  }
  
  public final Object unmarshal(Object obj, IUnmarshallingContext ctx)
    throws JiBXException
  {
    DataResponseMessage inst;
    
    // A missing target is built through the message's factory only when RequestMessage.b is zero;
    // otherwise obj is taken as given.
    if (RequestMessage.b == 0)
    {
      if (obj == null) {
        obj = DataResponseMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext)ctx);
      }
      inst = (DataResponseMessage)obj;
    }
    else
    {
      inst = (DataResponseMessage)obj;
    }
    ((UnmarshallingContext)ctx).parseToStartTag(null, TAG);
    // Reading attributes here, before parsePastStartTag, is required because the parser leaves the
    // start tag once it moves past it.
    inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext)ctx);
    ((UnmarshallingContext)ctx).parsePastStartTag(null, TAG);
    inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0((UnmarshallingContext)ctx);
    ((UnmarshallingContext)ctx).parsePastEndTag(null, TAG);
    return inst;
  }
  
  public final boolean isPresent(IUnmarshallingContext ctx)
    throws JiBXException
  {
    return ctx.isAt(null, TAG);
  }
  
  public final boolean isExtension(int ver)
  {
    // If RequestMessage.b is zero, the result is true for ver 13 alone; otherwise it is the parity
    // of ver - 13, e.g. ver 18 gives 5 and true, ver 17 gives 4 and false.
    int i = ver - 13;
    
    if (RequestMessage.b == 0)
    {
      if (i != 0) {
        return false;
      }
      i = 1;
    }
    return (i & 0x1) != 0;
  }
  
  public final void marshal(Object obj, IMarshallingContext ctx)
    throws JiBXException
  {
    DataResponseMessage inst = (DataResponseMessage)obj;
    
    MarshallingContext nctx = ((MarshallingContext)ctx).startTagAttributes(0, TAG);
    inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext)ctx);
    // After closeStartContent no more attributes can be added; only body content and endTag
    // follow.
    MarshallingContext cctx = nctx.closeStartContent();
    inst.JiBX_X___ClientMessagging_bindings_xml_marshal_2_0((MarshallingContext)ctx);
    cctx.endTag(0, TAG);
  }
}
