/*
 * Pairs two vertices with the ring of points between them and tests whether another chain covers
 * that ring, either loosely by shared points or exactly in reversed order.
 */
package gr.cydetro.map.tools;

class Link{
	Vertex start;
	Vertex end;
	PointChain ring;
	final PolygonSimplifier simplifier;

	Link(PolygonSimplifier s, Vertex a,Vertex b,PointChain ring){
	simplifier = s;
	start = a;
	end = b;
	this.ring = ring;
	}
	
	@Override
	public boolean equals(Object o){
		// Equality is by identity of both end vertices, and the ring is not compared.
		if(start==((Link)o).start && end==((Link)o).end){
			return true;
		}
		return false;
	}

	boolean matchesRing(PointChain chain){
		// Sizes may differ by at most 1% of the ring size, and then at least 80% of the ring's
		// points must be found in the chain.
		if(Math.abs(chain.points.size()-ring.points.size())>0.01*ring.points.size()){
			return false;
		}
		
		int count = 0;
		int size = ring.points.size();
		for(int i=size-1;i>=0;i--)
		{
			Vertex point = (Vertex)ring.points.get(i);
			int index = chain.lastIndexOfPoint(point);
			if(index!=-1)
			{
				count++;
			}
			
			// stop early once too many of the checked points are missing
			if(size-i>=0.2*size && size-i-count>0.2*size){
				return false;
			}
		}

		return count>=0.8*size;
	}
	
	// compares the ring with the chain taken in reverse order
	boolean matchesExactly(PointChain chain){
		if(chain.points.size()!=ring.points.size()){
			return false;
		}
		
		int size = chain.points.size();
		for(int i=ring.points.size()-1;i>=0;i--){
			// Points are compared by reference, so for size 3, ring[2] is checked against
			// chain[0].
			if(ring.points.get(i)!=
					chain.points.get(size-1-i)){
				return false;
			}
		}
		return true;
	}
}
