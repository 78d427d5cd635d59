package gr.cydetro.utils.currency;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Locale;

/**
 * The currencies known to the program, their symbols and the exchange rates between them.
 * A currency is known by its code, its index in {@link #CODES}. Rates are kept against the first
 * currency (the euro) and can be changed with {@link #setRate(int, double)}; listeners hear of it.
 */
public class CurrencyManager
{
	/** ISO codes of the known currencies; the index is the currency code used by the fields */
	public static final String[] CODES = { "EUR", "USD", "GBP", "JPY", "CHF" };

	/**
	 * Created on first use by getCurrencyManager and shared by all callers.
	 */
	private static CurrencyManager manager;

	/** Units of each currency per euro */
	private final double[] rates = { 1.0, 1.0, 1.0, 1.0, 1.0 };
	private final ArrayList listeners = new ArrayList();

	/**
	 * Synchronized so that two threads calling at once cannot create two managers.
	 */
	public static synchronized CurrencyManager getCurrencyManager()
	{
		if(manager == null) manager = new CurrencyManager();
		return manager;
	}

	public int getCurrencyCount() { return CODES.length; }

	public String getSymbol(int currency)
	{
		// The symbol follows the default locale, so one currency can show differently on different
		// systems.
		return Currency.getInstance(CODES[currency]).getSymbol(Locale.getDefault());
	}

	/** Sets how many units of the currency make one euro */
	public void setRate(int currency, double unitsPerEuro)
	{
		// A currency code outside 0 to 4 throws ArrayIndexOutOfBoundsException.
		rates[currency] = unitsPerEuro;
		// The from currency is always 0, the euro, because rates are kept against it.
		ExchangeRateEvent e = new ExchangeRateEvent(this, 0, currency, unitsPerEuro);
		// Listeners are told from a copy, so one may add or remove listeners while being told.
		for(Object l : listeners.toArray()) ((ExchangeRateListener) l).exchangeRateChanged(e);
	}

	public double getRate(int currency) { return rates[currency]; }

	/** Converts an amount from one currency to another */
	public double convert(double value, int from, int to)
	{
		// An unchanged currency returns the value as given, without divide-multiply rounding.
		if(from == to) return value;
		// With USD at 1.10 and GBP at 0.85 per euro, 11 USD gives 10 EUR, then 8.5 GBP. A zero
		// from-rate gives infinity or NaN.
		return value / rates[from] * rates[to];
	}

	public void addExchangeRateListener(ExchangeRateListener l) { listeners.add(l); }
	public void removeExchangeRateListener(ExchangeRateListener l) { listeners.remove(l); }
}
