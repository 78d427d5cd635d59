package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.utils.storage.StorageStructure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Base class for table fields that support searching and sorting operations.
 * @see FieldDataIterator
 */
public abstract class SearchableTableField extends AbstractTableField
{
    public static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 12L;
    /** This indicates that data (of a field) is sorted in ascending order */
    public static final int ASCENDING = 1;
    /** This indicates that data (of a field) is sorted in descending order */
    public static final int DESCENDING = 2;
    static final int INSERTION_SORT_THRESHOLD = 16;
    /** True if this field is already sorted */
    boolean sorted = false;
    /** Sorting direction used for this field */
    int sortDirection = ASCENDING;
    /** Control flag checked by several methods; the normal paths run while it is zero */
    public static int sentinel;
    /** Further control flags read by the engine classes; the normal paths run while they are false */
    public static boolean flag = false;
    public static boolean disabled = false;
    public static boolean earlyExit = false;
    public static boolean abortFlag = false;
    
    /**
     * Constructs a new SearchableTableField
     */
    protected SearchableTableField( String fieldName, boolean indexedField, boolean nulls,
    					   			boolean uniqueField)
    {
		super(fieldName, indexedField, nulls, uniqueField);
    }
    
    /**
     * Returns the order of the field values under the given comparator.
     * @param comparator - a comparator to use
     * @return  An IntBaseArray holding the ordered positions
     */
    public abstract gr.cydetro.baseArray.IntBaseArray  getOrder(ObjectComparator comparator);
    /**
     * Returns the order of part of the field values under the given comparator.
     * @param offset - first record to consider
     * @param last - last record to consider
     * @param comparator - a comparator to use
     * @param queryParams 
     * @return An IntBaseArray holding the ordered positions
     */
    public abstract IntBaseArray getOrder(int offset, int last, ObjectComparator comparator
    									, gr.cydetro.database.engine.QueryParams queryParams);
    /**
     * Finds -<u>in RecordSet domain</u>- the next record that matches submited criteria
     * @param iterator the iterator on acctual table field data 
     * @param expression Search expression
     */
    public abstract void findNext(FieldDataIterator iterator, SecondPredicateComparator expression);
    /**
     * Creates an {@link FieldDataIterator field iterator} for this field.
     */
    public abstract FieldDataIterator iterator();
    /**
     * Creates an {@link FieldDataIterator field iterator} for this field that starts at given position.<br>
     * @param offset the starting point
     * @see #iterator()
     */
    public abstract FieldDataIterator iterator(int offset);
    /**
     * Creates an {@link FieldDataIterator field iterator} for this field over the given record set.<br>
     * @see #iterator()
     */
    public abstract FieldDataIterator iterator(RecordSet set, int id);
    /**
     * Returns an ObjectComparator based on the given String literal.
     * @param operator the literal given in a search expression (e.g. =) 
     */
    public abstract ObjectComparator getComparatorFor(String operator);
    
    /**
     * Returns the literal under which a comparator of the given class
     * is registered, or null if there is none.
     * @param c the comparator class
     */
    public String getComparatorText(Class c) {
    	if(c==null) return null;
        String s=null;
        HashMap map = getComparators();
        if(map==null) return null;
        for(Iterator it = map.entrySet().iterator(); it.hasNext();){
        	Map.Entry ent = (Map.Entry)it.next();
        	ObjectComparator comp = (ObjectComparator)ent.getValue();
        	if(comp==null) continue;
        	Class c1 = comp.getClass();
        	if(!c.isAssignableFrom(c1)) continue;
        	s = (String)ent.getKey();
        	break;
        }
        return s;
    }
     
    /**
     * Creates a SecondPredicateComparator predicate based on submited items
     * @param comparator an ObjectComparator
     * @param value the value tou want to compare with the field item value
     * @param params parameters concerning this comparison
     * @return a SecondPredicateComparator instance to be used with this field
     */
    public abstract SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params);
    
    /**
     * Creates a HashMap containing all possible comparators to evaluate
     * search expressions on this field
     * @return a HashMap
     */
    public abstract HashMap getComparators();
    
    /**
     * Compares the item at a position of this field with an item
     * of another field, using the given comparator.
     */
    abstract boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o);
    /**
     * Tells if the item at the given position compares to the given value
     * by the given comparator.
     */
    public abstract boolean compareTo(int at, ObjectComparator comparator, Object value);
    
    /**
     * Tells if this field values are already sorted
     */
    public boolean isSorted()
    {
        return sorted;
    }

    /**
     * Tells the direction (ASCENDING or DESCENDING) of a given field
     * if it's values are sorted
     */
    public int getSortDirection()
    {
        return sortDirection;
    }
    
    /**
     * Searches the fields values for a given item
     * and returns the indices of all records containing that item
     * @param value value to search field items for (!!!The criterion is comparison equality)
     * @return the set of record indices
     */
    public gnu.trove.TIntHashSet find(Object value)
    {
        TIntHashSet result = null;
        if(!isIndexed()){
            result = new TIntHashSet();
            FieldDataIterator iterator = iterator();
            SecondPredicateComparator pred = createPredicate(this , "=", value, null);
            FieldDataIterator iter2 = iterator;
            for(; !iter2.atEnd(); iter2.advance()){
                findNext(iter2, pred);
                if(iter2.atEnd()) break;
                result.add(iter2.getIndex());
            }
        }else{
            result = m_indexer.getRecords(indexKey(value));
        }
        return result;
    }

    /**
     * Sort an {@link gr.cydetro.baseArray.ObjectBaseArray ObjectBaseArray}.
     *
     * @param x the ObjectBaseArray to be sorted.
     * @param comp the comparator to determine the sort order.
     * @param queryParams 
     */
    public static void sort(ObjectBaseArray x, ObjectComparator comp, QueryParams queryParams)
    {
        sort(x, 0, x.size()-1, comp, queryParams);
    }

    /**
     * Sort part of an {@link gr.cydetro.baseArray.ObjectBaseArray ObjectBaseArray}.
     *
     * @param x the ObjectBaseArray to be sorted.
     * @param offset the index of the first element to be sorted.
     * @param last the index of the last element to be sorted.
     * @param comp the comparator to determine the sort order.
     * @param queryParams 
     */
    public static void sort(ObjectBaseArray x, int offset, int last, ObjectComparator comp, QueryParams queryParams)
    {
        quickSort(x, offset, last+1, comp, null, queryParams);
        insertionSort(x, offset, last+1, comp, null, queryParams);
    }


    /** 
     * Returns an {@link gr.cydetro.baseArray.IntBaseArray IntBaseArray}.
     * that gives the sorted order of the elements in the field.
     *
     * @param x the ObjectBaseArray to be sorted.
     * @param offset the index of the first element to be sorted.
     * @param last the index of the last element to be sorted.
     * @param comp the comparator to determine the sort order.
     * @return an {@link gr.cydetro.baseArray.IntBaseArray IntBaseArray}that
     *      gives the sorted order of the elements in the field.
     */
    public IntBaseArray getOrder(ObjectBaseArray x, int offset, int last, ObjectComparator comp, QueryParams queryParams)
    {
        IntBaseArray perm = new IntBaseArray(last+1);
        for (int i=0; i<=last; i++) perm.add(i);
        quickSort(x, offset, last+1, comp, perm, queryParams);
        insertionSort(x, offset, last+1, comp, perm, queryParams);
        return perm;
    }

    static void quickSort(ObjectBaseArray x, int a, int b, ObjectComparator comp, IntBaseArray p, QueryParams queryParams) {
        Object v;

        while (b-a > INSERTION_SORT_THRESHOLD) {
            int l = a, r = b;
            Object mid = x.get(a + (b-a)/2);
            Object first = x.get(a);
            Object last =x.get(b-1);
            if (p==null) {
                if (comp.execute(first,mid, queryParams)) {
                    if (comp.execute(mid, last, queryParams))
                        v = mid;
                    else if (comp.execute(first, last, queryParams))
                        v = last;
                    else
                        v = first;
                } else {
                    if (comp.execute(first, last, queryParams))
                        v = first;
                    else if (comp.execute(mid, last, queryParams))
                        v = last;
                    else
                        v = mid;
                }
            } else {
                if (comp.execute(first, mid, queryParams)) {
                    if (comp.execute(mid, last, queryParams))
                        v = mid;
                    else if (comp.execute(first, last, queryParams))
                        v = last;
                    else
                        v = first;
                } else {
                    if (comp.execute(first, last, queryParams))
                        v = first;
                    else if (comp.execute(mid, last, queryParams))
                        v = last;
                    else
                        v = mid;
                }
            }
            while (true) {
                while (comp.execute(x.get(l), v, queryParams)) l++;
                r--;
                while (comp.execute(v, x.get(r), queryParams)) r--;
                if (l>=r) break;
                Object tmp = x.get(l);
                int pTmp = 0;
                if (p != null) {
                    pTmp = p.get(l);
                    p.set(l, p.get(r));
                }
                x.set(l++, x.get(r));
                if (p != null)
                    p.set(r, pTmp);
                x.set( r, tmp);
            }
            if (l-a >= b-l) {
                quickSort(x, l, b, comp, p, queryParams);
                b = l;
            } else {
                quickSort(x, a, l, comp, p, queryParams);
                a = l;
            }
        }
    }

    static void insertionSort(ObjectBaseArray x, int a, int b, ObjectComparator comp, IntBaseArray p, QueryParams queryParams) {
        // The first INSERTION_SORT_THRESHOLD items are placed by insertionStep,
        // the remaining ones by insertValue.
        if (b-a > INSERTION_SORT_THRESHOLD) {
            for (int i=a+1, N=a+INSERTION_SORT_THRESHOLD; i<N; i++)
                insertionStep(x, a, i, comp, p, queryParams);
            if (p == null) {
                for (int i=a+INSERTION_SORT_THRESHOLD; i<b; i++) {
                    Object t = x.get( i);
                    insertValue( x, i, t, comp, null, -1, queryParams);
                }
            } else {
                for (int i=a+INSERTION_SORT_THRESHOLD; i<b; i++) {
                    Object t = x.get(i);
                    insertValue( x, i, t, comp, p, p.get(i), queryParams);
                }
            }
        } else {
            for (int i=a+1; i<b; i++)
                insertionStep(x, a, i, comp, p, queryParams);
        }
    }

    static void insertValue( ObjectBaseArray x, int i, Object t, ObjectComparator comp, IntBaseArray p, int pVal, QueryParams queryParams) {
        int j = i-1;
        if (p == null)
            while (comp.execute(t, x.get(j), queryParams)) { x.set(j+1, x.get(j)); j--; }
        else
            while (comp.execute(t, x.get(j), queryParams)) {
                p.set(j+1, p.get(j)); x.set(j+1, x.get(j)); j--;
            }
        x.set( j+1, t);
        if (p != null) p.set(j+1,pVal);
    }

    static void insertionStep( ObjectBaseArray x, int a, int i, ObjectComparator comp, IntBaseArray p, QueryParams queryParams) {
        Object t = x.get(i);
        int pVal = 0;
        if (p != null) pVal = p.get(i);
        if (comp.execute(t, x.get(a), queryParams)) {
            for (int j=i; j>a; j--) {
                x.set( j, x.get(j-1));
                if (p != null) p.set(j, p.get(j-1));
            }
            x.set( a, t);
            if (p != null) p.set(a,pVal);
        } else {
            insertValue(x, i, t, comp, p, pVal, queryParams);
        }
    }
     
    /**
     * Builds an expression for the field's data type from an operator literal and a value.
     */
    static final SecondPredicateComparator createPredicate(AbstractTableField thisField, String s, Object obj, QueryParams queryParams)
    {
        SecondPredicateComparator spc = null;
        boolean flag = thisField.getDataType().equals(StringTableField.DATA_TYPE);
        if(sentinel == 0){
	        if(flag)
	        {
	            StringTableField field = (StringTableField)thisField;
	            return new StringPredicate(StringTableField.getComparator(s), (String)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(IntegerTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            IntegerTableField field1 = (IntegerTableField)thisField;
	            return new IntPredicate(IntegerTableField.getComparator(s), (Integer)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(ShortTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            ShortTableField field2 = (ShortTableField)thisField;
	            return new IntPredicate(ShortTableField.getComparator(s), ((Number)obj).intValue(), queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(DoubleTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            DoubleTableField field3 = (DoubleTableField)thisField;
	            return new DoublePredicateComparator(DoubleTableField.getComparator(s), (Double)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(FloatTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            FloatTableField field4 = (FloatTableField)thisField;
	            return new FloatSecondPredicate(FloatTableField.getComparator(s), (Float)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(BooleanTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            BooleanTableField field5 = (BooleanTableField)thisField;
	            return new BooleanSecondPredicate(BooleanTableField.getComparator(s), (Boolean)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(DateTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            DateTableField field6 = (DateTableField)thisField;
	            return new DatePredicate(DateTableField.getComparator(s), (CDate)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(TimeTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            TimeTableField field7 = (TimeTableField)thisField;
	            return new TimePredicate(TimeTableField.getComparator(s), (CTime)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(LongTableField.DATA_TYPE);
	        }
        }
        if(sentinel == 0){
	        if(flag)
	        {
	            LongTableField field9 = (LongTableField)thisField;
	            return new LongSecondPredicate(LongTableField.getComparator(s), (Long)obj, queryParams);
	        } else
	        {
	            flag = thisField.getDataType().equals(URLTableField.DATA_TYPE);
	        }
        }
        if(flag)
        {
            URLTableField field8 = (URLTableField)thisField;
            spc = new StringPredicate(URLTableField.getComparator(s), obj.toString(), queryParams);
        }
        return spc;
    }
    
	@Override
	public StorageStructure recordState() {
		return super.recordState();
	}

	@Override
	public void applyState(StorageStructure stored) {
		super.applyState(stored);
	}
    
	
}
