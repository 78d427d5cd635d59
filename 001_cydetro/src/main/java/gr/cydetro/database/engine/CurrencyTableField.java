/*
 * A double-valued table field that stores a currency code and caches that code's symbol from
 * CurrencyManager. The constructor loads the symbol for code 0 to match the default currency.
 * setCurrency fetches the symbol again only when the code actually changes.
 */
package gr.cydetro.database.engine;

import gr.cydetro.utils.currency.CurrencyManager;

public class CurrencyTableField
        extends DoubleTableField
{
    int currency= 0;
    String currencySymbol;

    public CurrencyTableField()
    {
        super();
        currencySymbol = CurrencyManager.getCurrencyManager().getSymbol( 0 );
    }

    public int getCurrency()
    {
        return currency;
    }

    public void setCurrency( int paramCurrency )
    {
        if( currency == paramCurrency )
        {
            return;
        }

        currency = paramCurrency;
        currencySymbol = CurrencyManager.getCurrencyManager().getSymbol( currency );
    }

    public String getCurrencySymbol()
    {
        return currencySymbol;
    }
}
