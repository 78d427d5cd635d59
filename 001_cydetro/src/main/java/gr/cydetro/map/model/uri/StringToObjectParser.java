package gr.cydetro.map.model.uri;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Splits the text of a label or tip into its parts: plain text (String), links written as
 * <code>&lt;a href="target"&gt;name&lt;/a&gt;</code> ({@link HREF}), bare web addresses
 * ({@link URL}) and lines that are file attachment tags ({@link FileAttachment}).
 */
public class StringToObjectParser {

	private static final String[] SCHEMES = { "http://", "https://", "ftp://", "file:/", "mailto:" };

	/** False once the attachment class turned out not to load. */
	private static boolean attachmentsUsable = true;

	private StringToObjectParser() {
	}

	/** @return the parts of the text in order; an empty array for an empty text */
	public static Object[] getObjects(String text) {
		ArrayList<Object> parts = new ArrayList<Object>();
		// A null text also gives an empty array.
		if (text == null)
			return new Object[0];
		// Tags and schemes match in any case. ENGLISH keeps the lowering the same whatever the
		// default locale is (in Turkish, 'I' would not lower to 'i').
		String lower = text.toLowerCase(Locale.ENGLISH);
		int pos = 0;
		StringBuilder plain = new StringBuilder();
		while (pos < text.length()) {
			int anchor = lower.indexOf("<a ", pos);
			int url = nextURL(lower, pos);
			// Whichever comes first, an anchor or a URL, is handled next; -1 means none of that
			// kind is left.
			int next = anchor == -1 ? url : (url == -1 ? anchor : Math.min(anchor, url));
			if (next == -1) {
				plain.append(text, pos, text.length());
				break;
			}
			plain.append(text, pos, next);
			if (next == anchor) {
				int end = parseAnchor(text, lower, anchor, parts, plain);
				// This is not a whole anchor. Its '<' stays plain text and the search resumes one
				// character later, so the loop always moves forward.
				if (end == -1) {
					plain.append(text.charAt(anchor));
					pos = anchor + 1;
				} else {
					pos = end;
				}
			} else {
				int end = url;
				while (end < text.length() && !Character.isWhitespace(text.charAt(end)) && text.charAt(end) != '<')
					end++;
				try {
					URL u = new URL(text.substring(url, end));
					flushPlain(plain, parts);
					parts.add(u);
				} catch (MalformedURLException e) {
					plain.append(text, url, end);
				}
				pos = end;
			}
		}
		flushPlain(plain, parts);
		return parts.toArray();
	}

	/** @return the text with each link replaced by its name */
	public static String parseString(String text) {
		Object[] parts = getObjects(text);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			// Attachments are shown by their name; every other part by String.valueOf.
			if (parts[i] instanceof FileAttachment)
				sb.append(((FileAttachment) parts[i]).getName());
			else
				sb.append(parts[i]);
		}
		return sb.toString();
	}

	private static int nextURL(String lower, int from) {
		int best = -1;
		for (int i = 0; i < SCHEMES.length; i++) {
			int p = lower.indexOf(SCHEMES[i], from);
			if (p != -1 && (best == -1 || p < best))
				best = p;
		}
		return best;
	}

	/**
	 * Reads an anchor starting at <code>start</code> into an HREF.
	 * 
	 * @return the index after the anchor, or -1 if it is not a whole anchor
	 */
	private static int parseAnchor(String text, String lower, int start, ArrayList<Object> parts, StringBuilder plain) {
		int tagEnd = lower.indexOf('>', start);
		int close = tagEnd == -1 ? -1 : lower.indexOf("</a>", tagEnd);
		if (close == -1)
			return -1;
		int h = lower.indexOf("href=", start);
		// An href= past the '>' belongs to a later tag, so the anchor is rejected.
		if (h == -1 || h > tagEnd)
			return -1;
		h += 5;
		String href;
		// "href=" holds no '>', so h is at most tagEnd and this index lies inside the text.
		char q = text.charAt(h);
		if (q == '"' || q == '\'') {
			int e = text.indexOf(q, h + 1);
			if (e == -1 || e > tagEnd)
				return -1;
			href = text.substring(h + 1, e);
		} else {
			int e = h;
			// An unquoted value ends at whitespace or at the '>' of the tag.
			while (e < tagEnd && !Character.isWhitespace(text.charAt(e)))
				e++;
			href = text.substring(h, e);
		}
		flushPlain(plain, parts);
		// The name is the text between the tag and "</a>", taken from the original text, not the
		// lower-cased one.
		parts.add(new HREF(text.substring(tagEnd + 1, close), href));
		// 4 is the length of "</a>".
		return close + 4;
	}

	/** Adds the gathered plain text, with each line that is an attachment tag as an attachment. */
	private static void flushPlain(StringBuilder plain, ArrayList<Object> parts) {
		if (plain.length() == 0)
			return;
		String s = plain.toString();
		plain.setLength(0);
		// Plain text without a double quote is added whole, without its lines being checked for
		// attachment tags.
		if (attachmentsUsable && s.indexOf('"') != -1) {
			// The limit -1 keeps trailing empty lines, so the newlines of the kept lines come back
			// as they were.
			String[] lines = s.split("\n", -1);
			StringBuilder rest = new StringBuilder();
			for (int i = 0; i < lines.length; i++) {
				FileAttachment fa = attachment(lines[i]);
				if (fa != null) {
					if (rest.length() > 0) {
						parts.add(rest.toString());
						rest.setLength(0);
					}
					parts.add(fa);
				} else {
					rest.append(lines[i]);
					// The last line gets no newline, so "a\nb" is rebuilt as "a\nb".
					if (i < lines.length - 1)
						rest.append('\n');
				}
			}
			if (rest.length() > 0)
				parts.add(rest.toString());
			return;
		}
		parts.add(s);
	}

	private static FileAttachment attachment(String line) {
		// A blank line is never an attachment.
		if (line.trim().length() == 0)
			return null;
		try {
			return FileAttachment.isValid(line) ? FileAttachment.createFileAttachment(line) : null;
		} catch (LinkageError e) {
			attachmentsUsable = false;
			return null;
		}
	}
}
