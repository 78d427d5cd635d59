/*
 * Builds a fixed, non-floating Swing tool bar of icon-only buttons, each bound to an Action held
 * by the DataGridSet given to the constructor. The constructor stores that set, then createTools
 * builds every button from its action and addTools places them in groups split by separators. That
 * order matters: addTools adds the fields that createTools fills, so calling it first would hand
 * unset (null) buttons to add. Because each button is built from its action, clicking it runs the
 * action and its enabled state follows the action's.
 */
package gr.cydetro.dataGrid;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JToolBar;

public class StandardToolBar extends JToolBar {

   /**
    * Supplies every Action the buttons are built from; it is set once in the constructor and read
    * only by createTools.
    */
   DataGridSet gridSet;

//*******************************************************************************************
   public StandardToolBar(DataGridSet dB) {
      // The name passed here is what JToolBar uses as the title of an undocked tool bar window,
      // which setFloatable(false) below rules out.
      super("Standard");
      gridSet=dB;
      // Keeps the bar itself out of keyboard focus traversal.
      setFocusable(false);
      setFloatable(false);
      // createTools must run before addTools, since addTools only adds the buttons createTools
      // assigns.
      createTools();
      addTools();
    }

////////////////////////////////////////////////////////////////////////////////////////////
   private void createTools(){
   //data base tools
      newDB = new JButton(gridSet.newDBAction);
      // JButton(Action) copies the action's name into the button text; clearing it leaves an
      // icon-only button, while the action's tooltip stays. Every button below repeats this same
      // six-step setup.
      newDB.setText(null);
      // Zero margins let the button shrink to its icon, and 0.5 centres it vertically in the bar's
      // row.
      newDB.setMargin(new Insets(0, 0, 0, 0));
      newDB.setAlignmentY(0.5f);
      // A mouse click then does not pull focus onto the button, so focus stays on whatever
      // component held it.
      newDB.setRequestFocusEnabled(false);
      // Hides the button border for a flat tool bar look.
      newDB.setBorderPainted(false);

      openDB = new JButton(gridSet.openDBAction);
      openDB.setText(null);
      openDB.setEnabled(gridSet.openDBAction.isEnabled());
      openDB.setMargin(new Insets(0, 0, 0, 0));
      openDB.setAlignmentY(0.5f);
      openDB.setRequestFocusEnabled(false);
      openDB.setBorderPainted(false);

      saveDB = new JButton(gridSet.saveDBAction);
      saveDB.setText(null);
      // JButton(Action) does not take a disabled image from the action, so it is copied from the
      // action object's getDisabledIcon. newDB and openDB skip this step, leaving Swing to derive
      // their greyed look.
      saveDB.setDisabledIcon(gridSet.saveDBAction.getDisabledIcon());
      saveDB.setMargin(new Insets(0, 0, 0, 0));
      saveDB.setAlignmentY(0.5f);
      saveDB.setRequestFocusEnabled(false);
      saveDB.setBorderPainted(false);
   //Cut, Copy, Paste
      cut=new JButton(gridSet.cutAction);
      cut.setText(null);
      cut.setDisabledIcon(gridSet.cutAction.getDisabledIcon());
      cut.setMargin(new Insets(0, 0, 0, 0));
      cut.setAlignmentY(0.5f);
      cut.setRequestFocusEnabled(false);
      cut.setBorderPainted(false);

      copy=new JButton(gridSet.copyAction);
      copy.setText(null);
      copy.setDisabledIcon(gridSet.copyAction.getDisabledIcon());
      copy.setMargin(new Insets(0, 0, 0, 0));
      copy.setAlignmentY(0.5f);
      copy.setRequestFocusEnabled(false);
      copy.setBorderPainted(false);

      paste=new JButton(gridSet.pasteAction);
      paste.setText(null);
      paste.setDisabledIcon(gridSet.pasteAction.getDisabledIcon());
      paste.setMargin(new Insets(0, 0, 0, 0));
      paste.setAlignmentY(0.5f);
      paste.setRequestFocusEnabled(false);
      paste.setBorderPainted(false);

   //sort
      sortAsc=new JButton(gridSet.sortAscAction);
      sortAsc.setText(null);
      sortAsc.setDisabledIcon(gridSet.sortAscAction.getDisabledIcon());
      sortAsc.setMargin(new Insets(0, 0, 0, 0));
      sortAsc.setAlignmentY(0.5f);
      sortAsc.setRequestFocusEnabled(false);
      sortAsc.setBorderPainted(false);

      sortDesc=new JButton(gridSet.sortDescAction);
      sortDesc.setText(null);
      sortDesc.setDisabledIcon(gridSet.sortDescAction.getDisabledIcon());
      sortDesc.setMargin(new Insets(0, 0, 0, 0));
      sortDesc.setAlignmentY(0.5f);
      sortDesc.setRequestFocusEnabled(false);
      sortDesc.setBorderPainted(false);

   //search, search prev., search next
      find=new JButton(gridSet.findAction);
      find.setText(null);
      find.setEnabled(gridSet.findAction.isEnabled());
      find.setDisabledIcon(gridSet.findAction.getDisabledIcon());
      find.setMargin(new Insets(0, 0, 0, 0));
      find.setAlignmentY(0.5f);
      find.setRequestFocusEnabled(false);
      find.setBorderPainted(false);

      findPrev=new JButton(gridSet.findPrevAction);
      findPrev.setText(null);
      findPrev.setDisabledIcon(gridSet.findPrevAction.getDisabledIcon());
      findPrev.setMargin(new Insets(0, 0, 0, 0));
      findPrev.setAlignmentY(0.5f);
      findPrev.setRequestFocusEnabled(false);
      findPrev.setBorderPainted(false);

      findNext=new JButton(gridSet.findNextAction);
      findNext.setText(null);
      // Replaces the tooltip taken from the action with text looked up in the shared resource
      // bundle. ResourceBundle.getString throws MissingResourceException if the key is absent,
      // which would abort construction of the whole tool bar.
      findNext.setToolTipText(DataGridSet.infoBundle.getString("DatabaseMsg107"));
      findNext.setDisabledIcon(gridSet.findNextAction.getDisabledIcon());
      findNext.setMargin(new Insets(0, 0, 0, 0));
      findNext.setAlignmentY(0.5f);
      findNext.setRequestFocusEnabled(false);
      findNext.setBorderPainted(false);
//Records tools
      addRecord=new JButton(gridSet.addRecordAction);
      addRecord.setText(null);
      addRecord.setDisabledIcon(gridSet.addRecordAction.getDisabledIcon());
      addRecord.setMargin(new Insets(0, 0, 0, 0));
      addRecord.setAlignmentY(0.5f);
      addRecord.setRequestFocusEnabled(false);
      addRecord.setBorderPainted(false);

      removeRecord=new JButton(gridSet.removeRecordAction);
      removeRecord.setText(null);
      removeRecord.setDisabledIcon(gridSet.removeRecordAction.getDisabledIcon());
      removeRecord.setMargin(new Insets(0, 0, 0, 0));
      removeRecord.setAlignmentY(0.5f);
      removeRecord.setRequestFocusEnabled(false);
      removeRecord.setBorderPainted(false);

      removeSelectedRecords=new JButton(gridSet.removeSelRecordAction);
      removeSelectedRecords.setText(null);
      removeSelectedRecords.setDisabledIcon(gridSet.removeSelRecordAction.getDisabledIcon());
      removeSelectedRecords.setMargin(new Insets(0, 0, 0, 0));
      removeSelectedRecords.setAlignmentY(0.5f);
      removeSelectedRecords.setRequestFocusEnabled(false);
      removeSelectedRecords.setBorderPainted(false);

//Fields tools
      addField=new JButton(gridSet.addFieldAction);
      addField.setText(null);
      addField.setDisabledIcon(gridSet.addFieldAction.getDisabledIcon());
      addField.setMargin(new Insets(0, 0, 0, 0));
      addField.setAlignmentY(0.5f);
      addField.setRequestFocusEnabled(false);
      addField.setBorderPainted(false);

      removeField=new JButton(gridSet.removeFieldAction);
      removeField.setText(null);
      removeField.setDisabledIcon(gridSet.removeFieldAction.getDisabledIcon());
      removeField.setMargin(new Insets(0, 0, 0, 0));
      removeField.setAlignmentY(0.5f);
      removeField.setRequestFocusEnabled(false);
      removeField.setBorderPainted(false);

      fieldProperties=new JButton(gridSet.fieldPropertiesAction);
      fieldProperties.setText(null);
      fieldProperties.setDisabledIcon(gridSet.fieldPropertiesAction.getDisabledIcon());
      fieldProperties.setMargin(new Insets(0, 0, 0, 0));
      fieldProperties.setAlignmentY(0.5f);
      fieldProperties.setRequestFocusEnabled(false);
      fieldProperties.setBorderPainted(false);

//Record selection tools
      selectAllRecs=new JButton(gridSet.selectAllRecsAction);
      selectAllRecs.setText(null);
      selectAllRecs.setDisabledIcon(gridSet.selectAllRecsAction.getDisabledIcon());
      selectAllRecs.setMargin(new Insets(0, 0, 0, 0));
      selectAllRecs.setAlignmentY(0.5f);
      selectAllRecs.setRequestFocusEnabled(false);
      selectAllRecs.setBorderPainted(false);

      clearRecSelection=new JButton(gridSet.clearRecSelectionAction);
      clearRecSelection.setText(null);
      clearRecSelection.setDisabledIcon(gridSet.clearRecSelectionAction.getDisabledIcon());
      clearRecSelection.setMargin(new Insets(0, 0, 0, 0));
      clearRecSelection.setAlignmentY(0.5f);
      clearRecSelection.setRequestFocusEnabled(false);
      clearRecSelection.setBorderPainted(false);

      invertRecSelection=new JButton(gridSet.invertRecAction);
      invertRecSelection.setText(null);
      invertRecSelection.setDisabledIcon(gridSet.invertRecAction.getDisabledIcon());
      invertRecSelection.setMargin(new Insets(0, 0, 0, 0));
      invertRecSelection.setAlignmentY(0.5f);
      invertRecSelection.setRequestFocusEnabled(false);
      invertRecSelection.setBorderPainted(false);

      promoteSelectedRecs=new JButton(gridSet.promoteSelRecsAction);
      promoteSelectedRecs.setText(null);
      // Like findNext, this is one of the two buttons whose tooltip comes from the bundle rather
      // than from the action.
      promoteSelectedRecs.setToolTipText(DataGridSet.infoBundle.getString("DatabaseMsg117"));
      promoteSelectedRecs.setDisabledIcon(gridSet.promoteSelRecsAction.getDisabledIcon());
      promoteSelectedRecs.setMargin(new Insets(0, 0, 0, 0));
      promoteSelectedRecs.setAlignmentY(0.5f);
      promoteSelectedRecs.setRequestFocusEnabled(false);
      promoteSelectedRecs.setBorderPainted(false);


   }
////////////////////////////////////////////////////////////////////////////////////////////
   private void addTools(){
      // Buttons appear left to right in the order they are added: 21 buttons in seven groups (3,
      // 3, 2, 3, 3, 3 and 4), with one separator before each group after the first.
      add(newDB);
      add(openDB);
      add(saveDB);

      addSeparator();
      add(cut);
      add(copy);
      add(paste);

      addSeparator();
      // Only two buttons here, so this is the shortest group.
      add(sortAsc);
      add(sortDesc);

      addSeparator();
      // The display order is find, findPrev, findNext, which differs from the field declaration
      // order below; only the add order decides layout.
      add(find);
      add(findPrev);
      add(findNext);

      addSeparator();
      add(addRecord);
      add(removeRecord);
      add(removeSelectedRecords);

      addSeparator();
      add(addField);
      add(removeField);
      add(fieldProperties);

      addSeparator();
      add(selectAllRecs);
      add(clearRecSelection);
      add(invertRecSelection);
      // The selection group ends with promoteSelectedRecs, making it the last and largest group on
      // the bar.
      add(promoteSelectedRecs);
   }

//*******************************************************************************************
//data base
   private     JButton newDB;
   /**
    * Like newDB above, each button field is private, assigned once in createTools and read only by
    * addTools.
    */
   private     JButton openDB;
   private     JButton saveDB;
//cut, copy, paste
   private     JButton cut;
   private     JButton copy;
   private     JButton paste;


// sort
   private     JButton sortAsc;
   private     JButton sortDesc;

//find

   private     JButton find;
   private     JButton findNext;
   private     JButton findPrev;

//Records
   private     JButton addRecord;
   private     JButton removeRecord;
   private     JButton removeSelectedRecords;

//Fields
   private     JButton addField;
   private     JButton removeField;
   private     JButton fieldProperties;
//Record selection
   private     JButton clearRecSelection;
   private     JButton selectAllRecs;
   private     JButton invertRecSelection;
   private     JButton promoteSelectedRecs;
}
