/*
 * Exercises the array classes of this package through get and size: growth past a small initial
 * capacity, insertion, inclusive range removal, null-aware search, cloning and resizing.
 */
package gr.cydetro.baseArray;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BaseArrayTest
{
	@Test
	void growsInsertsAndRemovesKeepingOrder()
	{
		// A capacity of 2 makes the hundred adds grow the backing array several times.
		IntBaseArray a = new IntBaseArray(2);
		for(int i = 0; i < 100; i++) a.add(i);
		a.add(0, -1);
		// After inserting -1 at the front, index k holds k-1, so removing indices 50 through 59
		// inclusive drops values 49 to 58 and leaves 101 - 10 = 91 elements, with 48 at index 49
		// and 59 at index 50.
		a.remove(50, 59);
		assertEquals(91, a.size());
		assertEquals(-1, a.get(0));
		assertEquals(48, a.get(49));
		assertEquals(59, a.get(50));
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> a.get(91));
	}

	@Test
	void indexOfRangeIsInclusiveAndNullAware()
	{
		StringBaseArray s = new StringBaseArray();
		s.add("a"); s.add(null); s.add("b");
		assertEquals(2, s.indexOf(0, 2, "b"));
		// The end bound is inclusive, so searching 0 to 1 stops before "b" at index 2.
		assertEquals(-1, s.indexOf(0, 1, "b"));
		assertEquals(1, s.indexOf(0, 2, null));
		assertEquals(1, s.removeElements((String) null));
		assertArrayEquals(new String[] { "a", "b" }, s.toArray());
	}

	@Test
	void cloneAndSetSizeAreIndependentCopies()
	{
		DblBaseArray d = new DblBaseArray();
		d.add(1.5); d.add(2.5);
		DblBaseArray c = (DblBaseArray) d.clone();
		c.set(0, 9);
		// Setting the clone's first value left the original's at 1.5, so they do not share
		// storage.
		assertEquals(1.5, d.get(0));
		c.setSize(5);
		assertEquals(0.0, c.get(4));
		assertEquals(2, d.size());
	}

	@Test
	void setSizeFillsRemovedSlotsWithTheDefault()
	{
		BoolBaseArray b = new BoolBaseArray();
		b.add(true); b.add(true);
		b.remove(1);
		b.setSize(2);
		// The slot freed by remove must read false after setSize grows the array back, not the
		// true it held before.
		assertFalse(b.get(1));
	}
}
