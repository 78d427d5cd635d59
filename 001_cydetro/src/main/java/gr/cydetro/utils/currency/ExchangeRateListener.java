/*
 * Callback interface whose single method receives an ExchangeRateEvent when a rate changes.
 */
package gr.cydetro.utils.currency;

import java.util.EventListener;

public interface ExchangeRateListener extends EventListener
{
	public void exchangeRateChanged ( ExchangeRateEvent ev );
}
