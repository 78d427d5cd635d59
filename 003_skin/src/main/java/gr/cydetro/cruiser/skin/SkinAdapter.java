/*
 * Gives an empty body for each listener callback, so a subclass overrides only the events it needs
 * and the rest are ignored. The callbacks take either a SkinEvent or a skin name with the AWT
 * event.
 */
package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class SkinAdapter implements SkinListener{

	@Override
	public void compassClicked(SkinEvent event){}
	
	@Override
	public void channelClicked(SkinEvent event){}

	
	@Override
	public void favoritesMoveStarted(SkinEvent event){}

	/**
	 * Takes the skin's name and any number of arguments, all of which are ignored here.
	 */
	@Override
	public void skinMessage(String skinName, Object... args){}

	@Override
	public void actionPerformed(String skinName, ActionEvent e){}

	@Override
	public void mouseClicked(String skinName, MouseEvent e){}

	@Override
	public void mousePressed(String skinName, MouseEvent e){}

	@Override
	public void mouseReleased(String skinName, MouseEvent e){}

	@Override
	public void mouseEntered(String skinName, MouseEvent e){}

	@Override
	public void mouseExited(String skinName, MouseEvent e){}

	@Override
	public void mouseDragged(String skinName, MouseEvent e){}

	@Override
	public void mouseMoved(String skinName, MouseEvent e){}

	@Override
	public void mouseWheelMoved(String skinName, MouseWheelEvent e){}

}
