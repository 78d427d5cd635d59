/*
 * One editable row of a table-definition panel, holding a remove button, a field-name text field,
 * a type combo box, a hidden value field and a label radio button, all placed by ExplicitLayout.
 * Types are picked as localized display strings, and getFieldType maps them back to integer codes.
 * Rows share selection through their common parent container: when a row gains focus it clears
 * every sibling's selected flag and reports itself to the PanelTableDefinition. That parent also
 * hears about label-field changes and about row removal. The row's colour is computed from its
 * error and selected flags rather than stored.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import com.zookitec.layout.ComponentEF;
import com.zookitec.layout.ContainerEF;
import com.zookitec.layout.ExplicitConstraints;
import com.zookitec.layout.ExplicitLayout;

import gr.cydetro.map.model.database.AbstractLayerDatabaseLink;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.basic.BasicButtonUI;

class TableFieldRow
extends JPanel
{
  /**
   * The constructor never dereferences parent itself, so getCbxTypeWidth can pass null. The
   * listeners created in addLogic call into parent later, when the user acts on the row.
   */
  TableFieldRow( PanelTableDefinition parent )
  {
    this.parent = parent;
    
    // ExplicitLayout places each child from the expression constraints built in initialLayout,
    // relative to its siblings and to this panel.
    this.setLayout( new ExplicitLayout() );
    this.setBorder(new EmptyBorder(2,2,2,2));
    this.setBackground( UIManager.getColor("controlLtHighlight") );

    //initial layout
    this.initialLayout();
    
    // The display strings double as type keys: getFieldType and the type listener compare the
    // selected item against these same messages. The "td.icon" message is added only for an
    // existing field whose fieldType is 6, so that field keeps its type.
    this.cbxType.setModel( new DefaultComboBoxModel(new Object[]{
    		        BundleMessages.getMessage("td.alphanum"),
                BundleMessages.getMessage("td.integer"),
                BundleMessages.getMessage("td.number"),
                BundleMessages.getMessage("td.boolean"),
                BundleMessages.getMessage("td.fileattach")
    }) );
    
    //(De)select on focus gain/loss , change background etc.
    this.addLogic();
    
  }
  
  /**
   * Initial setup of a field of a table
   * @param parent - reference to the parent <code>PanelTableDefinition</code>
   * @param name - Name of the field
   * @param alias - Alias (Nickname) of the field 
   * @param fieldType - Type of the field
   * @param isLabelField - if true set this field to be the label
   */
  TableFieldRow( PanelTableDefinition parent , String name , String alias , int fieldType , boolean isLabelField)
  {
    // Delegating first means the controls, their model and their listeners all exist before the
    // values below are pushed into them.
    this(parent);
    
    //keep initial values
    this.initialName = name;
    this.initialAlias = alias;
    // The text field shows the alias, not the name. The real name is kept only in initialName.
    this.txtFieldName.setText( alias );
    this.rbnLabel.setSelected(isLabelField);
    
    //if this is the label field, call parent.labelFieldChanged
    if ( isLabelField )
    	parent.labelFieldChanged( this );
    this.rbnLabel.setEnabled( true );
    
    //keep initial values
    this.initialType = fieldType;
    // The branches are tested in order, so type 1 shows as integer whatever isNumber says about
    // it. A type that matches no branch leaves the combo on its first entry, while initialType
    // still keeps the original code.
    if ( fieldType == 0 )
    {
    	// Type 0 also covers attachment columns. For example, the name ATTACHMENTS_DFLT_1 with
    	// type 0 selects the attachment entry, records initialType 999999 and disables the label
    	// button.
    	if ( name.startsWith("ATTACHMENTS_DFLT") )
    	{
    		this.cbxType.setSelectedItem(BundleMessages.getMessage("td.fileattach"));
    		this.initialType = DATA_TYPE_FILEATTACHMENTS;
    		this.rbnLabel.setEnabled( false );
    	}
    	else
    	  this.cbxType.setSelectedItem(BundleMessages.getMessage("td.alphanum"));
    }else 
    if ( fieldType == 1 ) this.cbxType.setSelectedItem(BundleMessages.getMessage("td.integer"));
    else if ( AbstractLayerDatabaseLink.isNumber(fieldType) )	this.cbxType.setSelectedItem(BundleMessages.getMessage("td.number"));
    else if ( fieldType == 7 )  this.cbxType.setSelectedItem(BundleMessages.getMessage("td.boolean"));
    else if ( fieldType == 6 )
    {
    	((DefaultComboBoxModel)this.cbxType.getModel()).addElement(BundleMessages.getMessage("td.icon"));
    	// The icon entry is added only to this row's own model. As a result, only a row built with
    	// type 6 can ever show the icon type or return code 6.
    	this.cbxType.setSelectedItem(BundleMessages.getMessage("td.icon"));
    	this.rbnLabel.setEnabled( false );
    }
  }
  
  /**
   * Enable or disable this row of the table
   * @param b - true or false
   */
  void setEditable( boolean b )
  {
	  // The name field and the label button are left untouched, so they stay usable on a row that
	  // is not editable.
	  this.btnRemoveMyself.setEnabled(b);
	  // The remove button and the type and value controls all follow the argument.
	  this.cbxType.setEnabled(b);
	  this.txtValue.setEnabled(b);
  }
  
  /**
   * Check if this row of the table is Editable 
   * @return true if the value field is enabled
   */
  boolean isEditable()
  {
	  // This reports the value field's state, as last set by setEditable.
	  return this.txtValue.isEnabled();
  }

  /**
   * The null check covers calls made before initialLayout has created the name field. The extra 6
   * pixels cover the 2-pixel empty border at top and bottom plus 2 spare, so a 20-pixel name field
   * gives a 26-pixel row.
   */
  public Dimension getPreferredSize()
  {
  	if ( this.txtFieldName == null )
  		return new Dimension( 300 , 100 );
  	Dimension dim = this.txtFieldName.getPreferredSize();
  	dim.height += 6;
  	return dim;	
  }
  
  /**
   * The width is unbounded but the height is pinned to the preferred height, so a stretching
   * parent layout makes rows wider but never taller.
   */
  public Dimension getMaximumSize()
  {
  	return new Dimension( Integer.MAX_VALUE ,
  			                 this.getPreferredSize().height );
  }
  
  /**
   * The minimum equals the preferred size, whose width is the name field's preferred width alone.
   */
  public Dimension getMinimumSize()
  {
  	return this.getPreferredSize();
  }

  private void initialLayout() 
  {
    // The icons are static and are loaded when the first row is built; every later row reuses
    // them.
    if( DELETE_OVER_ICON == null )
    {
      DELETE_OVER_ICON = new ImageIcon(this.getClass().getResource( "closeover.gif" ));
      DELETE_ICON= new ImageIcon(this.getClass().getResource( "close.gif" ));
    }
    
    //1)Delete button
    btnRemoveMyself = new JButton();
    // A plain BasicButtonUI with no border painting, no opacity and no margin leaves only the icon
    // visible. The icon switches to the hover image on rollover and on press.
    btnRemoveMyself.setUI( new BasicButtonUI() );
    btnRemoveMyself.setIcon( DELETE_ICON );
    btnRemoveMyself.setRolloverIcon( DELETE_OVER_ICON );
    btnRemoveMyself.setPressedIcon( DELETE_OVER_ICON );
    btnRemoveMyself.setBorderPainted( false );
    btnRemoveMyself.setOpaque( false );
    btnRemoveMyself.setMargin(new Insets(0,0,0,0) );
    btnRemoveMyself.setToolTipText( BundleMessages.getMessage("td.delfield") );
    btnRemoveMyself.setFocusable(false);
    // The button's x is the row's left edge and its y is half the row height. The 0.5 y-alignment
    // lifts it by half its own height, which centres it vertically.
    this.add( btnRemoveMyself , new ExplicitConstraints( btnRemoveMyself, 
                                                        ContainerEF.left( this ),
                                                        ContainerEF.heightFraction( this , 0.5 ),
                                                        null,
                                                        null,
                                                        0.0,
                                                        0.5,
                                                        true,
                                                        true )); 
    
    //2)txtFieldName
    txtFieldName = new JTextField();
    
    //3)cbxType of field
    cbxType = new JComboBox();
    cbxType.setEditable(false);
    
    //4)txtValue
    txtValue = new JTextField();
    txtValue.setVisible(false);
    
    //5)rbnLabel - Use as column label
    rbnLabel = new JRadioButton();
    rbnLabel.setOpaque( false );
    rbnLabel.setToolTipText( BundleMessages.getMessage("td.labeltip") );
    
    //6)Allow changes by cursor up/down
    txtFieldName.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new AbstractAction() {
      public void actionPerformed( ActionEvent e )
      {
        // The row's z-order in the parent is used as its position in the list, so zo - 1 is the
        // row above and at zo 0 the key does nothing. The cast relies on every sibling being a
        // TableFieldRow.
        int zo = TableFieldRow.this.getParent().getComponentZOrder( TableFieldRow.this );
        if ( zo > 0 )
        {
          TableFieldRow tfr = (TableFieldRow)TableFieldRow.this.getParent().getComponent( zo - 1 );
          tfr.txtFieldName.requestFocus();
        }
      }
    });
    
    txtFieldName.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new AbstractAction() {
      public void actionPerformed( ActionEvent e )
      {
        int zo = TableFieldRow.this.getParent().getComponentZOrder( TableFieldRow.this );
        // The check against count - 1 stops the down key at the last row.
        if ( zo < TableFieldRow.this.getParent().getComponentCount() - 1 )
        {
          TableFieldRow tfr = (TableFieldRow)TableFieldRow.this.getParent().getComponent( zo + 1 );
          tfr.txtFieldName.requestFocus();
        }
      }
    });
    
    txtValue.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0), new AbstractAction() {
      public void actionPerformed( ActionEvent e )
      {
        // This does the same up/down movement for the value field, stepping between the value
        // fields of neighbouring rows.
        int zo = TableFieldRow.this.getParent().getComponentZOrder( TableFieldRow.this );
        if ( zo > 0 )
        {
          TableFieldRow tfr = (TableFieldRow)TableFieldRow.this.getParent().getComponent( zo - 1 );
          tfr.txtValue.requestFocus();
        }
      }
    });
    
    txtValue.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), new AbstractAction() {
      public void actionPerformed( ActionEvent e )
      {
        int zo = TableFieldRow.this.getParent().getComponentZOrder( TableFieldRow.this );
        if ( zo < TableFieldRow.this.getParent().getComponentCount() - 1 )
        {
          TableFieldRow tfr = (TableFieldRow)TableFieldRow.this.getParent().getComponent( zo + 1 );
          tfr.txtValue.requestFocus();
        }
      }
    });
    
    // x is right(btn) + 2 and the width is left(cbxType) - right(btn) - 5. The name field's right
    // edge is therefore right(btn) + 2 + left(cbxType) - right(btn) - 5, which is 3 pixels before
    // the combo.
    this.add( txtFieldName , new ExplicitConstraints( txtFieldName ,
                                                      ComponentEF.right( btnRemoveMyself ).add( 2.0 ),
                                                      ContainerEF.top( this ),
                                                      ComponentEF.left( cbxType ).subtract( ComponentEF.right( btnRemoveMyself ) ).subtract( 5.0 ) ,
                                                      ContainerEF.height( this ),
                                                      0.0,
                                                      0.0,
                                                      true ,
                                                      true ));
    
    // With x alignment 1.0, the combo's right edge sits 3 pixels left of the radio button. A null
    // width leaves it at its preferred width, and it spans the full row height.
    this.add( cbxType , new ExplicitConstraints( cbxType ,
                                                 ComponentEF.left( rbnLabel ).subtract( 3.0 ),
                                                 ContainerEF.top( this ),
                                                 null,
                                                 ContainerEF.height( this ),
                                                 1.0,
                                                 0.0 ,
                                                 true ,
                                                 true ));
    this.add( txtValue , new ExplicitConstraints( txtValue ,
                                                  ComponentEF.left( rbnLabel ).subtract( 3.0 ),
                                                  ContainerEF.top( this ),
                                                  ComponentEF.left( rbnLabel ).subtract( ComponentEF.right( cbxType ) ).subtract( 6.0 ),
                                                  ContainerEF.height( this ),
                                                  1.0,
                                                  0.0,
                                                  true,
                                                  true ));
    
    // The button is anchored at the container's right edge with x alignment 1.0 and is centred
    // vertically on the combo. The row is therefore built from the right: label button, then the
    // type combo, with the name field stretching to fill what remains.
    this.add( rbnLabel , new ExplicitConstraints( rbnLabel, 
                                                  ContainerEF.right( this ),
                                                  ComponentEF.centerY( cbxType ),
                                                  null,
                                                  null,
                                                  1.0,
                                                  0.5,
                                                  true,
                                                  true )); 
    
  }
  
  /**
   * This builds a throwaway row, never added to any container, only to measure the combo's
   * preferred width with the standard type entries.
   */
  static int getCbxTypeWidth()
  {
  	TableFieldRow tfr = new TableFieldRow(null);
  	return tfr.cbxType.getPreferredSize().width;
  }
  
  boolean isValidDefinition()
  {
  	String txt = this.txtFieldName.getText();
  	// The result is also stored in error, so getBackground paints the row red until the next focus
  	// gain clears the flag. A name made only of spaces counts as empty.
  	this.error = txt == null || txt.trim().length()==0;
  	return ! this.error;
  }
  
  /**
   * Add logic to the controls of this line 
   */
  private void addLogic()
  {
    btnRemoveMyself.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
        // The selected flag is read before removal because the parent is told there is no
        // selection only when the removed row was the selected one. Invalidate, validate and
        // repaint then lay out the remaining rows again.
        boolean s = TableFieldRow.this.selected;
        Container pp = TableFieldRow.this.getParent();
        pp.remove( TableFieldRow.this );
        pp.invalidate();
        pp.validate();
        pp.repaint();
        if ( s ) TableFieldRow.this.parent.selectionChanged( null );
      }
    });
    
    //detect if this field will be used as label
    this.rbnLabel.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
      	// Selecting the button reports this row as the label field; clearing it reports null,
      	// meaning there is no label field.
      	if ( TableFieldRow.this.rbnLabel.isSelected() )
      	{
      		TableFieldRow.this.parent.labelFieldChanged( TableFieldRow.this );
      	}
      	else {
      		TableFieldRow.this.parent.labelFieldChanged( null );
      	}
      }
    });
        
    this.cbxType.addActionListener( new ActionListener() {
      public void actionPerformed( ActionEvent e )
      {
      	String s = (String)TableFieldRow.this.cbxType.getSelectedItem();
      	// Attachment and icon columns cannot act as the label, so picking either clears and
      	// disables the button. The clearing uses setSelected, which fires no action event to the
      	// label listener above.
      	if ( BundleMessages.getMessage("td.fileattach").equals(s) ||
      			 BundleMessages.getMessage("td.icon").equals(s)
      	)
      	{
      		TableFieldRow.this.rbnLabel.setSelected(false);
          TableFieldRow.this.rbnLabel.setEnabled(false);
      	}
      	else TableFieldRow.this.rbnLabel.setEnabled(true);
      }
    });
        
    FocusListener fl =  new FocusListener() {
      public void focusGained( FocusEvent e )
      {
      	//allways reset error
      	TableFieldRow.this.error = false;
      	
      	//allways deselect the the other components of my parent
      	Component [] c = TableFieldRow.this.getParent().getComponents();
      	// Every sibling is cleared before this row is set, so after a focus gain exactly one row
      	// carries the selected flag.
      	for( int i = 0 ; i < c.length ; i++ )
      		((TableFieldRow)c[i]).selected = false;

      	//if you receive focus,  this is the selected field
      	TableFieldRow.this.selected = true;
      	//inform parent that the selection has changed
      	TableFieldRow.this.parent.selectionChanged( TableFieldRow.this );
      	
        // Repainting the whole parent lets every row pick up its new background from
        // getBackground.
        TableFieldRow.this.getParent().repaint();
      }
      
      public void focusLost( FocusEvent e )
      {
        // Focus that goes nowhere, or to a component whose parent is not a row, leaves this row
        // selected.
        Component lostTo = e.getOppositeComponent();
        //deselect only if focus moved to a control of another row
        if ( ( lostTo != null  ) &&  ( lostTo.getParent() instanceof TableFieldRow ) &&
             ( lostTo.getParent() != TableFieldRow.this )
           )
        {
          TableFieldRow.this.selected = false;
          // The parent check covers a row that has already been removed from its container.
          if ( TableFieldRow.this.getParent() != null )
            TableFieldRow.this.getParent().repaint();
        }
      }
    };
    
    // All four controls share one listener instance. Moving focus between controls of the same row
    // therefore keeps it selected: focusLost ignores targets inside this row and focusGained
    // re-selects it.
    this.txtFieldName.addFocusListener( fl );
    this.cbxType.addFocusListener( fl );
    this.txtValue.addFocusListener( fl );
    this.rbnLabel.addFocusListener( fl );
    
  }
  
  /**
   * Error takes precedence over selection, so an invalid row stays red even while selected.
   * Overriding the getter lets the two flags decide the colour at each repaint without any call to
   * setBackground.
   */
  public Color getBackground()
  {
  	if ( this.error )
  	{
  		return Color.RED;
  	}
  	if ( this.selected )
      return UIManager.getColor("textHighlight");
    else return UIManager.getColor("controlLtHighlight");
  }
  
  /**
   * @return the fieldName
   */
  String getFieldName() 
  {
    // Surrounding spaces are dropped, so "  road " gives "road".
    return txtFieldName.getText().trim();
  }

  int getFieldType() 
  {
  	// Matching uses the localized strings, so each code depends on the combo holding exactly these
  	// messages. For example, a selected td.boolean entry returns 7.
  	String selected = (String)this.cbxType.getSelectedItem();
  	if ( BundleMessages.getMessage("td.alphanum").equals(selected) )
  		 return 0;
  	else
    if ( BundleMessages.getMessage("td.integer").equals(selected) )
  		 return 1;
  	else
    if ( BundleMessages.getMessage("td.number").equals(selected) )
  		 return 2;
  	else
    if ( BundleMessages.getMessage("td.boolean").equals(selected) ) 
  		 return 7;
  	else
    if ( BundleMessages.getMessage("td.fileattach").equals(selected) )
  		 return DATA_TYPE_FILEATTACHMENTS;
  	else
    if ( BundleMessages.getMessage("td.icon").equals(selected) )
  		 return 6;
    // Any unknown selection returns -1. Types 3, 4 and 5 cannot be
    // selected here, and "number" always maps back to 2 whatever the original numeric type was.
    return -1;  		
  }

  String getValue() 
  {
    return txtValue.getText(); 
  }

  void setFieldName( String s ) 
  {
    txtFieldName.setText( s );
  }

  void setType( Integer in ) 
  {
    // The argument is a list position, not a type code: 0 alphanum, 1 integer, 2 number, 3
    // boolean, 4 attachment, and 5 icon only when that entry was added. So index 3 makes
    // getFieldType return 7.
    cbxType.setSelectedIndex( in );
  }

  void setValue( String s )
  {
    txtValue.setText( s );
  }
  /**
   * Both flags are package-visible. The focus listener and isValidDefinition write them directly,
   * and getBackground reads both.
   */
  boolean selected = false;
  boolean error = false;
  
  private PanelTableDefinition parent;
  
  /**
   * These three fields are filled only by the five-argument constructor. A row built with the
   * one-argument constructor keeps initialType at -1.
   */
  String initialName;
  String initialAlias;
  int initialType = -1; //undefined at first
  /**
   * This is the type code given to attachment columns, set apart from the small codes used for the
   * other types.
   */
  static final int DATA_TYPE_FILEATTACHMENTS = 999999;
  
  JTextField txtFieldName;
  JComboBox cbxType;
  private JTextField txtValue;
  private JButton btnRemoveMyself;
  JRadioButton rbnLabel; //Use as column label
  private static ImageIcon DELETE_OVER_ICON , DELETE_ICON;
  public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/TableFieldRow.java,v 1.2 2007/04/16 11:52:59 devuser Exp $";

  
}
