/*
 * Holds the arguments for a URL-style action, a URL plus an optional channel GUID, and maps them
 * to XML attributes through JiBX. getAction names URLStyleAction as the action these arguments
 * serve. The static initializer must build the name table before any attribute method runs.
 * unmarshal and marshal hand off to the JiBX handler registered under index 71, the same index
 * JiBX_getIndex reports, while the attribute methods read and write the two fields under the names
 * held in strings.
 */
package gr.cydetro.browser.actions;

public class URLStyleActionArgs extends ActionArgs implements org.jibx.runtime.IUnmarshallable,
                                                              org.jibx.runtime.IMarshallable
{
  /**
   * Attribute names by position: index 0 for url, index 1 for channelGUID, and index 2 passed with
   * index 71 when looking up the marshaller.
   */
  private static final String strings[];
  public static final String JiBX_bindingList;
  
  /**
   * Get supported context action.
   * 
   * @return supported action
   */
  @Override
  public Class getAction()
  {
    return URLStyleAction.class;
  }
  
  /**
   * JiBX factory hook that always returns a new instance with both fields null.
   */
  public static URLStyleActionArgs JiBX_X___CruiserBinding_xml_newinstance_2_0(
    org.jibx.runtime.impl.UnmarshallingContext ctx)
    throws org.jibx.runtime.JiBXException
  {
    return new URLStyleActionArgs();
  }
  
  /**
   * Pushes this object so the context knows the object being filled during attribute reads, and
   * pops it once both attributes are read.
   */
  public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(
    org.jibx.runtime.impl.
     UnmarshallingContext ctx)
    throws org.jibx.runtime.JiBXException
  {
    ctx.pushObject(this);
    // The null default makes channelGUID optional; a missing attribute leaves it null.
    channelGUID = ctx.attributeText(null,
                                    strings[
                                    1],
                                    null);
    // The two-argument form has no default, so JiBX treats url as a required attribute.
    url = ctx.attributeText(null,
                            strings[
                            0]);
    ctx.
      popObject();
  }
  
  public void unmarshal(org.jibx.runtime.IUnmarshallingContext ctx)
                                                                                                                      throws org.jibx.runtime.JiBXException
  {
    ctx.getUnmarshaller(71).unmarshal(this, ctx);
  }
  
  public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(
    org.jibx.runtime.impl.MarshallingContext ctx)
    throws org.jibx.runtime.JiBXException
  {
    ctx.pushObject(this);
    org.jibx.runtime.impl.MarshallingContext target = ctx;
    if (ActionArgs.lazyLoading == 0) {
      if (channelGUID != null) {
        // A null channelGUID is left out of the output instead of being written empty; attribute
        // returns the context, so the url call chains on it.
        target = target.attribute(0, strings[1], channelGUID);
      }
      target.attribute(0, strings[0], url);
    }
    ctx.popObject();
  }
  
  public void marshal(org.jibx.runtime.IMarshallingContext ctx)
                                                                                                                      throws org.jibx.runtime.JiBXException
  {
    ctx.getMarshaller(71, strings[2]).marshal(this, ctx);
  }
  
  /**
   * This index must match the one used in unmarshal and marshal so JiBX pairs this class with the
   * same binding entry.
   */
  public int JiBX_getIndex()
  {
    return 71;
  }
  
  static
  {
    // Strings are stored XOR-encoded with a repeating five-character key
    char[] listChars = "".toCharArray();
    int listLength = listChars.length;
    int i = 0;
    // Character i takes its key from i % 5, so positions 0, 5 and 10 share one key and position 4
    // uses the default key.
    while (i < listLength) {
      char c = listChars[i];
      char key;
      switch (i % 5) {
      case 0:
        key = '[';
        break;
      case 1:
        key = '+';
        break;
      case 2:
        key = ']';
        break;
      case 3:
        key = 'Z';
        break;
      default: 
        key = '#';
      }
      listChars[i] = ((char)(c ^ key));
      i++;
    }
    JiBX_bindingList = new String(listChars).intern();

    String[] newStrings = new String[3];
    String[] sources = { "", "", "" };
    // Each source gets the same per-position keying, with the position count restarting at 0 for
    // every string.
    for (int index = 0; index < sources.length; index++) {
      char[] chars = sources[index].toCharArray();
      int length = chars.length;
      int j = 0;
      while (j < length) {
        char c = chars[j];
        char key;
        switch (j % 5) {
        case 0:
          key = '[';
          break;
        case 1:
          key = '+';
          break;
        case 2:
          key = ']';
          break;
        case 3:
          key = 'Z';
          break;
        default: 
          key = '#';
        }
        chars[j] = ((char)(c ^ key));
        j++;
      }
      newStrings[index] = new String(chars).intern();
    }
    // The table is published only after all three entries are built and interned.
    strings = newStrings;
  }
  
  /**
   * Public so the binding methods can set them directly; both stay null until unmarshalled or
   * assigned.
   */
  public String channelGUID = null;
  public String url = null;
}
