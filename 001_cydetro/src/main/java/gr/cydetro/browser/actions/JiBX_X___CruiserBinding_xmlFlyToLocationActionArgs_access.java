package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlFlyToLocationActionArgs_access implements IUnmarshaller, IMarshaller
{
   
   private static final String flyToLocationActionArgsTag;
   
   public JiBX_X___CruiserBinding_xmlFlyToLocationActionArgs_access() {
   }
   
   public final boolean isExtension(int mnum) {
      // With controlFlag 0 only mnum 60 is an extension; otherwise any mnum whose distance from 60
      // is odd is one, such as 59 or 61.
      int a = mnum - 60;
      if (ActionArgs.controlFlag == 0) {
         if (a != 0) {
            return false;
         }
         a = 1;
      }
      return (a & 1) != 0;
   }
   
   public final boolean isPresent(IUnmarshallingContext uctx) throws JiBXException {
      
      return uctx.isAt(null, flyToLocationActionArgsTag);
   }
   
   public final Object unmarshal(Object obj, IUnmarshallingContext uctx) throws JiBXException {
      
      FlyToLocationActionArgs inst;
      // The factory runs only when there is no target and ActionArgs.controlFlag is 0.
      if ((obj == null) && (ActionArgs.controlFlag == 0)) {
         inst = (FlyToLocationActionArgs)FlyToLocationActionArgs.JiBX_X___CruiserBinding_xml_newinstance_3_0((UnmarshallingContext)uctx);
      } else {
         inst = (FlyToLocationActionArgs)obj;
      }
      ((UnmarshallingContext)uctx).parseToStartTag(null, flyToLocationActionArgsTag);
      // Reads the attributes while the start tag is still current, before parsePastStartTag moves
      // beyond it.
      inst.JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0((UnmarshallingContext)uctx);
      ((UnmarshallingContext)uctx).parsePastStartTag(null, flyToLocationActionArgsTag);
      ((UnmarshallingContext)uctx).parsePastEndTag(null, flyToLocationActionArgsTag);
      return inst;
   }
   
   public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
      
      FlyToLocationActionArgs inst = (FlyToLocationActionArgs)obj;
      // startTagAttributes leaves the tag open for the attribute writer, and closeStartEmpty then
      // finishes the element.
      MarshallingContext ictx = ((MarshallingContext)mctx).startTagAttributes(0, flyToLocationActionArgsTag);
      inst.JiBX_X___CruiserBinding_xml_marshalAttr_3_0((MarshallingContext)mctx);
      ictx.closeStartEmpty();
   }
   
   // Decodes the element name by XOR with a cycle of five keys.
   static {
      
      char[] order = "".toCharArray();
      int freeze = order.length;
      int c = 0;
      char[] data = order;
      // Only a one-character array begins in the XOR pass; longer arrays reach it once the first
      // length check fails.
      boolean decoded = freeze > 1 || freeze == 0;
      while (true) {
         if (!decoded) {
            char[] cArray = data;
            int a = c;
            while (true) {
               char data1 = cArray[a];
               switch (c % 5) {
                  case 0: {
                     data1 ^= (char) 63;
                     break;
                  }
                  case 1: {
                     data1 ^= (char) 61;
                     break;
                  }
                  case 2: {
                     data1 ^= (char) 119;
                     break;
                  }
                  case 3: {
                     data1 ^= (char) 98;
                     break;
                  }
                  default: {
                     data1 ^= (char) 49;
                  }
               }
               cArray[a] = data1;
               ++c;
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
            flyToLocationActionArgsTag = new String(data).intern();
            break;
         }
         decoded = false;
      }
   }
}
