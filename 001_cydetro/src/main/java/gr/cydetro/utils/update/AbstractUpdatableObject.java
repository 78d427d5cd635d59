/*
 * Compares two objects of the same class field by field through reflection, and applies the
 * resulting change description to an object. findChanges walks every non-static, non-excluded
 * field of the class and its superclasses. It records plain value changes as strings, recurses
 * into nested UpdatableObject fields, and diffs collections either by a key field named by
 * getCollectionKeyField or by equals. The recorded values come from this object, so the descriptor
 * tells how to turn the argument into this object. update replays such a descriptor in a fixed
 * order: plain fields, then collections, then nested objects, keeping hierargyList as the chain of
 * enclosing objects given to the listener.
 */
package gr.cydetro.utils.update;

import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.XMLMarsallingException;
import gr.cydetro.map.model.document.BeanDescriptor;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

abstract public class AbstractUpdatableObject implements UpdatableObject {
   private static final String[] messages;
   static {
      // The strings are decoded once at class load. Each character is XORed with the key entry
      // picked by its position modulo five, and the result is interned. The array is read by
      // update's log lines and by its element class checks.
      String[] ss = { "", "", "" };
      /*the constants are stored XOR-encoded with a five character key*/
      for (int n = 0; n < ss.length; n++) {
	 char[] cs = ss[n].toCharArray();
	 for (int i = 0; i < cs.length; i++) {
	    int key;
	    switch (i % 5) {
	       case 0:
		  key = 108;
		  break;
	       case 1:
		  key = 24;
		  break;
	       case 2:
		  key = 20;
		  break;
	       case 3:
		  key = 97;
		  break;
	       default:
		  key = 85;
		  break;
	    }
	    cs[i] = (char) (cs[i] ^ key);
	 }
	 ss[n] = new String(cs).intern();
      }
      messages = ss;
   }
	
	public static boolean enabled = false;
	
	public AbstractUpdatableObject() {

	}
	
	public ObjectChangesDescriptor findChanges(UpdatableObject checkAgainst )
	{
		// Classes are compared by name. Objects of different classes yield null rather than an
		// empty descriptor.
		if( !getClass().getName().equals(checkAgainst.getClass().getName()) )
		{
			return null;
		}
		ObjectChangesDescriptor changes = new ObjectChangesDescriptor();
		Field[] fields = getFields(getClass());
		// Subclasses choose the exclusions, and each field name is checked against the whole
		// array.
		String[] excludedFileds = getExcludedFields();
		for( int i = 0; i < fields.length; i++ )
		{
				Field field = fields[i];
				// Static fields are shared by all instances, so they are never part of a
				// per-object difference.
				if( Modifier.isStatic(field.getModifiers()))
				{
					continue;
				}
				
				field.setAccessible(true);
				String fieldName = field.getName();/*class field name*/
				
				boolean excludeThisField = false;
				/*exclude this field from check*/
				for (int e = 0; e < excludedFileds.length; e++) {

					if (fieldName.equals(excludedFileds[e])) {
						
						excludeThisField = true;
						break;
					}
				}
				if (excludeThisField)
					continue;
				try
				{
					Object historyValue = field.get(this); /*class field value*/
					Object newValue = field.get(checkAgainst);
					// The value is taken from this object, not from checkAgainst, so applying the
					// descriptor with update sets the other object's field to this object's value.
					String historyValueString = (historyValue == null ? null : historyValue.toString()); /*string representation*/
					// Equal fields, including two equal collections, are skipped at once.
					// equalOrNull tries equals in both directions.
					if( !equalOrNull(historyValue, newValue) )
					{
						/*check if its a normal field or updatable object*/
						if( UpdatableObject.class.isAssignableFrom(field.getType()) )
						{
							// When either side of a nested updatable field is null there is
							// nothing to recurse into. The change is recorded as a plain field
							// change with a null value.
							if( historyValue == null )
							{
								FieldChangeDescriptor fd = new FieldChangeDescriptor(fieldName, historyValueString);
								changes.fieldChangeDescriptorList.add(fd);
								continue;
							}
							if( newValue == null )
							{
								FieldChangeDescriptor fd = new FieldChangeDescriptor(fieldName, null);
								changes.fieldChangeDescriptorList.add(fd);
								continue;
							}
							ObjectChangesDescriptor jsonD = ((UpdatableObject)historyValue).findChanges((UpdatableObject)newValue);
							UpdatableObjectChangesDescriptor ucd = new UpdatableObjectChangesDescriptor(fieldName, jsonD);
							// A nested difference is kept only when the recursive comparison found
							// something.
							if( !jsonD.isEmpty() )
							{
								changes.updatableObjectChangeDescriptorList.add(ucd);
							}
							continue;
						}
						/*check if its a collection*/
						if( Collection.class.isAssignableFrom(field.getType()) )
						{
							CollectionFieldChangeDescriptor cfcd = new CollectionFieldChangeDescriptor(fieldName);
							Collection dbCollection = (Collection)historyValue;
							Collection checkCollection = (Collection)newValue;
							
							// A null key name means the collection is compared by element
							// equality. Otherwise elements are paired by the value of that field.
							String keyFieldName = getCollectionKeyField(fieldName);
							Field keyField = null;
							if(keyFieldName != null)
							{
								if( dbCollection != null && dbCollection.size() != 0 )
								{
									// The key field is looked up on the class of the first element
									// of this object's collection. It falls back to the other
									// collection when this one is null or empty.
									keyField = getField(keyFieldName, getFields(dbCollection.toArray()[0].getClass()));
								}
								if( keyField == null && checkCollection != null && checkCollection.size() != 0  )
								{
									keyField = getField(keyFieldName, getFields(checkCollection.toArray()[0].getClass()));
								}
								if( keyField != null )
								{
									keyField.setAccessible(true);
								}
							}
							if (dbCollection != null)
							{
								for (Iterator iterator = dbCollection.iterator(); iterator.hasNext();)
								{
									Object historyEntry = iterator.next();
									/*check to see if something has changed*/
									Object checkEntry = findMatchingElement(historyEntry, keyField, checkCollection);
									// In an unkeyed collection, an element found by equals in the
									// other collection is unchanged.
									if( keyField == null && checkEntry != null )
									{
										continue;
									}
									
									// Keyed elements with equal keys are compared recursively.
									// Only a non-empty result is stored, carrying the key name and
									// the key's string form.
									if (keyField != null && historyEntry != null && checkEntry != null) { /*keyed collection*/
										Object historyEntryKey = keyField.get(historyEntry);
										Object checkEntryKey = keyField.get(checkEntry);
										if ((historyEntryKey != null && historyEntryKey.equals(checkEntryKey)) || (checkEntryKey != null && checkEntryKey.equals(historyEntryKey))) {
											ObjectChangesDescriptor cd = null;
											if (historyEntryKey != null)
												cd = ((UpdatableObject) historyEntry).findChanges((UpdatableObject) checkEntry);
											if (!cd.isEmpty())
												cfcd.addChangedElement(new UpdatableKeyedCollectionElementChangesDescriptor(keyFieldName, checkEntryKey.toString(), cd));
											continue;
										}
									}
									// An element of this object's collection that is absent from
									// the other collection goes into newElements, because update
									// adds it. Strings are stored as they are, and other objects
									// as XML from CruiserUtils.
									if( checkCollection == null || !checkCollection.contains(historyEntry) )
									{
										try
										{
											String xml;
											if( historyEntry instanceof String )
											{
												xml = (String)historyEntry;
											}
											else
											{
												xml = CruiserUtils.toXML(historyEntry);
											}
											CollectionNewElementDescriptor ned = new CollectionNewElementDescriptor(historyEntry.getClass().getName(), xml);
											cfcd.newElements.add(ned);
										}
										catch (Throwable e1)
										{
											e1.printStackTrace();
										}
									}
									continue;
								}
							}
							if (newValue != null)
							{
								// Elements present only in checkAgainst go into removedElements,
								// because update removes them. Elements matched by key or found by
								// contains are skipped.
								for (Iterator iterator = checkCollection.iterator(); iterator.hasNext();)
								{
									Object checkEntry = iterator.next();
									if( findMatchingElement(checkEntry, keyField, dbCollection) != null )
									{
										continue;
									}
									if( dbCollection != null && dbCollection.contains(checkEntry) )
									{
										continue;
									}
									Object key = null;
									String keyValue = null;
									if( keyField != null )
									{
										key = keyField.get(checkEntry);
										// Keyed removals carry the key as a string, so update
										// finds the element again by comparing string forms.
										keyValue = key.toString();
										CollectionRemovedElementDescriptor ced = new CollectionRemovedElementDescriptor(keyFieldName, keyValue, true);
										if( ced != null )
										{
											cfcd.removedElements.add(ced);
										}
									}
									else
									{
										String xml = null;
										try {
											if( checkEntry instanceof String )
											{
												xml = (String)checkEntry;
												
											}
											else {
												xml = CruiserUtils.toXML(checkEntry);
												
											}
										} catch (XMLMarsallingException e) {
											
											e.printStackTrace();
										}
										// Unkeyed removals carry the element's XML or string and
										// its class name, so update can rebuild an equal object to
										// remove.
										CollectionRemovedElementDescriptor ced = new CollectionRemovedElementDescriptor(xml, checkEntry.getClass().getName(), false);
										if( ced != null )
										{
											cfcd.removedElements.add(ced);
										}
									}
									continue;
								}
							}
							// The collection descriptor is stored when it holds at least one
							// addition, removal or changed element.
							if( cfcd.newElements.size() != 0 || cfcd.removedElements.size() != 0 )
							{
								changes.collectionFieldChangeDescriptorList.add(cfcd);
							}
							else if( cfcd.changedElementsSize() != 0 )
							{
								changes.collectionFieldChangeDescriptorList.add(cfcd);
							}
							continue;						
						}
						FieldChangeDescriptor fd = new FieldChangeDescriptor(fieldName, historyValueString);
						changes.fieldChangeDescriptorList.add(fd);
					}
				}
				catch( IllegalAccessException illm )
				{
					illm.printStackTrace();
				}
		}
		return changes;
	}
	
	/**
	 * Matches by equals when keyField is null. Otherwise it matches the first UpdatableObject
	 * element whose key equals this entry's key, checked in both directions. A null entry,
	 * collection or key gives null.
	 */
	private Object findMatchingElement(Object checkEntry,
			Field keyField, Collection collection) throws IllegalAccessException {
	   
		if( checkEntry == null || collection == null )
		{
			return null;
		}
		/*it is a normal collection*/
		if( keyField == null )
		{
			for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
				Object colElem = iterator.next();
                
				if( checkEntry.equals(colElem) )
				{
					return colElem;
				}
			}
			return null;
		}
		if (!UpdatableObject.class.isAssignableFrom(checkEntry.getClass()))
			return null;
		Object checkEntryKey = keyField.get(checkEntry);
		if (checkEntryKey == null)
			return null;
		for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
			Object colElem = iterator.next();
			if (!UpdatableObject.class.isAssignableFrom(colElem.getClass()))
				continue;
			Object colElemKey = keyField.get(colElem);
			if ((checkEntryKey != null && checkEntryKey.equals(colElemKey))
					|| (colElemKey != null && colElemKey.equals(checkEntryKey)))
				return colElem;
		}
		return null;
	}
	
	/**
	 * Works like findMatchingElement, but compares the toString form of each element's key with a
	 * key string taken from a descriptor. Example: key value "7" matches an element whose Integer
	 * key is 7.
	 */
	private Object findMatchingElementByKey(String keyValue,
	        Field keyField, Collection collection) throws IllegalAccessException
	{
	    if( collection == null || collection.size() == 0 )
	    {
	        return null;
	    }
	    if( keyValue == null )
	    {
		return null;
	    }
	    if (keyField == null)
		return null;
	    for (Iterator iterator = collection.iterator(); iterator.hasNext();)
	    {
	        Object colElem = iterator.next();
	        if (!UpdatableObject.class.isAssignableFrom(colElem.getClass()))
	            continue;
	        Object colElemKey = keyField.get(colElem);
	        String colElemKeyString = colElemKey.toString();
	        if( (keyValue != null && keyValue.equals(colElemKeyString)) || (colElemKeyString != null && colElemKeyString.equals(keyValue)) )
	            return colElem;
	    }
	    return null;
	}
	
	
	/**
	 * Returns the names of the fields of the particular class that are
	 * ignored during the {@link #findChanges} operation.
	 */
	public String[] getExcludedFields()
	{
		// The default excludes no fields.
		return new String[0];
	}
	
	/**
	 * Returns the first field with that name. Since getFields lists subclass fields first, a
	 * subclass field hides a superclass field of the same name.
	 */
	public Field getField(String fieldName, Field[] fields)
	{
	    for (int i = 0; i < fields.length; i++) {
		if (fieldName.equals(fields[i].getName())) {
		    return fields[i];
		}
	    }
	    return null;
	}
	
	
	public Field[] getFields(Class root)
	{
		ArrayList<Field> fieldList = new ArrayList<Field>();
		fieldList = collectFields(root, fieldList);
		
		Field[] res = new Field[fieldList.size()];
		fieldList.toArray(res);
		return res;
	}
	
	/**
	 * Adds the declared fields of cl and then, recursively, those of each superclass, so the list
	 * runs from the concrete class up the hierarchy.
	 */
	private ArrayList collectFields( Class cl, ArrayList fieldList )
	{
		Field[] fields = cl.getDeclaredFields();
		for (int i = 0; i < fields.length; i++)
		{
			fieldList.add(fields[i]);
		}
		if( cl.getSuperclass() != null )
		{
			collectFields(cl.getSuperclass(), fieldList);
		}
		
		return fieldList;
	}
	
	/**
	 * hierargyList is changed during the call. Each nested object is pushed before its own update
	 * and removed afterwards, so it holds the same entries on return.
	 */
	public void update( ObjectChangesDescriptor changes, ArrayList hierargyList, ObjectUpdateListener listener )
	{
		Field[] fields = getFields(getClass());
		for( int i = 0; i < changes.fieldChangeDescriptorList.size(); i++ )
		{
			FieldChangeDescriptor fd = (FieldChangeDescriptor) changes.fieldChangeDescriptorList.get(i);
			Field field = getField(fd.fieldName, fields);
			// Descriptor entries naming fields this class does not have are ignored.
			if( field == null )
			{
				continue;
			}
			field.setAccessible(true);
			try
			{
				Object value = fd.value;
				// Values arrive as strings from findChanges, so they are converted to the field's
				// type. Example: "5" for an int field differs from int.class and is converted
				// before field.set. The listener still receives the raw value.
				if( value != null && field.getType() != fd.value.getClass() )
				{
				    value = BeanDescriptor.convertStringValueToType(field.getType(), fd.value.toString());
				}
				field.set(this, value);
				if (listener != null)
				{
					listener.fieldUpdated(fd.fieldName, fd.value, hierargyList);
				}
			}
			catch (IllegalAccessException illa)
			{
				illa.printStackTrace();
				continue;
			}
			continue;
		}
		for( int i = 0; i < changes.collectionFieldChangeDescriptorList.size(); i++ )
		{
			CollectionFieldChangeDescriptor cfcd = (CollectionFieldChangeDescriptor) changes.collectionFieldChangeDescriptorList.get(i);
			Field field = getField(cfcd.fieldName, fields);
			if( field == null )		{
				// A collection change for a field this class does not have is logged and skipped.
				System.out.println(messages[2] + cfcd.fieldName + messages[1] + getClass().getName());
				continue;
			}
			field.setAccessible(true);
			
			try
			{
				Collection col = (Collection)field.get(this);
				ArrayList uel = cfcd.changedElements;
				if( uel.size() > 0 )
				{
					// The key field is resolved from the first element now in the collection,
					// using the same getCollectionKeyField hook as findChanges.
					Field keyField = getField(getCollectionKeyField(cfcd.fieldName), getFields(col.toArray()[0].getClass()));
					keyField.setAccessible(true);
					for (int idx = 0; idx < uel.size(); idx++) {
						
						UpdatableKeyedCollectionElementChangesDescriptor updElem = (UpdatableKeyedCollectionElementChangesDescriptor) uel.get(idx);
						Object colElement = findMatchingElementByKey(updElem.keyValue, keyField, col);
						if( colElement != null )
						{
							// The matched element is on the hierarchy path only while its own
							// changes are applied.
							hierargyList.add(colElement);
							((UpdatableObject)colElement).update(updElem.changes, hierargyList, listener);
							hierargyList.remove(colElement);
						}
					}
				}
				uel = cfcd.removedElements;
				for( int idx = 0; idx < uel.size(); idx++ )
				{
					CollectionRemovedElementDescriptor c = (CollectionRemovedElementDescriptor) uel.get(idx);
					Object removeEntry = null;
					if( c.keyName != null )
					{	
						Field keyField = getField(c.keyName, getFields(col.toArray()[0].getClass()));
						keyField.setAccessible(true);
						removeEntry = findMatchingElementByKey(c.keyValue, keyField, col);
					}
					else if( c.className.equals(messages[0]) )
					{
						removeEntry = c.xml;
					}
					else
					{
						removeEntry = CruiserUtils.fromXML(c.xml, Class.forName(c.className));
					}
					
					// Removal relies on the collection's own remove, so a rebuilt unkeyed element
					// must be equal to the stored one.
					col.remove(removeEntry);
					if( listener != null )
					{
						listener.elementRemoved(field.getName(), removeEntry, hierargyList);
					}
					
				}
				uel = cfcd.newElements;
				for( int idx = 0; idx < uel.size(); idx++ )
				{
					CollectionNewElementDescriptor c = (CollectionNewElementDescriptor) uel.get(idx);
					Object newElem = null;
					if (c.className.equals(messages[0]) ) {
						
						newElem = c.xml;
					}
					else {
						
						newElem = CruiserUtils.fromXML(c.xml, Class.forName(c.className));
					}
					col.add(newElem);
					if( listener != null )
					{
						listener.elementAdded(field.getName(), newElem, hierargyList);
					}
				}
			}
			catch( Throwable t )
			{
				t.printStackTrace();
				continue;
			}
			continue;
			
		}

		for( int i = 0; i < changes.updatableObjectChangeDescriptorList.size(); i++ )
		{
			UpdatableObjectChangesDescriptor ucd = (UpdatableObjectChangesDescriptor) changes.updatableObjectChangeDescriptorList.get(i);
			Field field = getField(ucd.fieldName, fields);
			if( field == null )
			{
				System.out.println(messages[2] + ucd.fieldName + messages[1] + getClass().getName());
				continue;
			}
			try
			{
				field.setAccessible(true);
				UpdatableObject obj = (UpdatableObject)field.get(this);
				// The nested object is updated in place through its own update, with itself added
				// to the hierarchy path.
				hierargyList.add(obj);
				obj.update(ucd.changes, hierargyList, listener);
				hierargyList.remove(obj);
			}
			catch (Throwable illa)
			{
				illa.printStackTrace();
				continue;
			}
			continue;
		}
	}
	
	
	/**
	 * The default returns null, which makes every collection unkeyed.
	 */
	public String getCollectionKeyField(String collectionFieldName) {
		return null;
	}
	
	/**
	 * Two nulls are equal. Otherwise equals is tried from whichever side is non-null, for example
	 * equalOrNull(null, "a") is false and equalOrNull("a", "a") is true.
	 */
	public static boolean equalOrNull(Object o1, Object o2)
	{
		if( o1 == null && o2 == null )
		{
			return true;
		}
		if( o1 != null && o1.equals(o2) )
		{
			return true;
		}
		return o2 != null && o2.equals(o1);
	}
}
