/*
 * Pairs a text with a fallback for display: toString gives the text unless it is null or only
 * whitespace, and then the default.
 */
package gr.cydetro.thematicBrowser;

class NamedValue {
   final LabelledList labelledList;

   String defaultText;

   String text;

   NamedValue( final LabelledList lab_list, final String defText, final String text) {
      this.labelledList = lab_list;
      this.defaultText = defText;
      this.text = text;
   }

   @Override
   public String toString() {
      return ((text == null) || (text.trim().length() <= 0)) ? defaultText : text;
   }

}
