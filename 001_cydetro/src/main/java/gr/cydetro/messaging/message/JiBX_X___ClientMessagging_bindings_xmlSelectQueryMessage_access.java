/*
 * Reads and writes SelectQueryMessage objects as one XML element named tagName, serving as both
 * JiBX unmarshaller and marshaller. unmarshal reuses or creates an instance, binds attributes
 * while on the start tag and content after stepping inside, and finishes past the end tag. marshal
 * writes the attributes, closes the start tag, writes the content and ends the element. Fields are
 * handled by the _4_0 binding methods on SelectQueryMessage, and the element name is decoded once
 * in the static initializer.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlSelectQueryMessage_access implements IUnmarshaller, IMarshaller {

   private static final String tagName;

   public JiBX_X___ClientMessagging_bindings_xmlSelectQueryMessage_access() {
      super();
   }

   /**
    * For index 13 the result is true only when RequestMessage.b is zero. Index 16 gives offset 3,
    * so the result is false when b is zero and true otherwise, since 3 is odd.
    */
   public final boolean isExtension(int index) {
      int offset = index - 13;
      if (RequestMessage.b == 0) {
         if (offset != 0) {
            return false;
         }
         offset = 1;
      }
      return (offset & 1) != 0;
   }

   public final boolean isPresent(IUnmarshallingContext context) throws JiBXException {
      return context.isAt(null, tagName);
   }

   public final Object unmarshal(Object obj, IUnmarshallingContext context) throws JiBXException {
      Object target = obj;
      // An instance is created only when b is zero and obj is null. If b is nonzero, obj is cast
      // as it is.
      if (RequestMessage.b == 0) {
         if (target == null) {
            obj = SelectQueryMessage.JiBX_X___ClientMessagging_bindings_xml_newinstance_4_0((UnmarshallingContext) context);
         }
         target = obj;
      }
      SelectQueryMessage s = (SelectQueryMessage) target;
      ((UnmarshallingContext) context).parseToStartTag(null, tagName);
      s.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_4_0((UnmarshallingContext) context);

      ((UnmarshallingContext) context).parsePastStartTag(null, tagName);
      s.JiBX_X___ClientMessagging_bindings_xml_unmarshal_4_0((UnmarshallingContext) context);

      ((UnmarshallingContext) context).parsePastEndTag(null, tagName);
      return s;
   }

   public final void marshal(Object obj, IMarshallingContext context) throws JiBXException {
      SelectQueryMessage s = (SelectQueryMessage) obj;
      // Attributes are written between opening the start tag and closing it, so they land inside
      // the tag.
      MarshallingContext started = ((MarshallingContext) context).startTagAttributes(0, tagName);
      s.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_4_0((MarshallingContext) context);
      MarshallingContext content = started.closeStartContent();
      s.JiBX_X___ClientMessagging_bindings_xml_marshal_4_0((MarshallingContext) context);
      content.endTag(0, tagName);
   }

   // Decodes the element name.
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int limit = length;
      char[] buffer = chars;
      int state;

      if (length == 1) {
         state = 0;
      } else {
         state = 1;
      }

      // Each state 0 pass decodes exactly one character. limit is nonzero whenever index is below
      // it, so the inner break always fires.
      while (true) {
         if (state == 0) {
            char[] target = buffer;
            int position = index;
            while (true) {
               char c = target[position];
               int key;
               switch (index % 5) {
                  case 0:
                     key = 15;
                     break;
                  case 1:
                     key = 41;
                     break;
                  case 2:
                     key = 101;
                     break;
                  case 3:
                     key = 32;
                     break;
                  default:
                     key = 35;
                     break;
               }

               // Index 3 gives 3 % 5 = 3, so that character is XORed with 32; index 5 wraps back
               // to key 15.
               target[position] = (char) (c ^ key);
               index++;
               if (limit != 0) {
                  break;
               }
               target = buffer;
               position = limit;
            }
            state = 1;
            continue;
         }
         if (limit <= index) {
            tagName = new String(buffer).intern();
            break;
         }
         state = 0;
      }
   }
}
