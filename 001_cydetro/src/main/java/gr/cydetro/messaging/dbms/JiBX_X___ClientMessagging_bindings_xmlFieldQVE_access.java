/*
 * Handles FieldQVE objects as one attribute-only XML element for the JiBX runtime, both reading
 * and writing it. isPresent, unmarshal and marshal all use the element name set up in the static
 * initializer, with no namespace. On input the parser stops at the start tag, the object reads its
 * attributes, and the start and end tags are then skipped. On output the tag is opened, the
 * attributes are written and the element is closed empty.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlFieldQVE_access implements IUnmarshaller, IMarshaller {

   private static final String ELEMENT_NAME;

   // decodes the element name with a rotating XOR key
   static {
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      int remaining = length;
      char[] buffer = chars;
      int state;
      if(length == 1) {
         state = 0;
      } else {
         state = 1;
      }

      // index walks the buffer from 0 up to its length. Each char is XORed with the key of slot
      // index % 5, so positions 0 and 5 share one key.
      while(true) {
         if(state == 0) {
            char[] target = buffer;
            int position = index;

            while(true) {
               char current = target[position];
               int key;
               switch(index % 5) {
               case 0:
                  key = 78;
                  break;
               case 1:
                  key = 65;
                  break;
               case 2:
                  key = 62;
                  break;
               case 3:
                  key = 118;
                  break;
               default:
                  key = 117;
               }

               target[position] = (char)(current ^ key);
               ++index;
               if(remaining != 0) {
                  break;
               }

               target = buffer;
               position = remaining;
            }

            state = 1;
            continue;
         }

         if(remaining <= index) {
            ELEMENT_NAME = (new String(buffer)).intern();
            break;
         }

         state = 0;
      }
   }

   public final boolean isPresent(IUnmarshallingContext context) throws JiBXException {
      return context.isAt((String)null, ELEMENT_NAME);
   }

   public final Object unmarshal(Object obj, IUnmarshallingContext context) throws JiBXException {
      // A new FieldQVE comes from the factory only when obj is null and QueryValueExpression.a is
      // zero.
      if(QueryValueExpression.a == 0) {
         if(obj == null) {
            obj = FieldQVE.JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0((UnmarshallingContext)context);
         }
      }

      FieldQVE qve = (FieldQVE)obj;
      ((UnmarshallingContext)context).parseToStartTag((String)null, ELEMENT_NAME);
      qve.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0((UnmarshallingContext)context);
      ((UnmarshallingContext)context).parsePastStartTag((String)null, ELEMENT_NAME);
      ((UnmarshallingContext)context).parsePastEndTag((String)null, ELEMENT_NAME);
      return qve;
   }

   public final void marshal(Object obj, IMarshallingContext context) throws JiBXException {
      FieldQVE qve = (FieldQVE)obj;
      MarshallingContext startContext = ((MarshallingContext)context).startTagAttributes(0, ELEMENT_NAME);
      qve.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0((MarshallingContext)context);
      // This writes an empty element: attributes must be emitted before closeStartEmpty, and no
      // content or endTag follows.
      startContext.closeStartEmpty();
   }

   public final boolean isExtension(int index) {
      // With QueryValueExpression.a zero, only index 56 returns true (difference 0, flag 1).
      // Otherwise flag keeps index - 56 and its low bit decides; for example, 59 gives 3, which is
      // true.
      int difference = index - 56;
      int flag = difference;
      if(QueryValueExpression.a == 0) {
         if(difference != 0) {
            return false;
         }

         flag = 1;
      }

      boolean result = (flag & 1) != 0;
      return result;
   }

}
