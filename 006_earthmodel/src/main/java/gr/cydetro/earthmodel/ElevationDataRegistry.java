package gr.cydetro.earthmodel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;
import java.util.TreeMap;

public class ElevationDataRegistry {

    TreeMap<TileKey, ElevationData> dataByKey = new TreeMap<TileKey, ElevationData>(new TileKeyComparator());

    public void dispose() {
        dataByKey.clear();
    }

    public synchronized void add(ElevationData data) {
        this.dataByKey.put(data.tileKey, data);
    }

    public synchronized void remove(TileKey key) {
        this.dataByKey.remove(key);
    }

    /**
     * @return The elevation data for this key or null
     */
    public ElevationData get(TileKey key) {
        return this.dataByKey.get(key);
    }

    public synchronized ElevationData getFirstAvailableElevationData(Rectangle2D area) {
        Iterator<ElevationData> iterator = this.dataByKey.values().iterator();
        while (iterator.hasNext()) {
            ElevationData data = iterator.next();
            if (data.bounds.contains(area)) {
                return data;
            }
        }
        return null;
    }

    public synchronized ElevationData getFirstAvailableElevationData(Point2D p) {
        Iterator<ElevationData> iterator = this.dataByKey.values().iterator();
        while (iterator.hasNext()) {
            ElevationData data = iterator.next();
            if (data.bounds.contains(p)) {
                return data;
            }
        }
        return null;
    }

    public synchronized double getHeight(Point2D.Double p) {
    	Iterator<ElevationData> iterator = this.dataByKey.values().iterator();
    	while (iterator.hasNext()) {
    		ElevationData data = iterator.next();
    		if (data.bounds.contains(p)) {
    			return data.getHeightAt(p.x, p.y, true);
    		}
    	}
    	
    	return 0;
    }
    
    /**
     * Get whether the given area has data.
     * 
     * @param area
     *            the bounds for which to query
     * @return true if data has been added for the bounds
     */
    public synchronized boolean dataAddedForBounds(Rectangle2D area) {
        Iterator<ElevationData> iterator = this.dataByKey.values().iterator();
        while (iterator.hasNext()) {
            ElevationData data = (ElevationData) iterator.next();
            if (area.equals(data.bounds)) {
                return true;
            }
        }
        return false;
    }

    public synchronized ElevationDataEntry getElevationDataForArea2(Rectangle2D area, int maxResolution) {

        // The desired number of rows and columns
        int numX = maxResolution;
        int numY = maxResolution;

        // The aspect ratio
        double ratio = (area.getWidth() / area.getHeight());

        // Calculate the number of rows and columns
        if (ratio >= 1.0) {
            numX = maxResolution;
            numY = (int) Math.round(numX / ratio);
        } else {
            numY = maxResolution;
            numX = (int) Math.round(numY * ratio);
        }
        
        if (numX != numY) {
	        System.out.println(labels[3] + numX + labels[2] + numY + labels[0] + maxResolution);
	        System.out.println(labels[1] + ratio);
        }
        
        ElevationData selectedData = getFirstAvailableElevationData(area);
        if (selectedData == null)
            return null;

        Point2D.Double startPoint = new Point2D.Double(area.getMinX(), area.getMinY());
        float[] elevs = selectedData.getDataForArea(startPoint, area.getWidth() / numX, area.getHeight() / numY, numX, numY);
        return new ElevationDataEntry(this, elevs, selectedData.tileKey);
    }

    public synchronized TileKey getTileKey(Point2D.Double p) {
        Iterator<ElevationData> iterator = this.dataByKey.values().iterator();
        while (iterator.hasNext()) {
            ElevationData data = iterator.next();
            if (data.bounds.contains(p)) {
                return data.tileKey;
            }
        }
        return null;
    }

	private static String[] labels;
	static {
		String[] s = new String[4];
		{
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "`d\\U\u0006".charAt(i % 5));
		}
		s[0] = new String(chars).intern();
		}
		{
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "`d\\U\u0006".charAt(i % 5));
		}
		s[1] = new String(chars).intern();
		}
		{
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "`d\\U\u0006".charAt(i % 5));
		}
		s[2] = new String(chars).intern();
		}
		{
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "`d\\U\u0006".charAt(i % 5));
		}
		s[3] = new String(chars).intern();
		}
		labels = s;
	}
}
