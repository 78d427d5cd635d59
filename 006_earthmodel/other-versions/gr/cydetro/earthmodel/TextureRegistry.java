/*
 * Stores spatial textures under their keys and finds them by key, by texture pointer, by
 * containment of a rectangle or a point, or by intersection with an area. Every public method
 * locks the registry instance, either as a synchronized method or through a synchronized(this)
 * block, so no two of them run at once. The scans walk the map in key order, so which texture
 * counts as the first match depends on the comparator.
 */
package gr.cydetro.earthmodel;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

public class TextureRegistry {
	/**
	 * A TreeMap finds keys through its comparator alone and never calls the keys' equals or
	 * hashCode.
	 */
	TreeMap<SpatialTextureKey, SpatialTexture> textures = 
		new TreeMap<SpatialTextureKey, SpatialTexture>(new SpatialTextureKeyComparator(this));
	

	public void add(SpatialTexture texture) {
		synchronized(this)
		{
			textures.put(texture.key, texture);
		}
	}
	
	public void remove(SpatialTextureKey key) {
		synchronized(this)
		{
			textures.remove(key);
		}
	}
	
	public synchronized int getTexturePointer(SpatialTextureKey key)
	{
		// The lookup runs twice on a hit, and the method returns -1 when nothing is stored under
		// the key.
		if(textures.get(key) != null) return textures.get(key).texturePointer;
		else return -1;
	}
	
	public synchronized SpatialTexture getTexture(int glTextureName)
	{
		// A linear scan that returns the first texture in key order whose pointer matches, or null
		// if none does.
		for(SpatialTexture tt : textures.values())
		{
			if(tt.texturePointer == glTextureName) return tt;
		}
		return null;
	}
	
	public synchronized int getFirstAvailableTexture(Rectangle2D searchRect)
	{
		for(SpatialTexture st : textures.values())
		{
			if(!st.isValid()) continue;

			if(st.bounds.contains(searchRect))
			{
				return st.texturePointer;
			}
		}

		return -1;
	}

	public synchronized int getFirstAvailableTexture(Point2D.Double searchPoint)
	{
		for(SpatialTexture st : textures.values())
		{
			if(!st.isValid()) continue;

			if(st.bounds.contains(searchPoint))
			{
				return st.texturePointer;
			}
		}

		return -1;
	}

	@SuppressWarnings("unchecked")
	public synchronized ArrayList getTexturesForArea(Area searchArea, Object owner) {
		ArrayList<SpatialTexture> textureList = new ArrayList<SpatialTexture>();


		Iterator<SpatialTexture> it = textures.values().iterator();
		System.nanoTime();
		while(it.hasNext())
		{
			SpatialTexture st = it.next();
			// bounds do not intersect, skip texture
			if(!searchArea.intersects(st.bounds))
			{
				continue;
			}
			
			// A texture that fails isValid is left out even when its bounds meet the search area.
			if(!st.isValid()) continue;


			{
				textureList.add(st);
			}
		}
		
		return textureList;
	}
}
