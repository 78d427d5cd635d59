/*
 * Reads and writes an IntRangeDescriptor as one XML element that carries all its data in
 * attributes, acting as the JiBX unmarshaller and marshaller for that type. isPresent tests
 * whether the parser sits on that element. unmarshal gets a target, reads the attributes while
 * positioned on the start tag, then steps past the start and end tags. marshal writes the start
 * tag and attributes and closes it empty. Every method uses the name in intRangeTag, which the
 * static initializer sets once when the class loads.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlIntRangeDescriptor_access implements IUnmarshaller, IMarshaller {
   private static final String intRangeTag;

   public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
      return ctx.isAt((String)null, intRangeTag);
   }

   /**
    * A non-null obj is kept; a null obj is replaced by a fresh instance from the factory only
    * while TableRecordDataPatternDescriptor.flowGuard is false.
    */
   public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
      Object target = obj;
      if(!TableRecordDataPatternDescriptor.flowGuard) {
         if(target == null) {
            obj = IntRangeDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ctx);
         }
         target = obj;
      }
      IntRangeDescriptor _IntRangeDescriptor = (IntRangeDescriptor)target;

      UnmarshallingContext ictx = (UnmarshallingContext)ctx;
      ictx.parseToStartTag((String)null, intRangeTag);
      _IntRangeDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ictx);
      ictx.parsePastStartTag((String)null, intRangeTag);
      // No child content is read, so the element is consumed as having none.
      ictx.parsePastEndTag((String)null, intRangeTag);
      return _IntRangeDescriptor;
   }

   public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
      IntRangeDescriptor _IntRangeDescriptor = (IntRangeDescriptor)obj;
      MarshallingContext ictx = (MarshallingContext)ctx;
      MarshallingContext tagContext = ictx.startTagAttributes(0, intRangeTag);
      _IntRangeDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext)ctx);
      // Closing the start tag empty gives a self-closing element, which is the form unmarshal
      // reads back.
      tagContext.closeStartEmpty();
   }

   public final boolean isExtension(int index) {
      return false;
   }

   static {
      // Decodes the element name with a rotating XOR key.
      char[] value = "".toCharArray();
      // Each character is XORed with a key picked by i % 5, so position 7 uses the third key, 6; a
      // zero-length array skips the loop.
      int i = 0;
      if (value.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 9;
            break;
         case 1:
            key = 75;
            break;
         case 2:
            key = 6;
            break;
         case 3:
            key = 57;
            break;
         default:
            key = 3;
            break;
         }
         value[i] = (char)(value[i] ^ key);
         i++;
      } while(i < value.length);
      intRangeTag = new String(value).intern();
   }
}
