/*
 * Holds one record-level descriptor and a list of field descriptors, and serializes both to XML
 * through JiBX. The list is built either from a TableDataPattern's field patterns or from a
 * CompactDBEngineTableDataPattern's cached field IDs. Unmarshalling reads the nested record
 * element inline and then the field list through JiBX_MungeAdapter, and marshalling writes them in
 * the same order. Binding index 8 ties the instance marshal and unmarshal methods to the
 * marshaller and unmarshaller registered for this class. getFieldDataPatternDescriptor finds a
 * field entry by name with a linear scan.
 */
package gr.cydetro.cruiser.dataManager.descriptor;

import gr.cydetro.cruiser.dataManager.FieldRecordDataPattern;
import gr.cydetro.cruiser.dataManager.TableDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.CompactDBEngineTableDataPattern;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

import unnamed.JiBX_MungeAdapter;

public class TableDataPatternDescriptor implements IUnmarshallable, IMarshallable {
   /**
    * Record-level descriptor; it stays null until a pattern constructor or unmarshalling sets it,
    * and marshalling dereferences it.
    */
   public TableRecordDataPatternDescriptor recordDataPatternDescriptor;
   /**
    * Raw list of FieldRecordDataPatternDescriptor entries in source order; lookups by name scan it
    * linearly.
    */
   public ArrayList fieldRecordDataPatternDescriptorList;
   /**
    * tagNames[0] names the nested record element; tagNames[1] is passed when looking up the
    * marshaller.
    */
   private static final String[] tagNames;
   public static final String JiBX_bindingList;


   /**
    * Leaves both fields null; the newinstance factory calls this before unmarshalling fills them
    * from XML.
    */
   public TableDataPatternDescriptor() {
      this.recordDataPatternDescriptor = null;
      this.fieldRecordDataPatternDescriptorList = null;
   }

   /**
    * Wraps the record pattern and adds one field descriptor per field pattern, in array order.
    * flowGuard is read once into a local at entry, and when it is true the loop stops after the
    * first entry.
    */
   public TableDataPatternDescriptor(TableDataPattern tableDataPattern) {
      boolean flowGuard = TableRecordDataPatternDescriptor.flowGuard;
      this.recordDataPatternDescriptor = null;
      this.fieldRecordDataPatternDescriptorList = null;
      this.recordDataPatternDescriptor = new TableRecordDataPatternDescriptor(tableDataPattern.getRecordDataPattern());
      FieldRecordDataPattern[] fieldRecordDataPatterns = tableDataPattern.getFieldDataPatterns();
      this.fieldRecordDataPatternDescriptorList = new ArrayList();

      for(int i = 0; i < fieldRecordDataPatterns.length; ++i) {
         this.fieldRecordDataPatternDescriptorList.add(new FieldRecordDataPatternDescriptor(fieldRecordDataPatterns[i]));
         if(flowGuard) {
            break;
         }
      }

   }

   /**
    * Builds one field descriptor per cached field ID from the same pattern, so IDs {3, 7} give two
    * entries, created with 3 and then 7. An empty ID array leaves the list empty.
    */
   public TableDataPatternDescriptor(CompactDBEngineTableDataPattern compactDBEngineTableDataPattern) {
      boolean flowGuard = TableRecordDataPatternDescriptor.flowGuard;
      this.recordDataPatternDescriptor = null;
      this.fieldRecordDataPatternDescriptorList = null;
      this.recordDataPatternDescriptor = new TableRecordDataPatternDescriptor(compactDBEngineTableDataPattern);
      int[] cachedFieldIDs = compactDBEngineTableDataPattern.getCachedFieldIDs();
      this.fieldRecordDataPatternDescriptorList = new ArrayList();
      int i = 0;

      while(i < cachedFieldIDs.length) {
         this.fieldRecordDataPatternDescriptorList.add(new FieldRecordDataPatternDescriptor(compactDBEngineTableDataPattern, cachedFieldIDs[i]));
         ++i;
         if(flowGuard) {
            break;
         }
      }

   }

   /**
    * Returns the first entry whose fieldName equals the argument, or null when none matches or the
    * list is empty. The list must be set first, and each entry's fieldName must be non-null
    * because equals is called on it. With flowGuard true the loop exits after one pass without
    * comparing, and the method returns null.
    */
   public FieldRecordDataPatternDescriptor getFieldDataPatternDescriptor(String fieldName) {
      boolean flowGuard = TableRecordDataPatternDescriptor.flowGuard;
      int i = 0;

      while(i < this.fieldRecordDataPatternDescriptorList.size()) {
         FieldRecordDataPatternDescriptor fieldRecordDataPatternDescriptor = (FieldRecordDataPatternDescriptor)this.fieldRecordDataPatternDescriptorList.get(i);
         if(!flowGuard) {
            if(fieldRecordDataPatternDescriptor.fieldName.equals(fieldName)) {
               return fieldRecordDataPatternDescriptor;
            }

            ++i;
         }

         if(flowGuard) {
            break;
         }
      }

      return null;
   }

   /**
    * Factory used by the access classes when they are handed a null target.
    */
   public static TableDataPatternDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext context) throws JiBXException {
      return new TableDataPatternDescriptor();
   }

   /**
    * Pushes this onto the context's object stack for the whole of nested parsing and pops it at
    * the end. The record element is handled inline: a new instance, its attributes read at the
    * start tag, its content read after that, then its end tag. The field list follows through
    * JiBX_MungeAdapter, and this order must match the marshal method.
    */
   public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext context) throws JiBXException {
      context.pushObject(this);
      context.parseToStartTag((String)null, this.tagNames[0]);
      TableRecordDataPatternDescriptor trdpd = TableRecordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(context);
      trdpd.JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(context);
      this.recordDataPatternDescriptor = trdpd;
      context.parsePastStartTag((String)null, this.tagNames[0]);
      this.recordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(context);
      context.parsePastEndTag((String)null, this.tagNames[0]);
      ArrayList list = JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(context);
      JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_2(list, context);
      this.fieldRecordDataPatternDescriptorList = list;
      context.popObject();
   }

   /**
    * Delegates to the unmarshaller registered at index 8, the same index JiBX_getIndex returns.
    */
   public void unmarshal(IUnmarshallingContext context) throws JiBXException {
      context.getUnmarshaller(8).unmarshal(this, context);
   }

   /**
    * Writes the record element's start tag, attributes, content and end tag, then the field list,
    * mirroring the unmarshal order. recordDataPatternDescriptor must be non-null here.
    */
   public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext context) throws JiBXException {
      context.pushObject(this);
      MarshallingContext tagContext = context.startTagAttributes(0, this.tagNames[0]);
      this.recordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(context);
      context.closeStartContent();
      this.recordDataPatternDescriptor.JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(context);
      tagContext.endTag(0, this.tagNames[0]);
      JiBX_MungeAdapter.JiBX_X___ClientMessagging_bindings_xml_marshal_1_2(this.fieldRecordDataPatternDescriptorList, context);
      context.popObject();
   }

   /**
    * Looks up the marshaller at index 8, passing tagNames[1] as the name.
    */
   public void marshal(IMarshallingContext context) throws JiBXException {
      context.getMarshaller(8, this.tagNames[1]).marshal(this, context);
   }

   /**
    * The literal 8 used in marshal and unmarshal must stay in step with this value.
    */
   public int JiBX_getIndex() {
      return 8;
   }

   static {
      // Decodes the binding list and names with a rotating XOR key.
      String[] value = new String[2];

      // The binding list and both tag names are decoded with the same five-key XOR cycle.
      // Character i uses the key at i % 5, so position 8 takes 49. tagNames is assigned only after
      // both entries are filled.
      char[] chars = "".toCharArray();
      int i = 0;
      if (chars.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 114;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 49;
            break;
         default:
            key = 101;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while(i < chars.length);
      JiBX_bindingList = new String(chars).intern();

      chars = "".toCharArray();
      i = 0;
      if (chars.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 114;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 49;
            break;
         default:
            key = 101;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while(i < chars.length);
      value[0] = new String(chars).intern();

      chars = "".toCharArray();
      i = 0;
      if (chars.length != 0) do {
         int key;
         switch(i % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 114;
            break;
         case 2:
            key = 77;
            break;
         case 3:
            key = 49;
            break;
         default:
            key = 101;
            break;
         }
         chars[i] = (char)(chars[i] ^ key);
         i++;
      } while(i < chars.length);
      value[1] = new String(chars).intern();

      tagNames = value;
   }
}
