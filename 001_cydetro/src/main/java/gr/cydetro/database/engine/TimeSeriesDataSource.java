package gr.cydetro.database.engine;

//NOTE: This implementation major assumption is that the underlying LongFieldDataSource contains a sorted array of unique values
public abstract class TimeSeriesDataSource extends LongFieldDataSource
{
	long lastKey=Long.MIN_VALUE;
	int lastIndex=-1;
	//cache flag: findIndex returns lastIndex for a repeated lastKey only if set and the key still stands there, findLastIndex only if not set
	boolean useCache=true;	
	
	public long[] getTime(long timeStartMillis, long timeEndMillis, boolean eq)
	{
		if( (timeEndMillis < timeStartMillis) )
			return new long[0];

		int a=indexOf(timeStartMillis, false), b=indexOf(timeEndMillis, false);
		if( a==-1 || (eq && get(a)<timeStartMillis) )
			a++;

		long[] result = new long[b-a+1];
		for( int i=a; i<=b; ++i )
			result[i-a]=get(i);				
		return result;
	}

	public int indexOf(long key, boolean eq)
	{
		if( eq )
			return findIndex(key);
		else
			return findLastIndex(key);
	}

	int findIndex(long key)
	{
		return findIndex(key, 0, this.size()-1);
	}
	
	//binary search for an exact match of 'key' in [a, b]; returns its index, or -1 if not found
	//assumes the internal array is sorted
	int findIndex(long key, int a, int b)
	{
		if( a<0 ) throw new ArrayIndexOutOfBoundsException(a);
		if( b>(size()-1) ) throw new ArrayIndexOutOfBoundsException(b);

		int cmp = Long.compare(key, lastKey);
	
		if( cmp==0 )
		{
			if( useCache && lastIndex>=0 && lastIndex<size() && get(lastIndex)==key )
				return lastIndex;
		}
		
		lastKey=key;		
		
		long keyValue;
		for(;a<=b;)
		{
			int mid = (a+b)>>1;
			keyValue = get(mid);

			//return mid - we found an exact match
			if( Long.compare(keyValue,key)==0 )
			{
				lastIndex=mid;
				return mid;
			}

			if( Long.compare(keyValue,key)<0 )
				a = mid + 1;
			else
			{
				if( Long.compare(keyValue,key)<=0 )
				{
					lastIndex=mid;
					return mid;
				}
				else
					b = mid - 1;
			}
		}

		lastIndex=-1;

		return -1;
	}

	int findLastIndex(long key)
	{
		return findLastIndex(key, 0, size());
	}

	//returns the index of the last value not greater than 'key', or -1 if all values are greater
	int findLastIndex(long key, int a, int b)
	{
		if( a<0 )
			throw new ArrayIndexOutOfBoundsException( a );
			
		if( b>size() )
			throw new ArrayIndexOutOfBoundsException( b );
		
		int res=0;
		long keyValue=0;
		
		if( size()==0 ) return -1;
		
		if( (res=Long.compare(key, lastKey))==0 )
		{
			if( !useCache )
				return lastIndex;
		}
		
		lastKey=key;
		
		for(b=b-1;a<=b;)
		{
			int mid = (a+b)>>1;

			if( (res=Long.compare((keyValue=get(mid)),key))==0 )
			{
				lastIndex=mid;
				return mid; //key found
			}
			
			//res<0 - keyValue less than key
			if( res<0 )
			{
				if( mid==(size()-1) )
				{
					lastIndex=mid;
					return mid;
				}
				
				//return mid if the next value is already greater than key
				if( (res=Long.compare( get(mid+1), key ) )>0 )
				{
					lastIndex=mid;
					return mid;
				}

				a=mid+1;
				continue;
			}
			
			if( res>0 )
			{
				if( mid>0 && (keyValue = get(mid-1))<key )
				{
					lastIndex=mid-1;
					return mid-1;
				}
				else b=mid-1;
			}
		}
		
		lastIndex=a-1;
		return a-1;
	}
}
