/*
 * Walks the URL values of a field over a record set. recordPointer indexes into recordSet, which
 * gives the row index passed to urlField.getURLAt.
 */
package gr.cydetro.database.engine;

import java.net.URL;

public class URLFieldDataIteraror extends FieldDataIterator
{
   /**
    * Copies the pointer but shares the record set and field, so a clone moves on its own over the
    * same data.
    */
   public URLFieldDataIteraror(URLFieldDataIteraror dataIterator)
   {
      recordSet = dataIterator.recordSet;
      recordPointer = dataIterator.recordPointer;
      this.urlField = dataIterator.urlField;
   }

   public URLFieldDataIteraror(RecordSet recordSet, int recordPointer, URLTableField urlField)
   {
      this.recordSet = recordSet;
      this.recordPointer = recordPointer;
      this.urlField = urlField;
   }

   URLTableField urlField = null;

   @Override
   public AbstractTableField getField()
   {
      return (urlField);
   }

   @Override
   public Object clone()
   {
      return (new URLFieldDataIteraror(this));
   }

   /**
    * Overloads equals rather than overriding Object.equals; the record set and the field are
    * compared by identity.
    */
   public boolean equals(FieldDataIterator dataIterator)
   {
      if(dataIterator.recordPointer != recordPointer) return false;
      if(dataIterator.recordSet != recordSet) return false;

      if(dataIterator.getField() != urlField) return false;

      return true;
   }

   public URL get()
   {
      return (urlField.getURLAt(recordSet.get(recordPointer)));
   }


   public URL nextElement()
   {
      // Returns the value at the current pointer, then moves the pointer forward by one.
      return (urlField.getURLAt(recordSet.get(recordPointer++)));
   }

   public URL get(int position)
   {
      // Reads at an offset without moving the pointer: with pointer 3 and position 2 it reads
      // record 5.
      return (urlField.getURLAt(recordSet.get(recordPointer + position)));
   }


}
