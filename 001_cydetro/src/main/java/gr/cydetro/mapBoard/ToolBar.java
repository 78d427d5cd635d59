/*
 * Toolbar that keeps its own list of added components and puts each mutually exclusive
 * ToggleButtonTool into one ButtonGroup, so selecting one deselects the others. Enabling and
 * locale changes are passed on to every listed component, mouse events go to every selected tool
 * along with the MapBoard's draw pane, and tools can be looked up by class.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.mapBoard.tools.examine.ToolExamine;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JToolBar;

public 
class
ToolBar
	  extends JToolBar implements Externalizable
{
	private MapBoard mapBoard;
	private ButtonGroup bgroup;
	private ArrayList<Component> components;
	
	ToolExamine toolExamine;
	private static final long serialVersionUID = 20030518L;

	public ToolBar(MapBoard mapBoard, int orientation)
	{
		super(orientation);
		this.mapBoard = mapBoard;
		this.bgroup= new ButtonGroup();
		this.components = new ArrayList<Component>();
	}
	
	
	public
	void
	clearMutexToolSelection()
	{
		if (components != null)
		{
			// A button cannot be switched off while a ButtonGroup holds it, so each exclusive tool
			// is removed, deselected and then put into a fresh group that replaces the old one.
			ButtonGroup nbgroup = new ButtonGroup();
			for (int i=components.size()-1; i>=0; --i)
			{
				Component c = components.get(i);

				if (c instanceof ToggleButtonTool &&
					((ToggleButtonTool)c).isMutualExclusive())
				{
					AbstractButton b = (AbstractButton)c;
					
					//remove buttons from group, deselect them and then add them again,
					//this IS intended
					bgroup.remove(b);
					b.setSelected(false);
					nbgroup.add((AbstractButton)c);
				}

			}
			bgroup = nbgroup;
		}
	}
	
	public
	Component
	add(Component tool)
	{
		super.add(tool);
		
		// Only exclusive ToggleButtonTools join the group; the others toggle on their own.
		if (tool instanceof ToggleButtonTool &&
			((ToggleButtonTool)tool).isMutualExclusive())
		{
			bgroup.add((AbstractButton)tool);
		}
		components.add(tool);
		return tool;
	}
	
	public
	void
	remove(Component comp)
	{
		super.remove(comp);
		components.remove(comp);
	}
	
	public 
	Component
	getToolOfClass(Class cls)
	{
		// Scanning from the end returns the most recently added component that is of the given
		// class or a subclass of it; null if there is none.
		for (int i=components.size()-1; i>=0; --i)
		{
			if (cls.isAssignableFrom(components.get(i).getClass()))
			{
				return components.get(i);
			}
		}
		return null;
	}
	
	@Override
	public
	void
	setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		
		for (int i=components.size()-1; i>=0; --i)
		{
			components.get(i).setEnabled(enabled);
		}
	}
	
	protected
	void
	propagateMouseEvent(MouseEvent e)
	{
		for (int i=components.size()-1; i>=0; --i)
		{
			Component c = components.get(i);
			// Several non-exclusive tools may be selected at once, and each receives the event.
			if (c instanceof ToggleButtonTool && ((ToggleButtonTool)c).isSelected())
			{
				((ToggleButtonTool)c).mouseEvent(e, mapBoard.getDrawPane());
			}
		}
	}
	
	@Override
	public 
	void 
	setLocale(Locale locale) 
	{
		super.setLocale(locale);
		
		for (int i=components.size()-1; i>=0; --i)
		{
			components.get(i).setLocale(locale);
		}
	}
	
	public void writeExternal(ObjectOutput out) throws IOException
	{
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
	}
}
