package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItem;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * A named view position (coordinates, height and orientation) that can be
 * written to and read from a string.
 *
 */
public class Viewmark extends RepresentableByString implements HasName, CollectionItem
{
    /** the identifier of this Viewmark
     */
	private int     id;          /* a random GUID */

    private boolean latLong; /* Is the Viewmark represented in lat/long? */
    private String  region;  /* Region for which the Viewmark is generated */
    private String  name;    /* Symbolic name of the Viewmark */
    private double x;        /* map x coordinate */
    private double y;        /* map y coordinate */
    private double height;   /* view height above ground */
    private double yaw;      /* view direction in horizontal plane */
    private double pitch;    /* view direction in vertical plane */
    private double roll;     /* roll about the view direction */
    
    public static String PROTOCOL = charsToString(xorChars(""));
    public static boolean APPEND_REGION_INFO = true;
    
    private static String [] strings = new String[21];
    
    static {
      strings[0] = charsToString(xorChars(""));
      strings[1] = charsToString(xorChars(""));
      strings[2] = charsToString(xorChars(""));
      strings[3] = charsToString(xorChars(""));
      strings[4] = charsToString(xorChars(""));
      strings[5] = charsToString(xorChars(""));
      strings[6] = charsToString(xorChars(""));
      strings[7] = charsToString(xorChars(""));
      strings[8] = charsToString(xorChars(""));
      strings[9] = charsToString(xorChars(""));
      strings[10] = charsToString(xorChars(""));
      strings[11] = charsToString(xorChars(""));
      strings[12] = charsToString(xorChars(""));
      strings[13] = charsToString(xorChars(""));
      strings[14] = charsToString(xorChars(""));
      strings[15] = charsToString(xorChars(""));
      strings[16] = charsToString(xorChars(""));
      strings[17] = charsToString(xorChars(""));
      strings[18] = charsToString(xorChars(""));
      strings[19] = charsToString(xorChars(""));
      strings[20] = charsToString(xorChars(""));
    }

 
    /**
     * Simple default constructor. All values are going to be zero.
     */
    public Viewmark()
    {
        // Generate a random GUID for this Viewmark
		this.id = (new RandomGUID(false)).hashCode();
    }
    
    /**
     * Constructor
     * @param latLong Is the Viewmark represented in lat/long?
     */
    public Viewmark(boolean latLong)
    {
        // Generate a random GUID for this Viewmark
		this.id = (new RandomGUID(false)).hashCode();
	
		// Is it represented in lat/long?
		this.latLong = latLong;
    }
    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param latLong Is the Viewmark represented in lat/long?
     */
    public Viewmark(String name, String region, double x, double y, boolean latLong)
    {
        this(name,region,x,y,0.,0.,0.,0.);
        
        // Is it represented in lat/long?
		this.latLong = latLong;
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     */
    public Viewmark(String name, String region, double x, double y)
    {
        this(name,region,x,y,0.,0.,0.,0.);
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     * @param latLong Is the Viewmark represented in lat/long?
     */
    public Viewmark(String name, String region, double x, double y, double height, boolean latLong)
    {
        this(name,region,x,y,height,0.,0.,0.);
        
        // Is it represented in lat/long?
		this.latLong = latLong;
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     */
    public Viewmark(String name, String region, double x, double y, double height)
    {
        this(name,region,x,y,height,0.,0.,0.);
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     * @param yaw      The view direction in horizontal plane
     */
    public Viewmark(String name, String region, double x, double y, double height, double yaw)
    {
        this(name,region,x,y,height,yaw,0.,0.);
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     * @param yaw      The view direction in horizontal plane
     * @param latLong Is the Viewmark represented in lat/long?
     */
    public Viewmark(String name, String region, double x, double y, double height, double yaw, boolean latLong)
    {
        this(name,region,x,y,height,yaw,0.,0.);
        
        // Is it represented in lat/long?
		this.latLong = latLong;
    }

    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     * @param yaw      The view direction in horizontal plane
     * @param pitch    The view direction in vertical plane
     * @param roll     The roll about the view direction
     */
    public Viewmark(String name, String region, double x, double y, double height,
                 double yaw, double pitch, double roll)
    {
        this(name,region,x,y,height,yaw,pitch,roll,false);
    }

	
	
    /**
     * Constructor
     * @param name     The symbolic name of the Viewmark
     * @param region   The region for which the Viewmark is generated
     * @param x        The x coordinate of the Viewmark  (can be longitude)
     * @param y        The y coordinate of the Viewmark  (can be latitude)
     * @param height   The view height above the ground
     * @param yaw      The view direction in horizontal plane
     * @param pitch    The view direction in vertical plane
     * @param roll     The roll about the view direction
     * @param latLong Is the Viewmark represented in lat/long?
     */
    public Viewmark(String name, String region, double x, double y, double height,
                 double yaw, double pitch, double roll, boolean latLong)
    {
        setName(name);
        setRegion(region);
        setX(x);
        setY(y);
        setHeight(height);
        setYaw(yaw);
        setPitch(pitch);
        setRoll(roll);
        
        // Generate a random GUID for this Viewmark
		this.id = (new RandomGUID(false)).hashCode();
        
        // Is it represented in lat/long?
		this.latLong = latLong;
    }
    
    

    /**
     * Access the Viewmark's ID
     * @return The Viewmark's ID
     */
    public int getID()
    {
        return this.id;
    }

    /**
     * Set the Viewmark's ID
     * @param id The Viewmark's ID
     */
    public void setID(int id)
    {
        this.id = id;
    }

    /**
     * Retrieves the Viewmark's symbolic name.
     * @return The symbolic name of the Viewmark.
     */
    public String getName()
    {
        return name;
    }
    /**
     * Sets the Viewmark's symbolic name.
     * @param name     The symbolic name of the Viewmark
     */
    public void setName(String name)
    {
        this.name = name;
    }
    /**
     * Retrieves the Viewmark's associated region
     * @return The region of the Viewmark
     */
    public String getRegion()
    {
        return region;
    }
    /**
     * Sets the Viewmark's associated region
     * @param region The region of the Viewmark
     */
    public void setRegion(String region)
    {
        this.region = region;
        if (this.region != null) this.region = this.region.trim();
    }
    /**
     * Retrieves the Viewmark's x coordinate
     * @return The x coordinate of the Viewmark
     */
    public double getX()
    {
        return x;
    }
    /**
     * Sets the Viewmark's x coordinate
     * @param x The x coordinate of the Viewmark (can be longitude)
     */
    public void setX(double x)
    {
        this.x = x;
    }
    /**
     * Retrieves the Viewmark's y coordinate
     * @return The y coordinate of the Viewmark
     */
    public double getY()
    {
        return y;
    }
    /**
     * Sets the Viewmark's y coordinate
     * @param y The y coordinate of the Viewmark (can be latitude)
     */
    public void setY(double y)
    {
        this.y = y;
    }
    /**
     * Retrieves the Viewmark's height
     * @return The height of the Viewmark
     */
    public double getHeight()
    {
        return height;
    }
    /**
     * Sets the Viewmark's height
     * @param height The view height above the ground
     */
    public void setHeight(double height)
    {
        this.height = height;
    }
    /**
     * Retrieves the Viewmark's yaw.
     * @return The yaw angle of the Viewmark
     */
    public double getYaw()
    {
        return yaw;
    }
    /**
     * Sets the Viewmark's yaw.
     * @param yaw      The yaw angle of the Viewmark
     */
    public void setYaw(double yaw)
    {
        this.yaw = yaw;
    }
    /**
     * Retrieves the Viewmark's pitch.
     * @return The pitch angle of the Viewmark
     */
    public double getPitch()
    {
        return pitch;
    }
    /**
     * Sets the Viewmark's pitch.
     * @param pitch    The pitch angle of the Viewmark
     */
    public void setPitch(double pitch)
    {
        this.pitch = pitch;
    }
    /**
     * Retrieves the Viewmark's roll.
     * @return The roll angle of the Viewmark
     */
    public double getRoll()
    {
        return roll;
    }
    /**
     * Sets the Viewmark's roll.
     * @param roll    The roll angle of the Viewmark
     */
    public void setRoll(double roll)
    {
        this.roll = roll;
    }

    /**
     * Returns the string that represents this viewmark.
     * @return String: the string representation of this Viewmark
     */
    @Override
    public String toString ()
    {
        NumberFormat nf = NumberFormat.getInstance(Locale.US);
        nf.setMinimumFractionDigits(0);   
        nf.setMaximumFractionDigits(3);
        nf.setGroupingUsed(false);  // do not use "," to separate thousands

        // Create a new string buffer and append all values
        StringBuffer sb = new StringBuffer();
        
        // Append the protocol prefix
		sb.append(PROTOCOL);
		
        // Append the region
        if (APPEND_REGION_INFO && getRegion()!= null)
        {
            sb.append(strings[3]);
            sb.append(getRegion());
            sb.append("");
        }
		
		// Append the x and y coordinates
		if (latLong)
		{
			sb.append(strings[5]);
			sb.append(nf.format(this.getY()));
			sb.append(strings[4]);
			sb.append(nf.format(this.getX()));
		}
		else
		{
			sb.append(strings[9]);
			sb.append(nf.format(this.getX()));
			sb.append(strings[7]);
			sb.append(nf.format(this.getY()));
		}
		
		// Append the view height
        sb.append(strings[1]);
        sb.append(nf.format(this.getHeight()));
        
        // Append the yaw and pitch
        sb.append(strings[10]);
        sb.append(nf.format(this.getYaw()));
        sb.append(strings[2]);
        sb.append(nf.format(this.getPitch()));
        
        // Append the roll if it is != 0.
        if(this.getRoll() != 0.)
        {
            sb.append(strings[0]);
            sb.append(nf.format(this.getRoll()));
        }
        
        // Add the Viewmark name
        if (this.name != null && this.name.length() > 0)
        {
            sb.append(strings[6]);
            sb.append(this.getName().replace(" ", strings[8]));
        }
        
        return sb.toString();
    }        

    /**
     * Creates and initializes a Viewmark instance out of a Viewmark string.
     * @param Viewmarkstring The Viewmark specification
     * @throws IllegalArgumentException Thrown, when this specification is not correct.
     */
    public static Viewmark fromString(String Viewmarkstring) throws IllegalArgumentException
    {
        Viewmark Viewmark = new Viewmark();
        Viewmark.decode(Viewmarkstring);
        return Viewmark;
    }
    
    @Override
    public void decode(String Viewmarkstring)
    {
        // Check for correct input
        if (Viewmarkstring == null) return;

        String str;
        str = Viewmarkstring.trim();

        // Concatenate the tokens of the given Viewmark
        StringBuffer buf = new StringBuffer();
        
        for(java.util.StringTokenizer st = new java.util.StringTokenizer(str, strings[14], false);
			st.hasMoreTokens(); )  {
		
			buf.append(st.nextToken());
		}
		
		// Convert the string to lower case
        String bl = buf.toString();
        str = bl.toLowerCase();
        
        // Make sure, that the given string starts with the protocol prefix
        // Determine what prefix to use
        String cs;
        int colonpos = PROTOCOL.indexOf(':');
        if (colonpos != -1)
            cs = PROTOCOL.substring(0, colonpos + 1).toLowerCase();
        else
            cs = PROTOCOL.toLowerCase();
        if ( ! str.startsWith(cs) )
        		throw new IllegalArgumentException(strings[11] + bl + "");
        
        // Extract parameters
        String par;

        try
        {
    		// Region
    		par = extractStringProp(strings[16], bl);
    		if (par != null) setRegion(par);
            
            // Coordinates
            double dvalue = this.extractDoubleProp(strings[19], str);
            latLong = true; 
            if(dvalue == Double.MAX_VALUE) 
            {
                dvalue = this.extractDoubleProp("", str);
                latLong = false; 
            }
            if(dvalue == Double.MAX_VALUE) return;
            setX(dvalue);
            if(latLong) dvalue = this.extractDoubleProp(strings[15], str);
            else dvalue = this.extractDoubleProp("", str);
            if(dvalue == Double.MAX_VALUE) return;
            setY(dvalue);
            
    		// Height
    		dvalue = this.extractDoubleProp(strings[17], str);
            if(dvalue != Double.MAX_VALUE) setHeight(dvalue);
            
            // Yaw
    		dvalue = this.extractDoubleProp(strings[13], str);
            if(dvalue != Double.MAX_VALUE) setYaw(dvalue);

    		// Pitch
    		dvalue = this.extractDoubleProp(strings[12], str);
            if(dvalue != Double.MAX_VALUE) setPitch(dvalue);
            
    		// Roll       
            dvalue = this.extractDoubleProp(strings[18], str);
            if(dvalue != Double.MAX_VALUE) setRoll(dvalue);

    		// Name
            String nm = this.extractStringProp(strings[20], bl);
            if(nm == null) return;
            nm = nm.replace(strings[8], " ");
            setName(nm);
        }
        
        catch (Exception e)
        {
            throw new IllegalArgumentException(strings[11] + bl + "");
        }
    }    
    
    public boolean isLatLong() {
        return latLong;
    }
    
    private static char [] xorChars(String str)
    {
      char [] cc = str.toCharArray();
      if(cc.length >= 2) return cc;
      if(cc.length == 0) return cc;
      cc[0] = (char)(cc[0] ^ (char)('K'));
      return cc;
    }
    
    private static String charsToString(char [] cc)
    {
      for(int i = 0; i < cc.length; i++)
      {
        switch(i % 5)
        {
          case 0:
            cc[i] = (char)(cc[i] ^ (char) 25);
          break;
  
          case 1:
            cc[i] = (char)(cc[i] ^ (char)('*'));
          break;
  
          case 2:
            cc[i] = (char)(cc[i] ^ (char)('K'));
          break;
  
          case 3:
            cc[i] = (char)(cc[i] ^ (char)('V'));
          break;
  
          case 4:
            cc[i] = (char)(cc[i] ^ (char)('K'));
          break;
        }
      }
      return new String(cc).intern();
    }
    
	public static final String SRC_VERSION_INFO = charsToString(xorChars(
	  ""));
}
