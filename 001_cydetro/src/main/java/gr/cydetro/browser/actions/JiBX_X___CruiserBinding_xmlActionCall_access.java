/*
 * Reads and writes an ActionCall as one XML element, without namespace, named by actionCallTag,
 * which the static initializer sets at class load before any method can use it. Unmarshal consumes
 * the start tag, lets the generated content reader of ActionCall fill the instance, then consumes
 * the end tag; marshal mirrors this around the generated content writer. Neither direction has an
 * attribute step.
 */
package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlActionCall_access implements IUnmarshaller, IMarshaller
{
   
   private static final String actionCallTag;
   
   public JiBX_X___CruiserBinding_xmlActionCall_access() {
   }
   
   /**
    * Returns false for every mapping number passed in.
    */
   public final boolean isExtension(int mnum) {
      
      return false;
   }
   
   public final boolean isPresent(IUnmarshallingContext uctx) throws JiBXException {
      
      return uctx.isAt(null, actionCallTag);
   }
   
   public final Object unmarshal(Object obj, IUnmarshallingContext uctx) throws JiBXException {
      
      ActionCall inst;
      // A new ActionCall comes from its generated factory only when no target is passed and
      // ActionArgs.controlFlag is 0; otherwise the passed object is filled in place.
      if ((obj == null) && (ActionArgs.controlFlag == 0)) {
         inst = (ActionCall)ActionCall.JiBX_X___CruiserBinding_xml_newinstance_1_0((UnmarshallingContext)uctx);
      } else {
         inst = (ActionCall)obj;
      }
      ((UnmarshallingContext)uctx).parsePastStartTag(null, actionCallTag);
      // The start tag is already consumed here, so reading begins at the first child; the next
      // parse then expects the matching end tag.
      inst.JiBX_X___CruiserBinding_xml_unmarshal_1_0((UnmarshallingContext)uctx);
      ((UnmarshallingContext)uctx).parsePastEndTag(null, actionCallTag);
      return inst;
   }
   
   public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
      
      ActionCall inst = (ActionCall)obj;
      MarshallingContext ictx = ((MarshallingContext)mctx).startTag(0, actionCallTag);
      inst.JiBX_X___CruiserBinding_xml_marshal_1_0((MarshallingContext)mctx);
      ictx.endTag(0, actionCallTag);
   }
   
   // Decodes the element name by XOR with a cycle of five keys.
   static {
      
      char[] order = "".toCharArray();
      int freeze = order.length;
      int c = 0;
      char[] data = order;
      // Only a one-character array starts in the XOR pass; otherwise the length check runs first
      // and sends any longer array there.
      boolean decoded = freeze > 1 || freeze == 0;
      while (true) {
         if (!decoded) {
            char[] cArray = data;
            int a = c;
            while (true) {
               char data1 = cArray[a];
               switch (c % 5) {
                  case 0: {
                     data1 ^= (char) 103;
                     break;
                  }
                  case 1: {
                     data1 ^= (char) 90;
                     break;
                  }
                  case 2: {
                     data1 ^= (char) 112;
                     break;
                  }
                  case 3: {
                     data1 ^= (char) 125;
                     break;
                  }
                  default: {
                     data1 ^= (char) 71;
                  }
               }
               cArray[a] = data1;
               ++c;
               // For a non-zero length one character is handled per pass, so check and XOR
               // alternate until c reaches the length; index 6, for example, takes case 1.
               if (freeze != 0) {
                  break;
               }
               cArray = data;
               a = freeze;
            }
            decoded = true;
            continue;
         }
         if (freeze <= c) {
            actionCallTag = new String(data).intern();
            break;
         }
         decoded = false;
      }
   }
}
