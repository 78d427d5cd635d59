/*
 * Carries one rate change to listeners: the source, two currency indices and the rate, fixed at
 * construction.
 */
package gr.cydetro.utils.currency;

import java.util.EventObject;

/**
 * Tells an ExchangeRateListener that the rate between two currencies changed.
 */
public class ExchangeRateEvent extends EventObject
{
	static final long serialVersionUID = 12L;
	/**
	 * Indices into CurrencyManager.CODES; setRate passes 0 as from, so rate is units of to per
	 * euro.
	 */
	final int from, to;
	final double rate;

	public ExchangeRateEvent(Object source, int from, int to, double rate)
	{
		super(source);
		this.from = from;
		this.to = to;
		this.rate = rate;
	}

	public int getFromCurrency() { return from; }
	public int getToCurrency() { return to; }
	public double getRate() { return rate; }
}
