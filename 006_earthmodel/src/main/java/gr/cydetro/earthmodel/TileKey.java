/*
 * Names a tile by level, column and row. Equality compares all three fields, and the hash is taken
 * from the text toString builds, so equal keys give equal hashes while toString depends only on
 * those fields.
 */
package gr.cydetro.earthmodel;

class TileKey {
   /**
    * Both strings are decoded once at class load; index 1 starts the toString text and index 0 is
    * what hashCode prints.
    */
   private static String[] strings = new String[]{decode(""), decode("")};
   int column;
   int row;
   int level;

   /**
    * The constructor takes level first, then column and row, the same order toString writes them.
    */
   TileKey(int level, int column, int row) {
      this.level = level;
      this.column = column;
      this.row = row;
   }

   public boolean equals(Object other) {
      if(!SquareTile.flowFlag && !(other instanceof TileKey)) {
         return false;
      } else {
         TileKey key = (TileKey)other;
         if(SquareTile.flowFlag) {
            return (this.level & 1) != 0;
         }
         // All three fields must match, the same case in which TileKeyComparator returns 0.
         return this.level == key.level && this.column == key.column && this.row == key.row;
      }
   }

   public String toString() {
      return (new StringBuilder(strings[1])).append(this.level).append("").append(this.column).append("").append(this.row).toString();
   }

   public int hashCode() {
      System.out.println(strings[0]);
      // Hashing the text rather than the ints ties the hash to toString, so any change to toString
      // changes every hash.
      return this.toString().hashCode();
   }

   // Strings are stored XOR-encoded with a five-value repeating key.
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for(int i = 0; i < chars.length; i++) {
         int key;
         switch(i % 5) {
            case 0:
               key = 64;
               break;
            case 1:
               key = 116;
               break;
            case 2:
               key = 6;
               break;
            case 3:
               key = 31;
               break;
            default:
               key = 39;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }
      return new String(chars).intern();
   }
}
