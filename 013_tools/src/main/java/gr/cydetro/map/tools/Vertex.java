/*
 * Holds one point's coordinates, an integer index list and its simplifier, and toString appends
 * the coordinates to the default identity text.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;

class Vertex {
	double x,y;
	IntBaseArray indices;
	
	final PolygonSimplifier simplifier;
		
	Vertex(PolygonSimplifier s,double x,double y){
		simplifier = s;
		indices = new IntBaseArray();
		this.x = x;this.y = y;
	}
	
	@Override
	public String toString(){
		return super.toString() + " " + x+","+y;
	}
}
