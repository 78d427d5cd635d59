/*
 * Holds a single row height, which is 20 when no height is given and can be changed later through
 * the setter.
 */
package gr.cydetro.dataGrid;

public class RowProperties {

    int rowHeight;

    public RowProperties() {
        rowHeight = 20;
    }
    public RowProperties(int rowHeight) {
        this.rowHeight = rowHeight;
    }

    public int getRowHeight(){
        return rowHeight;
    }

    public void setRowHeight(int rowHeight){
        this.rowHeight = rowHeight;
    }

}
