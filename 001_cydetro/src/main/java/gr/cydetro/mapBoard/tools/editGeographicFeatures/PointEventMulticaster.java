/*
 * Relays each point-editor event to every listener in this list, in list order, passing the same
 * event object. Because the list is copy-on-write, listeners added or removed while an event is
 * being delivered do not change the loop already running.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.concurrent.CopyOnWriteArrayList;

public class PointEventMulticaster
extends CopyOnWriteArrayList<PointEditorListener>
implements PointEditorListener 
{
	public void pointAdded(PointEditorEvent e)
	{
		for(PointEditorListener p:this) p.pointAdded(e);
	}
	
	public void pointEdited(PointEditorEvent e)
	{
		for(PointEditorListener p:this) p.pointEdited(e);
	}
	
	public void pointRemoved(PointEditorEvent e)
	{
		for(PointEditorListener p:this) p.pointRemoved(e);
	}

	public void pointMoved(PointEditorEvent e)
	{
		for(PointEditorListener p:this) p.pointMoved(e);
	}
	
	public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/PointEventMulticaster.java,v 1.2 2007/09/07 17:32:11 devuser Exp $";
}
