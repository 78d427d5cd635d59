package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Simple class representing a Viewpoint.
 *
 *
 */
public class Viewmark implements RepresentableByString, HasName, CollectionItem
{
	private boolean latLong;
    private int id;
    private String region;
    private String name;
    private double x;
    private double y;
    private double height;
    private double yaw;
    private double pitch;
    private double roll;

    public static String PROTOCOL;
    public static boolean APPEND_REGION_INFO;
    private static final String[] keys=new String [] {
    		decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    		decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    		decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    		decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    		decryptString(decryptChars("")), decryptString(decryptChars("")), decryptString(decryptChars("")),
    		decryptString(decryptChars("")),
    		decryptString(decryptChars("")),
    		decryptString(decryptChars("")), decryptString(decryptChars(""))
    };

    static {
    	PROTOCOL = decryptString(decryptChars(""));
    	APPEND_REGION_INFO = true;
    }

    /**
     * Default constructor.
     */
    public Viewmark()
    {
        id = new RandomGUID(false).hashCode();
    }
    
    /**
     * Default constructor with provided polar preference parameter.
     * 
     * @param isPolar - true for polar (lat,long) or false for carthesian (x,y).
     */
    public Viewmark(boolean isPolar)
    {
        id = new RandomGUID(false).hashCode();
        
    	latLong = isPolar;
    }

    /**
     * Constructor to create a viemark from geographical (lat, long) coordinates.
     * The polar coordinates parameter is set to false.
     * 
     * @param name
     * @param region
     * @param lat - the latitude.
     * @param lon - the longitude.
     */
    public Viewmark(String name, String region, double lat, double lon)
    {
    	this(name, region, lat, lon, 0, 0, 0, 0);
    }
    
    /**
     * Constructor to create a viemark from geographical (lat, long) coordinates.
     * 
     * @param name
     * @param region
     * @param lat - the latitude.
     * @param lon - the longitude.
     * @param polar - indicates if the coordinates are on polar or carthesian format.
     */
    public Viewmark(String name, String region, double lat, double lon, boolean polar)
    {
    	this(name, region, lat, lon, 0, 0, 0, 0);
    	latLong = polar;
    }
    
    /**
     * Constructor to create a viemark based only on its position 
     * and height. Yaw, pitch and roll are set to 0. 
     * The polar coordinates parameter is set to false.
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     */
    public Viewmark(String name, String region, double lat, double lon, double height)
    {
    	this(name, region, lat, lon, height, 0, 0, 0);
    }
    
    /**
     * Constructor to create a viemark based only on its position 
     * and height. Yaw, pitch and roll are set to 0. 
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     * @param polar - true for polar (lat,long) or false for carthesian (x,y).
     */
    public Viewmark(String name, String region, double lat, double lon, double height, boolean polar)
    {
    	this(name, region, lat, lon, height, 0, 0, 0);
    	latLong = polar;
    }
    
    /**
     * Constructor to create a viemark based only on its position, 
     * height and yaw angle. Pitch and roll are set to 0. 
     * The polar coordinates parameter is set to false.
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     * @param yaw
     */
    public Viewmark(String name, String region, double lat, double lon, double height, double yaw)
    {
    	this(name, region, lat, lon, height, yaw, 0, 0);
    }
    
    /**
     * Constructor to create a viemark based only on its position, 
     * height and yaw angle. Pitch and roll are set to 0. 
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     * @param yaw
     * @param polar - true for polar (lat,long) or false for carthesian (x,y).
     */
    public Viewmark(String name, String region, double lat, double lon, double height, double yaw, boolean polar)
    {
    	this(name, region, lat, lon, height, yaw, 0, 0);
    	latLong = polar;
    }
    
    /**
     * Constructor to create a viemark from its position, height
     * and orientation angles. The polar coordinates parameter is set to false.
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     * @param yaw
     * @param pitch
     * @param roll
     */
    public Viewmark(String name, String region, double lat, double lon, double height, double yaw, double pitch, double roll)
    {
    	this(name, region, lat, lon, height, yaw, pitch, roll, false);
    }
    
    /**
     * Constructor to create a viemark from its position, height
     * and orientation angles.
     * 
     * @param name
     * @param region
     * @param lat - latitude (or x if there region parameter is null or not provided).
     * @param lon - longitude (or y if there region parameter is null or not provided).
     * @param height
     * @param yaw
     * @param pitch
     * @param roll
     * @param polar - true for polar (lat,long) or false for carthesian (x,y).
     */
    public Viewmark(String name, String region, double lat, double lon, double height, double yaw, double pitch, double roll, boolean polar)
    {
    	setName(name);
        setRegion(region);
        setX(lat);
        setY(lon);
        setHeight(height);
        setYaw(yaw);
        setPitch(pitch);
        setRoll(roll);
        
        this.id = new RandomGUID(false).hashCode();
        this.latLong = polar;
    }
    
    public int getID() 
    {
        return id;
    }

    public void setID(int id) 
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getRegion()
    {
        return region;
    }

    public void setRegion(String region)
    {
        this.region = region;
        
        // Immediately trim the new region
        if (this.region != null)
        	this.region = this.region.trim();
    }
    
    public double getX()
    {
        return x;
    }

    public void setX(double x)
    {
        this.x = x;
    }

    public double getY()
    {
        return y;
    }

    public void setY(double y)
    {
        this.y = y;
    }

    public double getHeight()
    {
        return height;
    }

    public void setHeight(double height)
    {
        this.height = height;
    }
    
    public double getYaw()
    {
        return yaw;
    }

    public void setYaw(double yaw)
    {
        this.yaw = yaw;
    }
    
    public double getPitch()
    {
        return pitch;
    }

    public void setPitch(double pitch)
    {
        this.pitch = pitch;
    }
    
    public double getRoll()
    {
        return roll;
    }

    public void setRoll(double roll)
    {
        this.roll = roll;
    }
    
    @Override
    public String toString() {
	    NumberFormat format = NumberFormat.getInstance(Locale.US);
	    format.setMinimumFractionDigits(0);
	    format.setMaximumFractionDigits(3);
	    format.setGroupingUsed(false);
	    
	    StringBuilder ret = new StringBuilder();
	    
	    ret.append(PROTOCOL);
	    
	    if (APPEND_REGION_INFO && getRegion() != null) { 
	    	ret.append(keys[7]);
	        ret.append(getRegion());
	        ret.append("");
	    }
	    
	    if (latLong) {
	        ret.append(keys[4]);
	        ret.append(format.format(getY()));
	        ret.append(keys[6]);
	        ret.append(format.format(getX()));
	    }
	    else {
	    	ret.append(keys[9]);
	        ret.append(format.format(getX()));
	        ret.append(keys[2]);
	        ret.append(format.format(getY()));
	    }
	        
        ret.append(keys[3]);
        ret.append(format.format(getHeight()));
        ret.append(keys[8]);
        ret.append(format.format(getYaw()));
        ret.append(keys[1]);
        ret.append(format.format(getPitch()));
        
        if (getRoll() != 0) {
	        ret.append(keys[0]);
	        ret.append(format.format(getRoll()));
        }

        if (name != null && name.length() > 0) {
	        ret.append(keys[5]);
	        ret.append(getName().replace(" ", keys[10]));
        }
	    
	    return ret.toString();
	}
    
    /**
     * Creates a new Viewpoint from a string of key=value elements.
     *
     * @param s
     * @return Viewpoint The new viewpoint
     * @throws IllegalArgumentException
     */
    public static Viewmark fromString(String s) throws IllegalArgumentException
    {
        Viewmark result = new Viewmark();
        result.decode(s);
        return result;
    }

    /**
     * Does instance specific string decoding. See static method
     * fromString().
     *
     * @param s
     * @throws IllegalArgumentException
     */
    public void decode(String s)
    {
	    if (s == null)
	    	return;
	    
	    s = s.trim();
	    StringBuilder buf = new StringBuilder();
        
        StringTokenizer tok = new StringTokenizer(s, keys[19], false);
        
        // Join the tokens, dropping the delimiters
        while (tok.hasMoreTokens()) {
            buf.append(tok.nextToken());
        }

        String ext0 = buf.toString();
        String ext = ext0.toLowerCase();
        
        // The Viewpoint string must begin with the protocol
        // string, otherwise it's definitely not ours.
        int index = PROTOCOL.indexOf(':');
        String prot = null;
        
        if (index != -1) {
        	prot = PROTOCOL.substring(0, index + 1).toLowerCase();
        }
        else {
        	prot = PROTOCOL.toLowerCase();
        }
        
        if (ext.startsWith(prot)) {
        	try {
		        double x, y;
		        
		        String regionName = RepresentableByStringMethods.extractStringProp(keys[12], ext0);
		        
		        if (regionName != null) {
		        	setRegion(regionName);
		        }
		        
		        x = RepresentableByStringMethods.extractDoubleProp(keys[16], ext);
		        
		        if (x != Double.MAX_VALUE) {
		        	latLong = true; // Latitude/Longitude
		        } else {
		        	x = RepresentableByStringMethods.extractDoubleProp("", ext);
		        	latLong = false; // x/y
		        }
		        
		        if (x == Double.MAX_VALUE)
		        	return;
		        
		        setX(x);
		        
		        if (latLong) {
		        	y = RepresentableByStringMethods.extractDoubleProp(keys[11], ext);
		        }
		        else {
		        	y = RepresentableByStringMethods.extractDoubleProp("", ext);
		        }
		        
		        if (y == Double.MAX_VALUE)
		        	return;
		
		        setY(y);
		        
		        double height = RepresentableByStringMethods.extractDoubleProp(keys[17], ext);
		        
		        if (height != Double.MAX_VALUE)
		        	setHeight(height);
		        
		        double yaw = RepresentableByStringMethods.extractDoubleProp(keys[13], ext);
		        
		        if (yaw != Double.MAX_VALUE)
		        	setYaw(yaw);
		        
		        double pitch = RepresentableByStringMethods.extractDoubleProp(keys[15], ext);
		
		        if (pitch != Double.MAX_VALUE)
		        	setPitch(pitch);
		        
		        double roll = RepresentableByStringMethods.extractDoubleProp(keys[20], ext);
		
		        if (roll != Double.MAX_VALUE)
		        	setRoll(roll);
		        
		        String mark = RepresentableByStringMethods.extractStringProp(keys[14], ext0);
		        
		        if (mark == null) 
		        	return;
		        
		        mark = mark.replace(keys[10], " ");
		        
		        setName(mark);
		        return;
        	}
	        catch (Exception e)
	        {
	        	e.printStackTrace();
	        }
        }
        
        throw new IllegalArgumentException(new StringBuilder(keys[18]).append(ext0).append("").toString());
    }
    
    public boolean isLatLong()
    {
    	return latLong;
    }
    
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException
    {
    	RepresentableByStringMethods.readExternal(input, this);
    }
    
    public void writeExternal(ObjectOutput output) throws IOException
    {
    	RepresentableByStringMethods.writeExternal(output, this);
    }
    private static char[] decryptChars(String in) {
	    char[] inChars=in.toCharArray();
	    // Only single-character strings get the extra mask
	    if (inChars.length == 1) {
		    inChars[0] ^= 0x4D;
		}
		
		return inChars;
	}
	
	private static String decryptString(char[] inChars) {
	    for (int i = 0; i < inChars.length; i++) {
		    switch (i % 5) {
		        case 0:
				    inChars[i] ^= 27;
				    break;
				case 1:
				    inChars[i] ^= 118;
				    break;
				case 2:
				    inChars[i] ^= 115;
				    break;
				case 3:
				    inChars[i] ^= 104;
				    break;
				default:
				    inChars[i] ^= 77;
				    break;
			}
		    
		}
		
		return new String(inChars).intern();
	}
}
