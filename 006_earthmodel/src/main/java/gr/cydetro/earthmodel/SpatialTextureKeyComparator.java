/*
 * Orders SpatialTextureKey values for the TextureRegistry by ascending resolution, breaking ties
 * by ascending level, so keys with equal resolution and level compare as equal.
 */
package gr.cydetro.earthmodel;

import java.util.Comparator;

class SpatialTextureKeyComparator implements Comparator {
   final TextureRegistry registry;

   SpatialTextureKeyComparator(TextureRegistry registry) {
      this.registry = registry;
   }

   public int compare(Object o1, Object o2) {
      SpatialTextureKey first = (SpatialTextureKey)o1;
      SpatialTextureKey second = (SpatialTextureKey)o2;
      if(SquareTile.flowFlag) {
         return first.resolution > second.resolution?1:(first.resolution == second.resolution?0:-1);
      } else if(first.resolution == second.resolution) {
         return first.level == second.level?0:(first.level < second.level?-1:1);
      } else {
         return first.resolution < second.resolution?-1:(first.resolution == second.resolution?0:1);
      }
   }
}
