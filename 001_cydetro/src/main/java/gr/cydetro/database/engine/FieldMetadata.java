/*
 * Holds per-field flags, free-text notes and the attribute map inherited from AttributeMap, and
 * persists them through Externalizable. writeExternal packs editable, removable, notes and the map
 * into a PrimitiveHashMap under keys from propertyKeys and writes it as one object. readExternal
 * reads that object back as a StorageStructure and restores the same four values by the same keys.
 * Both methods must keep pairing each value with the same key index.
 */
package gr.cydetro.database.engine;

import gr.cydetro.tableModel.AttributeMap;
import gr.cydetro.tableModel.IFieldMetadata;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

public class FieldMetadata extends AttributeMap implements IFieldMetadata, Externalizable
{
  static final long serialVersionUID = 12;

  public static final int FORMAT_VERSION = 1;

  /**
   * readExternal passes each current value to storage.get together with its key.
   */
  boolean editable = true;
  boolean removable = true;

  boolean hidden = false;

  String notes = null;

  /**
   * @see IFieldMetadata#isEditable()
   */
  public boolean isEditable()
  {
    return editable;
  }

  /**
   * @see IFieldMetadata#isRemovable()
   */
  public boolean isRemovable()
  {
    return removable;
  }

  public boolean isHidden()
  {
    return hidden;
  }

  /**
   * @see IFieldMetadata#getNotes()
   */
  public String getNotes()
  {
    return notes;
  }

  public void readExternal(ObjectInput stream)
    throws IOException, ClassNotFoundException
  {
    StorageStructure storage = (StorageStructure) stream.readObject();

    // Index 3 holds the attribute map and index 2 the notes, the same pairing writeExternal uses.
    editable = storage.get(propertyKeys[0], editable);
    removable = storage.get(propertyKeys[1], removable);
    map = (HashMap) storage.get(propertyKeys[3]);
    notes = storage.get(propertyKeys[2], notes);
  }

  /**
   * Filled once when the class is initialized, so both externalization methods always see the
   * finished keys.
   */
  private static final String[] propertyKeys = new String[]
    {
      decode(""),
      decode(""),
      decode(""),
      decode("")
    };

  // XOR-decodes an obfuscated key string with a repeating five-value key
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();

    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 50;
          break;
        case 1:
          key = 58;
          break;
        case 2:
          key = 56;
          break;
        case 3:
          key = 84;
          break;
        default:
          key = 5;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }

    // intern returns the canonical String instance, so equal keys share one object.
    return new String(chars).intern();
  }

  public void writeExternal(ObjectOutput stream)
    throws IOException
  {

    // The whole metadata goes out as a single object, matching the single readObject in
    // readExternal.
    PrimitiveHashMap hash = new PrimitiveHashMap(1);

    hash.put(propertyKeys[0], editable);
    hash.put(propertyKeys[1], removable);
    hash.put(propertyKeys[3], map);
    hash.put(propertyKeys[2], notes);

    stream.writeObject(hash);
  }
}
