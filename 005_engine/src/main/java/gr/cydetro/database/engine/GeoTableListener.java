package gr.cydetro.database.engine;

import gr.cydetro.tableModel.event.DatabaseTableModelAdapter;

import java.awt.geom.Rectangle2D;

/**
 * This class has the responsibility to listen the table model and in case of:
 * 1) record addition/change/removal to check for potential spatial index
 * updates, 2) add/remove columns to amend the needed map data structures used
 * to locate cell geographic values, 3) column renaming to treat this case
 * similar with columns adding.
 */
class GeoTableListener extends DatabaseTableModelAdapter {

  /**
   * The instance of the {@link GeoTable} class to which this listener has been
   * attached.
   */
  final GeoTable geoTable;

  /**
   * Constructor to attach this listener to a <code>GeoTable</code> object.
   *
   * @param table the <code>GeoTable</code> object to listen for modifications
   * done.
   */
  GeoTableListener(final GeoTable table) {
    super();
    geoTable = table;
  }

  /**
   * Method called each time a new column is added to the table model.
   *
   * @param e The <code>columnAdded</code> event used to identify the action.
   */
  @Override
  public void columnAdded(final gr.cydetro.tableModel.event.ColumnAddedEvent e) {
    if (geoTable.spatialColumns == null) {
      geoTable.initSpatialColumns();
    }
    geoTable.addSpatialColumn(e.getColumnIndex());
  }

  /**
   * Method called each time a column is removed from the table.
   *
   * @param e The <code>columnRemoved</code> event used to identify the action.
   */
  @Override
  public void columnRemoved(final gr.cydetro.tableModel.event.ColumnRemovedEvent e) {
    final int i = geoTable.spatialColumnIndexOf(e.getColumnName());
    if (i != -1) {
      geoTable.spatialColumns.remove(i);
      geoTable.spatialColumnNames.remove(i);
    }
  }

  /**
   * Method called each time a table column is renamed.
   *
   * @param e The <code>columnRenamed</code> event used to identify the action.
   */
  @Override
  public void columnRenamed(final gr.cydetro.tableModel.event.ColumnRenamedEvent e) {
    if (geoTable.getTableField(e.getNewName()) instanceof GeographicFeatureTableField) {
      final int oldInt = geoTable.spatialColumnIndexOf(e.getOldName());
      final int newInt = geoTable.spatialColumnIndexOf(e.getNewName());
      if (oldInt != newInt) {
        if (oldInt != -1) {
          geoTable.spatialColumns.remove(oldInt);
          geoTable.spatialColumnNames.remove(oldInt);
        }
        if (newInt != -1 && !geoTable.spatialColumns.contains(newInt)) {
          geoTable.spatialColumns.add(newInt);
          geoTable.spatialColumns.sort();
          if (newInt == 0) {
            geoTable.spatialColumnNames.put(Integer.valueOf(0), geoTable.spatialFieldName);
          } else {
            geoTable.spatialColumnNames.put(Integer.valueOf(newInt),
                    geoTable.spatialFieldName + strings[1] + newInt);
          }
        }
      }
    }
  }

  /**
   * Method called each time a table record is added.
   *
   * @param e The <code>recordAdded</code> event used to identify the action.
   */
  @Override
  public void recordAdded(final gr.cydetro.tableModel.event.RecordAddedEvent e) {
    geoTable.indexRecord(e.getRecordIndex());
  }

  /**
   * Method called each time a table record is removed.
   *
   * @param e The <code>recordRemoved</code> event used to identify the action.
   */
  @Override
  public void recordRemoved(final gr.cydetro.tableModel.event.RecordRemovedEvent e) {
    deleteRecordFromIndex(e.getRemovedRecord());
  }

  /**
   * Method called when a record deletion is performed.
   *
   * @param removed The record removed from the {@link GeoTable} instance.
   */
  private void deleteRecordFromIndex(
          final java.util.ArrayList removed) {
    final Object id = (removed.get(geoTable.getFieldIndex(geoTable.recordIdFieldName)));
    if (id == null || !(id instanceof Number)) {
      System.out.println(strings[3]);
      return;
    }
    final int ID = ((Number) id).intValue();

    if (geoTable.spatialIndex.containsID(ID)) {
      java.awt.geom.Rectangle2D rectangle = null;
      for (int i = geoTable.spatialColumns.size() - 1; i >= 0; i--) {
        final int col = geoTable.spatialColumns.get(i);
        final int index = geoTable.getFieldIndex(
            (String) geoTable.spatialColumnNames.get(col));
        if (index == -1) {
          continue;
        }
        final gr.cydetro.map.model.geofeature.GeographicFeature gmeta
                = (gr.cydetro.map.model.geofeature.GeographicFeature) removed.get(index);
        if (gmeta == null) {
          continue;
        }
        if (rectangle == null) {
          rectangle = gmeta.getBounds2D();
        } else {
          geoTable.unionBounds(rectangle, gmeta.getBounds2D());
        }
      }
      if (rectangle != null) {
        final double minX = rectangle.getMinX();
        final double minY = rectangle.getMinY();
        final double maxX = rectangle.getMaxX();
        final double maxY = rectangle.getMaxY();
        geoTable.spatialIndex.smartDelete(minX, minY, maxX, maxY, ID);
      } else {
        /*
         * The geographic cell value has been removed, then remove the coresponding
         * id from the index for this specific geographic metadata.
         */
        final double val = 8.988465674311579E307;
        geoTable.spatialIndex.smartDelete(-val, -val, val, val, ID);
      }
    }
  }

  /**
   * Method called each time an indexed value exists or has be removed from the
   * table.
   *
   * @param e The <code>cellValueChanged</code> event used to identify the
   * action.
   */
  @Override
  public void cellValueChanged(
          final gr.cydetro.tableModel.event.CellValueChangedEvent e) {
    boolean b = geoTable.spatialColumnIndexOf(e.getColumnName()) != -1;
    /*
     * Check if the cell value set affects the specific index
     */
    if (b) {
      final int rowIndex = e.getRecordIndex();
      final java.util.ArrayList rowObject = geoTable.getRecord(rowIndex);
      /*
       * Update the old value of the index structures
       */
      final gr.cydetro.map.model.geofeature.GeographicFeature newGeoMeta
              = (gr.cydetro.map.model.geofeature.GeographicFeature) geoTable.getValueAt(
                      e.getColumnName(), e.getRecordIndex());
      if (newGeoMeta != null) {
        final gr.cydetro.map.model.geofeature.GeographicFeature oldGeoMeta
                = (gr.cydetro.map.model.geofeature.GeographicFeature) e.getOldValue();
        /*
         * Check Spatial Index 
         */
        java.awt.geom.Rectangle2D rectangle
                = oldGeoMeta == null ? newGeoMeta.getBounds2D()
                : oldGeoMeta.getBounds2D();
        for (int i = geoTable.spatialColumns.size() - 1; i >= 0; i--) {
          final int col = geoTable.spatialColumns.get(i);
          final int index = geoTable.getFieldIndex(
              (String) geoTable.spatialColumnNames.get(col));
          if (SearchableTableField.sentinel == 0) {
            if (index == -1) {
              continue;
            }
          }
          final gr.cydetro.map.model.geofeature.GeographicFeature gmeta
                  = (gr.cydetro.map.model.geofeature.GeographicFeature) rowObject.get(index);
          if (SearchableTableField.sentinel == 0) {
            if (gmeta == null) {
              continue;
            }
          }
          geoTable.unionBounds(rectangle, gmeta.getBounds2D());
        }
        /*
         * Remove the old bounds from the index
         */
        final double minX = rectangle.getX(), minY = rectangle.getY();
        final double maxX = rectangle.getMaxX(), maxY = rectangle.getMaxY();
        /*
         * Delete the records id from the index according to the calculated
         * rectangle
         */
        geoTable.spatialIndex.smartDelete(minX, minY, maxX, maxY, newGeoMeta.getID());
        /*
         * Insert the new value to the index
         */
        geoTable.spatialIndex.insert(minX, minY, maxX, maxY, newGeoMeta);

        try {
          // key: field index and feature id
          final java.awt.Dimension dim = new java.awt.Dimension(
              geoTable.getTableField(e.getColumnName()).getFieldIndex(), newGeoMeta.getID());
          geoTable.featureCache.put(dim, newGeoMeta);
        } catch (Exception ex) {
          ex.printStackTrace();
        }
      } else if (SearchableTableField.sentinel == 0) {
        final gr.cydetro.map.model.geofeature.GeographicFeature oldGeoMeta
                = (gr.cydetro.map.model.geofeature.GeographicFeature) e.getOldValue();
        if (oldGeoMeta != null) {

          try {
            // key: field index and feature id
            final java.awt.Dimension dim = new java.awt.Dimension(
                geoTable.getTableField(e.getColumnName()).getFieldIndex(), oldGeoMeta.getID());
            geoTable.featureCache.remove(dim);
          } catch (Exception ex) {
            ex.printStackTrace();
          }
          /*
           * Check if in case of query any of the defined geographic cell
           * objects exists. If not then the record has been removed from the
           * search space even if the searchable cell value exists in the
           * table.
           */
          boolean haveGeoCellValue = true;
          for (int i = geoTable.spatialColumns.size() - 1; i >= 0 && haveGeoCellValue; i--) {
            final int col = geoTable.spatialColumns.get(i);
            final int index = geoTable.getFieldIndex(
                (String) geoTable.spatialColumnNames.get(col));
            if (SearchableTableField.sentinel == 0) {
              if (index == -1) {
                continue;
              }
            }
            final java.lang.Object cellValue = rowObject.get(index);
            haveGeoCellValue = cellValue == null;
          }
          /*
           * Remove from index the specific geographic metadata from all
           * rows of possible spatial index. 
           */
          if (SearchableTableField.sentinel == 0) {
            if (haveGeoCellValue) {
              geoTable.spatialIndex.delete(oldGeoMeta);
            }
          }
        }
      }
    }
    b = e.getColumnName().equals(geoTable.getIdFieldName());
    if (SearchableTableField.sentinel == 0) {
      if (b) {
        /*
         * Treat the records primary id in case that the geographic
         * metdata is alredy in index and the id field value changed, by
         * assigning to the specific index cell the new id.
         */
        final Object value;
        {
          Object oldValue = e.getOldValue();
          if (SearchableTableField.sentinel == 0) {
            if (oldValue == null) {
              return;
            }
          }
          b = oldValue instanceof Number;
          if (SearchableTableField.sentinel == 0) {
            if (!b) {
              return;
            }
          }
          value = oldValue;
        }
        final int id = (b ? ((Number) value).intValue() : -1);
        /*
         * Get the geographic metadata index field and store the new id to
         * all corespondent position in the index.
         */
        final java.awt.Dimension dim = new java.awt.Dimension();

        final int rowOffset = e.getRecordIndex();
        Object object2 = geoTable.getValueAt(geoTable.getIdFieldName(), rowOffset);
        gr.cydetro.map.model.geofeature.GeographicFeature gm = null;
        Rectangle2D rect = null;
        for (int i = geoTable.spatialColumns.size() - 1; i >= 0; i--) {
          final int col = geoTable.spatialColumns.get(i);
          final int index = geoTable.getFieldIndex(
              (String) geoTable.spatialColumnNames.get(col));
          if (SearchableTableField.sentinel == 0) {
            if (index == -1) {
              continue;
            }
            object2 = geoTable.getValueAt(index, rowOffset);
          }
          if (SearchableTableField.sentinel == 0) {
            if (object2 == null) {
              continue;
            }
            if (!(object2 instanceof gr.cydetro.map.model.geofeature.GeographicFeature)) {
              continue;
            }
          }
          try {
            final gr.cydetro.map.model.geofeature.GeographicFeature current
                    = (gr.cydetro.map.model.geofeature.GeographicFeature) object2;
            if (SearchableTableField.sentinel == 0) {
              if (gm == null) {
                gm = current;
              }
              // key: field index and record id
              dim.setSize(index, id);
            }
            if (SearchableTableField.sentinel == 0) {
              if (geoTable.featureCache.containsKey(dim)) {
                geoTable.featureCache.put(dim.clone(), current);
              }
            } else {
              geoTable.featureCache.put(dim, current);
            }
            if (rect == null) {
              rect = current.getBounds2D();
            } else {
              geoTable.unionBounds(rect, current.getBounds2D());
            }
          } catch (Exception ex) {
            new Throwable(strings[0], ex).fillInStackTrace().printStackTrace();
          }
        }
        if (gm != null) {
          /*
           * Update the spatial index with the new id
           */
          final double minX = rect.getX();
          final double minY = rect.getY();
          final double maxX = rect.getMaxX();
          final double maxY = rect.getMaxY();
          geoTable.spatialIndex.smartDelete(minX, minY, maxX, maxY, id);
          geoTable.spatialIndex.insert(minX, minY, maxX, maxY, gm);
        }
      }
    }

  }

  /**
   * Method called each time the replace column action is performed.
   *
   * @param e The <code>columnReplaced</code> event used to identify the action.
   */
  @Override
  public void columnReplaced(
          final gr.cydetro.tableModel.event.ColumnReplacedEvent e) {
    if (geoTable.spatialColumnNames.containsValue(geoTable.getFieldName(e.getColumnIndex()))) {
      throw new RuntimeException(
              strings[2]);
    }
  }
  private static String[] strings;

  static {
    final String[] strs = new String[4];
    strs[0] = decode("");
    strs[1] = decode("");
    strs[2] = decode("");
    strs[3] = decode("");
    strings = strs;
  }

  /**
   * Reverses the XOR masking applied to the string constants.
   */
  private static String decode(final String masked) {
    final char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      final int key;
      switch (i % 5) {
        case 0:
          key = 59;
          break;
        case 1:
          key = 114;
          break;
        case 2:
          key = 122;
          break;
        case 3:
          key = 81;
          break;
        default:
          key = 3;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars).intern();
  }
}
