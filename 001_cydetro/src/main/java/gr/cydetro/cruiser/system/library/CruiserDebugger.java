/*
 * Provides a lazily created debug object whose output depends on the static active flag, which
 * both getInstance and toString check.
 */
package gr.cydetro.cruiser.system.library;

/**
 * A singleton debug info generator class.
 */
public class CruiserDebugger
{
	private static CruiserDebugger instance;
	private static boolean active; // Controls the functionality globally.

	private static final String     prefix = decode("");
	
	
	public static CruiserDebugger getInstance()
	{
		// While inactive, no instance is created, so callers get null unless one was made earlier.
		if( active)
		if( instance == null)
			instance = new CruiserDebugger();

		return instance;
	}
	
	
	public static boolean isActive()
	{
		return active;
	}
	

	@Override
	public String toString()
	{
		if( !isActive())
			return super.toString();
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( prefix);
		
		return buffer.toString();
	}

	
	private static String decode(String s)
	{
		char a[] = s.toCharArray();
		for( int i=0; i<a.length; i++)
		{
			// Each character is XORed with one of five keys picked by index modulo 5; for example,
			// index 7 uses the case 2 key.
			a[i] = (char) (a[i] ^ switch(i%5)
			{
				case 0 : yield( 4);
				case 1 : yield( 'f');
				case 2 : yield( 127);
				case 3 : yield( 8);
				default: yield( 15);
			});
		}
		return (new String(a)).intern();
	}
}
