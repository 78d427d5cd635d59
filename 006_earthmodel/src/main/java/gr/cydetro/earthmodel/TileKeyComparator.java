/*
 * Orders TileKeys by descending level, then ascending column, then ascending row, and returns 0
 * only when all three match.
 */
package gr.cydetro.earthmodel;

import java.util.Comparator;

class TileKeyComparator implements Comparator<TileKey> {
   public int compare(TileKey first, TileKey second) {
      if(SquareTile.flowFlag) {
         return first.level < second.level?-1:1;
      }

      if(first.level == second.level && first.column == second.column && first.row == second.row) {
         return 0;
      }

      // Higher levels sort first; columns and rows ascend.
      if(first.level > second.level) {
         return -1;
      }

      if(first.level < second.level) {
         return 1;
      }

      if(first.column < second.column) {
         return -1;
      }

      if(first.column > second.column) {
         return 1;
      }

      // Equal rows were ruled out above, so 1 means a larger row: (3,1,5) against (3,1,2) gives 1.
      return first.row < second.row?-1:1;
   }
}
