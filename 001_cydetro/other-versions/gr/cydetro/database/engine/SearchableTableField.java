package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.utils.storage.StorageStructure;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * This class manages all searches
 */
public abstract class SearchableTableField extends AbstractTableField {

    public static final int FORMAT_VERSION = 1;

    static final long serialVersionUID = 12L;

    /**
     * Represents the ascending sort ordering
     */
    public static final int ASCENDING = 1;
    /**
     * Represents the descending sort ordering
     */
    public static final int DESCENDING = 2;

    /**
     * Insertion sort is used at the end of the sort
     * Once it gets lower than this number of elements
     */
    static final int INSERTION_THRESHOLD = 16;

    /**
     * Is it sorted or not
     */
    boolean sorted = false;
    /**
     * What is the sort direction
     */
    int sortDirection = ASCENDING;

    public static boolean flag;

    // *************************************************************************
    // Constructors
    // *************************************************************************
    /**
     * Create a new table field with the given name
     *
     * @param name
     *            the name of the field
     * @param storePrecision
     *            is the parameter to store precision
     * @param indexedRecords
     *            is the record indexes
     * @param iterateOnOldIndex
     *            iterate on index object
     */
    protected SearchableTableField(String name, boolean storePrecision, boolean indexedRecords, boolean iterateOnOldIndex) {
        super(name, storePrecision, indexedRecords, iterateOnOldIndex);
    }

    /**
     * Get order
     *
     * @param orderBy
     *            is the object of comparator class to sort in order
     * @return the sorted index array
     */
    public abstract IntBaseArray getOrder(ObjectComparator orderBy);

    /**
     * Get order
     *
     * @param start
     *            the start record
     * @param end
     *            the end record
     * @param orderBy
     *            is the object of comparator class to sort in order
     * @param rowSet
     *            the query parameters
     * @return the sorted index array
     */
    public abstract IntBaseArray getOrder(int start, int end, ObjectComparator orderBy, QueryParams rowSet );

    // *************************************************************************
    // Search support
    // *************************************************************************
    /**
     * Create a predicate, this is the object used by the search mechanism
     *
     * @param orderBy
     * 			the comparator
     * @param value
     *            the value inserted by the user
     * @param rowSet
     * 			the row set to execute queries on
     * @return creates a predicate for searching
     */
    public abstract SecondPredicateComparator createExpression(ObjectComparator orderBy, Object value,QueryParams rowSet);

    /**
     * Get all the comparators for this type of table
     *
     * @return a map of all the comparators
     */
    public abstract java.util.HashMap getComparators();

    /**
     * Get a comparator by its name
     *
     * @param comparatorName
     *            the name of the comparator
     * @return the comparator
     */
    public abstract ObjectComparator getComparatorFor(String comparatorName);

    /**
     * Compare a record of this field with a record of another field
     *
     * @param record
     *            the record of this field
     * @param comparator
     *            the comparator to use
     * @param otherField
     *            the other field
     * @param otherRecord
     *            the record of the other field
     * @return the comparison result
     */
    abstract boolean compareRecords(int record, ObjectComparator comparator, AbstractTableField otherField, int otherRecord);

    /**
     * Compare a record of this field with a value
     *
     * @param record
     *            the record of this field
     * @param comparator
     *            the comparator to use
     * @param value
     *            the value to compare with
     * @return the comparison result
     */
    public abstract boolean compareTo(int record, ObjectComparator comparator, Object value);

    /**
     * Get the comparator text for the class specified
     *
     * @param theClass                the class
     * @return the comparator text
     */
    public String getComparatorText(Class theClass) {
        boolean flag = SearchableTableField.flag;
        if ( theClass == null )
            return null;
        HashMap comps = getComparators();
        if (!flag) {
            if ( comps == null )
                return null;
        }

        if ( !flag ) {
            // The first map entry whose comparator is an instance of theClass or a subclass of it
            // is returned, so the order of the map decides the result when several entries match.
            for (Map.Entry entry : (Set<Map.Entry>) comps.entrySet()) {
                ObjectComparator comparator = (ObjectComparator) entry.getValue();
                if (comparator == null) {
                    continue;
                }
                if (!flag) {
                    if (theClass.isAssignableFrom(comparator.getClass())) {
                        return (String) entry.getKey();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Find next item
     *
     * @param rotator
     * 			the field values rotator
     * @param expression
     *            the expression to use
     */
    public abstract void findNext(FieldDataIterator rotator, SecondPredicateComparator expression );

    /**
     * Get an iterator to all the elements
     *
     * @return an iterator for this field
     */
    public abstract FieldDataIterator iterator();

    /**
     * Get an iterator from the supplied possition
     * @param startPosition
     * 			the start position
     * @return an iterator for this field
     */
    public abstract FieldDataIterator iterator( int startPosition );

    /**
     * Get an iterator to all the elements
     * @param associatedSet
     * 			an array with the used rows
     * @param traversalDirection
     * 			the traversal direction
     * @return an iterator for this field
     */
    public abstract FieldDataIterator iterator( RecordSet associatedSet, int traversalDirection );

    /**
     * Tell if this field is sorted
     *
     * @return if the field sorted
     */
    public boolean isSorted() {
        return sorted;
    }

    /**
     * Get the sort direction (ascending / desdending)
     *
     * @return the field sort direction
     */
    public int getSortDirection() {
        return sortDirection;
    }

    /**
     * Find values at this field
     *
     * @param  findValue
     * 			the searched value
     * @return the found elements as an array
     */
    public TIntHashSet find(Object findValue) {
        boolean flag = SearchableTableField.flag;
        TIntHashSet results = null;

        // A field without an index is scanned linearly with an equality predicate, while an
        // indexed field answers straight from its index.
        if (flag || !isIndexed()) {
            results = new TIntHashSet();
            FieldDataIterator iterator = iterator();
            SecondPredicateComparator expression = createPredicate(this, "=", findValue, null);

            do {
                if (iterator.atEnd())
                    break;
                // findNext moves the iterator to the next match, or to the end if there is none,
                // so atEnd is checked again before the position is recorded.
                findNext(iterator, expression);
                if (!flag) {
                    if (iterator.atEnd())
                        break;
                    results.add(iterator.getIndex());
                }
                // The iterator moves past the current match so the next findNext does not find the
                // same record again.
                iterator.advance();
            } while (!flag);

        }
        else
        {
            results = index.getRecords(findValue);
        }
        return results;
    }

    // *************************************************************************
    // Sort support
    // *************************************************************************
    /**
     * Sort an array on the field using a comparator for a range if indexes
     *
     * @param data
     *            the values to sort
     * @param orderBy
     *            the comparator to use
     * @param rowSet
     * 			the row set to execute queries on
     */
    public static void sort(ObjectBaseArray data, ObjectComparator orderBy, QueryParams rowSet ) {
        // The end index is inclusive, so an empty array passes -1 and both sort passes see an
        // empty range.
        sort(data, 0, data.size() - 1, orderBy, rowSet );
    }

    /**
     * Sort an array on the field using a comparator for a range if indexes
     *
     * @param data
     *            the values to sort
     * @param start
     *            the start index to consider
     * @param end
     *            the end index to consider
     * @param orderBy
     *            the comparator to use
     * @param rowSet
     * 			the row query to execute on sort
     */
    public static void sort(ObjectBaseArray data, int start, int end, ObjectComparator orderBy, QueryParams rowSet ) {
        // The sort helpers take an exclusive upper bound, so the inclusive end is widened by one
        // before they are called.
        final int sortWithoutIndex = 1;
        // Quick sort only reduces ranges longer than INSERTION_THRESHOLD and leaves them partly
        // ordered, so finishSort must run afterwards over the same range to complete the order.
        quickSort(data, start, end + sortWithoutIndex, orderBy, null, rowSet );
        finishSort(data, start, end + sortWithoutIndex, orderBy, null, rowSet );
    }

    /**
     * Get the sorted records indexes
     *
     * @param data
     *            the data to sort
     * @param start
     *            the start index to consider
     * @param end
     *            the end index to consider
     * @param orderBy
     *            the comparator to use
     * @param rowSet
     * 			the row set to execute queries on
     * @return the records sorted from 'start' to 'end'
     */
    public IntBaseArray getOrder(ObjectBaseArray data, int start, int end, ObjectComparator orderBy, QueryParams rowSet ) {

        // Get the initial index values
        boolean flag = SearchableTableField.flag;
        final int sortWithoutIndex = 1;
        // Holds one slot per record from zero to end inclusive, so each slot lines up with the
        // data position it tracks.
        IntBaseArray indexes = new IntBaseArray(end + sortWithoutIndex);

        if (!flag) {
            for (int index = 0; index <= end; index++) {
                // Indexes are filled in the same order as data, so every swap made on data has to
                // be mirrored here to keep record numbers matched to their values.
                indexes.add(index);
            }
        }

        if (!flag) {
            quickSort(data, start, end + sortWithoutIndex, orderBy, indexes, rowSet );
            finishSort(data, start, end + sortWithoutIndex, orderBy, indexes, rowSet );
        }

        return indexes;

    }

    /**
     * The quick sort algorithm
     *
     * @param data
     *            the data to sort
     * @param lo
     *            the start index
     * @param hi
     *            the end index
     * @param orderBy
     *            the comparator used
     * @param indexes
     *            the indexes
     * @param rowQuery
     * 			the row query
     */
    static void quickSort(ObjectBaseArray data, int lo, int hi, ObjectComparator orderBy, IntBaseArray indexes, QueryParams rowQuery ) {
        boolean flag = SearchableTableField.flag;
        // Ranges of INSERTION_THRESHOLD elements or fewer are left for the insertion pass in
        // finishSort.
        while (hi - lo > INSERTION_THRESHOLD) {
            // The pivot is the median of the first, middle and last elements, which avoids the
            // worst case on data that is already sorted or reverse sorted.
            Object first = data.get(lo);
            Object middle = data.get(lo + ((hi - lo) / 2));
            Object last = data.get(hi - 1);
            Object pivot = null;

            if ( flag || orderBy.execute(first, middle, rowQuery) ) {
                if (flag || orderBy.execute(middle, last, rowQuery))
                    pivot = middle;
                else if ( flag || orderBy.execute(first, last, rowQuery))
                    pivot = last;
                else
                    pivot = first;
            } else if (flag || orderBy.execute(first, last, rowQuery))
                pivot = first;
            else if ( flag || orderBy.execute(middle, last, rowQuery))
                pivot = last;
            else
                pivot = middle;

            // The range is half open, so j starts at hi and is decremented before its first use.
            int i = lo;
            int j = hi;

            do {
                // The scans stop on elements that compare equal to the pivot, so no bounds check
                // is needed: the pivot value itself stops each scan.
                while (orderBy.execute(data.get(i), pivot, rowQuery))
                    i++;
                j--;
                while (orderBy.execute(pivot, data.get(j), rowQuery))
                    j--;
                if ( flag || (i >= j) )
                    break;
                Object t = data.get(i);
                int t1 = 0;
                // The index entry is swapped together with the data entry so that each record
                // number keeps following its value.
                if ( flag || (indexes != null) ) {
                    t1 = indexes.get(i);
                    indexes.set(i, indexes.get(j));
                }
                data.set(i++, data.get(j));
                if ( flag || (indexes != null) ) {
                    indexes.set(j, t1);
                }
                data.set(j, t);
            } while (!flag);

            // Recursion goes into the smaller part and the loop continues on the larger part,
            // which keeps the stack depth logarithmic in the range size.
            if ( flag || (i - lo) < (hi - i)) {
                quickSort(data, lo, i, orderBy, indexes, rowQuery );
                lo = i;
            } else {
                quickSort(data, i, hi, orderBy, indexes, rowQuery );
                hi = i;
            }

        }
    }

    /**
     * Finish the sort using insertion sort
     *
     * @param data
     *            the data to sort
     * @param lo
     *            the start index
     * @param hi
     *            the end index
     * @param orderBy
     *            the comparator used
     * @param indexes
     *            the indexes
     * @param rowQuery
     *            the row query
     */
    static void finishSort(ObjectBaseArray data, int lo, int hi, ObjectComparator orderBy, IntBaseArray indexes, QueryParams rowQuery ) {
        boolean flag = SearchableTableField.flag;
        // After quickSort every element lies within INSERTION_THRESHOLD places of its final slot,
        // so the smallest element is among the first INSERTION_THRESHOLD and acts as a sentinel
        // for the unguarded insertAt loop.
        if (flag || (hi - lo) > INSERTION_THRESHOLD) {
            int i;

            // The first block uses insertElement, which checks the lower bound, so the sentinel
            // ends up at lo.
            for (i = lo + 1; i < (lo + INSERTION_THRESHOLD); i++)
                insertElement(data, lo, i, orderBy, indexes, rowQuery );
            if ( flag ||(indexes != null) ) {
                // From here on each element can only move left until it meets a smaller one, and
                // the sentinel at lo ends that scan.
                for (i = lo + INSERTION_THRESHOLD; i < hi; i++)
                    insertAt(data, i, data.get(i), orderBy, indexes, indexes.get(i), rowQuery );
            } else {
                for (i = lo + INSERTION_THRESHOLD; i < hi; i++)
                    insertAt(data, i, data.get(i), orderBy, indexes, -1, rowQuery );
            }
        } else {
            // A short range gets a full bounded insertion sort, since no sentinel can be assumed.
            for (int i = lo + 1; i < hi; i++)
                insertElement(data, lo, i, orderBy, indexes, rowQuery );
        }
    }

    /**
     * Insert an item in the array
     *
     * @param data
     *            the data to sort
     * @param j
     *            the start index
     * @param x
     *            the element to insert
     * @param orderBy
     *            the comparator used
     * @param indexes
     *            the indexes
     * @param index
     *            the index of the element
     * @param rowQuery
     *            the row query
     */
    static void insertAt(ObjectBaseArray data, int j, Object x, ObjectComparator orderBy, IntBaseArray indexes, int index, QueryParams rowQuery) {
        boolean flag = SearchableTableField.flag;
        // The scan has no lower bound check, so the caller must make sure a smaller or equal
        // element lies to the left.
        int i = j - 1;
        if (flag || (indexes == null)) {
            while (flag || orderBy.execute(x, data.get(i), rowQuery)) {
                data.set(j--, data.get(i--));
                if (flag)
                    break;
            }
        } else {
            while (orderBy.execute(x, data.get(i), rowQuery)) {
                // The index entries are shifted in step with the data entries so the two arrays
                // stay aligned.
                indexes.set(j, indexes.get(i));
                data.set(j--, data.get(i--));
                if (flag)
                    break;
            }
        }
        data.set(j, x);
        if (flag || indexes != null)
            indexes.set(j, index);
    }

    /**
     * Insert an element in the array
     *
     * @param data
     *            the data to sort
     * @param j
     *            the start index
     * @param i
     *            the element to insert
     * @param orderBy
     *            the comparator used
     * @param indexes
     *            the indexes
     * @param rowQuery
     *            the row query
     */
    static void insertElement(ObjectBaseArray data, int j, int i, ObjectComparator orderBy, IntBaseArray indexes, QueryParams rowQuery) {
        boolean flag = SearchableTableField.flag;
        Object x = data.get(i);
        int index = 0;
        if (flag || (indexes != null)) {
            index = indexes.get(i);
        }
        boolean loop = false;
        // An element that sorts before the one at j would run the unguarded scan past the start,
        // so it is shifted straight to j instead.
        if (flag || orderBy.execute(x, data.get(j), rowQuery))
            loop = true;
        if (flag || !loop) {
            // Otherwise the element at j stops the scan, so the unguarded insertAt is used.
            insertAt(data, i, x, orderBy, indexes, index, rowQuery);
            return;
        }
        int k = i;
        while (k > j) {
            data.set(k, data.get(k - 1));
            if (flag || (indexes != null))
                indexes.set(k, indexes.get(k - 1));
            k--;
        }
        data.set(j, x);
        if (flag || (indexes != null)) {
            indexes.set(j, index);
        }
    }


    /**
     * Create a predicate
     *
     * @param table
     *            the table the field belongs to
     * @param comparatorName
     *            the name of this predicate
     * @param left
     *            the left value
     * @param rowQuery
     *            the row query
     * @return the predicate of the right class type
     */
    final static SecondPredicateComparator createPredicate(AbstractTableField table, String comparatorName, Object left, QueryParams rowQuery)  {

        boolean flag = SearchableTableField.flag;
        // Get the predicate according to the field type
        if ( flag || table.getDataType().equals(StringTableField.DATA_TYPE) ) {
            StringTableField f = (StringTableField) table;
            return new pc(StringTableField.getComparator(comparatorName), (String) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(IntegerTableField.DATA_TYPE) ){
            IntegerTableField f = (IntegerTableField) table;
            return new vb(IntegerTableField.getComparator(comparatorName), (Integer) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(ShortTableField.DATA_TYPE) ){
            ShortTableField f = (ShortTableField) table;
            return new vb(ShortTableField.getComparator(comparatorName), left instanceof Short ? Integer.valueOf(((Short) left).intValue()) : (Integer) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(DoubleTableField.DATA_TYPE)) {
            DoubleTableField f = (DoubleTableField) table;
            return new db(DoubleTableField.getComparator(comparatorName), (Double) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(FloatTableField.DATA_TYPE)) {
            FloatTableField f = (FloatTableField) table;
            return new nb(FloatTableField.getComparator(comparatorName), (Float) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(BooleanTableField.DATA_TYPE) ) {
            BooleanTableField f = (BooleanTableField) table;
            return new m(BooleanTableField.getComparator(comparatorName), (Boolean) left, rowQuery);
        }

        if (flag || table.getDataType().equals(DateTableField.DATA_TYPE)) {
            DateTableField f = (DateTableField) table;
            return new u(DateTableField.getComparator(comparatorName), (CDate) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(TimeTableField.DATA_TYPE) ) {
            TimeTableField f = (TimeTableField) table;
            return new yc(TimeTableField.getComparator(comparatorName), (CTime) left, rowQuery);
        }

        if ( flag || table.getDataType().equals(LongTableField.DATA_TYPE)) {
            LongTableField f = (LongTableField) table;
            return new ec(LongTableField.getComparator(comparatorName), (Long) left, rowQuery);
        }

        // The ShortTableField data type is already handled by an earlier branch, so this branch is
        // only reached if the data type checks differ.
        if (flag || table.getDataType().equals(ShortTableField.DATA_TYPE)) {
            ShortTableField f = (ShortTableField) table;
            return new vb(ShortTableField.getComparator(comparatorName), ((Short)left).shortValue(), rowQuery);
        }

        if (flag || table.getDataType().equals(URLTableField.DATA_TYPE)) {
            URLTableField f = (URLTableField) table;
            // Any value is turned into its string form, so the URL predicate accepts values that
            // are not strings.
            return new pc(URLTableField.getComparator(comparatorName), left.toString(), rowQuery);
        }

        return null;
    }

    /**
     * Record the state of the field
     *
     * @return the external state
     */
    @Override
    public StorageStructure recordState() {
        return super.recordState();
    }


    /**
     * Apply a recorded state to the field
     *
     * @param is
     *            the storage structure object
     */
    @Override
    public void applyState(StorageStructure is) {
        super.applyState(is);
    }

}
