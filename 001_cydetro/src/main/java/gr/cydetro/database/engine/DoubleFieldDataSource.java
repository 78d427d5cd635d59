package gr.cydetro.database.engine;

/** Abstract data source for double table data */  
abstract class DoubleFieldDataSource extends FieldDataSource {
	static final long serialVersionUID = 12;
	
	/** byte size of double data */ 
	public static final int DOUBLE_BYTE_SIZE = 8; 

	public abstract double get (int index);

	public abstract boolean add (double obj);
	
	public abstract boolean add (int index, double obj);
	
	public abstract boolean set (int index, double obj);
	
	public abstract int indexOf (int fromIndex, int toIndex, double value);

}
