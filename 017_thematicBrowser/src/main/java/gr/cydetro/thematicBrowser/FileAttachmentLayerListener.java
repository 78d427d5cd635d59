package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.FileRepository;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerGFRemovedEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.uri.FileAttachment;

import java.util.ArrayList;

// Listens for layer changes; for database fields whose names begin with the 
// prefix string, it adds the attached files into the repository or removes 
// them from it
final class FileAttachmentLayerListener extends LayerAdapter {
    // CLASS CONSTANTS:
    private static String prefix = "".intern();
    
    // INSTANCE VARIABLES:
    final UserObjectLayer _userLayer;
    
    // CONSTRUCTOR:
    FileAttachmentLayerListener(UserObjectLayer ul) {
        super();
        _userLayer = ul;
    } // end constructor

    // MUTATORS (void Methods):
    // ..and when a new geographic feature is added to the layer (by whatever 
    // means)..
    public void layerGeographicFeatureAdded(LayerEvent e) {
        // Create a database link object for easier access:
        LayerDatabaseLink link =
                _userLayer.layer.getDatabaseLink();
        // Get a reference to the thematic browser's file repository:
        FileRepository fileRepository = 
                _userLayer.getBrowser().getCruiserSystem().getFileRepository();
        
        ArrayList<String> matchingFields = new ArrayList<String>();
        
        // Look for fields with names that begin with the given prefix:
        String[] fields = link.getFieldNames();
        for (int f = 0; f < fields.length; f++) {
            if (fields[f].startsWith(prefix)) {
                matchingFields.add(fields[f]);
            } // end if
        } // end for
        
        // Check these fields for current values that point to files:
        // a. For each matching field..
        for (int f = matchingFields.size() - 1; f >= 0; f--) {
            // .. retrieve the value, and..
            String fieldKey = (String) matchingFields.get(f);
            String value = 
                    (String) link.getValueAt(fieldKey, 
                    ((GeographicFeature) e.getNewValue()).getID());
            // .. check if it's not empty
            if (value != null && value.length() > 0) {
                // Create a buffer to collect the rebuilt FileAttachments:
                StringBuffer rString = new StringBuffer();

                // .. parse the value..
                String[] string = value.split("");
                for (int s = 0; s < string.length; s++) {
                    try {
                        // .. check if string[s] is a valid FileAttachment..
                        FileAttachment fA = 
                                FileAttachment.createFileAttachment(string[s]);
                        // .. and if the resource is an ID..
                        int id = Integer.parseInt(fA.getResource());
                        if (id >= 0) { 
                            // ..then add the corresponding file into the 
                            // repository and get the new ID for it:
                            int key = 
                                    fileRepository.addFile(fileRepository.getFile(id), 
                                    true);
                            // set the FileAttachment's resource:
                            fA.setResource(key + "");
                            // and add the string to the list of attachments:
                            if (rString.length() != 0) {
                                rString.append(';');
                            } // end if
                            rString.append(fA.toString());
                        } // end if
                    } catch (Exception ex) { /* do nothing */ } // end catch
                } // end for s
                
                // rebuild the value for the current database field to include the 
                // new version's FileAttachments:
                ((EditableLayerDatabaseLink) link).setValueAt(fieldKey, 
                        ((GeographicFeature) e.getNewValue()).getID(), 
                        rString.toString());
            } // end if
        } // end for f
        
        // Finally, update the layer's browser:
        _userLayer.getBrowser().refreshTBTree((TBTreeNode) _userLayer);
    } // end method layerGeographicFeatureAdded(LayerEvent)
    
    // ..and when a geographic feature is removed from the layer..
    public boolean layerGeographicFeatureRemoved(LayerEvent e) {
        Object[] record = null;
        if (e instanceof LayerGFRemovedEvent) {
            record = ((LayerGFRemovedEvent) e).getRecord();
        } // end if
        
        if (record != null) {
            // Get a database link for easier access:
            LayerDatabaseLink link =
                    _userLayer.layer.getDatabaseLink();
            // Get a reference to the thematic browser's file repository:
            FileRepository fileRepository =
                    _userLayer.getBrowser().getCruiserSystem().getFileRepository();

            ArrayList<String> matchingFields = new ArrayList<String>();
            ArrayList<String> allFields = new ArrayList<String>();
            String string[];

            // Look for fields with names that begin with the given prefix:
            String[] fields = link.getFieldNames();
            for (int f = 0; f < fields.length; f++) {
                allFields.add(fields[f]);
                if (fields[f].startsWith(prefix)) {
                    matchingFields.add(fields[f]);
                } // end if
            } // end for

            // Parse the data record associated with the geographic feature:
            for (int f = matchingFields.size() - 1; f >= 0; f--) {
                String fieldKey = matchingFields.get(f);
                if (allFields.indexOf(fieldKey) != -1) {
                    try {
                        String dataString = 
                                (String) record[allFields.indexOf(fieldKey)];
                        if (dataString != null && dataString.length() > 0) {
                            string = dataString.split("");
                            for (int s = 0; s < string.length; s++) {
                                try {
                                    int id = 
                                            Integer.parseInt(
                                            FileAttachment.extractResource(string[s]));
                                    if (id >= 0) {
                                        fileRepository.removeFile(id);
                                    } // end if
                                } catch (Exception ex) { /* do nothing */ } // end catch
                            } // end for s
                        } // end if
                    } catch (ClassCastException ex) {
                        ex.printStackTrace();
                    } // end catch
                } // end if
            } // end for f
        } // end if
        // always return true:
        return true;
    } // end method layerGeographicFeatureRemoved(LayerEvent)
    
} // end class FileAttachmentLayerListener
