package gr.cydetro.database.engine;

import gr.cydetro.utils.currency.CurrencyManager;

/**
 * A <code>CurrencyTableField</code> object is a <code>TableField</code> object where an amount
 * of money can be put.
 * This is a specialized field for monetary records values. Because a single TableField 
 * can store only compatible data, all the values stored in a CurrencyTableField object must 
 * belong to the same currency. If not the reliability of the data records degrades.
 *
 */
public class CurrencyTableField extends DoubleTableField
{
	int currency   = 0;
	String currencySymbol = CurrencyManager.getCurrencyManager( ).getSymbol( 0 );

	@Override
	public int getCurrency( ) { return currency; }
	@Override
	public void setCurrency( int newCurrency )
	{
		if( this.currency == newCurrency ) { return; }
		currency = newCurrency;
		this.currencySymbol = CurrencyManager.getCurrencyManager( ).getSymbol( currency );
	}
	@Override
	public String getCurrencySymbol( ) { return currencySymbol; }
}
