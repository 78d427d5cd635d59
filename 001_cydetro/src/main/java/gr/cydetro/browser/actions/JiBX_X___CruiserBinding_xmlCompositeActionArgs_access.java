package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshaller;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class JiBX_X___CruiserBinding_xmlCompositeActionArgs_access implements IUnmarshaller, IMarshaller
{
   
   private static final String compositeActionArgsTag;
   
   public JiBX_X___CruiserBinding_xmlCompositeActionArgs_access() {
   }
   
   public final boolean isExtension(int mnum) {
      // With controlFlag 0 the answer is true only for mnum 60, since a = 0 is replaced by 1. With
      // another flag it is true exactly when mnum - 60 is odd: 63 gives a = 3 and true, while 62
      // gives false.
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
      
      return uctx.isAt(null, compositeActionArgsTag);
   }
   
   public final Object unmarshal(Object obj, IUnmarshallingContext uctx) throws JiBXException {
      
      CompositeActionArgs inst;
      // No target together with controlFlag 0 calls the generated factory; every other case fills
      // the passed object.
      if ((obj == null) && (ActionArgs.controlFlag == 0)) {
         inst = (CompositeActionArgs)CompositeActionArgs.JiBX_X___CruiserBinding_xml_newinstance_2_0((UnmarshallingContext)uctx);
      } else {
         inst = (CompositeActionArgs)obj;
      }
      ((UnmarshallingContext)uctx).parsePastStartTag(null, compositeActionArgsTag);
      inst.JiBX_X___CruiserBinding_xml_unmarshal_2_0((UnmarshallingContext)uctx);
      ((UnmarshallingContext)uctx).parsePastEndTag(null, compositeActionArgsTag);
      return inst;
   }
   
   public final void marshal(Object obj, IMarshallingContext mctx) throws JiBXException {
      
      CompositeActionArgs inst = (CompositeActionArgs)obj;
      // startTag emits the complete start tag at once, as no attribute step follows.
      MarshallingContext ictx = ((MarshallingContext)mctx).startTag(0, compositeActionArgsTag);
      inst.JiBX_X___CruiserBinding_xml_marshal_2_0((MarshallingContext)mctx);
      ictx.endTag(0, compositeActionArgsTag);
   }
   
   // Decodes the element name by XOR with a cycle of five keys.
   static {
      
      char[] order = "".toCharArray();
      int freeze = order.length;
      int c = 0;
      char[] data = order;
      boolean decoded = freeze > 1 || freeze == 0;
      while (true) {
         if (!decoded) {
            char[] cArray = data;
            int a = c;
            while (true) {
               char data1 = cArray[a];
               switch (c % 5) {
                  case 0: {
                     data1 ^= (char) 100;
                     break;
                  }
                  case 1: {
                     data1 ^= (char) 98;
                     break;
                  }
                  case 2: {
                     data1 ^= (char) 122;
                     break;
                  }
                  case 3: {
                     data1 ^= (char) 119;
                     break;
                  }
                  default: {
                     data1 ^= (char) 56;
                  }
               }
               cArray[a] = data1;
               ++c;
               // A non-zero length means one character per pass, so check and XOR alternate until
               // c equals the length; index 9 takes the default case.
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
            compositeActionArgsTag = new String(data).intern();
            break;
         }
         decoded = false;
      }
   }
}
