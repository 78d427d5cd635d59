/*
 * Keeps a TableCachedRT's caching state in step with events from its table model. Record events
 * pass record IDs to the table, and column events update dataMap and each field metadata's index.
 * Cell changes add the record to a per-field data pattern. Each handler first turns the event's
 * index into a record ID or field name through the table's lookups.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.tableModel.event.CellValueChangedEvent;
import gr.cydetro.tableModel.event.ColumnAddedEvent;
import gr.cydetro.tableModel.event.ColumnRemovedEvent;
import gr.cydetro.tableModel.event.DatabaseTableModelAdapter;
import gr.cydetro.tableModel.event.RecordAddedEvent;
import gr.cydetro.tableModel.event.RecordRemovedEvent;

class CachedRTModelListener extends DatabaseTableModelAdapter {

  final TableCachedRT table;

  CachedRTModelListener(TableCachedRT table) {
    this.table = table;
  }

  public void recordAdded(RecordAddedEvent ev) {
    int ri = ev.getRecordIndex();
    try {
      //update the record IDs
      int rid = table.d.getValue(ri);
      // Any failure while registering the added record is printed and swallowed, so the event
      // source never sees it.
      table.recordCached(rid, ri);
    }
    catch (Throwable t) {
      t.printStackTrace();
    }
  }

  public void recordRemoved(RecordRemovedEvent ev) {
    int ri = ev.getRecordIndex();
    // The record ID is read from dataMap before the table is told of the removal.
    int rid = table.dataMap.getRecordID(ri);
    table.recordRemovedFromCache(rid,ri);
  }

  public void columnAdded(ColumnAddedEvent ev) {
    int ci = ev.getColumnIndex();
    String fieldName = table.c.getFieldName(ci);
    RemoteFieldMetadata fmd = (RemoteFieldMetadata) table.getMetadata().getFieldMetadata(fieldName);
    int fid = fmd.fieldID;
    fmd.index = ci;
    table.dataMap.fieldCached(fid, ci);
  }

  public void columnRemoved(ColumnRemovedEvent ev) {
    int ci = ev.getColumnIndex();
    RemoteFieldMetadata fmd = (RemoteFieldMetadata) table.getMetadata().getFieldMetadata(ci);
    int fid = fmd.fieldID;
    table.dataMap.fieldRemoved(fid, ci);
    fmd.index = -1;
    //update all column indices from the removed one onwards
    for (int i=ci; i<table.getFieldCount(); i++) {
      // Each field reported at position i from ci onward gets metadata index i, so fields after
      // the removed column pick up their new positions.
      String s = table.getFieldName(i);
      RemoteFieldMetadata rfmd = (RemoteFieldMetadata) table.getMetadata().getFieldMetadata(s);
      rfmd.index = i;
    }
  }

  public void cellValueChanged(CellValueChangedEvent e) {
    String fieldName = e.getColumnName();
    int ii=e.getRecordIndex();
    RemoteFieldMetadata fieldMetadata = (RemoteFieldMetadata)table.getMetadata().getFieldMetadata(fieldName);
    // Required fields are skipped, and no data pattern is touched for them.
    if (fieldMetadata.required) {
      return;
    }
    DBEngineFieldRecordDataPattern fieldDataPattern = (DBEngineFieldRecordDataPattern)table.dataPattern.getFieldDataPattern(fieldName);
    int rid = table.d.getValue(ii);

    // An existing pattern just gains the record; a missing one is created and registered with the
    // table through fieldCached.
    if (fieldDataPattern != null) {
      fieldDataPattern.recordCached(rid);
    }
    else {
      fieldDataPattern = new DBEngineFieldRecordDataPattern(fieldName, table.dataPattern);
      table.fieldCached(fieldName, fieldDataPattern);
    }
  }
}
