/*
 * Routes a feature's attachment fields through the channel's file repository. When an existing
 * feature is edited, geographicFeatureEdited snapshots the attachments already stored in matching
 * columns. ok() then stores each attachment that names an existing local file, writes each field's
 * ';'-joined list back to its editor on the event thread, and removes from the repository each
 * snapshotted attachment no longer referenced. cancel() and geographicFeatureAdded drop the
 * snapshot, so nothing is removed.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.FileRepository;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.FileAttachment;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.DefaultGeographicFeatureEditor;
import gr.cydetro.mapBoard.tools.editGeographicFeatures.GFEditingFinalizer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class CruiserGeographicFeatureEditor extends DefaultGeographicFeatureEditor{
	private ArrayList<FileAttachment> attachments;
	private ThematicBrowser browser;
	
	public CruiserGeographicFeatureEditor(ThematicBrowser browser,JComponent owner)
	{
		super(owner);
		this.browser = browser;
	}
	
	@Override
	protected boolean ok()
	{
        // Repository work runs only when the base class accepts the edit; a rejected edit leaves
        // files and snapshot untouched.
        boolean ok = super.ok();
        if (ok)
        {
	        FileRepository fileRepository = browser.getChannel().getFileRepository();
	        
	        String[] fieldNames = layer.getDatabaseLink().getFieldNames();
	        // Collects every resource still referenced after this loop; snapshotted resources
	        // missing from it are removed below.
	        HashSet<Object> hs = new HashSet<Object>();
	        for (int n=0; n<fieldNames.length; n++)
	        {
	        	Editor editor = editors.get(fieldNames[n]);
	        	if (editor == null) continue;
	        	if (!(editor instanceof EditorAttachment)) continue;
	        	ArrayList<FileAttachment> files = ((EditorAttachment)editor).getFiles();
	        	if (files == null) continue;
	        	int size = files.size();
	        	if (size <= 0) continue;
	        	for (int f=0; f<size; f++)
	        	{
		        	FileAttachment fa = files.get(f);
		        	File newFile = new File(fa.getResource());
		        	// A resource naming an existing file is added to the repository and replaced
		        	// by the returned id as text, so a path becomes, say, "12"; other resources
		        	// are kept unchanged.
		        	if (newFile.exists())
		        		fa.setResource(Integer.toString(fileRepository.addFile(newFile,true)));
		        	hs.add(fa.getResource());
	        	}
	        	StringBuffer sb = new StringBuffer();
	        	for (int f=0; f<size; f++)
	        	{
	        		sb.append(files.get(f).toString());
	        		if (f != size -1)
	        			sb.append(';');
	        	}
	        	Object value = sb;
			    // Deferred with invokeLater, so the editor shows the rewritten ids only after ok()
			    // has returned.
			    SwingUtilities.invokeLater(new FieldValueUpdater(this,fieldNames[n],(StringBuffer)value));
	        }
	        if (attachments != null)
	        {
		        for (int n=attachments.size()-1; n>=0; n--)
		        {
		        	FileAttachment fa = attachments.get(n);
		        	// Worked case: the snapshot holds "3" and "7", and the editor keeps "7" and
		        	// adds a file that gets "12"; hs is then {"7","12"}, so only "3" is removed.
		        	boolean contains = hs.contains(fa.getResource());
		        	if (!contains)
		        	{
		        		try {
		        			// A resource that does not parse as an integer throws here; the error
		        			// is printed and the loop moves on to the next attachment.
		        			fileRepository.removeFile(Integer.parseInt(fa.getResource()));
						} catch (Exception e) {
							System.err.println(strings[0]+fa.getResource());
							e.printStackTrace();
						}
		        	}
		        }
		        // Cleared so that a repeated ok() does not try to remove the same files again.
		        attachments = null;
	        }
        }
		return ok;
	}
	
	@Override
	protected void cancel()
	{
		super.cancel();
		// Dropping the snapshot means an abandoned edit removes nothing from the repository.
		attachments = null;
	}

	@Override
	public void geographicFeatureAdded(Layer l,GeographicFeature gf, GFEditingFinalizer gfef,boolean b,Object... objects)
	{
		// A newly added feature has no stored attachments to compare against.
		attachments = null;
		super.geographicFeatureAdded(l,gf,gfef,b,objects);
	}
	
	@Override
	public void geographicFeatureEdited(Layer l,GeographicFeature gf, GFEditingFinalizer gfef)
	{
		attachments = null;
		LayerDatabaseLink ldl = l.getDatabaseLink();
		// Without a database link there are no columns to read, so attachments stays null and ok()
		// removes nothing.
		if (ldl == null) {
			super.geographicFeatureEdited(l,gf,gfef);
			return;
		}
        //store a list of the attachments already present :
        String[] fieldNames = l.getDatabaseLink().getFieldNames();
        attachments = new ArrayList<FileAttachment>();
        for (int n=0; n<fieldNames.length; n++)
        {
        	String columnName = fieldNames[n];
        	// Only columns whose name begins with strings[1] are read as attachment columns.
        	if (!columnName.startsWith(strings[1])) continue;
    		try {
    			// Read or cast failures are swallowed, so that column adds nothing to the
    			// snapshot.
    			String oldValue = (String)ldl.getValueAt(fieldNames[n], gf.getID());
    			if (oldValue != null)
    			{
    				StringTokenizer st = new StringTokenizer(oldValue,"",false);
    				while (st.hasMoreTokens())
    					attachments.add(FileAttachment.createFileAttachment(st.nextToken()));
    			}
    		} catch (Exception e) {
    		}
        }
		int size = attachments.size();
		// An empty snapshot is kept as null so that ok() skips its removal pass.
		if (size == 0) attachments = null;

		// The snapshot is taken before super is called, so it reflects the stored values from
		// before any change.
		super.geographicFeatureEdited(l,gf,gfef);
	}
	
	/**
	 * Puts the attachment list of a field, joined with ';', into its editor in place of the old
	 * one, on the event thread.
	 */
	static class FieldValueUpdater implements Runnable {
		final CruiserGeographicFeatureEditor editor;
		final String field;
		final StringBuffer value;

		FieldValueUpdater(CruiserGeographicFeatureEditor editor, String field, StringBuffer value) {
			this.editor = editor;
			this.field = field;
			this.value = value;
		}

		public void run() {
			Editor e = editor.editors.get(field);
			// The old value is cleared before the joined list is set.
			e.clear();
			e.setValue(value.toString());
		}
	}

	/**
	 * strings[0] prefixes the error printed when a removal fails; strings[1] is the name prefix
	 * that marks attachment columns.
	 */
	private final static String[] strings;
	static {
		String[] decryptedStrings = new String[2];
		String temp = "";
		char[] A = temp.toCharArray();
		for (int n=0; n<A.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 4; break;
				case 1: key =40; break;
				case 2: key =26; break;
				case 3: key =46; break;
				default:key = 1;
			}
			A[n]^=key;
		}
		decryptedStrings[0] = new String(A).intern();
		temp = "";
		A = temp.toCharArray();
		for (int n=0; n<A.length; n++)
		{
			int key;
			switch(n % 5)
			{
				case 0: key = 4; break;
				case 1: key =40; break;
				case 2: key =26; break;
				case 3: key =46; break;
				default:key = 1;
			}
			A[n]^=key;
		}
		decryptedStrings[1] = new String(A).intern();
		strings = decryptedStrings;
	}

}
