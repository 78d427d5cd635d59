/*
 * Reads and writes shapefiles. readShapeFile first counts the record entries in the .shx index and
 * can look up an ID column in a .dbf table. It then walks the .shp records, turning point,
 * polyline and polygon shapes into GeographicFeature objects, and createRTree loads those features
 * into an in-memory R-tree. writeShapeFile goes the other way: it writes the same 100-byte header
 * to both .shp and .shx, then one record and one index entry per feature, with offsets and lengths
 * counted in 16-bit words. The layer overload also writes a dBASE table from the layer's database
 * link. The static PolyLineSimplifier.startet flag, captured once per read, chooses the header
 * check and whether record contents are actually read.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.com.svcon.jdbf.DBFReader;
import gr.cydetro.com.svcon.jdbf.DBFWriter;
import gr.cydetro.com.svcon.jdbf.JDBFException;
import gr.cydetro.com.svcon.jdbf.JDBField;
import gr.cydetro.map.model.EndianDataInputStream;
import gr.cydetro.map.model.EndianDataOutputStream;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.AbstractMultipartPointSequence;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class ShapeFile {
	/**
	 * 2^15 = 32768 bytes, the buffer size for both input streams; the writers pass the same value
	 * as a literal.
	 */
	static final int bufferSize = (int) Math.pow(2, 15);
	/**
	 * Six message texts built once in the static block and used by index for the log and exception
	 * messages below.
	 */
	private static String[] strings;

	static {
		// Each of the six loops rewrites a character array in place, XOR-ing each char with one of
		// five constants chosen by its position modulo 5. It then interns the result into the next
		// slot of tmp.
		String[] tmp = new String[6];
		char[] t;
		int j;
		int i;
		char c;
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[0] = new String(t).intern();
				break;
			}
		}
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[1] = new String(t).intern();
				break;
			}
		}
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[2] = new String(t).intern();
				break;
			}
		}
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[3] = new String(t).intern();
				break;
			}
		}
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[4] = new String(t).intern();
				break;
			}
		}
		for (j = (t = "".toCharArray()).length, i = 0;; i++) {
			if ((i < j ? 1 : 0) != 0) {
				c = t[i];
				switch (i % 5) {
				case 0:
					c = (char) (c ^ 0xB);
					break;
				case 1:
					c = (char) (c ^ 0x56);
					break;
				case 2:
					c = (char) (c ^ 0x45);
					break;
				case 3:
					c = (char) (c ^ 0x18);
					break;
				default:
					c = (char) (c ^ 0x9);
				}
				t[i] = c;
			} else {
				tmp[5] = new String(t).intern();
				break;
			}
		}
		strings = tmp;
	}

	/**
	 * URLs are turned into files through getPath. No dbf is given, so feature IDs are the shape
	 * record numbers, and features are inserted into the tree in file order.
	 */
	public static RTree createRTree(URL shapeFile, URL indexFile) throws IOException {
		GeographicFeatureArray geographicFeatures = readShapeFile(new File(shapeFile.getPath()),
				new File(indexFile.getPath()));
		RTree rTree = new MemoryBasedRTree();
		for (int i = 0; i < geographicFeatures.size(); i++) {
			rTree.insert(geographicFeatures.getGeographicFeature(i));
		}
		return rTree;
	}

	public static GeographicFeatureArray readShapeFile(File shapeFile, File indexFile) throws IOException {
		// Without a dbf file or field name, the ID column lookup is skipped entirely.
		return readShapeFile(shapeFile, indexFile, null, null);
	}

	/** Liest eine Shape-File. */
	public static GeographicFeatureArray readShapeFile(File shapeFile, File indexFile, File dbfFile, String fieldName)
			throws IOException {
		// Snapshot of a shared static flag. When it is false, the standard header checks and
		// record layouts below are applied; when it is true, both header checks take the other
		// branch and record coordinates are not read.
		boolean startet = PolyLineSimplifier.startet;
		IntBaseArray positions = new IntBaseArray();

		// Schreibt die Daten in das Positionsarray.
		byte[] bs = new byte[4];
		{
			EndianDataInputStream input = new EndianDataInputStream(
					new BufferedInputStream(new FileInputStream(indexFile), bufferSize));
			input.readFully(bs);

			// With startet false, the first four bytes must be 0, 0, 39, 10, i.e. 39*256+10 =
			// 9994, the big-endian file code that writeHeader emits.
			if ((!startet && bs[0] != 0) || (!startet && bs[1] != 0) || (!startet && bs[2] != 39)
					|| (!startet && bs[3] != 10) || (startet && bs[0] != 39)) {

				throw new IOException(strings[5]);
			}

			// Skips the rest of the 100-byte header (4 bytes already read plus 96).
			input.skipBytes(96);

			// Each index entry is 8 bytes: a record offset followed by a content length, which is
			// skipped. The loop ends only through EOFException, so the whole remaining read runs
			// inside the catch. Only the count of positions is used later, not the offsets
			// themselves.
			try {
				while (true) {
					int position = input.readInt();
					input.skipBytes(4);
					positions.add(position);
				}
			} catch (EOFException e) {
				input.close();
				DBFReader dbfReader = null;
				int index = -1;
				// Finds the column whose name matches fieldName case-insensitively; with startet
				// false the first match wins. Any Throwable while opening or scanning the dbf
				// leaves dbfReader null, so IDs fall back to record numbers.
				if (dbfFile != null && fieldName != null) {
					try {
						dbfReader = new DBFReader(new BufferedInputStream(new FileInputStream(dbfFile)));
						for (int i = 0, n = dbfReader.getFieldCount(); (startet || i < n); i++) {
							if ((startet || fieldName
									.equalsIgnoreCase(dbfReader.getField(i).getName()))) {
								index = i;
								if (!startet) {
									break;
								}
							}
						}
					} catch (Throwable err) {
						dbfReader = null;
						err.printStackTrace();
					}
				}

				// The shape file gets the same four-byte code check as the index, written with the
				// conditions inverted.
				input = new EndianDataInputStream(
						new BufferedInputStream(new FileInputStream(shapeFile), bufferSize));
				input.readFully(bs);
				if ((startet || bs[0] == 0) && (startet || bs[1] == 0) && (startet || bs[2] == 39)
						&& (startet || bs[3] == 10) && (!startet || bs[0] == 39)) {
					// Skips 20 unused bytes, the file length and the version (28 bytes) to reach
					// the little-endian shape type at offset 32. The two 32-byte skips pass the
					// eight header bounding doubles, ending at byte 100.
					input.skipBytes(28);
					int shapeType = input.readLittleInt();
					input.skipBytes(32);
					input.skipBytes(32);

					int nextIndex = 0;
					GeographicFeatureArray geographicFeatures = new GeographicFeatureArray();
					// The number of records to read comes from the index entry count, not from the
					// length of the shape file.
					int numberOfRecords = positions.size();
					try {
						int id;
						double x, y;
						// Only types 1 (point), 3 (polyline) and 5 (polygon) are handled; any
						// other type returns an empty array without error.
						switch (shapeType) {
						case 1:
							x = 0;
							y = 0;
							while (true) {
								if (nextIndex >= numberOfRecords) {
									break;
								}

								// The big-endian record number is the default ID. With a dbf, the
								// matched column of the next dbf row replaces it, so dbf rows must
								// line up one-to-one with shape records. A non-numeric value
								// throws and ends the read in the catch below.
								id = input.readBigInt();

								if (!startet) {
									if (dbfReader != null) {
										id = ((Number) dbfReader.nextRecord()[index]).intValue();
									}
									input.skipBytes(4);
								}

								// Type 0 marks a null shape: only its type word is read and
								// nextIndex still advances, so the record counts toward
								// numberOfRecords but yields no feature.
								int shapeType2 = input.readLittleInt();
								// a null shape adds no point
								if ((startet || shapeType2 != 0)) {
									if (!startet) {
										x = input.readLittleDouble();
										y = input.readLittleDouble();
									}
									// When startet is true, no coordinates are read and every
									// point gets x and y of 0.
									geographicFeatures.add(new Point(id, x, y));
								}
								nextIndex++;
							}
							break;
						case 3:
						case 5:
							// LineString && Polygon 

							while (true) {
								if (nextIndex >= numberOfRecords) {
									break;
								}

								id = input.readBigInt();
								if (!startet) {
									if (dbfReader != null) {
										id = ((Number) dbfReader.nextRecord()[index]).intValue();
									}
									input.skipBytes(4);
								}

								// A non-null record carries a bounding box, the part and point
								// counts, the start index of each part, and then x/y pairs.
								int help = input.readLittleInt();
								if (help != 0) {
									double minX = input.readLittleDouble();
									double minY = input.readLittleDouble();
									double maxX = input.readLittleDouble();
									double maxY = input.readLittleDouble();
									int numberOfParts = input.readLittleInt();
									int numberOfPoints = input.readLittleInt();
									// Each part index takes 4 bytes and each point 16, so larger
									// counts cannot fit in the file. For example, a 1,600-byte
									// file allows at most 100 points. This rejects corrupt counts
									// before the arrays are allocated.
									long shapeFileLength = shapeFile.length();
									if (numberOfParts < 0 || numberOfPoints < 0
											|| numberOfParts > shapeFileLength / 4
											|| numberOfPoints > shapeFileLength / 16) {
										throw new IOException("Invalid number of parts or points in record "
												+ nextIndex);
									}
									int[] partPositions = new int[numberOfParts];
									// Points are flattened as x0, y0, x1, y1, …, so array indexes
									// are twice the point indexes.
									double[] points = new double[numberOfPoints * 2];
									for (help = 0; (startet || help < partPositions.length); help++) {
										if ((!startet && (help < partPositions.length))) {
											partPositions[help] = input.readLittleInt();
										}
									}
									for (help = 0; (startet || help < points.length); help += 2) {
										if ((!startet && (help < points.length))) {
											points[help] = input.readLittleDouble();
											points[help + 1] = input.readLittleDouble();
										}
									}

									if (shapeType == 3) {
										// LineString
										if ((!startet) && (partPositions.length != 0)) {
											if ((!startet) && points.length != 0) {
												LineString[] lineStrings = new LineString[partPositions.length];
												for (int i = 0; i < partPositions.length; i++) {
													// A part runs from its start point to the next
													// part's start, or to the end of the array. For
													// example, with partPositions {0, 3} and 5 points
													// (10 doubles), part 0 covers indexes 0–5 and part 1
													// covers 6–9.
													int start = 2 * partPositions[i];
													int end = (i + 1 < partPositions.length
															? 2 * partPositions[i + 1]
															: points.length);
													double[] coordinates = new double[(end - start)];
													for (int j = 0; (startet || j < coordinates.length); j++) {
														if (!startet) {
															coordinates[j] = points[start + j];
														}
													}
													if (!startet) {
														lineStrings[i] = new LineString(coordinates);
													}
												}

												if (!startet) {
													geographicFeatures.add(
															new PolyLine(id, lineStrings, minX, minY, maxX, maxY));
												}
											}
										}
									} else if (!startet) {
										// Unlike polylines, polygons are built even with zero
										// parts, giving an empty SinglePolygon array.
										SinglePolygon[] singlePolygons = new SinglePolygon[partPositions.length];

										for (int i = 0; i < partPositions.length; i++) {
											int start = 2 * partPositions[i];
											int end = (i + 1 < partPositions.length
													? 2 * partPositions[i + 1]
													: points.length);
											double[] polygon = new double[(end - start)];
											for (int j = 0; (startet || j < polygon.length); j++) {
												if (!startet) {
													polygon[j] = points[start + j];
												}
											}
											if (!startet) {
												singlePolygons[i] = new SinglePolygon(polygon);
											}
										}

										if (!startet) {
											geographicFeatures.add(
													new Polygon(id, singlePolygons, minX, minY, maxX, maxY));
										}
									}
								}
								nextIndex++;
							}
							break;
						}

					} catch (Exception err) {
						// Any exception while parsing records stops the loop, is logged, and the
						// features read so far are still returned instead of an exception being
						// thrown.
						System.err.println(new StringBuilder(strings[3]).append(shapeFile)
								.append(strings[4]).toString());
						err.printStackTrace();
					}
					input.close();
					positions.clear();
					bs = new byte[0];
					return geographicFeatures;
				} else {
					// Reached when the shape file's four-byte code fails the check; the index file
					// has already been closed by then.
					throw new IOException(strings[2]);
				}
			}
		}

	}

	/** Schreibt eine Shape-File. */
	public static void writeShapeFile(Map map, Region region, Layer theLayer, File shapeFile, File indexFile,
			File dbfFile) throws IOException {
		GeographicFeatureArray geographicFeatures = theLayer.getGeographicFeatures();
		// Geometry is written first. A missing database link returns right after, leaving no dbf
		// file. An empty feature array writes no shape files but still yields a dbf with no
		// records.
		writeShapeFile(geographicFeatures, shapeFile, indexFile);

		try {
			LayerDatabaseLink sqlLink = theLayer.getDatabaseLink();
			if (sqlLink == null) {
				return;
			}

			dbfFile.createNewFile();
			String[] fieldNames = sqlLink.getFieldNames();
			ArrayList<JDBField> fields = new ArrayList<JDBField>();
			ArrayList<String> fieldNames2 = new ArrayList<String>();
			for (int i = 0; i < fieldNames.length; i++) {
				String fieldName = fieldNames[i];
				int type = sqlLink.getFieldType(fieldName);
				char fieldType;
				int fieldLength, decimalPositions;
				// Maps the link's type codes to dBASE fields: 0 is character width 253, 1 is
				// numeric width 20, 2 and 4 are float with 6 decimals, 8 is date width 8, 7 is
				// logical width 1. Other codes are logged and skipped, so fieldNames2 holds only
				// written columns, in the same order as fields.
				switch (type) {
				case 0:
					fieldType = 'C';
					fieldLength = 253;
					decimalPositions = 0;
					break;
				case 1:
					fieldType = 'N';
					fieldLength = 20;
					decimalPositions = 0;
					break;
				case 4:
				case 2:
					fieldType = 'F';
					fieldLength = 20;
					decimalPositions = 6;
					break;
				case 8:
					fieldType = 'D';
					fieldLength = 8;
					decimalPositions = 0;
					break;
				case 7:
					fieldType = 'L';
					fieldLength = 1;
					decimalPositions = 0;
					break;
				default:
					System.err.println(new StringBuilder(strings[0]).append(theLayer).append(" ").append(fieldName)
							.toString());
					continue;
				}
				fieldNames2.add(fieldName);
				// dBASE column names are limited to 10 characters. The untruncated name stays in
				// fieldNames2 for lookups against the link.
				if (fieldName.length() > 10) {
					fieldName = fieldName.substring(0, 10);
				}
				fields.add(new JDBField(fieldName, fieldType, fieldLength, decimalPositions));
			}

			int c = fields.size();
			DBFWriter writer = new DBFWriter(dbfFile.getAbsolutePath(), fields.toArray(new JDBField[c]));
			// One row buffer is reused for every record.
			Object[] data = new Object[c];
			for (int i = 0; i < geographicFeatures.size(); i++) {
				GeographicFeature point = geographicFeatures.get(i);
				int id = point.getID();
				for (int j = 0; j < c; j++) {
					// Values are looked up by the feature's ID, and rows follow feature order so
					// that they line up with the shape records. Strings are cut to 253 characters
					// to fit the character field width.
					data[j] = sqlLink.getValueAt(fieldNames2.get(j), id);
					if (data[j] instanceof String) {
						if (((String) data[j]).length() > 253) {
							data[j] = ((String) data[j]).substring(0, 253);
						}
					}
				}
				writer.addRecord(data);
			}
			writer.close();
		} catch (JDBFException e) {
			// Only dBASE errors are swallowed here; IOException from writing geometry or creating
			// the file propagates to the caller.
			e.printStackTrace();
		}

	}

	/** Schreibt eine Shape-File. */
	public static void writeShapeFile(GeographicFeatureArray geographicFeatures, File shapeFile, File indexFile)
			throws IOException {

		// An empty array writes no files at all, because the first feature decides the shape type.
		if (geographicFeatures.size() == 0) {
			return;
		}
		shapeFile.createNewFile();
		indexFile.createNewFile();

		EndianDataOutputStream shapeFileWriter = new EndianDataOutputStream(
				new BufferedOutputStream(new FileOutputStream(shapeFile), 32768));

		EndianDataOutputStream indexFileWriter = new EndianDataOutputStream(
				new BufferedOutputStream(new FileOutputStream(indexFile), 32768));

		Rectangle2D bounds = geographicFeatures.getBounds();

		// The first feature fixes the type of the whole file. Later features are cast to Point or
		// AbstractMultipartPointSequence, so an array that mixes points with lines throws
		// ClassCastException.
		GeographicFeature geographicFeature = geographicFeatures.getGeographicFeature(0);

		if (geographicFeature instanceof Point) { // Point

			int numberOfRecords = geographicFeatures.size();
			// Sizes are in 16-bit words: the 100-byte header is 50, an index entry is 4, and a
			// point record is 28 bytes (8-byte header + 4 type + 16 coordinates) = 14. For
			// example, 3 points give a shape file of 50 + 42 = 92 words = 184 bytes.
			int indexFileSize = 50 + numberOfRecords * 4;
			int shapeFileSize = 50 + numberOfRecords * 14;
			int position = 50;
			writeHeader(indexFileWriter, 1, indexFileSize, bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(),
					bounds.getMaxY());
			writeHeader(shapeFileWriter, 1, shapeFileSize, bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(),
					bounds.getMaxY());
			for (int i = 0; i < numberOfRecords; i++) {
				Point point = (Point) geographicFeatures.get(i);
				// Record numbers start at 1; the content length of 10 words excludes the 8-byte
				// record header.
				shapeFileWriter.writeBigInt(i + 1);
				shapeFileWriter.writeBigInt(10);
				shapeFileWriter.writeLittleInt(1);
				shapeFileWriter.writeLittleDouble(point.getX());
				shapeFileWriter.writeLittleDouble(point.getY());
				// The index entry is the record's word offset followed by its content length.
				indexFileWriter.writeBigInt(position);
				indexFileWriter.writeBigInt(10);
				position += 14;
			}
		} else {
			int numberOfRecords = geographicFeatures.size();
			int indexFileSize = 50 + numberOfRecords * 4;
			int shapeFileSize = 50;
			for (int h = 0; h < numberOfRecords; h++) {
				AbstractMultipartPointSequence multipartPointSequence = (AbstractMultipartPointSequence) geographicFeatures
						.get(h);
				// Per record in words: a 4-word header plus type, bounding box and the two counts
				// (44 bytes = 22 words) gives 26, plus 2 per part and 8 per point. For example,
				// one part with 4 points gives 26 + 2 + 32 = 60 words, and 56 is written as the
				// content length.
				shapeFileSize += 26 + 2 * multipartPointSequence.getNumberOfParts() + 8
						* multipartPointSequence.getNumberOfPoints();
			}

			int position = 50;
			int shapeType = 0;
			if (geographicFeature instanceof PolyLine) {
				shapeType = 3;
			} else if (geographicFeature instanceof Polygon) {
				shapeType = 5;
			} else {
				// Only PolyLine and Polygon can be written as multipart shapes. This check runs
				// after both output files have been opened.
				throw new RuntimeException(new StringBuilder(strings[1]).append(geographicFeature).toString());
			}

			writeHeader(indexFileWriter, shapeType, indexFileSize, bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(),
					bounds.getMaxY());
			writeHeader(shapeFileWriter, shapeType, shapeFileSize, bounds.getMinX(), bounds.getMinY(), bounds.getMaxX(),
					bounds.getMaxY());
			for (int i = 0; i < numberOfRecords; i++) {
				AbstractMultipartPointSequence multipartPointSequence = (AbstractMultipartPointSequence) geographicFeatures
						.get(i);
				int numberOfParts = multipartPointSequence.getNumberOfParts();
				int numberOfPoints = multipartPointSequence.getNumberOfPoints();

				shapeFileWriter.writeBigInt(i + 1);
				int recordLength = 26 + 2 * numberOfParts + 8 * numberOfPoints;
				shapeFileWriter.writeBigInt(recordLength - 4);

				shapeFileWriter.writeLittleInt(shapeType);
				shapeFileWriter.writeLittleDouble(multipartPointSequence.getBoundsMinX());
				shapeFileWriter.writeLittleDouble(multipartPointSequence.getBoundsMinY());
				shapeFileWriter.writeLittleDouble(multipartPointSequence.getBoundsMaxX());
				shapeFileWriter.writeLittleDouble(multipartPointSequence.getBoundsMaxY());
				shapeFileWriter.writeLittleInt(numberOfParts);
				shapeFileWriter.writeLittleInt(numberOfPoints);
				int offsetPoints = 0;
				// Part starts are running point totals: parts of 3 and 2 points write 0 and 3. The
				// points then follow by indexes 0 to numberOfPoints-1 across the whole feature.
				for (int j = 0; j < numberOfParts; j++) {
					shapeFileWriter.writeLittleInt(offsetPoints);
					offsetPoints += multipartPointSequence.getPart(j).getNumberOfPoints();
				}
				for (int j = 0; j < numberOfPoints; j++) {
					shapeFileWriter.writeLittleDouble(multipartPointSequence.getPointX(j));
					shapeFileWriter.writeLittleDouble(multipartPointSequence.getPointY(j));
				}

				indexFileWriter.writeBigInt(position);
				indexFileWriter.writeBigInt(recordLength - 4);
				// The offset advances by the full record, header included, matching the size total
				// computed up front.
				position += recordLength;
			}
		}

		// Closing flushes the buffered streams. The sizes had to be computed before writing
		// because the header comes first and the streams are never rewound.
		shapeFileWriter.close();
		indexFileWriter.close();
	}

	/** Schreibt den Header. */
	private static void writeHeader(EndianDataOutputStream output, int shapeType, int length, double minX, double minY,
			double maxX, double maxY) throws IOException {
		// big-endian
		output.writeBigInt(9994);
		// Five unused big-endian ints follow file code 9994, then the file length in 16-bit words.
		// The shape and index files share this header and differ only in length.
		output.writeBigInt(0);
		output.writeBigInt(0);
		output.writeBigInt(0);
		output.writeBigInt(0);
		output.writeBigInt(0);
		output.writeBigInt(length);

		// little-endian
		output.writeLittleInt(1000);
		// After version 1000 come the shape type and the x/y bounding box.
		output.writeLittleInt(shapeType);
		output.writeLittleDouble(minX);
		output.writeLittleDouble(minY);
		output.writeLittleDouble(maxX);
		output.writeLittleDouble(maxY);
		// The z and m ranges are written as zeros, completing 28 + 8 + 64 = 100 header bytes.
		output.writeLittleDouble(0);
		output.writeLittleDouble(0);
		output.writeLittleDouble(0);
		output.writeLittleDouble(0);
	}

}
