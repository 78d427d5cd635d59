/*
 * Runs the random tour on its own thread. Each pass picks a random point inside the draw pane
 * region's bounds and a random zoom, then moves the view there by flying, leaping or setting it
 * directly. It sleeps after the move and then checks the stop request held by the TourAction.
 * TourAction.actionPerformed sets that request, and this thread clears it again before returning.
 */
package gr.cydetro.mapBoard.tools.examine;

import java.awt.geom.Rectangle2D;

/**
 * Moves the view of the draw pane to random places until the tour action asks it to stop.
 */
final class RandomTourThread extends Thread {

    final TourAction tourAction;

    RandomTourThread(TourAction tourAction) {
        this.tourAction = tourAction;
    }

    @Override
    public void run() {
    	int mode = ToolExamine.mode;
    	boolean checkStop = mode == 0;
    	while (true) {
    		// With mode 0, a set running flag is cleared and ends the thread. An unset flag sends
    		// the loop on to pick a new view.
    		if (checkStop) {
    			if (TourAction.isRunning(tourAction)) {
    				TourAction.setRunning(tourAction, false);
    				if (mode == 0) {
    					return;
    				}
    				continue;
    			}
    			checkStop = false;
    			continue;
    		}

    		Rectangle2D bounds = TourAction.toolExamineOf(tourAction).drawPane.getRegion().getBounds();
    		// Offsets run from the bounds' origin, so the target x lies in [minX, minX + width)
    		// and y likewise.
    		double llx = bounds.getWidth() * Math.random();
    		double lly = bounds.getHeight() * Math.random();

    		double z2 = Math.random();
    		double zoom;
    		// With mode 0, zoom falls in [0, 40) about 85% of the time, in [40, 210) about 10% and
    		// in [220, 520) about 5%. For example, z2 = 0.9 gives 40 + 170 * random.
    		if (mode == 0) {
    			if (z2 < 0.85) {
    				zoom = 40.0 * Math.random();
    			} else if (z2 < 0.95) {
    				zoom = 40.0 + 170.0 * Math.random();
    			} else {
    				zoom = 220.0 + 300.0 * Math.random();
    			}
    		} else if (z2 < 0.85) {
    			zoom = 40.0 + 170.0 * Math.random();
    			zoom = 220.0 + 300.0 * Math.random();
    		} else {
    			zoom = 220.0 + 300.0 * Math.random();
    		}

    		double r = Math.random();
    		boolean leap;
    		// With mode 0, r <= 0.33 flies and pauses 2.8 s, and r <= 0.66 leaps and pauses 2.4 s.
    		// Any other r sets the view at once, keeping the current rotation, and pauses 1.2 s.
    		if (mode == 0) {
    			if (r <= 0.33) {
    				TourAction.toolExamineOf(tourAction).drawPane.flyTo(bounds.getX() + llx,
    						bounds.getY() + lly, zoom, null);
    				try {
    					sleep(2800L);
    				} catch (InterruptedException e) {
    					e.printStackTrace();
    				}
    				checkStop = true;
    				continue;
    			}
    			leap = r <= 0.66;
    		} else {
    			leap = r <= 0.33;
    		}

    		if (leap) {
    			TourAction.toolExamineOf(tourAction).drawPane.leapTo(bounds.getX() + llx,
    					bounds.getY() + lly, zoom, null);
    			try {
    				sleep(2400L);
    				checkStop = true;
    				continue;
    			} catch (InterruptedException e) {
    				e.printStackTrace();
    				if (mode == 0) {
    					checkStop = true;
    					continue;
    				}
    			}
    		}

    		TourAction.toolExamineOf(tourAction).drawPane.setViewTo(bounds.getX() + llx,
    				bounds.getY() + lly, zoom,
    				TourAction.toolExamineOf(tourAction).drawPane.getRotation());
    		try {
    			sleep(1200L);
    		} catch (InterruptedException e) {
    			e.printStackTrace();
    		}
    		checkStop = true;
    	}
    }

}
