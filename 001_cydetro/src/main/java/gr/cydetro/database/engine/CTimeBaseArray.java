/*
 * A growable list of CTime values built on ArrayBase. The base class reaches the typed backing
 * array and its countPresent size through getArray, setArray and discardValues, and this class
 * adds typed access, insertion, queue-style front operations and range searches. The range methods
 * take inclusive start and end indexes and throw an ArrayIndexOutOfBoundsException with the shared
 * errorMessage when either index is outside the list. Null is a valid element and matches only
 * null slots.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

public class CTimeBaseArray
    extends ArrayBase
{
    static final long serialVersionUID = 12L;
    /**
     * Only slots below countPresent hold live elements, and the array object itself is replaced
     * through setArray.
     */
    protected CTime[] baseArray;
    private static final String errorMessage = decode( "" );

    // Undoes the XOR masking of the stored string constant
    private static String decode( String masked )
    {
        final int[] key = { 117, 107, 72, 77, 110 };
        char[] chars = masked.toCharArray();
        for( int i = 0; i < chars.length; i++ )
        {
            chars[i] = (char)( chars[i] ^ key[i % 5] );
        }
        return new String( chars ).intern();
    }

    public CTimeBaseArray( int startingSize, int incrementStep )
    {
        super( startingSize, incrementStep, CTime.class );
    }

    public CTimeBaseArray( int startingSize )
    {
        super( startingSize, CTime.class );
    }

    public CTimeBaseArray()
    {
        super( CTime.class );
    }

    protected Object getArray()
     {
         return baseArray;
     }

    protected void setArray( Object arrayObject )
    {
        baseArray = (CTime[])arrayObject;
    }

    /**
     * The end index is exclusive, so slots startIndex to endIndex - 1 are cleared and the
     * references they held are dropped.
     */
    protected void discardValues( int startIndex, int endIndex )
    {
        for( int i = startIndex; i < endIndex; i++ )
          {
            baseArray[i] = null;
          }
    }

/**
   * Returns the array position this element was added at.
   */
    public int add( CTime value )
    {
        int newElementIndex = getAddIndex();
        baseArray[newElementIndex] = value;
        return newElementIndex;
    }

    public void add( int index, CTime value )
    {
        makeInsertSpace( index );
        baseArray[index] = value;
    }

    /**
     * Only the upper bound is checked here. A negative index reaches the Java array directly,
     * which throws its own ArrayIndexOutOfBoundsException without errorMessage.
     */
    public CTime get( int index )
    {
        if( index < countPresent )
        {
            return baseArray[index];
        }
        else
        {
            throw new ArrayIndexOutOfBoundsException( errorMessage );
        }
    }

    public void set( int index, CTime value )
    {
        if( index >= countPresent )
        {
            throw new ArrayIndexOutOfBoundsException( errorMessage );
        }
        baseArray[index] = value;
    }

   public CTime[] toArray()
   {
       return (CTime[])buildArray();
   }

/**
   * Exactly the same as get( 0 ), but gives a slightly more "queue-like" feeling
   * to sequences of operations.
   */
    public CTime front()
    {
        return get( 0 );
    }

/**
   * Exactly the same as get( countPresent - 1 ), but gives a slightly more "queue-like" feeling
   * to sequences of operations.
   */
    public CTime back()
     {
         // On an empty list this asks for index -1, which passes the countPresent check and then
         // fails at the array access.
         return get( countPresent - 1 );

     }

   public CTime popFront()
   {
       // The value is read before removal so that it can still be returned. On an empty list get
       // throws, and nothing is removed.
       CTime frontValue = get( 0 );
       remove( 0 );
       return frontValue;
   }

   public void pushFront( CTime pushedValue )
   {
       add( 0, pushedValue );
    }

/**
   * Removes up to maxCount elements equal to value within the given range
   * (the bounds may be given in either order) and returns how many were removed.
   */
    public int removeElements( int startIndex, int endIndex, CTime value, int maxCount )
     {
         if( ( startIndex < 0 ) ||
             ( startIndex >= countPresent ) ||
             ( endIndex < 0 ) ||
             ( endIndex >= countPresent ) )
           {
             throw new ArrayIndexOutOfBoundsException( errorMessage );
           }

         // Reversed bounds are swapped, so (5, 2) scans the same slots as (2, 5).
         if( startIndex > endIndex )
           {
             int tempIndex = startIndex;
             startIndex = endIndex;
             endIndex = tempIndex;
           }

         int removedCount = 0;
         if( value == null )
           {
             for( int i = startIndex; i <= endIndex; i++ )
               {
                 // A maxCount of zero or less stops the scan before any slot is checked.
                 if( maxCount <= 0 )
                   {
                     break;
                   }

                 if( baseArray[i] == null )
                   {
                     remove( i );
                     removedCount++;
                     maxCount--;
                     // These decrements rely on remove shifting later elements down one place. For
                     // example, after a removal at 3 in the range 2 to 5, i comes back to 3 on the
                     // next pass to test the element that moved there, and endIndex becomes 4.
                     i--;
                     endIndex--;
                   }
               }
             return removedCount;
           }

         for( int i = startIndex; i <= endIndex; i++ )
           {
             if( maxCount <= 0 )
               {
                 break;
               }

             // CTime keeps Date's equals, so two values match when their millisecond times are
             // equal.
             if( value.equals( baseArray[i] ) )
               {
                 remove( i );
                 removedCount++;
                 maxCount--;
                 i--;
                 endIndex--;
               }
           }

         return removedCount;
     }

   public int removeElements( CTime value )
   {
       // Passing countPresent as maxCount lets every match be removed. On an empty list the end
       // index is -1, so the range check throws.
       return removeElements( 0, countPresent - 1, value, countPresent );
   }

   public int removeElements( CTime value, int maxCount )
   {
       return removeElements( 0, countPresent - 1, value, maxCount );
   }

   public int removeElements( int startIndex, int endIndex, CTime value )
   {
       return removeElements( startIndex, endIndex, value, countPresent );
   }

/**
   * Returns the number of elements that were replaced with 'replacementValue'.
   */
    public int replace( int startIndex, int endIndex, CTime value, CTime replacementValue )
    {
        // Unlike removeElements, reversed bounds are not swapped here. When startIndex exceeds
        // endIndex the loops run zero times and 0 is returned.
        if( ( startIndex < 0 ) ||
            ( startIndex >= countPresent ) ||
            ( endIndex < 0 ) ||
            ( endIndex >= countPresent ) )
        {
            throw new ArrayIndexOutOfBoundsException( errorMessage );
        }

        int replaceCount = 0;
        if( value == null )
        {
            for( int i = startIndex; i <= endIndex; i++ )
            {
                if( baseArray[i] == null )
                {
                    baseArray[i] = replacementValue;
                    replaceCount++;
                }
            }
        }
        else
        {
            for( int i = startIndex; i <= endIndex; i++ )
            {
                if( value.equals( baseArray[i] ) )
                {
                    baseArray[i] = replacementValue;
                    replaceCount++;
                }
            }
         }
        return replaceCount;
    }

    public int replace( CTime value, CTime replacementValue )
    {
        return replace( 0, countPresent - 1, value, replacementValue );
    }

/**
   * startIndex == 0, endIndex == countPresent - 1 will search whole array
   */
    public int count( int startIndex, int endIndex, CTime value )
    {
        // The same inclusive bounds rule applies, and reversed bounds count nothing. count(value)
        // on an empty list throws because its end index is -1.
        if( ( startIndex < 0 ) ||
            ( startIndex >= countPresent ) ||
            ( endIndex < 0 ) ||
            ( endIndex >= countPresent ) )
          {
            throw new ArrayIndexOutOfBoundsException( errorMessage );
          }

        int foundCount = 0;
        if( value == null )
          {
            for( int i = startIndex; i <= endIndex; i++ )
              {
                if( baseArray[i] == null )
                  {
                    foundCount++;
                  }
              }
          }
        else
          {
            for( int i = startIndex; i <= endIndex; i++ )
              {
                if( value.equals( baseArray[i] ) )
                  {
                    foundCount++;
                  }
              }
          }

        return foundCount;
    }

    public int count( CTime value )
    {
        return count( 0, countPresent - 1, value );
     }

   public int indexOf( int startIndex, int endIndex, CTime value )
   {
      // Returns the first matching index found scanning upward from startIndex, or -1 when nothing
      // matches. Reversed bounds also give -1.
      if( ( startIndex < 0 ) ||
          ( startIndex >= countPresent ) ||
          ( endIndex < 0 ) ||
          ( endIndex >= countPresent ) )
      {
         throw new ArrayIndexOutOfBoundsException( errorMessage );
      }

      if( value == null )
      {
         for( int i = startIndex; i <= endIndex; i++ )
         {
            if( baseArray[i] == null )
            {
               return i;
            }
         }
      }
      else
      {
         for( int i = startIndex; i <= endIndex; i++ )
         {
            if( value.equals( baseArray[i] ) )
            {
               return i;
            }
         }
      }

      return -1;
   }

   public int indexOf( CTime value )
   {
      // The catch turns the exception thrown on an empty list, where the end index is -1, into a
      // plain not-found result of -1.
      try
      {
         return indexOf( 0, countPresent - 1, value );
      }
      catch( ArrayIndexOutOfBoundsException aoobexc )
      {
         return -1;
      }
   }

   public boolean contains( CTime value )
   {
      // Through indexOf's empty-list handling this returns false rather than throwing.
      return indexOf( value ) != -1;
   }
}
