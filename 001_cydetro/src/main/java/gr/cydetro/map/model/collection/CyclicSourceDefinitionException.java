/*
 * Checked exception that adds nothing beyond a string constant.
 */
package gr.cydetro.map.model.collection;

public class CyclicSourceDefinitionException extends Exception{
  
    public static final String SRC_VERSION_INFO= "".intern();
}
