/*
 * Represents an attachment by a resource path, a display name and an id, and converts it to and
 * from a tag string. The tag is laid out as prefix, resource, separator, name, separator, id and a
 * closing double quote. Static string tables, filled once at class load, supply the prefix, the
 * separators, an error-message start and the per-type suffix lists that isImage, isDocument,
 * isVideo and isAudio test against. Parsing runs through extractResource, extractName and
 * extractID. Their behavior depends on the shared statics HREF.parseState and
 * AbstractGeographicFeature.parseFlag, which extractName and extractID can themselves change.
 */
package gr.cydetro.map.model.uri;

import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;

public class FileAttachment {
    public static String[] IMAGE_FORMATS;
    public static String[] DOCUMENT_FORMATS;
    public static String[] AUDIO_FORMATS;
    public static String[] VIDEO_FORMATS;
    public static final String SRC_VERSION_INFO;
    public final static String ATTATCH_PREFIX;
    private String resource;
    private String name;
    private String id;
    /**
     * Shared literals by index: 0 and 1 are the separators formatTag writes before id and before
     * name, 2 starts every IllegalArgumentException message, and 3 is the marker extractID
     * searches for.
     */
    private  static String[] strings;
    static{
        // Every constant is computed once here through xorChars and then charsToString, and each
        // result is interned.
        SRC_VERSION_INFO = charsToString(xorChars(""));
        ATTATCH_PREFIX = charsToString(xorChars(""));
        strings = new String[]{charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars(""))
        };
        IMAGE_FORMATS=new String[]{charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars(""))
        };
        AUDIO_FORMATS=new String[]{charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars(""))
        };
        VIDEO_FORMATS=new String[]{charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars(""))
        };
        DOCUMENT_FORMATS=new String[]{charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars("")),
                charsToString(xorChars(""))
        };
    }

    public FileAttachment(String uri){
        // Backslashes become forward slashes only in resource; name and id are taken from the
        // unaltered uri.
        resource = uri.replace('\\', '/');
        String modifier="";
        int pos = uri.lastIndexOf(modifier)+1;
        name = uri.substring(Math.max(0, pos),uri.length());
        // id is a distinct String object holding the same characters as uri.
        id = new String(uri);
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    /**
     * Case-insensitive suffix test: the lower-cased name matches if it ends with any lower-cased
     * IMAGE_FORMATS entry, and the result is false when the table is null or nothing matches.
     * isDocument, isVideo and isAudio follow the same pattern with their own tables.
     */
    public boolean isImage(){
        String loName=name.toLowerCase();
        if(IMAGE_FORMATS!=null){
            for(int i=0;i<IMAGE_FORMATS.length;i++){
                if(loName.endsWith(IMAGE_FORMATS[i].toLowerCase()))
                    return true;
            }
            return false;
        }
        return false;
    }

    public boolean isDocument(){
        String loName=name.toLowerCase();
        if(DOCUMENT_FORMATS!=null){
            for(int i=0;i<DOCUMENT_FORMATS.length;i++){
                if(loName.endsWith(DOCUMENT_FORMATS[i].toLowerCase()))
                    return true;
            }
            return false;
        }
        return false;
    }

    public boolean isVideo(){
        String loName=name.toLowerCase();
        if(VIDEO_FORMATS!=null){
            for(int i=0;i<VIDEO_FORMATS.length;i++){
                if(loName.endsWith(VIDEO_FORMATS[i].toLowerCase()))
                    return true;
            }
            return false;
        }
        return false;
    }

    public boolean isAudio(){
        String loName=name.toLowerCase();
        if(AUDIO_FORMATS!=null){
            for(int i=0;i<AUDIO_FORMATS.length;i++){
                if(loName.endsWith(AUDIO_FORMATS[i].toLowerCase()))
                    return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Builds the same tag form as createURI, but from this object's current fields.
     */
    @Override
    public String toString(){
        return formatTag(resource,name,id);
    }

    /**
     * Builds a tag without an instance. The name is the part of resource from its last '/' onward,
     * slash included, or the whole string when there is no slash (lastIndexOf gives -1, clamped to
     * 0). For example, "a/b.png" gives name "/b.png".
     */
    public static String createURI(String resource){
        int pos = Math.max(resource.lastIndexOf('/'),0);
        String name = resource.substring(pos,resource.length());
        String id=new String(resource);
        return formatTag(resource,name,id);
    }

    /**
     * Reads resource, name and id out of the tag in that order, then overwrites the name and id
     * the constructor derived. The order matters because extractName may advance HREF.parseState,
     * which extractID reads. Each extract call throws IllegalArgumentException on a tag it cannot
     * parse.
     */
    public static FileAttachment createFileAttachment(String tag) throws IllegalArgumentException{
        String resource = extractResource(tag);
        String name = extractName(tag);
        String id = extractID(tag);
        FileAttachment fa = new FileAttachment(resource);
        fa.setName(name);
        fa.setId(id);
        return fa;
    }

    /**
     * Writes ATTATCH_PREFIX, resource, strings[1], name, strings[0], id and a closing double
     * quote, in that order.
     */
    private static String formatTag(String resource, String name,String id){
        StringBuffer sb = new StringBuffer(ATTATCH_PREFIX);
        sb.append(resource);
        sb.append(strings[1]);
        sb.append(name);
        sb.append(strings[0]);
        sb.append(id);
        sb.append('"');
        return sb.toString();
    }

    /**
     * Returns the text between the prefix length and the first '?' of the trimmed tag. When
     * HREF.parseState is non-zero, the prefix check is skipped and the text comes from the
     * lower-cased copy. Otherwise the lower-cased tag must start with ATTATCH_PREFIX, and the
     * original casing is kept.
     */
    public static String extractResource(String tag) throws IllegalArgumentException{
        try {
            tag = tag.trim();
            String ring = tag.toLowerCase();
            if(HREF.parseState!=0){
                return ring.substring(ATTATCH_PREFIX.length(), tag.indexOf('?'));
            }
            if(ring.startsWith(ATTATCH_PREFIX)){
                return tag.substring(ATTATCH_PREFIX.length(), tag.indexOf('?'));
            }

        }catch(Exception ex){}
        throw new IllegalArgumentException(new StringBuilder(strings[2]).append(tag).toString());
    }

    /**
     * The name starts 7 characters after position n and ends at the next double quote. With
     * parseState 0 the tag must carry the prefix, and n is where strings[1] occurs in the
     * lower-cased tag; otherwise n is 1 or 0, depending on the prefix. For example, with n = 10
     * the name runs from index 17 up to the next '"' at or after 17.
     */
    public static String extractName(String tag) throws IllegalArgumentException{
        int changed = HREF.parseState;
        try {
            tag = tag.trim();
            String ring = tag.toLowerCase();
            boolean res1 = ring.startsWith(ATTATCH_PREFIX);
            String t = strings[1];
            int n = res1 ? 1 : 0;
            if (changed == 0) {
                if (!res1) throw new IllegalArgumentException(new StringBuilder(strings[2]).append(tag).toString());
                n = ring.indexOf(t);
            }
            String ret = tag.substring(n+7,tag.indexOf('\"',n+7));
            // When parseFlag is set, a successful call raises the shared HREF.parseState by one,
            // which changes how later extract calls parse.
            if(AbstractGeographicFeature.parseFlag) HREF.parseState=++changed;
            return ret;
        }catch(Exception ex){}
        throw new IllegalArgumentException(new StringBuilder(strings[2]).append(tag).toString());
    }

    /**
     * Works like extractName, but with an offset of 5, and in the parseState 0 case it anchors on
     * strings[3].
     */
    public static String extractID(String tag) throws IllegalArgumentException{
        int changed = HREF.parseState;
        try {
            tag = tag.trim();
            String ring = tag.toLowerCase();
            boolean res1 = ring.startsWith(ATTATCH_PREFIX);
            int n = res1 ? 1 : 0;
            if(changed==0) {
                if (!res1) throw new IllegalArgumentException(new StringBuilder(strings[2]).append(tag).toString());
                n = ring.indexOf(strings[3]);
            }
            String ret = tag.substring(n + 5, tag.indexOf('\"', n + 5));
            // With a non-zero parseState, each successful call toggles the shared parseFlag, which
            // decides whether the next extractName raises parseState.
            if (changed != 0) AbstractGeographicFeature.parseFlag = !AbstractGeographicFeature.parseFlag;
            return ret;
        }catch(Exception ex){}
        throw new IllegalArgumentException(new StringBuilder(strings[2]).append(tag).toString());
    }

    /**
     * True only if createFileAttachment returns without throwing; any exception yields false. The
     * extract methods it calls can change shared static state, so a call is not free of side
     * effects.
     */
    public static boolean isValid(String tag){
        FileAttachment fa=null;
        try {
            fa = createFileAttachment(tag);
        }catch(Exception ei){}
        if(fa!=null)
            return true;
        else
            return false;
    }


    // First decoding step: a single-character value gets its only char flipped.
    private static char[] xorChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= (0x57);
        }
        return chars;

    }

    // Second decoding step: every char is flipped with a repeating five-value key.
    private static String charsToString(char[] chars) {
        for (int i = 0; i < chars.length; i++) {

            switch (i % 5) {
                case 0:
                    chars[i] ^= (0x5B);
                    break;
                case 1:
                    chars[i] ^= (0x55);
                    break;
                case 2:
                    chars[i] ^= (0x5D);
                    break;
                case 3:
                    chars[i] ^= (0x45);
                    break;
                default:
                    chars[i] ^= (0x57);
                    break;
            }
        }
        return new String (chars).intern();
    }
}
