/*
 * Holds record IDs that match one named field and writes that name through Java externalization
 * after the parent state. Both serialization methods use the same key from the static string
 * table, so a stream written by one side is read back by the other. toString lists the field name
 * followed by the record IDs.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public  abstract class FieldRecordDataPattern extends TableRecordDataPattern implements Externalizable {
    
    static final long serialVersionUID = 1234L;
    protected String fieldName = null;
    
    // strings are stored XOR-masked and unmasked once at class load
    private static final String[] strings = {
        unmask(""),
        unmask(""),
        unmask("")
    };
    
    /**
     * Each character is XORed with a key that cycles through five values by position, so index 7
     * uses the key for 7 % 5 = 2, which is 40; the result is interned.
     */
    private static String unmask(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 97;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 19;
                    break;
                default:
                    key = 6;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Externalizable needs a public no-argument constructor; fieldName then stays null until
     * readExternal sets it.
     */
    public FieldRecordDataPattern(){
    }
    
    public FieldRecordDataPattern(String fieldName) {
        super();
        this.fieldName = fieldName;
    }

    @Override
    protected boolean recordCached(int recordID) {
        return super.recordCached(recordID);
    }

    @Override
    protected boolean recordRemovedFromCache(int recordID) {
        return super.recordRemovedFromCache(recordID);
    }

    public String getFieldName() {
        return fieldName;
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The parent state must be read first because writeExternal writes it before the map.
        super.readExternal(in);
        StorageStructure mp = (StorageStructure) in.readObject();
        fieldName = mp.get(strings[0], fieldName);
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // A map with capacity one holds the single field-name entry, which keeps the format open
        // to more keys.
        PrimitiveHashMap mp = new PrimitiveHashMap(1);
        mp.put(strings[0], fieldName);
        out.writeObject(mp);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(strings[1]);
        sb.append(fieldName).append(strings[2]);
        // Every ID except the last is followed by a comma, so IDs 4, 7, 9 become "4,7,9" with no
        // trailing comma.
        for (int i = 0; i < recIDs.size() - 1; i++) {
            sb.append(recIDs.get(i)).append(',');
        }
        // With no IDs this adds nothing, and the string ends right after the field name part.
        if (recIDs.size() > 0) {
            sb.append(recIDs.get(recIDs.size() - 1));
        }
        return sb.toString();
    }


}
