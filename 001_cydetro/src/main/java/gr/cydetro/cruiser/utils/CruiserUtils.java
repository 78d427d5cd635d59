/*
 * Static helpers: objects are turned into XML text and back through JiBX binding factories looked
 * up by class, text files are read and written in one shared charset, a PrimitiveHashMap is saved
 * and a StorageStructure loaded through Java serialization, and files are deleted, copied or
 * gathered by name suffix.
 */
package gr.cydetro.cruiser.utils;

import gr.cydetro.cruiser.xml.XMLMarsallingException;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;

import org.jibx.runtime.BindingDirectory;
import org.jibx.runtime.IBindingFactory;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallingContext;

public class CruiserUtils
{
  // The hidden charset name is blank; a blank name falls back to the platform charset.
  private static final String charsetName = orDefaultCharset( decode( "" ) );
  public static int mode = 0;


  /**
   * A name of zero length is swapped for the JVM's default charset name.
   */
  private static String orDefaultCharset( String name )
  {
    return name.length() == 0 ? java.nio.charset.Charset.defaultCharset().name() : name;
  }


  /**
   * Decodes an encoded string by xor-ing its chars with a repeating key.
   */
  private static String decode( String encoded )
  {
    char[] chars = encoded.toCharArray();

    for( int i = 0; i < chars.length; i++ )
    {
      int key;

      // The key repeats every five positions, so chars 0 and 5 share key 124; xor-ing twice with
      // the same key gives back the input.
      switch( i % 5 )
      {
        case 0:
          key = 124;
          break;
        case 1:
          key = 86;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 37;
          break;
        default:
          key = 108;
          break;
      }

      chars[ i ] = (char) ( chars[ i ] ^ key );
    }

    return new String( chars ).intern();
  }


  /**
   * The binding factory comes from o's runtime class, so o must be non-null and of a bound class;
   * output is indented by four spaces and declares the shared charset. Any failure is wrapped in
   * XMLMarsallingException.
   */
  public static final String toXML( Object o )
                                           throws XMLMarsallingException
  {
    try
    {
      Class c = o.getClass();
      IBindingFactory bindingFactory = BindingDirectory.getFactory( c );
      IMarshallingContext marshallingContext =
                                          bindingFactory.createMarshallingContext();
      marshallingContext.setIndent( 4 );
      StringWriter sw = new StringWriter( 1000 );
      BufferedWriter bw = new BufferedWriter( sw );
      marshallingContext.marshalDocument( o, charsetName, null, bw );
      String xmlText = sw.toString();
      bw.close();
      return xmlText;
    }
    catch( Throwable t )
    {
      throw new XMLMarsallingException( t );
    }
  }

  
  /**
   * The factory is chosen by the given type and the caller must cast the result; malformed text or
   * an unbound type surfaces as XMLUnmarsallingException.
   */
  public static Object fromXML( String xmlText, Class type )
                                         throws XMLUnmarsallingException
  {
    try
    {
       IBindingFactory f = BindingDirectory.getFactory( type );
       IUnmarshallingContext uctx = f.createUnmarshallingContext();
       BufferedReader reader = new BufferedReader( new StringReader( xmlText ) );
       return uctx.unmarshalDocument( reader );
    }
    catch( Throwable t )
    {
      throw new XMLUnmarsallingException( t );
    }
  }


  public static String loadText( File file )
                                  throws FileNotFoundException, IOException
  {
    FileInputStream i = new FileInputStream( file );
    InputStreamReader r = new InputStreamReader( i, charsetName );
    BufferedReader br = new BufferedReader( r );
    // One char per byte of file length bounds what a charset using at least one byte per char can
    // decode.
    int size = (int) file.length();
    char[] chars = new char[ size ];
    int blockSize = 512;
    int s = 0, c = 0;

    do
    {
      // Shrinking blockSize keeps reads inside the buffer: a 1200-byte file reads 512, 512, then
      // 176 chars, and the following zero-length read returns 0 and ends the loop.
      if( size - s < blockSize )
      {
        //read the remaining chars of the file.
        blockSize = size - s;
      }

      c = br.read( chars, s, blockSize );
      // Math.max stops an end-of-stream -1 from moving s back.
      s += Math.max( c, 0 );
    } while( c > 0 );

    br.close();
    // Only the s chars read are kept, fewer than the buffer size when a multi-byte charset is
    // used.
    return new String( chars, 0, s );
  }


  public static final void storeText( File file, String xmlText )
                               throws FileNotFoundException, IOException
  {
    storeText( file, xmlText, false );
  }
  
 
  /**
   * The file is truncated first. With addNewLineChar each piece between \n is printed with the
   * platform line separator, and split drops trailing empty pieces, so "a\nb\n\n" gives "a" and
   * "b", each followed by a separator. PrintWriter keeps write errors to itself, so only opening
   * the file or an unknown charset throws.
   */
  public static final void storeText( File file, String str,
                                      boolean addNewLineChar )
                               throws FileNotFoundException, IOException
  {
    FileOutputStream fostream = new FileOutputStream( file );
    OutputStreamWriter osstream =
                                new OutputStreamWriter( fostream, charsetName );
    PrintWriter pr = new PrintWriter( osstream );

    if( addNewLineChar )
    {
      String[] lines = str.split( "\n" );

      for( int i = 0; i < lines.length; i++ )
      {
        pr.println( lines[i] );
      }
    }
    else
    {
      pr.print( str );
    }
    
    pr.flush();
    pr.close();
  }


  /**
   * Replaces the file with the serialized map; any failure is printed and swallowed, so callers
   * get no sign that saving failed.
   */
  public static void storeState( File file, PrimitiveHashMap hashMapStorage )
  {
    try
    {
      ObjectOutputStream objectOutputStream =
              new ObjectOutputStream( new BufferedOutputStream( new FileOutputStream( file ) ) );
      objectOutputStream.writeObject( hashMapStorage );
      objectOutputStream.flush();
      objectOutputStream.close();
    }
    catch( Throwable t )
    {
      t.printStackTrace();
    }
  }


  /**
   * Returns null when the file is missing or unreadable or holds something other than a
   * StorageStructure, as every Throwable is printed and swallowed.
   */
  public static StorageStructure loadState( File file )
  {
    StorageStructure storageStructure = null;
    
    try
    {
      ObjectInputStream inputStream = new ObjectInputStream( new BufferedInputStream( new FileInputStream( file ) ) );
      storageStructure = (StorageStructure) inputStream.readObject();
      inputStream.close();
    }
    catch( Throwable t )
    {
      t.printStackTrace();
    }
    
    return storageStructure;
  }
  
 

  /**
   * Deletes a file, or a directory after its contents depth-first; child results are ignored, so
   * only the final delete decides the result. listFiles gives null for a missing path, which
   * yields false.
   */
  public static boolean removeFile( File file )
  {
    if( file.isFile() )
    {
      return file.delete();
    }

    File[] fileList = file.listFiles();

    if( fileList == null )
    {
      return false;
    }

    for( int i = 0; i < fileList.length; i++ )
    {
      removeFile( fileList[ i ] );
    }

    return file.delete();
  }


  /**
   * Returns false for a non-directory; the && short-circuit means that after the first failed
   * removal no later entry is removed.
   */
  public static boolean removeFolderContents( File file )
  {
    if( !file.isDirectory() )
    {
      return false;
    }

    File[] fileList = file.listFiles();
    boolean status = true ;

    for( int i = 0; i < fileList.length; i++ )
    {
      status = status && removeFile( fileList[ i ] );
    }

    return status;
  }


   
  /**
   * Copies one byte at a time through buffered streams, overwriting any existing dest; an
   * IOException, such as a missing src, is printed and yields false.
   */
  public static boolean copyFile( File src, File dest )
  {
    BufferedInputStream bufInStream;
        
    try
    {
      bufInStream = new BufferedInputStream( new FileInputStream( src ) );
      
      if( !dest.exists() )
      {
        dest.createNewFile() ;
      }
      
      BufferedOutputStream bufOutStrem =
                                  new BufferedOutputStream( new FileOutputStream( dest ) );
      
      int byteVal = 0 ;
      
      while( (byteVal = bufInStream.read()) != -1 )
      {
         bufOutStrem.write( byteVal );
      }
      
      bufInStream.close();
      bufOutStrem.flush();
      bufOutStrem.close();
      return true ;
    }
    catch( IOException e )
    {
       e.printStackTrace();
    }
    
    return false ;
  }
  
  
  /**
   * Matching is by name suffix, so both ".xml" and "xml" match "a.xml"; matches are appended to
   * the caller's list without clearing it. With useSubTree every non-directory at any depth is
   * checked.
   */
  public static void getFilesWithExtension( File f, String fileExt,
                                            boolean useSubTree,
                                            ArrayList fileList )
  {
    if( useSubTree )
    {
      if( f.isDirectory() )
      {
        File[] subFileList = f.listFiles();
  
        for( int i = 0; i < subFileList.length; i++ )
        {
          getFilesWithExtension( subFileList[ i ], fileExt, true, fileList );
        }
      }
      else
      {
        if( f.getName().endsWith( fileExt ) )
        {
          fileList.add( f );
        }
      }
    }
    else
    {
      collectFilesWithExtension( f, fileExt, fileList );
    }
  }


  /**
   * A non-directory f is checked by itself; for a directory only its direct file children are
   * checked and subdirectories are not entered.
   */
  private static void collectFilesWithExtension( File f, String fileExt,
                                                 ArrayList fileList )
  {
    if( f.isDirectory() )
    {
      File[] subFileList = f.listFiles();

      for( int i = 0; i < subFileList.length; i++ )
      {
        if( subFileList[ i ].isFile() )
        {
          if( subFileList[ i ].getName().endsWith( fileExt ) )
          {
            fileList.add( subFileList[ i ] );
          }
        }
      }
    }
    else
    {
      if( f.getName().endsWith( fileExt ) )
      {
        fileList.add( f );
      }
    }
  }
}
