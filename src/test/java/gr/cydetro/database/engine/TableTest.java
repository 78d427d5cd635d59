/*
 * Tests the table engine. A helper builds a four-row table of city names and populations through
 * the record entry structure, and most tests read, write, search, query, order or view those rows.
 * Other tests build tables with time-based fields, whose cells give the value in force at the
 * table's current time or at an explicit time, and check time-series data classes directly for
 * range reads, size limits and discrete time. The remaining tests cover multi-locale cells,
 * currency conversion, formatted-date equality across threads and case-insensitive substring
 * matching. No table is shared between tests, but the currency test changes a rate on the object
 * returned by CurrencyManager.getCurrencyManager().
 */
package gr.cydetro.database.engine;

import static org.junit.jupiter.api.Assertions.*;

import gnu.trove.TIntHashSet;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.database.engine.timeSeries.TimeSeriesDoubleData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesIntData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesLongData;
import gr.cydetro.database.engine.timeSeries.TimeSeriesObjectData;
import gr.cydetro.utils.currency.CurrencyManager;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class TableTest
{
	/**
	 * Commits the four records in array order, so Athens, Patra, Volos and Larisa sit at indices 0
	 * to 3 with populations 660000, 170000, 86000 and 145000; later tests depend on these
	 * positions.
	 */
	private Table cities()
	{
		Table t = new Table("cities");
		t.addField("name", StringTableField.DATA_TYPE);
		t.addField("pop", IntegerTableField.DATA_TYPE);
		RecordEntryStructure res = t.getRecordEntryStructure();
		String[] names = { "Athens", "Patra", "Volos", "Larisa" };
		int[] pops = { 660000, 170000, 86000, 145000 };
		for(int i = 0; i < names.length; i++)
		{
			// Each record is started, given every field, then committed; asserting the commit
			// result makes a rejected row fail here instead of leaving a shorter table.
			res.startRecordEntry();
			res.setValue("name", names[i]);
			res.setValue("pop", pops[i]);
			assertTrue(res.commitNewRecord());
		}
		return t;
	}

	@Test
	void buildReadWriteAndNullCells()
	{
		Table t = cities();
		assertEquals(4, t.getRecordCount());
		assertEquals("Volos", t.getValueAt("name", 2));
		// The text "90000" is parsed into the integer field, while the later text "many" cannot be
		// parsed and must throw InvalidDataFormatException.
		t.setValueAt("pop", 2, "90000");
		assertEquals(90000, ((IntegerTableField) t.getTableField("pop")).getValue(2));
		// After a null write, getValueAt reports null while the field's raw getter returns the
		// IntegerTableField.NULL marker for that cell.
		t.setValueAt("pop", 3, null);
		assertNull(t.getValueAt("pop", 3));
		assertEquals(IntegerTableField.NULL, ((IntegerTableField) t.getTableField("pop")).getValue(3));
		assertThrows(gr.cydetro.database.engine.exception.InvalidDataFormatException.class,
			() -> t.setValueAt("pop", 0, "many"));
	}

	@Test
	void findByScanAndByIndexAgree()
	{
		Table t = cities();
		SearchableTableField name = (SearchableTableField) t.getTableField("name");
		// This search runs before the field is indexed and finds Patra at record 1.
		TIntHashSet scan = name.find("Patra");
		name.setIndexed(true);
		// The index is built first and record 0 removed afterwards, so Patra moves from index 1 to
		// 0 and the indexed search must report the shifted position.
		t.removeRecord(0);
		TIntHashSet indexed = name.find("Patra");
		assertTrue(scan.contains(1));
		assertEquals(1, indexed.size());
		assertTrue(indexed.contains(0));
	}

	@Test
	void addedRecordIsFoundThroughTheIndexOfALaterField()
	{
		Table t = cities();
		SearchableTableField pop = (SearchableTableField) t.getTableField("pop");
		// The index exists before the new record is added, so addRecord itself must put the new
		// value into it.
		pop.setIndexed(true);
		// Values go in field order, name then pop.
		ArrayList row = new ArrayList();
		row.add("Chania");
		row.add(Integer.valueOf(108000));
		// addRecord returns the position of the new record, which the index lookup must contain.
		int at = t.addRecord(row, true);
		assertTrue(pop.find(Integer.valueOf(108000)).contains(at));
	}

	@Test
	void queryAndOrder()
	{
		Table t = cities();
		// Populations 660000, 170000, 86000, 145000: "> 100000" keeps records 0, 1 and 3, and the
		// NOT clause drops Athens at 0, leaving {1, 3}.
		RecordSet r = new LogicalExpression(t, "pop > 100000 AND NOT (name = 'Athens')", null, null).getQueryResults();
		assertArrayEquals(new int[] { 1, 3 }, r.toArray());
		// An unknown field name is rejected when the expression is built, not when it runs.
		assertThrows(gr.cydetro.database.engine.exception.InvalidLogicalExpressionException.class,
			() -> new LogicalExpression(t, "nosuch = 1", null, null));
		// Ascending order with "<": 86000 (2), 145000 (3), 170000 (1), 660000 (0) gives {2, 3, 1,
		// 0}.
		IntBaseArray order = t.getTableField("pop").getOrder(IntegerTableField.getComparator("<"));
		assertArrayEquals(new int[] { 2, 3, 1, 0 }, order.toArray());
	}

	@Test
	void viewMapsRowsToTheBaseTable()
	{
		Table t = cities();
		// View rows follow the given order, so view row 0 is base record 2 (Volos) and view row 1
		// is base record 0 (Athens).
		IntBaseArray records = new IntBaseArray();
		records.add(2);
		records.add(0);
		TableView v = t.createTableView(null, records);
		assertEquals(2, v.getRecordCount());
		assertEquals("Volos", v.getValueAt("name", 0));
		assertEquals(660000, v.getValueAt("pop", 1));
		// A write through view row 0 lands in base record 2.
		v.setValueAt("pop", 0, Integer.valueOf(1));
		assertEquals(1, t.getValueAt("pop", 2));
		// Record 9 does not exist in the four-row table, so building a view over it must throw
		// InvalidRecordIndexException.
		IntBaseArray bad = new IntBaseArray();
		bad.add(9);
		assertThrows(gr.cydetro.database.engine.exception.InvalidRecordIndexException.class, () -> t.createTableView(null, bad));
	}

	@Test
	void viewFieldsFindAValueInTheirOwnRows()
	{
		// One field per type, so indexOf is checked through a view for time, integer, date and
		// byte-array fields.
		Table t = new Table("kinds");
		t.addField("at", TimeTableField.DATA_TYPE);
		t.addField("n", IntegerTableField.DATA_TYPE);
		t.addField("on", DateTableField.DATA_TYPE);
		t.addField("b", ByteArrayTableField.DATA_TYPE);
		RecordEntryStructure res = t.getRecordEntryStructure();
		// Record i gets time and date 1000*i ms, integer i and the byte array {i}.
		byte[][] bytes = { { 0 }, { 1 }, { 2 } };
		for(int i = 0; i < 3; i++)
		{
			res.startRecordEntry();
			res.setValue("at", new CTime(1000L * i));
			res.setValue("n", i);
			res.setValue("on", new CDate(1000L * i));
			res.setValue("b", bytes[i]);
			assertTrue(res.commitNewRecord());
		}
		IntBaseArray records = new IntBaseArray();
		records.add(2);
		records.add(0);
		TableView v = t.createTableView(null, records);
		// The value of base record 2 must be reported at view row 0, the view position, not at its
		// base index.
		assertEquals(0, v.getTableField("at").indexOf(0, 1, new CTime(2000L)));
		assertEquals(0, v.getTableField("n").indexOf(0, 1, Integer.valueOf(2)));
		assertEquals(0, v.getTableField("on").indexOf(0, 1, new CDate(2000L)));
		assertEquals(0, v.getTableField("b").indexOf(0, 1, bytes[2]));
	}

	@Test
	void formattedDateEqualityHoldsOnConcurrentThreads() throws InterruptedException
	{
		// Counts both false comparisons and runtime exceptions from all threads.
		java.util.concurrent.atomic.AtomicInteger wrong = new java.util.concurrent.atomic.AtomicInteger();
		Thread[] threads = new Thread[4];
		for(int k = 0; k < threads.length; k++)
		{
			// Each thread starts 400*(k+1) days after the epoch and cycles over 300 consecutive
			// days, so threads compare different dates at the same time.
			long first = 86400000L * 400 * (k + 1);
			threads[k] = new Thread(() -> {
				// Every comparison is between a date and an equal copy, so any false result or
				// exception counts as wrong; the test expects none.
				EqualFormattedDate same = new EqualFormattedDate(false, false, false);
				for(int i = 0; i < 100000; i++)
				{
					CDate d = new CDate(first + 86400000L * (i % 300));
					try { if(!same.execute(d, new CDate(d.getTime()), null)) wrong.incrementAndGet(); }
					catch(RuntimeException e) { wrong.incrementAndGet(); }
				}
			});
			threads[k].start();
		}
		for(Thread t : threads) t.join();
		assertEquals(0, wrong.get());
	}

	@Test
	void timeSeriesCellGivesTheValueAtTheTableTime()
	{
		Table t = new Table("series");
		// Time-based fields are built by hand and named before being added.
		LongTimeBasedField lf = new LongTimeBasedField();
		lf.setName("l");
		t.addField(lf);
		IntegerTimeBasedField nf = new IntegerTimeBasedField();
		nf.setName("n");
		t.addField(nf);
		// Long series: 5 from 1000 and 7 from 2000; integer series: 3 from 1000.
		TimeSeriesLongData ls = new TimeSeriesLongData();
		ls.put(1000, 5L);
		ls.put(2000, 7L);
		TimeSeriesIntData ns = new TimeSeriesIntData();
		ns.put(1000L, 3);
		RecordEntryStructure res = t.getRecordEntryStructure();
		res.startRecordEntry();
		res.setValue(lf, ls);
		res.setValue(nf, ns);
		assertTrue(res.commitNewRecord());
		// At 1500 the samples at 1000 are in force, giving 5 and 3; at 2500 the long cell gives 7;
		// at 500, before the first sample, it gives LongTableField.NULL.
		t.setCurrentTime(1500);
		assertEquals(5L, lf.getValue(0));
		assertEquals(3, nf.getValue(0));
		t.setCurrentTime(2500);
		assertEquals(7L, lf.getValue(0));
		t.setCurrentTime(500);
		assertEquals(LongTableField.NULL, lf.getValue(0));
		// getValueAt takes its own time, ignoring the table's: after 9 is added at 3000, time 3500
		// gives 9 and 2999 still gives 7.
		lf.addValue(0, 3000L, Long.valueOf(9));
		assertEquals(9L, lf.getValueAt(0, 3500));
		assertEquals(7L, lf.getValueAt(0, 2999));
	}

	@Test
	void integerAndDoubleSeriesAddReadAndDropValuesByTime()
	{
		Table t = new Table("readings");
		IntegerTimeBasedField n = new IntegerTimeBasedField();
		n.setName("n");
		t.addField(n);
		DoubleTimeBasedField d = new DoubleTimeBasedField();
		d.setName("d");
		t.addField(d);
		TimeSeriesIntData ns = new TimeSeriesIntData();
		ns.put(1000L, 3);
		TimeSeriesDoubleData ds = new TimeSeriesDoubleData();
		ds.put(1000L, 1.5);
		RecordEntryStructure res = t.getRecordEntryStructure();
		res.startRecordEntry();
		res.setValue(n, ns);
		res.setValue(d, ds);
		assertTrue(res.commitNewRecord());
		// Second samples at 2000: integer 4 and double 2.5.
		n.addValue(0, 2000L, Integer.valueOf(4));
		d.addValue(0, 2000L, Double.valueOf(2.5));
		assertEquals(3, n.getCellAt(0, 1500));
		assertEquals(4, n.getCellAt(0, 2500));
		assertEquals(2.5, d.getCellAt(0, 2500));
		// The period holding 2500 starts at the 2000 sample.
		assertEquals(2000L, d.getValuePeriodStartTime(0, 2500));
		// Dropping integer values before 2000 removes the 1000 sample, so nothing is in force at
		// 1500 and the cell is null.
		n.removeValuesBefore(2000, false);
		assertNull(n.getCellAt(0, 1500));
		// Dropping double values after 1500 removes the 2000 sample, so 1.5 from 1000 is in force
		// again at 2500.
		d.removeValuesAfter(1500);
		assertEquals(1.5, d.getCellAt(0, 2500));
	}

	@Test
	void discreteSeriesFindsAValueAddedAtATimeItWasJustAskedFor()
	{
		Table t = new Table("samples");
		DoubleTimeBasedField d = new DoubleTimeBasedField();
		d.setName("d");
		// In discrete time a cell has a value only at a stored time, not the last value before it.
		d.setDiscreteTime(true);
		t.addField(d);
		TimeSeriesDoubleData ds = new TimeSeriesDoubleData();
		ds.put(1000L, 1.5);
		RecordEntryStructure res = t.getRecordEntryStructure();
		res.startRecordEntry();
		res.setValue(d, ds);
		assertTrue(res.commitNewRecord());
		// The first lookup at 2000 finds nothing; once a value is added at 2000 the same lookup
		// must find it, so the earlier empty answer must not persist.
		assertNull(d.getCellAt(0, 2000));
		d.addValue(0, 2000L, Double.valueOf(2.5));
		assertEquals(2.5, d.getCellAt(0, 2000));
	}

	@Test
	void fullDoubleSeriesReplacesAValueInPlace()
	{
		Table t = new Table("readings");
		DoubleTimeBasedField d = new DoubleTimeBasedField();
		d.setName("d");
		// A limit of 2 with two committed samples leaves the series full when 3.5 is added at the
		// existing time 2000.
		d.setMaxSize(2);
		t.addField(d);
		TimeSeriesDoubleData ds = new TimeSeriesDoubleData();
		ds.put(1000L, 1.5);
		ds.put(2000L, 2.5);
		RecordEntryStructure res = t.getRecordEntryStructure();
		res.startRecordEntry();
		res.setValue(d, ds);
		assertTrue(res.commitNewRecord());
		// The add replaces the value at 2000: 1500 still reads 1.5 from 1000 and 2500 reads 3.5.
		d.addValue(0, 2000L, Double.valueOf(3.5));
		assertEquals(1.5, d.getCellAt(0, 1500));
		assertEquals(3.5, d.getCellAt(0, 2500));
	}

	@Test
	void timesOfARangeWhoseBoundsAreNotStoredTimes()
	{
		// Stored times 1000, 2000, 3000; neither range bound below matches one.
		TimeSeriesMemoryDS times = new TimeSeriesMemoryDS();
		times.add(1000L);
		times.add(2000L);
		times.add(3000L);
		// 1500..2500 with true must give only 2000; 500..2500 with false must give 1000 and 2000.
		assertArrayEquals(new long[] { 2000L }, times.getTime(1500, 2500, true));
		assertArrayEquals(new long[] { 1000L, 2000L }, times.getTime(500, 2500, false));
		TimeSeriesLongData series = new TimeSeriesLongData();
		series.put(1000L, 5L);
		series.put(2000L, 7L);
		// 500..1500 on the series holds just the 1000 sample.
		assertArrayEquals(new long[] { 1000L }, series.getTime(500, 1500));
	}

	@Test
	void fullDoubleSeriesDataReplacesTheValueAtItsTime()
	{
		TimeSeriesDoubleData s = new TimeSeriesDoubleData();
		// Three puts fill the limit of 3; the fourth put at 2000 replaces that value, so 2000
		// reads 4.5 and 3500 still reads 3.5 from 3000.
		s.setMaximumSize(3);
		s.put(1000L, 1.5);
		s.put(2000L, 2.5);
		s.put(3000L, 3.5);
		s.put(2000L, 4.5);
		assertEquals(4.5, s.get(2000));
		assertEquals(3.5, s.get(3500));
	}

	@Test
	void fullLongAndIntSeriesDataReplaceTheirLastValue()
	{
		TimeSeriesLongData ls = new TimeSeriesLongData();
		TimeSeriesIntData ns = new TimeSeriesIntData();
		// Both series are filled to 2; a put at the last time 2000 replaces its value, so 2500
		// reads 9 and 6.
		ls.setMaximumSize(2);
		ns.setMaximumSize(2);
		ls.put(1000L, 5L);
		ls.put(2000L, 7L);
		ns.put(1000L, 3);
		ns.put(2000L, 4);
		ls.put(2000L, 9L);
		ns.put(2000L, 6);
		assertEquals(9L, ls.get(2500));
		assertEquals(6, ns.get(2500));
	}

	@Test
	void discreteSeriesHasNoValueAtATimeItDoesNotHold()
	{
		// The anonymous subclass forces discrete time on plain series data.
		TimeSeriesDoubleData s = new TimeSeriesDoubleData()
		{
			public boolean isTimeDiscrete()
			{
				return true;
			}
		};
		s.put(1000L, 1.5);
		s.put(2000L, 2.5);
		// 1500 falls between stored times, so in discrete time there is no current value there and
		// removing at 1500 returns null.
		s.setCurrentTime(1500);
		assertNull(s.getCurrentValue());
		assertNull(s.removeValue(1500));
	}

	@Test
	void textSeriesPeriodInsideAnotherKeepsItsStart()
	{
		TimeSeriesObjectData s = new TimeSeriesObjectData();
		// The period 1500..2000 sits inside 1000..3000: 1200, before the inner period, reads the
		// outer text and 1700 reads the inner one.
		s.put(1000, 3000, "Salonica");
		s.put(1500, 2000, "Thessaloniki");
		assertEquals("Salonica", s.getValue(1200));
		assertEquals("Thessaloniki", s.getValue(1700));
	}

	@Test
	void textSeriesCellGivesTheTextOfItsPeriod()
	{
		Table t = new Table("names");
		StringTimeBasedField f = new StringTimeBasedField();
		f.setName("name");
		t.addField(f);
		TimeSeriesObjectData s = new TimeSeriesObjectData();
		// One period 1000..2000; the commit result is not checked here.
		s.put(1000, 2000, "Salonica");
		RecordEntryStructure res = t.getRecordEntryStructure();
		res.startRecordEntry();
		res.setValue(f, s);
		res.commitNewRecord();
		t.setCurrentTime(1500);
		assertEquals("Salonica", f.getCellObject(0));
		// 2500 lies after the period's end, so the cell is null until text is added at 3000, which
		// is then in force at 3500.
		t.setCurrentTime(2500);
		assertNull(f.getCellObject(0));
		f.addValue(0, 3000L, "Thessaloniki");
		t.setCurrentTime(3500);
		assertEquals("Thessaloniki", f.getCellObject(0));
	}

	@Test
	void multiLocaleCellsKeepOneTextPerLocale()
	{
		Table t = cities();
		// The second locale is added to the table's list before the field is added.
		String own = t.getLocale();
		t.getAvailableLocales().add("el");
		MultiLocaleTableField f = new MultiLocaleTableField();
		f.setName("label");
		t.addField(f);
		// Record 1 gets one text per locale; getCell without a locale gives the text of the
		// table's own locale.
		f.setCell(1, "Patras", own);
		f.setCell(1, "Patra", "el");
		assertEquals("Patras", f.getCell(1));
		assertEquals("Patras", f.getCell(1, own));
		assertEquals("Patra", f.getCell(1, "el"));
		// getData returns one locale's values indexed by record.
		assertEquals("Patra", f.getData("el").get(1));
	}

	@Test
	void currencyFieldShowsTheSymbolOfItsCurrencyAndConverts()
	{
		CurrencyTableField f = new CurrencyTableField();
		CurrencyManager m = CurrencyManager.getCurrencyManager();
		// The field's symbol must be the manager's symbol for currency 1 and differ from that of
		// currency 0.
		f.setCurrency(1);
		assertEquals(m.getSymbol(1), f.getCurrencySymbol());
		assertNotEquals(m.getSymbol(0), f.getCurrencySymbol());
		// With rate 2.0 for currency 1, 10 in currency 0 becomes 20 in currency 1 and 20 converts
		// back to 10; the rate stays set on the manager.
		m.setRate(1, 2.0);
		assertEquals(20.0, m.convert(10.0, 0, 1), 1e-9);
		assertEquals(10.0, m.convert(20.0, 1, 0), 1e-9);
	}

	@Test
	void ignoreCaseHoldsWhenAccentedCharsAreExpanded()
	{
		// Lower-case "athens" must still match "Athens" when accent expansion is on as well as
		// case-insensitive matching.
		QueryParams qp = new QueryParams();
		qp.ignoreCase = true;
		qp.expandAccentedChars = true;
		assertTrue(new ContainsString().execute("athens", "Athens", qp));
	}
}
