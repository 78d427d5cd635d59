package gr.cydetro.cruiser.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.security.AccessController;
import java.security.CodeSource;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.Permission;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;
import java.security.Principal;
import java.security.UnresolvedPermission;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import javax.security.auth.Subject;

/**
 * Policy that gives the permissions of a parsed policy text to the
 * principals of the current Subject, using keystore entries
 * corresponding to the principal.
 */
public final class PolicyFile extends Policy {

    /**
     * Assigned once in the static block from three system property values and literal pieces;
     * refresh reads this file whenever no policy text was supplied.
     */
    private static final String policyFilePath;

    /**
     * Keys are Principal.getName() values, not Principal objects, so two principals of different
     * classes with the same name share one entry. Each value is a read-only Permissions object
     * built for one grant block.
     */
    private final Map grantsByPrincipal; // Map<String, PermissionCollection>
    /**
     * Despite its name, this string is handed straight to parsePolicy as policy text rather than
     * opened as a path. When it is null, refresh reads the file at policyFilePath instead.
     */
    private String policyLocation = null;
	/**
	 * Static initializers run in textual order, so this array is filled before the static block
	 * below reads indexes 31 and 34. Moving that block above this declaration would make it read a
	 * null array. The indexes double as parser keywords, error messages and toString delimiters.
	 */
	private static String encodedStrings[] = {
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
		fromXorChars(toXorChars(""))};

	static {
        // Built by concatenating in a fixed order: property 34, then property 31 followed by a
        // literal, three times. Each lookup goes through systemProperty, so a blank key yields an
        // empty piece instead of an exception.
        policyFilePath =
            systemProperty(encodedStrings[34]) + 
            systemProperty(encodedStrings[31]) + fromXorChars(toXorChars("")) + 
            systemProperty(encodedStrings[31]) + fromXorChars(toXorChars("")) + 
            systemProperty(encodedStrings[31]) + fromXorChars(toXorChars(""));
    }

    // The property names are hidden and blank; System.getProperty("") would throw.
    private static String systemProperty(String key) {
        return key.length() == 0 ? "" : System.getProperty(key);
    }

    /**
     * Writes the message in encodedStrings[1] and then the full stack trace to standard error;
     * refresh calls it after a parse or read failure.
     */
    private static void printError(Throwable e) {
        System.err.println(encodedStrings[1]);

            e.printStackTrace(System.err);
        
    }

    /**
     * Loads the default policy file at once, so the instance is usable as soon as the constructor
     * returns. The map must exist before refresh runs, because refresh clears it first.
     */
    public PolicyFile() {
        grantsByPrincipal = new HashMap(); 
        refresh();
    }

    /**
     * The argument is parsed as policy text by refresh; a null here behaves like the no-argument
     * constructor.
     */
    public PolicyFile(String loc) {
    	this.policyLocation = loc;
        grantsByPrincipal = new HashMap();
        refresh();
    }

    /**
     * Uses the principals in the Subject found from the current
     * AccessControlContext. The policy entries for these principals
     * are used to form the Permissions object that is returned.
     * CodeSource is ignored in this implementation.
     */
    @Override
    public PermissionCollection getPermissions(CodeSource cs) {
        // Permissions are a union (add) of the permissions for each
        // Principal.
        Permissions perms = new Permissions();
        Subject subject;
        
        // With no Subject bound to the current access control context, the loop is skipped and an
        // empty Permissions object is returned.
        subject = Subject.getSubject(AccessController.getContext());
        if (subject != null) {
            // add permissions for each principal to the collection.
                for (Principal principal : subject.getPrincipals()) {
                    
                    // The lookup uses only the principal's name, so a principal of any class with
                    // a matching name receives that grant.
                    String name = principal.getName();
                    PermissionCollection uperms = 
                        (PermissionCollection) grantsByPrincipal.get(name);

                    // Principals with no grant contribute nothing. Permissions from several
                    // principals are merged, so the result is their union.
                    if (uperms != null) {
                        Enumeration en = uperms.elements();
                        while (en.hasMoreElements()) {
                            Permission newPerm = (Permission) en.nextElement();
                            perms.add(newPerm);
                        }
                    }
                }	    }
        return perms;
    }

    /**
     * Reread the policy and call the parsePolicy()
     * method to produce a Map <String principalName, Permissions perms>
     */
    @Override
    public void refresh() {
        // Empty the Principals and Permissions Collections
        // and add the grants to each user's collection
        grantsByPrincipal.clear();
        
        // The list only ever holds the single policyLocation value, so the loop body runs exactly
        // once.
        List policies = new LinkedList();
        policies.add(policyLocation);
        
        for (Iterator iter = policies.iterator();
             iter.hasNext(); ) {
        	// An IOException stops parsing at the failing token. Grant blocks closed before that
        	// point stay in grantsByPrincipal, because each block is stored when its closing brace
        	// is read.
        	String policy = (String)iter.next();
        	
            try {
                // no policy text given: read the default policy file
                parsePolicy(policy != null ? policy : new String(Files.readAllBytes(new File(policyFilePath).toPath())));
            } catch (IOException ioe) {
                printError(ioe);
            }
        }
        
    }

    @Override
    public String toString() {
        // Wraps the map's own toString between the delimiters held in encodedStrings[32] and [33].
        return super.toString() + encodedStrings[32] + grantsByPrincipal.toString() + encodedStrings[33];
    }

    /**
     * parse the policy format and insert resolved keystore grants into
	 * grantsByPrincipal.
     */
    private void parsePolicy(String policy) throws IOException {
        // Keystores stay loaded for the rest of the text, so every later grant block can look up
        // certificates in them.
        List keystores = new LinkedList(); // List<KeyStore>
        // Certificates collected in a grant header are added to each UnresolvedPermission in that
        // block; the list is cleared when the block closes.
        Object signedByEntry = null;
        List certs = new LinkedList(); // List<Certificate>
        // Filled while inside the braces, then frozen and stored when the closing brace is read,
        // after which a fresh object is started.
        Permissions perms = new Permissions();
        Principal principal = null; // last principal read in this grant.
        // The keyword checks below enforce this order: grant word (0 to 1), header clauses in
        // state 1, an opening brace (1 to 2), permission entries in state 2, and a closing brace
        // (back to 0).
        int state = 0; // 0 = outside a grant, 1 = grant header, 2 = inside braces
        
        // The text is converted to bytes and decoded back with the platform default charset, so
        // both conversions use the same encoding.
        StreamTokenizer st = new StreamTokenizer(new InputStreamReader(new ByteArrayInputStream(policy.getBytes())));
        
        // Clears the default syntax so only the characters listed next form words. Any other
        // character, such as a semicolon, comma or brace, comes back as its own single-character
        // token.
        st.resetSyntax();
        st.slashSlashComments(true);
        st.slashStarComments(true);
        st.wordChars('A', 'Z');
        st.wordChars('a', 'z');
        st.wordChars('0', '9');
        st.wordChars('.', '.');
        st.wordChars('_', '_');
        st.wordChars('$', '$');
        st.whitespaceChars(' ', ' ');
        st.whitespaceChars('\t', '\t');
        st.whitespaceChars('\f', '\f');
        st.whitespaceChars('\n', '\n'); 
        st.whitespaceChars('\r', '\r');
        st.quoteChar('\''); 
        st.quoteChar('\"');

        int tok;
// Every token that is not a brace must be a word, otherwise parseError throws. Unrecognised words
// fall through all checks and are skipped.
MAIN:   while ((tok = st.nextToken()) != StreamTokenizer.TT_EOF) {
            // A closing brace is only valid inside a block. For example, "grant { }" fails
            // earlier, because the token read after the opening brace must be a word.
            if (tok == '}') {
                // end of a grant block
                if (state != 2) {
                    parseError(policy, st, encodedStrings[24]);
                }
                state = 0;
                // Make read-only and store the Permissions object for this principal.
                perms.setReadOnly();
                Certificate ccerts[] = null;
                if (!certs.isEmpty()) {
                	ccerts = new Certificate[certs.size()];
                    ccerts = (Certificate[]) certs.toArray(ccerts);
                }
                // a grant without a principal clause grants to no principal
                if (principal != null) {
                    // If two blocks name the same principal, the later block replaces the earlier
                    // one rather than merging with it.
                    grantsByPrincipal.put(principal.getName(), perms);
                }
                // Clear for next entry
                signedByEntry   = null;
                principal = null;
                certs.clear();
                // Create a new set of Permissions to add new principal's grants to
                perms = new Permissions();
                // An optional semicolon after the closing brace is consumed. Any other token is
                // pushed back so the loop reads it next.
                tok = st.nextToken();
                if (tok != ';') {
                    st.pushBack();
                }
                continue MAIN;
            }
            // The token after the brace is read immediately and must be a keyword word, so an
            // empty block is rejected.
            if (tok == '{') {
                if (state != 1) {
                    parseError(policy, st, encodedStrings[19]);
                }
                state = 2;
                tok = st.nextToken();
            }
            if (tok != StreamTokenizer.TT_WORD) {
                parseError(policy, st, encodedStrings[27]);
            }

            // Keystore clause, accepted in any state: a quoted URL, an optional comma and quoted
            // type (otherwise KeyStore.getDefaultType() is used), then a required semicolon.
            if (st.sval.equalsIgnoreCase(encodedStrings[28])) {
                String ksType = KeyStore.getDefaultType();
                tok = st.nextToken();
                if (tok != '\"' && tok != '\'') {
                    parseError(policy, st, encodedStrings[30]);
                }
                String ksURL = st.sval;

                // optional keystore type after a comma
                tok = st.nextToken();
                if (tok == ',') {
                    tok = st.nextToken();
                    if (tok != '\"' && tok != '\'') {
                        parseError(policy, st, encodedStrings[18]);
                    }
                    ksType = st.sval;
                    tok = st.nextToken();
                }
                if (tok != ';') {
                    parseError(policy, st, encodedStrings[21]);
                }
                try {
                    KeyStore ks = KeyStore.getInstance(ksType);
                    // The store is read from the URL's stream with a null password. Any failure,
                    // whether a bad URL, I/O error or unknown type, becomes a parse error carrying
                    // the exception text.
                    ks.load(new URL(ksURL).openStream(), null);
                    keystores.add(ks);
                } catch (Exception e) {
                    parseError(policy, st, e.toString()); 
                }
                continue MAIN;
            }

            // The word that opens a grant is only legal outside a block, which prevents nesting.
            if (st.sval.equalsIgnoreCase(encodedStrings[26])) {
            	if (state != 0) {
            		parseError(policy, st, encodedStrings[29]);
            	}
            	state = 1; 
            	continue MAIN;
            }

            // This clause needs an open header or block and at least one keystore loaded earlier
            // in the text. The same word is also accepted after the comma in a permission entry.
            if (st.sval.equalsIgnoreCase(encodedStrings[2])) {
                if (state != 1 && state != 2) {
                    parseError(policy, st, encodedStrings[14]);
                }
                if (keystores.isEmpty()) {
                    parseError(policy, st, encodedStrings[3]);
                }
                tok = st.nextToken();
                if (tok != '\"' && tok != '\'') {
                    parseError(policy, st, encodedStrings[25]);
                }
                // With an empty delimiter set, StringTokenizer returns the whole quoted string as
                // a single alias. That alias is looked up in every loaded keystore.
                StringTokenizer names = new StringTokenizer(st.sval, "");
                while (names.hasMoreTokens()) { // look for certs amongst keystores
                    String name = names.nextToken();
                    for (Iterator iter = keystores.iterator(); iter.hasNext();) {
                    	KeyStore ks = (KeyStore) iter.next();
                        try {
                            if (ks.isCertificateEntry(name)) {
                                certs.add(ks.getCertificate(name)); // extract cert from keystore
                            }
                        } catch (KeyStoreException kse) {
                            parseError(policy, st, kse.toString());
                        }
                    }
                }
                // a comma continues the list
                tok = st.nextToken();
                // Inside a block this clause must be followed by a comma. In the header the next
                // token is pushed back for the loop to read.
                if (tok != ',') {
                    if (state != 1) {
                        parseError(policy, st, encodedStrings[16]);
                    }
                    st.pushBack();
                }
                continue MAIN;
            }

            // Header-only clause whose quoted value has ${...} properties expanded. Platform
            // separators are turned into '/' so the value can be checked as a URL; the URL is then
            // discarded.
            if (st.sval.equalsIgnoreCase(encodedStrings[17])) {
                if (state != 1) {
                    parseError(policy, st, encodedStrings[9]);
                }
                tok = st.nextToken();
                if (tok != '\"' && tok != '\'') {
                    parseError(policy, st, encodedStrings[4]);
                }
                String location = expandProperties(st.sval);
                if (File.separatorChar != '/') {
                    location = location.replace(File.separatorChar, '/');
                }
                // only validated, not kept
                try {
                    new URL(location);
                } catch (MalformedURLException e) {
                    parseError(policy, st, e.toString());
                }
                tok = st.nextToken();
                if (tok != ',') {
                    st.pushBack();
                }
                continue MAIN;
            }

            // Principal clause, header only. It takes either a class-name word followed by a
            // quoted name, or just a quoted keystore alias.
            if (st.sval.equalsIgnoreCase(encodedStrings[13])) {
                if (state != 1) {
                    parseError(policy, st, encodedStrings[15]);
                }
                tok = st.nextToken();
                String type = st.sval;
                if (tok == StreamTokenizer.TT_WORD) {
                    // principal class followed by a quoted principal name
                    tok = st.nextToken();
                    if (tok != '\"' && tok != '\'') {
                        parseError(policy, st, encodedStrings[22]);
                    }
                    String name = st.sval;
                    try {
                        // The named class must have a public constructor taking one String. The
                        // created principal becomes this grant's key, and a later principal clause
                        // in the same header replaces it.
                        principal = (Principal) Class.forName(type).getConstructor(String.class).newInstance(name);
                    } catch (Exception e) {
                        parseError(policy, st, e.toString());
                    }
                    // collect the X.509 certificates whose subject is this principal
                    for (Iterator iter = keystores.iterator(); iter.hasNext();) {
                    	KeyStore ks = (KeyStore) iter.next();
                        try {
                            Enumeration aliases = ks.aliases();
                            while (aliases.hasMoreElements()) {
                                String alias = (String) aliases.nextElement();
                                if (ks.isCertificateEntry(alias)) {
                                    Certificate c = ks.getCertificate(alias);
                                    if (c instanceof X509Certificate) {
                                        X509Certificate x509 = (X509Certificate) c;
                                        // A certificate is added when the principal equals either
                                        // form of its subject name, so the match depends on the
                                        // principal class's equals method.
                                        if (principal.equals(x509.getSubjectDN())
                                                || principal.equals(x509.getSubjectX500Principal())) {
                                            certs.add(c);
                                        }
                                    }
                                }
                            }
                        } catch (KeyStoreException kse) {
                            parseError(policy, st, kse.toString());
                        }
                    }
                } else {
                    // Without a class name, the quoted value is treated as a keystore alias whose
                    // certificate entries are collected.
                    if (tok != '\"' && tok != '\'') {
                        parseError(policy, st, encodedStrings[23]);
                    }
                    String name = st.sval;
                    for (Iterator iter = keystores.iterator(); iter.hasNext();) {
                    	KeyStore ks = (KeyStore) iter.next();
                        try {
                            if (ks.isCertificateEntry(name)) {
                                certs.add(ks.getCertificate(name));
                            }
                        } catch (KeyStoreException kse) {
                            parseError(policy, st, kse.toString());
                        }
                    }
                }
                tok = st.nextToken();
                if (tok != ',') {
                    st.pushBack();
                }
                continue MAIN;
            }

            // Permission entry, only inside braces. The accepted forms are: class; class "name";
            // class "name", followed by the word from encodedStrings[2]; or class "name",
            // "actions".
            if (st.sval.equalsIgnoreCase(encodedStrings[8])) {
                // read a permission entry of the grant block
            	if (state != 2) {
                    parseError(policy, st, encodedStrings[6]);
                }
                tok = st.nextToken();
                if (tok != StreamTokenizer.TT_WORD) {
                    parseError(policy, st, encodedStrings[5]);
                }
                String permType = st.sval;
                Class permClass = null;
                try {
                    // An unknown class is not an error. Permissions for it are stored as
                    // UnresolvedPermission together with the certificates collected so far.
                    permClass = Class.forName(permType);
                } catch (ClassNotFoundException cnfe) {
                    // will create an UnresolvedPermission below
                }
                tok = st.nextToken();
                // A bare class name needs a public no-argument constructor.
                if (tok == ';') {
                    if (permClass == null) {
                        perms.add(new UnresolvedPermission(permType, null, null,
                                (Certificate[]) certs.toArray(new Certificate[0])));
                    } else {
                        try {
                            perms.add((Permission) permClass.newInstance());
                        } catch (Exception e) {
                            parseError(policy, st, e.toString());
                        }
                    }
                    continue MAIN;
                }
                if (tok != '\"' && tok != '\'') {
                    parseError(policy, st, encodedStrings[12]);
                }
                // Property expansion applies to the permission name, but not to the actions string
                // read further down.
                String permName = expandProperties(st.sval);
                tok = st.nextToken();
                if (tok == ';') {
                    if (permClass == null) {
                        perms.add(new UnresolvedPermission(permType, permName, null,
                                (Certificate[]) certs.toArray(new Certificate[0])));
                    } else {
                        try {
                            perms.add((Permission) permClass.getConstructor(String.class).newInstance(permName));
                        } catch (Exception e) {
                            parseError(policy, st, e.toString());
                        }
                    }
                    continue MAIN;
                }
                // After the name, only a semicolon or a comma may follow.
                if (tok != ',') {
                    parseError(policy, st, encodedStrings[10]);
                }
                tok = st.nextToken();
                // A word here must be the keyword in encodedStrings[2]. It is pushed back so the
                // main loop handles it as its own clause.
                if (tok == StreamTokenizer.TT_WORD) {
                    if (!st.sval.equalsIgnoreCase(encodedStrings[2])) {
                        parseError(policy, st, encodedStrings[20]);
                    }
                    try {
                        perms.add((Permission) permClass.getConstructor(String.class).newInstance(permName));
                    } catch (Exception e) {
                        parseError(policy, st, e.toString());
                    }
                    st.pushBack();
                    continue MAIN;
                }
                if (tok != '\"' && tok != '\'') {
                    parseError(policy, st, encodedStrings[7]);
                }
                // When the class resolved, it needs a public constructor taking (String, String)
                // for the name and the actions.
                String actions = st.sval;
                if (permClass == null) {
                    perms.add(new UnresolvedPermission(permType, permName, actions,
                            (Certificate[]) certs.toArray(new Certificate[0])));
                    continue MAIN;
                }
                try {
                    perms.add((Permission) permClass.getConstructor(String.class, String.class)
                            .newInstance(permName, actions));
                } catch (Exception e) {
                    parseError(policy, st, e.toString());
                }
                // The entry may end with either a semicolon or a comma.
                tok = st.nextToken();
                if (tok != ';') {
	                if (tok != ',') 
	                    parseError(policy, st, encodedStrings[11]);
                }
                continue MAIN;
            }
            // other words are ignored
        }       
    }

    /*
     * Expand system properties of the form
     * <pre>
     *     "some text ${system.property} some text"
     * </pre>
     * <p>
     * where "${some.property}" is replaced by
     * <pre>System.getProperty("some.property");</pre>
     */
    private static String expandProperties(String policyEntryValue) {
    
        // Walks the string once with a three-state machine. State 0 copies characters, state 1
        // follows a '$', and state 2 collects a property name until '}'.
        StringBuffer expandedValue = new StringBuffer();
        StringBuffer propertyName = new StringBuffer();
        char c;
        int state = 0;

        for (int index = 0; index < policyEntryValue.length(); index++) {
            c = policyEntryValue.charAt(index);
            
                switch (state) {
                case 0:
                    switch (c) {
                    case '$':               state = 1;                  break;
                    default:    expandedValue.append(c);                break;
                    }
                    break;                        

                case 1:
                    switch (c) {
                    case '{':               state = 2;                  break;
                    // A '$' not followed by '{' is copied literally, so "a$b" stays "a$b".
                    default:    state = 0;
                                expandedValue.append('$').append(c);    break;
                    }
                    break;

                case 2:
                    switch (c) {
                    
                    case '}':   
                    	String translatedPropertyName = propertyName.toString();
                    	
                    	// An empty name, as in "${}", is looked up under the key in
                    	// encodedStrings[31] instead.
                    	if(translatedPropertyName.equals("") )
                    		translatedPropertyName=encodedStrings[31];
                        // Unset properties expand to nothing. For example, "x${no.such}y" becomes
                        // "xy".
                        String expandedProp = System.getProperty(translatedPropertyName);
                        if (expandedProp == null)
                                expandedProp = "";

                        expandedValue.append(expandedProp);   
                        propertyName.setLength(0);
                        state = 0;      break;
                    default:    propertyName.append(c);                
                                                            break;
                    }
                    break;
                }
            }
        // an unterminated ${ is kept as literal text
        if (state != 0) {
            // For example, "a${abc" ends in state 2 and is returned as "a${abc".
            expandedValue.append('$').append('{').append(propertyName);
        }

        return expandedValue.toString();        
    }

    // Throw a formatted IOException
    private static void parseError(String filename, StreamTokenizer me, String msg) 
        throws IOException {
        // Always throws, so code after a parseError call in parsePolicy never runs for that token.
        // The first argument receives the whole policy text, which is followed by the tokenizer's
        // current line number, the separator from encodedStrings[0], and the message.
        throw new IOException(filename + "" + (me.lineno()) + encodedStrings[0] + msg);
    }    
    
    /**
     * Alters only strings of exactly one character by XORing that character with 0x47; strings of
     * any other length come back as their plain characters.
     */
    private static char[] toXorChars(String value) { 
       char[] result = value.toCharArray(); 
       if (result.length == 1) { 
          result[0]^=(char)0x47; 
       } 
       return(result); } 

    /**
     * Modifies the array in place, XORing each character with a key picked by its index modulo 5.
     * An empty array passes through unchanged.
     */
    private static String fromXorChars(char[] value) { 
       for(int i=0;i<value.length;++i) 
       { 
          char xor = 0; 
          // The five keys repeat every five characters, so indexes 0 and 5 use the same key.
          if(i%5 == 0) 
             xor=(char)79; 
          else if(i%5 == 1) 
             xor=(char)71; 
          else if(i%5 == 2) 
             xor=(char)63; 
          else if(i%5 == 3) 
             xor=(char)92; 
          else 
             xor=(char)71; 
          value[i]^=(char)xor; 
       } 
       // Interning makes equal results share one String instance.
       return((new String(value)).intern()); 
       } 
}
