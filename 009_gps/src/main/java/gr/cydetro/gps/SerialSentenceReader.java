/*
 * Serial-port listener that collects incoming characters in a buffer that persists between events,
 * so a sentence spread over several events is rebuilt piece by piece. When a line feed arrives,
 * the buffered sentence is parsed into a new Record, which is passed to the GPS, and the buffer is
 * cleared.
 */
package gr.cydetro.gps;

import java.io.IOException;
import java.io.InputStream;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

class SerialSentenceReader implements SerialPortEventListener
{
	private GPS gps;
	private InputStream input;
	private StringBuffer buffer = new StringBuffer();

	SerialSentenceReader(GPS gps, InputStream input)
	{
		this.gps = gps;
		this.input = input;
	}

	public void serialEvent(SerialPortEvent ev)
	{
		// Events of any other type are ignored and leave the buffer unchanged.
		if (ev.getEventType() != 1)
			return;

		int data = 0x0;
		boolean done = false;
		boolean completeSentence = false;
		
		while (!done)
		{
			try
			{
				data = input.read();
			}
			catch (IOException e)
			{
				System.err.println(e.getMessage());
				continue;
			}
			
			switch (data)
			{
				// Running out of available bytes ends this call without parsing; the partial text
				// waits for the next event.
				case -1:
					// no more data for now, keep the partial sentence
					done = true;
					break;
				// A line feed ends the sentence and stops reading, so bytes after it stay unread
				// until a later call. Carriage returns are dropped, so both LF and CR LF endings
				// produce the same text.
				case 10:
					completeSentence = true;
					done = true;
					break;
				case 13:
					break;
				case '$':
				case '*':
				default:
					buffer.append((char)data);
			}
		}

		if (completeSentence)
		{
			try
			{
				Record rec = new Record();
				int type = NmeaParser.parseSentence(buffer.toString(), rec);
				
				// Type 0 records are passed on only when marked valid, type 1 records are always
				// passed on, and -1 is dropped.
				if (type == 0)
				{
					if (rec.isValid())
						gps.recordReceived(rec);
				}
				else if (type == 1)
					gps.recordReceived(rec);
			}
			catch (InvalidRecordException e)
			{
				e.printStackTrace();
			}
			catch (RecordFormatException e)
			{
				e.printStackTrace();
			}
			
			// The buffer is reset after every complete line, even after a parse error, so a bad
			// sentence cannot carry over into the next one.
			buffer = new StringBuffer();
		}
	}

}
