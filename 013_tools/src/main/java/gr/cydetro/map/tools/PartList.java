/*
 * Keeps an ordered list that mixes Vertex entries with ChainLineBuilder segments. The segments are
 * read back by their rank among segments alone, as built lines, as single segments or as closed
 * flags.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.BoolBaseArray;
import gr.cydetro.map.model.geofeature.LineString;

import java.util.ArrayList;
import java.util.LinkedList;

class PartList {
    
    /**
     * Holds Vertex and ChainLineBuilder objects side by side, and the segment methods skip
     * anything that is not a builder.
     */
    LinkedList items;
    
	final PolygonSimplifier simplifier;
	
	private PartList(PolygonSimplifier s){
		simplifier = s;
	}
    
	void collectLines(ArrayList lineList, double tolerance){
    for(int f=0;f<items.size();f++)
    	if(items.get(f) instanceof ChainLineBuilder){ // collect final line
    		LineString line = ((ChainLineBuilder)items.get(f)).getLine(tolerance);
    		if(line!=null) lineList.add(line);
    	}
    }
    
    /**
     * index counts only ChainLineBuilder entries, so for items Vertex, builder, Vertex, builder,
     * index 1 returns the line of the builder at position 3. An index past the last segment gives
     * null.
     */
    LineString getLine(int index, double tolerance) 
    {
        for(int i=0;i<items.size();i++)
        {
            if(items.get(i) instanceof ChainLineBuilder)
            {
                if(index==0)
                    return ((ChainLineBuilder)items.get(i)).buildLine(tolerance);
                index--;
            }                
        }
    
        return null;
    }
    
    ChainLineBuilder getSegment(int index){
        for(int i=0;i<items.size();i++){
            if(items.get(i) instanceof ChainLineBuilder){
                if(index==0)
                    return ((ChainLineBuilder)items.get(i));
                index--;
            }                
        }
    
        return null;
    }
    
    void collectFlags(BoolBaseArray flags){
    for(int f=0;f<items.size();f++)
    	if(items.get(f) instanceof ChainLineBuilder) // collect closed flag
    		flags.add((((ChainLineBuilder)items.get(f)).closed));
    }
	
    /**
     * Unlike the segment methods, index here is the raw position in items, and the entry at that
     * position must be a Vertex.
     */
    Vertex getVertex(int index){
    	return (Vertex)items.get(index);
    }
    
}
