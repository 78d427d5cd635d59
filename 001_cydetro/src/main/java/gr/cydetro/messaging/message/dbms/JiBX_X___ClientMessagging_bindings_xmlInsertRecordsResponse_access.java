/*
 * Maps InsertRecordsResponse objects to and from one XML element named by ELEMENT_NAME, as a JiBX
 * marshaller and unmarshaller. A caller can use isPresent to check the parser position before
 * calling unmarshal. unmarshal obtains an instance, fills it from the start tag's attributes and
 * then moves past the end tag. marshal writes the same attributes and closes the tag as an empty
 * element, so the element carries attributes only.
 */
package gr.cydetro.messaging.message.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlInsertRecordsResponse_access implements IUnmarshaller, IMarshaller {
   
   
   private static final String ELEMENT_NAME;
   static {
      // Decode the XOR-masked element name.
      char[] chars = "".toCharArray();
      // Each char is XORed with one of five keys chosen by its index modulo 5; index 7, for
      // example, gives 7 % 5 = 2 and uses key 27.
      for (int i = 0, n = chars.length; !(i >= n); i++) {
         switch (i % 5) {
         case 0:
            chars[i] ^= 106;
            break;
         case 1:
            chars[i] ^= 124;
            break;
         case 2:
            chars[i] ^= 27;
            break;
         case 3:
            chars[i] ^= 114;
            break;
         default:
            chars[i] ^= 4;
            break;
         }
      }
      ELEMENT_NAME = new String(chars).intern();
   }
   
   public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
      
      return ctx.isAt(null, ELEMENT_NAME);
   }
   
   public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
      
      // Initialize object variable with correct type.
      InsertRecordsResponse inst;
      // A null obj is replaced by a new instance only when ResultSubSetResponse.f is false; in
      // every other case obj is cast and used as given.
      if (!ResultSubSetResponse.f) {
         if (obj == null) {
            inst = (InsertRecordsResponse) InsertRecordsResponse.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext) ctx);
         } else {
            inst = (InsertRecordsResponse) obj;
         }
      } else {
         inst = (InsertRecordsResponse) obj;
      }
      
      // Unmarshal object information.
      ((UnmarshallingContext) ctx).parseToStartTag(null, ELEMENT_NAME);
      // Attributes are read while the parser is still on the start tag, so this call must run
      // before parsePastStartTag.
      inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext) ctx);
      ((UnmarshallingContext) ctx).parsePastStartTag(null, ELEMENT_NAME);
      
      ((UnmarshallingContext) ctx).parsePastEndTag(null, ELEMENT_NAME);
      return inst;
      
   }
   
   public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
      
      // Cast object to correct type.
      InsertRecordsResponse inst = (InsertRecordsResponse) obj;
      
      // Start tag with all defined namespaces and attributes.
      MarshallingContext mctx = ((MarshallingContext) ctx).startTagAttributes(0, ELEMENT_NAME);
      // Attributes can only be written while the start tag is open, so this must precede
      // closeStartEmpty.
      inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext) ctx);
      
      // Close start tag as an empty element.
      mctx.closeStartEmpty();
   }
   
   public final boolean isExtension(int idx) {
      // With ResultSubSetResponse.f false, only idx 13 yields true (diff 0 is turned into 1). With
      // it true, the answer is whether idx - 13 is odd, so 14 gives true and 15 gives false.
      int diff = idx - 13;
      if (!ResultSubSetResponse.f) {
         if (diff != 0) {
            return false;
         }
         diff = 1;
      }
      return (diff & 1) != 0;
   }

   
}
