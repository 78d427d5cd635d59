/*
 * A Swing tree node that carries a user object plus an integer type tag.
 */
package gr.cydetro.dataGrid;

import javax.swing.tree.DefaultMutableTreeNode;

class GridSetPropertiesTreeNode extends DefaultMutableTreeNode{

	int type;	
	
	public GridSetPropertiesTreeNode(Object obj,int type) {
		super(obj);
		this.type=type;
	}

}
