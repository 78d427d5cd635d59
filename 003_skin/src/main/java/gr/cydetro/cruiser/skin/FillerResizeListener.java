/*
 * On each resize of its Filler, replaces every shape with a Rectangle. The new Rectangle keeps its
 * origin and spans the Filler's new width when horizontal or its new height when vertical.
 */
package gr.cydetro.cruiser.skin;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FillerResizeListener extends ComponentAdapter{

		final Filler f;

		FillerResizeListener(Filler filler){
			this.f = filler;
		}

		public void componentResized(ComponentEvent event){
			//stretches the shapes along the Filler's orientation
			if(f.shapes != null){
				for(int i = 0; i<f.shapes.length; i++){
					Shape shape = f.shapes[i];
					// Every shape must be a Rectangle, or this cast throws ClassCastException.
					Rectangle oldShape = (Rectangle)shape;
					switch(f.orientation){
					case Filler.HORIZONTAL:
						//re-compute the edges, because of the resize
						f.shapes[i] = new Rectangle(oldShape.x, oldShape.y, f.getBounds().width, oldShape.height);
						break;
					case Filler.VERTICAL:
						f.shapes[i] = new Rectangle(oldShape.x, oldShape.y, oldShape.width, f.getBounds().height);
						break;
					}

				}
			}
		}
	}
