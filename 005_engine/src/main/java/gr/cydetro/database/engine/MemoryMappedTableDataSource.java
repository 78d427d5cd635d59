/*
 * Keeps the cells of a table in one random-access file and reads and writes them through two
 * memory-mapped windows: `buffer` for cells already placed and `fileEndBuffer` for appends. Each
 * field gets an inner data source that holds an IntBaseArray of file offsets, one per record. New
 * values go at endOffset+1, and endOffset then moves to the last byte written, so the file grows
 * at its end. saveTable compacts the data. It resets endOffset to 7 and rewrites every cell record
 * by record through relocateData and each source's moveCellDataTo. It then writes header ints at
 * bytes 0 and 4 and, right after the data, a serialized catalogue of field names, types,
 * multi-locale flags, offset arrays and table state. loadTable reads that catalogue back, rebuilds
 * the sources with createFieldSource and binds them to the table's fields, and the
 * createDataSource methods then reuse those sources by field name.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.BooleanBaseArray;
import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.baseArray.FltBaseArray;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.LngBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.baseArray.ShrtBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * The data source entry for each table. This DataSource uses memory mapped IO.
 */
public class MemoryMappedTableDataSource extends TableDataSource {
	private static Charset charset = charsetOf(fromXorChars(toXorChars("")));

	/** The charset of the name; the platform charset when the name is blank, so that the class loads. */
	private static Charset charsetOf(String name) {
		return name.length() == 0 ? Charset.defaultCharset() : Charset.forName(name);
	}
	/** The offset value for NULL. */
	private static final int  NO_OFFSET             = -1;
	/** The initial offset value. */
	private static final int  INITIAL_OFFSET        = 7;
	/** Storage format for this Table Data Source. */
	final public static int   STORAGE_FORMAT        = 2;

	static final long         serialVersionUID      = 12L;

	/**
	 * The current data end offset.
	 */
	int                       endOffset             = INITIAL_OFFSET;

	/** The channel of the table file. */
	private FileChannel       channel               = null;
	/** The memory mapped buffer. */
	public TableDataSourceByteBuffer     buffer                = null;
	/** The memory mapped buffer used for appending data at the end of the file. */
	public TableDataSourceByteBuffer     fileEndBuffer         = null;
	/** The data sources for the table fields. */
	private HashMap           fieldSources          = new HashMap();
	/** The file of the table. */
	private File              file                  = null;
	/** The open mode of the file. */
	private String            mode                  = null;
	/** The random access file. */
	RandomAccessFile          raf                   = null;
	/** If the file is writable. */
	boolean                   writable              = false;
	/** The table that holds this data source. */
	Table                     table                 = null;

	/** if this data source is closed or not. */
	boolean                   closed                = false;
	/**
	 * Texts used by this class, each read by its index: the two halves of the closed-source error,
	 * diagnostic prints, the state key dropped on save, and the file name and open mode used by
	 * main.
	 */
	private static String[] strings = {
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
		fromXorChars(toXorChars("")),
	};

	/**
	 * Default Ctor.
	 * 
	 * @param file The file of the table
	 * @param mode The open mode of the file.
	 * @throws IOException if there is an error openning the file.
	 */
	public MemoryMappedTableDataSource(File file, String mode) throws IOException {
		// All file and mapping setup lives in open, which move also calls to switch this source
		// onto another file.
		open(file, mode);
	}

	/**
	 * Opens the file and maps the first window of both buffers. It does not read the catalogue, so
	 * the cells of an existing file have no offsets until loadTable or a createDataSource call
	 * supplies a source.
	 */
	private void open(File file, String mode) throws IOException {
		this.file = file;
		this.mode = mode;

		// A missing file is created empty first, so RandomAccessFile can open it even in read-only
		// mode.
		if (file.exists() == false) {
			file.createNewFile();
		}
		raf = new RandomAccessFile(file, mode);

		channel = raf.getChannel();
		FileChannel.MapMode mapMode = FileChannel.MapMode.READ_ONLY;
		// Any mode containing 'w' maps the file read-write and marks the source writable, which
		// loadTable uses to decide whether to stamp the unsaved marker at byte 0. Other modes map
		// read-only.
		if (mode.indexOf('w') != -1) {
			writable = true;
			mapMode = FileChannel.MapMode.READ_WRITE;
		}

		// Both buffers share the channel and start from offset 8 with a size argument of 20000;
		// byte 8 is the first byte after the two header ints. Each buffer later remaps its own
		// window, so reads of older cells and appends at the end can work in different parts of
		// the file.
		buffer = new TableDataSourceByteBuffer(strings[3], file, channel, mapMode);
		buffer.mapFileRegion(8L, 20000L, true);
		fileEndBuffer = new TableDataSourceByteBuffer(strings[2], file, channel, mapMode);
		fileEndBuffer.mapFileRegion(8L, 20000L, true);
	}

	public void move(File toFile) {
		try {
			// saveTable(true) compacts the data, writes the header and catalogue and closes the
			// RandomAccessFile, so the copy receives a complete file.
			saveTable(true);
			// Only a successful copy reopens. The field sources keep their offset arrays, which
			// stay valid because the copy has the same byte layout as the saved file.
			if (copyFile(file, toFile)) {
				open(toFile, mode);
			}
			// The closing save set closed, which makes every cell method throw; clearing it lets
			// this source be used again.
			closed = false;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void relocateData() {
		// Every data method begins with this check. After a closing save the file is closed, so a
		// RuntimeException is thrown, built from strings[0], the table title and strings[1].
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}
		try {
			// The write lock on buffer keeps other users of that buffer out while cells move,
			// because each moved cell is written through buffer's mapped window.
			buffer.lock.writeLock().acquire();
			try {
				int size = table.getRecordCount();
				int fieldCount = table.getFieldCount();
				MemoryMappedFieldDataSource[] fieldDataSources = new MemoryMappedFieldDataSource[fieldCount];
				ArrayBase[] data = new ArrayBase[fieldCount];
				for (int i = 0; i < fieldCount; i++) {
					// Each field's values are taken as an ArrayBase before any cell is rewritten.
					// moveCellDataTo reads the values from these arrays, not from the file, so
					// overwriting old bytes during the move does not change what gets written.
					data[i] = table.getTableField(i).getData();
					// Sources are found by field name in the table's field order, so within a
					// record the cells follow the order of the table's fields.
					fieldDataSources[i] = (MemoryMappedFieldDataSource)fieldSources.get(table.getTableField(i).getName());
				}
				int i = 0;
				int j = 0;
				try {
					// Cells are written record by record: every field of record 0, then every
					// field of record 1, each cell right after the previous one. Each
					// moveCellDataTo call writes at endOffset+1 and returns its last byte, which
					// becomes the new endOffset. Starting from 7, a long cell and then a short
					// cell of record 0 take bytes 8–15 and 16–17, and record 1 starts at 18.
					for (i = 0; i < size; i++) {
						for (j = 0; j < fieldCount; j++) {
							endOffset = fieldDataSources[j].moveCellDataTo(data[j], i, endOffset + 1);
						}
					}
				} catch (Throwable t) {
					System.out.println(strings[5]+i
							+ strings[4]+j);
					t.printStackTrace();
				}
			} finally {
				buffer.lock.writeLock().release();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the data of the table to the file.
	 * 
	 * @param close if this data source will be closed as well
	 * @throws IOException If there is a problem writing to the file
	 */

	public void saveTable(boolean close) throws IOException {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}
		((RecordEntryStructure) table.getRecordEntryStructure()).getCommitingNewRecordLock().writeLock().lock();
		// The record entry structure's commit lock is held for the whole save, so no new record is
		// committed while cells are relocated and the catalogue is written.
		try {
			int oldEndOffset = endOffset;
			// Resetting to INITIAL_OFFSET makes relocateData rewrite every live cell from byte 8
			// on, over old and replaced copies, so the data area ends just after the last live
			// cell.
			endOffset = INITIAL_OFFSET;
			relocateData();
			raf.seek(0);
			// Only a closing save stores the end offset at byte 0. A save with close false leaves
			// whatever was last written there, such as the -1 that loadTable stamps on a file
			// opened writable.
			if (close) {
				raf.writeInt(endOffset);
			}
			raf.seek(4);
			// Byte 4 always receives STORAGE_FORMAT 2. loadTable reads the per-field multi-locale
			// flag only for formats above 1.
			raf.writeInt(STORAGE_FORMAT);
			// The catalogue is one Java serialization stream. It holds the field count, then for
			// each field its name, its data-type Class, the multi-locale flag and the source's
			// writeExternal data, and finally the table's StorageStructure.
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(baos);
			// The catalogue lists only names in fieldSources. Time-based and vector fields get
			// memory-only sources that are never put there, so they are left out.
			Iterator i = fieldSources.keySet().iterator();
			out.writeInt(fieldSources.size());
			while (i.hasNext()) {
				String name = (String) i.next();
				AbstractTableField f = table.getTableField(name);
				out.writeObject(f.getName());
				out.writeObject(f.getDataType());
				out.writeBoolean(f instanceof MultiLocaleTableField);
				((FieldDataSource) fieldSources.get(name)).writeExternal(out);
			}
			StorageStructure state = table.recordState();
			// The key named by strings[9] is removed from the state before it is serialized, so it
			// does not come back through applyState on load.
			state.removeKey(strings[9]);
			out.writeObject(state);
			out.flush();
			byte[] b = baos.toByteArray();
			// The catalogue goes right after the last data byte, which is where loadTable seeks
			// using the stored end offset. The file is not shortened, so bytes left from a longer
			// earlier file stay after the catalogue.
			raf.seek(endOffset + 1);
			raf.write(b);
			// Closing marks this source and both buffers as closed and closes the
			// RandomAccessFile, which also closes the FileChannel obtained from it.
			if (close) {
				closed = true;
				buffer.closed = true;
				fileEndBuffer.closed = true;
				raf.close();
			}
		} finally {
			((RecordEntryStructure) table.getRecordEntryStructure()).getCommitingNewRecordLock().writeLock().unlock();
		}
	}

	/**
	 * Loads the table from the file.
	 * 
	 * @throws IOException If there is a problem reading from the file
	 */
	public boolean loadTable() throws IOException {
		// The header steps below run only while SearchableTableField.sentinel is zero; the
		// comments that follow describe that case.
		int sentinel = SearchableTableField.sentinel;
		// A closed source has no open file, so it is refused with the same exception that the cell
		// methods use.
		int offset = closed ? 1 : 0;
		if (sentinel == 0) {
			if (offset != 0) {
				throw new RuntimeException(strings[0]+table.getTitle()
						+ strings[1]);
			}
			// On an empty new file there is no header, and readInt then throws EOFException, which
			// is an IOException.
			raf.seek(0);
			// Byte 0 holds the end offset of the last closing save. It holds -1 when the file was
			// loaded writable and no closing save has happened since.
			offset = raf.readInt();
		}
		int storageFormat = offset;
		if (sentinel == 0) {
			// With -1 at byte 0 the end of the data area is unknown, so the load prints a message
			// and returns false, leaving fieldSources empty.
			if (offset == -1) {
				System.out.println(strings[8]
						+ file.getPath() + strings[7]);
				return false;
			}
			// endOffset now marks the last data byte, so appends made after the load go over the
			// old catalogue bytes. The next saveTable writes a fresh catalogue after the data.
			endOffset = offset;
			storageFormat = raf.readInt();
		}
		int readLength = writable ? 1 : 0;
		if (sentinel == 0) {
			if (readLength != 0) {
				// Marks the file as not saved until saveTable writes the end offset again.
				raf.seek(0);
				raf.writeInt(-1);
			}
			// Everything from the byte after the data to the end of the file is read as the
			// catalogue. For example, an end offset of 99 in a 150-byte file gives 50 bytes read
			// from byte 100. Any extra trailing bytes are read too, but the object stream only
			// takes the objects it needs.
			raf.seek(offset + 1);
			readLength = (int)raf.length() - (offset + 1);
		}
		byte[] b = new byte[readLength];
		raf.readFully(b);
		// Field entries come back in the order saveTable wrote them, each in the form name, type,
		// optional flag, then the source data.
		ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(b));
		int size = oin.readInt();
		readFields: {
			for(int i = 0; i < size; i++) {
				try {
					String name = (String)oin.readObject();
					Class type = (Class)oin.readObject();
					boolean isMultiLocale = false;
					if (sentinel != 0) {
						break readFields;
					}
					// Format-1 files carry no multi-locale flag, so their string fields load as
					// plain string sources.
					if (storageFormat > 1) {
						isMultiLocale = oin.readBoolean();
					}
					// createFieldSource returns an empty source. Its offsets come from
					// readExternal here, and its field comes from bindField once the state has
					// been applied.
					FieldDataSource hds = createFieldSource(type, isMultiLocale);
					hds.readExternal(oin);
					fieldSources.put(name, hds);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
				if (sentinel != 0) {
					break;
				}
			}
			// The table is pointed at this source once the field entries have been read.
			table.dataSource = this;
		}
		try {
			// The table state follows the field entries and is applied before the sources are
			// bound, so fields named in the state can be found by name below.
			StorageStructure state = (StorageStructure)oin.readObject();
			table.applyState(state);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Binding gives each loaded source the table field with the same name, filling the field
		// reference that the no-argument constructors leave null.
		Iterator i = fieldSources.keySet().iterator();
		while(i.hasNext()) {
			String name = (String)i.next();
			AbstractTableField f = table.getTableField(name);
			((FieldDataSource)fieldSources.get(name)).bindField(f);
			if(sentinel != 0) {
				break;
			}
		}
		return true;
	}

	/**
	 * Returns the file of the table.
	 * 
	 * @return The table file.
	 */
	public File getTableFile() {
		return file;
	}

	/**
	 * Called when a table field is removed.
	 * 
	 * @param f The field that was removed
	 */
	@Override
	protected void fieldRemoved(AbstractTableField f) {
		// Only the name entry is dropped. The field's bytes stay in the file until the next
		// saveTable, which neither relocates nor catalogues a field the table no longer has.
		fieldSources.remove(f.getName());
	}

	/**
	 * Stores a cell of data to the data source.
	 * 
	 * @param b The data bytes
	 * @param cellIndex The index of the cell
	 * @param cellOffsets The cell offset list.
	 */
	private void writeCell(byte[] b, int cellIndex, IntBaseArray cellOffsets) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}
		// The cell's current offset is tried first. When buffer.setData returns false, the new
		// bytes are appended at the end of the file instead.
		int offset = cellOffsets.get(cellIndex);
		if(buffer.setData(offset, b) == false) {
			try {
				// Appends take fileEndBuffer's write lock, so two writers cannot both claim the
				// bytes after endOffset.
				fileEndBuffer.lock.writeLock().acquire();
				try {
					// nextEndOffset is endOffset+1, the first free byte, and it becomes the cell's
					// new offset when addData succeeds. endOffset then moves to the returned last
					// byte. A -1 result changes neither, and bytes replaced by a successful append
					// stay unreferenced in the file until saveTable compacts.
					int nextEndOffset = endOffset + 1;
					int currentEndOffset = fileEndBuffer.addData(b, endOffset);
					if (currentEndOffset != -1) {
						cellOffsets.set(cellIndex, nextEndOffset);
						endOffset = currentEndOffset;
					}
				} finally {
					fileEndBuffer.lock.writeLock().release();
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Stores a cell of data to the data source.
	 * 
	 * @param b The data bytes
	 * @param cellOffsets The cell offset list.
	 */
	private void appendCell(byte[] b, IntBaseArray cellOffsets) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}
		int nextEndOffset = endOffset + 1;
		try {
			fileEndBuffer.lock.writeLock().acquire();
			try {
				int currentEndOffset = fileEndBuffer.addData(b, endOffset);
				// On success the new offset becomes the last entry of cellOffsets, so the cell's
				// index equals the array's previous size. A -1 result from addData adds no entry.
				if (currentEndOffset != -1) {
					cellOffsets.add(nextEndOffset);
					endOffset = currentEndOffset;
				}
			} finally {
				fileEndBuffer.lock.writeLock().release();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a cell of data.
	 * 
	 * @param cellIndex The index of the cell
	 * @param cellOffsets The indexer of the cell
	 * @return The data bytes
	 */
	private byte[] readCell(int cellIndex, IntBaseArray cellOffsets) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}
		// A cell index of -1 gives a printed message and null instead of an array lookup.
		if (cellIndex == -1) {
			System.out.println(strings[6]);
			return null;
		}
		int offset = cellOffsets.get(cellIndex);
		// buffer.getData reads the cell that starts at the stored offset; the caller treats null
		// as a null cell.
		return buffer.getData(offset);
	}

	/**
	 * Creates a field data source for a corresponding data type.
	 * 
	 * @param type The clas of the data type
	 * @param multiLocale If the field is multiLocale
	 * @return The data source or null if the type does not have one.
	 */
	FieldDataSource createFieldSource(Class type, boolean multiLocale) {
		// Maps the data-type Class from the catalogue to an empty source. String types pick the
		// multi-locale class by the flag, and null or any other type gives null. The returned
		// sources have no field and no offsets until readExternal and bindField run.
		if (type == null) {
			return null;
		} else if (type.equals(IntegerTableField.DATA_TYPE)) {
			return new IntegerFieldMemoryMappedDS();
		} else if (type.equals(LongTableField.DATA_TYPE)) {
			return new LongFieldMemoryMappedDS();
		} else if (type.equals(ShortTableField.DATA_TYPE)) {
			return new ShortFieldMemoryMappedDS();
		} else if (type.equals(FloatTableField.DATA_TYPE)) {
			return new FloatFieldMemoryMappedDS();
		} else if (type.equals(DoubleTableField.DATA_TYPE)) {
			return new DoubleFieldMemoryMappedDS();
		} else if (type.equals(BooleanTableField.DATA_TYPE)) {
			return new BooleanFieldMemoryMappedDS();
		} else if (type.equals(StringTableField.DATA_TYPE)) {
			if (multiLocale) {
				return new MultiLocaleFieldMemoryMappedDS();
			} else {
				return new StringFieldMemoryMappedDS();
			}
		} else if (type.equals(URLTableField.DATA_TYPE)) {
			return new URLFieldMemoryMappedDS();
		} else if (type.equals(DateTableField.DATA_TYPE)) {
			return new DateFieldMemoryMappedDS();
		} else if (type.equals(TimeTableField.DATA_TYPE)) {
			return new TimeFieldMemoryMappedDS();
		} else if (type.equals(ByteArrayTableField.DATA_TYPE)) {
			return new ByteArrayFieldMemoryMappedDS();
		} else if (type.equals(PointTableField.DATA_TYPE)) {
			return new PointFieldMemoryMappedDS();
		} else if (type.equals(PolyLineTableField.DATA_TYPE)) {
			return new PolyLineFieldMemoryMappedDS();
		} else if (type.equals(PolygonTableField.DATA_TYPE)) {
			return new PolygonFieldMemoryMappedDS();
		}

		return null;
	}

	/**
	 * Returns the <code>IntegerFieldDataSource</code> for the specified
	 * <code>IntegerTableField</code>.
	 */
	@Override
	IntegerFieldDataSource createDataSource(IntegerTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}

		// A source loaded by loadTable is stored under the field name, so it is returned with its
		// file offsets instead of being replaced. Only a name not seen before gets a new source,
		// which starts with an empty offset array. This pattern repeats in every mapped
		// createDataSource below.
		IntegerFieldMemoryMappedDS ds = (IntegerFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new IntegerFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>LongFieldDataSource</code> for the specified
	 * <code>LongTableField</code>.
	 */
	@Override
	LongFieldDataSource createDataSource(LongTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		LongFieldMemoryMappedDS ds = (LongFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new LongFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>ShortFieldDataSource</code> for the specified
	 * <code>ShortTableField</code>.
	 */
	@Override
	ShortFieldDataSource createDataSource(ShortTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ShortFieldMemoryMappedDS ds = (ShortFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new ShortFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>FloatFieldDataSource</code> for the specified
	 * <code>FloatTableField</code>.
	 */
	@Override
	FloatFieldDataSource createDataSource(FloatTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		FloatFieldMemoryMappedDS ds = (FloatFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new FloatFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>DoubleFieldDataSource</code> for the specified
	 * <code>DoubleTableField</code>.
	 */
	@Override
	DoubleFieldDataSource createDataSource(DoubleTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		DoubleFieldMemoryMappedDS ds = (DoubleFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new DoubleFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>StringFieldMemoryMappedDS</code> for the specified
	 * <code>StringTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(StringTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		// Loaded string sources are cast to the shared ObjectFieldMemoryMappedDS class, so a
		// loaded StringFieldMemoryMappedDS is returned under that type.
		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new StringFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <code>URLTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(URLTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new URLFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <code>DateTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(DateTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new DateFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <code>TimeTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(TimeTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new TimeFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>BooleanFieldDataSource</code> for the specified
	 * <code>BooleanTableField</code>.
	 */
	@Override
	BooleanFieldDataSource createDataSource(BooleanTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		BooleanFieldMemoryMappedDS ds = (BooleanFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new BooleanFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}

		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <Code>ByteArrayTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(ByteArrayTableField bf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(bf.getName());
		if (ds == null) {
			ds = new ByteArrayFieldMemoryMappedDS(bf);
			fieldSources.put(bf.getName(), ds);
		}
		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <Code>PointTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(PointTableField bf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(bf.getName());
		if (ds == null) {
			ds = new PointFieldMemoryMappedDS(bf);
			fieldSources.put(bf.getName(), ds);
		}
		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <Code>PolyLineTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(PolyLineTableField bf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(bf.getName());
		if (ds == null) {
			ds = new PolyLineFieldMemoryMappedDS(bf);
			fieldSources.put(bf.getName(), ds);
		}
		return ds;
	}

	/**
	 * Returns the <code>ObjectFieldDataSource</code> for the specified
	 * <Code>PolygonTableField</code>.
	 */
	@Override
	ObjectFieldDataSource createDataSource(PolygonTableField bf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);

		}

		ObjectFieldMemoryMappedDS ds = (ObjectFieldMemoryMappedDS)fieldSources.get(bf.getName());
		if (ds == null) {
			ds = new PolygonFieldMemoryMappedDS(bf);
			fieldSources.put(bf.getName(), ds);
		}
		return ds;
	}

	// Time-based and vector fields have no mapped storage: their values are kept in memory and are
	// not written to the table file.

	@Override
	ObjectFieldDataSource createDataSource(VectorGeographicFeatureTableField field) {
		// The memory-only sources below are returned but never put into fieldSources, so
		// saveTable's catalogue does not list them.
		return new ObjectFieldMemoryDS(field);
	}

	@Override
	IntegerTimeBasedFieldDataSource createDataSource(IntegerTimeBasedField field) {
		return new IntegerTimeBasedFieldMemoryDS(field);
	}

	@Override
	LongTimeBasedFieldDataSource createDataSource(LongTimeBasedField field) {
		return new LongTimeBasedFieldMemoryDS(field);
	}

	@Override
	DoubleTimeBasedFieldDataSource createDataSource(DoubleTimeBasedField field) {
		return new DoubleTimeBasedFieldMemoryDS(field);
	}

	@Override
	ObjectTimeBasedFieldDataSource createDataSource(StringTimeBasedField field) {
		return new ObjectTimeBasedFieldMemoryDS(field);
	}

	@Override
	ObjectTimeBasedFieldDataSource createDataSource(PointTimeBasedField field) {
		return new ObjectTimeBasedFieldMemoryDS(field);
	}

	@Override
	ObjectTimeBasedFieldDataSource createDataSource(PolyLineTimeBasedField field) {
		return new ObjectTimeBasedFieldMemoryDS(field);
	}

	@Override
	ObjectTimeBasedFieldDataSource createDataSource(PolygonTimeBasedField field) {
		return new ObjectTimeBasedFieldMemoryDS(field);
	}

	@Override
	ObjectFieldDataSource createDataSource(VectorGeographicFeatureTimeBasedField field) {
		return new ObjectTimeBasedFieldMemoryDS(field);
	}

	/**
	 * Returns the <code>MultiLocaleFieldDataSource</code> for the specified
	 * <code>MultiLocaleTableField</code>.
	 */
	@Override
	MultiLocaleFieldDataSource createDataSource(MultiLocaleTableField intf) {
		if (closed) {
			throw new RuntimeException(strings[0]+table.getTitle()
					+ strings[1]);
		}

		MultiLocaleFieldMemoryMappedDS ds = (MultiLocaleFieldMemoryMappedDS)fieldSources.get(intf.getName());
		if (ds == null) {
			ds = new MultiLocaleFieldMemoryMappedDS(intf);
			fieldSources.put(intf.getName(), ds);
		}
		return ds;
	}

	/**
	 * FieldDataSource implementation for <code>MultiLocale</code>. It allows
	 * the storage to more than one
	 * FieldDataSource objects. If more than one locale is used, all of the
	 * backing arrays are the size as the
	 * default.
	 */
	class MultiLocaleFieldMemoryMappedDS extends MultiLocaleFieldDataSource implements MemoryMappedFieldDataSource {
		/**
		 * writeExternal writes this number first; readExternal reads it back into a local without
		 * checking it.
		 */
		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		/** The owner field. */
		MultiLocaleTableField field = null;

		/** The cell offsets of every locale. */
		HashMap localeArrays = null;

		/**
		 * Offset array of the selected locale, which is one of the values of localeArrays. get,
		 * add, set, remove and clear act on it, and size() reports its length.
		 */
		IntBaseArray currentArray = null;

		/**
		 * Charset name used for every encode and decode of this field's text.
		 */
		private static String charsetName = fromXorChars("".toCharArray(), 100, 11, 89, 54, 49);
		

		/**
		 * Default ctor.
		 */
		public MultiLocaleFieldMemoryMappedDS() {

		}


		/**
		 * Ctor for a table field.
		 */
		public MultiLocaleFieldMemoryMappedDS(MultiLocaleTableField field) {
			// A new source has no locales, and its current array is not stored in localeArrays.
			// Per-locale calls find an array only after hasLocale has created one.
			this.field = field;
			localeArrays = new HashMap();
			currentArray = new IntBaseArray();
		}

		
		
		/**
		 * Performs the cell reading.
		 * 
		 * @param index The cell index
		 * @param arr The index array
		 * @return The data String
		 */

		private String readLocaleCell(int index, IntBaseArray arr) {
			// A null array from readCell means a null cell. If the charset name is not supported,
			// decoding falls back to the platform default charset.
			byte[] b = readCell(index, arr);
			if (b == null) {
				return null;
			}
			try {
				return new String(b, charsetName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return new String(b);
		}

		/** Returns the data of the current locale. */
		@Override
		public String get(int index) {
			return readLocaleCell(index, currentArray);
		}

		/** Returns the data of a specific locale. */
		@Override
		public String get(int index, String localeName) {
			IntBaseArray readArray = (IntBaseArray) localeArrays.get(localeName);
			// Reads through the named locale's offset array rather than the current one.
			return readLocaleCell(index, (IntBaseArray) localeArrays.get(localeName));
		}


		/** @see gr.cydetro.database.engine.FieldDataSource#size() */
		@Override
		public int size() {
			// currentArray is null after readExternal when the default locale has no array, and
			// size then reports 0.
			if (currentArray == null) {
				return 0;
			}
			return currentArray.size();
		}

		/** {@inheritDoc} */
		@Override
		public void add(String obj) {
			byte[] b = null;
			try {
				// A null string stays a null array and is appended as a null cell. An unsupported
				// charset prints a stack trace and also gives a null cell.
				if (obj != null) {
					b = obj.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			appendCell(b, currentArray);
		}

		/** Inserts a cell of the current locale: the text is appended to the file and its offset moved to the index. */
		@Override
		public void add(int index, String obj) {
			// Worked example: offsets [8, 20] and an insert at 0. The append places the text at
			// the file end, say offset 30, giving [8, 20, 30]. Moving the last entry to index 0
			// then gives [30, 8, 20].
			add(obj);
			int last = currentArray.size() - 1;
			int offset = currentArray.get(last);
			currentArray.remove(last);
			currentArray.add(index, offset);
		}

		/** Inserts a cell of a locale: the text is appended to the file and its offset moved to the index. */
		@Override
		public void add(int index, String obj, String localeName) {
			// Same append-then-move as above, on the named locale's array; the current locale is
			// untouched.
			add(obj, localeName);
			IntBaseArray ia = (IntBaseArray) localeArrays.get(localeName);
			int last = ia.size() - 1;
			int offset = ia.get(last);
			ia.remove(last);
			ia.add(index, offset);
		}

		/** {@inheritDoc} */
		@Override
		public void add(String obj, String localeName) {
			byte[] b = null;
			try {
				if (obj != null) {
					b = obj.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			IntBaseArray ia = (IntBaseArray) localeArrays.get(localeName);
			// Only the named locale's array grows, so the locales differ in size until the others
			// get a cell at the same index.
			appendCell(b, ia);
		}

		/** {@inheritDoc} */
		@Override
		public void remove(int index) {
			// Only the current locale loses the entry at this index; other locales keep theirs, so
			// their indexes shift relative to it.
			currentArray.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			// Builds one StringBaseArray per locale, in the iteration order of localeArrays' key
			// set. moveCellDataTo reads the locales back in that same order.
			Iterator i = getLocales().iterator();
			ObjectBaseArray obArray = new ObjectBaseArray();
			while (i.hasNext()) {
				obArray.add(getData((String) i.next()));
			}
			return obArray;
		}

		@Override
		public ArrayBase getData(String locale) {
			int size = size();
			// Every locale is read up to the size of the current locale, so each locale array must
			// be at least that long, as hasLocale makes it.
			StringBaseArray stArray = new StringBaseArray(size);
			for (int i = 0; i < size; i++) {
				stArray.add(get(i, locale));
			}
			return stArray;
		}

		@Override
		public Object[] getDataArray() {
			// The result holds one array of strings per locale, not the strings of one locale.
			return ((ObjectBaseArray) getData()).toArray();
		}

		@Override
		public Object[] getDataArray(String locale) {
			String[] stArray = new String[size()];

			for (int i = 0; i < stArray.length; i++) {
				stArray[i] = get(i, locale);
			}
			return stArray;
		}

		@Override
		public boolean set(int index, Object obj) {
			set(index, (String) obj);
			return true;
		}

		@Override
		public boolean set(int index, String obj) {
			byte[] b = null;
			try {
				if (obj != null) {
					b = obj.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// writeCell may repoint the cell to a new offset at the end of the file when the text
			// cannot be stored in place.
			writeCell(b, index, currentArray);
			return true;
		}

		@Override
		public void set(int index, String obj, String localeName) {
			byte[] b = null;
			try {
				if (obj != null) {
					b = obj.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			IntBaseArray ia = (IntBaseArray) localeArrays.get(localeName);
			writeCell(b, index, ia);
		}

		@Override
		public int indexOf(int from, int to, String obj) {
			// Searches the default locale of the bound field, which may differ from the currently
			// selected locale.
			StringBaseArray array = (StringBaseArray) getData(field.defaultLocale);
			return array.indexOf(from, to, obj);
		}

		@Override
		public int indexOf(int from, int to, String obj, String localeName) {
			return ((StringBaseArray) getData(localeName)).indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			// Unallocates all data.
			currentArray.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * Checks if a specific locale exists. If a locale does not exist, it is
		 * created in full size of the default
		 * (backing array).
		 * 
		 * @param localeName The name of the locale
		 * @return If the locale was created
		 */
		@Override
		boolean hasLocale(String localeName) {
			// An existing locale returns false and nothing changes.
			if (localeArrays.containsKey(localeName)) {
				return false;
			}
			byte[] b = null;
			// We need to add this as many times as we have elements in the
			// backing
			// array.
			int itemCount = size();
			// The new locale gets one null cell per cell of the current locale, so its indexes
			// line up with existing records; for example, 3 records give 3 appended null cells.
			IntBaseArray int32Array = new IntBaseArray();
			for (int i = 0; i < itemCount; i++) {
				appendCell(b, int32Array);
			}
			localeArrays.put(localeName, int32Array);
			return true;
		}

		/**
		 * Removes the cell offsets of a locale. Does not free the file space.
		 */
		@Override
		ArrayBase getLocaleArray(String locale) {
			// The cells' bytes stay in the file. The removed array is returned, or null if the
			// name was unknown.
			return (IntBaseArray) localeArrays.remove(locale);
		}

		/**
		 * Selects a locale by setting its array as the current one. If we want to
		 * make sure if the locale exists, we need to call
		 * first {@link #hasLocale(String)}
		 * 
		 * @param localeName The name of the locale
		 */
		@Override
		void removeLocale(String localeName) {
			// An unknown name sets currentArray to null, after which size() returns 0.
			currentArray = (IntBaseArray) localeArrays.get(localeName);
		}

		/** Returns all locale names. */
		@Override
		Set getLocales() {
			return localeArrays.keySet();
		}

		/**
		 * Returns all arrays except one.
		 * 
		 * @param exceptArray The array to be exept from collecting.
		 * @return All arrays except one.
		 */
		IntBaseArray[] otherLocaleArrays(IntBaseArray exceptArray) {
			// exceptArray is expected to be one of the map's values, matched by equals. The result
			// has room for all the others, so 3 locales give an array of 2.
			Iterator i = localeArrays.values().iterator();
			IntBaseArray[] arrays = new IntBaseArray[localeArrays.size() - 1];
			int index = 0;
			while (i.hasNext()) {
				IntBaseArray array = (IntBaseArray) i.next();
				if (array.equals(exceptArray)) {
					continue;
				}
				arrays[index++] = array;
			}
			return arrays;
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			// data holds one StringBaseArray per locale, in getLocales order as getData built it.
			// The text of this cell in every locale is collected before any byte is written.
			int sentinel = SearchableTableField.sentinel;
			String[] s = new String[data.size()];
			for (int i = 0; i < s.length; i++) {
				s[i] = ((StringBaseArray) ((ObjectBaseArray) data).get(i)).get(cellIndex);
				if (sentinel != 0) {
					break;
				}
			}
			// The locales are walked again in the same key-set order as the collected strings, so
			// localeArrays must not change between getData and this call.
			Iterator i = getLocales().iterator();
			int endPosition = position;
			for (int j = 0; j < s.length; j++) {
				String d = s[j];
				String localeName = (String) i.next();
				// Get the array for the specific locale.
				IntBaseArray arr = (IntBaseArray) localeArrays.get(localeName);
				byte[] bytes = null;
				try {
					if (sentinel != 0 || d != null) {
						bytes = d.getBytes(charsetName);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// A length of -1 in the 4-byte header is the marker for a null text.
				int length = -1;
				if (sentinel == 0) {
					if (bytes != null) {
						length = bytes.length;
					}
					// endPosition first marks the last byte of the length header, and the locale's
					// offset is set to point at that header.
					endPosition = position + 4 - 1;
					// Set the position to the array.
					arr.set(cellIndex, position);
				}

				// The header and text range must lie inside buffer's window before the absolute
				// and relative puts below.
				boolean mapped = buffer.isFileRegionMapped(position, endPosition + length + 1);
				if (sentinel != 0) {
					break;
				}
				if (mapped == false) {
					buffer.mapFileRegionAround(position, 3000000);
				}

				// Write the length of the data.
				buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
				// Two locales at position 8 with texts "hi" and null: length 2 goes at 8–11, the
				// text at 12–13, and endPosition becomes 13. The next header at 14–17 holds -1,
				// and 17 is returned as the last byte written.
				position = endPosition + 1;
				if (bytes != null) {
					// Write the cell data.
					endPosition += length;
					buffer.mappedBuffer.position((int) (position - buffer.mappedRegion[0]));
					buffer.mappedBuffer.put(bytes);
					position = endPosition + 1;
				}
			}
			return endPosition;
		}

		/**
		 * Multi-locale sources report 0 here and compare equal to any object.
		 */
		public int getCellDataStartPos(int cellIndex) {
			return 0;
		}

		public int compareTo(Object o) {
			return 0;
		}

		/** {@inheritDoc} */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(field.defaultLocale);
			// The whole locale map, with each locale's offset array, is written as a single
			// object.
			out.writeObject(localeArrays);
		}

		/** {@inheritDoc} */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			// Get the current (default) locale name.
			String defaultLocale = (String) in.readObject();
			// The selected locale after a load is always the stored default locale, whatever was
			// selected before the save.
			localeArrays = (HashMap) in.readObject();
			// Set the default data source.
			currentArray = (IntBaseArray) localeArrays.get(defaultLocale);
		}

		@Override
		void bindField(AbstractTableField field) {
			// Bound after loadTable applies the table state, giving indexOf the default locale it
			// searches.
			this.field = (MultiLocaleTableField) field;
		}
	}

	/**
	 * Polygon cells use the length-prefixed layout of ObjectFieldMemoryMappedDS: Polygon.getBytes
	 * encodes a value, and the Polygon byte-array constructor decodes it.
	 */
	class PolygonFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		public PolygonFieldMemoryMappedDS() {
			super();
		}

		public PolygonFieldMemoryMappedDS(PolygonTableField field) {
			super(field);
		}

		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			return new Polygon(b);
		}

		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((Polygon) obj).getBytes();
			}
			// The encoded bytes are appended at the end of the file, with the new offset added
			// last.
			super.add(b);
			return true;
		}

		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((Polygon) obj).getBytes();
			}
			// setData may move the cell to the end of the file when the new encoding cannot be
			// stored in place.
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (PolygonTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			Polygon pl = (Polygon) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || pl != null) {
				bytes = pl.getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			// A 4-byte length header, then the data. For example, at position 8 with 10 bytes, the
			// length goes at 8–11 and the data at 12–21, and 21 is returned. A null polygon writes
			// length -1 and returns 11.
			int endPosition = position + 4 - 1;

			// The cell's offset points at its length header, which is where readCell starts after
			// the save.
			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				// The data is written with a relative put, so the buffer position is first moved
				// to the window index of the byte after the header.
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * A datasource for <code>PolyLine</code>s entries.
	 * 
	 * @see FieldDataSource
	 */
	class PolyLineFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public PolyLineFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public PolyLineFieldMemoryMappedDS(PolyLineTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			// The stored bytes are decoded with the PolyLine byte-array constructor.
			return new PolyLine(b);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((PolyLine) obj).getBytes();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((PolyLine) obj).getBytes();
			}
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (PolyLineTableField) field;
		}

		/**
		 * Same header-then-data layout as the polygon move, filled with PolyLine.getBytes output.
		 */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			PolyLine pl = (PolyLine) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || pl != null) {
				bytes = pl.getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * A datasource for <code>Point</code>s entries.
	 * 
	 * @see FieldDataSource
	 */
	class PointFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public PointFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public PointFieldMemoryMappedDS(PointTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			// The stored bytes are decoded with the Point byte-array constructor.
			return new Point(b);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((Point) obj).getBytes();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((Point) obj).getBytes();
			}
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (PointTableField) field;
		}

		/**
		 * Same header-then-data layout, filled with Point.getBytes output.
		 */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			Point p = (Point) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || p != null) {
				bytes = p.getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * A datasource for <code>byte[]</code>s entries.
	 * 
	 * @see FieldDataSource
	 */
	class ByteArrayFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public ByteArrayFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public ByteArrayFieldMemoryMappedDS(ByteArrayTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			// The cell is returned as the byte array that readCell produced, without any
			// conversion.
			return getData(index);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			super.add((byte[]) obj);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			setData(index, (byte[]) obj);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (ByteArrayTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			// The array from the data is written as it is, behind its length header.
			byte[] bytes = (byte[]) ((ObjectBaseArray) data).get(cellIndex);
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * FieldDataSource implementation for CTime.
	 */
	class TimeFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public TimeFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public TimeFieldMemoryMappedDS(TimeTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			// Times are stored as the decimal text of getTime in the platform charset. For
			// example, 1500 becomes the 4 bytes of "1500", which Long.valueOf parses back.
			return new CTime(Long.valueOf(new String(b)).longValue());
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = String.valueOf(((CTime) obj).getTime()).getBytes();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = String.valueOf(((CTime) obj).getTime()).getBytes();
			}
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (TimeTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			CTime date = (CTime) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || date != null) {
				// Same decimal-text encoding as add, so relocated cells decode the same way.
				bytes = String.valueOf(date.getTime()).getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * FieldDataSource implementation for CDate.
	 */
	class DateFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public DateFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public DateFieldMemoryMappedDS(DateTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			// Dates use the same decimal-text encoding of getTime as times.
			return new CDate(Long.valueOf(new String(b)).longValue());
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = String.valueOf(((CDate) obj).getTime()).getBytes();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = String.valueOf(((CDate) obj).getTime()).getBytes();
			}
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (DateTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			CDate date = (CDate) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || date != null) {
				bytes = String.valueOf(date.getTime()).getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * FieldDataSource implementation for URL.
	 */
	class URLFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;

		/**
		 * Default Ctor.
		 */
		public URLFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public URLFieldMemoryMappedDS(URLTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			try {
				// Stored text that no longer parses as a URL prints a stack trace and reads as
				// null.
				return new URL(new String(b));
			} catch (MalformedURLException e) {
				e.printStackTrace();
			}
			return null;
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			if (obj != null) {
				// The URL is stored as the platform-charset bytes of its toString form.
				b = ((URL) obj).toString().getBytes();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			if (obj != null) {
				b = ((URL) obj).toString().getBytes();
			}
			setData(index, b);
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (URLTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			byte[] bytes = null;
			URL url = (URL) ((ObjectBaseArray) data).get(cellIndex);
			if (sentinel != 0 || url != null) {
				bytes = url.toString().getBytes();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * FieldDataSource implementation for Strings.
	 */
	class StringFieldMemoryMappedDS extends ObjectFieldMemoryMappedDS {

		static final long serialVersionUID = 12L;
		private static String charsetName = fromXorChars("".toCharArray(), 34, 91, 29, 19, 16);

		/**
		 * Default Ctor.
		 */
		public StringFieldMemoryMappedDS() {
			super();
		}

		/**
		 * Ctor that accepts a table field.
		 */
		public StringFieldMemoryMappedDS(StringTableField field) {
			super(field);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public Object get(int index) {
			byte[] b = getData(index);
			if (b == null) {
				return null;
			}
			try {
				// If the charset name is not supported, decoding falls back to the platform
				// default charset.
				return new String(b, charsetName);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			return new String(b);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(Object obj) {
			byte[] b = null;
			try {
				if (obj != null) {
					// An unsupported charset leaves b null, so the string is stored as a null
					// cell.
					b = ((String) obj).getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			super.add(b);
			return true;
		}

		/** @see gr.cydetro.database.engine.FieldDataSource#set() */
		@Override
		public boolean set(int index, Object obj) {
			byte[] b = null;
			try {
				if (obj != null) {
					b = ((String) obj).getBytes(charsetName);
				}
				// setData sits inside the try, so an unsupported charset skips the write and the
				// cell keeps its old value.
				setData(index, b);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (StringTableField) field;
		}

		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			int sentinel = SearchableTableField.sentinel;
			String dataString = (String) ((ObjectBaseArray) data).get(cellIndex);
			byte[] bytes = null;
			try {
				if (sentinel != 0 || dataString != null) {
					// Relocated strings use the same charset as add and set, so get reads them
					// back unchanged.
					bytes = dataString.getBytes(charsetName);
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int length = -1;
			if (sentinel != 0 || bytes != null) {
				length = bytes.length;
			}
			int endPosition = position + 4 - 1;

			cellOffsets.set(cellIndex, position);

			if (sentinel == 0 && buffer.isFileRegionMapped(position, endPosition + length + 1) == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}

			// Write the length of the data.
			buffer.mappedBuffer.putInt((int) (position - buffer.mappedRegion[0]), length);
			if (sentinel == 0) {
				if (bytes == null) {
					return endPosition;
				}
				int dataPosition = endPosition + 1;
				endPosition += length;
				buffer.mappedBuffer.position((int) (dataPosition - buffer.mappedRegion[0]));
			}
			// Write the cell data.
			buffer.mappedBuffer.put(bytes);
			return endPosition;
		}
	}

	/**
	 * Base data source for object fields whose cells are stored as byte arrays.
	 */
	abstract class ObjectFieldMemoryMappedDS extends ObjectFieldDataSource implements MemoryMappedFieldDataSource {

		/**
		 * writeExternal writes this number first; readExternal reads it back without checking it.
		 */
		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		AbstractTableField field = null;

		/**
		 * One offset per cell, each pointing at the cell's length header. It stays null for a
		 * source built by createFieldSource until readExternal fills it.
		 */
		IntBaseArray cellOffsets = null;

		public ObjectFieldMemoryMappedDS() {

		}

		public ObjectFieldMemoryMappedDS(AbstractTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		/**
		 * Reads data based on the offset of the indexer.
		 */
		public byte[] getData(int index) {
			// Returns the raw cell bytes, or null for a null cell; the subclasses decode them in
			// get.
			return readCell(index, cellOffsets);
		}

		/** {@inheritDoc} */
		@Override
		public int size() {
			return cellOffsets.size();
		}

		/** Appends the bytes of a cell. */
		public void add(byte[] obj) {
			appendCell(obj, cellOffsets);
		}

		/** Inserts a cell: the value is appended to the file and its offset moved to the index. */
		public boolean add(int index, Object obj) {
			// add(obj) dispatches to the subclass add(Object), which encodes the value and appends
			// it. The offset is then moved from the end of the array to the index, as in the
			// multi-locale insert.
			add(obj);
			int last = cellOffsets.size() - 1;
			int offset = cellOffsets.get(last);
			cellOffsets.remove(last);
			cellOffsets.add(index, offset);
			return true;
		}

		/** {@inheritDoc} */
		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		/** {@inheritDoc} */
		@Override
		public ArrayBase getData() {
			int size = size();
			ObjectBaseArray array = new ObjectBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		/** {@inheritDoc} */
		@Override
		public Object[] getDataArray() {
			Object[] array = new Object[size()];
			for (int i = 0; i < array.length; i++) {
				array[i] = get(i);
			}
			return array;
		}

		/** Stores the bytes of a cell. */
		public void setData(int index, Object obj) {
			// Takes only byte arrays; the subclasses convert their values before calling the
			// byte[] overload.
			setData(index, (byte[]) obj);
		}

		/** Stores the bytes of a cell. */
		public void setData(int index, byte[] b) {
			writeCell(b, index, cellOffsets);
		}

		/** {@inheritDoc} */
		@Override
		public int indexOf(int from, int to, Object obj) {
			// Decodes every cell into memory before searching, so the cost grows with the field
			// size, not the range.
			ObjectBaseArray array = (ObjectBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		/** {@inheritDoc} */
		@Override
		public void clear() {
			// Only the offsets are dropped; the bytes stay in the file until saveTable compacts.
			cellOffsets.clear();
		}

		/** {@inheritDoc} */
		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		/** {@inheritDoc} */
		public int compareTo(Object o) {
			// When SearchableTableField.sentinel is zero, sources are ordered by the file offset
			// of their first cell. An empty or non-mapped source sorts first, and an empty other
			// source sorts after. First cells at 8 and 12 give -4.
			int sentinel = SearchableTableField.sentinel;
			int result = o instanceof MemoryMappedFieldDataSource ? 1 : 0;
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = size();
			}
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = o instanceof FieldDataSource ? 1 : 0;
			}
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = ((FieldDataSource) o).size();
			}
			if (sentinel == 0) {
				if (result == 0) {
					return 1;
				}
				result = getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
			}
			return result;
		}
	}

	/**
	 * Each boolean cell is one byte: -1 for null, 1 for true, 0 for false.
	 */
	class BooleanFieldMemoryMappedDS extends BooleanFieldDataSource implements MemoryMappedFieldDataSource {

		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		BooleanTableField field = null;

		IntBaseArray cellOffsets = null;

		public BooleanFieldMemoryMappedDS() {

		}

		public BooleanFieldMemoryMappedDS(BooleanTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		@Override
		public synchronized Boolean get(int index) {
			// Any stored byte other than -1 and 1 reads as false.
			int position = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(position, position);
			if (mapped == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}
			byte value = buffer.mappedBuffer.get((int) (position - buffer.mappedRegion[0]));
			if (value == -1) {
				return null;
			} else if (value == 1) {
				return Boolean.TRUE;
			} else {
				return Boolean.FALSE;
			}
		}

		@Override
		public int size() {
			return cellOffsets.size();
		}

		@Override
		public synchronized void add(Boolean obj) {
			int sentinel = SearchableTableField.sentinel;
			// One byte per cell, so the cell's last byte equals its first; with endOffset 17 the
			// cell goes at 18 and endOffset becomes 18.
			int position = endOffset + 1;
			int endPosition = position + 1 - 1;
			// The offset is recorded before the byte is written. If the write fails, the array
			// already lists the cell.
			cellOffsets.add(position);

			boolean mapped = fileEndBuffer.isFileRegionMapped(position, endPosition);
			if (sentinel == 0 && mapped == false) {
				// A window starting 1500000 bytes before endOffset with size 1520001 reaches 20001
				// bytes past endOffset, which covers the new byte.
				fileEndBuffer.mapFileRegion(endOffset - 1500000, 1520001, true);
			}

			// A null value is written as -1 and the method returns early.
			if (sentinel == 0 && obj == null) {
				fileEndBuffer.mappedBuffer.put((int) (position - fileEndBuffer.mappedRegion[0]), (byte) -1);
				endOffset = endPosition;
				return;
			}
			if (obj) {
				fileEndBuffer.mappedBuffer.put((int) (position - fileEndBuffer.mappedRegion[0]), (byte) 1);
				if (sentinel != 0) {
					fileEndBuffer.mappedBuffer.put((int) (position - fileEndBuffer.mappedRegion[0]), (byte) 0);
				}
			} else {
				fileEndBuffer.mappedBuffer.put((int) (position - fileEndBuffer.mappedRegion[0]), (byte) 0);
			}
			endOffset = endPosition;
		}

		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			BooleanBaseArray array = new BooleanBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public Object[] getDataArray() {
			Boolean[] array = new Boolean[size()];
			for (int i = 0; i < array.length; i++) {
				// get already returns null for the -1 byte; isNull decides what else is stored as
				// null in the boxed array.
				if (BooleanTableField.isNull(get(i))) {
					array[i] = null;
				} else {
					array[i] = get(i);
				}
			}
			return array;
		}

		@Override
		public boolean set(int index, Object obj) {
			set(index, (Boolean) obj);
			return true;
		}

		@Override
		public synchronized boolean set(int index, Boolean obj) {
			// A boolean always fits its one byte, so set writes in place and never moves the cell.
			int position = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(position, position + 1 - 1);
			if (mapped == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}
			if (obj == null) {
				buffer.mappedBuffer.put((int) (position - buffer.mappedRegion[0]), (byte) -1);
			} else if (obj) {
				buffer.mappedBuffer.put((int) (position - buffer.mappedRegion[0]), (byte) 1);
			} else {
				buffer.mappedBuffer.put((int) (position - buffer.mappedRegion[0]), (byte) 0);
			}
			return true;
		}

		@Override
		public int indexOf(int from, int to, Boolean obj) {
			BooleanBaseArray array = (BooleanBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			cellOffsets.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			Boolean value = ((BooleanBaseArray) data).get(cellIndex);
			byte b = -1;
			if (value == null) {
				b = -1;
			} else if (value) {
				b = 1;
			} else {
				b = 0;
			}

			// The position is the same since we write only one byte.

			int nextPosition = position + 1 - 1;
			// With position 8 the byte goes at 8, 8 is returned as the last byte, and the next
			// cell starts at 9.
			cellOffsets.set(cellIndex, position);

			boolean mapped = buffer.isFileRegionMapped(position, nextPosition);
			if (mapped == false) {
				buffer.mapFileRegionAround(position, 3000000);
			}
			buffer.mappedBuffer.put((int) (position - buffer.mappedRegion[0]), b);
			return nextPosition;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (BooleanTableField) field;
		}

		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		/**
		 * Orders by first-cell offset with the same rules as the other mapped sources: empty or
		 * non-mapped sources sort first.
		 */
		public int compareTo(Object o) {
			if (o instanceof MemoryMappedFieldDataSource == false) {
				return -1;
			}
			if (size() == 0) {
				return -1;
			}
			if (o instanceof FieldDataSource == false) {
				return -1;
			}
			if (((FieldDataSource) o).size() == 0) {
				return 1;
			}
			return getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
		}
	}

	/**
	 * Long DataSource implementation.
	 */
	class LongFieldMemoryMappedDS extends LongFieldDataSource implements MemoryMappedFieldDataSource {
		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		LongTableField field = null;

		IntBaseArray cellOffsets = null;

		public LongFieldMemoryMappedDS() {

		}

		public LongFieldMemoryMappedDS(LongTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		@Override
		public synchronized long get(int index) {
			// Reads 8 bytes at the cell's offset after making sure the window covers them.
			int offset = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(offset, offset + 8 - 1);
			if (mapped == false) {
				buffer.mapFileRegionAround(offset, 3000000);
			}
			return buffer.mappedBuffer.getLong((int) (offset - buffer.mappedRegion[0]));
		}

		@Override
		public int size() {
			return cellOffsets.size();
		}

		@Override
		public synchronized boolean add(long obj) {
			// Eight bytes per cell; with endOffset 19 the value takes 20–27 and endOffset becomes
			// 27.
			int start = endOffset + 1;
			int end = start + 8 - 1;
			cellOffsets.add(start);
			TableDataSourceByteBuffer fileBuffer = fileEndBuffer;
			if (SearchableTableField.sentinel == 0) {
				if (fileBuffer.isFileRegionMapped(start, end) == false) {
					// The new window reaches 20008 bytes past endOffset, enough for the new cell.
					fileEndBuffer.mapFileRegion(endOffset - 1500000, 1520008, true);
				}
				fileBuffer = fileEndBuffer;
			}
			fileBuffer.mappedBuffer.putLong((int) (start - fileEndBuffer.mappedRegion[0]), obj);
			endOffset = end;
			return true;
		}

		/** Inserts a cell: the value is appended to the file and its offset moved to the index. */
		@Override
		public synchronized boolean add(int index, long obj) {
			// Appends the value, then moves its offset from the end of the array to the index.
			add(obj);
			int last = cellOffsets.size() - 1;
			int offset = cellOffsets.get(last);
			cellOffsets.remove(last);
			cellOffsets.add(index, offset);
			return true;
		}

		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			LngBaseArray array = new LngBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public TLongArrayList getLongList() {
			// Reads every cell from the file into a new list in index order.
			int size = size();
			TLongArrayList array = new TLongArrayList(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public Object[] getDataArray() {
			Long[] array = new Long[size()];
			for (int i = 0; i < array.length; i++) {
				if (LongTableField.isNull(get(i))) {
					array[i] = null;
				} else {
					array[i] = new Long(get(i));
				}
			}
			return array;
		}

		@Override
		public boolean set(int index, Object obj) {
			// A null object is stored as Long.MIN_VALUE + 1, since the cell has no separate null
			// flag.
			if (obj == null) {
				set(index, Long.MIN_VALUE + 1);
			} else {
				set(index, ((Long) obj).longValue());
			}
			return true;
		}

		@Override
		public synchronized boolean set(int index, long obj) {
			// Longs always fit their 8 bytes, so set overwrites in place and the offset never
			// changes.
			int offset = cellOffsets.get(index);
			TableDataSourceByteBuffer intBuffer = buffer;

			if (SearchableTableField.sentinel == 0) {
				boolean mapped = intBuffer.isFileRegionMapped(offset, offset + 8);
				if (mapped == false) {
					buffer.mapFileRegionAround(offset, 3000000);
				}
				intBuffer = buffer;
			}
			intBuffer.mappedBuffer.putLong((int) (offset - buffer.mappedRegion[0]), obj);
			return true;
		}

		@Override
		public int indexOf(int from, int to, long obj) {
			LngBaseArray array = (LngBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			cellOffsets.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			long value = ((LngBaseArray) data).get(cellIndex);
			int nextPosition = position + 8 - 1;
			// The new offset is recorded first, then 8 bytes are written through buffer, and
			// position+7 is returned as the last byte.
			cellOffsets.set(cellIndex, position);

			boolean mapped = buffer.isFileRegionMapped(position, nextPosition);
			if (SearchableTableField.sentinel == 0) {
				if (mapped == false) {
					buffer.mapFileRegionAround(position, 3000000);
				}
				buffer.mappedBuffer.putLong((int) (position - buffer.mappedRegion[0]), value);
				return nextPosition;
			}
			return mapped ? 1 : 0;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (LongTableField) field;
		}

		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		/**
		 * Same first-cell offset ordering as the other mapped sources.
		 */
		public int compareTo(Object o) {
			if (o instanceof MemoryMappedFieldDataSource == false) {
				return -1;
			}
			if (size() == 0) {
				return -1;
			}
			if (o instanceof FieldDataSource == false) {
				return -1;
			}
			if (((FieldDataSource) o).size() == 0) {
				return 1;
			}
			return getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
		}
	}

	/**
	 * Short DataSource implementation.
	 */
	class ShortFieldMemoryMappedDS extends ShortFieldDataSource implements MemoryMappedFieldDataSource {

		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		ShortTableField field = null;

		IntBaseArray cellOffsets = null;

		/**
		 * Labels for the diagnostic prints in get.
		 */
		private static String[] strings = {
			fromXorChars("".toCharArray(), 121, 25, 7, 7, 59),
			fromXorChars("".toCharArray(), 121, 25, 7, 7, 59),
			fromXorChars("".toCharArray(), 121, 25, 7, 7, 59),
		};

		public ShortFieldMemoryMappedDS() {

		}

		public ShortFieldMemoryMappedDS(ShortTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		@Override
		public synchronized short get(int index) {
			int offset = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(offset, offset + 2 - 1);
			if (SearchableTableField.sentinel == 0) {
				if (mapped == false) {
					buffer.mapFileRegionAround(offset, 3000000);
				}
				try {
					return buffer.mappedBuffer.getShort((int) (offset - buffer.mappedRegion[0]));
				} catch (NullPointerException t) {
					System.out.println(strings[0] + (buffer == null));
					System.out.println(strings[1] + buffer.mappedBuffer);
					System.out.println(strings[2] + buffer.mappedRegion[0]);
					throw t;
				}
			}
			return (short) (mapped ? 1 : 0);
		}

		@Override
		public int size() {
			return cellOffsets.size();
		}

		@Override
		public synchronized void add(short obj) {
			// Two bytes per cell; with endOffset 7 the value takes 8–9 and endOffset becomes 9.
			int start = endOffset + 1;
			int end = start + 2 - 1;
			cellOffsets.add(start);
			TableDataSourceByteBuffer fileBuffer = fileEndBuffer;

			if (SearchableTableField.sentinel == 0) {
				if (fileBuffer.isFileRegionMapped(start, end) == false) {
					// The new window reaches 20002 bytes past endOffset, which covers the new
					// cell.
					fileEndBuffer.mapFileRegion(endOffset - 1500000, 1520002, true);
				}
				fileBuffer = fileEndBuffer;
			}
			fileBuffer.mappedBuffer.putShort((int) (start - fileEndBuffer.mappedRegion[0]), obj);
			endOffset = end;
		}

		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			ShrtBaseArray array = new ShrtBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public Object[] getDataArray() {
			Short[] array = new Short[size()];
			for (int i = 0; i < array.length; i++) {
				if (ShortTableField.isNull(get(i))) {
					array[i] = null;
				} else {
					array[i] = new Short(get(i));
				}
			}
			return array;
		}

		@Override
		public boolean set(int index, Object obj) {
			if (obj == null) {
				set(index, (short) (Short.MIN_VALUE + 1));
			} else {
				set(index, ((Short) obj).shortValue());
			}
			return true;
		}

		@Override
		public synchronized boolean set(int index, short obj) {
			// Shorts always fit their 2 bytes, so set overwrites in place.
			int offset = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(offset, offset + 2);
			if (mapped == false) {
				buffer.mapFileRegionAround(offset, 3000000);
			}
			buffer.mappedBuffer.putShort((int) (offset - buffer.mappedRegion[0]), obj);
			return true;
		}

		@Override
		public int indexOf(int from, int to, short obj) {
			ShrtBaseArray array = (ShrtBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			cellOffsets.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			short value = ((ShrtBaseArray) data).get(cellIndex);
			// Position plus 1 is the cell's last byte and is returned as the new end offset.
			int nextPosition = position + 2 - 1;
			cellOffsets.set(cellIndex, position);

			boolean mapped = buffer.isFileRegionMapped(position, nextPosition);
			if (SearchableTableField.sentinel == 0) {
				if (mapped == false) {
					buffer.mapFileRegionAround(position, 3000000);
				}
				buffer.mappedBuffer.putShort((int) (position - buffer.mappedRegion[0]), value);
				return nextPosition;
			}
			return mapped ? 1 : 0;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (ShortTableField) field;
		}

		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		public int compareTo(Object o) {
			if (o instanceof MemoryMappedFieldDataSource == false) {
				return -1;
			}
			if (size() == 0) {
				return -1;
			}
			if (o instanceof FieldDataSource == false) {
				return -1;
			}
			if (((FieldDataSource) o).size() == 0) {
				return 1;
			}
			return getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
		}
	}

	/**
	 * Float DataSource implementation.
	 */
	class FloatFieldMemoryMappedDS extends FloatFieldDataSource implements MemoryMappedFieldDataSource {

		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		FloatTableField field = null;

		IntBaseArray cellOffsets = null;

		public FloatFieldMemoryMappedDS() {

		}

		public FloatFieldMemoryMappedDS(FloatTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		@Override
		public synchronized float get(int index) {
			// Reads 4 bytes at the cell's offset after making sure the window covers them.
			int offset = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(offset, offset + 4 - 1);
			if (mapped == false) {
				buffer.mapFileRegionAround(offset, 3000000);
			}
			return buffer.mappedBuffer.getFloat((int) (offset - buffer.mappedRegion[0]));
		}

		@Override
		public int size() {
			return cellOffsets.size();
		}

		@Override
		public synchronized void add(float obj) {
			// Four bytes per cell; with endOffset 7 the value takes 8–11 and endOffset becomes 11.
			int start = endOffset + 1;
			int end = start + 4 - 1;
			cellOffsets.add(start);
			TableDataSourceByteBuffer fileBuffer = fileEndBuffer;

			if (SearchableTableField.sentinel == 0) {
				if (fileBuffer.isFileRegionMapped(start, end) == false) {
					fileEndBuffer.mapFileRegion(endOffset - 1500000, 1520004, true);
				}
				fileBuffer = fileEndBuffer;
			}
			fileBuffer.mappedBuffer.putFloat((int) (start - fileEndBuffer.mappedRegion[0]), obj);
			endOffset = end;
		}

		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			FltBaseArray array = new FltBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public Object[] getDataArray() {
			Float[] array = new Float[size()];
			for (int i = 0; i < array.length; i++) {
				if (FloatTableField.isNull(get(i))) {
					array[i] = null;
				} else {
					array[i] = new Float(get(i));
				}
			}
			return array;
		}

		@Override
		public synchronized boolean set(int index, Object obj) {
			// A null object is stored as Float.NEGATIVE_INFINITY.
			if (obj == null) {
				set(index, Float.NEGATIVE_INFINITY);
			} else {
				set(index, ((Float) obj).floatValue());
			}
			return true;
		}

		@Override
		public boolean set(int index, float obj) {
			// Floats always fit their 4 bytes, so set overwrites in place.
			int offset = cellOffsets.get(index);
			TableDataSourceByteBuffer intBuffer = buffer;
			if (SearchableTableField.sentinel == 0) {
				boolean mapped = intBuffer.isFileRegionMapped(offset, offset + 4);
				if (mapped == false) {
					buffer.mapFileRegionAround(offset, 3000000);
				}
				intBuffer = buffer;
			}
			intBuffer.mappedBuffer.putFloat((int) (offset - buffer.mappedRegion[0]), obj);
			return true;
		}

		@Override
		public int indexOf(int from, int to, float obj) {
			FltBaseArray array = (FltBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			cellOffsets.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			float value = ((FltBaseArray) data).get(cellIndex);
			// Position plus 3 is the cell's last byte and is returned as the new end offset.
			int nextPosition = position + 4 - 1;
			cellOffsets.set(cellIndex, position);
			boolean mapped = buffer.isFileRegionMapped(position, nextPosition);
			if (SearchableTableField.sentinel == 0) {
				if (mapped == false) {
					buffer.mapFileRegionAround(position, 3000000);
				}
				buffer.mappedBuffer.putFloat((int) (position - buffer.mappedRegion[0]), value);
				return nextPosition;
			}
			return mapped ? 1 : 0;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (FloatTableField) field;
		}

		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		public int compareTo(Object o) {
			if (o instanceof MemoryMappedFieldDataSource == false) {
				return -1;
			}
			if (size() == 0) {
				return -1;
			}
			if (o instanceof FieldDataSource == false) {
				return -1;
			}
			if (((FieldDataSource) o).size() == 0) {
				return 1;
			}
			return getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
		}
	}

	/**
	 * Double DataSource implementation.
	 */
	class DoubleFieldMemoryMappedDS extends DoubleFieldDataSource implements MemoryMappedFieldDataSource {

		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		DoubleTableField field = null;

		IntBaseArray cellOffsets = null;

		/**
		 * Labels for the diagnostic print when an append fails.
		 */
		private static String[] strings = {
			fromXorChars("".toCharArray(), 86, 12, 80, 72, 8),
			fromXorChars("".toCharArray(), 86, 12, 80, 72, 8),
		};

		public DoubleFieldMemoryMappedDS() {

		}

		public DoubleFieldMemoryMappedDS(DoubleTableField field) {
			this.field = field;
			cellOffsets = new IntBaseArray();
		}

		@Override
		public synchronized double get(int index) {
			int offset = cellOffsets.get(index);
			boolean mapped = buffer.isFileRegionMapped(offset, offset + 8 - 1);
			if (mapped == false) {
				buffer.mapFileRegionAround(offset, 3000000);
			}
			return buffer.mappedBuffer.getDouble((int) (offset - buffer.mappedRegion[0]));
		}

		@Override
		public int size() {
			return cellOffsets.size();
		}

		@Override
		public synchronized boolean add(double obj) {
			// Eight bytes per cell, placed right after endOffset the same way as longs.
			int start = endOffset + 1;
			int end = start + 8 - 1;
			cellOffsets.add(start);
			TableDataSourceByteBuffer fileBuffer = fileEndBuffer;
			if (SearchableTableField.sentinel == 0) {
				boolean mapped = fileBuffer.isFileRegionMapped(start, end);
				if (mapped == false) {
					// This type remaps with mapFileRegionAround around endOffset instead of the
					// fixed-start window used by the other fixed-size appends.
					fileEndBuffer.mapFileRegionAround(endOffset, 1500000, true);
				}
				fileBuffer = fileEndBuffer;
			}
			try {
				// A failed write is only printed with the cell's start and end. The offset has
				// already been recorded, and endOffset still advances past the cell.
				fileBuffer.mappedBuffer.putDouble((int) (start - fileEndBuffer.mappedRegion[0]), obj);
			} catch (Exception e) {
				System.out.println(strings[1] + start + strings[0] + end);
			}
			endOffset = end;
			return true;
		}

		/** Inserts a cell: the value is appended to the file and its offset moved to the index. */
		@Override
		public synchronized boolean add(int index, double obj) {
			// Appends the value, then moves its offset from the end of the array to the index.
			add(obj);
			int last = cellOffsets.size() - 1;
			int offset = cellOffsets.get(last);
			cellOffsets.remove(last);
			cellOffsets.add(index, offset);
			return true;
		}

		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		@Override
		public ArrayBase getData() {
			int size = size();
			DblBaseArray array = new DblBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		@Override
		public Object[] getDataArray() {
			Double[] array = new Double[size()];
			for (int i = 0; i < array.length; i++) {
				if (DoubleTableField.isNull(get(i))) {
					array[i] = null;
				} else {
					array[i] = new Double(get(i));
				}
			}
			return array;
		}

		@Override
		public boolean set(int index, Object obj) {
			// A null object is stored as Double.NEGATIVE_INFINITY.
			if (obj == null) {
				set(index, Double.NEGATIVE_INFINITY);
			} else {
				set(index, ((Double) obj).doubleValue());
			}
			return true;
		}

		@Override
		public synchronized boolean set(int index, double obj) {
			// Doubles always fit their 8 bytes, so set overwrites in place.
			int offset = cellOffsets.get(index);
			TableDataSourceByteBuffer intBuffer = buffer;
			if (SearchableTableField.sentinel == 0) {
				boolean mapped = intBuffer.isFileRegionMapped(offset, offset + 8);
				if (mapped == false) {
					buffer.mapFileRegionAround(offset, 3000000);
				}
				intBuffer = buffer;
			}
			intBuffer.mappedBuffer.putDouble((int) (offset - buffer.mappedRegion[0]), obj);
			return true;
		}

		@Override
		public int indexOf(int from, int to, double obj) {
			DblBaseArray array = (DblBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		@Override
		public void clear() {
			cellOffsets.clear();
		}

		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/** {@inheritDoc} */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			double value = ((DblBaseArray) data).get(cellIndex);
			// Position plus 7 is the cell's last byte and is returned as the new end offset.
			int nextPosition = position + 8 - 1;
			cellOffsets.set(cellIndex, position);
			boolean mapped = buffer.isFileRegionMapped(position, nextPosition);
			if (SearchableTableField.sentinel == 0) {
				if (mapped == false) {
					buffer.mapFileRegionAround(position, 3000000);
				}
				buffer.mappedBuffer.putDouble((int) (position - buffer.mappedRegion[0]), value);
				return nextPosition;
			}
			return mapped ? 1 : 0;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (DoubleTableField) field;
		}

		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		public int compareTo(Object o) {
			if (o instanceof MemoryMappedFieldDataSource == false) {
				return -1;
			}
			if (size() == 0) {
				return -1;
			}
			if (o instanceof FieldDataSource == false) {
				return -1;
			}
			if (((FieldDataSource) o).size() == 0) {
				return 1;
			}
			return getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
		}
	}

	/**
	 * Integer DataSource implementation.
	 */
	class IntegerFieldMemoryMappedDS extends IntegerFieldDataSource implements MemoryMappedFieldDataSource {
		public final static int STORAGE_FORMAT = 1;

		static final long serialVersionUID = 12L;

		IntegerTableField        field       = null;

		/**
		 * The offsets of the cells in the file.
		 */
		IntBaseArray             cellOffsets = null;

		/**
		 * Default ctor.
		 */
		public IntegerFieldMemoryMappedDS() {

		}

		/**
		 * Ctor for a table field.
		 */
		public IntegerFieldMemoryMappedDS(IntegerTableField parent) {
			field = parent;
			cellOffsets = new IntBaseArray();
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#get()
		 */
		@Override
		public int get(int index) {
			// buffer.getInt reads the value at the cell's offset; the window handling sits inside
			// TableDataSourceByteBuffer.
			return buffer.getInt(cellOffsets.get(index));
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#size()
		 */
		@Override
		public int size() {
			return cellOffsets.size();
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#add()
		 */
		@Override
		public boolean add(int obj) {
			// addInt is given endOffset and returns the new last byte, or -1. Only a successful
			// add records the offset and moves endOffset, though true is returned either way.
			int start = endOffset + 1;
			int end = fileEndBuffer.addInt(obj, endOffset);
			if (end != -1) {
				cellOffsets.add(start);
				endOffset = end;
			}
			return true;
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#remove()
		 */
		@Override
		public void remove(int index) {
			cellOffsets.remove(index);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#getData()
		 */
		@Override
		public ArrayBase getData() {
			int size = size();
			IntBaseArray array = new IntBaseArray(size);
			for (int i = 0; i < size; i++) {
				array.add(get(i));
			}
			return array;
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#getDataArray()
		 */
		@Override
		public Object[] getDataArray() {
			int sentinel = SearchableTableField.sentinel;
			Integer[] array = new Integer[size()];
			for (int i = 0; i < array.length; i++) {
				// When SearchableTableField.sentinel is zero, values that isNull accepts become
				// null and the rest are boxed.
				if (IntegerTableField.isNull(get(i))) {
					array[i] = null;
					if (sentinel == 0) {
						continue;
					}
				}
				array[i] = new Integer(get(i));
				if (sentinel != 0) {
					break;
				}
			}
			return array;
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#set()
		 */
		@Override
		public boolean set(int index, Object obj) {
			// A null object is stored as Integer.MIN_VALUE + 1.
			if (obj == null) {
				set(index, Integer.MIN_VALUE + 1);
			} else {
				set(index, ((Integer) obj).intValue());
			}
			return true;
		}

		/** Stores an int value to a cell. */
		@Override
		public boolean set(int index, int obj) {
			// setInt writes at the cell's existing offset, so an int cell keeps its place.
			buffer.setInt(obj, cellOffsets.get(index));
			return true;
		}

		/** Searches an int value in a range of cells. */
		@Override
		public int indexOf(int from, int to, int obj) {
			IntBaseArray array = (IntBaseArray) getData();
			return array.indexOf(from, to, obj);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#clear()
		 */
		@Override
		public void clear() {
			// Unallocates all data.
			cellOffsets.clear();
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#setSize()
		 */
		@Override
		public void setSize(int size) {
			// Does nothing.
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#writeExternal(java.io.
		 * ObjectOutput)
		 */
		public void writeExternal(ObjectOutput out) throws IOException {
			out.writeInt(STORAGE_FORMAT);
			out.writeObject(cellOffsets);
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#readExternal(java.io.
		 * ObjectInput)
		 */
		public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
			int version = in.readInt();
			cellOffsets = (IntBaseArray) in.readObject();
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#moveCellDataTo()
		 */
		public int moveCellDataTo(ArrayBase data, int cellIndex, int position) {
			// The value returned by setInt becomes the new end offset in relocateData, and the
			// cell's offset is set to where the value was written.
			int nextPosition = buffer.setInt(((IntBaseArray) data).get(cellIndex), position);
			cellOffsets.set(cellIndex, position);
			return nextPosition;
		}

		@Override
		void bindField(AbstractTableField field) {
			this.field = (IntegerTableField) field;
		}

		/**
		 * * @see gr.cydetro.database.engine.FieldDataSource#getCellDataStartPos()
		 */
		public int getCellDataStartPos(int cellIndex) {
			return cellOffsets.get(cellIndex);
		}

		/**
		 * When SearchableTableField.sentinel is zero, applies the same first-cell offset ordering
		 * as the other mapped sources, with empty or non-mapped sources sorting first.
		 */
		public int compareTo(Object o) {
			int sentinel = SearchableTableField.sentinel;
			int result = o instanceof MemoryMappedFieldDataSource ? 1 : 0;
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = size();
			}
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = o instanceof FieldDataSource ? 1 : 0;
			}
			if (sentinel == 0) {
				if (result == 0) {
					return -1;
				}
				result = ((FieldDataSource) o).size();
			}
			if (sentinel == 0) {
				if (result == 0) {
					return 1;
				}
				result = getCellDataStartPos(0) - ((MemoryMappedFieldDataSource) o).getCellDataStartPos(0);
			}
			return result;
		}
	}

	/**
	 * Copies a source file to a target.
	 * 
	 * @param srFile The source file.
	 * @param dtFile The target file.
	 * @return If the copy was succeed.
	 */
	public static boolean copyFile(File srFile, File dtFile) {
		try {
			BufferedInputStream ins = new BufferedInputStream(new FileInputStream(srFile));
			// The target is created when missing; FileOutputStream then replaces any existing
			// content.
			if (dtFile.exists() == false) {
				dtFile.createNewFile();
			}
			BufferedOutputStream outs = new BufferedOutputStream(new FileOutputStream(dtFile));
			int c = -1;
			// Copies one byte per read call through the buffered streams until read returns -1 at
			// end of file.
			while ((c = ins.read()) != -1) {
				outs.write(c);
			}
			ins.close();
			outs.flush();
			outs.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Quick test.
	 */
	public static void main(String[] args) {
		try {
			// A Table is built over the source before loadTable, because loadTable reads and
			// writes the table through the table field.
			MemoryMappedTableDataSource ds = new MemoryMappedTableDataSource(new File(strings[10]), strings[11]);
			Table table = new Table(ds);
			ds.loadTable();
			table.printTable();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Masks the first character of a one-character encoded string.
	 */
	private static char[] toXorChars(String string) {
		char[] chars = string.toCharArray();
		int length = chars.length;
		// Strings of exactly one character are the only ones changed; all others are returned as
		// they are.
		if (length >= 2 || length == 0) {
			return chars;
		}
		chars[0] ^= 0x38;
		return chars;
	}

	/**
	 * Decodes an encoded string of this class.
	 */
	private static String fromXorChars(char[] chars) {
		return fromXorChars(chars, 0x3b, 0x73, 0x65, 0xb, 0x38);
	}

	/**
	 * Decodes an encoded string by XOR-ing each character with one of five
	 * values, chosen by its index.
	 */
	private static String fromXorChars(char[] chars, int xor0, int xor1, int xor2, int xor3, int xor4) {
		for (int i = 0; i < chars.length; i++) {
			int xor;
			// The key cycles every five characters, so index 7 uses xor2, because 7 % 5 is 2.
			switch (i % 5) {
			case 0:
				xor = xor0;
				break;
			case 1:
				xor = xor1;
				break;
			case 2:
				xor = xor2;
				break;
			case 3:
				xor = xor3;
				break;
			default:
				xor = xor4;
				break;
			}
			// XOR is its own inverse, so applying the same five keys twice gives back the input.
			chars[i] ^= xor;
		}
		// Interning makes equal results share a single String instance.
		return new String(chars).intern();
	}

}
