/*
 * Holds one library file: its position index, its address, its raw bytes and a timestamp, all
 * package-visible and set once by the constructor.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.FileAddress;

public class FileInfo {

	FileAddress address;
	long timestamp;
	int index;
	byte[] content;
	
	public FileInfo(int index, FileAddress address, byte[] content, long timestamp) {
		this.address = null;
		this.timestamp = 0;
		this.index = -1;
		this.content = null;
		
		this.index = index;
		this.address = address;
		this.timestamp = timestamp;
		this.content = content;
	}
}
