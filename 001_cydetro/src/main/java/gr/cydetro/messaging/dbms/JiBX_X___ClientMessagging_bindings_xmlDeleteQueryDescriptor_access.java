/*
 * Binds DeleteQueryDescriptor objects to one XML element that carries both attributes and child
 * content, implementing JiBX's marshaller and unmarshaller. The element name comes from the static
 * initializer and is used, with no namespace, by isPresent, unmarshal and marshal. Both directions
 * keep the same order: attributes first, then the start tag is closed, then the descriptor's
 * content, then the end tag. isExtension reports false for every index.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlDeleteQueryDescriptor_access implements IUnmarshaller, IMarshaller {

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

      // The loop alternates a bounds check (state 1) with a transform step (state 0). The check
      // finishes by interning the buffer once index reaches its length. The transform XORs one
      // char with the key for index % 5, so index 10 wraps back to the first key.
      while(true) {
         if(state == 0) {
            char[] target = buffer;
            int position = index;

            while(true) {
               char current = target[position];
               int key;
               switch(index % 5) {
               case 0:
                  key = 126;
                  break;
               case 1:
                  key = 70;
                  break;
               case 2:
                  key = 21;
                  break;
               case 3:
                  key = 12;
                  break;
               default:
                  key = 94;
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
      // True when the current start tag has this element name and no namespace.
      return context.isAt((String)null, ELEMENT_NAME);
   }

   public final Object unmarshal(Object obj, IUnmarshallingContext context) throws JiBXException {
      // Only a null obj with QueryValueExpression.a at zero triggers the factory; otherwise the
      // caller's object is populated.
      if(QueryValueExpression.a == 0) {
         if(obj == null) {
            obj = DeleteQueryDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)context);
         }
      }

      DeleteQueryDescriptor descriptor = (DeleteQueryDescriptor)obj;
      ((UnmarshallingContext)context).parseToStartTag((String)null, ELEMENT_NAME);
      descriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0((UnmarshallingContext)context);
      ((UnmarshallingContext)context).parsePastStartTag((String)null, ELEMENT_NAME);
      descriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0((UnmarshallingContext)context);
      ((UnmarshallingContext)context).parsePastEndTag((String)null, ELEMENT_NAME);
      return descriptor;
   }

   public final void marshal(Object obj, IMarshallingContext context) throws JiBXException {
      DeleteQueryDescriptor descriptor = (DeleteQueryDescriptor)obj;
      MarshallingContext startContext = ((MarshallingContext)context).startTagAttributes(0, ELEMENT_NAME);
      descriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext)context);
      // closeStartContent ends the attribute list and returns the context used for the content and
      // the closing endTag.
      MarshallingContext contentContext = startContext.closeStartContent();
      descriptor.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0((MarshallingContext)context);
      contentContext.endTag(0, ELEMENT_NAME);
   }

   public final boolean isExtension(int index) {
      return false;
   }

}
