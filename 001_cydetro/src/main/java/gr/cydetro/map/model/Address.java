package gr.cydetro.map.model;

import gr.cydetro.map.model.uri.StringToObjectParser;

import java.awt.geom.Point2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.Locale;
import java.util.StringTokenizer;

public class Address implements RepresentableByString {

	/**
	 * A {@link String} representing the name of person residing in this address.
	 */
	private String residentName;

	/**
	 * The street number in this address.
	 */
	private int streetNumber = -1;

	/**
	 * The length from start of the street to this address centroid.
	 */
	private float lengthFromStart = -1;

	/**
	 * The street name in this address.
	 */
	private String streetName;

	/**
	 * The city name in this address.
	 */
	private String cityName;

	/**
	 * The region name in this address.
	 */
	private String regionName;

	/**
	 * The post code in this address.
	 */
	private String postCode;

	/**
	 * The country name in this address.
	 */
	private String countryName;

	/**
	 * Extra information
	 */
	private String extraInfo;

	/**
	 * The layer name in this {@link Address}.
	 */
	private String layerGUID;

	/**
	 * The address id in this {@link Address}.
	 */
	private int gfID = -1;

	/**
	 * The address y in this {@link Address}.
	 */
	private double yCoordinate = Double.MAX_VALUE;

	/**
	 * The address x in this {@link Address}.
	 */
	private double xCoordinate = Double.MAX_VALUE;

	/**
	 * The street code in this {@link Address}
	 */
	private int streetCode = -1;
	/**
	 * The city code in this {@link Address}
	 */
	private int cityCode = -1;
	/**
	 * The region code in this {@link Address}
	 */
	private int regionCode = -1;
	/**
	 * The country code in this {@link Address}
	 */
	private int countryCode = -1;
	private static final String[] encodedStrings = new String[] {
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars("")),
			decryptToString(xorDecodeToChars(""))
	};
	public static String PROTOCOL = decryptToString(xorDecodeToChars(""));


	/**
	 * Blank {@linkplain Address} contructor. This is used by {@linkplain Externalizable}.
	 */
	public Address() {
	}

	/**
	 * URL constructor.
	 * 
	 * @param string
	 *            The {@link String} URL definition.
	 */
	public Address(String string) {
		this();
		decode(string);
	}

	/**
	 * Constructor.
	 * 
	 * @param number
	 *            The street number in this address.
	 * @param streetName
	 *            The street name in this address.
	 * @param layerGUID
	 *            The layer name in this address.
	 * @param gfID
	 *            The street id in this address.
	 */
	public Address(int number, String streetName, String layerGUID, int gfID) {
		this();
		this.streetNumber = number;
		this.streetName = streetName;
		this.layerGUID = layerGUID;
		this.gfID = gfID;
	}

	/**
	 * Constructor.
	 * 
	 * @param number
	 *            The street number in this address.
	 * @param streetName
	 *            The street name in this address.
	 * @param cityName
	 *            The city name in this address.
	 * @param postCode
	 *            The post code in this address.
	 * @param layerGUID
	 *            The layer name in this address.
	 * @param gfID
	 *            The street id in this address.
	 */
	public Address(int number, String streetName, String cityName, String postCode, String layerGUID, int gfID) {
		this(number, streetName, layerGUID, gfID);
		this.cityName = cityName;
		this.postCode = postCode;
	}

	/**
	 * Constructor.
	 * 
	 * @param number
	 *            The street number in this address.
	 * @param streetName
	 *            The street name in this address.
	 * @param cityName
	 *            The city name in this address.
	 * @param regionName
	 *            The region name in this address.
	 * @param countryName
	 *            The country name in this address.
	 * @param postCode
	 *            The post code in this address.
	 * @param layerGUID
	 *            The layer name in this address.
	 * @param gfID
	 *            The street id in this address.
	 */
	public Address(int number, String streetName, String cityName, String regionName, String countryName,
			String postCode, String layerGUID, int gfID) {
		this(number, streetName, cityName, postCode, layerGUID, gfID);
		this.regionName = regionName;
		this.countryName = countryName;
	}

	/**
	 * Constructor.
	 * 
	 * @param residentName
	 *            The name of the resident.
	 * @param number
	 *            The street number in this address.
	 * @param streetName
	 *            The street name in this address.
	 * @param cityName
	 *            The city name in this address.
	 * @param regionName
	 *            The region name in this address.
	 * @param countryName
	 *            The country name in this address.
	 * @param extraInfo
	 *            Extra details regarding this address.
	 * @param postCode
	 *            The post code in this address.
	 * @param layerGUID
	 *            The layer name in this address.
	 * @param gfID
	 *            The street id in this address.
	 */
	public Address(String residentName, int number, String streetName, String cityName, String regionName,
			String countryName, String extraInfo, String postCode, String layerGUID, int gfID) {
		this(number, streetName, cityName, regionName, countryName, postCode, layerGUID, gfID);
		this.residentName = residentName;
		this.extraInfo = extraInfo;
	}

	/**
	 * Gets the name of the resident in this address.
	 * 
	 * @return A {@link String} representing the name of the resident in this address. Null, if no resident is related
	 *         with this address.
	 */
	public String getResidentName() {
		return residentName;
	}

	/**
	 * Sets the name of the resident in this address.
	 * 
	 * @param residentName
	 *            A {@link String} representing the name of the person residing in this address.
	 */
	public void setResidentName(String residentName) {
		this.residentName = residentName;
	}

	/**
	 * Gets the street number of this address.
	 * 
	 * @return The street number of this address. -1, if no number is related with this address.
	 */
	public int getStreetNumber() {
		return streetNumber;
	}

	@SuppressWarnings("unused")
	public void setLengthFromStart(float lengthFromStart) {
		this.lengthFromStart = lengthFromStart;
	}

	public float getLengthFromStart() {
		return lengthFromStart;
	}

	/**
	 * 
	 * @return The street name that is assigned to this address
	 */
	public String getStreetName() {
		return streetName;
	}

	/**
	 * Sets the street name in this address.
	 * 
	 * @param streetName
	 *            The street name in this address.
	 */
	public void setStreetName(String streetName) {
		this.streetName = streetName;
	}

	/**
	 * Gets the city name of this address.
	 * 
	 * @return The city name of this address. Null, if no city name is related with this address.
	 */
	public String getCityName() {
		return cityName;
	}

	/**
	 * Sets the city name of this address.
	 * 
	 * @param cityName
	 *            The city name of this address.
	 */
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Gets the region name of this address.
	 * 
	 * @return The region name of this address. Null, if no region is related with this address.
	 */
	public String getRegionName() {
		return regionName;
	}

	/**
	 * Sets the region name of this address.
	 * 
	 * @param regionName
	 *            The region name of this address.
	 */
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	/**
	 * Sets the street number of this address.
	 * 
	 * @param streetNumber
	 *            The street number of this address.
	 */
	public void setStreetNumber(int streetNumber) {
		this.streetNumber = streetNumber;
	}

	/**
	 * Gets the post code of this address.
	 * 
	 * @return The post code of this address. Null, if no post code is related with this address.
	 */
	public String getPostCode() {
		return postCode;
	}

	/**
	 * Sets the post code of this address.
	 * 
	 * @param postCode
	 *            The post code of this address.
	 */
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	/**
	 * Gets the country name of this address.
	 * 
	 * @return The country name of this address. Null, if no country is related with this address.
	 */
	public String getCountryName() {
		return countryName;
	}

	/**
	 * Sets the country name of this address.
	 * 
	 * @param countryName
	 *            The country name of this address.
	 */
	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	/**
	 * Gets the extra information that is related with this {@link Address}.
	 * 
	 * @return Returns a {@link String} representing the extra information that was defined for this {@link Address},
	 *         or null, if no extra information existed.
	 */
	public String getExtraInfo() {
		return extraInfo;
	}

	/**
	 * Sets extra information about this {@link Address}.
	 * 
	 * @param extraInfo
	 *            A {@link String} representing the extra information that should be set to this {@link Address}.
	 */
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	/**
	 * Gets the layer name of this {@link Address}.
	 * 
	 * @return the layer name of this {@link Address}.
	 */
	public String getLayerGUID() {
		return layerGUID;
	}

	/**
	 * Sets the layer name of this {@link Address}.
	 * 
	 * @param layerName
	 *            the layer name of this {@link Address}.
	 */
	public void setLayerGUID(String layerName) {
		this.layerGUID = layerName;
	}

	/**
	 * Gets the street id of this {@link Address}.
	 * 
	 * @return the street id of this {@link Address}.
	 */
	public int getGfID() {
		return gfID;
	}

	/**
	 * Sets the street id of this {@link Address}.
	 * 
	 * @param streetID
	 *            the street id of this {@link Address}.
	 */
	public void setGfID(int streetID) {
		this.gfID = streetID;
	}

	/**
	 * Gets the address y coordinate of this {@link Address}.
	 * 
	 * @return the address y coordinate of this {@link Address}.
	 */
	public double getY() {
		return yCoordinate;
	}

	/**
	 * Sets the address y coordinate of this {@link Address}.
	 * 
	 * @param y
	 *            the address y coordinate of this {@link Address}.
	 */
	public void setY(double y) {
		this.yCoordinate = y;
	}

	/**
	 * Gets the address x coordinate of this {@link Address}.
	 * 
	 * @return the address x coordinate of this {@link Address}.
	 */
	public double getX() {
		return xCoordinate;
	}

	/**
	 * Sets the address x coordinate of this {@link Address}.
	 * 
	 * @param x
	 *            the address x coordinate of this {@link Address}.
	 */
	public void setX(double x) {
		this.xCoordinate = x;
	}

	/**
	 * Sets the address location of this {@link Address}.
	 * 
	 * @param x
	 *            the x coordinate that should be set.
	 * @param y
	 *            the y coordinate that should be set.
	 */
	public void setLocation(double x, double y) {
		setX(x);
		setY(y);
	}

	/**
	 * Gets the street code of this address
	 * 
	 * @return the street code of this address
	 */
	public int getStreetCode() {
		return streetCode;
	}

	/**
	 * Sets the street code of this address
	 * 
	 * @param streetCode
	 *            the street code of this address
	 */
	public void setStreetCode(int streetCode) {
		this.streetCode = streetCode;
	}


	@SuppressWarnings("unused")
	public int getCityCode() {
		return cityCode;
	}


	@SuppressWarnings("unused")
	public void setCityCode(int cityCode) {
		this.cityCode = cityCode;
	}


	@SuppressWarnings("unused")
	public int getRegionCode() {
		return regionCode;
	}

	/**
	 * Sets the region code of this address
	 * 
	 * @param regionCode
	 *            the region code of this address
	 */
	public void setRegionCode(int regionCode) {
		this.regionCode = regionCode;
	}


	@SuppressWarnings("unused")
	public int getCountryCode() {
		return countryCode;
	}

	/**
	 * Sets the country code of this address
	 * 
	 * @param countryCode
	 *            the country code of this address
	 */
	public void setCountryCode(int countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Gets a {@link String} representation of this {@link Address}, one part per line:
	 * Resident Name
	 * Street Name and Number
	 * Extra Info
	 * Post Code City Name
	 * Region Name
	 * Country Name
	 * 
	 * @param locale
	 *            The {@link Locale} of the {@link String}. The default {@link Locale} is used if null.
	 * @return A {@link String} representation of this {@link Address} in the specified locale.
	 */
	public String getAddressString(Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}

		StringBuilder builder = new StringBuilder();

		if (residentName != null) {
			builder.append(residentName).append('\n');
		}

		if (appendStreetNameNumber(builder, locale)) {
			builder.append('\n');
		}

		if (extraInfo != null) {
			builder.append(extraInfo).append('\n');
		}

		if (postCode != null) {
			builder.append(postCode);
			if (cityName != null) {
				builder.append(' ');
			} else {
				builder.append('\n');
			}
		}

		if (cityName != null) {
			builder.append(StringToObjectParser.parseString(cityName)).append('\n');
		}

		if (regionName != null) {
			builder.append(regionName).append('\n');
		}

		if (countryName != null) {
			builder.append(countryName).append('\n');
		}

		if (builder.charAt(builder.length() - 1) == '\n') {
			builder.deleteCharAt(builder.length() - 1);
		}

		return builder.toString();
	}

	/**
	 * Gets a {@link String} representation of the street name and number of this {@link Address}.
	 * 
	 * @param locale
	 *            The {@link Locale} of the {@link String}. The default {@link Locale} is used if null.
	 * @return A {@link String} representation of the street name and number of this {@link Address} using the
	 *         specified {@link Locale}.
	 * 
	 */
	public String getStreetNameNumberString(Locale locale) {
		if (locale == null) {
			locale = Locale.getDefault();
		}

		StringBuilder builder = new StringBuilder();
		appendStreetNameNumber(builder, locale);
		return builder.toString();
	}

	/**
	 * This is also used for getting only the {@link String} of the street name and number of this {@link Address}.
	 * 
	 * @param builder
	 *            A {@link StringBuilder} where to append the address {@link String}.
	 * @param locale
	 *            The {@link Locale} that will be used to format this {@link Address}.
	 * 
	 * @return Always true.
	 */
	private boolean appendStreetNameNumber(StringBuilder builder, Locale locale) {
		if (encodedStrings[7].equals(locale.getLanguage())) {

			if (streetNumber <= 0) {
				// If it has no street number check if there is length from start
				if (lengthFromStart >= 0) { // Empty lengthFromStart is -1.
					if (lengthFromStart >= 500) {
						// From 500 meters on the length is shown in kilometers,
						// below that it is rounded to tens of meters
						int tmp = Math.round(lengthFromStart / 1000F);

						if (tmp == 0) {
							builder.append(encodedStrings[9]);
						} else {
							builder.append(NumberFormat.getNumberInstance(locale).format(tmp));
							builder.append(encodedStrings[3]);
						}
					} else {
						int tmp = Math.round(lengthFromStart / 10F);
						float fromStart10 = tmp * 10;
						if (fromStart10 < 30) {
							builder.append(encodedStrings[5]);
						} else {
							builder.append(NumberFormat.getNumberInstance(locale).format(fromStart10));
							builder.append(encodedStrings[0]);
						}
					}
				}
			}
			
			if (streetName != null) {
				builder.append(streetName);
			} else {
				builder.append(encodedStrings[6]);
			}

			if (streetNumber > 0) {
				builder.append(' ').append(streetNumber);
			}

			return true;
		} else if (streetNumber <= 0 && (lengthFromStart > 0 || lengthFromStart == 0)) {
			// If it hasn't a street number and its length from start is >=0 then it has a length from start
			// Empty length from start is -1.

			int tmp;

			if (lengthFromStart >= 500) {
				// From 500 meters on the length is shown in kilometers, below that it is rounded to tens of meters
				tmp = Math.round(lengthFromStart / 1000F);
				if (tmp == 0) {
					builder.append(encodedStrings[4]);
				} else {
					builder.append(NumberFormat.getNumberInstance(locale).format(tmp));
					if (tmp == 1) {
						builder.append(encodedStrings[8]);
					} else if (tmp == 2) {
						builder.append(encodedStrings[15]);
					} else if (tmp == 3) {
						builder.append(encodedStrings[14]);
					} else {
						builder.append(encodedStrings[2]);
					}
					builder.append(encodedStrings[13]);
				}
			} else {
				tmp = Math.round(lengthFromStart / 10F);
				float fromStart10 = tmp * 10;
				if (fromStart10 < 30) {
					builder.append(encodedStrings[10]);
				} else {
					builder.append(NumberFormat.getNumberInstance(locale).format(fromStart10));
					builder.append(encodedStrings[12]);
				}
			}
		}

		if (streetNumber > 0) {
			builder.append(streetNumber).append(encodedStrings[1]);
		}

		if (streetName != null) {
			builder.append(streetName);
			return true;
		} else {
			builder.append(encodedStrings[11]);
			return true;
		}
	}

	/**
	 * Gets the location of this {@link Address}.
	 * 
	 * @return A {@link Point2D} representing the location of this {@link Address}.
	 */
	public Point2D getLocation() {
		return new Point2D.Double(xCoordinate, yCoordinate);
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder(PROTOCOL);

		try {
			if (residentName != null) {
				builder.append(encodedStrings[19]).append('=').append(URLEncoder.encode(residentName, encodedStrings[22])).append(';');
			}
			if (streetName != null) {
				builder.append(encodedStrings[27]).append('=').append(URLEncoder.encode(streetName,encodedStrings[22])).append(';');
			}
			if (streetNumber != Integer.MAX_VALUE && streetNumber >=0) {
				builder.append(encodedStrings[30]).append('=').append(streetNumber).append(';');
			}
			if (streetCode != -1) {
				builder.append(encodedStrings[25]).append('=').append(streetCode).append(';');
			}
			if (extraInfo != null) {
				builder.append(encodedStrings[16]).append('=').append(URLEncoder.encode(extraInfo,encodedStrings[22])).append(';');
			}
			if (postCode != null) {
				builder.append(encodedStrings[26]).append('=').append(URLEncoder.encode(postCode,encodedStrings[22])).append(';');
			}
			if (cityName != null) {
				builder.append(encodedStrings[20]).append('=').append(URLEncoder.encode(cityName,encodedStrings[22])).append(';');
			}
			if (cityCode != -1) {
				builder.append(encodedStrings[23]).append('=').append(cityCode).append(';');
			}
			if (regionName != null) {
				builder.append(encodedStrings[18]).append('=').append(URLEncoder.encode(regionName,encodedStrings[22])).append(';');
			}
			if (regionCode != -1) {
				builder.append(encodedStrings[17]).append('=').append(regionCode).append(';');
			}
			if (countryName != null) {
				builder.append(encodedStrings[32]).append('=').append(URLEncoder.encode(countryName,encodedStrings[22])).append(';');
			}
			if (countryCode != -1) {
				builder.append(encodedStrings[28]).append('=').append(countryCode).append(';');
			}
			if (lengthFromStart != Double.MAX_VALUE && lengthFromStart >= 0) {
				builder.append(encodedStrings[21]).append('=').append(Math.round(lengthFromStart)).append(';');
			}
			if (layerGUID != null) {
				builder.append(encodedStrings[29]).append('=').append(layerGUID).append(';');
				builder.append(encodedStrings[24]).append('=').append(gfID).append(';');
			}
			if (xCoordinate != Double.MAX_VALUE && yCoordinate != Double.MAX_VALUE) {
				builder.append("").append('=').append(xCoordinate).append(';');
				builder.append("").append('=').append(yCoordinate).append(';');
			}

			if (builder.charAt(builder.length() - 1) == ';') {
				builder.deleteCharAt(builder.length() - 1);
			}

			return builder.toString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	public void decode(String string) {

		if (string == null) {
			throw new IllegalArgumentException(new StringBuilder(encodedStrings[33]).append(string).append("").toString());
		}

		string = string.trim();

		StringBuilder builder = new StringBuilder();
		StringTokenizer stringTokenizer = new StringTokenizer(string, encodedStrings[31], false);

		while (stringTokenizer.hasMoreTokens()) {
			builder.append(stringTokenizer.nextToken());
		}

		string = builder.toString();

		String lowerCase = string.toLowerCase();

		String correctProtocol;
		int colonIndex = PROTOCOL.indexOf(':');
		if(colonIndex != -1) {
			correctProtocol = PROTOCOL.substring(0, colonIndex+1).toLowerCase();
		} else {
			correctProtocol = PROTOCOL.toLowerCase();
		}

		if (lowerCase.startsWith(correctProtocol)) {
			try {
				residentName = RepresentableByStringMethods.extractStringProp(encodedStrings[19], string);

				streetNumber = RepresentableByStringMethods.extractIntProp(encodedStrings[30], string);

				double doubleProp = RepresentableByStringMethods.extractDoubleProp(encodedStrings[21], string);
				if (doubleProp != Double.MAX_VALUE) {
					lengthFromStart = (float) doubleProp;
				} else {
					lengthFromStart = -1;
				}

				streetName = RepresentableByStringMethods.extractStringProp(encodedStrings[27], string);
				cityName = RepresentableByStringMethods.extractStringProp(encodedStrings[20], string);
				regionName = RepresentableByStringMethods.extractStringProp(encodedStrings[18], string);
				postCode = RepresentableByStringMethods.extractStringProp(encodedStrings[26], string);
				countryName = RepresentableByStringMethods.extractStringProp(encodedStrings[32], string);
				extraInfo = RepresentableByStringMethods.extractStringProp(encodedStrings[16], string);
				layerGUID = RepresentableByStringMethods.extractStringProp(encodedStrings[29], string);
				gfID = RepresentableByStringMethods.extractIntProp(encodedStrings[24], string);

				xCoordinate = RepresentableByStringMethods.extractDoubleProp("", string);
				yCoordinate = RepresentableByStringMethods.extractDoubleProp("", string);

				streetCode = RepresentableByStringMethods.extractIntProp(encodedStrings[25], string);
				cityCode = RepresentableByStringMethods.extractIntProp(encodedStrings[23], string);
				regionCode = RepresentableByStringMethods.extractIntProp(encodedStrings[17], string);
				countryCode = RepresentableByStringMethods.extractIntProp(encodedStrings[28], string);

				if (residentName != null) {
					residentName = URLDecoder.decode(residentName, encodedStrings[22]);
				}
				if (streetName != null) {
					streetName = URLDecoder.decode(streetName, encodedStrings[22]);
				}
				if (cityName != null) {
					cityName = URLDecoder.decode(cityName, encodedStrings[22]);
				}
				if (regionName != null) {
					regionName = URLDecoder.decode(regionName, encodedStrings[22]);
				}
				if (postCode != null) {
					postCode = URLDecoder.decode(postCode, encodedStrings[22]);
				}
				if (countryName != null) {
					countryName = URLDecoder.decode(countryName, encodedStrings[22]);
				}
				if (extraInfo != null) {
					extraInfo = URLDecoder.decode(extraInfo, encodedStrings[22]);
				}
				if (layerGUID != null) {
					layerGUID = URLDecoder.decode(layerGUID, encodedStrings[22]);
				}

				if(gfID == Integer.MAX_VALUE) {
					gfID = -1;
				}
				if(streetNumber == Integer.MAX_VALUE) {
					streetNumber = -1;
				}
				if(streetCode == Integer.MAX_VALUE) {
					streetCode = -1;
				}
				if(cityCode == Integer.MAX_VALUE) {
					cityCode = -1;
				}
				if(regionCode == Integer.MAX_VALUE) {
					regionCode = -1;
				}
				if(countryCode == Integer.MAX_VALUE) {
					countryCode = -1;
				}
				return;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Wrong protocol or unparsable properties
		throw new IllegalArgumentException(new StringBuilder(encodedStrings[33]).append(string).append("").toString());
	}

	/**
	 * See {@linkplain Externalizable}.
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		RepresentableByStringMethods.readExternal(in, this);
	}

	/**
	 * See {@linkplain Externalizable}.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		RepresentableByStringMethods.writeExternal(out, this);
	}

	private static char[] xorDecodeToChars(String encoded) {
		char[] c = encoded.toCharArray();
		// Only single-character strings get their character masked here
		if (c.length == 1) {
			c[0] ^= 20;
		}
		return c;
	}

	private static String decryptToString(char[] c) {
		for (int i = 0; i < c.length; i++) {
			c[i] ^= (i % 5 == 0) ? 102 : (i % 5 == 1) ? 54 : (i % 5 == 2) ? 59 : (i % 5 == 3) ? 89 : 20;
		}
		return new String(c).intern();
	}
}
