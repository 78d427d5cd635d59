package gr.cydetro.map.model;

import gr.cydetro.baseArray.ArrayBase;

import java.awt.geom.Rectangle2D;

/**
 * Encapsulates an array of Regions.
 */
public class MapArray extends ArrayBase {

    public MapArray(int requiredLength, int bufferChars) {
        super(requiredLength, bufferChars, Region.class);
    }

    public MapArray(int requiredLength) {
        super(requiredLength, Region.class);
    }

    public MapArray() {
        super(Region.class);
    }
    
    protected Object getArray() {
        return baseArray;
    }    

    protected void setArray(Object newObject) {            
        baseArray = (Region[])newObject;
    }    

    protected void discardValues(int start, int last) {
        for(int i = start; i < last; i++) {
            baseArray[i] = null;
        }
    }
    
    /**
     * Appends the specified element to the end of this array.
     */
    public int add(Region value) {
        int index = getAddIndex();
        baseArray[index] = value;
        boundsValid = false;
        return index;	
    }
    
    /**
     * Inserts the specified element to the specified position in this array.
     */
    public void add(int position, Region value) {
        makeInsertSpace(position);        
        baseArray[position] = value;
        boundsValid = false;
    }   
    
    /**
     * Removes all of the elements from this list.
     */
    @Override
    public void clear() {
        boundsValid = false;
        super.clear();
    }

    /**
     * Removes the element at the specified position in this list.
     */
    @Override
    public void remove(int position) {
        boundsValid = false;
        super.remove(position);
    }

    /**
     * Removes the elements in the inclusive range between start (fromPosition)
     * and last (toPosition). 
     */  
    @Override
    public void remove(int start, int last) {
        boundsValid = false;
        super.remove(start, last);
    }    
    
    /**
     * Returns the element at the specified position in this list.
     */
    public Region get(int position) {
        if (position < countPresent) {
            return baseArray[position];
        }
        else {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
    }   
    
    /**
     * Replaces the element at the specified position in this list with
     * the variable region.
     */
    public void set(int position, Region value) {
        if (position < countPresent) {
            baseArray[position] = value;
            boundsValid = false;
        }
        else {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
    }     
    
    /**
     * Returns an array containing all of the elements in this array in 
     * proper sequence.
     */    
    public Region[] toArray() {
        return (Region[])buildArray();       
    }
 
    /**
     * Returns the 'first' element.
     */    
    public Region front() {
        return get(0);
    }
    
    /**
     * Returns the 'last' element.
     */    
    public Region back() {
        return get(countPresent-1);
    }
    
    /**
     * Returns the 'first' element and removes it from the array.
     */    
    public Region popFront() {
        Region tmp = get(0);
        remove(0);
        return tmp;
    }
  
    /**
     * Pushes the variable region onto the 'front' of the array.
     */    
    public void pushFront(Region value) {
        add(0, value);
    }
    
    /**
     * Removes the elements in the inclusive range between start and last
     * which equal match. Limits the number of elements that will be removed.
     * The method returns the actual number removed. 
     */  
   public int removeElements(int start, int last, Region match, int maxRemoves) {
        
    	int count = 0;
        
        if (start < 0 || start >= countPresent || last < 0 || last >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
        
        // make sure that start is less than last
        if (start > last) { 
            int t = start;
            start = last; 
            last = t;          
        }
        
        if (match == null) {
            for (int i = start; i <= last && maxRemoves > 0; i++) {
                if (baseArray[i] == null) {
                    remove(i);                   
                    count++;
                    boundsValid = false;
                    maxRemoves--;
                    i--;
                    last--;         
                }
            }
        }
        else {
            for (int i = start; i <= last && maxRemoves > 0; i++) {
                if (match.equals(baseArray[i])) {                                       
                    remove(i);  
                    count++;
                    boundsValid = false;
                    maxRemoves--;
                    i--;
                    last--;                    
                }
            }
        }
        
        return count;
    
    }
    
    /**
     * Removes all the elements which equal match.
     */  
    public int removeElements(Region match) {
        return removeElements(0, countPresent-1, match, countPresent);
    }
    
    /**
     * Removes all the elements which equal match. Limits the number of elements 
     * that will be removed. The method returns the actual number removed. 
     */  
    public int removeElements(Region match, int maxRemoves) {
        return removeElements(0, countPresent-1, match, maxRemoves);
    }    
        
    /**
     * Removes all the elements in the inclusive range between start and last 
     * which equal match.
     */  
    public int removeElements(int start, int last, Region match) {
        return removeElements(start, last, match, countPresent);
    } 

    /**
      * Replaces the current elements in the inclusive range between start and 
      * last which equal the specified 'from' value with the specified 'to' 
      * value. The method returns the actual number of replaces. 
     */  
    public int replace(int start, int last, Region fromValue, Region toValue) {
        
        int count = 0;
        
        if (start < 0 || start >= countPresent || last < 0 || last >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
       
        if (fromValue == null) {
            for (int i = start; i <= last; i++) {
                if (baseArray[i] == null) {
                    baseArray[i] = toValue;
                    count++;
                    boundsValid = false;
                }
            }
        }
        else {
            for (int i = start; i <= last; i++) {
                if (fromValue.equals(baseArray[i])) {
                    baseArray[i] = toValue;
                    count++; 
                    boundsValid = false;
                }
            }
        }
        
        return count;
    }    
    
    /** 
     * Replaces the current elements which equal the specified 'from' value with
     * the specified 'to' value. The method returns the actual number of replaces. 
     */  
    public int replace(Region fromValue, Region toValue) {
        return replace(0, countPresent-1, fromValue, toValue);
    } 

    /** 
     * Returns the number of the elements in the inclusive range between start and 
     * last which equal the current element. 
     */  
    public int count(int start, int last, Object match) {
        
        int count = 0;
        
        if (start < 0 || start >= countPresent || last < 0 || last >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
       
        if (match == null) {
            for (int i = start; i <= last; i++) {
                if (baseArray[i] == null) {
                    count++;
                }
            }
        }
        else {
            for (int i = start; i <= last; i++) {
                if (match.equals(baseArray[i])) {
                    count++;
                }
            }
        }
        
        return count; 
    }
    
    /** 
     * Returns the number of the elements which equal the current element. 
     */  
    public int count(Object match) {   
        return count(0, countPresent-1, match);
    }
    
    /** 
     * Returns the index of the first element found in the inclusive range
     * between start and last which equals the current element or -1 if 
     * no elements are found.  
     */      
    public int indexOf(int start, int last, Region match) {
        
        if (start < 0 || start >= countPresent || last < 0 || last >= countPresent) {
            throw new ArrayIndexOutOfBoundsException(errorMessage);
        }
        
        if (match == null) {
            for(int i = start; i <= last; i++) {
                if (baseArray[i] == null) {
                    return i;
                }
            }
        }
        else {
            for(int i = start; i <= last; i++) {
                if (match.equals(baseArray[i])) {
                    return i;
                }
            }
        }
        
        return -1;
    }
    
    /** 
     * Returns the index of the first element which equals the current element or -1 
     * if no elements are found.  
     */      
    public int indexOf(Region match) {
        
        int result = -1;
        
        try {
            result = indexOf(0, countPresent-1, match);
        }
        catch (ArrayIndexOutOfBoundsException e) {
            result = -1;
        }
        
        return result;
    }
        
    /** 
     * Returns true if the array contains at least one element which equals 
     * the current element and false otherwise.  
     */      
    public boolean contains(Region match) {
        if (indexOf(match) != -1) {
            return true;
        }
        else {
            return false;
        }
    }
      
    /** 
     * Returns the bounds enclosing all the regions of this array, built from
     * the smallest x and y and the largest x + width and y + height of the
     * regions' bounds. The result is cached until the array changes. If the
     * array is empty, returns null.  
     */      
    public Rectangle2D getBounds(){
    	 if (boundsValid){
             if(cachedBounds == null) {		
             	return null;
             }		
             else {
                 return (Rectangle2D)cachedBounds.clone();
             }
         }
         boundsValid = true;
     	
     	 	// Combine the bounding boxes of all the regions
         if (size() > 0) {
         		double topX = Double.MAX_VALUE;
         		double topY = Double.MAX_VALUE;
         		double lowX = - Double.MAX_VALUE;
         		double lowY = -Double.MAX_VALUE;
         		for (int j = size() -1 ; j > -1; j--){
         			Region construction = get(j); 	// get any construction
         			Rectangle2D current = construction.getBounds(); //get bounds
         			
         				topX = Math.min(topX, current.getX());				// check smallest X
         				topY = Math.min(topY, current.getY());				// check smallest Y
         				
         				lowX = Math.max(lowX, current.getX() + current.getWidth());	// check biggest X
         				lowY = Math.max(lowY, current.getY() + current.getHeight());	// check biggest Y
         				
         		}
         		// create the bounds as a rectangle which has as upper left and bottom right
         		// the corresponding coordinates of the topX, topY, lowX, lowY.
         		if (cachedBounds == null) {
         			cachedBounds = new Rectangle2D.Double(topX, topY, lowX - topX, lowY - topY);
         		}
         		else {
         			cachedBounds.setRect(topX, topY, lowX - topX, lowY - topY);
         		}
         }
         else {
        	 cachedBounds = null;
        	 return null;
         }
         return (Rectangle2D)cachedBounds.clone();
    }
    
    
    protected Region[] baseArray;
     
    private boolean boundsValid = false;			//checks if the bounds are valid
    private Rectangle2D.Double cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, 
    Double.MAX_VALUE, 0.0, 0.0);      						// the cached bounds of all the regions

    public static final String SRC_VERSION_INFO;
     
    private static String errorMessage;                
    
    static {
        String temp = "".substring(0);
        errorMessage = new String(temp.toCharArray()).intern();
        SRC_VERSION_INFO = new String("".toCharArray()).intern();
    }

}
