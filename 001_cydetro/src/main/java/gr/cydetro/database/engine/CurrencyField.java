/*
 * A contract for fields that carry an integer currency code and its symbol.
 */
package gr.cydetro.database.engine;

public interface CurrencyField
{
    public void setCurrency( int currencyCode );
    public int getCurrency();
    String getCurrencySymbol();
}
