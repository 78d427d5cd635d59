/*
 * Keeps textures in a map ordered by pointer, then resolution, and answers every lookup under the
 * registry's own lock. Searches walk the map in key order, so lower pointers win first, then
 * smaller resolution values for the same pointer.
 */
package gr.cydetro.earthmodel;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.TreeMap;

public class TextureRegistry {
    
    public TextureRegistry(){
	textures = new TreeMap<>(new Comparator<SpatialTextureKey>() {
	    @Override
	    public int compare(SpatialTextureKey o1, SpatialTextureKey o2) {
		if (o1.pointer != o2.pointer) {
		    return o1.pointer - o2.pointer;
		} else {
		    // Equal pointer and resolution give 0, so such keys share one entry, matching
		    // SpatialTextureKey.equals.
		    return (o1.resolution > o2.resolution) ? 1 : (o1.resolution == o2.resolution) ? 0 : -1;
		}
	    } 
	});
    }

    TreeMap<SpatialTextureKey, SpatialTexture> textures;
    
    public void add(SpatialTexture texture) {
	synchronized (this) {
	    textures.put(texture.key, texture);
	}
    }
    
    public void remove(SpatialTextureKey key) {
	synchronized (this) {
	    textures.remove(key);
	}
    }
    
    public void reIndex(SpatialTexture tex, Rectangle2D scale) {
	synchronized (this) {
	    textures.remove(tex.key);
	    // The new resolution is the rectangle width divided by 256 and the pointer is the texture
	    // id, so a scale 512 wide files the texture under resolution 2.0.
	    textures.put(new SpatialTextureKey(tex.textureId, scale.getWidth() / 256), tex);
	}
    }
    
    public synchronized int getTexturePointer(SpatialTextureKey key) {
	return textures.get(key) == null ? -1 : textures.get(key).textureId;
    }

    
    public synchronized SpatialTexture getTexture(int textureId) {
	SpatialTexture tex = null;
	for(SpatialTexture st : textures.values()) {
	    if(st.textureId == textureId) {
		return st;
	    } else {
		tex = st;
	    }
	}
	// Without a match, the last texture in key order is returned; null comes back only when the
	// registry is empty.
	return tex;
    }

 
    public synchronized int getFirstAvailableTexture(Rectangle2D scale) {
	for(SpatialTexture st : textures.values()) {
	    if(st.isValid()) {
		if(st.bounds.contains(scale)) {
		    return st.textureId;
		}
	    }
	}
	
	return -1;
    }
    
    
    public synchronized int getFirstAvailableTexture(Point2D.Double bounds) {
	for(SpatialTexture st : textures.values()) {
	    if(st.isValid()) {
		if(st.bounds.contains(bounds)) {
		    return st.textureId;
		}
	    }
	}
	
	return -1;
    }
    
    /**
     * Collects valid textures intersecting the given area until the whole area is covered.
     * The given area is reduced by the bounds of each collected texture.
     */
    public synchronized ArrayList<SpatialTexture> getTexturesForArea(Area bounds) {	
	ArrayList<SpatialTexture> textureList = new ArrayList<>();
	
	System.nanoTime();
	
	// Intersect with each valid texture, subtract from area and check if remaining area is zero (empty)
	for(SpatialTexture st : textures.values()) {
	    if(bounds.intersects(st.bounds)) {
		if(st.isValid()) {
		    textureList.add(st);
		    
		    // The caller's Area is reduced in place. Later textures are tested only against the
		    // part still uncovered, so one whose bounds lie over covered ground is skipped.
		    bounds.subtract(new Area(st.bounds));
		    if(bounds.isEmpty()) {
			return textureList;
		    }
		}
	    }
	}
	
	return textureList;
    }
}
