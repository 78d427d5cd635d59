/*
 * Reads and writes a TableDataPatternDescriptor as one XML element with no attributes and nested
 * content, acting as the JiBX unmarshaller and marshaller for that type. unmarshal gets a target,
 * steps past the start tag, lets the descriptor read its children, then consumes the end tag.
 * marshal mirrors this: it opens the tag, has the descriptor write its children, and closes the
 * tag. The element name comes from tableDataPatternTag, set once in the static initializer.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___ClientMessagging_bindings_xmlTableDataPatternDescriptor_access implements IUnmarshaller, IMarshaller {
   private static final String tableDataPatternTag;

   public final boolean isPresent(IUnmarshallingContext ctx) throws JiBXException {
      return ctx.isAt((String)null, tableDataPatternTag);
   }

   /**
    * A non-null obj is reused; a null one is replaced by a new instance only while
    * TableRecordDataPatternDescriptor.flowGuard is false.
    */
   public final Object unmarshal(Object obj, IUnmarshallingContext ctx) throws JiBXException {
      Object target = obj;
      if(!TableRecordDataPatternDescriptor.flowGuard) {
         if(target == null) {
            obj = TableDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0((UnmarshallingContext)ctx);
         }
         target = obj;
      }
      TableDataPatternDescriptor _TableDataPatternDescriptor = (TableDataPatternDescriptor)target;

      UnmarshallingContext ictx = (UnmarshallingContext)ctx;
      // Goes straight past the start tag because this element has no attributes to read.
      ictx.parsePastStartTag((String)null, tableDataPatternTag);
      _TableDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(ictx);
      ictx.parsePastEndTag((String)null, tableDataPatternTag);
      return _TableDataPatternDescriptor;
   }

   public final void marshal(Object obj, IMarshallingContext ctx) throws JiBXException {
      TableDataPatternDescriptor _TableDataPatternDescriptor = (TableDataPatternDescriptor)obj;
      MarshallingContext ictx = (MarshallingContext)ctx;
      MarshallingContext tagContext = ictx.startTag(0, tableDataPatternTag);
      _TableDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0((MarshallingContext)ctx);
      // The end tag is written only after the descriptor has written all its child content.
      tagContext.endTag(0, tableDataPatternTag);
   }

   public final boolean isExtension(int index) {
      return false;
   }

   static {
      // Decodes the element name with a rotating XOR key.
      char[] value = "".toCharArray();
      int i = 0;
      // Position i uses the key at i % 5, so position 5 wraps back to the first key, 127; an empty
      // array skips the loop.
      if (value.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 127;
            break;
         case 1:
            key = 111;
            break;
         case 2:
            key = 32;
            break;
         case 3:
            key = 88;
            break;
         default:
            key = 92;
            break;
         }
         value[i] = (char)(value[i] ^ key);
         i++;
      } while(i < value.length);
      tableDataPatternTag = new String(value).intern();
   }
}
