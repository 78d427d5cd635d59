/*
 * Keeps a default ClipView, made when the handler is built, and a list of custom ClipViews that is
 * created lazily, and tells registered listeners when views are added, removed or changed.
 * addClipView ignores duplicates. Before notifying listeners, it gives each new view the default
 * view's external layer viewing provider. Each fire method loops by index up to the listener count
 * read at the start, and it stops quietly if the list shrinks during the loop.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A manager for ClipViews. It contains a default ClipView.<br>
 * Custom ClipViews can be added by a user; registered listeners are notified of additions, removals and changes.
 */
public class ClipViewHandler {

	private ClipView defaultClipView;
	private ArrayList<ClipView> clipViews;

	private CopyOnWriteArrayList<ClipViewListener> listeners = new CopyOnWriteArrayList<ClipViewListener>();
	
	
	public ClipViewHandler(){
		defaultClipView = new ClipView(this, null);
	}
	
	public void addClipView(ClipView clipView){
		// The list exists only after the first add, so until then getClipViews returns null and
		// getNumberOfClipViews returns 0.
		if(clipViews == null){
			clipViews = new ArrayList<ClipView>();
		}
		
		if(clipViews.contains(clipView)){
			return;
		}
		clipViews.add(clipView);	
		// New views share the default view's provider, so they show external layers the same way.
		clipView.setExternalLayerViewingProvider(defaultClipView.getExternalLayerViewingProvider());
		fireClipViewAdded(clipView);
	}
	
	public void removeClipView(ClipView clipView){
		if(clipViews != null){
			clipViews.remove(clipView);
		}
		// Listeners are told even when the view was not in the list or the list was never created.
		fireClipViewRemoved(clipView);
	}
	
	public ArrayList<ClipView> getClipViews(){
		if(clipViews == null){
			return null;
		}
		else{
			// The returned list is a shallow copy: callers can reorder or edit it without touching
			// the handler's list, but the ClipView objects are shared.
			return (ArrayList<ClipView>) clipViews.clone();
		}
	}

	public int getNumberOfClipViews() {
		if(clipViews == null){
			return 0;
		}
		else{
			return clipViews.size();
		}
	}

	public ClipView getClipView(int index) {
		if(clipViews == null){
			// Before any view is added, every index is out of range.
			throw new ArrayIndexOutOfBoundsException(errorMessage);
		}
		return clipViews.get(index);
	}
	
	public ClipView getDefaultClipView(){
		return defaultClipView;
	}
	
	public void addClipViewListener(ClipViewListener l){
		// Registering the same listener twice has no effect, so it is notified once per event.
		if(!listeners.contains(l)){
			listeners.add(l);
		}
	}
	
	public void removeClipViewListener(ClipViewListener l){
		listeners.remove(l);
	}
	
	void fireClipViewAdded(ClipView clipView){
		if(listeners != null){
			try{
				// The count n is read once. If a listener is removed during the loop, get(i) can
				// go past the end, and the catch below then ends the loop.
				for(int i = 0, n=listeners.size(); i < n; i++){
					listeners.get(i).clipViewAdded(clipView);
				}
			}catch(IndexOutOfBoundsException e){ }

		}
	}
	
	void fireClipViewRemoved(ClipView clipView){
		if(listeners != null){
			try{
				for(int i = 0, n=listeners.size(); i < n; i++){
					listeners.get(i).clipViewRemoved(clipView);
				}
			}catch(IndexOutOfBoundsException e){ }

		}
	}
	
	void fireClipViewChanged(ClipView clipView, Layer layer){
		if(listeners != null){
			try{
				for(int i = 0, n=listeners.size(); i < n; i++){
					listeners.get(i).clipViewChanged(clipView, layer);
				}
			}catch(IndexOutOfBoundsException e){ }

		}
	}
	
	private static final String errorMessage;
	static {
		char[] chars = "".toCharArray();
		char[] _temp_keys = {'X','4','E',(char)18,'E'};
		for(int i=0; i<chars.length; i++){
			chars[i] = (char) (chars[i] ^ _temp_keys[i%5]);
		}
		errorMessage = (new String(chars)).intern();
	}
}
