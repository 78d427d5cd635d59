package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlBrowserActionBundle_access implements IUnmarshaller, IMarshaller
{
   
   private static final String browserActionBundleTag;
   
   public JiBX_X___CruiserBinding_xmlBrowserActionBundle_access() {
   }
   
   public final boolean isExtension(int mnum) {
      
      // Returns false for every mapping number passed in.
      return false;
   }
   
   public final boolean isPresent(IUnmarshallingContext uctx) throws JiBXException {
      
      return uctx.isAt(null, browserActionBundleTag);
   }
   
   public final Object unmarshal(Object obj, IUnmarshallingContext uctx) throws JiBXException {
      
      BrowserActionBundle inst;
      // A new bundle comes from its generated factory only when no target is passed and
      // ActionArgs.controlFlag is 0; otherwise the passed object is filled.
      if ((obj == null) && (ActionArgs.controlFlag == 0)) {
         inst = (BrowserActionBundle)BrowserActionBundle.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)uctx);
      } else {
         inst = (BrowserActionBundle)obj;
      }
      ((UnmarshallingContext)uctx).parseToStartTag(null, browserActionBundleTag);
      inst.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0((UnmarshallingContext)uctx);
      ((UnmarshallingContext)uctx).parsePastStartTag(null, browserActionBundleTag);
      // Runs after the attributes were read and the start tag was then consumed, so the content
      // reader begins at the first child.
      inst.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext)uctx);
      ((UnmarshallingContext)uctx).parsePastEndTag(null, browserActionBundleTag);
      return inst;
   }
   
   public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
      
      BrowserActionBundle inst = (BrowserActionBundle)obj;
      MarshallingContext ictx = ((MarshallingContext)mctx).startTagAttributes(0, browserActionBundleTag);
      inst.JiBX_X___CruiserBinding_xml_marshalAttr_2_0((MarshallingContext)mctx);
      // closeStartContent ends the start tag and returns the context used for the children and the
      // end tag, which is why ictx is reassigned.
      ictx = ictx.closeStartContent();
      inst.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext)mctx);
      ictx.endTag(0, browserActionBundleTag);
   }
   
   // Decodes the element name by XOR with a cycle of five keys.
   static {
      
      char[] order = "".toCharArray();
      int freeze = order.length;
      int c = 0;
      char[] data = order;
      // A one-character array enters the XOR pass first; any longer one reaches it after the first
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
                     data1 ^= (char) 14;
                     break;
                  }
                  case 1: {
                     data1 ^= (char) 107;
                     break;
                  }
                  case 2: {
                     data1 ^= (char) 18;
                     break;
                  }
                  case 3: {
                     data1 ^= (char) 8;
                     break;
                  }
                  default: {
                     data1 ^= (char) 126;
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
            browserActionBundleTag = new String(data).intern();
            break;
         }
         decoded = false;
      }
   }
}
