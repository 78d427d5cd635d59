/*
 * A Hashtable with typed put and get overloads. put wraps a primitive in its wrapper class.
 * get(key, default) returns the stored value only when it has the matching type, otherwise the
 * default. The getX(key) methods cast with no fallback.
 */
package gr.cydetro.utils;

import java.awt.Color;
import java.awt.Image;
import java.util.Hashtable;

import javax.swing.Icon;

public class ExtendedHashTable extends Hashtable
{
    static final long serialVersionUID = 1L;

    public Object put(Object key,boolean b)
    {
        return super.put(key,new Boolean(b));
    }

    public Object put(Object key,byte b)
    {
        return super.put(key,new Byte(b));
    }

    public Object put(Object key,short s)
    {
        return super.put(key,new Short(s));
    }

    /**
     * Java picks the overload from the argument type: put(k, 1) stores an Integer, and put(k, 'A')
     * widens to this method and stores Integer 65.
     */
    public Object put(Object key,int i)
    {
        return super.put(key,new Integer(i));
    }

    public Object put(Object key,long l)
    {
        return super.put(key,new Long(l));
    }

    public Object put(Object key,float f)
    {
        return super.put(key,new Float(f));
    }

    public Object put(Object key,double d)
    {
        return super.put(key,new Double(d));
    }

    /**
     * A null value is skipped and null is returned, so any earlier value for the key stays.
     * Hashtable.put itself would throw NullPointerException on null.
     */
    public Object put(Object key,Object o)
    {
        if(o!=null)
        {
            return super.put(key,o);
        }
        return null;
    }

    public boolean get(Object key,boolean defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Boolean)
        {
            return ((Boolean)o).booleanValue();
        }
        return defValue;
    }

    public byte get(Object key,byte defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Byte)
        {
            return ((Byte)o).byteValue();
        }
        return defValue;
    }

    public short get(Object key,short defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Short)
        {
            return ((Short)o).shortValue();
        }
        return defValue;
    }

    /**
     * The match is on the exact wrapper type. After put(k, 5L) the value is a Long, so get(k, 0)
     * returns the default 0, while get(k, 0L) returns 5.
     */
    public int get(Object key,int defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Integer)
        {
            return ((Integer)o).intValue();
        }
        return defValue;
    }

    public long get(Object key,long defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Long)
        {
            return ((Long)o).longValue();
        }
        return defValue;
    }

    public float get(Object key,float defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Float)
        {
            return ((Float)o).floatValue();
        }
        return defValue;
    }

    public double get(Object key,double defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Double)
        {
            return ((Double)o).doubleValue();
        }
        return defValue;
    }

    public String get(Object key, String defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof String)
        {
            return (String)o;
        }
        return defValue;
    }

    /**
     * Any stored type is returned here, and only an absent key gives the default. A bare null
     * default does not compile because several reference overloads fit, so cast it to choose one.
     */
    public Object get(Object key,Object defValue)
    {
        Object o=super.get(key);
        if(o==null)
        {
            return defValue;
        }
        return o;
    }

    public Icon get(Object key,Icon defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Icon)
        {
            return (Icon)o;
        }
        return defValue;
    }

    public Image get(Object key,Image defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Image)
        {
            return (Image)o;
        }
        return defValue;
    }

    public Color get(Object key,Color defValue)
    {
        Object o=super.get(key);
        if(o!=null && o instanceof Color)
        {
            return (Color)o;
        }
        return defValue;
    }

    /**
     * A missing key fails with NullPointerException on unboxing, and a value of another type fails
     * with ClassCastException. Use the two-argument get when a fallback is wanted.
     */
    public boolean getBoolean(Object key)
    {
        return ((Boolean)super.get(key)).booleanValue();
    }

    public byte getByte(Object key)
    {
        return ((Byte)super.get(key)).byteValue();
    }

    public short getShort(Object key)
    {
        return ((Short)super.get(key)).shortValue();
    }

    /**
     * Only an Integer qualifies. A Long or Short stored under the key throws ClassCastException
     * rather than being converted.
     */
    public int getInteger(Object key)
    {
        return ((Integer)super.get(key)).intValue();
    }

    public long getLong(Object key)
    {
        return ((Long)super.get(key)).longValue();
    }

    public float getFloat(Object key)
    {
        return ((Float)super.get(key)).floatValue();
    }

    public double getDouble(Object key)
    {
        return ((Double)super.get(key)).doubleValue();
    }
}
