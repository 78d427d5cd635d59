/*
 * Intersection spatial filter built from a View; it adds only a package-private constructor to its
 * superclass.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.IntersectionSpatialFilter;

class ViewIntersectionFilter extends IntersectionSpatialFilter {
   ViewIntersectionFilter( final View v) {
      super(v);
   }
}
