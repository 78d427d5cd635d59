package gr.cydetro.map.model;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A class used to write the bytes of intrinsic data types in little or big endian.
 */
public class EndianDataOutputStream extends DataOutputStream
{
/**
 * Constructs a new stream to write to
 * @param out the output stream to write the endian-formatted data to.
 */
public EndianDataOutputStream(OutputStream out)
{
	super(out);
}

/**
 * Writes the bytes of a double to the underlying stream in low endian format.
 * @param v the double to write to the stream.
 * @throws IOException
 */
public void writeLittleDouble(double v) throws IOException
{
    byte[] tempBytes=new byte[8];
    long bits=Double.doubleToLongBits(v);
    for (int i=0; i<tempBytes.length; i++)
    {
      tempBytes[i] = (byte)(bits&0xff);
      bits>>=8;
    }
    
    write(tempBytes);
}

/**
 * Writes the bytes of a double to the underlying stream in big endian format.
 * @param v the double to write to the stream.
 * @throws IOException
 */
public void writeBigDouble(double v) throws IOException
{
	writeDouble(v);
}

/**
 * Writes the bytes of a int to the underlying stream in low endian format.
 * @param v the int to write to the stream.
 * @throws IOException
 */
public void writeLittleInt(int v) throws IOException
{
	int i;
    byte[] tempBytes=new byte[4];
       
    for (i=0; i<tempBytes.length; i++)
    {
      tempBytes[i] = (byte)(v&0xff);
      v>>=8;
    }
    
    write(tempBytes);
}

/**
 * Writes the bytes of a int to the underlying stream in big endian format.
 * @param v the int to write to the stream.
 * @throws IOException
 */
public void writeBigInt(int v) throws IOException
{
  writeInt(v);
}

/**
 * Writes the bytes of a short to the underlying stream in low endian format.
 * @param v the short to write to the stream.
 * @throws IOException
 */
public void writeLittleShort(short v) throws IOException
{
  int i;
  byte[] tempBytes=new byte[2];
    
  for (i=0; i<2; i++)
  {
	  tempBytes[i] = (byte) (v & 0xff);
	  v>>=8;
  }
    
  write(tempBytes);    
}

/**
 * Writes the bytes of a short to the underlying stream in big endian format.
 * @param v the short to write to the stream.
 * @throws IOException
 */
public void writeBigShort(short v) throws IOException
{
	writeShort(v);
}
}
