/*
 * Hides labels while the map is being moved: gestureStarted marks the MapLabels as gesturing, and
 * gestureEnded clears that flag, suppresses painting unless labels always paint, and wakes the
 * renderer.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;

final class LabelGestureListener extends GestureAdapter {
    final MapLabels labels;
        LabelGestureListener(MapLabels al){
            labels = al;
        }

        public void gestureStarted(GestureEvent ge) {
            
            labels.gesturing = true;
        }


        public void gestureEnded(GestureEvent ge) {
           // When labels are off the renderer is null, and synchronizing on it would throw a
           // NullPointerException.
           if (!labels.operating)
                return;
            if (!labels.alwaysPaintLabels)
                
                labels.paintSuppressed = true;
            labels.gesturing = false;
            synchronized(labels.renderer) {
                labels.renderer.notify();
            }
        }
           
    }
