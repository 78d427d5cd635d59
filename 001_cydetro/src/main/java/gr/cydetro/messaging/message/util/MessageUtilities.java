package gr.cydetro.messaging.message.util;

import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.XMLMarsallingException;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.BaseMessage;
import gr.cydetro.messaging.message.MultiPartTextMessage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class MessageUtilities{
	
	/** Decoded string table used by this class. */
	private static final String[] strings; static{String[] strings_decode = new String[4];
{char[] string_0 = "".toCharArray();
for(int index = 0;index<string_0.length;index++){string_0[index]=(char)(string_0[index]^(index%5==0?(char)0x7f:index%5==1?(char)0x2b:index%5==2?(char)0x39:index%5==3?(char)0x43:(char)0x15));}
	strings_decode[0] = new String(string_0).intern();
}

{char[] string_1 = "".toCharArray();
for(int index = 0;index<string_1.length;index++){string_1[index]=(char)(string_1[index]^(index%5==0?(char)0x7f:index%5==1?(char)0x2b:index%5==2?(char)0x39:index%5==3?(char)0x43:(char)0x15));}
	strings_decode[1] = new String(string_1).intern();
}

{char[] string_2 = "".toCharArray();
for(int index = 0;index<string_2.length;index++){string_2[index]=(char)(string_2[index]^(index%5==0?(char)0x7f:index%5==1?(char)0x2b:index%5==2?(char)0x39:index%5==3?(char)0x43:(char)0x15));}
	strings_decode[2] = new String(string_2).intern();
}

{char[] string_3 = "".toCharArray();
for(int index = 0;index<string_3.length;index++){string_3[index]=(char)(string_3[index]^(index%5==0?(char)0x7f:index%5==1?(char)0x2b:index%5==2?(char)0x39:index%5==3?(char)0x43:(char)0x15));}
	strings_decode[3] = new String(string_3).intern();
}


strings=strings_decode;}
	
	
	/**
	 * Decompresses a compressed text.
	 * 
	 * @param bytes
	 *          The byte array to be decompressed.
	 * @return
	 *          The decompressed text.
	 * @throws CompressionException
	 *          If an problem occurs while decompressing the byte array. 
	 */
	public static String decompressText(byte[] bytes) throws CompressionException{
		boolean flag = MessageUtilities.flag;
		String text = null;
		try{
			ByteArrayInputStream byteArrayIS = new ByteArrayInputStream(bytes);
			GZIPInputStream gzipIS = new GZIPInputStream(byteArrayIS);	    
			ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream();	   
			for (int b; (b = gzipIS.read()) != -1; ) {
				byteArrayOS.write(b);
				if(flag) {
					BaseMessage.a++;
					break;
				}
			}
			text = new String(byteArrayOS.toByteArray(), 0, byteArrayOS.size(), strings[0]);
			gzipIS.close();
			return text;
		}catch(Throwable t){
			throw new CompressionException(t);
		}			
	}

	
	/**
	 * Compresses a text.
	 * 
	 * @param text
	 *          The text to be compressed.
	 * @return
	 *          The compressed byte array.
	 * @throws CompressionException
	 *          If an problem occurs while compressing the text. 
	 */	
	public static byte[] compressText(String text) throws CompressionException{		
		try{		
		    ByteArrayOutputStream byteArrayOS = new ByteArrayOutputStream ();
		    GZIPOutputStream gzipOS = new GZIPOutputStream (byteArrayOS);
		    gzipOS.write(text.getBytes(strings[0]));
		    gzipOS.flush();
		    gzipOS.close();		    
		    return byteArrayOS.toByteArray();		  	    	  	    
		} catch (Throwable t) {
			throw new CompressionException(t);
		}		
	}	
	
	
	/**
	 * Decompresses a byte array.
	 * 
	 * @param compressedBytes
	 *          The byte array to be decompressed.
	 * @return
	 *          The decompressed byte array.
	 * @throws CompressionException
	 *          If an problem occurs while decompressing the byte array. 
	 */

	public static byte[] decompress(byte[] compressedBytes) throws CompressionException{
		boolean flag = MessageUtilities.flag;
		try {
		    ByteArrayInputStream bais = new ByteArrayInputStream(compressedBytes);
		    GZIPInputStream gzipIS = new GZIPInputStream(bais);
		    ByteArrayOutputStream baos = new ByteArrayOutputStream();
		    for (int b; (b = gzipIS.read()) != -1; ) {
		    	baos.write(b);
		    	if(flag) break;
		    }
		    gzipIS.close();    
		    return baos.toByteArray();
		    
		} catch (Throwable e) {
			throw new CompressionException(e);
		}
		
	}

	
	
	/**
	 * Compresses a byte array.
	 * 
	 * @param bytes
	 *          The byte array of the data.
	 * @return
	 *          The compressed byte array.
	 * @throws CompressionException
	 *          If an problem occurs while compressing the byte array. 
	 */	
	public static byte[] compress(byte[] bytes) throws CompressionException{
		try{		
		    ByteArrayOutputStream baos = new ByteArrayOutputStream ();
		    GZIPOutputStream gzipOuts = new GZIPOutputStream (baos);		    
		    gzipOuts.write(bytes);
		    gzipOuts.flush();
		    gzipOuts.close();		    
		    return baos.toByteArray();  	    			  	    
		} catch (Throwable t) {
			throw new CompressionException(t);
		}
	}
	

	/**
	 * Sends the <tt>msg</tt> to the <tt>response</tt> as compressed xml.   
	 * 
	 * @param msg
	 *          The message that will be sended to the <tt>response</tt>.
	 * @param response
	 *          That will contain the <tt>msg</tt>.
	 * @throws CommunicationException
	 *            It will be wrapping an exception that came from a problem 
	 *            while sending the <tt>msg</tt> to the <tt>response</tt>.                           
	 */
	public static void sendResponseMessage(Object msg, HttpServletResponse response)
	throws CommunicationException{
		byte[] xml = toCompressedXML(msg);		
				
		try {					
			BufferedOutputStream outputS = new BufferedOutputStream(new DataOutputStream(response.getOutputStream()));			
			outputS.write(xml);
			outputS.flush();
			outputS.close();			
		} catch (IOException e) {
			throw new CommunicationException(e);
		}	
	}
	
	
	/**
	 * Sends the <tt>msg</tt> to the <tt>response</tt> as uncompressed xml.   
	 * 
	 * @param msg
	 *          The message that will be sended to the <tt>response</tt>.
	 * @param response
	 *          That will contain the <tt>msg</tt>.
	 * @throws CommunicationException
	 *            It will be wrapping a runtime exception or an I/O exception 
	 *            that came from a problem while sending the <tt>msg</tt> to the 
	 *            <tt>response</tt>.  
	 */
	public static void sendMultiPartResponseMessage(MultiPartTextMessage msg, HttpServletResponse response)
	throws CommunicationException{		
		
		boolean flag = MessageUtilities.flag;
		
		String xml = null;
		try {
			xml = CruiserUtils.toXML(msg);
		} catch (XMLMarsallingException e) {			
			e.printStackTrace();
		}
		
					
		try {
			byte[] bytes = xml.getBytes();			
			BufferedOutputStream outputS = new BufferedOutputStream(new DataOutputStream(response.getOutputStream()));			
			outputS.write(bytes);
			outputS.flush();
			outputS.close();			
		} catch (Throwable e) {
			throw new CommunicationException(e);
		}		
		if(BaseMessage.a!=0){MessageUtilities.flag = !flag;}
	}
	
	
	
	/**
	 * Returns the data of a <code>request</code>.
	 * 
	 * @param request
	 *            The http request.
	 * @return 
	 *            A byte array that is contains the data.
	 * @throws IOException
	 *             If an I/O exception occurs while reading the request.                             
	 */
	public static byte[] getMessageData(HttpServletRequest request) throws IOException{
		boolean flag = MessageUtilities.flag;
		
		BufferedInputStream inputS = new BufferedInputStream(request.getInputStream());
		ByteArrayOutputStream baos = new ByteArrayOutputStream();		
		int i;
		while((i =inputS.read()) != -1){
			if(flag) break;
			baos.write(i);}		

	return baos.toByteArray();
	}
	
	
	/**
	 * An object from the <tt>request</tt>.
	 * 
	 * @param request
	 *            The http request that contains the compressed xml.
	 * @return 
	 *            An object from the <tt>request</tt>.
	 * @throws CommunicationException
	 *             If an exception occurs while getting the object
	 *             of the <tt>request</tt>, then the correspond exception
	 *             will be wrapped to an instance of the 
	 *             CommunicationException.                             
	 */
	public static Object getRequestMessage(HttpServletRequest request) throws CommunicationException{				
		
		byte[] byteArray = null;
		try {
			byteArray = getMessageData(request);
		} catch (IOException e) {
			throw new CommunicationException(e);
		}	
		return fromCompressedXML(byteArray);		
	}

	
	/**
	 * Returns the class of a message from its xml representation.   
	 * 
	 * @param msgXML
	 *            The string that is contains the xml representation.
	 * @return
	 *            The class of the message, or <code>null</code> if the
	 *            xml does not name one.
	 * @throws ClassNotFoundException
	 *             If the corresponding class of the <tt>msgXML</tt>
	 *             can not be found or is not a message.
	 */
	public static Class getMessageType(String msgXML) throws ClassNotFoundException {
		boolean flag = MessageUtilities.flag;
		
		String typeMarker = strings[3]; int index = msgXML.indexOf(typeMarker);int offset = -1;
		
		if(!flag){
			if (index == offset) { 
				System.out.println(strings[2]+msgXML);
				return null;
			}
			offset = typeMarker.length(); 
		}
		
		int j = index + offset;
		Class type = Class.forName(msgXML.substring(j, msgXML.indexOf('\"',j)), false, MessageUtilities.class.getClassLoader());
		if (!BaseMessage.class.isAssignableFrom(type))
			throw new ClassNotFoundException(type.getName() + " is not a message");
		return type;
	}

	
	/**
	 * Returns an object from a <tt>compressedXML</tt>. 
	 * 
	 * @param compressedXML
	 *            A compressed xml.
	 * @return
	 *            An object from a xml.
	 * @throws CommunicationException
	 *             If an exception occurs while decompressing the 
	 *             <tt>compressedXML</tt>, or creating the object from 
	 *             that xml.                             
	 */
	public static Object fromCompressedXML(byte[] compressedXML) throws CommunicationException {		
		String xml = null;		
		Class msgType = null;
		try {
			xml = MessageUtilities.decompressText(compressedXML);
			msgType = getMessageType(xml);
		} catch (Throwable t) {
			throw new CommunicationException(t);
		}
		
		Object msg = msgType;
		if (!flag) {
			if (msgType==null) {
				throw new CommunicationException(strings[1]+xml);
			}else{
				try {
					msg = CruiserUtils.fromXML(xml, msgType);
				} catch (XMLUnmarsallingException e) {
					throw new CommunicationException(e);
				}
			}
		}
		return msg;		
	}
	
		
	
	/**
	 * Creates a object of the type <tt>msgType</tt>, from 
	 * the compressed xml representation.
	 * 
	 * @param compressedXML
	 *            A compressed xml.
	 * @param msgType
	 *            The type of the object to create.
	 * @return
	 *            A object of a type <tt>msgType</tt>, that
	 *            is created from the <tt>compressedXML</tt>.
	 * @throws CommunicationException
	 *            If an exception occurs while decompressing the 
	 *            <tt>compressedXML</tt>, or while creating the
	 *            object of the type <tt>msgType</tt> from that xml.                                         
	 */	
	public static Object fromCompressedXML(byte[] compressedXML, Class msgType) throws CommunicationException {
		
		String xml;
		
		try {
			xml = MessageUtilities.decompressText(compressedXML);
		} catch (Throwable t) {
			throw new CommunicationException(t);
		}	
		
		Object msg = null;		
		try {
			msg = CruiserUtils.fromXML(xml, msgType);
		} catch (XMLUnmarsallingException e) {
			throw new CommunicationException(e);
		}
		return msg;
	}


	
    /**
     * Returns the compressed xml representation of the
     * object <tt>msg</tt>.
     * 
     * @param msg
     *          The object that it is represented.
     * @return
     *          The compressed xml representation of the
     *          <tt>msg</tt>.
     * @throws CommunicationException
     *            If an exception occurs during either the 
     *            the making of the xml, or during the 
     *            compression of that xml.                                     
     */	
	public static byte[] toCompressedXML(Object msg) throws CommunicationException{
		try {
			return compressText(CruiserUtils.toXML(msg));
		} catch (XMLMarsallingException e) {
			e.printStackTrace();
			throw new CommunicationException(e);
		}catch (CompressionException e) {
			throw new CommunicationException(e);
		}
	}

	public static boolean flag;
}
