package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;

import java.io.File;

/**
 * Base class for the local copy of an Installed Library.
 */
public abstract class AbstractLocalLibrary
{
	public static final String LOCAL_LIBRARY_STATE_FILE = decode("");
	
	MultiLevelVersion version;
	
	
	/**
	 * Returns the version of this local library.
	 * @return A MultiLevelVersion object holding the version info.
	 */
	public MultiLevelVersion getVersion()
	{
		return version;
	}
	
	
	/**
	 * Returns the local directory where the library is installed.
	 * @return A file object representing the local directory.
	 */
	public abstract java.io.File getFolder();
	
	
	/**
	 * Returns the GUID of the corresponding library.
	 * @return The GUID of the corresponding library.
	 */
	public abstract String getGuid();

	
	private static String decode(String s)
	{
		char a[] = s.toCharArray();
		for( int i=0; i<a.length; i++)
		{
			a[i] = (char) (a[i] ^ switch(i%5)
			{
				case 0 : yield( '_');
				case 1 : yield( 'q');
				case 2 : yield( '{');
				case 3 : yield( 'U');
				default: yield( '7');
			});
		}
		return (new String(a)).intern();
	}
}
