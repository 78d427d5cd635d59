/*
 * Reads and writes a SelectExpressionDescriptor as one XML element, serving the JiBX runtime as
 * both unmarshaller and marshaller. Unmarshalling gets or creates the instance, reads its
 * attributes while the parser sits on the start tag, moves into the content, lets the instance
 * read its children, then steps past the end tag. Marshalling follows the same order: open the
 * tag, write attributes, close the start tag, write children, end the element. The static block
 * builds the element name once, and every method checks or writes that same name.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlSelectExpressionDescriptor_access implements IUnmarshaller, IMarshaller {
   
   /**
    * Assigned only by the static initializer, which runs before any method can use it, so the
    * presence check, the parsing calls and the written tags all use one name.
    */
   private static final String ELEMENT_NAME;
   
   /**
    * Always false, so no mapped index counts as an extension of this mapping.
    */
   public final boolean isExtension(int mapped) {
      return false;
   }
   
   public final boolean isPresent(IUnmarshallingContext ictx) throws JiBXException {
      return ictx.isAt(null, ELEMENT_NAME);
   }
   
   /**
    * Returns the object it filled in, so a caller that passes an existing instance gets that same
    * instance back with its fields populated.
    */
   public final Object unmarshal(Object obj, IUnmarshallingContext ictx) throws JiBXException {
      
      SelectExpressionDescriptor inst;
      // A fresh instance is created for a null argument only in mode 0; in any other mode the
      // given object is cast and used as it is.
      if (QueryValueExpression.mode == 0) {
         if (obj == null) {
            inst = SelectExpressionDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0
               ((UnmarshallingContext)ictx);
         } else {
            inst = (SelectExpressionDescriptor)obj;
         }
      } else {
         inst = (SelectExpressionDescriptor)obj;
      }
      
      // parse off the element start tag
      ((UnmarshallingContext)ictx).parseToStartTag(null, ELEMENT_NAME);
      
      // unmarshal attributes
      inst.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(
         (UnmarshallingContext)ictx);
      
      // now parse through to the start tag for content of this element
      ((UnmarshallingContext)ictx).parsePastStartTag(null, ELEMENT_NAME);
      
      // unmarshal nested objects
      inst.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0
         ((UnmarshallingContext)ictx);
      
      // end tag already verified, but need to step past it
      ((UnmarshallingContext)ictx).parsePastEndTag(null, ELEMENT_NAME);
      
      // return the final object
      return inst;
   }
   
   /**
    * The argument must be a SelectExpressionDescriptor, or the cast throws ClassCastException
    * before anything is written.
    */
   public final void marshal(Object obj, IMarshallingContext ictx) throws JiBXException {
      
      SelectExpressionDescriptor inst = (SelectExpressionDescriptor)obj;
      
      // start resulting element
      MarshallingContext mctx = ((MarshallingContext)ictx).startTagAttributes
         (0, ELEMENT_NAME);
      
      // marshal attributes
      inst.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0
         ((MarshallingContext)ictx);
      
      // complete start tag open
      mctx = mctx.closeStartContent();
      
      // marshal nested objects
      inst.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0
         ((MarshallingContext)ictx);
      
      // close off the element
      mctx.endTag(0, ELEMENT_NAME);
   }
   
   static {
      // decode the element name
      char[] c = "".toCharArray();
      
      // Each character is XORed with a key chosen by its position modulo 5, so the five keys
      // repeat in a cycle; for example, position 7 gives 7 % 5 = 2 and key 55.
      for(int i = 0, j; i < c.length; c[i++] ^= (char)j) {
         switch (i % 5) {
            case 0:
               j = 25;
               break;
               
            case 1:
               j = 93;
               break;
               
            case 2:
               j = 55;
               break;
               
            case 3:
               j = 95;
               break;
               
            default:
               j = 54;
               break;
         }
      }
      
      // Interning makes the name the pooled String instance for that text.
      ELEMENT_NAME = new String(c).intern();
   }
}
