/*
 * Reads and writes a TableRecordDataPatternDescriptor as one XML element that has both attributes
 * and nested content, acting as the JiBX unmarshaller and marshaller for that type. Both
 * directions run in the same order: start tag, attributes, child content, end tag. The
 * descriptor's own attribute and content methods do the field-level work.
 * TableDataPatternDescriptor repeats this sequence inline for its nested record element. The
 * element name is tableRecordDataPatternTag, set once in the static initializer.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlTableRecordDataPatternDescriptor_access implements IUnmarshaller, IMarshaller {
   private static final String tableRecordDataPatternTag;

   public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
      return ctx.isAt((String)null, tableRecordDataPatternTag);
   }

   /**
    * A non-null obj is reused; a null one is replaced by a new instance only while
    * TableRecordDataPatternDescriptor.flowGuard is false.
    */
   public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
      Object target = obj;
      if(!TableRecordDataPatternDescriptor.flowGuard) {
         if(target == null) {
            obj = TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ctx);
         }
         target = obj;
      }
      TableRecordDataPatternDescriptor _TableRecordDataPatternDescriptor = (TableRecordDataPatternDescriptor)target;

      UnmarshallingContext ictx = (UnmarshallingContext)ctx;
      ictx.parseToStartTag((String)null, tableRecordDataPatternTag);
      // Attributes are read while the parser still sits on the start tag. parsePastStartTag then
      // moves into the content, which the next call reads.
      _TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ictx);
      ictx.parsePastStartTag((String)null, tableRecordDataPatternTag);
      _TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ictx);
      ictx.parsePastEndTag((String)null, tableRecordDataPatternTag);
      return _TableRecordDataPatternDescriptor;
   }

   public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
      TableRecordDataPatternDescriptor _TableRecordDataPatternDescriptor = (TableRecordDataPatternDescriptor)obj;
      MarshallingContext ictx = (MarshallingContext)ctx;
      MarshallingContext tagContext = ictx.startTagAttributes(0, tableRecordDataPatternTag);
      _TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0((MarshallingContext)ctx);
      // closeStartContent ends the attribute section and returns the context for child content, so
      // every attribute must be written before this call.
      MarshallingContext contentContext = tagContext.closeStartContent();
      _TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0((MarshallingContext)ctx);
      contentContext.endTag(0, tableRecordDataPatternTag);
   }

   public final boolean isExtension(int index) {
      return false;
   }

   static {
      // Decodes the element name with a rotating XOR key.
      char[] value = "".toCharArray();
      int i = 0;
      // Key index i % 5 cycles through five values, so position 6 uses the second key, 32; an
      // empty array skips the loop.
      if (value.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 100;
            break;
         case 1:
            key = 32;
            break;
         case 2:
            key = 58;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 107;
            break;
         }
         value[i] = (char)(value[i] ^ key);
         i++;
      } while(i < value.length);
      tableRecordDataPatternTag = new String(value).intern();
   }
}
