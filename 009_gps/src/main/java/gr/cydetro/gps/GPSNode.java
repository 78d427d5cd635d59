/*
 * A plain mutable holder for one point's coordinates, elevation, timestamp text and descriptive
 * strings. It has one getter and one setter per field and does no validation or conversion, so
 * callers must keep values consistent themselves.
 */
package gr.cydetro.gps;

public class GPSNode
{
	/**
	 * Numeric fields start at -1.0 instead of 0. Because -1.0 is also a possible coordinate, that
	 * value alone does not show that a node was never set.
	 */
	private double latitude = -1.0D;
	private double longitude = -1.0D;
	private double elevation = -1.0D;
	/**
	 * Text fields start as null, so their getters return null until they are set.
	 */
	private String datetime = null;
	private String name = null;
	private String comment = null;
	private String description = null;
	private String symbol = null;
	
	public String getComment()
	{
		return comment;
	}
	
	public void setComment(String comment)
	{
		this.comment = comment;
	}
	
	public String getDatetime()
	{
		return datetime;
	}
	
	public void setDatetime(String datetime)
	{
		this.datetime = datetime;
	}
	
	public String getDescription()
	{
		return description;
	}
	
	public void setDescription(String description)
	{
		this.description = description;
	}
	
	public double getElevation()
	{
		return elevation;
	}
	
	public void setElevation(double elevation)
	{
		this.elevation = elevation;
	}
	
	public double getLatitude()
	{
		return latitude;
	}
	
	public void setLatitude(double latitude)
	{
		this.latitude = latitude;
	}
	
	public double getLongitude()
	{
		return longitude;
	}
	
	public void setLongitude(double longitude)
	{
		this.longitude = longitude;
	}
	
	public String getName()
	{
		return name;
	}
	
	public void setName(String name)
	{
		this.name = name;
	}
	
	public String getSymbol()
	{
		return symbol;
	}
	
	public void setSymbol(String symbol)
	{
		this.symbol = symbol;
	}
}
