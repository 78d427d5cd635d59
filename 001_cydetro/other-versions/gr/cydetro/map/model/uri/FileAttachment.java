package gr.cydetro.map.model.uri;

/**
 * Represents a file attached in the document, together with the logic to tell
 * its format from its name.
 */
public class FileAttachment {

	/**
	 * The actual resource.
	 */
	private String resource;

	/**
	 * The name of the resource
	 */
	private String name;

	/**
	 * The id of the element
	 */
	private String id;

	/**
	 * Image supported formats
	 */
	public static String[] IMAGE_FORMATS = null;

	/**
	 * Audio supported formats
	 */
	public static String[] AUDIO_FORMATS = null;

	/**
	 * Video supported formats
	 */
	public static String[] VIDEO_FORMATS = null;

	/**
	 * Doc supported formats
	 */
	public static String[] DOCUMENT_FORMATS = null;

	// The actual attach format
	public static final String ATTATCH_PREFIX = decodeString(toXorChars(""));

	private static final String strings[] = { decodeString(toXorChars("")), decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")) };

	static {
		IMAGE_FORMATS = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) };

		AUDIO_FORMATS = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")) };

		VIDEO_FORMATS = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")) };

		DOCUMENT_FORMATS = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
				decodeString(toXorChars("")), decodeString(toXorChars("")) };
	}

	/**
	 * Constructor
	 */
	public FileAttachment(String resource) {
		this.resource = resource.replace('\\', '/');
		this.name = resource.substring(Math.max(0, resource.lastIndexOf("") + 1), resource.length());
		this.id = new String(resource);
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
	 * Returns true if is image type, false otherwise.
	 *
	 * @return true if is image type, false otherwise.
	 */
	public boolean isImage() {
		String value = this.name.toLowerCase();
		if (IMAGE_FORMATS != null) {
			for (int i = 0; i < IMAGE_FORMATS.length; i++) {
				if (value.endsWith(IMAGE_FORMATS[i].toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if is document type, false otherwise.
	 *
	 * @return true if is document type, false otherwise.
	 */
	public boolean isDocument() {
		String value = this.name.toLowerCase();
		if (DOCUMENT_FORMATS != null) {
			for (int i = 0; i < DOCUMENT_FORMATS.length; i++) {
				if (value.endsWith(DOCUMENT_FORMATS[i].toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if is video type, false otherwise.
	 *
	 * @return true if is video type, false otherwise.
	 */
	public boolean isVideo() {
		String value = this.name.toLowerCase();
		if (VIDEO_FORMATS != null) {
			for (int i = 0; i < VIDEO_FORMATS.length; i++) {
				if (value.endsWith(VIDEO_FORMATS[i].toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if is sound type, false otherwise.
	 *
	 * @return true if is sound type, false otherwise.
	 */
	public boolean isAudio() {
		String value = this.name.toLowerCase();
		if (AUDIO_FORMATS != null) {
			for (int i = 0; i < AUDIO_FORMATS.length; i++) {
				if (value.endsWith(AUDIO_FORMATS[i].toLowerCase())) {
					return true;
				}
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return buildAttachmentTag(this.resource, this.name, this.id);
	}

	/**
	 * Creates an internal uri record for the provided resource.
	 * 
	 * @param resource Resource to create internal uri string.
	 * @return String representing the constructed attachment for the resource.
	 */
	public static String createURI(String resource) {
		String resourceUri = resource;
		String name = resource.substring(Math.max(resource.lastIndexOf('/'), 0));
		String id = new String(resource);
		return buildAttachmentTag(resourceUri, name, id);
	}

	/**
	 * Creates a file attachment object from the provided uri string definition. If
	 * string is invalid it will throw an exception.
	 * 
	 * @param uri String, representing the attachment object.
	 * @return The parsed FileAttachmenet object.
	 * @throws IllegalArgumentException if parsing of the uri fails.
	 */
	public static FileAttachment createFileAttachment(String uri) throws IllegalArgumentException {
		String resource = extractResource(uri);
		String name = extractName(uri);
		String id = extractID(uri);

		FileAttachment attachment = new FileAttachment(resource);
		attachment.setName(name);
		attachment.setId(id);
		return attachment;
	}

	/**
	 * Creates the attach tag
	 * 
	 * @param resource Resource value.
	 * @param name     Name value.
	 * @param id       ID value.
	 * @return String representing the created attachment tag.
	 */
	private static String buildAttachmentTag(String resource, String name, String id) {
		StringBuilder builder = new StringBuilder(ATTATCH_PREFIX);
		builder.append(resource);
		builder.append(strings[1]);
		builder.append(name);
		builder.append(strings[2]);
		builder.append(id);
		builder.append('"');
		return builder.toString();
	}

	/**
	 * Extracts the resource of the provided string. If string is invalid it will
	 * throw an exception.
	 * 
	 * @param uri String, representing the attachment object.
	 * @return The parsed resource.
	 * @throws IllegalArgumentException if parsing of the uri fails.
	 */
	public static String extractResource(String uri) throws IllegalArgumentException {
		try {
			uri = uri.trim();
			String test = uri.toLowerCase();
			String attach = ATTATCH_PREFIX;

			if (test.startsWith(attach)) {
				return uri.substring(attach.length(), uri.indexOf('?'));
			}
		} catch (Exception e) {
			// Do nothing.
		}
		throw new IllegalArgumentException(strings[0] + uri);
	}

	/**
	 * Extracts the name of the provided string. If string is invalid it will
	 * throw an exception.
	 * 
	 * @param uri String, representing the attachment object.
	 * @return The parsed name.
	 * @throws IllegalArgumentException if parsing of the uri fails.
	 */
	public static String extractName(String uri) throws IllegalArgumentException {
		try {
			uri = uri.trim();
			String test = uri.toLowerCase();
			boolean checks = test.startsWith(ATTATCH_PREFIX);

			if (checks) {
				int index = test.indexOf(strings[1]);
				return uri.substring((index + 7), uri.indexOf('"', (index + 7)));
			}
		} catch (Exception e) {
			// Do nothing.
		}
		throw new IllegalArgumentException(strings[0] + uri);
	}

	/**
	 * Extracts the id of the provided string. If string is invalid it will
	 * throw an exception.
	 * 
	 * @param uri String, representing the attachment object.
	 * @return The parsed id.
	 * @throws IllegalArgumentException if parsing of the uri fails.
	 */
	public static String extractID(String uri) throws IllegalArgumentException {
		try {
			uri = uri.trim();
			String test = uri.toLowerCase();
			boolean checks = test.startsWith(ATTATCH_PREFIX);

			if (checks) {
				int index = test.indexOf(strings[3]);
				String result = uri.substring((index + 5), uri.indexOf('"', (index + 5)));
				return result;
			}
		} catch (Exception e) {
			// Do nothing.
		}
		throw new IllegalArgumentException(strings[0] + uri);
	}

	/**
	 * Returns true if the given string is a valid file attachment.
	 * 
	 * @param uri String attachment to test.
	 * @return True if the given string is a valid file attachment.
	 */
	public static boolean isValid(String uri) {
		FileAttachment attach = null;
		try {
			attach = createFileAttachment(uri);
		} catch (Exception e) {
			// Do nothing.
		}
		if (attach != null) {
			return true;
		}
		return false;
	}

	// Converts an encoded string to characters; a string shorter than two
	// characters also has its first character xor-ed.
	private static char[] toXorChars(String data) {
		char[] c = data.toCharArray();
		if (c.length < 2) {
			c[0] ^= 0x4e;
		}
		return c;
	}

	// Decodes some characters that are encoded using logic xor.
	private static String decodeString(char[] c) {
		for (int i = 0; i < c.length; i++) {
			switch (i % 5) {
			case 0:
				c[i] ^= 0x21;
				break;
			case 1:
				c[i] ^= 0x0a;
				break;
			case 2:
				c[i] ^= 0x4a;
				break;
			case 3:
				c[i] ^= 0x32;
				break;
			default:
				c[i] ^= 0x4e;
				break;
			}
		}
		return new String(c).intern();
	}
}
